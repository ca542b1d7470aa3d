/*
 * Shows cash detail entries in a RecyclerView, one row per entry with its trade date, category and
 * a colored, currency-formatted amount. setItems copies the caller's entries into the adapter's
 * own list and refreshes every row. RecyclerView then calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindViewHolder, and the row count is simply
 * that list's size.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.CashDetailList;

import java.util.ArrayList;
import java.util.List;

public class OtherFeeAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * The adapter owns this list; setItems refills it element by element, so it never holds the
     * caller's list itself.
     */
    private List<CashDetailList.CashDetailItem> items = new ArrayList<>();

    public OtherFeeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CashDetailList.CashDetailItem> items) {
        // A null input clears all rows instead of failing in addAll.
        if (items == null) {
            this.items.clear();
            notifyDataSetChanged();
            return;
        }
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(parent.getContext(), R.layout.item_other_fee_layout, parent);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        CashDetailList.CashDetailItem cashDetailItem = items.get(position);
        TextView dateTv = (TextView) holder.findView(R.id.tv_date);
        TextView valueTv = (TextView) holder.findView(R.id.tv_value);
        dateTv.setText(cashDetailItem.tradeDate);
        // The amount string is parsed only to pick the text color; the shown text is formatted
        // separately from the raw string and currency id with 2 as the last argument.
        valueTv.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseDouble(cashDetailItem.amount)));
        valueTv.setText(NumberUtils.formatCurrency(cashDetailItem.amount, cashDetailItem.currencyId, true, 2));
        holder.setText(R.id.tv_name, cashDetailItem.category);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }
}
