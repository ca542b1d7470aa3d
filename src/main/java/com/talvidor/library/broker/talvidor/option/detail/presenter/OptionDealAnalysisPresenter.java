/*
 * Connects one OptionDealStatisticsModel to a DealAnalysisView. The constructor creates the model
 * for a ticker and registers this presenter as its listener. The setters change the period or date
 * and then reload, and onLoadFinish hands the model's volume bean and list items to the view.
 * release undoes the registration made in the constructor.
 */
package com.talvidor.library.broker.talvidor.option.detail.presenter;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealVolumeBean;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.option.detail.model.OptionDealStatisticsModel;

import java.util.List;

public class OptionDealAnalysisPresenter extends BasePresenter<OptionDealAnalysisPresenter.DealAnalysisView> implements BaseModel.ModelListener {
    private final OptionDealStatisticsModel statisticsModel;

    public final String tickerId;

    public OptionDealAnalysisPresenter(String tickerId, int dataCount) {
        this.tickerId = tickerId;
        statisticsModel = new OptionDealStatisticsModel(tickerId, dataCount);
        statisticsModel.register(this);
    }

    @Override
    public void onLoadFinish(BaseModel model, int requestCode, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results with any request code other than 1 are dropped, so the view keeps whatever it
        // last showed.
        if (requestCode != 1) return;
        if (model instanceof OptionDealStatisticsModel) {
            OptionDealStatisticsModel dealModel = (OptionDealStatisticsModel) model;
            // The view may be detached when a load finishes. The result is then skipped, not
            // buffered.
            if (getView() != null) {
                getView().showData(dealModel.getVolumeBean(), dealModel.getDataList());
            }
        }
    }

    public void setPeriod(int period) {
        // The period also serves as the model's page size before the reload.
        statisticsModel.setPageSize(period);
        statisticsModel.load();
    }

    public void setDate(String date) {
        statisticsModel.setDate(date);
        statisticsModel.load();
    }

    public void loadData() {
        statisticsModel.load();
    }

    public void refreshData() {
        statisticsModel.refresh();
    }

    public void release() {
        if (statisticsModel != null) {
            statisticsModel.unRegister(this);
        }
    }

    public interface DealAnalysisView {
        void showData(OptionDealVolumeBean volumeBean, List<ListItem> listItems);
    }
}
