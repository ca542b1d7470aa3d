// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.jobs;

import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Zooms the view port by scaleX/scaleY: centred on (xValue, yValue) when zoomToCenter is set,
 * otherwise about the pixel point of those values, which stays in place.
 */
public class ZoomJob extends ViewPortJob {

    protected float scaleX;
    protected float scaleY;
    protected YAxis.AxisDependency axisDependency;
    protected boolean zoomToCenter;
    protected Matrix mRunMatrixBuffer = new Matrix();

    public ZoomJob(ViewPortHandler viewPortHandler, float scaleX, float scaleY, float xValue, float yValue, Transformer trans,
                   YAxis.AxisDependency axis, View v, boolean zoomToCenter) {
        super(viewPortHandler, xValue, yValue, trans, v);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.axisDependency = axis;
        this.zoomToCenter = zoomToCenter;
    }

    public static ZoomJob getInstance(ViewPortHandler viewPortHandler, float scaleX, float scaleY, float xValue, float yValue,
                                      Transformer trans, YAxis.AxisDependency axis, View v, boolean zoomToCenter) {
        return new ZoomJob(viewPortHandler, scaleX, scaleY, xValue, yValue, trans, axis, v, zoomToCenter);
    }

    @Override
    public void run() {
        Matrix save = mRunMatrixBuffer;
        pts[0] = xValue;
        pts[1] = yValue;
        mTrans.pointValuesToPixel(pts);
        // the touch matrix works in content coordinates: x from the content's left, y from its bottom
        mViewPortHandler.zoom(scaleX, scaleY, pts[0] - mViewPortHandler.offsetLeft(), pts[1] - mViewPortHandler.contentBottom(), save);
        mViewPortHandler.refresh(save, view, false);
        if (zoomToCenter) {
            pts[0] = xValue;
            pts[1] = yValue;
            mTrans.pointValuesToPixel(pts);
            save.set(mViewPortHandler.getMatrixTouch());
            save.postTranslate(mViewPortHandler.getContentRect().centerX() - pts[0], mViewPortHandler.getContentRect().centerY() - pts[1]);
            mViewPortHandler.refresh(save, view, false);
        }
        if (view instanceof BarLineChartBase) ((BarLineChartBase) view).calculateOffsets();
        view.postInvalidate();
    }
}
