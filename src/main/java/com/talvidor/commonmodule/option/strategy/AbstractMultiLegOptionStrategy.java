/*
 * Holds the shared logic of multi-leg option strategies. It orders legs with
 * OptionStrategyManager's comparator and reads the side and the call or put from the primary leg.
 * It then fits strikes in one of two ways: an edit path through OptionChainLookup that reports
 * through LegUpdateTask listeners, and a synchronous build path through OptionChainService that
 * returns a Pair of success flag and bean. It also builds quote beans with OptionGreeksCalculator
 * and checks whether legs form this strategy. Subclasses supply the layout arrays (summary
 * columns, leg columns, leg indexes, strategy types, minimum leg count) and the search hooks
 * (checkLegRange, tryLeg, tryLegWithStep, findStrikeGroup). The side and callOrPut fields are set
 * by applyStrategyWithStrike before checkLeg, and fixFirstOptionLeg reads them when it rebuilds
 * the first leg.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;
import android.util.Pair;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.OptionGreeksCalculator;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;
import com.talvidor.commonmodule.option.strategy.leg.DescribeInfo;
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe;
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base class that subclasses complete. Most hooks below return neutral defaults (false, null, 0 or
 * ""), so the search loops only succeed once a subclass overrides checkLegRange, tryLeg or
 * tryLegWithStep.
 */
public abstract class AbstractMultiLegOptionStrategy implements OptionStrategyApi {

    /**
     * Call/put text stored by setStrategyName. buildLegText returns it directly for strategy types
     * other than "all", and fixFirstOptionLeg writes it, or its opposite, onto the rebuilt first
     * leg.
     */
    protected String callOrPut;

    /**
     * Buy/sell side stored by setSide, normally from getLegSummary in applyStrategyWithStrike.
     * fixFirstOptionLeg reads it when the strategy is not a StrategyDefinition, or when
     * usesCustomBaseStrike is false.
     */
    protected String side;

    /**
     * Caps the retries in checkLeg, tryStrikeStep, searchStrike and buildStrategyFromLeg, so a
     * strike search that finds nothing ends instead of looping forever.
     */
    protected final int maxAttempts = 50; // 最大重试次数

    /**
     * Snapshot of the subclass layout, filled once in the constructor from the overridable
     * getters.
     */
    private final StrategyLayout legLayout = new StrategyLayout();

    /**
     * The layout getters are called while the superclass is being built, before any subclass field
     * initializers run. Overrides must therefore return values that do not depend on subclass
     * instance fields.
     */
    public AbstractMultiLegOptionStrategy() {
        // 指定了策略的腿数模式
        legLayout.minLegCount = getMinLegCount();
        legLayout.summaryColumns = getSummaryColumns();
        legLayout.legColumns = getLegColumns();
        legLayout.legIndexes = getLegIndexes();
        legLayout.strategyTypes = getStrategyTypes();
    }

    /**
     * 通过腿集合, 总结出策略具体的类型(buy or sell)
     */
    @Override
    public String getLegSummary(final List<OptionLeg> optionLegList) {
        // Returns "" for an empty list, for an index beyond the list or for a null leg at that
        // index. Otherwise it returns the side of the leg at getLegIndex after sorting.
        if (!CollectionUtils.isEmpty(optionLegList)) {
            // Sorts a copy so the caller's list order is left untouched.
            final List<OptionLeg> legList = new ArrayList<>(optionLegList);
            Collections.sort(legList, OptionStrategyManager.getLegComparator());

            // The index is computed from the unsorted input list but applied to the sorted copy,
            // so overrides of getLegIndex must not depend on the input order.
            if (getLegIndex(optionLegList) < legList.size()) {
                if (legList.get(getLegIndex(optionLegList)) != null) {
                    return legList.get(getLegIndex(optionLegList)).getSide();
                }
            }
        }
        return "";
    }

    /**
     * Default primary-leg index, which makes the first sorted leg decide the side.
     * fixFirstOptionLeg calls this with null, so overrides must accept a null list.
     */
    public int getLegIndex(final List<OptionLeg> optionLegList) {
        return 0;
    }

    @Override
    public String buildLegText(final List<OptionLeg> optionLegList) {
        // A cached call/put value wins unless the strategy type is "all", where the value is
        // always recomputed from the legs.
        if (!"all".equalsIgnoreCase(getStrategyType()) && !TextUtils.isEmpty(callOrPut)) {
            return callOrPut;
        }

        if (optionLegList == null || optionLegList.isEmpty()) {
            return "";
        }

        final List<OptionLeg> legList = new ArrayList<>(optionLegList);
        Collections.sort(legList, OptionStrategyManager.getLegComparator());

        // The primary leg comes from getPrimaryLegIndex rather than getLegIndex. A subclass whose
        // index points past the sorted legs makes this method throw instead of returning "".
        final int sideIndex = getPrimaryLegIndex();
        if (sideIndex >= legList.size()) {
            throw new RuntimeException("sideIndex > leglist size  this==>" + this.getClass().getName());
        }

        final OptionLeg leg = legList.get(sideIndex);
        if (leg == null) {
            return "";
        }

        // When the primary leg is an option, its own call/put is the answer.
        if (!leg.isStock()) {
            return leg.getCallOrPut();
        }

        // 主腿为股票时 取第一条期权腿
        for (final OptionLeg optionLeg : legList) {
            if (optionLeg != null && optionLeg.isOption()) {
                return optionLeg.getCallOrPut();
            }
        }

        return "";
    }

    /**
     * 按策略名设置各腿的买卖方向
     *
     * @param optionLegList
     * @param strategyName  与主腿同向的腿使用该方向, 其余腿取反
     */
    @Override
    public void setLegStrategy(List<OptionLeg> optionLegList, final String strategyName) {
        // Silently does nothing for an empty list, an empty name, no summary columns or a leg
        // count that differs from the column count.
        if (optionLegList == null || optionLegList.size() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(strategyName)) {
            return;
        }

        int[] summaryColumns = getSummaryColumns();
        if (summaryColumns == null) {
            return;
        }

        final int len = optionLegList.size();
        // The summary column array must line up one to one with the legs. For example, four
        // columns and three legs leaves every side unchanged.
        if (summaryColumns.length != len) {
            return;
        }

        final String oppSide = OptionStrategyManager.oppositeSide(strategyName);
        // The legs are mutated through their shared references, so the caller's leg objects get
        // the new sides whatever list sortLegs returns.
        optionLegList = OptionStrategyManager.sortLegs(optionLegList);

        final int sideIndex = getLegIndex(optionLegList);
        for (int i = 0; i < len; i++) {
            final OptionLeg opLeg = optionLegList.get(i);
            if (opLeg != null) {
                // Legs whose summary column equals the primary leg's column take strategyName, and
                // the rest take the opposite side. For example, columns {1,-1,-1,1} with primary
                // index 0 and "BUY" give BUY, opposite, opposite, BUY.
                if (summaryColumns[i] == summaryColumns[sideIndex]) {
                    opLeg.setSide(strategyName);
                } else {
                    opLeg.setSide(oppSide);
                }
            }
        }
    }

