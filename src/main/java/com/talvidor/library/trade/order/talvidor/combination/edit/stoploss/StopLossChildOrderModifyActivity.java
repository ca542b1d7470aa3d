/*
 * Screen for editing the stop-loss and take-profit child orders of a combination order. The caller
 * passes the order list and the account. initData picks the MASTER order as the parent and turns
 * every modifiable item into an entry of one STOP_LOSS_PROFIT request. loadData shows an input for
 * each STOP_LOSS and STOP_PROFIT child, filled with its current price, plus one time-in-force
 * selector shared by both. Typing re-checks the submit button and recalculates the estimated
 * profit or loss against the parent's fill. Submitting copies the inputs back into the request and
 * opens the confirm screen, and a confirmed result closes this screen with RESULT_OK.
 */
package com.talvidor.library.trade.order.talvidor.combination.edit.stoploss;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.order.list.format.OrderItemBuilder;
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradeEvent;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.BasePlaceOrderActivity;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSelectLayout;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem;
import com.talvidor.library.trade.order.talvidor.combination.confirm.CombinationOrderConfirmActivity;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.TimeInForceOption;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

@ScopedTypeAnnotation(TradePage.Combination_TakeProfit_Child_Edit)
public class StopLossChildOrderModifyActivity extends BasePlaceOrderActivity implements View.OnClickListener, ActivityResultListener, OrderPriceInputLayout.TextChangeListener {

    private RelativeLayout stopLossTitleLayout;
    private LinearLayout stopLossInputLayout;
    private OrderPriceInputLayout stopLossPriceInput;
    private TextView expectedStopLossText;

    private RelativeLayout profitTitleLayout;
    private LinearLayout profitInputLayout;
    private OrderPriceInputLayout profitPriceInput;
    private TextView expectedProfitText;
    private TimeInForceSelectLayout validateTimeSelect;

    private TextView submitButton;
    private FrameLayout errorTipsLayout;

    private AccountInfo accountInfo;
    private TextView tickerNameText;
    private TextView tickerSymbolText;
    private TextView priceText;

    private TextView floatingPlValueText;
    private TextView floatingPlPercentText;


    private TextView parentOrderStatusText;
    private TextView parentTickerNameText, parentTickerDisSymbolText, parentActionText, parentQuantityText, parentPriceText;


    /**
     * Built once in initData and read by loadData to fill the inputs. submitOrder writes the
     * edited prices and time in force back into these same TradeOrder objects before they go to
     * confirmation.
     */
    private ComboOrderRequest requestParams;

    /**
     * Copied from the MASTER order. The profit and loss estimate uses this average fill price
     * together with the total quantity and side below.
     */
    private String parentAvgFilledPrice;
    private String parentTotalQuantity;
    private String parentOrderAction;
    private Order2 parentOrder;

    /**
     * A single value shared by all children. It is seeded from the children in loadData, replaced
     * by the selector, and written to every edited child on submit.
     */
    private String timeInForce;


    /**
     * The order list and account travel as serializable extras under "order_info" and
     * "account_info", the same keys initData reads back.
     */
    public static void start(Activity context, AccountInfo accountInfo, ArrayList<Order2> orderList, int requestCode) {
        Intent intent = new Intent(context, StopLossChildOrderModifyActivity.class);
        intent.putExtra("order_info", orderList);
        intent.putExtra("account_info", accountInfo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_DDXQ_1081);
    }


    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        ArrayList<Order2> orderList = (ArrayList<Order2>) getIntent().getSerializableExtra("order_info");
        TradeEventTracker.track(this, EventType.Event, "init params, orderList:" + JSON.toJSONString(orderList));

        // With no orders there is nothing to edit, so the screen closes before building the
        // request.
        if (CollectionUtils.isEmpty(orderList)) {
            finish();
            return;
        }
        this.requestParams = new ComboOrderRequest();
        this.requestParams.combinationType = "STOP_LOSS_PROFIT";

