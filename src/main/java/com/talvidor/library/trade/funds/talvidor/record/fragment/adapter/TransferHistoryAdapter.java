/*
 * Adapter on the load-more base. Each bind replaces the row's click listener with one that holds
 * that row's record. The listener field is read at tap time, so a listener set after rows are
 * bound still receives their taps.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.library.tradenetwork.bean.TransferHistoryRecord;

import java.util.List;

/**
 * Rows of ACATS transfer records. Tapping a row hands its record to the item click listener,
 * which opens the record's detail page.
 */
public class TransferHistoryAdapter extends LoadMoreRecyclerAdapter<TransferHistoryRecord, SimpleViewHolder> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private ItemClickListener itemClickListener;

    public TransferHistoryAdapter(RecyclerView recyclerView, List<TransferHistoryRecord> records, int layoutId) {
        super(recyclerView, records, layoutId);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void bindItem(SimpleViewHolder holder, final TransferHistoryRecord item, int position) {
        // The closure captures the record, not the position, so a tap reports the record bound
        // when the row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onTransferClick(item);
                }
            }
        });
    }

    public interface ItemClickListener {
        void onTransferClick(TransferHistoryRecord item);
    }
}
