/*
 * Builds the rows and the order-description text that broker-specific confirmation screens share,
 * and submits the order. A subclass supplies its rows through createItems. loadItems appends them
 * to the shared items list, hands that list to the callback and then calls onLoaded. The protected
 * row builders read the held order and broker account. The price row can also get an info icon
 * whose visibility is set later by a subscription check, and the whole list is re-sent to the
 * callback each time that happens. submitOrder blocks re-entry with a submitting flag that is set
 * before the preview request and cleared when the request succeeds or fails.
 */
package com.talvidor.library.trade.order.common.confirm.items;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.common.fractional.UsFractionalManager;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.report.OrderStep;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper;
import com.talvidor.library.trade.order.common.confirm.callback.OrderPreviewCallback;
import com.talvidor.library.trade.order.common.confirm.nbbo.NbboPopupWindow;
import com.talvidor.library.trade.order.common.confirm.nbbo.NbboQuestionHelper;
import com.talvidor.library.trade.order.common.confirm.adapter.DescAction;
import com.talvidor.library.trade.order.common.confirm.adapter.KeyValueRow;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 不同经纪商下单确认时，相同部分内容的展示及逻辑处理。
 * 例如：订单介绍，价格，数量，总金额等相同的逻辑
 */
public abstract class BaseOrderConfirm {

    /**
     * Broker account. Its brokerId selects the fractional config, and its supportOutsideRth flag
     * gates extended-hours orders. The outside-hours and fractional-hint builders treat null as
     * unsupported.
     */
    protected AccountInfo brokerInfo;

    /**
     * The order being confirmed. Most builders here return null or an empty value when it is null.
     */
    protected TradeOrder order;

    /**
     * Optional listener. Every call to it in this class is null-checked, so events are dropped
     * while it is unset.
     */
    protected OrderConfirmCallback callback;

    /**
     * Never cleared here, so each loadItems call appends the created rows again. The same list
     * instance is passed to onItemsLoaded every time.
     */
    protected List<ListItem> items = new ArrayList<>();

    /**
     * Created on the first tap and reused afterwards, so later taps toggle the same window.
     */
    private NbboPopupWindow tooltipPopup;

    /**
     * While true, submitOrder returns immediately. It is reset only by clearSubmitting, which runs
     * on success, on error or when called from outside.
     */
    private boolean submitting = false;

    public BaseOrderConfirm(TradeOrder order, AccountInfo brokerInfo) {
        this.order = order;
        this.brokerInfo = brokerInfo;
    }

    /**
     * Set this before loadItems, because loadItems delivers onItemsLoaded only once and does not
     * replay it.
     */
    public void setCallback(OrderConfirmCallback callback) {
        this.callback = callback;
    }

    public void loadItems(Context context) {
        List<ListItem> dataList = createItems(context);
        // A null or empty result adds nothing, but the callback and onLoaded still run, so the
        // listener can receive an empty list.
        if (!CollectionUtils.isEmpty(dataList)) {
            items.addAll(dataList);
        }
        if (callback != null) {
            callback.onItemsLoaded(items);
        }
        // Runs after the callback, so a subclass hook sees a list that has already been delivered.
        onLoaded(context);
    }

    /**
     * 创建列表 items
     */
    protected abstract List<ListItem> createItems(Context context);

    /**
     * 列表加载完成
     */
    protected void onLoaded(Context context) {

    }

