/*
 * Lists cash-flow entries, each with a date, a type and a colored, signed amount. The list can end
 * with a "more" row when the caller says more data exists. setItems replaces the entries and the
 * hasMore flag together and refreshes every row. getItemCount and getItemViewType both read that
 * flag, which puts the extra row at the position just past the last entry. Tapping that row passes
 * the adapter's typeCode to the registered listener, and the same typeCode decides whether the
 * actual occurred time is shown.
 */
package com.talvidor.library.broker.talvidor.profit.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.CashFlowInfo;

import java.util.ArrayList;
import java.util.List;

public class InterestLedgerAdapter extends RecyclerView.Adapter {

    private Context context;
    private final List<CashFlowInfo.CashFlowItem> items = new ArrayList<>();
    /**
     * When true, adds the trailing more row; it is changed only through setItems.
     */
    private boolean hasMore;
    private OnMoreClickListener moreClickListener;
    /**
     * Null after the one-argument constructor. In that case the actual time is always hidden and a
     * tap on the more row passes null.
     */
    private String typeCode;

    public InterestLedgerAdapter(Context context) {
        this.context = context;
    }

    public InterestLedgerAdapter(Context context, String typeCode) {
        this.context = context;
        this.typeCode = typeCode;
    }

    /**
     * The flag is stored before the notification, so the refreshed count already includes or drops
     * the more row. A null list clears the entries; otherwise the given entries are copied in.
     */
    public void setItems(List<CashFlowInfo.CashFlowItem> items, boolean hasMore) {
        this.hasMore = hasMore;
        if (items == null) {
            this.items.clear();
            notifyDataSetChanged();
        } else {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @NonNull
    public CommonViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // 291: trailing "more" row
        if (viewType == 291) {
            // Both layouts are inflated with the parent's context rather than the stored one.
            CommonViewHolder holder = CommonViewHolder.create(parent.getContext(), R.layout.item_interest_more_layout, parent);
            return holder;
        }
        CommonViewHolder holder = CommonViewHolder.create(parent.getContext(), R.layout.item_interest_layout, parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        if (getItemViewType(position) == 291) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hasMore is read at tap time, and a missing listener makes the tap do
                    // nothing.
                    if (hasMore) {
                        if (moreClickListener != null) {
                            moreClickListener.onMoreClick(typeCode);
                        }
                    }
                }
            });
        } else {
            CashFlowInfo.CashFlowItem item = items.get(position);
            TextView tvDate = (TextView) holder.findView(R.id.tv_date);
            TalvidorAutoResizeTextView tvValue = (TalvidorAutoResizeTextView) holder.findView(R.id.tv_value);
            tvDate.setText(item.occurredTime);

            TextView tvActualTime = (TextView) holder.findView(R.id.tv_actual_occurred_time);
            // Only this type code shows the actual occurred time. For every other code the view is
            // hidden, so a recycled row does not keep an old value.
            if ("005003".equals(typeCode)) {
                tvActualTime.setVisibility(View.VISIBLE);
                tvActualTime.setText(item.actualOccurredTime);
            } else {
                tvActualTime.setVisibility(View.GONE);
            }
            // A positive amount gets the rising color; zero or negative gets the other.
            tvValue.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.isPositive(item.amount)));
            tvValue.setText(NumberUtils.formatAmount(item.amount, item.currencyId, true, 2));
            // Sets the largest text size the auto-resizing view may use to the dd14 dimension in
            // pixels.
            tvValue.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14));

            holder.setText(R.id.tv_type, item.type);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries and hasMore set, the count is 6 and position 5 is the more row; without
        // hasMore there is no position 5. Entry rows fall back to the default type, 0.
        if (hasMore && position == items.size()) {
            return 291;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size() + ((hasMore) ? 1 : 0);
    }

    public interface OnMoreClickListener {
        void onMoreClick(String typeCode);
    }
}
