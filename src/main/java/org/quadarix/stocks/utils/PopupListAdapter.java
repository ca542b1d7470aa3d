/*
 * Feeds a ListView with one plain TextView row per string; the row whose position equals
 * selectedPosition gets its own text colour, and setSelectedPosition moves that mark and asks the
 * list to redraw.
 */
package org.quadarix.stocks.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The choice list of a developer-options pop-up: one line per name, the chosen one highlighted.
 */
public class PopupListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> names;
    /**
     * Compared with each row's position in getView, so -1 or any value outside the list leaves
     * every row in the normal colour.
     */
    private int selectedPosition;

    /**
     * @param selectedPosition the chosen row, or -1 for none
     */
    public PopupListAdapter(Context context, ArrayList<String> names, int selectedPosition) {
        this.context = context;
        this.names = names;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Without this the list keeps its drawn rows and the old row stays coloured until it is
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return names == null ? 0 : names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is built below.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createRow();
        textView.setText(getItem(position));
        textView.setTextColor(position == selectedPosition ? Color.rgb(0x1A, 0x73, 0xE8) : Color.rgb(0x33, 0x33, 0x33));
        return textView;
    }

    private TextView createRow() {
        TextView textView = new TextView(context);
        // 12 dp in pixels for the screen's density: at density 2.0 this is 24, giving 24 px above
        // and below and 48 px left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return textView;
    }
}
