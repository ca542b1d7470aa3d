/*
 * Feeds a RecyclerView with indicator rows and divider rows built from a list of IndicatorConfig
 * that is copied once in the constructor. Items whose viewType is 1 inflate a divider layout;
 * every other item inflates a text row, and a click on that row reports its indicatorType to the
 * registered listener. setIndicatorTypes replaces the selected types and rebinds every row.
 * Binding styles each row as selected or plain, and hides the row's bottom split line when the row
 * itself is selected, when the next row is selected, or when the next item is a divider.
 */
package com.talvidor.ticker.chart.fullschart.widget.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.ticker.chart.common.dialog.IndicatorConfig;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorChartAdapter extends RecyclerView.Adapter {
    private OnIndicatorClickListener listener;
    private Context context;
    /**
     * Indicator types shown as selected; only membership matters, so a duplicate entry changes
     * nothing.
     */
    private List<Integer> selectedIndicators = new ArrayList<>();
    private List<IndicatorConfig> items = new ArrayList<>();

    public interface OnIndicatorClickListener {
        void onIndicatorClick(View view, int indicatorType);
    }

    /**
     * Copies the configs into the adapter's own list, so later changes to the caller's list are
     * not seen here; a null list throws from addAll.
     */
    public IndicatorChartAdapter(Context context, List<IndicatorConfig> items) {
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the selection rather than merging it, and redraws every row, because one row's
     * selection also decides the split line of the row above it.
     */
    public void setIndicatorTypes(List<Integer> data) {
        selectedIndicators.clear();
        selectedIndicators.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Bounds-checked lookup used by the click handler; it returns null for any out-of-range
     * position, such as the -1 a holder reports when it is not laid out.
     */
    public IndicatorConfig getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Not bounds-checked; the value decides which layout createItemViewHolder inflates.
        return items.get(position).viewType;
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return CommonViewHolder.create(context, R.layout.layout_divider, parent);
        }
        CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_indicator_chart_layout, parent);
        // Both the listener and the position are read at click time, so a listener set after the
        // holders exist still works, and a holder that has moved reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    IndicatorConfig config = getItem(holder.getLayoutPosition());
                    if (config != null) {
                        listener.onIndicatorClick(v, config.indicatorType);
                    }
                }
            }
        });
        return holder;
    }

    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        var config = items.get(position);
        if (config.viewType == 1) {
            View divider = holder.findView(R.id.split);
            if (ThemeUtils.isDarkThemeActive()) {
                divider.setAlpha(0.2f);
            } else {
                divider.setAlpha(1f);
            }
        } else {
            var isSelected = isIndicatorSelected(config.indicatorType);
            TalvidorTextView tvLineText = (TalvidorTextView) holder.findView(R.id.tv_line_text);
            tvLineText.setText(config.mainName);
            var divider = holder.findView(R.id.splitLine);
            // Selected rows get the theme colour as text plus a rounded background in that colour
            // with the overlay alpha, and bold text; plain rows reset all three, because recycled
            // holders keep their old styling.
            if (isSelected) {
                tvLineText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006));
                tvLineText.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.applyAlpha(ThemeUtils.getOverlayAlpha(), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)), new float[]{8.0F}));
                tvLineText.setBold(true);
                divider.setVisibility(View.GONE);
            } else {
                tvLineText.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001));
                tvLineText.setBackground(null);
                tvLineText.setBold(false);
                divider.setVisibility(View.VISIBLE);
            }
            // Example: for items [A, B, divider] with only B selected, A's line hides because B is
            // selected, and B's line hides because B itself is selected. The last item has no next
            // item, so its line depends only on its own selection.
            if (position + 1 < items.size()) {
                var nextItem = items.get(position + 1);
                if (nextItem.viewType == 1 || isIndicatorSelected(nextItem.indicatorType)) {
                    divider.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Linear scan of the selection; each Integer is unboxed for the comparison, so a null entry
     * would throw.
     */
    private boolean isIndicatorSelected(int itemIndicatorType) {
        for (int i = 0; i < this.selectedIndicators.size(); i++) {
            Integer indicator = this.selectedIndicators.get(i);
            if (itemIndicatorType == indicator) {
                return true;
            }
        }
        return false;
    }
}
