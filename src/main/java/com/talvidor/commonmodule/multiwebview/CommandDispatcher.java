/*
 * Routes web page bridge commands, plus a set of config, login, navigation and error-report calls,
 * either straight to JsBridgeManager or, inside the H5 process, across AIDL to the main process
 * through the MainProcessApi held by mainProcess. Most public methods follow one pattern: check
 * BaseApplication.instance.isH5Process(), call locally when false, otherwise go through
 * getService() and return a fallback when it is null or the call throws. mainProcess stays null
 * until connectMainProcess has finished its async job, so H5-side calls made before that fall back
 * or are dropped. Web command results come back through postCallback, which touches the page only
 * for code 200. bindMainProcess binds MultiWebviewInitService, whose init call in turn starts
 * connectMainProcess.
 */
package com.talvidor.commonmodule.multiwebview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.talvidor.commonmodule.InitAidlInterface;
import com.talvidor.commonmodule.LoginStateAidl;
import com.talvidor.commonmodule.MainProcessApi;
import com.talvidor.commonmodule.PageCloseAidl;
import com.talvidor.commonmodule.WebCallbackAidl;
import com.talvidor.commonmodule.multiwebview.aidl.MainProAidlProxy;
import com.talvidor.commonmodule.multiwebview.bridge.Callback;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.multiwebview.bridge.ResultCallback2;
import com.talvidor.commonmodule.multiwebview.command.JsBridgeManager;
import com.talvidor.commonmodule.webview.JsWebView;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.webview.WebViewTrustManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调度器，进行相关命令的参数解析，并最终分发
 */
public class CommandDispatcher {

    /**
     * One Gson instance parses every params string in dispatchCommand into a raw Map.
     */
    private Gson gson = new Gson();
    /**
     * Proxy to the main process; assigned only inside connectMainProcess's async job and read
     * through getService, which yields null until then.
     */
    protected MainProAidlProxy mainProcess;
    private static CommandDispatcher instance;

    private CommandDispatcher() {
    }

    /**
     * Lazily created singleton; the method is synchronized so threads racing on the first call
     * still end up sharing one instance.
     */
    public static synchronized CommandDispatcher getInstance() {
        if (instance == null) {
            instance = new CommandDispatcher();
        }
        return instance;
    }

