/*
 * Robolectric tests for the sign-in parcels and Binder calls. The bytes and roundTrip helpers
 * check that each parcel type reads back unchanged, byte for byte. A callbacks stub is checked by
 * receiving transaction 8, and the service proxy by sending transaction 12. The local stubs
 * SignInService and Doubler act as the receiving side, so each proxy can be driven in one process.
 * Each test builds its own objects, and no state passes between tests.
 */
package signin.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zat;

import ipc.binder.ParcelCodec;
import ipc.binder.RemoteProxy;
import ipc.binder.RemoteStub;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 28: sign-in protocol parcels and transactions, and the Binder proxy/stub they stand on. */
@RunWith(RobolectricTestRunner.class)
public class SignInProtocolTest {
  /**
   * Gives a value's marshalled form, so two objects can be compared by what they write instead of
   * by equals.
   */
  private static byte[] bytes(Parcelable value) {
    Parcel p = Parcel.obtain();
    value.writeToParcel(p, 0);
    byte[] b = p.marshall();
    p.recycle();
    return b;
  }

  private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
    Parcel p = Parcel.obtain();
    value.writeToParcel(p, 0);
    // Writing leaves the position at the end, so it must be rewound first or the creator would
    // read nothing.
    p.setDataPosition(0);
    T back = creator.createFromParcel(p);
    p.recycle();
    // Checks every written field, including fields the test never asserts, by marshalling the copy
    // again and matching the bytes.
    assertArrayEquals(bytes(value), bytes(back));
    return back;
  }

  private static SignInResponse response() {
    return new SignInResponse(1, new ConnectionResult(ConnectionResult.SUCCESS), null);
  }

  @Test
  public void safeParcelsReadBackEqual() {
    ConnectionResultHolder holder = new ConnectionResultHolder(1, new zat(new Account("a@b", "com.google"), 0, null));
    assertEquals(1, roundTrip(holder, ConnectionResultHolder.CREATOR).versionCode);
    SignInResponse response = roundTrip(response(), SignInResponse.CREATOR);
    assertEquals(new ConnectionResult(ConnectionResult.SUCCESS), response.getConnectionResult());
    assertTrue(roundTrip(new GrantedScopes(List.of("email"), "a@b"), GrantedScopes.CREATOR).getStatus().isSuccess());
    // With a null account name the scopes read back with the shared cancelled status, while the
    // named account on the line above reads back as success.
    assertSame(Status.RESULT_CANCELED, roundTrip(new GrantedScopes(List.of("email"), null), GrantedScopes.CREATOR).getStatus());
    assertTrue(roundTrip(new ResolvableResult(), ResolvableResult.CREATOR).getStatus().isSuccess());
    // The default ResolvableResult reads back as success, while this one built with 2, 5 and an
    // intent reads back as cancelled.
    ResolvableResult failed = roundTrip(new ResolvableResult(2, 5, new Intent("x")), ResolvableResult.CREATOR);
    assertSame(Status.RESULT_CANCELED, failed.getStatus());
  }

  @Test
  public void callbacksStubDecodesResponse() throws RemoteException {
    // A one-element array, because an anonymous class can only capture effectively final locals
    // yet must hand the response back.
    SignInResponse[] got = new SignInResponse[1];
    SignInCallbacks callbacks = new DefaultSignInCallbacks() {
      @Override public void onResponse(SignInResponse response) { got[0] = response; }
    };
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // The interface token goes first and the parcelable after it, the order a remote caller uses.
    data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
    ParcelCodec.writeParcelable(data, response());
    assertTrue(callbacks.asBinder().transact(8, data, reply, 0));
    reply.setDataPosition(0);
    // Throws if the stub wrote an exception into the reply, so a failure inside onResponse fails
    // the test.
    reply.readException();
    assertEquals(new ConnectionResult(ConnectionResult.SUCCESS), got[0].getConnectionResult());
  }

  /** A local service that records what transaction 12 carried. */
  static final class SignInService extends RemoteStub {
    int code;
    ConnectionResultHolder request;
    IBinder callbacks;

    SignInService() { super("com.google.android.gms.signin.internal.ISignInService"); }

    /**
     * Reads in the proxy's write order, first the request parcelable and then the callbacks
     * binder, since reading out of order would misparse the data.
     */
    @Override protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
      this.code = code;
      request = ParcelCodec.readParcelable(data, ConnectionResultHolder.CREATOR);
      callbacks = data.readStrongBinder();
      // Writes the no-exception header ahead of any result.
      reply.writeNoException();
      return true;
    }
  }

  @Test
  public void serviceProxySendsTransaction() throws RemoteException {
    SignInService service = new SignInService();
    SignInCallbacks callbacks = new DefaultSignInCallbacks();
    new SignInServiceProxy(service).signIn(new ConnectionResultHolder(1, null), callbacks);
    assertEquals(12, service.code);
    assertEquals(1, service.request.versionCode);
    // In one process the binder arrives as the very same object, not a copy.
    assertSame(callbacks.asBinder(), service.callbacks);
  }

  static final class Doubler extends RemoteStub {
    Doubler() { super("test.Doubler"); }

    @Override protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
      reply.writeNoException();
      // The reply holds the header and then the doubled value, so 21 comes back as 42.
      reply.writeInt(data.readInt() * 2);
      return true;
    }
  }

  static final class DoublerProxy extends RemoteProxy {
    DoublerProxy(IBinder binder) { super(binder, "test.Doubler"); }

    int twice(int x) throws RemoteException {
      Parcel data = newRequestParcel();
      data.writeInt(x);
      Parcel reply = transact(1, data);
      int result = reply.readInt();
      // The reply is recycled here, after its value has been read.
      reply.recycle();
      return result;
    }
  }

  @Test
  public void remoteProxyAndStubRoundTripACall() throws RemoteException {
    Doubler stub = new Doubler();
    DoublerProxy proxy = new DoublerProxy(stub.asBinder());
    assertEquals(42, proxy.twice(21));
    // Within the process the proxy's binder is the stub itself.
    assertSame(stub, proxy.asBinder());
  }
}
