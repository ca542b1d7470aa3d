/*
 * Connects an account details screen to WBAUAccountDetailsModel. The constructor creates the model
 * and registers a listener, loadDetails and refreshDetails set the currency and start a fetch, and
 * the listener routes each result to the view. A failure before any success shows the full error
 * state, while later failures only raise a toast, so data already on screen stays visible.
 */
package com.talvidor.library.broker.wbau.account;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class WBAUAccountDetailsPresenter extends BasePresenter<WBAUAccountDetailsPresenter.AccountDetailsView> {
    private AccountInfo accountInfo;
    private WBAUAccountDetailsModel model;
    private boolean loaded = false;

    private BaseModel.ModelListener loadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model,
                                 int errorCode,
                                 String msg,
                                 boolean isEmpty,
                                 boolean isFirstPage,
                                 boolean hasNextPage) {
            // Ignores callbacks from any model other than the one this presenter owns.
            if (WBAUAccountDetailsPresenter.this.model != model) return;
            AccountDetailsView accountDetailsView = getView();
            // Results that arrive after the view has detached are dropped.
            if (accountDetailsView == null) return;
            // finishRefresh runs on every result, success or failure, before the outcome is
            // handled.
            accountDetailsView.finishRefresh();
            if (errorCode == 1) {
                // Once this is set, later failures show as a toast instead of replacing the
                // content with the error screen.
                loaded = true;
                accountDetailsView.hideLoading();
                accountDetailsView.showAccountDetails(WBAUAccountDetailsPresenter.this.model.getAccountDetails());
            } else {
                if(!loaded){
                    accountDetailsView.showError();
                }else{
                    ToastHelper.showToast(msg);
                }
            }
        }
    };

    public WBAUAccountDetailsPresenter(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        this.model = new WBAUAccountDetailsModel(accountInfo);
        this.model.register(loadListener);
    }

    public void loadDetails(String currencyCode){
        // The currency must be set on the model before load or refresh, because requestData reads
        // it when the request is built.
        model.currencyCode = currencyCode;
        model.load();
    }

    public void refreshDetails(String currencyCode){
        model.currencyCode = currencyCode;
        model.refresh();
    }

    public interface AccountDetailsView extends ActivityCallbacks {
        public void showAccountDetails(AccountDetailsViewModel data);
        public void finishRefresh();
    }
}
