/*
 * Shows one ticker's trade-by-trade list. A TickerDealModelV2 loads the deal history and calls
 * back into onLoadFinish, which redraws the whole list in the attached TradeDetailView. Each
 * pushed quote adds its first deal to that list. Loading starts one second after a view attaches.
 */
package com.talvidor.ticker.detail.homepage.totalview.tradeinfodetail;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.model.TradeItem;
import com.talvidor.commonmodule.ticker.model.TickerDealModelV2;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.ArrayList;

public class TradeDetailPresenter extends BaseTickerSubViewPresenter<TradeDetailView> implements BaseModel.ModelListener {
    private TickerDealModelV2 tickerDealModel;

    public TradeDetailPresenter(TickerData tickerData) {
        super(tickerData);
        // The model is keyed by ticker id and by region id as a string. Registering here makes
        // this presenter the receiver of the model's onLoadFinish callbacks.
        tickerDealModel = new TickerDealModelV2(tickerKey.tickerId, String.valueOf(tickerKey.getRegionId()));
        tickerDealModel.register(this);
    }

    @Override
    public void attachView(TradeDetailView view) {
        super.attachView(view);
        view.setTickerKey(tickerKey);
        // The first load waits 1000 ms and is skipped if the view has been detached by then.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getAttachedView() != null)
                    onActive();
            }
        }, 1000L);
    }

    @Override
    public void onActive() {
        super.onActive();
        tickerDealModel.load();
    }

    @Override
    public void onSuspend() {
        super.onSuspend();
        if (getAttachedView() != null) {
            tickerDealModel.resetAndRefresh();
        }
    }

    @Override
    public void onBeanEvent(TickerQuote quote) {
        super.onBeanEvent(quote);
        // Only the first deal of a quote is used. A quote with a null or empty deal list is
        // ignored.
        TickerDealItem deal = quote.getDeal() == null || quote.getDeal().isEmpty() ? null : quote.getDeal().get(0);
        if (deal == null) {
            return;
        }
        // The numeric id is made a string to match tickerKey.tickerId, so a quote for id 913
        // matches only the key "913". The deal is stored in the model even with no view attached,
        // so later full redraws include it.
        if (("" + quote.getTickerId()).equals(tickerKey.tickerId)) {
            TradeItem item = tickerDealModel.convertAndStore(deal, quote.tradeStamp);
            if (getAttachedView() != null)
                getAttachedView().appendDeal(item);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (getAttachedView() != null) {
            getAttachedView().refreshList();
        }
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (getAttachedView() == null) {
            return;
        }
        Logger2.info("testbidasdk-", "setup loadfinish");
        // The result code and isEmpty are not checked here. The full stored list is redrawn, and
        // the model's trade-ex setting decides the highlight.
        ArrayList<TradeItem> tickerDeals = tickerDealModel.getTickerDeals();
        showTradeList(hasNextPage, tickerDealModel.isLoading(), tickerDeals, tickerDealModel.isShowTrdEx());
    }

    public void showTradeList(boolean firstFrame, boolean firstPaging, ArrayList<TradeItem> tradeItems, boolean forceHighLight) {
        Logger2.info("testbidasdk-", "setup loadfinish");
        getAttachedView().updateDeals(firstFrame, tradeItems, firstPaging, forceHighLight);
    }

    @Override
    public void onTickerData(TickerChangeState tickerChangeState) {
    }
}
