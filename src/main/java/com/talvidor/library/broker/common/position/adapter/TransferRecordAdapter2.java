/*
 * Lists transfer records in a RecyclerView, using one row layout per record and no empty-state or
 * footer row. setItems replaces the list and appendItems adds to its end. onBindViewHolder writes
 * each record's direction, quantity, optional symbol, and update time split into date and time.
 */
package com.talvidor.library.broker.common.position.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.trade.model.TransferRecord;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferRecordAdapter2 extends RecyclerView.Adapter<CommonViewHolder> {

    private final Context context;
    /**
     * Fixed at construction; on every bind it decides whether the symbol column shows.
     */
    private boolean showSymbol = false;
    private final List<TransferRecord> items = new ArrayList<>();

    public TransferRecordAdapter2(Context context, boolean showSymbol) {
        this.context = context;
        this.showSymbol = showSymbol;
    }

    public TransferRecordAdapter2(Context context) {
        this(context, false);
    }

    public void setItems(List<TransferRecord> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<TransferRecord> items) {
        // The item count equals the list size, so a plain range insert at the old end is enough;
        // null or empty input changes nothing.
        if (!CollectionUtils.isEmpty(items)) {
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return CommonViewHolder.create(context, R.layout.item_transfer_record_layout, parent);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        TransferRecord item = items.get(position);
        holder.setText3(R.id.tvDirection, item.transfer);
        holder.setText3(R.id.tvQuantity, item.quantity);
        // Visibility is set on every bind because holders are reused.
        holder.setVisibility(R.id.tvSymbol, showSymbol ? View.VISIBLE : View.GONE);
        if (showSymbol) {
            holder.setText3(R.id.tvSymbol, item.symbol == null ? "" : item.symbol);
        }

        String createdTime = item.updateTime;
        String date = "";
        String time = "";
        // Splits the update time at its first space, so "A B" gives "A" and "B" and text without a
        // space becomes the date. A missing time part or update time leaves empty strings, not a
        // placeholder.
        if (!CollectionUtils.isEmptyText(createdTime)) {
            int index = createdTime.indexOf(" ");
            if (index > -1) {
                date = createdTime.substring(0, index);
                if (createdTime.length() > (index + 1)) {
                    time = createdTime.substring(index + 1);
                }
            } else {
                date = createdTime;
            }
        }
        holder.setText3(R.id.tvDate, date);
        holder.setText3(R.id.tvTime, time);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
