/*
 * Coordinates the two loads behind the account details screen: account details, and risk details
 * for non-cash accounts only, both keyed by the same currency. Each model reports through its own
 * listener, which checks the source model and the attached view before pushing data. The account
 * listener also ends pull-to-refresh. It tracks whether any load has succeeded, and so picks
 * between an error page and a toast when a load fails.
 */
package com.talvidor.library.broker.wbsg.account;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbsg.account.views.WbSGRiskDetailsModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * 用户详情数据
 */
public class WBSGAccountDetailsPresenter extends BasePresenter<WBSGAccountDetailsPresenter.DetailsView> {

    private WBSGAccountDetailsModel accountDetailsModel;
    private WbSGRiskDetailsModel riskDetailsModel;
    private AccountInfo accountInfo;

    /**
     * Becomes true on the first successful account load and is never reset, so any later failure
     * only shows a toast.
     */
    private boolean hasLoaded = false;

    public WBSGAccountDetailsPresenter(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        accountDetailsModel = new WBSGAccountDetailsModel(accountInfo);
        // Instance field initialisers run before this constructor body, so both listeners are
        // already non-null when registered.
        accountDetailsModel.register(accountDetailsListener);

        riskDetailsModel = new WbSGRiskDetailsModel(this.accountInfo);
        riskDetailsModel.register(riskDetailsListener);
    }

    public void loadData(String currency) {
        // Both models get the currency before loading because their requests read it; cash
        // accounts never load risk data.
        accountDetailsModel.currency = currency;
        riskDetailsModel.riskDetailsKey = currency;
        accountDetailsModel.load();
        if (!TradeHelper.isCashAccount(accountInfo)) {
            riskDetailsModel.load();
        }
    }

    public void refreshData(String currency) {
        accountDetailsModel.currency = currency;
        riskDetailsModel.riskDetailsKey = currency;
        // Same steps as loadData, but each model is refreshed instead of loaded.
        accountDetailsModel.refresh();
        if (!TradeHelper.isCashAccount(accountInfo)) {
            riskDetailsModel.refresh();
        }
    }

    /**
     * 处理账户的风险证券逻辑
     */
    private BaseModel.ModelListener riskDetailsListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Ignores callbacks from any other model, and results that arrive while no view is
            // attached.
            if (riskDetailsModel != baseModel) return;
            DetailsView view = getView();
            if (view == null) return;
            if (code == 1) {
                // A risk failure only shows a toast and never switches to the error page.
                view.showRiskDetails(riskDetailsModel.getRiskData());
            } else {
                ToastHelper.showToast(msg);
            }
        }
    };

    /**
     * 处理账户的详细视图
     */
    private BaseModel.ModelListener accountDetailsListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (accountDetailsModel != baseModel) return;
            DetailsView view = getView();
            if (view == null) return;
            // The refresh spinner is stopped for every result, success or failure.
            view.finishRefresh();

            if (code == 1) {
                hasLoaded = true;
                view.hideLoading();
                view.showAccountDetails(accountDetailsModel.getAccountDetails());
            } else {
                if (!hasLoaded) {   // 如果没有请求到过数据, 就显示错误信息
                    view.showError();
                } else {
                    ToastHelper.showToast(msg);
                }
            }
        }
    };


    /**
     * showAccountDetails receives account details, which may be null, and showRiskDetails receives
     * risk data. Either may be called first.
     */
    public interface DetailsView extends ActivityCallbacks {
        void finishRefresh();
        void showAccountDetails(AccountDetailsViewModel accountDetailsViewModel);
        void showRiskDetails(MarginRiskInfo riskInfo);
    }
}
