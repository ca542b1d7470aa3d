/*
 * Loads trade-ratio statistics for the bound ticker through a TradeRatioModel and pushes each
 * successful result to its TradeAnalysisView. The model is created and registered as listener in
 * the constructor. Binding a view passes it the ticker key, starts a load with count "36", and
 * then gives the view this presenter.
 */
package com.talvidor.ticker.detail.homepage.totalview.alalysis;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.ticker.common.model.TradeRatioModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.TickerChangeState;

public class TradeAnalysisPresenter extends BaseTickerSubViewPresenter<TradeAnalysisView> implements BaseModel.ModelListener {
    private TradeRatioModel ratioModel;
    public TradeAnalysisPresenter(TickerData tickerData) {
        super(tickerData);
        ratioModel = new TradeRatioModel(tickerData.tickerKey.tickerId, "0");
        ratioModel.register(this);
    }
    @Override
    public void bindView(Object view) {
        super.bindView(view);
        TradeAnalysisView analysisView = (TradeAnalysisView) view;
        analysisView.setTickerKey(tickerKey);
        // The load starts before setPresenter, and it runs again on each bind.
        onActive();
        analysisView.setPresenter(this);
    }

    @Override
    public void onTickerData(TickerChangeState state) {

    }

    @Override
    public void onActive() {
        ratioModel.setCount("36");
        ratioModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String message, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Only code 1 is handled; any other code leaves the view unchanged.
        if(code != 1) {
            return;
        }
        TradeRatioModel ratioModel = (TradeRatioModel) model;
        if(getView() != null) {
            getView().setData(ratioModel.getTradeRadioDetail(), ratioModel.getListItems());
        }
    }

    /**
     * When no view is bound, the value is dropped and is not stored for later.
     */
    public void setPreClose(String preClose) {
        if(getView() != null) {
            getView().setPreClose(preClose);
        }
    }

}
