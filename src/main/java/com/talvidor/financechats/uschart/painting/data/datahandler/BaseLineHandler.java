/*
 * Keeps the key points of one chart drawing in mAllPoint and mirrors each of them as a hit
 * rectangle in mPointBound, with a body rectangle for the segment between neighbours. Touches run
 * onDown, then onMove, then onUp. These calls create a new point, drag the touched point, or shift
 * every point when a body is hit. Each gesture or style change is wrapped in an AddPointCommand
 * that is begun before the change and committed in aspectTouchUp or markStyleChanged, which is how
 * undo works. saveSnapshot and restoreSnapshot copy the whole editing state for undo and redo, and
 * save turns the points and style into a Drawing. The draw helpers convert value points to pixels
 * through mTransformer, and their index-based calls also move the matching hit rectangle to the
 * drawn position.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.MeasureChangeListener;
import com.talvidor.financechats.uschart.painting.NewCommandListener;
import com.talvidor.financechats.uschart.painting.PaintingHandlerFactory;
import com.talvidor.financechats.uschart.painting.command.AddPointCommand;
import com.talvidor.financechats.uschart.painting.command.DrawingCommand;
import com.talvidor.financechats.uschart.painting.command.HandlerSnapshot;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintLineSetting;
import com.talvidor.financechats.uschart.painting.data.PaintingOptions;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.SavePoint;
import com.talvidor.financechats.uschart.painting.data.ShapeGeometry;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.v3.listener.EventDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Abstract base for point-based line tools; the generic Drawing is the persisted form that save()
 * fills and returns, and the constructors rebuild points from it.
 */
public abstract class BaseLineHandler extends LinePaintingHandler<Drawing> {

    public static final int LINE_POINT_MIN_X = -21474836;
    public static final int LINE_POINT_MAX_X = 21474836;

    /**
     * Key points in creation order. addPoint registers each one in mPointBound too, so hit
     * rectangle i belongs to mAllPoint entry i.
     */
    protected final List<PaintingPoint> mAllPoint = new ArrayList<>(3);
    /**
     * 点击区域
     **/
    protected final PointLineBounds mPointBound = new PointLineBounds();
    /**
     * Set when a touch lands on a point's hit rectangle; while true, onDown does not append a new
     * point.
     */
    protected boolean isTouchSelectAPoint;
    /**
     * mStartPoint and mEndPoint point at entries of mAllPoint, not copies, so moving them moves
     * the stored points; onDown and restoreSnapshot rebind them by coordinate match.
     */
    protected PaintingPoint mStartPoint;
    protected PaintingPoint mEndPoint;
    /**
     * Point being dragged; onMove moves only this point when it is set and no body was hit, and
     * null means either a body drag or no selection.
     */
    protected PaintingPoint mCurrentPoint;
    /**
     * Previous touch position; onMove takes the body-drag offset from it, and aspectTouchUp clears
     * it so the next gesture starts fresh.
     */
    protected PaintingPoint mPreTouchPoint = null;
    /**
     * True when the touch hit a segment body instead of a point; onMove then shifts every point by
     * the finger delta.
     */
    protected boolean isBodyHandler = false;
    /**
     * String resource ids indexed by the number of points already placed; updateDrawingTips shows
     * the entry for the next step.
     */
    protected int[] mTipsArray;
    /**
     * Number of points that finishes creation; isEnd and isValid compare against it. The
     * touch-routing methods reset it to 0, which makes isEnd true for any point count, so an
     * existing drawing stops taking new points.
     */
    protected int mCreateEndFlag;
    /**
     * Chart period code from updateChartType; restoreSnapshot compares it with the snapshot's
     * period to decide whether x values must be recomputed.
     */
    protected int mCurrentInterval;
    /**
     * 当前正在使用的转换为的数据的对象。
     */
    protected ChartViewport mCurrentXConvert;
    protected PaintLineSetting mPaintLineSetting;
    /**
     * Only subtype 114 can be in free-draw edit mode; see setFreeDrawEditMode.
     */
    protected boolean mFreeDrawEditMode;
    /**
     * Copied into pointIndex of each point created in onDown; drawBezierPoints treats consecutive
     * points with the same pointIndex as one stroke.
     */
    protected int mFreeDrawIndex = 0;

    /**
     * Screen positions collected by drawBezierPoints for stroke start and end markers; both lists
     * are cleared at the start of every call.
     */
    protected List<MPPointF> mFreeDrawStartPoints = new ArrayList<>();
    protected List<MPPointF> mFreeDrawEndPoints = new ArrayList<>();
    /**
     * Half side, in pixels, of the square hit rectangle placed around each drawn point.
     */
    protected float mPointContentRadius;
    /**
     * Move events seen in the current gesture; onMove ignores the first two, and onUp resets the
     * count to 0.
     */
    protected int mOnMoveCount = 0;
    /**
     * Reused rectangle set to the selection box in checkRangeIn.
     */
    protected final ShapeGeometry.Rectangle2D mRectangle2D = new ShapeGeometry.Rectangle2D();
    protected float mFreeDrawStartCircle = Utils.convertDpToPixel(10f);
    protected float mFreeDrawCircleStroke = Utils.convertDpToPixel(8f);
    protected float mFreeDrawEndCircle = Utils.convertDpToPixel(10f);
    protected float mFreeDrawEndStroke = Utils.convertDpToPixel(2f);
    protected float mFreeDrawEndStrokeW = Utils.convertDpToPixel(1f);
    private PaintingPoint lastEP_;
    private PaintingPoint lastSP_;

    /**
     * Undo command that is open between begin() and commit(); it is null when no command is
     * pending.
     */
    protected DrawingCommand mAddPointCommand;
    /**
     * Free-draw flag meaning onMove opened the command for this stroke. When it is false,
     * aspectTouchUp skips the commit path.
     */
    protected boolean mHasAddCommand;
    /**
     * Marks that a command was begun in this gesture and still waits for aspectTouchUp to commit
     * it. It also stops onMove from opening a second command.
     */
    protected boolean mHasMoveAdd;
    // 新增command之后通知有变化
    protected NewCommandListener mNewCommandListener;
    private MPPointF lastSP;
    private MPPointF lastEP;

    /**
     * Rebuilds state from a saved drawing: the first saved point becomes mStartPoint and each
     * later one overwrites mEndPoint, so mEndPoint ends as the last saved point.
     */
    public BaseLineHandler(StyledDrawing.LineStyle style, Drawing slice) {
        super(style, slice);

        // Tools that do not override supportArrowStyle to true get their arrow flag forced to 0
        // here.
        if(!supportArrowStyle() && style != null){//不支持arrowStyle的画线 本地数据也不应该有
            style.setaFlag(0);
        }
        // The hit radius comes from global chart settings, so every handler uses the same touch
        // size.
        mPointContentRadius = ChartSettings.getInstance().getPointSetting().radius;

        if (slice != null) {
            final List<SavePoint> savePointList = slice.getSavePointList();
            if (savePointList != null && savePointList.size() > 0) {
                int size = savePointList.size();
                mStartPoint = new PaintingPoint(savePointList.get(0));
                // addPoint registers hit rectangles too, so a drawing restored with n points gets
                // n point rectangles and n-1 bodies.
                addPoint(mStartPoint);
                for (int i = 1; i < size; i++) {
                    mEndPoint = new PaintingPoint(savePointList.get(i));
                    addPoint(mEndPoint);
                }
            }
        }
    }

    /**
     * Compares the short label of the current chart period with the interval stored on the slice.
     * A handler with no slice yet counts as the same interval.
     */
    public boolean isSameInterval() {
        if (getPaintingSlice() == null) {
            return true;
        }
        String currentInterval = PeriodTypeUtils.getPeriodShortLabel(mCurrentInterval);
        return currentInterval.equals(getPaintingSlice().interval);
    }

    @Override
    public void setNewCommandListener(NewCommandListener newCommandListener) {
        mNewCommandListener = newCommandListener;
    }

    @Override
    public boolean isFreeDrawEditMode() {
        return mFreeDrawEditMode;
    }

    @Override
    public void setFreeDrawEditMode(boolean freeDrawEditMode) {
        // A request for edit mode is dropped for any subtype other than 114, so the flag stays
        // false there.
        mFreeDrawEditMode = freeDrawEditMode && getSubType() == 114;
    }

