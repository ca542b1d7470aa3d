/*
 * Trade tab controller for a ticker's IPO buying entry, tied to one broker account through
 * accountIndex. Adding a listener, deactivate, release and setTabTitle each call fetchIpoInfo,
 * which caches the IpoStockInfo and tells listeners whether the tab should show. The cached info
 * backs the views built by IpoBuyingHelper, the tap handling and the agreement check in
 * bindContext. A login listener clears the cache on login, and refreshTab drops pending posts,
 * unregisters that listener and clears the cache.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.trade.tickerapi.text.IpoStatusFormatter;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerBuyingCallback;
import com.talvidor.commonmodule.trade.tickerapi.text.TickerTradeTabController;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.IpoStockInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class IpoBuyingTicker implements TickerTradeTabController {
    /**
     * Used as the broker id in every account lookup and passed as the helper's type parameter.
     */
    protected final int accountIndex;
    protected String tickerId;
    /**
     * Cache of the last fetched info. It is null before any fetch, after a login and after
     * refreshTab.
     */
    protected IpoStockInfo ipoInfo;
    private final CallbackList<TickerBuyingCallback> notifier;
    private final Handler mainHandler;
    /**
     * Login clears the cache, so info fetched for a previous user is not reused. The other events
     * are ignored.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            ipoInfo = null;
        }

        @Override
        public void onRegister() {

        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Set by setTabVisible and sent as isOfferTab, which turns on the account status check in
     * fetchBuyingInfo.
     */
    private boolean offeringFlag = false;
    /**
     * Prevents overlapping requests. It is cleared in both callbacks, so calls made while a fetch
     * runs are dropped, not queued.
     */
    private boolean isFetching = false;
    /**
     * True after a buying state was sent and false after a failure. isEnabled returns it.
     */
    private boolean isNotifying = false;

    /**
     * Registers the login listener at construction, and it stays registered until refreshTab.
     */
    public IpoBuyingTicker(String tickerId, int accountIndex) {
        this.tickerId = tickerId;
        this.notifier = new CallbackList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());

        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
        this.accountIndex = accountIndex;
    }

    public void setIpoInfo(IpoStockInfo info) {
        this.ipoInfo = info;
    }

    public void updateIpoAccountStatus(boolean isOpen) {
        if (ipoInfo != null) {
            ipoInfo.updateOpenIpoAccountStatus(isOpen);
        }
    }

    /**
     * Results arrive through the callbacks. A success replaces the cache even when the tab ends up
     * hidden.
     */
    protected void fetchIpoInfo() {
        if (isFetching) return;

        isFetching = true;
        IpoBuyingHelper.fetchBuyingInfo(
                String.valueOf(tickerId),
                offeringFlag,
                TradeAccountDataManager.getInstance().getAccountByBrokerId(this.accountIndex),
                new IpoBuyingCallback() {
                    @Override
                    public void onSuccess(IpoStockInfo info) {
                        ipoInfo = info;
                        // Show when the IPO is orderable, or when orderStatus is set and orderId
                        // is present. Every other result hides the tab.
                        if (info.availableToOrder || (info.orderStatus && !TextUtils.isEmpty(info.orderId))) {
                            // Listeners receive whether IpoStatusFormatter judges the offering
                            // type not to be an IPO.
                            notifyBuyingState(IpoStatusFormatter.isNotIpo(info.offeringType));
                        } else {
                            notifyBuyingFailed();
                        }
                        isFetching = false;
                    }

                    @Override
                    public void onFailure() {
                        notifyBuyingFailed();
                        isFetching = false;
                    }
                });
    }

    /**
     * On the main thread each listener is called directly. From another thread each call is posted
     * to mainHandler, so listeners run on the main thread.
     */
    protected void notifyBuyingState(final boolean isNotIpo) {
        isNotifying = true;
        notifier.dispatch(new CallbackList.CallbackListener<TickerBuyingCallback>() {
            @Override
            public void onNotify(final TickerBuyingCallback callback) {
                if (Logger2.isMainThread()) {
                    if (callback != null) callback.onBuyingStateChanged(isNotIpo);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBuyingStateChanged(isNotIpo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the same threading as notifyBuyingState and tells each listener the tab is unavailable.
     */
    protected void notifyBuyingFailed() {
        isNotifying = false;
        notifier.dispatch(new CallbackList.CallbackListener<TickerBuyingCallback>() {
            @Override
            public void onNotify(final TickerBuyingCallback callback) {
                if (Logger2.isMainThread()) {
                    if (callback != null) callback.onBuyingUnavailable();
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBuyingUnavailable();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void activate() {
        // Marks the IPO documents read only when checkLoggedIn(false) passes and an account exists
        // for accountIndex.
        if (AccountUtils.checkLoggedIn(false) && TradeAccountDataManager.getInstance().getAccountByBrokerId(this.accountIndex) != null) {
            UsTradeRequests.markIpoDocumentRead(tickerId);
        }
    }

    @Override
    public void setTabVisible(boolean visible) {
        offeringFlag = visible;
    }

    @Override
    public void setTabListener(TickerBuyingCallback callback) {
        // The listener is added before the fetch, so it receives this fetch's result. If a fetch
        // is already running, that fetch's result also reaches it.
        notifier.add(callback);
        fetchIpoInfo();
    }

    @Override
    public void deactivate() {
        fetchIpoInfo();
    }

    @Override
    public void release() {
        // Without cached info nothing happens. Otherwise the order id is cleared, listeners get
        // offeringFlag as the buying state at once, and a fetch follows whose result may override
        // it.
        if (ipoInfo == null) return;

        ipoInfo.orderId = "";
        notifyBuyingState(offeringFlag);
        fetchIpoInfo();
    }

    @Override
    public void setTabTitle(String title) {
        if (ipoInfo == null) return;

        // Same flow as release, except the title is stored as the order id.
        ipoInfo.orderId = title;
        notifyBuyingState(offeringFlag);
        fetchIpoInfo();
    }

    @Override
    public boolean isActive() {
        // Reports whether the cached info has an order, and false when nothing is cached.
        return ipoInfo != null ? ipoInfo.orderStatus : false;
    }

    @Override
    public boolean isEnabled() {
        return isNotifying;
    }

    @Override
    public boolean hasData() {
        // True only when cached info reports an opened IPO account.
        return ipoInfo != null && ipoInfo.isOpenIpoAccount();
    }

    @Override
    public View createTabView(Context context, Ticker ticker) {
        return IpoBuyingHelper.createBuyingButton(context, ticker, ipoInfo, this.accountIndex);
    }

    @Override
    public View createToolbarView(Context context, Ticker ticker) {
        return IpoBuyingHelper.createSecondaryButton(context, ticker, ipoInfo, this.accountIndex);
    }

    @Override
    public void bindTab(Context context, Ticker ticker) {
        // With no cached info, handleBuyingClick fetches it before opening a page.
        IpoBuyingHelper.handleBuyingClick(context, ticker, ipoInfo, this.accountIndex);
    }

    @Override
    public void refreshTab() {
        // Drops posted listener calls that have not run yet.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.removeLoginListener(loginListener);
        }

        ipoInfo = null;
    }

    @Override
    public void bindContext(Context context) {
        if (context == null || ipoInfo == null) return;

        // Only an opened IPO account adds an agreement type: CLICK_IPO_ORDER for the ClickIPO
        // source and WB_IPO_ORDER for any other source. Otherwise the check runs with an empty
        // list.
        List<AgreementBizType> bizs = new ArrayList<>();
        if (ipoInfo.isOpenIpoAccount()) {
            if ("ClickIPO".equals(ipoInfo.source)) {
                bizs.add(AgreementBizType.CLICK_IPO_ORDER);
            } else {
                bizs.add(AgreementBizType.WB_IPO_ORDER);
            }
        }
        AgreementManager.getInstance().checkAgreement(context, this.accountIndex, bizs, null);
    }

    @Override
    public Fragment createTabFragment(TickerBase tickerBase) {
        // No fragment is provided, because this controller works through views only.
        return null;
    }

    @Override
    public Fragment getTabFragment() {
        return null;
    }
}
