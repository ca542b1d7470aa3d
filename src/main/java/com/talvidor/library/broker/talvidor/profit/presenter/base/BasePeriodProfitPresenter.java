/*
 * Loads profit-rate data for a chosen period through rateModel and shows it on the period profit
 * view; subclasses must assign rateModel. changePeriod stores the new period type in the model and
 * reloads from a reset index. onLoadFinish shows the data on success, and shows an error state
 * only on the first load or when the model has no data.
 */
package com.talvidor.library.broker.talvidor.profit.presenter.base;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.base.item.PeriodType;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseProfitRateModel;
import com.talvidor.library.broker.talvidor.profit.view.PeriodProfitView;

public class BasePeriodProfitPresenter extends BasePresenter<PeriodProfitView> implements BaseModel.ModelListener {
    protected BaseProfitRateModel rateModel ;

    public void changePeriod(PeriodType item) {
        // changePeriod does nothing while rateModel is null, but loadData has no such check.
        if(rateModel != null){
            rateModel.setPeriodType(item.getType());
            loadData(true);
        }
    }

    public void loadData(boolean resetIndex){
        rateModel.setResetIndex(resetIndex);
        rateModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if(model instanceof BaseProfitRateModel){
            if(getView() == null) return;

            BaseProfitRateModel mymodel = (BaseProfitRateModel) model;

            // code 1: the load succeeded
            if(code == 1){
                getView().showProfitData(mymodel.getData());
            }  else {
                // This checks rateModel's first-load flag, not mymodel's flag.
                if(rateModel.isFirstLoad() || mymodel.getData() == null ){
                    getView().showErrorState();
                }
            }
        }
    }
}
