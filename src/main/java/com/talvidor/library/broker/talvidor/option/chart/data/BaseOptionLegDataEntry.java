package com.talvidor.library.broker.talvidor.option.chart.data;

import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

/**
 * The marker of one strategy leg on the chart: it sits at the leg's price and shows a label.
 * Entries are cached per ticker id and refreshed through update.
 */
public abstract class BaseOptionLegDataEntry extends OptionStrikePriceEntry {
    private static final float LABEL_HEIGHT_DP = 16f;
    private static final float LABEL_PADDING_DP = 4f;
    private static final float LABEL_TEXT_SIZE_DP = 10f;

    protected OptionLeg leg;
    protected String underlyingTicker;
    private final RectF drawRect = new RectF();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseOptionLegDataEntry(OptionLeg leg, String underlyingTicker) {
        super(leg.getLegPriceText(), leg.getLegPrice(), 0f, false);
        this.leg = leg;
        this.underlyingTicker = underlyingTicker;
        labelPaint.setTextSize(Utils.convertDpToPixel(LABEL_TEXT_SIZE_DP));
    }

    public void update(OptionLeg leg, String underlyingTicker) {
        this.leg = leg;
        this.underlyingTicker = underlyingTicker;
        setPriceText(leg.getLegPriceText());
        setX(leg.getLegPrice());
        setOriginalX(leg.getLegPrice());
    }

    public OptionLeg getLeg() {
        return leg;
    }

    /**
     * The text drawn in the marker.
     */
    public abstract String getLabel();

    /**
     * The area the marker covers when it is drawn with its bottom centre at pixel (x, y).
     */
    public RectF getDrawRect(double x, double y) {
        String label = getLabel();
        float textWidth = label == null ? 0f : labelPaint.measureText(label);
        float halfWidth = textWidth / 2f + Utils.convertDpToPixel(LABEL_PADDING_DP);
        float height = Utils.convertDpToPixel(LABEL_HEIGHT_DP);
        drawRect.set((float) x - halfWidth, (float) y - height, (float) x + halfWidth, (float) y);
        return drawRect;
    }
}
