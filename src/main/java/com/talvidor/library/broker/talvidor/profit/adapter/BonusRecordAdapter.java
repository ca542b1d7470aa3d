/*
 * Lists dividend payment records in a RecyclerView with three row kinds. With no records it shows
 * a single empty-state row; otherwise it shows one row per record followed by one tip row.
 * setRecords replaces the contents and appendRecords adds a page at the end, and both copy into
 * the adapter's own list. getItemViewType picks the row kind by position and createHolder inflates
 * the matching layout. bindHolder fills only record rows and splits the paid date into a date part
 * and a zone part.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.DividendDetailBean;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BonusRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * View type codes: getItemViewType returns one of them for each position, and createHolder
     * maps each one to a layout.
     */
    private final int typeEmpty = 1;
    private final int typeRecord = 2;
    private final int typeTip = 3;

    private List<DividendDetailBean> records = new ArrayList<>();

    public BonusRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared first, so a null or empty input leaves only the empty row.
     */
    public void setRecords(List<DividendDetailBean> items) {
        this.records.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.records.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendRecords(List<DividendDetailBean> records) {
        if (!CollectionUtils.isEmpty(records)) {
            int index = this.records.size();
            this.records.addAll(records);
            // When the list was empty, the single empty row is replaced by records plus a tip row,
            // which a range insert cannot describe, so every row is refreshed. Otherwise the new
            // records go in at the old size, just before the tip row. For example, with 10 records
            // and 5 appended, positions 10 to 14 are inserted and the tip moves from 10 to 15.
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
        if (viewType == typeRecord) {
            CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_ticker_bonus_record_layout, parent);
            return holder;
        } else if (viewType == typeTip) {
            CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_ticker_bonus_record_tip_layout, parent);
            return holder;
        } else {
            CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_ticker_bonus_record_empty_layout, parent);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        // Only record rows carry data; the tip and empty rows show their layouts as inflated.
        int type = getItemViewType(position);
        if (type == typeRecord) {
            DividendDetailBean record = records.get(position);
            String paidDate = record.getPaidDate();
            // The text after the last space becomes the zone, so "a b c" gives date "a b" and zone
            // "c". With no space, or with only a leading space at index 0, the whole string is the
            // date and the zone view is hidden. paidDate must not be null.
            int index = paidDate.lastIndexOf(" ");
            if (index > 0) {
                //日期
                holder.setText(R.id.tv_paid_date, paidDate.substring(0, index));
                //时区
                holder.setText(R.id.tv_paid_date_timezone, paidDate.substring(index + 1));
                holder.setVisibility(R.id.tv_paid_date_timezone, View.VISIBLE);
            } else {
                //日期
                holder.setText(R.id.tv_paid_date, paidDate);
                holder.setVisibility(R.id.tv_paid_date_timezone, View.GONE);
            }
            holder.setText(R.id.tv_quantity, NumberUtils.formatDecimal(record.getQuantity()));
            holder.setText(R.id.tv_amount, NumberUtils.formatDecimal(record.getAmount()));
            holder.setText(R.id.tv_total_amount, NumberUtils.formatDecimal(record.getTotalAmount()));

            // Both branches set the visibility, so a reused row never keeps the previous record's
            // remark.
            if (CollectionUtils.isEmptyText(record.getRemark())) {
                holder.setVisibility(R.id.tv_dividend_tax, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_dividend_tax, View.VISIBLE);
                holder.setText(R.id.tv_dividend_tax, record.getRemark());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are records and position 3, equal to the size, is the
        // tip row.
        if (CollectionUtils.isEmpty(records)) return typeEmpty;
        if (position >= records.size()) return typeTip;
        return typeRecord;
    }

    @Override
    public int getItemCount() {
        // No records give one empty row; n records give n + 1 rows, the last being the tip.
        if (CollectionUtils.isEmpty(records)) return 1;
        return records.size() + 1;
    }


}
