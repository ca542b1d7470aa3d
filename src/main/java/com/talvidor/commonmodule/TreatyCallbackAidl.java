/*
 * Written by hand in the form that Android's aidl tool generates for TreatyCallbackAidl.aidl
 * (this build compiles no .aidl files).
 */
package com.talvidor.commonmodule;
/**
 * Declares a Binder callback interface with three calls: onResult and onTreaty, each carrying one
 * string, and onFailure, which carries nothing. Stub is the receiving side: onTransact reads the
 * interface token and any argument from the incoming Parcel, then calls the subclass's method.
 * Proxy is the sending side: it writes the token and argument in the same order, sends the
 * transaction synchronously and rethrows any exception the receiver reported. asInterface chooses
 * between the two, handing back the local Stub when the binder is in this process. The receiver
 * tells the three calls apart only by their transaction codes, so both sides must use the same
 * codes.
 */
public interface TreatyCallbackAidl extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.talvidor.commonmodule.TreatyCallbackAidl
  {
    private static final java.lang.String DESCRIPTOR = "com.talvidor.commonmodule.TreatyCallbackAidl";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Without this registration, queryLocalInterface would return null and even in-process
      // callers would be routed through Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.talvidor.commonmodule.TreatyCallbackAidl interface,
     * generating a proxy if needed.
     */
    public static com.talvidor.commonmodule.TreatyCallbackAidl asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface gives the object registered under DESCRIPTOR only when the binder
      // lives in this process; for a remote binder it is null and the code falls through to Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.talvidor.commonmodule.TreatyCallbackAidl))) {
        return ((com.talvidor.commonmodule.TreatyCallbackAidl)iin);
      }
      return new com.talvidor.commonmodule.TreatyCallbackAidl.Stub.Proxy(obj);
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
        case TRANSACTION_onResult:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // readString must run after enforceInterface has consumed the token, because Proxy
          // writes the token before the string; a string written as null reads back as null.
          _arg0 = data.readString();
          this.onResult(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onTreaty:
        {
          // onTreaty is read exactly like onResult; only the transaction code decides which method
          // receives the string.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onTreaty(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFailure:
        {
          data.enforceInterface(descriptor);
          // onFailure carries no arguments, so nothing is read after the token.
          this.onFailure();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes outside the three below, other than the name query, go to Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.talvidor.commonmodule.TreatyCallbackAidl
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
      @Override public void onResult(java.lang.String result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The argument must follow the token, matching the order in which the receiving side
          // reads them.
          _data.writeString(result);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onTreaty(java.lang.String treaty) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(treaty);
          // Because the call is synchronous, this blocks until the receiver's onTreaty has
          // returned.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTreaty, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFailure() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
          // Exceptions written by the receiving side are rethrown here.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * The offsets 0, 1 and 2 are the wire identity of onResult, onTreaty and onFailure; changing
     * or reordering them on one side only would route calls to the wrong method.
     */
    static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onTreaty = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onResult(java.lang.String result) throws android.os.RemoteException;
  public void onTreaty(java.lang.String treaty) throws android.os.RemoteException;
  public void onFailure() throws android.os.RemoteException;
}
