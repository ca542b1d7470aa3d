/*
 * Full-screen chart view that inflates its own layout and forwards chart data, crosshair, zoom,
 * range and drawing-tool calls to the TouchUsGraphicView found in that layout. Most methods check
 * that view for null first and then do nothing or return null, 0 or false. Drawing calls go one
 * step further, to the painting group view that the touch graphic supplies. When a drawing-tips
 * view is present, each attach to a window subscribes it to the tool-type LiveData of
 * DrawingToolViewModel, which shows or hides it. Its Done button reports the current ticker id
 * back to that model.
 */
package com.talvidor.financechats.chart.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talvidor.financechats.R;
import com.talvidor.financechats.chart.BaseChartLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.UsChartAdapter;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.callback.ChartOperation;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.listener.ChartVisibleListener;
import com.talvidor.financechats.uschart.chart.TouchUsGraphicView;
import com.talvidor.financechats.uschart.chart.UsMainChart;
import com.talvidor.financechats.uschart.chart.UsPaintingsGroupView;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.PaintingOptions;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.financechats.views.DrawingTipsLayout;

import java.util.List;

public class FullScreenChartLayout extends BaseChartLayout<ClassicChartViewModel, ChartData> implements ChartOperation {

    /**
     * Looked up by id in the inflated layout and null if the layout lacks that id, which is why
     * the methods below check it before use.
     */
    private TouchUsGraphicView touchGraphic;
    /**
     * Visible to subclasses; null when the layout has no tips view, and in that case neither the
     * attach listener nor the Done listener is installed.
     */
    protected DrawingTipsLayout tipsLayout;

    public FullScreenChartLayout(Context context) {
        this(context, null);
    }

    public FullScreenChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this, so looking up ids on container or on this finds the same views.
        View container = View.inflate(context, R.layout.layout_full_srceen_chart, this);
        touchGraphic = container.findViewById(R.id.content);
        tipsLayout = findViewById(R.id.chart_drawing_tips_layout);

