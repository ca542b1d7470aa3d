/*
 * Lets the user edit an existing stop-loss/take-profit combination order: the parent order's
 * fields, plus the stop-loss and take-profit prices of its modifiable child orders. initData reads
 * the order list and account from the intent, fills the shared OrderFields from the MASTER entry
 * and builds one ComboOrderRequest holding a modify request per modifiable order. loadData then
 * binds the views, shows a child section for each STOP_LOSS or STOP_PROFIT entry and creates the
 * calculator. Quote, balance and input callbacks keep OrderFields current, refresh the estimated
 * P&L and re-check whether submit is enabled. Submitting rewrites the request entries from the
 * current inputs and opens the confirm screen, whose OK result closes this screen as well.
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
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.order.normal.calcul.CalculatorManager;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.setting.config.SettingChangeListener;
import com.talvidor.library.broker.common.order.setting.config.TradeSettingBase;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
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
import com.talvidor.library.trade.order.common.views.desc.DescContentLayoutV2;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellTipsManager;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceSelectLayout;
import com.talvidor.library.trade.order.common.views.input.timeinforce.TimeInForceTextItem;
import com.talvidor.library.trade.order.talvidor.combination.confirm.CombinationOrderConfirmActivity;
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

@ScopedTypeAnnotation(value = TradePage.Combination_TakeProfit_Parent_Edit)
public class StopLossParentOrderModifyActivity extends BasePlaceOrderActivity implements View.OnClickListener, ActivityResultListener, SettingChangeListener, FormFieldsLayoutV2.FormListener, OrderPriceInputLayout.TextChangeListener {

    private FrameLayout errorTipsLayout;

    /**
     * Shared form state read and written by the form layout, the description layout, the
     * calculator and the request builder. onOrderEvent may replace this reference with the object
     * returned by applyPositionMap.
     */
    private OrderFields orderFields = new OrderFields();

    private TextView tickerNameView;
    private TextView tickerSymbolView;
    private TextView priceView;
    private TextView floatingPlValueView;
    private TextView floatingPlPercentView;

    private FormFieldsLayoutV2 formFieldsLayout;

    // 止损模块
    private RelativeLayout stopLossTitleLayout;
    private LinearLayout stopLossInputLayout;
    private OrderPriceInputLayout stopLossReduceAndAddLayout;
    private TextView expectedStopLossView;

    // 止盈模块
    private RelativeLayout profitTitleLayout;
    private LinearLayout profitInputLayout;
    private OrderPriceInputLayout profitReduceAndAddLayout;
    private TextView expectedProfitView;

    private TimeInForceSelectLayout timeInForceLayout;
    private TextView submitButton;
    private DescContentLayoutV2 descContentLayout;

    /**
     * One time-in-force value shared by every child order. loadData seeds it from the child
     * orders, the selector listener overwrites it, and submitModifyOrders copies it onto every
     * STOP_LOSS and STOP_PROFIT entry.
     */
    private String timeInForce;
    /**
     * Built once in initData and mutated in place on each submit, so its entries always reflect
     * the latest inputs when the confirm screen opens.
     */
    private ComboOrderRequest modifyRequest;

    private AccountInfo accountInfo;
    /**
     * Latest balance from onOrderEvent, passed to the calculator by onDrawPrepared. It stays null
     * until the first balance event arrives.
     */
    private AccountBalance tickerQuote;

    /**
     * Created at the end of loadData, so any onDrawPrepared call before then is skipped by its
     * null check.
     */
    private CalculatorManager calculator;

    /**
     * The extra keys must match the ones initData reads. The caller gets RESULT_OK back through
     * requestStopLossCode only after the confirm screen reports success (see onResult).
     */
    public static void launch(Activity paramActivity, AccountInfo accountInfo, ArrayList<Order2> orderInfos, int requestStopLossCode) {
        Intent intent = new Intent(paramActivity, StopLossParentOrderModifyActivity.class);
        intent.putExtra("order_info", orderInfos);
        intent.putExtra("account_info", accountInfo);
        paramActivity.startActivityForResult(intent, requestStopLossCode);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.JY_ZHZB_DDXQ_1081);
    }

    @Override
    protected void initData() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        ArrayList<Order2> orderList = (ArrayList<Order2>) getIntent().getSerializableExtra("order_info");
        // Logged before validation, so an empty or missing list still leaves a trace.
        TradeEventTracker.track(this, EventType.Event,  "init params, orderList:" + JSON.toJSONString(orderList));
        // If the order list is empty or the account is missing, the method leaves modifyRequest
        // null and isModify unset. Later steps that use them assume this method ran to the end.
        if (CollectionUtils.isEmpty(orderList)) {
            return;
        }
        if (accountInfo == null) {
            return;
        }
        orderFields.isModify = true;
        orderFields.isForceHideQuantitySlide = true;
        orderFields.isNeedShowShortSell = accountInfo.isSupportShortSell();
        modifyRequest = new ComboOrderRequest();
        modifyRequest.combinationType = "STOP_LOSS_PROFIT";
        // Filling from MASTER happens before the canModify check, so the form is always filled
        // from the parent even when the parent cannot be modified. Only modifiable orders are
        // added to modifyRequest.
        for (Order2 tradeOrder : orderList) {
            if (tradeOrder == null) continue;
            if (TextUtils.equals(tradeOrder.comboType, "MASTER")) {
                OrderTypeUtils.fillOrderFromBean(tradeOrder, orderFields);
                // isSupportExtHour is cleared after initOrderConfig on purpose, so the value that
                // call sets is overridden.
                OrderTypeUtils.initOrderConfig(accountInfo, orderFields);
                // 复合委托，不支持盘前盘后
                orderFields.isSupportExtHour = false;
            }
            if (!tradeOrder.canModify) continue;// 不支持改单的委托
            TradeOrder tradeOrder2 = OrderTypeUtils.buildOrderRequestFromBean(tradeOrder, accountInfo);
            modifyRequest.modifyOrders.add(tradeOrder2);
        }
        TradeEventTracker.track(this, EventType.Event,  "init params, mRequestParams:" + JSON.toJSONString(modifyRequest));
        TradeEventTracker.track(this, EventType.Event,  "init params, mFields:" + JSON.toJSONString(orderFields));
        // Short-sell tips need a ticker id, which exists only once a MASTER order has filled
        // orderFields.
        if (orderFields.ticker != null) {
            ShortSellTipsManager.getInstance().refreshTips(this, orderFields.ticker.getTickerId());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_wb_combination_order_stop_loss_edit_parent;
    }

    @Override
    protected void initListeners() {
        tickerNameView = findViewById(R.id.tickerName);
        tickerSymbolView = findViewById(R.id.tickerSymbol);
        priceView = findViewById(R.id.tvPrice);
        floatingPlValueView = findViewById(R.id.tvFloatingPlValue);
        floatingPlPercentView = findViewById(R.id.tvFloatingPlPercent);
        formFieldsLayout = findViewById(R.id.form_fields_layout);
        // Despite the method name, this only looks up views. Their listeners are attached later,
        // in initObservers.
        formFieldsLayout.enableFullStyle(true);
        stopLossTitleLayout = findViewById(R.id.stp_loss_title_layout);
        stopLossInputLayout = findViewById(R.id.stp_loss_input_layout);
        stopLossReduceAndAddLayout = findViewById(R.id.stp_loss_reduce_and_add_layout);
        expectedStopLossView = findViewById(R.id.tvExpectedStopLoss);
        profitTitleLayout = findViewById(R.id.profit_title_layout);
        profitInputLayout = findViewById(R.id.profit_input_layout);
        profitReduceAndAddLayout = findViewById(R.id.profit_reduce_and_add_layout);
        expectedProfitView = findViewById(R.id.tvExpectedProfit);
        timeInForceLayout = findViewById(R.id.childOrderValidateTimeSelect);
        submitButton = findViewById(R.id.btn_submit);
        descContentLayout = findViewById(R.id.desc_content_layout);
        errorTipsLayout = findViewById(R.id.errorTipsView);
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.ivStopLossHelp).setOnClickListener(this);
        findViewById(R.id.ivProfitHelp).setOnClickListener(this);
        stopLossReduceAndAddLayout.setTextChangeCallback(this);
        profitReduceAndAddLayout.setTextChangeCallback(this);
        formFieldsLayout.setListener(this);

        // Subscribes to setting types 21, 6, 11 and 24. These are the same codes that
        // onSettingChanged switches on, so any new type must be added in both places.
        TradeSettingBase.registerListener(21, this);
        TradeSettingBase.registerListener(6, this);
        TradeSettingBase.registerListener(11, this);
        TradeSettingBase.registerListener(24, this);

        timeInForceLayout.setSelectedListener(new OrderSelectInputLayoutV2.SelectedListener<TimeInForceTextItem>() {
            @Override
            public void onPopupShow() {

            }

            @Override
            public boolean onBeforeSelect(TimeInForceTextItem item) {
                timeInForce = item.value;
                return true;
            }
        });
        submitButton.setOnClickListener(this);
        addActivityResultListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        tickerNameView.setText(orderFields.ticker.getDisSymbol());
        tickerSymbolView.setText(orderFields.ticker.getDisExchangeCode());

        formFieldsLayout.initData(orderFields);
        descContentLayout.bindOrderInMode(accountInfo.brokerId, orderFields, false);

        // Each child entry reveals its own section and fills it with the stored price: auxPrice
        // for STOP_LOSS, lmtPrice for STOP_PROFIT. When both exist, timeInForce ends up as the
        // value of the last one in list order.
        for (TradeOrder order : modifyRequest.modifyOrders) {
            if (order == null) continue;
            if (TextUtils.equals(order.comboType, "STOP_LOSS")) {
                stopLossInputLayout.setVisibility(View.VISIBLE);
                stopLossTitleLayout.setVisibility(View.VISIBLE);
                stopLossReduceAndAddLayout.setText(order.auxPrice);
                timeInForce = order.timeInForce;
            }
            if (TextUtils.equals(order.comboType, "STOP_PROFIT")) {
                profitInputLayout.setVisibility(View.VISIBLE);
                profitTitleLayout.setVisibility(View.VISIBLE);
                profitReduceAndAddLayout.setText(order.lmtPrice);
                timeInForce = order.timeInForce;
            }
        }

        // With no visible child section the whole child block is hidden. updateSubmitState then
        // skips the child price checks, because isShown is false.
        if (stopLossInputLayout.getVisibility() != View.VISIBLE && profitInputLayout.getVisibility() != View.VISIBLE) {
            findViewById(R.id.child_order_layout).setVisibility(View.GONE);
        }

        // Runs after the loop above, because the selector's initial index depends on the
        // timeInForce found there.
        initTimeInForceOptions();
        TradeHelper.setOrderSideBackground(this, orderFields.mOptionAction, submitButton, 4);
        updateSubmitState();

        // 初始化试算功能
        initCalculator();
    }

    private void initTimeInForceOptions() {
        ArrayList<TimeInForceOption> options = TimeInForceManager.getInstance().buildTimeInForceOptions(this, accountInfo.brokerId);
        ArrayList<TimeInForceTextItem> timeInForceData = new ArrayList<>();
        // Only DAY and GTC are offered, in the order the manager returns them. Any other option is
        // dropped.
        for (TimeInForceOption option : options) {
            if (option == null) continue;
            if ("DAY".equals(option.name)) {
                timeInForceData.add(TimeInForceManager.getInstance().createTimeInForceItem("DAY", false, accountInfo.brokerId, false));
            } else if ("GTC".equals(option.name)) {
                timeInForceData.add(TimeInForceManager.getInstance().createTimeInForceItem("GTC", false, accountInfo.brokerId, false));
            }
        }
        timeInForceLayout.setFieldsObj(orderFields);
        // If no item matches the current timeInForce, indexOf gives -1 and that value is passed on
        // as the selected index.
        timeInForceLayout.setData3(timeInForceData, timeInForceData.indexOf(new TimeInForceTextItem("", timeInForce)));
        // For locked broker or account types, a GTC order cannot be switched. A DAY order can
        // still be changed.
        if (TradeHelper.isLockGtcBrokerType(accountInfo) || TradeHelper.isLockGtcAccountType(accountInfo)) {
            timeInForceLayout.setEnableChange(!"GTC".equals(timeInForce));
        }
    }

    @Override
    public TickerBase getTicker() {
        return orderFields == null ? null : orderFields.ticker;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public void showOrderError(TickerQuote quote) {
        // The region id is passed as a string, and an empty string is used when no ticker is set
        // yet. The view work is handed to TaskExecutor.post.
        QuoteUtils.OrderSettings orderSettings = QuoteUtils.getPriceConfig(this, quote, getTicker() == null ? "" : String.valueOf(getTicker().getRegionId()));
        TaskExecutor.post(() -> applyQuote(orderSettings, quote));
    }

    /**
     * @param orderSettings 盘前盘后的配置
     * @param quote         行情数据
     */
    private void applyQuote(QuoteUtils.OrderSettings orderSettings, TickerQuote quote) {
        String mTransformPrice;
        // With a pre/post-market config flagged on, getpPrice replaces the regular price. That
        // value also becomes mMarketPrice, which the form and calculator use.
        if (orderSettings != null && orderSettings.usePrePostPrice) {
            mTransformPrice = quote.getpPrice();
        } else {
            mTransformPrice = quote.getPrice();
        }
        orderFields.mMarketPrice = mTransformPrice;
        priceView.setText(NumberParseUtils.formatPrice(mTransformPrice));
        TradeHelper.setChangeTextColor(priceView, quote.getChange());
        TradeHelper.setPercentTextWithColor(floatingPlValueView, quote.getChange());
        TradeHelper.setChangeTextWithColor(floatingPlPercentView, quote.getChange(), quote.getChangeRatio());

        formFieldsLayout.setPriceData(orderFields, quote, orderSettings);
        descContentLayout.updateOrderDetails(orderFields);

        profitReduceAndAddLayout.applyQuote(quote, orderSettings);
        stopLossReduceAndAddLayout.applyQuote(quote, orderSettings);
        updateSubmitState();
        // A quote triggers recalculation and estimate refresh only for MKT orders. LMT and STP
        // types refresh from their own price callbacks below.
        if (TextUtils.equals(orderFields.mOrderType, "MKT")) {
            onDrawPrepared();
            updateStopLossEstimate();
            updateProfitEstimate();
        }
    }

    @Override
    public void onOrderEvent(AccountBalance balance) {
        this.tickerQuote = balance;
        // The returned object replaces orderFields. Everything after this line must read the new
        // reference.
        orderFields = OrderTypeUtils.applyPositionMap(balance, orderFields);

        descContentLayout.updateAccount(balance, orderFields);
        formFieldsLayout.updateTicker(orderFields);
        // Both child price inputs step by the ticker's price units, so they follow the position
        // data just applied.
        stopLossReduceAndAddLayout.setPriceUnits(orderFields.getTickerPriceUnits());
        profitReduceAndAddLayout.setPriceUnits(orderFields.getTickerPriceUnits());

        // For the Talvidor broker, short selling also requires the balance to allow it. For other
        // brokers the account flag alone decides.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            ShortSellTipsManager.getInstance().setBrokerEnabled(accountInfo.brokerId, accountInfo.isSupportShortSell() && balance.canSellShort);
        } else {
            ShortSellTipsManager.getInstance().setBrokerEnabled(accountInfo.brokerId, accountInfo.isSupportShortSell());
        }
        onDrawPrepared();
    }

    @Override
    public void setTradeEnabled(boolean enable) {
        // The container is always cleared first, so repeated calls never stack error views. Only
        // the disabled case adds one back.
        errorTipsLayout.removeAllViews();
        if (!enable) {
            View errorView = TradeHelper.createNetworkErrorTipView(this);
            errorTipsLayout.addView(errorView);
        }
    }

    @Override
    public void onNetworkChanged(int state) {
        TradeEventTracker.track(this, EventType.Event,  "onNetworkChange:" + state);
        errorTipsLayout.removeAllViews();
        switch (state) {
            // Only state 2 shows the network error tip. Every other state leaves the container
            // empty.
            case 2:
                View view = TradeHelper.createNetworkErrorTipView(this);
                errorTipsLayout.addView(view);
                break;
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // 531 is the request code goToConfirm passes to the confirm screen. A successful confirm
        // passes RESULT_OK back to whoever launched this screen and closes it.
        if (requestCode == 531 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.removeActivityResultListener(this);
        if (calculator != null) {
            calculator.release();
        }
    }

    public void updateStopLossEstimate() {
        // Hidden sections are skipped, so an order without that child never shows a stale
        // estimate.
        if (stopLossInputLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        String enterLossPrice = stopLossReduceAndAddLayout.getText();
        expectedStopLossView.setText(formatEstimatePnl(enterLossPrice));
    }

    public void updateProfitEstimate() {
        if (profitInputLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        String profitPrice = profitReduceAndAddLayout.getText();
        expectedProfitView.setText(formatEstimatePnl(profitPrice));
    }

    /**
     * Formats the P&L between the current calculation price and the given target price with the
     * default currency scale, behind a localized label.
     */
    protected String formatEstimatePnl(String fillPrice) {
        int numScaleUnit = CurrencyUtils.DEFAULT_FORMAT;
        String pnl = NumberUtils.formatNumber(calculatePnl(orderFields.getCalculPrice(), fillPrice), numScaleUnit);
        return String.format("%s: %s", getString(R.string.Options_Estimate_Pnl_1001), pnl);
    }

    /**
     * P&L is (positionPrice - fillPrice) × quantity, negated for BUY and rounded half-up to 2
     * decimals. Example for a BUY of 10 at 100: a stop at 95 gives 5 × 10 × -1 = -50.00, and a
     * target at 110 gives -10 × 10 × -1 = 100.00. For a SELL of 10 at 100, a stop at 105 gives -5
     * × 10 × 1 = -50.00.
     */
    private BigDecimal calculatePnl(String positionPrice, String fillPrice) {
        if (NumberUtils.isNumber((Object) positionPrice) && NumberUtils.isNumber((Object) fillPrice)
                && NumberUtils.isNumber((Object) orderFields.mQuantity)) {
            BigDecimal pnl = NumberUtils.toBigDecimal(positionPrice).subtract(NumberUtils.toBigDecimal(fillPrice));
            int multiple = "BUY".equals(orderFields.mOptionAction) ? -1 : 1;
            return pnl.multiply(NumberUtils.toBigDecimal(orderFields.mQuantity))
                    .multiply(NumberUtils.toBigDecimal(Integer.valueOf(multiple)))
                    .setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        // Returned when any of the three inputs is not a number, for example an empty price field.
        return null;
    }

    private void updateSubmitState() {
        boolean isSubmitEnable = false;
        // 校验止损止盈价格是否为空
        boolean isChildOrderValid = true;
        // isShown is true only when the view and all its ancestors are visible, so hidden child
        // sections never block submit.
        if (findViewById(R.id.child_order_layout).isShown()) {
            boolean isStopLossValid = true;
            if (stopLossInputLayout.isShown() && TextUtils.isEmpty(stopLossReduceAndAddLayout.getText())) {
                isStopLossValid = false;
            }
            boolean isProfitValid = true;
            if (profitInputLayout.isShown() && TextUtils.isEmpty(profitReduceAndAddLayout.getText())) {
                isProfitValid = false;
            }
            if (!isStopLossValid || !isProfitValid) {
                isChildOrderValid = false;
            }
        }
        // Submit needs both valid parent form input and a non-empty price in every visible child
        // section.
        isSubmitEnable = !formFieldsLayout.isInputInvalid(orderFields) && isChildOrderValid;

        submitButton.setEnabled(isSubmitEnable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // The click is logged before the request is rebuilt.
            TradeEventTracker.track(this, EventType.Click, TradeEvent.SubmitOrder.getDesc());
            submitModifyOrders();
        } else if (id == R.id.ivStopLossHelp) {
            AlertDialogKt.showBottomInfoWithTitle(this, getString(R.string.JY_XD_ZHDD_1061), getString(R.string.JY_XD_ZHDD_1015));
        } else if (id == R.id.ivProfitHelp) {
            AlertDialogKt.showBottomInfoWithTitle(this, getString(R.string.JY_XD_ZHDD_1062), getString(R.string.JY_XD_ZHDD_1017));
        }
    }

    @Override
    public void onTimeInForceChanged(String mTimeInForce) {
        TradeEventTracker.track(this, EventType.Event,  "timeInForceChange:" + mTimeInForce);
        orderFields.mTimeInForce = mTimeInForce;
    }

    @Override
    public void onModeChanged(String mOrderType) {
        TradeEventTracker.track(this, EventType.Event,  "orderTypeChange:" + mOrderType);
        // Changing the order type can change which price feeds the calculation. The form,
        // description, calculation, estimates and submit state are all refreshed in that order.
        orderFields.mOrderType = mOrderType;
        formFieldsLayout.refreshForOrder(orderFields);
        descContentLayout.updateOrderDetails(orderFields);
        onDrawPrepared();
        updateStopLossEstimate();
        updateProfitEstimate();
        updateSubmitState();
    }

    @Override
    public void onActionChanged(String mOptionAction) {

    }

    @Override
    public void onQuantityInputChanged(String mQuantity, String mCashType) {
        TradeEventTracker.track(this, EventType.Event,  "orderQuantityChange:" + mQuantity);
        orderFields.mQuantity = mQuantity;
        descContentLayout.updateOrderExtras(orderFields);
        updateStopLossEstimate();
        updateProfitEstimate();
        updateSubmitState();
    }

    @Override
    public void onLimitPriceChanged(String mLmtPrice) {
        TradeEventTracker.track(this, EventType.Event, "orderLmtPriceChange:" + mLmtPrice);
        orderFields.mLmtPrice = mLmtPrice;
        descContentLayout.updateLimitDetails(orderFields);
        // The limit price drives calculation and estimates only for LMT orders. The submit state
        // is re-checked for every order type.
        if (TextUtils.equals(orderFields.mOrderType, "LMT")) {
            onDrawPrepared();
            updateStopLossEstimate();
            updateProfitEstimate();
        }
        updateSubmitState();
    }

    @Override
    public void onStopPriceChanged(String mAuxPrice) {
        TradeEventTracker.track(this, EventType.Event, "orderStpPriceChange:" + mAuxPrice);
        orderFields.mAuxPrice = mAuxPrice;
        descContentLayout.updateStopDetails(orderFields);
        // Stop price changes recalculate only for STP and STP LMT, the types that use auxPrice.
        if (TextUtils.equals(orderFields.mOrderType, "STP")
                || TextUtils.equals(orderFields.mOrderType, "STP LMT")) {
            onDrawPrepared();
            updateStopLossEstimate();
            updateProfitEstimate();
        }
        updateSubmitState();
    }

    @Override
    public void onTrailingStepChanged(String mTrailingStopStep, String mWBTrailingType) {
        // Trailing settings are stored only for the Talvidor broker.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            orderFields.mTrailingStopStep = mTrailingStopStep;
            orderFields.mWBTrailingType = mWBTrailingType;
        }
    }

    @Override
    public void onInputFlagChanged(boolean mOutsideRegularTradingHour) {
        orderFields.mOutsideRegularTradingHour = mOutsideRegularTradingHour;
    }

    private void submitModifyOrders() {
        // Branches test the entry as it was before this iteration, so a MASTER entry replaced with
        // set is not matched again by the child checks.
        for (int i = 0; i < modifyRequest.modifyOrders.size(); i++) {
            TradeOrder tradeOrder = modifyRequest.modifyOrders.get(i);
            if (tradeOrder == null) continue;

            if (TextUtils.equals(tradeOrder.comboType, "MASTER")) {
                // The parent entry is rebuilt from the current form, keeping only its MASTER type
                // and the original comboId, which ties the edit to the existing combination.
                TradeOrder order = OrderTypeUtils.buildOrderRequest(orderFields);
                order.comboType = "MASTER";
                order.comboId = tradeOrder.comboId;
                modifyRequest.modifyOrders.set(i, order);
            }
            if (TextUtils.equals(tradeOrder.comboType, "STOP_LOSS")) {
                modifyRequest.modifyOrders.get(i).auxPrice = stopLossReduceAndAddLayout.getText();
                // Children take the parent's quantity cut to a whole number via intValue. For
                // example, "10.7" becomes "10". Re-setting comboType keeps each entry's role
                // explicit in the request.
                modifyRequest.modifyOrders.get(i).quantity = String.valueOf(NumberParseUtils.parseNumber(orderFields.mQuantity).intValue());
                modifyRequest.modifyOrders.get(i).timeInForce = timeInForce;
                modifyRequest.modifyOrders.get(i).comboType = "STOP_LOSS";
            }
            if (TextUtils.equals(tradeOrder.comboType, "STOP_PROFIT")) {
                modifyRequest.modifyOrders.get(i).lmtPrice = profitReduceAndAddLayout.getText();
                modifyRequest.modifyOrders.get(i).quantity = String.valueOf(NumberParseUtils.parseNumber(orderFields.mQuantity).intValue());
                modifyRequest.modifyOrders.get(i).timeInForce = timeInForce;
                modifyRequest.modifyOrders.get(i).comboType = "STOP_PROFIT";
            }
        }
        goToConfirm(modifyRequest);
    }

    private void goToConfirm(ComboOrderRequest request) {
        if (request == null) {
            return;
        }
        //  生成serialId
        if (!CollectionUtils.isEmpty(request.modifyOrders)) {
            for (TradeOrder order : request.modifyOrders) {
                if (order == null) continue;
                order.serialId = new SerialIdGenerator().toHexString();
            }
        }
        TradeEventTracker.track(this, EventType.Open, TradePage.OrderConfirm.getPage());
        CombinationOrderConfirmActivity.start(this, accountInfo, request, 531);
    }

    @Override
    public void hideLoading(int requestCode) {
        // The loading dialog is dismissed the same way for every request code.
        LoadingDialogManager.dismissLoading();
    }

    /**
     * Either child price input changing re-checks submit first, then refreshes both estimates.
     * Each estimate returns early if its section is hidden.
     */
    @Override
    public void textChanged(int id, Editable s, String oldText) {
        updateSubmitState();
        updateStopLossEstimate();
        updateProfitEstimate();
    }

    @Override
    public void onSettingChanged(int type) {
        switch (type) {
            // Type 6 fills the form's quantity with the full position for this ticker.
            case 6:
                formFieldsLayout.fillByFullPosition(orderFields.ticker.getTickerId());
                break;
            case 21:
                // isModify is set to true in initData, so these side and extended-hours settings
                // are ignored on this edit screen.
                if (!orderFields.isModify) {
                    orderFields.mOptionAction = OrderSettingConfig.getInstance().getOrderSide();
                    formFieldsLayout.setActionSelectData(orderFields);
                    onActionChanged(orderFields.mOptionAction);
                }
                break;
            case 11:
                // Writes the new global default into orderFields, but not into the timeInForce
                // field that child orders are submitted with.
                orderFields.mTimeInForce = OrderSettingConfig.getInstance().getTimeInForce();
                formFieldsLayout.updateTimeInForce(orderFields);
                break;
            case 24:
                if (!orderFields.isModify) {
                    orderFields.mOutsideRegularTradingHour = OrderSettingConfig.getInstance().isQuickOrderEnabled();
                    formFieldsLayout.updateExtendedHours(orderFields);
                    onInputFlagChanged(orderFields.mOutsideRegularTradingHour);
                }
                break;

        }
    }

    private void initCalculator() {
        calculator = new CalculatorManager();
        // Results come back by key through onCalculatedChange. The broker id picks which
        // calculation rules apply.
        calculator.setCallback((key, value) -> onCalculatedChange(key, value));
        calculator.setBrokerId(accountInfo.brokerId);
    }


    private void onDrawPrepared() {
        // 试算
        if (calculator != null) {
            // Uses the latest balance and the current form. tickerQuote may still be null if no
            // balance event has arrived yet.
            calculator.calculate(tickerQuote, orderFields);
        }
    }

    /**
     * 试算的计算结果
     */
    private void onCalculatedChange(String key, String value) {
        // A full_position result also fills the form's quantity. Every key, including this one, is
        // passed to the description layout.
        if ("full_position".equals(key)) {
            formFieldsLayout.applyFullPosition(orderFields.ticker.getTickerId(), value);
        }
        descContentLayout.setDescText(key, value);
    }
}
