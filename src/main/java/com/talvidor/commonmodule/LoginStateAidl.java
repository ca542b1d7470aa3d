/*
 * Written by hand in the form that Android's aidl tool generates for LoginStateAidl.aidl
 * (this build compiles no .aidl files).
 */
package com.talvidor.commonmodule;
/**
 * Five notifications without arguments: onLogin, onPreLogout, onLogout, onRegister and onCancel.
 * MainProcessApi takes an object of this type in registerLoginListener.
 */
public interface LoginStateAidl extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.talvidor.commonmodule.LoginStateAidl
  {
    /**
     * Each incoming call is checked against this token; a caller using another descriptor is
     * rejected by enforceInterface before any method runs.
     */
    private static final java.lang.String DESCRIPTOR = "com.talvidor.commonmodule.LoginStateAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registered so that queryLocalInterface returns this object within its own process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.talvidor.commonmodule.LoginStateAidl interface,
     * generating a proxy if needed.
     */
    public static com.talvidor.commonmodule.LoginStateAidl asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.talvidor.commonmodule.LoginStateAidl))) {
        return ((com.talvidor.commonmodule.LoginStateAidl)iin);
      }
      // Only a binder with no matching local interface, such as one from another process, is
      // wrapped in a Proxy.
      return new com.talvidor.commonmodule.LoginStateAidl.Stub.Proxy(obj);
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
      // The first switch handles only INTERFACE_TRANSACTION; every other code falls through to
      // this one.
      switch (code)
      {
        case TRANSACTION_onLogin:
        {
          // No call here carries arguments, so each case only checks the token, runs the method
          // and writes the no-exception marker.
          data.enforceInterface(descriptor);
          this.onLogin();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPreLogout:
        {
          data.enforceInterface(descriptor);
          this.onPreLogout();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLogout:
        {
          data.enforceInterface(descriptor);
          this.onLogout();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRegister:
        {
          data.enforceInterface(descriptor);
          this.onRegister();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancel:
        {
          data.enforceInterface(descriptor);
          this.onCancel();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes outside the five call codes, 1 to 5, go to Binder's own onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.talvidor.commonmodule.LoginStateAidl
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the wrapped remote binder, not this proxy.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Answered locally from the constant; no transaction is sent.
        return DESCRIPTOR;
      }
      @Override public void onLogin() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make every notification synchronous, so the sender waits until the listener's
          // method returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLogin, _data, _reply, 0);
          // Rethrows on the sender any exception the listener side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Both parcels go back to the pool even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPreLogout() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // onPreLogout uses code FIRST_CALL_TRANSACTION + 1, which is 2; it differs from onLogin
          // only in this code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPreLogout, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLogout() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // onLogout, code 3, sends the same token-only parcel as onLogin.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLogout, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRegister() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRegister, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // onCancel is sent as code 5, with nothing in the parcel but the interface token.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_onLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onPreLogout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onLogout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onRegister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    /**
     * Both sides must number the five calls alike; adding a call anywhere but the end shifts the
     * codes after it.
     */
    static final int TRANSACTION_onCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
  }
  public void onLogin() throws android.os.RemoteException;
  public void onPreLogout() throws android.os.RemoteException;
  public void onLogout() throws android.os.RemoteException;
  public void onRegister() throws android.os.RemoteException;
  public void onCancel() throws android.os.RemoteException;
}
