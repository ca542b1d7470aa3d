/*
 * Decides whether the tip for opening an IRA account should show, and tells registered listeners
 * when it is dismissed. The manager is a single shared instance. The tip shows when the account
 * for broker id 11 exists, is not active or audit_success, and its stored flag is still true.
 * Dismissing stores false under a key tied to the account and then posts onRedPointChange to every
 * listener on the main thread.
 */
package com.talvidor.library.broker.common.home.redpoint;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.AppSettings;

public class RedPointManager {

    /**
     * Broker id whose account supplies the suffix for the preference key.
     */
    private int accountType;
    private CallbackList<RedPointListener> listeners;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread, whichever
     * thread dismisses the tip.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public static RedPointManager instance;

    private RedPointManager(int accountType) {
        this.accountType = accountType;
        listeners = new CallbackList<>();
    }

    /**
     * Synchronized lazy creation. Only the first caller's type is used; later calls get the same
     * instance whatever type they pass.
     */
    public static synchronized RedPointManager getInstance(int type) {
        if (instance == null){
            instance = new RedPointManager(type);
        }
        return instance;
    }

    public boolean shouldShowIraTips() {
        // Without an account for broker id 11 there is nothing to open, so the tip is hidden.
        AccountInfo info = TradeAccountDataManager.getInstance().getAccountByBrokerId(11);
        if (info == null) {
            return false;
        }
        if ("active".equals(info.status) || "audit_success".equals(info.status))
            return false;
        // The tip shows by default until dismissIraTips stores false under the same
        // account-specific key.
        return AppSettings.getInstance().getBoolean(getIraTipsKey("sp_key_open_ira_account_tips"), true);
    }

    public void dismissIraTips() {
        AppSettings.getInstance().putBoolean(getIraTipsKey("sp_key_open_ira_account_tips"), false);
        // Notifies listeners after the flag is saved, so a listener that calls shouldShowIraTips
        // sees false.
        subscribeRedPointChanges();
    }

    private String getIraTipsKey(String prefixKey) {
        // Without an account for accountType the bare prefix is the key. Otherwise the prefix gets
        // secAccountId appended, giving one flag per account.
        AccountInfo info = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountType);
        if(info == null) {
            return prefixKey;
        }
        return prefixKey + info.secAccountId;
    }

    public void addListener(RedPointListener listener) {
        listeners.add(listener);
    }

    /**
     * CallbackList visits each listener. Each non-null one gets its onRedPointChange posted to the
     * main handler, so it runs later, never inside this call.
     */
    private void subscribeRedPointChanges() {
        final CallbackList.CallbackListener<RedPointListener> listener = new CallbackList.CallbackListener<RedPointListener>() {
            @Override
            public void onNotify(RedPointListener redPointListener) {
                dispatchRedPointChange(redPointListener);
            }

            public void dispatchRedPointChange(final RedPointListener listener) {
                if(listener == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRedPointChange();
                    }
                });
            }
        };
        listeners.notifyListeners(listener);
    }
}
