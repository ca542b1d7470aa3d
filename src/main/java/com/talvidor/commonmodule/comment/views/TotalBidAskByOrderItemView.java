package com.talvidor.commonmodule.comment.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

/**
 * Draws one row of a by-order bid/ask list on the canvas: the exchange code (or rank label) with
 * its sub text on the left, the price in the middle and the volume on the right, over the row's
 * background colours (the first under the left half, the second under the right half). Type 1 is
 * the bid side and 2 the ask side. A row in a BBO model (limit or covered row) draws its text in
 * the secondary colour.
 */
public class TotalBidAskByOrderItemView extends View {
    private final Paint textPaint;
    private final int textColor;
    private final int subColor;
    private final int textMarginPx;
    private DepthItem item;
    private int type;
    private int bboModel;

    public TotalBidAskByOrderItemView(Context context) {
        this(context, null);
    }

    public TotalBidAskByOrderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalBidAskByOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd12));
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        textColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c301);
        subColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx002);
        textMarginPx = getResources().getDimensionPixelSize(R.dimen.dd08);
    }

    public void setBboModel(int bboModel) {
        this.bboModel = bboModel;
        invalidate();
    }

    public void setData(DepthItem item, int level, int type, boolean darkMode) {
        this.item = item;
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DepthItem item = this.item;
        if (item == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        textPaint.setColor(item.backgroundColor);
        canvas.drawRect(0, 0, width / 2f, height, textPaint);
        textPaint.setColor(item.secondBackgroundColor);
        canvas.drawRect(width / 2f, 0, width, height, textPaint);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = height / 2f - metrics.top / 2f - metrics.bottom / 2f;
        int mainColor = bboModel != 0 ? subColor : textColor;

        String label = TextUtils.isEmpty(item.showExchange) ? item.rankLabel : item.showExchange;
        if (!TextUtils.isEmpty(item.subText)) {
            label = (label == null ? "" : label + " ") + item.subText;
        }
        textPaint.setColor(subColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        drawText(canvas, label, textMarginPx, baseline);

        textPaint.setColor(bboModel != 0 ? subColor : ColorUtils.getBidAskColor(getContext(), type == 1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawText(canvas, item.displayPrice, width / 2f, baseline);

        textPaint.setColor(mainColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        drawText(canvas, item.displayVolume, width - textMarginPx, baseline);
    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
