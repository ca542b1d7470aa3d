/*
 * Written by hand in the form that Android's aidl tool generates for WebCallbackAidl.aidl
 * (this build compiles no .aidl files).
 */
package com.talvidor.commonmodule;
/**
 * Declares a Binder callback interface with two calls: onCallback, which carries an int code and a
 * string, and onResult, which carries a boolean. Proxy writes the interface token and the
 * arguments into a Parcel and sends them synchronously. Stub's onTransact checks the token, reads
 * the arguments back in the same order and calls the subclass's method. asInterface returns the
 * local Stub when the binder is in this process, otherwise a Proxy. Writing and reading must keep
 * the same argument order and the same transaction codes on both sides.
 */
public interface WebCallbackAidl extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.talvidor.commonmodule.WebCallbackAidl
  {
    private static final java.lang.String DESCRIPTOR = "com.talvidor.commonmodule.WebCallbackAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.talvidor.commonmodule.WebCallbackAidl interface,
     * generating a proxy if needed.
     */
    public static com.talvidor.commonmodule.WebCallbackAidl asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.talvidor.commonmodule.WebCallbackAidl))) {
        return ((com.talvidor.commonmodule.WebCallbackAidl)iin);
      }
      return new com.talvidor.commonmodule.WebCallbackAidl.Stub.Proxy(obj);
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
        case TRANSACTION_onCallback:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The int is read before the string because Proxy.onCallback writes them in that order;
          // swapping either side would misread the parcel.
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onCallback(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onResult:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // A boolean travels as an int: any nonzero value reads as true.
          _arg0 = (0!=data.readInt());
          this.onResult(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.talvidor.commonmodule.WebCallbackAidl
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
      /**
       * For example, onCallback(3, "ok") writes the token, then 3, then "ok", and the receiver
       * reads them back in that order.
       */
      @Override public void onCallback(int code, java.lang.String msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(code);
          _data.writeString(msg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onResult(boolean flag) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // true is sent as 1 and false as 0, the encoding that onTransact decodes.
          _data.writeInt(((flag)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes are counted per interface, so onResult here is FIRST_CALL_TRANSACTION + 1, while in
     * TreatyCallbackAidl onResult is + 0.
     */
    static final int TRANSACTION_onCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public void onCallback(int code, java.lang.String msg) throws android.os.RemoteException;
  public void onResult(boolean flag) throws android.os.RemoteException;
}
