/*
 * Draws a Fibonacci extension from three points: the span between the first two points sets a
 * price height, and ratio levels are drawn from the end point. The levels come from the inherited
 * drawFibRetracement with body indices starting at 2. The 11 ratios and visibility flags are the
 * parent's arrays, and the settings update parses them much as the parent does, except that empty
 * values are not skipped. On log-scale charts the height is measured as a difference of logs.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.talvidor.financechats.R;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.painting.ViewModelProvider2;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintLineSetting;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.v3.listener.EventDispatcher;

public class FibExtensionHandler extends FibRetracementHandler {

    /**
     * Extension takes three points, with one tip per point. Point 1 sets the height and point 2 is
     * where the levels start. The levels' setting is built and reset as in the retracement.
     */
    public FibExtensionHandler(StyledDrawing.LineStyle sliceStyle, Drawing slice) {
        super(sliceStyle, slice);

        // Creation needs three points; getCreateEndFlag agrees.
        mCreateEndFlag = 3;
        this.mTipsArray = new int[]{
                R.string.GGXQ_Chart_312_1018,
                R.string.GGXQ_Chart_312_1019,
                R.string.GGXQ_Chart_312_1020
        };
    }

    @Override
    public void updatePaintLineSetting(PaintLineSetting setting,boolean fromUser) {
        super.updatePaintLineSetting(setting,fromUser);
        // A setting without exactly 11 lines restores the default ratios but leaves the visibility
        // flags as they are.
        if (setting == null || setting.lines == null || setting.lines.size() != 11) {
            mFibParams = sFibDefaultParams.clone();
            return;
        }
        try {
            for (int i = 0; i < 11; i++) {
                // Values are percentages, e.g. "50" gives 0.5. An empty value throws
                // NumberFormatException and resets every ratio to the defaults, while visibility
                // flags already applied in earlier iterations stay.
                float fib = Float.parseFloat(setting.lines.get(i).value) / 100f;
                // A ratio change flags an upload only when it comes from the user; any visibility
                // change flags one regardless.
                if (fib != mFibParams[i]&&fromUser){
                    setNeedUploadToServer(true);
                }
                mFibParams[i] = fib;

                if (setting.lines.get(i).visible != mFibVisible[i]){
                    setNeedUploadToServer(true);
                }
                mFibVisible[i] = setting.lines.get(i).visible;
            }
        } catch (NumberFormatException e) {
            Log.i("chart_log_draw","FibExtensionHandler updatePaintLineSetting:"+e.getMessage());
            mFibParams = sFibDefaultParams.clone();
        }
    }

    @Override
    public int getCreateEndFlag() {
        return 3;
    }

    @Override
    public boolean supportArrowStyle() {
        return false;
    }

    // region: 画

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View chartView) {
        if (ListUtils.isEmpty(mAllPoint)) {
            return;
        }

        // 画出所有点之间的连线
        drawLineSegmentGroup(canvas, paint,mAllPoint, mPointBound);

        // Until the third point exists only the connecting segments are drawn.
        if (mAllPoint.size() > 2) {
            initTextPaint(paint);
            PaintingPoint point0 = mAllPoint.get(1);

            double height;
            {
                ViewModelProvider2 viewModelProvider = EventDispatcher.find(chartView, ViewModelProvider2.class);
                boolean isLogscale = false;
                if (viewModelProvider != null && viewModelProvider.getChartConfig() != null) {
                    isLogscale = viewModelProvider.getChartConfig().isLogScale();
                }

                if (isLogscale) {
                    float log_point = ChartMath.toLog(point0.showY);
                    float log_start = ChartMath.toLog(mStartPoint.showY);
                    height = log_point - log_start;
                } else {
                    // Height is the second point's price minus the first: from 100 to 120 gives
                    // 20, so ratio 0.618 starting at 110 lands at 110 + 12.36 = 122.36.
                    height = point0.showY - mStartPoint.showY;
                }
            }

            // Levels start at mEndPoint's x and price.
            float startX = mEndPoint.x;
            float startY = mEndPoint.showY;

            // body 索引从 2 开始
            drawFibRetracement(canvas, paint, mTextPaint, startX, startY, height,2,chartView);
        }
    }

    @Override
    public int getSubType() {
        return 109;
    }

    // endregion
}
