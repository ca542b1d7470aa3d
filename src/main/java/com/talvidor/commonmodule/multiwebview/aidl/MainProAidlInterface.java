/*
 * Serves MainProcessApi calls arriving over AIDL by delegating each one to JsBridgeManager and
 * wrapping the caller's AIDL callback in the matching local callback type. Methods needing a
 * Context take the current top activity from BaseApplication; openWeb, jumpTo and jumpToWithFlags
 * give up silently when there is none, while command dispatch reports onResult(false). Every
 * RemoteException raised while calling back into the other process is printed and swallowed, so
 * the local work carries on. loginListener is the only state, holding the wrapper from the latest
 * registerLoginListener call.
 */
package com.talvidor.commonmodule.multiwebview.aidl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.talvidor.commonmodule.FavoriteCallbackAidl;
import com.talvidor.commonmodule.LoginStateAidl;
import com.talvidor.commonmodule.MainProcessApi;
import com.talvidor.commonmodule.PageCloseAidl;
import com.talvidor.commonmodule.TreatyCallbackAidl;
import com.talvidor.commonmodule.WebCallbackAidl;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback;
import com.talvidor.commonmodule.multiwebview.command.JsBridgeManager;
import com.talvidor.commonmodule.networkinterface.userapi.beans.FavoritesBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 具体实现类，放到主进程
 */
public class MainProAidlInterface extends MainProcessApi.Stub {

    /**
     * Replaced on each registerLoginListener call; the wrapper resets it to null after onLogin,
     * onLogout, onRegister or onCancel, but not after onPreLogout.
     */
    private LoginListener loginListener;

    /**
     * The context argument is ignored; every context comes from getContext at call time.
     */
    public MainProAidlInterface(Context context) {
    }

    /**
     * Returns whichever activity is on top at this moment, possibly null; it is fetched per call
     * rather than kept, so it follows the activity stack.
     */
    @Nullable
    private Context getContext() {
        return BaseApplication.instance.getTopActivity();
    }

    @Override
    public void execute(String module, String action, String callback, String param, WebCallbackAidl resultCallback) throws RemoteException {
        // The process id is logged so the log shows which process handled the request.
        Log.d("webli", String.format(
                "MainProAidlInterface: 进程ID（%d）， WebView请求（module:%s action:%s callback:%s）, 参数 （%s）",
                android.os.Process.myPid(), module, action, callback, param));
        // A JSON parse error or any exception from dispatchCommand turns into onResult(false) for
        // the caller.
        try {
            dispatchCommand(module, action, callback,
                    new Gson().fromJson(param, Map.class), resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onResult(false);
            }
        }
    }

    @Override
    public boolean isSecurityConfigEnabled() {
        return JsBridgeManager.getInstance().isSecurityConfigEnabled();
    }

    @Override
    public boolean isHttpDnsEnabled() {
        return JsBridgeManager.getInstance().isHttpDnsEnabled();
    }

    @Override
    public List<String> getHttpDnsHosts(String hosts) {
        return JsBridgeManager.getInstance().getHttpDnsHosts(hosts);
    }

    @Override
    public List<String> getTestLinks() {
        return JsBridgeManager.getInstance().getTestLinks();
    }