    public BaseLineHandler(StyledDrawing.LineStyle style) {
        this(style, null);
    }

    /**
     * The slice must be non-null, since its style is read before the main constructor runs.
     */
    public BaseLineHandler(Drawing slice) {
        this(slice.getStyle(), slice);
    }


    @Override
    public void clean() {
        super.clean();

        mAllPoint.clear();
        mPointBound.clear();
        mStartPoint = null;
        mEndPoint = null;
        mCurrentPoint = null;
        mPreTouchPoint = null;
    }

    @Override
    public void setHighLight(boolean highLight) {
        super.setHighLight(highLight);
        updateDrawingTips();
        updateDrawingCanDeleteStatus();
    }

    /**
     * Shows the delete control for the current ticker only while at least one point exists. If
     * either the view model or the ticker provider cannot be found, nothing changes.
     */
    protected void updateDrawingCanDeleteStatus() {
        if (mChart == null) {
            return;
        }
        final TickerIdProvider idProvider = EventDispatcher.findListener(mChart, TickerIdProvider.class);
        final DrawingToolViewModel viewModel = DrawingToolViewModel.findModel(mChart);
        if (viewModel != null && idProvider != null) {
            viewModel.setVisible(idProvider.getTickerId(), !mAllPoint.isEmpty());
        }
    }

    @Override
    public int getKeyPointCount() {
        return mAllPoint.size();
    }

    /**
     * Returns clones made with clonePoint, so callers can change the list or its points without
     * touching the handler.
     */
    public List<PaintingPoint> copyKeyPointList() {
        List<PaintingPoint> points = new ArrayList<>();
        if (mAllPoint == null) {
            return points;
        }
        for (PaintingPoint item : mAllPoint) {
            points.add(item.clonePoint());
        }
        return points;
    }

    @Override
    public void updatePaintLineSetting(PaintLineSetting paintLineSetting, boolean showFirstPoint) {
        mPaintLineSetting = paintLineSetting;
    }

    /**
     * Converts x and showY to pixels and moves hit rectangle `index` to centre on the result.
     * Drawing therefore keeps touch areas matched to the screen; for example, with radius 10 and
     * pixel (100,50) the rectangle becomes (90,40,110,60). The caller owns the returned MPPointF
     * and recycles it.
     */
    protected MPPointF translateDrawPoint(int index, PaintingPoint point) {
        MPPointF pixelPoint = this.mTransformer.getPixelPointForValues(point.x, point.showY);
        mPointBound.getPointRect(index)
                .set(pixelPoint.x - mPointContentRadius, pixelPoint.y - mPointContentRadius,
                pixelPoint.x + mPointContentRadius, pixelPoint.y + mPointContentRadius);
        return pixelPoint;
    }

    /**
     * Same conversion without touching any hit rectangle; used for points that have no slot in
     * mPointBound, such as the measure point and the pixel-width probe.
     */
    protected MPPointF translateDrawPoint(PaintingPoint point) {
        return this.mTransformer.getPixelPointForValues(point.x, point.showY);
    }

    @Override
    public Drawing save() {
        if (mPaintingSlice == null && isDel()) { //save 空要保存 delete 直接返回 null即可。
            return null;
        }
        if (mPaintingSlice == null) {
            mPaintingSlice = new Drawing(mSliceStyle);
            mPaintingSlice.markSourceAndroid();
            mPaintingSlice.id = PaintingPoint.generateUUID();
            mPaintingSlice.interval = mDrawingIntervalType;
            mPaintingSlice.type = PaintingHandlerFactory.getDrawingType(getSubType());
        }

        if (TextUtils.isEmpty(mPaintingSlice.interval)) {//本地数据可能就没有 interval
            mPaintingSlice.interval = mDrawingIntervalType;
        }
        // With no points, the slice keeps whatever points it already had.
        if (ListUtils.isNotEmpty(mAllPoint)) {
            mPaintingSlice.updateAll(mAllPoint);
        }
        if (mPaintLineSetting != null) {
            mPaintingSlice.setPaintLineSetting(mPaintLineSetting);
        }
        mPaintingSlice.isNeedUploadToServer = isNeedUploadToServer();
        saveTime();
        // Copies the handler's style values into the slice's style object.
        StyledDrawing.LineStyle sliceStyle = mPaintingSlice.getStyle();
        if (sliceStyle == null) {
            sliceStyle = new StyledDrawing.LineStyle();
        }
        //更新到以及样式中。
        if (mSliceStyle != null && mSliceStyle instanceof StyledDrawing.LineStyle) {
            sliceStyle.updateFrom(mSliceStyle);
        }

        return mPaintingSlice;
    }

    @Override
    public boolean isEnd() {
        return mAllPoint.size() >= getCreateEndFlag();
    }

    @Override
    public int getCreateEndFlag() {
        return mCreateEndFlag;
    }


    /**
     * 按A再按的，或者拖拽式的：
     * - 拖拽式的：onStart -> onMove -> onEnd: 每次点击都是正常的on* 调用
     * - 按A再按的，每次调用都是isEnd()判断：
     * --- 未点击过第一个：true
     * --- 已点击一个：false
     * --- 未生效第二个点击:true
     * --- 两个已生效
     */
    @Override
    public boolean onDown(PaintingPoint point, float x, float y) {
        // Subtypes 112 and 117 and free-draw edit mode do not open a command here; every other
        // tool begins an AddPointCommand before any point changes. Setting mHasMoveAdd lets
        // aspectTouchUp commit it and keeps onMove from opening another.
        if (getSubType() != 112
                && getSubType() != 117
                && !isFreeDrawEditMode()) {
            mHasMoveAdd = true;
            if (mNewCommandListener != null) {
                mNewCommandListener.onNewCommand();
            }
            mAddPointCommand = new AddPointCommand(this, mDrawingCommandManager);
            mAddPointCommand.begin();
        }
        super.onDown(point, x, y);
        // The result is isFirstCreate as it stands after super.onDown, read before the creation
        // branch below sets it to false.
        boolean preAct = isFirstCreate;
        // A new point is added only while no body or point was hit and creation is unfinished;
        // subtype 114 always adds one, since each stroke begins with a point. The first point
        // created becomes the start, and each later one becomes the end.
        if ((!isBodyHandler && !isEnd() && !isTouchSelectAPoint && !onPointHandler(x, y)) || getSubType() == 114) {//现在的逻辑中，拖动时候，isEnd() 就是false了。
            isFirstCreate = false;
            mCurrentPoint = createPoint(point);
            mCurrentPoint.pointIndex = mFreeDrawIndex;
            addPoint(mCurrentPoint);
            if (mStartPoint == null) {
                mStartPoint = mCurrentPoint;
            } else {
                mEndPoint = mCurrentPoint;
            }
        }
        // The stored touch carries the current point's time, or 0 when there is no current point.
        if (mPreTouchPoint == null) {
            mPreTouchPoint = new PaintingPoint(point);
        } else {
            mPreTouchPoint.set(point, mCurrentPoint != null ? mCurrentPoint.t : 0);
        }
        // Once undo history exists, the referenced points may be snapshot copies. The touched hit
        // point is looked up again, and the start, end or current reference with equal x and y is
        // rebound to that object, so the drag moves the instance that mPointBound holds.
        if (mDrawingCommandManager != null && (mDrawingCommandManager.canUndo() || mDrawingCommandManager.canRedo())) {
            PaintingPoint paintingPoint = mPointBound.checkPointingPointEvent(x, y);
            if (paintingPoint != null) {
                // For these three subtypes only the end point is rebound.
                if (getSubType() == 104
                        || getSubType() == 115
                        || getSubType() == 111) {//通过排除法，这个是只有一个选中点的状态。
                    if (mEndPoint != null && mEndPoint.x == paintingPoint.x && mEndPoint.y == paintingPoint.y) {
                        mCurrentPoint = paintingPoint;
                        mEndPoint = paintingPoint;
                    }
                } else {
                    if (mStartPoint != null && mStartPoint.x == paintingPoint.x && mStartPoint.y == paintingPoint.y) {
                        mCurrentPoint = paintingPoint;
                        mStartPoint = paintingPoint;
                    } else if (mEndPoint != null && mEndPoint.x == paintingPoint.x && mEndPoint.y == paintingPoint.y) {
                        mCurrentPoint = paintingPoint;
                        mEndPoint = paintingPoint;
                    }

                    // Also replaces the matching mAllPoint entry with mCurrentPoint so the list
                    // and the hit area share one object; entry 0 is never replaced.
                    int index = -1;
                    for (int i = 0; i < mAllPoint.size(); i++) {
                        if (mAllPoint.get(i).x == paintingPoint.x && mAllPoint.get(i).y == paintingPoint.y) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) { //第一个无视掉。
                        mAllPoint.set(index, mCurrentPoint);
                    }
                }

            }
        }
        return preAct;
    }

