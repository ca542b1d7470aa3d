/*
 * Gives the left column of a finance table in a list: row 0 is a header built from a string
 * resource plus the header text, and each later row shows one label item. getCount and getItem
 * both move the label index by one to make room for the header. Recycled row views store their
 * first height so label rows can undo the 48dp header height.
 */
package com.talvidor.ticker.detailsub.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.LableItem;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;

public class FinanceLabelAdapter extends BaseAdapter {

    /**
     * Replaced by setItems; a null list makes getCount return 0.
     */
    private List<LableItem> items = new ArrayList<>();
    private Context context;

    /**
     * Shown in brackets after the header label on row 0; only read when getView draws that row.
     */
    private String header;

    public FinanceLabelAdapter(Context context) {
        this.context = context;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * The list passed in becomes the adapter's own; the earlier list is emptied in place first
     * unless it is the same object.
     */
    public void setItems(List<LableItem> items) {
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            // One more than the label count for the header row, so three labels give four rows.
            return items.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no item; row n maps to label n - 1.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.finance_table_left_column_layout, parent, false);
            holder = new ColumnViewHolder();
            holder.textView = convertView.findViewById(R.id.tv_table_finance_first_column);
            // Captures the layout's height once per inflated view, before any header resize, so
            // label rows can restore it.
            holder.defaultHeight = holder.textView.getLayoutParams().height;
            convertView.setTag(holder);
        } else {
            holder = (ColumnViewHolder) convertView.getTag();
        }

        // Odd rows take nc101 and even rows, the header among them, take nc102, giving alternating
        // stripes.
        if (position % 2 == 1) {
            holder.textView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc101));
        } else {
            holder.textView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc102));
        }
        if (position == 0) {
            holder.textView.setText(context.getResources().getString(R.string.Android_finance_project) + " (" + header + ")");
            ViewGroup.LayoutParams lp = holder.textView.getLayoutParams();
            // Header height is fixed at 48dp.
            lp.height = ScreenUtils.dpToPx(context, 48f);
            holder.textView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = holder.textView.getLayoutParams();
            // A recycled header view keeps its 48dp height, so label rows set the stored height
            // back.
            lp.height = holder.defaultHeight;
            holder.textView.setLayoutParams(lp);
            LableItem item = items.get(position-1);
            if (item != null) {
                holder.textView.setText(item.name.trim());
                // Bold-flagged labels use nc301, the rest nc302.
                if (item.isBold) {
                    holder.textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
                } else {
                    holder.textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc302));

                }
            }
        }

        return convertView;
    }


    private class ColumnViewHolder {
        TextView textView;
        int defaultHeight;
    }
}
