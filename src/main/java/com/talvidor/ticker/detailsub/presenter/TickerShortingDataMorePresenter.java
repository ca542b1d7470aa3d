package com.talvidor.ticker.detailsub.presenter;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerShortInterestData;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.ticker.detail.tab.stock.toolkits.model.ShortDataModel;
import com.talvidor.ticker.detailsub.activity.overview.view.TickerShortingDataLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a ticker's short-interest records (through the ticker page's ShortDataModel) for the
 * short-interest page: the records go to the page's table and to its two bar charts.
 */
public class TickerShortingDataMorePresenter extends BasePresenter<TickerShortingDataMorePresenter.TickerShortingDataView> implements BaseModel.ModelListener {

    public interface TickerShortingDataView {
        TickerShortingDataLayout getShortingDataLayout();

        void showShortInterestData(List<TickerShortInterestData> data);
    }

    private final ShortDataModel model;

    public TickerShortingDataMorePresenter(String tickerId) {
        model = new ShortDataModel(tickerId);
        model.register(this);
    }

    public void loadData() {
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean firstPage, boolean hasMore) {
        TickerShortingDataView view = getAttachedView();
        if (view == null) {
            return;
        }
        // The model's rows hold the records after its chart and spacer rows, in the order received.
        List<TickerShortInterestData> records = new ArrayList<>();
        for (ListItem item : model.getViewModels()) {
            if (item instanceof TickerShortInterestData) {
                records.add((TickerShortInterestData) item);
            }
        }
        if (view.getShortingDataLayout() != null) {
            view.getShortingDataLayout().setData(records);
        }
        view.showShortInterestData(records);
    }
}
