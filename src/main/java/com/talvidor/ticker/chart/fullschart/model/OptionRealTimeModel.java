/*
 * Loads an option's detail once and turns it into the quote snapshot and order-book helper used by
 * the real-time part of the full chart. setIds must be called first, since sendNetworkRequest
 * sends tickerId and derivativeIds as stored to getOptionInfoDetail. The reply arrives in
 * onDataLoadFinish. On code 1 it builds a TickerQuote from the first derivative, keeps that
 * derivative as the selection and wraps the snapshot in a TickerRealtimeViewModel. The UI is
 * notified for every result code, and the getters expose the state from the last successful load.
 */
package com.talvidor.ticker.chart.fullschart.model;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OptionRealTimeModel extends SinglePageModel {
    private String derivativeIds;
    private String tickerId;
    private String sourceTag;
    /**
     * Held weakly so the model does not keep the context alive; handleDetailResult falls back to
     * the application's current context once it is cleared.
     */
    private final WeakReference<Context> contextRef;
    private TickerQuote snapshot;//orderbook列表行情
    private TickerRealtimeViewModel detailHelper;
    private TickerOptionBean selectedDerivative;

    public OptionRealTimeModel(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void setIds(String tickerId, String derivativeIds, String sourceTag) {
        this.tickerId = tickerId;
        this.derivativeIds = derivativeIds;
        this.sourceTag = sourceTag;
    }

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        // The reply is cast without a check, so it must be a TickerOptionDetailInfoBean or null.
        handleDetailResult(code, message, (TickerOptionDetailInfoBean) data);
    }

    protected void handleDetailResult(int code, String msg, TickerOptionDetailInfoBean bean) {
        // Only code 1 replaces the snapshot and helper; on other codes the last successful values
        // stay and the UI is still told. With a null bean or an empty derivative list, the
        // snapshot becomes an empty TickerQuote while the selected derivative keeps its previous
        // value.
        if (code == 1) {
            snapshot = buildSnapshot(bean);
            if (bean != null && !CollectionUtils.isEmpty(bean.getDerivativeList())) {
                selectedDerivative = bean.getDerivativeList().get(0);
            }
            detailHelper = new TickerRealtimeViewModel(snapshot, contextRef.get() == null ? BaseApplication.instance.getCurrentContext() : contextRef.get(), sourceTag);
        }
        super.sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tickerId", tickerId);
        params.put("derivativeIds", derivativeIds);
        ((FastjsonQuoteGwInterface) mApiService).getOptionInfoDetail(params);
    }

    /**
     * Copies price, trade-status, time-zone, volume and bid/ask fields from the first derivative
     * only. It never returns null, so with no derivatives the caller still gets an empty quote.
     */
    private TickerQuote buildSnapshot(TickerOptionDetailInfoBean bean) {
        TickerQuote snapshot = new TickerQuote();
        if (bean != null && !CollectionUtils.isEmpty(bean.getDerivativeList())) {
            TickerOptionBean item = bean.getDerivativeList().get(0);
            snapshot.setTradeTime(item.getTradeTime());
            snapshot.setChange(item.getChange());
            snapshot.setChangeRatio(item.getChangeRatio());
            snapshot.setClose(item.getClose());
            snapshot.setHigh(item.getHigh());
            snapshot.setLow(item.getLow());
            snapshot.setOpen(item.getOpen());
            snapshot.setPreClose(item.getPreClose());
            snapshot.setStatus(item.getTradeStatus());
            snapshot.setTimeZone(item.getTimeZone());
            snapshot.setVolume(item.getVolume());
            // Bid/ask size is fixed at "1" for every option snapshot.
            snapshot.setBaSize("1");
            snapshot.setBidList(item.getBidList());
            snapshot.setAskList(item.getAskList());
        }
        return snapshot;
    }

    public TickerQuote getSnapshot() {
        return snapshot;
    }

    public TickerRealtimeViewModel getDetailHelper() {
        return detailHelper;
    }

    public TickerOptionBean getSelectedDerivative() {
        return selectedDerivative;
    }
}
