/*
 * Holds banner listeners in a CallbackList and fans out each update by posting one Runnable per
 * listener to the main looper, so listeners always run on the UI thread whatever thread produced
 * the data.
 */
package com.talvidor.library.trade.mananger.banner;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;

/**
 * 广告数据通知者（listener管理 + 主线程通知）
 */
public class BannerDataNotifier {
    /**
     * Bound to the main looper when the notifier is constructed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallbackList<BannerDataListener> listeners = new CallbackList<>();

    public void removeListener(BannerDataListener listener) {
        this.listeners.remove(listener);
    }

    public void addListener(BannerDataListener listener) {
        Logger2.log("Trade register IBannerDataChangeListener:" + listener);
        this.listeners.add(listener);
    }

    /**
     * Delivery is asynchronous and happens after this returns; every listener gets the same items
     * instance, and a listener removed after its Runnable is posted still receives that queued
     * call.
     */
    public void notifyListeners(final String key, final ArrayList<TradeAdSenseItem> items) {
        this.listeners.notifyListeners(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object listener) {
                notifyListener((BannerDataListener) listener);
            }

            public void notifyListener(final BannerDataListener bannerDataChangeListener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerDataChangeListener != null) {
                            Logger2.log("Trade notify bannerDataChangeListener:" + String.valueOf(bannerDataChangeListener));
                            bannerDataChangeListener.onBannerDataChanged(key, items);
                        }
                    }
                });
            }
        });
    }
}
