/*
 * Fills the description rows under a crypto order form: available quantity or amount, crypto
 * buying power and settled cash. Rows are addressed by string keys. getKeyNameMap declares them
 * with their labels, and the other methods write values, labels and visibility to those same keys
 * through the base class's setValue, setKeyName, show and hide. applyOrder decides whether the
 * settled-cash row is visible, updateAccountInfo converts balances into the ticker's currency, and
 * updateAmount recomputes the first row from the order's quantity and price.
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
import com.talvidor.library.broker.common.order.view.quantity.QuantityManager;
import com.talvidor.library.broker.common.order.view.quantity.QuantityTextUtils;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.BaseChildDescLayoutV2;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;

public class CryptoDescLayout extends BaseChildDescLayoutV2 {

    public CryptoDescLayout(Context context) {
        super(context);
    }

    public CryptoDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CryptoDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyOrder(OrderFields mOrder) {
        super.applyOrder(mOrder);
        // The account is looked up by the order's broker id. With no matching account the settled
        // row is hidden and gets no help button.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(mOrder.brokerId);
        if (accountInfo != null) {
            setHelpButton("wb_settled_available", getContext().getString(R.string.icon_xiaojiantou), v -> {
               showSettledCashDetail(accountInfo, v);
            });
            // Settled funds show only for cash accounts whose action is not SELL. Comparing from
            // the literal side treats a null action as not SELL, so the row shows.
            boolean showSettledFunds = TradeHelper.isCashAccount(accountInfo) && !"SELL".equals(mOrder.mOptionAction);
            if (showSettledFunds) {
                show("wb_settled_available");
            } else {
                hide("wb_settled_available");
            }
        } else {
            hide("wb_settled_available");
        }
    }

    /**
     * Opens the settled-cash page for the account's brokerId and secAccountId, then reports the
     * click. Any exception from navigation or reporting is caught and ignored, so a failed tap
     * does nothing.
     */
    private void showSettledCashDetail(AccountInfo accountInfo, View v) {
        try {
            JumpRouter.jump(
                    getContext(),
                    ActionCollection.buildSettledCashAction(getContext(), accountInfo.brokerId, accountInfo.secAccountId)
            );
            ReportParams reportParams = ReportParams.builder();
            reportParams.addKeyMap("content_type", "availableSettledcash_exclamatory_icon");
            TalvidorReportManager.reportPageWithExtra("WtradePlaceorder", "click", reportParams);
        } catch (Exception e) {
        }
    }

    @Override
    public LinkedHashMap<String, CharSequence> getKeyNameMap() {
        // LinkedHashMap keeps insertion order, and CryptoSellDescLayout appends its two rows after
        // these three.
        LinkedHashMap<String, CharSequence> keyList = new LinkedHashMap<>();
        keyList.put("common_amount_list", context.getString(com.talvidor.library.trade.R.string.Position_Account_Avlblt_1009));
        keyList.put("common_buying_power", context.getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1008));
        keyList.put("wb_settled_available", context.getString(com.talvidor.library.trade.R.string.CashOptimization_Settled_0001));
        return keyList;
    }



    @Override
    public void updateAccountInfo(AccountBalance data, OrderFields mOrder) {
        super.updateAccountInfo(data, mOrder);

        // The parent has already run. With no balance both money rows show "--" and the method
        // returns early.
        if (data == null) {
            setValue("common_buying_power", "--");
            setValue("wb_settled_available", "--");
            return;
        }

        // Starts at "0", so a buying power that is not above zero is shown as zero. A positive
        // value is multiplied by the account-to-ticker currency rate and rounded half-up to the
        // scale NumberParseUtils.getScale reports for the input. At scale 2, 100.50 × 7.1 =
        // 713.550 becomes 713.55. Without a rate the raw string is shown unconverted.
        String buyingPowerStr = "0";
        if (NumberUtils.toDouble(data.cryptoBuyingPower) > 0) {
            BigDecimal currencyRate = mOrder.getAccountForTickerCurrencyRate();
            if (currencyRate != null) {
                int scale = NumberParseUtils.getScale(data.cryptoBuyingPower);
                buyingPowerStr = NumberUtils.toBigDecimal(data.cryptoBuyingPower).multiply(currencyRate).setScale(scale, RoundingMode.HALF_UP).toPlainString();
            } else {
                buyingPowerStr = data.cryptoBuyingPower;
            }
        }
        // The result is checked as numeric again because the unconverted raw value could be any
        // text. The output puts the currency symbol first, then a space, then the formatted
        // number.
        if (NumberUtils.isNumeric((Object) buyingPowerStr)) {
            setValue("common_buying_power", String.format("%2$s %1$s", NumberUtils.formatNumber(buyingPowerStr), mOrder.getTickerCurrencySymbol()));
        } else {
            setValue("common_buying_power", "--");
        }

        // Same conversion and fallback as buying power, applied to availableSettledFunds.
        String settledCashStr = "0";
        if (NumberUtils.toDouble(data.availableSettledFunds) > 0) {
            BigDecimal currencyRate = mOrder.getAccountForTickerCurrencyRate();
            if (currencyRate != null) {
                int scale = NumberParseUtils.getScale(data.availableSettledFunds);
                settledCashStr = NumberUtils.toBigDecimal(data.availableSettledFunds).multiply(currencyRate).setScale(scale, RoundingMode.HALF_UP).toPlainString();
            } else {
                settledCashStr = data.availableSettledFunds;
            }
        }
        if (NumberUtils.isNumeric((Object) settledCashStr)) {
            setValue("wb_settled_available", String.format("%2$s %1$s", NumberUtils.formatNumber(settledCashStr), mOrder.getTickerCurrencySymbol()));
        } else {
            setValue("wb_settled_available", "--");
        }
    }


    /**
     * The first row depends on the quantity type. In CASH mode the quantity is money and the row
     * shows how many units it buys. Otherwise the quantity is units and the row shows their money
     * value.
     */
    @Override
    public void updateAmount(OrderFields mOrder) {
        String tickerCurrencySymbol = mOrder.getTickerCurrencySymbol();
        String quantity = mOrder.mQuantity;
        String quantityType = mOrder.mQuantityType;
        String calculPrice = mOrder.getCalculPrice();

        if ("CASH".equals(quantityType)) {
            // 按金额
            setKeyName("common_amount_list", getResources().getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1006, QuantityTextUtils.getQuantityUnit(QuantityManager.getInstance().getQuantityCache(mOrder.ticker), quantityType, mOrder.ticker == null ? "" : mOrder.ticker.getDisSymbol())));

            // Division needs a non-zero price, since BigDecimal.divide would otherwise throw. The
            // result keeps 8 decimals, rounded half-up, so 100 at a price of 30000 gives
            // 0.00333333.
            if (NumberUtils.isValidNumber((Object) calculPrice) && NumberUtils.isNonZero(calculPrice) && NumberUtils.isValidNumber((Object) quantity)) {
                BigDecimal shareNum = NumberUtils.toBigDecimal(quantity)
                        .divide(NumberUtils.toBigDecimal(calculPrice), 8, RoundingMode.HALF_UP);
                setValue("common_amount_list", NumberUtils.formatNumber(shareNum.toPlainString()));
            } else {
                setValue("common_amount_list", "0");
            }
        } else {
            setKeyName("common_amount_list", getResources().getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1007));
            // Price times quantity, formatted to 2 decimals with the currency symbol in front. For
            // example, 0.5 at 30000 gives 15000 shown with two decimals. Invalid input shows 0.00.
            if (NumberUtils.isValidNumber((Object) calculPrice) && NumberUtils.isValidNumber((Object) quantity)) {
                BigDecimal amount1 = NumberUtils.toBigDecimal(calculPrice)
                        .multiply(NumberUtils.toBigDecimal(quantity));
                String amountStr = NumberUtils.formatDecimal(amount1, 2);
                setValue("common_amount_list", String.format("%2$s %1$s", amountStr, tickerCurrencySymbol));
            } else {
                setValue("common_amount_list", String.format("%2$s %1$s", "0.00", tickerCurrencySymbol));
            }
        }
    }

    @Override
    public void setDescText(String id, String text) {
        // The parent handles the text first. A full_position text is also written to the
        // wb_cash_max_buy row, formatted as a quantity.
        super.setDescText(id, text);
        if ("full_position".equals(id)) {
            setValue("wb_cash_max_buy", NumberUtils.formatQuantity(text));
        }
    }
}
