/*
 * One row for an open combination order: type, ticker name and symbol, filled and total quantity,
 * side, price, expiry and an extended-hours marker. init inflates the layout and binds the child
 * views once. bind fills them for one order and makes the row open that order's combination
 * details when tapped.
 */
package com.talvidor.library.broker.common.position.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class TickerPositionOpenOrderItemView extends LinearLayout {
    private Context context;

    private TextView typeView;
    private TextView tickerNameView;
    private TextView quantityView;
    private TextView priceView;
    private TextView dateView;
    private TextView disSymbolView;
    private TextView actionView;
    private TextView extendedHoursView;


    public TickerPositionOpenOrderItemView(Context context) {
        super(context);
        init(context);
    }

    public TickerPositionOpenOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TickerPositionOpenOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so all child views are bound before bind can run.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_ticker_position_open_order_item, this);

        typeView = findViewById(R.id.tv_type);
        tickerNameView = findViewById(R.id.tv_ticker_name);
        disSymbolView = findViewById(R.id.tv_ticker_disSymbol);
        quantityView = findViewById(R.id.tv_quantity);
        actionView = findViewById(R.id.tv_action);
        priceView = findViewById(R.id.tv_price);
        dateView = findViewById(R.id.tv_date);
        extendedHoursView = findViewById(R.id.tv_extended_hours);
    }

    public void bind(AccountInfo brokerAccount, Order2 order) {
        // A null order leaves the row and its click listener as they were.
        if (order == null) {
            return;
        }
        // The shown price depends on comboType. STOP_LOSS uses auxPrice and STOP_PROFIT uses
        // lmtPrice. Any other type leaves the type label unchanged and passes null on to
        // formatNumber.
        String absPrivce = null;
        if ("STOP_LOSS".equals(order.comboType)) {
            typeView.setText(R.string.JY_XD_ZHDD_1015);
            absPrivce = order.auxPrice;
        } else if ("STOP_PROFIT".equals(order.comboType)) {
            typeView.setText(R.string.JY_XD_ZHDD_1017);
            absPrivce = order.lmtPrice;
        }

        // Without a ticker, the name and symbol keep whatever text they held before.
        if (order.ticker != null) {
            tickerNameView.setText(order.ticker.getName());
            disSymbolView.setText(order.ticker.getDisSymbol());
        }
        // Shown as filled over total; an order with 3 of 10 filled reads "3/10" after both numbers
        // go through formatQuantity.
        quantityView.setText(String.format("%s/%s", NumberUtils.formatQuantity(order.filledQuantity), NumberUtils.formatQuantity(order.totalQuantity)));
        actionView.setText(TradeOrderUtils.getSideText(getContext(), order.action));
        actionView.setTextColor(TradeOrderUtils.getSideColorDefault(getContext(), order.action));
        priceView.setText(NumberUtils.formatNumber(absPrivce));
        dateView.setText(order.expireTime);
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between orders.
        extendedHoursView.setVisibility(order.outsideRegularTradingHour ? View.VISIBLE : View.INVISIBLE);


        // The listener captures this call's account and order, so tapping opens details for the
        // comboId of the order bound most recently.
        setOnClickListener(v -> {
            CombinationOrderDetailsActivity.start(context, brokerAccount, order.comboId);
        });
    }
}
