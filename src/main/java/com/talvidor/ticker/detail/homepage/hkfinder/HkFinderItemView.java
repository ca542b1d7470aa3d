/*
 * Custom view that paints one broker row: a tinted background, the broker name, and a label or a
 * zero-padded broker id. Text is anchored to the left edge in display mode 1 and to the right edge
 * otherwise. setItem stores the entry and mode, works out the background and invalidates, and
 * onDraw then reads those fields. Both draw paths share one Paint and reset its colour, alignment
 * and size on each draw, while the colours are resolved from theme attributes once in the
 * constructor.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

public class HkFinderItemView extends View {
    private int backgroundColor;
    private Paint textPaint;
    private Context context;
    private PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);
    private HkFinderBrokerEntry item;
    private int textMarginPx;
    private boolean newStyle;
    /**
     * 1 selects left-anchored drawing. In setItem, 2 selects the non-buy bid/ask colour and any
     * other value selects the buy colour.
     */
    private int displayMode;
    private final int accentColor;
    private final int textColor;
    private final int subColor;

    public HkFinderItemView(Context context) {
        this(context, null);
    }

    public HkFinderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HkFinderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd12));
        textPaint.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        accentColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc407);
        textColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c301);
        subColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.zx002);
        textPaint.setColor(textColor);

        // Inset of the broker name from its anchored edge; setNewStyle switches it between dd40
        // and dd48.
        textMarginPx = getResources().getDimensionPixelSize(R.dimen.dd48);
        this.context = context;
    }

    public void setItem(HkFinderBrokerEntry item, int displayMode) {
        boolean isBuy = displayMode != 2;
        // The background is the bid/ask colour at alpha 40 of 255. A HkFinderRowItem whose
        // getRank() is non-zero uses that int as the background colour instead.
        this.backgroundColor = DensityUtils.applyAlpha(40, ColorUtils.getBidAskColor(this.getContext(), isBuy));
        if (item instanceof HkFinderRowItem) {
            int overrideBackgroundColor = ((HkFinderRowItem) item).getRank();
            if (overrideBackgroundColor != 0) {
                this.backgroundColor = overrideBackgroundColor;
            }
        }
        this.item = item;
        this.displayMode = displayMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is painted even without an item; before setItem the colour is 0, which
        // draws fully transparent.
        canvas.drawColor(backgroundColor);

        HkFinderBrokerEntry item = this.item;
        int displayMode = this.displayMode;
        if (item != null) {
            if (displayMode == 1) {
                drawLeft(canvas, item);
            } else {
                drawRight(canvas, item);
            }
        }
    }

    private void drawLeft(Canvas canvas, HkFinderBrokerEntry item) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        textPaint.setAlpha(255);

        // Broker id 5078 gets the accent colour for both name and label. Other ids use the text
        // colour for the name and the sub colour for the label.
        if (item.brokerId == 5078) {
            textPaint.setColor(accentColor);
        } else {
            textPaint.setColor(textColor);
        }

        textPaint.setTextAlign(Paint.Align.LEFT);

        // Names longer than 22 characters use the smaller dd09 size; the size goes back to dd12
        // before the label is drawn.
        if (item.brokerName.length() > 22) {
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd09));
        }
        // The baseline centres the text vertically at half the height minus the average of the
        // font's top and bottom. For example, height 40, top -12 and bottom 4 give 20 + 6 - 2 =
        // 24.
        canvas.drawText(item.brokerName, textMarginPx, ((float) canvas.getHeight()) / 2f - metrics.top * 1 / 2f - metrics.bottom * 1 / 2f, textPaint);

        if (item.brokerId != 5078) {
            textPaint.setColor(subColor);
        }
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd12));
        // The label sits at a small inset, dd08 when isCnLegacy() is true and dd04 otherwise,
        // while the name uses textMarginPx.
        if (BaseApplication.instance.isCnLegacy()) {
            canvas.drawText(formatChange(item.brokerLabel, item.brokerId), getResources().getDimensionPixelSize(R.dimen.dd08), ((float) canvas.getHeight()) / 2f - metrics.top * 1 / 2f - metrics.bottom * 1 / 2f, textPaint);
        } else {
            canvas.drawText(formatChange(item.brokerLabel, item.brokerId), getResources().getDimensionPixelSize(R.dimen.dd04), ((float) canvas.getHeight()) / 2f - metrics.top * 1 / 2f - metrics.bottom * 1 / 2f, textPaint);
        }
    }

    private void drawRight(Canvas canvas, HkFinderBrokerEntry item) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int width = getWidth();
        textPaint.setAlpha(255);

        if (item.brokerId == 5078) {
            textPaint.setColor(accentColor);
        } else {
            textPaint.setColor(textColor);
        }

        // With right alignment, x marks the end of the text, so every position is measured back
        // from the view width.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // In this mode, long names shrink to dd10 rather than dd09.
        if (item.brokerName.length() > 22) {
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd10));
        }
        canvas.drawText(item.brokerName, width - textMarginPx, ((float) canvas.getHeight()) / 2f - metrics.top * 1 / 2f - metrics.bottom * 1 / 2f, textPaint);


        if (item.brokerId != 5078) {
            textPaint.setColor(subColor);
        }
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd12));
        if (BaseApplication.instance.isCnLegacy()) {
            canvas.drawText(formatChange(item.brokerLabel, item.brokerId), width - getResources().getDimensionPixelSize(R.dimen.dd08), ((float) canvas.getHeight()) / 2f - metrics.top * 1 / 2f - metrics.bottom * 1 / 2f, textPaint);
        } else {
            canvas.drawText(formatChange(item.brokerLabel, item.brokerId), width - getResources().getDimensionPixelSize(R.dimen.dd04), ((float) canvas.getHeight()) / 2f - metrics.top * 1 / 2f - metrics.bottom * 1 / 2f, textPaint);
        }
    }

    // labels starting with "+" are shown as is, otherwise the id is zero-padded to four digits
    private String formatChange(String src, int id) {
        // Checks run in this order: a label starting with "+" wins over any id, id 0 gives an
        // empty string, and -100 gives "--". Ids 1 to 999 are padded, for example 7 to "007" and
        // 250 to "0250", and other ids are printed as is.
        if (src.startsWith("+")) {
            return src;
        }
        if (id == 0) {
            return "";
        }
        if (id == -100) {
            return "--";
        }
        if (id > 0 && id < 100) {
            return "00" + id;
        }
        if (id >= 100 && id < 1000) {
            return "0" + id;
        }
        return id + "";
    }

    /**
     * Only the margin changes; it takes effect on the next draw, since no invalidate is requested
     * here.
     */
    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
        if (this.newStyle) {
            this.textMarginPx = getResources().getDimensionPixelSize(R.dimen.dd40);
        } else {
            this.textMarginPx = getResources().getDimensionPixelSize(R.dimen.dd48);
        }
    }
}
