/*
 * Shows an account's option positions in a RecyclerView, or a single empty-state row when there
 * are none. updatePositions copies the positions and redraws the whole list. The row count and
 * view type depend only on whether that list is empty, so createHolder inflates either a position
 * row with a click handler or the empty layout. bindItem fills a position row with its title, its
 * side in a matching color, the quantity, the cost price and the total cost.
 */
package com.talvidor.trade.simulated.option.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.TalvidorTradeTheme;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionPositionAdapter extends RecyclerView.Adapter {

    /**
     * emptyType marks the lone placeholder row; itemType marks a position row.
     */
    private final int emptyType = 1;
    private final int itemType = 2;

    private OptionPositionDetail detail;
    private List<OptionPosition> positions;

    private LoadMoreRecyclerAdapter.OnItemClickListener<OptionPosition> listener;
    private Context context;
    private AccountInfo accountInfo;

    public OptionPositionAdapter(Context context, AccountInfo info, LoadMoreRecyclerAdapter.OnItemClickListener<OptionPosition> l) {
        positions = new ArrayList<>();
        this.context = context;
        this.accountInfo = info;
        this.listener = l;
    }

    /**
     * Only the positions of the argument are read, and they are copied into this adapter's own
     * list. A null or empty positions list leaves just the empty row, and later changes to the
     * argument's list show only after the next call.
     */
    public void updatePositions(OptionPositionDetail p) {
        positions.clear();
        if (!CollectionUtils.isEmpty(p.positions)) {
            positions.addAll(p.positions);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        final CommonViewHolder holder;
        if (viewType == itemType) {
            holder = CommonViewHolder.create(context, R.layout.item_option_details_item_layout, parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it reflects moves since binding.
                        // Only item rows get this listener; a row whose data changed since the
                        // last layout has no position and is skipped.
                        int pos = holder.getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        listener.onItemClick(holder.itemView, positions.get(pos), pos);
                    }
                }
            });
        } else {
            // Any view type other than itemType gets the empty-state layout.
            holder = CommonViewHolder.create(context, R.layout.item_transaction_record_empty_layout, parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        // The type is recomputed from the current list rather than read from the holder.
        final int type = getItemViewType(position);
        if (type == emptyType) {
            LoadingLayout loadingLayout = (LoadingLayout) holder.findView(R.id.empty_layout);
            // The placeholder row always shows the empty state.
            loadingLayout.showEmpty();
        } else if (type == itemType) {
            OptionPosition position1 = positions.get(position);
            // A null entry is left unbound.
            if (position1 == null) return;
            View amFlag = holder.findView(R.id.amFlag);
            if (position1.isShowAmFlag()) {
                amFlag.setVisibility(View.VISIBLE);
            } else {
                amFlag.setVisibility(View.GONE);
            }

            boolean visHtb = position1 != null && position1.isNeedShowHtbTips();
            holder.setVisibility(R.id.htbFlag, visHtb ? View.VISIBLE : View.GONE);

            // Uses the holder's position so that every row but the last shows the divider; with 3
            // positions, rows 0 and 1 show it and row 2 hides it.
            boolean visSplit = holder.getBindingAdapterPosition() < getItemCount() - 1;
            holder.setVisibility(R.id.split_view, visSplit ? View.VISIBLE : View.GONE);

            // Equity positions show the symbol with a fixed label; other positions use the title
            // and subtitle.
            if ("EQUITY".equals(position1.tickerType)) {
                holder.setText3(R.id.tv_first_title, position1.symbol);
                holder.setTextResource(R.id.tv_first_content, R.string.JY_ZHZB_YK_1087);
            } else {
                holder.setText3(R.id.tv_first_title, position1.getTitle());
                holder.setText3(R.id.tv_first_content, position1.getSubTitle());
            }

            // The comparison ignores case. Any other side, including null, takes the else branch
            // with the decline color.
            if ("BUY".equalsIgnoreCase(position1.getSide())) {
                holder.setTextResource(R.id.tv_second_title, R.string.JY_ZHZB_FDYK_1009);
                holder.setTextColor(R.id.tv_second_title, TalvidorTradeTheme.getPositiveColor(context));
            } else {
                holder.setTextResource(R.id.tv_second_title, R.string.JY_ZHZB_FDYK_1010);
                holder.setTextColor(R.id.tv_second_title, TalvidorTradeTheme.getDeclineColor(context));
            }
            // The cast selects the Object overload of NumberUtils.format.
            holder.setText3(R.id.tv_second_content, NumberUtils.format((Object) position1.quantity));

            holder.setText3(R.id.tv_third_title, NumberUtils.format((Object) position1.costPrice));
            holder.setText3(R.id.tv_third_content, NumberUtils.format((Object) position1.totalCost));



            // The close control is hidden on every position row.
            holder.findView(R.id.layoutClose).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so all rows share one type at a
        // time.
        if (CollectionUtils.isEmpty(positions)) {
            return emptyType;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(positions)) {
            // One row is kept for the empty placeholder.
            return 1;
        }
        return positions.size();
    }

    public void setDetail(OptionPositionDetail p) {
        this.detail = p;
    }
}
