/*
 * Holds the mutable, serializable state of one order form. This covers order type, action,
 * time-in-force and entered prices and quantities as strings, plus a per-asset-type position map.
 * Most position getters go through getPosition(), which prefers the entry for mAssetType, falls
 * back to any non-null entry, and returns defaults when none exists. The price helpers choose a
 * reference price by order type: getCalculPrice feeds calculOrderAmount, and getFloatCalculPrice
 * scales by getFloatingCoefficient. The ticker checks read the ticker and the
 * BrokerPermissionManager cache.
 */
package com.talvidor.library.trade.order.common;

import android.text.TextUtils;
import android.util.Log;

import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 交易字段公共对象
 */
public class OrderFields implements Serializable {

    /**
     * Fixed so that serialized instances keep matching this class shape.
     */
    private static final long serialVersionUID = 1L;

  public  int brokerId;
    public boolean isModify;//是否是修改
    public boolean isEnableModifyAction = true;// 是否可以修改方向
    public boolean isEnableModifyTimeInforce = true;
    public TickerBase ticker;
    /**
     * A new instance defaults to a stock limit BUY order valid for the day.
     */
    public String mAssetType ="stock";
    public String mOptionAction = "BUY";
    public String mOrderType = "LMT";
    public String mTimeInForce = "DAY";

    public String mQuantityType = "QTY";

    public boolean isReversePosition = false;// 是否反向持仓
    public boolean isSupportExtHour;//是否支持盘前盘后
    public boolean isClose;// 是否平仓下单;
    public boolean isLegOut;
    public boolean isNeedOrderType = true;
    public boolean isNeedShowActionSelect = true;//是否显示买卖方向选择
    public List<String> mOrderTypes = new ArrayList<>();//可选的订单类型列表
    public List<String> mTimeInForces = new ArrayList<>();//可选的有效期列表
    public List<String> mComboChildTimeInForces = new ArrayList<>();

    public  boolean isSimulatedTrade = false;//是否是模拟交易
    public String taxType = "GENERAL";//税务类型

    public OrderCheckResult orderCheckResult;//预检结果


    /**
     * Returns 1 in this class; subclasses can override it because the method is public and
     * non-final.
     */
    public int getQuoteMultiplier() {
        return 1;
    }

    public OrderFields() {
        Log.e("FieldsObjV2", "------FieldsObjV2 init");
    }

    public boolean isForceHideQuantitySlide = false;//是否强制隐藏数量滑块
     /**
      * Null means no explicit trade currency, so the currency getters fall back to the position's
      * currency or to the default.
      */
     public Integer tradeCurrencyId;//交易币种


    public String usdToJpyRate;// 美元兑日元汇率

    public String mInputQuantity;//手动输入的数量
    public String mLmtPrice;//输入的限价价格
    public String mAuxPrice;//止损单/追踪止损单的止损价/追踪金额
    public String mTrailingStopStep;//追踪金额
    public String mMarketPrice;//最新成交价/当前市价
    public String mCryptoBidPrice; //加密货币 实时买1价
    public String mCryptoAskPrice; //加密货币 实时卖1价
    public String mQuantity;//下单最终确定的数量
    public String mAvgFilledPrice;//成交均价

    public String mWBTrailingType;//追踪止损单的类型(百分比/金额)

    public String cashBuyingPower;
    public String canBuyQuantity;
    public String canCashBuyQuantity;
    public String canSellQuantity;


    public String mOrderId;

    public String mLegOutId;

    public UsFractionalConfig fractionalConfig;        // 美股碎股配置
    public boolean isSupportUsFractional;           // 美股订单/标的是否支持碎股(必须为市价单)

    public boolean mOutsideRegularTradingHour;

    /**
     * Keyed by asset type string and looked up with mAssetType. It may be null or empty.
     */
    public HashMap<String, TradeTickerInfo> mPositionMap;

    public boolean isNeedShowShortSell = false;
    public boolean isShortSupport = false;//是否支持做空


    public String getTradeCurrencySymbol() {
        // An explicit trade currency takes precedence over the position's currency.
        if (tradeCurrencyId != null) {
            return CurrencyUtils.getCurrencySymbol(tradeCurrencyId);
        }
        return getTickerCurrencySymbol();
    }

    public void setTradeCurrencyId(Integer currencyId) {
        this.tradeCurrencyId = currencyId;
    }

