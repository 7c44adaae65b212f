package ipc.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;
  protected RemoteProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  /**
   * Always recycles data; the caller owns the returned reply and must recycle it. If the call
   * fails, or readException rethrows a remote failure, the reply is recycled first.
   */
  protected final Parcel transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
    } catch (RuntimeException | RemoteException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  protected final Parcel newRequestParcel() {
    Parcel data = Parcel.obtain();
    // The stub checks this token with enforceInterface, so the descriptor must match the one the
    // stub was built with.
    data.writeInterfaceToken(descriptor);
    return data;
  }

  @Override public final IBinder asBinder() {
    return binder;
  }
}