    /**
     * Deep-copies the current, start and end points and all key points, while the previous touch
     * is stored by reference. The copied start and end are separate objects from the copied list,
     * and restoreSnapshot matches them up again by coordinates.
     */
    public void saveSnapshot(HandlerSnapshot snapshot) {
        snapshot.interval = mCurrentInterval;
        snapshot.inTouching = isInTouching;
        snapshot.firstCreate = isFirstCreate;
        snapshot.bodyHandler = isBodyHandler;
        snapshot.touchSelectAPoint = isTouchSelectAPoint;
        snapshot.currentPoint = mCurrentPoint == null ? null : new PaintingPoint(mCurrentPoint);
        snapshot.startPoint = mStartPoint == null ? null : new PaintingPoint(mStartPoint);
        snapshot.endPoint = mEndPoint == null ? null : new PaintingPoint(mEndPoint);
        snapshot.preTouchPoint = mPreTouchPoint;

        snapshot.lineColor = mSliceStyle.getLc();
        snapshot.arrowFlag = mSliceStyle.getaFlag();
        ///fib 特有instance。
        snapshot.secondLineColor = mSliceStyle.getLlc();

        snapshot.lineWidth = mSliceStyle.getLw();
        snapshot.pathEffect = mSliceStyle.getpE();

        // Capacity is at least 2, even for a drawing with fewer points.
        snapshot.points = new ArrayList<>(Math.max(2, mAllPoint.size()));
        for (PaintingPoint item : mAllPoint) {
            snapshot.points.add(new PaintingPoint(item));
        }

        snapshot.setSubType(getSubType());

    }

    /**
     * Puts back the touch flags, style and points from an undo snapshot and rebuilds the hit
     * areas. It then recomputes x when the chart period has changed and redraws. mChart must be
     * attached, since it is used without a null check.
     */
    public void restoreSnapshot(HandlerSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        isInTouching = snapshot.inTouching;
        isFirstCreate = snapshot.firstCreate;
        isBodyHandler = snapshot.bodyHandler;
        isTouchSelectAPoint = snapshot.touchSelectAPoint;
        mCurrentPoint = snapshot.currentPoint;
        mStartPoint = snapshot.startPoint;
        mEndPoint = snapshot.endPoint;
        mPreTouchPoint = snapshot.preTouchPoint;

        mSliceStyle.setLlc(snapshot.secondLineColor);

        mSliceStyle.setLc(snapshot.lineColor);
        mSliceStyle.setpE(snapshot.pathEffect);
        mSliceStyle.setLw(snapshot.lineWidth);
        mSliceStyle.setaFlag(snapshot.arrowFlag);

        //拷贝一份数据
        if (ListUtils.isNotEmpty(snapshot.points)) {

            mPointBound.clear();
            mAllPoint.clear();

            // Subtype 111 is rebuilt as a rectangle. Besides the diagonal points a and b, it adds
            // corner c with a's x and b's y, and corner d with b's x and a's y. For example,
            // a=(1,10) and b=(5,20) give c=(1,20) and d=(5,10). All four get hit and body slots,
            // but only a and b enter mAllPoint. drawRectangle relies on exactly four slots to
            // update c and d.
            if (getSubType() == 111) {

                if (snapshot.points.size() > 1) {

                    PaintingPoint aPoint = snapshot.points.get(0);
                    PaintingPoint bPoint = snapshot.points.get(1);

                    PaintingPoint cPoint = new PaintingPoint();
                    PaintingPoint dPoint = new PaintingPoint();

                    cPoint.copyXValue(aPoint);
                    cPoint.copyYValue(bPoint);

                    dPoint.copyXValue(bPoint);
                    dPoint.copyYValue(aPoint);

                    mPointBound.addPoint(aPoint);
                    mPointBound.addBody();
                    mPointBound.addPoint(bPoint);
                    mPointBound.addBody();

                    mPointBound.addPoint(cPoint);
                    mPointBound.addBody();
                    mPointBound.addPoint(dPoint);
                    mPointBound.addBody();

                    mStartPoint = aPoint;
                    mEndPoint = bPoint;
                    mCurrentPoint = null;

                    mAllPoint.add(aPoint);
                    mAllPoint.add(bPoint);
                } else {
                    // A one-point snapshot only restores the start point.
                    PaintingPoint aPoint = snapshot.points.get(0);
                    mPointBound.addPoint(aPoint);
                    mPointBound.addBody();

                    mStartPoint = aPoint;
                    mCurrentPoint = null;

                    mAllPoint.add(aPoint);
                }

            } else {

                // For other subtypes each point is copied and registered with a body. Start, end
                // and current are rebound to the copy with equal x and y so they refer to live
                // objects. Subtype 115 skips the rebinding.
                for (PaintingPoint item : snapshot.points) {
                    PaintingPoint pointCopy = new PaintingPoint(item);

                    mPointBound.addPoint(pointCopy);
                    mPointBound.addBody();
                    if (getSubType() != 115) { //寻找与拷贝点对应的起点、终点和当前点。
                        if (mStartPoint != null && mStartPoint.x == pointCopy.x && mStartPoint.y == pointCopy.y) {
                            mStartPoint = pointCopy;
                        }
                        if (mEndPoint != null && mEndPoint.x == pointCopy.x && mEndPoint.y == pointCopy.y) {
                            mEndPoint = pointCopy;
                        }
                        if (mCurrentPoint != null && mCurrentPoint.x == pointCopy.x && mCurrentPoint.y == pointCopy.y) {
                            mCurrentPoint = pointCopy;
                        }
                    }
                    mAllPoint.add(pointCopy);

                }
            }

            if (getSubType() == 115) {
                while (mPointBound.getPointRectSize() < 4) { //这个保证除了第一个参考点 其他都不会被选中/ 使用空的，非运行时。
                    mPointBound.addPoint(new PaintingPoint());
                    mPointBound.addBody();
                }
            }


        } else {
            mAllPoint.clear();
            mPointBound.clear();
        }

        // Text tools (112 and 117) whose snapshot has no text are treated as never placed, so all
        // their points are dropped.
        if ((getSubType() == 112 || getSubType() == 117) && TextUtils.isEmpty(snapshot.drawText)) {
            mStartPoint = null;
            mAllPoint.clear();
            mPointBound.clear();
        }

        // Stored x values are only valid for the period they were made in, so a period change
        // rebuilds them from timestamps with the last converter passed to updateX.
        if(mCurrentInterval != snapshot.interval){
            updateX(mCurrentXConvert);
        }

        mChart.invalidate();
        updateDrawingTimestamp();
        updateDrawingTips();
        updateDrawingCanDeleteStatus();
    }

    /**
     * The interval type is synced from the proxy before the point is stamped, so save() records
     * the period that was active when the point was made. The time comes from the chart's
     * x-to-time mapping.
     */
    protected PaintingPoint createPoint(PaintingPoint origin) {
        PaintingPoint paintingPoint = new PaintingPoint(origin);
        long timestamp = this.mChart.getTimeForX(origin.x);
        //同步下interval。
        IDrawingHandlerProxy drawingHandlerProxy = EventDispatcher.findListener(mChart, IDrawingHandlerProxy.class);
        if (drawingHandlerProxy != null) {
            setDrawingIntervalType(drawingHandlerProxy.getCurrentDrawingIntervalType());//同步当前interval
        }
        paintingPoint.setT(fixPointTimeInfo(timestamp));
        return paintingPoint;
    }


    /**
     * Sets the time on a Calendar in the x-axis time zone, or in the default zone for other axes,
     * and returns its epoch millis. Without a chart the value is returned as-is.
     */
    protected long fixPointTimeInfo(long timestamp) {
        /** 如果调整了时区， 这里的时间+时区就需要调整一下 **/
        if (mChart != null) {
            TimeZone def = TimeZone.getDefault();
            XAxis xAxis = mChart.getXAxis();
            TimeZone timeZone;
            if (xAxis instanceof ChartXAxis) {
                timeZone = ((ChartXAxis) xAxis).getTimeZone();
            } else {
                timeZone = def;
            }
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(timestamp);
            return calendar.getTimeInMillis();
        }
        return timestamp;
    }

