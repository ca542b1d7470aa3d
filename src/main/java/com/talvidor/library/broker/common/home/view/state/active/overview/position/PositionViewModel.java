/*
 * Holds one row of the position list, either a ticker row or a group or strategy head, with most
 * values kept as display strings. PositionPresenter writes priceDifference, pushLastPrice,
 * changeRatio, belongTradePrice and the day profit strings. The getters for market value,
 * unrealized profit and loss, its rate and last price return the stored text unchanged while
 * priceDifference is null or zero. Otherwise they return a value adjusted by the difference, or an
 * empty string when the stored text is not a valid number or the arithmetic throws, in which case
 * the error is logged.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.position;

import com.talvidor.commonmodule.trade.model.OptionPosition;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.CompareStringConverter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PositionViewModel extends ListItem {
    //不需要头部显示，noHead=true
    public boolean noHead = false;
    //近期到期
    public boolean recentlyExpireFlag = false;
    //行情涨跌幅
    public String changeRatio;
    /**
     * 是否单条数据
     */
    public boolean isSingleItem = true;
    public boolean showStrategyIcon = false;
    /**
     * Title rows are skipped by the presenter's subscription pass, and getLastPrice gives them a
     * per-unit adjustment instead of the push price.
     */
    public boolean isStrategyTitle = false;
    public String strategy;


    public boolean showTopLine = false;

    public boolean showBottomLine = false;

    /**
     * 市值保留小数点位数
     */
    public int marketValuePointNum = 2;

    /**
     * 盈亏保留小数点位数
     */
    public int profitLossPointNum = 2;

    /**
     * 最新价保留小数点位数
     */
    public int pricePointNum = 2;

    /**
     * 属于哪个券商id
     */
    public int brokerId = -1;

    public String tickerUrl;

    public boolean isNeedItemColor;

    public int groupViewType;
    public String comboTickerType;
    public String tickerType;
    public String comboId;
    public String tickerId;
    public String belongTickerId;
    /**
     * 所属正股的行情价
     */
    public String belongTradePrice;
    public String tickerName;
    public String tickerDisSymbol;// 展示用ticker
    public String tickerDisExchange;// 展示用交易所

    public String assetType;

    public boolean isNonStandardOption;
    /**
     * A non-zero value switches the market value, unrealized profit, rate and last price getters
     * into adjusted mode.
     */
    public BigDecimal priceDifference;

    /**
     * 市值
     */
    private String marketValue;
    public void setMarketValue(String marketValue){
        this.marketValue = marketValue;
    }

    /**
     * 获取市值，有差价时加上行情差价
     */
    public String getMarketValue() {
        if (!isNeedCalc()) return marketValue;
        try {
            if (priceDifference != null &&
                    NumberUtils.isValid(marketValue)) {
                return NumberUtils.toBigDecimal(marketValue).add(priceDifference).setScale(marketValuePointNum, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e){
            TradeEventTracker.logError("PositionCalc", null, e);
        }
        return "";
    }

    /**
     * Zero counts as no change, so a quote equal to the stored price leaves every getter returning
     * raw text.
     */
    private boolean isNeedCalc() {
        return priceDifference != null && priceDifference.compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * Set by PositionPresenter as text with 2 decimals, or null when it can't be computed for this
     * row.
     */
    public String dayProfitLoss;
    /**
     * 当日盈亏比例
     */
    public String dayProfitLossRate;
    /**
     * 当日已实现盈亏
     */
    public String dayRealizedProfitLoss;
    /**
     * 已实现盈亏
     */
    public String realizedProfitLoss;
    /**
     * Parsed as a number only when NumberUtils reports it valid; otherwise the presenter leaves it
     * out of quantity sums and price differences.
     */
    public String quantity;

    /**
     * 是否价内
     */
    public boolean isITM;
    /**
     * 剩余天数
     */
    public int remainDay;
    /**
     * 到期时间
     */
    public String optionExpireDate;
    /**
     * 合约乘数
     */
    public String optionContractMultiplier;
    /**
     * 成本价
     */
    public String costPrice;

    /**
     * 成本
     */
    public String totalCost;

    /**
     * 最新价
     */
    public String lastPrice;
    /**
     * 推送的最新价
     */
    private String pushLastPrice;
    /**
     * 币种
     */
    public String currency;
    public PositionGroup mOriginData;
    public boolean isLending;
    public String positionProportion;
    public Position position;

    /**
     * 未实现盈亏
     */
    private String unrealizedProfitLoss;
    public void setUnrealizedProfitLoss(String unrealizedProfitLoss){
        this.unrealizedProfitLoss = unrealizedProfitLoss;
    }

    /**
     * Keeps the stored text's own number of decimals, e.g. "20.5" plus 1.26 gives 21.76, rounded
     * to one place as "21.8".
     */
    public String getUnrealizedProfitLoss() {
        if (!isNeedCalc()) return unrealizedProfitLoss;
        try {
            if (priceDifference != null && NumberUtils.isValid(unrealizedProfitLoss)) {
                int scale = NumberUtils.getScale(unrealizedProfitLoss);
                return NumberUtils.toBigDecimal(unrealizedProfitLoss).add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e){
            TradeEventTracker.logError("PositionCalc", null, e);
        }
        return "";
    }

    /**
     * 未实现盈亏比例
     */
    private String unrealizedProfitLossRate;

    public void setUnrealizedProfitLossRate(String unrealizedProfitLossRate){
        this.unrealizedProfitLossRate = unrealizedProfitLossRate;
    }

    /**
     * Divides the adjusted unrealized profit by the absolute total cost at 4 places, e.g. (50 +
     * 10) over a cost of -600 gives "0.1000"; a zero cost returns an empty string.
     */
    public String getUnrealizedProfitLossRate() {
        if (!isNeedCalc()) return unrealizedProfitLossRate;
        try {
            if (priceDifference != null &&
                    NumberUtils.isValid(unrealizedProfitLoss) && NumberUtils.isValid(totalCost)) {
                BigDecimal total = NumberUtils.toBigDecimal(totalCost).abs();
                if (total.compareTo(BigDecimal.ZERO) != 0) {
                    return NumberUtils.toBigDecimal(unrealizedProfitLoss).add(priceDifference)
                            .divide(total, 4, RoundingMode.HALF_UP).toPlainString();
                }
            }
        } catch (Exception e){
            TradeEventTracker.logError("PositionCalc", null, e);
        }
        return "";
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * The scale of the stored last price is read first, so the result keeps the stored number of
     * decimals.
     */
    public String getLastPrice() {
        if (!isNeedCalc()) return lastPrice;
        try {
            int scale = NumberUtils.getScale(lastPrice);
            // Ordinary rows show the pushed price as it is, with no rounding.
            if (!CollectionUtils.isEmpty(pushLastPrice) && !isStrategyTitle) {
                return pushLastPrice;
            }

            if (priceDifference != null && isStrategyTitle &&
                    NumberUtils.isValid(lastPrice) && NumberUtils.isValid(optionContractMultiplier) && NumberUtils.isValid(quantity)) {
                // 如果是组合; 算出单个组合差价调整
                BigDecimal priceDiff = priceDifference.divide(NumberUtils.toBigDecimal(quantity).multiply(NumberUtils.toBigDecimal(optionContractMultiplier)), 8, RoundingMode.HALF_UP);
                return NumberUtils.toBigDecimal(lastPrice).add(priceDiff).setScale(scale, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e){
            TradeEventTracker.logError("PositionCalc", null, e);
        }

        return "";
    }

    public String activeness;

    /**
     * Option rows, or any row when the preference service is ready, sort by tickerName; other rows
     * sort by tickerDisSymbol.
     */
    public String getTickerCompareString() {
        PreferenceService mPreferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        boolean useChinese = mPreferenceService != null && mPreferenceService.isReady();

        String showName = ("option".equals(assetType) || useChinese) ? tickerName : tickerDisSymbol;
        return CompareStringConverter.getInstance().convert(showName);
    }

    /**
     * Exact, case-sensitive match on tickerType.
     */
    public boolean isOption() {
        return "OPTION".equals(tickerType);
    }

    /**
     * Any row that is not an option counts as a stock, including one with a null tickerType.
     */
    public boolean isStock() {
        return !isOption();
    }

    public void setPushLastPrice(String pushPrice){
        this.pushLastPrice = pushPrice;
    }

    public String getPushLastPrice(){
        return this.pushLastPrice;
    }

    @Override
    public String toString() {
        return "PositionViewModel{" +
                "noHead=" + noHead +
                "groupViewType=" + groupViewType +
                ", comboTickerType='" + comboTickerType + '\'' +
                ", tickerType='" + tickerType + '\'' +
                ", comboId='" + comboId + '\'' +
                ", tickerId='" + tickerId + '\'' +
                ", tickerName='" + tickerName + '\'' +

                ", tickerDisSymbol='" + tickerDisSymbol + '\'' +
                ", tickerDisExchange='" + tickerDisExchange + '\'' +
                ", marketValue='" + marketValue + '\'' +
                ", priceDifference=" + priceDifference +
                ", unrealizedProfitLoss='" + unrealizedProfitLoss + '\'' +
                ", unrealizedProfitLossRate='" + unrealizedProfitLossRate + '\'' +
                ", dayProfitLoss='" + dayProfitLoss + '\'' +
                ", quantity='" + quantity + '\'' +
                ", costPrice='" + costPrice + '\'' +
                ", totalCost='" + totalCost + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", pushLastPrice='" + pushLastPrice + '\'' +
                ", currency='" + currency + '\'' +
                ", assetType='" + assetType + '\'' +
                ", recentlyExpireFlag=" + recentlyExpireFlag +
                ", remainDay=" + remainDay +
                ", optionExpireDate='" + optionExpireDate + '\'' +
                ", optionContractMultiplier='" + optionContractMultiplier + '\'' +
                ", mOriginData=" + mOriginData +
                ", isLending=" + isLending +
                ", position=" + position +
                ", isSingleItem=" + isSingleItem +
                ", showStrategyIcon=" + showStrategyIcon +
                ", isStrategyTitle=" + isStrategyTitle +
                ", strategy='" + strategy + '\'' +
                ", showTopLine=" + showTopLine +
                ", showBottomLine=" + showBottomLine +
                ", marketValuePointNum=" + marketValuePointNum +
                ", profitLossPointNum=" + profitLossPointNum +
                ", pricePointNum=" + pricePointNum +
                ", brokerId=" + brokerId +
                ", tickerUrl='" + tickerUrl + '\'' +
                ", isNeedItemColor=" + isNeedItemColor +
                ", activeness=" + activeness +
                '}';
    }

    /**
     * 获取第一个有效持仓的Ticker基础信息
     */
    public TickerBase getTickerIconInfo() {
        // Returns the ticker of the first position that is non-null and has a non-null ticker, or
        // null when there is none.
        if (mOriginData != null && !CollectionUtils.isEmpty(mOriginData.positions)) {
            for (OptionPosition pos : mOriginData.positions) {
                if (pos != null && pos.ticker != null) {
                    return pos.ticker;
                }
            }
        }
        return null;
    }

    /**
     * 获取Ticker基础信息中的tickerId
     */
    public String getStockTickerId() {
        // Null whenever getTickerIconInfo finds no ticker.
        TickerBase tickerBase = getTickerIconInfo();
        if (tickerBase != null) return tickerBase.getTickerId();
        return null;
    }
}
