/*
 * Turns option-order data into user-facing text: a broker-specific account-status URL, localized
 * strategy, order-side and diagonal-spread labels chosen from codes such as "SELL", "BUY" and
 * "LMT", and breakeven sentences filled with formatted amounts. Every method is static and keeps
 * no state. Each label method maps its inputs to one resource id, treats 0 as "no match" and
 * returns an empty string instead of calling getString. getBreakevenText is the one place where
 * methods combine: it reads leg values through getLegText and passes them through formatAmount
 * before substituting them into the template.
 */
package com.talvidor.library.broker.talvidor.option.text;

import android.content.Context;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.AuUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.commonmodule.webview.url.HkAccountUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionChainData;
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionItem;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.RoundingMode;
import java.util.regex.Matcher;

/**
 * 期权交易文案帮助类
 */
public class OptionTradeTextHelper {
    /**
     * 获取期权开通状态URL
     */
    public static String getOptionStatusUrl(AccountInfo accountInfo) {
        // A null account gives an empty string. Otherwise the broker checks run in order and the
        // first match wins. The chosen template is filled with secAccountId via String.format, and
        // an account matching none of the three checks falls through to the generic
        // permission-status URL.
        if (accountInfo == null) return "";
        if (TradeHelper.isBroker9(accountInfo)) {
            return String.format(HkAccountUrl.TALVIDOR_HK_OPTION_TRADE_STATUS.toUrl(), accountInfo.secAccountId);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            return String.format(SgAccountUrl.OPTION_TRADE_STATUS.toUrl(), accountInfo.secAccountId);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            return String.format(AuUrl.OPTION_TRADE_STATUS.toUrl(), accountInfo.secAccountId);
        } else {
            return String.format(AccountWebUrl.OPTION_PERMISSION_STATUS.toUrl(), accountInfo.secAccountId);
        }
    }

    /**
     * 获取策略标签文本
     */
    public static String getStrategyLabel(String strategy, String side, String marketCode, Context context) {
        int resId = 0;
        // Switching on a String throws NullPointerException when strategy is null, so callers must
        // pass a value. An unrecognized code leaves resId at 0 and yields an empty string.
        switch (strategy) {
            case "VerticalLongCall":
                /* 垂直牛市看涨期权价差 */
                resId = R.string.OT_DTJY_DJQR_1007;
                break;
            case "VerticalShortCall":
                /* 垂直熊市看涨期权价差 */
                resId = R.string.OT_DTJY_DJQR_1009;
                break;
            case "VerticalLongPut":
                /* 垂直熊市看跌期权价差 */
                resId = R.string.OT_DTJY_DJQR_1008;
                break;
            case "VerticalShortPut":
                /* 垂直牛市看跌期权价差 */
                resId = R.string.OT_DTJY_DJQR_1010;
                break;
            case "CoveredCalls":
                /* 备兑认购期权 */
                if ("SELL".equals(side)) {
                    if (BaseApplication.instance.isAuRegion()) {
                        resId = R.string.AU_SP_0002;
                    } else {
                        resId = R.string.OT_DTJY_DJQR_1035;
                    }
                } else {
                    if (BaseApplication.instance.isAuRegion()) {
                        resId = R.string.AU_SP_0003;
                    } else {
                        resId = R.string.OT_DTJY_DJQR_1025;
                    }
                }
                break;
            case "CoveredPuts":
                /* 备兑认沽期权 */
                if ("SELL".equals(side)) {
                    resId = R.string.OT_DTJY_DJQR_1026;
                } else {
                    resId = R.string.OT_DTJY_DJQR_1036;
                }
                break;
            case "StraddleLong":
                /* 买入跨式期权 */
                resId = R.string.OT_DTJY_DJQR_1003;
                break;
            case "StraddleShort":
                /* 卖出跨式期权 */
                resId = R.string.OT_DTJY_DJQR_1004;
                break;
            case "StrangleLong":
                /* 买入宽跨式期权 */
                resId = R.string.OT_DTJY_DJQR_1005;
                break;
            case "StrangleShort":
                /* 卖出勒束式期权 */
                resId = R.string.OT_DTJY_DJQR_1006;
                break;
            case "IronButterflyLong":
                /* 买入铁蝴蝶期权 */
                resId = R.string.OT_DTJY_DJQR_1017;
                break;
            case "IronButterflyShort":
                /* 卖出铁蝴蝶期权 */
                resId = R.string.OT_DTJY_DJQR_1018;
                break;
            case "IronCondorLong":
                /* 买入铁鹰期权 */
                resId = R.string.OT_DTJY_DJQR_1019;
                break;
            case "IronCondorShort":
                /* 卖出铁鹰期权 */
                resId = R.string.OT_DTJY_DJQR_1020;
                break;
            case "LongButterfly":
                /* 买入蝶变期权 */
                resId = R.string.OT_DTJY_DJQR_1011;
                break;
            case "ShortButterfly":
                /* 卖出蝶变期权 */
                resId = R.string.OT_DTJY_DJQR_1012;
                break;
            case "CondorLong":
                /* 买入秃鹰期权 */
                resId = R.string.OT_DTJY_DJQR_1013;
                break;
            case "CondorShort":
                /* 卖出秃鹰期权 */
                resId = R.string.OT_DTJY_DJQR_1014;
                break;
            case "CollarWithStockLong":
                /* 买入领子期权 */
                resId = R.string.OT_DTJY_DJQR_1015;
                break;
            case "CollarWithStockShort":
                /* 卖出领子期权 */
                resId = R.string.OT_DTJY_DJQR_1016;
                break;
        }

        if (resId == 0) {
            return "";
        }

        return context.getString(resId);
    }

