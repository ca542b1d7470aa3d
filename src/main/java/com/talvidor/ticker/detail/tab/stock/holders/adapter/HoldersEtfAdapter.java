/*
 * Fills a RecyclerView with the ETFs that hold a ticker, from a list of ListItem rows where each
 * row's own viewType picks what it shows. Every row, header or not, inflates the same four-column
 * layout. A header row (viewType 702) gets the four column titles, and a HolderRatioItem row gets
 * that ETF's name, shares, change and weight. The change column is tinted by the sign of the
 * numeric change. setData only swaps the backing list and does not notify the adapter, so a caller
 * that changes a list already on screen must notify it.
 */
package com.talvidor.ticker.detail.tab.stock.holders.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HolderRatioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ETFs holding a ticker: a column-title row (view type 702) over one row per ETF (703) with
 * its name, shares held, share change and weight.
 */
public class HoldersEtfAdapter extends RecyclerView.Adapter<HoldersEtfAdapter.RowHolder> {
    /**
     * The adapter's own list; setData copies into it, so a later change to the caller's list does
     * not reach the adapter.
     */
    private final List<ListItem> items = new ArrayList<>();

    /**
     * A null list leaves the adapter empty, with getItemCount returning 0.
     */
    public void setData(List<ListItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, so the list decides which rows are headers.
        return items.get(position).viewType;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share this one layout; only the binding differs.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holders_etf_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ListItem item = items.get(position);
        // A 702 row is a header whatever its class; a non-header row is only bound when it is a
        // HolderRatioItem.
        if (item.viewType == 702) {
            holder.bindHeader();
        } else if (item instanceof HolderRatioItem) {
            holder.bindEtf((HolderRatioItem) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView sharesView;
        private final TextView changeView;
        private final TextView ratioView;
        private final ColorStateList changeDefaultColors;

        RowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.holders_etf_name);
            sharesView = itemView.findViewById(R.id.holders_etf_shares);
            changeView = itemView.findViewById(R.id.holders_etf_change);
            // Captured before any row is bound, so it holds the layout's own text colour. A
            // recycled holder can then drop the rise or fall tint of an earlier ETF row.
            changeDefaultColors = changeView.getTextColors();
            ratioView = itemView.findViewById(R.id.holders_etf_ratio);
        }

        void bindHeader() {
            nameView.setText(R.string.ticker_holders_col_name);
            sharesView.setText(R.string.ticker_holders_col_shares);
            changeView.setText(R.string.ticker_holders_col_change);
            ratioView.setText(R.string.ticker_holders_col_ratio);
        }

        /**
         * The share change takes the rise or fall colour of its sign.
         */
        void bindEtf(HolderRatioItem item) {
            nameView.setText(item.name);
            sharesView.setText(item.shareNumber);
            // The shown text comes from changeRatio, while its colour comes from the numeric
            // changeRatioOrgin.
            changeView.setText(item.changeRatio);
            if (item.changeRatioOrgin != null) {
                changeView.setTextColor(ColorUtils.getChangeColor(itemView.getContext(), item.changeRatioOrgin.doubleValue()));
            } else {
                changeView.setTextColor(changeDefaultColors);
            }
            // Shares and change arrive as ready text; only the weight is formatted here, through
            // NumberUtils.formatRatio.
            ratioView.setText(NumberUtils.formatRatio(item.ratio));
        }
    }
}