        for (Order2 item : orderList) {
            if (item != null) {
                // Only an item with comboType "MASTER" becomes the parent; if several match, the
                // last one in the list wins.
                if(TextUtils.equals(item.comboType, "MASTER")){
                    parentOrder= item;
                    parentAvgFilledPrice = item.avgFilledPrice;
                    parentTotalQuantity = item.totalQuantity;
                    parentOrderAction = item.action;
                }
                // An item enters modifyOrders on canModify alone, whatever its comboType, so
                // children that cannot be modified get no input.
                if (item.canModify) {
                    requestParams.modifyOrders.add(OrderTypeUtils.buildOrderRequestFromBean(item, accountInfo));
                }
            }
        }
        TradeEventTracker.track(this, EventType.Event, "init params, mRequestParams:" + JSON.toJSONString(requestParams));
        TradeEventTracker.track(this, EventType.Event, "init params, mParentOrder:" + JSON.toJSONString(parentOrder));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_wb_combination_order_stop_loss_edit_child;
    }

    @Override
    protected void initListeners() {
        tickerNameText = findViewById(R.id.tickerName);
        tickerSymbolText = findViewById(R.id.tickerSymbol);
        priceText = findViewById(R.id.tvPrice);
        floatingPlValueText = findViewById(R.id.tvFloatingPlValue);
        floatingPlPercentText = findViewById(R.id.tvFloatingPlPercent);
        this.parentOrderStatusText = findViewById(R.id.parentOrderStatus);
        parentTickerNameText = findViewById(R.id.parentTickerName);
        parentTickerDisSymbolText = findViewById(R.id.parentTickerDisSymbol);
        parentActionText = findViewById(R.id.parentAction);
        parentQuantityText = findViewById(R.id.parentQuantity);
        parentPriceText = findViewById(R.id.parentPrice);

        stopLossTitleLayout = findViewById(R.id.stp_loss_title_layout);
        stopLossInputLayout = findViewById(R.id.stp_loss_input_layout);
        stopLossPriceInput = findViewById(R.id.stp_loss_reduce_and_add_layout);
        expectedStopLossText = findViewById(R.id.tvExpectedStopLoss);

        profitTitleLayout = findViewById(R.id.profit_title_layout);
        profitInputLayout = findViewById(R.id.profit_input_layout);
        profitPriceInput = findViewById(R.id.profit_reduce_and_add_layout);
        expectedProfitText = findViewById(R.id.tvExpectedProfit);

        validateTimeSelect = findViewById(R.id.childOrderValidateTimeSelect);

        submitButton = findViewById(R.id.btn_submit);
        errorTipsLayout = findViewById(R.id.errorTipsView);
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.ivStopLossHelp).setOnClickListener(this);
        findViewById(R.id.ivProfitHelp).setOnClickListener(this);

        stopLossPriceInput.setTextChangeCallback(this);
        profitPriceInput.setTextChangeCallback(this);

        // Storing the choice here is what makes submitOrder apply it to the children. The callback
        // always returns true.
        validateTimeSelect.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem>() {
            @Override
            public boolean onBeforeSelect(TimeInForceTextItem selectItem) {
                timeInForce = selectItem.value;
                return true;
            }

            @Override
            public void onPopupShow() {
            }
        });

        submitButton.setOnClickListener(this);

        addActivityResultListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        bindParentOrder();
        for (TradeOrder item : this.requestParams.modifyOrders) {
            if (item != null) {
                // A stop-loss child edits its stop price (auxPrice) and a take-profit child edits
                // its limit price (lmtPrice). When both are present, timeInForce ends up holding
                // the value of the later one in the list.
                if (TextUtils.equals(item.comboType, "STOP_LOSS")) {
                    this.stopLossInputLayout.setVisibility(View.VISIBLE);
                    this.stopLossTitleLayout.setVisibility(View.VISIBLE);
                    this.stopLossPriceInput.setText(item.auxPrice);
                    timeInForce = item.timeInForce;
                }
                if (TextUtils.equals(item.comboType, "STOP_PROFIT")) {
                    this.profitInputLayout.setVisibility(View.VISIBLE);
                    this.profitTitleLayout.setVisibility(View.VISIBLE);
                    this.profitPriceInput.setText(item.lmtPrice);
                    timeInForce = item.timeInForce;
                }
            }
        }
        setupTimeInForce();

        TradeHelper.setDefaultDayTradeButtonStyle(this, submitButton);
    }


    private void setupTimeInForce() {
        // Of the options offered for the broker, only DAY and GTC are kept, in the order the
        // manager returns them.
        ArrayList<TimeInForceOption> timeInForceOptions = TimeInForceManager.getInstance().buildTimeInForceOptions(this, accountInfo.brokerId);
        ArrayList<TimeInForceTextItem> timeInForceList = new ArrayList<>();
        for (TimeInForceOption option : timeInForceOptions) {
            if (option != null) {
                if ("DAY".equals(option.name)) {
                    TimeInForceTextItem item = TimeInForceManager.getInstance().createTimeInForceItem("DAY", false, accountInfo.brokerId, false);
                    timeInForceList.add(item);
                } else if ("GTC".equals(option.name)) {
                    TimeInForceTextItem item = TimeInForceManager.getInstance().createTimeInForceItem("GTC", false, accountInfo.brokerId, false);
                    timeInForceList.add(item);
                }
            }
        }
        OrderFields fields = new OrderFields();
        fields.ticker = parentOrder.ticker;
        OrderTypeUtils.initOrderConfig(accountInfo, fields);
        // The current value is found through TimeInForceTextItem equality, using a temporary item
        // whose first argument is empty. A value not in the list gives index -1.
        validateTimeSelect.setData3(timeInForceList, timeInForceList.indexOf(new TimeInForceTextItem("", timeInForce)));

        // For Singapore brokers and brokers matched by isBroker9, a child on GTC cannot change its
        // time in force. Other brokers keep the selector in its default state.
        if (TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isBroker9(accountInfo)) {
            validateTimeSelect.setEnableChange(!"GTC".equals(timeInForce));
        }

    }

    private void bindParentOrder() {
        // Without a MASTER order, the header and the parent card are left as laid out.
        if(parentOrder==null)
            return;


        // 修改后的股票信息
        if (parentOrder.ticker != null) {
            // 修改的股票名称
            this.tickerNameText.setText(parentOrder.ticker.getDisSymbol());
            this.tickerSymbolText.setText(parentOrder.ticker.getDisExchangeCode());

            // 股票信息
            this.parentTickerNameText.setText(parentOrder.ticker.getName());
            this.parentTickerDisSymbolText.setText(parentOrder.ticker.getDisSymbol());

        }
        // Shown as filled over total, so 30 filled of 100 reads "30/100". The price line below
        // reads the order type name, then "@", then the average fill price.
        this.parentQuantityText.setText(String.format(Locale.getDefault(), "%s/%s", NumberUtils.format((Object) parentOrder.filledQuantity), NumberUtils.format((Object) parentOrder.totalQuantity)));
        this.parentActionText.setText(TradeOrderUtils.getSideText(this, parentOrder.action));
        this.parentActionText.setTextColor(TradeOrderUtils.getSideColorDefault(this, parentOrder.action));
        this.parentPriceText.setText(String.format(Locale.getDefault(), "%s@%s", TradeHelper.getOrderTypeName(this, parentOrder.orderType),
                NumberUtils.format((Object) parentOrder.avgFilledPrice)));

        this.parentOrderStatusText.setText(parentOrder.statusStr);

        int statusColor = OrderItemBuilder.getStatusColor(this, parentOrder.statusCode);
        this.parentOrderStatusText.setTextColor(statusColor);
        // The badge text colour and its stroke border both come from the same status colour.
        this.parentOrderStatusText.setBackground(DrawableUtils.createStrokeDrawable(1, statusColor, new float[]{3}));
    }


    @Override
    public TickerBase getTicker() {
        return parentOrder == null ? null : parentOrder.ticker;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public void showOrderError(TickerQuote tickerQuote) {
        // The region id is passed as a string, or an empty string when there is no parent ticker.
        // The view update is posted through TaskExecutor rather than run inline.
        QuoteUtils.OrderSettings fields = QuoteUtils.buildOrderSettings(this, tickerQuote, getTicker() == null ? "" : String.valueOf(getTicker().getRegionId()));
        TaskExecutor.post(() -> updatePrice(tickerQuote, fields));
    }

    private void updatePrice(TickerQuote tickerQuote, QuoteUtils.OrderSettings fields) {
        String currentPrice = tickerQuote.getPrice();
        priceText.setText(NumberParseUtils.formatPrice(currentPrice));
        TradeHelper.setChangeTextColor(priceText, tickerQuote.getChange());
        // 涨跌
        TradeHelper.setPercentTextWithColor(floatingPlValueText, tickerQuote.getChange());
        // 涨跌幅
        TradeHelper.setChangeTextWithColor(floatingPlPercentText, tickerQuote.getChange(), tickerQuote.getChangeRatio());

        // Both price inputs receive the same quote and the order settings derived from it.
        profitPriceInput.applyQuote(tickerQuote, fields);
        stopLossPriceInput.applyQuote(tickerQuote, fields);

    }

    @Override
    public void onOrderEvent(AccountBalance accountBalance) {
        OrderFields fields = new OrderFields();
        // Price units and currency symbol are derived from the account balance, and both inputs
        // receive the same values.
        fields = OrderTypeUtils.applyPositionMap(accountBalance, fields);

        stopLossPriceInput.setPriceUnits(fields.getTickerPriceUnits());
        profitPriceInput.setPriceUnits(fields.getTickerPriceUnits());

        String currency = fields.getTickerCurrencySymbol();
        stopLossPriceInput.setCurrencySymbol(currency);
        profitPriceInput.setCurrencySymbol(currency);

    }


    @Override
    public void setTradeEnabled(boolean enabled) {
        // Existing tips are removed first, so repeated calls never stack more than one network
        // error view.
        errorTipsLayout.removeAllViews();
        if (!enabled) {
            View label = TradeHelper.createNetworkErrorTipView(StopLossChildOrderModifyActivity.this);
            errorTipsLayout.addView(label);
        }
    }

    @Override
    public void onNetworkChanged(int changeType) {
        TradeEventTracker.track(this, EventType.Event, "onNetworkChange:" + changeType);
        errorTipsLayout.removeAllViews();
        // Only change type 2 shows the tip; any other type just clears it.
        if (changeType == 2) {
            View label = TradeHelper.createNetworkErrorTipView(StopLossChildOrderModifyActivity.this);
            errorTipsLayout.addView(label);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            TradeEventTracker.track(this, EventType.Click, TradeEvent.SubmitOrder.getDesc());
            submitOrder();
        } else if (id == R.id.ivStopLossHelp) {
            AlertDialogKt.showBottomInfoWithTitle(this, getString(R.string.JY_XD_ZHDD_1061), getString(R.string.JY_XD_ZHDD_1015));
        } else if (id == R.id.ivProfitHelp) {
            AlertDialogKt.showBottomInfoWithTitle(this, getString(R.string.JY_XD_ZHDD_1062), getString(R.string.JY_XD_ZHDD_1017));
        }
    }


    private void submitOrder() {
        // Prices are taken as the raw input text, and the shared timeInForce overwrites each
        // edited child's own value.
        for (TradeOrder item : this.requestParams.modifyOrders) {
            if (item != null) {
                if (TextUtils.equals(item.comboType, "STOP_LOSS")) {
                    item.auxPrice = this.stopLossPriceInput.getText();
                    item.timeInForce = timeInForce;
                }
                if (TextUtils.equals(item.comboType, "STOP_PROFIT")) {
                    item.lmtPrice = this.profitPriceInput.getText();
                    item.timeInForce = timeInForce;
                }
            }
        }
        goToConfirm(this.requestParams);
    }

    private void goToConfirm(ComboOrderRequest comboOrderRequest) {
        if(comboOrderRequest==null)
            return;
        if(!CollectionUtils.isEmpty(comboOrderRequest.modifyOrders)){
            for (TradeOrder item : comboOrderRequest.modifyOrders) {
                if (item != null) {
                    // Each child gets a fresh serial id every time the confirm screen opens, so
                    // returning and submitting again sends new ids.
                    SerialIdGenerator idGenerator = new SerialIdGenerator();
                    item.serialId = idGenerator.toHexString();
                }
            }

        }

        TradeEventTracker.track(this, EventType.Open, TradePage.OrderConfirm.getPage());
        // onResult matches request code 531 to close this screen after a confirmed submit.
        CombinationOrderConfirmActivity.start(this, accountInfo, comboOrderRequest, 531);
    }


    private void onDrawPrepared() {
        // A hidden section counts as valid, while a shown one needs non-empty text. isShown also
        // requires every ancestor view to be visible.
        boolean isValidStopPrice = stopLossInputLayout.isShown() ? !TextUtils.isEmpty(stopLossPriceInput.getText()) : true;
        boolean isValidProfitPrice = profitInputLayout.isShown() ? !TextUtils.isEmpty(profitPriceInput.getText()) : true;
        boolean isValidForCanSubmit = isValidStopPrice && isValidProfitPrice;
        submitButton.setEnabled(isValidForCanSubmit);
    }


    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 531 && resultCode == Activity.RESULT_OK) {
            // Passes the success on to whichever screen started this one.
            setResult(RESULT_OK);
            finish();
        }
    }

    public void updateStopLossEstimate() {
        // Estimates are computed only for sections made visible in loadData.
        if (stopLossInputLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        String price = stopLossPriceInput.getText();
        expectedStopLossText.setText(formatEstimate(price));
    }

    public void updateProfitEstimate() {
        if (profitInputLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        String price = profitPriceInput.getText();
        expectedProfitText.setText(formatEstimate(price));
    }

    protected String formatEstimate(String price) {
        int precision = CurrencyUtils.DEFAULT_FORMAT; // 需要固定精度

        BigDecimal pnl = calcEstimatePnl(this.parentAvgFilledPrice, price);
        String pnlText = NumberUtils.formatWithScale(pnl, precision);
        return String.format("%s: %s", getString(R.string.Options_Estimate_Pnl_1001), pnlText);
    }


    /**
     * Estimates the result of the child filling at price against the parent's average fill. The
     * formula is (avgPrice − price) × total quantity, negated for a BUY parent and rounded half-up
     * to two decimals. For a BUY of 100 at 10, a stop at 9 gives (10 − 9) × 100 × −1 = −100.00,
     * and a take profit at 12 gives 200.00. For a SELL of 100 at 10, a price of 9 gives 100.00. If
     * any of the three values is not a number, the method returns null.
     */
    private BigDecimal calcEstimatePnl(String avgPrice, String price) {
        if (!NumberUtils.isNumber((Object) avgPrice) || !NumberUtils.isNumber((Object) price) || !NumberUtils.isNumber((Object) this.parentTotalQuantity)) {
            return null;
        }

        BigDecimal priceChange = NumberUtils.toBigDecimal(avgPrice).subtract(NumberUtils.toBigDecimal(price));
        int reverse = "BUY".equals(parentOrderAction) ? -1 : 1;

        return priceChange.multiply(NumberUtils.toBigDecimal(this.parentTotalQuantity)).multiply(NumberUtils.toBigDecimal(Integer.valueOf(reverse))).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    @Override
    public void hideLoading(int loadingType) {
        LoadingDialogManager.dismissLoading();
    }


    @Override
    public void textChanged(int index, Editable text, String inputType) {
        onDrawPrepared();
        updateStopLossEstimate();
        updateProfitEstimate();
    }
}
