/*
 * Shows the calendar filter list in a RecyclerView, where each item's viewType picks the layout.
 * Type 11 inflates a category header, 12 a selectable option row, and any other value a default
 * layout that binds nothing. setItems replaces the whole list and redraws it. Tapping an option
 * row reports its position and item to the OnFilterClickListener. The selection shown comes only
 * from each item's isSelected flag, which this adapter never changes.
 */
package com.talvidor.dynamicmodule.ui.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarFilterAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Filled only through setItems, which copies the given entries; passing null there throws a
     * NullPointerException from addAll.
     */
    public List<CalendarFilterItem> items = new ArrayList<>();
    private OnFilterClickListener listener;

    public CalendarFilterAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CalendarFilterItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 11) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_calendar_filter_header, parent);
        } else if (viewType == 12) {
            return CommonViewHolder.create(parent.getContext(), R.layout.calendar_select_item, parent);
        } else {
            return CommonViewHolder.create(parent.getContext(), com.talvidor.commonmodule.R.layout.item_common_default, parent);
        }
    }

    public void bindHolder(final CommonViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 11) {
            CalendarFilterItem item = items.get(position);
            TextView categoryTv = (TextView) holder.findView(R.id.item_filter_title);
            categoryTv.setText(item.categoryName);
        } else if (type == 12) {
            CalendarFilterItem item = items.get(position);
            TextView tv = (TextView) holder.findView(R.id.country_name);
            View ivIcon = holder.findView(R.id.ivIcon);
            tv.setText(item.name);
            // The text color is set only in the legacy CN mode; otherwise the row keeps its
            // layout's color.
            boolean isCNLegacy = BaseApplication.instance.isCnLegacy();
            if (item.isSelected) {
                tv.setBackground(getSelectedBackground());
                ivIcon.setVisibility(View.VISIBLE);
                if(isCNLegacy){
                    tv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401));
                }
            } else {
                ivIcon.setVisibility(View.GONE);
                tv.setBackground(getNormalBackground());
                if(isCNLegacy){
                    tv.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
                }
            }
            // The listener field is read at click time, so a later setListener still takes effect.
            // The position reported is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFilterClick(position, item);
                    }
                }
            });
        }
    }

    private Drawable getNormalBackground() {
        // A filled rounded shape in a theme color with corner value 8, built anew on every bind.
        return DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{8f});
    }

    private Drawable getSelectedBackground() {
        // Uses the same fill and corners as the normal background plus a 1dp stroke in a second
        // theme color, so a selected row shows an outline along with the visible icon.
        return DrawableUtils.createStrokeDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), DensityUtils.dpToPx(context, 1.0F), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609), new float[]{8f});
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list this falls back to RecyclerView's default type 0, which createHolder
        // maps to the default layout.
        if (items != null && items.size() > 0) {
            return items.get(position).viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Receives the bound position and the item of a tapped type-12 row.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int Position, CalendarFilterItem item);
    }
}
