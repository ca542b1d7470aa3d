/*
 * Written by hand in the form that Android's aidl tool generates for FavoriteCallbackAidl.aidl
 * (this build compiles no .aidl files).
 */
package com.talvidor.commonmodule;
/**
 * A callback with two calls: onSuccess with one string, and onFailure with a code and a message.
 * It can be passed as a binder to another process and called from there.
 */
public interface FavoriteCallbackAidl extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.talvidor.commonmodule.FavoriteCallbackAidl
  {
    /**
     * Every proxy call writes this as its interface token, and enforceInterface checks it on the
     * receiving side, so both ends must hold the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.talvidor.commonmodule.FavoriteCallbackAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is how
      // asInterface returns the object itself inside one process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.talvidor.commonmodule.FavoriteCallbackAidl interface,
     * generating a proxy if needed.
     */
    public static com.talvidor.commonmodule.FavoriteCallbackAidl asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the same process the stub is returned as is, so calls run directly without parcels;
      // only a binder from another process gets a Proxy.
      if (((iin!=null)&&(iin instanceof com.talvidor.commonmodule.FavoriteCallbackAidl))) {
        return ((com.talvidor.commonmodule.FavoriteCallbackAidl)iin);
      }
      return new com.talvidor.commonmodule.FavoriteCallbackAidl.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // INTERFACE_TRANSACTION asks which interface this binder serves, and it is answered with
          // the descriptor alone.
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onSuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFailure:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          // Arguments are read in the order the proxy writes them, code then msg; swapping either
          // side would swap the two values.
          _arg1 = data.readString();
          this.onFailure(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed here fall back to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.talvidor.commonmodule.FavoriteCallbackAidl
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onSuccess(java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(result);
          // Flags 0 make the call synchronous: the caller waits until the remote onTransact has
          // run. readException then rethrows any exception the remote side wrote into the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Recycling in finally returns both pooled parcels even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFailure(java.lang.String code, java.lang.String msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(code);
          _data.writeString(msg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Codes count up from IBinder.FIRST_CALL_TRANSACTION, which is 1, so onSuccess is 1 and
     * onFailure is 2; proxy and stub must agree on each number.
     */
    static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public void onSuccess(java.lang.String result) throws android.os.RemoteException;
  public void onFailure(java.lang.String code, java.lang.String msg) throws android.os.RemoteException;
}
