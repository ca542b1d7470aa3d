/*
 * Decides which trade layout the home view shows, from the account list and the account currently
 * shown, and rebuilds it when the account, its page type or the orientation changes. checkStatus
 * matches the remembered account by brokerId in the latest list and falls back to the first entry;
 * createLayout finishes the old layout, picks a class from the page type and broker checks, wires
 * the account-switch callback, and hands the layout to the view. Listeners added in the
 * constructor and removed in onDestroy react to token expiry, login success and account-list
 * changes. accountInfo, tradeLayout, orientation and tradeActive are shared by all these paths.
 */
package com.talvidor.library.broker.common.home;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.common.home.debug.DebugLog;
import com.talvidor.library.broker.common.home.layout.WbAUTradeLayout;
import com.talvidor.library.broker.common.home.layout.WbAllUnOpenView;
import com.talvidor.library.broker.common.home.layout.WbHKTradeLayout;
import com.talvidor.library.broker.common.home.layout.WbJPTradeLayout;
import com.talvidor.library.broker.common.home.layout.WbSGTradeLayout;
import com.talvidor.library.broker.common.home.layout.WbTradeLayout;
import com.talvidor.library.broker.common.home.layout.WbUnOpenView;
import com.talvidor.library.broker.common.home.layout.base.WbBaseTradeLayout;
import com.talvidor.library.broker.common.home.view.state.base.BaseState;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;

@ScopedTypeAnnotation(TradePage.AccountHome)
public class PadTradeHomeFragmentPresenter extends BasePresenter<PadTradeHomeFragmentPresenter.PadTradeHomeView> implements BaseModel.ModelListener {
    /**
     * The account shown; cleared when there are no accounts or none are tradable, and used by
     * checkStatus for brokerId matching.
     */
    private AccountInfo accountInfo;
    /**
     * Owned here; the same instance is handed to the view and is finished before it is replaced in
     * createLayout.
     */
    private WbBaseTradeLayout tradeLayout; // 当前布局
    private int orientation = Configuration.ORIENTATION_LANDSCAPE;
    /**
     * Set in createLayout: true for the "active" page type, false for "open_account"; it decides
     * whether token expiry asks the view for login, and it is passed as showPwd.
     */
    private boolean tradeActive = false;


    /**
     * Listeners are registered at construction, so events can arrive before a view is attached.
     * Each handler checks getView() for null before using it.
     */
    public PadTradeHomeFragmentPresenter(int orientation) {
        this.orientation = orientation;
        // 监听TOKEN到期
        TradeTokenStore.getInstance().addListener(tokenExpiredListener);
        // 监听登录
        TradeLoginManager.getInstance().addListener(loginListener);
        // 监听 TradeAccountDataManager
        TradeAccountDataManager.getInstance().addListener(accountListListener);
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {

    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * 刷新主页展示
     *
     * @param ori 2为横屏 1为竖屏
     */
    public void checkStatus(int ori) {
        // Returns before storing ori, so a call while no view is attached changes no state.
        if (getView() == null) {
            Logger2.debug("PadTradeHomeFragmentPresenter", "checkStatus, but pageView is null, ori:" + ori);
            return;
        }
        Logger2.debug("PadTradeHomeFragmentPresenter", "checkStatus, ori:" + ori);
        orientation = ori;
        ArrayList<AccountInfo> models = TradeAccountDataManager.getInstance().getAllAccounts(); // 获取数据
        // A null or empty list counts as zero.
        int count = CollectionUtils.isEmpty(models) ? 0 : models.size();
        Logger2.log("当前券商:" + (accountInfo == null ? "null" : accountInfo.toString()));
        // With no accounts, the spinner is shown and the account cleared, but no layout is shown
        // and the existing tradeLayout is left as it is.
        if (count <= 0) {
            // 没有账户
            if (getView() != null) getView().showLoading();
            accountInfo = null;
            return;
        } else {
            // 全都未开户
            if (CollectionUtils.isEmpty(TradeAccountDataManager.getInstance().getTradableAccounts())) {
                DebugLog.log("全都未开户");
                tradeLayout = new WbAllUnOpenView(getView().getContext(), null);
                tradeLayout.setOrientation(orientation);
                getView().showTradeLayout(tradeLayout, false);
                accountInfo = null;
                return;
            }
        }
        // 有数据,匹配更新过后的最新数据显示
        if (accountInfo != null) {
            for (int index = 0; index < count; index++) {
                AccountInfo model = models.get(index);
                if (model != null && accountInfo != null && accountInfo.brokerId == model.brokerId) {
                    // 同一券商状态变化时重建布局
                    if (!BaseState.getPageType(accountInfo).equals(BaseState.getPageType(model))) {
                        createLayout(models.get(index));
                    }
                    return;
                }
            }
        }
        // 通过以上代码得不到正确的index,根据默认顺序选择
        int defaultIndex = 0;
        DebugLog.log("defaultIndex: " + defaultIndex);
        createLayout(models.get(defaultIndex));
    }

    // 根据传递的数据，选择正确的状态布局
    public void setAccountInfo(AccountInfo accountInfo) {
        // createLayout stores the account again, but only after a layout is built.
        this.accountInfo = accountInfo;
        createLayout(accountInfo);
    }

    private void createLayout(AccountInfo accountInfo) {
        if (getView() == null) {
            return;
        }
        // The old layout is paused, finished and dropped before the state is checked, so any early
        // return below leaves no layout.
        if (tradeLayout != null) {
            tradeLayout.onPause();
            tradeLayout.onFinish();
            tradeLayout = null;
        }

        String state = BaseState.getPageType(accountInfo);
        // An empty page type or a null account is logged and shows the spinner instead of a
        // layout.
        if (TextUtils.isEmpty(state) || accountInfo == null) {
            Logger2.error("PadTradeHomeFragmentPresenter", "createStatus params error:" + (accountInfo == null ? "NULL"
                    : "brokerId:" + accountInfo.brokerId
                    + ", status:" + accountInfo.status
                    + ",gifStockStatus:" + accountInfo.giftStockStatus));
            getView().showLoading();
            return;
        }
        // The first matching broker check wins. An "active" account matching none of the five
        // returns with tradeActive already true, and a page type other than these two leaves
        // tradeLayout null, so the method returns at the null check.
        switch (state) {
            case "active": {
                tradeActive = true;
                if (TradeHelper.isArmsBroker(accountInfo)) {
                    tradeLayout = new WbTradeLayout(getView().getContext(), null);
                } else if (TradeHelper.isBroker9(accountInfo)) {
                    tradeLayout = new WbHKTradeLayout(getView().getContext(), null);
                } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
                    tradeLayout = new WbSGTradeLayout(getView().getContext(), null);
                } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
                    tradeLayout = new WbJPTradeLayout(getView().getContext(), null);
                } else if (TradeHelper.isAuBroker(accountInfo)) {
                    tradeLayout = new WbAUTradeLayout(getView().getContext(), null);
                } else {
                    return;
                }
            }
            break;
            case "open_account":
                tradeLayout = new WbUnOpenView(getView().getContext(), null);
                tradeActive = false;
                break;
        }
        DebugLog.log("此时createStatus:" + state);
        if (tradeLayout == null) {
            return;
        }
        // Orientation and account are set before the view receives the layout.
        tradeLayout.setOrientation(orientation);
        tradeLayout.setAccountInfo(accountInfo);
        // An account picked inside the layout becomes current, and the layout is rebuilt for it.
        tradeLayout.setOnChangeTradeHomeViewListener(new WbBaseTradeLayout.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(AccountInfo accountInfo) {
                PadTradeHomeFragmentPresenter.this.accountInfo = accountInfo;
                createLayout(PadTradeHomeFragmentPresenter.this.accountInfo);
            }
        });

