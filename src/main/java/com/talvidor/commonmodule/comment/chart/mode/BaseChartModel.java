package com.talvidor.commonmodule.comment.chart.mode;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.ChartElement;
import com.talvidor.financechats.v3.viewmodel.base.ChartViewModelV3;

import java.util.TimeZone;

/**
 * A model that loads the data of one chart and turns it into the chart's data. Subclasses send
 * the request in {@link #requestData} and convert the response in {@link #onDataReceived} (which
 * by default hands over to {@link #convertData}, and that to {@link #parseChart}).
 * <p>
 * Listeners get the chart state as the result code: 0 loaded, 1 loading, 2 loaded but empty,
 * 3 failed. With the real-time loop on, a loaded chart is requested again every
 * {@link #LOOP_INTERVAL} ms until the model is paused, stopped or destroyed.
 *
 * @param <S> the retrofit interface
 * @param <D> the response
 * @param <C> the chart data
 * @param <X> extra data of the subclass
 */
public abstract class BaseChartModel<S, D, C, X> extends SinglePageModel<S, D> {
    public static final int STATE_LOADED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_FAILED = 3;
    protected static final long LOOP_INTERVAL = 60 * 1000;

    /**
     * The ticker id the chart is for ("-1" or "" for charts of several tickers or none).
     */
    protected String cacheKey;
    /**
     * The chart type (period or trend type) the model was made for.
     */
    protected int pointGroupCache;
    /**
     * The region of the ticker, once a response or the caller told it (0 unknown).
     */
    protected int timerStarted;
    /**
     * The time zone a subclass read for its data; it becomes {@link #timeZone} after each load.
     */
    protected TimeZone loopTimer;
    /**
     * The time zone the chart's dates are shown in.
     */
    public TimeZone timeZone;
    protected int chartState = STATE_LOADING;
    protected C chartData;
    /**
     * The generation of the model's data: a reset that drops the data starts the next one.
     */
    protected long createTime;

    /** Whether the chart shows full screen; given to chart data that is a ChartViewModelV3. */
    protected boolean fullScreen;

    private boolean realTimeLoop;
    private boolean paused;
    private boolean stopped;
    private final Runnable loopTask = () -> {
        if (realTimeLoop && !paused && !stopped) {
            loadData(true);
        }
    };

    public BaseChartModel(String tickerId, int chartType) {
        this.cacheKey = tickerId;
        this.pointGroupCache = chartType;
    }

    /**
     * Sends the request of the chart; subclasses call super first, which marks the model as
     * loading.
     */
    protected void requestData(boolean refresh) {
        chartState = STATE_LOADING;
    }

    protected void loadData(boolean refresh) {
        setRequesting();
        requestData(refresh);
    }

    @Override
    public void load() {
        stopped = false;
        loadData(false);
    }

    @Override
    public void refresh() {
        stopped = false;
        loadData(true);
    }

    @Override
    protected void sendNetworkRequest() {
        requestData(false);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, D data) {
        if (code == 1 && data != null) {
            C result = onDataReceived(data);
            chartData = result;
            applyFullScreen();
            chartState = result != null ? STATE_LOADED : STATE_EMPTY;
            if (loopTimer != null) {
                timeZone = loopTimer;
            }
            notifyLoadResult(chartState, msg, result == null);
            scheduleLoop();
        } else {
            chartState = STATE_FAILED;
            notifyLoadResult(chartState, msg, chartData == null);
            if (chartData != null) {
                scheduleLoop();
            }
        }
    }

    protected C onDataReceived(D data) {
        return convertData(data);
    }

    @SuppressWarnings("unchecked")
    public C convertData(D data) {
        return (C) parseChart(data);
    }

    /**
     * Builds the chart from a response; models that keep their chart as a {@link ChartElement}
     * override this.
     */
    protected ChartElement parseChart(Object data) {
        return null;
    }

    /**
     * A zone id or offset such as "GMT+08:00"; an empty one gives the device's zone.
     */
    protected TimeZone parseTimeZone(String utcOffset) {
        if (TextUtils.isEmpty(utcOffset)) {
            return TimeZone.getDefault();
        }
        return TimeZone.getTimeZone(utcOffset);
    }

    protected void notifyLoadResult(int state, String msg, boolean isEmpty) {
        sendMessageToUI(state, msg, isEmpty);
    }

    public C getChartData() {
        return chartData;
    }

    public ChartElement getChartElement() {
        return chartData instanceof ChartElement ? (ChartElement) chartData : null;
    }

    public int getEodType() {
        return pointGroupCache;
    }

    /** The load state: STATE_LOADED, STATE_LOADING, STATE_EMPTY or STATE_FAILED. */
    public int getLoadState() {
        return chartState;
    }

    public int getRegionId() {
        return timerStarted;
    }

    /**
     * Drops the loaded chart; the next load starts from scratch.
     */
    public void reset() {
        mUiHandler.removeCallbacks(loopTask);
        cancel();
        chartData = null;
        chartState = STATE_LOADING;
    }

    /**
     * The generation that follows the given one by the given step.
     */
    protected long nextCreateTime(long createTime, int step) {
        return createTime + step;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyFullScreen();
    }

    private void applyFullScreen() {
        if (chartData instanceof ChartViewModelV3) {
            ((ChartViewModelV3) chartData).setFullScreen(fullScreen);
        }
    }

    public void setRealTimeLoop(boolean realTimeLoop) {
        this.realTimeLoop = realTimeLoop;
    }

    public void pause() {
        paused = true;
        mUiHandler.removeCallbacks(loopTask);
    }

    /**
     * Loads again at once when the loop runs and a chart was loaded before the pause.
     */
    public void resume() {
        boolean wasPaused = paused;
        paused = false;
        if (wasPaused && realTimeLoop && !stopped && chartData != null) {
            loadData(true);
        }
    }

    public void stop() {
        stopped = true;
        mUiHandler.removeCallbacks(loopTask);
    }

    public void destroy() {
        stop();
        cancel();
    }

    private void scheduleLoop() {
        mUiHandler.removeCallbacks(loopTask);
        if (realTimeLoop && !paused && !stopped) {
            mUiHandler.postDelayed(loopTask, LOOP_INTERVAL);
        }
    }
}
