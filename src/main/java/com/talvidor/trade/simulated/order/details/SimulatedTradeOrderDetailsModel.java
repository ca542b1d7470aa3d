/*
 * Turns one paper-trading order into label/value rows for a details screen and fetches that order
 * through the paper-trading API. buildItems always adds the order-type, time-in-force and
 * creation-time rows. It adds fill rows only once something has filled, price rows that depend on
 * the order type, and an extended-hours row only when isEditable allows it. requestData sends the
 * paper id, sub-account id and order id. The base class turns the reply into the Order2 that
 * buildItems receives.
 */
package com.talvidor.trade.simulated.order.details;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;
import com.talvidor.trademodule.R;

import java.util.Locale;

/**
 * Order-details model for a paper-trading order. buildItems appends rows in the order of its
 * calls, so reordering the calls reorders the rows.
 */
public class SimulatedTradeOrderDetailsModel extends BaseOrderDetailsModel<FastJsonActApiInterface> {
    private String paperId;
    private String secAccountId;

    /**
     * The order id and the extended-hours flag go to the base class. The paper and sub-account ids
     * are kept here only so requestData can build its call.
     */
    public SimulatedTradeOrderDetailsModel(String paperId, String secAccountId, String orderId, boolean isSupportedSession4Modify4Outside) {
        super(orderId, isSupportedSession4Modify4Outside);
        this.paperId = paperId;
        this.secAccountId = secAccountId;
    }

    @Override
    protected void buildItems(Order2 order) {
        // Every price row reuses this symbol through "%s %s", so a limit price of 12.5 reads as
        // the symbol, a space, then the formatted 12.5.
        String currency = CurrencyUtils.getCurrencySymbol(order.ticker.getCurrencyId());
        // A filled quantity that parses to zero or less skips the average-price row. A partly
        // filled order with a quantity of 3 of 10 still shows it.
        if(NumberUtils.toDouble(order.filledQuantity) > 0) {
            addItem(BaseApplication.getFormattedString(R.string.WEBULLHK_1016) , String.format(Locale.getDefault(), "%s %s", currency, NumberUtils.format((Object) order.avgFilledPrice)));
        }
        if(!TextUtils.isEmpty(order.filledTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1007, order.filledTime);
        }
        // 订单类型
        addResItem(com.talvidor.library.trade.R.string.Assets_Order_Trd_1031, TradeHelper.getOrderTypeName(BaseApplication.instance, order.orderType));
        // 委托价格
        switch (order.orderType) {
            //止损限价单
            case "STP LMT":
                // A stop-limit order puts both prices in one row: the stop price from auxPrice, a
                // slash, then lmtPrice, all after one currency symbol.
                addItem(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.Android_order_confirm_stp_lmt_price), String.format(Locale.getDefault(),"%s %s/%s", currency, NumberUtils.format((Object) order.auxPrice), NumberUtils.format((Object) order.lmtPrice)));
                break;
            //移动止损单
            case "STP TRAIL":
                // A trailing stop shows auxPrice as its stop row and adds a separate step row. The
                // step is printed without a currency symbol.
                addItem(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.Order_Type_Details_1019),String.format(Locale.getDefault(), "%s %s", currency, NumberUtils.format((Object) order.auxPrice)));
                addItem(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.Order_Type_Details_1005), NumberUtils.format((Object) order.trailingStopStep));
                break;
            //限价单
            case "LMT":
                // 委托价格
                addItem(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.Position_Profit_Ls_1004),  String.format(Locale.getDefault(), "%s %s", currency, NumberUtils.format((Object) order.lmtPrice)));
                break;
            //止损单
            case "STP":
                // Market orders and any other type not listed here add no price row, so the next
                // row shown is time in force.
                addItem(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.Order_Type_Details_1019), String.format(Locale.getDefault(), "%s %s", currency, NumberUtils.format((Object) order.auxPrice)));
        }
        // 委托时效
        addResItemWithSub(com.talvidor.library.trade.R.string.Order_Type_Dscpt_1051,(CharSequence) TimeInForceManager.getInstance().getTimeInForceText(order.timeInForce),order.expireTime);

        // The row's value follows the order's outsideRegularTradingHour flag, and the row appears
        // only when isEditable allows it.
        if(isEditable(order)) { //是否为盘前盘后订单
            addResItem(R.string.JY_XD_Quick_Trade_1123,BaseApplication.getFormattedString(order.outsideRegularTradingHour? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127));
        }

        // 委托时间
        addResItem(R.string.JY_ZHZB_DDXQ_1010, order.createTime);
    }

    @Override
    protected void requestData() {
        // The reply is handled by the base class, which later calls buildItems with the parsed
        // order.
        apiService.getSimulatedTradeOrderDetails(this.paperId, this.secAccountId, this.orderId);
    }
}
