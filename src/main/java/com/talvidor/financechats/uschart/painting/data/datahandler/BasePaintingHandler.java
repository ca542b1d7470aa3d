package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.painting.DrawingCommandManager;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.data.BaseDrawing;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.uschart.painting.data.PaintStyle;
import com.talvidor.financechats.uschart.painting.data.PaintingOptions;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.ShapeGeometry;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.financechats.views.DrawingTipsLayout;

/**
 * State and plumbing shared by every drawing tool: the drawing's data (slice) and style, the chart
 * it is drawn on with its value-to-pixel transformer, the selection (highlight), the touch state,
 * the flags for saving and uploading, the undo history it records into and the step tips shown
 * while a drawing is being placed. The tools add their points, hit tests and painting.
 */
public abstract class BasePaintingHandler<T extends BaseDrawing, S extends PaintStyle> implements IPaintingHandler<T> {

    protected S mSliceStyle;
    protected T mPaintingSlice;
    protected BaseCombinedChartView mChart;
    protected Transformer mTransformer;
    protected ViewPortHandler mViewPortHandler;
    protected DrawingCommandManager mDrawingCommandManager;
    protected IDrawingHandlerProxy mDrawingHandlerProxy;
    protected String mDrawingIntervalType;
    protected PaintingOptions mPaintingOptions;

    /**
     * Half the height of the touch strip around a horizontal or vertical line.
     */
    protected float mHighLightAddOffset = ChartUtils.dpToPx(8f);

    protected boolean isHighLight;
    protected boolean isFirstCreate = true;
    protected boolean isInTouching;
    protected boolean isDelFlag;
    protected boolean isEditMode;
    protected boolean isOnDrawing;
    protected boolean isNeedUploadToServer;
    protected boolean isNeedSaveToLocal;
    protected boolean isNeedUpdateChartParam;
    protected long mLastModifyTime;

    public BasePaintingHandler(S sliceStyle) {
        this(sliceStyle, null);
    }

    public BasePaintingHandler(S sliceStyle, T paintingSlice) {
        this.mSliceStyle = sliceStyle;
        this.mPaintingSlice = paintingSlice;
        if (paintingSlice != null) {
            this.mDrawingIntervalType = paintingSlice.interval;
            this.mLastModifyTime = paintingSlice.lastModifyTime;
            this.isNeedUploadToServer = paintingSlice.isNeedUploadToServer;
            this.isFirstCreate = false;
        }
    }

    // ---- chart ----

    /**
     * Binds the drawing to the chart it is drawn on; prices map to pixels through the chart's left
     * axis.
     */
    @Override
    public void firstSetup(BaseCombinedChartView chart) {
        this.mChart = chart;
        if (chart != null) {
            this.mViewPortHandler = chart.getViewPortHandler();
            this.mTransformer = chart.getTransformer(YAxis.AxisDependency.LEFT);
        }
    }

    // ---- data and style ----

    @Override
    public PaintStyle getPaintingStyle() {
        return mSliceStyle;
    }

    @Override
    public T getPaintingSlice() {
        return mPaintingSlice;
    }

    @Override
    public PaintingOptions getPaintingOptions() {
        if (mPaintingOptions == null) {
            mPaintingOptions = new PaintingOptions(getSubType(), false);
        }
        return mPaintingOptions;
    }

    @Override
    public void setDrawingIntervalType(String drawingIntervalType) {
        this.mDrawingIntervalType = drawingIntervalType;
    }

    @Override
    public void setDrawingHandlerProxy(IDrawingHandlerProxy proxy) {
        this.mDrawingHandlerProxy = proxy;
    }

    private IDrawingHandlerProxy proxy() {
        if (mDrawingHandlerProxy == null && mChart != null) {
            mDrawingHandlerProxy = EventDispatcher.findListener(mChart, IDrawingHandlerProxy.class);
        }
        return mDrawingHandlerProxy;
    }