    /**
     * A body is added for every point after the first, so n points give n-1 bodies and body i
     * spans points i and i+1.
     */
    protected void addPoint(PaintingPoint point) {
        mAllPoint.add(point);
        mPointBound.addPoint(point);
        if (mAllPoint.size() > 1) {
            mPointBound.addBody();
        }
    }

    protected void addPaintLineSetting(PaintLineSetting setting) {
        this.mPaintLineSetting = setting;
    }

    @Override
    public boolean onMove(PaintingPoint point) {
        super.onMove(point);
        boolean updated = false;
        //freeDraw没经过onDown拿到第一个点，只能在move里拿到。
        mOnMoveCount++;
        if (mOnMoveCount < 3) {//调整成连续3个点后，在生成历史记录。防止点击时的微小抖动生成历史记录。
            return updated;
        }
        // This opens a command lazily for gestures that did not open one in onDown, such as
        // subtypes 112 and 117.
        if (!mHasMoveAdd && !isFreeDrawEditMode()) {//freeDraw 第一次进入没有onDown 所以 mAddPointCommand = null,onMove 里lazy新增
            if (mNewCommandListener != null) {
                mNewCommandListener.onNewCommand();
            }
            mHasMoveAdd = true;
            mAddPointCommand = new AddPointCommand(this, mDrawingCommandManager);
            mAddPointCommand.begin();
        }
        if (isFreeDrawEditMode() && !mHasAddCommand && !mHasMoveAdd) { //freeDraw 第一次进入没有onDown 所以 mAddPointCommand = null,onMove 里lazy新增
            mHasAddCommand = true;
            mHasMoveAdd = true;
            if (mNewCommandListener != null) {
                mNewCommandListener.onNewCommand();
            }
            mAddPointCommand = new AddPointCommand(this, mDrawingCommandManager);
            mAddPointCommand.begin();
        }
        // The point's position and time are replaced only when checkPoint returns false, and only
        // then is the move reported as an update.
        if (!isBodyHandler && mCurrentPoint != null) {
            if (!mCurrentPoint.checkPoint(point)) {
                mCurrentPoint.set(point, this.mChart.getTimeForX(point.x));
                updated = true;
            }
        } else {
            // Body drag: the offset from the previous touch to this one is applied to every point,
            // and each time is recomputed from the new x.
            if (mPreTouchPoint != null && ListUtils.isNotEmpty(mAllPoint)) {
                PaintingPoint paintingPointOffset = DrawingTextUtils.calculateOffset(mPreTouchPoint, point);
                for (PaintingPoint item : mAllPoint) {
                    item.offset(paintingPointOffset);
                    item.setT(this.mChart.getTimeForX(item.x));
                }
                updated = true;
            }
        }
        // The new touch becomes the reference for the next move delta.
        if (mPreTouchPoint == null) {
            mPreTouchPoint = new PaintingPoint(point);
        } else {
            mPreTouchPoint.set(point, 0);
        }

        return updated;
    }

    @Override
    public boolean onUp(PaintingPoint point) {
        boolean updated = onMove(point);
        mOnMoveCount = 0;
        aspectTouchUp(point);
        return updated;
    }

    /**
     * A free-draw stroke that never opened a command, because it had fewer than three moves, only
     * clears mHasMoveAdd. It skips super.onUp, the tip refresh and the commit.
     */
    protected void aspectTouchUp(PaintingPoint point) {
        if (isFreeDrawEditMode() && mHasAddCommand == false) {//第一次画 只要有move 就是画，这个时候不经过aspectTouchUp()就不会记录mAddPointCommand
            mHasMoveAdd = false;
            return;
        }
        mHasAddCommand = false;
        super.onUp(point);
        mPreTouchPoint = null;
        // This commits the command opened in onDown or onMove, so the gesture becomes one undo
        // step.
        if (mHasMoveAdd) {
            mHasMoveAdd = false;
            mAddPointCommand.commit();
            mAddPointCommand = null;
        }
        updateDrawingTips();
        updateDrawingCanDeleteStatus();
    }

    @Override
    public void markStyleBeforeChanged() {
        if (mAddPointCommand == null) {//第一次画 只要有move 就是画，这个时候不经过aspectTouchUp()就不会记录mAddPointCommand
            if (mNewCommandListener != null) {
                mNewCommandListener.onNewCommand();
            }
            mAddPointCommand = new AddPointCommand(this, mDrawingCommandManager);
            mAddPointCommand.begin();
        }
    }

    @Override
    public void markStyleChanged() {
        if (mAddPointCommand != null) {
            mAddPointCommand.prepare();
            mAddPointCommand.commit();
            mAddPointCommand = null;
        }
    }

