/*
 * Base for line-style handlers that adds a shared text paint and margins for labels, and reports
 * type 301 for all of them.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.util.TypefaceCache;

public abstract class LinePaintingHandler<T extends StyledDrawing> extends BasePaintingHandler<T, StyledDrawing.LineStyle> {

    protected final Rect mTextBounds = new Rect();
    protected Paint mTextPaint;
    /**
     * Per-subclass label margins; the time-zone handler fills four entries.
     */
    protected float[] mTextMarginArray;

    public LinePaintingHandler(StyledDrawing.LineStyle sliceStyle) {
        super(sliceStyle);
    }

    public LinePaintingHandler(StyledDrawing.LineStyle sliceStyle, T paintingSlice) {
        super(sliceStyle, paintingSlice);
    }

    /**
     * The paint is copied from the render paint once, with 12dp left-aligned fill text in a cached
     * font. The line style is reapplied on every call, so style changes reach later labels.
     */
    protected void initTextPaint(Paint mRenderPaint) {
        if(mTextPaint == null) {
            mTextPaint = new Paint(mRenderPaint);
            mTextPaint.setTextSize(Utils.convertDpToPixel(12.0F));
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", mChart.getContext()));
        }
        DrawingTextUtils.applyTextStyle(mTextPaint, mSliceStyle);
    }

    @Override
    public int getType() {
        return 301;
    }
}