    /**
     * 调整腿位置  适用于edit
     *
     * @param optionLookup
     * @param optionLegList
     * @param expand
     * @param listener
     */
    @Override
    public void applyLegs(OptionChainLookup optionLookup, final List<OptionLeg> optionLegList, final boolean expand,
                          LegUpdateTask.LegTaskListener listener) {
        // Returns without calling the listener when the lookup, the legs or the matched layout are
        // missing, or when the pattern lengths differ.
        if (null == optionLookup) {
            return;
        }
        if (optionLegList == null || optionLegList.size() <= 0) {
            return;
        }

        final List<OptionLeg> legList = new ArrayList<>(optionLegList);
        Collections.sort(legList, OptionStrategyManager.getLegComparator());
        // Matches the sorted legs against the strategy table. The layout's strategyTypes describe
        // what the current legs look like.
        final StrategyLayout strategyLayout = OptionStrategyManager.buildLegPattern(legList);
        if (strategyLayout == null) {
            return;
        }
        final String[] newStrategy = getStrategyTypes();  // 当前策略类型
        final String[] oldStrategy = strategyLayout.strategyTypes;  // 策略表中取出的

        if (newStrategy == null || oldStrategy == null) {
            return;
        }

        // 校验策略模式长度是否一样
        if (newStrategy.length != oldStrategy.length) {
            return;
        }

        // 策略类型不同, 或有期权腿在本地数据中找不到时 重新计算
        boolean fixList = !Arrays.equals(newStrategy, oldStrategy);
        for (OptionLeg leg : legList) {
            if (leg != null && !leg.isStock() && !optionLookup.hasTickerOption(leg)) {
                fixList = true;
            }
        }

        // Wraps the caller's listener so that an applied task is checked before it is forwarded.
        LegUpdateTask.LegTaskListener listenerProxy = new LegUpdateTask.LegTaskListener() {
            @Override
            public void onTaskChanged(LegUpdateTask task) {
                if (listener == null) {
                    return;
                }
                listener.onTaskChanged(task);
            }

            @Override
            public void onTaskApplied(LegUpdateTask task) {
                if (listener == null || task == null) {
                    return;
                }

                final List<OptionLeg> taskLegs = task.getLegs();
                if (taskLegs == null || taskLegs.isEmpty()) {
                    return;
                }

                // Compares the first leg of the caller's unsorted list with the first leg of the
                // task.
                final OptionLeg oldOptionLeg = optionLegList.get(0);
                final OptionLeg newLeg = taskLegs.get(0);

                // Same strike text: the task is forwarded. A different strike makes
                // alignStrikeSpacing shift the legs and call applyLegs again, so this cycle
                // repeats until an applied task keeps the first strike.
                if (Objects.equals(oldOptionLeg.getStrikePriceText(), newLeg.getStrikePriceText())) {
                    listener.onTaskApplied(task);
                } else {
                    alignStrikeSpacing(optionLookup, optionLegList, expand, listener);
                }
            }
        };

        // Either a full strategy search through applyStrategy, or a plain re-add of the sorted
        // legs under this strategy's name.
        if (fixList) {
            applyStrategy(optionLookup, legList, getName(), listenerProxy);
        } else {
            optionLookup.addOptionLegs(getName(), legList, listenerProxy);
        }
    }

    /**
     * >>step 1. 沿着expand的方向寻找到有效的行权价
     * >>step 2. 以第一条腿的行权价为基准 按腿间距调整其余腿
     * @param optionLookup
     * @param optionLegList
     * @param expand
     * @param listener
     */
    public void alignStrikeSpacing(OptionChainLookup optionLookup, final List<OptionLeg> optionLegList,
                                   final boolean expand, LegUpdateTask.LegTaskListener listener) {
        // Returns without touching the listener when the lookup or the list is null or empty. A
        // single-leg list skips realignment and goes straight to applyLegs.
        if (null == optionLookup) {
            return;
        }
        if (null == optionLegList) {
            return;
        }
        final int totalCount = optionLegList.size();
        if (totalCount <= 0) {
            return;
        }

        if (totalCount > 1) {
            // The copy holds the same leg objects, so strikes set on it change the caller's legs
            // that applyLegs receives at the end.
            final List<OptionLeg> legList = new ArrayList<>(optionLegList);
            Collections.sort(legList, OptionStrategyManager.getLegComparator());
            OptionLeg firstLeg = legList.get(0);
            OptionLeg secondLeg = legList.get(1);

            if (firstLeg != null && firstLeg.isOption() && secondLeg != null && secondLeg.isOption()) {
                // Gap between the first two strikes, kept constant while the first leg moves. For
                // example, strikes 100 and 105 give 5.
                final float legOffset = secondLeg.getStrikePrice() - firstLeg.getStrikePrice();

                int maxIteration = 66;
                boolean success = false;
                // The first candidate strike is remembered so the legs can fall back to it when no
                // position passes the range check.
                final String firstStrike = optionLookup.formatStrikePrice(firstLeg, expand);
                while (maxIteration > 0 && !success) {
                    // setLegStrikes moves the first leg onto the formatted strike, so the next
                    // formatStrikePrice call starts from the new position and each pass steps
                    // further in the expand direction.
                    setLegStrikes(legList, optionLookup.formatStrikePrice(firstLeg, expand), legOffset);
                    // Passes the leg gap as the base price and 0 as the offset. The base
                    // checkLegRange returns false, so without an override all 66 passes run and
                    // the fallback below applies.
                    success = checkLegRange(optionLookup, firstLeg, legOffset, 0, null);  // 更新腿位置
                    --maxIteration;
                }
                if (!success) {
                    setLegStrikes(legList, firstStrike, legOffset);
                }
            } else if (firstLeg != null && firstLeg.isOption()) {
                // 对strike进行取整
                String normalStrike = NumberUtils.formatNumber(optionLookup.formatStrikePrice(firstLeg, expand), "0", "0", true);
                firstLeg.setStrikePrice(normalStrike);
            }
        }
        // Re-runs the edit flow with the realigned legs, which can call back into this method
        // through the proxy listener.
        applyLegs(optionLookup, optionLegList, expand, listener);
    }

    // 通用塞腿算法
    protected void setLegStrikes(List<OptionLeg> addLegList, String firstLegPrice, float legOffset) {
        // Returns at once for a null or empty list. Otherwise every leg is given a strike.
        if (null == addLegList || addLegList.isEmpty()) {
            return;
        }

        final int totalCount = addLegList.size();
        float offset = 0f;

        // The first leg always gets the base price itself, because offset starts at 0.
        float basePrice = NumberUtils.toFloat(firstLegPrice);
        final String[] strategyTypes = getStrategyTypes();
        OptionLeg leg;
        for (int i = 0; i < totalCount; i++) {
            leg = addLegList.get(i);
            if (i > 0) {
                // Offset for leg i comes from OptionStrategyManager.sumWeightedPrices over the
                // strategy types, using the leg gap and the preceding index i-1.
                offset = OptionStrategyManager.sumWeightedPrices(strategyTypes, legOffset, i - 1);
            }
            leg.setStrikePrice(NumberUtils.formatNumber(basePrice + offset, "0", "0", true));
        }
    }

    @Override
    public List<ExpireDateStrategyGroup> buildViewModels(GetTickerOptionWithStrategyResponse response,
                                                               BigDecimal priceOffset) {
        // Every expiry group yields one ExpireDateStrategyGroup, kept even when none of its strike
        // groups resolve. A response without expiry groups gives an empty list.
        List<ExpireDateStrategyGroup> groupList = new ArrayList<>();
        List<GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup> expireDateList = response.getExpireDateList();
        if (!CollectionUtils.isEmpty(expireDateList)) {
            for (GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup group : expireDateList) {
                ExpireDateStrategyGroup dateGroup = new ExpireDateStrategyGroup(
                        new TickerOptionExpireDatePairBean(group.getFrom(), group.getTo()));
                List<TickerStrategyGroupBean> groups = group.getGroups();
                if (!CollectionUtils.isEmpty(groups)) {
                    for (int i = 0; i < groups.size(); i++) {
                        // The subclass picks or builds a group for each position using the
                        // realtime quote and the price offset. Null results are left out.
                        TickerStrategyGroupBean bean = findStrikeGroup(response.getTickerRealtimeV2(), i, groups,
                                priceOffset);
                        if (bean != null) {
                            dateGroup.mStrategyGroupList.add(bean);
                        }
                    }
                }
                groupList.add(dateGroup);
            }
        }
        return groupList;
    }

