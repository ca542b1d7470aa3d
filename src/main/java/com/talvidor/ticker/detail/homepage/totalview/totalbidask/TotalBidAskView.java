/*
 * Draws a depth book as rows of plain TextViews built in code. setData stores a TotalViewListener
 * and redraws; setLevel caps the number of rows and can put off the redraw. refresh throws all the
 * rows away and builds them again from the stored book, so each call lays out one row per level
 * shown. Levels missing on the shorter side show as placeholders.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.totalview.TotalViewListener;

import java.util.List;

/**
 * The level-2 (total view) book: one row per level, the bid price and size on the left and the
 * ask price and size on the right, bids in the rising colour and asks in the falling one. With a
 * level set, only that many rows show.
 */
public class TotalBidAskView extends LinearLayout {
    /**
     * Shown in any cell whose level or text is missing.
     */
    private static final String EMPTY = "--";

    private TotalViewListener data;
    /**
     * The row cap; 0 means no cap.
     */
    private int level;

    public TotalBidAskView(Context context) {
        this(context, null);
    }

    public TotalBidAskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalBidAskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(TotalViewListener data) {
        this.data = data;
        refresh();
    }

    /**
     * How many levels show; 0 shows all the book holds.
     */
    public void setLevel(int level, boolean refresh) {
        this.level = level;
        // Passing false lets a caller set the cap before any data arrives, without rebuilding the
        // rows.
        if (refresh) {
            refresh();
        }
    }

    /**
     * The full-depth page shows every level the book holds.
     */
    public void setupDetailMode() {
        setLevel(0, false);
    }

    public void clear() {
        data = null;
        // Unlike setData(null), this does not go through refresh, but the result is the same empty
        // view.
        removeAllViews();
    }

    public void refresh() {
        removeAllViews();
        // An empty or absent book leaves the view with no rows.
        if (data == null || data.count <= 0) {
            return;
        }
        // Example: level 5 with count 12 gives 5 rows, level 20 gives 12, and level 0 gives 12.
        int rows = level > 0 ? Math.min(level, data.count) : data.count;
        int bidColor = ColorUtils.getChangeColor(getContext(), 1);
        int askColor = ColorUtils.getChangeColor(getContext(), -1);
        for (int i = 0; i < rows; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // count is the size of the longer side, so the shorter side runs out first and rowAt
            // returns null there.
            TickerRealtimeViewModel.OrderRow bid = rowAt(data.bidList, i);
            TickerRealtimeViewModel.OrderRow ask = rowAt(data.askList, i);
            addCell(row, price(bid), bidColor, Gravity.START);
            addCell(row, volume(bid), bidColor, Gravity.END);
            addCell(row, price(ask), askColor, Gravity.START);
            addCell(row, volume(ask), askColor, Gravity.END);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addCell(LinearLayout row, String text, int color, int gravity) {
        TextView cell = new TextView(getContext());
        cell.setGravity(gravity | Gravity.CENTER_VERTICAL);
        cell.setTextColor(color);
        cell.setText(text);
        // A width of 0 with weight 1 makes the four cells split the row equally, whatever their
        // text.
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private static TickerRealtimeViewModel.OrderRow rowAt(List<TickerRealtimeViewModel.OrderRow> rows, int index) {
        return rows == null || index >= rows.size() ? null : rows.get(index);
    }

    private static String price(TickerRealtimeViewModel.OrderRow row) {
        if (row == null) {
            return EMPTY;
        }
        // The formatted text wins over the raw price; with neither, the placeholder is shown.
        String text = row.formattedPrice != null ? row.formattedPrice : row.price;
        return text == null ? EMPTY : text;
    }

    private static String volume(TickerRealtimeViewModel.OrderRow row) {
        if (row == null) {
            return EMPTY;
        }
        // Same order as for the price: volumeText first, then the raw volume, then the
        // placeholder.
        String text = row.volumeText != null ? row.volumeText : row.volume;
        return text == null ? EMPTY : text;
    }
}
