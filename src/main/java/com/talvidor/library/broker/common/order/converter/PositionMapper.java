/*
 * Turns broker position data into the view models behind the position overview list.
 * toAccountSummary copies account-level totals and hands the position list to groupPositions.
 * groupPositions buckets PositionGroup entries by stock ticker id plus the first leg's broker id,
 * keeping first-seen order, and builds one PositionItem per bucket with summed market value and
 * unrealized profit/loss. Inside a bucket, each option combo becomes a PositionChildGroup through
 * toOptionGroup (a strategy title row plus one row per leg), and every other group becomes a
 * single stock row from toStockPositionItem. toPositionItemsWithBroker instead gives a flat row
 * per leg with no grouping; every method is static and no state is shared between calls.
 */
package com.talvidor.library.broker.common.order.converter;

import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionChildGroup;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.library.broker.common.order.positions.model.AccountSummary;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 页面展示和实体类做转化的映射
 */
public class PositionMapper {

    /**
     * 转换帐户总览的数据
     */
    public static AccountSummary toAccountSummary(PositionSummary position) {
        AccountSummary accountSummary = new AccountSummary();
        accountSummary.currencyId = CurrencyUtils.getCurrencyId(position.currency);
        accountSummary.marketValue = position.totalMarketValue;
        accountSummary.totalCost = position.totalCost;
        // The cash balance is not read from the summary; it is set to the string "0" here.
        accountSummary.cashBalance = "0";
        accountSummary.positionProportion = position.positionProportion;
        accountSummary.unrealizedProfitLoss = position.unrealizedProfitLoss;
        accountSummary.unrealizedProfitLossRate = position.unrealizedProfitLossRate;
        if (!CollectionUtils.isEmpty(position.positions)) {
            // Passing false means the broker ids are not copied onto the row view models of this
            // summary.
            accountSummary.positions = groupPositions(position.positions, false);
        }
        if (!CollectionUtils.isEmpty(accountSummary.positions)) {
            // The summary's ticker name comes from the first grouped item and stays unset when
            // there are no positions.
            accountSummary.tickerName = accountSummary.positions.get(0).tickerName;
        }
        return accountSummary;
    }

