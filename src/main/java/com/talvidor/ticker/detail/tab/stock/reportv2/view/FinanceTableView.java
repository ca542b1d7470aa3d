/*
 * Draws a grid of strings as a custom view. Callers fill it through the chained reset,
 * addHeaderRow and addRow methods, then call refresh so rowCount and columnCount are recomputed
 * and layout is requested. onMeasure turns those counts, the optional column spans and the divider
 * width into a size. When no unit column width was configured, it derives one from the width the
 * parent offers. onDraw recomputes column offsets from that unit width on every pass, draws a line
 * along the top edge, then centers each cell's text in its column with a color picked per row.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.commonmodule.utils.PaintLayerHelper;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceTableView extends View {
    /**
     * Width of one span unit in pixels. A column spanning n units is n times this wide, and no
     * divider width is added inside a span.
     */
    private float unitColumnWidth;
    private boolean deriveUnitColumnWidth;
    private float rowHeight;
    private float dividerWidth;
    private int dividerColor;
    private float textSize;
    private int contentTextColor;
    private int headerColor;
    private float headerTextSize;
    private int headerTextColor;

    /**
     * Cached by updateCounts from the row list. The header row's length sets the column count, so
     * cells past it in longer rows are not drawn and shorter rows leave blanks.
     */
    private int rowCount;
    private int columnCount;

    private Paint paint;
    private Paint extraPaint;
    /**
     * Offsets and widths are rebuilt from unitColumnWidth on each draw. When columnSpans is null
     * every column is one unit wide; otherwise entry i is how many units column i covers, and
     * columns beyond the array count as one.
     */
    private float[] columnWidths;
    private float[] columnX;
    private int[] columnSpans;

    private List<String[]> rows;
    private boolean highlighted;
    /**
     * Defaults to true, so the last row is tinted by sign unless this is turned off.
     */
    private boolean colorLastRow = true;
    private final PaintLayerHelper paintHelper = new PaintLayerHelper(null);
    /**
     * Per-row text color overrides keyed by row index. reset does not clear them, so they stay in
     * force across refills.
     */
    private final Map<Integer, Integer> rowColors = new HashMap<>(3);

    private int backgroundColor;
    private float lineWidth;

    public FinanceTableView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public FinanceTableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initFromAttributes(attributeSet);
    }

    /**
     * Both constructors end here, so the view starts with a five-column placeholder row of dashes
     * and its counts already set. The two branches take defaults from different sources; for
     * example, the header text color is a fixed gray from XML without the attribute but a theme
     * color in code.
     */
    private void initFromAttributes(AttributeSet attributeSet) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        extraPaint = new Paint();
        extraPaint.setAntiAlias(true);
        rows = new ArrayList<>();

        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.FinanceTableView);
            // 0 lets onMeasure derive the width from the measured view width
            unitColumnWidth = typedArray.getDimensionPixelSize(R.styleable.FinanceTableView_unitColumnWidth, 0);
            rowHeight = typedArray.getDimensionPixelSize(R.styleable.FinanceTableView_rowHeight, ScreenUtils.dpToPx(getContext(), 16.0f));
            // Default 1
            dividerWidth = typedArray.getDimensionPixelSize(R.styleable.FinanceTableView_dividerWidth, 1);
            dividerColor = typedArray.getColor(R.styleable.FinanceTableView_dividerColor, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc103));
            textSize = typedArray.getDimensionPixelSize(R.styleable.FinanceTableView_textSize, ScreenUtils.dpToPx(getContext(), 10.0f));
            contentTextColor = typedArray.getColor(R.styleable.FinanceTableView_contentTextColor, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));

            // The default is white with zero alpha, so the top line is invisible unless
            // headerColor is set.
            headerColor = typedArray.getColor(R.styleable.FinanceTableView_headerColor, Color.parseColor("#00ffffff"));
            headerTextSize = typedArray.getDimensionPixelSize(R.styleable.FinanceTableView_headerTextSize, ScreenUtils.dpToPx(getContext(), 10.0f));
            headerTextColor = typedArray.getColor(R.styleable.FinanceTableView_headerTextColor, Color.parseColor("#999999"));

            typedArray.recycle();
        } else {
            unitColumnWidth = 0.0f;
            rowHeight = getResources().getDimension(com.talvidor.resource.R.dimen.dd19);
            dividerWidth = 1.0f;
            dividerColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc103);
            textSize = getResources().getDimension(com.talvidor.resource.R.dimen.dd10);
            contentTextColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301);

            headerColor = Color.parseColor("#00ffffff");
            headerTextSize = getResources().getDimension(com.talvidor.resource.R.dimen.dd10);
            headerTextColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301);
        }

        // Decided once. Later passes of onMeasure overwrite unitColumnWidth with a derived value,
        // but this flag keeps the derivation running on every measure, so the grid follows width
        // changes.
        deriveUnitColumnWidth = unitColumnWidth == 0.0f;
        backgroundColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.chart_bg);
        lineWidth = Utils.convertDpToPixel(0.5f);
        // Placeholder header row
        addHeaderRow("--", "--", "--", "--", "--");
        updateCounts();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Counts span units: each column adds its span, or 1 where the span array is too short.
        // With spans {2,1} and three columns this gives 4.
        int columnWidthTimes = 0;
        if (columnSpans != null) {
            for (int i = 0; i < columnCount; ++i) {
                if (columnSpans.length > i) {
                    columnWidthTimes += columnSpans[i];
                } else {
                    ++columnWidthTimes;
                }
            }
        } else {
            columnWidthTimes = columnCount;
        }
        // A span array of zeros would give 0 units, so the plain column count is used instead.
        if (columnWidthTimes == 0) {
            columnWidthTimes = columnCount;
        }

        float desiredWidth;
        if (deriveUnitColumnWidth) {
            // Derive the unit column width from the measured width
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            desiredWidth = getMeasuredWidth();
            // Get the relative width
            unitColumnWidth = (desiredWidth - (columnCount + 1) * dividerWidth) / columnWidthTimes;
        } else {
            desiredWidth = unitColumnWidth * columnWidthTimes + (columnCount + 1) * dividerWidth;
        }
        // Each row takes its height plus one divider, then a closing divider and the top padding
        // are added. Three 40px rows with 1px dividers need 124px plus padding, and bottom padding
        // is not added.
        float desiredHeight = (rowHeight + dividerWidth) * rowCount + dividerWidth + getPaddingTop();
        setMeasuredDimension((int) desiredWidth, (int) desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positions are recomputed on each draw because the last measure may have changed
        // unitColumnWidth.
        computeColumnPositions();
        drawTopLine(canvas);
        drawCells(canvas);
    }

    public FinanceTableView setColorLastRow(boolean flag) {
        this.colorLastRow = flag;
        return this;
    }

    public FinanceTableView setHighlighted(boolean flag) {
        this.highlighted = flag;
        return this;
    }

    /**
     * The line is drawn at y = lineWidth across the full width. paintHelper is applied to the
     * shared paint before the stroke and restored after it.
     */
    private void drawTopLine(Canvas canvas) {
        paint.setColor(headerColor);
        paintHelper.applyTo(paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        canvas.drawLine(0f, lineWidth, getWidth(), lineWidth, paint);
        paintHelper.restore(paint);
    }

    private RectF getContentRect() {
        return new RectF(0, 1, getWidth(), getHeight());
    }

    /**
     * Draws the text of every table cell.
     */
    private void drawCells(Canvas canvas) {
        paint.setTextSize(textSize);
        String[] cells;
        // Rows missing from the list are treated as empty and draw nothing. This happens after
        // reset when refresh has not yet updated rowCount.
        for (int i = 0; i < rowCount; i++) {
            if (rows.size() > i) {
                cells = rows.get(i);
            } else {
                cells = new String[]{};
            }
            for (int j = 0; j < columnCount; ++j) {
                if (cells.length > j) {
                    // Color precedence, with later steps winning: first the base color (row 0 and
                    // middle rows use nc301), then the highlight for rows 1 and 2, then any color
                    // set through setRowColor.
                    if (i == 0) {
                        paint.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
                    } else {
                        // In the last row, a cell containing '%' is tinted by sign: '-3.2%' gets
                        // the change color for -1 and '12%' the one for 1. A cell without '%',
                        // such as '1.5B', gets the color for 0.
                        if (i == rowCount - 1 && colorLastRow) {
                            if (cells[j] != null && cells[j].contains("%")) {
                                if (cells[j].startsWith("-")) {
                                    paint.setColor(ColorUtils.getChangeColor(getContext(), -1));
                                } else {
                                    paint.setColor(ColorUtils.getChangeColor(getContext(), 1));
                                }
                            } else {
                                paint.setColor(ColorUtils.getChangeColor(getContext(), 0));
                            }
                        } else {
                            paint.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
                        }
                    }
                    // This runs after the last-row tint, so in a two-row table row 1 takes the
                    // highlight color rather than the sign color.
                    if (highlighted) {
                        if (i == 1) {
                            paint.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg006));
                        } else if (i == 2) {
                            paint.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
                        }
                    }
                    if (rowColors.containsKey(i)) {
                        Integer argb = rowColors.get(i);
                        if (argb != null) {
                            paint.setColor(argb);
                        }
                    }
                    // The paint is center-aligned, so x is the middle of the column. The row top
                    // lies i rows of height plus divider below the top padding.
                    canvas.drawText(cells[j], columnX[j] + columnWidths[j] / 2, getTextBaseline(i * (rowHeight + dividerWidth) + getPaddingTop(), paint), paint);
                }
            }
        }
    }

    private void computeColumnPositions() {
        columnX = new float[columnCount];
        columnWidths = new float[columnCount];
        for (int i = 0; i < columnCount; ++i) {
            columnX[i] = getColumnX(i);
            columnWidths[i] = getColumnWidth(i);
        }
    }

    /**
     * Example with spans {2,1}, a 50px unit and a 1px divider: column 2 starts at 2 * 1 + 3 * 50 =
     * 152. Without spans, columns start at 0 and step by one unit plus one divider.
     */
    private float getColumnX(int i) {
        if (columnSpans == null) {
            return i * (unitColumnWidth + dividerWidth);
        } else {
            int spanCount = 0;
            for (int j = 0; j < i; ++j) {
                if (columnSpans.length > j) {
                    spanCount += columnSpans[j];
                } else {
                    ++spanCount;
                }
            }
            return i * dividerWidth + spanCount * unitColumnWidth;
        }
    }

    private float getColumnWidth(int i) {
        if (columnSpans == null) {
            return unitColumnWidth;
        } else {
            int spanTimes = 1;
            if (columnSpans.length > i) {
                spanTimes = columnSpans[i];
            }
            return unitColumnWidth * spanTimes;
        }
    }

    /**
     * Centers the font's bounding box in the row by taking the row middle minus the average of the
     * metrics' top and bottom. With a row top of 0, rowHeight 40, metrics top -30 and bottom 8,
     * the baseline is (0 + 40 - 8 + 30) / 2 = 31, so the glyph box spans 1 to 39.
     */
    private float getTextBaseline(float f, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (f + (rowHeight + f) - fontMetrics.bottom - fontMetrics.top) / 2;
    }

    /**
     * Clears rows and spans but leaves the counts and row colors as they were, so refresh must be
     * called after refilling.
     */
    public FinanceTableView reset() {
        columnSpans = null;
        rows.clear();
        return this;
    }

    /**
     * Inserts at index 0, so the header stays first however it is ordered with addRow, and its
     * length sets the column count.
     */
    public FinanceTableView addHeaderRow(String... title) {
        rows.add(0, title);
        return this;
    }

    public FinanceTableView addRow(String... title) {
        rows.add(title);
        return this;
    }

    /**
     * With no rows, the previous columnCount is kept.
     */
    private void updateCounts() {
        rowCount = rows.size();
        if (rowCount > 0) {
            columnCount = rows.get(0).length;
        }
    }

    /**
     * Must follow any change to the rows, since measuring and drawing use the cached counts rather
     * than the list size.
     */
    public void refresh() {
        updateCounts();
        requestLayout();
    }

    public FinanceTableView setRowColor(int rowNum, int color) {
        rowColors.put(rowNum, color);
        return this;
    }
}
