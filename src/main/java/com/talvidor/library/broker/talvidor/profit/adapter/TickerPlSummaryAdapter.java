/*
 * Lists the records of a profit-and-loss summary (side, quantity, filled price, fee, fill date and
 * time) in a RecyclerView, or one placeholder row when there are none. setItems replaces the
 * adapter's own list, and both getItemCount and getItemViewType key off whether that list is
 * empty: an empty list yields exactly one row of the empty type, a non-empty one yields one
 * item-type row per record. createHolder picks the layout by view type, and bindViewHolder fills
 * only item rows through bindSummaryItem, which adapts each row to the account's region and type
 * captured in the constructor.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TickerPlSummaryAdapter extends RecyclerView.Adapter {

    /**
     * View type codes; emptyViewType is also returned by getItemCount when the list is empty, so
     * its value 1 is the number of placeholder rows.
     */
    private final int emptyViewType = 1;

    private final int itemViewType = 2;

    private Context context;

    private TickerBase account;

    private boolean recordsLoaded = false;

    /**
     * Copied from the account once in the constructor and left at 0 when no account is given;
     * bindSummaryItem uses it to decide the crypto styling.
     */
    private int accountType;

    private List<TickerPLSummayTradeItem> summaryItems = new ArrayList<>();

    public TickerPlSummaryAdapter(Context context, TickerBase account) {
        this.context = context;
        if (account != null) {
            this.accountType = account.getType();
        }
        this.account = account;
    }

    public void setItems(List<TickerPLSummayTradeItem> items) {
        summaryItems.clear();
        // A null or empty input leaves the list cleared, which switches the adapter to its single
        // placeholder row.
        if (!CollectionUtils.isEmpty(items)) {
            summaryItems.addAll(items);
        }
        notifyDataSetChanged();
    }


    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == itemViewType) {
            return createTradeRecordHolder(context, parent);
        } else {
            return CommonViewHolder.create(context, R.layout.item_ticker_trade_record_empty_layout, parent);
        }
    }

    /**
     * Protected so a subclass can supply another row layout; the application-wide isCnLegacy flag
     * selects the _pad variant.
     */
    protected CommonViewHolder createTradeRecordHolder(Context context, ViewGroup parent) {
        if (BaseApplication.instance.isCnLegacy()) {
            return CommonViewHolder.create(context, R.layout.item_ticker_trade_record_layout_pad, parent);
        } else {
            return CommonViewHolder.create(context, R.layout.item_ticker_trade_record_layout, parent);
        }
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        // The placeholder row has nothing to bind, so only item rows read the list; the index is
        // valid there because item rows exist only while the list is non-empty.
        int type = getItemViewType(position);

        if (type == itemViewType) {
            TickerPLSummayTradeItem record = summaryItems.get(position);
            bindSummaryItem(context, holder, record);

        }
    }

    protected void bindSummaryItem(Context context, CommonViewHolder holder, TickerPLSummayTradeItem record) {
        // With an account in a special region the name and sub-symbol column is shown and the side
        // and quantity cells are aligned to the end; otherwise the column is hidden. Both branches
        // set visibility, since recycled holders keep whatever state the last bind left.
        if (account != null && ColorUtils.isSpecialRegion(account.getRegionId())) {
            holder.findView(R.id.ll_name_symbol).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_name, record.getSymbol());
            holder.setText(R.id.tv_symbol, record.getSubSymbol());
            TalvidorTextView tv_direction = (TalvidorTextView) holder.findView(R.id.tv_direction);
            tv_direction.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            TalvidorTextView tv_number = (TalvidorTextView) holder.findView(R.id.tv_number);
            tv_number.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            LinearLayout ll_side_qty = (LinearLayout) holder.findView(R.id.ll_side_qty);
            ll_side_qty.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            holder.findView(R.id.ll_name_symbol).setVisibility(View.GONE);
        }
        // Splits the fill time at its first space: a value "d t" shows "d" as the date and "t" as
        // the time, a trailing space leaves the time as "--", and an empty value or one without a
        // space shows "--" for both.
        String datetime = record.getFilledTime();
        if (!CollectionUtils.isEmpty(datetime)) {
            int spaceIdx = datetime.indexOf(" ");
            if (spaceIdx > -1) {
                holder.setText(R.id.tv_date, datetime.substring(0, spaceIdx));
                if (datetime.length() > spaceIdx + 1) {
                    String time = datetime.substring(spaceIdx + 1);
                    holder.setText(R.id.tv_time, time);
                } else {
                    holder.setText(R.id.tv_time, "--");
                }
            } else {
                holder.setText(R.id.tv_date, "--");
                holder.setText(R.id.tv_time, "--");
            }
        } else {
            holder.setText(R.id.tv_date, "--");
            holder.setText(R.id.tv_time, "--");
        }

        // A crypto account type changes the side color through this flag and, below, applies the
        // crypto text style to the six value cells.
        boolean bFix = ColorUtils.isCryptoType(String.valueOf(accountType));

        holder.setText(R.id.tv_direction, TradeOrderUtils.getSideText(this.context, record.getAction()));
        holder.setTextColor(R.id.tv_direction, TradeOrderUtils.getSideColor(this.context, record.getAction(), bFix));
        holder.setText(R.id.tv_number, NumberUtils.formatNumber(record.getQuantity()));
        holder.setText(R.id.tv_cost_price, NumberUtils.formatNumber(record.getFilledPrice()));
        // The fee is what fills the total-cost cell.
        holder.setText(R.id.tv_total_cost_price, NumberUtils.formatNumber(record.getFee()));

        if (bFix) {
            ((TalvidorTextView) holder.findView(R.id.tv_direction)).applyCryptoStyle();
            ((TalvidorTextView) holder.findView(R.id.tv_number)).applyCryptoStyle();
            ((TalvidorTextView) holder.findView(R.id.tv_cost_price)).applyCryptoStyle();
            ((TalvidorTextView) holder.findView(R.id.tv_total_cost_price)).applyCryptoStyle();
            ((TalvidorTextView) holder.findView(R.id.tv_date)).applyCryptoStyle();
            ((TalvidorTextView) holder.findView(R.id.tv_time)).applyCryptoStyle();
        }
    }

    /**
     * Every position gets the same type, chosen only by whether the list is empty, so placeholder
     * and record rows never mix.
     */
    @Override
    public int getItemViewType(int position) {

        if (CollectionUtils.isEmpty(summaryItems)) {
            return emptyViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(summaryItems)) {
            return emptyViewType;
        } else {
            return summaryItems.size();
        }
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
