/*
 * Turns one loaded Order2 into the labelled rows of an order detail screen for an HK account, and
 * issues the request that fetches that order. requestData first runs the base request step, then
 * asks apiService for the order record by secAccountId and orderId, adding the stored asset type
 * as a query value. buildItems reads the returned order and hands rows to the inherited addItem,
 * addResItem and addResItemWithSub in a fixed sequence: fill data, order type and price, fee, time
 * in force, trading hours, creation time and broker account.
 */
package com.talvidor.library.trade.entrust.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.entrust.base.BaseOrderDetailsModel;
import com.talvidor.library.trade.order.common.manager.TimeInForceManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;

import java.util.HashMap;
import java.util.Locale;

/**
 * Description:详情页数据
 */
public class WBHKOrderDetailsModel extends BaseOrderDetailsModel<WbHkTradeApiInterface> {
    /**
     * Supplies brokerId for the time-in-force text, secAccountId for the request, and brokerName
     * and brokerAccountId for the last row; it is dereferenced with no null check, so it must be
     * non-null.
     */
    private AccountInfo brokerAccount;
    /**
     * Holds the constructor's orderType argument and is used only as the "assetType" query value
     * in requestData.
     */
    private String assetType;

    public WBHKOrderDetailsModel(AccountInfo detailsAccount, String orderType, String ordersId, boolean forFillData) {
        super(ordersId, forFillData);
        this.brokerAccount = detailsAccount;
        this.assetType = orderType;
    }

    @Override
    protected void buildItems(Order2 orderDetail) {
        // With no ticker the prefix is "--", so each priced row begins with "--" before the
        // formatted number; with a ticker, a symbol "HK$" and a formatted price "12.5" give
        // "HK$12.5".
        String currencySymbol = (orderDetail.ticker != null) ? CurrencyUtils.getCurrencySymbol(orderDetail.ticker.getCurrencyId()) : "--";
        // The average fill price row, and for QTY entrust orders the filled value row, appear only
        // once the parsed filled quantity is above zero.
        if (NumberUtils.parseDouble(orderDetail.filledQuantity) > 0) {
            addItem(BaseApplication.getFormattedString(R.string.WEBULLHK_1016), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.avgFilledPrice)));
            if ("QTY".equals(orderDetail.entrustType)) {
                addItem(BaseApplication.getFormattedString(R.string.Fractional_Share_Apply_1002), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.getFilledValue())));
            }
        }
        if (!TextUtils.isEmpty(orderDetail.filledTime)) {
            addResItem(R.string.JY_ZHZB_DDXQ_1007, orderDetail.filledTime);
        }
        addResItem(R.string.JY_KSXD_Act_1003, TradeHelper.getOrderTypeName(BaseApplication.instance, orderDetail.orderType));
        // Switching on a null String throws NullPointerException, so orderType must be set; order
        // types not listed below add no price row at all.
        switch (orderDetail.orderType) {
            case "LMT":
            case "ALO":
            case "LMTO":
            case "ELO":
                addItem(BaseApplication.getFormattedString(R.string.Position_Profit_Ls_1004), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.lmtPrice)));
                break;
            case "STP":
                addItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1019), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.auxPrice)));
                break;
            case "STP LMT":
                // Stop and limit prices share one row with the symbol only before the stop price,
                // e.g. "HK$10/9.5" when the two values format as "10" and "9.5".
                addItem(BaseApplication.getFormattedString(R.string.Android_order_confirm_stp_lmt_price), String.format(Locale.getDefault(), "%s%s/%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.auxPrice), NumberUtils.formatValue((Object) orderDetail.lmtPrice)));
                break;
            case "STP TRAIL":
                // PERCENTAGE shows the step with no symbol through formatDecimal with 0 as its
                // second argument, DOLLAR prefixes the currency symbol, and any other trailing
                // type shows the bare formatted step under a separate label.
                if ("PERCENTAGE".equals(orderDetail.trailingType)) {
                    addItem(BaseApplication.getFormattedString(R.string.JY_XD_Trail_Stop_1003), NumberUtils.formatDecimal(orderDetail.trailingStopStep, 0));
                } else if ("DOLLAR".equals(orderDetail.trailingType)) {
                    addItem(BaseApplication.getFormattedString(R.string.JY_XD_Trail_Stop_1002), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.trailingStopStep)));
                } else {
                    addItem(BaseApplication.getFormattedString(R.string.Order_Type_Details_1005), NumberUtils.formatValue((Object) orderDetail.trailingStopStep));
                }
                break;
        }

        if (!TextUtils.isEmpty(orderDetail.fee)) {
            addItem(BaseApplication.getFormattedString(R.string.HK_Trade_115), String.format(Locale.getDefault(), "%s%s", currencySymbol, NumberUtils.formatValue((Object) orderDetail.fee)));
        }
        String timeInForceDesc = "";
        // The sub text stays empty unless the order is GTC and has an expire time, in which case
        // it is the confirm-prefix string followed directly by expireTime.
        if ("GTC".equals(orderDetail.timeInForce) && !TextUtils.isEmpty(orderDetail.expireTime)) {
            timeInForceDesc = BaseApplication.getFormattedString(R.string.JY_XD_Trade_Confirm_1003) + orderDetail.expireTime;
        }
        if (ColorUtils.isCrypto(orderDetail.ticker) && "DAY".equals(orderDetail.timeInForce)) {
            String tifName = TimeInForceManager.getInstance().getTimeInForceTextByType(brokerAccount.brokerId, orderDetail.timeInForce);
            String tif = BaseApplication.getFormattedString(R.string.GTC_QX_YX_1001);
            // The parentheses are added before the span is sized, so the colour covers the whole
            // bracketed prefix but not the space or tifName after it; a prefix "(ab)" colours
            // characters 0 to 3.
            tif = String.format("(%s)", tif);
            String desc = String.format("%s %s", tif, tifName);
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new ForegroundColorSpan(TradeHelper.getFz008Attr(BaseApplication.instance)), 0, tif.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addResItemWithSub(R.string.Order_Type_Dscpt_1051, spannableString, timeInForceDesc);
        } else {
            addResItemWithSub(R.string.Order_Type_Dscpt_1051, (CharSequence) TimeInForceManager.getInstance().getTimeInForceTextByType(brokerAccount.brokerId, orderDetail.timeInForce), timeInForceDesc);
        }
        // The trading-hours row appears only when isEditable accepts the order;
        // outsideRegularTradingHour picks which of the two string resources is shown.
        if (isEditable(orderDetail)) {
            addResItem(R.string.JY_XD_Quick_Trade_1123, BaseApplication.getFormattedString(orderDetail.outsideRegularTradingHour ? R.string.JY_XD_Quick_Trade_1129 : R.string.JY_XD_Quick_Trade_1127));
        }
        // createTime is passed with no emptiness check, so this row is always requested.
        addResItem(R.string.JY_ZHZB_DDXQ_1010, orderDetail.createTime);
        // The broker row is the name followed by the account id in parentheses, e.g. name "A" and
        // id "42" give "A(42)".
        addItem(BaseApplication.getFormattedString(R.string.Trade_Voice_Order_1014), String.format("%s(%s)", brokerAccount.brokerName, brokerAccount.brokerAccountId));
    }

    @Override
    protected void requestData() {
        // The base request step runs before the detail call is issued.
        super.requestData();
        HashMap<String, String> queryDic = new HashMap<>();
        queryDic.put("assetType", assetType);
        apiService.getOrderRecordDetails(brokerAccount.secAccountId, orderId, queryDic);
    }
}
