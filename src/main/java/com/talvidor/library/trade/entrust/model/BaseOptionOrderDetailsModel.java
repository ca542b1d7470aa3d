/*
 * Loads one option (combo) order for an account and order id and turns the reply into display
 * data. requestData goes through requestOptionDetails, whose base step only records a start with
 * OrderReporter; subclasses add the actual API call after it. When onDataLoaded receives request
 * code 1, it records the reply, runs the onDetailsLoaded hook, stores the ComboOrder, rebuilds the
 * label/value rows and then builds the header EntrustDetailInfo, in that order. The getters and
 * the cancel, modify, failure-reason and category queries read the stored order. Before any order
 * has loaded, they fall back to null, false or an empty string.
 */
package com.talvidor.library.trade.entrust.model;

import android.text.TextUtils;

import com.talvidor.commonmodule.option.OptionStrategyLabel;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.entrust.details.OrderDetailItem;
import com.talvidor.library.trade.entrust.view.EntrustDetailInfo;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder;
import com.talvidor.library.tradenetwork.bean.summary.ComboOrderLeg;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Generic over the API service type S; the loaded payload type is fixed to ComboOrder.
 */
public abstract class BaseOptionOrderDetailsModel<S> extends TradeSinglePageModel<S, ComboOrder> {
    /**
     * The same list instance is cleared and refilled on every load, so a caller holding the result
     * of getOrderItems sees it change in place.
     */
    private List<OrderDetailItem> orderItems = new ArrayList<>();
    private AccountInfo account;
    private ComboOrder orderDetail;
    /**
     * Stays null until a request-code-1 reply arrives, and is set back to null if such a reply
     * carries no order.
     */
    @Nullable
    private EntrustDetailInfo viewModel;
    private String orderId;

    public BaseOptionOrderDetailsModel(AccountInfo account, String orderId) {
        this.account = account;
        this.orderId = orderId;
    }

    @Override
    protected void requestData() {
        // Routes through the overridable requestOptionDetails so that subclasses can issue their
        // own call after the reporter start.
        requestOptionDetails(account.secAccountId, orderId);
    }

    @Nullable
    public EntrustDetailInfo getViewModel() {
        return viewModel;
    }

    public List<OrderDetailItem> getOrderItems() {
        return orderItems;
    }

    public ComboOrder getOrderDetail() {
        return orderDetail;
    }

    @Override
    protected void onDataLoaded(int requestCode, String msg, ComboOrder data) {
        boolean empty;
        // Only request code 1 replaces the stored order, rows and view model; any other code just
        // forwards the emptiness flag below.
        if (requestCode == 1) {
            // Pairs with the startOrderDetails call made in requestOptionDetails for the same
            // orderId.
            OrderReporter.getInstance().recordOrderDetailsReply(orderId);
            // The hook runs before orderDetail is replaced, so an override still sees the previous
            // order through getOrderDetail.
            onDetailsLoaded(data);

            this.orderDetail = data;
            // buildOrderItems clears and then refills the shared list; holding this model's
            // monitor keeps code that also synchronizes on the model from seeing a half-built
            // list.
            synchronized (this) {
                buildOrderItems(data);
            }
            this.viewModel = buildViewModel(data);
        }
        // Counts as empty when there is no order or it has no legs: a ComboOrder whose orders list
        // is null is empty here even if its header fields are filled.
        empty = data == null || CollectionUtils.isEmpty(data.orders);
        sendMessage(requestCode, msg, empty);
    }

    /**
     * Base step only starts reporting. Overrides must call super before their API request so that
     * the reply recorded in onDataLoaded has a matching start.
     */
    protected void requestOptionDetails(long secAccountId, String orderId) {
        OrderReporter.getInstance().startOrderDetails(orderId);
    }

    /**
     * 订单详情加载成功后、构建展示数据前调用
     */
    protected void onDetailsLoaded(ComboOrder order) {
    }

    /**
     * Returns null for a null order; otherwise progress is filledQuantity over quantity, and
     * isOption is always set to true.
     */
    private EntrustDetailInfo buildViewModel(ComboOrder order) {
        if (order == null) return null;

        EntrustDetailInfo entrustDetailInfo = new EntrustDetailInfo();
        entrustDetailInfo.subStatusText = order.statusStr;
        entrustDetailInfo.isFinalState = BaseOrderDetailsModel.isFinalState(order.status);
        entrustDetailInfo.curProgress = order.filledQuantity;
        entrustDetailInfo.totalProgress = order.quantity;
        entrustDetailInfo.ticker = order.ticker;

        entrustDetailInfo.action = order.action;
        entrustDetailInfo.status = order.status;
        entrustDetailInfo.filledQuantity = order.filledQuantity;
        entrustDetailInfo.totalQuantity = order.quantity;

        entrustDetailInfo.isOption = true;

        // With exactly one leg, the title, subtitle and AM flag come from that leg. Zero legs, a
        // null list and two or more legs all fall through to the ticker-based title.
        if (!CollectionUtils.isEmpty(order.orders) && order.orders.size() == 1) {
            ComboOrderLeg leg = order.orders.get(0);
            entrustDetailInfo.title = leg.getTitle();
            entrustDetailInfo.subTitle = leg.getSubTitle();
            entrustDetailInfo.isShowAmFlag = leg.isShowAmFlag();
        } else {
            String tickerSymbol = "";
            if (order.ticker != null) {
                tickerSymbol = order.ticker.getDisSymbol();
            }
            // Rolling orders prefer the strategy description. With no legInStrategy or an empty
            // description, the title is the symbol, a space and the rolling label; for example,
            // ticker XYZ gives "XYZ " followed by that label.
            if (order.isRollingOrder()) {
                String describe = null;
                if (order.legInStrategy != null) {
                    describe = OptionStrategyLabel.INSTANCE.describe(tickerSymbol, order.legInStrategy, order.getRollingAction(), order.getRollingCallOrPut());
                }

                if (TextUtils.isEmpty(describe)) {
                    entrustDetailInfo.title = String.format("%s %s", tickerSymbol, ResourceKt.getFormattedString(R.string.Rolling_1023, new Object[0]));
                } else {
                    entrustDetailInfo.title = describe;
                }
            } else {
                // Without a strategy list the title is the symbol plus a trailing space, e.g. "XYZ
                // "; a null ticker leaves the symbol empty, so the title becomes just " " and the
                // strategy title.
                entrustDetailInfo.title = tickerSymbol + " " + (CollectionUtils.isEmpty(order.optionStrategy) ? "" : OptionStrategyManager.getStrategyTitle(order.optionStrategy));
            }
            // The ticker-based title path never shows the AM flag.
            entrustDetailInfo.isShowAmFlag = false;
        }

        return entrustDetailInfo;
    }

