/*
 * Binds TransferRecord2 items into item_transfer_record_v7 rows with a single view type. Each row
 * shows direction, a signed amount, status text and colour, creation time, and an optional
 * estimated availability date. The broker account decides IRA wording and the brokerId passed to
 * the date formatter. setRecords replaces the list and redraws everything, and a row tap reports
 * its position and record to OnRecordClickListener.
 */
package com.talvidor.library.trade.funds.talvidor.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.risk.DepositRiskFormatter;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TransferRecord2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 转账记录列表
 */
public class TransferRecordAdapter extends RecyclerView.Adapter {

    private OnRecordClickListener listener;

    /**
     * The adapter owns this list: setRecords clears it and copies into it, so it is never null,
     * and later changes to the caller's list do not show here.
     */
    private List<TransferRecord2> records = new ArrayList<TransferRecord2>();

    private Context context;
    private AccountInfo brokerAccount;

    /**
     * context is used for inflation, strings and theme colours. brokerAccount may be null, in
     * which case brokerId -1 goes to the formatter and isIraBroker receives null.
     */
    public TransferRecordAdapter(Context context, OnRecordClickListener clickListener, AccountInfo brokerAccount) {
        this.brokerAccount = brokerAccount;
        this.context = context;
        listener = clickListener;
    }

    /**
     * A null or empty list leaves the adapter empty and still triggers a redraw.
     */
    public void setRecords(List<TransferRecord2> list) {
        records.clear();
        if (!CollectionUtils.isEmpty(list)) {
            this.records.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder targetHolder = (CommonViewHolder) holder;
        bindRecord(targetHolder, position);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public CommonViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        return new CommonViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_transfer_record_v7, parent, false));
    }

    public void bindRecord(final CommonViewHolder holder, int position) {
        // The record is looked up by the holder's absolute adapter position, not by the position
        // argument.
        final TransferRecord2 transferRecord2 = records.get(holder.getAbsoluteAdapterPosition());
        if (transferRecord2 == null) {
            return;
        }

        TalvidorTextView tvEstDate = (TalvidorTextView) holder.findView(R.id.tv_est_date);
        if (tvEstDate != null) {
            boolean showAvailableTime = transferRecord2.showAvailableTime();
            // Only visibility depends on showAvailableTime; the text and background are set either
            // way.
            tvEstDate.setVisibility(showAvailableTime ? View.VISIBLE : View.GONE);
            int brokerId = brokerAccount != null ? brokerAccount.brokerId : -1;
            tvEstDate.setText(context.getString(R.string.JY_Deposit_Link_1099) + ": " + DepositRiskFormatter.formatDate(transferRecord2.availableTime, brokerId));
            // The rounded background uses theme colour cg003 at 6% alpha with corner radius 6.
            tvEstDate.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg003, 0.06f), new float[]{6.0f}));
        }
        TalvidorTextView tvDetail = (TalvidorTextView) holder.findView(R.id.tv_detail);
        if (tvDetail != null) {
            tvDetail.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg003, 0.06f), new float[]{6.0f}));
            // Cleared on every bind because views are recycled; only a completed ACH deposit sets
            // it below.
            tvDetail.setText("");
        }
        TalvidorTextView tvDirection = (TalvidorTextView) holder.findView(R.id.tv_direction);
        // For a direction other than IN or OUT, the prefix stays empty and the direction label
        // stays blank.
        String prefix = "";
        tvDirection.setText("");

        TalvidorTextView tvAmount = (TalvidorTextView) holder.findView(R.id.tv_amount);
        if (TextUtils.equals(transferRecord2.direction, "IN")) {
            tvDirection.setText(context.getString(R.string.Portfolio_Choice_Scl_1009));
            // For IRA brokers this label replaces the one just set.
            if (TradeHelper.isIraBroker(brokerAccount)) {
                tvDirection.setText(context.getString(R.string.IRA_Open_Account_1030));
            }
            // Only completed ACH deposits set the detail text; otherwise tv_detail stays empty.
            if (TextUtils.equals(transferRecord2.type, "ACH") && TextUtils.equals(transferRecord2.status, "COMPLETED") && tvDetail != null) {
                tvDetail.setText(context.getString(R.string.Transfer_1009));
            }
            prefix = "+";
        } else if (TextUtils.equals(transferRecord2.direction, "OUT")) {
            tvDirection.setText(context.getString(R.string.Assets_Order_Trd_1009));
            if (TradeHelper.isIraBroker(brokerAccount)) {
                tvDirection.setText(context.getString(R.string.IRA_Deposit_1027));
            }
            prefix = "-";
        }
        // When the prefix is "+" or "-", the string is never empty, so "--" can appear only for
        // records with neither direction whose formatted amount is empty.
        setTextOrPlaceholder(tvAmount, prefix + NumberUtils.formatWithScale((Object) transferRecord2.amountStr, CurrencyUtils.getDecimalDigits(transferRecord2.currency, CurrencyUtils.DEFAULT_FORMAT)));
        TalvidorTextView tvState = (TalvidorTextView) holder.findView(R.id.tv_state);
        setTextOrPlaceholder(tvState, transferRecord2.getStatusString(context));
        tvState.setTextColor(transferRecord2.getStatusColor(context));

        TalvidorTextView tvStartTime = (TalvidorTextView) holder.findView(R.id.tv_start_time);
        int brokerId = brokerAccount != null ? brokerAccount.brokerId : -1;
        setTextOrPlaceholder(tvStartTime, DepositRiskFormatter.formatDate(transferRecord2.createTime, brokerId));
        // The position is read again at click time, while the record is the one captured at bind.
        holder.findView(R.id.ll_root).setOnClickListener(v -> listener.onRecordClick(holder.getAbsoluteAdapterPosition(), transferRecord2));
    }

    /**
     * A null view is ignored. Text that CollectionUtils.isEmpty reports as empty shows "--".
     */
    private void setTextOrPlaceholder(TalvidorTextView tv, String text) {
        if (tv != null && CollectionUtils.isEmpty(text)) {
            tv.setText("--");
        } else if (tv != null) {
            tv.setText(text);
        }
    }

    public interface OnRecordClickListener {
        void onRecordClick(int position, TransferRecord2 item);
    }
}
