package com.talvidor.library.trade.order.talvidor.combination.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.talvidor.combination.BaseCombinationHolder;
import com.talvidor.library.trade.order.talvidor.combination.adapter.OrderItemListener;
import com.talvidor.library.tradenetwork.bean.TradeOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The legs of a combination order being built, one row each. Subclasses pick the row holder for a
 * position and say how many legs the combination takes.
 */
public abstract class OrderItemAdapter extends RecyclerView.Adapter<BaseCombinationHolder> {

    protected final Context context;

    protected final List<OrderItem> items = new ArrayList<>();

    private OrderItemListener itemListener;

    private boolean deleteMode;

    private boolean expanded;

    /**
     * Row last changed by the user, drawn focused; -1 for none.
     */
    private int focusPosition = -1;

    public OrderItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The holder for a row of the given view type, built on the shared leg row layout.
     */
    protected abstract BaseCombinationHolder createHolder(View itemView, int viewType);

    /**
     * The most legs this combination takes.
     */
    protected abstract int getMaxCount();

    @Override
    public BaseCombinationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_combination_order_leg, parent, false);
        return createHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseCombinationHolder holder, int position) {
        holder.setItemListener(itemListener);
        boolean showAdd = position == items.size() - 1 && !isAddDisabled();
        holder.bind(context, items.get(position), position, position == focusPosition,
                new OrderItemPayload(deleteMode, expanded, showAdd));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemListener(OrderItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void addItem(OrderItem item) {
        if (item == null) {
            return;
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        focusPosition = -1;
        notifyDataSetChanged();
    }

    public OrderItem getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Null when there is no row at position.
     */
    public OrderItem getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public OrderItem getFirstItem() {
        return getItemAt(0);
    }

    /**
     * Redraws the row holding item and marks it as the focused one.
     */
    public void updateItem(OrderItem item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return;
        }
        focusPosition = index;
        notifyDataSetChanged();
    }

    /**
     * The orders of all legs, in row order.
     */
    public ArrayList<TradeOrder> getOrders() {
        ArrayList<TradeOrder> orders = new ArrayList<>();
        for (OrderItem item : items) {
            if (item != null && item.placeOrder != null) {
                orders.add(item.placeOrder);
            }
        }
        return orders;
    }

    /**
     * The index in getOrders() of the order shown at the row position.
     */
    public int getOrderAt(int position) {
        int index = -1;
        for (int i = 0; i <= position && i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).placeOrder != null) {
                index++;
            }
        }
        return index;
    }

    /**
     * Gives the price to every limit leg the user has not edited and that has no price yet.
     */
    public void setPrice(String price) {
        for (OrderItem item : items) {
            if (item == null || item.placeOrder == null || item.hasUserChange) {
                continue;
            }
            if ("LMT".equals(item.placeOrder.orderType) && TextUtils.isEmpty(item.placeOrder.lmtPrice)) {
                item.placeOrder.lmtPrice = price;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * All legs of a combination share one time in force.
     */
    public void updateTimeInForce(String timeInForce) {
        for (OrderItem item : items) {
            if (item != null && item.placeOrder != null) {
                item.placeOrder.timeInForce = timeInForce;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAddDisabled() {
        return items.size() >= getMaxCount();
    }

    public void enterDeleteMode() {
        deleteMode = true;
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
