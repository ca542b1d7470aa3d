/*
 * Host frame that holds a single chart layout chosen by a numeric mode and forwards the host's
 * calls to it. initChart must come first: it clears the children, builds the layout for the mode,
 * passes it the chart info and adds it at full size. While no layout exists, every other method
 * does nothing or returns 0, false or null. Calls shared by all layouts go through
 * BaseChartLayout. Calls meant for particular layout classes use instanceof checks and are
 * silently dropped for the rest. The ChartOperation painting calls reach the layout only when it
 * implements that interface itself.
 */
package com.talvidor.financechats.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.financechats.chart.fullscreen.FullScreenChartLayout;
import com.talvidor.financechats.chart.minichart.MiniChartLayout;
import com.talvidor.financechats.chart.minichart.pad.ScrollMiniChartLayout;
import com.talvidor.financechats.chart.minieod.MiniEodLayout;
import com.talvidor.financechats.chart.multiple.MultipleCompareLayout;
import com.talvidor.financechats.chart.replay.ReplayChartLayout;
import com.talvidor.financechats.chart.viewmodel.BaseChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.listener.ChartVisibleListener;
import com.talvidor.financechats.uschart.callback.ChartOperation;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.v3.chart.ChartInfo;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.List;

public class ChartContentLayout extends FrameLayout implements ChartOperation {
    /**
     * The one active layout; it is null before initChart, and also when the first initChart names
     * an unknown mode.
     */
    @Nullable
    private BaseChartLayout chartLayout;

    public ChartContentLayout(@NonNull Context context) {
        super(context);
    }

    public ChartContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T extends ChartInfo> void initChart(T chartInfo, int layoutMode) {
        // A null chartInfo returns at once, so the current layout and its children stay attached
        // and unchanged.
        if (chartInfo == null) {
            Log.e("ChartContentLayout", "initChart: chartInfo = null");
            return;
        }
        // Children are cleared before the new layout is built, so two layouts are never attached
        // at once.
        removeAllViews();
        // For an unknown mode, createChartLayout returns the field's current value. A previous
        // layout is then kept, given the new chartInfo and added back. Only when there was none
        // does this log, and the frame stays empty.
        chartLayout = createChartLayout(layoutMode);
        if (chartLayout == null) {
            Log.e("ChartContentLayout", "initChart: " + layoutMode);
        }

        if (chartLayout != null) {
            chartLayout.setData(chartInfo);
            // Full width and height, so the chart fills this frame.
            addView(chartLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

    }

    public void setChartState(ChartState state) {
        // Nothing is bound when the state, its model or the layout is missing, so the chart keeps
        // whatever it last had bound.
        if (state == null || state.getModel() == null || chartLayout == null) {
            return;
        }
        // Model and touch config from the state go to the layout together in one bindData call.
        chartLayout.bindData(state.getModel(), state.getTouchIndex());
    }

    public void setZoom(Float itemsPerChart) {
        // Items per chart reach every layout type through the base class, unlike setZoomRatio
        // below.
        if (chartLayout != null) {
            chartLayout.setZoom(itemsPerChart);
        }
    }

    public void refresh() {
        if (chartLayout != null) {
            chartLayout.refresh();
        }
    }

    public <T extends BaseChartViewModel> void applyIndexRange(ChartIndicator type,
                                                               @NonNull T model, ChartConfig touchIndex) {
        if (chartLayout != null) {
            chartLayout.applyIndexRange(type, model, touchIndex);
        }
    }

    public <T extends BaseChartViewModel> void applyCompareData(ChartIndicator type, ChartIndicator suppleType,
                                                                T model, ChartConfig touchIndex) {
        if (chartLayout != null) {
            chartLayout.applyCompareData(type, suppleType, model, touchIndex);
        }
    }

    public void setMode(int newMode) {
        if (chartLayout != null) {
            chartLayout.setMode(newMode);
        }
    }

    public <T extends BaseChartViewModel> void setChartData(ChartState<T> chartState, List<ChartIndicator> indicators) {
        if (chartLayout != null) {
            chartLayout.setChartData(chartState, indicators);
        }
    }

    public LinearLayout getPkContentLayout() {
        // Only the full-screen layout provides this view; all other layouts, and the no-layout
        // case, give null.
        if (chartLayout instanceof FullScreenChartLayout) {
            return ((FullScreenChartLayout) chartLayout).getPkTipsContentView();
        }
        return null;
    }

    public void setMiddleLayout(View middleLayout) {
        // The middle view becomes the bid-ask layout on full screen and the sub-header on multiple
        // compare; other layouts ignore it.
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).setBidAskLayout(middleLayout);
        } else if (chartLayout instanceof MultipleCompareLayout) {
            ((MultipleCompareLayout) chartLayout).setSubHeaderLayout(middleLayout);
        }
    }

