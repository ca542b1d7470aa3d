/*
 * Static helpers for chart painting geometry. They build an axis-aligned square of corners around
 * a point, give the cosine of the angle at one corner of a point set, and tell which side of a
 * line a point falls on. Each method works only on the MPPointF values passed in and keeps no
 * state.
 */
package com.talvidor.financechats.uschart.painting.geometry;

import com.github.mikephil.charting.utils.MPPointF;

/**
 * 几何类图形处理工具
 */
public class GeometryUtil {

    /**
     * 以热点为中心设置正方形的四个顶点，边长为 (max(formWidthPxHalf, formWidthPxNegHalf) + 2 * boundInset) * mRatio
     *
     * @param corners            图形顶点数组，为空的顶点会被创建
     * @param hotPoint           热点（正方形中心）
     * @param formWidthPxHalf    候选边长之一
     * @param formWidthPxNegHalf 候选边长之一
     * @param boundInset         边界内嵌距离
     * @param mRatio             缩放比例
     */
    public static void setSquareCorners(MPPointF[] corners, MPPointF hotPoint,float formWidthPxHalf, float formWidthPxNegHalf, float boundInset, float mRatio) {
        // The side is the larger of the two candidates, with the inset added on both sides and
        // then scaled. E.g. 10 and 6 with inset 2 and ratio 1.5 give (2*2+10)*1.5 = 21, so each
        // corner sits 10.5 from the center: around (100,50) that is (89.5,39.5), (110.5,39.5),
        // (110.5,60.5), (89.5,60.5).
        final float squareSide = formWidthPxHalf >= formWidthPxNegHalf ? formWidthPxHalf : formWidthPxNegHalf;
        float inset = (boundInset * 2 + squareSide) * mRatio;
        float offsets = inset / 2;
        // Existing corner objects are reused and only their coordinates are overwritten; only null
        // slots get a new pooled instance. The array needs at least four slots.
        if (corners[0] == null)
            corners[0] = MPPointF.getInstance(0, 0);
        corners[0].x = hotPoint.x - offsets;
        corners[0].y = hotPoint.y - offsets;
        if (corners[1] == null)
            corners[1] = MPPointF.getInstance(0, 0);
        corners[1].x = hotPoint.x + offsets;
        corners[1].y = hotPoint.y - offsets;
        if (corners[2] == null)
            corners[2] = MPPointF.getInstance(0, 0);
        corners[2].x = hotPoint.x + offsets;
        corners[2].y = hotPoint.y + offsets;
        if (corners[3] == null)
            corners[3] = MPPointF.getInstance(0, 0);
        corners[3].x = hotPoint.x - offsets;
        corners[3].y = hotPoint.y + offsets;
    }

    // 余弦定理：求顶点 0 处夹角的余弦值
    public static double cosineAtVertex(MPPointF[] corners) {
        // ac and bc are the two sides meeting at corner 0 (to corners 1 and 2), and ab is the side
        // opposite it.
        double ab = corners[1].distance(corners[2]);
        double ac = corners[0].distance(corners[1]);
        double bc = corners[0].distance(corners[2]);
        // A zero-length side would divide by zero, so fixed values are returned instead: -1 when
        // corner 2 coincides with corner 0 (checked first), and 1 when corner 1 does.
        if (bc==0)
            return -1;
        if (ac == 0)
            return 1;
        // E.g. corners (0,0), (1,0), (0,1) give ac=1, bc=1, ab=√2, so (1+1-2)/2 = 0, a right
        // angle.
        return (Math.pow(bc, 2) + Math.pow(ac, 2) - Math.pow(ab, 2)) / (2 * ac * bc);
    }

    // 将测试点代入过两点的直线一般式 A*x + B*y + C，结果的正负表示点在直线的哪一侧
    public static double signedLineValue(MPPointF linePointL,MPPointF linePointR, MPPointF testPoint){
        // The value is zero on the line and its sign flips across it. E.g. L(0,0) and R(1,0) give
        // A=0, B=-1, C=0, so test point (0,1) yields -1 and (0,-1) yields 1.
        double A = linePointR.y - linePointL.y;
        double B = linePointL.x - linePointR.x;
        double C = linePointR.x * linePointL.y - linePointL.x * linePointR.y;
        return testPoint.x * A + testPoint.y * B + C;
    }
}