    /**
     * Whether the drawing shows on the chart's current interval, as the screen decides from the
     * interval the drawing was made for.
     */
    @Override
    public boolean isShowInCurrentDrawingModel() {
        IDrawingHandlerProxy proxy = proxy();
        if (proxy == null) {
            return true;
        }
        String interval = mPaintingSlice != null && mPaintingSlice.interval != null ? mPaintingSlice.interval : mDrawingIntervalType;
        return interval == null || proxy.isShowInCurrentDrawingModel(interval);
    }

    // ---- deletion and change flags ----

    @Override
    public boolean isDel() {
        return isDelFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.isDelFlag = delFlag;
    }

    /**
     * Marks the drawing deleted; the deletion is saved and uploaded like any change.
     */
    @Override
    public void clean() {
        isDelFlag = true;
        isHighLight = false;
        isNeedSaveToLocal = true;
        isNeedUploadToServer = true;
        if (mPaintingSlice != null) {
            mPaintingSlice.clean();
        }
        saveTime();
    }

    protected void saveTime() {
        mLastModifyTime = System.currentTimeMillis();
        if (mPaintingSlice != null) {
            mPaintingSlice.lastModifyTime = mLastModifyTime;
        }
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.mLastModifyTime = lastModifyTime;
        if (mPaintingSlice != null) {
            mPaintingSlice.lastModifyTime = lastModifyTime;
        }
    }

    @Override
    public void updateDrawingTimestamp() {
        saveTime();
    }

    @Override
    public boolean isNeedUploadToServer() {
        return isNeedUploadToServer;
    }

    @Override
    public void setNeedUploadToServer(boolean needUploadToServer) {
        this.isNeedUploadToServer = needUploadToServer;
        if (mPaintingSlice != null) {
            mPaintingSlice.isNeedUploadToServer = needUploadToServer;
        }
    }

    @Override
    public boolean isNeedSaveToLocal() {
        return isNeedSaveToLocal;
    }

    @Override
    public void setNeedSaveToLocal(boolean needSaveToLocal) {
        this.isNeedSaveToLocal = needSaveToLocal;
    }

    @Override
    public boolean isNeedUpdateChartParam() {
        return isNeedUpdateChartParam;
    }

    @Override
    public void setNeedUpdateChartParam(boolean needUpdateChartParam) {
        this.isNeedUpdateChartParam = needUpdateChartParam;
    }

    // ---- drawing state ----

    @Override
    public boolean isOnDrawing() {
        return isOnDrawing;
    }

    @Override
    public void setOnDrawing(boolean onDrawing) {
        this.isOnDrawing = onDrawing;
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }

    @Override
    public boolean isHighLight() {
        return isHighLight;
    }

    @Override
    public void setHighLight(boolean highLight) {
        this.isHighLight = highLight;
    }

    @Override
    public void setDrawingCommandManager(DrawingCommandManager drawingCommandManager) {
        this.mDrawingCommandManager = drawingCommandManager;
    }

    @Override
    public DrawingCommandManager getDrawingCommandManager() {
        return mDrawingCommandManager;
    }

    // ---- touch ----

    /**
     * A touch on the chart starts; every change from here on is a user edit.
     */
    @Override
    public boolean onDown(PaintingPoint point, float screenX, float screenY) {
        isInTouching = true;
        isOnDrawing = true;
        return false;
    }

    @Override
    public boolean onMove(PaintingPoint point) {
        isInTouching = true;
        setNeedSaveToLocal(true);
        setNeedUploadToServer(true);
        return false;
    }

