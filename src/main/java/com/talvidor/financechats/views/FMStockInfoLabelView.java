package com.talvidor.financechats.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.config.ChartSettings;

/**
 * The touch label over a chart: rows of texts (date, price, change ...), one row under the other,
 * each text in its own colour. Style 1001 draws each row from the left edge; subclasses place the
 * row in their own way in {@link #drawLabels}. Null data hides the label.
 */
public class FMStockInfoLabelView extends View {

    protected int styleType = 1001;
    protected Paint textPaint;
    protected final RectF contentRect = new RectF();
    protected float centerX;
    protected float spacing;
    protected Drawable icon;
    protected String pointGroupCache;
    protected float drawableWidth;
    protected float iconOffset;
    protected float verticalOffset;
    protected int labelColor;
    protected String[][] labelData;
    protected boolean pinned;
    protected boolean scrollable;
    /**
     * The indicator id of each row (900 is the main price row); only that many rows are drawn.
     */
    private Integer[] colorInfo;
    /**
     * Colours per row and text; where a row has none, its texts take the label colour.
     */
    private int[][] customColors;

    public FMStockInfoLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FMStockInfoLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FMStockInfoLabelView(Context context) {
        super(context);
        init();
    }

    public void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(Utils.convertDpToPixel(12.0F));
        spacing = Utils.convertDpToPixel(6.0F);
        labelColor = ChartSettings.getInstance().getColorPalette().textColor.value;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(Utils.convertDpToPixel(size));
        postInvalidate();
    }

    public void setColorInfo(Integer[] colorInfo) {
        this.colorInfo = colorInfo;
        postInvalidate();
    }

    public void setCustomColorInfo(int[][] colors) {
        this.customColors = colors;
        postInvalidate();
    }

    public void setStyle(int styleType) {
        this.styleType = styleType;
        postInvalidate();
    }

    /** Gap in px above the first row. */
    public void setOffsetTop(int offset) {
        this.verticalOffset = offset;
        postInvalidate();
    }

    /**
     * The rows to show; the colour flag is kept as pinned. Null hides the label.
     */
    public void setData(String[][] values, boolean color) {
        labelData = values;
        pinned = color;
        postInvalidate();
    }

    /** The rows to show; null hides the label. */
    public void setStockInfo(String[][] values) {
        labelData = values;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[][] rows = labelData;
        if (rows == null) {
            return;
        }
        int count = colorInfo == null ? rows.length : Math.min(rows.length, colorInfo.length);
        float lineHeight = textPaint.getFontSpacing();
        float dy = verticalOffset - textPaint.ascent();
        for (int i = 0; i < count; i++) {
            String[] row = rows[i];
            if (row == null) {
                continue;
            }
            dy = drawLabels(canvas, row, rowColors(i, row.length), dy) + lineHeight;
        }
    }

    private int[] rowColors(int row, int size) {
        int[] colors = new int[size];
        int[] custom = customColors != null && row < customColors.length ? customColors[row] : null;
        for (int j = 0; j < size; j++) {
            colors[j] = custom != null && j < custom.length ? custom[j] : labelColor;
        }
        return colors;
    }

    /**
     * Draws one row at contentRect.top + dy from the left edge and returns dy.
     */
    protected float drawLabels(Canvas canvas, String[] values, int[] colors, float dy) {
        float x = contentRect.left;
        float y = contentRect.top + dy;
        for (int j = 0; j < values.length; j++) {
            String value = values[j];
            if (TextUtils.isEmpty(value)) continue;
            textPaint.setColor(colors[j]);
            canvas.drawText(value, x, y, textPaint);
            x += textPaint.measureText(value) + spacing;
        }
        drawExtras();
        return dy;
    }

    /**
     * Called after a row is drawn; the plain label draws nothing more.
     */
    protected void drawExtras() {
    }
}
