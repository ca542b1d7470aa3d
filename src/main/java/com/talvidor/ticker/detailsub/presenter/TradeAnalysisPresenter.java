package com.talvidor.ticker.detailsub.presenter;

import com.talvidor.commonmodule.ticker.model.TickerSimpleRealTimeModelV2;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.ticker.common.model.TradeRatioModel;
import com.talvidor.ticker.detail.view.RadioDetailCallback;

/**
 * Loads the trade analysis page of one ticker: its quote for the header and the trade ratio
 * statistics for the period type chosen (type "0" until a date is picked), over the last
 * RATIO_COUNT records unless an event asks for another count.
 */
public class TradeAnalysisPresenter extends BasePresenter<RadioDetailCallback> implements BaseModel.ModelListener {
    private static final String RATIO_COUNT = "36";

    private final String tickerId;
    private final TickerSimpleRealTimeModelV2 quoteModel;
    private TradeRatioModel ratioModel;
    private String count = RATIO_COUNT;

    /**
     * The statistics are keyed by the ticker id alone; the region is not sent.
     */
    public TradeAnalysisPresenter(String tickerId, String regionId) {
        this.tickerId = tickerId;
        quoteModel = new TickerSimpleRealTimeModelV2(tickerId);
        quoteModel.register(this);
        ratioModel = createRatioModel("0");
    }

    private TradeRatioModel createRatioModel(String type) {
        TradeRatioModel model = new TradeRatioModel(tickerId, type);
        model.setCount(count);
        model.register(this);
        return model;
    }

    /**
     * Reloads the quote and the statistics of the current period type.
     */
    public void refresh() {
        quoteModel.refresh();
        ratioModel.refresh();
    }

    /**
     * Reloads the statistics over the given number of records.
     */
    public void refreshWithKey(String key) {
        count = key;
        ratioModel.setCount(count);
        ratioModel.refresh();
    }

    /**
     * Switches to the period type of the picked date and loads it.
     */
    public void loadByType(String type) {
        ratioModel.unRegister(this);
        ratioModel = createRatioModel(type);
        ratioModel.load();
    }

    /**
     * The periodic reload while the page is visible: the statistics only, the quote comes by push.
     */
    public void poll() {
        ratioModel.refresh();
    }

    public void release() {
        quoteModel.unRegister(this);
        ratioModel.unRegister(this);
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        RadioDetailCallback view = getAttachedView();
        if (view == null) {
            return;
        }
        if (model == quoteModel) {
            if (code == 1) {
                view.onBeanLoaded(quoteModel.getRealtimeData());
            }
        } else if (model == ratioModel) {
            // A failed load still reaches the view, with nulls, so its refresh spinner stops.
            if (code == 1) {
                view.onRadioDetailLoaded(ratioModel.getTradeRadioDetail(), ratioModel.getListItems());
            } else {
                view.onRadioDetailLoaded(null, null);
            }
        }
    }
}
