/*
 * Sorts a list of position groups in place, then sorts the child groups inside each non-null
 * group, using one sort field and one order for both levels. sortPositions computes an onReady
 * flag once and passes it, with the field and the order, into compareGroups and compareChildren,
 * which Collections.sort uses as comparators. When onReady is set, both levels order by earliest
 * option expiry text and put missing values last. Otherwise each comparator maps the field name to
 * a numeric string per row and compares the parsed numbers. Unknown fields, equal values and any
 * exception all yield 0, and because Collections.sort is stable those rows keep their current
 * relative order.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.ktx.resource.OrientationKt;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting.PositionColumnSetting;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionChildGroup;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.Collections;
import java.util.List;

/**
 * 主用于对持仓进行排序
 *
 */
public class PositionSorter {

    /**
     * 对持仓数据进行排序
     *
     * @param data         列表数据
     * @param order        排序方式
     * @param currentFiled 排序字段
     */
    public static void sortPositions(List<PositionItem> data, final int order, final String currentFiled) {
        // 未指定排序字段且期权优先时，按期权最近到期日排序
        final boolean onReady = !OrientationKt.isAppReady() && currentFiled == null && PositionColumnSetting.Companion.getInstance().isOptionPriority();
        // Reorders the outer list in place, so data must be a mutable list; the groups are fully
        // sorted before any child list is touched.
        Collections.sort(data, (o1, o2) -> compareGroups(currentFiled, order, onReady, o1, o2));

        for (PositionItem item : data) {
            if (item == null) continue;
            // Null entries in data are skipped, and each remaining group's mChildDatas list is
            // reordered in place with the same onReady flag, field and order as the outer sort.
            Collections.sort(item.mChildDatas, (o1, o2) -> compareChildren(onReady, currentFiled, order, o1, o2));
        }
    }


    /**
     * Returns a negative value to place o1 before o2. The ticker fields compare display strings,
     * onReady compares expiry text, and every other field goes through the numeric path further
     * down.
     */
    private static int compareGroups(String currentFiled, int order, boolean onReady, PositionItem o1, PositionItem o2) {
        int res = 0;

        // 股票名称，期权名称特殊处理
        if ("ticker_name".equals(currentFiled) || "TICKER".equals(currentFiled)) {
            String group1Name = o1.getTickerCompareString();
            String group2Name = o2.getTickerCompareString();

            // For the ticker fields order 1 reverses the string comparison, so names run from high
            // to low; any other order value sorts them ascending.
            if (order == 1) {
                res = group2Name.compareTo(group1Name);
            } else {
                res = group1Name.compareTo(group2Name);
            }
        } else if (onReady) {
            // Expiry strings are compared with String.compareTo, character by character rather
            // than as parsed values, and the order argument is ignored in this branch.
            String val1 = o1.getMinOptionExpireDate();
            String val2 = o2.getMinOptionExpireDate();
            // TextUtils.equals treats two nulls as equal, so two rows without an expiry tie at 0;
            // when only one side is null, the row that has a value comes first whichever argument
            // it is.
            if (TextUtils.equals(val1, val2)) {
                res = 0;
            } else {
                if (val1 != null && val2 != null) {
                    res = val1.compareTo(val2);
                } else {
                    // 空排序到后面
                    res = val1 != null ? -1 : 1;
                }
            }

        } else {

            // With no sort field and onReady false, every pair ties, so the stable sort leaves the
            // group order as it was.
            if (currentFiled == null) {
                return 0;
            }

            try {
                // 不同字段，取不同的显示数据排序
                String value1 = null;
                String value2 = null;

                // MARKET_VALUE and HOLDING_ASSETS read the same value, as do UN_PL and
                // HOLDING_INCOME. A field matching no case leaves both values null, which the
                // equality check below turns into 0.
                switch (currentFiled) {
                    case "MARKET_VALUE":
                    case "HOLDING_ASSETS":
                        value1 = o1.getMarketValue();
                        value2 = o2.getMarketValue();
                        break;
                    case "QUANTITY":
                        value1 = o1.getSortQuantity();
                        value2 = o2.getSortQuantity();
                        break;
                    case "UN_PL":
                    case "HOLDING_INCOME":
                        value1 = o1.getUnrealizedProfitLoss();
                        value2 = o2.getUnrealizedProfitLoss();
                        break;
                    case "UN_PL_RATIO":
                        value1 = o1.getSortPLRatio();
                        value2 = o2.getSortPLRatio();
                        break;
                    case "LAST_PRICE":
                        // Fund rows contribute null instead of a last price, so their ordering is
                        // decided by the non-number checks below.
                        value1 = o1.isFund ? null : o1.getSortLastPrice();
                        value2 = o2.isFund ? null : o2.getSortLastPrice();
                        break;
                    case "COST_PRICE":
                        value1 = o1.getSortCostPrice();
                        value2 = o2.getSortCostPrice();
                        break;
                    case "DAY_PL":
                        // toPlainString turns the value into a string without exponent notation
                        // before NumberUtils checks and parses it.
                        value1 = o1.dayProfitLoss == null ? null : o1.dayProfitLoss.toPlainString();
                        value2 = o2.dayProfitLoss == null ? null : o2.dayProfitLoss.toPlainString();
                        break;
                    case "DAY_PL_RATE":
                        value1 = o1.dayProfitLossRate == null ? null : o1.dayProfitLossRate.toPlainString();
                        value2 = o2.dayProfitLossRate == null ? null : o2.dayProfitLossRate.toPlainString();
                        break;
                    case "YESTERDAYS_EARNINGS":
                        value1 = o1.getYesterdayProfitLoss();
                        value2 = o2.getYesterdayProfitLoss();
                        break;
                    case "COL_REAL_PL":
                        value1 = o1.dayRealProfitLoss == null ? null : o1.dayRealProfitLoss.toPlainString();
                        value2 = o2.dayRealProfitLoss == null ? null : o2.dayRealProfitLoss.toPlainString();
                        break;
                }
                // Equal strings tie before any parsing, so two identical non-numeric values also
                // compare as 0.
                if (TextUtils.equals(value1, value2)) {
                    res = 0;

                }else if (!NumberUtils.isNumber(value1)) {
                    res = 1;
                } else if (!NumberUtils.isNumber(value2)) {
                    res = -1;
                } else if (order == 1) {
                    res = NumberUtils.parseNumber(value1).compareTo(NumberUtils.parseNumber(value2));
                } else {
                    res = NumberUtils.parseNumber(value2).compareTo(NumberUtils.parseNumber(value1));
                }
            } catch (Exception ignored) {
                res = 0;
            }
        }
        return res;
    }