    /**
     * Returns a new, possibly empty list and never null; a null or empty input returns the empty
     * list at once.
     */
    public static List<PositionItem> groupPositions(List<PositionGroup> positions, boolean isAllBroker) {
        List<PositionItem> positionItems = new ArrayList<>();
        if (CollectionUtils.isEmpty(positions)) {
            return positionItems;
        }
        //按照tickerId和brokerId分组进行分组
        LinkedHashMap<String, List<PositionGroup>> positionGroup = new LinkedHashMap<>();
        for (PositionGroup originData : positions) {
            // Groups with no legs are skipped because the key below needs the first leg's broker
            // id, and later code reads positions.get(0) without checking again.
            if (originData == null || CollectionUtils.isEmpty(originData.positions)) {
                continue;
            }
            // For example, stock ticker id "123" and broker 8 give the key "123_brokerId_8"; two
            // groups on the same underlying and broker land in one bucket.
            String groupKey = originData.getStockTickerId() + "_brokerId_" + originData.positions.get(0).brokerId;
            List<PositionGroup> list;
            if (positionGroup.containsKey(groupKey)) {
                list = positionGroup.get(groupKey);
                if (list == null) {
                    list = new ArrayList<>();
                }
            } else {
                // The new list is stored on first sight of a key, and the LinkedHashMap keeps
                // insertion order, so the output follows the order in which keys first appear in
                // the input.
                list = new ArrayList<>();
                positionGroup.put(groupKey, list);
            }
            list.add(originData);
        }

        Set<String> keys = positionGroup.keySet();
        for (String key : keys) {
            List<PositionGroup> list = positionGroup.get(key);
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            //计算当前item的类型: 1 多个组合, 2 单条持仓, 3 单个组合多条持仓(无头部)
            int type;
            // Example: one group with one leg gives type 2, one group with three legs gives type 3
            // (drawn without a header), and two groups under the same key give type 1.
            if (list.size() == 1) {
                PositionGroup group = list.get(0);
                if (group == null || CollectionUtils.isEmpty(group.positions)) {
                    continue;
                } else if (group.positions.size() == 1) {
                    type = 2;
                } else {
                    type = 3;
                }
            } else {
                type = 1;
            }
            PositionItem positionItem = new PositionItem(type);
            BigDecimal itemTotalMarketValue = BigDecimal.ZERO;
            BigDecimal positionPlToSum = BigDecimal.ZERO;
            positionItem.mChildDatas = new ArrayList<>();
            for (PositionGroup originData : list) {
                //如果只是只有一条数据直接显示第一条的数据
                PositionChildGroup childGroup;
                // A single-leg group adds its leg's values and a multi-leg group adds its own
                // group totals, so each group is counted once; a single-leg group with market
                // value "100" plus a combo with "250" gives an item total of 350.
                if (originData.positions != null && originData.positions.size() == 1) {
                    itemTotalMarketValue = NumberUtils.toBigDecimal(originData.positions.get(0).marketValue).add(itemTotalMarketValue);
                    positionPlToSum = NumberUtils.toBigDecimal(originData.positions.get(0).unrealizedProfitLoss).add(positionPlToSum);
                } else {
                    //直接将数据累加
                    itemTotalMarketValue = NumberUtils.toBigDecimal(originData.marketValue).add(itemTotalMarketValue);
                    positionPlToSum = NumberUtils.toBigDecimal(originData.unrealizedProfitLoss).add(positionPlToSum);
                }
                // The combo type is matched case-sensitively against "OPTION"; any other value,
                // including null, takes the stock branch.
                if ("OPTION".equals(originData.comboTickerType)) {
                    childGroup = toOptionGroup(originData, isAllBroker, positionItem.viewType);
                    //如果有策略
                    if (childGroup != null && !CollectionUtils.isEmpty(childGroup.datas) && childGroup.datas.size() > 1) {
                        positionItem.hasStrategy = true;
                    }
                } else {
                    // Only the first leg of a non-option group is shown, and isSingleItem is true
                    // only when the group has at most one leg.
                    PositionViewModel viewModel = toStockPositionItem(originData, originData.positions.get(0), isAllBroker);
                    viewModel.isSingleItem = originData.positions.size() <= 1;
                    viewModel.noHead = positionItem.viewType == 3;
                    viewModel.groupViewType = positionItem.viewType;
                    childGroup = new PositionChildGroup();
                    // The child group's sort key is this row's unrealized profit/loss.
                    childGroup.sortPlValue = viewModel.getUnrealizedProfitLoss();
                    childGroup.datas = new ArrayList<>();
                    childGroup.datas.add(viewModel);
                }
                // Only toOptionGroup can return null here, and such a group adds no child row.
                if (childGroup != null) {
                    positionItem.mChildDatas.add(childGroup);
                }
            }
            // Header fields come from the first group's first leg, which the filtering above
            // ensures is present.
            positionItem.brokerId = list.get(0).positions.get(0).brokerId;
            if (list.get(0).positions.get(0).ticker != null) {
                positionItem.tickerName = list.get(0).positions.get(0).ticker.getName();
                positionItem.tickerDisSymbol = list.get(0).positions.get(0).ticker.getDisSymbol();
                positionItem.tickerRegionId = list.get(0).positions.get(0).ticker.getRegionId();
            }
            positionItem.groupId = key;
            positionItem.tickerId = list.get(0).getStockTickerId();
            // These type checks compare exact strings, so "crypto" and "FUND" must match in case.
            positionItem.isCrypto = "crypto".equals(list.get(0).comboTickerType);
            positionItem.comboTickerType = list.get(0).comboTickerType;
            positionItem.isFund = "FUND".equals(list.get(0).comboTickerType);
            // toPlainString keeps the totals out of scientific notation, so a value of 1E+3 is
            // passed on as "1000".
            positionItem.setMarketValue(itemTotalMarketValue.toPlainString());
            positionItem.setUnrealizedProfitLoss(positionPlToSum.toPlainString());
            // Yesterday's profit/loss is not summed; only the first leg's value is used.
            positionItem.setYesterdayProfitLoss(list.get(0).positions.get(0).yesterdayProfitLoss);

            positionItems.add(positionItem);
        }
        return positionItems;
    }

