/*
 * Maps trade and fund order fields to display text and colors. Sides arrive either as strings such
 * as BUY, SELL or SHORT, or as integer codes where 1 is buy and 2 is sell. Each method checks its
 * own inputs and falls back to "--", an empty string or color 0 rather than throwing.
 * getDisplayAmountOrShares chooses between the amount and share fields of a FundOrderInfo by area
 * type, side and status.
 */
package com.talvidor.library.trade.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.talvidor.broker.wallet.crypto.us.model.CoinoutRecordStatus;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

public class TradeOrderUtils {
    /**
     * Matches the side case-insensitively. A null or empty side, or a null context, gives "--",
     * and an unrecognised side is returned unchanged. The labels come from ResourceKt, so the
     * context is only checked for null.
     */
    public static String getSideText(Context context, String side) {
        if (CollectionUtils.isEmpty(side) || context == null) {
            return "--";
        }
        switch (side.toUpperCase()) {
            case "BUY":
                return ResourceKt.getFormattedString(R.string.JY_KSXD_Act_1001, new Object[0]);
            case "SELL":
                return ResourceKt.getFormattedString(R.string.JY_KSXD_Act_1002, new Object[0]);
            case "SHORT":
                return ResourceKt.getFormattedString(R.string.JY_XD_12_1072, new Object[0]);
        }
        return side;
    }

    public static String getSideTextForCode(Context context, int side) {
        // Any code other than 1, including 2 or 0, is treated as SELL.
        String sideStr = 1 == side ? "BUY" : "SELL";
        return getSideText(context, sideStr);
    }

    public static int getSideColorDefault(Context context, String side) {
        return getSideColor(context, side, false);
    }