        // Stored only once a layout exists.
        this.accountInfo = accountInfo;
        if (getView() != null) {
            getView().showTradeLayout(tradeLayout, tradeActive);
        }
    }

    /**
     * With no current account, the value is only stored for the next checkStatus.
     */
    public void setOrientation2(int orientation) {
        this.orientation = orientation;
        if (accountInfo != null) {
            createLayout(this.accountInfo);
        }
    }

    /**
     * showLoading, hideLoading and showError, also called on the view, come through
     * ActivityCallbacks.
     */
    public interface PadTradeHomeView extends ActivityCallbacks {

        void showTradeLayout(WbBaseTradeLayout layout, boolean showPwd);

        void onTokenExpired(TradeLockInfo tradeLockInfo);

        void onLoginSuccess(int login_type);

        Context getContext();
    }

    /**
     * Both calls do nothing when no layout exists.
     */
    public void resumeLayout() {
        if (tradeLayout != null) {
            tradeLayout.onResume();
        }
    }

    public void pauseLayout() {
        if (tradeLayout != null) {
            tradeLayout.onPause();
        }
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Removes the three listeners added in the constructor, so the singletons stop calling
        // into this presenter; the layout is detached from its presenter but not finished here.
        TradeTokenStore.getInstance().removeListener(tokenExpiredListener);
        TradeLoginManager.getInstance().removeListener(loginListener);
        TradeAccountDataManager.getInstance().removeListener(accountListListener);
        if (tradeLayout != null) {
            tradeLayout.detachPresenter();
        }
    }

    private TradeStatusListener tokenExpiredListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo) {
            DebugLog.log("主页token过期");
            if (getView() == null) {
                return;
            }
            // The view is asked to prompt for login only while an active layout is shown, but the
            // layout's loop is stopped in every case.
            if (tradeActive) {
                getView().onTokenExpired(tradeLockInfo);
            }
            if (tradeLayout != null) {
                tradeLayout.setLoop(false);
            }
        }
    };

    protected TradeLoginListener loginListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            // With no view attached, the layout's loop is not restarted.
            if (getView() != null) {
                getView().hideLoading();
                getView().onLoginSuccess(1);
                if (tradeLayout != null) {
                    tradeLayout.setLoop(true);
                }
            }

        }

        @Override
        public void onLoginCancel() {
            //do nothing
        }
    };

    private TradeStateListener accountListListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            DebugLog.log("!!! 交易账户列表发生变更，需要刷新状态 !!!");
            // Rechecks using the orientation stored by the last check or configuration change.
            checkStatus(orientation);
        }

        @Override
        public void onFeatureChanged2(String feature) {
            if (getView() != null) {
                getView().showError();
            }
        }
    };
}