        if (tipsLayout != null) {
            // Registering on attach means the tips observer is set up again each time the view
            // rejoins a window after onDetachedFromWindow has run.
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    observeDrawingTips();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            tipsLayout.setDrawingTipsListener(new DrawingTipsLayout.DoneClickListener() {
                @Override
                public void onClickDone() {
                    onDrawingTipsDone();
                }
            });
        }
    }


    @Override
    public void setData(ChartData data) {
        if (touchGraphic != null) {
            touchGraphic.bindData(data);
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the content layout is inflated directly in the constructor instead.
        return 0;
    }

    @Override
    public void setInteractive(boolean enable) {
        if (touchGraphic != null) {
            touchGraphic.setInteractive(enable);
        }
    }

    @Override
    public void setScrollable(boolean scrollbar) {
        if (touchGraphic != null) {
            // The scroll flag is passed on as the touch graphic's sub-visibility setting.
            touchGraphic.setSubVisible(scrollbar);
        }
    }

    @Override
    public void bindData(ClassicChartViewModel model, ChartConfig chartConfig) {
        // Both arguments are required; a null model or a null config leaves the chart as it was.
        if (model == null || chartConfig == null) {
            return;
        }
        if (touchGraphic != null) {
            touchGraphic.setTimeZone(chartConfig.getTimeZone());
            touchGraphic.onDataChanged(model, chartConfig);
        }
    }

    @Override
    public void applyIndexRange(ChartIndicator indicator, ClassicChartViewModel model, ChartConfig chartConfig) {
        if (touchGraphic != null) {
            touchGraphic.setChartWithData(indicator, model, chartConfig);
        }
    }

    @Override
    public void setMode(int mode) {
        // -1 is treated as no mode and leaves the current chart mode untouched.
        if (mode == -1) {
            return;
        }
        if (touchGraphic != null) {
            touchGraphic.setChartMode(mode);
        }
    }

    @Override
    public void applyCompareData(ChartIndicator mainIndicator, ChartIndicator compareIndicator, ClassicChartViewModel model, ChartConfig chartConfig) {
        if (touchGraphic != null) {
            touchGraphic.setChartPair(mainIndicator, compareIndicator, model, chartConfig);
        }
    }

    @Override
    public void setChartData(ChartState<ClassicChartViewModel> chartState, List<ChartIndicator> indicators) {
        // The base class handles the state first; the touch graphic then receives the indicators
        // with the state's model and touch index, a step skipped when the state is null.
        super.setChartData(chartState, indicators);
        if (touchGraphic != null && chartState != null) {
            touchGraphic.setChartList(indicators, chartState.getModel(), chartState.getTouchIndex());
        }
    }

    @Override
    public CrossViewState getTouchIndex() {
        // Null when there is no touch graphic; otherwise the touch graphic's long-press crosshair
        // state.
        if (touchGraphic == null) {
            return null;
        }
        return touchGraphic.getLongPressIndex();
    }

    protected void observeDrawingTips() {
        DrawingToolViewModel model = DrawingToolViewModel.findModel(this);
        LifecycleOwner lifecycleOwner = DrawingToolViewModel.findLifecycleOwner(this);
        // Without both a view model and a lifecycle owner, the tool type never drives the tips
        // view.
        if (model == null || lifecycleOwner == null) {
            return;
        }
        model.getToolType().observe(lifecycleOwner, new Observer<DrawingTipsLayout.ViewData>() {
            @Override
            public void onChanged(DrawingTipsLayout.ViewData viewData) {
                if (viewData == null) {
                    return;
                }
                if (tipsLayout == null) {
                    return;
                }
                // Data is pushed only when showing; hiding uses GONE, so the tips take up no
                // layout space.
                if (viewData.isShow) {
                    tipsLayout.setVisibility(VISIBLE);
                    tipsLayout.setData(viewData);
                } else {
                    tipsLayout.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the base detach handling; the attach listener set up in the constructor
        // registers the tips observer again on the next attach.
        DrawingToolViewModel.detachObservers(this);
    }

    protected void onDrawingTipsDone() {
        DrawingToolViewModel model = DrawingToolViewModel.findModel(this);
        TickerIdProvider tickerIdProvider = EventDispatcher.findInParents(this, TickerIdProvider.class);
        // The ticker provider from the parent chain and the view model must both be found, or the
        // Done click is ignored.
        if (tickerIdProvider == null) {
            return;
        }
        if (model == null) {
            return;
        }
        model.setTipSelected(tickerIdProvider.getTickerId());
    }

    @Override
    public void setZoom(Float lastZoom) {
        if (touchGraphic == null) {
            return;
        }
        touchGraphic.resetChart();
    }

    @Override
    public void reset() {
        if (touchGraphic == null) {
            return;
        }
        touchGraphic.clearAll();
    }

    @Override
    public void refresh() {
        if (touchGraphic != null && touchGraphic.getMainChartView() != null) {
            touchGraphic.getMainChartView().notifyDataSetChanged();
            touchGraphic.getMainChartView().invalidate();
        }
    }

    /**
     * A float argument such as setZoom(1.5f) selects this overload and scales the chart, while a
     * boxed Float selects the override above, which resets the chart instead.
     */
    public void setZoom(float scale) {
        if (touchGraphic != null) {
            touchGraphic.setScale(scale);
        }
    }

    /**
     * 清除十字, 以及各指标轴上的显示
     */
    public void resetChart() {
        touchGraphic.clearCross();
    }

    /**
     * 移动十字至相邻位置
     *
     * @param next 是否往右移动
     * @return 当前可视区域内留存K线根数
     */
    public int getVisibleIndexCount(boolean next) {
        return touchGraphic.moveCrossToNeighbor(next);
    }

    @Override
    public boolean hasTouchIndex() {
        if (touchGraphic != null) {
            return touchGraphic.canLoadMore();
        }
        return false;
    }

    /**
     * 设置布局
     */
    public void setBidAskLayout(View bidAskLayout) {
        if (touchGraphic != null) {
            touchGraphic.setBidAskLayout(bidAskLayout);
        }
    }

    /**
     * 获取图表宽度
     */
    @Override
    public int getChartWidth() {
        // The content width is a float cut to an int, so 359.8 becomes 359; the result is 0 when
        // the touch graphic, the main chart or its viewport handler is missing.
        if (touchGraphic != null && touchGraphic.getMainChartView() != null && touchGraphic.getMainChartView().getViewPortHandler() != null) {
            return (int) touchGraphic.getMainChartView().getViewPortHandler().contentWidth();
        }
        return 0;
    }

    public LinearLayout getPkTipsContentView() {
        if (touchGraphic == null) {
            return null;
        }
        UsChartAdapter chartAdapter = touchGraphic.getChartAdapter();
        if (chartAdapter == null) {
            return null;
        }
        // Null when there is no touch graphic or adapter; otherwise the pk-line content view of
        // the adapter's main chart group.
        return chartAdapter.getMainChartGroup().getPkLineContentView();
    }

    public void setDetailArrowVisible(boolean visible) {
        if (touchGraphic != null) {
            touchGraphic.setDetailArrowVisible(visible);
        }
    }

    public void setLocationShow(boolean locationShow) {
        if (touchGraphic != null) {
            touchGraphic.setLocationShow(locationShow);
        }
    }

    /**
     * 滚动到指定索引
     *
     * @param leftIndex  左侧最左侧索引
     * @param rightIndex 右侧最右侧索引
     * @param disableVib 是否禁用震动
     */
    public void setVisibleRange(int leftIndex, int rightIndex, boolean disableVib) {
        if (touchGraphic != null) {
            // Both indices go to setChartRange as given, and no clamping or ordering check happens
            // here.
            touchGraphic.setChartRange(leftIndex, rightIndex, disableVib);
        }
    }

    /**
     * 滑动中心点滑动至指定索引新
     *
     * @param curIndex   当前索引
     * @param disableVib 是否禁用震动
     */
    public void setIndexHighlight(int curIndex, boolean disableVib) {
        if (touchGraphic != null) {
            touchGraphic.setStartPosition(curIndex, disableVib);
        }
    }

    @Override
    public IPaintingHandler getHighLightHandler() {
        // Null when no painting group view is available.
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView == null) {
            return null;
        } else {
            return groupView.getHighLightHandler();
        }
    }

    @Override
    public void setMainGroupSelected() {
        if (touchGraphic != null) {
            touchGraphic.setMainGroupSelected();
        }
    }

    @Override
    public void refreshPainting() {

    }

    @Override
    public void startPainting(int paintFlag, StyledDrawing.LineStyle lineStyle) {
        // Delegates to the three-argument overload with no painting options.
        startPainting(paintFlag, lineStyle, null);
    }

    public void startPainting(int paintFlag, StyledDrawing.LineStyle lineStyle, PaintingOptions paintingOptions) {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            // Does nothing when the touch graphic or its painting group view is missing; the fixed
            // first argument 301 comes before the caller's flag, style and options.
            groupView.startPainting(301, paintFlag, lineStyle, paintingOptions);
        }
    }

    @Override
    public void applyPaintStyle(PaintStyle paintStyle) {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            groupView.applyPaintStyle(paintStyle);
        }
    }

    @Override
    public void onStyleBeforeChanged() {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            groupView.onStyleBeforeChanged();
        }
    }

    @Override
    public void resetPainting() {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            groupView.reset();
        }
    }

    @Override
    public void clearPainting() {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            groupView.clearPainting();
        }
    }

    @Override
    public boolean isFreeDrawHandler() {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            return groupView.isFreeDrawHandler();
        } else {
            return false;
        }
    }

    @Override
    public void setMagneticEnabled(boolean enable) {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            groupView.setMagneticEnabled(enable);
        }
    }

    @Override
    public void onPaintingEnd() {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        if (groupView != null) {
            groupView.onPaintingEnd();
        }
    }

    @Override
    public boolean hasPaintings() {
        UsPaintingsGroupView groupView = getPaintingGroupView();
        // True only when a painting group exists and its paintings chart holds at least one
        // handler.
        return groupView != null && !groupView.getPaintingsChart().getAllPaintingHandlerList().isEmpty();
    }

    /**
     * Shared by the drawing methods; returns null when there is no touch graphic or when the touch
     * graphic supplies no group.
     */
    private UsPaintingsGroupView getPaintingGroupView() {
        return touchGraphic == null ? null : touchGraphic.getPaintingGroupView();
    }

    public void setChartVisibleListener(ChartVisibleListener listener) {
        if (touchGraphic == null) {
            return;
        }
        UsMainChart mainChartView = touchGraphic.getMainChartView();
        if (mainChartView == null) {
            return;
        }
        // Installs the listener on the main chart view and is skipped when the touch graphic or
        // its main chart is missing.
        mainChartView.setChartVisibleLowHighScaleMidXListener(listener);
    }

    public void addChartListener(ChartOverlay chartRange) {
        if (touchGraphic == null || touchGraphic.getMainChartView() == null) {
            return;
        }
        // The overlay attaches to the main chart view; removeChartListener below takes it off
        // again when given the same instance.
        touchGraphic.getMainChartView().addChartOverlay(chartRange);
    }

    public void removeChartListener(ChartOverlay chartRange) {
        if (touchGraphic == null || touchGraphic.getMainChartView() == null) {
            return;
        }
        touchGraphic.getMainChartView().removeChartOverlay(chartRange);
    }

    public BaseCombinedChartView getChart() {
        if (touchGraphic != null) {
            // Gives callers the main chart view typed as BaseCombinedChartView, or null without a
            // touch graphic.
            return touchGraphic.getMainChartView();
        }
        return null;
    }
}