    @Override
    public boolean checkRangeIn(final float l, final float r, final float t, final float b) {
        if (l == r) {
            return false;
        }
        mRectangle2D.setRect(l, t, r - l, b - t);
        if (ListUtils.isNotEmpty(mAllPoint)) {
            //只有两个点： 某个坐标为空，则过滤。
            if (mAllPoint.size() == 2 && (mAllPoint.get(0) == null || mAllPoint.get(1) == null
                    || mAllPoint.get(0).x < 0 || mAllPoint.get(1).x < 0)) {
                return false;
            }

            for (PaintingPoint item : mAllPoint) {
                if (item.isInRect(l, r, t, b)) {
                    return true;
                }
            }
            mStartPoint = mAllPoint.get(0);
            for (PaintingPoint item : mAllPoint) {
                if (DrawingTextUtils.isSegmentInRect(mStartPoint, item, l, r, t, b)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isHandleTouchEvent(float x, float y) {
        isTouchSelectAPoint = false;
        mCreateEndFlag = 0;
        PaintingPoint paintingPoint = mPointBound.checkPointingPointEvent(x, y);
        if (paintingPoint != null) {
            mCurrentPoint = paintingPoint;
            isTouchSelectAPoint = true;
            isBodyHandler = false;
            return true;
        }
        mCurrentPoint = null;
        isBodyHandler = mPointBound.checkBodyHandler(x, y);
        return isBodyHandler;
    }

    @Override
    public void checkHandleTouchPoint(float x, float y) {
        PaintingPoint paintingPoint = mPointBound.checkPointingPointEvent(x, y);
        if (paintingPoint != null) {
            mCurrentPoint = paintingPoint;
            isTouchSelectAPoint = true;
            isBodyHandler = false;
        }
    }

    @Override
    public void checkHandleNewPoint(float x, float y) {
        isTouchSelectAPoint = false;
        mCreateEndFlag = 0;
        mCurrentPoint = null;
        isBodyHandler = mPointBound.checkBodyHandler(x, y);
    }

    @Override
    public boolean onPointHandler(float x, float y) {
        return mPointBound.checkPointingPointEvent(x, y) != null;
    }

    @Override
    public boolean isSupportMagnetic() {
        return mCurrentPoint != null;
    }

    @Override
    public void updateX(ChartViewport converter) {
        if (converter == null) return;

        mCurrentXConvert = converter;
        for (PaintingPoint item : mAllPoint) {
            item.setX(converter.toX(item.t, getXAxisTimeZone()));
            item.showXTimestamp = converter.toTimestamp(item.x);
        }
    }

    @Override
    public void updateChartType(int current) {
        this.mCurrentInterval = current;
    }

    @Override
    public void updateX(ChartViewport converter, int offset, boolean force) {
        if (offset > 1 || force) {
            for (PaintingPoint point : mAllPoint) {
                //remove PaintingPoint 里，这个x没有减index
                point.setX(force ? converter.toX(point.t, getXAxisTimeZone()) : point.x + offset);
                point.showXTimestamp = converter.toTimestamp(point.x);
            }
        }
    }

    @Override
    public void updatePoint(long timestamp, float showY) {
        for (PaintingPoint paintingPoint : this.mAllPoint) {
            if (paintingPoint.t == timestamp) {
                this.setNeedUploadToServer(true);
                paintingPoint.set(showY);
                break;
            }
        }
    }

    /**
     * An index at or beyond the point count is ignored. y and showY are set to the same value, and
     * the time is recomputed from the new x.
     */
    public void updatePoint(int index, float x, float y) {
        if (index < mAllPoint.size()) {
            this.setNeedUploadToServer(true);
            this.setNeedSaveToLocal(true);
            PaintingPoint paintingPoint = mAllPoint.get(index);
            paintingPoint.x = x;
            paintingPoint.y = y;
            paintingPoint.showY = y;
            paintingPoint.t = this.mChart.getTimeForX(paintingPoint.x);

        }
    }

    /**
     * Returns null when there is no chart or the axis is not a ChartXAxis, and the converter
     * receives that null.
     */
    protected TimeZone getXAxisTimeZone() {
        if (mChart != null) {
            XAxis xAxis = mChart.getXAxis();
            if (xAxis instanceof ChartXAxis) {
                return ((ChartXAxis) xAxis).getTimeZone();
            }
        }
        return null;
    }

    @Override
    public void onYStyleChange(boolean yDiff) {
        for (PaintingPoint item : mAllPoint) {
            item.onYStyleChange(yDiff);
        }
    }

    @Override
    public void toPkValue(float close) {
        for (PaintingPoint p : mAllPoint) {
            p.toPkY(close);
        }
    }

    @Override
    public boolean isValid() {
        return mAllPoint.size() >= mCreateEndFlag;
    }


    @Override
    public void updateDrawingTips() {
        final int pointSize = mAllPoint.size();
        if (isDel() || isEnd() || mTipsArray == null || pointSize >= mTipsArray.length || !isHighLight()) {
            hiddenDrawingTips();
            return;
        }
        if (mChart == null) {
            return;
        }
        Context context = this.mChart.getContext();
        showDrawingTips(pointSize + 1, this.mTipsArray.length, context.getString(this.mTipsArray[pointSize]), false);
    }

    /**
     * Slope in pixel space between two value points; returns 0 when the two x values are equal.
     * Both pooled points are recycled.
     */
    protected double getScreenLineK(float startXPos, float startYPos, float stopXPos, float stopYPos) {
        double k = 0;
        if (startXPos != stopXPos) {
            MPPointD valuePoint = this.mTransformer.getPixelForValues(startXPos, startYPos);
            MPPointD valuePoint1 = this.mTransformer.getPixelForValues(stopXPos, stopYPos);
            k = (valuePoint.y - valuePoint1.y) / (valuePoint.x - valuePoint1.x);
            MPPointD.recycleInstance(valuePoint);
            MPPointD.recycleInstance(valuePoint1);
        }
        return k;
    }

    /**
     * Draws consecutive pairs as segments. Only the first segment draws its start marker, so
     * shared points are not marked twice. When there are fewer bodies than segments, the last
     * fetched body is passed again.
     */
    protected void drawLineSegmentGroup(Canvas canvas, Paint paint, List<PaintingPoint> points, PointLineBounds pointLineBounds) {
        if (ListUtils.isEmpty(points)) {
            return;
        }
        int size = points.size();
        if (size == 1) {
            // A single point is drawn alone, with no second point and no shadow.
            drawLineSegment(canvas, paint, 0, mAllPoint.get(0), 1, null, null);
            return;
        }

        PaintingPoint pointStart;
        PaintingPoint pointEnd;
        PointLineBounds.ShadowBody shadowBody = null;

        int bodyLen = pointLineBounds.getBodyRectSize();
        for (int i = 0; i < size - 1; i++) {
            pointStart = points.get(i);
            pointEnd = points.get(i + 1);
            if (bodyLen > i) {
                shadowBody = pointLineBounds.getBodyRect(i);
            }
            drawLineSegment(canvas, paint, i, pointStart, i + 1, pointEnd, shadowBody, i == 0);
        }
    }

    /**
     * Extends the line through both points across the chart's whole content area.
     */
    protected void drawStraightLine(Canvas canvas, Paint paint, int index, PaintingPoint p1,
                                    int index2, PaintingPoint p2, PointLineBounds.ShadowBody shadowBody) {
        if (mChart == null) {
            return;
        }
        drawStraightLine(canvas, paint, index, p1, index2, p2, shadowBody, mChart.getContentRect());
    }

    /**
     * Draws the infinite line through p1 and p2 clipped to target. An equal screen x gives a
     * top-to-bottom vertical line; otherwise the line is crossed with the four edges and
     * selectValidPoint picks two distinct in-range crossings. They are copied because the
     * candidates are recycled right after.
     */
    protected void drawStraightLine(Canvas canvas, Paint paint, int index, PaintingPoint p1,
                                    int index2, PaintingPoint p2, PointLineBounds.ShadowBody shadowBody,
                                    RectF target) {

        if (p1 == null && p2 == null) {
            return;
        }
        MPPointF valueCanvas1 = null;
        MPPointF valueCanvas2 = null;
        MPPointF from = null;
        MPPointF to = null;
        if (p1 != null) {
            valueCanvas1 = translateDrawPoint(index, p1);
        }

        if (p2 != null) {
            valueCanvas2 = translateDrawPoint(index2, p2);
        }


        if (valueCanvas1 != null && valueCanvas2 != null) {//2点都有才可以画shadow
            if (valueCanvas1.x == valueCanvas2.x) {
                from = MPPointF.getInstance(valueCanvas1.x, target.top);
                to = MPPointF.getInstance(valueCanvas1.x, target.bottom);
            } else {
                MPPointF left = calculateLinePoint(valueCanvas1, valueCanvas2, target.left);
                MPPointF right = calculateLinePoint(valueCanvas1, valueCanvas2, target.right);
                MPPointF top = calculateLinePointX(valueCanvas1, valueCanvas2, target.top);
                MPPointF bottom = calculateLinePointX(valueCanvas1, valueCanvas2, target.bottom);
                from = selectValidPoint(target, left, top, right, bottom, null);
                to = selectValidPoint(target, left, top, right, bottom, from);
                if (from != null) {
                    from = MPPointF.getInstance(from);
                }
                if (to != null) {
                    to = MPPointF.getInstance(to);
                }
                recycleObject(left, right, top, bottom);
            }
            // Hit shadows can only be attached when both endpoints and both clipped ends exist.
            if (shadowBody != null && from != null && to != null) {
                DrawingTextUtils.attachShadow(from, to, shadowBody);
            }
        }

        if (isHighLight() && valueCanvas2 != null && valueCanvas1 != null && shadowBody != null) {
            DrawingTextUtils.drawShadow(canvas, shadowBody, paint);
        }

        if (from != null && to != null) {
            DrawingTextUtils.drawSegment(canvas, from, to, paint, mSliceStyle);
        }

        if (isHighLight()) {
            if (valueCanvas1 != null) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas1, paint, mSliceStyle.getLc());
            }
            if (valueCanvas2 != null) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas2, paint, mSliceStyle.getLc());
            }
        }
        recycleObject(valueCanvas1, valueCanvas2, from, to);

    }

    /**
     * Tries candidates in the order left, top, right, bottom. Left and right are checked only
     * against the vertical range, and top and bottom only against the horizontal range; filter
     * excludes the point already chosen. For example, in a 0..100 box with left (0,10), top
     * (-10,0), right (100,110) and bottom (90,100), the first pick is left and the second is
     * bottom.
     */
    protected MPPointF selectValidPoint(RectF target, MPPointF p1, MPPointF p2, MPPointF p3,
                                        MPPointF p4, MPPointF filter) {
        if (p1 != null && !(p1.y > target.bottom) && !(p1.y < target.top)
                && p1 != filter && !p1.equals(filter)) {
            return p1;
        } else if (p2 != null && !(p2.x < target.left) && !(p2.x > target.right)
                && p2 != filter && !p2.equals(filter)) {
            return p2;
        } else if (p3 != null && !(p3.y > target.bottom) && !(p3.y < target.top)
                && p3 != filter && !p3.equals(filter)) {
            return p3;
        } else if (p4 != null && !(p4.x < target.left) && !(p4.x > target.right)
                && p4 != filter && !p4.equals(filter)) {
            return p4;
        }
        return null;
    }

