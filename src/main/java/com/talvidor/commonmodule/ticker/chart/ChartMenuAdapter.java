/*
 * Drives a RecyclerView menu of chart items. Each row shows an optional icon and optional text,
 * styled by whether the item's type is in the selected-type list. Callers fill entries with
 * setItems or updateItems and mark selection with setSelectedTypes; updateItems and
 * setSelectedTypes call notifyDataSetChanged so visible rows rebind. Each holder gets one click
 * listener when it is created, which reports the row's current layout position to the table click
 * listener; getItem maps that position back to an entry.
 */
package com.talvidor.commonmodule.ticker.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.views.table.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChartMenuAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned list refilled by the setters with clear and addAll, so later edits to the caller's
     * list do not change what the adapter shows.
     */
    private List<ChartMenuItem> items = new ArrayList<>();
    /**
     * Types drawn as selected; each item's type is matched against this list in isSelected during
     * bind.
     */
    private List<Integer> selectedTypes = new ArrayList<>();
    private TableAdapter.OnItemClickListener itemClickListener;
    private boolean singleLine;

    public void setOnItemClickListener(TableAdapter.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Replaces the whole selection, so a type missing from the new list loses its highlight on the
     * rebind; a null argument makes addAll throw.
     */
    public void setSelectedTypes(List<Integer> selectedTypes) {
        this.selectedTypes.clear();
        this.selectedTypes.addAll(selectedTypes);
        notifyDataSetChanged();
    }

    /**
     * Replaces entries without notifying, unlike updateItems, so rows already on screen keep their
     * old content until something triggers a rebind.
     */
    public void setItems(List<ChartMenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Read on every bind, so rows already shown pick up a change only when they are rebound.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void updateItems(List<ChartMenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1, including
     * the -1 RecyclerView reports for a holder that is not laid out.
     */
    public ChartMenuItem getItem(int position) {
        return items.get(position);
    }

    public ChartMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    /**
     * The listener captures the holder, not a fixed position, so a click reports where that row
     * sits at click time even after items have moved.
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        final CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_layout_menu_right, parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Visibility and color are set in both branches on every bind because a recycled holder still
     * carries the previous item's state.
     */
    public void bindViewHolder(CommonViewHolder holder, int position) {
        ChartMenuItem item = items.get(position);
        boolean selected = isSelected(item.type);
        AppCompatImageView iconView = (AppCompatImageView) holder.findView(R.id.iv_menu);
        // A resId of -1 marks an item with no icon; otherwise selection swaps the image, e.g. a
        // selected item with resId A and selectedResId B shows B.
        if (item.resId != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(selected ? item.selectedResId : item.resId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView textView = (TextView) holder.findView(R.id.tv_line_text);
        textView.setSingleLine(singleLine);
        // Only null hides the label; an empty string still leaves an empty visible text view.
        if (item.text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.text);
        }
        if (selected) {
            textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
        } else {
            textView.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Linear scan; each Integer is unboxed for ==, so values are compared, not references, and
     * duplicates in the list change nothing.
     */
    private boolean isSelected(int type) {
        for (Integer selectedType : selectedTypes) {
            if (type == selectedType) {
                return true;
            }
        }
        return false;
    }
}
