/*
 * Shows a paged list of net-value rows, optionally after one header row. When the header is on,
 * positions shift by one: getItemCount adds the header, getItemViewType gives it position 0, and
 * onBindViewHolder reads items at position - 1. updateItems either replaces or appends the rows,
 * then rebinds the whole list. Each row shows the date, the net value to four decimals, and the
 * change ratio as a percentage coloured through ColorUtils.getChangeColor.
 */
package com.talvidor.ticker.detail.tab.funds.brief.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.viewmodel.NetWorthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A fund's net-value history, one row per day (date, net value, change), in the same rows as the
 * fund tab's net worth list. With showHeader the list starts with the column header.
 */
public class FundBriefHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes, used only inside this adapter.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ROW = 0;

    private final Context context;
    private final boolean showHeader;
    /**
     * Holds only the data rows; the header is never stored here.
     */
    private final List<ListItem> items = new ArrayList<>();

    public FundBriefHistoryAdapter(Context context, boolean showHeader) {
        this.context = context;
        this.showHeader = showHeader;
    }

    /**
     * replace drops the rows shown first (a fresh load); otherwise the rows are appended (the next
     * page).
     */
    public void updateItems(List<ListItem> newItems, boolean replace) {
        if (replace) {
            // Clearing happens even when newItems is null, so replacing with null empties the
            // list.
            items.clear();
        }
        if (newItems != null) {
            items.addAll(newItems);
        }
        // A full notify: every row rebinds, and RecyclerView gets no item-level change events.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return showHeader && position == 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        // Example: 20 rows with the header on gives 21 positions.
        return items.size() + (showHeader ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_fund_net_worth_header : R.layout.item_fund_net_worth_history;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created; the
        // views are looked up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (getItemViewType(position) == TYPE_HEADER) {
            TextView titleView = itemView.findViewById(R.id.navTitleTv);
            if (titleView != null) {
                // Only the title text is set; the rest of the header comes from its layout.
                titleView.setText(R.string.Funds_Trd_Prf_1011);
            }
            return;
        }
        // With the header on, position 1 reads items[0].
        ListItem item = items.get(showHeader ? position - 1 : position);
        // Only NetWorthItem rows that carry data are filled.
        if (!(item instanceof NetWorthItem) || ((NetWorthItem) item).data == null) {
            return;
        }
        NetWorthHistoryListBean data = ((NetWorthItem) item).data;
        TextView dateView = itemView.findViewById(R.id.tv_fund_net_worth_history_date);
        TextView netView = itemView.findViewById(R.id.tv_fund_net_worth_history_net);
        TextView changeView = itemView.findViewById(R.id.tv_fund_net_worth_history_increase);
        dateView.setText(data.getDate() == null ? "--" : DateUtils2.formatDate(data.getDate()));
        // Four decimal places, through NumberUtils.formatWithScale.
        netView.setText(NumberUtils.formatWithScale(data.getFundValue(), 4));
        Double rate = null;
        try {
            // A null ratio and one that does not parse both leave rate null.
            rate = data.getChangeRatio() == null ? null : Double.valueOf(data.getChangeRatio());
        } catch (NumberFormatException ignored) {
            // an unparsable ratio is shown as "--"
        }
        if (rate == null) {
            changeView.setText("--");
            // The colour ColorUtils gives for a change of 0.
            changeView.setTextColor(ColorUtils.getChangeColor(context, 0d));
        } else {
            // The ratio is a fraction: 0.0123 becomes 1.23 before formatNumber, then gets "+" in
            // front and "%" after; negatives keep their own minus sign and 0 gets no sign.
            changeView.setText((rate > 0 ? "+" : "") + NumberUtils.formatNumber(rate * 100) + "%");
            changeView.setTextColor(ColorUtils.getChangeColor(context, rate));
        }
    }
}
