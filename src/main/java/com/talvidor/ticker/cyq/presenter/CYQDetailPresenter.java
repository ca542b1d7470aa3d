/*
 * Drives the CYQ detail screen. Exchange trading dates from TradeCalendarManager become seek-bar
 * labels, and the selected date is kept in step across the seek bar, the date picker and the
 * title; each change asks CyqDataManager for that day's chart. Setup runs constructor →
 * registerExchange → onZoneDatesLoaded (posted) → applyDates → updateDateRange → setSelectedDate →
 * updateView → loadChart, and chart results come back through dataListener into onChartData, also
 * posted to handler. canRequest, pendingRefresh and lastRequestTime are shared by the network
 * listener, onNetworkRestored and onChartData to reload after connectivity returns. detachView
 * undoes the listeners and posts and releases every model registered in cacheManager.
 */
package com.talvidor.ticker.cyq.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.datepick.OnDateSureListener;
import com.talvidor.commonmodule.datepick.ReplayDatePickDialog;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.trade.calendar.TradeCalendarManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.views.seekbar.DateSeekBar;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.cyq.CYQDetailActivity;
import com.talvidor.ticker.cyq.CyqDataManager;
import com.talvidor.ticker.cyq.chart.CyqDetailView;
import com.talvidor.ticker.cyq.data.CYQChartDataModel;
import com.talvidor.ticker.cyq.data.CYQDataRepository;
import com.talvidor.ticker.cyq.data.CYQModelRegistry;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CYQDetailPresenter extends BasePresenter<CYQDetailActivity> implements
        OnDateSureListener, TradeCalendarManager.ZoneDatesCallback,
        BaseModel.ModelListener, DateSeekBar.ShowDelegate, DateSeekBar.ProgressListener {
    protected TickerData tickerInfo;
    protected TimeZone timeZone;
    protected Date startDate;
    protected Date endDate;
    protected Date selectedDate;
    /**
     * Labels run in reverse order of the trading-calendar list, so index 0 is that list's last
     * date; seek-bar progress indexes straight into this list.
     */
    protected final List<String> dateLabels = new ArrayList<>();
    /**
     * Highest valid seek-bar index, label count minus one; -1 when there are no labels.
     */
    protected int currentIndex;
    /**
     * lastIndex and currentLabel form getLabel's memo of the last progress asked for and its
     * label.
     */
    protected int lastIndex;
    protected String currentLabel;
    protected CyqDetailView.CyqDetailViewProvider view;
    protected TickerRealTimeModelV2 realTimeModel;
    /**
     * One-shot gate for requestChart, reopened only by onNetworkRestored.
     */
    protected boolean canRequest = true;
    /**
     * Set when onChartData asks the view to resume; the network listener acts only while it is
     * set.
     */
    protected boolean pendingRefresh = false;
    /**
     * Time of the last network restore; onChartData delays its resume by 2000 ms when data arrives
     * less than 1000 ms after it.
     */
    protected long lastRequestTime;
    /**
     * Bound to the looper of the constructing thread; chart results and date lists are posted here
     * so view work runs on that thread.
     */
    protected Handler handler = new Handler();

    protected final CYQModelRegistry cacheManager = new CYQModelRegistry();

    /**
     * Field initializers run before the constructor body, so the date handed to the listener here
     * is still null; the override only forwards to the presenter's onChartData.
     */
    private final CYQDataRepository.AbstractChartDataListener dataListener = new CYQDataRepository.AbstractChartDataListener(cacheManager, selectedDate) {
        @Override
        public void onChartData(CYQChartDataModel dataModel, Date date, CYQChartData cyqChartData, boolean isNeedObserveNext) {
            CYQDetailPresenter.this.onChartData(date, cyqChartData, isNeedObserveNext);
        }
    };


    /**
     * Serves the date picker from the seek-bar labels when present, otherwise fetches them from
     * the trading calendar.
     */
    private final ReplayDatePickDialog.DataSourceCallback chartListener = new ReplayDatePickDialog.DataSourceCallback() {
        @Override
        public void provide(ReplayDatePickDialog.ItemsListener listener) {
            if (dateLabels.size() > 0) {
                if (listener != null) {
                    listener.onItems(dateLabels);
                }
            } else {
                fetchDates(listener);
            }
        }
    };

    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChange(int networkStatus) {
            // 只处理等待刷新情况
            if (!pendingRefresh) return;
            // Only status 1 triggers the restore; other statuses leave pendingRefresh set.
            if (networkStatus == 1) {
                CyqDetailView view = getView3();
                if (view != null) {
                    pendingRefresh = false;
                    view.onVisibilityChanged(true);
                }
                onNetworkRestored();
            }
        }
    };

    /**
     * zone is optional; without it timeZone stays null until onZoneDatesLoaded sets it.
     * registerExchange starts the date load that drives the rest of the setup.
     */
    public CYQDetailPresenter(TickerData tickerInfo, Date selectedDate, String zone) {
        this.tickerInfo = tickerInfo;
        this.selectedDate = selectedDate;
        if (!TextUtils.isEmpty(zone)) {
            this.timeZone = TimeZone.getTimeZone(zone);
        }
        registerExchange();
        NetStatusManager.getInstance().addListener(networkListener);
    }

    /**
     * currentIndex becomes -1 right after clearing, so a null or empty list leaves no valid index
     * and skips both the range update and the chart request. Example: a list A,B,C gives labels
     * C,B,A, startDate A and endDate C.
     */
    protected void applyDates(List<String> dates) {
        dateLabels.clear();
        currentIndex = dateLabels.size() - 1;
        if (dates != null && dates.size() > 0) {
            int lastIndex = dates.size() - 1;
            String startDate0 = dates.get(0);
            startDate = DateUtils2.getInstance().parseDefaultZone(startDate0);
            String endDate0 = dates.get(lastIndex);
            endDate = DateUtils2.getInstance().parseDefaultZone(endDate0);
            for (int i = lastIndex; i >= 0; i--) {
                String date = dates.get(i);
                if (!TextUtils.isEmpty(date)) {
                    dateLabels.add(com.talvidor.commonmodule.utils.DateUtils2.formatDate(DateUtils2.getInstance().parseDefaultZone(date)));
                }
            }
            CYQDetailPresenter.this.updateDateRange();
            // Runs after updateDateRange, and does nothing if the canRequest gate was already
            // used.
            CYQDetailPresenter.this.requestChart();
        }
    }

    /**
     * requestChart is a no-op here until dates have been applied, while loadChart asks at once for
     * the date given to the constructor.
     */
    @Override
    public void attachView(CYQDetailActivity cyqDetailActivity) {
        super.attachView(cyqDetailActivity);
        if (cyqDetailActivity instanceof CyqDetailView.CyqDetailViewProvider) {
            view = (CyqDetailView.CyqDetailViewProvider) cyqDetailActivity;
        }
        requestChart();
        loadChart();
        CyqDetailView view = getView3();
        if (view != null) {
            view.setDateProvider(chartListener, this);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Removes the network listener and every pending post so no callback reaches a detached
        // view.
        NetStatusManager.getInstance().removeListener(networkListener);
        handler.removeCallbacksAndMessages(null);
        if (realTimeModel != null) {
            realTimeModel.unRegister(this);
        }
        Logger2.d("cyq_CYQDetailPresenter", "mCYQChartDataModelLifeManager.onDestroy()");
        cacheManager.releaseAll();
    }

    public String getTickerId() {
        String tickerId = "";
        if (tickerInfo != null && tickerInfo.tickerKey != null) {
            tickerId = tickerInfo.tickerKey.tickerId;
        }
        return tickerId;
    }

    /**
     * Needs both bounds and an open canRequest gate, which it closes. endDate goes before
     * startDate, matching updateDateRange, where endDate is the lower bound.
     */
    protected void requestChart() {
        if (endDate == null || startDate == null) {
            return;
        }
        if (!canRequest) {
            return;
        }
        canRequest = false;
        CyqDataManager.getInstance().prepareRangeByHolder(tickerInfo, endDate, startDate);
        loadChart();
    }

    /**
     * loadDates starts the calendar load; queryDates answers through onZoneDatesLoaded on this
     * presenter.
     */
    protected void registerExchange() {
        if (tickerInfo != null && tickerInfo.tickerKey != null) {
            String exchange = tickerInfo.tickerKey.getExchangeCode();
            TradeCalendarManager.getInstance().loadDates(exchange);
            TradeCalendarManager.getInstance().queryDates(exchange, this);
        }
    }

    /**
     * The realtime model is created and registered once, then reloaded on each call; its answer
     * arrives in onLoadFinish.
     */
    public void loadRealTime() {
        if (tickerInfo != null && tickerInfo.tickerKey != null) {
            if (realTimeModel == null) {
                realTimeModel = new TickerRealTimeModelV2(getTickerId(),
                        getView(), String.valueOf(tickerInfo.tickerKey.getRegionId()));
                realTimeModel.register(this);
            }
            realTimeModel.load();
        }
    }

    /**
     * Reopening the gate and reloading dates makes applyDates request the chart range again.
     */
    public void onNetworkRestored() {
        lastRequestTime = System.currentTimeMillis();
        CyqDetailView view = getView3();
        if (view != null) {
            pendingRefresh = false;
            view.onVisibilityChanged(true);
        }
        canRequest = true;
        registerExchange();
        loadRealTime();
    }


    /**
     * selectedDate must be non-null here. It is clamped to lie between endDate and startDate, then
     * cut to its ISO calendar day and reparsed in the exchange zone, or, with no zone on a device
     * east of GMT, as New York time. setSelectedDate then syncs the seek bar, title and chart.
     */
    protected void updateDateRange() {
        if (endDate == null || startDate == null) return;
        if (selectedDate.before(endDate)) {
            selectedDate = new Date(endDate.getTime());
        } else if (selectedDate.after(startDate)) {
            selectedDate = new Date(startDate.getTime());
        }
        currentIndex = dateLabels.size() - 1;
        int count = dateLabels.size();
        List<String> dateLabelEntries = new ArrayList<>(count);
        for (int i = count - 1; i >= 0; i--) {
            dateLabelEntries.add(dateLabels.get(i).replaceAll("-", "/"));
        }
        CyqDetailView view = getView3();
        if (view != null) {
            // The seek bar gets the last label index as its position.
            view.setupSeekBar(currentIndex, this, this);
        }
        TimeZone zone = timeZone;
        if (zone != null) {
            selectedDate = DateUtils2.getInstance().parseInZone(DateUtils2.getInstance().formatIsoDate(new Date(selectedDate.getTime())), zone);
        } else {
            if (TimeZone.getDefault().getRawOffset() > TimeZone.getTimeZone("GMT+0:00").getRawOffset()) {
                selectedDate = DateUtils2.getInstance().parseNewYork(DateUtils2.getInstance().formatIsoDate(new Date(selectedDate.getTime())));
            }
        }
        setSelectedDate(selectedDate);
    }

    /**
     * The seek bar's start text shows endDate, matching label index 0; getEndDateText mirrors this
     * with startDate.
     */
    @Override
    public String getStartDateText() {
        if (endDate != null) {
            return com.talvidor.commonmodule.utils.DateUtils2.formatDate(endDate);
        }
        return "";
    }

    @Override
    public String getEndDateText() {
        if (startDate != null) {
            return com.talvidor.commonmodule.utils.DateUtils2.formatDate(startDate);
        }
        return "";
    }

    /**
     * A repeat of the last progress reuses the memo. Progress outside 0..currentIndex keeps the
     * previous label, and the result is never null.
     */
    @Override
    public String getLabel(int progress, int max) {
        if (progress == lastIndex && !TextUtils.isEmpty(currentLabel)) {
            return currentLabel;
        }
        lastIndex = progress;
        if (progress >= 0 && progress <= currentIndex) {
            currentLabel = dateLabels.get(progress);
        }
        if (TextUtils.isEmpty(currentLabel)) {
            currentLabel = "";
        }
        return currentLabel;
    }

    /**
     * Only the realtime model's answers are handled; other models are ignored.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (baseModel == this.realTimeModel && this.realTimeModel != null) {
            TickerRealtimeViewModel tickerRealtime = this.realTimeModel.getRealTimeData();
            CyqDetailView view = getView3();
            if (view != null && tickerRealtime != null) {
                view.setHeadData(tickerRealtime.headerModel);
            }
        }
    }

    /**
     * Uses the current selectedDate; results arrive through dataListener.
     */
    private void loadChart() {
        CyqDataManager.getInstance().requestData(getTickerId(), selectedDate, dataListener);
    }

    /**
     * In the isNeedObserveNext branch the view for the selected date is only resumed and its data
     * is left unset. Otherwise the view is paused, and data for any date other than the selected
     * one is dropped.
     */
    protected void onChartData(Date date, CYQChartData chartData, boolean isNeedObserveNext) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CyqDetailView view = getView3();
                if (view == null) return;
                if (isNeedObserveNext && selectedDate.equals(date)) {
                    // A restore less than 1000 ms ago defers the resume by 2000 ms.
                    if (System.currentTimeMillis() - lastRequestTime < 1000) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pendingRefresh = true;
                                view.onResume();
                            }
                        }, 2000);
                    } else {
                        pendingRefresh = true;
                        view.onResume();
                    }
                } else {
                    pendingRefresh = false;
                    view.onPause();
                    if (selectedDate == null || !selectedDate.equals(date)) {
                        return;
                    }
                    if (chartData != null) {
                        chartData.timeZone = timeZone;
                        view.setChartData(chartData);
                    } else {
                        // A null payload clears the chart only when the date sits at the last
                        // label index; for other dates the previous chart stays.
                        if (getProgress(date) == currentIndex) {
                            view.setChartData((CYQChartData) null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Null when no provider view is attached, and every caller checks for that.
     */
    protected CyqDetailView getView3() {
        if (view != null) {
            return view.onNotEnrolled();
        }
        return null;
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        // Labels are parsed back in timeZone; out-of-range progress keeps selectedDate but still
        // refreshes the view.
        if (progress >= 0 && progress <= currentIndex) {
            String dateText = dateLabels.get(progress);
            if (!TextUtils.isEmpty(dateText)) {
                selectedDate = com.talvidor.commonmodule.utils.DateUtils2.parseDate(dateText, com.talvidor.commonmodule.utils.DateUtils2.getDatePattern(), timeZone);
            }
        }
        updateView();
    }

    protected void updateView() {
        CyqDetailView view = getView3();
        if (view != null) {
            currentLabel = com.talvidor.commonmodule.utils.DateUtils2.formatDate(selectedDate, timeZone);
            // indexOf yields -1 when selectedDate's label in timeZone is not in the list, and that
            // -1 goes to setPickerMode.
            int newPosition = dateLabels.indexOf(currentLabel);
            view.setPickerMode(newPosition);
            view.setTitle(currentLabel);
        }
        // Runs even without a view, so the chart request is made either way.
        loadChart();
    }

    protected void showProgress(int progress) {
        CyqDetailView view = getView3();
        if (view != null) {
            view.setProgress(progress);
        }
    }

    @Override
    public void onSure(Date date) {
        if (date == null) return;
        // Picker dates on a device east of GMT are cut to their ISO day and reparsed as New York
        // time before use.
        if (TimeZone.getDefault().getRawOffset() > TimeZone.getTimeZone("GMT+0:00").getRawOffset()) {
            date = DateUtils2.getInstance().parseNewYork(DateUtils2.getInstance().formatIsoDate(date));
        }
        setSelectedDate(date);
    }

    protected void setSelectedDate(Date date) {
        selectedDate = date;
        int progress = getProgress(selectedDate);
        showProgress(progress);
        updateView();
    }

    /**
     * Returns -1 when the date's label in timeZone is absent, for example before any dates are
     * applied.
     */
    protected int getProgress(Date date) {
        String dateText = com.talvidor.commonmodule.utils.DateUtils2.formatDate(date, timeZone);
        int progress = dateLabels.indexOf(dateText);
        Logger2.d("cyq_CYQDetailPresenter", "getProgress    dateText==>" + dateText + "\t" + "progress==>" + progress);
        return progress;
    }

    /**
     * Builds picker items from last to first, as applyDates does, without storing them in
     * dateLabels. An empty calendar answers with an empty list, and without a ticker key the
     * listener is never called.
     */
    protected void fetchDates(ReplayDatePickDialog.ItemsListener listener) {
        if (tickerInfo != null && tickerInfo.tickerKey != null) {
            String exchange = tickerInfo.tickerKey.getExchangeCode();
            TradeCalendarManager.getInstance().queryDates(exchange,
                    new TradeCalendarManager.ZoneDatesCallback() {
                @Override
                public void onZoneDatesLoaded(String exchanged, List<String> open) {
                    List<String> dateStrs = new ArrayList<>();
                    if (open != null && open.size() > 0) {
                        int count = open.size();
                        int lastIndex = count - 1;
                        for (int i = lastIndex; i >= 0; i--) {
                            String date = open.get(i);
                            if (!TextUtils.isEmpty(date)) {
                                dateStrs.add(com.talvidor.commonmodule.utils.DateUtils2.formatDate(DateUtils2.getInstance().parseDefaultZone(date)));
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onItems(dateStrs);
                    }
                }
            });
        }
    }

    @Override
    public void onZoneDatesLoaded(String exchange, final List<String> dates) {
        // The exchange string goes to TimeZone.getTimeZone, which gives GMT for any id it does not
        // recognise.
        if (!TextUtils.isEmpty(exchange)) {
            timeZone = TimeZone.getTimeZone(exchange);
        }
        // applyDates is posted so the labels change on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                applyDates(dates);
            }
        });
    }
}