    /**
     * 创建订单介绍内容
     * 1、获取不同的订单的介绍内容
     * 2、根据买卖方向改变颜色内容
     */
    public CharSequence buildOrderDescription(Context context) {
        // Returns null rather than an empty string, so callers must handle a null description.
        if (context == null || order == null)
            return null;

        String action = order.action;
        String sideText = TradeOrderUtils.getSideText(context, action);
        int textColor = TradeOrderUtils.getSideColor(context, action, ColorUtils.isFractionalTicker(order.ticker));

        // A Chinese locale shows the currency code in place of the symbol.
        String currencySymbol = DeviceUtils.isChinese() ? CurrencyUtils.getCurrencyCode(order.ticker.getCurrencyId()) : CurrencyUtils.getCurrencySymbol(order.ticker.getCurrencyId());
        String formatQuantity = NumberUtils.formatQuantity(order.quantity);
        String tickerSymbol = order.ticker.getDisSymbol();

        String descriptionText = "";
        // Cash-amount market orders are handled before the type switch. Their quantity holds a
        // money amount and is formatted with two decimals instead of as a share count.
        if ("MKT".equals(order.orderType) && "CASH".equals(order.quantityType)) {
            descriptionText = context.getString(R.string.JY_XD_MKT_Price_1001, sideText, NumberUtils.formatAmount(order.quantity, false, 2), TradeHelper.getAccountDisplayName(order.ticker));
        } else {
            // Each case picks a template by order type. LMT, STP TRAIL and the last four cases
            // also pick a buy or sell variant by action. An unlisted type leaves the text empty.
            switch (order.orderType) {
                case "STP LMT":
                    if (DeviceUtils.isChinese()) {
                        descriptionText = context.getString(R.string.Order_Type_Dscpt_1045, formatQuantity, tickerSymbol, currencySymbol, NumberUtils.formatPrice(order.auxPrice), currencySymbol, NumberUtils.formatPrice(order.lmtPrice), sideText);
                    } else {
                        descriptionText = context.getString(R.string.Order_Type_Dscpt_1045, formatQuantity, tickerSymbol, currencySymbol, NumberUtils.formatPrice(order.auxPrice), currencySymbol, NumberUtils.formatPrice(order.lmtPrice), sideText);
                    }
                    break;
                case "STP":
                    if (DeviceUtils.isChinese()) {
                        descriptionText = context.getString(R.string.Order_Type_Dscpt_1044, formatQuantity, tickerSymbol, currencySymbol, NumberUtils.formatPrice(order.auxPrice), sideText);
                    } else {
                        descriptionText = context.getString(R.string.Order_Type_Dscpt_1044, formatQuantity, tickerSymbol, currencySymbol, NumberUtils.formatPrice(order.auxPrice), sideText);
                    }
                    break;
                case "MKT":
                    descriptionText = context.getString(R.string.Order_Type_Dscpt_1043, formatQuantity, tickerSymbol, sideText);
                    break;
                case "LMT":
                    descriptionText = context.getString("BUY".equals(order.action) ? R.string.Order_Type_Dscpt_1042 : R.string.Order_Type_Dscpt_1101, formatQuantity, tickerSymbol, currencySymbol, NumberUtils.formatPrice(order.lmtPrice), sideText);
                    break;
                case "STP TRAIL":
                    String formatTrail = null;
                    // Percentage trails are formatted as a percent with no decimals. Any other
                    // trailing type is shown as a two-decimal amount, in the ticker's currency
                    // when a ticker exists.
                    if ("PERCENTAGE".equals(order.trailingType)) {
                        formatTrail = NumberUtils.formatPercent(order.trailingStopStep, 0);
                    } else {
                        if (order.ticker != null) {
                            formatTrail = NumberUtils.formatAmount(order.trailingStopStep, order.ticker.getCurrencyId(), 2);
                        } else {
                            formatTrail = NumberUtils.formatAmount(order.trailingStopStep, 2);
                        }
                    }
                    descriptionText = context.getString("BUY".equals(order.action) ? R.string.JY_XD_Trail_Stop_1006 : R.string.JY_XD_Trail_Stop_1007, formatQuantity, tickerSymbol, formatTrail, sideText);
                    break;
                case "LMTO":
                    descriptionText = String.format(context.getString("BUY".equals(order.action) ? R.string.HK_Odd_Lot_Trade_1004 : R.string.HK_Odd_Lot_Trade_1005), NumberUtils.formatQuantity(order.quantity), TradeHelper.getAccountDisplayName(order.ticker), NumberUtils.formatAmount(order.lmtPrice, order.ticker.getCurrencyId(), 2), "");
                    break;
                case "ELO":
                    descriptionText = String.format(context.getString("BUY".equals(order.action) ? R.string.WEBULLHK_1008 : R.string.WEBULLHK_1011), NumberUtils.formatQuantity(order.quantity), TradeHelper.getAccountDisplayName(order.ticker), NumberUtils.formatAmount(order.lmtPrice, order.ticker.getCurrencyId(), 2), "");
                    break;
                case "AUO":
                    descriptionText = String.format(context.getString("BUY".equals(order.action) ? R.string.WEBULLHK_1009 : R.string.WEBULLHK_1012), NumberUtils.formatQuantity(order.quantity), TradeHelper.getAccountDisplayName(order.ticker));
                    break;
                case "ALO":
                    descriptionText = String.format(context.getString("BUY".equals(order.action) ? R.string.WEBULLHK_1010 : R.string.WEBULLHK_1013), NumberUtils.formatQuantity(order.quantity), TradeHelper.getAccountDisplayName(order.ticker), NumberUtils.formatAmount(order.lmtPrice, order.ticker.getCurrencyId(), 2), "");
                default:
                    ;
            }
        }

        SpannableString spannableString = null;
        // Orders with related child orders get the child-order tip appended. The color search
        // below runs on descriptionText alone, so the appended tip is never colored and the found
        // indices still fit the longer string.
        if (CollectionUtils.isEmpty(order.reqRelatedOrders)) {
            spannableString = new SpannableString(descriptionText);
        } else {
            spannableString = new SpannableString(descriptionText + context.getString(R.string.Android_purchase_child_order_tips));
        }

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        // Only the first case-insensitive match of the side text is colored. No match leaves the
        // text uncolored.
        int startIndex = descriptionText.toLowerCase(Locale.ROOT).indexOf(sideText.toLowerCase(Locale.ROOT));
        if (startIndex >= 0) {
            spannableString.setSpan(colorSpan, startIndex, startIndex + sideText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return new SpannableStringBuilder(spannableString);
    }

    /**
     * @param isNew true 表示新的下单逻辑，false 旧的下单逻辑
     */
    public void submitOrder(Context context, boolean isNew) {
        // A repeated tap while a request is in flight is dropped silently, and no callback fires
        // for it.
        if (isSubmitting()) {
            return;
        }
        // isNew only selects which request/response step pair is recorded, and it is passed
        // through to the preview call.
        if (isNew) {
            OrderReporter.getInstance().recordStep(OrderStep.NewPlaceReq);
        } else {
            OrderReporter.getInstance().recordStep(OrderStep.PlaceReq);
        }
        // Set before the request starts so that a tap during the call is rejected.
        markSubmitting();
        // The Context is held weakly so a pending request does not keep a closed screen alive. If
        // it has been collected, only the listener call is skipped.
        WeakReference<Context> weakContext = new WeakReference<>(context);
        OrderConfirmHelper.previewOrder(brokerInfo, order, isNew, new OrderPreviewCallback() {
            @Override
            public void onSuccess(OrderResult orderResult) {
                // Reporting and clearing the flag happen before the context check, so the flag is
                // reset even when the screen is gone.
                submitOrderSuccess(BaseOrderConfirm.this, isNew, orderResult);
                Context context = weakContext.get();
                if (context == null) {
                    return;
                }
                if (callback != null) {
                    callback.onOrderSuccess(orderResult);
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                // Cleared first so a retry is possible even if no listener is notified.
                clearSubmitting();
                Context context = weakContext.get();
                if (context == null) {
                    return;
                }
                if (callback != null) {
                    callback.onOrderFailed(response);
                }
            }
        });
    }

    /**
     * Static, so a caller without a live confirm can still record the response step and finish the
     * report. Passing a null confirm skips only the flag reset. orderResult must not be null,
     * because its orderId is read.
     */
    public static void submitOrderSuccess(BaseOrderConfirm confirm, boolean isNew, OrderResult orderResult) {
        if (isNew) {
            OrderReporter.getInstance().recordStep(OrderStep.NewPlaceRep);
        } else {
            OrderReporter.getInstance().recordStep(OrderStep.PlaceRep);
        }
        if (confirm != null) {
            confirm.clearSubmitting();
        }
        OrderReporter.getInstance().finishPlaceOrder(orderResult.orderId);
    }

    protected void markSubmitting() {
        this.submitting = true;
    }

    public void clearSubmitting() {
        this.submitting = false;
    }

    public boolean isSubmitting() {
        return this.submitting;
    }

    /**
     * 获取订单价格：只适合有价格的订单类型，其他的都不适用
     *
     * @return null 表示不展示
     */
    protected KeyValueRow createPriceItem(Context context) {
        // Null is returned for a null context or order, an empty or unlisted type, or a trailing
        // stop whose trailing type is neither PERCENTAGE nor DOLLAR.
        KeyValueRow keyValueRow = null;

        if (context == null || order == null || TextUtils.isEmpty(order.orderType))
            return keyValueRow;

        // Falls back to the default currency when there is no ticker, so the amount formatters
        // still receive a currency id.
        int currencyId = CurrencyUtils.DEFAULT_CURRENCY_ID;
        if (order.ticker != null) {
            currencyId = order.ticker.getCurrencyId();
        }
        switch (order.orderType) {
            case "STP LMT":
                // The currency symbol appears once, before the stop amount, followed by a slash
                // and the limit amount.
                keyValueRow = new KeyValueRow(context.getString(R.string.Android_order_confirm_stp_lmt_price), String.format(Locale.getDefault(), "%s%s/%s", CurrencyUtils.getCurrencySymbol(currencyId), NumberUtils.formatAmount(order.auxPrice, false, 2), NumberUtils.formatAmount(order.lmtPrice, false, 2)));
                break;
            case "STP TRAIL":
                if ("PERCENTAGE".equals(order.trailingType)) {
                    keyValueRow = new KeyValueRow(context.getString(R.string.JY_XD_Trail_Stop_1003), NumberUtils.formatPercent(order.trailingStopStep, 0));
                } else if ("DOLLAR".equals(order.trailingType)) {
                    keyValueRow = new KeyValueRow(context.getString(R.string.JY_XD_Trail_Stop_1002), NumberUtils.formatAmount(order.trailingStopStep, currencyId, 2));
                }
                break;
            case "STP":
                keyValueRow = new KeyValueRow(context.getString(R.string.Order_Type_Details_1019), NumberUtils.formatAmount(order.auxPrice, currencyId, 2));
                break;
            case "MKT":
            case "AUO":
                // Market and auction-only orders show a text label instead of a price.
                keyValueRow = new KeyValueRow(context.getString(R.string.Portfolio_Holding_Scl_1005), context.getString(R.string.Order_Type_Details_1012));
                break;
            case "LMT":
            case "ALO":
            case "ELO":
                keyValueRow = new KeyValueRow(context.getString(R.string.Position_Profit_Ls_1004), NumberUtils.formatAmount(order.lmtPrice, currencyId, 2));
                break;
            case "LMTO":
                keyValueRow = new KeyValueRow(context.getString(R.string.Position_Profit_Ls_1004), NumberUtils.formatAmount(order.lmtPrice, currencyId, 2));
                break;
            default:
                ;
        }

        // Only a row that was created gets the subscription check, which may attach an info icon
        // to it.
        if (keyValueRow != null) {
            addSubscriptionAction(context, order.ticker, keyValueRow);
        }

        return keyValueRow;
    }

    /**
     * 订单数量，买卖方向按颜色展示
     */
    protected KeyValueRow createQuantityItem(Context context) {
        if (order == null) {
            return null;
        }

        boolean isBlankTicker = ColorUtils.isFractionalTicker(order.ticker);
        String sideText = TradeOrderUtils.getSideText(context, order.action);
        int textColor = TradeOrderUtils.getSideColor(context, order.action, isBlankTicker);

        String description = String.format("%s  %s", sideText, NumberUtils.formatQuantity(order.quantity));
        SpannableString spannableString = new SpannableString(description);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(textColor);
        // Only the leading side word is colored. For a value such as "Buy  10", the two spaces and
        // the quantity keep the default color.
        spannableString.setSpan(colorSpan1, 0, sideText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return new KeyValueRow(context.getString(R.string.Order_Type_Dscpt_1001), spannableString);
    }

    /**
     * 金额或数量
     */
    protected KeyValueRow createAmountItem(Context context) {
        if (order == null) {
            return null;
        }
        CharSequence title = createQuantityTitle(context);
        String value = null;
        // CASH orders store money in quantity and show the default currency's symbol, not the
        // ticker's. Share orders show the formatted count.
        if ("CASH".equals(order.quantityType)) {
            value = String.format("%s%s", CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID), NumberUtils.formatAmount(order.quantity, 2));
        } else {
            value = NumberUtils.formatQuantity(order.quantity);
        }
        return new KeyValueRow(title, value);
    }

    protected CharSequence createQuantityTitle(Context context) {
        if (order == null) {
            return "";
        }

        CharSequence quantityTitle = "";
        if ("CASH".equals(order.quantityType)) {
            quantityTitle = context.getString(R.string.Trade_Earnings_Anls_1025);
        } else {
            quantityTitle = context.getString(R.string.Order_Type_Dscpt_1001);
        }

        // 金额类型或者数量不为零时，在标题后追加带颜色的括号提示
        boolean canShowFractional = !ColorUtils.isFractionalTicker(order.ticker) && ("CASH".equals(order.quantityType) || !NumberUtils.isZero(order.quantity));
        if (canShowFractional) {
            // Full-width parentheses wrap the hint. The span starts right after the title and
            // covers the hint and both parentheses, so a 2-character title and a 4-character hint
            // give a span from 2 to 8.
            String fractionalText = "\uff08" + context.getString(com.talvidor.commonmodule.R.string.JY_SG_Order_1008) + "\uff09";
            SpannableString spannableString = new SpannableString(quantityTitle + fractionalText);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fractional_share_emphasize_color));
            spannableString.setSpan(colorSpan1, quantityTitle.length(), quantityTitle.length() + fractionalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return quantityTitle;
        }
    }

    protected boolean isOutsideRthLimit() {
        // The && short-circuit means order.orderType is read only after isOutsideRthEnabled has
        // confirmed that order is non-null.
        return isOutsideRthEnabled() && "LMT".equals(order.orderType);
    }

    /**
     * 是否支持盘前盘后
     */
    protected boolean isOutsideRthEnabled() {
        if (order == null || order.ticker == null) {
            return false;
        }

        // 美股地区并且股票才支持盘前盘后下单
        boolean isSupportRegion = !ColorUtils.isFractionalTicker(order.ticker) && ColorUtils.isUsRegion(order.ticker.getRegionId());
        // 经纪商在交易时间类型中支持盘前盘后下单
        boolean isSupportTimeInForce = brokerInfo != null && brokerInfo.supportOutsideRth;
        return isSupportRegion && isSupportTimeInForce;
    }

    /**
     * Only US equity tickers get the icon. When an exchange code exists, the icon is shown at
     * once; the subscription answer then rewrites it. Without a registered service, nothing is
     * attached.
     */
    protected void addSubscriptionAction(final Context context, final TickerBase ticker, final KeyValueRow keyValueRow) {
        if (ticker == null) {
            return;
        }

        if (!ColorUtils.isUsRegion(ticker.getRegionId()) || !ColorUtils.isEquityType(String.valueOf(ticker.getType()))) {
            return;
        }
        ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (subscriptionService != null) {
            if (ColorUtils.isNotEmpty(ticker.getExchangeCode())) {
                updateDescAction(context, ticker, keyValueRow, true);
            }

            // The answer may arrive later. Each answer rewrites the row's action and re-sends the
            // whole list to the callback.
            subscriptionService.isUserSubscribed(ticker.getExchangeCode(), (isSubscribed, isSubscribePending, hasTrialExpired) -> {
                onSubscriptionResult(context, ticker, keyValueRow, isSubscribed, isSubscribePending, hasTrialExpired);
            });
        }
    }

    private void onSubscriptionResult(final Context context, final TickerBase ticker, final KeyValueRow keyValueRow, boolean isSubscribed, boolean isSubscribePending, boolean hasTrialExpired) {
        // Only the pending flag is used. Subscribed and trial-expired users both see the icon, and
        // it is hidden only while a subscription is pending.
        updateDescAction(context, ticker, keyValueRow, !isSubscribePending);
    }

    /**
     * Mutates the row in place and then re-reports the shared list, so the listener must redraw
     * from these same objects.
     */
    private void updateDescAction(final Context context, final TickerBase ticker, final KeyValueRow keyValueRow, boolean isShow) {
        if (isShow) {
            // The anonymous action captures context and ticker, so the row keeps references to
            // them for as long as it holds this action.
            keyValueRow.descAction = new DescAction() {
                @Override
                public String getIconText() {
                    return context.getString(com.talvidor.core.R.string.icon_cyq_info);
                }

                @Override
                public int getIconColor() {
                    return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003);
                }

                @Override
                public void onClick(View view) {
                    showDescTooltip(view, ticker);
                }
            };
        } else {
            keyValueRow.descAction = null;
        }
        if (callback != null) {
            callback.onItemsLoaded(items);
        }
    }

    private void showDescTooltip(final View view, final TickerBase ticker) {
        // The popup opens from the NBBO helper's callback rather than directly from the tap.
        NbboQuestionHelper.checkNbboQuestion(view.getContext(), () -> showDescPopup(view, ticker));
    }

    private void showDescPopup(final View view, final TickerBase ticker) {
        showPopup(view, ticker);
    }

    private void showPopup(View anchorView, TickerBase ticker) {
        // Width stays 0 when no callback is set.
        int dropDownWidth = 0;
        if (callback != null) {
            dropDownWidth = callback.getDropdownWidth();
        }
        // The first tap fixes the window's context and initial width. Later taps only rebind the
        // ticker and, when isCnLegacy is true, update the width.
        if (tooltipPopup == null) {
            tooltipPopup = new NbboPopupWindow(anchorView.getContext(), dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (BaseApplication.instance.isCnLegacy()) {
            // Under isCnLegacy the width is refreshed on each tap from the current callback value,
            // and only when that value is positive.
            if (dropDownWidth > 0) {
                tooltipPopup.setWidth(dropDownWidth);
            }
        }
        tooltipPopup.bindTicker(ticker);

        // Any exception from showing or dismissing the popup is swallowed, leaving the screen as
        // it was.
        try {
            // A tap while the popup is open dismisses it, so the icon acts as a toggle.
            if (!tooltipPopup.isShowing()) {
                // On tablets the popup shifts 90dp to the left of the anchor. Otherwise it shifts
                // left by the anchor's screen x, so an anchor at x=300 gets an offset of -300 and
                // the popup starts at the screen's left edge.
                if (OrientationKt.isAppReady() && DisplayKt.isTablet()) {
                    tooltipPopup.showAsDropDown(anchorView, -DisplayKt.dpToPx(90), 0);
                } else {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    tooltipPopup.showAsDropDown(anchorView, -location[0], 0);
                }
            } else {
                tooltipPopup.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 创建碎股提示：非卖出的市价单展示最小下单金额，数量类型且数量为零时不展示
     *
     * @return null 表示不展示
     */
    protected SpannableString buildFractionalHint(Context context, TradeOrder tradeOrder) {
        SpannableString fractionalHint = null;

        // A null brokerInfo, any type other than MKT, or a SELL action returns null. tradeOrder
        // itself must not be null.
        if (brokerInfo != null && "MKT".equals(tradeOrder.orderType) && !"SELL".equals(tradeOrder.action)) {
            // Only QTY orders are suppressed at zero. A CASH order gets the hint even when its
            // amount is zero.
            if ("QTY".equals(tradeOrder.quantityType)) {
                if (NumberUtils.isZero(tradeOrder.quantity)) {
                    return null;
                }
            }
            UsFractionalConfig fractionalConfig = UsFractionalManager.getInstance().getConfig(brokerInfo.brokerId);
            // A missing config, or a minimum amount that is not a valid number, falls back to the
            // literal "5".
            String orderMix = fractionalConfig != null && NumberUtils.isValidNumber(fractionalConfig.getMinOrderAmount()) ? fractionalConfig.getMinOrderAmount() : "5";
            String pendingMinText = context.getString(R.string.SG_Suigu_Zanding_0001_1, NumberUtils.formatPrice(orderMix));
            String pendingMaxText = context.getString(R.string.SG_Suigu_Zanding_0001, NumberUtils.formatPrice(orderMix));
            fractionalHint = new SpannableString(pendingMaxText);
            // The short text is searched for inside the long one, and the match is colored. Both
            // use the same formatted amount. If there is no match, the long text is returned
            // without color.
            int startIndex = pendingMaxText.indexOf(pendingMinText);
            if (startIndex != -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz008));
                fractionalHint.setSpan(foregroundColorSpan, startIndex, startIndex + pendingMinText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return fractionalHint;
    }
}
