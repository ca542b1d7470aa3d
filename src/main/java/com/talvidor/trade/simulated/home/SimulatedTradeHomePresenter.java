/*
 * Drives the simulated-trading home screen. It resolves a paper/account pair through
 * SimulatedTradeAccountManager, then builds a home model and a day profit-loss model for that
 * account. Their results, plus a deposit-guide query for the first active derivative account, are
 * routed to the attached view. applyAccount is the hub: the account query, the reset callback and
 * outside callers all pass through it, and it updates the ids before creating fresh models.
 * hasLoaded decides whether refreshOrLoad refreshes existing models or starts over, and view
 * updates are guarded by getView() checks so late results are dropped.
 */
package com.talvidor.trade.simulated.home;

import com.talvidor.commonmodule.trade.model.AccountHolder;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.common.home.view.state.active.overview.header.HeadProfitModel;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.account.WbSimulatedAssetsSummaryInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.trade.simulated.manager.AccountQueryCallback;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;

import java.util.List;

public class SimulatedTradeHomePresenter extends BasePresenter<SimulatedTradeHomePresenter.SimulatedTradeHomeView> implements BaseModel.ModelListener {

    /**
     * These stay null until applyAccount runs with a view attached, which is why refresh() checks
     * them.
     */
    private SimulatedTradeHomeModel homeModel;
    private SimulatedTradeHomeDayProfitLossModel dayProfitLossModel;
    private SimulatedTradeResetAccountModel resetAccountModel;

    /**
     * Used for account queries and resets. applyAccount overwrites them and clearAccount blanks
     * them.
     */
    private String paperId;
    private String accountId;
    /**
     * 标记presenter加载过，如果加载了就应该用refresh来刷新，否则应该用
     * 加载loadAccount去做初始化
     */
    private boolean hasLoaded;