    @Override
    public void registerLoginListener(final LoginStateAidl loginStateAidl) {
        // Each event is forwarded to the H5 side's LoginStateAidl; a failed remote call is only
        // printed.
        loginListener = new LoginListener() {
            @Override
            public void onLogin() {
                if (loginStateAidl != null) {
                    try {
                        loginStateAidl.onLogin();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the field drops this object's reference to the wrapper; the
                // registration with JsBridgeManager is not undone here.
                loginListener = null;
            }

            @Override
            public void onLogout() {
                if (loginStateAidl != null) {
                    try {
                        loginStateAidl.onLogout();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                loginListener = null;
            }

            @Override
            public void onRegister() {
                if (loginStateAidl != null) {
                    try {
                        loginStateAidl.onRegister();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                loginListener = null;
            }

            @Override
            public void onCancel() {
                if (loginStateAidl != null) {
                    try {
                        loginStateAidl.onCancel();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                loginListener = null;
            }

            @Override
            public void onPreLogout() {
                if (loginStateAidl != null) {
                    try {
                        loginStateAidl.onPreLogout();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        JsBridgeManager.getInstance().registerLoginListener(loginListener);
    }

    @Override
    public void openWeb(final String action, final PageCloseAidl pageCloseAidl) {
        Context context = getContext();
        // With no top activity the request is dropped and pageCloseAidl never hears back.
        if (context == null) return;
        // No WebView is passed because the page lives in the other process; onClose is forwarded
        // to pageCloseAidl.
        JsBridgeManager.getInstance().openWeb(action, context, new JsBridgeManager.CloseCallback() {
            @Override
            public void onClose() {
                if (pageCloseAidl != null) {
                    try {
                        pageCloseAidl.onClose();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    @Override
    public void reportException(String info) {
        // info is the stack trace text built by CommandDispatcher.stackTraceToString; it becomes
        // the message of a fresh RuntimeException, so the reported stack is this process's with
        // the original trace inside the message.
        JsBridgeManager.getInstance().reportException(new RuntimeException(info));
    }

    @Override
    public void jumpTo(String moduleName, int category) {
        Context context = getContext();
        if (context == null) return;
        JsBridgeManager.getInstance().jumpTo(context, moduleName, category);
    }

    @Override
    public void jumpToWithFlags(String moduleName, int category, int type) {
        Context context = getContext();
        if (context == null) return;
        JsBridgeManager.getInstance().jumpToWithFlags(context, moduleName, category, type);
    }

    @Override
    public void addFavorite(long newsId, final FavoriteCallbackAidl favoriteCallbackAidl) {
        // The network result is cast to FavoritesBean and serialised with JsonUtils so it can
        // cross AIDL as a String.
        JsBridgeManager.getInstance().addFavorite(newsId, new NetworkCallback() {
            @Override
            public void onSuccess(Call call, Object result) {
                handleResult(call, (FavoritesBean) result);
            }

            public void handleResult(Call<FavoritesBean> call, FavoritesBean bean) {
                if (favoriteCallbackAidl != null) {
                    try {
                        favoriteCallbackAidl.onSuccess(JsonUtils.toJson(bean));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(NetworkError nErr) {
                if (favoriteCallbackAidl != null) {
                    try {
                        // The failure's code and msg fields are passed on unchanged.
                        favoriteCallbackAidl.onFailure(nErr.code, nErr.msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void removeFavorites(List<String> newsId, final FavoriteCallbackAidl favoriteCallbackAidl) {
        JsBridgeManager.getInstance().removeFavorites(newsId, new NetworkCallback() {
            @Override
            public void onSuccess(Call call, Object result) {
                // Success carries no body, so the caller receives an empty string.
                handleResult(call, (Void) result);
            }

            public void handleResult(Call<Void> call, Void bean) {
                if (favoriteCallbackAidl != null) {
                    try {
                        favoriteCallbackAidl.onSuccess("");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(NetworkError nErr) {
                if (favoriteCallbackAidl != null) {
                    try {
                        favoriteCallbackAidl.onFailure(nErr.code, nErr.msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void checkFavorite(long newsId, final FavoriteCallbackAidl favoriteCallbackAidl) {
        JsBridgeManager.getInstance().checkFavorite(newsId, new NetworkCallback() {
            @Override
            public void onSuccess(Call call, Object result) {
                handleResult(call, (Long) result);
            }

            public void handleResult(Call<Long> call, Long result) {
                if (favoriteCallbackAidl != null) {
                    try {
                        // A Long result is sent as its decimal text, so 42 becomes "42"; a null
                        // result becomes an empty string.
                        favoriteCallbackAidl.onSuccess(result == null ? "" : result.toString());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(NetworkError nErr) {
                if (favoriteCallbackAidl != null) {
                    try {
                        favoriteCallbackAidl.onFailure(nErr.code, nErr.msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void requestTreatyAuth(final TreatyCallbackAidl callbackAidl) {
        JsBridgeManager.getInstance().getRegionConfig(new TreatyAuthManager.ResultCallback2<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (callbackAidl != null) {
                    try {
                        // The Boolean is sent as text: true gives "true", while both false and
                        // null give "false".
                        callbackAidl.onResult(aBoolean == null ? String.valueOf(false) : String.valueOf(aBoolean));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTreaty(String treaty) {
                if (callbackAidl != null) {
                    try {
                        callbackAidl.onTreaty(treaty);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            // onFailure2 maps to the AIDL callback's onFailure, which takes no arguments.
            @Override
            public void onFailure2() {
                if (callbackAidl != null) {
                    try {
                        callbackAidl.onFailure();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void dispatchCommand(String module, String action, String callback, Map paramMap, final WebCallbackAidl bridgeCallback) throws Exception {
        Context context = getContext();
        // With no top activity and a callback present, the caller gets onResult(false) at once;
        // with no activity and no callback, dispatch still runs with a null context.
        if (context == null && bridgeCallback != null) {
            bridgeCallback.onResult(false);
            return;
        }
        // The view argument is null since the WebView belongs to the calling process; onError
        // becomes onCallback, which CommandDispatcher.postCallback on the other side acts on only
        // for code 200.
        JsBridgeManager.getInstance().dispatch(context, null, module, action, callback, paramMap, new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // Exceptions from the remote callback are caught and printed so they do not
                // propagate back into JsBridgeManager.
                try {
                    if (bridgeCallback != null) {
                        bridgeCallback.onCallback(code, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(boolean b) {
                try {
                    if (bridgeCallback != null) {
                        bridgeCallback.onResult(b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