    /**
     * Once bound, the binder is turned into InitAidlInterface and init is called, which in
     * MultiWebviewInitService runs connectMainProcess with a null callback; disconnect does
     * nothing, so mainProcess keeps whatever proxy it had.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder is ignored and no init call is made.
            if (service != null) {
                InitAidlInterface stub = InitAidlInterface.Stub.asInterface(service);
                try {
                    stub.init();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * A null context is ignored; BIND_AUTO_CREATE creates the service if it is not running, and
     * onServiceConnected fires once the binding is up.
     */
    public void bindMainProcess(Context context) {
        if (context != null) {
            context.bindService(new Intent(context, MultiWebviewInitService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void connectMainProcess(final Context context, final Callback callback) {
        // Connects only when no proxy exists yet and this is the H5 process; in every other case
        // the callback runs at once on the caller's thread with null.
        if (mainProcess == null && BaseApplication.instance.isH5Process()) {
            TaskExecutor.execute(new AsyncJob() {
                @Override
                public void job() {
                    Log.i("AIDL", "Begin to connect with main process");
                    // mainProcess must be assigned before getDomains below, because in the H5
                    // process getDomains reads through getService and would otherwise return an
                    // empty list.
                    mainProcess = MainProAidlProxy.connect(context);
                    Log.i("AIDL", "Connect success with main process");
                    List<String> domains = CommandDispatcher.getInstance().getDomains();
                    // An empty host list leaves WebViewTrustManager unchanged.
                    if (!CollectionUtils.isEmpty(domains)) {
                        WebViewTrustManager.getInstance().setTrustedHosts(domains);
                    }
                    if (callback != null) {
                        callback.call(null);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.call(null);
            }
        }
    }

    /**
     * Null until connectMainProcess completes; every caller below treats null as the main process
     * being unavailable.
     */
    public MainProcessApi getService() {
        return mainProcess != null ? mainProcess.getMainProcessApi() : null;
    }

    /**
     * Logs the whole request, then runs dispatchCommand; any exception, including a JSON parse
     * failure, is only logged and resultCallback is never invoked.
     */
    public void dispatch(Context context, String module, String action, String callback, String params, WebView webView, ResultCallback2 resultCallback) {
        Log.i("CommandDispatcher", "module: " + module + " action: " + action + " callback: " + callback + " params: " + params);
        try {
            dispatchCommand(context, module, action, callback, params, webView, resultCallback);
        } catch (Exception e) {
            Log.e("CommandDispatcher", "Command exec error!!!!", e);
        }
    }

    /**
     * call java command
     */
    private void dispatchCommand(final Context context, final String cmdModule, final String action, final String callback, String params, final WebView webView, final ResultCallback2 resultCallback) throws Exception {
        // params is parsed up front even in the H5 branch, which forwards the raw string, so
        // malformed JSON fails here in either process.
        Map paramMap = gson.fromJson(params, Map.class);
        if (!BaseApplication.instance.isH5Process()) {
            // Outside the H5 process the command runs locally; onError goes to postCallback with
            // the passed testLink as the result code.
            JsBridgeManager.getInstance().dispatch(context, webView, cmdModule, action, callback, paramMap, new ErrorCallback() {
                @Override
                public void onError(int testLink, String errorMsg) {
                    postCallback(testLink, callback, errorMsg, webView);
                }

                @Override
                public void onResult(boolean b) {
                    if (resultCallback != null) {
                        resultCallback.onResult(b);
                    }
                }
            });
        } else {
            // In the H5 process the raw JSON string crosses AIDL; with no proxy the command is
            // skipped and neither callback fires.
            if (getService() != null) {
                getService().execute(cmdModule, action, callback, params, new WebCallbackAidl.Stub() {
                    @Override
                    public void onCallback(int code, String msg) throws RemoteException {
                        // Arrives from the main process over binder; postCallback hands the page
                        // work to ThreadUtils.post2.
                        postCallback(code, callback, msg, webView);
                    }

                    @Override
                    public void onResult(boolean flag) throws RemoteException {
                        if (resultCallback != null) {
                            resultCallback.onResult(flag);
                        }
                    }
                });
            }
        }
    }

    //回调到js
    private void postCallback(final int code, final String callback, final String paramJson, final WebView webView) {
        // The callback name is only logged; paramJson alone reaches the page.
        Log.d("CommandDispatcher", String.format("Callback result: callback= %s, jsCode= %s", callback, paramJson));
        ThreadUtils.post2(() -> loadResult(code, webView, paramJson));
    }

    /**
     * Codes other than 200 are dropped without touching the page; for 200 a JsWebView runs
     * paramJson through executeJs and any other WebView receives it as is through loadUrl.
     */
    private static void loadResult(int code, WebView webView, String paramJson) {
        if (code == 200) {
            if (webView instanceof JsWebView) {
                ((JsWebView) webView).executeJs(paramJson);
            } else {
                webView.loadUrl(paramJson);
            }
        }
    }

    /**
     * Returns the security-config flag from JsBridgeManager locally or from the main process; true
     * when the proxy is missing or the call throws.
     */
    public boolean canGoBack() {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                return JsBridgeManager.getInstance().isSecurityConfigEnabled();
            } else {
                if (getService() != null) {
                    return getService().isSecurityConfigEnabled();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the HTTP DNS flag the same way, but falls back to false when the proxy is missing or
     * the call throws.
     */
    public boolean canGoForward() {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                return JsBridgeManager.getInstance().isHttpDnsEnabled();
            } else {
                if (getService() != null) {
                    return getService().isHttpDnsEnabled();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up HTTP DNS hosts for keyword; a new empty list is the fallback.
     */
    public List<String> queryList(String keyword) {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                return JsBridgeManager.getInstance().getHttpDnsHosts(keyword);
            } else {
                if (getService() != null) {
                    return getService().getHttpDnsHosts(keyword);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the test links, which connectMainProcess installs as trusted WebView hosts; a new
     * empty list is the fallback.
     */
    public List<String> getDomains() {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                return JsBridgeManager.getInstance().getTestLinks();
            } else {
                if (getService() != null) {
                    return getService().getTestLinks();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void registerLoginListener(final LoginListener listener) {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                JsBridgeManager.getInstance().registerLoginListener(listener);
            } else {
                if (getService() != null) {
                    // Each remote login event is reposted through ThreadUtils.post2 and skipped
                    // when listener is null; with no proxy, registration does nothing. The main
                    // side clears its held wrapper after onLogin, onLogout, onRegister or
                    // onCancel.
                    getService().registerLoginListener(new LoginStateAidl.Stub() {
                        @Override
                        public void onLogin() throws RemoteException {
                            ThreadUtils.post2(() -> {
                                if (listener != null) {
                                    listener.onLogin();
                                }
                            });
                        }

                        @Override
                        public void onPreLogout() throws RemoteException {
                            ThreadUtils.post2(() -> {
                                if (listener != null) {
                                    listener.onPreLogout();
                                }
                            });
                        }

                        @Override
                        public void onLogout() throws RemoteException {
                            ThreadUtils.post2(() -> {
                                if (listener != null) {
                                    listener.onLogout();
                                }
                            });
                        }

                        @Override
                        public void onRegister() throws RemoteException {
                            ThreadUtils.post2(() -> {
                                if (listener != null) {
                                    listener.onRegister();
                                }
                            });
                        }

                        @Override
                        public void onCancel() throws RemoteException {
                            ThreadUtils.post2(() -> {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the local path passes context and webView; the main process uses its own top activity
     * and no WebView, and closeCallback is then fired through ThreadUtils.post2.
     */
    public void executeAction(String action, Context context, final JsBridgeManager.CloseCallback closeCallback, final WebView webView) {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                JsBridgeManager.getInstance().openWeb(action, context, closeCallback, webView);
            } else {
                if (getService() != null) {
                    getService().openWeb(action, new PageCloseAidl.Stub() {
                        @Override
                        public void onClose() throws RemoteException {
                            ThreadUtils.post2(() -> {
                                if (closeCallback != null) {
                                    closeCallback.onClose();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locally the throwable is wrapped in a RuntimeException; across AIDL only its text form from
     * stackTraceToString is sent, since the remote method takes a String.
     */
    public void reportError(Throwable throwable) {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                JsBridgeManager.getInstance().reportException(new RuntimeException(throwable));
            } else {
                if (getService() != null) {
                    getService().reportException(stackTraceToString(throwable));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The H5 process's crash handler calls this before the process ends, so the crash is reported
     * like any other error.
     */
    public void onCrash(Throwable throwable) {
        reportError(throwable);
    }

    /**
     * Forwards url and category to JsBridgeManager.jumpTo, with this context locally, or remotely
     * where the main process supplies its top activity.
     */
    public void reportStatus(Context context, String url, int category) {
        try {
            if (!BaseApplication.instance.isH5Process()) {
                JsBridgeManager.getInstance().jumpTo(context, url, category);
            } else {
                if (getService() != null) {
                    getService().jumpTo(url, category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the throwable's trace and then a separate full trace for each cause along the
     * getCause chain into one string; for A caused by B, A's trace is followed by B's.
     */
    private String stackTraceToString(Throwable e) {
        StringBuilder builder = new StringBuilder();
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        (e).printStackTrace(writer);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }
        writer.close();
        builder.append(stringWriter.toString());
        return builder.toString();
    }

    //获取regionId
    public int getRegionId() {
        // Outside the H5 process UserRegionId is read directly; inside it the value comes from the
        // content provider, giving -1 when no row comes back.
        if (!BaseApplication.instance.isH5Process()) {
            return UserRegionId.getInstance().getRegionId();
        } else {
            return queryProviderValue(170);
        }
    }

    /**
     * query provider
     */
    protected int queryProviderValue(int key) {
        // The key becomes the last path segment of the URI, and the projection asks for the single
        // column named value.
        Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + key);
        Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[]{"value"}, null, null, null);
        // -1 is returned for a null or empty cursor; only the first row's first column is read,
        // and exceptions from query are not caught here.
        int value = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
            cursor.close();
        }
        return value;
    }
}
