/*
 * Lets the user attach a take-profit and a stop-loss order to a position, or edit such a pair
 * already placed, and passes the result to the combination confirm screen. initData builds one
 * ComboOrderRequest from the intent: two new legs sized from the position, or modify requests
 * rebuilt from the orders passed in. The views are found in initListeners, wired in initObservers
 * and filled in loadData. Quote and account events later supply price units, a reference price for
 * one-time default prices, and the position price used for profit-and-loss estimates. Submitting
 * writes the inputs back into the legs and opens confirmation.
 */
package com.talvidor.library.broker.talvidor.order;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.views.edittext.TextChangeCallback;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout;
import com.talvidor.library.broker.common.order.view.quantity.OrderQuantityInputLayout;
import com.talvidor.library.broker.common.order.view.select.OrderSelectInputLayoutV2;
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView;
import com.talvidor.library.trade.R;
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
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.bean.TimeInForceOption;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacePositionStopLossProfitActivity extends BasePlaceOrderActivity implements View.OnClickListener, TextChangeCallback, ActivityResultListener, OrderPriceInputLayout.TextChangeListener {

    /**
     * Passed to the confirm screen, and the only request code onResult acts on.
     */
    public static int REQUEST_CODE = 16;

    /**
     * These keys link the two static start methods to initData, which reads the same extras back.
     */
    private final static String KEY_ACCOUNT_INFO = "intent_key_account";
    private final static String KEY_POSITION = "intent_key_position";
    private final static String KEY_IS_MODIFY = "intent_key_is_modify";
    private final static String KEY_ORDERS_LIST = "intent_key_order_list";

    /**
     * ticker comes from the position in new mode, or from the first order that can be modified in
     * modify mode.
     */
    private AccountInfo account;
    private TickerBase ticker;

    /**
     * Selects the mode: true edits the existing legs in comboOrder.modifyOrders; false creates the
     * two legs in comboOrder.newOrders.
     */
    private boolean isModify = false;

    private Position position;

    private HeadPositionInfoLayout headLayout;

    private StockSimpleQuoteView quoteView;

    private TextView submitButton;

    private OrderPriceInputLayout stopLossPriceInput;

    private OrderPriceInputLayout profitPriceInput;

    private TimeInForceSelectLayout timeInForceLayout;

    private OrderQuantityInputLayout quantityInput;

    private TextView expectedStopLossText;
    private TextView expectedProfitText;

    private FrameLayout errorTipsContainer;

    /**
     * Stays null until the first account event that carries tick sizes. fillDefaultPrices does
     * nothing while it is null.
     */
    private ArrayList<PriceSection> priceUnits;

    /**
     * Most recent quote price picked in showOrderError, either the regular price or the
     * pre/post-market one.
     */
    private String latestPrice;
    /**
     * Set once default prices have been applied, so later quotes never overwrite what the user
     * typed.
     */
    private boolean priceFilled;
    /**
     * Direction of the position, "BUY" for long and "SELL" for short. The legs take the opposite
     * action, and estimatePnl uses it to choose the sign.
     */
    private String side;
    /**
     * Position cost price, taken from the first account event only.
     */
    private String positionPrice;
    /**
     * Shared by both legs: set in initData, replaced when the user picks an option, and written
     * into every leg on submit.
     */
    private String timeInForce;

    private ComboOrderRequest comboOrder;

    public static void startFromPosition(Activity activity, AccountInfo account, Position position, int requestCode) {
        Intent intent = new Intent(activity, PlacePositionStopLossProfitActivity.class);
        // In this mode only the position and the account are passed; KEY_IS_MODIFY is absent, so
        // initData reads it as false.
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_ACCOUNT_INFO, account);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startModify(Activity activity, AccountInfo account, List<Order2> orders, int requestCode) {
        Intent intent = new Intent(activity, PlacePositionStopLossProfitActivity.class);
        // The orders go into the intent as a JSON string and initData parses them back with
        // fastjson into Order2 objects.
        intent.putExtra(KEY_ORDERS_LIST, JSON.toJSONString(orders));
        intent.putExtra(KEY_ACCOUNT_INFO, account);
        intent.putExtra(KEY_IS_MODIFY, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        if (isModify) {
            setTitle(R.string.JY_ZHZB_DDXQ_1081);
        } else {
            setTitle(ticker.getDisplayName());
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void initData() {
        // The combination type is fixed here, so both modes send the same type to the confirm
        // screen.
        comboOrder = new ComboOrderRequest();
        comboOrder.combinationType = "STOP_LOSS_PROFIT";
        account = (AccountInfo) getIntent().getSerializableExtra(KEY_ACCOUNT_INFO);
        isModify = getIntent().getBooleanExtra(KEY_IS_MODIFY, false);

        if (isModify) {
            String orderStr = getIntent().getStringExtra(KEY_ORDERS_LIST);
            List<Order2> orders = JSON.parseArray(orderStr, Order2.class);
            if (!CollectionUtils.isEmpty(orders)) {
                comboOrder.modifyOrders = new ArrayList<>();
                for (Order2 order2 : orders) {
                    // Null orders and orders that cannot be modified are skipped, so modifyOrders
                    // can end up empty; loadData then closes the screen.
                    if (order2 == null || !order2.canModify) {
                        continue;
                    }
                    if (ticker == null) {
                        ticker = order2.ticker;
                    }

                    // The first usable order fixes the side as the opposite of its action: a "BUY"
                    // order gives side "SELL", any other action gives "BUY".
                    if (side == null) {
                        side = "BUY".equals(order2.action) ? "SELL" : "BUY";
                    }

                    // Unlike ticker and side, each usable order overwrites this value, so the last
                    // one wins.
                    timeInForce = order2.timeInForce;

                    comboOrder.modifyOrders.add(OrderTypeUtils.buildOrderRequestFromBean(order2, account));
                }
            }
        } else {
            // The position must be present in this mode: it is dereferenced right away and again
            // in both build methods.
            position = (Position) getIntent().getSerializableExtra(KEY_POSITION);
            ticker = position.ticker;

            // A positive quantity counts as long. For example "100" gives "BUY" and "-50" gives
            // "SELL"; zero or an unparsable value also gives "SELL".
            side = NumberUtils.toDouble(position.position) > 0 ? "BUY" : "SELL";
            timeInForce = "DAY";

            comboOrder.newOrders = new ArrayList<>();
            // findOrder picks legs by comboType, so the order of insertion here does not matter.
            comboOrder.newOrders.add(buildProfitOrder());
            comboOrder.newOrders.add(buildStopLossOrder());
        }
    }

    /**
     * Builds the limit leg. Its lmtPrice stays unset until submitOrders copies it from the profit
     * input. It closes the position, so a long ("BUY") gets a "SELL" order.
     */
    private TradeOrder buildProfitOrder() {
        TradeOrder profitOrder = new TradeOrder();
        profitOrder.ticker = ticker;
        profitOrder.serialId = new SerialIdGenerator().toHexString();
        profitOrder.comboType = "STOP_PROFIT";
        profitOrder.action = TextUtils.equals(side, "BUY") ? "SELL" : "BUY";
        profitOrder.timeInForce = timeInForce;
        profitOrder.orderType = "LMT";

        // The quantity is cut to an integer and made positive. For example, a position of "-150.7"
        // gives -150, so the quantity is "150".
        int quantity = NumberUtils.parseDouble(position.position, 0D).intValue();
        profitOrder.quantity = String.valueOf(Math.abs(quantity));

        return profitOrder;
    }

    /**
     * Built the same way as the profit leg, except as a stop order whose trigger price goes into
     * auxPrice when the order is submitted.
     */
    private TradeOrder buildStopLossOrder() {
        TradeOrder stopLossOrder = new TradeOrder();
        stopLossOrder.ticker = ticker;
        stopLossOrder.serialId = new SerialIdGenerator().toHexString();
        stopLossOrder.comboType = "STOP_LOSS";
        stopLossOrder.action = TextUtils.equals(side, "BUY") ? "SELL" : "BUY";
        stopLossOrder.timeInForce = timeInForce;
        stopLossOrder.orderType = "STP";

        int quantity = NumberUtils.parseDouble(position.position, 0D).intValue();
        stopLossOrder.quantity = String.valueOf(Math.abs(quantity));

        return stopLossOrder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_place_position_stop_loss_profit_order;
    }

    /**
     * Uses the view fields assigned in initListeners, so that method must run first or these calls
     * hit null fields.
     */
    @Override
    protected void initObservers() {
        submitButton.setOnClickListener(this);

        stopLossPriceInput.setTextChangeCallback(this);
        profitPriceInput.setTextChangeCallback(this);
        quantityInput.setTextChangeCallback(this);

        timeInForceLayout.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem>() {
            @Override
            public boolean onBeforeSelect(TimeInForceTextItem item) {
                // Records the pick before the layout applies it; returning true lets the selection
                // go through.
                timeInForce = item.value;
                return true;
            }

            @Override
            public void onPopupShow() {
                // do nothing
            }
        });

        // Registers this screen so that the confirm screen's result arrives in onResult.
        addActivityResultListener((ActivityResultListener) this);
    }

    @Override
    protected void initListeners() {
        headLayout = findViewById(R.id.position_head_layout);

        quoteView = findViewById(R.id.simpleQuoteView);
        quoteView.initView();
        // bindTicker needs the ticker that initData already set.
        quoteView.bindTicker(this, ticker);

        stopLossPriceInput = findViewById(R.id.stp_loss_price_input);
        expectedStopLossText = findViewById(R.id.tvExpectedStopLoss);

        profitPriceInput = findViewById(R.id.profit_price_input);
        expectedProfitText = findViewById(R.id.tvExpectedProfit);

        timeInForceLayout = findViewById(R.id.childOrderValidateTimeSelect);

        quantityInput = findViewById(R.id.quantity_reduce_and_add_layout);

        submitButton = findViewById(R.id.btn_submit);
        errorTipsContainer = findViewById(R.id.errorTipsView);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Closes the screen when the current mode has no legs, for example when no order passed in
        // could be modified.
        if (isModify && CollectionUtils.isEmpty(comboOrder.modifyOrders)) {
            finish();
            return;
        } else if (!isModify && CollectionUtils.isEmpty(comboOrder.newOrders)) {
            finish();
            return;
        }

        // Both legs share the one quantity input. When both exist, the profit leg's quantity is
        // written last and is what the input shows.
        TradeOrder loss = findOrder("STOP_LOSS", isModify);
        TradeOrder profit = findOrder("STOP_PROFIT", isModify);
        if (loss != null) {
            stopLossPriceInput.setText(loss.auxPrice);
            quantityInput.setText(loss.quantity);
            // A section is shown only when its leg exists, and onDrawPrepared validates a price
            // only while its section is shown.
            findViewById(R.id.rl_stp_loss).setVisibility(View.VISIBLE);
        }
        if (profit != null) {
            profitPriceInput.setText(profit.lmtPrice);
            quantityInput.setText(profit.quantity);
            findViewById(R.id.rl_stp_profit).setVisibility(View.VISIBLE);
        }

        setupTimeInForce();
        TradeHelper.setDayTradeButtonStyle(this, submitButton, 6);

        updateHeadInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (quoteView != null) {
            quoteView.applyRoundedBackground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (quoteView != null) {
            quoteView.fitTextSize();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (quoteView != null) {
            quoteView.release();
        }
    }

    private TradeOrder findOrder(String type, boolean fromModify) {
        List<TradeOrder> orders = fromModify ? comboOrder.modifyOrders : comboOrder.newOrders;
        if (!CollectionUtils.isEmpty(orders)) {
            for (TradeOrder order : orders) {
                if (order != null && TextUtils.equals(type, order.comboType)) {
                    return order;
                }
            }
        }
        return null;
    }

    private void updateHeadInfo() {
        // In modify mode position is null, so setData returns at once and the header is hidden.
        headLayout.setData(position);
        headLayout.setVisibility(isModify ? View.GONE : View.VISIBLE);
    }

    private void setupTimeInForce() {
        // Only the "DAY" and "GTC" entries from the broker's options become selectable items;
        // every other option, and any null one, is dropped.
        ArrayList<TimeInForceOption> options = TimeInForceManager.getInstance().buildTimeInForceOptions(this,
                account.brokerId);
        ArrayList<TimeInForceTextItem> itemArrayList = new ArrayList<>();
        for (TimeInForceOption option : options) {
            if (option == null) {
                continue;
            }
            if ("DAY".equals(option.name)) {
                itemArrayList.add(TimeInForceManager.getInstance().createTimeInForceItem("DAY",
                        false,
                        account.brokerId,
                        false));
            } else if ("GTC".equals(option.name)) {
                itemArrayList.add(TimeInForceManager.getInstance().createTimeInForceItem("GTC",
                        false,
                        account.brokerId,
                        false));
            }
        }

        OrderFields orderFields = new OrderFields();
        orderFields.ticker = ticker;
        OrderTypeUtils.initOrderConfig(account, orderFields);
        timeInForceLayout.setFieldsObj(orderFields);
        // The current value is found by building a probe item and calling indexOf, which relies on
        // TimeInForceTextItem equality. If no item matches, the index passed is -1.
        timeInForceLayout.setData3(itemArrayList, itemArrayList.indexOf(new TimeInForceTextItem("", timeInForce)));
        // A "GTC" value locks the selector; any other value leaves it changeable.
        timeInForceLayout.setEnableChange(!"GTC".equals(timeInForce));
    }

    // Prefills empty price inputs once, 1% away from the reference price in each direction
    private void fillDefaultPrices(String referencePrice) {
        // Runs only in new mode, after price units have arrived, and only once. Quote events and
        // account events both call it, so the second of the two to arrive does the work.
        if (!isModify && priceUnits != null && !priceFilled) {
            if (!NumberUtils.isPositiveNumber(referencePrice)) {
                return;
            }
            // The flag is set only after a positive reference price is seen, so a quote with a
            // zero or missing price leaves the fill for a later quote.
            priceFilled = true;
            // Results keep the reference price's decimal places. For example, with reference
            // "12.34" and side "BUY", the stop loss is 12.2166, which rounds to 12.22.
            final int scale = NumberUtils.getDecimalPlaces(referencePrice);
            if (TextUtils.isEmpty(stopLossPriceInput.getText())) {
                BigDecimal lrate = "BUY".equals(side) ? new BigDecimal("0.99") : new BigDecimal("1.01");
                String price = NumberUtils.toBigDecimal(referencePrice).multiply(lrate).setScale(scale,
                        BigDecimal.ROUND_HALF_UP).toString();
                stopLossPriceInput.setAdjustText(price);
            }
            // With the same reference, a long gets a take-profit of 12.4634, which rounds to
            // 12.46; for a short the two factors swap.
            if (TextUtils.isEmpty(profitPriceInput.getText())) {
                BigDecimal prate = "BUY".equals(side) ? new BigDecimal("1.01") : new BigDecimal("0.99");
                String price = NumberUtils.toBigDecimal(referencePrice).multiply(prate).setScale(scale,
                        BigDecimal.ROUND_HALF_UP).toString();
                profitPriceInput.setAdjustText(price);
            }
        }
    }

    @Override
    public TickerBase getTicker() {
        return ticker;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return account;
    }

    @Override
    public void showOrderError(TickerQuote quote) {
        // Settings are looked up with the ticker's region id, or with an empty string when there
        // is no ticker.
        QuoteUtils.OrderSettings orderSettings = QuoteUtils.getOrderSettings(this, quote, ticker == null ? "" : String.valueOf(ticker.getRegionId()));
        // The input updates and the default fill run inside the task posted to TaskExecutor, not
        // in the calling code.
        TaskExecutor.post(() -> {
            profitPriceInput.applyQuote(quote, orderSettings);
            stopLossPriceInput.applyQuote(quote, orderSettings);
            // Falls back to the regular price when there are no settings or they don't ask for the
            // pre/post-market price.
            latestPrice = orderSettings == null || !orderSettings.usePrePostPrice ? quote.getPrice() : quote.getpPrice();
            fillDefaultPrices(latestPrice);
        });
    }

    @Override
    public void onOrderEvent(AccountBalance event) {
        // Position and ticker details from the account event are copied into a fresh OrderFields,
        // which provides the currency symbol, tick sizes, lot size and cost price.
        OrderFields fields = OrderTypeUtils.applyPositionMap(event, new OrderFields());

        String currencySymbol = fields.getTickerCurrencySymbol();
        stopLossPriceInput.setCurrencySymbol(currencySymbol);
        profitPriceInput.setCurrencySymbol(currencySymbol);

        stopLossPriceInput.setPriceUnits(fields.getTickerPriceUnits());
        profitPriceInput.setPriceUnits(fields.getTickerPriceUnits());
        // Only the first event that carries price units stores them and retries the default fill;
        // later events still refresh the inputs' units above.
        if (priceUnits == null && fields.getTickerPriceUnits() != null) {
            priceUnits = fields.getTickerPriceUnits();
            fillDefaultPrices(latestPrice);
        }

        // The quantity input's step and lot size are refreshed on every event.
        quantityInput.setLotSizeAndRefresh(fields.getIncreaseStep(), fields.getLostSize());

        // The cost price is read only once. After it is set, both estimates are recomputed, since
        // they showed "--" until now.
        if (positionPrice == null) {
            positionPrice = fields.getPositionPrice();
            updateStopLossEstimate();
            updateProfitEstimate();
        }
    }

    @Override
    public void setTradeEnabled(boolean enable) {
        // Any old tip is removed first, so at most one network tip is shown.
        errorTipsContainer.removeAllViews();
        if (!enable) {
            errorTipsContainer.addView(TradeHelper.createNetworkErrorTipView(this));
        }
    }

    @Override
    public void onNetworkChanged(int networkConnected) {
        TradeEventTracker.track(this, EventType.Event,
                "onNetworkChange:" + networkConnected);
        errorTipsContainer.removeAllViews();
        // Only the value 2 shows the tip; any other value just clears it.
        if (networkConnected == 2) {
            errorTipsContainer.addView(TradeHelper.createNetworkErrorTipView(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // 点击提交
            TradeEventTracker.track(this, EventType.Click,
                    TradeEvent.SubmitOrder.getDesc());
            List<AgreementBizType> agreements = new ArrayList<>();
            agreements.add(AgreementBizType.WB_STOCK_ORDER);
            // The orders are submitted only if the user accepts the order agreement; rejecting it
            // does nothing.
            AgreementManager.getInstance().checkAgreement(this, account.brokerId, agreements, new AgreementManager.AgreementCallback() {
                @Override
                public void onConfirm() {
                    submitOrders();
                }

                @Override
                public void onReject() {

                }
            });
        }
    }

    /**
     * Copies the current inputs into the legs of the active list in place. Both legs get the same
     * quantity and time in force, and each leg receives only its own price field.
     */
    private void submitOrders() {
        List<TradeOrder> allOrders = isModify ? comboOrder.modifyOrders : comboOrder.newOrders;
        for (TradeOrder order : allOrders) {
            if (order == null) continue;
            if (TextUtils.equals(order.comboType, "STOP_LOSS")) {
                order.auxPrice = stopLossPriceInput.getText();
                order.timeInForce = timeInForce;
                order.quantity = quantityInput.getText();
            }
            if (TextUtils.equals(order.comboType, "STOP_PROFIT")) {
                order.lmtPrice = profitPriceInput.getText();
                order.timeInForce = timeInForce;
                order.quantity = quantityInput.getText();
            }
        }

        goToConfirm(comboOrder);
    }

    private void goToConfirm(ComboOrderRequest comboOrderRequest) {
        // Every leg in either list gets a new serial id on each confirm attempt, replacing the id
        // given when the leg was built.
        if (comboOrderRequest == null) return;
        if (!CollectionUtils.isEmpty(comboOrderRequest.modifyOrders)) {
            for (TradeOrder order : comboOrderRequest.modifyOrders) {
                if (order != null) {
                    order.serialId = new SerialIdGenerator().toHexString();
                }
            }
        }

        if (!CollectionUtils.isEmpty(comboOrderRequest.newOrders)) {
            for (TradeOrder order : comboOrderRequest.newOrders) {
                if (order != null) {
                    order.serialId = new SerialIdGenerator().toHexString();
                }
            }
        }

        TradeEventTracker.track(this, EventType.Open,
                TradePage.OrderConfirm.getPage());
        // The result comes back through onResult with REQUEST_CODE.
        CombinationOrderConfirmActivity.start(this, account, comboOrderRequest, REQUEST_CODE);
    }

    /**
     * Despite their names, the three flags are true when their check passes. A shown section needs
     * a price above 0, a hidden section passes without a check, and the quantity must be above 0.
     * Example: loss "9.5", profit shown but empty, quantity "100" leaves the button disabled.
     */
    private void onDrawPrepared() {
        boolean isLossEmpty = true;
        if (findViewById(R.id.rl_stp_loss).isShown() && (NumberUtils.toDouble(stopLossPriceInput.getText()) <= 0)) {
            isLossEmpty = false;
        }

        boolean isProfitEmpty = true;
        if (findViewById(R.id.rl_stp_profit).isShown() && NumberUtils.toDouble(profitPriceInput.getText()) <= 0) {
            isProfitEmpty = false;
        }

        // An empty or non-numeric quantity is assumed to convert to 0 or less here, which keeps
        // the button disabled.
        boolean isQuantityEmpty = !(NumberUtils.toDouble(quantityInput.getText()) <= 0);

        boolean canSubmit = isLossEmpty && isProfitEmpty && isQuantityEmpty;

        submitButton.setEnabled(canSubmit);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only a successful confirm counts. In new mode it also opens the details of the created
        // combination using the returned id, and then this screen finishes with RESULT_OK.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (!isModify) {
                    String comboId = data.getStringExtra("combo_order_id");
                    CombinationOrderDetailsActivity.start(PlacePositionStopLossProfitActivity.this, account, comboId);
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void hideLoading(int requestCode) {
        LoadingDialogManager.hideLoading();
    }

    /**
     * Both estimates are recomputed on every change to any of the three inputs.
     */
    private void updateStopLossEstimate() {
        String stopLossPrice = stopLossPriceInput.getText();
        String quantity = quantityInput.getText();
        String estimatePnl = estimatePnl(stopLossPrice, quantity);
        expectedStopLossText.setText(String.format(Locale.getDefault(), "%s: %s",
                getString(R.string.Options_Estimate_Pnl_1001), estimatePnl));
    }

    private void updateProfitEstimate() {
        String stopProfitPrice = profitPriceInput.getText();
        String quantity = quantityInput.getText();
        String estimatePnl = estimatePnl(stopProfitPrice, quantity);
        expectedProfitText.setText(String.format(Locale.getDefault(), "%s: %s",
                getString(R.string.Options_Estimate_Pnl_1001), estimatePnl));
    }

    // (price - position price) * quantity, sign flipped for short positions
    private String estimatePnl(String price, String quantity) {
        // Computes (price − cost) × quantity × direction. For example, cost "10", quantity "100"
        // and stop "9.5" give −50 for a long and 50 for a short. The result is formatted with the
        // ticker's currency when there is a ticker.
        if (NumberUtils.isNumber(positionPrice) && NumberUtils.isNumber(quantity)) {
            BigDecimal openP = NumberUtils.toBigDecimal(positionPrice);
            BigDecimal lotSize = NumberUtils.toBigDecimal(quantity);
            BigDecimal dir = "BUY".equals(side) ? new BigDecimal("1") : new BigDecimal("-1");
            if (NumberUtils.isNumber(price)) {
                BigDecimal stopP = NumberUtils.toBigDecimal(price);
                BigDecimal pnl = stopP.subtract(openP).multiply(lotSize).multiply(dir);
                if (ticker != null) {
                    return NumberUtils.formatWithCurrency(pnl, ticker.getCurrencyId());
                } else {
                    return NumberUtils.formatNumber(pnl);
                }
            }
        }
        // Shown when the cost price, the quantity or the price is not a number, for example before
        // the first account event arrives.
        return "--";
    }

    @Override
    public void textChanged(int requestCode, Editable editable, String allText) {
        onDrawPrepared();
        updateStopLossEstimate();
        updateProfitEstimate();
    }
}
