/*
 * Shows a read-only confirmation of an edited child order of a combination order and submits the
 * change. start packs an AccountInfo and a TradeOrder into the Intent and opens the page for a
 * result. initData reads them back and hands both to ComboOrderSubmitViewModel as the modify
 * request. initListeners looks up the views, initObservers wires the submit button, and loadData
 * either closes the page when an extra is missing or binds the order text and caps the scroll
 * height. Submitting shows a blocking loading dialog; success returns RESULT_OK and closes, while
 * failure only hides the dialog.
 */
package com.talvidor.library.trade.order.talvidor.combination.edit.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.order.viewmodel.ComboOrderSubmitViewModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.trade.views.MaxHeightScrollView;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Locale;

import kotlin.Unit;

/**
 * 组合委托子订单修改确认页面
 */
@ScopedTypeAnnotation(value = TradePage.Combination_Modify_Child_Order_Confirm)
public class CombinationOrderChildEditConfirmActivity extends TradeBaseActivity
        implements View.OnClickListener {
    /**
     * start uses each key to write the extra and initData uses it to read it back, so each pair
     * must stay identical.
     */
    private final static String KEY_ACCOUNT_INFO = "account_info";
    private final static String KEY_PLACE_ORDER_INFO = "place_order_info";

    private ComboOrderSubmitViewModel viewModel;

    private TextView tickerNameText; // 股票名称
    private TextView exchangeCodeText; // 交易所
    private TextView tickerSymbolText; // 股票代码
    private TextView actionText; // 交易方向 买入 or 卖出
    private TextView tradeTypeText; // 交易类型

    private TextView priceKeyText;  // 价格标题
    private TextView priceValueText;  // 价格值
    private TextView orderTypeText; // 委托类型
    private TextView quantityText;  // 数量
    private TextView totalMoneyText; // 预估总金额
    private TextView timeInForceText; // 有效期
    private TextView extendedHoursText; // 交易时段
    private Button submitButton;    // 提交按钮

    private TextView purchaseTipText; // 委托单分析

    private AccountInfo accountInfo;
    private TradeOrder placeOrderInfo;

    /**
     * The caller gets RESULT_OK with requestCode in onActivityResult once the modification
     * succeeds. A failed submit leaves this page open.
     */
    public static void start(Activity activity, AccountInfo accountInfo, TradeOrder placeOrder, int requestCode) {
        Intent intent = new Intent(activity, CombinationOrderChildEditConfirmActivity.class);
        intent.putExtra(KEY_ACCOUNT_INFO, accountInfo);
        intent.putExtra(KEY_PLACE_ORDER_INFO, placeOrder);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(ComboOrderSubmitViewModel.class);
        // getSerializableExtra returns null when an extra is absent, and loadData turns that into
        // finish().
        accountInfo = (AccountInfo) getIntent().getSerializableExtra(KEY_ACCOUNT_INFO);
        placeOrderInfo = (TradeOrder) getIntent().getSerializableExtra(KEY_PLACE_ORDER_INFO);
        // submitOrder later passes only the activity and callbacks to the view model, with no
        // order data of its own.
        viewModel.setModifyOrderRequest(accountInfo, placeOrderInfo);
        // Serialises the whole order with fastjson for the event log.
        TradeEventTracker.log(this, EventType.Event, "init params, placeOrder:"
                + JSON.toJSONString(placeOrderInfo));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_combination_order_edit_confirm;
    }

    @Override
    protected void initListeners() {
        // Only resolves view references. initObservers and loadData both use these fields, so this
        // must run before them.
        purchaseTipText = findViewById(R.id.tv_purchase_tip);
        tickerNameText = findViewById(R.id.ticker_name);
        exchangeCodeText = findViewById(R.id.ticker_exchange_code);
        tickerSymbolText = findViewById(R.id.ticker_symbol);
        actionText = findViewById(R.id.tvOrderAction);
        tradeTypeText = findViewById(R.id.tv_trade_type);
        priceKeyText = findViewById(R.id.tvPriceKey);
        priceValueText = findViewById(R.id.tvPriceValue);
        orderTypeText = findViewById(R.id.tvOrderType);
        quantityText = findViewById(R.id.tv_number);
        totalMoneyText = findViewById(R.id.tv_total_money);
        timeInForceText = findViewById(R.id.tv_time_in_force);
        extendedHoursText = findViewById(R.id.allow_trade_before_and_after);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    protected void initObservers() {
        // Clicks go to onClick, which acts only on the submit button's id.
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // bindOrderInfo and isOutsideRthOrder dereference both objects, so the page closes before
        // binding if either is missing.
        if (accountInfo == null || placeOrderInfo == null) {
            finish();
            return;
        }
        bindOrderInfo(placeOrderInfo);
        // 限制最大高度
        MaxHeightScrollView scrollLayout = findViewById(R.id.scroll_layout);
        // Example: a 2000px screen with a 72px status bar at density 3 (13dp = 39px, 65dp = 195px)
        // and the dimension at 144px leaves 2000 - 144 - 72 - 39 - 195 = 1550px for the scroll
        // area.
        int bottomHeight = ScreenUtils.getScreenHeight(this) - getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48) - ScreenUtils.getStatusBarHeight((Context) this) - ScreenUtils.dpToPx((Context) this, 13.0F) - ScreenUtils.dpToPx((Context) this, 65.0F);
        scrollLayout.setMaxHeight(bottomHeight);
    }

    private void bindOrderInfo(TradeOrder placeOrder) {
        // The ticker is read without a null check, so placeOrder.ticker must be non-null here and
        // in isOutsideRthOrder.
        tickerNameText.setText(placeOrder.ticker.getName());
        tickerSymbolText.setText(placeOrder.ticker.getDisSymbol());
        exchangeCodeText.setText(placeOrder.ticker.getDisExchangeCode());

        orderTypeText.setText(TradeHelper.getOrderTypeName(this, placeOrder.orderType));
        timeInForceText.setText(TimeInForceManager.getInstance().getTimeInForceTextByType(placeOrder.brokerId, placeOrder.timeInForce));
        // The row shows only when isOutsideRthOrder holds and the order itself asks for
        // outside-regular-hours trading.
        if (isOutsideRthOrder() && placeOrder.outsideRegularTradingHour) {
            extendedHoursText.setVisibility(View.VISIBLE);
            extendedHoursText.setText(R.string.JY_DDQR_101);
        } else {
            extendedHoursText.setVisibility(View.GONE);
        }

        tradeTypeText.setText(R.string.Trade_Analysis_Gain_1031);

        //显示委托股数
        quantityText.setText(NumberUtils.formatQuantity((Object) placeOrder.quantity));
        //显示交易方向
        actionText.setText(TradeOrderUtils.getSideText(this, placeOrder.action));
        actionText.setTextColor(TradeOrderUtils.getSideColorDefault(this, placeOrder.action));

        // 交易方向的文案，用于拼接委托单分析字符串
        String textTradeAction = "";
        // action must be non-null, because a switch on a null String throws NullPointerException.
        // Only BUY, SELL and SHORT get a verb. Any other action leaves it empty, so indexOf later
        // returns 0 and the colour span has zero length.
        switch (placeOrder.action) {
            case "BUY":
                textTradeAction = getString(R.string.Order_Type_Dscpt_1041);
                break;
            case "SELL":
                textTradeAction = getString(R.string.Order_Type_Dscpt_1047);
                break;
            case "SHORT":
                textTradeAction = getString(R.string.JY_XD_12_1072);
                break;
        }

        String currency;
        // The locale decides between a currency symbol and a currency code (code for Chinese).
        if (!DeviceUtils.isChinese()) {
            currency = CurrencyUtils.getCurrencySymbol(placeOrder.ticker.getCurrencyId());
        } else {
            currency = CurrencyUtils.getCurrencyCode(placeOrder.ticker.getCurrencyId());
        }
        String quantity = NumberUtils.formatQuantity((Object) placeOrder.quantity);
        String symbol = placeOrder.ticker.getDisSymbol();

        String purchaseTip = "";

        // orderType must be non-null for the same reason. Only these four types set the price row
        // and the tip; other types leave the price views as laid out and the tip empty.
        switch (placeOrder.orderType) {
            case "MKT":  // 市价单
                priceKeyText.setText(R.string.Portfolio_Holding_Scl_1005);
                priceValueText.setText(R.string.Order_Type_Details_1012);
                purchaseTip = getString(R.string.Order_Type_Dscpt_1043, quantity, symbol, textTradeAction);
                break;
            case "LMT":  // 限价单
                priceKeyText.setText(R.string.Position_Profit_Ls_1004);
                priceValueText.setText(NumberUtils.formatPrice((Object) placeOrder.lmtPrice));
                // 限价单-买入 & 限价单-卖出
                purchaseTip = getString("BUY".equals(placeOrder.action) ? R.string.Order_Type_Dscpt_1042 : R.string.Order_Type_Dscpt_1101,
                        quantity, symbol, currency, NumberUtils.formatPrice((Object) placeOrder.lmtPrice), textTradeAction);
                break;
            case "STP":  // 止损单
                priceKeyText.setText(R.string.Order_Type_Details_1019);
                priceValueText.setText(NumberUtils.formatPrice((Object) placeOrder.auxPrice));
                if (DeviceUtils.isChinese()) {
                    purchaseTip = getString(R.string.Order_Type_Dscpt_1044, quantity, symbol, currency, NumberUtils.formatPrice((Object) placeOrder.auxPrice), textTradeAction);
                    break;
                }
                purchaseTip = getString(R.string.Order_Type_Dscpt_1044, quantity, symbol, currency, NumberUtils.formatPrice((Object) placeOrder.auxPrice), textTradeAction);
                break;
            case "STP LMT":
                priceKeyText.setText(R.string.Android_order_confirm_stp_lmt_price);
                // Shows the stop price over the limit price. For example, aux 10.00 and limit 9.50
                // read "10.00/9.50".
                priceValueText.setText(String.format(Locale.getDefault(), "%s/%s", NumberUtils.formatPrice((Object) placeOrder.auxPrice), NumberUtils.formatPrice((Object) placeOrder.lmtPrice)));
                if (DeviceUtils.isChinese()) {
                    purchaseTip = getString(R.string.Order_Type_Dscpt_1045, quantity, symbol, currency,
                            NumberUtils.formatPrice((Object) placeOrder.auxPrice), currency, NumberUtils.formatPrice((Object) placeOrder.lmtPrice), textTradeAction);
                    break;
                }
                purchaseTip = getString(R.string.Order_Type_Dscpt_1045, quantity, symbol, currency,
                        NumberUtils.formatPrice((Object) placeOrder.auxPrice), currency, NumberUtils.formatPrice((Object) placeOrder.lmtPrice), textTradeAction);
                break;
        }
        totalMoneyText.setText(NumberUtils.formatPrice((Object) placeOrder.totalMoney));
        // 委托单分析的文案
        SpannableString spannableString;
        // The child-order note is appended after purchaseTip, so offsets found in purchaseTip
        // below stay valid in the combined string.
        if (!CollectionUtils.isEmpty(placeOrder.reqRelatedOrders)) {
            spannableString = new SpannableString(purchaseTip + getString(R.string.Android_purchase_child_order_tips));
        } else {
            spannableString = new SpannableString(purchaseTip);
        }
        // Only the first occurrence of the verb is coloured, using the same side colour as
        // actionText.
        int tradeActionIndex = purchaseTip.indexOf(textTradeAction);
        if (tradeActionIndex != -1) {
            spannableString.setSpan(new ForegroundColorSpan(TradeOrderUtils.getSideColorDefault(this, placeOrder.action)),
                    tradeActionIndex, tradeActionIndex + textTradeAction.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        purchaseTipText.setText(spannableString);
    }

    /**
     * 是否是盘前盘后交易&委托
     */
    private boolean isOutsideRthOrder() {
        // True only for LMT or STP LMT orders, on an account with supportOutsideRth, when the
        // ticker's region id is not 2.
        return placeOrderInfo.ticker.getRegionId() != 2 &&
                accountInfo != null && accountInfo.supportOutsideRth && ("LMT".equals(placeOrderInfo.orderType) || "STP LMT".equals(placeOrderInfo.orderType));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            TradeEventTracker.log(this, EventType.Click,
                    "modifyCombinationOrder");
            submitOrder();
        }
    }

    /**
     * 提交委托单
     */
    public void submitOrder() {
        // The user cannot dismiss this dialog. The failure callback hides it; on success the page
        // finishes instead.
        LoadingDialogManager.showLoadingNotCancelable(this, "");
        // The callbacks are Kotlin function types, so each lambda returns null where Kotlin
        // expects Unit.
        viewModel.submitComboOrder(this, (res) -> {
            // The result is set before finish so that the activity that called start receives
            // RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
            return null;
        }, () -> {
            dismissLoading();
            return null;
        });
    }

    /**
     * Returns Unit as null so the failure lambda can delegate to it directly.
     */
    private static Unit dismissLoading() {
        LoadingDialogManager.hideLoading();
        return null;
    }

    @Override
    public void hideLoading(int errorCode) {
        LoadingDialogManager.hideLoading();
    }
}
