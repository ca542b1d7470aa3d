/*
 * Connects the chart-detail activity's CYQ panel to CyqDataManager. On attach it takes the panel
 * from the activity and registers itself as the panel's detail listener, as a chart overlay and as
 * the visible-range listener on the panel's root. Each change to the visible range maps chart
 * indices to dates, prefetches long ranges and loads data for the range's end date. Results are
 * posted to a main-thread handler and applied only when they belong to the newest request. Period
 * changes show or hide the panel, and detachView drops the panel, pending posts and the model
 * cache. Option tickers skip nearly all of this.
 */
package com.talvidor.ticker.chart.fullschart.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.chart.UsMainChart;
import com.talvidor.financechats.uschart.listener.ChartMarkerProvider;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.listener.ChartRangeListeners;
import com.talvidor.financechats.uschart.painting.PaintingTouchListener;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.chart.fullschart.UsChartDetailActivity;
import com.talvidor.ticker.chart.fullschart.mvpview.CyqView;
import com.talvidor.ticker.cyq.CyqDataManager;
import com.talvidor.ticker.cyq.data.CYQChartDataModel;
import com.talvidor.ticker.cyq.data.CYQDataRepository;
import com.talvidor.ticker.cyq.data.CYQModelRegistry;

import java.util.Date;

