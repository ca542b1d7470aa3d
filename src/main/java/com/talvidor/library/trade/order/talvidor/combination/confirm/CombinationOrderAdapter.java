/*
 * Shows each order of a combination order as one row on the confirmation list. The creator
 * supplies the adapter's combo type and order list, and an empty list gives zero rows. For each
 * row, OrderViewHolder.bind picks an icon and a label from the order's own combo role, falling
 * back to the list-wide combo type, then fills in ticker, quantity, time in force and
 * extended-hours visibility. The price cell comes from setOrderSummary. The total comes from
 * computeTotalAmount, which relies on getOrderPrice to choose the price field that matches the
 * order type.
 */
package com.talvidor.library.trade.order.talvidor.combination.confirm;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class CombinationOrderAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * List-wide combination type; bind uses it only for rows whose own comboType is not MASTER,
     * STOP_LOSS or STOP_PROFIT.
     */
    private String comboType;

    /**
     * Read by position with no copy; getItemCount reports zero rows whenever CollectionUtils says
     * this list is empty.
     */
    public ArrayList<TradeOrder> orders;

    public CombinationOrderAdapter(Context context, String comboType, ArrayList<TradeOrder> orders) {
        this.context = context;
        this.comboType = comboType;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns an OrderViewHolder for every
        // viewType.
        bindViewHolder((OrderViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(orders) ? 0 : orders.size();
    }

    public OrderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout params while leaving
        // RecyclerView to attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_combination_order_confirm_list, parent, false);
        return new OrderViewHolder(view);
    }

    public void bindViewHolder(OrderViewHolder holder, int position) {
        holder.bind(context, orders.get(position), position);
    }

    public void setOrderSummary(TextView tv, Context context, TradeOrder item) {
        int sideColor = TradeOrderUtils.getSideColorDefault(context, item.action);
        String sideText = TradeOrderUtils.getSideText(context, item.action);
        String priceSummaryStr = "";
        if ("STP LMT".equals(item.orderType)) {
            priceSummaryStr = String.format("%s %s", "@" + NumberUtils.formatNumber(item.lmtPrice), TradeHelper.getOrderTypeName(context, item.orderType));
        } else if ("STP".equals(item.orderType)) {
            priceSummaryStr = String.format(" %s %s", TradeHelper.getOrderTypeName(context, item.orderType), NumberParseUtils.formatPrice(item.auxPrice));
        } else if ("LMT".equals(item.orderType)) {
            priceSummaryStr = String.format("%s %s", TradeHelper.getOrderTypeName(context, item.orderType), "@" + NumberUtils.formatNumber(item.lmtPrice));
        } else if ("STP TRAIL".equals(item.orderType)) {
            // A percentage trailing step is formatted as a percent; any other trailing type shows
            // the step as a plain number.
            if ("PERCENTAGE".equals(item.trailingType)) {
                priceSummaryStr = String.format(" %s %s", TradeHelper.getOrderTypeName(context, item.orderType), NumberUtils.formatPercent(item.trailingStopStep, 0));
            } else {
                priceSummaryStr = String.format(" %s %s", TradeHelper.getOrderTypeName(context, item.orderType), NumberUtils.formatNumber(item.trailingStopStep));
            }
        } else if ("MKT".equals(item.orderType)) {
            priceSummaryStr = String.format(" %s", TradeHelper.getOrderTypeName(context, item.orderType));
        }
        SpannableString spannableString = new SpannableString(String.format("%s %s", sideText, priceSummaryStr));
        ForegroundColorSpan sideSpan = new ForegroundColorSpan(sideColor);
        // The span runs from 0 to sideText.length because the side text always starts the
        // formatted string.
        spannableString.setSpan(sideSpan, 0, sideText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Returns "--" for a null order, or when either the price chosen by getOrderPrice or the
     * quantity fails NumberUtils.isNumber. Otherwise it multiplies the two exactly with
     * BigDecimal. For example, a price of 10.25 with quantity 3 gives 30.75, scaled to the price's
     * decimal places and prefixed with "$".
     */
    private String computeTotalAmount(TradeOrder data) {
        if (data == null) {
            return "--";
        }
        String price = getOrderPrice(data);
        if (!NumberUtils.isNumber(price) || !NumberUtils.isNumber(data.quantity)) {
            return "--";
        }
        // The total keeps the precision of the price, not of the quantity, so digits beyond that
        // scale are rounded half-up.
        int decimalPlaces = NumberUtils.getDecimalPlaces(price);
        // 用BigDecimal计算
        BigDecimal a = new BigDecimal(price);
        BigDecimal b = new BigDecimal(data.quantity);
        BigDecimal c = a.multiply(b).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        // The "$" prefix is fixed and does not change with the default locale, which only governs
        // the format call.
        return String.format(Locale.getDefault(), "$%s", NumberUtils.formatNumber(c));
    }

    /**
     * Chooses the price field by order type: lmtPrice for LMT and STP LMT, auxPrice for STP and
     * STP TRAIL, and marketPrice for MKT. A null order, an empty type or an unlisted type returns
     * the empty string.
     */
    public String getOrderPrice(TradeOrder data) {
        if (data == null || TextUtils.isEmpty(data.orderType)) {
            return "";
        }
        String price = "";
        // A switch on a null String would throw, which is why the empty-type check above must come
        // first.
        switch (data.orderType) {
            case "LMT":
            case "STP LMT":
                price = data.lmtPrice;
                break;
            case "STP TRAIL":
            case "STP":
                price = data.auxPrice;
                break;
            case "MKT":
                price = data.marketPrice;
                break;
        }
        return price;
    }

    /**
     * 订单列表item的ViewHolder
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        //订单类型图标
        public AppCompatImageView icon;
        //订单类型
        public TextView orderCombinationType;
        //股票名称
        public TextView tickerName;
        //股票简码
        public TextView tickerDisSymbol;
        //数量
        public TextView quantity;
        //价格
        public TextView price;
        //总金额
        public TextView totalAmount;
        //订单有效期
        public TextView timeInForce;
        //盘前盘后
        public TextView extendedHours;

        /**
         * The view lookups happen once per holder, so recycled rows reuse these references.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            orderCombinationType = itemView.findViewById(R.id.orderCombinationType);
            tickerName = (TextView) itemView.findViewById(R.id.tickerName);
            tickerDisSymbol = (TextView) itemView.findViewById(R.id.tickerDisSymbol);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            price = (TextView) itemView.findViewById(R.id.price);
            totalAmount = itemView.findViewById(R.id.totalAmount);
            timeInForce = itemView.findViewById(R.id.timeInForce);
            extendedHours = itemView.findViewById(R.id.extendedHours);
        }

        /**
         * A null order is only logged before returning, so a recycled row keeps whatever the
         * previous order put in its views. A null ticker likewise leaves the name and symbol
         * untouched.
         */
        public void bind(Context context, TradeOrder data, int position) {
            if (data == null) {
                Logger2.warn("CombinationOrderConfirmAdapter", "item data is null, position:" + position);
                return;
            }

            // Only the MASTER order gets the parent flag icon and label; every other row gets the
            // child circle icon.
            if (TextUtils.equals(data.comboType, "MASTER")) {
                icon.setImageResource(com.talvidor.resource.R.drawable.icon_parent_order_flag);
                orderCombinationType.setText(R.string.JY_XD_ZHDD_1014);
            } else {
                icon.setImageResource(com.talvidor.resource.R.drawable.icon_child_order_circle);
                if (TextUtils.equals(data.comboType, "STOP_LOSS")) {
                    orderCombinationType.setText(R.string.JY_XD_ZHDD_1015);
                } else if (TextUtils.equals(data.comboType, "STOP_PROFIT")) {
                    orderCombinationType.setText(R.string.JY_XD_ZHDD_1017);
                } else if (TextUtils.equals(comboType, "OCO")) {
                    orderCombinationType.setText(String.format(Locale.getDefault(), "%s%s", CombinationOrderAdapter.this.context.getString(R.string.JY_XD_ZHDD_1053), String.valueOf(position + 1)));
                } else if (TextUtils.equals(comboType, "OTO") || TextUtils.equals(comboType, "OTOCO")) {
                    orderCombinationType.setText(String.format(Locale.getDefault(), "%s%s", CombinationOrderAdapter.this.context.getString(R.string.JY_XD_ZHDD_1039), String.valueOf(position)));
                }
            }
            TickerBase tickerBase = data.ticker;
            if (tickerBase != null) {
                tickerName.setText(tickerBase.getName());
                tickerDisSymbol.setText(tickerBase.getDisSymbol());
            }

            this.quantity.setText(NumberUtils.formatQuantity(data.quantity));
            this.timeInForce.setText(TimeInForceManager.getInstance().getTimeInForceTextByType(data.brokerId, data.timeInForce));
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // between orders.
            if (data.outsideRegularTradingHour) {
                this.extendedHours.setVisibility(View.VISIBLE);
            } else {
                this.extendedHours.setVisibility(View.INVISIBLE);
            }

            this.totalAmount.setText(computeTotalAmount(data));
            setOrderSummary(this.price, context, data);

        }
    }
}
