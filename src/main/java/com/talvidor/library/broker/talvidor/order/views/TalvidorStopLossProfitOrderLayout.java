/*
 * Lets the user attach a stop-loss and/or a take-profit child order to a parent order, with one
 * time-in-force shared by both. The host supplies the parent order and receives change notices
 * through OrderCallback; bindOrder loads the broker's time-in-force choices and gives both price
 * inputs the parent's action, reference price, units and currency. Default child prices are
 * derived from the reference price and each input's step once, and again when forced by
 * setVisible(true) or by onOrderChanged after defaults exist. Price edits and quotes refresh the
 * estimated P&L lines. buildOrders turns the checked switches into child TradeOrders opposite to
 * the parent's side, and the toggles never let both switches be off.
 */
package com.talvidor.library.broker.talvidor.order.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout;
import com.talvidor.library.broker.common.order.view.price.StopPriceInputLayout;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSelectLayout;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TimeInForceOption;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 止损单和止盈单设置
 */
public class TalvidorStopLossProfitOrderLayout extends LinearLayout implements View.OnClickListener, OrderPriceInputLayout.TextChangeListener,
        OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem> {
    protected SwitchButton stopLossCheckBox;
    protected StopPriceInputLayout stopLossPriceInput;
    protected SwitchButton profitCheckBox;
    protected StopPriceInputLayout profitPriceInput;
    protected TimeInForceSelectLayout timeInForceSelect;

    private TextView stopLossEstimateView;
    private TextView profitEstimateView;

    private Context context;

    /**
     * Starts from the global order setting and is replaced by onBeforeSelect; both child orders
     * copy this value when built.
     */
    protected String timeInForce = OrderSettingConfig.getInstance().getTimeInForce();

    public TalvidorStopLossProfitOrderLayout(Context context) {
        super(context);
        init(context);
    }

    public TalvidorStopLossProfitOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalvidorStopLossProfitOrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Inflated with this view as root, so the layout's children attach directly to this
        // vertical LinearLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_related_order_talvidor, this);
        bindViews(rootView);
        bindListeners(rootView);
    }

    private void bindViews(View rootView) {
        stopLossCheckBox = rootView.findViewById(R.id.stp_loss_check_box);
        stopLossPriceInput = rootView.findViewById(R.id.stp_loss_price_input);
        stopLossEstimateView = rootView.findViewById(R.id.tvExpectedStopLoss);
        profitCheckBox = rootView.findViewById(R.id.profit_check_box);
        profitPriceInput = rootView.findViewById(R.id.profit_price_input);
        profitEstimateView = rootView.findViewById(R.id.tvExpectedProfit);
        timeInForceSelect = rootView.findViewById(R.id.time_in_force_select);

        stopLossPriceInput.setNeedShowTopTitle(false);
        stopLossPriceInput.setStopType(2);
        profitPriceInput.setNeedShowTopTitle(false);
        profitPriceInput.setStopType(3);

        setCheckBoxStyle(stopLossCheckBox);
        setCheckBoxStyle(profitCheckBox);
    }

    /**
     * Both inputs get the same range and step values, so the default-price rates in
     * setDefaultPrice come from matching steps unless they are changed elsewhere.
     */
    public void setPriceRange(float lowerPrice, float upperPrice, float step, float step2) {
        stopLossPriceInput.setPriceRange(lowerPrice, upperPrice, step, step2);
        profitPriceInput.setPriceRange(lowerPrice, upperPrice, step, step2);
    }

    /**
     * Showing the panel turns both switches on and forces fresh default prices; hiding leaves
     * switches and prices as they were. setChecked can fire the toggle handlers, which also notify
     * the host.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            stopLossCheckBox.setChecked(true);
            profitCheckBox.setChecked(true);
            setDefaultPrice(true);
        }
        if (callback != null) {
            callback.onVisibilityChanged(visible);
        }
    }

    private void bindListeners(View rootView) {
        stopLossCheckBox.setOnCheckedChangeListener(this::onStopLossToggled);
        profitCheckBox.setOnCheckedChangeListener(this::onProfitToggled);
        stopLossPriceInput.setTextChangeCallback(this);
        profitPriceInput.setTextChangeCallback(this);

        rootView.findViewById(R.id.ivStopLossHelp).setOnClickListener(this);
        rootView.findViewById(R.id.tvStopLossKey).setOnClickListener(this);
        rootView.findViewById(R.id.ivProfitHelp).setOnClickListener(this);
        rootView.findViewById(R.id.tvProfitKey).setOnClickListener(this);
    }

    /**
     * The host is told of the toggle before the check, even when the toggle is reverted.
     * Unchecking while take-profit is off re-checks stop-loss without firing this handler again
     * and shows a dialog, leaving the input visible. Otherwise the input is hidden with GONE and
     * the estimate with INVISIBLE, so the estimate keeps its space.
     */
    private void onStopLossToggled(CompoundButton buttonView, boolean isChecked) {
        if (callback != null) {
            callback.onOrderUpdated();
        }
        // 止损和止盈必须选一个
        if (!isChecked && !profitCheckBox.isChecked()) {
            stopLossCheckBox.setCheckedNoEvent(true);
            DialogHelper.showSimpleDialog(getContext(), "", getContext().getString(R.string.JY_XD_Quick_Trade_1138));
            return;
        }
        stopLossPriceInput.setVisibility(isChecked ? VISIBLE : GONE);
        stopLossEstimateView.setVisibility(isChecked ? VISIBLE : INVISIBLE);
    }

    /**
     * Mirror of onStopLossToggled: take-profit cannot be switched off while stop-loss is off.
     */
    private void onProfitToggled(CompoundButton buttonView, boolean isChecked) {
        if (callback != null) {
            callback.onOrderUpdated();
        }
        // 止损和止盈必须选一个
        if (!isChecked && !stopLossCheckBox.isChecked()) {
            profitCheckBox.setCheckedNoEvent(true);
            DialogHelper.showSimpleDialog(getContext(), "", getContext().getString(R.string.JY_XD_Quick_Trade_1138));
            return;
        }
        profitPriceInput.setVisibility(isChecked ? VISIBLE : GONE);
        profitEstimateView.setVisibility(isChecked ? VISIBLE : INVISIBLE);
    }

    /**
     * True once defaults have been written; unforced calls from quote updates then skip, reset
     * clears it, and onOrderChanged recomputes only while it is true.
     */
    private boolean defaultPriceSet;

    /**
     * Nothing happens without a callback, when modifying an existing order, or without a valid
     * reference price. useFactor=true recomputes even if defaults exist and overwrites a focused
     * input; false fills only once and leaves an input the user is typing in alone.
     */
    private void setDefaultPrice(boolean useFactor) {
        if (callback == null) {
            return;
        }
        OrderFields order = callback.getOrder();
        if (order.isModify) {
            return;
        }

        String refPrice = getReferencePrice(order);
        if (!NumberUtils.isValidNumber(refPrice)) {
            return;
        }
        if (useFactor) {
            // 再次设置数据时，允许强制重新设置数据
            defaultPriceSet = false;
        }
        if (defaultPriceSet) {
            return;
        }
        defaultPriceSet = true;
        // Scale follows the market price's decimal places and falls back to 4 when that scale is
        // zero or negative.
        int priceScale = NumberUtils.getPriceScale(order.mMarketPrice);
        if (priceScale <= 0) {
            priceScale = 4;
        }

        // 设置止损单和止盈单默认值
        // 买方, 止损 = 基准价 * (1 - 止损步长), 止盈 = 基准价 * (1 + 止盈步长)
        // 卖方, 止损 = 基准价 * (1 + 止损步长), 止盈 = 基准价 * (1 - 止盈步长)

        // 先设置止损价格
        if (useFactor || !stopLossPriceInput.hasInputFocus()) {
            // Any action other than "BUY" counts as the sell side. Example: BUY, reference 100.00,
            // scale 2, step 0.05 gives stop-loss 100.00 × 0.95 = 95.00 and take-profit 100.00 ×
            // 1.05 = 105.00; a SELL swaps these to 105.00 and 95.00. HALF_UP rounding to the price
            // scale absorbs binary fraction noise in the rate.
            BigDecimal stopLossRate;
            if ("BUY".equals(order.mOptionAction)) {
                stopLossRate = BigDecimal.valueOf(1 - stopLossPriceInput.getStepOne());
            } else {
                stopLossRate = BigDecimal.valueOf(1 + stopLossPriceInput.getStepOne());
            }
            stopLossPriceInput.setAdjustText(NumberUtils.toBigDecimal(refPrice).multiply(stopLossRate).setScale(priceScale, BigDecimal.ROUND_HALF_UP).toString());
        }
        // 再设置止盈价格
        if (useFactor || !profitPriceInput.hasInputFocus()) {
            BigDecimal profitRate;
            if ("BUY".equals(order.mOptionAction)) {
                profitRate = BigDecimal.valueOf(1 + profitPriceInput.getStepOne());
            } else {
                profitRate = BigDecimal.valueOf(1 - profitPriceInput.getStepOne());
            }
            profitPriceInput.setAdjustText(NumberUtils.toBigDecimal(refPrice).multiply(profitRate).setScale(priceScale, BigDecimal.ROUND_HALF_UP).toString());
        }
    }


    /**
     * One display item per option offered for the account's broker, holding its label, detail text
     * and option name, then the current timeInForce is preselected.
     */
    private void loadTimeInForceOptions(AccountInfo account) {
        List<TimeInForceOption> timeInForceOptions = TimeInForceManager.getInstance().buildTimeInForceOptions(context, account.brokerId);
        List<TimeInForceTextItem> items = new ArrayList<>();
        for (TimeInForceOption timeInForceOption : timeInForceOptions) {
            items.add(new TimeInForceTextItem(TimeInForceManager.getInstance().getTimeInForceTextByType(account.brokerId, timeInForceOption.name), TimeInForceManager.getInstance().getTimeInForceDetail(timeInForceOption.name, account.brokerId, false), timeInForceOption.name));
        }
        selectTimeInForce(items, timeInForce);
    }

    protected void selectTimeInForce(List<TimeInForceTextItem> items, String timeInForce) {
        // The probe item carries only the value, so the match depends on TimeInForceTextItem's
        // equality; a value not in the list yields index -1.
        int index = items.indexOf(new TimeInForceTextItem("", timeInForce));
        timeInForceSelect.setData3(items, index);
        timeInForceSelect.setSelectedListener(this);
    }

    public void setFullStyle(boolean isFullStyle) {
        stopLossPriceInput.setFullStyle(isFullStyle);
        profitPriceInput.setFullStyle(isFullStyle);
        timeInForceSelect.setFullStyle(isFullStyle);
    }

    /**
     * Also sets the parent price that both inputs receive, so it must run again if the order's
     * reference price changes; the time-in-force picker is locked unless the order allows changing
     * it.
     */
    public void applyOrderConfig(OrderFields order) {
        stopLossPriceInput.setAction(order.mOptionAction);
        profitPriceInput.setAction(order.mOptionAction);
        setParentPrice(getReferencePrice(order));
        stopLossPriceInput.setPriceUnits(order.getTickerPriceUnits());
        profitPriceInput.setPriceUnits(order.getTickerPriceUnits());
        String currencySymbol = order.getTickerCurrencySymbol();
        stopLossPriceInput.setCurrencySymbol(currencySymbol);
        profitPriceInput.setCurrencySymbol(currencySymbol);
        timeInForceSelect.setEnableChange(order.isEnableModifyTimeInforce);
    }

    /**
     * Options are loaded before the field object and order config are applied.
     */
    public void bindOrder(AccountInfo accountInfo, OrderFields orderData) {
        loadTimeInForceOptions(accountInfo);
        timeInForceSelect.setFieldsObj(orderData);

        applyOrderConfig(orderData);
    }

    /**
     * Defaults are forced again only after they were set once, then both estimates refresh;
     * setDefaultPrice reads the action from the order itself, so the inputs' action being set last
     * does not affect it.
     */
    public void onOrderChanged(OrderFields order) {
        if (defaultPriceSet) {
            setDefaultPrice(true);
        }
        refreshStopLossEstimate();
        refreshProfitEstimate();
        stopLossPriceInput.setAction(order.mOptionAction);
        profitPriceInput.setAction(order.mOptionAction);
    }

    public void refreshEstimates() {
        refreshStopLossEstimate();
        refreshProfitEstimate();
    }

    /**
     * Acts only when the order type is limit; otherwise the parent price and estimates are left
     * unchanged.
     */
    public void onLimitOrderTypeChanged(OrderFields orderFields) {
        if (TextUtils.equals(orderFields.mOrderType, "LMT")) {
            setParentPrice(getReferencePrice(orderFields));
            refreshStopLossEstimate();
            refreshProfitEstimate();
        }
    }

    /**
     * Same as onLimitOrderTypeChanged but for stop orders.
     */
    public void onStopOrderTypeChanged(OrderFields orderFields) {
        if (TextUtils.equals(orderFields.mOrderType, "STP")) {
            setParentPrice(getReferencePrice(orderFields));
            refreshStopLossEstimate();
            refreshProfitEstimate();
        }
    }

    public void setParentPrice(String parentPrice) {
        stopLossPriceInput.setParentPrice(parentPrice);
        profitPriceInput.setParentPrice(parentPrice);
    }

    /**
     * Every quote goes to both inputs and may fill the defaults once the reference price becomes
     * valid. For market orders the reference price follows the quote, so estimates and the parent
     * price are refreshed on each quote.
     */
    public void onQuoteUpdate(TickerQuote tickerQuote, QuoteUtils.OrderSettings orderSettings) {
        stopLossPriceInput.applyQuote(tickerQuote, orderSettings);
        profitPriceInput.applyQuote(tickerQuote, orderSettings);
        setDefaultPrice(false);
        if (callback == null) {
            return;
        }
        if (TextUtils.equals(callback.getOrder().mOrderType, "MKT")) {
            refreshStopLossEstimate();
            refreshProfitEstimate();
            // 更新父订单基准价格
            OrderFields orderFields = callback.getOrder();
            if (orderFields != null) {
                setParentPrice(getReferencePrice(orderFields));
            }
        }
    }

    public void updatePriceUnits() {
        if (callback == null) {
            return;
        }
        OrderFields orderFields = callback.getOrder();
        stopLossPriceInput.setPriceUnits(orderFields.getTickerPriceUnits());
        profitPriceInput.setPriceUnits(orderFields.getTickerPriceUnits());
        String currencySymbol = orderFields.getTickerCurrencySymbol();
        stopLossPriceInput.setCurrencySymbol(currencySymbol);
        profitPriceInput.setCurrencySymbol(currencySymbol);
    }

    public void setCallback(OrderCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null when stop-loss is off. The child takes the opposite side (BUY parent gives
     * SELL, any other action gives BUY), the parent's quantity, a new serial id on every build,
     * and is a stop order whose trigger is the aux price.
     */
    private TradeOrder buildStopLossOrder(OrderFields order) {
        if (!stopLossCheckBox.isChecked()) {
            return null;
        }

        TradeOrder tradeOrder = new TradeOrder();
        tradeOrder.isShortSupport = order.isShortSupport;
        tradeOrder.ticker = order.ticker;
        tradeOrder.serialId = new SerialIdGenerator().toHexString();
        tradeOrder.comboType = "STOP_LOSS";
        tradeOrder.action = TextUtils.equals(order.mOptionAction, "BUY") ? "SELL" : "BUY";
        tradeOrder.quantity = order.mQuantity;
        tradeOrder.timeInForce = timeInForce;
        tradeOrder.orderType = "STP";
        tradeOrder.auxPrice = stopLossPriceInput.getText();
        return tradeOrder;
    }

    /**
     * Same shape as buildStopLossOrder, but the take-profit child is a limit order carrying its
     * price as lmtPrice.
     */
    private TradeOrder buildStopProfitOrder(OrderFields order) {
        if (!profitCheckBox.isChecked()) {
            return null;
        }

        TradeOrder tradeOrder = new TradeOrder();
        tradeOrder.isShortSupport = order.isShortSupport;
        tradeOrder.ticker = order.ticker;
        tradeOrder.serialId = new SerialIdGenerator().toHexString();
        tradeOrder.comboType = "STOP_PROFIT";
        tradeOrder.action = TextUtils.equals(order.mOptionAction, "BUY") ? "SELL" : "BUY";
        tradeOrder.quantity = order.mQuantity;
        tradeOrder.timeInForce = timeInForce;
        tradeOrder.orderType = "LMT";
        tradeOrder.lmtPrice = profitPriceInput.getText();
        return tradeOrder;
    }

    /**
     * 创建订单
     */
    public List<TradeOrder> buildOrders(OrderFields order) {
        // Take-profit is added before stop-loss; the list is empty when neither switch is checked.
        List<TradeOrder> orderList = new ArrayList<>();
        TradeOrder stopProfitOrder = buildStopProfitOrder(order);
        if (stopProfitOrder != null) {
            orderList.add(stopProfitOrder);
        }

        TradeOrder stopLossOrder = buildStopLossOrder(order);
        if (stopLossOrder != null) {
            orderList.add(stopLossOrder);
        }
        return orderList;
    }

    private void refreshStopLossEstimate() {
        String price = stopLossPriceInput.getText();
        stopLossEstimateView.setText(formatEstimate(price));
    }

    private void refreshProfitEstimate() {
        String price = profitPriceInput.getText();
        profitEstimateView.setText(formatEstimate(price));
    }

    /**
     * The variable holds a currency id, not a ticker id; the default currency is used when no
     * order is available.
     */
    protected String formatEstimate(String price) {
        int tickerId = CurrencyUtils.DEFAULT_CURRENCY_ID;
        if (callback != null && callback.getOrder() != null) {
            tickerId = callback.getOrder().getTickerCurrencyId();
        }
        String pnl = NumberUtils.formatAmount(calcPnl(price), tickerId);
        return String.format("%s: %s", getContext().getString(R.string.Options_Estimate_Pnl_1001), pnl);
    }

    /**
     * Returns null without callback or order, or when base price, price or quantity is not a valid
     * number. Example: BUY, base 100, stop 95, quantity 10, no multiplier (taken as 1): (100 − 95)
     * × 10 × 1 × −1 = −50.00; take-profit 105 gives +50.00; a SELL parent flips both signs.
     */
    private BigDecimal calcPnl(String price) {
        if (callback == null) {
            return null;
        }
        OrderFields order = callback.getOrder();
        if (order == null) {
            return null;
        }
        String basePrice = getReferencePrice(order);

        if (!NumberUtils.isValidNumber(basePrice) || !NumberUtils.isValidNumber(price) || !NumberUtils.isValidNumber(order.mQuantity)) {
            return null;
        }
        BigDecimal priceDiff = NumberUtils.toBigDecimal(basePrice).subtract(NumberUtils.toBigDecimal(price));
        int dir = "BUY".equals(order.mOptionAction) ? -1 : 1;
        return priceDiff
                .multiply(NumberUtils.toBigDecimal(order.mQuantity))
                .multiply(NumberUtils.toDecimalOr(order.getQuoteMultiplier(), 1.0))
                .multiply(NumberUtils.toBigDecimal(dir))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Reference for defaults, parent price and P&L; "" for a null order, which fails the number
     * checks in callers.
     */
    protected String getReferencePrice(OrderFields order) {
        return order == null ? "" : order.getCalculPrice();
    }

    @Override
    public void onClick(View v) {
        // The help icon and its label open the same bottom sheet for each order kind.
        if (v.getId() == R.id.ivStopLossHelp || v.getId() == R.id.tvStopLossKey) {
            AlertDialogKt.showBottomInfoWithTitle(context, getCancelStopLossOrderMsg(), context.getString(R.string.JY_XD_ZHDD_1015));
        } else if (v.getId() == R.id.ivProfitHelp || v.getId() == R.id.tvProfitKey) {
            AlertDialogKt.showBottomInfoWithTitle(context, getCancelTakeProfitOrderMsg(), context.getString(R.string.JY_XD_ZHDD_1017));
        }
    }

    protected String getCancelStopLossOrderMsg() {
        return context.getString(R.string.JY_XD_ZHDD_1061);
    }

    protected String getCancelTakeProfitOrderMsg() {
        return context.getString(R.string.JY_XD_ZHDD_1062);
    }

    @Override
    public void textChanged(int viewId, Editable s, String text) {
        // Only the estimate of the edited input is refreshed, but the host is notified for any
        // input.
        if (viewId == R.id.stp_loss_price_input) {
            refreshStopLossEstimate();
        } else if (viewId == R.id.profit_price_input) {
            refreshProfitEstimate();
        }

        notifyCallbackChanged();
    }

    /**
     * Every choice is accepted; the stored value is used by the next buildOrders.
     */
    @Override
    public boolean onBeforeSelect(TimeInForceTextItem selectTextItem) {
        timeInForce = selectTextItem.value;
        return true;
    }

    /**
     * Same checks as validate but without scrolling or shaking; an unchecked side never blocks.
     */
    public boolean isPriceFilled() {
        if (stopLossCheckBox.isChecked()) {
            if (TextUtils.isEmpty(stopLossPriceInput.getText())) {
                return false;
            }
        }
        if (profitCheckBox.isChecked()) {
            if (TextUtils.isEmpty(profitPriceInput.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks stop-loss first, so only the first empty checked input is highlighted.
     */
    public boolean validate() {
        if (stopLossCheckBox.isChecked()) {
            if (TextUtils.isEmpty(stopLossPriceInput.getText())) {
                focusInvalidField(stopLossPriceInput);
                return false;
            }
        }
        if (profitCheckBox.isChecked()) {
            if (TextUtils.isEmpty(profitPriceInput.getText())) {
                focusInvalidField(profitPriceInput);
                return false;
            }
        }
        return true;
    }

    /**
     * Scrolling needs a listener from setScrollViewForVisibleListener; the shake happens either
     * way.
     */
    private void focusInvalidField(View view) {
        if (scrollViewListener != null) {
            scrollViewListener.scrollViewToVisible(view);
        }
        ViewEffectUtils.shakeView(view);
    }

    private void setCheckBoxStyle(SwitchButton checkBox) {
        checkBox.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes());
        checkBox.setBackColorRes(ThemeUtils.getSwitchBackColorRes());
    }

    private FormFieldsLayoutV2.ScrollListener scrollViewListener;

    public void setScrollViewForVisibleListener(FormFieldsLayoutV2.ScrollListener scrollListener) {
        this.scrollViewListener = scrollListener;
    }

    private void notifyCallbackChanged() {
        if (callback != null) {
            callback.onOrderUpdated();
        }
    }

    /**
     * Clearing the flag lets the next quote fill defaults again; switch states are kept.
     */
    public void reset() {
        profitPriceInput.setText("");
        stopLossPriceInput.setText("");
        defaultPriceSet = false;
    }

    /**
     * Null until setCallback; default prices, estimates and host notifications are skipped without
     * it.
     */
    protected OrderCallback callback;

    public interface OrderCallback {
        OrderFields getOrder();

        TickerQuote getQuote();

        void onOrderUpdated();

        /**
         * 条件单是否显示变化
         */
        void onVisibilityChanged(boolean visible);
    }

    @Override
    public void onPopupShow() {

    }
}