    // 按首腿行权价二分查找
    public int findGroupIndex(List<TickerStrategyGroupBean> groupList, float strikePrice) {
        // Binary search that expects groupList sorted ascending by first-leg strike. It returns an
        // exact match within 0.001, otherwise a neighbouring index, or -1 when the search runs
        // past the end.
        if (CollectionUtils.isEmpty(groupList)) {
            return -1;
        }
        int low = 0;
        int high = groupList.size();
        // For example, strikes [10,20,30] and target 25: mid 1 is below, so low=2 and mid=2. Then
        // 30 is above, so high=1 and mid=1, the loop ends and 1 (strike 20) is returned. findGroup
        // then rejects it as not exact.
        int mid = (high + 0) / 2;
        while (low < high) {
            double midPrice = NumberUtils.toDouble(groupList.get(mid).getFirstStrikePrice());
            double target = strikePrice;
            if (target > midPrice) {
                mid++;
                low = mid;
            } else if (target < midPrice) {
                mid--;
                high = mid;
            } else if (Math.abs(target - midPrice) < 0.001) {
                return mid;
            }
            mid = (high + low) / 2;
        }
        // A target above every strike pushes mid to size. For example, target 35 on [10,20,30]
        // ends with mid 3 and returns -1.
        if (mid >= groupList.size()) {
            return -1;
        }
        return mid;
    }

    public TickerStrategyGroupBean findGroupWithOffset(List<TickerStrategyGroupBean> groupList, int index,
                                                       BigDecimal offset) {
        // Finds the group whose first strike equals the strike at index plus offset. For example,
        // "100" at index and offset 5 look for 105. An index past the end gives null.
        if (index >= groupList.size()) {
            return null;
        }
        // BigDecimal addition keeps text strikes like "100.5" exact before the value is converted
        // to float for the search.
        return findGroup(groupList,
                NumberUtils.toBigDecimal(groupList.get(index).getFirstStrikePrice()).add(offset).floatValue());
    }

    public TickerStrategyGroupBean findGroup(List<TickerStrategyGroupBean> groupList, float strikePrice) {
        // findGroupIndex can return a near miss, so the tolerance check here is what makes the
        // result exact or null.
        int index = findGroupIndex(groupList, strikePrice);
        if (index != -1 && index < groupList.size()) {
            TickerStrategyGroupBean bean = groupList.get(index);
            if (Math.abs(NumberUtils.toFloat(bean.getFirstStrikePrice()) - strikePrice) < 0.001) {
                return bean;
            }
        }
        return null;
    }

    // 排序后 取最后一个首腿行权价小于strikePrice的组
    public TickerStrategyGroupBean findLowerGroup(List<TickerStrategyGroupBean> groupList, float strikePrice) {
        // Returns null for an empty list, an invalid number or when no group is strictly below the
        // strike.
        boolean empty = CollectionUtils.isEmpty(groupList);
        TickerStrategyGroupBean result = null;
        if (!empty && NumberUtils.isValidNumber(Float.valueOf(strikePrice))) {
            List<TickerStrategyGroupBean> sortedList = new ArrayList<>(groupList);
            // Sorts a copy ascending, so the last match in the loop is the highest strike below
            // the target. For example, [100,105,110] and 107 give 105, while 100 gives null.
            Collections.sort(sortedList, (bean, other) -> compareGroups(bean, other));
            for (int i = 0; i < sortedList.size(); i++) {
                TickerStrategyGroupBean bean = sortedList.get(i);
                if (NumberUtils.toBigDecimal(bean.getFirstStrikePrice())
                        .compareTo(NumberUtils.toBigDecimal(Float.valueOf(strikePrice))) < 0) {
                    result = bean;
                }
            }
        }
        return result;
    }

    /**
     * Compares first strikes as BigDecimal so text strikes order numerically rather than as
     * strings.
     */
    private static int compareGroups(TickerStrategyGroupBean bean, TickerStrategyGroupBean other) {
        return NumberUtils.toBigDecimal(bean.getFirstStrikePrice())
                .compareTo(NumberUtils.toBigDecimal(other.getFirstStrikePrice()));
    }

    @Override
    public OptionStrategyBean createFromLegs(List<OptionLeg> optionLegList) {
        // Starts from an empty bean, so any field that fillOptionQuote skips stays at its default.
        return fillOptionQuote(new OptionStrategyBean(), optionLegList);
    }

    @Override
    public OptionStrategyBean fillOptionQuote(OptionStrategyBean strategyBean, List<OptionLeg> optionLegList) {
        // Fills only when the leg count equals the strategy's minimum. Any other count returns the
        // bean unchanged.
        if (!CollectionUtils.isEmpty(optionLegList) && optionLegList.size() == getMinLegCount()) {
            strategyBean.setTickerId(OptionGreeksCalculator.getTickerId(optionLegList));
            // Strategies spanning several expiries take the strike of the first sorted option leg.
            // All others let the calculator derive a combined strike.
            if (OptionStrategyManager.isMultiExpiryName(getName())) {
                OptionLeg leg = OptionStrategyManager.getSortedFirstOptionLeg(optionLegList, false);
                if (leg != null) {
                    strategyBean.setStrikePrice(leg.getStrikePriceText());
                }
            } else {
                strategyBean.setStrikePrice(OptionGreeksCalculator.getStrikePrice(optionLegList));
            }
            strategyBean.setExpireDate(OptionGreeksCalculator.getExpireDate(optionLegList));
            strategyBean.setChange(OptionGreeksCalculator.calculate(optionLegList, "Change", getName()));
            strategyBean.setChangeRatio(OptionGreeksCalculator.calculate(optionLegList, "ChangeRatio", getName()));
            // Close is not derived for a combination and is shown as "--".
            strategyBean.setClose("--");
            strategyBean.setOpen(OptionGreeksCalculator.calculate(optionLegList, "Open", getName()));
            strategyBean.setPreClose(OptionGreeksCalculator.calculate(optionLegList, "PreClose", getName()));
            strategyBean.setVolume(OptionGreeksCalculator.calculate(optionLegList, "Volume", getName()));
            strategyBean.setDelta(OptionGreeksCalculator.calculate(optionLegList, "Delta", getName()));
            strategyBean.setImpVol(OptionGreeksCalculator.calculate(optionLegList, "ImpVol", getName()));
            strategyBean.setTheta(OptionGreeksCalculator.calculate(optionLegList, "Theta", getName()));
            strategyBean.setExpirationType(
                    OptionGreeksCalculator.calculate(optionLegList, "ExpireDateType", getName()));
            strategyBean.setTradeStamp(OptionStrategyManager.getMaxTradeStamp(optionLegList));
            // [0] ask, [1] bid
            TickerQuote.DepthLevel[] askBids = OptionGreeksCalculator.buildDepthLevels(optionLegList, getName());
            if (askBids != null && askBids.length == 2) {
                if (askBids[0] != null) {
                    List<TickerQuote.DepthLevel> askList = new ArrayList<>();
                    askList.add(askBids[0]);
                    strategyBean.setAskList(askList);
                }
                if (askBids[1] != null) {
                    List<TickerQuote.DepthLevel> bidList = new ArrayList<>();
                    bidList.add(askBids[1]);
                    strategyBean.setBidList(bidList);
                }
            }
            strategyBean.setStrategy(getName());
            strategyBean.setOptionLegList(optionLegList);
            // Exchange, lot size, multiplier, direction, underlying and weekly flag all come from
            // the first option leg. With no option leg these fields stay unset, and debug builds
            // log it.
            OptionLeg firstOption = LegUtils.getFirstOptionLeg(optionLegList);
            if (firstOption == null && BaseApplication.instance.isDebuggable()) {
                Logger.debug("pad_option_AbstractMultiLegOptionStrategy", "firstOption == null");
            }
            if (firstOption != null) {
                TickerOptionBean tickerOptionBean = firstOption.getTickerOptionBean();
                if (tickerOptionBean != null) {
                    strategyBean.setDerivativeStatus(tickerOptionBean.getDerivativeStatus());
                    strategyBean.setRegionId(tickerOptionBean.getRegionId());
                    strategyBean.setTradeTime(tickerOptionBean.getTradeTime());
                }
                strategyBean.setQuoteLotSize(firstOption.getQuoteLotSize());
                strategyBean.setQuoteMultiplier(firstOption.getQuoteMultiplier());
                strategyBean.setDirection(firstOption.getCallOrPut());
                strategyBean.setUnSymbol(firstOption.getUnSymbol());
                strategyBean.setWeekly(firstOption.getTickerOptionBean() == null ? ""
                        : firstOption.getTickerOptionBean().getWeekly());
            }
        }
        return strategyBean;
    }

