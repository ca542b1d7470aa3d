/*
 * Feeds a RecyclerView with a mixed list of IndicatorItem rows, and each item's viewType picks
 * both the layout and the holder class. onBindViewHolder pushes the shared keyword, the item and
 * the listeners into each holder, so a new keyword or listener only reaches rows that are bound
 * after it is set. setItems copies the given list into items but never notifies the RecyclerView,
 * so callers have to issue the notify call themselves after changing it.
 */
package com.talvidor.ticker.chartsetting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartIndicatorItem;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.ticker.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorListAdapter extends RecyclerView.Adapter {
    /**
     * Internal copy of the rows; setItems replaces its contents in full, and it is never handed
     * out.
     */
    protected final List<IndicatorItem> items = new ArrayList<>();
    protected HistoryViewHolder.HistoryClickListener historyListener;
    private IndicatorActionListener listener;
    private String keyword = "";

    public interface IndicatorActionListener {
        /**
         * The holders pass getLayoutPosition as this position.
         */
        void onStarClick(ChartIndicatorItem indicatorItemEntity, int absoluteAdapterPosition);

        void onItemClick(ChartIndicatorItem indicatorItemEntity, int absoluteAdapterPosition);
    }

    public IndicatorListAdapter(List<IndicatorItem> items) {
        setItems(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the six codes handled below produce a holder; any other viewType, including the 0
        // that getItemViewType falls back to, ends in the null return.
        if (viewType == 10) {//历史记录标题
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.talvidor.commonmodule.R.layout.search_header_item_view, parent, false);
            return new HistoryViewHolder(view);
        } else if (viewType == 60) {//指标列表标题
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_header_result_item_view, parent, false);
            // Plain header holder from the adapter library; onBindViewHolder has no branch for it,
            // so it is never bound.
            return new BaseViewHolder(view);
        } else if (viewType == 20 || viewType == 30) {//指标列表item
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chart_setting_add, parent, false);
            return new AddIndicatorViewHolder(view);
        } else if (viewType == 40 || viewType == 50) { //选择的指标item
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_us_chart_setting_new_indicator, parent, false);
            // Setting padding after inflation replaces all four padding values from the layout, so
            // the row gets 12dp on the right and 0 on the other sides.
            int rightPx = DensityUtils.dpToPx(view.getContext(), 12f);
            view.setPadding(0, 0, rightPx, 0);
            return new ChartSettingViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        IndicatorItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        // Reached only when position lies outside items; the base adapter returns 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddIndicatorViewHolder) {
            AddIndicatorViewHolder addIndicatorViewHolder = (AddIndicatorViewHolder) holder;
            // The keyword is set before bind because bind reads it to decide whether to colour the
            // name; the listener may come after, since it is read only on tap.
            addIndicatorViewHolder.setKeyword(keyword);
            addIndicatorViewHolder.bind(position, getItem(position));
            addIndicatorViewHolder.setListener(listener);
        } else if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            historyViewHolder.setAdapter(historyListener);
            historyViewHolder.bind(position, getItem(position));
        } else if (holder instanceof ChartSettingViewHolder) {
            ChartSettingViewHolder chartSettingViewHolder = (ChartSettingViewHolder) holder;
            chartSettingViewHolder.setKeyword(keyword);
            chartSettingViewHolder.bind(position, getItem(position));
            chartSettingViewHolder.setListener(listener);
        }
    }

    public IndicatorItem getItem(int position) {
        // With three items, positions 0 to 2 return an item, while 3 or -1 return null.
        if (items.size() > position && position >= 0) return items.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setHistoryListener(HistoryViewHolder.HistoryClickListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setItems(List<IndicatorItem> items) {
        this.items.clear();
        // A null or empty list leaves items empty rather than failing.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    /**
     * Takes effect the next time each row is bound, not on rows already on screen.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(IndicatorActionListener listener) {
        this.listener = listener;
    }
}
