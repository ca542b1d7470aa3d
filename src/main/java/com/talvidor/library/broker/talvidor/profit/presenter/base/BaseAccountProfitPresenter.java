/*
 * Loads and shows an account's profit summary. A subclass supplies the summary model, and
 * bindModel creates it and registers this presenter as its listener; bindModel must run before
 * loadData, which uses that model. setAccount and loadData pass the stored account id and type to
 * the model before each load. The result comes back through onLoadFinish, which updates the view.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseProfitSummaryModel;
import com.talvidor.library.broker.talvidor.profit.view.AccountProfitView;

public abstract class BaseAccountProfitPresenter extends BasePresenter<AccountProfitView>
        implements BaseModel.ModelListener {
    private String accountId;
    private String accountType;
    /**
     * Stays null until bindModel runs.
     */
    private BaseProfitSummaryModel summaryModel;

    public void bindModel(){
        summaryModel = createSummaryModel();
        summaryModel.register(this);
    }

    public void setAccount(String accountId , String accountType,boolean load){
        this.accountId = accountId;
        this.accountType = accountType;
        if(load){
            loadData(true);
        }
    }

    public void loadData(boolean resetIndex){
        // The reset flag and the account are set on the model before load is called, so that load
        // uses them.
        summaryModel.setResetIndex(resetIndex);
        summaryModel.setAccount(accountId, accountType);
        summaryModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The view may have detached before the load finished; nothing is shown in that case.
        if(getView() == null) return;

        if(model instanceof BaseProfitSummaryModel) {
            getView().finishRefresh();

            BaseProfitSummaryModel mymodel = (BaseProfitSummaryModel) model;
            // code 1: the load succeeded
            if (code == 1) {
                getView().hideLoading();
                // A successful load with no data counts as an error.
                if (mymodel.getData() != null) {
                    getView().showSummary(mymodel.getData());
                } else {
                    getView().showError();
                }
            } else {
                // A failure shows the error only on the first load or when the model has no data,
                // so a failed reload leaves the summary already shown on screen.
                if (mymodel.isFirstLoad() || mymodel.getData() == null) {
                    getView().showError();
                }
            }
        }
    }

    public abstract BaseProfitSummaryModel createSummaryModel();
}
