/*
 * Records freehand strokes as lists of chart-space points and draws them as Bezier curves; each
 * stroke's points carry the stroke number mFreeDrawIndex in pointIndex. onDown sets the first
 * point and a pixel baseline, onMove adds a point whenever the pointer has moved at least 4 px
 * from the last added one, and onUp adds the release point, drops a gesture with fewer than two
 * points and starts a new stroke number. onUp also sets mNeedDelete, so the next onDrawContent
 * thins runs of same-x points and removes single-point strokes before drawing. In edit mode,
 * touches go to the base handler's select and drag logic instead.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.R;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.painting.command.AddPointCommand;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自由绘制线
 */
public class DrawFreeDrawLine extends BaseLineHandler {
    float lastTouchX;
    float lastX;
    boolean isDrag = false;
    /**
     * Pixel position of the last point added, the baseline for onMove's 4 px distance check; set
     * in onDown and after each add.
     */
    private float mX, mY;
    private float xDiff;
    /**
     * Set by onUp and cleared by onDown, so thinning runs once, on the first draw after a stroke
     * ends.
     */
    private boolean mNeedDelete = false;
    private int mLastDeleteIndex = 0;
    float widthX = 0;  // 相邻点x坐标对应的x轴距离

    Paint mPointPaintingPaint;

    public DrawFreeDrawLine(StyledDrawing.LineStyle sliceStyle, Drawing item) {
        super(sliceStyle, item);
        mPointPaintingPaint = new Paint();
        mPointPaintingPaint.setAntiAlias(true);

        mFreeDrawStartCircle = ChartUtils.dp2px(3f);
        mFreeDrawCircleStroke = ChartUtils.dp2px(1f);

        mFreeDrawEndCircle = ChartUtils.dp2px(4f);
        mFreeDrawEndStroke = ChartUtils.dp2px(5f);

        xDiff = ChartUtils.dp2px(4f);

        widthX = 0;
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint mDrawingPaint, View pV) {
        // Thinning is done here, before the Bezier pass, so the removed points are never drawn.
        if (mNeedDelete) {
            deletePoints();
            mNeedDelete = false;
        }

        drawBezierPoints(canvas, mDrawingPaint, mAllPoint, isSameInterval());
    }

    @Override
    public void updateDrawingTips() {
        // Tips show only while the line is highlighted and not being edited; losing the highlight
        // hides any tip already shown.
        if (!isHighLight) {
            hiddenDrawingTips();
            return;
        }

        if (mChart == null) return;

        // 编辑中不显示tips
        if (isFreeDrawEditMode()) {
            return;
        }

        showDrawingTips(1, 1, mChart.getContext().getString(R.string.Chart_Draw_Linex_1005), false);
    }

