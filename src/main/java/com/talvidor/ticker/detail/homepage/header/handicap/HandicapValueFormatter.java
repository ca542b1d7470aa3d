/*
 * Turns a raw handicap field value into display text, choosing the format by the field key and by
 * the runtime type of the value. String values go through a key switch to NumberUtils or
 * DateUtils2 helpers, Integer values are handled only for two keys, and Date values only for trade
 * and inception dates. An unknown String key returns the text unchanged, and any other unmatched
 * type or key yields "--".
 */
package com.talvidor.ticker.detail.homepage.header.handicap;

import android.text.TextUtils;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DeviceUtils;

import java.util.Date;

import kotlin.text.StringsKt;

public class HandicapValueFormatter {
  public static String formatValue(String key, Object value) {
    // Only null is rejected up front; an empty String still goes through the key switch. The key
    // must be non-null for the typed branches, since switching on a null String throws
    // NullPointerException.
    if (value == null) {
      return "--";
    }

    if (value instanceof String) {
      String rec = (String) value;
      switch (key) {
        case "leverage":
          // Leverage is the only key whose empty text is turned into "--" here.
          if (TextUtils.isEmpty(rec)) return "--";
          return rec;
        case "lerageRatio":
        case "anRepTurnRatio":
        case "ytdReturn":
          return NumberUtils.formatRatio((Object) rec, "--");
        case "volumeTo":
        case "faceValue":
        case "negMarketValue":
        case "volume":
        case "totalShares":
        case "totalAsset":
        case "avgVol10D":
        case "outstandingShares":
        case "marketValue":
        case "outstandingQuantity":
        case "netAssets":
        case "netAsset":
        case "avgVol3M":
          // dealAmount uses the same helper but passes 2 instead of 1 as the last argument.
          return NumberUtils.formatUnitNumber(rec, "--", 1);
        case "changeRatio":
        case "pChRatio":
          return NumberUtils.formatSignedPercent(rec);
        case "pChange":
        case "change":
          return NumberUtils.formatSignedNumber(rec);
        case "returnFiveYear":
        case "return3Year":
        case "return5Year":
        case "itmOtmRatio":
        case "yield1Y":
        case "premium":
        case "returnThisYear":
        case "yield":
        case "netExpenseRatio":
        case "turnoverRate":
        case "vibrateRatio":
        case "returnTwelveMonth":
        case "outstandingRatio":
        case "toRecoveryPriceRatio":
          return NumberUtils.formatPercent((Object) rec);
        case "endDate":
        case "lastTradeDate":
        case "nextEarningDay":
        case "latestDividendDate":
        case "inceptionDate":
          return DateUtils2.formatDateString(rec);
        case "beta3Y":
          try {
            // Non-numeric text gives null and is shown as is; "1.23456" becomes "1.23".
            // String.format without a Locale follows the device's decimal separator.
            Double beta3Y = StringsKt.toDoubleOrNull(rec);
            return beta3Y == null ? rec : String.format("%.2f", beta3Y);
          } catch (Exception e) {
            e.printStackTrace();
            return rec;
          }
        case "exercisePriceCeiling":
        case "preClose":
        case "epsTtm":
        case "fiftyTwoWkLow":
        case "pPrice":
        case "exercisePriceFloor":
        case "preSettlement":
        case "ps":
        case "bep":
        case "bps":
        case "low":
        case "high":
        case "open":
        case "strikePrice":
        case "settlement":
        case "close":
        case "limitUp":
        case "lotSize":
        case "conversionRatio":
        case "fiftyTwoWkHigh":
        case "limitDown":
          return NumberUtils.formatPrice((Object) rec);
        case "beta":
          return NumberUtils.formatDecimal(rec);
        case "peTtm":
        case "forwardPe":
          try {
            // A negative value such as "-12.5" shows as "N/A". Text Double.valueOf cannot parse
            // throws, the exception is ignored, and the text is returned unchanged like any
            // non-negative value.
            if (Double.valueOf(rec) < 0.0) return "N/A";
          } catch (Exception ignored) {
          }
          return rec;
        case "dealAmount":
          return NumberUtils.formatUnitNumber(rec, "--", 2);
        case "lineFlag":
          // Only the exact string "0" selects the first resource; anything else, including empty
          // text, selects the second.
          if ("0".equals(value)) {
            return BaseApplication.getFormattedString(R.string.GGXQ_SY_PK_221_1077);
          } else {
            return BaseApplication.getFormattedString(R.string.GGXQ_SY_PK_221_1101);
          }
        default:
          return rec;
      }
    }

    // Integer values are formatted only for rating and lotSize. A lotSize given as a String goes
    // through formatPrice instead.
    if (value instanceof Integer) {
      switch (key) {
        case "rating":
        case "lotSize":
          return "" + value;
      }
    }

    if (value instanceof Date) {
      Date date = (Date) value;
      switch (key) {
        case "faTradeTime":
        case "mktradeTime":
        case "tradeTime":
        case "inceptionDate":
          // && binds tighter than ||, so the pattern is dataFormat when the device is Chinese or
          // both overseas checks are false. Because dataFormat is "MMM dd, yyyy" on non-Chinese
          // devices, the output uses "yyyy-MM-dd" exactly when DeviceUtils.isChinese() is true.
          String dataFormat = DeviceUtils.isChinese() ? "yyyy-MM-dd" : "MMM dd, yyyy";
          return DateUtils2.formatDate(date,
                  DeviceUtils.isChinese()
                  || !RegionManager.getInstance().isOverseas() && !BaseApplication.instance.isOverseasApp() ? dataFormat
                  : "MMM dd, yyyy");
      }
    }
    // Reached by Integer or Date values with an unmatched key and by every other value type.
    return "--";
  }
}
