/*
 * Drives an HK IPO buy tab for one ticker. It fetches the ticker's listing for the broker-9
 * account through HkIpoBuyingHelper, keeps it in ipoInfo, and tells registered
 * TickerBuyingCallback listeners whether buying is available. A login, a new listener, deactivate,
 * release and setTabTitle each start a fetch, and the loading flag keeps it to one in flight. The
 * login listener added in the constructor stays registered until refreshTab removes it.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo.hk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOTickerListInfo;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerBuyingCallback;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

public class BaseHkIpoTicker implements TickerTradeTabController {
    protected String tickerId;
    private final CallbackList<TickerBuyingCallback> callbacks;
    private final Handler handler;
    /**
     * Set while a fetch is in flight; requestIpoInfo returns at once while it is set, so a second
     * request is dropped rather than queued.
     */
    private boolean loading = false;
    /**
     * Reported by isEnabled; notifyReady sets it and notifyNotReady clears it.
     */
    private boolean ready = false;
    protected HKIPOTickerListInfo ipoInfo;
    public BaseHkIpoTicker(String tickerId) {
        this.tickerId = tickerId;
        this.callbacks = new CallbackList<>();
        this.handler = new Handler(Looper.getMainLooper());

        // loginListener is a field initializer, and Java runs those before the constructor body
        // even though the field is declared later, so a non-null listener is registered here.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if(loginService!=null){
            loginService.addLoginListener(loginListener);
        }
    }

    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            // The old listing is cleared and listeners are told buying is unavailable before the
            // refetch, so nothing stale is shown while the new listing loads.
            ipoInfo = null;
            notifyNotReady();
            requestIpoInfo();
        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRegister() {

        }
    };

    protected void requestIpoInfo() {
        if (loading) return;
        loading = true;

        HkIpoBuyingHelper.checkIpoBuyingAvailable(String.valueOf(tickerId), TradeAccountDataManager.getInstance().getAccountByBrokerId(9), new HkIpoTickerCallback() {
            @Override
            public void onInfoLoaded(HKIPOTickerListInfo info) {
                // ipoInfo is assigned before notifyReady so listeners calling isActive or
                // createTabView during the callback see the new listing; on onUnavailable ipoInfo
                // keeps its previous value.
                ipoInfo = info;
                notifyReady();
                loading = false;
            }

            @Override
            public void onUnavailable() {
                notifyNotReady();
                loading = false;
            }
        });
    }

    protected void notifyReady() {
        ready = true;

        callbacks.notifyListeners(new CallbackList.CallbackListener<TickerBuyingCallback>() {
            @Override
            public void onNotify(TickerBuyingCallback callback) {
                // Listeners are called inline on the main thread; from any other thread the call
                // is posted to the main-looper handler, which refreshTab can cancel before it
                // runs.
                if (Logger2.isMainThread()) {
                    if (callback != null) {
                        callback.onBuyingStateChanged(false);
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onBuyingStateChanged(false);
                            }
                        }
                    });
                }
            }
        });
    }

    protected void notifyNotReady() {
        ready = false;

        callbacks.notifyListeners(new CallbackList.CallbackListener<TickerBuyingCallback>() {
            @Override
            public void onNotify(TickerBuyingCallback callback) {
                if (Logger2.isMainThread()) {
                    if (callback != null) {
                        callback.onBuyingUnavailable();
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onBuyingUnavailable();
                            }
                        }
                    });
                }
            }
        });
    }
    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
        // deactivate refetches the listing, while activate does nothing.
        requestIpoInfo();
    }

    @Override
    public void setTabListener(TickerBuyingCallback listener) {
        callbacks.add(listener);
        requestIpoInfo();
    }

    @Override
    public void release() {
        // Clearing orderId makes isActive false until the following fetch, which may bring back an
        // orderId from the server; before the first listing loads this does nothing.
        if (ipoInfo == null) {
            return;
        }
        ipoInfo.orderId = "";
        notifyReady();
        requestIpoInfo();
    }

    @Override
    public void setTabTitle(String title) {
        if (ipoInfo == null){
            return;
        }
        // Stores the given title as the order id, so a non-empty title makes isActive true until a
        // later fetch replaces ipoInfo.
        ipoInfo.orderId = title;
        notifyReady();
        requestIpoInfo();
    }

    @Override
    public boolean hasData() {
        return true;
    }


    @Override
    public boolean isActive() {
        // True only for a loaded listing with a non-empty orderId; orderId "" gives false.
        return ipoInfo != null && !CollectionUtils.isEmpty(ipoInfo.orderId);
    }

    @Override
    public boolean isEnabled() {
        return ready;
    }

    @Override
    public View createTabView(Context context, Ticker ticker) {
        // Returns null while ipoInfo is still null, because createBuyingButton rejects a null
        // listing.
        return HkIpoBuyingHelper.createBuyingButton(context, ticker, ipoInfo);
    }

    @Override
    public View createToolbarView(Context context, Ticker ticker) {
        return new View(context);
    }

    @Override
    public void bindTab(Context context, Ticker ticker) {
        // 跳转IPO下单页面
        HkIpoBuyingHelper.preClickJumpIpoBuying(context, ticker);
    }

    /**
     * Drops pending posted notifications, then detaches the login listener.
     * TickerManager.removeTicker calls this just before dropping the entry.
     */
    @Override
    public void refreshTab() {
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }

        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if(loginService!=null){
            loginService.removeLoginListener(loginListener);
        }
    }

    @Override
    public void setTabVisible(boolean visible) {

    }

    @Override
    public void bindContext(Context context) {

    }

    @Override
    public Fragment createTabFragment(TickerBase ticker) {
        return null;
    }

    @Override
    public Fragment getTabFragment() {
        return null;
    }
}