    /**
     * 获取备兑定单标签文本
     */
    public static String getCoveredOrderLabel(String strategy, String side, String marketCode, Context context) {
        int resId = 0;
        // Covered puts, calls and stock share one set of labels chosen by order type first, while
        // every other strategy chooses by side first. Both paths end in the same split of limit
        // versus non-limit and sell versus buy.
        switch (strategy) {
            case "CoveredPuts":
            case "CoveredCalls":
            case "CoveredStock":
                if ("LMT".equals(marketCode)) {
                    // Unlike getStrategyLabel, side matches ignoring case, so "sell" works here,
                    // but marketCode must be exactly "LMT". Any other code, including null, counts
                    // as non-limit, and a side that is neither SELL nor BUY returns an empty
                    // string.
                    if ("SELL".equalsIgnoreCase(side)) {
                        resId = R.string.OT_DTJY_DJQR_1045;
                    } else if ("BUY".equalsIgnoreCase(side)) {
                        resId = R.string.OT_DTJY_DJQR_1046;
                    }
                } else {
                    if ("SELL".equalsIgnoreCase(side)) {
                        resId = R.string.OT_DTJY_DJQR_1047;
                    } else if ("BUY".equalsIgnoreCase(side)) {
                        resId = R.string.OT_DTJY_DJQR_1048;
                    }
                }
                break;
            default:
                if ("SELL".equalsIgnoreCase(side)) {
                    if ("LMT".equals(marketCode)) {
                        // 限价卖出
                        resId = R.string.OT_DTJY_DJQR_1027;
                    } else {
                        // 市价卖出
                        resId = R.string.OT_DTJY_DJQR_1029;
                    }
                } else if ("BUY".equalsIgnoreCase(side)) {
                    if ("LMT".equals(marketCode)) {
                        // 限价买入
                        resId = R.string.OT_DTJY_DJQR_1028;
                    } else {
                        // 市价买入
                        resId = R.string.OT_DTJY_DJQR_1030;
                    }
                }
                break;
        }

        if (resId == 0) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * 获取买入卖出标签文本
     */
    public static String getOrderSideLabel(String side, String marketCode, Context context) {
        int resId = 0;
        // Both side and marketCode are matched case-sensitively. For example, "BUY" with
        // marketCode "MKT" reaches the non-limit buy text OT_DTJY_DJQR_1034, while "buy" returns
        // an empty string.
        if ("SELL".equals(side)) {
            if ("LMT".equals(marketCode)) {
                // 限价卖出
                resId = R.string.OT_DTJY_DJQR_1031;
            } else {
                // 市价卖出
                resId = R.string.OT_DTJY_DJQR_1033;
            }
        } else if ("BUY".equals(side)) {
            if ("LMT".equals(marketCode)) {
                // 限价买入
                resId = R.string.OT_DTJY_DJQR_1032;
            } else {
                // 市价买入
                resId = R.string.OT_DTJY_DJQR_1034;
            }
        }

        if (resId == 0) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * 获取对角价差标签文本
     */
    public static String getDiagonalSpreadLabel(String side, Context context, boolean isOpen, OptionChainData drawItem) {
        return context.getString(R.string.Diagonal_Spread_004);
    }

    /**
     * 按订单类型获取对角价差标签文本
     */
    public static String getDiagonalSpreadLabelByType(String marketCode, String side, Context context, boolean isOpen, OptionChainData drawItem) {
        // marketCode exactly "LMT" selects Diagonal_Spread_005; anything else, including null,
        // selects Diagonal_Spread_006.
        int resId = "LMT".equals(marketCode) ? R.string.Diagonal_Spread_005 : R.string.Diagonal_Spread_006;
        return context.getString(resId);
    }

    public static String getBreakevenText(String side, Context context, boolean isOpen, OptionChainData drawItem) {
        if (drawItem == null) return "";
        // 少于两个盈亏平衡点时只显示一个价格
        boolean isSinglePrice = drawItem.getCallItems() == null || drawItem.getCallItems().size() < 2;

        int resId = 0;
        // Side, open state and leg count together pick one of eight templates. For example, "BUY"
        // with isOpen true and two call items selects OT_DTJY_DJQR_1037, while one item selects
        // OT_DTJY_DJQR_1041. Any other side returns an empty string.
        if ("SELL".equals(side)) {
            if (isOpen) {
                if (isSinglePrice) {
                    resId = R.string.OT_DTJY_DJQR_1043;
                } else {
                    resId = R.string.OT_DTJY_DJQR_1039;
                }
            } else {
                if (isSinglePrice) {
                    resId = R.string.OT_DTJY_DJQR_1044;
                } else {
                    resId = R.string.OT_DTJY_DJQR_1040;
                }
            }
        } else if ("BUY".equals(side)) {
            if (isOpen) {
                if (isSinglePrice) {
                    resId = R.string.OT_DTJY_DJQR_1041;
                } else {
                    resId = R.string.OT_DTJY_DJQR_1037;
                }
            } else {
                if (isSinglePrice) {
                    resId = R.string.OT_DTJY_DJQR_1042;
                } else {
                    resId = R.string.OT_DTJY_DJQR_1038;
                }
            }
        }

        if (resId == 0) {
            return "";
        }
        // Placeholders are replaced by regex, which is why formatAmount runs its result through
        // Matcher.quoteReplacement: a currency symbol such as $ would otherwise be read as a group
        // reference. With a single leg, getLegText returns null for index 1, formatAmount turns
        // that into an empty string, and {breakeven2} disappears. {maxprofit} shows "--" when
        // CollectionUtils reports the change value empty.
        return context.getString(resId).replaceAll("\\{breakeven1\\}", formatAmount(getLegText(drawItem, 0)))
                .replaceAll("\\{breakeven2\\}", formatAmount(getLegText(drawItem, 1)))
                .replaceAll("\\{maxloss\\}", formatAmount(drawItem.getLastPrice()))
                .replaceAll("\\{maxprofit\\}", CollectionUtils.isEmpty(drawItem.getChange()) ? "--" : formatAmount(drawItem.getChange()));
    }

    public static String getLegText(OptionChainData drawItem, int index) {
        // Returns null when drawItem, its list or the requested index is missing, but an empty
        // string when the slot exists and holds null, so callers must handle both.
        if (drawItem == null || drawItem.getCallItems() == null || drawItem.getCallItems().size() <= index) return null;
        OptionItem itemOne = drawItem.getCallItems().get(index);
        if (itemOne == null) return "";

        return itemOne.getValue();
    }

    private static String formatAmount(String amount) {
        String amountStr = "";
        try {
            // 失败时保留原值
            amount = Matcher.quoteReplacement(CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID)
                    + NumberUtils.format(amount.replace("-", ""), RoundingMode.HALF_EVEN, 2));
        } catch (Exception e) {
            // On any failure, such as a null amount making replace throw, amount keeps the value
            // passed in; a null therefore ends as the empty amountStr.
            e.printStackTrace();
        }
        return amount != null ? amount : amountStr;
    }
}
