/*
 * Lets the user place a new order, close a position or modify an existing order in a simulated
 * trading account for one ticker. parseArguments builds a single mutable OrderFields from the
 * fragment arguments, and every later step reads or writes that object. Form callbacks write each
 * edited field into it, ticker quote pushes refresh its prices, and the presenter's balance
 * callback adds position and available-funds data. Each of these paths recomputes the maximum
 * quantity offered by the form. On submit, the form is validated, passed through a chain of price
 * and lot interceptors, and then handed to the presenter, whose success or error callback closes
 * the loading dialog.
 */
package com.talvidor.trade.simulated;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.commonmodule.views.DebouncedClickListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.datamodule.ticker.TickerData;
import com.talvidor.datamodule.ticker.TickerDataListener;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorChainImpl;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceRangeInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.LmtPriceStepInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.OddLotInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.StopPriceTickCheck;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerLinearLayout;
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig;
import com.talvidor.library.broker.common.order.view.FormFieldsLayoutV2;
import com.talvidor.library.padtrade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trade.simulated.order.SimulatedTradePlaceOrderPresenter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SimulatedTradePlaceOrderFragment extends PadBaseFragment implements TickerDataListener, FormFieldsLayoutV2.ScrollListener, FormFieldsLayoutV2.FormListener, SimulatedTradePlaceOrderPresenter.PlaceOrderView {
    /**
     * Shared order state for the whole screen; onAccountInfoLoaded replaces it with whatever
     * OrderTypeUtils.applyPositionMap returns, so other code must not keep a reference to an
     * earlier instance.
     */
    private OrderFields order = new OrderFields();
    private NestedScrollView scrollLayout;
    private FormFieldsLayoutV2 formFieldsLayout;
    private TextView submitButton;

    private ReSizeListenerLinearLayout resizeLayout;

    private SimulatedTradeAccount simulatedAccount;

    /**
     * Available funds as a string, converted to the ticker's currency when a rate is known;
     * updateQuantity divides it by the order price.
     */
    private String availableFunds;
    private SimulatedTradeOrderDescLayout descLayout;
    private boolean isLargeLayout = false;

    /**
     * Latest quote and its derived order settings, set together in bindQuote and read by
     * refreshPrices.
     */
    private TickerQuote quoteData;

    private QuoteUtils.OrderSettings priceInfo;

    /**
     * The account id is looked up from the paper id; if the lookup throws, the account_id argument
     * is left unset. The ticker travels as JSON and is parsed back in parseArguments.
     */
    public static SimulatedTradePlaceOrderFragment newInstance(String paperId, TickerBase tickerBase) {
        SimulatedTradePlaceOrderFragment fragment = new SimulatedTradePlaceOrderFragment();
        Bundle args = new Bundle();
        args.putString("paper_id", paperId);
        try {
            SimulatedTradeAccount simulatedAccount = SimulatedTradeAccountManager.getInstance().findByPaperId(NumberUtils.parseLong(paperId));
            args.putString("account_id", String.valueOf(simulatedAccount == null ? "-1" : simulatedAccount.id));
        } catch (Exception ignored) {

        }
        args.putString("ticker_json_info", JSON.toJSONString(tickerBase));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "MenuPapertradingTraderPapertrade";
    }

    @Override
    protected SimulatedTradePlaceOrderPresenter createPresenter() {
        if (presenter == null) {
            presenter = new SimulatedTradePlaceOrderPresenter();
        }
        ((SimulatedTradePlaceOrderPresenter) presenter).bindPaperAccount(simulatedAccount, order.ticker.getTickerId(), order.isModify, order.isClose);
        return (SimulatedTradePlaceOrderPresenter) presenter;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(R.string.App_Updates_PaperTrading_0004);
        if (!order.isModify) {
            addCloseButton();
        }
    }

    @Override
    public void parseArguments() {
        // Only paper_id, account_id and ticker_json_info are written by newInstance; the remaining
        // keys are read if present. Boolean.parseBoolean yields false for any value other than
        // "true" in any case, so the close and modify flags stay off by default.
        String arg_paper_id = getStringArgument("paper_id");
        String arg_account_id = getStringArgument("account_id");
        boolean orderIsClosePosition = Boolean.parseBoolean(getStringArgument("order_is_close_position"));
        // A close-position order cannot switch into a modify action.
        if (orderIsClosePosition) {
            order.isClose = true;
            order.isEnableModifyAction = false;
        }
        this.simulatedAccount = SimulatedTradeAccountManager.getInstance().findAccountOrDefault(arg_paper_id, arg_account_id);
        if (this.simulatedAccount != null) {
            order.mTimeInForces = this.simulatedAccount.timeInForces;
            order.mOrderTypes = this.simulatedAccount.orderTypes;
            order.isSupportExtHour = this.simulatedAccount.supportOutsideRth;
        }
        boolean isModify = Boolean.parseBoolean(getStringArgument("order_is_modify"));
        order.isModify = isModify;
        // In modify mode every order field is copied from the serialized Order2; if parsing fails,
        // the order keeps its defaults.
        if (order.isModify) {
            String orderJsonStr = getStringArgument("order_json_str");
            try {
                Order2 order2 = JSON.parseObject(orderJsonStr, Order2.class);
                order.mOrderId = order2.orderId;
                order.mAssetType = order2.assetType;
                order.mOptionAction = order2.action;
                order.mOrderType = order2.orderType;
                order.mQuantity = order2.totalQuantity;
                order.mLmtPrice = order2.lmtPrice;
                order.mAuxPrice = order2.auxPrice;
                order.mTimeInForce = order2.timeInForce;
                order.mOutsideRegularTradingHour = order2.outsideRegularTradingHour;
                order.ticker = order2.ticker;
            } catch (Exception ignored) {

            }
        } else {
            String orderAction = getStringArgument("order_action");
            if (!CollectionUtils.isEmpty(orderAction)) {
                order.mOptionAction = orderAction;
            }
            String orderQuantity = getStringArgument("order_quantity");
            if (!CollectionUtils.isEmpty(orderQuantity)) {
                order.mQuantity = orderQuantity;
            } else {
                if (order.ticker != null || !TextUtils.isEmpty(getStringArgument("ticker_json_info"))) {
                    BigDecimal amount = OrderSettingConfig.getInstance().calculateAmount(null, BigDecimal.ZERO);
                    if (amount != null) {
                        order.mQuantity = String.valueOf(amount.intValue());
                    }
                }
            }
        }
        // Runs after both branches, so a ticker from ticker_json_info overrides one copied from
        // the modify JSON; a parse failure keeps the earlier ticker.
        String jsonInfo = getStringArgument("ticker_json_info");
        if (!TextUtils.isEmpty(jsonInfo)) {
            try {
                TickerBase ticker = JSON.parseObject(jsonInfo, TickerBase.class);
                if (ticker != null) {
                    order.ticker = ticker;
                }
            } catch (Exception ignored) {

            }
        }

        if (this.simulatedAccount != null) {
            // Accounts whose paperType is anything other than 0 hide the quantity slider.
            order.isForceHideQuantitySlide = this.simulatedAccount.paperType != 0;
        }
        // Cleared at the start of each order so that only a successful create on this screen
        // leaves an id in the holder.
        SimulatedOrderHolder.lastOrderId = "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_simulated_trade_place_order;
    }

    @Override
    protected void initView() {
        scrollLayout = (NestedScrollView) findView(R.id.scroll_layout);
        resizeLayout = (ReSizeListenerLinearLayout) findView(R.id.resize_layout);
        formFieldsLayout = (FormFieldsLayoutV2) findView(R.id.form_fields_layout);
        formFieldsLayout.enableFullStyle(isLargeLayout);
        submitButton = (TextView) findView(R.id.tv_submit);
        descLayout = (SimulatedTradeOrderDescLayout) findView(R.id.desc_content_layout);
        // The description layout is loaded with -1 before any account data exists.
        descLayout.load(-1);
    }

    @Override
    protected void addListener() {
        super.addListener();
        formFieldsLayout.setListener(this);
        formFieldsLayout.setScrollViewForVisibleListener(this);
        // Debounced so that rapid taps trigger submitOrder only once per debounce window.
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                submitOrder();
            }
        });
        resizeLayout.setSizeChangeListener((w, h, oldw, oldh) -> this.onSizeChanged(w, h, oldw, oldh));
    }

    private void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Switch the form style only when the width crosses the threshold
        if (w > getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd360) ^ isLargeLayout) {
            isLargeLayout = !isLargeLayout;
            if (formFieldsLayout != null) {
                formFieldsLayout.enableFullStyle(isLargeLayout);
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without an account or a ticker the form cannot be built, so the screen closes instead.
        if (simulatedAccount == null || order.ticker == null) {
            goBack();
        } else {
            formFieldsLayout.initData(order);
            descLayout.updateAccountInfo(null, order);
            updateSubmitButton(order.mOptionAction);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (presenter != null) {
            ((SimulatedTradePlaceOrderPresenter) presenter).resumeRefresh();
        }
        // Subscribing here means quote callbacks arrive only after the page first becomes visible;
        // handleTickerData reads order.ticker, which loadData requires to be non-null.
        TickerManager.getInstance().subscribe(order.ticker.getTickerId(), this);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        if (presenter != null) {
            ((SimulatedTradePlaceOrderPresenter) presenter).pauseRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Needs a non-null quoteData; the only caller is bindQuote, which sets it from a quote already
     * checked for null. During extended hours the pre/post price is used as the market price, and
     * an empty price leaves the previous market price in place.
     */
    private void refreshPrices() {
        formFieldsLayout.setPriceData(order, quoteData, priceInfo);
        descLayout.updateOrderDetails(order);
        String lastPrice = priceInfo != null && priceInfo.isExtendedHours ? quoteData.getpPrice() : quoteData.getPrice();
        if (!CollectionUtils.isEmpty(lastPrice)) {
            order.mMarketPrice = lastPrice;
        }
        updateQuantity();
    }

    @Override
    public void onAccountInfoLoaded(AccountBalance balance) {
        // Position data from the balance is merged into the order, and the returned object becomes
        // the new shared order.
        order = OrderTypeUtils.applyPositionMap(balance, order);
        order.isSimulatedTrade = true;
        BigDecimal rate = order.getAccountForTickerCurrencyRate();
        // Funds are converted into the ticker currency and rounded half-up to the scale
        // NumberUtils.getScale reports for the original string. For example, "1000.00" at rate 7.1
        // gives 7100.000, which becomes "7100.00" if that scale is 2. Without a rate or a valid
        // number, the raw string is used as is.
        if (rate != null && NumberUtils.isValidNumber(balance.availableFunds)) {
            int scale = NumberUtils.getScale(balance.availableFunds);
            availableFunds = NumberUtils.toDecimal(balance.availableFunds).multiply(rate).setScale(scale, RoundingMode.HALF_UP).toString();
        } else {
            availableFunds = balance.availableFunds;
        }
        // Recomputed here because the maximum quantity depends on both position and available
        // funds.
        updateQuantity();
        formFieldsLayout.updateCurrency(order);
        descLayout.updateAccountInfo(balance, order);
        descLayout.showBuyingPower(availableFunds, order.getTickerCurrencySymbol());
    }

    private void updateSubmitButton(String action) {
        submitButton.setTextColor(ThemeUtils.resolveThemeColor(submitButton.getContext(), com.talvidor.resource.R.attr.c312));
        submitButton.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{(float) 4}, new int[]{ThemeUtils.resolveThemeColor(submitButton.getContext(), com.talvidor.resource.R.attr.jd005), ThemeUtils.resolveThemeColor(submitButton.getContext(), com.talvidor.resource.R.attr.jd006)}));
    }

    @Override
    public void onActionChanged(String action) {
        // The form is refreshed before the button so that fields specific to the action match the
        // new side.
        order.mOptionAction = action;
        formFieldsLayout.refreshOnAction(order);
        updateSubmitButton(action);
    }

    @Override
    public void onTimeInForceChanged(String timeInForce) {
        order.mTimeInForce = timeInForce;
    }

    @Override
    public void onModeChanged(String mode) {
        // A new order type can change which price updateQuantity divides by, so the maximum is
        // recomputed.
        order.mOrderType = mode;
        formFieldsLayout.refreshForOrder(order);
        descLayout.updateQuantity(order);
        updateQuantity();
    }

    @Override
    public void onQuantityInputChanged(String quantity, String price) {
        order.mQuantity = quantity;
        descLayout.updateOrderExtras(order);
    }

    @Override
    public void onLimitPriceChanged(String price) {
        // Limit and stop price edits change the price used for the affordable quantity, so each
        // one recomputes the maximum.
        order.mLmtPrice = price;
        descLayout.updateLimitDetails(order);
        updateQuantity();
    }

    @Override
    public void onStopPriceChanged(String price) {
        order.mAuxPrice = price;
        descLayout.updateStopDetails(order);
        updateQuantity();
    }

    @Override
    public void onTrailingStepChanged(String type, String value) {

    }

    @Override
    public void onInputFlagChanged(boolean flag) {
        order.mOutsideRegularTradingHour = flag;
    }

    @Override
    public void scrollViewToVisible(View v) {
        ViewEffectUtils.scrollIntoView(scrollLayout, v);
    }

    @Override
    public void onTickerDataFirstCallback(TickerData data) {
        handleTickerData(data);
    }

    @Override
    public void onTickerDataUpdate(TickerData data) {
        handleTickerData(data);
    }

    private void handleTickerData(TickerData nativeData) {
        if (nativeData == null) {
            return;
        }
        TickerQuote nativeQuote = nativeData.getQuote();
        if (nativeQuote != null && getContext() != null) {
            // Order settings are built from the raw quote and the ticker's region before bindQuote
            // runs through TaskExecutor.
            QuoteUtils.OrderSettings priceInfo = QuoteUtils.buildOrderSettings(getContext(), nativeQuote, String.valueOf(order.ticker.getRegionId()));
            TaskExecutor.execute(() -> {
                bindQuote(nativeQuote, priceInfo);
            });
        }
    }

    private void bindQuote(TickerQuote quote, QuoteUtils.OrderSettings priceInfo) {
        // Fields are stored even when the fragment is detached, so the latest quote is kept; only
        // the view refresh is skipped.
        this.quoteData = quote;
        this.priceInfo = priceInfo;
        if (getActivity() == null) {
            return;
        }
        refreshPrices();
    }

    private void updateQuantity() {
        String myPositionStr = order.getPositionNumber();
        // Closing an existing position offers the position size, otherwise the affordable quantity
        boolean hasLargePosition = ((NumberUtils.parseDecimal(myPositionStr).doubleValue() > 0 && "SELL".equals(order.mOptionAction)) || (NumberUtils.parseDecimal(myPositionStr).doubleValue() < 0 && "BUY".equalsIgnoreCase(order.mOptionAction)));
        if (hasLargePosition) {
            formFieldsLayout.applyFullPosition(order.ticker.getTickerId(), myPositionStr);
        } else {
            // Otherwise the maximum is the number of whole units the funds can buy, rounded down.
            // For example, funds 1000.50 at price 12 give 83.375, which floors to 83. A zero or
            // negative price or funds value offers "0" and avoids dividing by zero.
            BigDecimal price = NumberUtils.toDecimal(order.getCalculPrice());
            if (price.compareTo(BigDecimal.ZERO) > 0 && NumberUtils.toDecimal(availableFunds).compareTo(BigDecimal.ZERO) > 0) {
                String quantity = NumberUtils.toDecimal(availableFunds).divide(price, 0, RoundingMode.FLOOR).toString();
                formFieldsLayout.applyFullPosition(order.ticker.getTickerId(), quantity);
            } else {
                formFieldsLayout.applyFullPosition(order.ticker.getTickerId(), "0");
            }
        }
    }

    @Override
    public void onCreateOrderSuccess(String orderId) {
        LoadingDialogManager.hideLoading();
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        SimulatedOrderHolder.lastOrderId = orderId;
        getActivity().finish();
    }

    @Override
    public void onModifyOrderSuccess() {
        LoadingDialogManager.hideLoading();
        setResult(Activity.RESULT_OK);
        goBack();
    }

    @Override
    public void onOrderError(String errorMessage) {
        // Hides the non-cancelable loading dialog shown in onOrderConfirmed before showing the
        // error.
        LoadingDialogManager.hideLoading();
        DialogHelper.showSimpleDialog(getContext(), getString(com.talvidor.library.trade.R.string.Account_Amt_Chck_1069), errorMessage);
    }

    private void submitOrder() {
        // Client-side form validation runs first; invalid input stops the submission before any
        // interceptor runs.
        if (!formFieldsLayout.checkInputValid(order)) {
            return;
        }
        // Interceptors run in this order, starting from index 0: odd lot, limit price range, limit
        // price step, then stop price tick. Each one may stop the chain or pass on an adjusted
        // order, and the final callback reports the outcome.
        List interceptors = new ArrayList<>();
        interceptors.add(new OddLotInterceptor());
        interceptors.add(new LmtPriceRangeInterceptor());
        interceptors.add(new LmtPriceStepInterceptor());
        interceptors.add(new StopPriceTickCheck());
        InterceptorChainImpl chain = new InterceptorChainImpl(interceptors, 0, order);
        chain.proceed(getContext(), order, (result, newOrder, isModified) -> onOrderConfirmed(result, newOrder, isModified));
    }

    private void onOrderConfirmed(boolean continueSubmit, OrderFields newOrder, boolean isModifyChanged) {
        // Submits the order the chain returned, which may differ from the shared order; if the
        // chain declined, nothing is sent. The loading dialog cannot be cancelled and stays up
        // until a presenter result callback hides it.
        if (continueSubmit) {
            LoadingDialogManager.showLoadingNotCancelable(getActivity(), "");
            SimulatedTradePlaceOrderPresenter presenter = (SimulatedTradePlaceOrderPresenter) this.presenter;
            presenter.submitOrder(newOrder);
        }
    }
}
