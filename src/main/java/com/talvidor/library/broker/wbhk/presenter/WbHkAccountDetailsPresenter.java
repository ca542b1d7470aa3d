/*
 * Loads account details and margin risk details for one account and pushes them to a details view.
 * Each model has its own listener, and each listener first checks that the callback came from its
 * own model. load and refresh set the risk model's riskKey to the currency. They then always act
 * on the account model, and act on the risk model only for non-cash accounts. The loaded flag
 * splits the account listener's failure path: after one success, later failures show a toast
 * instead of the error view.
 */
package com.talvidor.library.broker.wbhk.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.model.WbHkAccountDetailsModel;
import com.talvidor.library.broker.wbhk.model.WbHkRiskDetailsModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WbHkAccountDetailsPresenter extends BasePresenter<WbHkAccountDetailsPresenter.WbHkAccountDetailsView> {
    private AccountInfo account;

    /**
     * Set on the first successful account result and never reset.
     */
    private boolean loaded = false;
    private WbHkAccountDetailsModel accountModel;
    private WbHkRiskDetailsModel riskModel;

    public WbHkAccountDetailsPresenter(AccountInfo account) {
        // A null account falls back to whatever the account manager returns for broker id 9, and
        // that result is what both models receive.
        if (account == null) {
            account = TradeAccountDataManager.getInstance().getAccountByBrokerId(9);
        }
        this.account = account;
        accountModel = new WbHkAccountDetailsModel(account);
        accountModel.register(accountListener);
        riskModel = new WbHkRiskDetailsModel(this.account);
        riskModel.register(riskListener);
    }

    public void load(String currency) {
        accountModel.load();
        // riskKey is set before the risk request so it uses the current currency; it is set even
        // for cash accounts, whose risk model is never loaded.
        riskModel.riskKey = currency;
        if (!TradeHelper.isCashAccount(account)) {
            riskModel.load();
        }
    }

    public void refresh(String currency) {
        accountModel.refresh();
        riskModel.riskKey = currency;
        if (!TradeHelper.isCashAccount(account)) {
            riskModel.refresh();
        }
    }

    private final BaseModel.ModelListener accountListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage,
                                 boolean canLoadNextPage) {
            if (accountModel != model) {
                return;
            }
            WbHkAccountDetailsView view = getView();
            if (view == null) {
                return;
            }
            // finishRefresh runs on every account result, whether it succeeded or failed.
            view.finishRefresh();
            if (errorCode == 1) {
                loaded = true;
                view.hideLoading();
                view.setAccountDetails(accountModel.getAccountDetails());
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
            WbHkAccountDetailsView view = getView();
            if (view == null) {
                return;
            }
            // Risk failures only show a toast; they never touch the loading or error state, which
            // is driven by account results alone.
            if (errorCode == 1) {
                view.setRiskInfo(riskModel.getRiskDetails());
            } else {
                ToastHelper.showToast(msg);
            }
        }
    };


    public interface WbHkAccountDetailsView extends ActivityCallbacks {
        void finishRefresh();

        void setAccountDetails(AccountDetailsViewModel model);

        void setRiskInfo(MarginRiskInfo model);
    }
}
