/*
 * Load-more list of wallet history rows, where each HistoryItem's type field doubles as its view
 * type. Type 8001 rows get a HistoryViewHolder showing tip, a localized date and a signed amount.
 * Other types, including the footer type 1 returned for the last position, get whatever holder the
 * LoadMoreRecyclerAdapter base creates. The static text helpers can also be used on their own for
 * any TextView.
 */
package com.talvidor.accountmodule.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.network.api.bean.HistoryItem;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.financechats.util.NumberFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryAdapter extends LoadMoreRecyclerAdapter {

    /**
     * Holds the same list object passed to the super constructor, so bindHistoryItem reads rows by
     * position from it.
     */
    private ArrayList<HistoryItem> items;

    public HistoryAdapter(RecyclerView recyclerView, ArrayList<HistoryItem> data, int eventKey) {
        super(recyclerView, data, eventKey);
        this.items = data;
    }

    @Override
    public void bindItem(TypedViewHolder holder, Object item, int position) {
        bindHistoryItem(holder, (HistoryItem) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    public void bindHistoryItem(TypedViewHolder holder, HistoryItem item, int position) {
        // Binds only type 8001 rows. The fields come from items.get(position) rather than the item
        // argument, so both must refer to the same list.
        if (holder != null && items != null && items.size() > position && item.type == 8001) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            HistoryItem dataItem = items.get(position);
            historyViewHolder.tipView.setText(dataItem.tip);
            setDateText(historyViewHolder.timeView, dataItem.createStamp);
            setAmountText(historyViewHolder.amountView, dataItem.amount, dataItem.income);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // the last row is the load-more footer once at least a full page is loaded
        if (isLoadMoreEnabled()) {
            if (data != null && !data.isEmpty() && data.size() >= 20) {
                if (position + 1 == getItemCount()) {
                    return 1;
                }
            }
        }
        // Non-footer positions use the item's own type, and createViewHolder2 and bindHistoryItem
        // check that value against 8001.
        return ((HistoryItem) getData().get(position)).type;
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        // The base holder is created first and replaced only for 8001, so every other type,
        // including the footer, keeps the base class's holder.
        TypedViewHolder viewHolder = super.createViewHolder2(parent, viewType);
        if (viewType == 8001) {
            viewHolder = new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wallet_history_item, parent, false));
        }
        return viewHolder;
    }

    /**
     * The pattern comes from a string resource and the locale from the view's configuration. A new
     * SimpleDateFormat is built on each call, so no formatter is shared between rows.
     */
    public static void setDateText(TextView dateView, long timeStamp) {
        String resource = dateView.getContext().getString(R.string.Android_format_wallet_history_date);
        dateView.setText(new SimpleDateFormat(resource, dateView.getContext().getResources().getConfiguration().locale)
                .format(new Date(timeStamp)));
    }

    /**
     * The sign comes only from income and is prefixed to the two-decimal text.
     */
    public static void setAmountText(TextView amountView, String amount, boolean income) {
        amountView.setText((income ? "+" : "-") + NumberFormatUtils.formatDecimal(amount, 2));
    }

    /**
     * amountView uses the R.id.crash view from the row layout.
     */
    public static class HistoryViewHolder extends SimpleViewHolder {

        TextView tipView;

        TextView timeView;

        CustomFontTextView amountView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.tip);
            timeView = itemView.findViewById(R.id.time);
            amountView = itemView.findViewById(R.id.crash);
        }
    }
}
