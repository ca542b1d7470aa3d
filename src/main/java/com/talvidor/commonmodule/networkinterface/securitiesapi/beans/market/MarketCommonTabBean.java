/*
 * Lists the string ids for the market ranking tabs, grouped by section, along with a small tab
 * model. Most ids take a "group.item" form such as "gainers.1d". An instance pairs one id with a
 * display name and a checked flag. Matching an id against these constants needs exact string
 * equality. Ids cannot be rebuilt by joining a group prefix to a shared item name, because
 * spellings vary from group to group.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import java.io.Serializable;

public class MarketCommonTabBean implements Serializable {

    //-------------------------------------------------------------------------------
    // 股指期权品种

    public static final String TAB_INDICES_OPTION = "indicesTradableOption"; // 股指期权品种
    /**
     * Unlike the other ids, this one repeats the group name on both sides of the dot, so splitting
     * it at the dot gives the same text twice.
     */
    public static final String TAB_INDICES_OPTION_TOTAL_VOLUME = "indicesTradableOption.indicesTradableOption"; // 总成交量（持仓量）



    //-------------------------------------------------------------------------------
    // 期权行情
    public static final String TAB_TOP_OPTION = "topOption"; // 期权概览
    /**
     * All option overview ids share the "topOption." prefix, and the constant names do not always
     * echo the item: IMPL_VOL, for example, holds "impVol".
     */
    public static final String TAB_TOP_OPTION_VOLUME = "topOption.volume";// 成交量
    public static final String TAB_TOP_OPTION_TURNOVER = "topOption.turnover";// 成交额
    public static final String TAB_TOP_OPTION_IMPL_VOL = "topOption.impVol";// IV隐含波动率
    public static final String TAB_TOP_OPTION_POSITION = "topOption.position";// 持仓量
    public static final String TAB_TOP_OPTION_TOTAL_POSITION = "topOption.totalPosition";// 总持仓
    public static final String TAB_TOP_OPTION_TOTAL_VOLUME = "topOption.totalVolume";// 总成交量
    public static final String TAB_TOP_OPTION_POS_DECREASE = "topOption.posDecrease";// 持仓下降
    public static final String TAB_TOP_OPTION_POS_INCREASE = "topOption.posIncrease";// 持仓增加


    // 期权异动
    public static final String TAB_UNUSUAL_OPTION_FILTER = "activity.filter";// 筛选
    /**
     * Unusual option ids use the plain "activity." prefix, so a prefix check on "activity" picks
     * up the filter tab as well as the both, call and put tabs.
     */
    public static final String TAB_UNUSUAL_OPTION_BOTH = "activity.both";// 看涨和看跌
    public static final String TAB_UNUSUAL_OPTION_CALL = "activity.call";// 看涨
    public static final String TAB_UNUSUAL_OPTION_PUT = "activity.put";// 看跌


    //-------------------------------------------------------------------------------
    // 零星股榜单

    public static final String TAB_FRACTIONAL_VOLUME = "fractional.volume"; // 零星股榜,成交量最大
    /**
     * The constant named RANGE holds "fractional.vibrateRatio", and turnover here is spelled
     * "turnoverRate". Match these tabs by string value, not by constant name.
     */
    public static final String TAB_FRACTIONAL_TURNOVER_RATIO = "fractional.turnoverRate"; // 零星股榜,最高换手率
    public static final String TAB_FRACTIONAL_RANGE = "fractional.vibrateRatio"; // 零星股榜,最高振幅

    //-------------------------------------------------------------------------------
    // 3.事件  榜单
    public static final String TAB_TC_LIST_SHORT = "technicalEvents.tcShort"; // 最新技术交易信号
    /**
     * The short, middle and long signal tabs share the same trailing note but have distinct ids
     * ending in tcShort, tcMiddle and tcLong.
     */
    public static final String TAB_TC_LIST_MIDDLE = "technicalEvents.tcMiddle"; // 最新技术交易信号
    public static final String TAB_TC_LIST_LONG = "technicalEvents.tcLong"; // 最新技术交易信号

    // 3.事件
    public static final String TAB_INSIDEACTIVITY_INCREASE_M1 = "insideActivity.increase_m1"; // m1内部人交易增持
    /**
     * The increase and reduce sets use the same suffixes m1, m6, q1 and y1 after an underscore.
     * Each increase id therefore has a reduce twin that differs only in the verb.
     */
    public static final String TAB_INSIDEACTIVITY_INCREASE_M6 = "insideActivity.increase_m6"; // m6内部人交易增持
    public static final String TAB_INSIDEACTIVITY_INCREASE_Q1 = "insideActivity.increase_q1"; // q1内部人交易增持
    public static final String TAB_INSIDEACTIVITY_INCREASE_Y1 = "insideActivity.increase_y1"; // y1内部人交易增持

    public static final String TAB_INSIDEACTIVITY_REDUCE_M1 = "insideActivity.reduce_m1"; //  m1内部人交易减持
    public static final String TAB_INSIDEACTIVITY_REDUCE_M6 = "insideActivity.reduce_m6"; //  m6内部人交易减持
    public static final String TAB_INSIDEACTIVITY_REDUCE_Q1 = "insideActivity.reduce_q1"; //  q1内部人交易减持
    public static final String TAB_INSIDEACTIVITY_REDUCE_Y1 = "insideActivity.reduce_y1"; //  y1内部人交易减持


    //-------------------------------------------------------------------------------
    // 近期财报情况

    public static final String TAB_EARNING_SURPRISE_BELOW = "earningSurprise.below"; // 业绩低于预期
    public static final String TAB_EARNING_SURPRISE_BEYOND = "earningSurprise.beyond"; // 业绩超预期

    //-------------------------------------------------------------------------------
    // 2.个股异动 榜单


    // 异动表格
    public static final String TAB_TOP_DROPER_PREMARKET = "dropers.preMarket"; // 盘前下跌
    public static final String TAB_TOP_DROPER_AFTERMARKET = "dropers.afterMarket"; // 盘后下跌
    /**
     * The constant names use 5M while the id text is "5min", and the gainer set below repeats this
     * pattern period for period.
     */
    public static final String TAB_TOP_DROPER_5M = "dropers.5min"; // 5分钟跌幅
    public static final String TAB_TOP_DROPER_1D = "dropers.1d"; // 1日跌幅
    public static final String TAB_TOP_DROPER_5D = "dropers.5d"; // 5日跌幅
    public static final String TAB_TOP_DROPER_1M = "dropers.1m"; // 1月跌幅
    public static final String TAB_TOP_DROPER_3M = "dropers.3m"; // 3月跌幅
    public static final String TAB_TOP_DROPER_52W = "dropers.52w"; // 52周跌幅

    /**
     * Gainer ids mirror the dropper ids one for one and differ only in the "gainers." versus
     * "dropers." prefix.
     */
    public static final String TAB_TOP_GAINER_PREMARKET = "gainers.preMarket"; // 盘前上涨
    public static final String TAB_TOP_GAINER_AFTERMARKET = "gainers.afterMarket"; // 盘后上涨
    public static final String TAB_TOP_GAINER_5M = "gainers.5min"; // 5分钟涨幅
    public static final String TAB_TOP_GAINER_1D = "gainers.1d"; // 1日涨幅
    public static final String TAB_TOP_GAINER_5D = "gainers.5d"; // 5日涨幅
    public static final String TAB_TOP_GAINER_1M = "gainers.1m"; // 1月涨幅
    public static final String TAB_TOP_GAINER_3M = "gainers.3m"; // 3月涨幅
    public static final String TAB_TOP_GAINER_52W = "gainers.52w"; // 52周涨幅

    //异动表格
    public static final String TAB_NEW_HIGH = "52whl.newHigh"; // 52周新高
    public static final String TAB_NEW_LOW = "52whl.newLow"; // 52周新低
    public static final String TAB_NEAR_HIGH = "52whl.nearHigh"; // 接近52周新高
    public static final String TAB_NEAR_LOW = "52whl.nearLow"; // 接近52周新低
    /**
     * The calendar and hotSector ids sit in the same block as the 52whl tabs but use their own
     * prefixes.
     */
    public static final String TAB_DIVIDEND = "calendar.dividend"; // 派息日历
    public static final String TAB_STOCK_SPLIT = "calendar.stockSplit"; // 拆股日历
    public static final String TAB_EARNINGS = "calendar.earnings"; // 财报日历
    public static final String TAB_IPO = "calendar.ipo"; // IPO日历
    public static final String TAB_HOTSECTOR_TODAY = "hotSector.today"; // 日热点榜
    public static final String TAB_HOTSECTOR_5D = "hotSector.5d"; // 五日热点榜
    public static final String TAB_HOTSECTOR_1M = "hotSector.1m"; // 月热点榜
    public static final String TAB_HOTSECTOR_3M = "hotSector.3m"; // 季热点榜


    //-------------------------------------------------------------------------------
    // 1.市场活跃
    public static final String TAB_ACTIVE_VOLUME = "actives.volume"; // 成交量
    /**
     * The active list uses "turnoverRatio" and "range", while the fractional list uses
     * "turnoverRate" and "vibrateRatio" for similar tabs.
     */
    public static final String TAB_ACTIVE_TURNOVER = "actives.turnover"; // 成交额
    public static final String TAB_ACTIVE_TURNOVER_RATIO = "actives.turnoverRatio"; // 换手率
    public static final String TAB_ACTIVE_RANGE = "actives.range"; // 振幅
    public static final String TAB_ACTIVE_RVOL10D = "actives.rvol10d"; // 相对成交量

    // 表格
    public static final String TAB_EXCHANGE_NYSE_VOLUME = "nyse.volume"; // 纽交所总成交量
    /**
     * The first two exchange groups share their item names, namely "volume", "turnoverRatio",
     * "topGainers" and "topLosers".
     */
    public static final String TAB_EXCHANGE_NYSE_TUMOVER_RATIO = "nyse.turnoverRatio"; // 换手率
    public static final String TAB_EXCHANGE_NYSE_TOP_GAINERS = "nyse.topGainers"; // 领涨股票
    public static final String TAB_EXCHANGE_NYSE_TOP_LOSERS = "nyse.topLosers"; // 领跌股票

    public static final String TAB_EXCHANGE_NASDAQ_VOLUME = "nasdaq.volume"; // 纳斯达克总成交量
    public static final String TAB_EXCHANGE_NASDAQ_TUMOVER_RATIO = "nasdaq.turnoverRatio"; // 换手率
    public static final String TAB_EXCHANGE_NASDAQ_TOP_GAINERS = "nasdaq.topGainers"; // 领涨股票
    public static final String TAB_EXCHANGE_NASDAQ_TOP_LOSERS = "nasdaq.topLosers"; // 领跌股票

    /**
     * This id is a bare group name with no dot or item. Its siblings "cboe.volumes",
     * "cboe.topGainer" and "cboe.dropGainer" also differ in spelling from the other exchange
     * groups.
     */
    public static final String TAB_EXCHANGE_CBOE = "cboe"; // CBOE
    public static final String TAB_EXCHANGE_CBOE_VOLUME = "cboe.volumes"; // CBOE总成交量
    public static final String TAB_EXCHANGE_CBOE_TOP_GAINERS = "cboe.topGainer"; // 领涨股票
    public static final String TAB_EXCHANGE_CBOE_TOP_LOSERS = "cboe.dropGainer"; // 领跌股票

    // 场外表格
    public static final String TAB_EXCHANGE_OTC_VOLUME = "otc.volume"; // 场外总成交量
    /**
     * The off-exchange group uses "turnoverRate" rather than the "turnoverRatio" used by the
     * exchange groups above.
     */
    public static final String TAB_EXCHANGE_OTC_TURNOVER_RATIO = "otc.turnoverRate"; // 换手率

    /**
     * State of one tab: its id string, its display name and whether it is checked.
     */
    public String id;
    public String name;
    public boolean checked;

    /**
     * Leaves id and name null and checked false.
     */
    public MarketCommonTabBean() {

    }

    /**
     * Assigns all three fields with no validation, so an id outside the constants above is
     * accepted as is.
     */
    public MarketCommonTabBean(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

}
