/*
 * Drives the CYQ component on the ticker detail page by owning a CYQLatestChartDataModel for the
 * current ticker and listening to it as a ModelListener. When the view is ready it is bound and
 * its head shown. Each activation loads the model, and onLoadFinish either hands the first chart
 * entry to the view or hides the view. A ticker change cancels the old model and registers a new
 * one for the new id. Detach cancels the model, destroy releases dataCache, and a refresh reloads
 * only after a chart has been shown.
 */
package com.talvidor.ticker.cyq.component;

import android.os.Handler;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartResData;
import com.talvidor.commonmodule.trade.calendar.TradeCalendarManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.cyq.data.CYQLatestChartDataModel;
import com.talvidor.ticker.cyq.data.CYQModelRegistry;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

public class CYQDetailComponentPresenter extends BaseTickerSubViewPresenter<CYQDetailComponentView> implements BaseModel.ModelListener {
    /**
     * Replaced on every ticker change; onLoadFinish only reacts to models of this type.
     */
    private CYQLatestChartDataModel chartModel;
    /**
     * First chart entry of a successful response; it stays null until one arrives, which keeps
     * refreshIfLoaded from reloading.
     */
    private CYQChartData latestChart = null;
    private TickerData ticker;
    protected Handler handler = new Handler();

    /**
     * Released all at once in onDestroy.
     */
    protected final CYQModelRegistry dataCache = new CYQModelRegistry();
    public CYQDetailComponentPresenter(TickerData tickerData) {
        super(tickerData);
        this.ticker = tickerData;
        // ticker.tickerKey must be non-null here, or construction throws a NullPointerException.
        chartModel = new CYQLatestChartDataModel(ticker.tickerKey.tickerId);
        chartModel.register(this);
    }

    @Override
    public void onViewReady() {
        CYQDetailComponentView cYQChartView = getView();
        cYQChartView.bindViews(ticker);
        cYQChartView.showHeadLayout();
    }

    @Override
    public void onActive() {
        if(chartModel==null) return;
        chartModel.load();
    }

    @Override
    protected void onDestroy(LifecycleOwner lifecycleOwner) {
        super.onDestroy(lifecycleOwner);
        Logger2.d("cyq_CYQDetailComponentPresenter","mCYQChartDataModelLifeManager.onDestroy()");
        dataCache.releaseAll();
    }

    @Override
    public void onTickerData(TickerChangeState changeState) {
        // tickerKey is the key that applyChartData and the new model read; the ticker field still
        // holds the TickerData given to the constructor. The replacement model is registered but
        // not loaded here, so data comes on the next onActive.
        tickerKey = changeState.info;
        if(chartModel!=null){
            chartModel.cancel();
            chartModel = new CYQLatestChartDataModel(this.tickerKey.tickerId);
            chartModel.register(this);
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (baseModel instanceof CYQLatestChartDataModel) {
            // Only code 1 leads to applying data; every other code hides the component.
            if (code == 1) {
                applyChartData();
            } else {
                hideChart();
            }
        }
    }

    protected void applyChartData() {
        CYQChartResData chartResData = chartModel.getResData();
        // A missing response, a null or empty list, or a null first item hides the component
        // before a CYQComponentItem is built.
        if(chartResData==null || chartResData.data==null || chartResData.data.isEmpty() || chartResData.data.get(0)==null){
            hideChart();
            return;
        }
        CYQComponentItem cyqChartHolder = new CYQComponentItem(108,this.tickerKey,chartResData);
        StringBuilder logs = new StringBuilder();
        if(cyqChartHolder.tickerKey==null){
            logs.append("data not null data.tickerKey == null");
        }
        Logger2.d("cyq_AnalysisCyqViewHolder",logs.toString());
        if(cyqChartHolder.cyqChartLatestData==null){
            Logger2.d("cyq_AnalysisCyqViewHolder","data.cyqChartLatestData == null");
            return;
        }
        // Records the response's time zone for this exchange in the trade calendar. Any exception
        // is printed and ignored so the chart can still be shown.
        try {
            TradeCalendarManager.getInstance().putTimeZone(cyqChartHolder.tickerKey.getExchangeCode(), cyqChartHolder.cyqChartLatestData.tz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<CYQChartData> dataList = cyqChartHolder.cyqChartLatestData.data;
        if(dataList==null){
            Logger2.d("cyq_AnalysisCyqViewHolder","data.cyqChartLatestData.data == null");
        }else{
            if(dataList.isEmpty()){
                Logger2.d("cyq_AnalysisCyqViewHolder","data.cyqChartLatestData.data isEmpty");
            }else{
                latestChart = dataList.get(0);
            }
            // A non-null list with an attached view reaches setData and returns. A null list or a
            // missing view falls through to hideChart.
            if(getView()!=null){
                getView().setData(latestChart);
                return;
            }
        }
        hideChart();
    }

    private void hideChart() {
        if(getView()!=null){
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        if (chartModel == null) return;
        chartModel.cancel();
    }

    // Refreshes only after a first chart has been shown.
    public void refreshIfLoaded() {
        if(chartModel==null || latestChart ==null ) return;
        chartModel.refresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshIfLoaded();
    }
}
