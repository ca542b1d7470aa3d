package com.talvidor.ticker.chart.replay.presenter;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ReplayNetChartData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.replay.model.ReplayChartModel;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartInfo;
import com.talvidor.ticker.chart.replay.model.processor.ReplayChartBuilder;
import com.talvidor.ticker.chart.replay.model.processor.ReplayDataSlicer;
import com.talvidor.ticker.chart.replay.model.slice.ReplaySlice;
import com.talvidor.ticker.chart.replay.view.ReplayBottomLayout;

import java.util.List;

/**
 * Plays a ticker's trading day back: loads the day's trades (ReplayChartModel), then moves the
 * replay time forward on a timer, at the chosen speed, from the first session's start to the last
 * session's end, and hands each step's chart, trades so far and price to the listener.
 */
public class ReplayBottomPresenter extends BasePresenter<ReplayBottomLayout> implements BaseModel.ModelListener {
    /** Replay time that one step moves on, at speed 1: one trade point (3 s). */
    private static final long STEP_MILLIS = 3000L;
    /** How often a step is taken. */
    private static final long TICK_MILLIS = 100L;
    /** The speeds the bottom bar offers, by index. */
    public static final int[] SPEEDS = {1, 2, 5, 10};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ReplayChartModel model;
    private OnReplayDataListener listener;
    private String tickerId;
    private String date;
    private int speedIndex;
    private long displayTime;
    private boolean playing;
    private boolean paused;

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public interface OnReplayDataListener {
        void onChartData(ChartState<ChartModel> model);

        void onReplayData(ReplaySlice model);

        void onPriceChanged(String price, float yield);

        void onDateChanged(String date);

        void onLoading();

        void onError(String detail);

        void onEmpty();
    }

    public void setOnReplayDataListener(OnReplayDataListener listener) {
        this.listener = listener;
    }

    /** Loads the ticker's last trading day. */
    public void setTickerId(String tickerId) {
        this.tickerId = tickerId;
        this.date = null;
        load();
    }

    /** Loads another day (yyyy-MM-dd) of the same ticker. */
    public void setDate(String date) {
        this.date = date;
        load();
    }

    public void reload() {
        load();
    }

    private void load() {
        if (tickerId == null) {
            return;
        }
        stop();
        if (model != null) {
            model.unRegister(this);
            model.cancel();
        }
        model = new ReplayChartModel(tickerId);
        model.setDate(date);
        model.register(this);
        if (listener != null) {
            listener.onLoading();
        }
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel<?> baseModel, int responseCode, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (baseModel != model || listener == null) {
            return;
        }
        ReplayChartInfo info = model.getDisplayInfo();
        if (responseCode == -6 || (responseCode == 1 && (info == null || CollectionUtils.isEmpty(info.getGroupedPoints())))) {
            listener.onEmpty();
            return;
        }
        if (responseCode != 1) {
            listener.onError(prompt);
            return;
        }
        listener.onDateChanged(model.getFormattedDate());
        List<ReplayNetChartData.DatesBean> dates = model.getDates();
        displayTime = CollectionUtils.isEmpty(dates) ? 0L : dates.get(0).getStart();
        play();
    }

    /** Starts playing, or plays on from where it stopped. */
    public void play() {
        if (model == null || model.getDisplayInfo() == null) {
            return;
        }
        playing = true;
        paused = false;
        handler.removeCallbacks(stepRunnable);
        handler.post(stepRunnable);
        notifyPlayState();
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(stepRunnable);
        notifyPlayState();
    }

    private void notifyPlayState() {
        ReplayBottomLayout view = getView();
        if (view != null) {
            view.onPlayStateChanged();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The page left the screen: a running replay waits until it comes back. */
    public void pause() {
        if (playing) {
            stop();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            play();
        }
    }

    public void setSpeedIndex(int speedIndex) {
        if (speedIndex >= 0 && speedIndex < SPEEDS.length) {
            this.speedIndex = speedIndex;
        }
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    /** Moves the replay one step on and shows it; at the end of the day the replay stops. */
    void step() {
        ReplayChartInfo info = model == null ? null : model.getDisplayInfo();
        if (!playing || info == null || listener == null) {
            return;
        }
        long endTime = info.getEndTime();
        displayTime = Math.min(displayTime + STEP_MILLIS * SPEEDS[speedIndex], endTime);
        showAt(info, displayTime);
        if (displayTime >= endTime) {
            stop();
            return;
        }
        handler.postDelayed(stepRunnable, TICK_MILLIS);
    }

    private void showAt(ReplayChartInfo info, long time) {
        listener.onChartData(ReplayChartBuilder.buildChartState(info, time));
        listener.onReplayData(ReplayDataSlicer.sliceDataUntil(info, time));
        float price = ReplayChartBuilder.getReplayValue(info, time);
        if (price != 0) {
            listener.onPriceChanged(NumberUtils.formatPrice(price, info.getGroupCount()), price - info.getStartPrice());
        }
    }

    public void release() {
        stop();
        if (model != null) {
            model.unRegister(this);
            model.cancel();
        }
    }
}
