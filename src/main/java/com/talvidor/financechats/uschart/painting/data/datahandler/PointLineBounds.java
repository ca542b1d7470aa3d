/*
 * Keeps the screen-space hit areas of a drawing: one PointRectF per control point and a list of
 * ShadowBody outlines for lines drawn with a height. Callers add points and bodies, fill in their
 * rectangles and corners, and then query them with the check methods to tell whether a touch
 * landed on a control point, a line body, a text background or the rectangle spanned by two
 * points. clear and copy reset or replace both lists together.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.RectF;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.geometry.Quad;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PointLineBounds {

    private final List<PointRectF> mPointList;
    private final List<ShadowBody> mBodyList;

    public PointLineBounds() {
        mPointList = new ArrayList<>();
        mBodyList = new ArrayList<>();
    }

    public void clear() {
        if (mPointList != null) {
            mPointList.clear();
        }
        if (mBodyList != null) {
            mBodyList.clear();
        }
    }

    public PointRectF getPointRect(int i) {
        // Unlike getBodyRect, an out-of-range index is an error here and throws.
        if (i < 0 || mPointList.size() <= i) {
            throw new RuntimeException("class PointLineBounds getPointRect i=" + i);
        }
        return mPointList.get(i);
    }

    public int getPointRectSize() {
        return mPointList.size();
    }

    public ShadowBody getBodyRect(int i) {
        if (i >= 0 && mBodyList.size() > i) {
            return mBodyList.get(i);
        }
        // An out-of-range index yields a fresh ShadowBody whose bodyHeight is 0, so it reports
        // isEmpty and is skipped by the hit tests.
        return new ShadowBody();
    }

    public int getBodyRectSize() {
        return mBodyList.size();
    }

    public void addPoint(PaintingPoint paintingPoint) {
        mPointList.add(new PointRectF(paintingPoint));
    }

    public ShadowBody addBody() {
        ShadowBody b = new ShadowBody();
        mBodyList.add(b);
        return b;
    }

    /**
     * An index outside the list does not create a body at that index: the new body is appended at
     * the end, so callers should ask for indexes in order starting from 0.
     */
    public ShadowBody getOrCreateBody(int i) {
        if (mBodyList.size() > i && i >= 0) {
            return getBodyRect(i);
        }
        ShadowBody b = new ShadowBody();
        mBodyList.add(b);
        return b;
    }

    /**
     * Only the list contents are copied, so both instances then share the same PointRectF and
     * ShadowBody objects; a null argument leaves this instance unchanged.
     */
    public void copy(PointLineBounds bounds) {
        if (bounds == null) {
            return;
        }
        mPointList.clear();
        mBodyList.clear();
        mPointList.addAll(bounds.mPointList);
        mBodyList.addAll(bounds.mBodyList);
    }

    /**
     * 点事件的处理
     *
     * @param x2 rx
     * @param y2 ry
     */
    public PaintingPoint checkPointingPointEvent(float x2, float y2) {
        PaintingPoint drawCommand = null;
        // Every rectangle is checked without stopping, so when rectangles overlap the last
        // matching point in list order wins.
        for (PointRectF pointRectF : mPointList) {
            if (pointRectF.isHandle(x2, y2)) {
                drawCommand = pointRectF.getPoint();
            }
        }
        return drawCommand;
    }

    /**
     * 是否点击中了带高度的线的主体
     */
    public boolean checkBodyHandler(float x, float y) {
        if (ListUtils.isEmpty(mBodyList)) {
            return false;
        }
        for (ShadowBody shadowBody : mBodyList) {
            // Bodies with bodyHeight 0 are skipped; any non-empty body must already have all four
            // endPoints set, or the reads below hit null.
            if (shadowBody.isEmpty()) {
                continue;
            }

            MPPointF p1 = shadowBody.endPoints[0];
            MPPointF p2 = shadowBody.endPoints[1];
            MPPointF p3 = shadowBody.endPoints[2];
            MPPointF p4 = shadowBody.endPoints[3];

            // The corners form the quadrilateral p1→p3→p4→p2. The point is inside when, for both
            // pairs of opposite edges (p1-p3 with p4-p2, and p3-p4 with p2-p1), the two cross
            // products have the same sign or one is zero, meaning the point lies between those
            // edges.
            boolean b1 = (ChartMath.crossProduct(p1.x, p3.x, x, p1.y, p3.y, y)
                    * ChartMath.crossProduct(p4.x, p2.x, x, p4.y, p2.y, y) >= 0)
                    && (ChartMath.crossProduct(p3.x, p4.x, x, p3.y, p4.y, y)
                    * ChartMath.crossProduct(p2.x, p1.x, x, p2.y, p1.y, y) >= 0);
            if (b1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否点击中了文本的背景
     */
    public boolean checkTextBgBodyHandler(float x, float y) {
        if (ListUtils.isEmpty(mBodyList)) {
            return false;
        }
        RectF r = new RectF();
        for (ShadowBody shadowBody : mBodyList) {
            if (shadowBody.isEmpty()) {
                continue;
            }
            MPPointF start = shadowBody.endPoints[0];
            MPPointF end = shadowBody.endPoints[2];
            // RectF.contains only matches when left < right and top < bottom, so this hits only
            // when endPoints[0] is the top-left corner and endPoints[2] the bottom-right one.
            r.set(start.x, start.y, end.x, end.y);
            if (r.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkRectangleBodyHandler(float x, float y) {
        if (ListUtils.isEmpty(mPointList)) {
            return false;
        }
        // 用第一个不为空区域和紧跟的不等于第一个区域做为事件判断点
        int size = mPointList.size();
        PointRectF first = null;
        int i = 0;
        for (i = 0; i < size; i++) {
            first = mPointList.get(i);
            if (first != null) {
                break;
            }
        }
        // At least one more entry must follow the first non-null one, or there is no second point
        // to pair with.
        if (first != null && i < size - 1) {
            RectF fr = first.getR();
            float cx1 = fr.centerX();
            float cy1 = fr.centerY();

            PointRectF second = null;
            float cx2 = 0;
            float cy2 = 0;
            // The scan starts at the first entry again; its center matches itself, so it is
            // skipped, and the loop keeps the first entry whose center differs from the first by
            // at least 0.01 in both x and y.
            for (; i < size; i++) {
                second = mPointList.get(i);
                if (second != null) {
                    RectF rect = second.getR();
                    if (rect != null) {
                        cx2 = rect.centerX();
                        if (Math.abs(cx2 - cx1) < 0.01f) {
                            second = null;
                            continue;
                        }
                        cy2 = rect.centerY();
                        if (Math.abs(cy2 - cy1) < 0.01f) {
                            second = null;
                            continue;
                        }
                        break;
                    }

                }
            }
            if (second != null) {
                // Sorting the two centers with min and max makes the rectangle valid whichever way
                // the points lie; for centers (50,80) and (20,10) it becomes (20,10,50,80).
                float cl = Math.min(cx1, cx2);
                float ct = Math.min(cy1, cy2);
                float cr = Math.max(cx1, cx2);
                float cb = Math.max(cy1, cy2);
                RectF target = new RectF(cl, ct, cr, cb);
                return target.contains(x, y);
            }
        }
        return false;
    }

    /**
     * 旋转引起的范围检测修改
     *
     * @param x      触摸点
     * @param y      触摸点
     * @param angle  旋转角度
     * @param center 中心点
     */
    public PaintingPoint checkPointingPointEvent(float x, float y, float angle, MPPointF center) {
        PaintingPoint drawCommand = null;
        // Each point rectangle is rotated by angle around center before the test, and the first
        // match in list order is returned, unlike the unrotated version above.
        for (PointLineBounds.PointRectF gd : mPointList) {
            Quad quad = Quad.fromRect(gd.rect);
            Quad.rotateQuad(quad, angle, center);
            if (quad.contains(x, y)) {
                drawCommand = gd.getPoint();
                break;
            }
        }
        return drawCommand;
    }

    public static class PointRectF {
        private PaintingPoint mPoint;
        private RectF rect;

        public PointRectF(PaintingPoint point) {
            this.mPoint = point;
            this.rect = new RectF();
        }

        public RectF getR() {
            return rect;
        }

        public void setR(RectF rect) {
            this.rect = rect;
        }

        public void set(float left, float top, float right, float bottom) {
            this.rect.set(left, top, right, bottom);
        }

        public PaintingPoint getPoint() {
            return mPoint;
        }

        public void setPoint(PaintingPoint point) {
            this.mPoint = point;
        }

        public boolean isHandle(float x, float y) {
            return rect.contains(x, y);
        }
    }

    /**
     * 有一定高度的线的数值
     */

    public static class ShadowBody {
        public  boolean isLeft;
        public  MPPointF leftCenter;
        public  MPPointF rightCenter;
        public float bodyHeight = 0;      // 数据的高度
        /**
         * Corner order matters: checkBodyHandler walks them as 0→2→3→1, and checkTextBgBodyHandler
         * treats 0 and 2 as opposite corners.
         */
        public final MPPointF[] endPoints = new MPPointF[4];// 4个端点 (矩形)

        public boolean isEmpty(){
            // Only the height decides emptiness; the corner points are not checked.
            return bodyHeight == 0;
        }

        @Override
        public String toString() {
            return "ShadowBody{" +
                    "bodyHeight=" + bodyHeight +
                    ", endPoints=\n" + Arrays.toString(endPoints) +
                    "\n, leftCenter=" + leftCenter +
                    ", rightCenter=" + rightCenter +
                    ", isLeft=" + isLeft +
                    '}';
        }
    }

}
