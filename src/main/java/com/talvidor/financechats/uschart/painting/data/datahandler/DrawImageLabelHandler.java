/*
 * Draws a single image label at the start point's pixel position, scaled by scale and rotated by
 * mRotateAngle about that point, with a dashed frame and a corner control icon while highlighted.
 * Each draw rebuilds the frame's four corners around the current center, then stores the unrotated
 * icon rectangle as point rect 0. Hit tests rotate the frame or that rectangle by mRotateAngle. On
 * press, a touch on the control point records the start angle, start scale and a projected pointer
 * distance, and onMove turns the pointer's motion into a new angle and a clamped scale. scale and
 * mRotateAngle persist through save, the constructor and the snapshot methods.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.uschart.painting.command.HandlerSnapshot;
import com.talvidor.financechats.uschart.painting.geometry.GeometryUtil;
import com.talvidor.financechats.uschart.painting.geometry.Quad;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.resource.R;

public class DrawImageLabelHandler extends BaseLineHandler {
    private Paint mbgPaint;
    private Drawable controlICon;
    private Drawable labelICon;

    private PaintingPoint downPaintPoint;
    private MPPointF mDefaultPoint;

    protected float mLabelWidth = 0;
    protected float mLabelHeight = 0;
    protected float mControlIconWidth = 0;
    protected float mControlIconHeight = 0;

    /**
     * Size factor applied to the icon and frame, clamped to MIN_SCALE..MAX_SCALE during
     * control-point drags.
     */
    private float scale = 1f;
    private float MIN_SCALE = 0.6f;
    private float MAX_SCALE = 2f;
    protected final int mLabelMinSpace = (int) Utils.convertDpToPixel(15f);
    protected final int mBodyDashOnWidth = (int) Utils.convertDpToPixel(3f);
    protected final int mBodyDashOffWidth = (int) Utils.convertDpToPixel(3f);

    /**
     * Angle and scale at press time. onMove adds its computed change to these, so a drag never
     * compounds across move events.
     */
    float mStartAngle = 0;
    float mStartScale = 0;

    /**
     * The projected length from the center to the press point along the rotated reference
     * direction; onMove measures scale change relative to it.
     */
    double downScaleL = 0;
    private MPPointF moveStartPoint;

    /**
     * In degrees. Negative values are mapped into 0..360 before canvas rotation, for example -30
     * becomes 330.
     */
    protected float mRotateAngle;

    public DrawImageLabelHandler(StyledDrawing.LineStyle sliceStyle, Drawing item) {
        super(sliceStyle, item);
        // A restored drawing brings back its saved scale and rotation; a new label keeps scale 1
        // and angle 0.
        if (item != null && item.getLineProperty() != null) {
            this.scale = (float) item.getLineProperty().getScale();
            this.mRotateAngle = (float) item.getLineProperty().getRotateAngle();
        }
        mCreateEndFlag = 1;
        init();
    }

    public DrawImageLabelHandler(StyledDrawing.LineStyle sliceStyle) {
        this(sliceStyle, null);
    }

    public DrawImageLabelHandler(Drawing item) {
        this(item.getStyle(), item);
    }

    @Override
    public void firstSetup(BaseCombinedChartView chartView) {
        super.firstSetup(chartView);
        init();
    }

    private void init() {
        // The chart, and with it a Context, can be missing at construction. firstSetup calls init
        // again to load whichever drawable is still null.
        if (this.labelICon == null && mChart != null) {
            try {
                this.labelICon = mChart.getContext().getDrawable(R.drawable.ic_painting_image_label);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.controlICon == null && mChart != null) {
            try {
                this.controlICon = mChart.getContext().getDrawable(R.drawable.ic_painting_image_label_rotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Label and control sizes come from the drawables' intrinsic pixel sizes and stay 0 while
        // a drawable is missing.
        if (this.labelICon != null) {
            this.mLabelWidth = this.labelICon.getIntrinsicWidth();
            this.mLabelHeight = this.labelICon.getIntrinsicHeight();
        }
        if (this.controlICon != null) {
            this.mControlIconWidth = this.controlICon.getIntrinsicWidth();
            this.mControlIconHeight = this.controlICon.getIntrinsicHeight();
        }

        applyPaintingImageLabelPaint();
    }

    public void applyPaintingImageLabelPaint() {
        // The dashed stroke paint is built once. The red color set below is replaced with the line
        // color in drawLabelBg before each frame is drawn.
        if (mbgPaint == null) {
            mbgPaint = new Paint();
            mbgPaint.setStrokeWidth(2f);
            mbgPaint.setAntiAlias(true);
            mbgPaint.setStyle(Paint.Style.STROKE);

            mbgPaint.setPathEffect(new DashPathEffect(new float[]{mBodyDashOnWidth, mBodyDashOffWidth}, 0f));
        }

        mbgPaint.setColor(Color.RED);
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint mDrawingPaint, View pV) {
        // Nothing is drawn until a start point exists and the label drawable has loaded.
        if (mStartPoint == null || this.labelICon == null) {
            return;
        }

        initTextPaint(mDrawingPaint);

        MPPointF startPx = mTransformer.getPixelPointForValues(mStartPoint.x, mStartPoint.showY);
        float startX = startPx.getX();
        float startY = startPx.getY();

        // The label is centered on the start point's pixel position and all rotation is done about
        // this point.
        MPPointF center = new MPPointF(startX, startY);
        PointLineBounds.ShadowBody labelBodyData = mPointBound.getBodyRect(0);

        //校正边域
        calcImageLabelShadow(center, labelBodyData, mLabelWidth , mLabelHeight);

        //绘制边域
        if (isHighLight()) {
            canvas.save();
            // Only the frame is drawn inside this rotated save and restore. The control point and
            // image apply their own rotation.
            canvas.rotate(mRotateAngle >= 0 ? mRotateAngle : mRotateAngle % 360 + 360, center.x, center.y);
            drawLabelBg(labelBodyData, canvas);
            canvas.restore();
            drawLabelControlPoint(canvas, labelBodyData, center, mDrawingPaint);
        }

        // The image is drawn last, over the frame and control point.
        drawImageLabelAtPoint(canvas, startX, startY, this.labelICon);

        MPPointF.recycleInstance(center);
        MPPointF.recycleInstance(startPx);
    }

    //添加单点，初始化边域
    @Override
    protected void addPoint(PaintingPoint point) {
        mAllPoint.add(point);
        // Only one point rect (the control icon) and one body (the frame) are ever created; later
        // points go only into mAllPoint.
        if (mPointBound.getPointRectSize() < 1) {
            mPointBound.addPoint(point);
        }
        if (mPointBound.getBodyRectSize() < 1) {
            mPointBound.addBody();
        }
    }

    //计算图片绘制框边域
    public void calcImageLabelShadow(MPPointF center, PointLineBounds.ShadowBody bodydata, float width, float height) {
        if (bodydata == null) return;
        DrawingTextUtils.prepare();
        MPPointF[] calcPoints = bodydata.endPoints;
        // GeometryUtil fills the body's four endPoints around the center from the label size,
        // mLabelMinSpace and scale. Because this runs on each draw, the frame follows chart
        // scrolling and scale changes.
        GeometryUtil.setSquareCorners(calcPoints, center, width, height, mLabelMinSpace, scale);

        // bodyHeight is taken from the x difference between corners 1 and 0.
        float top = calcPoints[1].x - calcPoints[0].x;
        bodydata.bodyHeight = Math.abs(top);
        initDefaultPoint(center);
    }

    //初始化默认控制点
    public void initDefaultPoint(MPPointF center) {
        if (mDefaultPoint == null) {
            mDefaultPoint = new MPPointF();
        }

        // The reference point for scale dragging, offset from the center by half the padded icon
        // size on both axes. Example: a 40x30 icon with mLabelMinSpace 15 gives defaultL 70 and a
        // point at center plus (35, 35).
        float defaultL = Math.max(mLabelWidth, mLabelHeight) + 2 * mLabelMinSpace;
        mDefaultPoint.x = center.x + defaultL / 2;
        mDefaultPoint.y = center.y + defaultL / 2;
    }

    //绘制长方形框
    void drawLabelBg(PointLineBounds.ShadowBody bodyRectData, Canvas canvas) {
        MPPointF[] bgpoints = bodyRectData.endPoints;
        if (bgpoints != null && bgpoints.length == 4) {
            Path pth = null;
            // Corners are joined in array order and the path is closed back to corner 0, so
            // endPoints must be in order around the rectangle.
            for (int i = 0; i < 4; i++) {

                if (pth == null) {
                    pth = new Path();
                    pth.moveTo(bgpoints[i].x, bgpoints[i].y);

                } else {
                    pth.lineTo(bgpoints[i].x, bgpoints[i].y);
                }
            }
            pth.lineTo(bgpoints[0].x, bgpoints[0].y);
            mbgPaint.setColor(mSliceStyle.getLc());
            canvas.drawPath(pth, mbgPaint);
        }
    }

    protected void drawImageLabelAtPoint(final Canvas c, final float posX, final float posY, final Drawable drawable) {
        drawImageLabel(c, posX, posY, drawable);
    }

    //绘制图形图片
    protected void drawImageLabel(final Canvas canvas, float posX, float posY, final Drawable drawable) {
        canvas.save();
        int color = mSliceStyle != null ? mSliceStyle.getLc() : Color.BLUE;
        // The image is scaled and centered on the position. Example: width 40 at scale 1.5 draws
        // 60 wide, starting at posX - 30.
        final float width = this.mLabelWidth * scale;
        final float height = this.mLabelHeight * scale;
        float offsetX = posX - width / 2;
        float offsetY = posY - height / 2;
        canvas.rotate(this.mRotateAngle >= 0 ? this.mRotateAngle : this.mRotateAngle % 360 + 360, posX, posY);
        canvas.translate(offsetX, offsetY);
        // SRC_ATOP tints the drawable's opaque pixels with the line color, or blue when there is
        // no style.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        drawable.setBounds(0, 0, (int) width, (int) height);
        drawable.draw(canvas);
        canvas.restore();
    }

    //绘制控制点
    protected void drawLabelControlPoint(Canvas canvas, final PointLineBounds.ShadowBody bodyRectData, MPPointF center, Paint p) {
        if (bodyRectData == null || bodyRectData.endPoints == null || bodyRectData.endPoints.length != 4) {
            return;
        }

        p.setStyle(Paint.Style.FILL);
        p.setColor(mSliceStyle.getLc());
        canvas.save();

        // The control sits on corner 2 of the unrotated frame, drawn as a filled circle of half
        // the icon width with the icon centered on it.
        MPPointF renderPoint = bodyRectData.endPoints[2];
        float offsetX = renderPoint.x - mControlIconWidth / 2;
        float offsetY = renderPoint.y - mControlIconHeight / 2;

        canvas.rotate(this.mRotateAngle >= 0 ? this.mRotateAngle : this.mRotateAngle % 360 + 360, center.x, center.y);

        canvas.drawCircle(renderPoint.x, renderPoint.y, mControlIconWidth / 2, p);
        canvas.translate(offsetX, offsetY);

        this.controlICon.setBounds(0, 0, (int) mControlIconWidth, (int) mControlIconHeight);
        this.controlICon.draw(canvas);
        canvas.restore();

        // The stored hit rectangle is the unrotated icon bounds. Hit tests pass mRotateAngle and
        // the center, so the rectangle is matched against the rotated position where the icon is
        // drawn.
        if (mPointBound.getPointRectSize() > 0) {
            mPointBound.getPointRect(0).set(offsetX, offsetY, offsetX + mControlIconWidth, offsetY + mControlIconHeight);
        }
    }

    @Override
    public boolean isHandleTouchEvent(float x, float y) {
        isTouchSelectAPoint = false;
        // A touch test resets the create flag that the constructor set to 1.
        mCreateEndFlag = 0;

        PaintingPoint chose = checkPointingPointEvent(x, y);
        if (chose != null) {
            // The selected point is cloned here, while checkHandleTouchPoint keeps the instance it
            // gets back.
            mCurrentPoint = chose.clonePoint();
            isTouchSelectAPoint = true;
            isBodyHandler = false;
            return true;
        } else {
            mCurrentPoint = null;
            // When the control point is missed, the touch is accepted only inside the rotated
            // frame.
            isBodyHandler = checkLabelBodyHandler(x, y);
            return isBodyHandler;
        }
    }

    @Override
    public boolean onPointHandler(float posX, float posY) {
        if (mStartPoint == null) return false;
        MPPointF center = mTransformer.getPixelPointForValues(mStartPoint.x, mStartPoint.showY);
        // True only when the touch hits the control icon after rotation about the label center.
        return mPointBound != null && mPointBound.checkPointingPointEvent(posX, posY, mRotateAngle, center) != null;
    }

    @Override
    public void checkHandleTouchPoint(float xTouchValue, float yTouchValue) {
        PaintingPoint chosedPoint = null;
        if (mStartPoint != null) {
            MPPointF center = mTransformer.getPixelPointForValues(mStartPoint.x, mStartPoint.showY);
            if (mPointBound != null)
                chosedPoint = mPointBound.checkPointingPointEvent(xTouchValue, yTouchValue, mRotateAngle, center);
        }

        if (chosedPoint != null) {
            mCurrentPoint = chosedPoint;
            isTouchSelectAPoint = true;
            isBodyHandler = false;
        }
    }

    PaintingPoint checkPointingPointEvent(float xTouchValue, float yTouchValue) {
        if (mPointBound == null || mTransformer == null || mStartPoint == null) {
            return null;
        }

        MPPointF center = mTransformer.getPixelPointForValues(mStartPoint.x, mStartPoint.showY);
        return mPointBound.checkPointingPointEvent(xTouchValue, yTouchValue, mRotateAngle, center);
    }

    public boolean checkLabelBodyHandler(float posX, float posY) {
        boolean isContain = false;
        try {
            PointLineBounds.ShadowBody labelBodyData = mPointBound.getBodyRect(0);
            if (labelBodyData != null && labelBodyData.endPoints != null && labelBodyData.endPoints.length == 4) {
                // The frame corners are rotated about the quad's own center before the containment
                // test. Any exception makes the touch count as a miss.
                Quad labelQuad = new Quad(labelBodyData.endPoints);
                Quad.rotateQuad(labelQuad, mRotateAngle, labelQuad.center());
                isContain = labelQuad.contains(posX, posY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isContain;
    }

    @Override
    public boolean onDown(PaintingPoint startPoint, float xTouchValue, float yTouchValue) {
        boolean res = super.onDown(startPoint, xTouchValue, yTouchValue);

        if (mStartPoint == null || mTransformer == null) {
            return res;
        }

        // During undo or redo, the first entry of mAllPoint is replaced with mStartPoint so the
        // list and the start point agree.
        if (mDrawingCommandManager != null && (mDrawingCommandManager.isUndoing() || mDrawingCommandManager.isRedoing())) {
            mAllPoint.set(0, mStartPoint);
        }

        // The scale is recorded on every press, so a body drag leaves the later scale arithmetic
        // at its starting value.
        mStartScale = scale;

        if (isTouchSelectAPoint) {
            downPaintPoint = createPoint(startPoint);
            MPPointF touchP = new MPPointF(xTouchValue, yTouchValue);
            MPPointF center = mTransformer.getPixelPointForValues(mStartPoint.x, mStartPoint.showY);
            this.initDefaultPoint(center);

            MPPointF defaultRotatePoint = Quad.rotatePoint(mDefaultPoint, mRotateAngle, center);
            // downScaleL is the center-to-touch distance times the value cosineAtVertex returns
            // for the center, the rotated reference point and the touch. onMove computes movel the
            // same way.
            double angle = GeometryUtil.cosineAtVertex(new MPPointF[]{center, defaultRotatePoint, touchP});
            moveStartPoint = center;
            downScaleL = Math.sqrt(Math.pow((double) (touchP.x - center.x), 2f) + Math.pow((double) (touchP.y - center.y), 2f)) * angle;
            MPPointF.recycleInstance(defaultRotatePoint);
        }

        // Recorded after the point branch, so it holds the angle in effect before this gesture.
        mStartAngle = mRotateAngle;

        return res;
    }

    @Override
    public boolean onMove(PaintingPoint point) {
        boolean res = super.onMove(point);
        // Rotation and scaling apply only to a finished label whose control point was grabbed on
        // press, and only when the base handler accepted the move.
        if (this.isEnd() && mCurrentPoint != null && downPaintPoint != null && mStartPoint != null && isTouchSelectAPoint && res) {
            MPPointF curMovePoint = this.mTransformer.getPixelPointForValues(mCurrentPoint.x, mCurrentPoint.y);
            MPPointF downPoint = this.mTransformer.getPixelPointForValues(downPaintPoint.x, downPaintPoint.y);
            MPPointF startPoint = mTransformer.getPixelPointForValues(mStartPoint.x, mStartPoint.showY);

            // The angle swept around the press-time center, from the press position to the current
            // pointer. The sign of signedLineValue picks the direction.
            double angle = Math.acos(GeometryUtil.cosineAtVertex(new MPPointF[]{moveStartPoint, downPoint, curMovePoint}));
            double l = GeometryUtil.signedLineValue(moveStartPoint, downPoint, curMovePoint);

            // Example: a 30 degree sweep from start angle 0 gives 330 when l is zero or positive
            // and 30 when negative.
            if (l >= 0) {
                this.mRotateAngle = 360 - (float) Math.toDegrees(angle) + mStartAngle;
            } else if (l < 0) {
                this.mRotateAngle = (float) Math.toDegrees(angle) + mStartAngle;
            }

            MPPointF defaultRotatePoint = Quad.rotatePoint(mDefaultPoint, this.mRotateAngle, moveStartPoint);
            double defaultMoveAngle = GeometryUtil.cosineAtVertex(new MPPointF[]{moveStartPoint, defaultRotatePoint, curMovePoint});

            double movel = Math.sqrt(Math.pow((double) (curMovePoint.x - moveStartPoint.x), 2f) + Math.pow((double) (curMovePoint.y - moveStartPoint.y), 2f)) * defaultMoveAngle;
            // The scale change is the gain in projected length divided by the distance from the
            // start pixel to the reference point. Example: downScaleL 40, movel 65 and distance 50
            // add 0.5, so a start scale of 1 becomes 1.5 before clamping.
            double scaleX = (float) ((movel - downScaleL) / startPoint.distance(mDefaultPoint));

            scale = (float) (mStartScale + scaleX);
            scale = Math.max(scale, MIN_SCALE);
            scale = Math.min(scale, MAX_SCALE);

            // Angles within 5 degrees of a multiple of 90 snap to it. Example: 87 and 93 both
            // become 90, and -3 becomes 0.
            if (Math.abs(this.mRotateAngle % 90) <= 5) {
                this.mRotateAngle = this.mRotateAngle - this.mRotateAngle % 90;
            } else if (Math.abs(90 - this.mRotateAngle % 90) <= 5) {
                this.mRotateAngle = this.mRotateAngle + (90 - this.mRotateAngle % 90);
            }

            MPPointF.recycleInstance(curMovePoint);
            MPPointF.recycleInstance(downPoint);
            MPPointF.recycleInstance(startPoint);
            MPPointF.recycleInstance(defaultRotatePoint);
        }
        return res;
    }

    @Override
    public boolean onUp(PaintingPoint point) {
        // Cleared before super.onUp so a stale press point cannot drive a later rotate or scale.
        downPaintPoint = null;
        boolean res = super.onUp(point);
        // The reference point is recycled after each gesture and rebuilt by the next
        // initDefaultPoint call, from either a draw or a press.
        if (mDefaultPoint != null) {
            MPPointF.recycleInstance(mDefaultPoint);
            mDefaultPoint = null;
        }
        return res;
    }

    @Override
    public Drawing save() {
        Drawing drawing = super.save();
        if (drawing != null) {
            // Persists scale and rotation alongside the base data; the constructor reads them back
            // from the line property.
            drawing.setLinePropertyData(scale, mRotateAngle);
        }
        return drawing;
    }

    @Override
    public void saveSnapshot(HandlerSnapshot handlerSnapshot) {
        super.saveSnapshot(handlerSnapshot);
        // Snapshots carry scale and angle so undo and redo restore the label's size and
        // orientation as well as its points.
        handlerSnapshot.scale = this.scale;
        handlerSnapshot.rotateAngle = this.mRotateAngle;
    }

    @Override
    public void restoreSnapshot(HandlerSnapshot handlerSnapshot) {
        if (handlerSnapshot != null) {
            // The fields are set before super.restoreSnapshot, so anything that runs during the
            // base restore already sees the restored values. A null snapshot leaves them
            // unchanged.
            this.scale = handlerSnapshot.scale;
            this.mRotateAngle = handlerSnapshot.rotateAngle;
        }
        super.restoreSnapshot(handlerSnapshot);
    }

    @Override
    public int getSubType() {
        return 115;
    }

    @Override
    public boolean checkRangeIn(float minX, float maxX, float minY, float maxY) {
        return super.checkRangeIn(minX, maxX, minY, maxY);
    }
}
