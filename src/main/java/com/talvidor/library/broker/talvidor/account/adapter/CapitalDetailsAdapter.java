/*
 * Lists CapitalDetailItem rows for one account and shows a single empty-state row when there are
 * none. setData replaces the contents and appendData adds a page at the end. getItemCount and
 * getItemViewType both depend on whether the list is empty, and createItemHolder and
 * bindItemHolder choose and fill the layout from that type. Each text field is hidden when its
 * value is empty, and the total amount appears only when TradeHelper reports that the account
 * supports it.
 */
package com.talvidor.library.broker.talvidor.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CapitalDetailsAdapter extends RecyclerView.Adapter {
    protected Context context;

    protected final int TYPE_EMPTY = 1;
    protected final int TYPE_ITEM = 2;

    /**
     * Owned by the adapter: setData and appendData add the callers' elements to it rather than
     * keeping their lists.
     */
    protected List<CapitalDetailItem> items = new ArrayList<>();

    private AccountInfo account;

    public CapitalDetailsAdapter(Context context, AccountInfo account) {
        this.context = context;
        this.account = account;
    }

    public void setData(List<CapitalDetailItem> items) {
        // Clearing happens before the emptiness check, so a null or empty argument leaves only the
        // empty-state row.
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<CapitalDetailItem> items) {
        int count = this.items.size();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
            // When the list was empty, position 0 held the empty-state row, so a range insert
            // would not describe the change and a full refresh replaces it instead. Otherwise, for
            // example with 20 rows and 10 new ones, rows 20 to 29 are reported as inserted.
            if (count == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(count, items.size());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils.isEmpty(items)) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(items)) {
            // One placeholder row carries the empty layout.
            return 1;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((CommonViewHolder) holder, position);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        if (viewType == TYPE_ITEM) {
            holder = CommonViewHolder.create(context, R.layout.item_capital_details_layout, parent);
        } else {
            holder = CommonViewHolder.create(context, R.layout.item_capital_details_empty_layout, parent);
        }
        return holder;
    }

    public void bindItemHolder(CommonViewHolder holder, int position) {
        // Empty-state rows have nothing to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            CapitalDetailItem item = items.get(position);
            holder.setText(R.id.tv_name, item.name);
            holder.setVisibility(R.id.tv_name, CollectionUtils.isEmptyText(item.name) ? View.GONE : View.VISIBLE);

            holder.setText(R.id.tv_desc, item.description);
            holder.setVisibility(R.id.tv_desc, CollectionUtils.isEmptyText(item.description) ? View.GONE : View.VISIBLE);

            holder.setText(R.id.tv_date, item.date);
            holder.setVisibility(R.id.tv_date, CollectionUtils.isEmptyText(item.date) ? View.GONE : View.VISIBLE);

            holder.setText(R.id.tv_time, item.time);
            holder.setVisibility(R.id.tv_time, CollectionUtils.isEmptyText(item.time) ? View.GONE : View.VISIBLE);

            holder.setText(R.id.tv_amount, item.amount);
            // The amount's colour comes from the sign of changeType through
            // ColorUtils.getColorBySign.
            holder.setTextColor(R.id.tv_amount, ColorUtils.getColorBySign(context, item.changeType));
            holder.setVisibility(R.id.tv_amount, CollectionUtils.isEmptyText(item.amount) ? View.GONE : View.VISIBLE);

            holder.setText(R.id.tv_total_amount, item.totalAmount);
            // The total is shown only when the account supports total amounts and the value is
            // non-empty; either condition failing hides it.
            holder.setVisibility(R.id.tv_total_amount, TradeHelper.supportsTotalAmount(account) && !CollectionUtils.isEmptyText(item.totalAmount) ? View.VISIBLE : View.GONE);
        }
    }
}
