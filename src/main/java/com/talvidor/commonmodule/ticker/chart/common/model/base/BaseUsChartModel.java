/*
 * Keeps a chart's bars for one or more ticker ids loaded and current. Subclasses supply
 * requestData, buildData and the other hooks, and handleDataLoaded stores each usable response as
 * data, picks the next status, sends it to the UI and then calls scheduleRefresh. Ordinary chart
 * types get a task on refreshTimer that runs checkRefresh every second, and checkRefresh can
 * trigger runLoop to re-request from 300 seconds before the last bar; types
 * PeriodTypeUtils.isGroup600 accepts get a pollTimer task calling refreshData instead, plus
 * tryLoadLatest. The static helpers cut intraday series to their last 7 or 35 trading days and
 * regroup points into wider time slots for types 604 and 318 to 321. trimLeftPoints, cacheOverflow
 * and mergeCachedPoints hold each series to 21600 points, parking the rest per ticker id in
 * viewModelMap and feeding up to 4800 back per call.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.base;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentLifeExtKtKt;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.ticker.chart.common.BasePainterDataPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.ticker.chart.common.model2.DayTradeOffset;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.ktx.permission.ActivityKt;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.ui.fragment.FragmentsKt;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * T is whatever the subclass's buildData makes of a response. S is passed to
 * FastjsonSinglePageModel unchanged, with that base class's response type fixed to a list of
 * KLineData. Each instance holds two Timer threads until destroy cancels them.
 */
public abstract class BaseUsChartModel<S, T> extends FastjsonSinglePageModel<S, List<KLineData>> {
    private static final String TAG = "BaseUsChartModel";

    public boolean refreshOnResume = true;
    /**
     * Status last sent to the UI: 1 at start and after resetState, 2 or 0 after a usable response
     * depending on hasMoreData, and 3 after a failed or empty one. selectRefreshState keeps it at
     * 0 once it gets there, resets included.
     */
    protected int state = 1;
    protected volatile boolean hasPendingSync = true;
    protected boolean stopped = false;
    protected boolean needRefresh;
    protected boolean dirty;
    protected boolean destroyed;
    protected Long pendingTime;
    protected boolean pendingCut;
    protected boolean pendingRetry;
    protected boolean detached;
    protected boolean suspended = false;
    protected boolean pending;
    protected boolean dataInvalid;
    protected boolean keepAlive;
    protected boolean dataReady;
    protected boolean loading;
    public boolean isActive;
    protected boolean syncing;
    protected boolean paused;
    protected boolean cutDataIng;
    protected T data;
    /**
     * Both are set by updateChartType. maxPointCount is also the period in milliseconds of the
     * poll task, so with the default 200 the poll runs five times a second.
     */
    protected int zoomLevel = 5;
    protected int maxPointCount = 200;
    protected ChartConfig viewModel;
    protected PaintingViewModel chartPainter;
    protected BasePainterDataPresenter presenter;
    /**
     * Null whenever no refresh task is scheduled. scheduleRefresh tests it so that only one task
     * runs at a time, and cancelRefreshTask sets it back to null.
     */
    private TimerTask refreshTask = null;
    /**
     * While this is -1, resumeChart and resumeChartForced ask the chart config for its default
     * selection.
     */
    protected Integer selectedIndex = -1;
    protected boolean initialized = false;
    private Timer refreshTimer;
    /**
     * Per ticker id, a copy of a series holding the points cacheOverflow cut off beyond the
     * 21600-point window, waiting for mergeCachedPoints. resetState, clearCache and destroy empty
     * it.
     */
    private final Map<String, com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> viewModelMap = new HashMap<>();
    public List<KLineData.CumulativeFactor> cumulativeFactors;
    private Timer pollTimer;

    private TimerTask pollTask = null;

    /**
     * Seconds since the epoch of the date passed to loadFromDate.
     */
    protected long targetTimestamp;
    protected boolean dateMode;
    protected boolean wantsData;
    protected boolean firstLoad = true;
    /**
     * Returned by isResponseOlder whenever it cannot decide. Nothing in this class sets it, so it
     * stays false unless a subclass changes it.
     */
    protected boolean fallbackResult;
    protected int pageIndex = 0;
    protected boolean cumulativeEnabled;
    protected List<KLineData> klineDataList;
    protected ConcurrentHashMap<Long, Object> pendingMap = new ConcurrentHashMap<>();
    protected BlockingQueue<Object> pendingQueue = new LinkedBlockingQueue<>();
    /**
     * Set by loadFromDate. While it is true, checkRefresh and runLoop do nothing, and no method in
     * this class clears it.
     */
    protected boolean dateLocked;
    protected volatile boolean running;
    /**
     * Written on the refresh timer thread by checkRefresh. It is true only on a tick that falls in
     * second 1 of a minute for intraday types.
     */
    protected boolean atMinuteBoundary;
    protected Calendar calendar = Calendar.getInstance();
    /**
     * Time of the last runLoop started by checkRefresh. It starts at 0, so the first tick that
     * reaches the check always refreshes.
     */
    private long lastLoopTime = 0;
    /**
     * Set only by the four-argument constructor. With the list constructor it stays 0, so the
     * two-second age checks in destroy and onPause pass at once.
     */
    private long createTime;
    private long lastDestroyTime;

    /**
     * Shared by every resampler, with the default time zone that Calendar.getInstance gives. Its
     * only users run under the static synchronized adjustPointsForType, which keeps threads from
     * interleaving their setTimeInMillis and get calls.
     */
    private static final Calendar utcCalendar = Calendar.getInstance();


    protected List<String> tickerIds;
    protected int chartType;
    protected boolean supportsExtended;
    private String symbolKey;
    protected UsChartData events;
    /**
     * Only gates scheduleRefresh. Turning it off stops a new refresh task from being made but
     * leaves a task that is already scheduled running.
     */
    private boolean autoRefresh;
    /**
     * Milliseconds of the last request made by tryLoadLatest; calls less than 1000 ms apart are
     * refused.
     */
    private long lastRequestTime;
    protected long lastSyncTime;
    /**
     * Set once the poll task is scheduled. Nothing in this class clears it, so polling starts at
     * most once per instance.
     */
    private boolean timerStarted;


    /**
     * The two symbols go into tickerIds in the order given. Each Timer made here starts its own
     * thread, which lives until destroy cancels it.
     */
    public BaseUsChartModel(String symbol, String symbol2, int chartType, boolean isExtendSession) {
        tickerIds = new ArrayList<>();
        tickerIds.add(symbol);
        tickerIds.add(symbol2);
        this.chartType = chartType;
        supportsExtended = isExtendSession;
        viewModel = new ChartConfig();
        refreshTimer = new Timer(TAG);
        pollTimer = new Timer(TAG);
        createTime = System.currentTimeMillis();
    }

    /**
     * Keeps the caller's list itself as tickerIds, so later changes to that list show here.
     * createTime is left at 0 (see that field).
     */
    public BaseUsChartModel(List<String> symbols, int chartType, boolean isExtendSession) {
        this.tickerIds = symbols;
        this.chartType = chartType;
        supportsExtended = isExtendSession;
        viewModel = new ChartConfig();
        refreshTimer = new Timer(TAG);
        pollTimer = new Timer(TAG);
    }

    /**
     * Asking for a refresh also clears running; passing false leaves running as it was.
     */
    public void setNeedRefresh(boolean needRefresh_) {
        needRefresh = needRefresh_;
        if (needRefresh_) {
            running = false;
        }
    }

    public void setCumulativeEnabled(boolean enabled) {
        cumulativeEnabled = enabled;
    }

