/*
 * Lists the holdings of an option position, both stock legs and option legs, or a single
 * empty-state row when there are none. updatePositions fills the rows from a position detail.
 * setPositionData stores the detail that the close action reads, so it must be called before any
 * close button is pressed. Tapping a row goes to the item click listener. Tapping close first
 * checks the trade token and then opens either a stock close-position order or a single-leg option
 * close order.
 */
package com.talvidor.library.broker.common.position.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.TalvidorTradeTheme;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PositionAdapter extends RecyclerView.Adapter {

    private final int TYPE_EMPTY = 1;
    private final int TYPE_ITEM = 2;

    private List<OptionPosition> items = new ArrayList<>();
    private Context context;
    /**
     * Its broker id, or the whole account, is passed to the close-order screens.
     */
    private AccountInfo account;
    private LoadMoreRecyclerAdapter.OnItemClickListener<OptionPosition> itemClickListener;
    /**
     * Set only through setPositionData, separately from updatePositions; the close handler reads
     * its comboId or passes it whole.
     */
    private OptionPositionDetail positionData;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PositionAdapter(Context context, AccountInfo account,
                           LoadMoreRecyclerAdapter.OnItemClickListener<OptionPosition> itemClickListener) {
        this.context = context;
        this.account = account;
        this.itemClickListener = itemClickListener;
    }

    /**
     * positionDetail must not be null. Only its positions list is copied in, and positionData is
     * not updated here. A null or empty list leads to the empty-state row.
     */
    public void updatePositions(OptionPositionDetail positionDetail) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(positionDetail.positions)) {
            this.items.addAll(positionDetail.positions);
        }
        notifyDataSetChanged();
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            CommonViewHolder holder = CommonViewHolder.create(context, R.layout.item_option_details_item_layout, parent);
            // Only item holders get a click listener, so the empty-state row is never clickable.
            // The adapter position indexes items directly because there is no header; a row whose
            // data changed since the last layout has no position and is skipped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int pos = holder.getBindingAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        itemClickListener.onItemClick(holder.itemView, items.get(pos), pos);
                    }
                }
            });
            return holder;
        }
        return CommonViewHolder.create(context, R.layout.item_transaction_record_empty_layout, parent);
    }

    public void bindHolder(CommonViewHolder holder, int pos) {
        int viewType = getItemViewType(pos);
        if (viewType == TYPE_EMPTY) {
            LoadingLayout emptyLayout = (LoadingLayout) holder.findView(R.id.empty_layout);
            emptyLayout.showEmpty();
        } else if (viewType == TYPE_ITEM) {
            OptionPosition item = items.get(pos);
            // A null entry returns before anything is bound, so the recycled views keep their
            // previous content.
            if (item == null) return;

            View amFlag = holder.findView(R.id.amFlag);
            // The flag is shown or hidden on every bind, so a reused holder never keeps the
            // previous row's state.
            if (item.isShowAmFlag()) {
                amFlag.setVisibility(View.VISIBLE);
            } else {
                amFlag.setVisibility(View.GONE);
            }

            holder.setVisibility(R.id.htbFlag, item != null && item.isNeedShowHtbTips() ? View.VISIBLE : View.GONE);

            // The divider is shown on every row except the last. With 3 items, positions 0 and 1
            // show it and position 2 hides it.
            holder.setVisibility(R.id.split_view, holder.getBindingAdapterPosition() < getItemCount()-1 ? View.VISIBLE : View.GONE);

            // Stock legs show the symbol with a fixed label. Every other ticker type uses the
            // position's own title and subtitle.
            if ("EQUITY".equals(item.tickerType)) {
                // 股票
                holder.setText(R.id.tv_first_title, item.symbol);
                holder.setTextResource(R.id.tv_first_content, R.string.JY_ZHZB_YK_1087);
            } else {
                // 期权
                holder.setText(R.id.tv_first_title, item.getTitle());
                holder.setText(R.id.tv_first_content, item.getSubTitle());
            }
            // 买入、卖出
            if ("BUY".equalsIgnoreCase(item.getSide())) {
                holder.setTextResource(R.id.tv_second_title, R.string.JY_ZHZB_FDYK_1009);
                holder.setTextColor(R.id.tv_second_title, TalvidorTradeTheme.getPositiveColor(context));
            } else {
                holder.setTextResource(R.id.tv_second_title, R.string.JY_ZHZB_FDYK_1010);
                holder.setTextColor(R.id.tv_second_title, TalvidorTradeTheme.getDeclineColor(context));
            }
            // 持仓数量
            holder.setText(R.id.tv_second_content, NumberUtils.format(item.quantity));
            // 成本价
            holder.setText(R.id.tv_third_title, NumberUtils.format(item.costPrice));
            // 总成本
            holder.setText(R.id.tv_third_content, NumberUtils.format(item.totalCost));
            // 平仓
            holder.findView(R.id.layoutClose).setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so it always closes the position bound to
            // this holder. The order screen opens only after the trade token check succeeds; on
            // failure nothing happens.
            holder.findView(R.id.layoutClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
                        @Override
                        public void onSuccess() {
                            if (item == null) return;
                            if ("EQUITY".equals(item.tickerType)) {
                                // The sign of the quantity decides the closing side. "-300.00"
                                // becomes -3E+2, which is not above zero, so the action is BUY and
                                // the quantity sent is "300". A positive quantity gives SELL, and
                                // zero also gives BUY.
                                BigDecimal quantity = NumberUtils.parseDecimal(item.quantity).stripTrailingZeros();
                                String action = BigDecimal.ZERO.compareTo(quantity) < 0 ? "SELL" : "BUY";
                                // 股票快捷平仓
                                PlaceOrderActivityV2.launchClosePosition(context, account.brokerId, item.ticker, action,
                                        quantity.abs().toPlainString(), "stock", "", true, positionData.comboId);
                            } else {
                                // 期权快捷平仓
                                OptionOrderLauncher.openCloseSingleLegOrder(context, account, positionData, item);
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored; the type depends only on whether any positions are loaded.
        if (CollectionUtils.isEmpty(items)) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(items)) {
            // One row is reported when there are no positions, so that the empty-state row can be
            // shown.
            return 1;
        }
        return items.size();
    }

    public void setPositionData(OptionPositionDetail position) {
        // Stores the detail that the close action reads when a button is tapped; it does not
        // refresh the list.
        positionData = position;
    }
}
