package com.talvidor.financechats.chart.viewmodel;

import android.view.MotionEvent;

import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.event.OnChartClickListener;
import com.talvidor.financechats.v3.listener.AlertChangeListener;
import com.talvidor.financechats.v3.listener.ChartCrossListener;
import com.talvidor.financechats.v3.listener.ChartEventListener;
import com.talvidor.financechats.v3.listener.ChartGestureListener;
import com.talvidor.financechats.v3.listener.ChartSelectListener;
import com.talvidor.financechats.v3.listener.FloatViewCallback;
import com.talvidor.financechats.v3.listener.FullScreenJumpListener;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.v3.listener.RefreshFlagsListener;
import com.talvidor.financechats.v3.listener.TradeMultiListener;
import com.talvidor.financechats.views.BaseCombinedChartView;

/**
 * What a chart presenter hands its chart view for the user's touches: whether the ticker's chart
 * supports the full interaction, the state flags, and the listeners the view reports to. Any
 * listener may be null when the screen does not take that interaction.
 */
public class ChartTouchContext {
    // 是否支持图表的完整交互
    public boolean supported;
    // 正在截取数据时为true
    public boolean cutDataIng;
    public boolean marketOpen;
    public boolean paintingEnabled;

    public ChartGestureListener gestureListener;
    public OnChartClickListener clickListener;
    public ChartSelectListener selectListener;
    public IndicatorClickListener indicatorClickListener;
    public FloatViewCallback floatViewCallback;
    public TradeMultiListener tradeMultiListener;
    public AlertChangeListener alertListener;
    // Told when the chart starts and stops loading bars
    public com.talvidor.financechats.v3.listener.ChartLoadingListener loadingListener;

    // Told when the chart's show-trading button is tapped
    public ShowingListener showingListener;
    // The mini chart's gestures: horizontal scroll, edges, first scroll of a period, loading more
    // bars, the pinned day-time cross and the screen's orientation.
    public ScrollListener scrollListener;
    public TouchListener touchListener;
    public DragListener dragListener;
    public FirstScrollListener indicatorListener;
    public LoadListener loadListener;
    public DayTimeListener dayTimeListener;
    public OrientationListener orientationListener;
    // The handler the presenter's host set for this chart (BaseMiniChartPresenter.setChartHandler).
    public com.talvidor.financechats.uschart.listener.ChartHandler chartHandler;
    // The fund chart's hooks (FundChartPresenter): scrolled to an edge, the full-screen button, the
    // drag and end-of-data flags for pull-to-refresh, and the cross line.
    public ChartStateListener stateListener;
    public FullScreenJumpListener fullScreenListener;
    public RefreshFlagsListener refreshListener;
    public ChartCrossListener crossListener;
    // The end-of-day chart's cross line (v3 ChartConfig.eventListener)
    public ChartEventListener eventListener;

    /**
     * Opens the trading panel of the chart's ticker.
     */
    public interface ShowingListener {
        void show();
    }

    /**
     * A horizontal scroll of the chart starts (the finger passed the touch slop) and ends.
     */
    public interface ScrollListener {
        void onScrollStart();

        void onScrollEnd();
    }

    public interface TouchListener {
        /**
         * The chart scrolled to or from an edge; intercept: the parent may take the gesture over.
         */
        void onScrollEdge(boolean leftEdge, boolean intercept);

        /**
         * A touch event the chart did not use itself.
         */
        void onTouch(MotionEvent event);
    }

    public interface DragListener {
        void onDragEdge(boolean leftEdge);
    }

    /**
     * The chart of the given type was scrolled by the user for the first time.
     */
    public interface FirstScrollListener {
        void onChartScrolled(int chartType, boolean fromUser);
    }

    public interface LoadListener {
        /**
         * The chart was dragged past the bars it has while the data says there are more: the
         * next page of the type is wanted.
         */
        void onLoadOlder(int chartType);

        /**
         * The view came near the end of the data: load ahead. Returns whether a load started (no
         * further request until the next render).
         */
        boolean loadMore(int chartType);
    }

    public interface DayTimeListener {
        /**
         * The day-time (intraday) detail of the bar at x is asked for; y is the bottom of the
         * chart's content.
         */
        void onDayTimeShow(BaseCombinedChartView chart, int x, int y);

        /**
         * The cross starts (true) or stops following the finger.
         */
        void onDayTimeTracking(boolean tracking);
    }

    public interface OrientationListener {
        void onOrientationChanged(boolean portrait);
    }
}
