/*
 * Builds one row list per expiry by merging that expiry's strike rows with a row for the
 * underlying's price. buildOptionChain walks the groups in order, puts the price row where strikes
 * first reach the close, trims the rows to a window around it, and gives groups without strikes
 * placeholder rows. resolveLoadingStatus reads each expiry's status from the shared fullLoadStatus
 * map, keyed by date plus underlying symbol; the status picks the placeholder and is stored on the
 * group. formatSymbolPair builds a symbol label.
 */
package com.talvidor.commonmodule.option.utils;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.viewmodel.AllItemsAdapter;
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup;
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OptionChainBuilder {
    /**
     * @param groupList      各日期对应的期权串，每个为一个期权串
     * @param ticker         正股
     * @param len2one        分行权价两侧一共展示多少行权价，-1为全部显示
     * @param quote          正股quote对象
     * @param fullLoadStatus 各到期日的加载状态
     */
    public static List<OptionExpireGroupViewModel> buildOptionChain(List<ExpireDateStrategyGroup> groupList, String ticker, int len2one, TickerQuote quote,
                                                                    Map<String, Integer> fullLoadStatus) {
        // The count covers both sides, so it becomes a per-side count: 20 gives 10, and 21 also
        // gives 10. Zero and -1 stay as they are, and with either of them nothing is trimmed
        // later.
        if (len2one > 0) {
            len2one = len2one / 2;
        }
        List<OptionExpireGroupViewModel> retList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(groupList) && !CollectionUtils.isEmpty(ticker)) {
            for (ExpireDateStrategyGroup group : groupList) {
                //获取指定日期的期权链
                if (group != null && group.mStrategyGroupList != null) {
                    // A raw list because it holds strike rows, the price row and the load-all row
                    // together.
                    List originalOptionPairViewModelList = new ArrayList<>();
                    List<TickerStrategyGroupBean> strategyGroupBeansList = new ArrayList<>(group.mStrategyGroupList);
                    if (!CollectionUtils.isEmpty(strategyGroupBeansList)) {
                        boolean needAdd = true;
                        int startAdd = 0;
                        //汇总单个日期的，但条期权串，如果在正股价格前面，则跳过，不计算在len2one展示的数量
                        for (int i = 0, count = strategyGroupBeansList.size(); i < count; i++) {
                            TickerStrategyGroupBean one = strategyGroupBeansList.get(i);
                            if (one == null || !one.isValid()) {
                                continue;
                            }
                            //先找到插入正股价格的位置
                            if (needAdd && quote != null && NumberUtils.compare(one.getFirstStrikePrice(), quote.getClose()) >= 0) {
                                // The price row goes before the first valid strike at or above the
                                // close. needAdd then stays false, so the row is added only once.
                                originalOptionPairViewModelList.add(OptionQuoteConverter.toOptionQuote(quote));
                                needAdd = false;
                            }
                            // Counts the strikes after the price row, including the strike that
                            // triggered its insertion.
                            if (!needAdd) {
                                startAdd++;
                            }
                            //生成symbolLeg加入数据源
                            OptionLegViewModel symbolLegPairViewModel = new OptionLegViewModel(ticker);
                            symbolLegPairViewModel.setTickerStrategyGroupBean(one);
                            originalOptionPairViewModelList.add(symbolLegPairViewModel);
                            //如果便利到顶了，则停止跳出，不进入构造list
                            if (startAdd >= len2one && originalOptionPairViewModelList.size() >= len2one * 2 + 1 && len2one > 0 && originalOptionPairViewModelList.size() > 0) {
                                // Keeps the last 2*len2one+1 rows: len2one below, the price row,
                                // and len2one at or above. Example with len2one 2, strikes 10 to
                                // 100 in steps of 10 and close 55: rows 10 to 50 go in, and the
                                // price row is inserted before 60 (startAdd 1). At 70, startAdd
                                // reaches 2 with 8 rows, so startIndex 3 keeps 40, 50, price, 60,
                                // 70.
                                int startIndex = originalOptionPairViewModelList.size() - len2one * 2 - 1;
                                if (startIndex < 0) {
                                    startIndex = 0;
                                }
                                originalOptionPairViewModelList = originalOptionPairViewModelList.subList(startIndex, originalOptionPairViewModelList.size());
                                break;
                            }
                        }
                        //如果是标的quote大于最高的行权价的时候
                        if (needAdd && quote != null) {
                            originalOptionPairViewModelList.add(OptionQuoteConverter.toOptionQuote(quote));
                        }
                        // Trims when the loop ran out of strikes above the close, so more rows
                        // below are kept. With len2one 2 and close 95, the rows 70, 80, 90, price,
                        // 100 remain. When the price row was appended last, the top 2*len2one
                        // strikes are kept.
                        if (originalOptionPairViewModelList.size() > len2one * 2 + 1 && len2one > 0) {
                            int start = originalOptionPairViewModelList.size() - len2one * 2 - 1;
                            originalOptionPairViewModelList = originalOptionPairViewModelList.subList(start, originalOptionPairViewModelList.size());
                        }
                    } else {
                        //设置一个假数据
                        Integer fetchStatus = resolveLoadingStatus(group.mTickerOptionExpireDatePairBean, fullLoadStatus);
                        // Status 2 gets a single AllItemsAdapter row instead of blank strikes.
                        if (fetchStatus != null && fetchStatus == 2) {
                            originalOptionPairViewModelList.add(new AllItemsAdapter());
                        } else {
                            // -1 (show all) falls back to 10 per side. 0 adds no blank rows, which
                            // leaves only the price row when there is a quote.
                            int defLen2One = len2one < 0 ? 10 : len2one;
                            for (int k = 0; k < defLen2One; k++) {
                                originalOptionPairViewModelList.add(new OptionLegViewModel(ticker));
                                originalOptionPairViewModelList.add(new OptionLegViewModel(ticker));
                            }
                            if (quote != null) {
                                // Index defLen2One is the middle of the 2*defLen2One blank rows,
                                // so the price row sits between two equal halves.
                                originalOptionPairViewModelList.add(defLen2One, OptionQuoteConverter.toOptionQuote(quote));
                            }
                        }
                    }
                    OptionExpireGroupViewModel pairViewModel = new OptionExpireGroupViewModel(group.mTickerOptionExpireDatePairBean);
                    //把状态设进去
                    Integer status = resolveLoadingStatus(group.mTickerOptionExpireDatePairBean, fullLoadStatus);
                    if (status != null) {
                        pairViewModel.setLoadingStatus(status);
                    }
                    // Two separate copies, so later changes to the display list leave the original
                    // list alone.
                    pairViewModel.mOriginalOptionPairViewModelList = new ArrayList<>(originalOptionPairViewModelList);
                    pairViewModel.mOptionPairViewModelList = new ArrayList<>(originalOptionPairViewModelList);
                    retList.add(pairViewModel);
                }
            }
        }
        return retList;
    }

    private static Integer resolveLoadingStatus(TickerOptionExpireDatePairBean pairBean, Map<String, Integer> fullLoadStatus) {
        if (pairBean != null && !CollectionUtils.isEmpty(fullLoadStatus)) {
            // A pair with both from and to dates needs both entries. 3 wins over 1, and 2 needs
            // both sides at 2, so 2 with 1 gives 1, while 2 with 0 gives null.
            if (pairBean.getTo() != null && pairBean.getFrom() != null) {
                String keyF = String.format("%s%s", pairBean.getFrom().getDate(), pairBean.getUnSymbol());
                String keyT = String.format("%s%s", pairBean.getTo().getDate(), pairBean.getUnSymbol());
                Integer statusF = fullLoadStatus.get(keyF);
                Integer statusT = fullLoadStatus.get(keyT);
                //任一为3则为3，否则任一为1则为1，两者都为2时才为2
                if (statusF != null && statusT != null) {
                    if (statusF == 3 || statusT == 3) {
                        return 3;
                    }
                    if (statusF == 1 || statusT == 1) {
                        return 1;
                    }
                    if (statusF == 2 && statusT == 2) {
                        return 2;
                    }
                }
            } else {
                String key = String.format("%s%s", pairBean.getExpireDataRequestKey(), pairBean.getUnSymbol());
                //判断是否包含
                if (!(fullLoadStatus != null && fullLoadStatus.containsKey(key))) {
                    return null;
                }
                return fullLoadStatus.get(key);
            }
            return null;
        }
        return null;
    }

    /**
     * When unSymbol is set and differs from symbol, returns unSymbol/symbol, each part passed
     * through NumberUtils.format. Otherwise returns only symbol.
     */
    public static String formatSymbolPair(String symbol, String unSymbol) {
        if (!StringUtils.isEmpty(unSymbol) && !TextUtils.equals(symbol, unSymbol)) {
            return NumberUtils.format((Object) unSymbol)
                    + "/"
                    + NumberUtils.format((Object) symbol);
        } else {
            return NumberUtils.format((Object) symbol);
        }
    }
}
