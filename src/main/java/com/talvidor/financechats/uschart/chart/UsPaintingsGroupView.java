/*
 * Turns touches on the overlay into drawing work and keeps the state those steps share: the single
 * selected handler, drawing mode, magnetic snapping and a pending-upload flag. A handler enters
 * through setPaintingData, from the model, or through startPainting, from the factory. Each one is
 * wired to the shared command manager, this view as its new-command listener, and the painting
 * chart's source chart. Touch handling then feeds the selected handler onDown, onMove and onUp
 * with points converted through the source chart. setupSrcChart must come first: without a source
 * chart, touches are refused and handlers get no firstSetup.
 */
package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.uschart.painting.DrawingCommandManager;
import com.talvidor.financechats.uschart.painting.NewCommandListener;
import com.talvidor.financechats.uschart.painting.PaintingHandlerFactory;
import com.talvidor.financechats.uschart.painting.PaintingManager;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.PaintingOptions;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.datahandler.IDrawingHandlerProxy;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.List;

/**
 * The drawing layer over a price chart. It holds the painting chart that renders the drawings and
 * turns touches into drawing: with a tool started (startPainting) the touches place the new
 * drawing's points; otherwise a touch on a drawing selects it and drags it or its points, and a
 * touch elsewhere is left to the chart. Every step goes into the undo history.
 */
public class UsPaintingsGroupView extends FrameLayout implements NewCommandListener {

    /**
     * Told when a Fibonacci drawing has been placed.
     */
    public interface FibDrawListener {
        void onFibDrawEnd();
    }

    /**
     * Created in the constructor and filling the whole frame; every handler is added to it and
     * drawn by it.
     */
    private final UsPaintingsChart paintingsChart;
    /**
     * One manager shared by all bound handlers, so their steps land in a single history;
     * clearPainting and clearCommands empty it.
     */
    private final DrawingCommandManager commandManager = new DrawingCommandManager();
    private PaintingViewModel viewModel;
    /**
     * The one selected handler; select un-highlights the previous one, so at most one is
     * highlighted through this view.
     */
    private IPaintingHandler highLightHandler;
    /**
     * True from startPainting until the up that ends the new drawing; while it holds and the
     * selected drawing is unfinished, a down goes straight to that drawing instead of hit-testing.
     */
    private boolean paintingEnable;
    /**
     * Read only in toPoint, and it snaps x only when the selected handler also supports magnetic
     * placement.
     */
    private boolean magneticEnabled;
    private boolean fibPaintingSetting;
    /**
     * Set by new commands, finished touches, style changes and clearPainting; only the setter
     * lowers it again.
     */
    private boolean needUploadServer;
    private FibDrawListener fibDrawListener;
    /**
     * True only between a down this view consumed and its up or cancel, so moves of a touch left
     * to the chart never reach a handler.
     */
    private boolean touching;

    public UsPaintingsGroupView(Context context) {
        this(context, null);
    }

