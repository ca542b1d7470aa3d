/*
 * Presenter that feeds a mini chart view from the ticker detail data streams and relays lifecycle
 * calls to it. It opts into both level data and real-time data, and passes chart settings, level
 * beans and real-time quotes straight to the view. Quotes pushed through onBeanEvent are held in
 * waitingNoti and applied as quote data at the next onRefresh. While isChartLocked() returns true,
 * each deal in such a quote also goes to setKlineData at once. Every view call is guarded by a
 * getView null check, so events with no bound view are dropped, apart from the held quote.
 */
package com.talvidor.ticker.detail.homepage.chart;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.ticker.chart.minichart.MiniContainerLayout;
import com.talvidor.ticker.common.viewmodel.IpoStatusViewModel;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.Date;

public class ChartContentPresenter extends BaseTickerSubViewPresenter<MiniContainerLayout> implements ChartEventListener {
    /**
     * Latest quote from onBeanEvent, kept until onRefresh applies it. Each push overwrites it,
     * null included, so only the newest quote survives and a null push cancels a pending one.
     */
    private TickerQuote waitingNoti;
    public ChartContentPresenter(TickerData tickerData) {
        super(tickerData);
    }

    @Override
    public void onTickerData(TickerChangeState event) {
        if (getView() != null) {
            getView().setChartSettings(event.info);
        }
    }

    @Override
    protected boolean needsLevelData() {
        return true;
    }

    @Override
    protected void onLevelData(DataLevelBean minuteInfo) {
        if (getView() != null) {
            getView().setDataLevel(minuteInfo);
        }
    }

    @Override
    protected void onRealTimeData(TickerRealtimeViewModel bidAsksViewModel) {
        // Both the view model and its tickerRealtime may be null; either case leaves the view's
        // quote unchanged.
        if (getView() != null && bidAsksViewModel != null) {
            if (bidAsksViewModel.tickerRealtime != null) {
                TickerQuote info = bidAsksViewModel.tickerRealtime;
                getView().setQuoteData(info);
            }
        }
    }

    @Override
    public boolean needsRealTimeData() {
        return true;
    }

    @Override
    public void onBeanEvent(TickerQuote quote) {
        super.onBeanEvent(quote);
        // Stored before the view check, so a quote that arrives while no view is bound is still
        // applied by a later onRefresh.
        waitingNoti = quote;
        if (getView() != null) {
            // Deals are forwarded one by one, in list order, only while the chart reports itself
            // locked; otherwise this push reaches the view later, as quote data in onRefresh.
            if (getView().isChartLocked()) {
                if (quote != null && quote.getDeal() != null) {
                    for (TickerDealItem deal : quote.getDeal()) {
                        getView().setKlineData(deal);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clearing after use keeps repeated refreshes from reapplying the same quote; a refresh
        // with no view bound leaves it pending.
        if (getView() != null && waitingNoti != null) {
            getView().setQuoteData(waitingNoti);
            waitingNoti = null;
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (getView() != null) {
            getView().onUserVisible();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getView() != null) {
            getView().onUserInvisible();
        }
    }

    @Override
    public void detachView() {
        // This order is the reverse of bindView: here the view is told first and then the base
        // class detaches.
        if (getView() != null) {
            getView().onDestroy();
        }
        super.detachView();
    }

    @Override
    public void bindView(Object view) {
        // The base class binds first, so getView can return the new view before onAttach is sent
        // to it.
        super.bindView(view);
        if (getView() != null) {
            getView().onAttach();
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    @Override
    public boolean canChangeChartType(int type, boolean isUserClick, boolean isFullScreen) {
        // Accepts every change, whatever the type, click origin or full-screen state.
        return true;
    }

    @Override
    public int getChartType() {
        return 0;
    }

    @Override
    public void onChartTypeChanged(int type) {
        // Every chart type change goes on to the view's notifyChartUpdate with the same type
        // value.
        if (getView() != null) {
            getView().notifyChartUpdate(type);
        }
    }

    @Override
    public void onIndexToggled(int indexType, boolean enable) {

    }

    @Override
    public void onIndexChanged(int indexType) {

    }

    @Override
    public void onDateSelected(Date date) {

    }

    @Override
    public void onScrollChanged(boolean scrollToLeft) {

    }

    @Override
    public void onChartTypeToggled(int type, boolean isSelected) {

    }

    public void onIpoStatusChanged(IpoStatusViewModel model) {

    }
}
