/*
 * Holds a four-corner shape as an array of MPPointF and answers geometric questions about it: its
 * center, whether a point lies inside, and rotations about a point using Android's Matrix.
 * fromRect fills the corners in the order top-left, top-right, bottom-right, bottom-left, and
 * center takes the midpoint of corners 0 and 2, so it relies on those two being opposite. The
 * second constructor stores the caller's array itself, so changes made through the Quad are seen
 * by the caller.
 */
package com.talvidor.financechats.uschart.painting.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.MPPointF;

public class Quad {
    /**
     * The no-argument constructor fills each of the four slots with a new point.
     */
    public MPPointF[] corners = new MPPointF[4];
    public Quad(){
        corners[0] = new MPPointF();
        corners[1] = new MPPointF();
        corners[2] = new MPPointF();
        corners[3] = new MPPointF();
    }
    public Quad(MPPointF[] corners) {
        this.corners = corners;
    }

    /**
     * There is no bounds check, so an index outside the array throws.
     */
    MPPointF getCorner(int index) {
        return corners[index];
    }

    /**
     * Returns null instead of a point when the array is missing, not of length 4, or corner 0 or 2
     * is null. E.g. corners (0,0) and (4,2) give the center (2,1).
     */
    public MPPointF center() {
        MPPointF center = null;
        if (corners!=null && corners.length==4 && corners[0]!=null && corners[2]!=null){
            center = new MPPointF(0,0);
            center.x = (corners[0].x + corners[2].x) / 2;
            center.y = (corners[0].y + corners[2].y) / 2;
        }
        return center;
    }

    // 射线法：统计从测试点向右的水平射线与四条边的交点数，奇数则在四边形内
    public boolean contains(float testX, float testY ){
        boolean isPointInPoly = false;//点是否在多边形内

        // j starts at 3, so the first edge runs from corner 3 to corner 0 and closes the shape;
        // after that, j trails i by one.
        for (int i = 0, j = 3; i < 4; j = i++) {// 边由前一个顶点 j 指向顶点 i
            // Any missing corner makes the point count as outside.
            if (this.corners[i] == null || this.corners[j] == null)
                return false;

            if (this.corners[j].y != this.corners[i].y ) {  // 排除与射线平行、重合的边

                // The y range is half-open, so a ray passing exactly through a shared vertex hits
                // only one of its two edges and the vertex is not counted twice.
                if ((testY < Math.min(this.corners[j].y, this.corners[i].y)) || (testY >= Math.max(this.corners[j].y, this.corners[i].y))) {// 排除线段在射线下方 或者 上方的情况，不会有交点
                    continue;
                }


                // E.g. the edge from (0,0) to (2,4) with testY=1 gives x = 1*2/4 + 0 = 0.5.
                double lon = (double) (testY - this.corners[j].y)
                        * (this.corners[i].x - this.corners[j].x)
                        / (this.corners[i].y - this.corners[j].y) + this.corners[j].x;// 边与水平线 y=testY 交点的 x 坐标

                // Each crossing strictly to the right flips the inside/outside state.
                if (lon > testX) {                // 交点在测试点右侧
                    isPointInPoly = !isPointInPoly;
                }
            }
        }
        return isPointInPoly;
    }

    /**
     * Rotates every corner in place by angle degrees about center; a null center leaves the quad
     * unchanged.
     */
    public static  void rotateQuad(Quad quad,float angle,MPPointF center){
        Matrix matrix = new Matrix();
        if (center!=null){
            matrix.setRotate(angle, center.x, center.y);
            float[][] dst = new float[4][2];
            dst[0] = mapPoint(matrix, quad.corners[0].x, quad.corners[0].y);
            dst[1] = mapPoint(matrix, quad.corners[1].x, quad.corners[1].y);
            dst[2] = mapPoint(matrix, quad.corners[2].x, quad.corners[2].y);
            dst[3] = mapPoint(matrix, quad.corners[3].x, quad.corners[3].y);
            for (int i = 0; i < quad.corners.length; i++) {
                if (quad.corners[i]==null)
                    quad.corners[i] = new MPPointF();
                quad.corners[i].x = dst[i][0];
                quad.corners[i].y = dst[i][1];
            }
        }
    }

    /**
     * Returns a new pooled point and leaves the input point as it is. E.g. rotating (1,0) by 90
     * degrees about (0,0) gives (0,1).
     */
    public static MPPointF rotatePoint(MPPointF point,float angle,MPPointF center){
        Matrix matrix = new Matrix();

        matrix.setRotate(angle, center.x, center.y);
        float[] dst = mapPoint(matrix, point.x, point.y);
        return MPPointF.getInstance(dst[0],dst[1]);
    }

    /**
     * mapPoints overwrites src in place, so the returned array holds the transformed coordinates.
     */
    private static float[] mapPoint(Matrix matrix,float x,float y){
        float[] src = new float[]{x, y};
        matrix.mapPoints(src);
        return  src;
    }

    /**
     * RectF转换成Quad
     */
    public static Quad fromRect(RectF rect){
        // Corners run clockwise on screen, where y grows downward: 0 top-left, 1 top-right, 2
        // bottom-right, 3 bottom-left.
        Quad quad = new Quad();
        quad.getCorner(0).x = rect.left;
        quad.getCorner(0).y = rect.top;
        quad.getCorner(1).x = rect.right;
        quad.getCorner(1).y = rect.top;
        quad.getCorner(2).x = rect.right;
        quad.getCorner(2).y = rect.bottom;
        quad.getCorner(3).x = rect.left;
        quad.getCorner(3).y = rect.bottom;
        return quad;
    }
}