public class ChartDetailCyqPresenter extends BasePresenter<UsChartDetailActivity> implements ChartRangeListeners.VisibleRangeListener, ChartOverlay,
        CyqView.DetailListener {
    protected String timeZoneId;
    protected TickerData tickerInfo;
    protected Date startDate;
    protected Date endDate;
    protected CyqView view;
    /**
     * The no-arg Handler binds to the looper of the constructing thread, so posted results run
     * there; the presenter must be built on a looper thread such as the main thread.
     */
    protected final MainHandler handler = new MainHandler();

    /**
     * Passed to every data request's listener and released in detachView.
     */
    protected final CYQModelRegistry dataCache = new CYQModelRegistry();

    public ChartDetailCyqPresenter(TickerData tickerInfo) {
        this.tickerInfo = tickerInfo;
        // tickerInfo and its key are dereferenced here without a check, so the constructor needs a
        // non-null ticker.
        if (!tickerInfo.tickerKey.isOption()) {
            CyqDataManager.getInstance().refreshTickerByHolder(tickerInfo);
        }
    }

    public String getTickerId() {
        if (tickerInfo == null || tickerInfo.tickerKey == null) {
            // An empty id is passed on to requests when the ticker or its key is missing.
            return "";
        }
        return tickerInfo.tickerKey.tickerId;
    }

    @Override
    public void attachView(UsChartDetailActivity view) {
        super.attachView(view);
        // Only an activity that implements PresenterProvider wires up the panel; otherwise view
        // stays null and the view-dependent methods do nothing.
        if (view instanceof CyqView.PresenterProvider) {
            this.view = ((CyqView.PresenterProvider)view).getPresenter();
            if (this.view != null) {
                this.view.setDetailListener(this);
                this.view.setChartListener(this);
                EventDispatcher.registerListener(this.view.getRootView(), ChartRangeListeners.VisibleRangeListener.class, this);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        this.view = null;
        // Clears pending result posts so no setData runs on a detached panel.
        handler.removeCallbacksAndMessages(null);
        Logger2.d("cyq_ChartDetailCyqPresenter", "mCYQChartDataModelLifeManager.onDestroy()");
        dataCache.releaseAll();
    }

    @Override
    public void onDetailRequested() {
        UsChartDetailActivity activity = this.getView();
        if (activity == null || this.tickerInfo == null) {
            return;
        }
        JumpRouter.jump(activity, ActionCollection.buildCyqDetailAction(this.tickerInfo, this.startDate, this.timeZoneId));
    }

    @Override
    public void onPanelVisibilityChanged(View panelView, boolean shown) {
        // Hiding is ignored here; on showing, the current visible range of the main chart is
        // replayed, e.g. a lowest visible X of 12.4 and a highest of 87.6 become indices 12 and
        // 88.
        if (shown) {
            UsMainChart mainChart = EventDispatcher.findListener(panelView, UsMainChart.class);
            if (mainChart != null) {
                this.onVisibleRangeChanged(mainChart, Math.round(mainChart.getLowestVisibleX()), Math.round(mainChart.getHighestVisibleX()));
            }
        }
    }

    public void applyChartPeriod(int chartPeriod) {
        if (this.view == null || this.tickerInfo.tickerKey.isOption()) {
            return;
        }
        // The update is reported before the visibility change, and the panel shows only for period
        // 301.
        this.view.notifyUpdated();
        if (chartPeriod == 301) {
            this.view.show();
        } else {
            this.view.hide();
        }
    }

    public void onPeriodSelected(int period, boolean show) {
        if (this.tickerInfo.tickerKey.isOption()) {
            return;
        }
        // Minute types and 207 go through unchanged; other periods are normalized first, so
        // several periods can map to 301.
        if (UsChartUtil.isMinuteChartType(period) || period == 207) {
            this.applyChartPeriod(period);
        } else {
            this.applyChartPeriod(UsChartUtil.normalizeChartType(period));
        }
    }

    public void onDataRange(ChartExport export, boolean end) {
        if (this.tickerInfo.tickerKey.isOption()) {
            return;
        }
        // A null export with end false reloads the last end date; a null export with end true does
        // nothing.
        if (export == null) {
            if (!end) {
                this.refreshCyq();
            }
            return;
        }
        this.loadCyqData(export.getDate());
    }

    public void refreshCyq() {
        if (this.endDate == null) {
            return;
        }
        this.loadCyqData(this.endDate);
    }

    protected void loadCyqData(Date date) {
        if (date == null) {
            return;
        }
        // startDate is replaced before the request starts, so any earlier request still in flight
        // becomes stale.
        this.startDate = date;
        CyqDataManager.getInstance().requestData(this.getTickerId(), this.startDate, new CYQDataRepository.AbstractChartDataListener(dataCache, date) {
            @Override
            public void onChartData(CYQChartDataModel instance, Date date, final CYQChartData data, boolean usedCache) {
                ChartDetailCyqPresenter.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The time zone is taken only once, from the first result that carries
                        // one; a value set earlier by onTimeZoneInfo is kept.
                        if (TextUtils.isEmpty(ChartDetailCyqPresenter.this.timeZoneId) && data != null && data.timeZone != null) {
                            ChartDetailCyqPresenter.this.timeZoneId = data.timeZone.getID();
                        }
                        // only the result of the latest request is shown
                        if (ChartDetailCyqPresenter.this.view != null && ChartDetailCyqPresenter.this.startDate == date) {
                            ChartDetailCyqPresenter.this.view.setData(data);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onVisibleRangeChanged(View sourceView, int start, int end) {
        if (this.tickerInfo.tickerKey.isOption()) {
            return;
        }
        // Every lookup below goes from the source view through EventDispatcher, and a missing
        // provider, a hidden CYQ layer, no attached activity or no painting listener all end the
        // update quietly.
        ChartMarkerProvider.CyqVisibleProvider markerProvider = EventDispatcher.findListener(sourceView, ChartMarkerProvider.CyqVisibleProvider.class);
        if (markerProvider == null) {
            return;
        }
        if (!markerProvider.isCyqVisible()) {
            return;
        }
        UsChartDetailActivity chartDetailActivity = this.getView();
        if (chartDetailActivity == null) {
            return;
        }
        PaintingTouchListener painting = EventDispatcher.findListener(sourceView, PaintingTouchListener.class);
        if (painting == null) {
            return;
        }
        Date startTime = painting.getDateByIndex(start);
        Date endTime = painting.getDateByIndex(end);
        // ranges longer than one day are prefetched
        if (this.tickerInfo != null && startTime != null && endTime != null && Math.abs(startTime.getTime() - endTime.getTime()) > 86400000L) {
            CyqDataManager.getInstance().prepareRange(this.tickerInfo.tickerKey, startTime, endTime);
        }
        this.loadCyqData(endTime);
        // Set after the load, and set even when endTime is null; refreshCyq then does nothing
        // until a later range gives a date.
        this.endDate = endTime;
    }

    @Override
    public void onPeriodChanged(int newPeriod) {
        if (this.tickerInfo.tickerKey.isOption()) {
            return;
        }

        // Unlike applyChartPeriod, visibility here follows ChartUtils.supportsCyq rather than the
        // single period 301.
        boolean isValid = ChartUtils.supportsCyq(newPeriod);
        if (this.view != null) {
            this.view.notifyUpdated();
            if (isValid) {
                this.view.show();
            } else {
                this.view.hide();
            }
        }
    }

    public void onTimeZoneInfo(TickerQuote tickerQuote) {
        if (tickerQuote == null) {
            return;
        }
        // Fills the zone only when it is still empty, so whichever of this method and the first
        // data result comes first wins.
        if (TextUtils.isEmpty(this.timeZoneId)) {
            this.timeZoneId = tickerQuote.getTimeZone();
        }
    }

    private static class MainHandler extends Handler {
    }
}
