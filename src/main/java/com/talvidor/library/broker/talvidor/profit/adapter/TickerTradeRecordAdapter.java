/*
 * Lists a ticker's order fill records (side, quantity, filled price, fee, fill date and time) in a
 * RecyclerView, with one placeholder row when there are none. setItems replaces the adapter's own
 * list and appendItems adds a further page at its end; getItemCount and getItemViewType both key
 * off whether that list is empty, so an empty list yields a single empty-type row and a non-empty
 * one yields one item-type row per record. createHolder picks the layout by view type, and
 * bindViewHolder fills item rows through bindTradeRecord using the account captured in the
 * constructor, which decides the name column, alignment and crypto styling.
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
import com.talvidor.library.tradenetwork.bean.OrderFillRecord;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TickerTradeRecordAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; emptyViewType doubles as the row count returned while the list is empty, so
     * its value 1 is the number of placeholder rows.
     */
    private final int emptyViewType = 1;

    private final int itemViewType = 2;

    private Context context;

    private TickerBase account;

    private boolean recordsLoaded = false;

    /**
     * Read from the account once in the constructor and left at 0 without an account;
     * bindTradeRecord uses it to decide the crypto styling.
     */
    private int accountType;

    private List<OrderFillRecord> tradeRecords = new ArrayList<>();

    public TickerTradeRecordAdapter(Context context, TickerBase account) {
        this.context = context;
        if (account != null) {
            this.accountType = account.getType();
        }
        this.account = account;
    }

    public void setItems(List<OrderFillRecord> items) {
        tradeRecords.clear();
        // A null or empty input leaves the list cleared, which shows the single placeholder row.
        if (!CollectionUtils.isEmpty(items)) {
            tradeRecords.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page at the end and does nothing for a null or empty page. If the list was empty, the
     * placeholder row is being replaced, so everything is refreshed; otherwise only the new range
     * is announced, e.g. 20 existing records plus 10 new ones notify positions 20 to 29.
     */
    public void appendItems(List<OrderFillRecord> items) {
        if (!CollectionUtils.isEmpty(items)) {
            int oldSize = tradeRecords.size();
            tradeRecords.addAll(items);
            if (oldSize == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(oldSize, items.size());
            }
        }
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
        // Only item rows read the list; their position is a valid index because item rows exist
        // only while the list is non-empty.
        int type = getItemViewType(position);

        if (type == itemViewType) {
            OrderFillRecord record = tradeRecords.get(position);
            bindTradeRecord(context, holder, record);

        }
    }

    protected void bindTradeRecord(Context context, CommonViewHolder holder, OrderFillRecord record) {
        // The name column appears only for an equity-type account in a special region, and then
        // the side and quantity cells use absolute right alignment; every other case hides the
        // column, set in both branches because holders are recycled.
        if (account != null && ColorUtils.isEquityType(String.valueOf(account.getType())) && ColorUtils.isSpecialRegion(account.getRegionId())) {
            holder.findView(R.id.ll_name_symbol).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_name, record.getSymbol());
            holder.setText(R.id.tv_symbol, record.getSubSymbol());
            TalvidorTextView tv_direction = (TalvidorTextView) holder.findView(R.id.tv_direction);
            tv_direction.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            TalvidorTextView tv_number = (TalvidorTextView) holder.findView(R.id.tv_number);
            tv_number.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout ll_side_qty = (LinearLayout) holder.findView(R.id.ll_side_qty);
            ll_side_qty.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            holder.findView(R.id.ll_name_symbol).setVisibility(View.GONE);
        }
        // Splits the fill time at its first space: "d t" shows "d" as date and "t" as time, a
        // trailing space leaves the time as "--", and an empty value or one without a space shows
        // "--" for both.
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

        // A crypto account type changes the side color through this flag and applies the crypto
        // text style to the six value cells below.
        boolean bFix = ColorUtils.isCryptoType(String.valueOf(accountType));

        holder.setText(R.id.tv_direction, TradeOrderUtils.getSideText(this.context, record.getAction()));
        holder.setTextColor(R.id.tv_direction, TradeOrderUtils.getSideColor(this.context, record.getAction(), bFix));
        holder.setText(R.id.tv_number, NumberUtils.formatNumber(record.getQuantity()));
        holder.setText(R.id.tv_cost_price, NumberUtils.formatNumber(record.getFilledPrice()));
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
     * The type depends only on whether the list is empty, never on the position, so placeholder
     * and record rows never mix.
     */
    @Override
    public int getItemViewType(int position) {

        if (CollectionUtils.isEmpty(tradeRecords)) {
            return emptyViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder created by createHolder for
        // emptyViewType.
        if (CollectionUtils.isEmpty(tradeRecords)) {
            return emptyViewType;
        } else {
            return tradeRecords.size();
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
