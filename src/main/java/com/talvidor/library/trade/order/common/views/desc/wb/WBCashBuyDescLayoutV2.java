/*
 * Fills the buy-side description rows for a cash account: available amount, buying power, maximum
 * buyable quantity and settled cash. getKeyNameMap declares the keyed rows and applyOrder wires
 * the settled-cash help button. setDescText copies the full-position figure into the max-buy row.
 * updateAccountInfo converts buying power and settled funds into the ticker's currency before
 * writing them.
 */
package com.talvidor.library.trade.order.common.views.desc.wb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberParseUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.R;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;

public class WBCashBuyDescLayoutV2 extends BaseChildDescLayoutV2 {

    public WBCashBuyDescLayoutV2(Context context) {
        super(context);
    }

    public WBCashBuyDescLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBCashBuyDescLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyOrder(OrderFields mOrder) {
        super.applyOrder(mOrder);
        // With a matching account the settled row only gains a help button and its visibility is
        // left as it was. Without one the row is hidden.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(mOrder.brokerId);
        if (accountInfo != null) {
            setHelpButton("wb_settled_available", getContext().getString(R.string.icon_xiaojiantou), v -> {
                showSettledCashDetail(accountInfo, v);
            });
        } else {
            hide("wb_settled_available");
        }
    }

    /**
     * Navigates to the settled-cash page for the account's brokerId and secAccountId, then reports
     * the click. Exceptions are caught and ignored.
     */
    private void showSettledCashDetail(AccountInfo accountInfo ,View v) {
        try {
            JumpRouter.jump(
                    getContext(),
                    ActionCollection.buildSettledCashAction(getContext(), accountInfo.brokerId, accountInfo.secAccountId)
            );
            ReportParams reportParams = ReportParams.builder();
            reportParams.addKeyMap("content_type", "availableSettledcash_exclamatory_icon");
            TalvidorReportManager.reportPageWithExtra("WtradePlaceorder","click", reportParams);
        } catch (Exception e) {
        }
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // Row keys and labels. The setValue calls in this class target these same keys.
        LinkedHashMap<String, CharSequence> keyList = new LinkedHashMap<>();
        keyList.put("common_amount_list", context.getString(com.talvidor.library.trade.R.string.Position_Account_Avlblt_1009));
        keyList.put("common_buying_power", context.getString(com.talvidor.library.trade.R.string.Buying_Power_Clc_1001));
        keyList.put("wb_cash_max_buy", context.getString(com.talvidor.library.trade.R.string.Android_place_order_desc_available_buy));
        keyList.put("wb_settled_available", context.getString(com.talvidor.library.trade.R.string.CashOptimization_Settled_0001));
        return keyList;
    }

    @Override
    public void setDescText(String id, String text) {
        super.setDescText(id, text);
        // Only full_position is handled here, and it is formatted with formatNumber rather than
        // the formatQuantity used by the crypto layout.
        switch (id) {
            case "full_position":
                setValue("wb_cash_max_buy", NumberUtils.formatNumber(text));
                break;
        }
    }

    @Override
    public void updateAccountInfo(AccountBalance data, OrderFields mOrder) {
        super.updateAccountInfo(data, mOrder);

        // Unlike the crypto layout, a null balance does not return early with "--". Both rows keep
        // their "0" default and go through the same numeric check and formatting.
        String buyingPowerStr = "0";
        if (data != null) {
            // Only a positive buying power is converted: it is multiplied by the account-to-ticker
            // rate and rounded half-up to the scale NumberParseUtils.getScale reports for the
            // input. At scale 2, 250.00 × 0.9 = 225.000 gives 225.00. With no rate the raw string
            // is used.
            if (NumberUtils.toDouble(data.buyingPower) > 0) {
                BigDecimal currencyRate = mOrder.getAccountForTickerCurrencyRate();
                if (currencyRate != null) {
                    int scale = NumberParseUtils.getScale(data.buyingPower);
                    buyingPowerStr = new BigDecimal(data.buyingPower).multiply(currencyRate).setScale(scale, RoundingMode.HALF_UP).toPlainString();
                } else {
                    buyingPowerStr = data.buyingPower;
                }
            }
        }
        // Checked as numeric again because an unconverted raw value may not be numeric. The output
        // places the ticker currency symbol before the number.
        if (NumberUtils.isNumeric((Object) buyingPowerStr)) {
            setValue("common_buying_power", String.format("%2$s %1$s", NumberUtils.formatNumber(buyingPowerStr), mOrder.getTickerCurrencySymbol()));
        } else {
            setValue("common_buying_power", "--");
        }

        String settledCashStr = "0";
        if (data != null) {
            // Same rule as buying power, applied to availableSettledFunds.
            if (NumberUtils.toDouble(data.availableSettledFunds) > 0) {
                BigDecimal currencyRate = mOrder.getAccountForTickerCurrencyRate();
                if (currencyRate != null) {
                    int scale = NumberParseUtils.getScale(data.availableSettledFunds);
                    settledCashStr = NumberUtils.toBigDecimal(data.availableSettledFunds).multiply(currencyRate).setScale(scale, RoundingMode.HALF_UP).toPlainString();
                } else {
                    settledCashStr = data.availableSettledFunds;
                }
            }
        }
        if (NumberUtils.isNumeric((Object) settledCashStr)) {
            setValue("wb_settled_available", String.format("%2$s %1$s", NumberUtils.formatNumber(settledCashStr), mOrder.getTickerCurrencySymbol()));
        } else {
            setValue("wb_settled_available", "--");
        }
    }

}