    /**
     * Mirrors compareGroups without the ticker branch. Here a value that NumberUtils.isNumber
     * rejects sorts before a numeric one (o1 rejected returns -1), the reverse of the group rule.
     */
    private static int compareChildren(boolean onReady, String currentFiled, int order, PositionChildGroup o1, PositionChildGroup o2) {
        int res = 0;
        if (onReady) {
            String val1 = o1.getMinOptionExpireDate();
            String val2 = o2.getMinOptionExpireDate();
            if (TextUtils.equals(val1, val2)) {
                res = 0;
            } else {
                if (val1 != null && val2 != null) {
                    res = val1.compareTo(val2);
                } else {
                    // 空排序到后面
                    res = val1 != null ? -1 : 1;
                }
            }
        } else {

            // A null field gives 0 for every pair, leaving the children of each group in their
            // current order.
            if (currentFiled == null) {
                return 0;
            }

            try {
                // 不同字段，取不同的显示数据排序
                String value1 = null;
                String value2 = null;

                // group的第一个具体头寸
                final PositionViewModel p1 = firstDataOf(o1);
                final PositionViewModel p2 = firstDataOf(o2);

                // HOLDING_ASSETS, HOLDING_INCOME and YESTERDAYS_EARNINGS, which the group
                // comparator accepts, match no case here, so both values stay null and every child
                // pair ties at 0 for those fields.
                switch (currentFiled) {
                    case "MARKET_VALUE":
                        value1 = p1 == null ? null : p1.getMarketValue();
                        value2 = p2 == null ? null : p2.getMarketValue();
                        break;
                    case "QUANTITY":
                        value1 = o1.getSortQuantity();
                        value2 = o2.getSortQuantity();
                        break;
                    case "UN_PL":
                        value1 = p1 == null ? null : p1.getUnrealizedProfitLoss();
                        value2 = p2 == null ? null : p2.getUnrealizedProfitLoss();
                        break;
                    case "UN_PL_RATIO":
                        value1 = o1.getSortPLRatio();
                        value2 = o2.getSortPLRatio();
                        break;
                    case "LAST_PRICE":
                        value1 = o1.getSortLastPrice();
                        value2 = o2.getSortLastPrice();
                        break;
                    case "COST_PRICE":
                        value1 = o1.getSortCostPrice();
                        value2 = o2.getSortCostPrice();
                        break;
                    case "DAY_PL":
                        // dayProfitLoss and dayProfitLossRate on the row model are used directly
                        // as strings, so they need no conversion, unlike the group fields of the
                        // same names.
                        value1 = p1 == null ? null : p1.dayProfitLoss;
                        value2 = p2 == null ? null : p2.dayProfitLoss;
                        break;
                    case "DAY_PL_RATE":
                        value1 = p1 == null ? null : p1.dayProfitLossRate;
                        value2 = p2 == null ? null : p2.dayProfitLossRate;
                        break;
                    case "COL_REAL_PL":
                        value1 = o1.dayRealProfitLoss == null ? null : o1.dayRealProfitLoss.toPlainString();
                        value2 = o2.dayRealProfitLoss == null ? null : o2.dayRealProfitLoss.toPlainString();
                        break;
                }

                if (TextUtils.equals(value1, value2)) {
                    res = 0;
                } else if (!NumberUtils.isNumber(value1)) {
                    res = -1;
                } else if (!NumberUtils.isNumber(value2)) {
                    res = 1;
                } else if (order == 1) {
                    res = NumberUtils.parseNumber(value1).compareTo(NumberUtils.parseNumber(value2));
                } else {
                    res = NumberUtils.parseNumber(value2).compareTo(NumberUtils.parseNumber(value1));
                }

            } catch (Exception ignored) {
                res = 0;
            }
        }
        return res;
    }


    /**
     * Returns the first row of the group's datas, or null when the group is null or its list is
     * empty, so every caller has to null-check the result, as the switch above does.
     */
    private static PositionViewModel firstDataOf(PositionChildGroup group) {
        if (group == null || CollectionUtils.isEmpty(group.datas)) return null;
        return group.datas.get(0);
    }
}