    /**
     * Draws a full-height vertical line at p1's screen x, with a shadow and a highlight marker.
     */
    protected void drawStraightVerticalLine(Canvas canvas, Paint paint, int index, PaintingPoint p1,
                                            PointLineBounds.ShadowBody shadowBody) {
        if (p1 == null) {
            return;
        }
        MPPointF valueCanvas = null;
        MPPointF from = null;
        MPPointF to = null;

        valueCanvas = translateDrawPoint(index, p1);

        if (valueCanvas != null) {
            RectF valueRect = mChart.getContentRect();
            from = MPPointF.getInstance(valueCanvas.x, valueRect.top);
            to = MPPointF.getInstance(valueCanvas.x, valueRect.bottom);
            if (shadowBody != null) {
                DrawingTextUtils.attachShadow(from, to, shadowBody);
            }
        }


        if (isHighLight() && valueCanvas != null && shadowBody != null) {
            DrawingTextUtils.drawShadow(canvas, shadowBody, paint);
        }

        if (valueCanvas != null) {
            DrawingTextUtils.drawSegment(canvas, from, to, paint, mSliceStyle);
        }


        if (isHighLight() && valueCanvas != null) {
            DrawingTextUtils.drawMarker(canvas, valueCanvas, paint, mSliceStyle.getLc());
        }

        recycleObject(valueCanvas, from, to);
    }

    /**
     * Draws a line through p1 with the given pixel-space slope k, clipped to the content rectangle
     * by the same edge selection as the two-point version.
     */
    protected void drawStraightLine(Canvas canvas, Paint paint, Double k, int index, PaintingPoint p1,
                                    PointLineBounds.ShadowBody shadowBody) {
        if (p1 == null) {
            return;
        }
        MPPointF valueCanvas = null;
        MPPointF from = null;
        MPPointF to = null;
        valueCanvas = translateDrawPoint(index, p1);
        if (valueCanvas != null) {
            RectF valueRect = mChart.getContentRect();
            MPPointF left = calculateLinePoint(valueCanvas, k, valueRect.left);
            MPPointF right = calculateLinePoint(valueCanvas, k, valueRect.right);
            MPPointF top = calculateLinePointX(valueCanvas, k, valueRect.top);
            MPPointF bottom = calculateLinePointX(valueCanvas, k, valueRect.bottom);
            from = selectValidPoint(valueRect, left, top, right, bottom, null);
            to = selectValidPoint(valueRect, left, top, right, bottom, from);
            if (from != null) {
                from = MPPointF.getInstance(from);
            }
            if (to != null) {
                to = MPPointF.getInstance(to);
            }
            recycleObject(left, right, top, bottom);

            if (shadowBody != null && from != null && to != null) {
                DrawingTextUtils.attachShadow(from, to, shadowBody);
            }
        }


        if (isHighLight() && valueCanvas != null && shadowBody != null) {
            DrawingTextUtils.drawShadow(canvas, shadowBody, paint);
        }

        if (valueCanvas != null && from != null && to != null) {
            DrawingTextUtils.drawSegment(canvas, from, to, paint, mSliceStyle);
            MPPointF.recycleInstance(from);
            MPPointF.recycleInstance(to);
        }


        if (isHighLight() && valueCanvas != null) {
            DrawingTextUtils.drawMarker(canvas, valueCanvas, paint, mSliceStyle.getLc());
        }
    }

    /**
     * Same as the full version below, with the start marker drawn.
     */
    protected void drawLineSegment(Canvas canvas, Paint paint, int index, PaintingPoint p1,
                                   int index2, PaintingPoint p2,
                                   PointLineBounds.ShadowBody shadowBody) {
        drawLineSegment(canvas, paint, index, p1, index2, p2, shadowBody, true);
    }

