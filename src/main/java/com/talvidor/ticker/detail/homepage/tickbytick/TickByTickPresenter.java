package com.talvidor.ticker.detail.homepage.tickbytick;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.ticker.bean.TradeItem;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.common.model.TradeRatioModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TickByTickFeeder;
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TradeInfoRatioInfoPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐笔: drives the tick-by-tick area. The deal list follows the ticker's pushed quotes; the day's
 * trade ratio detail is loaded while the page is active. Each tick and each new detail is handed
 * to the listeners (money flow, trade ratio) in the order they were added.
 */
public class TickByTickPresenter extends BaseTickerSubViewPresenter<TickByTickView> implements BaseModel.ModelListener {
    private final List<TickByTickFeeder.TickListener> listeners = new ArrayList<>();
    private TradeRatioModel ratioModel;

    public TickByTickPresenter(TickerData tickerData) {
        super(tickerData);
        ratioModel = new TradeRatioModel(tickerKey.tickerId, "0");
        ratioModel.register(this);
    }

    /**
     * A listener is added once; adding it again changes nothing.
     */
    public void addListener(TickByTickFeeder.TickListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The trade ratio presenter of the same page: it hears each tick and detail like any listener.
     */
    public void bindTradeInfoPresenter(TradeInfoRatioInfoPresenter presenter) {
        addListener(presenter);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        getView().setTickerKey(tickerKey);
    }

    @Override
    public void onActive() {
        super.onActive();
        ratioModel.load();
    }

    /**
     * Quotes are forwarded here by the main presenter.
     */
    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    @Override
    public void onBeanEvent(TickerQuote quote) {
        super.onBeanEvent(quote);
        // Only deals of this page's ticker; the quote's id is compared as text.
        if (quote == null || quote.getDeal() == null || !("" + quote.getTickerId()).equals(tickerKey.tickerId)) {
            return;
        }
        if (getView() != null) {
            getView().onDealPush(quote);
            getView().setContentVisible(true);
        }
        for (TickerDealItem deal : quote.getDeal()) {
            TradeItem item = toTradeItem(deal);
            for (TickByTickFeeder.TickListener listener : listeners) {
                listener.onTick(item);
            }
        }
    }

    /**
     * A ticker switch starts over: a new ratio model for the new ticker, loaded at once, and the
     * deal list for the new ticker.
     */
    @Override
    public void onTickerData(TickerChangeState state) {
        clearData();
        ratioModel = new TradeRatioModel(tickerKey.tickerId, "0");
        ratioModel.register(this);
        ratioModel.load();
        if (getView() != null) {
            getView().setTickerKey(tickerKey);
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results of a model replaced by a ticker switch, and failures, change nothing.
        if (model != ratioModel || code != 1) {
            return;
        }
        TradeRadioDetail detail = ratioModel.getTradeRadioDetail();
        if (detail == null) {
            return;
        }
        if (getView() != null) {
            getView().setContentVisible(true);
        }
        for (TickByTickFeeder.TickListener listener : listeners) {
            listener.onRadioDetail(detail);
        }
    }

    /**
     * Stops the ratio model: no more results reach the listeners.
     */
    public void clearData() {
        ratioModel.cancel();
        ratioModel.unRegister(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        listeners.clear();
    }

    /**
     * A deal as a row: its time as sent, price and volume formatted, coloured by side (B up,
     * S down).
     */
    private static TradeItem toTradeItem(TickerDealItem deal) {
        TradeItem item = new TradeItem();
        item.date = deal.tradeTime;
        item.hmsDate = deal.tradeTime;
        item.price = NumberUtils.formatPrice((Object) deal.price);
        item.volume = NumberUtils.formatVolume(deal.volume, "--", 1);
        if ("B".equals(deal.trdBs)) {
            item.colorChangeValue = 1;
        } else if ("S".equals(deal.trdBs)) {
            item.colorChangeValue = -1;
        }
        item.volumeColorValue = item.colorChangeValue;
        return item;
    }
}
