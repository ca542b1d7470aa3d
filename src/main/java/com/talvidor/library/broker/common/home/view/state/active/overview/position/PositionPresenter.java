/*
 * Keeps the position overview's quote subscriptions and day profit-and-loss figures in step with
 * the position list. setData walks position items, their child groups and their rows. It rebuilds
 * the stock and option id lists, marks tickers that occur more than once and sums quantities per
 * ticker. It then hands the flags to TodayProfitLossManager, recomputes day profit and loss,
 * clears cached quotes and requests quotes only when a new id appeared. calculatePriceDifference
 * turns cached quotes into row, group and item price differences and reruns the profit pass.
 * Lifecycle callbacks pause and resume the manager's refresh, and its update callback calls
 * refreshProfitLoss.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.position;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionChildGroup;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.profit.DayProfitLossBean;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registered with TodayProfitLossManager as a listener, so account updates from the manager arrive
 * through onTodayProfitLossUpdated and trigger a recalculation.
 */
public class PositionPresenter extends PositionOverviewState<List<PositionItem>> implements
        TodayProfitLossManager.TodayProfitLossListener {
    /**
     * Per-account manager looked up in the constructor; it can be null, so every use below first
     * checks for null.
     */
    private final TodayProfitLossManager profitCalculator;
    // 存储每个tickerId是否只出现一次
    private final Map<String,Boolean> tickerNewFlags = new HashMap<>();
    // 存储每个tickerId对应的仓位数量
    private final Map<String,BigDecimal> tickerQuantities = new HashMap<>();

    /**
     * Registering here means the manager can call back as soon as construction ends, even before
     * the first setData.
     */
    public PositionPresenter(PositionPageCallback callback, AccountInfo accountInfo) {
        super(callback);
        profitCalculator = TodayProfitLossManager.getInstance(accountInfo);
        if (profitCalculator != null) {
            profitCalculator.addListener(this); // 注册监听
        }
    }

    /**
     * Called from onPause so the manager drops a scheduled refresh while the page is hidden.
     */
    public void stopProfitCalculator() {
        if (profitCalculator != null) {
            profitCalculator.cancelPendingRefresh();
        }
    }

    /**
     * Called from onResume, after the superclass has resumed.
     */
    public void startProfitCalculator() {
        if (profitCalculator != null) {
            profitCalculator.requestRefresh();
        }
    }

    /**
     * Synchronized because it clears and rebuilds the id lists and both maps, which
     * calculateProfitLoss reads.
     */
    @Override
    public synchronized void setData(List<PositionItem> positions) {
        super.setData(positions);
        // With price push off, the id lists, flags, quantities and day profit are left as they
        // were by the previous call.
        if (!TradeHelper.isPricePushEnabled()) return;

        // 保存旧的行情订阅数据
        List<Integer> oldStockTickerIds = new ArrayList<>(this.stockIds);
        List<Integer> oldOptionTickerIds = new ArrayList<>(this.optionIds);

        this.stockIds.clear();
        this.optionIds.clear();
        // Both maps are cleared so tickers that left the list lose their flag and quantity.
        this.tickerNewFlags.clear();
        this.tickerQuantities.clear();

        // 是否更新了新数据
        boolean needReSubscribeStock = false;
        boolean needReSubscribeOption = false;

        if (!CollectionUtils.isEmpty(positions)) {
            for (PositionItem positionItem : positions) {
                if (CollectionUtils.isEmpty(positionItem.mChildDatas)) continue;
                for (PositionChildGroup positionChildGroup : positionItem.mChildDatas) {
                    if (CollectionUtils.isEmpty(positionChildGroup.datas)) continue;
                    for (PositionViewModel data : positionChildGroup.datas) {
                        // Strategy title rows and rows without a ticker id add nothing to the ids,
                        // flags or quantities.
                        if (data.isStrategyTitle || TextUtils.isEmpty(data.tickerId)) continue;
                        // 首次出现的ticker为true
                        if (this.tickerNewFlags.containsKey(data.tickerId)) {
                            // 重复出现的ticker统一更新为false
                            this.tickerNewFlags.put(data.tickerId, false);
                        } else {
                            this.tickerNewFlags.put(data.tickerId, true);
                        }
                        // 将当前处理的仓位数量累加到对应的ticker上
                        addTickerQuantity(data.tickerId, data.quantity);
                        // An id that does not parse becomes -1; it is still counted in the flags
                        // and quantities but never enters a subscription list.
                        Integer tickerId = NumberUtils.toInteger(data.tickerId, -1);
                        // The contains check keeps stockIds free of duplicates when a ticker
                        // occurs in several rows.
                        if (data.isStock() && tickerId != -1 && !this.stockIds.contains(tickerId)) {
                            // 判断新订阅的股票是否在老的订阅里面没有
                            if (!oldStockTickerIds.contains(tickerId)) {
                                needReSubscribeStock = true;
                            }
                            this.stockIds.add(tickerId);
                        }
                        if (data.isOption() && tickerId != -1 && !this.optionIds.contains(tickerId)) {
                            // 判断新订阅的期权是否在老的订阅里面没有
                            if (!oldOptionTickerIds.contains(tickerId)) {
                                needReSubscribeOption = true;
                            }
                            Integer belongTickerId = NumberUtils.toInteger(data.belongTickerId, -1);
                            // 近期到期的期权也加入股票订阅列表
                            if (data.recentlyExpireFlag) {
                                if (!this.stockIds.contains(belongTickerId)) {
                                    // 判断所属正股是否在老的订阅里面没有
                                    if (!oldStockTickerIds.contains(belongTickerId)) {
                                        needReSubscribeStock = true;
                                    }
                                    stockIds.add(tickerId);
                                }
                            }
                            this.optionIds.add(tickerId);
                        }
                    }
                }
            }
        }
        // The manager receives the flags before the profit pass below runs.
        if (profitCalculator != null) {
            profitCalculator.setFeatureFlags(tickerNewFlags);
        }

        // 重新计算盈亏
        calculateProfitLoss(positions);

        // Once quotes is cleared, calculateItemPriceDifference finds no quote and gives each
        // row a zero priceDifference until new quotes arrive.
        quotes.clear();

        lastCloseTime = System.currentTimeMillis();
        // If the page is not visible, the re-subscribe is skipped, and the next call will not
        // retry it. stockIds and optionIds already hold the new ids, so they no longer count as
        // new.
        if (this.uiRefreshListener != null && this.uiRefreshListener.isPageVisible()) {
            // 订阅更新了新数据才需要请求行情
            if (needReSubscribeStock) {
                this.requestStockQuotes();
            }
            if (needReSubscribeOption) {
                this.requestOptionQuotes();
            }
        }
    }

    private void addTickerQuantity(String tickerId, String quantity) {
        if (!NumberUtils.isValid(quantity) || CollectionUtils.isEmpty(tickerId)) {
            return;
        }

        BigDecimal currentQty = this.tickerQuantities.get(tickerId);
        BigDecimal newQty = currentQty == null ? NumberUtils.toBigDecimal(quantity) : currentQty.add(NumberUtils.toBigDecimal(quantity));
        // 更新ticker的仓位数量
        this.tickerQuantities.put(tickerId, newQty);
    }

    /**
     * Leaves totalProfitLoss unchanged when there is no manager or its data is not ready;
     * otherwise it rewrites day profit, realized profit and rates on every row, group and item and
     * then rebuilds the account total.
     */
    private void calculateProfitLoss(List<PositionItem> positions) {
        if (profitCalculator == null) return;
        // 检查数据是否准备好
        if (!profitCalculator.isDataReady()) return;

        BigDecimal totalAmount = BigDecimal.ZERO;
        // Starts from every ticker the manager knows; tickers met in the list are removed, so what
        // remains at the end are tickers no longer held.
        LinkedList<String> removeTickerIds = new LinkedList<>(profitCalculator.getTickerIds());

        if (positions != null) {
            for (PositionItem item : positions) {
                if (CollectionUtils.isEmpty(item.mChildDatas)) {
                    item.dayProfitLoss = BigDecimal.ZERO;
                    continue;
                }

                // Tracks tickers already seen inside this item, so a second row of the same ticker
                // is blanked instead of counted twice.
                List<String> tickerIds = new ArrayList<>();

                // 初始化item级别的盈亏
                item.dayRealProfitLoss = BigDecimal.ZERO;
                item.dayProfitLoss = BigDecimal.ZERO;
                BigDecimal yieldBase = BigDecimal.ZERO;

                for (PositionChildGroup group : item.mChildDatas) {
                    if (CollectionUtils.isEmpty(group.datas)) {
                        // An empty group has no figures at all, so its fields are null rather than
                        // zero.
                        group.dayProfitLoss = null;
                        group.dayProfitLossRate = null;
                        group.dayRealProfitLoss = null;
                        continue;
                    }

                    // 初始化group级别的盈亏
                    group.dayProfitLoss = BigDecimal.ZERO;
                    BigDecimal groupYieldBase = BigDecimal.ZERO;
                    group.dayRealProfitLoss = BigDecimal.ZERO;

                    int size = group.datas.size();
                    // 计算每个子项的盈亏
                    for (int i = size > 1 ? 1 : 0; i < size; i++) {
                        PositionViewModel data = group.datas.get(i);
                        // Only the first matching entry is removed, which is enough because the
                        // manager's list is read once per call.
                        removeTickerIds.remove(data.tickerId);

                        // 如果tickerId已存在，统一清空数据
                        if (tickerIds.contains(data.tickerId)) {
                            data.dayProfitLoss = null;
                            data.dayProfitLossRate = null;
                            data.dayRealizedProfitLoss = null;
                            group.dayProfitLoss = null;
                            group.dayProfitLossRate = null;
                            group.dayRealProfitLoss = null;
                        } else {
                            tickerIds.add(data.tickerId);

                            // 获取价格和乘数
                            String multiplier = data.isOption() ?
                                    data.optionContractMultiplier : "1";
                            // When a pushed last price exists it is used for the market value, and
                            // that value is also passed to getAdjustedAmount; otherwise the
                            // manager's own price is used and null is passed.
                            boolean hasPushPrice = NumberUtils.isValid(data.getPushLastPrice());
                            Object price = hasPushPrice ?
                                    data.getPushLastPrice() :
                                    profitCalculator.getRealPrice(data.tickerId);

                            // 计算原始市值
                            BigDecimal originalMarketValue = TodayProfitLossManager.multiplyValues(
                                    price, multiplier,
                                    tickerQuantities.get(data.tickerId)
                            );

                            // 获取盈亏和收益率
                            BigDecimal dayProfit = profitCalculator.getAdjustedAmount(data.tickerId,
                                    hasPushPrice ? originalMarketValue : null);
                            BigDecimal groupDayYield = profitCalculator.getAbsoluteDiff(data.tickerId, dayProfit, originalMarketValue);
                            BigDecimal dayRealized = profitCalculator.getDayRealizedProfitLoss(data.tickerId);

                            // 有效性判断
                            boolean hasProfit = dayProfit != null;
                            // The yield base must be non-null and non-zero so the divisions below
                            // never divide by zero.
                            boolean hasYield = hasProfit && groupDayYield != null
                                    && groupDayYield.compareTo(BigDecimal.ZERO) != 0;
                            boolean hasRealized = dayRealized != null;

                            if (!hasProfit) {
                                group.dayProfitLoss = null;
                                group.dayProfitLossRate = null;
                            }
                            if (!hasRealized) {
                                group.dayRealProfitLoss = null;
                            }
                            Boolean isNewData = tickerNewFlags.get(data.tickerId);
                            // Rows whose ticker also appears elsewhere in the list get no day
                            // figures and blank their group, including its rate base.
                            if (isNewData != null && isNewData) {
                                data.dayProfitLoss = hasProfit ? dayProfit.setScale(2, RoundingMode.HALF_UP).toPlainString() : null;
                                // Rate is profit divided by the yield base at 4 decimals, e.g.
                                // 12.5 over 250 gives "0.0500".
                                data.dayProfitLossRate = hasYield ? dayProfit.divide(groupDayYield, 4, RoundingMode.HALF_UP).toPlainString() : null;
                                data.dayRealizedProfitLoss = hasRealized ? dayRealized.setScale(2, RoundingMode.HALF_UP).toPlainString() : null;
                            } else {
                                data.dayProfitLoss = null;
                                data.dayProfitLossRate = null;
                                data.dayRealizedProfitLoss = null;
                                group.dayProfitLoss = null;
                                group.dayProfitLossRate = null;
                                group.dayRealProfitLoss = null;
                                groupYieldBase = null;
                            }

                            // 向上累加盈亏
                            if (hasProfit && group.dayProfitLoss != null) {
                                group.dayProfitLoss = group.dayProfitLoss.add(dayProfit);
                            }
                            if (hasYield && groupYieldBase != null) {
                                groupYieldBase = groupYieldBase.add(groupDayYield);
                            }
                            if (hasRealized && group.dayRealProfitLoss != null) {
                                group.dayRealProfitLoss = group.dayRealProfitLoss.add(dayRealized);
                            }
                            if (hasProfit && item.dayProfitLoss != null) {
                                item.dayProfitLoss = item.dayProfitLoss.add(dayProfit);
                            }
                            if (hasYield && yieldBase != null) {
                                yieldBase = yieldBase.add(groupDayYield);
                            }
                            if (hasRealized && item.dayRealProfitLoss != null) {
                                item.dayRealProfitLoss = item.dayRealProfitLoss.add(dayRealized);
                            }
                            if (hasProfit && totalAmount != null) {
                                totalAmount = totalAmount.add(dayProfit);
                            }
                        }
                    }

                    // 计算group级别的收益率
                    if (group.dayProfitLoss != null && groupYieldBase != null &&
                            groupYieldBase.compareTo(BigDecimal.ZERO) != 0) {
                        group.dayProfitLossRate = group.dayProfitLoss.divide(groupYieldBase, 4, RoundingMode.HALF_UP);
                    } else {
                        group.dayProfitLossRate = null;
                    }

                    // 更新组头显示
                    if (group.datas.size() > 1) {
                        PositionViewModel groupHead = group.datas.get(0);
                        groupHead.dayProfitLoss = group.dayProfitLoss != null ?
                                group.dayProfitLoss.setScale(2, RoundingMode.HALF_UP).toPlainString() : null;
                        groupHead.dayProfitLossRate = group.dayProfitLossRate != null ?
                                group.dayProfitLossRate.setScale(4, RoundingMode.HALF_UP).toPlainString() : null;
                        groupHead.dayRealizedProfitLoss = group.dayRealProfitLoss != null ?
                                group.dayRealProfitLoss.setScale(2, RoundingMode.HALF_UP).toPlainString() : null;
                    }
                }

                // 计算item级别的收益率
                if (item.dayProfitLoss != null && yieldBase != null &&
                        yieldBase.compareTo(BigDecimal.ZERO) != 0) {
                    item.dayProfitLossRate = item.dayProfitLoss.divide(yieldBase, 4, RoundingMode.HALF_UP);
                } else {
                    item.dayProfitLossRate = null;
                }
            }
        }

        // 处理不再持有的ticker
        if (totalAmount != null && !removeTickerIds.isEmpty()) {
            for (String tickerId : removeTickerIds) {
                String profitText = profitCalculator.getDayProfitLoss(tickerId);
                if (NumberUtils.isValid(profitText)) {
                    totalAmount = totalAmount.add(NumberUtils.toBigDecimal(profitText));
                }
            }
        }

        // The same total is stored here and on the manager.
        this.totalProfitLoss = totalAmount;
        profitCalculator.totalAmount = totalAmount;
    }

    /**
     * Null until calculateProfitLoss completes once with a ready manager.
     */
    private BigDecimal totalProfitLoss = null;
    public BigDecimal getTotalProfitLoss() {
        return totalProfitLoss;
    }

    /**
     * Only items whose broker id is 0 or equal to brokerId are touched; each gets its price
     * differences from the cached quotes, and their sum is returned.
     */
    public BigDecimal calculatePriceDifference(List<PositionItem> positions, int brokerId) {
        // 券商不可用时差价为0
        if (!isSupportedBrokerId(brokerId)) {
            return BigDecimal.ZERO;
        }

        BigDecimal total = BigDecimal.ZERO;

        for (PositionItem item : positions) {
            if (item.brokerId != 0 && item.brokerId != brokerId) {
                continue;
            }

            if (CollectionUtils.isEmpty(item.mChildDatas)) {
                item.priceDifference = BigDecimal.ZERO;
                continue;
            }

            BigDecimal itemDifference = BigDecimal.ZERO;

            for (PositionChildGroup childGroup : item.mChildDatas) {
                if (CollectionUtils.isEmpty(childGroup.datas)) {
                    childGroup.priceDifference = BigDecimal.ZERO;
                    continue;
                }

                int size = childGroup.datas.size();
                // A multi-row group's head row gets the sum of rows 1 to n-1, e.g. 20 and -5 give
                // 15; a null row difference is skipped.
                if (size > 1) {
                    BigDecimal groupHeadPD = BigDecimal.ZERO;
                    for (int j = 1; j < size; j++) {
                        PositionViewModel data = childGroup.datas.get(j);
                        calculateItemPriceDifference(data, brokerId);
                        if (data.priceDifference != null) {
                            groupHeadPD = groupHeadPD.add(data.priceDifference);
                        }
                    }
                    childGroup.datas.get(0).priceDifference = groupHeadPD;
                } else if (size == 1) {
                    calculateItemPriceDifference(childGroup.datas.get(0), brokerId);
                }

                // The group, and through it the item, take the head row's value.
                childGroup.priceDifference = childGroup.datas.get(0).priceDifference;
                if (childGroup.priceDifference != null) {
                    itemDifference = itemDifference.add(childGroup.priceDifference);
                }
            }

            item.priceDifference = itemDifference;
            if (item.priceDifference != null) {
                total = total.add(item.priceDifference);
            }
        }

        // 重新计算盈亏
        calculateProfitLoss(positions);

        return total;
    }

    /**
     * 计算每一项行情，pushLastPrice为计算的行情最新价
     */
    private void calculateItemPriceDifference(PositionViewModel data, int brokerId) {
        // 券商不可用时差价为0
        if (!isSupportedBrokerId(brokerId)) {
            // Every row is set to zero when the broker is not supported.
            data.priceDifference = BigDecimal.ZERO;
            return;
        }

        // For an option, a non-zero quote of its underlying ticker updates belongTradePrice,
        // independently of the option's own quote.
        if (data.isOption() && !TextUtils.isEmpty(data.belongTickerId)) {
            TickerQuote belongTicker = quotes.get(data.belongTickerId);
            if (belongTicker != null) {
                BigDecimal currentPrice = getQuotePrice(belongTicker, false);
                if (currentPrice != null && currentPrice.compareTo(BigDecimal.ZERO) != 0) {
                    data.belongTradePrice = currentPrice.toPlainString();
                }
            }
        }

        // Without its own quote, the row falls through to the end with no push price and a zero
        // difference.
        TickerQuote ticker = quotes.get(data.tickerId);
        if (ticker != null) {
            BigDecimal currentPrice = getQuotePrice(ticker, data.isOption());

            // A missing or zero quote price clears the push price, so calculateProfitLoss falls
            // back to the manager's price.
            if (currentPrice == null || currentPrice.compareTo(BigDecimal.ZERO) == 0) {
                data.priceDifference = BigDecimal.ZERO;
                data.setPushLastPrice("");
                return;
            }

            data.changeRatio = ticker.getChangeRatio();
            data.setPushLastPrice(getPushPriceText(ticker, data.isOption()));

            // The delta between the quote price and lastPrice is scaled by the row's quantity.
            BigDecimal priceDelta = calculateDifference(currentPrice, data.lastPrice);
            if (priceDelta != null && NumberUtils.isValid(data.quantity)) {
                BigDecimal quantity = NumberUtils.toBigDecimal(data.quantity);
                if (data.isStock()) {
                    data.priceDifference = quantity.multiply(priceDelta);
                }
                // Options also scale by the contract multiplier, e.g. 2 contracts × delta 0.5 ×
                // multiplier 100 gives 100.
                if (data.isOption() && NumberUtils.isValid(data.optionContractMultiplier)) {
                    data.priceDifference = quantity.multiply(priceDelta)
                            .multiply(NumberUtils.toBigDecimal(data.optionContractMultiplier));
                }
                return;
            }
        }

        data.setPushLastPrice("");
        data.priceDifference = BigDecimal.ZERO;
    }

    /**
     * The manager's refresh is cancelled before the superclass pauses.
     */
    @Override
    public void onPause() {
        stopProfitCalculator();
        super.onPause();
    }

    /**
     * The superclass resumes before the manager's refresh is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        startProfitCalculator();
    }

    /**
     * The account argument is not read; any update causes a full recalculation.
     */
    @Override
    public void onTodayProfitLossUpdated(DayProfitLossBean.Account account) {
        refreshProfitLoss(); // 触发重新计算
    }

    /**
     * Returns null when there is no manager; otherwise the manager supplies the text for that
     * ticker.
     */
    public String getTickerProfitLoss(String tickerId) {
        if (profitCalculator == null) return null;
        return profitCalculator.getPercentageText(tickerId);
    }
}
