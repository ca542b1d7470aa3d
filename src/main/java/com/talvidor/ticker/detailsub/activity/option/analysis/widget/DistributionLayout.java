package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.ticker.detailsub.activity.option.analysis.data.LotChartData;

/**
 * The probability of the selected point: with the underlying moving log-normally at its one-year
 * volatility, how likely the price is, after the selected number of days, to end beyond the
 * selected price (ITM) or short of it (OTM). Before any drag the point is the expiry date (or one
 * day) at the current price.
 */
public class DistributionLayout extends LinearLayout {
    private final TextView pointView;
    private final TextView probabilityView;
    private LotChartData data;

    public DistributionLayout(Context context) {
        this(context, null);
    }

    public DistributionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pointView = new TextView(context);
        probabilityView = new TextView(context);
        addView(pointView);
        addView(probabilityView);
    }

    public void setData(LotChartData data, String side) {
        this.data = data;
        if (data == null || data.price <= 0 || data.volatility <= 0) {
            pointView.setText(null);
            probabilityView.setText("--");
            return;
        }
        float day = data.selectedPoint != null ? data.selectedPoint.getX() : 1f;
        float target = data.selectedPoint != null ? data.selectedPoint.getY() : data.price;
        if (data.selectedPoint == null && data.expireDate != null) {
            pointView.setText(data.expireDate + "  " + NumberUtils.formatPrice(target));
        } else {
            pointView.setText(Math.round(day) + "D  " + NumberUtils.formatPrice(target));
        }
        double beyond = probabilityBeyond(data.price, target, data.volatility, day / 365d);
        double probability = "OTM".equals(side) ? 1d - beyond : beyond;
        probabilityView.setText(side + " " + NumberUtils.formatPercent((Object) probability));
    }

    /**
     * The chance that the price ends on the far side of target, seen from the current price
     * (above it when target is above the price, below it otherwise).
     */
    private static double probabilityBeyond(double price, double target, double volatility, double years) {
        if (target <= 0) {
            return 0d;
        }
        double sigma = volatility * Math.sqrt(years);
        double d2 = (Math.log(price / target) - 0.5d * sigma * sigma) / sigma;
        double above = normalCdf(d2);
        return target >= price ? above : 1d - above;
    }

    /**
     * Standard normal distribution function (Abramowitz and Stegun 26.2.17).
     */
    private static double normalCdf(double x) {
        double t = 1d / (1d + 0.2316419d * Math.abs(x));
        double poly = t * (0.319381530d + t * (-0.356563782d + t * (1.781477937d + t * (-1.821255978d + t * 1.330274429d))));
        double tail = Math.exp(-x * x / 2d) / Math.sqrt(2d * Math.PI) * poly;
        return x >= 0 ? 1d - tail : tail;
    }

    /**
     * Drops the data held, when the page's views go.
     */
    public void release() {
        data = null;
    }
}
