/*
 * Binder interface with no methods of its own. Stub.asInterface turns an IBinder into it.
 */
package app.firebase.dynamiclinks;

public interface IDynamicLinksService extends android.os.IInterface {
  public static abstract class Stub extends android.os.Binder implements IDynamicLinksService {
    /**
     * Null in gives null out. A binder that holds a local implementation under this descriptor is
     * returned as it is, and any other is wrapped in a Proxy that only exposes the binder.
     */
    public static IDynamicLinksService asInterface(android.os.IBinder obj) {
      if (obj == null) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
      if (((iin!=null)&&(iin instanceof IDynamicLinksService))) {
        return ((IDynamicLinksService)iin);
      }
      return new Proxy(obj);
    }
    private static class Proxy implements IDynamicLinksService {
      private android.os.IBinder remote;
      Proxy(android.os.IBinder remote) {
        this.remote = remote;
      }
      public android.os.IBinder asBinder() {
        return remote;
      }
    }
  }
}