    @Override
    public boolean onUp(PaintingPoint point) {
        isInTouching = false;
        isOnDrawing = false;
        saveTime();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    /**
     * Only text drawings have something to edit from the menu.
     */
    @Override
    public void onMenuEditClick() {
    }

    /**
     * The second drawing pass, used by the lines that label the price axis.
     */
    @Override
    public void onDrawExtra(android.graphics.Canvas c, android.graphics.Paint paint, float maxUserX, float minUserX, float maxUserY) {
    }

    // ---- step tips while a drawing is placed ----

    private DrawingToolViewModel tipsModel() {
        return mChart == null ? null : DrawingToolViewModel.findModel(mChart);
    }

    private String tickerId() {
        TickerIdProvider provider = mChart == null ? null : EventDispatcher.findListener(mChart, TickerIdProvider.class);
        return provider == null ? null : provider.getTickerId();
    }

    /**
     * Shows "step current of total" with the tip text for the point to place next.
     */
    protected void showDrawingTips(int stepCurrent, int stepTotal, String tips, boolean showDone) {
        DrawingToolViewModel model = tipsModel();
        if (model == null) {
            return;
        }
        DrawingTipsLayout.ViewData data = new DrawingTipsLayout.ViewData(tickerId());
        data.stepCurrent = stepCurrent;
        data.stepTotal = stepTotal;
        data.tips = tips;
        data.isShowDone = showDone;
        data.isShow = true;
        model.setToolType(data);
    }

    protected void hiddenDrawingTips() {
        DrawingToolViewModel model = tipsModel();
        if (model == null) {
            return;
        }
        DrawingTipsLayout.ViewData data = new DrawingTipsLayout.ViewData(tickerId());
        data.isShow = false;
        model.setToolType(data);
    }

    // ---- geometry ----

    protected void recycleObject(MPPointF... points) {
        if (points == null) {
            return;
        }
        for (MPPointF point : points) {
            if (point != null) {
                MPPointF.recycleInstance(point);
            }
        }
    }

    /**
     * The point at x on the line through p1 and p2; null for a vertical line.
     */
    protected MPPointF calculateLinePoint(MPPointF p1, MPPointF p2, float x) {
        if (p1.x == p2.x) {
            return null;
        }
        float k = (p2.y - p1.y) / (p2.x - p1.x);
        return MPPointF.getInstance(x, p1.y + k * (x - p1.x));
    }

    /**
     * The point at height y on the line through p1 and p2; null for a horizontal line.
     */
    protected MPPointF calculateLinePointX(MPPointF p1, MPPointF p2, float y) {
        if (p1.y == p2.y) {
            return null;
        }
        if (p1.x == p2.x) {
            return MPPointF.getInstance(p1.x, y);
        }
        float k = (p2.y - p1.y) / (p2.x - p1.x);
        return MPPointF.getInstance(p1.x + (y - p1.y) / k, y);
    }

    /**
     * The point at x on the line of slope k through p.
     */
    protected MPPointF calculateLinePoint(MPPointF p, Double k, float x) {
        double slope = k == null ? 0 : k;
        return MPPointF.getInstance(x, (float) (p.y + slope * (x - p.x)));
    }

    /**
     * The point at height y on the line of slope k through p; null for a horizontal line.
     */
    protected MPPointF calculateLinePointX(MPPointF p, Double k, float y) {
        if (k == null || k == 0) {
            return null;
        }
        return MPPointF.getInstance((float) (p.x + (y - p.y) / k), y);
    }

    protected MPPointF calculateLinePoint(float x0, float y0, double k, float x) {
        return MPPointF.getInstance(x, (float) (y0 + k * (x - x0)));
    }

    /**
     * Whether the line through p1 and p2 (x and shown price), between x = from and x = to, crosses
     * the rectangle.
     */
    protected boolean checkLineIntersectRectangle(PaintingPoint p1, PaintingPoint p2, ShapeGeometry.Rectangle2D rect,
                                                  float from, float to) {
        if (p1 == null || p2 == null || rect == null) {
            return false;
        }
        PaintingPoint a = new PaintingPoint();
        PaintingPoint b = new PaintingPoint();
        if (p1.x == p2.x) {
            a.x = p1.x;
            b.x = p1.x;
            a.showY = Math.min(rect.getMinY(), Math.min(p1.showY, p2.showY));
            b.showY = Math.max(rect.getMaxY(), Math.max(p1.showY, p2.showY));
        } else {
            float k = (p2.showY - p1.showY) / (p2.x - p1.x);
            a.x = from;
            a.showY = p1.showY + k * (from - p1.x);
            b.x = to;
            b.showY = p1.showY + k * (to - p1.x);
        }
        return DrawingTextUtils.isSegmentInRect(a, b, rect.getMinX(), rect.getMaxX(), rect.getMinY(), rect.getMaxY());
    }
}
