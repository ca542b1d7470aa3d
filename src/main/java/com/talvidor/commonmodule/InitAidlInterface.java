/*
 * Written by hand in the form that Android's aidl tool generates for InitAidlInterface.aidl
 * (this build compiles no .aidl files).
 */
package com.talvidor.commonmodule;
/**
 * A single call, init, with no arguments and no result, made over a binder.
 */
public interface InitAidlInterface extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.talvidor.commonmodule.InitAidlInterface
  {
    private static final java.lang.String DESCRIPTOR = "com.talvidor.commonmodule.InitAidlInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets queryLocalInterface on this binder return the object itself, so asInterface hands out
      // the stub unwrapped inside its own process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.talvidor.commonmodule.InitAidlInterface interface,
     * generating a proxy if needed.
     */
    public static com.talvidor.commonmodule.InitAidlInterface asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface rather than a Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.talvidor.commonmodule.InitAidlInterface))) {
        return ((com.talvidor.commonmodule.InitAidlInterface)iin);
      }
      return new com.talvidor.commonmodule.InitAidlInterface.Stub.Proxy(obj);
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
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_init:
        {
          // enforceInterface checks the token the proxy wrote from DESCRIPTOR before init runs.
          data.enforceInterface(descriptor);
          this.init();
          // The reply carries only the no-exception marker, which the proxy's readException
          // consumes.
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.talvidor.commonmodule.InitAidlInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote binder it wraps, so passing the proxy on sends the original binder.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void init() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // With flags 0 the caller blocks until init has finished on the other side; nothing is
          // read back beyond the exception status.
          boolean _status = mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * init takes the first call code, IBinder.FIRST_CALL_TRANSACTION + 0, which is 1; proxy and
     * stub must use the same value.
     */
    static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void init() throws android.os.RemoteException;
}