    /**
     * 将持仓组转化为展示item
     * 1、期权组合的每条持仓按期权转化
     * 2、普通股票的每条持仓按股票转化
     */
    public static List<PositionViewModel> toPositionItems(PositionGroup mOriginData) {
        // Uses the non-aggregated mode, so no broker id is copied onto the rows.
        return toPositionItemsWithBroker(mOriginData, false);
    }

    /**
     * One row per leg with no title row; mOriginData and its positions list must be non-null,
     * because both are read and the list is looped over directly.
     */
    public static List<PositionViewModel> toPositionItemsWithBroker(PositionGroup mOriginData, boolean isAllBroker) {
        List<PositionViewModel> positionItems = new ArrayList<>();
        if ("OPTION".equals(mOriginData.comboTickerType)) {
            for (OptionPosition position : mOriginData.positions) {
                PositionViewModel viewModel = toOptionPositionItem(mOriginData, position, isAllBroker);
                positionItems.add(viewModel);
            }
        } else {
            for (OptionPosition position : mOriginData.positions) {
                PositionViewModel viewModel = toStockPositionItem(mOriginData, position, isAllBroker);
                positionItems.add(viewModel);
            }
        }
        return positionItems;
    }

    /**
     * 组合的股票类型的绑定逻辑
     *
     * @param isAllBroker 是否聚合账户
     */
    private static PositionViewModel toStockPositionItem(PositionGroup mOriginData, OptionPosition position, boolean isAllBroker) {
        // Copies ticker, profit/loss, pricing and quantity fields from one leg, with its combo
        // fields coming from the owning group.
        PositionViewModel viewModel = new PositionViewModel();
        viewModel.comboTickerType = mOriginData.comboTickerType;
        viewModel.comboId = mOriginData.comboId;

        viewModel.mOriginData = mOriginData;
        // A missing ticker leaves an empty ticker id and "--" placeholders for the text fields.
        if (position.ticker != null) {
            viewModel.tickerId = position.ticker.getTickerId();
            viewModel.tickerName = position.ticker.getName();
            viewModel.tickerDisExchange = position.ticker.getDisExchangeCode();
            viewModel.tickerDisSymbol = position.ticker.getDisSymbol();
        } else {
            viewModel.tickerId = "";
            viewModel.tickerName = "--";
            viewModel.tickerDisExchange = "--";
            viewModel.tickerDisSymbol = "--";
        }
        viewModel.tickerType = position.tickerType;
        viewModel.assetType = position.assetType;
        viewModel.setUnrealizedProfitLossRate(position.unrealizedProfitLossRate);
        viewModel.setUnrealizedProfitLoss(position.unrealizedProfitLoss);
        viewModel.realizedProfitLoss = position.realizedProfitLoss;
        viewModel.dayProfitLoss = position.profitLoss;//今日盈亏
        viewModel.dayProfitLossRate = position.todayProfitLossRatio;// 今日盈亏
        viewModel.setMarketValue(position.marketValue);
        viewModel.setLastPrice(position.lastPrice);
        viewModel.currency = position.currency;
        viewModel.costPrice = position.costPrice;
        viewModel.totalCost = position.cost;
        viewModel.quantity = position.position;
        viewModel.positionProportion = position.positionProportion;
        viewModel.position = position;
        // Lending is flagged only for the exact string "Y".
        viewModel.isLending = "Y".equals(position.isLending);
        viewModel.marketValuePointNum = NumberUtils.getDecimalPlaces(position.marketValue);//市值的精度
        viewModel.profitLossPointNum = NumberUtils.getDecimalPlaces(position.unrealizedProfitLoss);//持仓盈亏的保留精度
        viewModel.pricePointNum = NumberUtils.getDecimalPlaces(position.lastPrice);
        // Only aggregated accounts get the broker id on the row; otherwise brokerId keeps its
        // default.
        if (isAllBroker) {
            viewModel.brokerId = position.brokerId;
        }
        //活跃度
        viewModel.activeness = position.activeness;
        return viewModel;
    }

