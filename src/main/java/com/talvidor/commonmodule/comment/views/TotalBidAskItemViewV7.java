package com.talvidor.commonmodule.comment.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

/**
 * Draws one row of a depth or total bid/ask list directly on the canvas: the rank label on the
 * left, the price in the middle and the volume (with the order count when details show) on the
 * right. Types 1 and 3 are the bid (or gain) side, 2 and 4 the ask (or loss) side; types 1 and 2
 * tint the row, 3 and 4 draw it plain. The row at the highlight index gets a stronger tint.
 */
public class TotalBidAskItemViewV7 extends View {
    private final Paint textPaint;
    private final int textColor;
    private final int subColor;
    private DepthItem item;
    private int highlightIndex;
    private int type;
    private boolean showDetail;
    private boolean fullBg;
    private int textMarginPx;

    public TotalBidAskItemViewV7(Context context) {
        this(context, null);
    }

    public TotalBidAskItemViewV7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalBidAskItemViewV7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd12));
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        textColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c301);
        subColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx002);
        textMarginPx = getResources().getDimensionPixelSize(R.dimen.dd12);
    }

    /**
     * The new style uses the narrower side inset, dd08 instead of dd12.
     */
    public void setNewStyle(boolean newStyle) {
        textMarginPx = getResources().getDimensionPixelSize(newStyle ? R.dimen.dd08 : R.dimen.dd12);
        invalidate();
    }

    /**
     * With a full background the tint covers the whole row; otherwise only the part that the
     * item's weight (0 to 100) gives, from the side the row belongs to.
     */
    public void setFullBgType(boolean fullBg) {
        this.fullBg = fullBg;
        invalidate();
    }

    public void setData(DepthItem item, int highlightIndex, int type, boolean showDetail) {
        this.item = item;
        this.highlightIndex = highlightIndex;
        this.type = type;
        this.showDetail = showDetail;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DepthItem item = this.item;
        if (item == null) {
            return;
        }
        boolean bidSide = type == 1 || type == 3;
        int sideColor = ColorUtils.getBidAskColor(getContext(), bidSide);
        int width = getWidth();
        if (type == 1 || type == 2) {
            // Alpha 20 of 255 for a plain row, 40 for the highlighted one.
            int bgColor = DensityUtils.applyAlpha(item.index == highlightIndex ? 40 : 20, sideColor);
            textPaint.setColor(bgColor);
            int bgWidth = fullBg ? width : width * Math.max(0, Math.min(100, item.weight)) / 100;
            if (bidSide) {
                canvas.drawRect(width - bgWidth, 0, width, getHeight(), textPaint);
            } else {
                canvas.drawRect(0, 0, bgWidth, getHeight(), textPaint);
            }
        }

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - metrics.top / 2f - metrics.bottom / 2f;
        int mainColor = item.placeholder ? subColor : textColor;

        textPaint.setColor(subColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        drawText(canvas, item.rankLabel, textMarginPx, baseline);

        textPaint.setColor(item.placeholder ? subColor : sideColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, item.displayPrice, width / 2f, baseline);

        textPaint.setColor(mainColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String volume = item.displayVolume;
        if (showDetail && !TextUtils.isEmpty(item.bkCount)) {
            volume = (volume == null ? "" : volume) + item.bkCount;
        }
        drawText(canvas, volume, width - textMarginPx, baseline);
    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