    /**
     * BUY and SELL use the bid and ask colors, with light passed through. SHORT uses the nc612
     * theme color, and any other side gives 0, a fully transparent color.
     */
    public static int getSideColor(Context context, String side, boolean light) {
        if (CollectionUtils.isEmpty(side) || context == null) {
            return 0;
        }
        switch (side.toUpperCase()) {
            case "BUY":
                return ColorUtils.getBidAskColor(context, true, light);
            case "SELL":
                return ColorUtils.getBidAskColor(context, false, light);
            case "SHORT":
                return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc612);
        }
        return 0;
    }

    public static int getStatusColor(Context context, String status) {
        if (CollectionUtils.isEmpty(status) || context == null) {
            return 0;
        }
        int color = 0;
        // After uppercasing, a status matches only when its CoinoutRecordStatus value equals that
        // uppercase form; unknown statuses keep color 0.
        status = status.toUpperCase();
        if (CoinoutRecordStatus.Completed.getValue().equals(status)) {
            color = Color.parseColor("#02BD85");
        } else if (CoinoutRecordStatus.Pending.getValue().equals(status)) {
            color = ResourcesCompat.getColor(context.getResources(), com.talvidor.resource.R.color.fz009_light, null);
        } else if (CoinoutRecordStatus.Rejected.getValue().equals(status)) {
            color = ResourcesCompat.getColor(context.getResources(), com.talvidor.resource.R.color.cg002_light, null);
        } else if (CoinoutRecordStatus.Fail.getValue().equals(status)) {
            color = ContextCompat.getColor(context, com.talvidor.resource.R.color.fz014_light);
        }
        return color;
    }

    /**
     * Unlike getSideColor, an unknown non-null code falls back to the nc612 theme color instead of
     * 0. Only a null code or a null context gives 0.
     */
    public static int getSideColorByType(Context context, Integer orderSide) {
        if (orderSide == null || context == null) {
            return 0;
        } else {
            switch (orderSide) {
                case 1:
                    return ColorUtils.getBidAskColor(context, true, false);
                case 2:
                    return ColorUtils.getBidAskColor(context, false, false);
            }
        }
        return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc612);
    }

    public static String getSideLabelByType(Context context, Integer orderSide, boolean isHkCurrency) {
        if (orderSide == null || context == null) {
            return "--";
        } else {
            switch (orderSide) {
                case 1:
                    return isHkCurrency ? context.getString(R.string.Funds_Trd_Prf_HK_3004) : context.getString(R.string.Funds_Trd_Prf_1213);
                case 2:
                    return isHkCurrency ? context.getString(R.string.Funds_Trd_Prf_1184) : context.getString(R.string.Funds_Trd_Prf_1214);
            }
        }
        return "";
    }

    /**
     * Matching here is exact and case-sensitive, unlike getSideText. SELL gets the same label
     * whatever isHkCurrency is, and any other side gives an empty string.
     */
    public static String getSideLabel(Context context, String orderSide, boolean isHkCurrency) {
        if (orderSide == null || context == null) {
            return "--";
        } else {
            String res = "";
            if (orderSide.equals("BUY")) {
                res = isHkCurrency ? context.getString(R.string.Funds_Trd_Prf_HK_3004) : context.getString(R.string.Funds_Trd_Prf_SG_AF_1029);
            } else if (orderSide.equals("SELL")) {
                res = context.getString(R.string.Funds_Trd_Prf_1184);
            }
            return res;
        }
    }

    /**
     * The info must be non-null. Area type 1 reads the integer orderSide: 1 formats the order
     * amount with the currency's decimal digits, 2 formats the order shares, and anything else
     * gives null. Area types 2 and 3 share one branch that is keyed on the string side. Any other
     * area type gives null.
     */
    public static String getDisplayAmountOrShares(FundOrderInfo fundOrderAndHistoryInfo) {
        switch (fundOrderAndHistoryInfo.getFundAreaType()) {
            case 1:
                if (fundOrderAndHistoryInfo.getOrderSide() == null) return null;
                if (fundOrderAndHistoryInfo.getOrderSide() == 1) {
                    return NumberUtils.formatAmount((Object) fundOrderAndHistoryInfo.getOrderAmt(),
                            CurrencyUtils.getDecimalDigits(fundOrderAndHistoryInfo.getOrderCurrency(), CurrencyUtils.DEFAULT_FORMAT));
                } else if (fundOrderAndHistoryInfo.getOrderSide() == 2) {
                    return NumberUtils.formatAmount((Object) fundOrderAndHistoryInfo.getOrderShares());
                }
                break;
            case 3:
            case 2:
                if (TextUtils.isEmpty(fundOrderAndHistoryInfo.getSide())) return null;
                // For a BUY whose status code is CONFIRMED or SETTLED, the confirmed amount is
                // shown; otherwise the ordered amount is shown. Both use the currency's decimal
                // digits.
                if ("BUY".equals(fundOrderAndHistoryInfo.getSide())) {
                    if (fundOrderAndHistoryInfo.getOrderStatusCode().equals("CONFIRMED") || fundOrderAndHistoryInfo.getOrderStatusCode().equals("SETTLED")) {
                        return NumberUtils.formatAmount((Object) fundOrderAndHistoryInfo.getConfirmAmt(), CurrencyUtils.getDecimalDigits(fundOrderAndHistoryInfo.getOrderCurrency(), CurrencyUtils.DEFAULT_FORMAT));
                    }
                    return NumberUtils.formatAmount((Object) fundOrderAndHistoryInfo.getOrderAmt(), CurrencyUtils.getDecimalDigits(fundOrderAndHistoryInfo.getOrderCurrency(), CurrencyUtils.DEFAULT_FORMAT));
                } else if ("SELL".equals(fundOrderAndHistoryInfo.getSide())) {
                    // SELL share counts are returned as stored, without the formatting that area
                    // type 1 applies.
                    if (fundOrderAndHistoryInfo.getOrderStatusCode().equals("CONFIRMED") || fundOrderAndHistoryInfo.getOrderStatusCode().equals("SETTLED")) {
                        return fundOrderAndHistoryInfo.getConfirmShares();
                    }
                    return fundOrderAndHistoryInfo.getOrderShares();
                }
        }
        return null;
    }
}