    /**
     * 构建期权组合
     *
     * @param groupViewType 当前组的UI类型
     */
    private static PositionChildGroup toOptionGroup(PositionGroup mOriginData, boolean isAllBroker, int groupViewType) {
        // Returns null for a null or empty group, which groupPositions then leaves out.
        if (mOriginData == null || CollectionUtils.isEmpty(mOriginData.positions)) {
            return null;
        }
        PositionChildGroup childGroup = new PositionChildGroup();
        childGroup.datas = new ArrayList<>();
        int count = mOriginData.positions.size();
        PositionViewModel strategyTitleItem = null;
        // A title row is built only for two or more legs, and it carries the group's totals rather
        // than any leg's.
        if (count > 1) {
            //增加一个基础的策略标题item
            strategyTitleItem = new PositionViewModel();
            strategyTitleItem.mOriginData = mOriginData;
            // With two or more legs, the title takes the first leg's ticker, or placeholders when it is missing.
            if (mOriginData.positions.get(0).ticker != null) {
                strategyTitleItem.tickerName = mOriginData.positions.get(0).ticker.getDisSymbol();
                strategyTitleItem.tickerId = mOriginData.positions.get(0).ticker.getTickerId();
            } else {
                strategyTitleItem.tickerName = "--";
                strategyTitleItem.tickerId = "";
            }
            // In the title row the first leg's display symbol is stored in tickerName and the
            // strategy name in tickerDisSymbol.
            strategyTitleItem.tickerDisSymbol = mOriginData.optionStrategy;//策略名称显示界面区域
            strategyTitleItem.currency = mOriginData.positions.get(0).currency;
            strategyTitleItem.quantity = mOriginData.quantity;
            strategyTitleItem.positionProportion = mOriginData.proportion;
            strategyTitleItem.setMarketValue(mOriginData.marketValue);
            strategyTitleItem.setUnrealizedProfitLoss(mOriginData.unrealizedProfitLoss);
            strategyTitleItem.setUnrealizedProfitLossRate(mOriginData.unrealizedProfitLossRate);
            strategyTitleItem.costPrice = mOriginData.costPrice;
            // Total cost is derived as market value minus unrealized profit/loss, e.g. 1200 minus
            // 200 gives "1000"; if either value is invalid it stays unset.
            if (NumberUtils.isValidNumber(mOriginData.marketValue) && NumberUtils.isValidNumber(mOriginData.unrealizedProfitLoss)) {
                strategyTitleItem.totalCost = NumberUtils.toBigDecimal(mOriginData.marketValue)
                        .subtract(NumberUtils.toBigDecimal(mOriginData.unrealizedProfitLoss))
                        .toPlainString();
            }
            strategyTitleItem.setLastPrice(mOriginData.lastPrice);
            // An empty Position is attached so the title row has a position object like the leg
            // rows.
            strategyTitleItem.position = new Position();
            strategyTitleItem.showStrategyIcon = true;
            strategyTitleItem.isStrategyTitle = true;
            strategyTitleItem.strategy = mOriginData.optionStrategy;
            strategyTitleItem.showBottomLine = true;
            strategyTitleItem.noHead = groupViewType == 3;
            strategyTitleItem.groupViewType = groupViewType;
            childGroup.datas.add(strategyTitleItem);
            // For a single leg the sort key stays empty here and is filled in after the loop.
            childGroup.sortPlValue = mOriginData.unrealizedProfitLoss;
        }
        for (int i = 0; i < count; ++i) {
            OptionPosition position = mOriginData.positions.get(i);
            PositionViewModel viewModel;
            // Stock legs inside an option combo reuse the stock mapping, then replace the ticker
            // name with the display symbol and the subtitle with a resource string.
            if ("stock".equals(position.assetType)) {
                viewModel = toStockPositionItem(mOriginData, position, isAllBroker);
                viewModel.tickerName = position.ticker == null ? "--" : position.ticker.getDisSymbol();
                viewModel.tickerDisSymbol = BaseApplication.getResString(R.string.JY_ZHZB_SY_60_1010);
            } else {
                viewModel = toOptionPositionItem(mOriginData, position, isAllBroker);
                if (strategyTitleItem != null) {
                    // Each option leg overwrites the title's multiplier, so the last option leg's
                    // value is the one kept.
                    strategyTitleItem.optionContractMultiplier = position.optionContractMultiplier;
                }
            }
            viewModel.isSingleItem = count <= 1;
            viewModel.noHead = groupViewType == 3;
            viewModel.groupViewType = groupViewType;
            //多个数据的期权数据，构造多个item
            if (count > 1) {
                viewModel.showStrategyIcon = true;
                viewModel.showTopLine = true;
                // For three legs, rows 0 and 1 get a bottom line and row 2 does not; the title row
                // always has one.
                viewModel.showBottomLine = i < count - 1;
            }
            childGroup.datas.add(viewModel);
        }
        if (TextUtils.isEmpty(childGroup.sortPlValue)) {
            // The fallback uses the first row in the list: the title row when there is one,
            // otherwise the single leg. The list is never empty here because count is at least
            // one.
            childGroup.sortPlValue = childGroup.datas.get(0).getUnrealizedProfitLoss();
        }
        return childGroup;
    }

