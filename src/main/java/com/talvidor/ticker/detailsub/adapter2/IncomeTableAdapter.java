/*
 * Fills the right-hand value column of a finance table, one row per entry in labels. Each row
 * takes the label's key, looks it up in incomeMap, and shows the matching IncomeMapItem's
 * year-over-year change in tbValue and its amount in quarterValue. Callers push labels, the map,
 * row heights and the change column's visibility through the setters. None of the setters calls
 * notifyDataSetChanged, so the owner must refresh the list afterwards. Rows are display-only and
 * alternate between two theme background colors.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.IncomeMapItem;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.LableItem;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeTableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row order comes from this list, and each entry's key indexes incomeMap.
     */
    private List<LableItem> labels = new ArrayList<>();
    private Map<String, IncomeMapItem> incomeMap = new HashMap<>();
    private final String placeholder = "--";
    /**
     * Pixel heights by position, applied only to positions that have an entry, so this column's
     * rows can match rows drawn elsewhere.
     */
    private List<Integer> rowHeights = new ArrayList<>();
    /**
     * Affects tbValue only; hiding uses INVISIBLE, so the change column still takes its space and
     * quarterValue keeps its place in the row.
     */
    private boolean valueVisible;

    public IncomeTableAdapter(Context context) {
        this.context = context;
        // Starts from the shared YoyPreference setting, which setValueVisible can later override.
        valueVisible = YoyPreference.getInstance().isYoyEnabled();
    }

    public void setValueVisible(boolean valueVisible) {
        this.valueVisible = valueVisible;
    }

    public void setRowHeights(List<Integer> rowHeights) {
        this.rowHeights = rowHeights;
    }

    public void setLabels(List<LableItem> labels) {
        this.labels = labels;
    }

    public void setIncomeMap(Map<String, IncomeMapItem> incomeMap) {
        this.incomeMap = incomeMap;
    }

    @Override
    public int getCount() {
        // A null labels list gives an empty table rather than an exception.
        return labels != null ? labels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the matching IncomeMapItem, which is null when the map has no entry for the key.
        // When either collection is null or position is past the end, it returns the Integer
        // position instead, so callers must check the type.
        if (incomeMap != null && labels != null && labels.size() > position)
            return incomeMap.get(labels.get(position).key);
        else
            return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is display-only, so the list never treats a tap as a selection.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeRowHolder holder = null;
        // Holder pattern: a freshly inflated row caches its three views in its tag, and a recycled
        // row reads them back instead of searching the hierarchy again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.finance_table_right_column_layout, parent, false);
            holder = new IncomeRowHolder();
            holder.rowBackground = convertView.findViewById(R.id.right_bg_ll);
            holder.tbValue = convertView.findViewById(R.id.tv_tb_value);
            holder.quarterValue = convertView.findViewById(R.id.tv_quarter_value);
            convertView.setTag(holder);
        } else {
            holder = (IncomeRowHolder) convertView.getTag();
        }
        holder.tbValue.setVisibility(valueVisible ? View.VISIBLE : View.INVISIBLE);
        if (position < rowHeights.size()) {
            ViewGroup.LayoutParams params = holder.rowBackground.getLayoutParams();
            params.height = rowHeights.get(position);
            holder.rowBackground.setLayoutParams(params);
        }
        // Indexing labels by position stays in range because getCount reports labels.size().
        if (incomeMap != null && !CollectionUtils.isEmpty(labels)) {
            IncomeMapItem item = incomeMap.get(labels.get(position).key);
            if (item != null) {
                double yoy = item.yoy;
                int color = 0;
                // The sign of yoy picks the change color: yoy 0.12 gives 1, -0.05 gives -1 and
                // exactly 0 gives 0, and ColorUtils.getChangeColor turns that into a color.
                if (yoy > 0f) {
                    color = 1;
                } else if (yoy < 0f) {
                    color = -1;
                }
                holder.tbValue.setTextColor(ColorUtils.getChangeColor(context, color));
                // A change of exactly zero shows the placeholder instead of a formatted
                // percentage.
                if (yoy != 0f) {
                    holder.tbValue.setText(NumberUtils.formatPercent(Double.valueOf(yoy)));
                } else {
                    holder.tbValue.setText(placeholder);
                }

                String value = item.value;
                // An empty amount shows the placeholder. Otherwise the string must parse as a
                // double, since Double.valueOf throws NumberFormatException on anything else, and
                // it is then formatted with two decimals and 100000d.
                if (CollectionUtils.isEmpty(value)) {
                    holder.quarterValue.setText(placeholder);
                } else {
                    Double v = Double.valueOf(value);
                    holder.quarterValue.setText(NumberUtils.formatWithUnit(v, 2, 100000d));
                }
            } else {
                // A label with no map entry gets placeholders in both cells, so a recycled row
                // does not keep another row's numbers.
                holder.tbValue.setText(placeholder);
                holder.quarterValue.setText(placeholder);
            }
        }

        // Set on every bind because rows are recycled: odd positions get nc102 and even ones
        // nc101, so position 3 uses nc102 and position 4 uses nc101.
        if (position % 2 == 1) {
            holder.rowBackground.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc102));
        } else {
            holder.rowBackground.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc101));
        }
        return convertView;
    }

    /**
     * Cached lookups for one row (its background layout and its two text cells), stored as the row
     * view's tag.
     */
    private class IncomeRowHolder {
        LinearLayout rowBackground;
        TextView tbValue;
        TextView quarterValue;
    }
}
