/*
 * Shows a ticker's order book, or a single message line in its place. setData stores the model and
 * calls refresh. refresh rebuilds every row from data and the nbbo flag, and showContent then
 * swaps the message for the rows. showEmpty and showError swap back without touching data. So a
 * later refresh or setNbbo rebuilds rows that stay hidden until showContent runs again.
 */
package com.talvidor.ticker.detail.homepage.bidask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.view2.TickerDetailView;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.List;

/**
 * The order book of a ticker as rows of bid and ask levels: one row per level the data level
 * allows (bidAskSize), each with the bid price and volume on the left and the ask price and volume
 * on the right. With NBBO only the best level is shown.
 */
public class BidAskLinearLayout extends LinearLayout implements TickerDetailView {
    private static final String EMPTY = "--";

    /**
     * This single line is shown in place of the rows for the empty and error states.
     */
    private final TextView messageText;
    /**
     * Holds only the rows that the last refresh built; it is emptied on every refresh and on
     * clearData.
     */
    private final LinearLayout rowsLayout;
    private TickerRealtimeViewModel.BidAskModel data;
    /**
     * False until setNbbo(true), so a new view shows the full depth.
     */
    private boolean nbbo;

    public BidAskLinearLayout(Context context) {
        this(context, null);
    }

    public BidAskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        addView(messageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(VERTICAL);
        addView(rowsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The view starts in the empty state, showing "--" with no rows, before any data arrives.
        showEmpty();
    }

    @Override
    public void showEmpty() {
        rowsLayout.setVisibility(GONE);
        messageText.setVisibility(VISIBLE);
        messageText.setText(EMPTY);
    }

    @Override
    public void showError(String message) {
        rowsLayout.setVisibility(GONE);
        messageText.setVisibility(VISIBLE);
        messageText.setText(message == null || message.isEmpty() ? EMPTY : message);
    }

    @Override
    public void showContent() {
        messageText.setVisibility(GONE);
        rowsLayout.setVisibility(VISIBLE);
    }

    @Override
    public void refresh() {
        // Rows are rebuilt from scratch on each call. A null model therefore leaves no rows, and
        // the message's visibility is not changed here.
        rowsLayout.removeAllViews();
        if (data == null) {
            return;
        }
        // Worked example: with nbbo false, a bidAskSize of 0 gives one row and 5 gives five rows.
        // With nbbo true there is one row whatever the size.
        int size = nbbo ? 1 : Math.max(1, data.bidAskSize);
        for (int i = 0; i < size; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            // Each row has four equal-width cells, because every cell has width 0 and weight 1:
            // bid price, bid volume, ask price, ask volume.
            addCell(row, level(data.bidList, i, true), Gravity.START);
            addCell(row, level(data.bidList, i, false), Gravity.END);
            addCell(row, level(data.askList, i, true), Gravity.START);
            addCell(row, level(data.askList, i, false), Gravity.END);
            rowsLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addCell(LinearLayout row, String text, int gravity) {
        TextView cell = new TextView(getContext());
        cell.setGravity(gravity | Gravity.CENTER_VERTICAL);
        cell.setText(text);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private static String level(List<TickerQuote.DepthLevel> levels, int index, boolean price) {
        // A null list, an index past its end or a null level yields "--". Rows beyond the data a
        // side carries therefore still show placeholders.
        if (levels == null || index >= levels.size() || levels.get(index) == null) {
            return EMPTY;
        }
        String value = price ? levels.get(index).price : levels.get(index).volume;
        return value == null ? EMPTY : value;
    }

    @Override
    public void clearData() {
        data = null;
        // Only the rows are removed. Whichever of the message or rows area was visible stays
        // visible, so a cleared view can show an empty rows area until setData or showEmpty runs.
        rowsLayout.removeAllViews();
    }

    @Override
    public void setData(TickerRealtimeViewModel.BidAskModel data) {
        this.data = data;
        refresh();
        // A null model clears the rows but does not switch to content, so any message that was
        // showing stays.
        if (data != null) {
            showContent();
        }
    }

    @Override
    public void setNbbo(boolean nbbo) {
        // An unchanged flag leaves the current rows as they are.
        if (this.nbbo != nbbo) {
            this.nbbo = nbbo;
            refresh();
        }
    }

    /**
     * The rows come formatted with the quote; the book needs nothing of the ticker itself.
     */
    @Override
    public void setTickerKey(TickerKey tickerKey) {
    }
}