    /**
     * 期权组合的绑定逻辑
     *
     * @param isAllBroker 是否聚合账户
     */
    private static PositionViewModel toOptionPositionItem(PositionGroup mOriginData, OptionPosition position, boolean isAllBroker) {
        // Unlike the stock mapping, this one does not copy realized profit/loss, the daily
        // profit/loss rate, the lending flag or activeness, and it sets the exchange to an empty
        // string.
        PositionViewModel viewModel = new PositionViewModel();
        viewModel.comboTickerType = mOriginData.comboTickerType;
        viewModel.comboId = mOriginData.comboId;
        viewModel.mOriginData = mOriginData;
        viewModel.tickerId = position.tickerId;
        viewModel.tickerName = position.getTitle();
        viewModel.tickerDisSymbol = position.getSubTitle();
        viewModel.tickerDisExchange = "";
        viewModel.optionExpireDate = position.optionExpireDate;
        viewModel.recentlyExpireFlag = position.recentlyExpireFlag;
        viewModel.belongTickerId = position.belongTickerId;
        viewModel.belongTradePrice = position.belongTradePrice;
        viewModel.isITM = position.isOptionITM();
        viewModel.remainDay = position.remainDay;
        viewModel.optionContractMultiplier = position.optionContractMultiplier;
        viewModel.tickerType = position.tickerType;
        // The asset type is set to "option" whatever the leg's own assetType is.
        viewModel.assetType = "option";
        viewModel.setUnrealizedProfitLossRate(position.unrealizedProfitLossRate);
        viewModel.setUnrealizedProfitLoss(position.unrealizedProfitLoss);
        viewModel.dayProfitLoss = position.profitLoss;//今日盈亏
        viewModel.setMarketValue(position.marketValue);
        viewModel.setLastPrice(position.lastPrice);
        viewModel.currency = position.currency;
        viewModel.costPrice = position.costPrice;
        viewModel.totalCost = position.cost;
        viewModel.quantity = position.position;
        viewModel.positionProportion = position.positionProportion;
        viewModel.position = position;

        viewModel.marketValuePointNum = NumberUtils.getDecimalPlaces(position.marketValue);
        viewModel.profitLossPointNum = NumberUtils.getDecimalPlaces(position.unrealizedProfitLoss);
        viewModel.pricePointNum = NumberUtils.getDecimalPlaces(position.lastPrice);
        if (isAllBroker) {
            viewModel.brokerId = position.brokerId;
        }

        // The check runs only when both the leg's symbol and its ticker's symbol are non-empty;
        // otherwise isNonStandardOption keeps its default.
        if (!TextUtils.isEmpty(position.symbol) && position.ticker != null && !TextUtils.isEmpty(position.ticker.getSymbol())) {
            // The symbol comparison ignores case, so "aapl" and "AAPL" count as the same.
            boolean diffSymbol = !position.symbol.equalsIgnoreCase(position.ticker.getSymbol());
            boolean diffDeliverable = false;
            if (NumberUtils.isValidNumber(position.optionContractDeliverable) && NumberUtils.isValidNumber(position.optionContractMultiplier)) {
                // Deliverable and multiplier are compared as strings, so "50" against "100" is
                // non-standard, and so is "100" against "100.0".
                diffDeliverable = !TextUtils.equals(position.optionContractDeliverable, position.optionContractMultiplier);
            }
            viewModel.isNonStandardOption = diffSymbol || diffDeliverable;
        }
        return viewModel;
    }
}
