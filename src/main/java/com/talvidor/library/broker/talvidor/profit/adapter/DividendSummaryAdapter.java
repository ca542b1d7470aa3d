/*
 * Lists a ticker's dividend summary records with the same layouts and row scheme as the dividend
 * record list. With no records it shows one empty row; otherwise it shows every record followed by
 * a tip row. setRecords copies the new records into the adapter's list and refreshes all rows.
 * getItemViewType decides each row kind from its position. bindHolder fills record rows, and for
 * the tip row it shows or hides the tip text according to hideTips.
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
import com.talvidor.library.tradenetwork.bean.TickerPLSummayDividendItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DividendSummaryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * View type codes shared by getItemViewType, createHolder and bindHolder.
     */
    private final int typeEmpty = 1;
    private final int typeRecord = 2;
    private final int typeTip = 3;

    private List<TickerPLSummayDividendItem> records = new ArrayList<>();

    /**
     * Read only when the tip row is bound. setHideTips sends no notification, so a change appears
     * on the next bind or after the caller refreshes.
     */
    private boolean hideTips;

    public void setHideTips(boolean hideTips) {
        this.hideTips = hideTips;
    }
    public DividendSummaryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared first, so null or empty input yields only the empty row.
     */
    public void setRecords(List<TickerPLSummayDividendItem> items) {
        this.records.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.records.addAll(items);
        }
        notifyDataSetChanged();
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
        int type = getItemViewType(position);
        if (type == typeRecord) {
            TickerPLSummayDividendItem itemRecord = records.get(position);
            String paidDate = itemRecord.getPaidDate();
            // The part after the last space is the zone, so "p q" gives date "p" and zone "q".
            // With no space, or with only a leading space at index 0, the whole text is the date
            // and the zone view is hidden. The paid date must not be null.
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
            holder.setText(R.id.tv_quantity, NumberUtils.formatDecimal(itemRecord.getQuantity()));
            holder.setText(R.id.tv_amount, NumberUtils.formatDecimal(itemRecord.getAmount()));
            holder.setText(R.id.tv_total_amount, NumberUtils.formatDecimal(itemRecord.getTotalAmount()));

            // Both branches set the visibility, so a recycled row never keeps another record's
            // remark.
            if (CollectionUtils.isEmptyText(itemRecord.getRemark())) {
                holder.setVisibility(R.id.tv_dividend_tax, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_dividend_tax, View.VISIBLE);
                holder.setText(R.id.tv_dividend_tax, itemRecord.getRemark());
            }
        }else if(type == typeTip){
            // Only the tip text is toggled; the tip row itself stays in the list and keeps its
            // position.
            holder.setVisibility(R.id.tv_list_tips, hideTips ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils.isEmpty(records)) return typeEmpty;
        // With 2 records, positions 0 and 1 are records and position 2 is the tip row.
        if (position >= records.size()) return typeTip;
        return typeRecord;
    }

    @Override
    public int getItemCount() {
        // Empty gives one row; n records give n + 1 rows.
        if (CollectionUtils.isEmpty(records)) return 1;
        return records.size() + 1;
    }


}
