/*
 * Connects the JP account details screen to its account-details and risk models. Each model
 * reports to its own listener, which ignores callbacks from other models and does nothing when no
 * view is attached. load fetches only the account details; refresh also refreshes the risk model
 * for non-cash accounts. Both methods give the currency to the account model before its request
 * starts.
 */
package com.talvidor.library.broker.wbjp.account;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbjp.account.views.WbJPRiskDetailsModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBJPAccountDetailsPresenter extends BasePresenter<WBJPAccountDetailsPresenter.WBJPAccountDetailsView> {
    private AccountInfo account;
    /**
     * Becomes true on the first successful account result; after that, account failures show a
     * toast instead of replacing the screen with the error view.
     */
    private boolean loaded = false;
    private WBJPAccountDetailsModel accountModel;
    private WbJPRiskDetailsModel riskModel;

    public WBJPAccountDetailsPresenter(AccountInfo account) {
        this.account = account;
        accountModel = new WBJPAccountDetailsModel(account);
        accountModel.register(accountListener);
        riskModel = new WbJPRiskDetailsModel(account);
        riskModel.register(riskListener);
    }

    public void load(String currency) {
        // Set first because the model's request reads currency when it runs.
        accountModel.currency = currency;
        accountModel.load();
    }

    public void refresh(String currency) {
        accountModel.currency = currency;
        accountModel.refresh();
        if (!TradeHelper.isCashAccount(account)) {
            riskModel.refresh();
        }
    }

    private BaseModel.ModelListener accountListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean canLoadNextPage) {
            if (accountModel != model) {
                return;
            }
            WBJPAccountDetailsView view = getView();
            if (view == null) {
                return;
            }
            // finishRefresh runs on every account result, whether it succeeded or failed.
            view.finishRefresh();
            if (errorCode == 1) {
                loaded = true;
                view.hideLoading();
                view.setAccountDetails(accountModel.getAccountData());
            } else {
                if (!loaded) {
                    view.showError();
                } else {
                    ToastHelper.showToast(msg);
                }
            }
        }
    };

    private BaseModel.ModelListener riskListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean canLoadNextPage) {
            if (riskModel != model) {
                return;
            }
            WBJPAccountDetailsView view = getView();
            if (view == null) {
                return;
            }
            // Risk failures only show a toast and leave the loading and error state alone.
            if (errorCode == 1) {
                view.setRiskInfo(riskModel.getRiskDetails());
            } else {
                ToastHelper.showToast(msg);
            }
        }
    };


    public interface WBJPAccountDetailsView extends ActivityCallbacks {
        void finishRefresh();

        void setAccountDetails(AccountDetailsViewModel model);

        void setRiskInfo(MarginRiskInfo model);
    }
}
