/*
 * Base Binder that registers itself under a descriptor and routes incoming transactions. Codes up
 * to 0x00ffffff must carry a matching interface token before reaching dispatchTransact. Higher
 * codes go first to Binder's own handling and reach dispatchTransact only if it declines them.
 */
package ipc.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
  protected RemoteStub(String descriptor) {
    this.attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  /**
   * By default nothing is handled and false is returned; subclasses override this.
   */
  protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return false;
  }

  @Override public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code <= 0x00ffffff) {
      data.enforceInterface(getInterfaceDescriptor());
    } else if (super.onTransact(code, data, reply, flags)) {
      return true;
    }
    return dispatchTransact(code, data, reply, flags);
  }
}
