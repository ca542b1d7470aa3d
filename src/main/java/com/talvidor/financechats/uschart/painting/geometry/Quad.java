package com.talvidor.financechats.uschart.painting.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.mikephil.charting.h.e;

public class Quad {
    /**
     * Corners run around the shape in order 0 to 3; center reads only 0 and 2 as opposite corners.
     */
    public e[] corners = new e[4];
    public Quad(){
        corners[0] = new e();
        corners[1] = new e();
        corners[2] = new e();
        corners[3] = new e();
    }
    /**
     * The array is kept as given, and contains assumes it has at least four entries.
     */
    public Quad(e[] corners) {
        this.corners = corners;
    }

    e getCorner(int index) {
        return corners[index];
    }

    public e center() {
        e center = null;
        // This returns null when the corners are missing. The result is the midpoint of the 0 to 2
        // diagonal.
        if (corners!=null && corners.length==4 && corners[0]!=null && corners[2]!=null){
            center = new e(0,0);
            center.a = (corners[0].a + corners[2].a) / 2;
            center.b = (corners[0].b + corners[2].b) / 2;
        }
        return center;
    }

    // 射线法：统计从测试点向右的水平射线与四条边的交点数，奇数则在四边形内
    public boolean contains(float testX, float testY ){
        boolean isPointInPoly = false;//点是否在多边形内

        // j starts at 3, so the first edge closes the shape from corner 3 back to corner 0.
        for (int i = 0, j = 3; i < 4; j = i++) {// 边由前一个顶点 j 指向顶点 i
            // Any null corner makes the point count as outside.
            if (this.corners[i] == null || this.corners[j] == null)
                return false;

            // Skipping horizontal edges also keeps the division below from dividing by zero.
            if (this.corners[j].b != this.corners[i].b ) {  // 排除与射线平行、重合的边

                if ((testY < Math.min(this.corners[j].b, this.corners[i].b)) || (testY > Math.max(this.corners[j].b, this.corners[i].b))) {// 排除线段在射线下方 或者 上方的情况，不会有交点
                    continue;
                }


                // For example, edge (0,0) to (4,4) with testY 1 crosses at x = 1.
                double lon = (double) (testY - this.corners[j].b)
                        * (this.corners[i].a - this.corners[j].a)
                        / (this.corners[i].b - this.corners[j].b) + this.corners[j].a;// 边与水平线 y=testY 交点的 x 坐标

                if (lon > testX) {                // 交点在测试点右侧
                    isPointInPoly = !isPointInPoly;
                }
            }
        }
        return isPointInPoly;
    }

    public static  void rotateQuad(Quad quad,float angle,e center){
        Matrix matrix = new Matrix();
        // A null center leaves the quad unchanged.
        if (center!=null){
            // The angle is in degrees, as Matrix.setRotate takes it.
            matrix.setRotate(angle, center.a, center.b);
            float[][] dst = new float[4][2];
            dst[0] = mapPoint(matrix, quad.corners[0].a, quad.corners[0].b);
            dst[1] = mapPoint(matrix, quad.corners[1].a, quad.corners[1].b);
            dst[2] = mapPoint(matrix, quad.corners[2].a, quad.corners[2].b);
            dst[3] = mapPoint(matrix, quad.corners[3].a, quad.corners[3].b);
            for (int i = 0; i < quad.corners.length; i++) {
                if (quad.corners[i]==null)
                    quad.corners[i] = new e();
                quad.corners[i].a = dst[i][0];
                quad.corners[i].b = dst[i][1];
            }
        }
    }

    public static e rotatePoint(e point,float angle,e center){
        Matrix matrix = new Matrix();

        matrix.setRotate(angle, center.a, center.b);
        float[] dst = mapPoint(matrix, point.a, point.b);
        return e.a(dst[0],dst[1]);
    }

    private static float[] mapPoint(Matrix matrix,float x,float y){
        float[] src = new float[]{x, y};
        // mapPoints overwrites src in place, so src now holds the rotated point.
        matrix.mapPoints(src);
        return  src;
    }

    /**
     * RectF转换成Quad
     */
    public static Quad fromRect(RectF rect){
        Quad quad = new Quad();
        // The order is top-left, top-right, bottom-right, bottom-left, which is the same winding
        // setSquareCorners uses.
        quad.getCorner(0).a = rect.left;
        quad.getCorner(0).b = rect.top;
        quad.getCorner(1).a = rect.right;
        quad.getCorner(1).b = rect.top;
        quad.getCorner(2).a = rect.right;
        quad.getCorner(2).b = rect.bottom;
        quad.getCorner(3).a = rect.left;
        quad.getCorner(3).b = rect.bottom;
        return quad;
    }
}
