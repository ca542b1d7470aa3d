/*
 * Keeps one process-wide registry of TradeLoginListener objects and fans login outcomes out to
 * them. A caller reports success or cancel through the notify methods. Each registered listener
 * then gets its own Runnable posted to the main looper, so callbacks run later on the main thread,
 * not inside the notify call.
 */
package com.talvidor.library.trade.login;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 交易登录回调管理，回调在主线程执行
 */
public class TradeLoginManager {

    /**
     * Created lazily by the first getInstance call and never replaced afterwards.
     */
    private static TradeLoginManager instance;
    /**
     * Bound to the main looper, so every posted callback runs on the main thread whichever thread
     * calls notify.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private TradeLoginManager() {

    }

    public static TradeLoginManager getInstance() {
        if (instance == null) {
            instance = new TradeLoginManager();
        }
        return instance;
    }

    private CallbackList<TradeLoginListener> listeners = new CallbackList<>();

    public void addListener(TradeLoginListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TradeLoginListener listener) {
        listeners.remove(listener);
    }

    public void notifyLoginSuccessful() {
        Logger2.debug("TradeLoginManager", "onTradeLoginSuccessful");
        // notifyListeners hands each registered listener to onNotify; the listener is captured in
        // a final parameter, so the posted Runnable calls that same object even if it is removed
        // before the post runs.
        listeners.notifyListeners(new CallbackList.CallbackListener<TradeLoginListener>() {
            @Override
            public void onNotify(TradeLoginListener arg) {
                notifySuccess(arg);
            }

            private void notifySuccess(final TradeLoginListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            Logger2.info("Trade notifyTradeLoginSuccessful:" + listener);
                            listener.onLoginSuccess();
                        }
                    }
                });
            }
        });
    }

    public void notifyLoginCancel() {
        Logger2.debug("TradeLoginManager", "onTradeLoginCancel");
        listeners.notifyListeners(new CallbackList.CallbackListener<TradeLoginListener>() {
            @Override
            public void onNotify(TradeLoginListener arg) {
                notifyCancel(arg);
            }

            private void notifyCancel(final TradeLoginListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            Logger2.info("Trade notifyTradeLoginCancel:" + listener);
                            listener.onLoginCancel();
                        }
                    }
                });
            }
        });
    }

}