    public UsPaintingsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The painting chart exists before any setter runs, which is why it can be final and is
        // never null.
        paintingsChart = new UsPaintingsChart(context);
        addView(paintingsChart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public UsPaintingsChart getPaintingsChart() {
        return paintingsChart;
    }

    public DrawingCommandManager getCommandManager() {
        return commandManager;
    }

    /**
     * The price chart the drawings sit on.
     */
    public void setupSrcChart(BaseCombinedChartView chart) {
        paintingsChart.setupSrcChart(chart);
    }

    /**
     * The drawings to show, with the chart's time markers for placing them.
     */
    public void setPaintingData(PaintingViewModel model, List<TimeMarker> timeMarkers) {
        this.viewModel = model;
        // The manager is found from this view and may be absent; binding is skipped then.
        PaintingManager manager = PaintingManager.from(this);
        if (manager != null) {
            manager.bind(this);
        }
        paintingsChart.setPaintingViewModel(model, timeMarkers);
        // Every handler from the model is bound, so old drawings record into the same history and
        // report new commands here.
        List<IPaintingHandler> handlers = paintingsChart.getAllPaintingHandlerList();
        if (handlers != null) {
            for (IPaintingHandler handler : handlers) {
                bind(handler);
            }
        }
        paintingsChart.invalidate();
    }

    private void bind(IPaintingHandler handler) {
        handler.setDrawingCommandManager(commandManager);
        handler.setNewCommandListener(this);
        // When a proxy is found, the handler also takes its current drawing interval type;
        // otherwise both are left unset.
        IDrawingHandlerProxy proxy = EventDispatcher.findListener(this, IDrawingHandlerProxy.class);
        if (proxy != null) {
            handler.setDrawingHandlerProxy(proxy);
            handler.setDrawingIntervalType(proxy.getCurrentDrawingIntervalType());
        }
        // firstSetup needs the source chart; a handler bound before setupSrcChart misses it.
        BaseCombinedChartView chart = paintingsChart.getDependChart();
        if (chart != null) {
            handler.firstSetup(chart);
        }
    }

    @Override
    public void onNewCommand() {
        // Any handler's new command means the drawings differ from what was uploaded.
        needUploadServer = true;
    }

    // ---- starting and ending a drawing ----

    /**
     * Starts a new drawing of the sub type (paintFlag) in the given style; the next touches place
     * its points.
     */
    public void startPainting(int type, int paintFlag, StyledDrawing.LineStyle lineStyle, PaintingOptions options) {
        // Clears any earlier selection first, dropping an unfinished new drawing, so only the new
        // one is selected.
        finishChartDrawing();
        // A null style gives a default LineStyle; otherwise a new LineStyle is built from the
        // given one.
        StyledDrawing.LineStyle style = lineStyle == null ? new StyledDrawing.LineStyle() : new StyledDrawing.LineStyle(lineStyle);
        IPaintingHandler handler = PaintingHandlerFactory.createHandler(paintFlag, style, null);
        // An unknown flag yields no handler; drawing mode stays off because finishChartDrawing
        // already turned it off.
        if (handler == null) {
            return;
        }
        bind(handler);
        paintingsChart.addHandler(handler);
        select(handler);
        // Without options, the earlier magnetic setting stays.
        if (options != null) {
            magneticEnabled = options.magnetic;
        }
        paintingEnable = true;
        handler.updateDrawingTips();
        paintingsChart.invalidate();
    }

    private void select(IPaintingHandler handler) {
        if (highLightHandler != null && highLightHandler != handler) {
            highLightHandler.setHighLight(false);
        }
        highLightHandler = handler;
        if (handler != null) {
            handler.setHighLight(true);
        }
    }

    /**
     * Ends drawing: an unfinished new drawing is removed, a selected one is deselected.
     */
    public void finishChartDrawing() {
        if (highLightHandler != null) {
            // Only a drawing that is neither ended nor valid is removed; an ended or valid one
            // stays and is just deselected.
            if (!highLightHandler.isEnd() && !highLightHandler.isValid()) {
                paintingsChart.removeHandler(highLightHandler);
            }
            highLightHandler.setHighLight(false);
            highLightHandler = null;
        }
        paintingEnable = false;
        paintingsChart.invalidate();
    }

    public void onPaintingEnd() {
        finishChartDrawing();
    }

    /**
     * Deselects the drawing and leaves drawing mode, keeping every drawing.
     */
    public void reset() {
        // Unlike finishChartDrawing, an unfinished drawing is kept, and its tips are refreshed
        // after deselection.
        if (highLightHandler != null) {
            highLightHandler.setHighLight(false);
            highLightHandler.updateDrawingTips();
            highLightHandler = null;
        }
        paintingEnable = false;
        paintingsChart.invalidate();
    }

    /**
     * Deletes every drawing; the deletions are saved and uploaded, and the history is cleared.
     */
    public void clearPainting() {
        // The upload flag is raised so the now-empty set is still sent out.
        paintingsChart.cleanAllHandlers();
        commandManager.clear();
        highLightHandler = null;
        paintingEnable = false;
        needUploadServer = true;
    }

    public void clearCommands() {
        commandManager.clear();
    }

    // ---- the selected drawing ----

    public IPaintingHandler getHighLightHandler() {
        return highLightHandler;
    }

    public boolean isFreeDrawHandler() {
        return highLightHandler != null && highLightHandler.getSubType() == 114;
    }

    public boolean isFibPainting() {
        if (highLightHandler == null) {
            return false;
        }
        int subType = highLightHandler.getSubType();
        return subType == 108 || subType == 109 || subType == 110;
    }

    /**
     * The line type (arrows) can be changed when no drawing is selected or the selected one takes
     * arrows.
     */
    public boolean canChangeLineType() {
        return highLightHandler == null || highLightHandler.supportArrowStyle();
    }

    public void onStyleBeforeChanged() {
        if (highLightHandler != null) {
            highLightHandler.markStyleBeforeChanged();
        }
    }

    /**
     * Applies a line style to the selected drawing as one undoable step.
     */
    public void applyPaintStyle(PaintStyle paintStyle) {
        // Does nothing without a selection or for a non-line style.
        if (highLightHandler == null || !(paintStyle instanceof StyledDrawing.LineStyle)) {
            return;
        }
        PaintStyle current = highLightHandler.getPaintingStyle();
        // The marks before and after the in-place update bracket the change, so the handler can
        // record it as one step.
        if (current instanceof StyledDrawing.LineStyle) {
            highLightHandler.markStyleBeforeChanged();
            ((StyledDrawing.LineStyle) current).updateFrom((StyledDrawing.LineStyle) paintStyle);
            highLightHandler.markStyleChanged();
            highLightHandler.setNeedUploadToServer(true);
            highLightHandler.setNeedSaveToLocal(true);
            needUploadServer = true;
            paintingsChart.invalidate();
        }
    }

    // ---- switches ----

    public void setPaintingEnable(boolean paintingEnable) {
        this.paintingEnable = paintingEnable;
    }

    public void setMagneticEnabled(boolean magneticEnabled) {
        this.magneticEnabled = magneticEnabled;
    }

    public void setFIBPaintingSetting(boolean fibPaintingSetting) {
        this.fibPaintingSetting = fibPaintingSetting;
    }

    public boolean isNeedUploadServer() {
        return needUploadServer;
    }

    public void setNeedUploadServer(boolean needUploadServer) {
        this.needUploadServer = needUploadServer;
    }

    public void setFibDrawListener(FibDrawListener fibDrawListener) {
        this.fibDrawListener = fibDrawListener;
    }

    // ---- touch ----

    /**
     * The chart values under a touch: x (bar position) and price, with the time of that x. With
     * magnetic drawing on, x snaps to the nearest bar.
     */
    private PaintingPoint toPoint(float screenX, float screenY) {
        BaseCombinedChartView chart = paintingsChart.getDependChart();
        // Same left transformer the charts use, so touch pixels map to bar x and price.
        MPPointD values = chart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(screenX, screenY);
        float x = (float) values.x;
        float y = (float) values.y;
        MPPointD.recycleInstance(values);
        // With snapping, an x of 12.6 becomes 13, the nearest bar.
        if (magneticEnabled && highLightHandler != null && highLightHandler.isSupportMagnetic()) {
            x = Math.round(x);
        }
        // The point carries the price, the time the source chart gives for x, x and the price
        // again; touchX keeps the raw screen x.
        PaintingPoint point = new PaintingPoint(y, chart.getTimeForX(x), x, y);
        point.touchX = screenX;
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No source chart means no way to convert touches, so every touch is left to others.
        if (paintingsChart.getDependChart() == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                IPaintingHandler target = highLightHandler;
                // Placing points of an unfinished new drawing takes priority over hit-testing
                // other drawings.
                boolean creating = paintingEnable && target != null && !target.isEnd();
                if (!creating) {
                    MPPointF touch = MPPointF.getInstance(x, y);
                    IPaintingHandler touched = paintingsChart.findTouchedHandler(touch);
                    MPPointF.recycleInstance(touch);
                    // A down on empty space deselects and returns false, so the chart below gets
                    // the touch for panning.
                    if (touched == null) {
                        if (highLightHandler != null) {
                            reset();
                        }
                        return false;
                    }
                    select(touched);
                    target = touched;
                }
                touching = true;
                target.onDown(toPoint(x, y), x, y);
                // Stops scrolling parents from taking over the gesture while a drawing is dragged
                // or placed.
                getParent().requestDisallowInterceptTouchEvent(true);
                paintingsChart.invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed even when the handler reports no change; only a change
                // redraws.
                if (touching && highLightHandler != null) {
                    if (highLightHandler.onMove(toPoint(x, y))) {
                        paintingsChart.invalidate();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching && highLightHandler != null) {
                    touching = false;
                    IPaintingHandler handler = highLightHandler;
                    // Each finished touch marks the handler for local save and upload, even if
                    // nothing moved.
                    handler.onUp(toPoint(x, y));
                    handler.setNeedSaveToLocal(true);
                    handler.setNeedUploadToServer(true);
                    needUploadServer = true;
                    // Ending a new drawing leaves drawing mode; the handler is still selected
                    // here, so isFibPainting checks it.
                    if (paintingEnable && handler.isEnd()) {
                        paintingEnable = false;
                        if (isFibPainting() && fibDrawListener != null) {
                            fibDrawListener.onFibDrawEnd();
                        }
                    }
                    handler.updateDrawingTips();
                    paintingsChart.invalidate();
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while a touch is in
                // progress.
                return touching;
        }
    }
}
