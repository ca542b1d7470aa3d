/*
 * Adapter for a list of option labels that marks one chosen position by text color. The caller
 * moves the mark with setSelectedIndex, which redraws the list.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionSelectorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Position drawn in the highlight color; a value outside 0 to count-1 highlights no row.
     */
    private int selectedIndex;
    private final List<String> items = new ArrayList<>();

    public OptionSelectorAdapter(Context context, String[] items, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.items.clear();
        // The array's elements are copied into the adapter's own list, so later changes to the
        // caller's array are not seen here.
        this.items.addAll(Arrays.asList(items));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view passed in. The label color is
        // resolved from the theme on every call.
        view = View.inflate(context, R.layout.item_probability_layout, null);
        TextView selectorNameView = view.findViewById(R.id.selector_name);
        selectorNameView.setText(items.get(i));
        selectorNameView.setTextColor(ThemeUtils.resolveThemeColor(context, i == selectedIndex ? com.talvidor.resource.R.attr.c609 : com.talvidor.resource.R.attr.c301));
        return view;
    }
}
