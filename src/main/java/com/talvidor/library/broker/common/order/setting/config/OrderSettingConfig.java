/*
 * Stores and reads order-entry preferences through TradeSettingBase, which keys each numbered
 * setting and notifies listeners of a change. getNumberType is the central reader, and the
 * time-in-force, order-type and step helpers turn its integer option into a value. Setting 1 is
 * special: its option is an index into the tradable accounts, and selecting it asks the server to
 * change the default account. A separate group of fixed keys holds the quick-order size as either
 * a fixed amount or a ratio. numberTypeKey records which of the two is active, and calculateAmount
 * and calculateQuantity turn it into trade numbers.
 */
package com.talvidor.library.broker.common.order.setting.config;

import android.content.Context;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ApiResponse2;
import com.talvidor.library.tradenetwork.bean.SecAccountResult;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrderSettingConfig extends TradeSettingBase {
    private static OrderSettingConfig instance;
    /**
     * These fixed keys bypass getSettingKey and setStringSetting, so their writers announce
     * changes themselves, using code 6 or 20.
     */
    private final String numberOptionKey = "key_order_number_option_v2";
    private final String numberTypeKey = "key_order_number_type";
    private final String amountKeyPrefix = "key_order_amount:";
    private final String quantityRatioKeyPrefix = "key_order_quantity_ratio:";


    /**
     * Lazily created singleton; the method is synchronized so that concurrent first calls share
     * one instance.
     */
    public synchronized static OrderSettingConfig getInstance() {
        if (instance == null) {
            instance = new OrderSettingConfig();
        }
        return instance;
    }

    /**
     * Returns the chosen option for a numbered setting, or -1 when the stored text is not an
     * integer. For code 1 the answer is the index of the first tradable account flagged default;
     * with no such account it falls through to the stored value, whose default is "0".
     */
    public int getNumberType(int code) {
        if (code == 1) {
            ArrayList<AccountInfo> tradableAccounts = TradeAccountDataManager.getInstance().getTradableAccounts();
            for (int i = 0; i < tradableAccounts.size(); i++) {
                AccountInfo accountInfo = tradableAccounts.get(i);
                if (accountInfo != null && accountInfo.isDefault) {
                    return i; //返回默认账户的下标
                }
            }
        }
        try {
            // Setting 21 is derived once from setting 5: a stored 0 or 1 becomes 0 and anything
            // else becomes 1, so setting 5 = "3" gives 1. The result is written straight to the
            // store, so no listener hears of it. With neither setting stored, defaultValueFor
            // gives 0.
            if (code == 21) {
                String stringSetting = getStringSetting(code, "");
                if (CollectionUtils.isEmpty(stringSetting)) {
                    //未设置时根据设置项5的值推算
                    String stringSetting1 = getStringSetting(5, "");
                    if (!CollectionUtils.isEmpty(stringSetting1)) {
                        int i = Integer.valueOf(stringSetting1);
                        int type = 0;
                        if (i == 0 || i == 1) {
                            type = 0;
                        } else {
                            type = 1;
                        }
                        //更新为新的状态值，后续直接取这个值
                        TradeSpConfig.getInstance().putString(getSettingKey(code), String.valueOf(type));
                        return type;
                    } else {
                        stringSetting = String.valueOf(defaultValueFor(code));
                    }
                }
                return Integer.valueOf(stringSetting);
            } else if (code == 24) {
                if (isSettingEnabled(code)) {
                    return 1;
                } else {
                    return 0;
                }
            }
            return Integer.valueOf(getStringSetting(code, String.valueOf(defaultValueFor(code))));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public boolean isSettingEnabled(int code) {
        // An unset boolean falls back to defaultSettingValue: true for the listed codes, the A/B
        // flag for 27, and false otherwise.
        return getBooleanSetting(code, defaultSettingValue(code));
    }

    private boolean defaultSettingValue(int code) {
        if (code == 27) {
            return ABTestManager.getInstance().isFractAutoSwitchEnabled();
        }
        if (code == 2
                || code == 24
                || code == 23
                || code == 130
                || code == 132
                || code == 134
                || code == 711
                || code == 133
        ) {
            return true;
        }
        return false;
    }

    public void selectOption(int code, String value, Context context) {
        // For setting 1 the value is an account index: that account's broker becomes the default
        // on the server and nothing is stored here. If the parse or lookup throws, the value is
        // stored as a plain string setting instead.
        if (code == 1) {
            try {
                ArrayList<AccountInfo> tradableAccounts = TradeAccountDataManager.getInstance().getTradableAccounts();
                AccountInfo accountInfo = tradableAccounts.get(Integer.valueOf(value));
                setDefaultAccount(context, accountInfo.brokerId);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setStringSetting(code, value);
    }

    public void setDefaultAccount(Context context, int brokerId) {
        // Does nothing without a context. The loading dialog is skipped when isCnLegacy is true,
        // yet hideLoading runs on both outcomes.
        if (context == null) {
            return;
        }
        if (!BaseApplication.instance.isCnLegacy()) {
            LoadingDialogManager.showLoading(context, "");
        }

        GlobalTradeRequests.setDefaultAccount(TradeHelper.getSecAccountIdByBroker(context, brokerId),
                new ApiCallback<ApiResponse2<SecAccountResult>>() {
                    @Override
                    public void onSuccess(Call<ApiResponse2<SecAccountResult>> call, ApiResponse2<SecAccountResult> response) {
                        // The local account mode follows the new broker, and the write below
                        // notifies listeners of code 1.
                        TradeAccountDataManager.getInstance().setAccountMode(brokerId);
                        // 切换默认账户后，重新设置设置项1
                        OrderSettingConfig.super.setStringSetting(1, "0");
                        LoadingDialogManager.hideLoading();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        LoadingDialogManager.hideLoading();
                        ToastHelper.showToast(R.string.Android_network_error);
                    }
                });
    }

    public String getTimeInForce() {
        String timeforceTpe = "DAY";
        // Option 1 of setting 11 gives GTC; any other result, including -1, gives DAY.
        if (getNumberType(11) == 1) {
            timeforceTpe = "GTC";
        }
        return timeforceTpe;
    }

    public boolean isQuickOrderEnabled() {
        return isSettingEnabled(24);
    }

    public BigDecimal getAmountIncrement() {
        // Options 1 to 5 of setting 12 map to steps of 1, 10, 100, 500 and 1000. Option 0, -1 or
        // any other value leaves the step null, so callers must handle null.
        int numberType = getNumberType(12);
        BigDecimal increment = null;
        switch (numberType) {
            case 1:
                increment = BigDecimal.ONE;
                break;
            case 2:
                increment = new BigDecimal("10");
                break;
            case 3:
                increment = new BigDecimal("100");
                break;
            case 4:
                increment = new BigDecimal("500");
                break;
            case 5:
                increment = new BigDecimal("1000");
                break;
        }
        return increment;
    }

    public String getOrderType(int type) {
        String orderType = "LMT";
        int orderTypeCode;
        // Type 11 reads setting 25, while type 8 and every other type read setting 17. Option 1
        // gives MKT and anything else gives LMT.
        if (type == 8) {
            orderTypeCode = getNumberType(17);
        } else if (type == 11) {
            orderTypeCode = getNumberType(25);
        } else {
            orderTypeCode = getNumberType(17);
        }

        if (orderTypeCode == 1) {
            orderType = "MKT";
        }
        return orderType;
    }

    public String getOrderSide() {
        return "BUY";
    }

    public BigDecimal getQuantityStep() {
        // Options 1 to 5 of setting 13 map to 0.1, 0.5, 1, 5 and 10; any other value returns null.
        int numberType = getNumberType(13);
        BigDecimal increment = null;
        switch (numberType) {
            case 1:
                increment = new BigDecimal("0.1");
                break;
            case 2:
                increment = new BigDecimal("0.5");
                break;
            case 3:
                increment = new BigDecimal("1");
                break;
            case 4:
                increment = new BigDecimal("5");
                break;
            case 5:
                increment = new BigDecimal("10");
                break;
        }
        return increment;
    }

    /**
     * The default option for an unset numbered setting: 1 for setting 22 and 0 for the rest.
     */
    private int defaultValueFor(int code) {
        if (code == 22) {
            return 1;
        }
        return 0;
    }

    public String getNumberTypeLabel(Context context, int option) {
        // Options 0 to 4 have labels; any other option falls back to the option 0 label.
        String formatText = context.getString(R.string.JY_XD_12_1003);
        switch (option) {
            case 0:
                formatText = context.getString(R.string.JY_XD_12_1003);
                break;
            case 1:
                formatText = context.getString(R.string.JY_XD_12_1004);
                break;
            case 2:
                formatText = context.getString(R.string.JY_XD_12_1005);
                break;
            case 3:
                formatText = context.getString(R.string.JY_XD_12_1006);
                break;
            case 4:
                formatText = context.getString(R.string.JY_XD_Quick_Trade_1139);
                break;
        }
        return formatText;
    }

    public List<String> getNumberOptions() {
        // Returns a new list, so changes by the caller do not reach the cache. The cache loads
        // once; a missing or empty stored list is replaced by defaultNumberOptions and written
        // back.
        List<String> list = new ArrayList<>();
        if (orderNumberOptions == null) {
            orderNumberOptions = getOrPutList(numberOptionKey, defaultNumberOptions());
        }
        if (!CollectionUtils.isEmpty(orderNumberOptions)) {
            list.addAll(orderNumberOptions);
        }
        return list;
    }

    private List<String> orderNumberOptions;

    public void setNumberOptions(List<String> options) {
        // Clears the cached list in place, creating it first when getNumberOptions has not
        // filled the cache yet.
        if (orderNumberOptions == null) {
            orderNumberOptions = new ArrayList<>();
        }
        orderNumberOptions.clear();
        if (!CollectionUtils.isEmpty(options)) {
            orderNumberOptions.addAll(options);
        }
        // An empty list is stored as it is and stays empty in the cache, but a fresh load would
        // find it empty and put the defaults back.
        putList(numberOptionKey, orderNumberOptions);
        notifySettingChanged(20);
    }

    private List<String> defaultNumberOptions() {
        List<String> list = new ArrayList<>();
        list.add("10");
        list.add("100");
        list.add("200");
        list.add("500");
        list.add("1000");
        list.add("2000");
        list.add("5000");
        list.add("100000");
        return list;
    }

    public boolean isAbTestEnabled() {
        return isSettingEnabled(27);
    }

    public boolean isOption23Enabled() {
        return isSettingEnabled(23);
    }

    public boolean isOption132Enabled() {
        return isSettingEnabled(132);
    }

    public boolean isOption134Enabled() {
        return isSettingEnabled(134);
    }

    public String[] getAmountOptions(Context context) {
        // Entries pair by position with getDefaultQuantityRatios, and resolveAmountText needs at
        // least four of them.
        return context.getResources().getStringArray(R.array.trade_ticker_setting_default_trade_amount);
    }

    public String[] getDefaultQuantityRatios() {
        return new String[]{"0.25", "0.5", "0.75", "1.0"};
    }

    public String resolveAmountText(Context context, String amount) {
        // When a stored ratio equals one of the default ratios as text, the amount option at the
        // same index is returned; for example, "0.5" gives the second entry. Any other ratio, or
        // none, returns the amount passed in, so "0.50" does not match.
        String ratio = getQuantityRatio();
        if (!CollectionUtils.isEmpty(ratio)) {
            String[] ratios = getDefaultQuantityRatios();
            String[] quantities = getAmountOptions(context);
            for (int i = 0; i < ratios.length; i++) {
                if (ratio.equals(ratios[i])) {
                    amount = quantities[i];
                    return amount;
                }
            }
        }
        return amount;
    }

    public void setOrderAmount(String amount) {
        // Amount mode and ratio mode exclude each other: setting one records its type and removes
        // the other's key, and both notify listeners of code 6.
        putString(amountKeyPrefix, amount);
        setNumberType("type_amount");
        removeKey(quantityRatioKeyPrefix);
        notifySettingChanged(6);
    }

    public void resetOrderSettings() {
        // Clears both modes and the type, so calculateAmount returns null afterwards.
        removeKey(numberTypeKey);
        removeKey(amountKeyPrefix);
        removeKey(quantityRatioKeyPrefix);
        notifySettingChanged(6);
    }

    public String getOrderAmount() {
        // With an empty default getOrPutString writes nothing, so an unset amount reads as an
        // empty string.
        return getOrPutString(amountKeyPrefix, "");
    }

    public void setQuantityRatio(String ratio) {
        putString(quantityRatioKeyPrefix, ratio);
        setNumberType("type_quantity_ratio");
        removeKey(amountKeyPrefix);
        notifySettingChanged(6);
    }

    public String getQuantityRatio() {
        return getOrPutString(quantityRatioKeyPrefix, "");
    }

    private void setNumberType(String type) {
        putString(numberTypeKey, type);
    }

    public String getOrderNumberType() {
        return getOrPutString(numberTypeKey, "");
    }

    public BigDecimal calculateAmount(BigDecimal totalAssets, BigDecimal price) {
        // Amount mode returns the stored amount. Ratio mode returns totalAssets times the ratio,
        // so 2000 × 0.25 = 500.00. No recorded type, an empty value, or null assets in ratio mode
        // gives null.
        BigDecimal tradeAmount = null;
        String type = getOrderNumberType();
        if ("type_amount".equals(type)) {
            String amount = getOrderAmount();
            if (!CollectionUtils.isEmpty(amount)) {
                tradeAmount = NumberUtils.toBigDecimal(amount);
            }
        } else if ("type_quantity_ratio".equals(type)) {
            String ratio = getQuantityRatio();
            if (!CollectionUtils.isEmpty(ratio) && totalAssets != null) {
                tradeAmount = totalAssets.multiply(NumberUtils.toBigDecimal(ratio));
            }
        }
        return tradeAmount;
    }

    /**
     * @param tick：向下取最接近的tick整数倍
     */
    public BigDecimal calculateQuantity(String quantityRatio, BigDecimal tradeAmount, String tick) {
        BigDecimal quantity = null;
        // The amount times the ratio is floored to a whole multiple of tick. For example, 1000 ×
        // 0.25 = 250; with tick 0.3, 250 / 0.3 = 833.3 floors to 833, and 833 × 0.3 = 249.9. An
        // empty ratio or a null amount gives null.
        if (!CollectionUtils.isEmpty(quantityRatio) && tradeAmount != null) {
            if (BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(tick)) != 0) {
                BigDecimal tickVar = new BigDecimal(String.valueOf(tick));
                quantity = tradeAmount.multiply(NumberUtils.toBigDecimal(quantityRatio))
                        .divide(tickVar, 0, BigDecimal.ROUND_FLOOR).multiply(tickVar);
            } else {
                // With a zero tick the product is floored to a whole number, so 250.7 becomes 250.
                quantity = tradeAmount.multiply(NumberUtils.toBigDecimal(quantityRatio)).setScale(0, RoundingMode.FLOOR);
            }

        }
        return quantity;
    }

}
