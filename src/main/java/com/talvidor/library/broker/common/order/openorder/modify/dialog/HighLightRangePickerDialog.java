/*
 * Presents a bottom dialog that lets the user re-pick the price of an existing limit or stop order
 * from a scrolling ladder centred on its current price, then resubmits the order at that price.
 * onViewCreated reads the order price, subscribes to live quotes for the ticker, loads tick-size
 * steps and fills the picker through buildPriceLadder; editing the step field rebuilds the ladder
 * around the selected price. Submit locks the UI, runs an order builder with broker-specific
 * pre-check handlers, and routes the outcome through SubmitResultListener, which writes the chosen
 * price back into the order and calls SuccessCallback. setAccountAndOrder must be called before
 * the view is created, or no subscription or ladder is set up.
 */
package com.talvidor.library.broker.common.order.openorder.modify.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.QuoteUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.common.order.normal.builder.BaseOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.OrderBuilderFactory;
import com.talvidor.library.broker.common.order.normal.builder.OrderResultListener;
import com.talvidor.library.broker.talvidor.order.interceptor.OrderCheckThenPlaceInterceptor;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradeConfirmBase;
import com.talvidor.library.broker.wbau.order.interceptor.WBAuNormalOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbhk.order.interceptor.WBHKOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbjp.order.interceptor.NormalOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbsg.order.interceptor.WBSGOrderCheckInterceptor;
import com.talvidor.library.trade.databinding.LayoutDialogHightLightRangePickerBinding;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.items.BaseOrderConfirm;
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmFactory;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HighLightRangePickerDialog extends AppBottomWithTopDialogFragment<LayoutDialogHightLightRangePickerBinding> implements View.OnClickListener, RealTimeSubscriptor.QuoteListener {
    private AccountInfo brokerAccount;
    private Order2 orderInfo;
    /**
     * Starts as the order's own price and then follows the picker selection, so it is both the
     * centre of any rebuilt ladder and the price that gets submitted.
     */
    private String lastPrice;
    /**
     * Gap between neighbouring ladder rows, kept as a decimal string; this default is restored
     * when the permission cache is missing or fails to load.
     */
    private String priceIncrement = "0.0001";
    private RealTimeSubscriptor tickerManager;
    private int pickerIndex;
    private LayoutDialogHightLightRangePickerBinding pickerBinding;
    private int flagIconRes = com.talvidor.resource.R.mipmap.icon_flag3;
    /**
     * Tick-size table from the permission cache; it is still null when the first ladder is built,
     * and buildPriceLadder passes it to OrderTypeUtils as it is.
     */
    private List<PriceSection> priceSteps;
    private SuccessCallback successCallback;
    /**
     * True from lockForSubmit until unlockAfterSubmit; onClick ignores every click while it is
     * set.
     */
    private boolean submitting = false;
    /**
     * Reacts to trade token expiry by closing the dialog; registered at the end of onViewCreated
     * and removed in onDestroyView.
     */
    private final TradeStatusListener quoteListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            unsubscribeAndDismiss();
        }
    };
    private SubmitResultListener submitCallback;
    /**
     * Index of lastPrice inside the list from buildPriceLadder, used to select that row; -1 until
     * the first build.
     */
    private int currentIndex = -1;


    /**
     * Must run before onViewCreated, which stops right after wiring the buttons when either value
     * is null.
     */
    public HighLightRangePickerDialog setAccountAndOrder(AccountInfo info, Order2 order) {
        this.brokerAccount = info;
        this.orderInfo = order;
        return this;
    }

    /**
     * Called after a successful resubmission, with the order already carrying the new price.
     */
    public HighLightRangePickerDialog setSuccessCallback(SuccessCallback callback) {
        this.successCallback = callback;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getBinding() == null) return;
        pickerBinding = getBinding();
        pickerBinding.optionPicker.setCyclic(false);
        // Keeps lastPrice in step with the visible row, so submit and any ladder rebuild use what
        // the user sees.
        pickerBinding.optionPicker.setOnItemSelectedListener((picker, data, position) -> {
            lastPrice = (String) data;
            pickerIndex = position;
        });
        pickerBinding.cancelButton.applyEmptyStyle();
        pickerBinding.cancelButton.setOnClickListener(this);
        pickerBinding.submitButton.applyNeutralStyle();
        pickerBinding.submitButton.setOnClickListener(this);

        // The buttons are wired above this guard, so without an account or order the dialog can
        // still be cancelled but shows no ladder.
        if (orderInfo == null || brokerAccount == null) return;
        tickerManager = new RealTimeSubscriptor(ContextUtils.getActivity(getContext()), this);
        tickerManager.subscribe(orderInfo == null ? "" : orderInfo.ticker.getTickerId());
        tickerManager.startRefresh();

        if (getView() != null) {
            getView().setTag(com.talvidor.resource.R.id.order_keyboard_content_view, getView());
            getView().setTag(com.talvidor.resource.R.id.order_keyboard_show_center, true);
        }
        // Empty for order types other than the limit and stop variants, which closes the dialog at
        // once.
        lastPrice = resolveOrderPrice(orderInfo);
        if (TextUtils.isEmpty(lastPrice)) {
            dismiss();
            return;
        }
        pickerBinding.tvWidth.setLastPrice(lastPrice);
        pickerBinding.tvWidth.setIgnorePriceUnit(true);
        //价格区间
        String tickerId = "";
        if (orderInfo != null && orderInfo.ticker != null) {
            tickerId = orderInfo.ticker.getTickerId();
        }
        // Loads asynchronously; this callback only sets priceSteps, priceIncrement and the step
        // field, while the picker rows change only through the text-change callback registered
        // below.
        BrokerPermissionManager.getInstance().loadPermissions(getContext(), tickerId, false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache cache) {
                if (cache == null) {
                    priceIncrement = "0.0001";
                    pickerBinding.tvWidth.setText(priceIncrement);
                } else {
                    priceSteps = cache.getPriceSteps(brokerAccount.brokerId);
                    // Step is taken from the tick table at the order price, e.g. the unit that the
                    // table assigns to the range containing lastPrice.
                    priceIncrement = OrderTypeUtils.getPriceUnit(priceSteps, lastPrice);
                    pickerBinding.tvWidth.setPriceUnits(priceSteps);
                    pickerBinding.tvWidth.setText(priceIncrement);
                }
            }

            @Override
            public void onLoadFailed(String message) {
                priceIncrement = "0.0001";
                pickerBinding.tvWidth.setText(priceIncrement);
            }
        });

        pickerBinding.tvWidth.setTextChangeCallback((index, editable, beforeText) -> {
            // Steps at or below zero are ignored, because a non-positive step would stop the
            // ladder loops from moving away from lastPrice.
            if (NumberUtils.parseDecimal(beforeText).compareTo(BigDecimal.ZERO) <= 0) return;
            priceIncrement = NumberUtils.parseDecimal(beforeText).toString();
            pickerBinding.optionPicker.stopScroll();
            pickerBinding.optionPicker.setData(buildPriceLadder());
            pickerBinding.optionPicker.refreshSelection();
        });

        // Ticker may be null here even though orderInfo is not, so an empty symbol leaves the
        // field untouched.
        setTextIfValid(pickerBinding.tvSymbol, orderInfo.ticker == null ? "" : orderInfo.ticker.getDisSymbol());

        // Neutral colour and a placeholder until the first quote arrives through
        // updateQuoteDisplay.
        pickerBinding.tvChange.setTextColor(ColorUtils.getChangeColor(getContext(), 0));
        setTextIfValid(pickerBinding.tvChange, "--");

        pickerBinding.optionPicker.setData(buildPriceLadder());
        // Relies on buildPriceLadder having just set currentIndex, so this call must follow
        // setData to land on lastPrice.
        pickerBinding.optionPicker.setSelectedItemPosition(currentIndex, false);
        // Flags the order's original price in the ladder.
        pickerBinding.optionPicker.setMarkItem(lastPrice, flagIconRes);

        TradeTokenStore.getInstance().addListener(quoteListener);
    }

    @Override
    public void onDestroyView() {
        // Stops and destroys the quote subscription; nulling tickerManager makes a second teardown
        // skip this block.
        super.onDestroyView();
        TradeTokenStore.getInstance().removeListener(quoteListener);
        if (tickerManager != null) {
            tickerManager.stopRefresh();
            tickerManager.destroy();
            tickerManager = null;
        }
    }

    /**
     * Removes the listener before dismissing, so a repeated expiry event cannot call dismiss again
     * while the view is being torn down.
     */
    private void unsubscribeAndDismiss() {
        TradeTokenStore.getInstance().removeListener(quoteListener);
        dismiss();
    }

    /**
     * Builds an ascending list with lastPrice in the middle, up to 500 prices below it and exactly
     * 500 above it. For example, lastPrice 10.00 with step 0.01 and tick 0.01 gives 5.00 … 9.99,
     * 10.00, 10.01 … 15.00, 1001 rows, with currentIndex 500.
     */
    private List<String> buildPriceLadder() {
        List<String> data = new ArrayList<>();
        String startPrice = lastPrice;
        data.add(startPrice);

        int count = 500;
        int i = 500;

        currentIndex = 500;
        BigDecimal priceIncrementDecimal = new BigDecimal(priceIncrement);
        // Walks down from lastPrice, prepending each price; it stops early once the next price
        // would be zero or below.
        for (; i > 0; i--) {
            final BigDecimal oldPrice = new BigDecimal(startPrice);
            final BigDecimal newPrice = oldPrice.add(priceIncrementDecimal.multiply(new BigDecimal("-1")));
            if (newPrice.compareTo(new BigDecimal("0")) <= 0) {
                // Equals the number of prices added below lastPrice. Example: lastPrice 0.05, step
                // 0.01 adds 0.04, 0.03, 0.02 and 0.01 for i 500 to 497; at i 496 the price reaches
                // 0, so currentIndex is 4, the position of 0.05.
                currentIndex = 500 - i;
                break;
            }
            // The tick unit can change with price band, so it is looked up again for every
            // candidate price rather than once for the whole ladder.
            BigDecimal unit = NumberUtils.parseDecimal(OrderTypeUtils.getPriceUnit(priceSteps, newPrice.toPlainString()));
            BigDecimal[] remain = newPrice.divideAndRemainder(unit);

            BigDecimal price = newPrice;
            if (BigDecimal.ZERO.compareTo(remain[1]) != 0) {
                // An off-grid price is snapped to the tick table; if snapping falls back onto the
                // previous price, one unit is subtracted so every step still moves down. With step
                // 0.001 and tick 0.01 at 10.00, a snap of 9.999 back to 10.00 yields 9.99.
                price = OrderTypeUtils.roundPriceToUnit(priceSteps, newPrice);
                if (price.compareTo(oldPrice) == 0) {
                    price = price.add(new BigDecimal("-1").multiply(unit));
                }
            }

            // Formats to the unit's decimal places, e.g. 9.990 with unit 0.01 becomes 9.99;
            // setScale without a rounding mode expects the price to already sit on the unit grid.
            startPrice = price.setScale(unit.scale()).toPlainString();
            data.add(0, startPrice);
        }

        // The upward walk has no upper bound check, so it always appends 500 prices.
        startPrice = lastPrice;
        for (; count > 0; count--) {
            final BigDecimal oldPrice = new BigDecimal(startPrice);
            final BigDecimal newPrice = oldPrice.add(priceIncrementDecimal);
            BigDecimal unit = NumberUtils.parseDecimal(OrderTypeUtils.getPriceUnit(priceSteps, newPrice.toPlainString()));
            BigDecimal[] remain = newPrice.divideAndRemainder(unit);

            BigDecimal price = newPrice;
            if (BigDecimal.ZERO.compareTo(remain[1]) != 0) {
                price = OrderTypeUtils.roundPriceToUnit(priceSteps, newPrice);
                if (price.compareTo(oldPrice) == 0) {
                    // Mirror of the downward case: if snapping returns the previous price, one
                    // unit is added so the ladder keeps rising.
                    price = price.add(unit);
                }
            }

            startPrice = price.setScale(unit.scale()).toString();
            data.add(startPrice);
        }
        return data;
    }

    @Override
    public void onClick(View p1) {
        int id = p1.getId();
        // Checked before the id, so cancel is also ignored while an order is in flight.
        if (submitting) return;
        if (id == com.talvidor.library.trade.R.id.submitButton) {
            submitOrder();
        } else if (id == com.talvidor.library.trade.R.id.cancelButton) {
            dismiss();
        }
    }

    public void submitOrder() {
        BaseOrderBuilder orderBuilder = OrderBuilderFactory.createOrderBuilder(brokerAccount, null);
        // Without a builder for this account nothing happens: the UI is not locked and the dialog
        // stays open.
        if (orderBuilder == null) return;

        lockForSubmit();
        // Only the broker-specific handlers below run; each is a separate if, so an account
        // matching several predicates gets every matching handler, in this order. Each overrides
        // showLoading with an empty body, so the submit button's spinner is the only loading
        // indicator.
        orderBuilder.setDefaultHandlersEnabled(false);

        if (TradeHelper.isArmsBroker(brokerAccount)) {
            orderBuilder.addExtraHandler(new OrderCheckThenPlaceInterceptor(brokerAccount, null) {
                @Override
                protected void showLoading(Context context) {
                }
            });
        }

        if (TradeHelper.isBroker9(brokerAccount)) {
            orderBuilder.addExtraHandler(new WBHKOrderPreCheckInterceptor(brokerAccount) {
                @Override
                protected void showLoading(Context context) {
                }
            });
        }
        if (TradeHelper.isSingaporeBroker(brokerAccount)) {
            orderBuilder.addExtraHandler(new WBSGOrderCheckInterceptor(brokerAccount) {
                @Override
                protected void showLoading(Context context) {
                }
            });
        }

        if (TradeHelper.isBrokerGroup13(brokerAccount)) {
            orderBuilder.addExtraHandler(new NormalOrderPreCheckInterceptor(brokerAccount) {
                @Override
                protected void showLoading(Context context) {
                }
            });
        }

        if (TradeHelper.isAuBroker(brokerAccount)) {
            orderBuilder.addExtraHandler(new WBAuNormalOrderPreCheckInterceptor(brokerAccount) {
                @Override
                protected void showLoading(Context context) {
                }
            });
        }

        // Fields start from the existing order; only the price field for the same order types that
        // resolveOrderPrice reads is replaced with the picked price.
        OrderFields orderFields = OrderTypeUtils.createOrderFromBean(brokerAccount, orderInfo);

        //根据价格类型设置价格
        String orderType = orderInfo.orderType;
        switch (orderType) {
            case "LMT":
            case "LMTO":
            case "ELO":
            case "ALO":
                orderFields.mLmtPrice = lastPrice;
                break;
            case "STP":
                orderFields.mAuxPrice = lastPrice;
                break;
        }

        // Three outcomes: a required confirmation is handed to a confirm object using
        // SubmitResultListener, a direct result is treated as success through that same listener,
        // and an error closes the dialog.
        orderBuilder.execute(getContext(), orderFields, new OrderResultListener() {
            @Override
            public void onConfirmRequired(TradeOrder order, boolean preTrade) {
                OrderConfirmFactory factory = new OrderConfirmFactory();
                BaseOrderConfirm orderConfirm = factory.createConfirm(order, brokerAccount);
                submitCallback = new SubmitResultListener();
                orderConfirm.setCallback(submitCallback);
                orderConfirm.submitOrder(getContext(), preTrade);
            }

            @Override
            public void onOrderResult(TradeOrder order, OrderResult orderResult) {
                // Runs the shared success handling, then reuses SubmitResultListener so both paths
                // write the price back into orderInfo in the same way.
                BaseOrderConfirm.submitOrderSuccess(null, true, orderResult);
                submitCallback = new SubmitResultListener();
                submitCallback.onOrderSuccess(orderResult);
            }

            @Override
            public void onError(String errorMsg) {
                dismiss();
                unlockAfterSubmit();
            }
        });
    }

    /**
     * Disables the picker, shows the button spinner and blocks closing while the order is sent.
     */
    private void lockForSubmit() {
        submitting = true;
        pickerBinding.optionPicker.stopScroll();
        pickerBinding.optionPicker.setEnabled(false);
        pickerBinding.submitButton.startLoading();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        // Must follow setCanceledOnTouchOutside: on an Android Dialog, enabling touch-outside
        // cancel also makes it cancelable, so this later call is what leaves it non-cancelable.
        this.setCancelable(false);
    }

    private void unlockAfterSubmit() {
        submitting = false;
        pickerBinding.optionPicker.setEnabled(true);
        pickerBinding.submitButton.stopLoading();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        // Restores cancel by back press and outside touch after a failed submission.
        this.setCancelable(true);
    }

    /**
     * Leaves the view's existing text in place when the value is empty or the view is null.
     */
    private void setTextIfValid(TextView view, String value) {
        if (!CollectionUtils.isEmpty(value) && view != null) {
            view.setText(value);
        }
    }

    private String resolveOrderPrice(Order2 data) {
        // Only LMT, LMTO, ELO and ALO read lmtPrice and STP reads auxPrice; any other type returns
        // an empty string. The same type lists appear in submitOrder and onOrderSuccess and must
        // stay in sync with this one.
        if (data == null || TextUtils.isEmpty(data.orderType)) return "";
        String price = "";
        String orderType = data.orderType;
        switch (orderType) {
            case "LMT":
            case "LMTO":
            case "ELO":
            case "ALO":
                price = data.lmtPrice;
                break;
            case "STP":
                price = data.auxPrice;
                break;
        }
        return price;
    }

    private void updateQuoteDisplay(TickerQuote quote, QuoteUtils.OrderSettings orderSettings) {
        String newPrice;
        String change;
        String changeRatio;

        // When the order settings ask for extended-hours display, the pre/post price, change and
        // ratio replace the regular ones, and the label is switched to match.
        if (orderSettings != null && orderSettings.showPrePostPrice) {
            newPrice = quote.getpPrice();
            change = quote.getpChange();
            changeRatio = quote.getpChRatio();
            pickerBinding.tvChangeKey.setText(orderSettings.prePostLabel);
        } else {
            newPrice = quote.getPrice();
            change = quote.getChange();
            changeRatio = quote.getChangeRatio();
            pickerBinding.tvChangeKey.setText(com.talvidor.library.trade.R.string.GGXQ_Option_List_1126);
        }
        // Colour comes from the sign of the ratio and change, so a falling quote and a rising one
        // are tinted differently.
        int tickColor = ColorUtils.getChangeType(changeRatio, change);
        int color = ColorUtils.getChangeColor(getContext(), tickColor);
        pickerBinding.tvChange.setTextColor(color);
        pickerBinding.tvChange.setText(String.format("%s  %s",
                NumberUtils.formatPrice(newPrice),
                NumberUtils.formatPercent(changeRatio)));
    }

    @Override
    public void onQuoteUpdated(TickerQuote quote) {
        // Region id is empty when the order or its ticker is missing; settings are computed on the
        // calling thread and only the view update is posted through TaskExecutor.
        String regionId = orderInfo == null || orderInfo.ticker == null ? "" : String.valueOf(orderInfo.ticker.getRegionId());
        QuoteUtils.OrderSettings orderSettings = QuoteUtils.getOrderSettings(getContext(), quote, regionId);
        TaskExecutor.post(() -> refreshQuoteUi(quote, orderSettings));
    }

    private void refreshQuoteUi(TickerQuote quote, QuoteUtils.OrderSettings orderSettings) {
        updateQuoteDisplay(quote, orderSettings);
    }

    @Override
    public void onQuoteDetail(TickerQuote tickerQuote) {
        // Same path as onQuoteUpdated, applied to the detail quote.
        String regionId = orderInfo == null || orderInfo.ticker == null ? "" : String.valueOf(orderInfo.ticker.getRegionId());
        QuoteUtils.OrderSettings orderSettings = QuoteUtils.getOrderSettings(getContext(), tickerQuote, regionId);
        TaskExecutor.post(() -> refreshQuoteUiLater(tickerQuote, orderSettings));
    }

    private void refreshQuoteUiLater(TickerQuote quote, QuoteUtils.OrderSettings orderSettings) {
        updateQuoteDisplay(quote, orderSettings);
    }

    @Override
    public void onQuoteError() {

    }

    @Override
    public void onDealUpdated(TickerQuote quote) {
        // no-op
    }

    public interface SuccessCallback {
        void onSuccessful(Order2 finalOrder);
    }

    /**
     * Confirmation callback shared by both success paths; it acts only while the dialog is still
     * attached and showing, so a late result after dismissal is ignored.
     */
    private class SubmitResultListener extends DayTradeConfirmBase {
        @Override
        public void onOrderSuccess(OrderResult result) {
            if (getContext() != null && getDialog() != null && getDialog().isShowing()) {
                // Writes the picked price into the caller's Order2 before notifying, so
                // SuccessCallback receives the updated order; the dialog is dismissed rather than
                // unlocked.
                String orderType = orderInfo.orderType;
                switch (orderType) {
                    case "LMT":
                    case "LMTO":
                    case "ELO":
                    case "ALO":
                        orderInfo.lmtPrice = lastPrice;
                        break;
                    case "STP":
                        orderInfo.auxPrice = lastPrice;
                        break;
                }

                dismiss();
                ToastHelper.showToast(com.talvidor.library.trade.R.string.JY_XD_12_1051);
                if (successCallback != null) {
                    successCallback.onSuccessful(orderInfo);
                }
            }
        }

        @Override
        public void onOrderFailed(ErrorResponse errorResponse) {
            // On failure the error message is shown in a simple dialog, this dialog closes, and
            // the lock is released so the submitting flag no longer blocks input.
            if (getContext() != null && getDialog() != null && getDialog().isShowing()) {
                DialogHelper.showSimpleDialog(getContext(), "", errorResponse.msg);
                dismiss();
                unlockAfterSubmit();
            }
        }
    }
}
