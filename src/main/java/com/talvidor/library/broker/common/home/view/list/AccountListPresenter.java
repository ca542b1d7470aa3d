/*
 * Polls the trade account list and publishes it to the view through accountListLiveData.
 * startRefresh starts or resumes a LooperManager whose tick builds a region-specific model on
 * first use and asks it to refresh. The model's success or error callback ends the round by
 * finishing the view's pull-to-refresh and calling finishTask. Pushes of the subscribed types ask
 * the looper to refresh at once, and token expiry or login success is forwarded to the attached
 * view. stopRefresh undoes each registration startRefresh makes, while the login listener follows
 * attachView and detachView.
 */
package com.talvidor.library.broker.common.home.view.list;

import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.model.ObservableData;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.base.push.TradeSubscriptionManager;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class AccountListPresenter extends BasePresenter<AccountListView> {

    /**
     * Set on each successful load; AccountListView observes it to fill its adapter.
     */
    public ObservableData<List<AccountListItemViewModelV2>> accountListLiveData = new ObservableData<>();

    private BaseAccountListModel<?> model;
    private LooperManager refresher;
    private final LooperManager.RefreshTimerListener modelCallback = new LooperManager.RefreshTimerListener() {
        @Override
        public void onRefresh() {
            // Ticks that fire without an attached view do nothing and create no model.
            if (!isViewAttached()) return;
            // The model is built once, on the first tick, by region: JP first, then AU, then the
            // default list model. Its callbacks point back into this listener.
            if (model == null) {
                Function1<List<AccountListItemViewModelV2>, Unit> onSuccess = this::onAccountsReceived;
                Function2<Integer, String, Unit> onError = this::onAccountsError;
                if (BaseApplication.instance.isJpRegion()) {
                    model = new JPAccountListModel(onSuccess, onError);
                } else if (BaseApplication.instance.isAuRegion()) {
                    model = new AUAccountListModel(onSuccess, onError);
                } else {
                    model = new AccountListModel(onSuccess, onError);
                }
            }
            model.refresh();
        }

        private Unit onAccountsReceived(List<AccountListItemViewModelV2> t) {
            accountListLiveData.setValue(t);
            onAccountsLoaded();
            return null;
        }

        private Unit onAccountsError(Integer errCode, String message) {
            // Errors are toasted only before the first completed load, or after pauseRefresh
            // resets the flag, so repeated polling failures stay silent.
            if (firstLoad) {
                ToastHelper.showToast(message);
            }
            onAccountsLoaded();
            return null;
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Cancels the model's pending work when the looper stops; before the first tick there
            // is no model to cancel.
            if (model != null) {
                model.cancel();
            }
        }
    };

    /**
     * True until a round completes with a view attached; pauseRefresh sets it back to true.
     */
    private boolean firstLoad = true;

    /**
     * Used for pull-to-refresh: asks for an immediate round and re-arms the error toast for it.
     * With no looper created yet only the flag changes.
     */
    public void pauseRefresh() {
        if (refresher != null) {
            refresher.refreshNow();
        }
        firstLoad = true;
    }

    @Override
    public void attachView(AccountListView v) {
        super.attachView(v);
        // Login events reach the view as long as it is attached, independent of polling.
        TradeLoginManager.getInstance().addListener(tradeEventListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        TradeLoginManager.getInstance().removeListener(tradeEventListener);
    }

    public void startRefresh() {
        // Token expiry is watched only while polling runs.
        TradeTokenStore.getInstance().addListener(tradeNetworkListener);
        if (refresher == null) {
            // The first start creates the looper at the push refresh frequency; later starts
            // resume the same instance, so the model built on its first tick is reused.
            refresher = new LooperManager(modelCallback, TradeHelper.getPushRefreshFreqMillis());
            refresher.start();
        } else {
            refresher.resume();
        }

        // Each of these push types triggers an immediate round through accountChangeListener.
        TradeSubscriptionManager.getInstance().subscribe(9, accountChangeListener);

        TradeSubscriptionManager.getInstance().subscribe(8, accountChangeListener);

        TradeSubscriptionManager.getInstance().subscribe(6, accountChangeListener);

        TradeSubscriptionManager.getInstance().subscribe(12, accountChangeListener);
        TradeSubscriptionManager.getInstance().subscribe(13, accountChangeListener);
    }

    public void stopRefresh() {
        // Safe to call repeatedly: the view calls it from onInvisible, onLoginRequired and
        // detachPresenter. Each subscribe in startRefresh has its matching unsubscribe below.
        TradeTokenStore.getInstance().removeListener(tradeNetworkListener);
        if (refresher != null) {
            refresher.pause();
        }

        // unregister listener
        TradeSubscriptionManager.getInstance().unsubscribe(9, accountChangeListener);
        TradeSubscriptionManager.getInstance().unsubscribe(8, accountChangeListener);
        TradeSubscriptionManager.getInstance().unsubscribe(6, accountChangeListener);

        TradeSubscriptionManager.getInstance().unsubscribe(12, accountChangeListener);
        TradeSubscriptionManager.getInstance().unsubscribe(13, accountChangeListener);
    }

    private final PushListener accountChangeListener = new PushListener() {
        @Override
        public void onOrderPush(AccountStateEvent data) {
            // Order and position pushes both skip the poll interval; before startRefresh has
            // created the looper they are ignored.
            if (refresher != null) {
                refresher.refreshNow();
            }
        }

        @Override
        public void onPositionPush(PositionInfo position) {
            if (refresher != null) {
                refresher.refreshNow();
            }
        }
    };

    private void onAccountsLoaded() {
        // Without an attached view, firstLoad stays true and finishTask() is not called for
        // this round.
        if (getView() != null) {
            // The pull-to-refresh spinner stops whether the round succeeded or failed.
            getView().finishRefreshing();
            firstLoad = false;
            modelCallback.finishTask();
        }
    }

    private final TradeLoginListener tradeEventListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            // getView() is the AccountListView, which implements LoginListener; after detach it is
            // null and the event is dropped.
            LoginListener listener = getView();
            if (listener != null) {
                listener.onLoginSuccess();
            }
        }

        @Override
        public void onLoginCancel() {
        }
    };

    private final TradeStatusListener tradeNetworkListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo info) {
            // The view switches to its password login screen with this lock info.
            LoginListener listener = getView();
            if (listener != null) {
                listener.onLoginRequired(info);
            }
        }
    };

    public interface LoginListener {
        void onLoginRequired(TradeLockInfo info);

        void onLoginSuccess();
    }
}