    public List<KLineData.CumulativeFactor> getCumulativeFactors() {
        return cumulativeFactors;
    }

    /**
     * Only a non-null list clears firstLoad. Null leaves it as it was, so once firstLoad is false
     * it stays false.
     */
    public void setCumulativeFactors(List<KLineData.CumulativeFactor> factors) {
        if (factors != null) {
            firstLoad = false;
        }
        cumulativeFactors = factors;

    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * For types PeriodTypeUtils.isGroup600 accepts, this starts polling with the new maxPointCount
     * as the period; if polling has already started, the old period stays. For other types it
     * clears needRefresh and wantsData.
     */
    public void updateChartType(int zoomType, int newType) {
        chartType = newType;
        zoomLevel = zoomType;
        // This is 1000 / zoomType clamped to 50..1000: zoom 5 gives 200, zoom 40 gives 25 and so
        // 50, and zoom 1 gives 1000. Because this is integer division, a zoomType of 0 throws
        // ArithmeticException.
        maxPointCount = Math.min(1000, Math.max(50, 1000 / zoomType));
        if (PeriodTypeUtils.isGroup600(chartType)) {
            startPolling();
        } else {
            needRefresh = false;
            wantsData = false;
        }

    }

    /**
     * Base-class callback for each response. All handling goes through handleDataLoaded, which
     * subclasses can override.
     */
    @Override
    protected void onDataLoadFinish(int responseCode, String msg, List<KLineData> data) {
        handleDataLoaded(responseCode, msg, data);
    }

    /**
     * Only a response with code 1 and a non-empty list replaces data. On anything else, data keeps
     * its old value and the next status is 3.
     */
    protected void handleDataLoaded(int responseCode, String msg, List<KLineData> data) {
        // Read before data is replaced, so the chart config is told to reset only when no data was
        // held before this response, as on a first load or after resetState.
        boolean isEmpty = this.data == null;
        int nextState = 3;

        if (responseCode == 1 && data != null && !CollectionUtils.isEmpty(data)) {
            this.data = buildData(data);
            // hasMoreData picks 2 or 0. scheduleRefresh then starts the timer task or the polling
            // that keeps this data current.
            nextState = hasMoreData() ? 2 : 0;
            scheduleRefresh();
        }

        viewModel.setNeedReset(isEmpty);

        // Example: state 2 and a failed response give 3, but state 0 stays 0 whatever arrives.
        state = selectRefreshState(state, nextState);
        sendUiMessage(state);
    }

    /**
     * timestamp is in seconds, or null for a full load, which is what sendNetworkRequest passes.
     */
    protected abstract void requestData(Long timestamp, boolean allowPending, boolean forceRefresh);

    /**
     * Date of the newest bar held, or null when none. On null, runLoop falls back to load(), and
     * tryLoadLatest and isOutdated return false.
     */
    protected abstract Date getLastDate();

    protected abstract void refreshData();

    protected abstract boolean hasMoreData();

    protected abstract T buildData(List<KLineData> data);

    public boolean shouldSkipDate(String symbol, Date date) {
        return false;
    }

    /**
     * Keeps 0 once reached and otherwise takes next; subclasses can override this rule.
     */
    protected int selectRefreshState(int current, int next) {
        return current == 0 ? current : next;
    }

    /**
     * Synchronized with startPolling and the window methods on this instance, so two callers
     * cannot both see refreshTask as null and schedule two tasks.
     */
    protected synchronized void scheduleRefresh() {
        // Poll types skip every gate below: loading, autoRefresh, stopped and suspended do not
        // stop them from polling.
        if (PeriodTypeUtils.isGroup600(chartType)) {
            startPolling();
            return;
        }

        if (loading) {
            return;
        }

        boolean canStart = autoRefresh && !stopped && !suspended;
        if (!canStart) {
            return;
        }

        if (refreshTask == null && refreshTimer != null) {

            // Type 207 never gets a refresh task, which matches the 207 check in runLoop.
            if (207 == chartType) {
                return;
            }

            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    checkRefresh();
                }
            };
            // The first run comes after getRefreshDelay (30000 ms by default), then one every 1000
            // ms. On each tick, checkRefresh decides whether to actually request.
            refreshTimer.schedule(refreshTask, getRefreshDelay(), 1000);
        }
    }

    /**
     * Runs refreshData on pollTimer every maxPointCount ms, starting at once. If destroy has
     * nulled pollTimer a new one is made here, but once timerStarted is set no second task is ever
     * scheduled.
     */
    protected synchronized void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer(TAG);
        }

        if (timerStarted || pollTimer == null) {
            return;
        }
        pendingMap.clear();
        timerStarted = true;
        pollTask = new TimerTask() {
            @Override
            public void run() {
                onPollTick();
            }
        };
        pollTimer.schedule(pollTask, 0L, maxPointCount);
    }

    private void onPollTick() {
        refreshData();
    }

    /**
     * Used twice: as the first delay of the refresh task and as the largest gap checkRefresh
     * allows between runs.
     */
    protected long getRefreshDelay() {
        return 30000;
    }

    /**
     * True means a refresh should be skipped. It is true when there is no presenter or view, when
     * the view has no fragment ancestors and no alive activity, when every ancestor fragment is
     * null or not visible to the window, and when any of this throws, for example if getView is
     * not a View.
     */
    protected boolean isFragmentHidden() {
        if (presenter == null || presenter.getView() == null) {
            return true;
        }
        try {
            List<Fragment> fragmentList = FragmentsKt.getFragmentAncestors((View) presenter.getView());
            // No fragment ancestors means only the activity being found and alive makes the chart
            // count as shown.
            if (fragmentList.isEmpty()) {
                return !(ContextKt.findActivity((View) presenter.getView()) != null && ActivityKt.isAlive(ContextKt.findActivity((View) presenter.getView())));
            }
            return CollectionsKt.all(fragmentList, new Function1<Fragment, Boolean>() {
                @Override
                public Boolean invoke(Fragment fragment) {
                    return fragment == null || !FragmentLifeExtKtKt.isVisibleToWindow(fragment);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * Runs on the refresh timer thread each second and returns at once for poll types, while
     * loading or while a date is locked. Otherwise a request starts on the second-1 tick of an
     * intraday type, when the clock has gone back behind lastLoopTime, or when more than
     * getRefreshDelay has passed since the last run.
     */
    private void checkRefresh() {
        if (PeriodTypeUtils.isGroup600(chartType)) {
            return;
        }
        if (loading || dateLocked) {
            return;
        }
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int second = cal.get(Calendar.SECOND);
        atMinuteBoundary = second == 1 && PeriodTypeUtils.isIntradayPeriod(chartType);

        // Example with the default delay: after a run at 100000 ms, a tick at 130001 ms gives a
        // gap of 30001 and refreshes. A tick at 130000 ms does not, because the test is strict.
        boolean shouldRefresh = atMinuteBoundary
                || now < lastLoopTime
                || now - lastLoopTime > getRefreshDelay();
        if (shouldRefresh) {
            // A hidden chart returns before lastLoopTime moves, so every later tick tests the same
            // gap again and refreshes as soon as the chart is shown.
            if (isFragmentHidden()) {
                return;
            }
            lastLoopTime = now;
            runLoop();
        }
    }

    /**
     * Poll types only. It is refused while a request is in flight, when getLastDate is null, or
     * less than a second after the last call. True means a request was sent.
     */
    public boolean tryLoadLatest() {
        if (!PeriodTypeUtils.isGroup600(chartType) || isRequesting()) {
            return false;
        }

        Date latest = getLastDate();
        if (latest == null) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (now - lastRequestTime < 1000L) {
            return false;
        }

        // nowSec holds milliseconds here; it is divided by 1000 where a request needs seconds.
        long nowSec = now;
        long timestamp = latest.getTime() / 1000L;
        lastRequestTime = nowSec;
        // Example for type 602, where the limit is 15 minutes: a last bar 20 minutes old is
        // outdated, so data is dropped and the request starts at the current second with
        // allowPending true. At 10 minutes old, the request starts at the last bar's second
        // instead.
        boolean isTimeout = isTimeout(System.currentTimeMillis(), latest.getTime());
        if (isTimeout) {
            resetState();
            setRequesting();
            requestData(nowSec / 1000L, isTimeout, false);
        } else {
            requestData(timestamp, isTimeout, false);
        }
        return true;
    }

    /**
     * The test is strict: a bar exactly getRefreshInterval old is not yet a timeout.
     */
    private boolean isTimeout(long now, long lastTime) {
        return now - lastTime > getRefreshInterval();
    }

    /** True when the latest bar is older than getRefreshInterval(); false while nothing is loaded. */
    protected boolean isOutdated() {
        Date latest = getLastDate();
        return latest != null && isTimeout(System.currentTimeMillis(), latest.getTime());
    }

    /**
     * Staleness limit for tryLoadLatest and isOutdated: 15, 45 and 90 minutes for 602, 603 and
     * 604, and three minutes for every other type.
     */
    private long getRefreshInterval() {
        switch (chartType) {
            case 602:
                return 15 * 60 * 1000;
            case 603:
                return 45 * 60 * 1000;
            case 604:
                return 90 * 60 * 1000;
            default:
                return 3 * 60 * 1000;
        }
    }


    /**
     * Incremental update for ordinary types. It does nothing for poll types, while a date is
     * locked, while isLoading says so, for type 207, while cut points are parked, or when
     * refreshOnResume is off.
     */
    protected void runLoop() {
        Logger.info("chart_log runLoop:" + chartType + " " + cutDataIng + " " + refreshOnResume);
        if (PeriodTypeUtils.isGroup600(chartType)) {
            return;
        }
        if (dateLocked) {
            return;
        }
        if (isLoading() || 207 == chartType) {
            return;
        }
        if (!cutDataIng && refreshOnResume) {
            Date latest = getLastDate();
            if (latest != null) {
                // Asks from 300 seconds before the last bar, so the reply covers the last bar and
                // the five minutes before it. A last bar at second 6000 asks from second 5700.
                requestData(latest.getTime() / 1000 - 300L, false, false);
                setRequesting();
            } else {
                // Nothing is loaded yet, so a load through the base class runs instead.
                load();
            }
        }
    }

    protected boolean isLoading() {
        return false;
    }

    public boolean canLoadMore(boolean goingDown) {
        return true;
    }

    /**
     * Full reload. resetState drops data first, so handleDataLoaded sees none and asks the chart
     * to reset; no timestamp is passed, and both flags are true.
     */
    @Override
    protected void sendNetworkRequest() {
        resetState();
        requestData(null, true, true);
        setRequesting();
    }

    public void setAutoRefresh(boolean enable) {
        autoRefresh = enable;
    }

    /**
     * With data in hand, the chart is redrawn from it, runLoop fetches what changed, and the
     * current state is returned. Without data, refresh() runs instead and 1 is returned, the value
     * resetState gives state.
     */
    public int resumeChart() {
        refreshOnResume = true;
        if (data != null && viewModel != null) {
            viewModel.setNeedReset(true);
            viewModel.setDefaultSelected(selectedIndex == -1);
            // The extended session is shown only when it is supported and PeriodTypeUtils says the
            // type is basic or minute-special.
            viewModel.setExtendedSession(supportsExtended && (PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isMinuteSpecial(chartType)));
            sendMessageToUI(state, null, false);
            runLoop();
            return state;
        }
        refresh();
        return 1;
    }

    /**
     * Same as resumeChart, except that forceRefresh true always takes the refresh path, even when
     * data is held.
     */
    public int resumeChartForced(boolean forceRefresh) {
        refreshOnResume = true;
        if (data != null && viewModel != null && !forceRefresh) {
            viewModel.setNeedReset(true);
            viewModel.setDefaultSelected(selectedIndex == -1);
            viewModel.setExtendedSession(supportsExtended && (PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isMinuteSpecial(chartType)));
            sendMessageToUI(state, null, false);
            runLoop();
            return state;
        }
        refresh();
        return 1;
    }

    /**
     * Loads from a given date and pins the chart there, because dateLocked stops checkRefresh and
     * runLoop afterwards. The date must not be null; both targetTimestamp and the request take its
     * seconds.
     */
    public int loadFromDate(Date date) {
        dateMode = true;
        dateLocked = true;
        targetTimestamp = date.getTime() / 1000;
        resetState();
        requestData(date.getTime() / 1000, true, true);
        setRequesting();
        return 1;
    }

    /**
     * Without autoRefresh no refresh task is ever scheduled, so this one-off runLoop is the only
     * incremental update.
     */
    public void refreshIfNotAuto() {
        if (!autoRefresh) {
            runLoop();
        }
    }

    @Override
    public void refresh() {
        cancel();
        super.refresh();
    }

    /**
     * The order matters. A null presenter makes isFragmentHidden true, stopped and suspended block
     * scheduleRefresh, and resetState cancels the refresh task before both timers are cancelled
     * and dropped. Exceptions are printed and swallowed.
     */
    public void destroy() {
        try {
            presenter = null;
            stopped = true;
            suspended = true;
            resetState();


            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;

            }
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer.purge();
                pollTimer = null;
            }
            // Painting data is saved only for a model older than two seconds and not within two
            // seconds of the last save, whether that save came from here or from onPause. A
            // destroy right after onPause therefore does not save twice.
            if ((System.currentTimeMillis() - createTime) > 2000 && (System.currentTimeMillis() - lastDestroyTime) > 2000) {
                UsChartUtil.savePaintingData(chartPainter);
                lastDestroyTime = System.currentTimeMillis();
            }
            if (viewModelMap != null) {
                viewModelMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the stop flags. The refresh task that onPause cancelled comes back only when a later
     * usable load calls scheduleRefresh.
     */
    public void resume() {
        stopped = false;
        suspended = false;
        if (!isRequesting()) {
            runLoop();
        }
    }

    /**
     * Marks a sync as pending and drops any refresh request; onPause calls this first.
     */
    public void resetPending() {
        hasPendingSync = true;
        needRefresh = false;
    }


    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The request is cancelled unless keepAlive is set and no data is held yet. The refresh task
     * is cancelled, and destroyed is set, which is what isDestroyed reports. Both timer threads
     * keep running until destroy.
     */
    public void onPause() {
        resetPending();

        if (getData() != null || !keepAlive) {
            cancel();
        }
        stopped = true;
        cancelRefreshTask();
        destroyed = true;
        // Saves painting data for a model older than two seconds and stamps lastDestroyTime, which
        // suppresses the save in a destroy that follows within two seconds.
        if ((System.currentTimeMillis() - createTime) > 2000) {
            UsChartUtil.savePaintingData(chartPainter);
            lastDestroyTime = System.currentTimeMillis();
        }
    }

    /**
     * Cancels the request, drops data and the parked window points, cancels the refresh task and
     * marks data invalid. state goes to 1 unless it is 0.
     */
    public void resetState() {
        cancel();
        int nextState = 1;
        state = selectRefreshState(state, nextState);
        data = null;
        if (viewModelMap != null) {
            viewModelMap.clear();
        }
        cancelRefreshTask();
        dataInvalid = true;
    }

    /**
     * TimerTask.cancel stops only this task and the timer thread keeps running. Clearing the field
     * lets scheduleRefresh make a new task.
     */
    private void cancelRefreshTask() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Only status 2, which handleDataLoaded gives when hasMoreData is true, is sent as
     * refreshable.
     */
    protected void sendUiMessage(int state) {
        int statusCode = state;
        boolean refreshable = statusCode == 2;
        super.sendMessageToUI(statusCode, null, refreshable, false, false);
    }

    public int getChartType() {
        return chartType;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public T getData() {
        return data;
    }

    public ChartExport getDataItem(int chartType) {
        return null;
    }

    /** The chart built from the data. */
    public Object getChart() {
        return data;
    }

    /** How the next update moves the chart's view, kept in its config. */
    public void setRefreshMode(int refreshMode) {
        if (viewModel != null) {
            viewModel.setRefreshMode(refreshMode);
        }
    }

    /** Loads the bars before the earliest one shown. */
    public abstract void loadMore();

    /**
     * Puts cached older bars back on the chart; true when that was scheduled. This model keeps no
     * history of its own, so there is nothing to put back.
     */
    public boolean loadHistory(boolean showLoading) {
        return false;
    }

    /** Drops the data, the state and the cached bars, ready for a new load. */
    public void reset() {
        resetState();
        clearCache();
    }

    /** Drops the bars cached beyond the window (see trimLeftPoints). */
    protected void clearCache() {
        viewModelMap.clear();
    }

    /**
     * Merges a pushed price into the latest bar; false when it was not merged and the caller has
     * to refresh, which is all this model can offer.
     */
    public boolean mergePushData(String message, Date date) {
        return false;
    }

    /** When the server clears the chart's data (null: no clearing planned). */
    public Long getCleanTime() {
        return null;
    }

    /** How long the clearing lasts (null: no clearing planned). */
    public Long getCleanDuration() {
        return null;
    }

    /**
     * True for types 311, 312 and 318 to 321, and for any type PeriodTypeUtils.isPeriodBasic
     * accepts.
     */
    public static boolean isSpecialChart(int type) {
        return type == 311 || type == 318 || type == 319 || type == 312
                || type == 320 || type == 321 || PeriodTypeUtils.isPeriodBasic(type);
    }

    /**
     * For each series with a time zone, points and day offsets, every point is mapped to its
     * trading day with getNormalDate and the days are collected in order. Types 311, 318, 319 and
     * 101 keep only their last 7 days, and types 312, 320 and 102 their last 35. Older points are
     * removed through the iterator of the list getPoints returned. Any exception stops the whole
     * pass and is printed.
     */
    public static void alignTimePoints(int chartType, List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> contractList) {
        try {
            for (com.talvidor.commonmodule.ticker.chart.common.data.BarSeries dataModel : contractList) {
                TimeZone timeZone = dataModel.getTimeZone();
                List<ChartPoint> points = dataModel.getPoints();
                List<DayTradeOffset> offsets = dataModel.getDayTradeOffsets();
                if (timeZone != null && !ListUtils.isEmpty(points) && !CollectionUtils.isEmpty(offsets)) {
                    LinkedHashMap<Long, Date> dateList = new LinkedHashMap<>();
                    // The sign of the first session's start offset says whether the session opens
                    // the day before. The start comes from the first offset and the end from the
                    // last, and both are added to milliseconds.
                    boolean isNegative = offsets.get(0).getOffsetStart() < 0;
                    long offsetStart = offsets.get(0).getOffsetStart();
                    long offsetEnd = offsets.get(offsets.size() - 1).getOffsetEnd();
                    Calendar calendar = Calendar.getInstance(timeZone);
                    Date lastDate = null;
                    for (ChartPoint point : points) {
                        Date date = point.getDate();
                        // The first point always opens a day. A later point opens one only when
                        // DateUtils2 reports it is not within one day of the last day opened.
                        if (lastDate == null) {
                            lastDate = getNormalDate(calendar, date, isNegative, offsetEnd, offsetStart);
                            dateList.put(lastDate.getTime(), lastDate);
                            continue;
                        }
                        Date currDate = getNormalDate(calendar, date, isNegative, offsetEnd, offsetStart);
                        boolean isWithinDays = DateUtils2.getInstance().isWithinDays(lastDate.getTime(), currDate.getTime(), timeZone, 1);
                        if (!isWithinDays) {
                            if (!dateList.containsKey(currDate.getTime())) {
                                dateList.put(currDate.getTime(), currDate);
                            }
                            lastDate = currDate;
                        }
                    }
                    boolean isIntraday = isIntradayType(chartType);
                    // The day limits apply only to these two groups of types; for any other type
                    // nothing is removed.
                    if ((isIntraday && dateList.size() > 7) || (isExtendedType(chartType) && dateList.size() > 35)) {
                        // maxTradeDay is 35 for 312/320/102. Every other type that passes the
                        // check uses 7.
                        int maxTradeDay = isExtendedType(chartType) ? 35 : 7;
                        List<Date> dateList2 = new ArrayList<>(dateList.values());
                        // The oldest day kept. Example: 9 days for type 311 give index 9 - 7 = 2,
                        // so points dated before the third day are removed and those of the last 7
                        // days stay.
                        Date firstDate = dateList2.get(dateList2.size() - maxTradeDay);
                        Iterator<ChartPoint> iterator = points.iterator();
                        while (iterator.hasNext()) {
                            ChartPoint tmp = iterator.next();
                            // Points without a date are always kept.
                            if (tmp.getDate() != null) {
                                Date date = tmp.getDate();
                                if (date.getTime() < firstDate.getTime()) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Returns midnight of the point's day in the calendar's time zone. It moves to the next day
     * when the session opens the evening before and the point falls after that day's session end.
     */
    private static Date getNormalDate(Calendar calendar, Date date, boolean isNegative, long offsetEnd, long offsetStart) {
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Example with a start offset of -6 hours and an end offset of 17 hours: a point at 17:30
        // is past the end and goes to the next day. A point exactly at 17:00 is tried on the next
        // day, whose session opens at 18:00, which is later than 17:00, so it stays on its own
        // day.
        if (isNegative) {
            if (calendar.getTimeInMillis() + offsetEnd < date.getTime()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);

            } else if (calendar.getTimeInMillis() + offsetEnd == date.getTime()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                if (calendar.getTimeInMillis() + offsetStart > date.getTime()) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);

                }
            }
        }
        return calendar.getTime();
    }

    /**
     * Returns copies with resampled points for 604/318/319/320/321, and plain copies for other
     * types. On exception it returns the original list, not copies. Static (the share chart models
     * use it too) and synchronized, as the resamplers share utcCalendar.
     */
    public static synchronized List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> adjustPointsForType(int chartType, List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> ret) {
        List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> barSeries = new ArrayList<>();
        try {
            for (com.talvidor.commonmodule.ticker.chart.common.data.BarSeries org : ret) {
                // The copy is what gets returned, but the resamplers read org's points. For types
                // with no branch below, the copy keeps its own points.
                com.talvidor.commonmodule.ticker.chart.common.data.BarSeries vm = org.copy();
                List<ChartPoint> points = vm.getPoints();
                if (chartType == 604) {
                    points = resampleTo30Sec(org);
                } else if (chartType == 318) {
                    points = resampleTo2Min(org);
                } else if (chartType == 319) {
                    points = resampleTo3Min(org);
                } else if (chartType == 320) {
                    points = resampleTo5Min(org);
                } else if (chartType == 321) {
                    points = resampleTo10Min(org);
                }
                vm.setPoints(points);
                barSeries.add(vm);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return ret;
        }

        return barSeries;
    }

    /**
     * Pairs each point on a :00 or :30 second with a following off-boundary point into one point
     * dated at the boundary. Example: 10:00:00 and 10:00:15 become one point at 10:00:00 with the
     * first's open and the second's close. A boundary point that is followed by another boundary
     * point, or that comes last, passes through as the same object, not a copy.
     */
    private static List<ChartPoint> resampleTo30Sec(com.talvidor.commonmodule.ticker.chart.common.data.BarSeries org) {
        List<ChartPoint> list = new ArrayList<>();
        for (int i = 0; i < org.getPoints().size(); ) {
            ChartPoint cPoint = org.getPoints().get(i);
            Date date = cPoint.getDate();
            utcCalendar.setTimeInMillis(date.getTime());
            int seconds = utcCalendar.get(Calendar.SECOND);

            if (seconds % 30 == 0) {
                if (i < org.getPoints().size() - 1) {
                    ChartPoint cPoint2 = org.getPoints().get(i + 1);
                    Date date2 = cPoint2.getDate();
                    utcCalendar.setTimeInMillis(date2.getTime());
                    int seconds2 = utcCalendar.get(Calendar.SECOND);
                    if (seconds2 % 30 != 0) {
                        cPoint = mergeTwoPoints(cPoint, cPoint2, org.getPrecision());
                        cPoint.setDate(date);
                        list.add(cPoint);
                        i = i + 2;
                    } else {
                        list.add(cPoint);
                        i++;
                    }
                } else {
                    list.add(cPoint);
                    i++;
                }
            } else {
                // An off-boundary point without a boundary point before it is copied, moved 15
                // seconds later and given fillCount 1, so 10:00:45 becomes 10:01:00.
                cPoint = cPoint.copy();
                cPoint.setFillCount(1);
                cPoint.setDate(new Date(cPoint.getDate().getTime() + 15 * 1000));
                list.add(cPoint);
                i++;
            }
        }

        return list;
    }


    /**
     * Points on even minutes pass through as the same objects. A point on an odd minute is merged
     * with the next point when that one is exactly a minute later and takes its date: 10:01 and
     * 10:02 become one point at 10:02 with 10:01's open. Otherwise the odd-minute point is copied,
     * moved a minute later and given fillCount 1.
     */
    private static List<ChartPoint> resampleTo2Min(com.talvidor.commonmodule.ticker.chart.common.data.BarSeries org) {
        List<ChartPoint> list = new ArrayList<>();
        for (int i = 0; i < org.getPoints().size(); ) {
            ChartPoint cPoint = org.getPoints().get(i);
            Date date = cPoint.getDate();
            utcCalendar.setTimeInMillis(date.getTime());
            int seconds = utcCalendar.get(Calendar.MINUTE);
            if (seconds % 2 == 0) {
                list.add(cPoint);
                i++;
            } else {
                if (i != org.getPoints().size() - 1) {
                    ChartPoint cPoint2 = org.getPoints().get(i + 1);
                    if (cPoint2.getDate().getTime() - date.getTime() == 60 * 1000) {
                        list.add(mergeTwoPoints(cPoint, cPoint2, org.getPrecision()));
                        i = i + 2;
                    } else {
                        cPoint = cPoint.copy();
                        cPoint.setFillCount(1);
                        cPoint.setDate(new Date(cPoint.getDate().getTime() + 60 * 1000));
                        list.add(cPoint);
                        i++;
                    }

                } else {
                    cPoint = cPoint.copy();
                    cPoint.setFillCount(1);
                    cPoint.setDate(new Date(cPoint.getDate().getTime() + 60 * 1000));
                    list.add(cPoint);
                    i++;
                }
            }
        }
        return list;
    }

    /**
     * Groups points by minute mod 3. Remainder 0 passes through. Remainder 2 takes the next point
     * if it is one minute later, or else moves a minute later with fillCount 1. Remainder 1 starts
     * a group of up to three points, whose result is dated two minutes after it.
     */
    private static List<ChartPoint> resampleTo3Min(com.talvidor.commonmodule.ticker.chart.common.data.BarSeries org) {
        List<ChartPoint> list = new ArrayList<>();
        for (int i = 0; i < org.getPoints().size(); ) {
            ChartPoint cPoint = org.getPoints().get(i);
            Date date = cPoint.getDate();
            utcCalendar.setTimeInMillis(date.getTime());
            int min = utcCalendar.get(Calendar.MINUTE);
            if (min == 0) {
                min = 60;
            }
            if (min % 3 == 0) {
                list.add(cPoint);
                i++;
            } else if (min % 3 == 1) {
                if (i < org.getPoints().size() - 2) {
                    ChartPoint cPoint2 = org.getPoints().get(i + 1);
                    ChartPoint cPoint3 = org.getPoints().get(i + 2);
                    // The next point is more than two minutes away, so this one stands alone: it
                    // is copied, dated two minutes later and given fillCount 2. 10:01 followed by
                    // 10:05 gives a point at 10:03.
                    if (cPoint2.getDate().getTime() - date.getTime() > 2 * 60 * 1000) {
                        cPoint = cPoint.copy();
                        cPoint.setFillCount(2);
                        cPoint.setDate(new Date(cPoint.getDate().getTime() + 2 * 60 * 1000));
                        list.add(cPoint);
                        i++;
                    } else if (cPoint3.getDate().getTime() - date.getTime() > 2 * 60 * 1000) {
                        // Only the first two points fall in the group. Example: 10:01, 10:03,
                        // 10:04 merge the first two into one point at 10:03 with fillCount 0,
                        // because the second is two minutes on; 10:01, 10:02, 10:05 give fillCount
                        // 1.
                        cPoint = mergeTwoPoints(cPoint, cPoint2, org.getPrecision());
                        cPoint.setDate(new Date(date.getTime() + 2 * 60 * 1000));
                        if (cPoint2.getDate().getTime() - date.getTime() == 60 * 1000) {
                            cPoint.setFillCount(1);
                        } else {
                            cPoint.setFillCount(0);
                        }
                        list.add(cPoint);
                        i = i + 2;
                    } else {
                        // All three points fall within two minutes of the first, as with 10:01,
                        // 10:02 and 10:03, and become one point that takes the third's date.
                        list.add(mergeThreePoints(cPoint, cPoint2, cPoint3, org.getPrecision()));
                        i = i + 3;
                    }
                } else if (i == org.getPoints().size() - 2) {
                    // Second-to-last point: it joins the last point if that one is at most two
                    // minutes on, with the same date and fillCount rule as above, and otherwise
                    // stands alone.
                    ChartPoint cPoint2 = org.getPoints().get(i + 1);
                    if (cPoint2.getDate().getTime() - date.getTime() <= 2 * 60 * 1000) {
                        cPoint = mergeTwoPoints(cPoint, cPoint2, org.getPrecision());
                        if (cPoint2.getDate().getTime() - date.getTime() == 60 * 1000) {
                            cPoint.setFillCount(1);
                        } else {
                            cPoint.setFillCount(0);
                        }
                        cPoint.setDate(new Date(date.getTime() + 2 * 60 * 1000));
                        list.add(cPoint);
                        i = i + 2;
                    } else {
                        cPoint = cPoint.copy();
                        cPoint.setFillCount(2);
                        cPoint.setDate(new Date(cPoint.getDate().getTime() + 2 * 60 * 1000));
                        list.add(cPoint);
                        i++;
                    }
                } else {
                    // A last point with remainder 1 always stands alone, dated two minutes later
                    // with fillCount 2.
                    cPoint = cPoint.copy();
                    cPoint.setFillCount(2);
                    cPoint.setDate(new Date(cPoint.getDate().getTime() + 2 * 60 * 1000));
                    list.add(cPoint);
                    i++;
                }
            } else {
                // 10:02 and 10:03 merge into one point at 10:03. A lone 10:02 becomes a copy at
                // 10:03 with fillCount 1.
                if (i != org.getPoints().size() - 1) {
                    ChartPoint cPoint2 = org.getPoints().get(i + 1);
                    if (cPoint2.getDate().getTime() - date.getTime() == 60 * 1000) {
                        list.add(mergeTwoPoints(cPoint, cPoint2, org.getPrecision()));
                        i = i + 2;
                    } else {
                        cPoint = cPoint.copy();
                        cPoint.setFillCount(1);
                        cPoint.setDate(new Date(cPoint.getDate().getTime() + 60 * 1000));
                        list.add(cPoint);
                        i++;
                    }

                } else {
                    cPoint = cPoint.copy();
                    cPoint.setFillCount(1);
                    cPoint.setDate(new Date(cPoint.getDate().getTime() + 60 * 1000));
                    list.add(cPoint);
                    i++;
                }
            }
        }
        return list;
    }

    /**
     * Points on a multiple of ten minutes pass through. Any other point is merged with a next
     * point exactly five minutes later and takes that point's date; failing that, it is copied
     * five minutes later with fillCount 5. Example: 10:05 and 10:10 become one point at 10:10, and
     * a 10:25 followed by 10:40 becomes a copy at 10:30.
     */
    private static List<ChartPoint> resampleTo5Min(com.talvidor.commonmodule.ticker.chart.common.data.BarSeries org) {
        List<ChartPoint> list = new ArrayList<>();
        for (int i = 0; i < org.getPoints().size(); ) {
            ChartPoint cPoint = org.getPoints().get(i);
            Date date = cPoint.getDate();
            utcCalendar.setTimeInMillis(date.getTime());
            int seconds = utcCalendar.get(Calendar.MINUTE);
            if (seconds % 10 == 0) {
                list.add(cPoint);
                i++;
            } else {
                if (i != org.getPoints().size() - 1) {
                    ChartPoint cPoint2 = org.getPoints().get(i + 1);
                    if (cPoint2.getDate().getTime() - date.getTime() == 5 * 60 * 1000) {
                        list.add(mergeTwoPoints(cPoint, cPoint2, org.getPrecision()));
                        i = i + 2;
                    } else {
                        cPoint = cPoint.copy();
                        cPoint.setFillCount(5);
                        cPoint.setDate(new Date(cPoint.getDate().getTime() + 5 * 60 * 1000));
                        list.add(cPoint);
                        i++;
                    }

                } else {
                    cPoint = cPoint.copy();
                    cPoint.setFillCount(5);
                    cPoint.setDate(new Date(cPoint.getDate().getTime() + 5 * 60 * 1000));
                    list.add(cPoint);
                    i++;
                }
            }
        }

        return list;
    }


    /**
     * Runs resampleTo5Min first, then repeats the step on its output with twenty-minute marks and
     * ten-minute neighbours, so 10:10 and 10:20 become one point at 10:20. Copies made in this
     * second step keep the fillCount the first pass gave them.
     */
    private static List<ChartPoint> resampleTo10Min(com.talvidor.commonmodule.ticker.chart.common.data.BarSeries p1) {
        List ret = resampleTo5Min(p1);
        List<ChartPoint> list = new ArrayList<>();
        for (int i = 0; i < ret.size(); ) {
            ChartPoint cPoint = (ChartPoint) ret.get(i);
            Date date = cPoint.getDate();
            utcCalendar.setTimeInMillis(date.getTime());
            int seconds = utcCalendar.get(Calendar.MINUTE);
            if (seconds % 20 == 0) {
                list.add(cPoint);
                i++;
            } else {
                if (i != ret.size() - 1) {
                    ChartPoint cPoint2 = (ChartPoint) ret.get(i + 1);
                    if (cPoint2.getDate().getTime() - date.getTime() == 10 * 60 * 1000) {
                        list.add(mergeTwoPoints(cPoint, cPoint2, p1.getPrecision()));
                        i = i + 2;
                    } else {
                        cPoint = cPoint.copy();
                        cPoint.setDate(new Date(cPoint.getDate().getTime() + 10 * 60 * 1000));
                        list.add(cPoint);
                        i++;
                    }

                } else {
                    cPoint = cPoint.copy();
                    cPoint.setDate(new Date(cPoint.getDate().getTime() + 10 * 60 * 1000));
                    list.add(cPoint);
                    i++;
                }
            }
        }
        return list;
    }

    // 将两个点合成一个点
    private static ChartPoint mergeTwoPoints(ChartPoint one, ChartPoint two, int decimal) {
        // Starts from a copy of the later point, so the close, the date and every field not set
        // below come from it.
        ChartPoint averagePoint = two.copy();
        // 开盘价向左推
        averagePoint.setOpen(one.getOpen());
        // 最高点
        float maxHigh = Math.max(one.getHigh(), two.getHigh());
        averagePoint.setHigh(maxHigh);
        // 最低点
        float minLow = Math.min(one.getLow(), two.getLow());
        averagePoint.setLow(minLow);
        // 开盘时间向左推
        averagePoint.setStartTime(one.getStartTime());
        // 成交量
        averagePoint.setVolume(one.getVolume() + two.getVolume());
        // 均价计算的
        float v = one.getVolume() + two.getVolume();
        // This is a volume-weighted average: an average of 10 on volume 100 and 12 on volume 300
        // give (1000 + 3600) / 400 = 11.5. With zero combined volume, the later point's average is
        // kept.
        if (v != 0) {
            float v1 = one.getAvgPrice() * one.getVolume() + two.getAvgPrice() * two.getVolume();
            averagePoint.setAvgPrice(v1 / v);
        }
        // rawData is rebuilt so it matches the merged values (close, volume, high, low), with
        // prices at decimal places and volume at 2.
        averagePoint.setRawData(ChartExport.ChartExportHelper.create(NumberUtils.formatNumber(averagePoint.getClose(), decimal),
                NumberUtils.formatNumber(averagePoint.getVolume(), 2),
                NumberUtils.formatNumber(averagePoint.getHigh(), decimal),
                NumberUtils.formatNumber(averagePoint.getLow(), decimal)));
        return averagePoint;
    }

    // 将3个点合成一个点
    private static ChartPoint mergeThreePoints(ChartPoint one, ChartPoint two, ChartPoint three, int decimal) {
        // Built from a copy of the third point, so its close and date are kept while the other
        // values combine all three.
        ChartPoint averagePoint = three.copy();
        // 开盘价向左推
        averagePoint.setOpen(one.getOpen());
        // 最高点
        float maxHigh = Math.max(Math.max(one.getHigh(), two.getHigh()), three.getHigh());
        averagePoint.setHigh(maxHigh);
        // 最低点
        float minLow = Math.min(Math.min(one.getLow(), two.getLow()), three.getLow());
        averagePoint.setLow(minLow);
        // 开盘时间向左推
        averagePoint.setStartTime(one.getStartTime());
        // 成交量
        averagePoint.setVolume(one.getVolume() + two.getVolume() + three.getVolume());
        // 均价计算的
        if (averagePoint.getVolume() != 0) {
            float v1 = one.getAvgPrice() * one.getVolume() + two.getAvgPrice() * two.getVolume() + three.getAvgPrice() * three.getVolume();
            averagePoint.setAvgPrice(v1 / averagePoint.getVolume());

        }
        // rawData is rebuilt from the merged values the same way as in mergeTwoPoints.
        averagePoint.setRawData(ChartExport.ChartExportHelper.create(NumberUtils.formatNumber(averagePoint.getClose(), decimal),
                NumberUtils.formatNumber(averagePoint.getVolume(), 2),
                NumberUtils.formatNumber(averagePoint.getHigh(), decimal),
                NumberUtils.formatNumber(averagePoint.getLow(), decimal)));
        return averagePoint;
    }

    /**
     * Returns how many points the largest series has beyond 21600, or 0: sizes 22000 and 21000
     * give 400. Each series over the limit is cut to its first 21600 points by cacheOverflow, and
     * the rest is parked in viewModelMap. This is synchronized with the other window methods
     * because they share that map.
     */
    protected synchronized int trimLeftPoints(List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> usViewModelList) {
        int minStartIndex = 0;
        try {
            for (com.talvidor.commonmodule.ticker.chart.common.data.BarSeries usViewModel : usViewModelList) {
                List<ChartPoint> usPointDataList = usViewModel.getPoints();

                minStartIndex = (int) Math.max(minStartIndex, usPointDataList.size() - 21600L);

                long l = usPointDataList.size();
                if (l > 21600L) {
                    Log.i(TAG, "limitLeftChartViewModel:  数据大于窗口展示的个数  size: " + l);
                    cacheOverflow(usViewModel);
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, "limitLeftChartViewModel: Exception : " + exception.getMessage());
        }

        return minStartIndex;
    }

    /**
     * True when at least one series with a ticker id has parked points in viewModelMap. Each such
     * series sets the flag and none clears it. A null list gives false.
     */
    protected synchronized boolean hasCachedData(@Nullable List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> usViewModelList) {
        boolean canLoadMore = false;
        if (usViewModelList == null) {
            return false;
        }
        for (com.talvidor.commonmodule.ticker.chart.common.data.BarSeries usViewModel : usViewModelList) {
            String tickerId = usViewModel.getTickerId();
            if (TextUtils.isEmpty(tickerId)) {
                continue;
            }
            com.talvidor.commonmodule.ticker.chart.common.data.BarSeries oldViewModel = viewModelMap.get(tickerId);
            if (oldViewModel == null || CollectionUtils.isEmpty(oldViewModel.getPoints())) {
                continue;
            }

            int maxShowCount = Math.min(4800, oldViewModel.getPoints().size());

            canLoadMore = maxShowCount > 0;

        }
        return canLoadMore;
    }

    /**
     * Feeds parked points back. For each series with a non-empty cache, the first 4800 parked
     * points (or all, if fewer) are merged into a copy of its points by
     * UsChartUtil.mergeNewerUsPoints, the front is cut to keep 21600, and the remainder stays
     * parked. Returns the largest count moved, or null when the list is null or nothing was
     * parked.
     */
    protected synchronized Integer mergeCachedPoints(@Nullable List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> ret) {
        Integer hasChildViewModel = null;
        if (ret == null) {
            return null;
        }
        try {
            for (com.talvidor.commonmodule.ticker.chart.common.data.BarSeries firstViewModel : ret) {
                String tickerId = firstViewModel.getTickerId();
                if (TextUtils.isEmpty(tickerId)) {
                    continue;
                }
                com.talvidor.commonmodule.ticker.chart.common.data.BarSeries lastViewModel = viewModelMap.get(tickerId);
                if (lastViewModel == null || CollectionUtils.isEmpty(lastViewModel.getPoints())) {
                    continue;
                }
                List<ChartPoint> firstPointList = new ArrayList<>(firstViewModel.getPoints());
                List<ChartPoint> lastPointList = lastViewModel.getPoints();

                Log.i(TAG, "加载右边保存的数据: 保存的数据个数:" + lastPointList.size());
                // Example: with 6000 parked points on a series of 20000, 4800 move and 1200 stay
                // parked. If the merge then yields 24800 points, the first 3200 are removed.
                int maxShowCount = Math.min(4800, lastPointList.size());
                Log.i(TAG, "加载右边保存的数据: 加载到窗口的个数:" + maxShowCount);

                if (hasChildViewModel != null) {
                    hasChildViewModel = Math.max(maxShowCount, hasChildViewModel);
                } else {
                    hasChildViewModel = maxShowCount;
                }
                List<ChartPoint> showPointList = new ArrayList<>();
                List<ChartPoint> savePointList = new ArrayList<>();
                int i = 0;
                for (ChartPoint firstPointResponse : lastPointList) {
                    if (i < maxShowCount) {
                        showPointList.add(firstPointResponse);
                    } else {
                        savePointList.add(firstPointResponse);
                    }
                    i++;
                }

                Log.i(TAG, "limitRightChartViewModel: 加载到窗口:" + showPointList.size());
                Log.i(TAG, "limitRightChartViewModel: 继续保存:" + savePointList.size());
                // cutDataIng is cleared as soon as any one series has used up its parked points,
                // which lets runLoop request again.
                if (savePointList.isEmpty()) {
                    cutDataIng = false;
                    Log.i(TAG, "mIsCutDataIng: 设置为false");
                }


                // The parked copy's attachment, if any, replaces the series' own.
                if (lastViewModel.getAttachment() != null) {
                    firstViewModel.setAttachment(lastViewModel.getAttachment());
                }


                UsChartUtil.mergeNewerUsPoints(firstPointList, showPointList);
                Log.i(TAG, "limitRightChartViewModel: mergeUsPointList后的数据个数:" + firstPointList.size());
                long firstPointListSize = firstPointList.size();
                if (firstPointListSize > 21600L) {
                    long maxShowCount2 = firstPointListSize - 21600L;
                    Log.i(TAG, "limitRightChartViewModel: 删除左边多余的数据:" + maxShowCount2 + "  删除前的点个数:" + firstPointList.size());
                    Iterator<ChartPoint> it = firstPointList.iterator();
                    int count = 0;
                    while (it.hasNext() && count < maxShowCount2) {
                        it.next();
                        it.remove();
                        count++;
                    }

                }
                firstViewModel.setPoints(firstPointList);
                Log.i(TAG, "limitRightChartViewModel:  删除后最后展示的数据:" + firstViewModel.getPoints().size());
                //继续保存右侧的data
                lastViewModel.setPoints(savePointList);

                viewModelMap.put(tickerId, lastViewModel);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, "limitRightChartViewModel: Exception : " + exception.getMessage());
        }
        return hasChildViewModel;

    }

    /**
     * Splits a series at 21600 points: the first 21600 stay on it, and the later ones join its
     * parked copy. cutDataIng is set even when the ticker id is empty, and in that case nothing is
     * split.
     */
    private void cacheOverflow(com.talvidor.commonmodule.ticker.chart.common.data.BarSeries usViewModel) {
        cutDataIng = true;
        String tickerId = usViewModel.getTickerId();

        List<ChartPoint> usPointDataList = usViewModel.getPoints();
        if (TextUtils.isEmpty(tickerId)) {
            return;
        }

        List<ChartPoint> showPointList = new ArrayList<>();
        List<ChartPoint> savePointList = new ArrayList<>();

        int i = 0;
        for (ChartPoint usPointData : usPointDataList) {
            if (i < 21600L) {
                showPointList.add(usPointData);
            } else {
                savePointList.add(usPointData);
            }
            i++;
        }
        com.talvidor.commonmodule.ticker.chart.common.data.BarSeries oldViewModel = viewModelMap.get(tickerId);

        // When a parked copy already exists, its extra is replaced by the series' extra. The new
        // overflow is then merged into its points by UsChartUtil.mergeOlderUsPoints, or becomes
        // its points if it had none.
        if (oldViewModel != null) {
            oldViewModel.setExtra(usViewModel.getExtra());

            List<ChartPoint> oldPointList = oldViewModel.getPoints();

            if (!CollectionUtils.isEmpty(oldPointList)) {
                Log.i(TAG, "mergeOldViewModel: oldViewModel不为null   usPointDataList开始的size: " + oldPointList.size() + "  savePointDataSize:" + savePointList.size());
                UsChartUtil.mergeOlderUsPoints(oldPointList, savePointList);
                Log.i(TAG, "mergeOldViewModel: oldViewModel不为null   设置后的size: " + oldViewModel.getPoints().size());
            } else {
                oldViewModel.setPoints(savePointList);
            }
            Log.i(TAG, "mergeOldViewModel: oldViewModel不为null savePointData:" + oldViewModel.getPoints().size());
        } else {
            // First overflow for this ticker: a copy of the series holds the parked points.
            oldViewModel = usViewModel.copy();
            oldViewModel.setPoints(savePointList);
            Log.i(TAG, "mergeOldViewModel: oldViewModel为null savePointData:" + savePointList.size());
        }
        usViewModel.setPoints(showPointList);
        viewModelMap.put(tickerId, oldViewModel);
        Log.i(TAG, "mergeOldViewModel: showPointDataSize:" + showPointList.size());
        Log.i(TAG, "mergeOldViewModel: 最后展示的数据个数：" + usViewModel.getPoints().size());
    }

    /**
     * Tells whether the first response entry reaches back as far as the local series of the same
     * ticker, matched by derivativeId when isDerivative. True when there is no local series.
     * fallbackResult is returned whenever the response, its first row or the local series lacks
     * what the comparison needs, and on any exception.
     */
    protected boolean isResponseOlder(List<KLineData> maxList, List<com.talvidor.commonmodule.ticker.chart.common.data.BarSeries> usViewModelList, boolean isDerivative) {
        //前置条件校验
        if (usViewModelList == null || usViewModelList.isEmpty()) {
            return true;
        }
        try {
            if (maxList == null || maxList.isEmpty()) {
                return fallbackResult;
            }
            KLineData firstUsResponse = maxList.get(0);
            if (CollectionUtils.isEmpty(firstUsResponse.data)) {
                return fallbackResult;
            }
            String responseFirstPointData = firstUsResponse.data.get(0);
            String[] firstPointArray = responseFirstPointData.split(",");

            if (firstPointArray.length == 0) {
                return fallbackResult;
            }

            String tickerId = isDerivative ? firstUsResponse.derivativeId : firstUsResponse.tickerId;

            //响应中最旧数据点的时间戳（毫秒）
            long responseDataMinTimeMillisecond = ChartValueParser.parseLong(firstPointArray[0]) * 1000L;
            // The first comma-separated field of the first row is read as seconds, and a parsed 0
            // counts as undecidable.
            if (responseDataMinTimeMillisecond == 0) {
                return fallbackResult;
            }
            //查找当前维护的图数据中是否有指定合约的对应数据
            com.talvidor.commonmodule.ticker.chart.common.data.BarSeries matchingViewModel = null;
            for (com.talvidor.commonmodule.ticker.chart.common.data.BarSeries viewModel : usViewModelList) {
                if (viewModel.getTickerId() != null && viewModel.getTickerId().equals(tickerId)) {
                    matchingViewModel = viewModel;
                    break;
                }
            }
            if (matchingViewModel == null
                    || CollectionUtils.isEmpty(matchingViewModel.getPoints())) {
                return fallbackResult;
            }
            //页面维护的图数据中最旧数据点的时间戳（毫秒）
            ChartPoint oldFirstPoint = matchingViewModel.getPoints().get(0);
            Date date = oldFirstPoint.getDate();
            if (date == null) {
                return fallbackResult;
            }
            long localMinTimeInMillis = date.getTime();

            Log.i("EDDDDAADD", " 接口返回 responseMaxTime : " + responseDataMinTimeMillisecond + "   oldFirstTime: " + localMinTimeInMillis);

            //处理普通日期仅有一个边界数据时的常规判断
            if (firstUsResponse.data.size() == 1
                    && matchingViewModel.getPoints().size() == 1
                    && responseDataMinTimeMillisecond == localMinTimeInMillis) {
                // One response row against one local point at the same time is not decided by the
                // comparison below.
                return fallbackResult;
            }

            // A response starting at 600 s, which is 600000 ms, against a local first point at
            // 660000 ms gives true; equal times also give true.
            return responseDataMinTimeMillisecond <= localMinTimeInMillis;
        } catch (Exception exception) {
            exception.printStackTrace();
            return fallbackResult;
        }
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public void applyPaintingViewModel(PaintingViewModel viewModel) {

    }

    public void setEventData(UsChartData chartData) {
        events = chartData;
    }

    public Long getFirstTime() {
        return null;
    }

    public Long getLastTime() {
        return null;
    }

    /**
     * Linear search of the event list by id, skipping null entries. Returns null when there are no
     * events or no match.
     */
    public TcEvent findEventById(String symbolKey) {
        if (events == null || ListUtils.isNullOrEmpty(events.getEvents())) {
            return null;
        }
        for (TcEvent event : events.getEvents()) {
            if (event != null && TextUtils.equals(event.getId(), symbolKey)) {
                return event;
            }
        }
        return null;
    }

    /**
     * The event id is set even when it is empty or null. Min/max and index are set only when a
     * matching event exists; otherwise the config keeps its earlier values.
     */
    protected void applyEventMarker(ChartConfig chartConfig) {
        if (chartConfig == null) {
            return;
        }
        chartConfig.setEventId(getSymbolKey());
        if (!TextUtils.isEmpty(getSymbolKey())) {
            TcEvent event = findEventById(getSymbolKey());
            if (event != null) {
                chartConfig.setEventMinMax(event.findEventMinMax());
                chartConfig.setEventIndex(event.getEventIndex());
            }
        }
    }

    public void setPresenter(BasePainterDataPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Types that alignTimePoints limits to 7 trading days.
     */
    private static boolean isIntradayType(int chartType) {
        return chartType == 311 || chartType == 318 || chartType == 319 || chartType == 101;
    }

    /**
     * Types that alignTimePoints limits to 35 trading days.
     */
    private static boolean isExtendedType(int chartType) {
        return chartType == 312 || chartType == 320 || chartType == 102;
    }

    // number of bars requested per page for the given chart type
    protected int getRequestCount(int chartType) {
        // The four types that adjustPointsForType resamples at minute level get 800, 601 to 603
        // get 200, and every other type gets 400.
        if (chartType != 318 && chartType != 320 && chartType != 319 && chartType != 321) {
            if (chartType != 601 && chartType != 602 && chartType != 603) {
                return 400;
            }
            return 200;
        }
        return 800;
    }

    public void onRelease() {
    }

    // types whose points are rebuilt by adjustPointsForType
    protected boolean isResampledType(int chartType) {
        return chartType == 318 || chartType == 319 || chartType == 320 || chartType == 321 || chartType == 604;
    }

}
