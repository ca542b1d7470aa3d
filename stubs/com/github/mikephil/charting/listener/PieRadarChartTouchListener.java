// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/** Touch handling of a round chart: drag to rotate (if enabled), tap to highlight. */
public class PieRadarChartTouchListener extends ChartTouchListener<PieRadarChartBase<?>> {

    private float mStartAngle = 0f;

    public PieRadarChartTouchListener(PieRadarChartBase<?> chart) {
        super(chart);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) return true;
        if (mChart.isRotationEnabled()) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startAction(event);
                    mStartAngle = mChart.getAngleForPoint(x, y) - mChart.getRawRotationAngle();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Unlike MPAndroidChart, which waits until the finger has moved about 8 dp
                    // before it starts rotating, this stub enters rotate mode on the first move
                    // event, and that move itself does not turn the chart.
                    if (mTouchMode == NONE) {
                        mTouchMode = ROTATE;
                        mLastGesture = ChartGesture.ROTATE;
                        mChart.disableScroll();
                    } else if (mTouchMode == ROTATE) {
                        mChart.setRotationAngle(mChart.getAngleForPoint(x, y) - mStartAngle);
                        mChart.invalidate();
                    }
                    endAction(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // The stub stops the rotation as soon as the finger lifts; it has no drag
                    // deceleration, so the chart does not keep spinning the way the library's can.
                    mChart.enableScroll();
                    mTouchMode = NONE;
                    endAction(event);
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        if (!mChart.isHighlightPerTapEnabled()) return false;
        Highlight high = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        performHighlight(high, e);
        return true;
    }
}
