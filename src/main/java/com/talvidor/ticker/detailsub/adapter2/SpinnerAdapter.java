/*
 * Supplies text rows for a spinner-style picker. The row at selectedIndex is colored with theme
 * color c609 and every other row with c302. setItems replaces the labels and refreshes the list.
 * setSelectedIndex only records the index, so the new highlight appears on the next redraw.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list: setItems refills it, so later changes to the caller's list do not
     * show here.
     */
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;

    public SpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> data) {
        items.clear();
        // A null argument leaves the list empty, and the refresh still runs.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getLabel(int i) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return items.get(i);
    }

    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.createItemView(position, convertView, parent);
    }


    /**
     * Inflates a new row on every call instead of reusing convertView, so each row's color
     * reflects selectedIndex at draw time. A position outside the list yields null.
     */
    private View createItemView(final int position, View convertView, ViewGroup parent) {
        View root = null;
        if (position >= 0 && position < items.size()) {
            String item = items.get(position);
            root = View.inflate(context, R.layout.ticker_spinner_for_finance_item, null);
            TextView labelTV = root.findViewById(R.id.selector_name);
            labelTV.setText(item);
            if (selectedIndex == position) {
                labelTV.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609));
            } else {
                labelTV.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c302));
            }
        }
        return root;
    }

    public void setSelectedIndex(int idx) {
        this.selectedIndex = idx;
    }
}
