package com.talvidor.financechats.trade.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.trade.model.ChartPoint;

import java.util.List;

/**
 * The cumulative P/L rate chart: the account's rate line and, when shown, the compared index's
 * line with its name at the top left. In share mode it is a still picture and takes no touches.
 */
public class TradePLScrollLineTouchChart extends TradeScrollLineTouchChart<ChartPoint> {
    private TextView comparisonText;
    private boolean showComparison;
    private boolean shareMode;

    public TradePLScrollLineTouchChart(Context context) {
        this(context, null);
    }

    public TradePLScrollLineTouchChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradePLScrollLineTouchChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        comparisonText = new TextView(context);
        comparisonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        comparisonText.setTextColor(ChartSettings.getInstance().getColors().indexLineColor.value.intValue());
        comparisonText.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = (int) Utils.convertDpToPixel(4);
        addView(comparisonText, params);
    }

    /**
     * @param lightTheme picks the name's colour for a light or a dark background
     */
    public void setComparisonName(String name, boolean lightTheme) {
        comparisonText.setText(name);
        comparisonText.setTextColor(lightTheme ? Color.parseColor("#666666") : Color.parseColor("#99FFFFFF"));
        comparisonText.setVisibility(showComparison && name != null && name.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Without the comparison only the account's line is drawn.
     */
    public void setShowComparison(boolean show) {
        this.showComparison = show;
        CharSequence name = comparisonText.getText();
        comparisonText.setVisibility(show && name != null && name.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * @param lineColor           the account's line (zero keeps the chart's default)
     * @param comparisonTextColor the colour of the comparison's name
     */
    public void setLineData(List<ChartPoint> points, List<ChartPoint> comparePoints, boolean animate, int lineColor,
                            int axisTextColor, int gridColor, int xAxisColor, int comparisonTextColor) {
        if (comparisonTextColor != 0) {
            comparisonText.setTextColor(comparisonTextColor);
        }
        setDataWithOffsets(points, showComparison ? comparePoints : null, animate, lineColor, axisTextColor, gridColor, xAxisColor);
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    /**
     * Thinner lines and the share card's text size; call before setting data.
     */
    public void setIsCardShareView(boolean cardShareView) {
        getLineChart().setCardShareView(cardShareView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !shareMode && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !shareMode && super.onTouchEvent(event);
    }
}
