/*
 * Holds a per-ticker snapshot of trade permissions: whether trading is enabled, when the snapshot
 * was taken, the ticker, and a per-broker permission list. isCacheAvailable decides freshness,
 * with a window that depends on enableTrade. The broker lookups scan brokerEnableTrades for the
 * first non-null entry with a matching brokerId. The fund checks require three things: enableTrade
 * is set, some broker passes a TradeHelper predicate, and the ticker template equals mutf_trade.
 */
package com.talvidor.library.trade.mananger.cache;

import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerType;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.util.List;

// 标的的交易缓存
public class TickerTradeCache implements Serializable {
    public boolean enableTrade; //是否支持交易
    public long lastUpdateTime;//最后更新时间
    /**
     * Read by the fund checks through getTemplate(). Because of the && short-circuit, it is only
     * dereferenced once a matching broker has been found.
     */
    public TickerBase mTicker;
    public boolean isFromServer= false;//是否从服务端获取的数据
    /**
     * May be null or empty. In that case every broker lookup returns null and every fund check
     * returns false.
     */
    public List<TradePermission> brokerEnableTrades;
    public CharSequence wbNotSupportTips;

    /**
     * isFromServer stays false and wbNotSupportTips stays null unless a caller sets them
     * afterwards.
     */
    public TickerTradeCache(boolean enableTrade, long lastUpdateTime, TickerBase mTicker, List<TradePermission> brokerEnableTrades) {
        this.enableTrade = enableTrade;
        this.lastUpdateTime = lastUpdateTime;
        this.mTicker = mTicker;
        this.brokerEnableTrades = brokerEnableTrades;
    }

    // 可交易的缓存30分钟内有效,不可交易的缓存1分钟内有效
    public boolean isCacheAvailable() {
        // Windows are 1,800,000 ms when tradable and 60,000 ms when not. A tradable entry 20
        // minutes old gives 1,200,000, which is still valid. A non-tradable entry 90 seconds old
        // gives 90,000, which has expired.
        if ((this.enableTrade && System.currentTimeMillis()-this.lastUpdateTime<=30*60*1000)
                ||(!this.enableTrade && System.currentTimeMillis()-this.lastUpdateTime<=60*1000)){
            return true;
        }
        return false;
    }

    public TickerBase getTickerInfo() {
        return this.mTicker;
    }

    public List<PriceSection> getPriceSteps(int brokerId) {
        if(!CollectionUtils.isEmpty(this.brokerEnableTrades)){
            for(TradePermission c : this.brokerEnableTrades){
                if(c!=null){
                    // The first matching entry wins, and its priceSteps may itself be null.
                    if(c.brokerId == brokerId){
                         return c.priceSteps;
                    }
                }
            }
        }
        return null;
    }

    public String getShortType(int brokerId){
        if(!CollectionUtils.isEmpty(this.brokerEnableTrades)){
            for(TradePermission c : this.brokerEnableTrades){
                if(c!=null){
                    if(c.brokerId == brokerId){
                        if(c.leverage!= null) {
                            return c.leverage.shortType;
                        }
                        // The loop stops at the first entry with this brokerId even when its
                        // leverage is null, so later entries with the same brokerId are never
                        // consulted.
                        break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 港股的基金类型--根据tickerType
     */
    public boolean isHKFundMUTF(){
        boolean isSupportHK = false;
        if(this.enableTrade && !CollectionUtils.isEmpty(this.brokerEnableTrades)){
            for(TradePermission c : this.brokerEnableTrades){
                if(c!=null){
                    if(TradeHelper.isBroker9Id(c.brokerId)){
                        isSupportHK = true;
                        break;
                    }
                }
            }
        }
        //港股基金类型
        if(isSupportHK && TickerType.mutf_trade.name().equals(this.mTicker.getTemplate())){
            return true;
        }
        return false;
    }



    /**
     * 美股基金类型--根据tickerType
     */
    public boolean isUSFundMUTF(){
        boolean isSupportUs = false;
        //美股基金类型
        if(this.enableTrade && !CollectionUtils.isEmpty(this.brokerEnableTrades)){
            for(TradePermission c : this.brokerEnableTrades){
                if(c!=null){
                    if(TradeHelper.isSupportedBrokerId(c.brokerId)){
                        isSupportUs = true;
                        break;
                    }
                }
            }
        }
        if(isSupportUs && TickerType.mutf_trade.name().equals(this.mTicker.getTemplate())){
            return true;
        }
        return false;
    }


    /**
     * 新加坡基金类型--根据tickerType
     */
    public boolean isSGFundMUTF(){
        boolean isSupportSg = false;
        if(this.enableTrade && !CollectionUtils.isEmpty(this.brokerEnableTrades)){
            for(TradePermission c : this.brokerEnableTrades){
                if(c!=null){
                    if(TradeHelper.isSingaporeBrokerId(c.brokerId)){
                        isSupportSg = true;
                        break;
                    }
                }
            }
        }
        //新加坡基金类型
        if(isSupportSg && TickerType.mutf_trade.name().equals(this.mTicker.getTemplate())){
            return true;
        }
        return false;
    }




}