    @Override
    public OptionStrategyBean rebuildStrategy(List<OptionLeg> optionLegList, String lastPrice) {
        // Shares the summary fields with createFromLegs, then adds the detail greeks and range
        // fields.
        OptionStrategyBean strategyBean = createFromLegs(optionLegList);
        // This is the same leg-count guard as in fillOptionQuote. On a mismatch the bean is
        // returned without detail fields or lastPrice.
        if (!CollectionUtils.isEmpty(optionLegList) && optionLegList.size() == getMinLegCount()) {
            strategyBean.setGamma(OptionGreeksCalculator.calculate(optionLegList, "Gamma", getName()));
            strategyBean.setHigh(OptionGreeksCalculator.calculate(optionLegList, "High", getName()));
            strategyBean.setLow(OptionGreeksCalculator.calculate(optionLegList, "Low", getName()));
            strategyBean.setOpenInterest(OptionGreeksCalculator.calculate(optionLegList, "OpenInterest", getName()));
            strategyBean.setRho(OptionGreeksCalculator.calculate(optionLegList, "Rho", getName()));
            strategyBean.setVega(OptionGreeksCalculator.calculate(optionLegList, "Vega", getName()));
            strategyBean.setLastPrice(lastPrice);
        }
        return strategyBean;
    }

    /**
     * Stores the side that fixFirstOptionLeg reads when it rebuilds the first leg.
     */
    public void setSide(String side) {
        this.side = side;
    }

    @Override
    public void setStrategyName(String callOrPut) {
        this.callOrPut = callOrPut;
    }

