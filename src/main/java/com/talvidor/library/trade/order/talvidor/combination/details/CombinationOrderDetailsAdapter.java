/*
 * Renders the legs of a combination order as a RecyclerView list and forwards row taps to an
 * OrderActionListener. setItems replaces the list and the combination type together. The type
 * decides whether a trailing footer row exists (none for "OCO") and how untitled child rows are
 * numbered. getItemCount and getItemViewType derive the footer from the same type check,
 * onCreateViewHolder turns view type 1 into the footer, and onBindViewHolder binds only order
 * rows. Each OrderDetailViewHolder fills its texts, status styling and price line from a
 * CombinationOrderItem, and sends cancel, edit or item clicks back through the adapter's shared
 * listener.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CombinationOrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CombinationOrderDetailsAdapter";

    /**
     * Callbacks receive the position and item captured when the row was last bound. The holder
     * reaches them only through actionListener, and each call is dropped while that field is null.
     */
    public interface OrderActionListener {
        void onItemClick(int position, CombinationOrderItem item);

        void onCancelClick(int position, CombinationOrderItem item);

        void onEditClick(int position, CombinationOrderItem item);

    }

    private final Context context;
    /**
     * setItems copies the caller's elements into this list, but getItems hands out the list
     * itself. Changes made through it appear only after a notify call.
     */
    private final ArrayList<CombinationOrderItem> items = new ArrayList<>();
    /**
     * This is null until setItems runs. Null or any value other than "OCO" counts as having a
     * footer, so an empty non-OCO list still reports one row.
     */
    private String combinationType;
    /**
     * The holder reads this field when a tap happens, not when the row is bound, so replacing it
     * also changes what rows already on screen call.
     */
    public OrderActionListener actionListener;

    public CombinationOrderDetailsAdapter(Context context, OrderActionListener listener) {
        this.context = context;
        this.actionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes only from the footer position in getItemViewType. The footer holder is
        // a CommonViewHolder and is never given item data.
        if (viewType == 1) {
            return CommonViewHolder.create(context, R.layout.item_combination_order_details_footer, parent);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_combination_order_details, parent, false);
        return new OrderDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof test skips the footer, whose position equals items.size() and would be
        // out of range for items.get.
        if (holder instanceof OrderDetailViewHolder) {
            CombinationOrderItem data = items.get(position);
            ((OrderDetailViewHolder) holder).bind(context, position, data);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three items with type "OTO" give 4 rows, with the footer at position 3. The
        // same items with "OCO" give 3 rows and no footer.
        return (CollectionUtils.isEmpty(items) ? 0 : items.size()) + (TextUtils.equals(combinationType, "OCO") ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemCount();
        if (TextUtils.equals(combinationType, "OCO")) return 0;
        // Only the last position is the footer, which matches the extra row counted in
        // getItemCount.
        return position == itemCount - 1 ? 1 : 0;
    }

    /**
     * Type and items must arrive together because both the row count and the row titles read
     * combinationType. notifyDataSetChanged rebinds every row, which refreshes the positions
     * captured in click lambdas.
     */
    public void setItems(List<CombinationOrderItem> orderItems, String type) {
        this.combinationType = type;
        items.clear();
        if (orderItems != null) {
            items.addAll(orderItems);
        }
        notifyDataSetChanged();
    }

    public List<CombinationOrderItem> getItems() {
        return items;
    }

    public void bindPriceInfo(TextView view, Context context, CombinationOrderItem item) {
        int sideColor = TradeOrderUtils.getSideColorDefault(context, item.action);
        String sideText = TradeOrderUtils.getSideText(context, item.action);
        String priceDetail =
                // 限价止损面
                "STP LMT".equals(item.orderType) ? String.format("%s %s", "@" + NumberUtils.formatPrice((Object) item.lmtPrice), TradeHelper.getOrderTypeName(context, item.orderType)) :
                        // 止损
                        "STP".equals(item.orderType) ? String.format(" %s %s", TradeHelper.getOrderTypeName(context, item.orderType), NumberParseUtils.format(item.auxPrice)) :
                                // 限价
                                "LMT".equals(item.orderType) ? String.format("%s %s", "@" + NumberUtils.formatPrice((Object) item.lmtPrice), TradeHelper.getOrderTypeName(context, item.orderType)) :
                                        // 跟踪止损单
                                        "STP TRAIL".equals(item.orderType) ? String.format(" %s %s %s",
                                                TradeHelper.getOrderTypeName(context, item.orderType),
                                                NumberParseUtils.format(item.auxPrice),
                                                item.trailingStopStep
                                        ) :
                                                // 市价单
                                                "MKT".equals(item.orderType) ? String.format("%s", TradeHelper.getOrderTypeName(context, item.orderType)) : "";
        // STP and STP TRAIL details already begin with a space, so those rows carry two spaces
        // after the side text.
        SpannableString priceString = new SpannableString(String.format("%s %s", sideText, priceDetail));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(sideColor);
        priceString.setSpan(colorSpan, 0, sideText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(priceString);
    }

    /**
     * RecyclerView reuses each holder for different items, so bind resets the listeners and
     * visibilities that an earlier item may have set.
     */
    public class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView icon;
        public TextView orderTypeText;
        public TextView tickerNameText;
        public TextView tickerSymbolText;
        public TextView quantityText;
        public TextView priceText;
        public TextView timeInForceText;
        public TextView extendedHoursText;
        public TextView statusText;
        public TextView cancelText;

        public OrderDetailViewHolder(View view) {
            super(view);
            icon = (AppCompatImageView) view.findViewById(R.id.icon);
            orderTypeText = (TextView) view.findViewById(R.id.orderCombinationType);
            tickerNameText = (TextView) view.findViewById(R.id.tickerName);
            tickerSymbolText = (TextView) view.findViewById(R.id.tickerDisSymbol);
            quantityText = (TextView) view.findViewById(R.id.quantity);
            priceText = (TextView) view.findViewById(R.id.price);
            timeInForceText = (TextView) view.findViewById(R.id.timeInForce);
            extendedHoursText = (TextView) view.findViewById(R.id.extendedHours);
            statusText = (TextView) view.findViewById(R.id.orderStatus);
            cancelText = (TextView) view.findViewById(R.id.cancel);
        }

        public void bind(Context context, int position, CombinationOrderItem item) {
            // A null entry is logged with its position and the row's views are not updated.
            if (item == null) {
                Logger2.warn(TAG, "item data is null, position:" + position);
                return;
            }
            // Only "MASTER" rows get the parent icon. Other rows are titled by comboType first
            // and by combinationType only when comboType is neither stop type.
            if (TextUtils.equals(item.comboType, "MASTER")) {
                icon.setImageResource(com.talvidor.resource.R.drawable.icon_parent_order_flag);
                orderTypeText.setText(R.string.JY_XD_ZHDD_1014);
            } else {
                icon.setImageResource(com.talvidor.resource.R.drawable.icon_child_order_circle);
                if (TextUtils.equals(item.comboType, "STOP_LOSS")) {
                    orderTypeText.setText(R.string.JY_XD_ZHDD_1015);
                } else if (TextUtils.equals(item.comboType, "STOP_PROFIT")) {
                    orderTypeText.setText(R.string.JY_XD_ZHDD_1017);
                } else if (TextUtils.equals(combinationType, "OCO")) {
                    // OCO legs are numbered from 1: position 0 gets the title followed by "1".
                    String title = String.format(Locale.getDefault(), "%s%d", context.getString(R.string.JY_XD_ZHDD_1053), position + 1);
                    orderTypeText.setText(title);
                } else if (TextUtils.equals(combinationType, "OTO")
                        || TextUtils.equals(combinationType, "OTOCO")) {
                    // OTO and OTOCO use the raw position, so the leg at position 2 gets the title
                    // followed by "2".
                    String title = String.format(Locale.getDefault(), "%s%s", context.getString(R.string.JY_XD_ZHDD_1039), String.valueOf(position));
                    orderTypeText.setText(title);
                }
            }

            TickerBase ticker = item.ticker;
            if (ticker != null) {
                tickerNameText.setText(ticker.getName());
                tickerSymbolText.setText(ticker.getDisSymbol());
            }
            statusText.setText(item.statusStr);
            int statusColor = OrderItemBuilder.getStatusColor(context, item.statusCode);
            statusText.setTextColor(statusColor);
            Drawable statusBackground = DrawableUtils.createStrokeDrawable(1, statusColor, new float[]{3.0F});
            statusText.setBackground(statusBackground);
            // Shows filled over total. For example, 2 filled of 10 reads as "2/10", as formatted
            // by formatQuantity.
            quantityText.setText(String.format(Locale.getDefault(), "%s/%s", NumberUtils.formatQuantity((Object) item.filledQuantity), NumberUtils.formatQuantity((Object) item.totalQuantity)));
            timeInForceText.setText(TimeInForceManager.getInstance().getTimeInForceText(item.timeInForce));
            // INVISIBLE keeps the label's space, so the row layout is the same whether or not the
            // flag is set.
            extendedHoursText.setVisibility(item.outsideRegularTradingHour ? View.VISIBLE : View.INVISIBLE);

            bindPriceInfo(priceText, context, item);
            // Both branches set the listener, so a recycled holder never keeps a cancel handler
            // from an earlier cancelable item.
            if (item.canCancel) {
                cancelText.setVisibility(View.VISIBLE);
                cancelText.setOnClickListener(v -> {
                    onCancelClick(position, item, v);
                });
            } else {
                cancelText.setVisibility(View.INVISIBLE);
                cancelText.setOnClickListener(null);
            }
            // 优先可编辑回调
            if (item.canModify) {
                itemView.setOnClickListener(v -> this.onEditClick(position, item, v));
            } else if (!item.canCancel) {
                itemView.setOnClickListener(v -> this.onItemClick(position, item, v));
            } else {
                itemView.setOnClickListener(null);
            }
        }

        /**
         * 点击了取消
         */
        private void onCancelClick(int position, CombinationOrderItem item, View view) {
            if (actionListener != null) {
                actionListener.onCancelClick(position, item);
            }
        }

        /**
         * 点击了编辑
         */
        private void onEditClick(int position, CombinationOrderItem item, View view) {
            if (actionListener != null) {
                actionListener.onEditClick(position, item);
            }
        }

        /**
         * 点击Item
         */
        private void onItemClick(int position, CombinationOrderItem item, View view) {
            if (actionListener != null) {
                actionListener.onItemClick(position, item);
            }
        }
    }
}
