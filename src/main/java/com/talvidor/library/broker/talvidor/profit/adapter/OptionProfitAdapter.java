/*
 * Shows option profit and loss per symbol: each row has the symbol, a sub-symbol and a colored,
 * formatted amount. An empty list shows one empty-state row instead. Unlike the dividend lists
 * there is no trailing tip row, so the row count is just the item count. setItems replaces the
 * list and appendItems adds to its end, and both keep the adapter's own list.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.SymbolProfitLoss;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionProfitAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * View type codes: empty for the placeholder row, item for each symbol.
     */
    private final int typeEmpty = 1;
    private final int typeItem = 2;

    private List<SymbolProfitLoss> items = new ArrayList<>();

    public OptionProfitAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared first, so null or empty input leaves only the empty row.
     */
    public void setItems(List<SymbolProfitLoss> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<SymbolProfitLoss> records) {
        if (!CollectionUtils.isEmpty(records)) {
            // New items are added after the existing ones, and only that range is reported as
            // inserted, unless they replace the empty-state row.
            int index = this.items.size();
            this.items.addAll(records);
            if (index == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(index, records.size());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @NonNull
    public CommonViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than item, which here means the empty type, gets the empty layout.
        if (viewType == typeItem) {
            CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_ticker_option_profit_layout, parent);
            return holder;
        } else {
            CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_ticker_option_profit_record_empty_layout, parent);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == typeItem) {
            SymbolProfitLoss itemRecord = items.get(position);
            holder.setText(R.id.tv_option_title, itemRecord.symbol);
            holder.setText(R.id.tv_option_sub_title, itemRecord.subSymbol);
            // Formatted with the record's currency and two decimals.
            holder.setText(R.id.tv_value, NumberUtils.formatProfitLoss(itemRecord.profitLoss, itemRecord.currencyId, 2, true));
            // A negative amount gets the falling color and a positive one the rising color. A zero
            // or non-numeric amount sets no color, so the view keeps whatever color it already
            // had.
            if (NumberUtils.isNegative(itemRecord.profitLoss)) {
                holder.setTextColor(R.id.tv_value, ColorUtils.getChangeColor(context, false, false));
            } else if (NumberUtils.isPositive(itemRecord.profitLoss)) {
                holder.setTextColor(R.id.tv_value, ColorUtils.getChangeColor(context, true, false));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty: with any items, every position is an
        // item row.
        if (CollectionUtils.isEmpty(items)) return typeEmpty;
        return typeItem;
    }

    @Override
    public int getItemCount() {
        // 3 items give 3 rows; no items give 1 empty row.
        if (CollectionUtils.isEmpty(items)) return 1;
        return items.size();
    }


}