    /**
     * Uses empty strike text, so the base price comes from the matched layout or from the lookup,
     * and the search expands.
     */
    public void applyStrategy(OptionChainLookup optionLookup, List<OptionLeg> optionLegList, String strategyType,
                              LegUpdateTask.LegTaskListener listener) {
        applyStrategyWithStrike(optionLookup, optionLegList, strategyType, "", true, listener);
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategy(OptionChainService optionChainService,
                                                           List<OptionLeg> optionLegs, String strategyType) {
        // Uses empty strike text and expiredDateStatus true, which later serves as the expand flag
        // in buildStrategyFromLeg.
        return buildStrategyByCode(optionChainService, optionLegs, strategyType, "", true);
    }

    public void applyStrategyWithStrike(OptionChainLookup optionLookup, List<OptionLeg> optionLegList,
                                        String strategyType, String strikePriceText, boolean expand,
                                        LegUpdateTask.LegTaskListener listener) {
        // Legs come back ordered for the named strategy type. A null or empty result reports
        // failure to the listener.
        OptionLeg[] legs = OptionStrategyManager.getSortedLegsByStrategy(strategyType, optionLegList);
        boolean success;
        if (legs != null && legs.length > 0) {
            OptionLeg leg = legs[0];
            // The named strategy can differ from this instance, yet its side and call/put results
            // are stored on this instance for checkLeg.
            OptionStrategyApi strategy = OptionStrategyManager.getStrategyByName(strategyType);
            // With a stock leg the search starts from the first option leg. When every leg is
            // stock, leg ends on the last element.
            if (strategy.hasStockLeg()) {
                // 含股票腿时 取第一条期权腿
                for (int i = 0; i < legs.length; i++) {
                    leg = legs[i];
                    if (leg != null && leg.isOption()) {
                        break;
                    }
                }
            }
            String legSide = strategy.getLegSummary(optionLegList);
            String legCallOrPut = strategy.buildLegText(optionLegList);
            setSide(legSide);
            setStrategyName(legCallOrPut);
            float basePrice;
            // Base price resolution: explicit strike text, else the layout's base price, else the
            // lookup's strike difference toward expansion and then away from it. checkLeg
            // substitutes 2.5 when all of these are zero.
            if (TextUtils.isEmpty(strikePriceText)) {
                StrategyLayout strategyLayout = OptionStrategyManager.buildLegPattern(optionLegList);
                if (strategyLayout != null) {
                    basePrice = strategyLayout.basePrice;
                } else {
                    basePrice = 0.0F;
                }
                if (ActivityUtils.isFloatEqual(basePrice, 0.0F) && leg != null) {
                    basePrice = optionLookup.getStrikeDiff(leg, true);
                    if (ActivityUtils.isFloatEqual(basePrice, 0.0F)) {
                        basePrice = optionLookup.getStrikeDiff(leg, false);
                    }
                }
            } else {
                basePrice = NumberUtils.toFloat(strikePriceText);
            }
            success = checkLeg(optionLookup, leg, ActivityUtils.isFloatEqual(basePrice, 0.0F) ? 2.5F : basePrice, expand,
                    listener);
        } else {
            success = false;
        }
        // Only the failure path reports from here: a disabled task holding the original legs and
        // tagged with the strategy type, so the caller still gets onTaskApplied.
        if (!success && listener != null) {
            LegUpdateTask task = new LegUpdateTask(listener);
            task.setEnabled(false);
            task.setFilterTag(strategyType);
            task.addLegs(optionLegList);
            listener.onTaskApplied(task);
        }
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyByCode(OptionChainService optionChainService,
                                                                    List<OptionLeg> optionLegs, String strategyType,
                                                                    String strikePriceText, boolean expiredDateStatus) {
        // Fills in no call/put override and a leg gap from resolveLegGap, which is non-zero only
        // for calendar and diagonal strategies.
        return buildStrategyWithStrike(optionChainService, optionLegs, strategyType, null, strikePriceText,
                resolveLegGap(optionChainService, optionLegs), expiredDateStatus);
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyWithStrike(OptionChainService optionChainService,
                                                                     final List<OptionLeg> optionLegs, final String strategyType, final String callOrPutText,
                                                                     final String strikePriceText, final int legGap, final boolean expiredDateStatus) {
        // A legTradeGap of 0 lets searchStrike retry up to maxAttempts. A value of 1 would limit
        // it to one try.
        return buildStrategyWithRange(optionChainService, optionLegs, strategyType, callOrPutText, strikePriceText, legGap, 0, expiredDateStatus);
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyWithRange(OptionChainService optionChainService,
                                                                    final List<OptionLeg> optionLegs, final String strategyType, final String callOrPutText,
                                                                    final String strikePriceText, final int legGap, final int legTradeGap, final boolean expiredDateStatus) {
        // The strategy is looked up by name, so its side and call/put logic apply even when called
        // on another instance.
        final OptionStrategyApi strategy = OptionStrategyManager.getStrategyByName(strategyType);
        final String legSide = strategy.getLegSummary(optionLegs);

        final String side;
        // Definitions that use a custom base strike take the side from their own sign flag instead
        // of from the legs.
        if (usesCustomBaseStrike() && this instanceof StrategyDefinition) {
            int sideIndex = ((StrategyDefinition) this).getSign();
            side = OptionStrategyManager.sideFromFlag(sideIndex);
        } else {
            side = legSide;
        }

        // call or put
        String callOrPut = TextUtils.isEmpty(callOrPutText) ? strategy.buildLegText(optionLegs) : callOrPutText;
        // The override, "call" unless a subclass changes it, replaces both the given text and the
        // derived text.
        if (hasCallOrPutOverride()) {
            callOrPut = getDefaultCallOrPut();
        }

        OptionLeg optionLeg = OptionStrategyManager.getFirstOptionLeg(strategyType, optionLegs);

        return buildStrategyFromLeg(optionChainService, optionLegs, optionLeg, callOrPut, side,
                resolveBasePrice(optionChainService, optionLeg, strikePriceText, optionLegs), expiredDateStatus,
                legGap, legTradeGap);
    }

    /**
     * Same fallback chain as applyStrategyWithStrike, but prices come from
     * OptionChainService.getLegPrice.
     */
    private float resolveBasePrice(OptionChainService optionChainService, OptionLeg optionLeg,
                                   String strikePriceText, List<OptionLeg> optionLegs) {
        float initPrice;
        if (TextUtils.isEmpty(strikePriceText)) {
            final StrategyLayout strategyLayout = OptionStrategyManager.buildLegPattern(optionLegs);
            if (strategyLayout != null) {
                initPrice = strategyLayout.basePrice;
            } else {
                initPrice = 0.0F;
            }

            if (ActivityUtils.isFloatEqual(initPrice, 0.0F) && optionLeg != null) {
                initPrice = optionChainService.getLegPrice(optionLeg, true);
                if (ActivityUtils.isFloatEqual(initPrice, 0.0F)) {
                    initPrice = optionChainService.getLegPrice(optionLeg, false);
                }
            }
        } else {
            initPrice = NumberUtils.toFloat(strikePriceText);
        }

        // 价格未知时 取2.5
        return ActivityUtils.isFloatEqual(initPrice, 0.0F) ? 2.5F : initPrice;
    }

    /**
     * Calendar and diagonal names use the expiry interval between the legs, raised to at least 1.
     * Other strategies return 0, which makes searchStrike call tryLeg instead of tryLegWithStep.
     */
    private int resolveLegGap(OptionChainService optionChainService, List<OptionLeg> optionLegs) {
        int legGap;
        if (OptionStrategyManager.isCalendarOrDiagonalName(getName())) {
            legGap = OptionStrategyManager.getExpireDateInterval(optionChainService.getArchivesRepository(), optionLegs);
            if (legGap <= 0) {
                legGap = 1;
            }
        } else {
            legGap = 0;
        }
        return legGap;
    }

    /**
     * 入参是一条腿  找到腿对应的合约
     */
    @Override
    public boolean checkLeg(OptionChainLookup optionLookup, OptionLeg leg, final float basePrice,
                            final boolean expand, LegUpdateTask.LegTaskListener listener) {
        // Works on a clone carrying the side and call/put derived from this strategy, so the
        // caller's leg object keeps its own values.
        OptionLeg fixedLeg = fixFirstOptionLeg(optionLookup, leg);
        if (fixedLeg != null) {
            leg = fixedLeg;
        }
        // Strike step defaults to 2.5 when the chain has no strike list for the underlying and
        // date.
        float step = 2.5f;
        final OptionStrikePriceListData strikePriceData = optionLookup.getStrikePriceData(leg.getUnSymbol(), leg.getDate());
        if (strikePriceData != null) {
            step = strikePriceData.getStrikePriceShowMinStep();
        }

        int count = 0;
        // Each outer pass runs up to 50 base-price steps through tryStrikeStep and then moves the
        // leg one strike in the expand direction. It gives up when no contract exists there or
        // after 51 passes.
        while (!tryStrikeStep(optionLookup, leg, basePrice, step, listener)) {
            final String newPrice = optionLookup.formatStrikePrice(leg, expand);
            final TickerOptionBean bean =
                    optionLookup.findTickerOption(leg.getUnSymbol(), leg.getDate(), newPrice, leg.getDirection());
            if (bean == null) {
                return false;
            }
            leg.setTickerOptionBean(bean);
            if (count >= maxAttempts) {
                return false;
            }
            ++count;
        }

        return true;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyFromLeg(OptionChainService optionChainService,
                                                                  List<OptionLeg> optionLegs, OptionLeg optionLeg,
                                                                  String callOrPut, String side, float initPrice,
                                                                  boolean expand, int legGap, int legTradeGap) {
        // Loads the contract at the leg's own strike with the chosen call/put. A missing contract
        // returns null, which is distinct from Pair(false, null) returned when a later strike move
        // finds nothing.
        OptionLeg fixedLeg = fixLegTickerBean(optionChainService, optionLeg, callOrPut);
        if (fixedLeg != null) {
            OptionStrikePriceListData strikePriceData =
                    optionChainService.loadStrikePriceList(fixedLeg.getUnSymbol(), fixedLeg.getDate());
            // Uses the chain's minimum displayed step, or 2.5 without strike data.
            float step = strikePriceData != null ? strikePriceData.getStrikePriceShowMinStep() : 2.5F;
            int count = 0;
            Pair<Boolean, OptionStrategyBean> valueStatus;
            // Each pass tries searchStrike, and on failure moves the leg to the nearby strike in
            // the expand direction. After 50 moves the last, failed result is returned.
            while (true) {
                valueStatus = searchStrike(optionChainService, optionLegs, fixedLeg, initPrice, step, legGap,
                        legTradeGap);
                if (valueStatus != null && valueStatus.first != null && valueStatus.first) {
                    break;
                }
                String newPrice = optionChainService.getOptionLegNearbyStrikePrice(fixedLeg, expand, false);
                TickerOptionBean bean = optionChainService.loadTickerOptionByExpiry(fixedLeg.getUnSymbol(),
                        fixedLeg.getDate(), newPrice, fixedLeg.getDirection());
                if (bean == null) {
                    return new Pair<>(false, null);
                }
                fixedLeg.setTickerOptionBean(bean);
                if (count >= maxAttempts) {
                    break;
                }
                ++count;
            }
            // A successful bean is expected to carry its leg list. The side argument is applied
            // here rather than in fixLegTickerBean.
            if (valueStatus != null && valueStatus.first != null && valueStatus.first) {
                List<OptionLeg> legList = valueStatus.second.getOptionLegList();
                // 方向与期望不一致时 翻转各腿方向
                if (!TextUtils.equals(getLegSummary(legList), side)) {
                    LegUtils.reverseLegSides(legList);
                }
            }
            return valueStatus;
        }
        return null;
    }

    /**
     * Returns a clone of the given leg with its side, and possibly its call/put, set for this
     * strategy. A null leg throws in debug builds and returns null otherwise.
     */
    protected OptionLeg fixFirstOptionLeg(final OptionChainLookup optionLookup, final OptionLeg optionLeg) {
        if (optionLeg != null) {
            final OptionLeg newLeg = optionLeg.clone();
            // Definitions start from a +1/-1 sign, either their own or converted from the stored
            // side.
            if (this instanceof StrategyDefinition) {
                int sideIndex;
                if (usesCustomBaseStrike()) {
                    sideIndex = ((StrategyDefinition) this).getSign();
                } else {
                    sideIndex = OptionStrategyManager.toSideSign(side);
                }

                // The passed leg is the first leg, but the sign belongs to the primary leg. When
                // their summary columns differ the sign is negated. For example, columns {1,-1},
                // primary index 1 and sign 1 give SELL.
                int index = getLegIndex(null);
                if (index != 0) {
                    int[] columns = getSummaryColumns(); // 正负数1 -1标识
                    if (index < columns.length) {
                        if (columns[0] != columns[index]) {
                            sideIndex = -sideIndex;
                        }
                    }
                }
                if (1 == sideIndex) {
                    newLeg.setSide("BUY");
                } else {
                    newLeg.setSide("SELL");
                }
                if (hasCallOrPutOverride()) {
                    newLeg.setCallOrPut(getDefaultCallOrPut());
                }

            } else {
                // Non-definition strategies copy the stored side or its opposite, using the same
                // column comparison. When the index lies beyond the columns, the clone keeps its
                // existing side.
                int index = getLegIndex(null);
                if (index != 0) {
                    int[] columns = getSummaryColumns(); // 正负数1 -1标识
                    if (columns.length > index) {
                        String oppSide = OptionStrategyManager.oppositeSide(side);
                        if (columns[0] == columns[index]) {
                            newLeg.setSide(side);
                        } else {
                            newLeg.setSide(oppSide);
                        }
                    }
                } else {
                    newLeg.setSide(side);
                }

                boolean sameSide = true;
                // The call/put flip uses getPrimaryLegIndex and the leg columns, which can differ
                // from the getLegIndex and summary columns used for the side.
                int positionIndex = getPrimaryLegIndex();
                if (positionIndex > 0) {
                    final int[] columns = getLegColumns();
                    if (columns != null && columns.length > 0) {
                        sameSide = columns[0] == columns[positionIndex];
                    }
                }
                // callPut
                String callOrPutValue = callOrPut;
                if (!sameSide) {
                    callOrPutValue = OptionStrategyManager.oppositeCallPut(callOrPutValue);
                }
                newLeg.setCallOrPut(callOrPutValue);
            }
            return newLeg;
        } else {
            if (BaseApplication.instance.isDebuggable()) {
                throw new RuntimeException("AbstractMultiLegOptionStrategy fixFirstOptionLeg optionLeg is null");
            }
        }
        return null;
    }

    protected OptionLeg fixLegTickerBean(OptionChainService optionChainService, OptionLeg optionLeg,
                                         final String callOrPut) {
        // Builds a fresh leg around a clone of the contract so later setTickerOptionBean calls do
        // not change the chain's copy. The action and gravity are kept.
        if (optionLeg != null) {
            final TickerOptionBean optionBean = optionChainService.loadTickerOptionByExpiry(optionLeg.getUnSymbol(),
                    optionLeg.getDate(), optionLeg.getStrikePriceText(), callOrPut);

            if (optionBean != null) {
                return new OptionLeg(optionBean.clone(), optionLeg.getAction(), optionLeg.getGravity());
            }
        }
        // Reached when the leg is null or no contract matches. The result is null in both cases.
        if (BaseApplication.instance.isDebuggable()) {
            Logger.info("option_AbstractMultiLegOptionStrategy",
                    "AbstractMultiLegOptionStrategy fixFirstOptionLeg optionLeg is null");
        }
        return null;
    }

    /**
     * Raises the base price until checkLegRange accepts it, with at most 50 checks. A base below
     * the step first jumps to the step. For example, base 1.0 and step 2.5 try 1.0, 2.5, 5.0, 7.5
     * and so on.
     */
    public boolean tryStrikeStep(OptionChainLookup optionLookup, OptionLeg leg, float basePrice, float step,
                                 LegUpdateTask.LegTaskListener listener) {
        int count = 0;
        while (!checkLegRange(optionLookup, leg, basePrice, step, listener)) {
            if (basePrice < step) {
                basePrice = step;
            } else {
                basePrice += step;
            }
            ++count;
            if (count >= maxAttempts) {
                return false;
            }
        }
        return true;
    }

    public Pair<Boolean, OptionStrategyBean> searchStrike(OptionChainService optionChainService,
                                                          final List<OptionLeg> optionLegs, OptionLeg optionLeg, float initPrice, float step, int legGap,
                                                          int triggerStatus) {
        // Unlike tryStrikeStep, later attempts add 1 instead of the step. For example, init 1 and
        // step 2.5 try 1, 2.5, 3.5, 4.5.
        int count = 0;
        Pair<Boolean, OptionStrategyBean> valueStatus = null;
        do {
            // A positive leg gap means the legs span expiries, so the gap-aware hook is used.
            if (legGap > 0) {
                valueStatus = tryLegWithStep(optionChainService, optionLeg, initPrice, step, legGap);
            } else {
                valueStatus = tryLeg(optionChainService, optionLeg, initPrice, step);
            }

            // triggerStatus为1时 只尝试一次
            if (valueStatus != null && valueStatus.first != null && valueStatus.first || triggerStatus == 1) {
                break;
            }

            if (initPrice < step) {
                initPrice = step;
            } else {
                initPrice += 1;
            }
            ++count;
        } while (count < maxAttempts);

        // Returns the last attempt's result, which is null when the subclass does not override the
        // try hooks.
        return valueStatus;
    }

    /**
     * 获得到期日下 期权有效的行权价差
     *
     * @param data
     * @return
     */
    @Override
    public List<String> getStrikePriceTexts(OptionStrikePriceListData data) {
        // Returns an empty list for null data or an empty strike list.
        List<String> validValueList = new ArrayList<>();
        if (data == null) {
            return validValueList;
        }
        List<String> strikePriceList = data.getStrikePriceList();
        if (strikePriceList.isEmpty()) {
            return validValueList;
        }

        int size = strikePriceList.size();
        final String[] strategyTypes = getStrategyTypes();
        int len = strategyTypes.length;

        // Tries every pair with j after i in list order. Identical strike texts are skipped, so a
        // zero gap never appears.
        for (int i = 0; i < size - 1; i++) {
            final String reference = strikePriceList.get(i);
            final BigDecimal basePrice = NumberUtils.toBigDecimal(reference);

            for (int j = i + 1; j < size; j++) {
                String strPrice = strikePriceList.get(j);
                if (TextUtils.equals(reference, strPrice)) {
                    continue;
                }
                // The gap d between the two strikes is what gets collected. If the list is not
                // ascending, d can be negative.
                final BigDecimal difference = NumberUtils.toBigDecimal(strPrice).subtract(basePrice);
                String priceValue = NumberUtils
                        .formatNumber(difference.floatValue(), "", "", true);
                // The last leg's strike is the i-th strike plus sumWeightedPrices for d over all
                // leg positions. The gap is kept only if that strike exists in the list and the
                // gap is not already collected.
                strPrice = NumberUtils
                        .formatNumber(basePrice
                                .add(NumberUtils.toBigDecimal(OptionStrategyManager.sumWeightedPrices(strategyTypes,
                                        difference.floatValue(), len - 1)))
                                .floatValue(), "", "", true);
                // 按该差价计算出最后一条腿的strike，须在行权价列表内
                if (!validValueList.contains(priceValue) && strikePriceList.contains(strPrice)) {
                    validValueList.add(priceValue);
                }
            }
        }

        // Lists of up to two gaps keep their discovery order. Longer lists are sorted numerically,
        // with null texts last.
        if (validValueList.size() > 2) {
            Collections.sort(validValueList, new Comparator<String>() {
                @Override
                public int compare(String arg0, String arg1) {
                    return compareStrikes(arg0, arg1);
                }

                public int compareStrikes(String arg0, String arg1) {
                    if (arg0 == null) {
                        return 1;
                    }
                    if (arg1 == null) {
                        return -1;
                    }
                    return NumberUtils.toBigDecimal(arg0).compareTo(NumberUtils.toBigDecimal(arg1));
                }
            });
        }

        return validValueList;
    }

    /**
     * 根据行权价数据集合, 生成策略集合
     *
     * @param priceText
     * @param data
     * @return
     */
    public List<OptionStrategyBean> buildStrategyCandidates(String priceText, OptionStrikePriceListData data) {
        // Builds one candidate per listed strike. The price text is the spread between legs, and a
        // negative spread gives an empty list.
        List<OptionStrategyBean> strategyList = new ArrayList<>();

        if (data == null) {
            return strategyList;
        }
        List<String> strikePriceList = data.getStrikePriceList();
        if (strikePriceList == null || strikePriceList.size() <= 0) {
            return strategyList;
        }

        int size = strikePriceList.size();
        final String[] strategyTypes = getStrategyTypes();
        int len = strategyTypes.length;

        BigDecimal checkPrice = NumberUtils.toBigDecimal(priceText);

        // A stock leg is not generated, so the count drops by one. The count only sizes the list
        // and decides whether legs beyond the first are built.
        final int totalLeg;
        if (hasStockLeg()) {
            totalLeg = getMinLegCount() - 1; // 股票腿不需要生成备选
        } else {
            totalLeg = getMinLegCount();
        }

        if (checkPrice.compareTo(BigDecimal.ZERO) >= 0) {
            for (int i = 0; i < size; i++) {
                String priceValue = strikePriceList.get(i);
                BigDecimal strikePrice = NumberUtils.toBigDecimal(priceValue);
                OptionStrategyBean strategyBean = new OptionStrategyBean();
                strategyBean.setStrategy(getName()); // 绑定当前策略

                List<OptionLeg> optionLegList = new ArrayList<>(totalLeg);
                // Placeholder legs carry an empty OptionStrategyBean as their contract, holding
                // only a strike for display.
                OptionLeg leg = new OptionLeg();
                leg.setTickerOptionBean(new OptionStrategyBean());
                leg.setStrikePrice(priceValue);
                optionLegList.add(leg);

                boolean hasAllLeg = true;
                if (totalLeg > 1) {
                    for (int j = 0; j < len; j++) {
                        // 末位为0时 代表与上一条腿相同行权价
                        if (TextUtils.equals(strategyTypes[j], "0") && j == len - 1) {
                            if (TextUtils.equals(getName(), "Straddle") || TextUtils.equals(getName(),
                                    "StraddleLong") || TextUtils.equals(getName(), "StraddleShort")) {
                                leg = leg.clone();
                                optionLegList.add(leg);
                                strategyBean.setOptionLegList(optionLegList);
                            }
                        } else {
                            // Leg j+1 sits at the first strike plus sumWeightedPrices of the
                            // spread up to position j. For example, with strikes [100,105,110] and
                            // a weight giving 5, the candidates are 100/105 and 105/110, and 110
                            // is dropped because 115 is not listed.
                            String tmpPrice = NumberUtils
                                    .formatNumber(strikePrice
                                            .add(NumberUtils.toBigDecimal(OptionStrategyManager.sumWeightedPrices(strategyTypes,
                                                    checkPrice.floatValue(), j)))
                                            .floatValue(), "", "", true);
                            leg = new OptionLeg();
                            leg.setTickerOptionBean(new OptionStrategyBean());
                            leg.setStrikePrice(tmpPrice);
                            optionLegList.add(leg);

                            // 其余的腿必须都在表中存在
                            if (!strikePriceList.contains(tmpPrice)) {
                                hasAllLeg = false;
                                break;
                            }
                        }
                    }
                }

                if (hasAllLeg) {
                    strategyBean.setOptionLegList(optionLegList);
                    strategyList.add(strategyBean);
                }
            }
        }
        return strategyList;
    }

    /**
     * 根据第一个到期日的行权价数据 生成策略集合
     *
     * @param allExpireDateList
     * @param priceStr
     * @param viewModel
     * @return
     */
    @Override
    public List<OptionStrategyBean> buildStrategies(List<OptionExpirationDateSimpleInfo> allExpireDateList,
                                                    String priceStr, DateOptionListViewModel viewModel) {
        // Returns null, not an empty list, when the view model, the dates or the first date are
        // missing.
        if (viewModel == null) {
            return null;
        }

        if (allExpireDateList == null || allExpireDateList.isEmpty()) {
            return null;
        }
        // Only the nearest listed expiry supplies strikes.
        OptionExpirationDateSimpleInfo exp = allExpireDateList.get(0);
        if (exp == null) {
            return null;
        }
        OptionStrikePriceListData data = viewModel.getStrikePriceListData(exp.expireDate);
        return buildStrategyCandidates(priceStr, data);
    }

    @Override
    public boolean checkLegsMatch(List<OptionLeg> inheritLegs, List<OptionLeg> longLegs, String direction, int eventAction) {
        // Checks whether existing legs plus new legs form this strategy. On success it assigns
        // actions and gravity to all legs. On failure it keeps or restores the earlier actions.
        if (CollectionUtils.isEmpty(inheritLegs) || CollectionUtils.isEmpty(longLegs)) {
            return false;
        }
        // The combined count must equal the minimum leg count. For example, two inherited legs and
        // one new leg only fit a three-leg strategy.
        if (inheritLegs.size() + longLegs.size() != getMinLegCount()) {
            return false;
        }

        // Actions are keyed by ticker id, so two legs with the same id keep only the later action.
        Map<String, Integer> oldActions = new HashMap<>(); // 记录下之前的action
        for (OptionLeg leg : inheritLegs) {
            oldActions.put(leg.getTickerId(), leg.getAction());
        }

        Map<String, Integer> toAddActions = new HashMap<>(); // 记录下之前的action
        for (OptionLeg leg : longLegs) {
            toAddActions.put(leg.getTickerId(), leg.getAction());
        }

        List<OptionLeg> optionLegList = new ArrayList<>(inheritLegs);
        optionLegList.addAll(longLegs);

        Collections.sort(optionLegList, OptionStrategyManager.getLegComparator());

        final int[] scItems = getLegColumns();

        // The first sorted leg's call/put direction is the reference for the checks that follow.
        String direction1 = optionLegList.get(0).getDirection();
        // CoveredStock compares the caller's direction with the first leg, ignoring case. Other
        // strategies compare each option leg with the first leg.
        if ("CoveredStock".equalsIgnoreCase(getName())) {
            if (direction == null || direction1 == null
                    || !TextUtils.equals(direction.toUpperCase(), direction1.toUpperCase())) {
                return false;
            }
        } else {
            for (int i = 1; i < scItems.length; i++) {
                if (!optionLegList.get(i).isStock()) {
                    // Column 1 requires the same call/put as the first leg, and column -1 requires
                    // the opposite. Stock legs are not checked.
                    if (scItems[i] == 1
                            && !TextUtils.equals(direction1, optionLegList.get(i).getDirection())) { // 1 须与首腿同为call或put
                        return false;
                    }
                    if (scItems[i] == -1
                            && TextUtils.equals(direction1, optionLegList.get(i).getDirection())) { // -1 须与首腿相反
                        return false;
                    }
                }
            }
        }

        int posStock = optionLegList.size();
        // A strategy with a stock leg requires that leg to sort last.
        if (hasStockLeg()) {
            if (!optionLegList.get(posStock - 1).isStock()) {
                return false;
            }
        }

        final String[] strategyTypes = getStrategyTypes();

        // 行权价差 须与首两条腿的差价成比例
        BigDecimal legSpread = BigDecimal.ZERO;
        // The reference spread is the strike gap of the first two legs. It stays zero for two-leg
        // strategies that include stock.
        if ((!hasStockLeg() || getMinLegCount() != 2) && getMinLegCount() > 1) {
            final String strPrice = optionLegList.get(1).getStrikePriceText();
            final String originPrice = optionLegList.get(0).getStrikePriceText();
            legSpread = NumberUtils.toBigDecimal(strPrice).subtract(NumberUtils.toBigDecimal(originPrice));
        }

        // A stock leg anywhere but last fails. For option legs, diagonals only need a strike that
        // differs from the previous leg.
        for (int i = 1; i < posStock; i++) {
            if (optionLegList.get(i).isStock()) {
                if (i != posStock - 1) {
                    return false;
                }
                continue;
            }

            if (OptionStrategyManager.isDiagonal(getName())) {
                if (!isDifferentStrike(optionLegList.get(i - 1).getStrikePriceText(),
                        optionLegList.get(i).getStrikePriceText())) {
                    return false;
                }
            } else {
                // Other strategies need each gap to equal the reference spread times the weight of
                // the previous position. For example, 100/105/110 with weights "1","1" passes. At
                // position 1 this holds only if the first weight is 1 or the spread is zero.
                if (!isSpreadMatch(optionLegList.get(i - 1).getStrikePriceText(),
                        optionLegList.get(i).getStrikePriceText(), legSpread, strategyTypes[i - 1])) {
                    return false;
                }
            }
        }

        // 日期验证
        if (OptionStrategyManager.isCalendarOrDiagonalName(getName())) {
            if (TextUtils.equals(optionLegList.get(0).getDate(), optionLegList.get(1).getDate())) {
                return false;
            }
        } else {
            final String oriDate = optionLegList.get(0).getDate();
            int legCount = optionLegList.size();
            for (int i = 1; i < legCount; i++) {
                if (optionLegList.get(i).isStock()) {
                    continue;
                }

                if (!TextUtils.equals(oriDate, optionLegList.get(i).getDate())) {
                    return false;
                }
            }
        }

        if ("CoveredStock".equalsIgnoreCase(getName())) {
            // Caches the call/put of a matched covered position so later buildLegText calls return
            // it.
            final String tradeStamp = buildLegText(optionLegList);
            setStrategyName(tradeStamp);
        }

        // 获取主腿的 sidetype, 再去翻转其余腿
        int[] summaryColumns = getSummaryColumns();
        // The summary column of the primary leg is compared with the requested action. If they
        // differ, every column sign is flipped. For example, columns {1,-1}, primary 0 and
        // eventAction -1 give actions -1 and 1.
        int sideType = summaryColumns[getLegIndex(optionLegList)];

        final boolean equalSide = sideType == eventAction;
        for (int i = 0; i < optionLegList.size(); i++) {
            OptionLeg opLeg = optionLegList.get(i);
            int action = equalSide ? summaryColumns[i] : -summaryColumns[i];
            opLeg.setAction(action);
        }

        // 已有腿的action被改变时 还原并返回失败
        boolean ret = true;
        // Existing legs may not change action. The first changed one fails the match.
        for (int i = 0; i < optionLegList.size(); i++) {
            OptionLeg leg = optionLegList.get(i);
            if (oldActions.containsKey(leg.getTickerId())) {
                if (leg.getAction() != oldActions.get(leg.getTickerId()).intValue()) {
                    ret = false;
                    break;
                }
            }
        }
        if (!ret) {
            // Actions were already written onto the shared leg objects, so both input lists are
            // put back from the saved maps.
            restoreActions(inheritLegs, oldActions);
            restoreActions(longLegs, toAddActions);
            return false;
        }

        // gravity放在末尾
        int[] legIndexes = getLegIndexes();
        // Gravity is written only after a full match, one layout index per sorted leg.
        for (int i = 0; i < optionLegList.size(); i++) {
            OptionLeg opLeg = optionLegList.get(i);
            opLeg.setGravity(legIndexes[i]);
        }

        return true;
    }

    /**
     * Legs whose ticker id was not recorded keep whatever action they have.
     */
    private void restoreActions(List<OptionLeg> legList, Map<String, Integer> oldActions) {
        int count = legList.size();
        for (int i = 0; i < count; i++) {
            OptionLeg leg = legList.get(i);
            Integer oldAction = oldActions.get(leg.getTickerId());
            if (oldAction != null) {
                leg.setAction(oldAction);
            }
        }
    }

    /**
     * Checks that the current strike minus the previous strike equals spread times ratio.
     * BigDecimal compareTo treats 5 and 5.0 as equal, and empty texts fail.
     */
    private boolean isSpreadMatch(String price, String referPrice, BigDecimal spread, String ratio) {
        if (CollectionUtils.isEmpty(price) || CollectionUtils.isEmpty(referPrice)) {
            return false;
        }

        final BigDecimal currSpread = spread.multiply(NumberUtils.toBigDecimal(ratio));
        return (NumberUtils.toBigDecimal(referPrice).subtract(NumberUtils.toBigDecimal(price)).compareTo(currSpread) == 0);
    }

    /**
     * Empty texts fail. Otherwise the two strikes must differ numerically.
     */
    private boolean isDifferentStrike(String price, String referPrice) {
        if (CollectionUtils.isEmpty(price) || CollectionUtils.isEmpty(referPrice)) {
            return false;
        }

        return (NumberUtils.toBigDecimal(referPrice).compareTo(NumberUtils.toBigDecimal(price)) != 0);
    }

    /**
     * Single-expiry search hook for searchStrike. The base returns null, which searchStrike treats
     * as failure.
     */
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService optionChainService, OptionLeg optionLeg,
                                                    float initPrice, float step) {
        return null;
    }

    /**
     * Search hook used when the legs span expiries (leg gap above 0). The base returns null.
     */
    public Pair<Boolean, OptionStrategyBean> tryLegWithStep(OptionChainService optionChainService,
                                                            OptionLeg optionLeg, float initPrice, float step, int legGap) {
        return null;
    }

    /**
     * Called by buildViewModels once per strike group index of each expiry. A null result omits
     * that group.
     */
    public abstract TickerStrategyGroupBean findStrikeGroup(TickerQuote quote, int index,
                                                               List<TickerStrategyGroupBean> groups, BigDecimal offset);

    @Override
    public StrategyDescribe createLeg(LegInStrategyBean legInStrategyBean, OptionLeg optionLeg) {
        return null;
    }

    @Override
    public List<String> filterStrikes(Double first, Double second, Double third, List<String> strikePriceList) {
        return null;
    }

    /**
     * When true, getDefaultCallOrPut replaces the derived call/put in buildStrategyWithRange and
     * fixFirstOptionLeg.
     */
    public boolean hasCallOrPutOverride() {
        return false;
    }

    public String getDefaultCallOrPut() {
        return "call";
    }

    /**
     * Base answer is always false, so tryStrikeStep exhausts its attempts and alignStrikeSpacing
     * falls back unless a subclass overrides this.
     */
    @Override
    public boolean checkLegRange(OptionChainLookup optionLookup, final OptionLeg leg, final float basePrice,
                                 final float priceOffset, LegUpdateTask.LegTaskListener listener) {
        return false;
    }

    public int getTypeFlag() {
        return 0;
    }

    @Override
    public boolean isSingleExpiry() {
        return false;
    }

    /**
     * When true, candidate generation skips one leg, checkLegsMatch requires the stock leg last,
     * and applyStrategyWithStrike starts from the first option leg.
     */
    @Override
    public boolean hasStockLeg() {
        return false;
    }

    /**
     * Multi-leg strategies build their groups from one side unless they override this.
     */
    @Override
    public boolean needsBothSides() {
        return false;
    }

    public int[] getLegFlags() {
        return new int[]{0};
    }

    /**
     * Used by buildLegText and by the call/put flip in fixFirstOptionLeg. Overrides must stay
     * below the leg count, or buildLegText throws.
     */
    public int getPrimaryLegIndex() {
        return 0;
    }

    /**
     * When true, StrategyDefinition subclasses take their side from getSign instead of from the
     * legs.
     */
    public boolean usesCustomBaseStrike() {
        return false;
    }

    @Override
    public boolean isValidLegs(List<? extends OptionLeg> optionLegList) {
        return false;
    }

    @Override
    public boolean isAllowLegEdit() {
        return false;
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    public String getDisplayName() {
        return "";
    }

    @Override
    public boolean isAdjustable() {
        return false;
    }

    public List<StrategyDescribe> getDescribeList() {
        return null;
    }

    /**
     * Calendar and Diagonal carry no long text or help page of their own (their getIntro is null
     * too); the other families override these.
     */
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getMoreUrl() {
        return null;
    }

    /**
     * Only Diagonal has guide items.
     */
    @Override
    public List<DescribeInfo> getGuideItems() {
        return null;
    }
}
