/*
 * Draws one row of the simple grid as equal-width cells, each filled with an alternating tint of
 * the bid or ask color and, unless its value is 0, a centered number. bind supplies the values and
 * the color mode and requests a redraw, onMeasure sets the cell width to a quarter of the view
 * width, and onDraw paints only after bind has supplied a row.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.resource.R;

public class HkFinderSimpleItemView extends View {

    /**
     * Cell values for the row; stays null until bind is called, and while it is null nothing is
     * drawn.
     */
    private Integer[] rowData;
    private RectF cellRect = new RectF();
    private Context context;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A quarter of the measured width; it is 0 before the first measure, which makes every cell
     * zero-width.
     */
    private int columnWidth;
    private final int textColor;
    /**
     * Theme color nc407, used instead of textColor for cells whose value is 5078.
     */
    private final int highlightColor;
    private int oddRowColor;
    private int evenRowColor;
    private int colorMode;
    private PreferenceService fontService = ServiceRegistry.getInstance()
            .getService(PreferenceService.class);


    public HkFinderSimpleItemView(Context context) {
        this(context, null);
    }

    public HkFinderSimpleItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HkFinderSimpleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dd11));
        textPaint
                .setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        highlightColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.nc407);
        textColor = ThemeUtils.resolveThemeColor(getContext(), R.attr.c301);
        textPaint.setColor(textColor);
        // Center alignment lets drawCells pass each cell's horizontal middle as the x coordinate.
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.context = context;
    }

    public void bind(Integer[] rowData, int colorMode) {
        // colorMode 2 passes false to getBidAskColor and every other mode passes true;
        // even-indexed cells get that color through applyAlpha with 40, odd-indexed cells with 60.
        boolean isDefault = colorMode != 2;
        evenRowColor = DensityUtils.applyAlpha(40, ColorUtils.getBidAskColor(getContext(), isDefault));
        oddRowColor = DensityUtils.applyAlpha(60, ColorUtils.getBidAskColor(getContext(), isDefault));
        this.rowData = rowData;
        this.colorMode = colorMode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division into four columns: a width of 402 px gives cells 100 px wide.
        columnWidth = getMeasuredWidth() / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rowData == null) {
            return;
        }
        drawCells(canvas, rowData);
    }

    /**
     * Cell i spans from columnWidth*i to columnWidth*(i+1) over the full height. The background is
     * clipped to that rectangle, and the canvas is restored before the text is drawn, so the clip
     * does not apply to the text.
     */
    private void drawCells(Canvas canvas, Integer[] rowData) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < rowData.length; i++) {
            cellRect.set(columnWidth * i, 0, columnWidth * (i + 1), canvas.getHeight());
            int saved = canvas.save();
            canvas.clipRect(cellRect);
            if (i % 2 == 0) {
                canvas.drawColor(evenRowColor);
            } else {
                canvas.drawColor(oddRowColor);
            }
            canvas.restoreToCount(saved);
            // A value of 0 keeps only the background.
            if (rowData[i] == 0) {
                continue;
            }
            // The paint color is set again for every cell, because a value of 5078 switches it to
            // highlightColor.
            if (rowData[i] == 5078) {
                textPaint.setColor(highlightColor);
            } else {
                textPaint.setColor(textColor);
            }
            // A baseline at height/2 minus (top + bottom)/2 puts the middle of the glyphs at the
            // middle of the row, since top is negative and bottom positive.
            canvas.drawText(formatValue(rowData[i]), columnWidth * i + columnWidth / 2, canvas.getHeight() / 2f
                    - fm.top * 1.0f / 2 - fm.bottom * 1.0f / 2, textPaint);
        }
    }

    /**
     * -100 becomes "--". Values from -40 to 40 are signed, so 7 gives "+7" and -3 gives "-3". From
     * 41 to 99 two zeros are prefixed (56 gives "0056") and from 100 to 999 one zero (123 gives
     * "0123"), so these show as four digits. Anything else, including values below -40, is printed
     * as is.
     */
    private String formatValue(int value) {
        if (value == 0) {
            return "";
        }
        if (value == -100) {
            return "--";
        }
        if (value <= 40 && value >= -40) {
            if (value > 0) {
                return "+" + value;
            } else {
                return value + "";
            }
        } else if (value > 40 && value < 100) {
            return "00" + value;
        } else if (value >= 100 && value < 1000) {
            return "0" + value;
        } else {
            return value + "";
        }
    }


}
