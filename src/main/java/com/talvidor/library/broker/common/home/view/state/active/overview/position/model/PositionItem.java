package com.talvidor.library.broker.common.home.view.state.active.overview.position.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.CompareStringConverter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * One ticker of the position list, at one broker: its groups of rows (mChildDatas) and the sums
 * over them. viewType: 1 several groups, 2 a single position, 3 one group of several positions
 * (no head); other values are list rows without a position (footer, tips). Like
 * PositionViewModel, market value and unrealized P/L add the live priceDifference.
 */
public class PositionItem extends ListItem implements MultiItemEntity {

    public List<PositionChildGroup> mChildDatas;

    /** true when one of the groups is an option strategy of several legs. */
    public boolean hasStrategy;

    public int brokerId;

    public String tickerName;

    public String tickerDisSymbol;

    public int tickerRegionId;

    /** The ticker and broker the groups were gathered by. */
    public String groupId;

    public String tickerId;

    public boolean isCrypto;

    public boolean isFund;

    public String comboTickerType;

    /** Live quote difference of the whole item, summed from its groups. */
    public BigDecimal priceDifference;

    public BigDecimal dayProfitLoss;

    public BigDecimal dayProfitLossRate;

    public BigDecimal dayRealProfitLoss;

    private String marketValue;

    private String unrealizedProfitLoss;

    private String yesterdayProfitLoss;

    public PositionItem() {
    }

    public PositionItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getMarketValue() {
        if (!isNeedCalc()) return marketValue;
        try {
            if (NumberUtils.isValid(marketValue)) {
                int scale = NumberUtils.getScale(marketValue);
                return NumberUtils.toBigDecimal(marketValue).add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            TradeEventTracker.logError("PositionCalc", null, e);
        }
        return "";
    }

    public void setUnrealizedProfitLoss(String unrealizedProfitLoss) {
        this.unrealizedProfitLoss = unrealizedProfitLoss;
    }

    public String getUnrealizedProfitLoss() {
        if (!isNeedCalc()) return unrealizedProfitLoss;
        try {
            if (NumberUtils.isValid(unrealizedProfitLoss)) {
                int scale = NumberUtils.getScale(unrealizedProfitLoss);
                return NumberUtils.toBigDecimal(unrealizedProfitLoss).add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            TradeEventTracker.logError("PositionCalc", null, e);
        }
        return "";
    }

    public void setYesterdayProfitLoss(String yesterdayProfitLoss) {
        this.yesterdayProfitLoss = yesterdayProfitLoss;
    }

    public String getYesterdayProfitLoss() {
        return yesterdayProfitLoss;
    }

    private boolean isNeedCalc() {
        return priceDifference != null && priceDifference.compareTo(BigDecimal.ZERO) != 0;
    }

    private PositionChildGroup firstGroup() {
        if (CollectionUtils.isEmpty(mChildDatas)) return null;
        return mChildDatas.get(0);
    }

    private PositionViewModel firstData() {
        PositionChildGroup group = firstGroup();
        if (group == null || CollectionUtils.isEmpty(group.datas)) return null;
        return group.datas.get(0);
    }

    /**
     * The name the list sorts by: the first row's, else the item's display symbol.
     */
    public String getTickerCompareString() {
        PositionViewModel data = firstData();
        if (data != null) return data.getTickerCompareString();
        return CompareStringConverter.getInstance().convert(tickerDisSymbol);
    }

    /**
     * The earliest option expiry among all groups, or null when none has one.
     */
    public String getMinOptionExpireDate() {
        if (CollectionUtils.isEmpty(mChildDatas)) return null;
        String min = null;
        for (PositionChildGroup group : mChildDatas) {
            if (group == null) continue;
            String date = group.getMinOptionExpireDate();
            if (date != null && (min == null || date.compareTo(min) < 0)) {
                min = date;
            }
        }
        return min;
    }

    public String getSortQuantity() {
        PositionChildGroup group = firstGroup();
        return group == null ? null : group.getSortQuantity();
    }

    public String getSortPLRatio() {
        PositionChildGroup group = firstGroup();
        return group == null ? null : group.getSortPLRatio();
    }

    public String getSortLastPrice() {
        PositionChildGroup group = firstGroup();
        return group == null ? null : group.getSortLastPrice();
    }

    public String getSortCostPrice() {
        PositionChildGroup group = firstGroup();
        return group == null ? null : group.getSortCostPrice();
    }
}