    // 重置账户的结果回调
    private BaseModel.ModelListener resetListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int status, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
            if (getView() == null) return;
            // Status 1 is success. The account is looked up by the ids returned in the reset
            // response and applied again, which rebuilds both models. If the lookup gives null,
            // applyAccount returns early but onResetSuccess is still shown.
            if (status == 1) {
                SimulatedTradeAccount account = SimulatedTradeAccountManager.getInstance().findAccount(resetAccountModel.getResultPaperId(), resetAccountModel.getResultAccountId());
                applyAccount(account);
                getView().onResetSuccess();
            } else {
                getView().showError(errMsg);
            }
        }
    };

    public SimulatedTradeHomePresenter(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    public void loadAccount() {
        // Cleared at the start, so refreshOrLoad keeps choosing a full load until an account has
        // been applied with a view.
        hasLoaded = false;
        SimulatedTradeAccountManager.getInstance().queryAccount(paperId, accountId, new AccountQueryCallback() {
            @Override
            public void onLoading() {
                if (getView() == null) return;
                getView().showLoading();
            }

            @Override
            public void onAccountFound(SimulatedTradeAccount account) {
                // Set only when a view is attached, since applyAccount builds no models without one.
                hasLoaded = getView() != null;
                applyAccount(account);
            }

            @Override
            public void onAccountNotFound() {
                if (getView() == null) return;
                getView().showError();
            }

            @Override
            public void onError(String message) {
                if (getView() == null) return;
                getView().showError();
            }
        });
    }

    private void loadModels() {
        // Requires both models to exist. It is only reached from applyAccount, right after they
        // are created.
        homeModel.load();
        dayProfitLossModel.load();
        loadDepositGuide();
    }

    public void refresh() {
        if (homeModel != null) {
            homeModel.refresh();
        }

        if (dayProfitLossModel != null) {
            dayProfitLossModel.refresh();
        }
        loadDepositGuide();
    }

    public void resetAccount(String fund) {
        // The model is created and registered once. Later resets only update its parameters and
        // reload with the current ids.
        if (resetAccountModel == null) {
            resetAccountModel = new SimulatedTradeResetAccountModel();
            resetAccountModel.register(resetListener);
        }
        resetAccountModel.setPaperId(paperId);
        resetAccountModel.setAccountId(accountId);
        resetAccountModel.setInitialFund(fund);
        resetAccountModel.load();
    }

    public void refreshOrLoad() {
        if(hasLoaded) {
            refresh();
        } else {
            loadAccount();
        }
    }

    public void applyAccount(SimulatedTradeAccount account) {
        // A null account changes nothing, not even the ids.
        if(account == null) return;

        // applyAccount被直接调用，需要保证paperId,accountId也被更改
        this.paperId = String.valueOf(account.paperId);
        this.accountId = String.valueOf(account.id);
        // Without a view the ids are still updated, but no models are built. That is why
        // loadAccount sets hasLoaded only when a view is attached.
        if (getView() == null) return;
        getView().hideLoading();
        getView().showAccount(account);

        // 构建所有model
        homeModel = new SimulatedTradeHomeModel(String.valueOf(account.paperId), String.valueOf(account.id));
        homeModel.register(this);

        dayProfitLossModel = new SimulatedTradeHomeDayProfitLossModel(String.valueOf(account.paperId), String.valueOf(account.id));
        dayProfitLossModel.register(this);

        loadModels();
    }

    public void clearAccount() {
        // Blanking the ids and clearing the manager cache make the following loadAccount start a
        // fresh query.
        paperId = "";
        accountId = "";
        SimulatedTradeAccountManager.getInstance().clearCache();
        loadAccount();
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNext) {
        if (getView() == null) return;
        // Any finished model, successful or not, ends the loading state and shows the overview.
        getView().hideLoading();
        getView().showOverview();

        if (model instanceof SimulatedTradeHomeModel) {
            if (status == 1) {
                getView().showAssetsSummary(homeModel.getSummaryInfo(), homeModel.getOverviewInfo());
            } else {
                getView().showLoadError(errMsg);
            }
        } else if (model instanceof SimulatedTradeHomeDayProfitLossModel) {
            // The notice comes from the profit-loss model's data. The summary is shown again only
            // if the home model already has a summary, so the two results can arrive in either
            // order.
            if (status == 1) {
                getView().showNotice(((SimulatedTradeHomeDayProfitLossModel) model).getData());

                // 资产数据已加载时再展示一次
                if (homeModel.getSummaryInfo() != null) {
                    getView().showAssetsSummary(homeModel.getSummaryInfo(), homeModel.getOverviewInfo());
                }
            } else {
                getView().showLoadError(errMsg);
            }
        }
    }

    // ==========================
    // 查询存款指导
    // ==========================

    public void loadDepositGuide() {
        // Only the first active derivative account is queried. An empty list means no request is
        // made and the view is left unchanged.
        List<AccountInfo> infos = TradeAccountDataManager.getInstance().getActiveDerivativeAccounts();
        if (infos.isEmpty()) {
            return;
        }
        AccountInfo accountInfo = infos.get(0);
        UsTradeRequests.queryDepositTradeGuide(accountInfo.secAccountId, new ApiCallback<RecurringHint>() {
            @Override
            public void onSuccess(retrofit2.Call<RecurringHint> call, RecurringHint data) {
                if (getView() != null) {
                    getView().showOrdersSummary(accountInfo, data);
                }
            }

            // Failures leave the orders summary untouched.
            @Override
            public void onError(ErrorResponse errorResponse) {

            }
        });
    }

    public interface SimulatedTradeHomeView extends ActivityCallbacks {
        void showAccount(SimulatedTradeAccount account);

        void showOverview();

        void onResetSuccess();

        void showAssetsSummary(WbSimulatedAssetsSummaryInfo summaryInfo, HeadProfitModel headProfitModel);

        void showOrdersSummary(AccountInfo account, RecurringHint recurringHint);

        void showNotice(AccountHolder accountHolder);

        void showError(String errMsg);

        void showLoadError(String errMsg);
    }
}
