package com.talvidor.ticker.detail.homepage.tickbytick.moneyflow;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.ticker.bean.TradeItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.ticker.common.model.MoneyFlowModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TickByTickFeeder;
import com.talvidor.ticker.event.TickerChangeState;

/**
 * Loads the ticker's capital flow into the quotes tab's money flow section each time the page is
 * active.
 */
public class MoneyFlowPresenter extends BaseTickerSubViewPresenter<MoneyFlowViewV2> implements BaseModel.ModelListener, TickByTickFeeder.TickListener {
    private MoneyFlowModel flowModel;

    public MoneyFlowPresenter(TickerKey tickerKey) {
        super(tickerKey);
        flowModel = new MoneyFlowModel(tickerKey.tickerId);
        flowModel.register(this);
    }

    @Override
    public void onActive() {
        super.onActive();
        flowModel.load();
    }

    /**
     * A new model for the new ticker replaces the old one and loads at once.
     */
    @Override
    public void onTickerData(TickerChangeState state) {
        flowModel.cancel();
        flowModel = new MoneyFlowModel(state.info.tickerId);
        flowModel.register(this);
        flowModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results of a model replaced by a ticker switch, and failures, leave the view as it is.
        if (model != flowModel || code != 1 || getView() == null) {
            return;
        }
        getView().setData(flowModel.getCapitalFlow());
    }

    /**
     * The tick-by-tick presenter has a new trade detail for the day: the flow is loaded again.
     */
    @Override
    public void onRadioDetail(TradeRadioDetail tradeRadioDetail) {
        if (getView() != null) {
            flowModel.load();
        }
    }

    /**
     * Single ticks wait for the next detail.
     */
    @Override
    public void onTick(TradeItem tradeItem) {
    }

    @Override
    public void onDetach() {
        flowModel.cancel();
    }
}
