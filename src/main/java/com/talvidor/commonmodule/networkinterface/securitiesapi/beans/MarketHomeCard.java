/*
 * Describes one market home card. The type string is matched against the TYPE_ constants, and the
 * ID_ constants hold two id values. The card's content travels in data, tabs and the URL and
 * description fields. Two permission-style flags default to true.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;

import java.io.Serializable;
import java.util.List;

public class MarketHomeCard implements Serializable {

    /**
     * The constants are raw strings, and several names differ from their values: TYPE_TOPIC is
     * "subject", TYPE_FUND_ITEM is "profit" and TYPE_CRYPTOS is "listall". Search by value when
     * tracing server data.
     */
    public static final String TYPE_COMMON_LIST = "simplelist";
    public static final String TYPE_NO_MORE_SIMPLE_LIST = "nomoresimplelist";
    public static final String TYPE_CALENDAR = "calendar";
    public static final String TYPE_TOPIC = "subject";
    public static final String TYPE_INDEX = "index";
    public static final String TYPE_GLOBAL_INDEX = "globalindex";
    public static final String TYPE_HOT_SECTOR = "boxlistWithSector";
    public static final String TYPE_FUND_ITEM_TAB = "special";
    public static final String TYPE_BOX_LIST_WITH_PERFORMING = "boxlistWithPerforming";
    public static final String TYPE_BOX_FAVORITES = "boxlistWithFavorites";
    public static final String TYPE_MENU = "tools";
    public static final String TYPE_SCREENER = "screener";
    public static final String TYPE_FUND_KING_KONG = "fundTools";
    public static final String TYPE_CRYPTOS = "listall";
    public static final String TYPE_FRACTIONAL = "fractional";
    public static final String TYPE_HOT_ETF = "boxlistWithHotEtf";
    public static final String TYPE_HOT_ETF_V2 = "boxlistWithIndexHotEtfRank";
    public static final String TYPE_FUND_ITEM = "profit";
    public static final String TYPE_MONEY_FLOW = "netInflow";
    public static final String TYPE_TOP_GAINERS = "gainers";
    public static final String TYPE_TOP_DROPERS = "dropers";
    public static final String TYPE_ACTIVE = "actives";
    public static final String TYPE_EXCHANGE_NYSE = "nyse";
    public static final String TYPE_EXCHANGE_NSADQA = "nasdaq";
    public static final String TYPE_AD_SPREAD = "adSpread";
    public static final String TYPE_INSIDER_ACTIVITY = "insideActivity";
    public static final String TYPE_52_WEEK_HIGH_LOW = "52whl";
    /**
     * These two are id values, not type values, and they share the "stockActivity." prefix.
     */
    public static final String ID_STOCK_ACTIVITY_VOLUME = "stockActivity.active";
    public static final String ID_STOCK_ACTIVITY_TURNOVER = "stockActivity.turnover";
    public static final String TYPE_UNUSUAL_OPTION_LIST = "unusualOptionsActivity";
    public static final String TYPE_EARINGS = "earningsCalendar";
    public static final String TYPE_EARNING_SURPRISE = "earningSurprise";
    public static final String TYPE_IPO = "ipo";
    public static final String TYPE_HK_IPO = "hkipo";
    public static final String TYPE_TOP_OPTION = "topOption";
    public static final String TYPE_INDEX_OPTION = "optionIndex";
    public static final String TYPE_TALVIDOR_POPULAR = "talvidorPopular";
    public static final String TYPE_HEAT_MAP = "heatMap";
    public static final String TYPE_TC_TOP_LIST = "technicalEventsTopList";
    public static final String TYPE_SOCIAL_SENTIMENT = "socialSentiment";
    public static final String TYPE_MARKET_BUZZ = "marketBuzz";
    public static final String TYPE_HIGH_DIVIDEND = "highDividend";
    public static final String TYPE_CBOE= "cboe";
    public static final String TYPE_OTC= "otc";

    /**
     * Both flags start true, so an instance that never sets them reads as having the permission.
     */
    public boolean hasOpraPermission = true;

    public boolean hasCsmi = true;

    public String id;

    public String name;

    public String type;

    public String description;

    public String imageUrl;

    public String htmlUrl;

    /**
     * Kept as a raw string, so any structure inside it must be parsed by the caller according to
     * type.
     */
    public String data;

    /**
     * Tab beans shown inside the card; may be null when the card has no tabs.
     */
    public List<MarketCommonTabBean> tabs;
    /**
     * 告知资金拉去后台等pull数据的
     */
    public String polling;
    /**
     * 列表是否有跳转更多的
     */
    public boolean hasMore;
}