    public String getTickerCurrencySymbol() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return CurrencyUtils.getCurrencySymbol(position.currencyId);
        }
        return "";
    }

    public Integer getTradeCurrencyId() {
        // Unlike getTickerCurrencyId, this only honours tradeCurrencyId in the JP region.
        // Everywhere else it returns DEFAULT_CURRENCY_ID even when tradeCurrencyId is set.
        if (BaseApplication.instance.isJpRegion() && tradeCurrencyId != null){
            return tradeCurrencyId;
        }
        return CurrencyUtils.DEFAULT_CURRENCY_ID;
    }

    public int getTickerCurrencyId() {
        if (tradeCurrencyId != null) {
            return tradeCurrencyId;
        }
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.currencyId;
        }
        // Returns -1 when there is neither an explicit trade currency nor a position.
        return -1;
    }

    public String getPositionNumber() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.quantity;
        }
        return "";
    }

    //持仓成本价
    public String getPositionPrice() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.costPrice;
        }
        return "";
    }

    //价格单位
    public ArrayList<PriceSection> getTickerPriceUnits() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.tickerPriceDefineList;
        }
        return null;
    }

    private TradeTickerInfo getPosition() {
        // A null or empty map yields null, so each caller returns its own default.
        if (CollectionUtils.isEmpty(mPositionMap)) {
            return null;
        }
        TradeTickerInfo tradeTickerInfo = mPositionMap.get(mAssetType);
        if (tradeTickerInfo != null) {
            return tradeTickerInfo;
        } else {
            // The fallback returns the first non-null value in HashMap iteration order. For
            // example, with mAssetType "stock" and only an "option" key, the option entry is used.
            // With several other keys, the one chosen depends on that iteration order.
            for (String key : mPositionMap.keySet()) {
                TradeTickerInfo t = mPositionMap.get(key);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    //账户币种对标的币种的汇率
    public BigDecimal getAccountForTickerCurrencyRate() {
        TradeTickerInfo position = getPosition();
        if (position == null) {
            return null;
        }
        BigDecimal rateObj = null;
        // A non-numeric rate yields null instead of an exception from new BigDecimal.
        if (NumberUtils.isNumber(position.accountCurrencyRate)) {
            rateObj = new BigDecimal(position.accountCurrencyRate);
        }
        return rateObj;
    }

    //最小手，整数,默认1
    public int getLostSize() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.lotSize;
        }
        // Returns 1 without a position. getServerLostSize returns null in that case instead, so
        // callers can tell that no server value was present.
        return 1;
    }

    //服务端返回的每手数量，无持仓信息时为null
    public Integer getServerLostSize() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.lotSize;
        }
        return null;
    }

    //数量增量,默认100
    public int getIncreaseStep() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.quantityIncrease;
        }
        // Returns an increment of 100 when no position exists.
        return 100;
    }

    // CFD杠杆
    public String getSaxoCfdLeverage() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.saxoCfdLeverage;
        }
        return "";
    }

    // 担保品价值
    public String getSaxoEQCollatera() {
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.collateralValue;
        }
        return "";
    }

    //获取可做空（融券卖）的数量！！！
    public String getAvailableShortSellQuantity(){
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.sellAvailable;
        }
        return "";
    }

    //获取做空（融券卖）的利率！！！
    public String getShortSellRate(){
        TradeTickerInfo position = getPosition();
        if (position != null) {
            return position.sellRate;
        }
        return "";
    }


    //当前标的支持的做单类型
    public List<String> getTickerSupportTargetTypeByBrokerId(int brokerId){
        ArrayList<String> result = new ArrayList<>();

        // ticker must be non-null here, because getTickerId() is called unconditionally.
        TickerTradeCache cachedTickerInfo = BrokerPermissionManager.getInstance().getCachedInfo(ticker.getTickerId());
        if(cachedTickerInfo!=null){
            if(!CollectionUtils.isEmpty(cachedTickerInfo.brokerEnableTrades)){
                for(TradePermission c : cachedTickerInfo.brokerEnableTrades){
                    if(c!=null){
                        if(c.brokerId == brokerId ){
                            // An entry with this brokerId but empty types does not end the loop,
                            // so a later entry with the same brokerId can still supply types.
                            if(!CollectionUtils.isEmpty(c.types)){
                                // The types are split on commas without trimming. "LMT,MKT" gives
                                // [LMT, MKT], but "LMT, MKT" would give " MKT" with a leading
                                // space.
                                String[] split = c.types.split(",");
                                result.addAll(Arrays.asList(split));
                                break;
                            }
                        }
                    }
                }
            }

        }

        return result;
    }


    public String getCalculPrice() {
        if (TextUtils.isEmpty(mOrderType)) {
            return "";
        }
        String tmpPrice = "";
        // Order types not listed here leave the result as "". When the matching field is unset,
        // the case returns that field's null.
        switch (mOrderType) {
            case "LMT":
            case "ELO":
            case "LMTO":
            case "ALO":
            case "STP LMT":
                tmpPrice = mLmtPrice;
                break;
            case "STP TRAIL":
                BigDecimal curPrice;
                if ("BUY".equals(mOptionAction)) {
                    // Trailing-stop estimates are 3% above market for BUY and 3% below for every
                    // other action.
                    curPrice = new BigDecimal("1.03");
                } else {
                    curPrice = new BigDecimal("0.97");
                }
                if (NumberUtils.isValidNumber(mMarketPrice)) {
                    int mDecimalPriceAccuracy = NumberUtils.getDecimalPlaces(mMarketPrice);
                    BigDecimal mMarketObj = NumberUtils.toBigDecimal(mMarketPrice);
                    BigDecimal price_delta = mMarketObj.multiply(curPrice);
                    // The result is rounded to the market price's own decimal places. For example,
                    // BUY at 10.25 gives 10.5575, which becomes 10.56.
                    BigDecimal price = price_delta.setScale(mDecimalPriceAccuracy, BigDecimal.ROUND_HALF_UP);
                    tmpPrice = price.toPlainString();
                }
                break;
            case "MKT":
            case "AUO":
                tmpPrice = mMarketPrice;
                break;
            case "STP":
                tmpPrice = mAuxPrice;
                break;
        }
        return tmpPrice;
    }

    public String getFloatCalculPrice() {

        if (TextUtils.isEmpty(mOrderType)) {
            return "";
        }
        String tmpPrice = "";
        switch (mOrderType) {
            case "LMT":
            case "ELO":
            case "LMTO":
            case "ALO":
            case "STP LMT":
                tmpPrice = mLmtPrice;
                break;
            case "AUO":
            case "MKT":
                if (NumberUtils.isNumber(mMarketPrice)) {    //当前市场价
                    // No rounding is applied here, so BigDecimal scales add. For example, 10.00 ×
                    // 1.02 gives "10.2000".
                    tmpPrice = new BigDecimal(mMarketPrice).multiply(getFloatingCoefficient()).toPlainString();//当前市场价×浮动系数
                } else {
                    tmpPrice = mMarketPrice;
                }
                break;
            case "STP":
                if (NumberUtils.isNumber(mAuxPrice)) {
                    tmpPrice = new BigDecimal(mAuxPrice).multiply(getFloatingCoefficient()).toPlainString();//止损价×浮动系数
                } else {
                    tmpPrice = mAuxPrice;
                }
                break;
            case "STP TRAIL":
                if (NumberUtils.isNumber(mMarketPrice)) {
                    tmpPrice = new BigDecimal(mMarketPrice).multiply(getFloatingCoefficient()).toPlainString();//当前市场价×浮动系数
                } else {
                    tmpPrice = mMarketPrice;
                }
                break;
        }

        return tmpPrice;
    }

    /**
     * 浮动系数
     *
     * @return BigDecimal
     */
    public BigDecimal getFloatingCoefficient() {
        // The coefficient is 1.02 for an empty action and for BUY, SHORT and SELL alike. Any other
        // action keeps 1.
        BigDecimal curPrice = BigDecimal.ONE;
        if (TextUtils.isEmpty(mOptionAction)) {
            curPrice = new BigDecimal("1.02");
        } else {
            switch (mOptionAction) {
                case "BUY":
                case "SHORT":
                case "SELL":
                    curPrice = new BigDecimal("1.02");
                    break;
            }
        }
        return curPrice;
    }

    //持仓日内杠杆
    public String getPositionDayLeverage() {
        if (this.mPositionMap != null) {
            // These leverage getters look up mAssetType directly, without getPosition's fallback
            // to other entries, so a missing key returns "".
            TradeTickerInfo tradeTickerInfo = this.mPositionMap.get(mAssetType);
            if (tradeTickerInfo != null) {
                // Only SELL or SHORT selects the short-side value; any other action, including
                // null, selects the long side.
                if (TextUtils.equals(mOptionAction, "SELL") || TextUtils.equals(mOptionAction, "SHORT")) {
                    return tradeTickerInfo.talvidorShortDayLeverage;
                } else {
                    return tradeTickerInfo.talvidorLongDayLeverage;
                }
            }
        }
        return "";
    }

    //持仓隔夜杠杆
    public String getPositionOverNightLeverage() {
        if (this.mPositionMap != null) {
            TradeTickerInfo tradeTickerInfo = this.mPositionMap.get(mAssetType);
            if (tradeTickerInfo != null) {
                if (TextUtils.equals(mOptionAction, "SELL") || TextUtils.equals(mOptionAction, "SHORT")) {
                    return tradeTickerInfo.talvidorShortOvernightLeverage;
                } else {
                    return tradeTickerInfo.talvidorLongOvernightLeverage;
                }
            }
        }
        return "";
    }

    //账户日内、隔夜杠杆,无需关注方向
    public String getAccountDayLeverage() {
        if (this.mPositionMap != null) {
            TradeTickerInfo tradeTickerInfo = this.mPositionMap.get(mAssetType);
            if (tradeTickerInfo != null) {
                return tradeTickerInfo.talvidorDayTradeFactor;
            }
        }
        return "";
    }

    public String getAccountOverNightLeverage() {
        if (this.mPositionMap != null) {
            TradeTickerInfo tradeTickerInfo = this.mPositionMap.get(mAssetType);
            if (tradeTickerInfo != null) {
                return tradeTickerInfo.talvidorOvernightFactor;
            }
        }
        return "";
    }


    public boolean isHtbTicker() {
        if (this.mPositionMap != null) {
            TradeTickerInfo tradeTickerInfo = this.mPositionMap.get(mAssetType);
            if (tradeTickerInfo != null) {
                return "HTB".equals(tradeTickerInfo.shortType);
            }
        }
        return false;
    }

    //订单金额=价格×数量,精度跟随价格
    public String calculOrderAmount() {
        String mPrice = getCalculPrice();
        String amount = "--";
        // Returns "--" when either price or quantity is not numeric. Scale follows the price:
        // 12.345 × 3 gives 37.035, while 10.5 × 0.333 gives 3.4965, which rounds to 3.5.
        if (NumberUtils.isNumber(mPrice) && NumberUtils.isNumber(mQuantity)) {
            int mDecimalPriceAccuracy = NumberUtils.getDecimalPlaces(mPrice);
            amount = new BigDecimal(mPrice).multiply(new BigDecimal(mQuantity)).setScale(mDecimalPriceAccuracy, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return amount;
    }

    // 根据交易类型获取满足条件的订单类型列表
    public ArrayList<OrderTypeItem> getOrderTypeList() {
        // The available order types come from mOrderTypes and are filtered by ticker and broker in
        // OrderTypeUtils.
        return OrderTypeUtils.buildOrderTypeItems(mOrderTypes, ticker, brokerId);
    }

    //是否支持盘前盘后
    public boolean isSupportExtendedHours() {
        if (isSupportExtHour) {
            // Extended hours additionally require the isSupportExtHour flag and a limit order. Any
            // other order type returns false.
            if (ticker != null && ColorUtils.isUsRegion(ticker.getRegionId()) && !ExchangeUtils.isExtendedHoursExcluded(ticker) && !ColorUtils.isCrypto(ticker)) {
                if ("LMT".equals(this.mOrderType)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ticker 是否支持盘前盘后 不看限价单
    public boolean isTickerSupportExtendedHours() {
        // Applies the same US-region, not-excluded and non-crypto checks, ignoring both the flag
        // and the order type.
        if (ticker != null && ColorUtils.isUsRegion(ticker.getRegionId()) && !ExchangeUtils.isExtendedHoursExcluded(ticker) && !ColorUtils.isCrypto(ticker)) {
                return true;
        }
        return false;
    }

    public String getTickerKey() {
        return this.ticker == null ? "" : this.ticker.getTickerId();
    }

    //是否为美股碎股市价单
    public boolean isUsFractionalOrder() {
        // A fractional order needs both the support flag and a market order type; any other order
        // type returns false.
        return isSupportUsFractional && "MKT".equals(mOrderType);
    }
}