    // 删除冗余点
    private void deletePoints() {
        if (ListUtils.isEmpty(mAllPoint)) {
            return;
        }

        // pointIndex groups points into strokes and sameXSize counts points in the current stroke.
        // Within a stroke, each point after the first in a run of equal x goes into sameXPoints,
        // and the run is thinned by deletePoint when x changes. Once any point is flagged,
        // hasDeleInhori stays true so that the removal pass runs.
        int pSize = mAllPoint.size();

        List<PaintingPoint> sameXPoints = new ArrayList<>();
        int index = -1;
        PaintingPoint preTmpPoin = null;
        int sameXSize = 0;
        boolean hasDeleInhori = false;
        float preShowY = Float.MIN_VALUE;

        for (int i = 0; i < pSize; i++) {
            PaintingPoint tmpPoint = mAllPoint.get(i);
            // A new stroke starts here. The pending run is dropped without thinning, and if the
            // stroke just ended had one point, that point is flagged. Example: indices 0, 0, 1, 2
            // flag the point of stroke 1 here and the point of stroke 2 after the loop.
            if (tmpPoint.pointIndex != index) {
                sameXPoints.clear();
                if (sameXSize == 1) {
                    if (preTmpPoin != null) {
                        preTmpPoin.needDelete = true;
                        hasDeleInhori = true;
                    }
                }
                sameXSize = 1;
                preShowY = Float.MIN_VALUE;
            } else {
                sameXSize++;
            }

            // preShowY holds the previous point's x and is reset at each stroke start, so runs
            // never span two strokes.
            if (preShowY != tmpPoint.x) {
                if (deletePoint(sameXPoints) || hasDeleInhori) {
                    hasDeleInhori = true;
                } else {
                    hasDeleInhori = false;
                }
                sameXPoints.clear();
            } else {
                sameXPoints.add(tmpPoint);
            }

            preShowY = tmpPoint.x;
            index = tmpPoint.pointIndex;
            preTmpPoin = tmpPoint;
        }

        // The loop only checks a stroke's size when the next stroke begins, so the last stroke is
        // checked here and its last run is thinned below.
        if (preTmpPoin != null && sameXSize == 1) {
            preTmpPoin.needDelete = true;
            hasDeleInhori = true;
        }

        boolean needDeletePoint = deletePoint(sameXPoints);

        // Flagged points are removed in one iterator pass, and only when something was flagged.
        if ((needDeletePoint || hasDeleInhori)) {
            Iterator<PaintingPoint> iterator = mAllPoint.iterator();
            while (iterator.hasNext()) {
                PaintingPoint tmpPoint = iterator.next();
                if (tmpPoint != null && tmpPoint.needDelete) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 保留x坐标相同的点中top bottom点
     */
    private boolean deletePoint(List<PaintingPoint> sameXPoints) {
        // Only runs longer than two are thinned. The last entry is dropped from the list, so it
        // and the first entry are always kept and only interior entries can be flagged. Example:
        // interior showY 5, 7, 6, 8 give top 8 and bottom 5, the first pass flags 6, and the
        // second pass flags 7.
        int sameXSize = sameXPoints.size();

        boolean needDelete = false;
        if (sameXSize > 2) {
            sameXPoints.remove(sameXPoints.size() - 1);

            if (sameXPoints.size() < 2) {
                return false;
            }

            float topY = Float.MIN_VALUE;
            float bottomY = Float.MAX_VALUE;
            int tmpTopIndex = 0;
            int tmpBottmIndex = 0;

            for (int i = 1; i < sameXPoints.size() - 1; i++) {
                PaintingPoint tmpPoint = sameXPoints.get(i);

                boolean isExtreme = false;
                if (tmpPoint.showY > topY) {
                    topY = tmpPoint.showY;
                    tmpTopIndex = i;
                    isExtreme = true;
                }
                if (tmpPoint.showY < bottomY) {
                    bottomY = tmpPoint.showY;
                    tmpBottmIndex = i;
                    isExtreme = true;
                }
                if (!isExtreme) {
                    tmpPoint.needDelete = true;
                    needDelete = true;
                }
            }

            for (int i = 1; i < sameXPoints.size() - 1; i++) {
                PaintingPoint tmpPoint = sameXPoints.get(i);

                if (!tmpPoint.needDelete) {
                    if (i != tmpTopIndex && i != tmpBottmIndex &&
                            (tmpPoint.showY != topY && tmpPoint.showY != bottomY)) {
                        tmpPoint.needDelete = true;
                        needDelete = true;
                    }
                }
            }
        }

        return needDelete;
    }

    @Override
    public boolean onDown(PaintingPoint startPoint, float xTouchValue, float yTouchValue) {
        // In edit mode a press only hit-tests the body and remembers the touch for dragging; no
        // point is created.
        if (isFreeDrawEditMode()) {
            mCurrentPoint = null;

            // 选中线段整个区域
            isBodyHandler = mPointBound.checkBodyHandler(xTouchValue, yTouchValue);
            if (mPreTouchPoint == null) {
                mPreTouchPoint = new PaintingPoint(startPoint);
            } else {
                mPreTouchPoint.set(startPoint, 0);
            }

            return true;
        }

        isDrag = false;
        mNeedDelete = false;

        super.onDown(startPoint, xTouchValue, yTouchValue);
        // The first point is tagged with the current stroke number so that deletePoints groups it
        // with the points added in onMove.
        if (mCurrentPoint == null) {
            mCurrentPoint = createPoint(startPoint);
            mCurrentPoint.pointIndex = mFreeDrawIndex;
        }

        MPPointF pixelValue = translateDrawPoint(mCurrentPoint);
        mX = pixelValue.x;
        mY = pixelValue.y;

        return true;
    }

    @Override
    public boolean onMove(PaintingPoint point) {
        if (isFreeDrawEditMode()) {
            return super.onMove(point);
        }

        // The first two move events of a gesture return false and add nothing, which filters out a
        // small jitter right after the press.
        mOnMoveCount++;
        if (mOnMoveCount < 3) {
            return false;
        }

        // mHasMoveAdd makes the AddPointCommand run once per gesture, on the first move that gets
        // past the count check. onUp removes that command again if the stroke turns out too short.
        if (!mHasMoveAdd && !isFreeDrawEditMode()) {
            // 第一次移动 执行addPoint
            if (mNewCommandListener != null) {
                mNewCommandListener.onNewCommand();
            }
            mHasMoveAdd = true;
            mAddPointCommand = new AddPointCommand(this, mDrawingCommandManager);
            mAddPointCommand.execute();
        }

        // Dragging shifts every point by the pointer's step since the previous event and
        // recomputes each point's time from its new x.
        if (isDrag) {
            if (ListUtils.isNotEmpty(mAllPoint) && mPreTouchPoint != null) {
                PaintingPoint diff = DrawingTextUtils.calcOffset(mPreTouchPoint, point);
                for (PaintingPoint mPoint : mAllPoint) {
                    mPoint.offset(diff);
                    mPoint.setT(mChart.getTimeForX(mPoint.x));
                }
            }
        } else {
            PaintingPoint curLogicPoint = createPoint(point);
            MPPointF pixelValue = translateDrawPoint(curLogicPoint);

            // widthX, the pixel width of one x unit, is measured on each move by translating x and x - 1.
            // With widthX 12, a touch at 106 px snapped to 100 px gives xDiff 0.5.
            PaintingPoint diffPoint = createPoint(point);
            diffPoint.x = diffPoint.x - 1;
            MPPointF diffPixels = translateDrawPoint(diffPoint);
            widthX = Math.abs(diffPixels.x - pixelValue.x);

            float dx = Math.abs(pixelValue.x - mX);
            float dy = Math.abs(pixelValue.y - mY);
            // A point is added when either pixel distance reaches 4. Example: baseline (100, 200)
            // and a snapped pixel (102, 205) give dx 2 and dy 5, so the point is added and becomes
            // the new baseline.
            if (dx >= 4 || dy >= 4) {
                curLogicPoint.pointIndex = mFreeDrawIndex;
                curLogicPoint.xDiff = (point.touchX - pixelValue.x) / widthX;
                addPoint(curLogicPoint);
                mX = pixelValue.x;
                mY = pixelValue.y;
            }
        }

        // The previous touch is updated on every event, added or not, so drag offsets stay
        // relative to the last event.
        if (mPreTouchPoint == null) {
            mPreTouchPoint = new PaintingPoint(point);
        } else {
            mPreTouchPoint.set(point, 0);
        }
        lastTouchX = point.touchX;

        return true;
    }

    @Override
    public boolean onUp(PaintingPoint point) {
        if (isFreeDrawEditMode()) {
            aspectTouchUp(point);
            return true;
        }

        isDrag = false;
        // Thinning is deferred to the next onDrawContent.
        mNeedDelete = true;

        aspectTouchUp(point);

        // The release point is appended unless it matches the last point in both x and showY. An
        // empty list stays empty.
        if (!mAllPoint.isEmpty()) {
            PaintingPoint finalPoint = mAllPoint.get(mAllPoint.size() - 1);
            if (point.x != finalPoint.x || point.showY != finalPoint.showY) {
                PaintingPoint newPoint = createPoint(point);
                newPoint.pointIndex = mFreeDrawIndex;
                addPoint(newPoint);
            }
        }

        // 操作创建无效，清空
        if (mAllPoint.size() < 2) {
            // Fewer than two points is not a stroke. Its points and bounds are cleared and the
            // command added in onMove is removed, so undo history gets no empty step.
            mAllPoint.clear();
            if (mPointBound != null) mPointBound.clear();
            mStartPoint = null;
            mEndPoint = null;
            mCurrentPoint = null;
            mPreTouchPoint = null;

            if (mDrawingCommandManager != null) {
                mDrawingCommandManager.removeLastCommand();
            }
        }

        // Runs even when the stroke was dropped, so each gesture gets its own pointIndex.
        mFreeDrawIndex++;

        return true;
    }

    @Override
    public boolean isEnd() {
        // The handler counts as finished only in edit mode, so outside it each new gesture adds
        // another stroke.
        return isFreeDrawEditMode();
    }

    @Override
    public boolean isValid() {
        // Needs more than two points, a stricter limit than the two that onUp keeps.
        return mAllPoint.size() > 2;
    }

    @Override
    public int getSubType() {
        return 114;
    }

    @Override
    public boolean supportArrowStyle() {
        return false;
    }
}
