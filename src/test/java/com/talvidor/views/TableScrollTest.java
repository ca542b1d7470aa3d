/*
 * Builds a TalvidorTableView in a plain activity with a small adapter of three rows plus a header,
 * each carrying a scrolling strip of eight fixed-size cells. It checks that a scroll offset
 * spreads between header and rows in both directions. The view is measured and laid out by hand at
 * 480×800 so the RecyclerView has row children to inspect. The main looper is idled after each
 * scroll so any posted syncing runs before the asserts.
 */
package com.talvidor.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.customviewmodule.R;
import com.talvidor.views.table.TalvidorTableView;
import com.talvidor.views.table.adapter.TableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A table keeps its header's and every row's scrolling columns at one offset, whichever of them the user scrolls. */
@RunWith(RobolectricTestRunner.class)
public class TableScrollTest {

    /**
     * A bare holder; the adapter only needs its itemView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /**
     * Both holder types are Holder: the fixed side shows "row n", and the scrolling side, like the
     * header, is a strip of eight cells.
     */
    static class Rows extends TableAdapter<Holder, Holder> {
        Rows(Context context) {
            super(context);
        }

        @Override public int getItemCount() { return 3; }
        @Override public boolean hasHeader() { return true; }
        @Override public void onHeaderBound(View divider) { }
        @Override public View createScrollHeaderView(Context context) { return columns(context); }
        @Override public View createFixedHeaderView(Context context) { return new TextView(context); }
        /**
         * Built from the adapter's own context field, not the parent's.
         */
        @Override public Holder createFixedViewHolder(ViewGroup parent, int viewType) { return new Holder(new TextView(context)); }
        @Override public Holder createScrollViewHolder(ViewGroup parent, int viewType) { return new Holder(columns(context)); }
        @Override public void bindFixedItemView(Holder holder, int position) { ((TextView) holder.itemView).setText("row " + position); }
        /**
         * Left empty: the cells keep the text that columns() gave them.
         */
        @Override public void bindScrollItemView(Holder holder, int position) { }
        @Override public void bindDividerView(View itemView, int position) { }

        /**
         * Eight cells of 200×60 px make a 1600 px strip, far wider than the 480 px table, so
         * offsets 150 and 320 lie inside the scroll range.
         */
        static View columns(Context context) {
            LinearLayout columns = new LinearLayout(context);
            for (int i = 0; i < 8; i++) {
                TextView cell = new TextView(context);
                cell.setText("column " + i);
                columns.addView(cell, new LinearLayout.LayoutParams(200, 60));
            }
            return columns;
        }
    }

    @Test
    public void rowsFollowTheHeaderAndTheHeaderFollowsARow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TalvidorTableView table = new TalvidorTableView(activity);
        activity.setContentView(table, new ViewGroup.LayoutParams(480, 800));
        Rows rows = new Rows(activity);
        table.setAdapter(rows);
        layout(table);

        table.getHeaderScrolledLayout().scrollTo(150, 0);
        ShadowLooper.idleMainLooper();
        // Every attached row must follow the header; three 60 px rows all fit in 800 px, so all
        // three are checked.
        for (int i = 0; i < table.getRecyclerView().getChildCount(); i++) {
            View row = table.getRecyclerView().getChildAt(i);
            assertEquals(150, row.findViewById(R.id.item_table_Horizontal_scroll_layout).getScrollX());
        }

        View firstRow = table.getRecyclerView().getChildAt(0).findViewById(R.id.item_table_Horizontal_scroll_layout);
        // Scrolling the first row must carry both the header and the third row to 320.
        firstRow.scrollTo(320, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(320, table.getHeaderScrolledLayout().getScrollX());
        assertEquals(320, table.getRecyclerView().getChildAt(2).findViewById(R.id.item_table_Horizontal_scroll_layout).getScrollX());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Runs work that layout posted, such as the adapter's first binds.
        ShadowLooper.idleMainLooper();
    }
}