    /**
     * False before any order has loaded; the same holds for isModifiable.
     */
    public boolean isCancellable() {
        return orderDetail != null && orderDetail.canCancel;
    }

    public boolean isModifiable() {
        return orderDetail != null && orderDetail.canModify;
    }

    /**
     * Prefers orderFailedReason. When that is empty, it returns cancelReason as is, which may
     * itself be null or empty.
     */
    public String getFailedReason() {
        if (orderDetail == null) return "";
        if (!TextUtils.isEmpty(orderDetail.orderFailedReason)) {
            return orderDetail.orderFailedReason;
        }
        return orderDetail.cancelReason;
    }

    public String getCategoryText() {
        if (orderDetail == null) return "";
        // Not read-only: when isArmsBroker is false and orderSource is "BO", this overwrites the
        // stored order's allowClientModify with "Y" only if both canModify and canCancel are true,
        // and with "N" otherwise, before the warning text is built.
        if (!TradeHelper.isArmsBroker(account)) {
            String orderSource = orderDetail.orderSource;
            if ("BO".equals(orderSource)) {
                orderDetail.allowClientModify = (orderDetail.canModify && orderDetail.canCancel) ? "Y" : "N";
            }
        }
        return TradeHelper.getOrderWarningText(orderDetail.orderCategory, orderDetail.orderSource, orderDetail.allowClientModify);
    }

    /**
     * Rows go in a fixed order: average fill price, fill time, order type, a type-specific price,
     * time in force, order time, then broker.
     */
    protected void buildOrderItems(ComboOrder orderDetails) {
        orderItems.clear();
        if (orderDetails == null) {
            return;
        }

        // The currency symbol comes from the order's currency, then from the ticker's currency id,
        // and otherwise stays empty; price values then start with a lone space.
        String currency = "";
        if (!TextUtils.isEmpty(orderDetails.currency)) {
            currency = CurrencyUtils.getCurrencySymbol(orderDetails.currency);
        } else if (orderDetails.ticker != null) {
            currency = CurrencyUtils.getCurrencySymbol(orderDetails.ticker.getCurrencyId());
        }

        // Price rows read "<symbol> <value>", with a space between them, using the default locale.
        if (!TextUtils.isEmpty(orderDetails.avgFilledPrice)) {
            orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.WEBULLHK_1016), String.format(Locale.getDefault(), "%s %s", currency, NumberUtils.formatValue((Object) orderDetails.avgFilledPrice))));
        }
        String filledTime = orderDetails.filledTime;
        // With no order-level fill time, falls back to the first leg that has one; null legs are
        // skipped.
        if (TextUtils.isEmpty(filledTime) && !CollectionUtils.isEmpty(orderDetails.orders)) {
            for (ComboOrderLeg leg : orderDetails.orders) {
                if (leg != null && !TextUtils.isEmpty(leg.filledTime)) {
                    filledTime = leg.filledTime;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(filledTime)) {
            orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_1007), filledTime));
        }
        orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.Assets_Order_Trd_1031), TradeHelper.getOrderTypeName(BaseApplication.instance, orderDetails.orderType)));
        // Only LMT, STP and STP LMT get a price row; any other order type adds nothing here.
        switch (orderDetails.orderType) {
            case "LMT": {
                orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.Position_Profit_Ls_1004), String.format(Locale.getDefault(), "%s %s", currency, NumberUtils.formatValue((Object) orderDetails.lmtPrice))));
                break;
            }
            case "STP": {
                orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1019), String.format(Locale.getDefault(), "%s %s", currency, NumberUtils.formatValue((Object) orderDetails.auxPrice))));
                break;
            }
            case "STP LMT": {
                // Stop-limit shows both prices as stop/limit, e.g. "<symbol> <aux>/<lmt>".
                orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.Android_order_confirm_stp_lmt_price), String.format(Locale.getDefault(), "%s %s/%s", currency, NumberUtils.formatValue((Object) orderDetails.auxPrice), NumberUtils.formatValue((Object) orderDetails.lmtPrice))));
                break;
            }
        }

        // The time-in-force text is looked up per broker, so the same code can read differently
        // across brokers.
        orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.Order_Type_Dscpt_1051), TimeInForceManager.getInstance().getTimeInForceTextByType(account.brokerId, orderDetails.timeInForce)));
        orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_1010), orderDetails.orderTime));
        // The broker row is skipped only for brokerId 100001.
        if (account.brokerId != 100001) {
            orderItems.add(new OrderDetailItem(BaseApplication.getFormattedString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", account.brokerName, account.brokerAccountId)));
        }
    }
}