    public void setZoomRatio(float zoomRatio) {
        // This ratio reaches only the three layout classes checked here; replay, mini EOD and
        // multiple compare ignore it.
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).setZoom(zoomRatio);
        } else if (chartLayout instanceof ScrollMiniChartLayout) {
            ((ScrollMiniChartLayout) chartLayout).setZoom(zoomRatio);
        } else if (chartLayout instanceof MiniChartLayout) {
            ((MiniChartLayout) chartLayout).setZoom(zoomRatio);
        }
    }

    public void onPause() {
        // Pausing resets the chart only on full screen and the two mini layout classes; other
        // modes keep their state.
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).resetChart();
        } else if (chartLayout instanceof MiniChartLayout) {
            ((MiniChartLayout) chartLayout).resetChart();
        } else if (chartLayout instanceof ScrollMiniChartLayout) {
            ((ScrollMiniChartLayout) chartLayout).resetChart();
        }
    }

    public int getSelectedIndex(boolean fromUser) {
        // Only full-screen, MiniChartLayout and ScrollMiniChartLayout supply a count; in every
        // other case the result stays 0.
        int selectIndex = 0;
        // fromUser is passed through unchanged to whichever layout supplies the count.
        if (chartLayout instanceof FullScreenChartLayout) {
            selectIndex = ((FullScreenChartLayout) chartLayout).getVisibleIndexCount(fromUser);
        } else if (chartLayout instanceof MiniChartLayout) {
            selectIndex = ((MiniChartLayout) chartLayout).getVisibleIndexCount(fromUser);
        } else if (chartLayout instanceof ScrollMiniChartLayout) {
            selectIndex = ((ScrollMiniChartLayout) chartLayout).getVisibleIndexCount(fromUser);
        }
        return selectIndex;
    }

    public boolean hasTouchIndex() {
        if (chartLayout != null) {
            return chartLayout.hasTouchIndex();
        }
        return false;
    }

    public CrossViewState getTouchIndex() {
        if (chartLayout != null) {
            return chartLayout.getTouchIndex();
        }
        return null;
    }

    public void reset() {
        if (chartLayout != null) {
            chartLayout.reset();
        }
    }

    /**
     * Sets this layout's height in pixels, as the chart settings' base height gives it. Nothing
     * happens before the layout has layout params.
     */
    public void setChartHeight(float height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // The float is truncated, so 240.9 becomes 240 pixels. setLayoutParams then applies
            // the change, because editing the params object alone does not request a new layout
            // pass.
            params.height = (int) height;
            setLayoutParams(params);
        }
    }

    public void setOffset(int offset) {
        if (chartLayout != null) {
            chartLayout.setOffset(offset);
        }
    }

    // Layout modes: 1 full screen, 2 and 7 mini, 3 mini EOD, 4 multiple compare, 5 replay, 6 scrolling mini
    private BaseChartLayout createChartLayout(int layoutMode) {
        // Each branch assigns the field as well as returning it, so initChart's assignment stores
        // the same object again. An unknown mode matches no branch and leaves the field as it was.
        // Modes 2 and 7 both build a MiniChartLayout.
        if (layoutMode == 1) {
            chartLayout = new FullScreenChartLayout(getContext());
        } else if (layoutMode == 5) {
            chartLayout = new ReplayChartLayout(getContext());
        } else if (layoutMode == 4) {
            chartLayout = new MultipleCompareLayout(getContext());
        } else if (layoutMode == 6) {
            chartLayout = new ScrollMiniChartLayout(getContext());
        } else if (layoutMode == 2) {
            chartLayout = new MiniChartLayout(getContext());
        } else if (layoutMode == 3) {
            chartLayout = new MiniEodLayout(getContext());
        } else if (layoutMode == 7) {
            chartLayout = new MiniChartLayout(getContext());
        }
        return chartLayout;
    }

    public void setInteractiveLayout(boolean interactive) {
        if (chartLayout != null) {
            // Interactivity maps to the base setInteractive hook, while setTouchEnabled below maps
            // to the separate setScrollable hook.
            chartLayout.setInteractive(interactive);
        }
    }


    public void setTouchEnabled(boolean interactive) {
        if (chartLayout != null) {
            // Touch enabling is forwarded as scrollability, not interactivity.
            chartLayout.setScrollable(interactive);
        }
    }


    public void setDetailArrowVisible(boolean show) {
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).setDetailArrowVisible(show);
        }
    }

    public void setLocationShow(boolean show) {
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).setLocationShow(show);
        }
    }

    public void setVisibleRange(int itemsCount, int visibleStart, boolean fromOpen) {
        // Only a full-screen layout takes a visible range; the item count, start and fromOpen flag
        // are passed through unchanged.
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).setVisibleRange(itemsCount, visibleStart, fromOpen);
        }
    }

    public void setHighlightIndex(int index, boolean scrollToHighlight) {
        // Only a full-screen layout supports highlighting; index and scroll flag go to its
        // setIndexHighlight.
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).setIndexHighlight(index, scrollToHighlight);
        }
    }

    public int getChartWidth() {
        // Without a layout the width is 0, the same value the base class returns when a layout
        // does not override it.
        if (chartLayout == null) {
            return 0;
        }
        return chartLayout.getChartWidth();
    }

    @Override
    public IPaintingHandler getHighLightHandler() {
        // Highlight and painting calls reach the layout only if it implements ChartOperation.
        // Otherwise they do nothing, return a null handler, or report not painting.
        if (chartLayout instanceof ChartOperation) {
            return ((ChartOperation) chartLayout).getHighLightHandler();
        }
        return null;
    }

    @Override
    public void refreshPainting() {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).refreshPainting();
        }
    }

    @Override
    public void startPainting(int color, StyledDrawing.LineStyle lineStyle) {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).startPainting(color, lineStyle);
        }
    }

    @Override
    public void applyPaintStyle(PaintStyle paintStyle) {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).applyPaintStyle(paintStyle);
        }
    }

    @Override
    public void setMainGroupSelected() {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).setMainGroupSelected();
        }
    }

    @Override
    public void resetPainting() {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).resetPainting();
        }
    }

    @Override
    public void clearPainting() {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).clearPainting();
        }
    }

    @Override
    public boolean isFreeDrawHandler() {
        if (chartLayout instanceof ChartOperation) {
            return ((ChartOperation) chartLayout).isFreeDrawHandler();
        }
        return false;
    }

    @Override
    public void setMagneticEnabled(boolean enabled) {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).setMagneticEnabled(enabled);
        }
    }

    @Override
    public void onPaintingEnd() {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).onPaintingEnd();
        }
    }

    @Override
    public boolean hasPaintings() {
        if (chartLayout instanceof ChartOperation) {
            return ((ChartOperation) chartLayout).hasPaintings();
        }
        return false;
    }

    @Override
    public void onStyleBeforeChanged() {
        if (chartLayout instanceof ChartOperation) {
            ((ChartOperation) chartLayout).onStyleBeforeChanged();
        }
    }

    public void setChartVisibleListener(ChartVisibleListener chartVisibleListener) {
        if (chartLayout == null) return;

        // Only a full-screen layout accepts a visible listener. For other layouts the listener is
        // dropped, not stored for a later one.
        if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).setChartVisibleListener(chartVisibleListener);
        }
    }


    public void addChartListener(ChartOverlay chartOverlay) {
        // Registrations stay with the layout object they were added to. A layout that initChart
        // builds later starts without them, so overlays must be added again after a mode change.
        if (chartLayout instanceof MiniChartLayout) {
            ((MiniChartLayout) chartLayout).addChartListener(chartOverlay);
        } else if (chartLayout instanceof ScrollMiniChartLayout) {
            ((ScrollMiniChartLayout) chartLayout).addChartListener(chartOverlay);
        } else if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).addChartListener(chartOverlay);
        }
    }

    public void removeChartListener(ChartOverlay chartOverlay) {
        // The class checks run in the same order as in addChartListener, so an overlay is removed
        // from the same layout class it was added to.
        if (chartLayout instanceof MiniChartLayout) {
            ((MiniChartLayout) chartLayout).removeChartListener(chartOverlay);
        } else if (chartLayout instanceof ScrollMiniChartLayout) {
            ((ScrollMiniChartLayout) chartLayout).removeChartListener(chartOverlay);
        } else if (chartLayout instanceof FullScreenChartLayout) {
            ((FullScreenChartLayout) chartLayout).removeChartListener(chartOverlay);
        }
    }

    public BaseCombinedChartView getCombinedChartView() {
        // The combined chart comes from the mini, full-screen or scrolling mini layout; every
        // other mode and the no-layout case give null.
        if (chartLayout instanceof MiniChartLayout) {
            return ((MiniChartLayout) chartLayout).getChart();
        } else if (chartLayout instanceof FullScreenChartLayout) {
            return ((FullScreenChartLayout) chartLayout).getChart();
        } else if (chartLayout instanceof ScrollMiniChartLayout) {
            return ((ScrollMiniChartLayout) chartLayout).getChart();
        }

        return null;
    }
}
