/*
 * Feeds a list view of indicator menu entries and draws each one as a text cell whose background,
 * colour and boldness show whether it is the selected entry. The adapter holds the selected
 * position itself. It starts at 0, so the first entry is highlighted before any call, and it
 * changes only through setSelectedIndex, which redraws the list.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import java.util.List;

public class IndicatorMenuAdapter extends BaseAdapter {
    private Context context;
    private List<MainIndicatorMenu> menus;
    private int selectedIndex;

    public IndicatorMenuAdapter(Context context, List<MainIndicatorMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row, and the
        // unchecked menus.get there is never reached.
        return menus != null ? menus.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return menus != null ? menus.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position, or 0 when there is no list.
        return menus != null ? i : 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_finance_main_index, parent, false);
        }
        AutoResizeTextView mainTextView = convertView.findViewById(R.id.check_main_index);
        mainTextView.setText(menus.get(i).getName());
        // Both branches set all three styles because a recycled convertView still has the look of
        // the row it last showed.
        if (selectedIndex == i) {
            mainTextView.setBackgroundResource(com.talvidor.resource.R.drawable.bg_market_tab_selected_shape);
            mainTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
            mainTextView.setBold(true);
        } else {
            mainTextView.setBackgroundResource(com.talvidor.resource.R.drawable.bg_market_tab_unselected_shape);
            mainTextView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
            mainTextView.setBold(false);
        }
        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws the visible rows so the old and new selected cells swap styles.
        notifyDataSetChanged();
    }
}
