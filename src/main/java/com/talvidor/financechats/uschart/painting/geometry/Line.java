/*
 * Represents a straight line in one of three forms chosen by kFlag: vertical (intercept holds x),
 * horizontal (intercept holds y) or oblique (y = slope*x + intercept). One constructor builds it
 * from two points, and the other builds the perpendicular to a given line through a point.
 * circleIntersections finds where the line meets a circle and writes two points into a caller's
 * array; for non-horizontal lines the point with the larger y comes first.
 */
package com.talvidor.financechats.uschart.painting.geometry;

import com.github.mikephil.charting.utils.MPPointF;

/**
 *直线的相关几何运算
 */
public class Line {

    //斜率k=dy/dx，k值有正负之分，如果k大于0，则在坐标系内呈现“/”形；如果k小于0，则在坐标系内呈现“\”形；k值的绝对值只表示坡度的大小。它对直线走向没有影响。

    public static int VERTICAL  = 0x01; //表示直线垂直x轴，即直线方程为x=b，直线斜率k没有意义。，
    public static int HORIZONTAL = 0x02; //表示直线平行x轴，即直线方程为y=b，直线斜率k=0;
    public static int OBLIQUE = 0x00;//表示直线斜交，即直线方程为y=k*x+b;
    /**
     * Defaults to oblique; every constructor path then sets it explicitly.
     */
    public int kFlag = OBLIQUE;

    /*原点O(0,0), 直线上有两个点A(x1,y1)，B（x2,y2）*/
    public Line(float x1,float y1,float x2,float y2){
        // Vertical is tested first, so two identical points produce a vertical line at x1.
        if (x1 == x2){
            kFlag = VERTICAL;
            slope = 0;
            intercept = x1;
            return;
        }
        if (y1 == y2){
            kFlag = HORIZONTAL;
            slope = 0;
            intercept = y1;
            return;
        }
        kFlag = OBLIQUE;
        // E.g. (0,0) and (2,4) give slope 2 and intercept 0.
        slope = (y1-y2)/(x1-x2);
        intercept = y1  - x1*slope;
    }

    /**
     * Builds the perpendicular through (x1, y1). A horizontal line gives a vertical one at x1 and
     * a vertical line gives a horizontal one at y1, and in both cases slope keeps its default 0.
     * For the oblique example above, the perpendicular through (1,1) has slope -0.5 and intercept
     * 1.5.
     */
    public Line(Line line,float x1,float y1) {
        kFlag = OBLIQUE;
        if (line.kFlag == HORIZONTAL){
            kFlag = VERTICAL;
            intercept = x1;
            return;
        }
        if (line.kFlag == VERTICAL){
            kFlag = HORIZONTAL;
            intercept = y1;
            return;
        }
        kFlag = OBLIQUE;
        slope = -1/line.slope;
        intercept = y1  - slope*x1;
    }

    public float slope, intercept;

    @Override
    public String toString() {
        return "Line{" +
                "kFlag=" + kFlag +
                ", k=" + slope +
                ", b=" + intercept +
                '}';
    }

    //在坐标点(x0, y0)，以radius为半径画圆，使直线与之相交，求交点
    public void circleIntersections(float x0, float y0, float radius,MPPointF[] result) {
        // For a horizontal line the points are taken at x0 ± radius on the row y0, so the center
        // is treated as lying on the line.
        if (this.kFlag == HORIZONTAL) {// 与X轴平行的直线，
            result[0] = MPPointF.getInstance(x0 - radius, y0);
            result[1] = MPPointF.getInstance(x0 + radius, y0);
            return;
        }

        if (this.kFlag == VERTICAL) {// 与Y轴平行的直线，
            setVerticalPoints(x0, y0, radius, result);
            return;
        }
        //直线方程式为
        //y = k*x + b;
        //圆方程式为
        //(x - x0)^2 + (y - y0)^2 = r^2;
        //代入得关于 x 的一元二次方程
        //(1 + k^2)*x^2 + 2*(k*b - k*y0 - x0)*x + x0^2 + (b - y0)^2 - r^2 = 0;
        double a = power(this.slope, 2) + 1;
        double b =  2f *  (this.intercept * this.slope - y0* this.slope - x0);
        double c = power(x0, 2) + power(this.intercept - y0, 2)
                - power(radius, 2);
        double delta = power(b, 2) - 4 * a * c;
        // A negative discriminant means the line misses the circle, so the pair directly above and
        // below the center is used instead.
        if (delta < 0){
            setVerticalPoints(x0, y0, radius, result);
            return;
        }

        // E.g. the line y = x with center (0,0) and r = √2 gives a=2, b=0, c=-2 and delta=16, so
        // x=±1 and the points are (1,1) and (-1,-1).
        double kx1 = (-b + squareRoot(delta)) / (2 * a);
        double ky1 = this.slope*kx1 + this.intercept;

        double kx2 = (-b - squareRoot(delta)) / (2 * a);
        double ky2 = this.slope*kx2  + this.intercept;

        // If the computed points lie further apart vertically than the diameter, the vertical pair
        // is used instead.
        if (Math.abs(ky2-ky1)>radius*2){//两交点纵向距离大于直径
            setVerticalPoints(x0, y0, radius, result);
            return;
        }

        // The point with the larger y goes in result[0], which is (1,1) in the example; equal y
        // values put the second root first.
        if (ky1 > ky2){
            result[0] = MPPointF.getInstance((float) kx1, (float) ky1);
            result[1] = MPPointF.getInstance((float) kx2, (float) ky2);
        }else {
            result[1] = MPPointF.getInstance((float) kx1, (float) ky1);
            result[0] = MPPointF.getInstance((float) kx2, (float) ky2);
        }
    }

    /**
     * 取圆心竖直方向上、与圆心距离为半径的两点
     *
     * @param cx      x坐标位置
     * @param cy      y坐标位置
     * @param radius 半径
     */
    private void setVerticalPoints(float cx, float cy, float radius,MPPointF[] result) {
        // result[0] takes the larger y, the same order as the computed intersections. The array
        // needs two slots, and its entries are replaced with new pooled points rather than
        // updated.
        result[0] = MPPointF.getInstance(cx, cy + radius);
        result[1] = MPPointF.getInstance(cx, cy - radius);
    }

    // 幂运算
    public static double power(double t1, double t2) {
        return Math.pow(t1, t2);
    }

    // 平方根
    public static double squareRoot(double t) {
        return Math.sqrt(t);
    }
}
