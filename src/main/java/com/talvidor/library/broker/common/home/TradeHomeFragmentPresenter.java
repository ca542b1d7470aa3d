/*
 * Decides what the trade account home view shows from HomeAccountManager's cached account list,
 * the broker saved in TradeAccountSelectPrefs and the userSwitched flag. updateBrokerSelection
 * drops a current account that is no longer listed, then applies the saved broker when more than
 * one default account exists, or else the first listed account. attachView and detachView pair a
 * LoginService listener, and registerListeners and unregisterListeners pair the banner and
 * trade-login listeners. Banner data is requested on registration and after each trade login
 * success, and it reaches the view through onBannerDataChanged.
 */
package com.talvidor.library.broker.common.home;

import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.library.broker.common.order.converter.TradeAccountSelectPrefs;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.banner.BannerDataListener;
import com.talvidor.library.trade.mananger.banner.BannerDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

@ScopedTypeAnnotation(value = TradePage.AccountHome)
public class TradeHomeFragmentPresenter extends BasePresenter<TradeHomeFragmentPresenter.TradeHomeView>
        implements BannerDataListener {

    public interface TradeHomeView extends ActivityCallbacks {
        void setAccount(AccountInfo accountInfo);
        void showNoAccount();
        void showEmptyCache();
        void showBrokerList(List<AccountInfo> accounts, boolean selectCache);
        void showBackButton(boolean visible);
        void showAdSense(String pageKey, TradeAdSenseItem tradeAdSenseItem);
        AccountInfo getCurrentAccount();
    }

    /** 为 true 时跳过后续的自动选择账户 */
    protected boolean userSwitched = false;

    /**
     * Login, logout and register each clear userSwitched, so the next selection pass can
     * auto-select again, and each shows loading if a view is attached. Cancel leaves everything
     * unchanged.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            userSwitched = false;
            TradeHomeView view = getView();
            if (view != null) view.showLoading();
        }
        @Override
        public void onLogout() {
            userSwitched = false;
            TradeHomeView view = getView();
            if (view != null) view.showLoading();
        }
        @Override
        public void onRegister() {
            userSwitched = false;
            TradeHomeView view = getView();
            if (view != null) view.showLoading();
        }
        @Override
        public void onCancel() {

        }
    };

    @Override
    public void attachView(TradeHomeView view) {
        super.attachView(view);
        // If no LoginService is registered, no listener is added. detachView removes this same
        // instance, so the two calls must stay paired.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            loginService.removeLoginListener(loginListener);
        }
    }

    /**
     * Shows the back button before pushing the account. The broker list is refreshed only when
     * showTopLayout is true, and then always with selectCache false.
     */
    public void showAccount(AccountInfo accountInfo, boolean showTopLayout) {
        TradeHomeView view = getView();
        if (view == null) return;
        view.showBackButton(true);
        if (showTopLayout) {
            view.showBrokerList(HomeAccountManager.getAccountList(), false);
        }
        view.setAccount(accountInfo);
    }

    /**
     * Hides the back button, then runs a selection pass only when cached accounts exist. With
     * none, it shows the empty-cache state and selects nothing.
     */
    public void init() {
        TradeHomeView view = getView();
        if (view == null) return;
        view.showBackButton(false);

        if (!CollectionUtils.isEmpty(HomeAccountManager.getAccountList())) {
            Logger2.d("TradeHomeFragmentPresenter", "init cacheData");
            updateBrokerSelection();
        } else {
            view.showEmptyCache();
            Logger2.d("TradeHomeFragmentPresenter", "no cache, waiting server data");
        }
    }

    /**
     * 更新经纪商选择器
     */
    public void updateBrokerSelection() {
        TradeHomeView view = getView();
        if (view == null) return;

        ArrayList<AccountInfo> accountList = HomeAccountManager.getAccountList();
        // A null or empty list counts as zero brokers, which ends in showError.
        int brokerSize = CollectionUtils.isEmpty(accountList) ? 0 : accountList.size();
        Logger2.d("TradeHomeFragmentPresenter", "brokerSize:" + brokerSize);

        if (brokerSize <= 0) {
            view.showError();
            return;
        }

        // 当前账户已不在列表中时视为没有当前账户
        AccountInfo currentInfo = view.getCurrentAccount();
        if (currentInfo != null) {
            boolean hasUpdate = false;
            for (AccountInfo accountInfo : accountList) {
                // This match uses secAccountId, whereas every later comparison uses brokerId.
                if (accountInfo != null && currentInfo.secAccountId == accountInfo.secAccountId) {
                    hasUpdate = true;
                    break;
                }
            }
            if (!hasUpdate) {
                currentInfo = null;
            }
        }

        // With more than one default account, the list is shown with selectCache true and the
        // saved broker id decides. An id of 0, or one with no cached account, shows no account
        // unless the user switched and a current account survives. This branch always returns, so
        // the code below runs only with at most one default account.
        if (HomeAccountManager.getDefaultAccounts().size() > 1) {
            view.showBrokerList(accountList, true);
            int brokerId = TradeAccountSelectPrefs.getAccountSelectShow();
            if (brokerId == 0) {
                if (userSwitched && currentInfo != null) return;
                view.showNoAccount();
            } else {
                AccountInfo cacheInfo = HomeAccountManager.getAccountByBrokerId(brokerId);
                if (cacheInfo != null) {
                    // Skips setAccount when a current account exists and the user has switched,
                    // or when the cached broker is already the one shown.
                    if (currentInfo != null && (userSwitched || currentInfo.brokerId == cacheInfo.brokerId)) return;
                    view.setAccount(cacheInfo);
                } else {
                    if (userSwitched && currentInfo != null) return;
                    view.showNoAccount();
                }
            }
            return;
        }

        // In this path the list is shown with selectCache false and userSwitched is not consulted.
        view.showBrokerList(accountList, false);

        // selectIndex ends as -1 if any entry shares the current account's brokerId, and as 0
        // otherwise. Example: current broker 7 with brokers [3, 7] gives 0 at i=0, then -1 at i=1,
        // so nothing is pushed. Brokers [3, 5] keep 0, so account 3 is shown.
        int selectIndex = -1;
        for (int i = 0; i < brokerSize; i++) {
            AccountInfo accountInfo = accountList.get(i);
            if (accountInfo != null && currentInfo != null && accountInfo.brokerId == currentInfo.brokerId) {
                selectIndex = -1;
                break;
            } else if (selectIndex < 0 && i == 0) {
                selectIndex = 0;
            }
        }

        AccountInfo selectAccountInfo = selectIndex < 0 ? null : accountList.get(selectIndex);
        if (selectAccountInfo != null && (currentInfo == null || currentInfo.brokerId != selectAccountInfo.brokerId)) {
            view.setAccount(accountList.get(selectIndex));
        }
    }

    /**
     * Calls checkTradeWarning at once, so banner data is requested at registration and not only
     * after a later trade login.
     */
    public void registerListeners() {
        BannerDataManager.getInstance().addListener(this);
        TradeLoginManager.getInstance().addListener(tradeListener);
        checkTradeWarning();
    }

    public void unregisterListeners() {
        BannerDataManager.getInstance().removeListener(this);
        TradeLoginManager.getInstance().removeListener(tradeListener);
    }

    /**
     * No request is made without default accounts, or when both the trade AB flag and the mask
     * switch are on. Otherwise banner data is fetched for page key 2400.
     */
    private void checkTradeWarning() {
        if (HomeAccountManager.getDefaultAccounts().isEmpty()) return;
        if (TradeHelper.isTradeAbEnabled() && com.talvidor.library.base.AccountMaskSwitch.isEnabled()) return;
        BannerDataManager.getInstance().fetchBannerData("2400");
    }

    /**
     * After this call, selection passes leave a still-listed current account in place until a
     * login, logout or register event clears the flag.
     */
    public void markUserSwitched() {
        userSwitched = true;
    }

    /**
     * Re-runs the banner check after each trade login success. Cancel does nothing.
     */
    private final TradeLoginListener tradeListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            checkTradeWarning();
        }

        @Override
        public void onLoginCancel() {
        }
    };

    /**
     * The data argument is not read. The manager supplies its first item needing display for this
     * type, and that item is shown, with the type as page key, only if it reports isNeedShow.
     */
    @Override
    public void onBannerDataChanged(String type, ArrayList<TradeAdSenseItem> data) {
        TradeHomeView view = getView();
        if (view == null) return;
        TradeAdSenseItem adSenseItem = BannerDataManager.getInstance().getFirstNeedShowItem(type);
        if (adSenseItem != null && adSenseItem.isNeedShow()) {
            view.showAdSense(type, adSenseItem);
        }
    }
}
