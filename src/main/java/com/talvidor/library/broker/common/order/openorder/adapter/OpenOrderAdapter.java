/*
 * Base list adapter for open-order rows: it holds the display flags, listeners and account that
 * callers set, decides whether an order may be modified, and supplies a DiffUtil callback that
 * compares two order lists. onCreateViewHolder hands off to createItemViewHolder, which returns
 * null here, so a subclass must override it to get usable holders. The flags are plain fields that
 * subclasses read when a row is bound, so setters take effect for rows bound afterwards.
 */
package com.talvidor.library.broker.common.order.openorder.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenOrderAdapter<T extends ListItem> extends ListRecyclerAdapter<T> {

    protected OrderActionListener actionListener;
    protected LoadMoreRecyclerAdapter.OnItemClickListener<OrderItemModel> itemClickListener;
    protected AccountInfo accountInfo;
    protected boolean showAccountName = false;
    protected boolean showCancel = false;
    protected boolean showAction = false;
    protected boolean modifyEnabled;
    protected boolean hasLoadMore = false;
    /**
     * Looked up once in the constructor; subclasses check it for null before asking whether it is
     * ready.
     */
    protected PreferenceService loginService;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OpenOrderAdapter(Context context) {
        super(context);
        loginService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    }

    public void setShowAccountName(boolean showAccountName) {
        this.showAccountName = showAccountName;
    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(LoadMoreRecyclerAdapter.OnItemClickListener<OrderItemModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    public void setModifyEnabled(boolean modifyEnabled) {
        this.modifyEnabled = modifyEnabled;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    /**
     * Option and crypto combo tickers are rejected first, by exact, case-sensitive match. After
     * that, true requires a non-null account and order, the order's canModify flag, a visible
     * price, no combo block, and one of five order types. Example: an "LMT" order with canModify
     * set, price shown and comboType "NORMAL" gives true, but the same order with comboTickerType
     * "OPTION" gives false.
     */
    protected boolean isOrderModifiable(Order2 order2, AccountInfo accountInfo, boolean isNeedShowPrice,
                                        String comboTickerType) {
        // 期权订单不支持修改
        if ("OPTION".equals(comboTickerType)) {
             return false;
        }

        // 加密货币不支持修改
        if ("crypto".equals(comboTickerType)) {
            return false;
        }

        return accountInfo != null && order2 != null && order2.canModify
            && isNeedShowPrice
            && !isComboBlocked(accountInfo, order2)
            && ("LMT".equals(order2.orderType) || "ELO".equals(order2.orderType)
            || "ALO".equals(order2.orderType)
            || "LMTO".equals(order2.orderType)
            || "STP".equals(order2.orderType)
        );
    }

    /**
     * True only for accounts where TradeHelper.isArmsBroker holds and the order's comboType is
     * anything other than "NORMAL", including null.
     */
    protected boolean isComboBlocked(AccountInfo account, Order2 order2) {
        return TradeHelper.isArmsBroker(account) && order2 !=null && ! "NORMAL".equals(order2.comboType);
    }

    /**
     * Callbacks that subclasses fire from row clicks; the listener may be null, so callers check
     * it before use.
     */
    public interface OrderActionListener {
        void onCancelOrder(OrderItemModel item);
        void onCancelAllClick();

        void onModifyOrder(OrderItemModel item);
    }

    /**
     * Subclasses override this to inflate real rows.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Copies both lists at construction, so the diff runs on a snapshot even if the caller clears
     * or refills its own list afterwards. Null lists are not accepted, since addAll is called on
     * them directly.
     */
    public class OrderDiffCallback extends DiffUtil.Callback {
        private final List<OrderItemModel> oldList = new ArrayList<>();
        private final List<OrderItemModel> newList = new ArrayList<>();

        public OrderDiffCallback(List<OrderItemModel> oldList, List<OrderItemModel> newList) {
            this.oldList.addAll(oldList);
            this.newList.addAll(newList);
        }

        @Override
        public int getOldListSize() {
            if (CollectionUtils.isEmpty(oldList)) {
                return 0;
            }
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            if (CollectionUtils.isEmpty(newList)) {
                return 0;
            }
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Out-of-range positions count as different items rather than throwing. Identity and
            // content checks are both delegated to OrderItemModel.
            if (oldItemPosition < oldList.size() && newItemPosition < newList.size()) {
                OrderItemModel oldItem = oldList.get(oldItemPosition);
                OrderItemModel newItem = newList.get(newItemPosition);
                return oldItem.areItemsTheSame(newItem);
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            if (oldItemPosition < oldList.size() && newItemPosition < newList.size()) {
                OrderItemModel oldItem = oldList.get(oldItemPosition);
                OrderItemModel newItem = newList.get(newItemPosition);
                return oldItem.areContentsTheSame(newItem);
            }
            return false;
        }
    }

}