    /**
     * Draws a plain segment with no extension. A shadow is attached only when both ends exist, and
     * needDrawMark false suppresses the first marker.
     */
    protected void drawLineSegment(Canvas canvas, Paint paint, int index, PaintingPoint p1,
                                   int index2, PaintingPoint p2,
                                   PointLineBounds.ShadowBody shadowBody, boolean needDrawMark) {
        if (p1 == null && p2 == null) {
            return;
        }
        MPPointF valueCanvas = null;
        MPPointF valueCanvas2 = null;
        if (p1 != null) {
            valueCanvas = translateDrawPoint(index, p1);
        }
        if (p2 != null) {
            valueCanvas2 = translateDrawPoint(index2, p2);
        }

        if (valueCanvas != null && valueCanvas2 != null && shadowBody != null) {//2点都有才可以画shadow
            DrawingTextUtils.attachShadow(valueCanvas, valueCanvas2, shadowBody);
        }

        if (isHighLight() && valueCanvas2 != null && valueCanvas != null && shadowBody != null) {
            DrawingTextUtils.drawShadow(canvas, shadowBody, paint);
        }

        if (valueCanvas != null && valueCanvas2 != null) {
            DrawingTextUtils.drawSegment(canvas, valueCanvas, valueCanvas2, paint, mSliceStyle);
        }

        if (isHighLight()) {
            if (valueCanvas != null && needDrawMark) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas, paint, mSliceStyle.getLc());
            }
            if (valueCanvas2 != null) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas2, paint, mSliceStyle.getLc());
            }
        }
        if (valueCanvas != null) {
            MPPointF.recycleInstance(valueCanvas);
        }
        if (valueCanvas2 != null) {
            MPPointF.recycleInstance(valueCanvas2);
        }
    }


    /**
     * 绘制引导线
     */
    protected void drawRayLine(Canvas canvas, Paint paint, int index, PaintingPoint p1, int index2,
                               PaintingPoint p2, PointLineBounds.ShadowBody shadowBody) {

        if (p1 == null && p2 == null) {
            return;
        }
        MPPointF valueCanvas1 = null;
        MPPointF valueCanvas2 = null;

        if (p1 != null) {
            valueCanvas1 = translateDrawPoint(index, p1);
        }

        if (p2 != null) {
            valueCanvas2 = translateDrawPoint(index2, p2);
        }
        if (mChart == null){
            return;
        }
        RectF target = new RectF(mChart.getContentRect());

        if (valueCanvas1 != null && valueCanvas2 != null) {

            if (valueCanvas1.x < valueCanvas2.x) { //向右
                target.left = valueCanvas1.x;
            } else {  //向左
                target.right = valueCanvas1.x;
            }

            if (valueCanvas1.y < valueCanvas2.y) { //向下
                target.top = valueCanvas1.y;
            } else {  //向上
                target.bottom = valueCanvas1.y;
            }

        }

        drawStraightLine(canvas, paint, index, p1, index2, p2, shadowBody, target);

    }

    /**
     * Draws a horizontal ray from the value point to the right edge, with its start clamped to the
     * left edge.
     */
    protected void drawSimpleHorizontalRightRayLine(Canvas canvas, Paint paint, final float xValue, final float yValue,
                                                    PointLineBounds.ShadowBody shadowBody) {
        RectF rectF = mChart.getContentRect();
        MPPointF start = this.mTransformer.getPixelPointForValues(xValue, yValue);
        MPPointF end = MPPointF.getInstance(rectF.right, start.getY());
        if (start.x < rectF.left) {
            start.x = rectF.left;
        }
        if (shadowBody != null) {
            DrawingTextUtils.attachShadow(start, end, shadowBody);
        }
        DrawingTextUtils.drawSegment(canvas, start, end, paint, mSliceStyle);

        MPPointF.recycleInstance(start);
        MPPointF.recycleInstance(end);
    }


    /**
     * The y of 0 passed to the transformer does not matter, since y is replaced by the top edge.
     */
    protected void drawSimpleVerticalLine(Canvas canvas, Paint paint, float xValue, PointLineBounds.ShadowBody shadowBody) {
        RectF rectF = mChart.getContentRect();
        MPPointF start = this.mTransformer.getPixelPointForValues(xValue, 0);
        start.y = rectF.top;
        MPPointF end = MPPointF.getInstance(start.getX(), rectF.bottom);
        if (shadowBody != null) {
            DrawingTextUtils.attachShadow(start, end, shadowBody);
        }
        DrawingTextUtils.drawSegment(canvas, start, end, paint, mSliceStyle);

        MPPointF.recycleInstance(start);
        MPPointF.recycleInstance(end);
    }

    /**
     * Converts value coordinates to pixels, then draws text that may span several lines.
     */
    protected void drawTextAtPoint(Canvas canvas, Paint paint, final float xAxis, final float yAxis, String text, float[] inset, float lineMargin) {
        MPPointF pixelPoint = mTransformer.getPixelPointForValues(xAxis, yAxis);
        drawTextAtScreenPoint(canvas, paint, pixelPoint.getX(), pixelPoint.getY(), text, inset, lineMargin, false);
        MPPointF.recycleInstance(pixelPoint);
    }

    protected void drawTextSingleLineAtPoint(Canvas canvas, Paint paint, final float xAxis, final float yAxis,
                                             String text, float[] inset) {
        MPPointF pixelPoint = mTransformer.getPixelPointForValues(xAxis, yAxis);
        drawTextAtScreenPoint(canvas, paint, pixelPoint.getX(), pixelPoint.getY(), text, inset, 0, true);
        MPPointF.recycleInstance(pixelPoint);
    }

    protected void drawTextSingleLineAtScreenPoint(Canvas canvas, Paint paint, final float xUiPosition,
                                                   final float yUiPosition, String text, float[] inset) {
        drawTextAtScreenPoint(canvas, paint, xUiPosition, yUiPosition, text, inset, 0, true);
    }

    /**
     * The inset is read as left, top, right, bottom and moves the anchor by left minus right and
     * top minus bottom. Since ascent is negative, subtracting half of ascent plus descent centres
     * the text on the anchor; for example, ascent -30 and descent 8 move the baseline down by 11.
     * Multi-line text splits on \n or \r\n, and each line, even an empty one, advances by textSize
     * plus lineMargin.
     */
    protected void drawTextAtScreenPoint(Canvas canvas, Paint paint, final float xUiPosition,
                                         final float yUiPosition, String text, float[] inset, float lineMargin, boolean singleLine) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;
        if (inset != null && inset.length == 4) {
            left = inset[0];
            top = inset[1];
            right = inset[2];
            bottom = inset[3];
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.ascent + metrics.descent;
        float lineHeight = paint.getTextSize();
        float start = xUiPosition + left - right;
        float baseLine = yUiPosition + top - bottom - textHeight / 2;
        if (!singleLine && text.contains("\n")) {
            final String splitExpression = "\r?\n";
            String[] lines = text.split(splitExpression);
            for (String line : lines) {
                if (!TextUtils.isEmpty(line)) {
                    canvas.drawText(line, start, baseLine, paint);
                }
                baseLine += lineMargin + lineHeight;
            }
        } else {
            canvas.drawText(text, start, baseLine, paint);
        }
    }

    /**
     * Empty hook for drawing labels between two points.
     */
    protected void drawLabels(Canvas canvas, Paint paint, PaintingPoint p1, PaintingPoint p2, String[] labels) {
    }

    /**
     * The constructor clears the arrow flag when this is false, and it is false for any tool that
     * does not override it.
     */
    @Override
    public boolean supportArrowStyle() {
        return false;
    }

    /**
     * Draws an axis-aligned rectangle from diagonal points p1 and p2. When mPointBound holds four
     * slots, corners 3 and 4 are recomputed from p1 and p2 and given hit rectangles. The four
     * bodies are attached to the edges p1-p3, p2-p3, p1-p4 and p2-p4. When highlighted, markers
     * are drawn on all four corners.
     */
    protected void drawRectangle(Canvas canvas, Paint paint, PaintingPoint p1,
                                 PaintingPoint p2, PointLineBounds pointLineBound) {
        if (pointLineBound == null) {
            return;
        }
        if (p1 == null && p2 == null) {
            return;
        }


        MPPointF valueCanvas1 = null;
        MPPointF valueCanvas2 = null;

        if (p1 != null) {
            valueCanvas1 = translateDrawPoint(0, p1);
        }

        if (p2 != null) {
            valueCanvas2 = translateDrawPoint(1, p2);
        }


        if (p1 != null && p2 != null && pointLineBound.getPointRectSize() == 4) {


            PaintingPoint p3 = pointLineBound.getPointRect(2).getPoint();
            p3.copyXValue(p1);
            p3.copyYValue(p2);

            MPPointF v3 = translateDrawPoint(2, p3);
            DrawingTextUtils.attachShadow(valueCanvas1, v3, pointLineBound.getBodyRect(0));
            DrawingTextUtils.attachShadow(valueCanvas2, v3, pointLineBound.getBodyRect(1));


            PaintingPoint p4 = pointLineBound.getPointRect(3).getPoint();
            p4.copyXValue(p2);
            p4.copyYValue(p1);

            MPPointF v4 = translateDrawPoint(3, p4);
            DrawingTextUtils.attachShadow(valueCanvas1, v4, pointLineBound.getBodyRect(2));
            DrawingTextUtils.attachShadow(valueCanvas2, v4, pointLineBound.getBodyRect(3));
        }

        if (valueCanvas1 != null && valueCanvas2 != null) {//2点都有才可以画shadow
            DrawingTextUtils.drawRectOutline(canvas, valueCanvas1, valueCanvas2, paint, mSliceStyle);
        }

        if (isHighLight()) {
            if (valueCanvas1 != null) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas1, paint, mSliceStyle.getLc());
            }
            if (valueCanvas2 != null) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas2, paint, mSliceStyle.getLc());
                if (valueCanvas1 != null) {
                    MPPointF startPoint = MPPointF.getInstance(valueCanvas1.getX(), valueCanvas2.getY());
                    DrawingTextUtils.drawMarker(canvas, startPoint, paint, mSliceStyle.getLc());
                    startPoint.x = valueCanvas2.getX();
                    startPoint.y = valueCanvas1.getY();
                    DrawingTextUtils.drawMarker(canvas, startPoint, paint, mSliceStyle.getLc());
                    MPPointF.recycleInstance(startPoint);
                }
            }
        }

        recycleObject(valueCanvas1, valueCanvas2);
    }

    /**
     * Draws the measuring rectangle. It switches the line colour to the measure colour and draws
     * with a width of 2 and the arrow flag at 0. It then places the measure marker and, with both
     * corners present, the measurement label. Colour, text colour and width are put back at the
     * end.
     */
    protected void drawMeasureRectangle(Canvas canvas, Context context, Paint paint, PaintingPoint p1,
                                        PaintingPoint p2, PointLineBounds pointLineBound, final PaintingPoint measurePoint) {
        int lineColor = mSliceStyle.getLc();
        int measureTextColor = mSliceStyle.getMeasureTextColor();

        if (pointLineBound == null) {
            return;
        }
        if (p1 == null && p2 == null) {
            return;
        }

        mSliceStyle.setLc(mSliceStyle.getMeasureColor());
        mSliceStyle.setMeasureTextColor(mSliceStyle.getMeasureTextColor());


        MPPointF valueCanvas1 = null;
        MPPointF valueCanvas2 = null;
        MPPointF valueCanvas3 = null;
        if (p1 != null) {
            valueCanvas1 = translateDrawPoint(0, p1);
        }
        if (measurePoint != null) {
            // The measure point has no hit slot, so it uses the conversion that leaves hit
            // rectangles alone.
            valueCanvas3 = translateDrawPoint(measurePoint);
        }
        if (p2 != null) {
            valueCanvas2 = translateDrawPoint(1, p2);
        }

        if (p1 != null && p2 != null && pointLineBound.getPointRectSize() == 4) {

            PaintingPoint p3 = pointLineBound.getPointRect(2).getPoint();
            p3.copyXValue(p1);
            p3.copyYValue(p2);

            MPPointF v3 = translateDrawPoint(p3);
            DrawingTextUtils.attachShadow(valueCanvas1, v3, pointLineBound.getBodyRect(0));
            DrawingTextUtils.attachShadow(valueCanvas2, v3, pointLineBound.getBodyRect(1));


            PaintingPoint p4 = pointLineBound.getPointRect(3).getPoint();
            p4.copyXValue(p2);
            p4.copyYValue(p1);

            MPPointF v4 = translateDrawPoint(p4);
            DrawingTextUtils.attachShadow(valueCanvas1, v4, pointLineBound.getBodyRect(2));
            DrawingTextUtils.attachShadow(valueCanvas2, v4, pointLineBound.getBodyRect(3));
        }

        if (valueCanvas1 != null && valueCanvas2 != null) {//2点都有才可以画shadow

            float lineWidth = mSliceStyle.getLw();
            mSliceStyle.setLw(2f);
            DrawingTextUtils.drawMeasureSegment(canvas, valueCanvas1, valueCanvas2, mSliceStyle);
            mSliceStyle.setaFlag(0);
            DrawingTextUtils.drawRectOutline(canvas, valueCanvas1, valueCanvas2, paint, mSliceStyle);
            mSliceStyle.setLw(lineWidth);

        }

        if (valueCanvas3 != null) {
            DrawingTextUtils.drawMeasureMarker(canvas, valueCanvas3, mSliceStyle.getLc());
        }

        if (isHighLight()) {
            if (valueCanvas1 != null) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas1, paint, mSliceStyle.getLc());
            }
            if (valueCanvas2 != null) {
                DrawingTextUtils.drawMarker(canvas, valueCanvas2, paint, mSliceStyle.getLc());
            }


        }

        if (valueCanvas1 != null && valueCanvas2 != null) {
            DrawingTextUtils.drawMeasureLabel(canvas, context, valueCanvas1, valueCanvas2, paint, p1, p2, mSliceStyle);
        }

        mSliceStyle.setLc(lineColor);
        mSliceStyle.setMeasureTextColor(measureTextColor);

        recycleObject(valueCanvas1, valueCanvas2);
    }

    /**
     * This base class has no settings, options or pixel endpoints to report, so these getters
     * return null and the reset and listener hooks do nothing.
     */
    @Override
    public PaintLineSetting getPaintLineSetting() {
        return null;
    }

    @Override
    public PaintingOptions getPaintingOptions() {
        return null;
    }

    @Override
    public void resetPaintLineSetting() {
    }

    @Override
    public MPPointF getStartPoint() {
        return null;
    }

    @Override
    public MPPointF getEndPoint() {
        return null;
    }

    @Override
    public void addMeasureChangeListener(MeasureChangeListener listener) {

    }

    /**
     * Draws a stroke start marker when highlighted: a 5dp ring in the line colour around a 3.5dp
     * white centre.
     */
    public void drawBezierStartPoint(Canvas canvas, Paint paint, MPPointF point) {
        if (point != null && isHighLight()) {
            //draw color circle
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mSliceStyle.getLc());
            canvas.drawCircle(point.x, point.y, Utils.convertDpToPixel(5), paint);
            //draw white circle
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(point.x, point.y, Utils.convertDpToPixel(3.5f), paint);
        }
    }

    /**
     * Draws a stroke end marker when highlighted: a 6dp filled disk with a 4dp white outline. It
     * leaves the paint in STROKE style with white colour and 1dp width.
     */
    public void drawBezierEndPoint(Canvas canvas, Paint paint, MPPointF point) {

        if (point != null && isHighLight()) {
            //draw color circle
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mSliceStyle.getLc());
            canvas.drawCircle(point.x, point.y, Utils.convertDpToPixel(6), paint);
            //draw white circle
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(Utils.convertDpToPixel(1));
            canvas.drawCircle(point.x, point.y, Utils.convertDpToPixel(4), paint);
        }

    }

    /**
     * Draws free-hand strokes. Two points give one straight segment. Longer lists are split into
     * strokes by pointIndex and smoothed with quadratic curves, and start and end markers are
     * collected for highlighting.
     */
    public void drawBezierPoints(Canvas canvas, Paint paint, List<PaintingPoint> pointList,
                                 boolean isFreeDrawLive) {
        if (pointList == null || pointList.size() < 2) {
            return;
        }
        mFreeDrawEndPoints.clear();
        mFreeDrawStartPoints.clear();
        int count = pointList.size();
        //直线处理
        Path sqPath = new Path();
        // The two-point path is drawn with the paint exactly as passed, without applying the slice
        // style.
        if (count == 2) {
            sqPath.reset();
            PaintingPoint lP0 = pointList.get(0);
            MPPointF sP0 = translateDrawPoint(0, lP0);
            sqPath.moveTo(sP0.x, sP0.y);
            PaintingPoint lP1 = pointList.get(1);
            MPPointF sP1 = translateDrawPoint(1, lP1);
            sqPath.lineTo(sP1.x, sP1.y);
            canvas.drawPath(sqPath, paint);
        } else {//贝塞尔处理
            count = pointList.size();
            /**
             * 贝塞尔画的时候多加顶点变成一个群组
             * 顶点也有diff，所以每个点都需要个diff
             */
            MPPointF firstPoint = translateDrawPoint(0, pointList.get(0));
            PaintingPoint diffPoint = new PaintingPoint(pointList.get(0));
            diffPoint.x += 1;//直接+1就行
            // Measures the pixel width of one x unit by converting x and x+1; in live mode each
            // point is shifted by xDiff times this width.
            float diff = translateDrawPoint(diffPoint).x - firstPoint.x;
            //用拖尾移动模拟整个path作为基准
            float endX = firstPoint.x;
            float endY = firstPoint.y;
            int lastGroup = -1;
            MPPointF startPoint = null;
            MPPointF endPoint = null;
            for (int i = 0; i < count; i++) {
                PaintingPoint point = pointList.get(i);

                MPPointF sPoint = translateDrawPoint(i, point);
                // Points far outside the screen, below -500 px or above 3000 px, are skipped and
                // do not change the current group.
                if ((sPoint.x < -500) || (sPoint.x > 3000)) {//这里点有可能超出界面需要过滤
                    continue;
                }
                //定时器刷新的时候实时计算diff
                if (isFreeDrawLive && diff != 0 && point.xDiff != 0) {
                    sPoint.x += point.xDiff * diff;
                }
                // Continuing the same stroke: when the next point belongs to the same stroke, a
                // quadTo uses the previous point as control and ends at the midpoint. For example,
                // for A, B, C in one stroke, A moves, B adds quadTo(A, mid(A,B)), and C ends with
                // lineTo(C).
                if ((i != 0) && lastGroup == point.pointIndex) {
                    // At the last point, the current stroke's start becomes a start marker. Its
                    // end becomes an end marker, or another start marker in edit mode.
                    if (i == count - 1) {
                        mFreeDrawStartPoints.add(startPoint);
                        if (isFreeDrawEditMode()) {
                            mFreeDrawStartPoints.add(sPoint);
                        } else {
                            mFreeDrawEndPoints.add(sPoint);
                        }
                        sqPath.lineTo(sPoint.x, sPoint.y);
                    } else {
                        if (pointList.get(i + 1).pointIndex != point.pointIndex) {
                            sqPath.lineTo(sPoint.x, sPoint.y);
                        } else {
                            float p2y = (float) ((endY + sPoint.y) / 2);
                            float p2x = (float) ((endX + sPoint.x) / 2);
                            sqPath.quadTo(endX, endY, p2x, p2y);
                            endX = sPoint.x;
                            endY = sPoint.y;
                        }
                    }
                } else {
                    if (i == 0) {
                        sqPath.reset();
                    }
                    // In edit mode each new stroke records the previous stroke's start and last
                    // point as start markers; at index 0 both are null, and drawBezierStartPoint
                    // skips null.
                    if (isFreeDrawEditMode()) {
                        mFreeDrawStartPoints.add(startPoint);
                        mFreeDrawStartPoints.add(endPoint);
                    }
                    sqPath.moveTo(sPoint.x, sPoint.y);
                    endX = sPoint.x;
                    endY = sPoint.y;
                    startPoint = sPoint;
                }
                lastGroup = point.pointIndex;
                endPoint = sPoint;
            }
            // The smoothed path uses the slice's colour, width and optional dash pattern, and the
            // dash is removed again before the markers are drawn.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mSliceStyle.getLc());
            paint.setStrokeWidth(mSliceStyle.getLw());
            float[] arr = mSliceStyle.getpE();
            if (arr != null) {
                paint.setPathEffect(new DashPathEffect(arr, 1f));
            } else {
                paint.setPathEffect(null);
            }
            canvas.drawPath(sqPath, paint);
            if (isHighLight()) {
                paint.setPathEffect(null);
                for (MPPointF item : mFreeDrawStartPoints) {
                    drawBezierStartPoint(canvas, paint, item);
                }
                for (MPPointF item : mFreeDrawEndPoints) {
                    drawBezierEndPoint(canvas, paint, item);
                }
            }

        }

    }

    /**
     * Slope in value units between two points, returning 0 when the x values are equal. For
     * example, (0,0) and (2,4) give (0-4)/(0-2) = 2.
     */
    protected double getValueLineK(float startXPos, float startYPos, float stopXPos, float stopYPos) {
        double k = 0;
        if (startXPos != stopXPos) {
            k = (startYPos - stopYPos) / (startXPos - stopXPos);
        }
        return k;
    }
}
