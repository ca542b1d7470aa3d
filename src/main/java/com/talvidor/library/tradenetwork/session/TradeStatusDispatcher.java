/*
 * Fans out trade token expiry events to registered TradeStatusListener objects. Each delivery is
 * posted to the Android main thread, so listeners run there whatever thread calls
 * notifyTokenExpire.
 */
package com.talvidor.library.tradenetwork.session;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.networkapi.logging.Logger2;

public class TradeStatusDispatcher {
    private Handler mainHandler;
    private CallbackList<TradeStatusListener> listeners;

    public TradeStatusDispatcher() {
        // Bound to the main looper once at construction, so every callback posted through it runs
        // on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new CallbackList<>();
    }

    public void removeListener(TradeStatusListener listener) {
        listeners.remove(listener);
    }

    public void addListener(TradeStatusListener listener) {
        // Null listeners are ignored here. removeListener has no such check and passes its
        // argument straight to the list.
        if (listener != null) {
            Logger2.log("Trade register ITradeStatusChangeListener:" + listener);
            listeners.add(listener);
        }
    }

    /**
     * Returns before any listener runs. Each listener gets its own posted Runnable, so they run
     * later on the main thread, one after another, in the order CallbackList visits them.
     */
    public void notifyTokenExpire(final TradeLockInfo lockInfo) {
        listeners.notifyListeners(new CallbackList.CallbackListener<TradeStatusListener>() {
            @Override
            public void onNotify(TradeStatusListener tradeStatusListener) {
                notifyListener(tradeStatusListener);
            }

            public void notifyListener(final TradeStatusListener listener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            Logger2.log("Trade notifyTradeTokenExpire:" + listener);
                            listener.onTokenExpire(lockInfo);
                        }
                    }
                });
            }
        });
    }
}
