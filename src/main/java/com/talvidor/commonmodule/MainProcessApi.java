/*
 * Written by hand in the form that Android's aidl tool generates for MainProcessApi.aidl
 * (this build compiles no .aidl files).
 */
package com.talvidor.commonmodule;
/**
 * Fourteen calls sent over a binder. Four of them return a value: two booleans and two string
 * lists. Seven carry a callback binder that the receiving side can call back on.
 */
public interface MainProcessApi extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.talvidor.commonmodule.MainProcessApi
  {
    /**
     * Every proxy call writes this as its token, and every stub case checks it with
     * enforceInterface, so a mismatched string makes each call fail on the receiving side.
     */
    private static final java.lang.String DESCRIPTOR = "com.talvidor.commonmodule.MainProcessApi";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets queryLocalInterface return this object, so asInterface gives it back unwrapped to
      // callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.talvidor.commonmodule.MainProcessApi interface,
     * generating a proxy if needed.
     */
    public static com.talvidor.commonmodule.MainProcessApi asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder from the same process yields the stub itself, and calls become direct Java calls
      // with no parceling. A binder from elsewhere is wrapped in a Proxy, and null stays null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.talvidor.commonmodule.MainProcessApi))) {
        return ((com.talvidor.commonmodule.MainProcessApi)iin);
      }
      return new com.talvidor.commonmodule.MainProcessApi.Stub.Proxy(obj);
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
      // The first switch answers only INTERFACE_TRANSACTION; all call codes fall through to this
      // one.
      switch (code)
      {
        case TRANSACTION_execute:
        {
          data.enforceInterface(descriptor);
          // The four strings are read as module, action, callback and param, the order in which
          // execute's proxy writes them.
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          com.talvidor.commonmodule.WebCallbackAidl _arg4;
          // The callback arrives as a binder. asInterface turns it into a WebCallbackAidl: a Proxy
          // across processes, the object itself in-process, or null if none was sent.
          _arg4 = com.talvidor.commonmodule.WebCallbackAidl.Stub.asInterface(data.readStrongBinder());
          this.execute(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isSecurityConfigEnabled:
        {
          data.enforceInterface(descriptor);
          // isSecurityConfigEnabled and isHttpDnsEnabled take no arguments; only the token is
          // checked before the call.
          boolean _result = this.isSecurityConfigEnabled();
          reply.writeNoException();
          // Booleans travel as an int, 1 for true and 0 for false, written after the no-exception
          // marker.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isHttpDnsEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isHttpDnsEnabled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getHttpDnsHosts:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // A host string goes in and a string list comes back. The list is written after the
          // no-exception marker, the order in which the proxy reads it.
          java.util.List<java.lang.String> _result = this.getHttpDnsHosts(_arg0);
          reply.writeNoException();
          reply.writeStringList(_result);
          return true;
        }
        case TRANSACTION_getTestLinks:
        {
          data.enforceInterface(descriptor);
          // getTestLinks takes no argument and writes its list the same way as getHttpDnsHosts.
          java.util.List<java.lang.String> _result = this.getTestLinks();
          reply.writeNoException();
          reply.writeStringList(_result);
          return true;
        }
        case TRANSACTION_registerLoginListener:
        {
          data.enforceInterface(descriptor);
          com.talvidor.commonmodule.LoginStateAidl _arg0;
          // The implementation receives a LoginStateAidl it can call later to send login-state
          // notifications back to the side that registered.
          _arg0 = com.talvidor.commonmodule.LoginStateAidl.Stub.asInterface(data.readStrongBinder());
          this.registerLoginListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_openWeb:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.talvidor.commonmodule.PageCloseAidl _arg1;
          // openWeb pairs the action string with a PageCloseAidl binder, read in that order.
          _arg1 = com.talvidor.commonmodule.PageCloseAidl.Stub.asInterface(data.readStrongBinder());
          this.openWeb(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reportException:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // reportException gets one string and sends back only the exception status.
          this.reportException(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_jumpTo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          // category is read as an int after the module name, mirroring the proxy's writes.
          _arg1 = data.readInt();
          this.jumpTo(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_jumpToWithFlags:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          // jumpToWithFlags reads the same name and category as jumpTo, then one more int, type.
          _arg2 = data.readInt();
          this.jumpToWithFlags(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_addFavorite:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          // addFavorite and checkFavorite read the id as a long, while removeFavorites below reads
          // a list of strings.
          _arg0 = data.readLong();
          com.talvidor.commonmodule.FavoriteCallbackAidl _arg1;
          _arg1 = com.talvidor.commonmodule.FavoriteCallbackAidl.Stub.asInterface(data.readStrongBinder());
          this.addFavorite(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_removeFavorites:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _arg0;
          // createStringArrayList rebuilds the list written by writeStringList; a null list on the
          // sending side arrives as null.
          _arg0 = data.createStringArrayList();
          com.talvidor.commonmodule.FavoriteCallbackAidl _arg1;
          _arg1 = com.talvidor.commonmodule.FavoriteCallbackAidl.Stub.asInterface(data.readStrongBinder());
          this.removeFavorites(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_checkFavorite:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          com.talvidor.commonmodule.FavoriteCallbackAidl _arg1;
          _arg1 = com.talvidor.commonmodule.FavoriteCallbackAidl.Stub.asInterface(data.readStrongBinder());
          // checkFavorite reads the same long-and-callback layout as addFavorite; only the code
          // decides which method runs.
          this.checkFavorite(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_requestTreatyAuth:
        {
          data.enforceInterface(descriptor);
          com.talvidor.commonmodule.TreatyCallbackAidl _arg0;
          // requestTreatyAuth carries no data beyond the callback binder.
          _arg0 = com.talvidor.commonmodule.TreatyCallbackAidl.Stub.asInterface(data.readStrongBinder());
          this.requestTreatyAuth(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not handled above, including any beyond the fourteen calls, go to Binder's own
          // onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.talvidor.commonmodule.MainProcessApi
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote binder, so passing this proxy into another call sends the original
        // binder on.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        // Answered from the local constant, with no transaction.
        return DESCRIPTOR;
      }
      @Override public void execute(java.lang.String module, java.lang.String action, java.lang.String callback, java.lang.String param, com.talvidor.commonmodule.WebCallbackAidl resultCallback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(module);
          _data.writeString(action);
          _data.writeString(callback);
          _data.writeString(param);
          // A null callback is written as a null binder; otherwise its asBinder result is written,
          // which for a local stub is the stub itself.
          _data.writeStrongBinder(((((resultCallback)!=null))?((resultCallback).asBinder()):(null)));
          // Flags 0 make the call synchronous: this thread waits until the remote execute returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_execute, _data, _reply, 0);
          // Rethrows here any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Recycled in finally, so both pooled parcels are returned even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isSecurityConfigEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isSecurityConfigEnabled, _data, _reply, 0);
          _reply.readException();
          // Any non-zero int reads as true, so a 1 from the stub gives true and a 0 gives false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // The result is returned only after both parcels are recycled; if the call throws, nothing
        // is returned and the exception propagates.
        return _result;
      }
      @Override public boolean isHttpDnsEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isHttpDnsEnabled, _data, _reply, 0);
          _reply.readException();
          // isHttpDnsEnabled decodes its int the same way as isSecurityConfigEnabled.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<java.lang.String> getHttpDnsHosts(java.lang.String hosts) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<java.lang.String> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(hosts);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getHttpDnsHosts, _data, _reply, 0);
          _reply.readException();
          // Read only after readException, matching the stub, which writes the list after the
          // no-exception marker; a null list from the implementation comes back as null.
          _result = _reply.createStringArrayList();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // The list may be null if the implementation returned null.
        return _result;
      }
      @Override public java.util.List<java.lang.String> getTestLinks() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<java.lang.String> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTestLinks, _data, _reply, 0);
          _reply.readException();
          // getTestLinks sends only the token and reads back a string list the same way.
          _result = _reply.createStringArrayList();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerLoginListener(com.talvidor.commonmodule.LoginStateAidl loginStateAidl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The listener is sent as its binder, so the receiving side can call it back later.
          _data.writeStrongBinder(((((loginStateAidl)!=null))?((loginStateAidl).asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerLoginListener, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void openWeb(java.lang.String action, com.talvidor.commonmodule.PageCloseAidl pageCloseAidl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(action);
          // The PageCloseAidl goes after the action string; the stub reads them in the same order.
          _data.writeStrongBinder(((((pageCloseAidl)!=null))?((pageCloseAidl).asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_openWeb, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void reportException(java.lang.String info) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The info string is the only payload besides the token.
          _data.writeString(info);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reportException, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void jumpTo(java.lang.String moduleName, int category) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(moduleName);
          // category is written as a plain int after the module name.
          _data.writeInt(category);
          boolean _status = mRemote.transact(Stub.TRANSACTION_jumpTo, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void jumpToWithFlags(java.lang.String moduleName, int category, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(moduleName);
          _data.writeInt(category);
          // type follows category; the stub reads the three values in this order.
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_jumpToWithFlags, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void addFavorite(long newsId, com.talvidor.commonmodule.FavoriteCallbackAidl favoriteCallbackAidl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The id is a long here, while removeFavorites sends a list of strings.
          _data.writeLong(newsId);
          _data.writeStrongBinder(((((favoriteCallbackAidl)!=null))?((favoriteCallbackAidl).asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_addFavorite, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void removeFavorites(java.util.List<java.lang.String> newsId, com.talvidor.commonmodule.FavoriteCallbackAidl favoriteCallbackAidl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeStringList sends the whole list, which the stub rebuilds with
          // createStringArrayList.
          _data.writeStringList(newsId);
          _data.writeStrongBinder(((((favoriteCallbackAidl)!=null))?((favoriteCallbackAidl).asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeFavorites, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void checkFavorite(long newsId, com.talvidor.commonmodule.FavoriteCallbackAidl favoriteCallbackAidl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(newsId);
          // checkFavorite sends the same layout as addFavorite, a long then a callback binder,
          // under its own code.
          _data.writeStrongBinder(((((favoriteCallbackAidl)!=null))?((favoriteCallbackAidl).asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkFavorite, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void requestTreatyAuth(com.talvidor.commonmodule.TreatyCallbackAidl callbackAidl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the callback binder goes in the parcel; any answer to this call can reach the
          // caller only through it.
          _data.writeStrongBinder(((((callbackAidl)!=null))?((callbackAidl).asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_requestTreatyAuth, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * execute takes FIRST_CALL_TRANSACTION + 0, which is 1; the codes follow the order of the
     * methods declared below.
     */
    static final int TRANSACTION_execute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isSecurityConfigEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isHttpDnsEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getHttpDnsHosts = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getTestLinks = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_registerLoginListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_openWeb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    /**
     * reportException is 1 + 7 = 8 and requestTreatyAuth is 1 + 13 = 14; both sides must use the
     * same numbers.
     */
    static final int TRANSACTION_reportException = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_jumpTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_jumpToWithFlags = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_addFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_removeFavorites = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_checkFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_requestTreatyAuth = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
  }
  /**
   * execute carries four strings and a result callback that may be null; the call returns once the
   * remote side's execute returns.
   */
  public void execute(java.lang.String module, java.lang.String action, java.lang.String callback, java.lang.String param, com.talvidor.commonmodule.WebCallbackAidl resultCallback) throws android.os.RemoteException;
  public boolean isSecurityConfigEnabled() throws android.os.RemoteException;
  public boolean isHttpDnsEnabled() throws android.os.RemoteException;
  public java.util.List<java.lang.String> getHttpDnsHosts(java.lang.String hosts) throws android.os.RemoteException;
  public java.util.List<java.lang.String> getTestLinks() throws android.os.RemoteException;
  public void registerLoginListener(com.talvidor.commonmodule.LoginStateAidl loginStateAidl) throws android.os.RemoteException;
  public void openWeb(java.lang.String action, com.talvidor.commonmodule.PageCloseAidl pageCloseAidl) throws android.os.RemoteException;
  public void reportException(java.lang.String info) throws android.os.RemoteException;
  /**
   * jumpTo and jumpToWithFlags differ only in the extra type int and in their codes, 9 and 10.
   */
  public void jumpTo(java.lang.String moduleName, int category) throws android.os.RemoteException;
  public void jumpToWithFlags(java.lang.String moduleName, int category, int type) throws android.os.RemoteException;
  public void addFavorite(long newsId, com.talvidor.commonmodule.FavoriteCallbackAidl favoriteCallbackAidl) throws android.os.RemoteException;
  /**
   * Unlike the other two favorite calls, removeFavorites takes its ids as strings in a list.
   */
  public void removeFavorites(java.util.List<java.lang.String> newsId, com.talvidor.commonmodule.FavoriteCallbackAidl favoriteCallbackAidl) throws android.os.RemoteException;
  public void checkFavorite(long newsId, com.talvidor.commonmodule.FavoriteCallbackAidl favoriteCallbackAidl) throws android.os.RemoteException;
  /**
   * requestTreatyAuth returns nothing, so its outcome can reach the caller only through the
   * TreatyCallbackAidl.
   */
  public void requestTreatyAuth(com.talvidor.commonmodule.TreatyCallbackAidl callbackAidl) throws android.os.RemoteException;
}
