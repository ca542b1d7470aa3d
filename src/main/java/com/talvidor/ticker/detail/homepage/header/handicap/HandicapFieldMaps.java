/*
 * Maps each kind of quote (stocks by exchange, ETFs, funds, indexes, crypto, forex, futures and
 * the warrant types) to an ordered table of field keys and string resource ids, and turns the
 * chosen table into a list of HandicapItem rows. getDetailItems, getDetailItemsForType and
 * getSummaryItems test TickerKey predicates in a fixed order and keep the first matching table, or
 * a default. Except for the empty summaries, they pass that table to toItemList, which emits one
 * row per entry in insertion order. The tables are static maps shared by every caller, and several
 * of them fix a region-dependent label once, while the class initialises. The HK fund branch of
 * getDetailItems also reads a per-ticker preference on each call.
 */
package com.talvidor.ticker.detail.homepage.header.handicap;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.ktx.prefs.PreferenceExtensionsKt;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.viewmodel.HandicapItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static and the class keeps no instance state. Static fields are initialised in
 * the order written, the first time the class is touched. The ETF and fund tables read
 * BaseApplication.instance during that step, so it must be set beforehand; otherwise the null
 * dereference surfaces as an ExceptionInInitializerError, and later uses of the class fail as
 * well.
 */
public class HandicapFieldMaps {
    public static final String CLASS_NAME = "com.talvidor.ticker.detail.homepage.header.handicap.c";
    /**
     * getSummaryItems returns this three-row table for any stock key. Each map here is a
     * LinkedHashMap filled by an instance initializer, so its iteration order, and so the row
     * order from toItemList, is exactly the order of the put calls. Putting an existing key again
     * would replace its label but keep its first position. "high_low" is one key, distinct from
     * "high" and "low".
     */
    public static final Map<String, Integer> summaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("high_low", R.string.App_HL_000);
            this.put("volume", R.string.App_Vol_000);
            this.put("marketValue", R.string.App_Mktcap_000);
        }
    };
    /**
     * getSummaryItems uses this for non-stock keys that are ETFs, indexes or any HK warrant type.
     * Unlike summaryFields, it has separate high and low keys, and it labels volume with a
     * different resource.
     */
    public static final Map<String, Integer> indexSummaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
        }
    };
    /**
     * getSummaryItems reaches this crypto table only after the ETF, index, warrant, fund,
     * EOD-future and forex checks all fail, so a key that also reports forex gets an empty summary
     * instead.
     */
    public static final Map<String, Integer> cryptoSummaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("low", R.string.ZX_SY_HP_191_1002);
        }
    };
    /**
     * Starting table in getDetailItems. A stock outside the India and CN exchanges keeps it, and
     * so does any key for which none of the predicates there holds. Its 23 keys have no high, low,
     * volume or marketValue entries; usStockFields holds the same keys plus those four, in another
     * order.
     */
    public static final Map<String, Integer> fullStockFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);
            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("forwardPe", R.string.GGXQ_SY_PK_221_1012);
            this.put("yield", R.string.GGXQ_SY_PK_221_1018);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);
            this.put("pb", R.string.GGXQ_SY_PK_221_1013);
            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);
        }
    };
    /**
     * Default in getDetailItemsForType. It is used for stocks outside the India and CN exchanges
     * when type is not 2, and for any key that no branch there matches, whatever the type. It has
     * 27 entries: the 23 fullStockFields keys plus high, low, volume and marketValue, with the
     * same labels for the shared keys.
     */
    public static final Map<String, Integer> usStockFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("marketValue", R.string.GGXQ_SY_PK_221_1005);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);

            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("pb", R.string.GGXQ_SY_PK_221_1013);

            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);

            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("forwardPe", R.string.GGXQ_SY_PK_221_1012);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);

            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);

            this.put("yield", R.string.GGXQ_SY_PK_221_1018);
            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);

            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);
        }
    };
    /**
     * getDetailItemsForType chooses this for stocks outside the India and CN exchanges when type
     * is 2. It has 26 entries: the usStockFields keys reordered, with the single key
     * "dividend_yield" in place of "dividend" and "yield". That key reuses the label resource of
     * "dividend".
     */
    public static final Map<String, Integer> hkStockFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("marketValue", R.string.GGXQ_SY_PK_221_1005);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);

            this.put("pb", R.string.GGXQ_SY_PK_221_1013);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);

            this.put("forwardPe", R.string.GGXQ_SY_PK_221_1012);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);
            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);

            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);
            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);

            this.put("dividend_yield", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);

            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);
        }
    };
    /**
     * getDetailItems uses this for CN-exchange stocks that do not also report the India exchange,
     * since the India check runs first. It matches fullStockFields entry for entry, except that
     * "pe", with its own label, sits where fullStockFields has "forwardPe".
     */
    public static final Map<String, Integer> cnStockFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);
            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("pe", R.string.Learn_Alrt_Chg_1020);
            this.put("yield", R.string.GGXQ_SY_PK_221_1018);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);
            this.put("pb", R.string.GGXQ_SY_PK_221_1013);
            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);
        }
    };
    /**
     * Used for CN-exchange stocks in getDetailItemsForType when type is not 2. It is usStockFields
     * with "pe" in the slot of "forwardPe", so such a stock shows 27 rows and no forwardPe row.
     */
    public static final Map<String, Integer> cnStockAltFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("marketValue", R.string.GGXQ_SY_PK_221_1005);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);

            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("pb", R.string.GGXQ_SY_PK_221_1013);

            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);

            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("pe", R.string.Learn_Alrt_Chg_1020);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);

            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);

            this.put("yield", R.string.GGXQ_SY_PK_221_1018);
            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);

            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);
        }
    };
    /**
     * Type 2 table for CN-exchange stocks. It is hkStockFields with "pe" replacing "forwardPe" at
     * the same position, still 26 entries.
     */
    public static final Map<String, Integer> cnStockExtraFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("marketValue", R.string.GGXQ_SY_PK_221_1005);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);

            this.put("pb", R.string.GGXQ_SY_PK_221_1013);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);

            this.put("pe", R.string.Learn_Alrt_Chg_1020);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);
            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);

            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);
            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);

            this.put("dividend_yield", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);

            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);
        }
    };
    /**
     * getDetailItems picks this for India-exchange stocks. As written, its keys, order and labels
     * match fullStockFields one for one, so the India branch there yields the same 23 rows as the
     * fallback. A change meant for India stocks alone belongs here, not in fullStockFields.
     */
    public static final Map<String, Integer> indiaStockFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);
            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("forwardPe", R.string.GGXQ_SY_PK_221_1012);
            this.put("yield", R.string.GGXQ_SY_PK_221_1018);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);
            this.put("pb", R.string.GGXQ_SY_PK_221_1013);
            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);
        }
    };
    /**
     * Type 2 table for India-exchange stocks in getDetailItemsForType: the 26 hkStockFields
     * entries followed by limitUp, faceValue and limitDown, giving 29 rows. It is protected, so
     * outside this package and its subclasses it is reachable only through getDetailItemsForType.
     */
    protected static final Map<String, Integer> indiaStockExtraFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("marketValue", R.string.GGXQ_SY_PK_221_1005);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);

            this.put("pb", R.string.GGXQ_SY_PK_221_1013);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);

            this.put("forwardPe", R.string.GGXQ_SY_PK_221_1012);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);
            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);

            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);
            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);

            this.put("dividend_yield", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);

            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);

            this.put("limitUp", R.string.GGXQ_SY_PK_221_1025);
            this.put("faceValue", R.string.GGXQ_SY_PK_221_1027);
            this.put("limitDown", R.string.GGXQ_SY_PK_221_1026);
        }
    };
    /**
     * Used for India-exchange stocks when type is not 2: the 27 usStockFields entries plus
     * limitUp, limitDown and faceValue, giving 30 rows. The last three come in a different order
     * than in indiaStockExtraFields, so the two views end differently.
     */
    protected static final Map<String, Integer> indiaStockSecondaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("marketValue", R.string.GGXQ_SY_PK_221_1005);
            this.put("turnoverRate", R.string.GGXQ_SY_PK_221_1007);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);

            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            this.put("avgVol3M", R.string.GGXQ_SY_PK_221_1011);
            this.put("pb", R.string.GGXQ_SY_PK_221_1013);

            this.put("epsTtm", R.string.GGXQ_SY_PK_221_1014);
            this.put("peTtm", R.string.GGXQ_SY_PK_221_1009);
            this.put("ps", R.string.GGXQ_SY_PK_221_1016);

            this.put("bps", R.string.GGXQ_SY_PK_221_1017);
            this.put("forwardPe", R.string.GGXQ_SY_PK_221_1012);
            this.put("negMarketValue", R.string.GGXQ_SY_PK_221_1019);

            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("totalShares", R.string.GGXQ_SY_PK_221_1020);

            this.put("yield", R.string.GGXQ_SY_PK_221_1018);
            this.put("nextEarningDay", R.string.GGXQ_Profile_2101_1006);
            this.put("outstandingShares", R.string.GGXQ_SY_PK_221_1022);

            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("latestDividendDate", R.string.GGXQ_SY_PK_221_1021);

            this.put("limitUp", R.string.GGXQ_SY_PK_221_1025);
            this.put("limitDown", R.string.GGXQ_SY_PK_221_1026);
            this.put("faceValue", R.string.GGXQ_SY_PK_221_1027);
        }
    };
    /**
     * getDetailItems uses this for ETF keys that fail every earlier check there (stock, warrant,
     * CBBC, inline warrant, index, crypto, forex and both future kinds). It has 17 entries.
     */
    public static final Map<String, Integer> etfFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("netValue", R.string.GGXQ_Funds_2106_1044);
            this.put("netExpenseRatio", R.string.GGXQ_SY_PK_221_1029);
            // This runs once, during class initialisation, not on each call, so the label stays as
            // first chosen. Both branches put the same key at the ninth position, so only the text
            // differs between regions, never the row order.
            if (BaseApplication.instance.isHkRegion()) {
                this.put("returnTwelveMonth", R.string.HK_ETF_Quote_0001);
            } else {
                this.put("returnTwelveMonth", R.string.GGXQ_Funds_2106_1050);
            }
            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);
            this.put("yield", R.string.GGXQ_SY_PK_221_1018);
            // The latestDividendDate label here differs from the one the stock tables use for the
            // same key, so one field key can read differently from table to table.
            this.put("latestDividendDate", R.string.SC_SY_411_1012);

            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("inceptionDate", R.string.GGXQ_SY_PK_221_1032);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("rating", R.string.Funds_Trd_Prf_1016);
        }
    };
    /**
     * getDetailItemsForType uses this for ETFs when type is not 2. It has 20 entries: every
     * etfFields key plus high, low and volume.
     */
    public static final Map<String, Integer> etfSecondaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);
            this.put("netValue", R.string.GGXQ_Funds_2106_1044);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);

            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
            // The same one-time region choice as in etfFields; here returnTwelveMonth is the
            // twelfth row in either region.
            if (BaseApplication.instance.isHkRegion()) {
                this.put("returnTwelveMonth", R.string.HK_ETF_Quote_0001);
            } else {
                this.put("returnTwelveMonth", R.string.GGXQ_Funds_2106_1050);
            }
            this.put("dividend", R.string.GGXQ_SY_PK_221_1015);

            this.put("netExpenseRatio", R.string.GGXQ_SY_PK_221_1029);
            this.put("latestDividendDate", R.string.SC_SY_411_1012);
            this.put("yield", R.string.GGXQ_SY_PK_221_1018);

            this.put("inceptionDate", R.string.GGXQ_SY_PK_221_1032);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("rating", R.string.Funds_Trd_Prf_1016);
        }
    };
    /**
     * Type 2 ETF table with 18 entries. As in hkStockFields, "dividend_yield" stands in for
     * "dividend" and "yield" with the dividend label.
     */
    public static final Map<String, Integer> etfTertiaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1006);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);

            this.put("dividend_yield", R.string.GGXQ_SY_PK_221_1015);
            // Region is read once at class initialisation; either branch puts the key twelfth,
            // right after dividend_yield.
            if (BaseApplication.instance.isHkRegion()) {
                this.put("returnTwelveMonth", R.string.HK_ETF_Quote_0001);
            } else {
                this.put("returnTwelveMonth", R.string.GGXQ_Funds_2106_1050);
            }
            this.put("netExpenseRatio", R.string.GGXQ_SY_PK_221_1029);
            this.put("latestDividendDate", R.string.SC_SY_411_1012);

            this.put("inceptionDate", R.string.GGXQ_SY_PK_221_1032);
            this.put("beta", R.string.GGXQ_SY_PK_221_1024);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1023);
            this.put("rating", R.string.Funds_Trd_Prf_1016);
        }
    };
    /**
     * getDetailItems uses this for HK fund keys when the per-ticker preference is not true; it has
     * 6 entries. Two of its labels are chosen through isHkRegion() while the class initialises. A
     * static method may be called from an initializer written above its declaration, so where the
     * helper sits in the file does not matter.
     */
    public static final Map<String, Integer> hkFundMutfFields = new LinkedHashMap<String, Integer>() {
        {
            //近一年之回报率(%)
            this.put("returnTwelveMonth",
                    isHkRegion() ? R.string.Funds_Trd_Prf_HK_Modify_1008 : R.string.Funds_Trd_Prf_2003);
            //最低投资额
            this.put("minInitInvestAmt", R.string.Funds_Trd_Prf_2005);
            // This label does not vary with region, unlike the two return entries around it.
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);

            //近三年复合回报(%)
            this.put("return3Year", isHkRegion() ? R.string.Funds_Trd_Prf_HK_Modify_1009 : R.string.Funds_Trd_Prf_2004);
            //评级
            this.put("rating", R.string.Funds_Trd_Prf_1016);
            //风险程度
            this.put("assetTypeName", R.string.Funds_Trd_Prf_2016);
        }
    };

    /**
     * Replaces hkFundMutfFields when the cached preference for the ticker is true. Only
     * minInitInvestAmt, rating and assetTypeName remain, so the key yields 3 rows and no return or
     * totalAsset rows.
     */
    public static final Map<String, Integer> hkFundMutfAltFields = new LinkedHashMap<String, Integer>() {
        {
            //最低投资额
            this.put("minInitInvestAmt", R.string.Funds_Trd_Prf_2005);

            this.put("rating", R.string.Funds_Trd_Prf_1016);
            //风险程度
            this.put("assetTypeName", R.string.Funds_Trd_Prf_2016);

        }
    };

    /**
     * getDetailItems uses this for common fund keys that are not HK funds, because the HK fund
     * check comes first there. It has 6 entries.
     */
    public static final Map<String, Integer> commonFundSecondaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);
            this.put("beta3Y", R.string.GGXQ_SY_PK_221_1024);
            this.put("returnFiveYear", R.string.GGXQ_Funds_2106_1051);
            this.put("rating", R.string.Funds_Trd_Prf_1016);

            // Region is read once at class initialisation; either branch appends the same key as
            // the sixth and final row.
            if (BaseApplication.instance.isHkRegion()) {
                this.put("returnTwelveMonth", R.string.HK_ETF_Quote_0001);
            } else {
                this.put("returnTwelveMonth", R.string.GGXQ_Funds_2106_1050);
            }

        }
    };

    /**
     * Used for common funds in getDetailItemsForType when type is not 2. returnTwelveMonth has a
     * fixed label here with no region check, so in the HK region it reads differently from the
     * same key in commonFundSecondaryFields.
     */
    public static final Map<String, Integer> commonFundAltFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);
            this.put("returnTwelveMonth", R.string.GGXQ_Funds_2106_1050);
            this.put("beta3Y", R.string.GGXQ_SY_PK_221_1024);
            this.put("rating", R.string.Funds_Trd_Prf_1016);
            this.put("returnFiveYear", R.string.GGXQ_Funds_2106_1051);
        }
    };
    /**
     * Used for HK funds when type is not 2, but only for keys that fail isCommonFund, since
     * getDetailItemsForType checks common funds first. It labels both return keys with resources
     * of its own and adds currencyCode, giving 6 rows.
     */
    public static final Map<String, Integer> hkFundMutfSecondaryFields = new LinkedHashMap<String, Integer>() {
        {
            //近一年之回报率(%)
            this.put("returnTwelveMonth", R.string.Funds_Trd_Prf_1012);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);
            this.put("beta3Y", R.string.GGXQ_SY_PK_221_1024);
            this.put("returnFiveYear", R.string.Funds_Trd_Prf_1015);
            this.put("rating", R.string.Funds_Trd_Prf_1016);
            this.put("currencyCode", R.string.Funds_Trd_Prf_1017);

        }
    };
    /**
     * Type 2 table for common funds: the same six keys and labels as commonFundAltFields, in
     * another order.
     */
    public static final Map<String, Integer> commonFundTertiaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("returnTwelveMonth", R.string.GGXQ_Funds_2106_1050);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);
            this.put("returnFiveYear", R.string.GGXQ_Funds_2106_1051);
            this.put("beta3Y", R.string.GGXQ_SY_PK_221_1024);
            this.put("rating", R.string.Funds_Trd_Prf_1016);
        }
    };
    /**
     * Type 2 table for HK funds: the keys and labels of hkFundMutfSecondaryFields reordered, with
     * the two return rows first.
     */
    public static final Map<String, Integer> hkFundMutfTertiaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("returnTwelveMonth", R.string.Funds_Trd_Prf_1012);
            this.put("returnFiveYear", R.string.Funds_Trd_Prf_1015);
            this.put("totalAsset", R.string.GGXQ_SY_PK_221_1039);
            this.put("rating", R.string.Funds_Trd_Prf_1016);
            this.put("beta3Y", R.string.GGXQ_SY_PK_221_1024);
            this.put("currencyCode", R.string.Funds_Trd_Prf_1017);
        }
    };

    /**
     * getDetailItems uses this for index keys. It has 5 rows and no high, low or volume;
     * getSummaryItems gives indexes a separate table that has those.
     */
    public static final Map<String, Integer> indexFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * Used for indexes when type is not 2: indexFields plus high, low and volume, giving 8 rows.
     */
    public static final Map<String, Integer> indexSecondaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * Type 2 index table with the same 8 keys and labels as indexSecondaryFields, reordered.
     */
    public static final Map<String, Integer> indexTertiaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);

            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("vibrateRatio", R.string.GGXQ_SY_PK_221_1010);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * getDetailItems uses this for forex keys. Its keys, order and labels equal those of
     * cryptoForexFields, which getDetailItemsForType uses for the same keys when type is not 2.
     */
    public static final Map<String, Integer> forexFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * getDetailItems uses this for crypto keys. Its 3 rows include none of open, high or low;
     * cryptoSummaryFields supplies those for the summary.
     */
    public static final Map<String, Integer> cryptoFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * getDetailItemsForType uses this for both crypto and forex keys when type is not 2. Crypto is
     * tested first, but a key reporting both gets this same table either way.
     */
    public static final Map<String, Integer> cryptoForexFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * Type 2 table for crypto and forex: the cryptoForexFields entries with fiftyTwoWkHigh and
     * fiftyTwoWkLow moved to the end.
     */
    public static final Map<String, Integer> cryptoForexSecondaryFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("high", R.string.ZX_SY_HP_191_1001);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("low", R.string.ZX_SY_HP_191_1002);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * Has the same five keys, order and labels as eodFutureAltFields. The two are separate maps,
     * so editing one does not change what the other yields.
     */
    public static final Map<String, Integer> eodFutureFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("settlement", R.string.GGXQ_SY_PK_221_1034);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("settlDate", R.string.GGXQ_SY_PK_221_1035);
            this.put("preSettlement", R.string.GGXQ_SY_PK_221_1036);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * The EOD-future branch of getDetailItems and both branches of getDetailItemsForType pick this
     * table, so EOD futures show the same 5 rows whatever type is passed. getSummaryItems gives
     * them no rows at all.
     */
    public static final Map<String, Integer> eodFutureAltFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("settlement", R.string.GGXQ_SY_PK_221_1034);
            this.put("fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1037);
            this.put("settlDate", R.string.GGXQ_SY_PK_221_1035);
            this.put("preSettlement", R.string.GGXQ_SY_PK_221_1036);
            this.put("fiftyTwoWkLow", R.string.GGXQ_SY_PK_221_1038);
        }
    };
    /**
     * Every non-EOD future branch in both detail methods uses this table. "low_high" and
     * "fiftyTwoWkLow_fiftyTwoWkHigh" are single keys that join two names with an underscore,
     * distinct from the separate keys the other tables use.
     */
    public static final Map<String, Integer> futNotEodFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open", R.string.GGXQ_SY_PK_221_1001);
            this.put("low_high", R.string.GGXQ_SY_PK_221_1002);
            this.put("settlement", R.string.GGXQ_SY_PK_221_1034);
            this.put("preClose", R.string.GGXQ_SY_PK_221_1004);
            this.put("fiftyTwoWkLow_fiftyTwoWkHigh", R.string.GGXQ_SY_PK_221_1008);
            this.put("preSettlement", R.string.GGXQ_SY_PK_221_1036);
        }
    };
    /**
     * Used for warrant keys in getDetailItems and in both branches of getDetailItemsForType, with
     * 18 rows. dealAmount and lotSize carry different label resources here than in the stock
     * tables.
     */
    public static final Map<String, Integer> warrantFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open_preClose", R.string.GGXQ_SY_PK_221_1042);
            this.put("low_high", R.string.GGXQ_SY_PK_221_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("leverage", R.string.GGXQ_SY_PK_221_1060);
            this.put("premium", R.string.GGXQ_SY_PK_221_1049);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1047);
            this.put("gearing", R.string.GGXQ_SY_PK_221_1048);
            this.put("conversionPrice", R.string.GGXQ_SY_PK_221_1052);
            this.put("outstandingRatio", R.string.GGXQ_SY_PK_221_1050);
            this.put("conversionRatio", R.string.GGXQ_SY_PK_221_1051);
            this.put("strikePrice", R.string.GGXQ_SY_PK_221_1055);
            this.put("outstandingQuantity", R.string.GGXQ_SY_PK_221_1053);
            this.put("delta", R.string.GGXQ_SY_PK_221_1061);
            this.put("impliedVolatility", R.string.GGXQ_SY_PK_221_1062);
            this.put("lastTradeDate", R.string.GGXQ_SY_PK_221_1056);
            this.put("bep", R.string.GGXQ_SY_PK_221_1054);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1058);
            this.put("endDate", R.string.GGXQ_SY_PK_221_1059);
        }
    };
    /**
     * CBBC table, used unchanged for every type. Its 18 rows add recoveryPrice,
     * toRecoveryPriceRatio and itmOtmRatio and drop the leverage, delta and impliedVolatility rows
     * of warrantFields.
     */
    public static final Map<String, Integer> hkCbbcFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open_preClose", R.string.GGXQ_SY_PK_221_1042);
            this.put("low_high", R.string.GGXQ_SY_PK_221_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("recoveryPrice", R.string.GGXQ_SY_PK_221_1045);
            this.put("toRecoveryPriceRatio", R.string.GGXQ_SY_PK_221_1046);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1047);
            this.put("gearing", R.string.GGXQ_SY_PK_221_1048);
            this.put("premium", R.string.GGXQ_SY_PK_221_1049);
            this.put("outstandingRatio", R.string.GGXQ_SY_PK_221_1050);
            this.put("conversionRatio", R.string.GGXQ_SY_PK_221_1051);
            this.put("conversionPrice", R.string.GGXQ_SY_PK_221_1052);
            this.put("outstandingQuantity", R.string.GGXQ_SY_PK_221_1053);
            this.put("bep", R.string.GGXQ_SY_PK_221_1054);
            this.put("strikePrice", R.string.GGXQ_SY_PK_221_1055);
            this.put("lastTradeDate", R.string.GGXQ_SY_PK_221_1056);
            this.put("itmOtmRatio", R.string.GGXQ_SY_PK_221_1057);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1058);
            this.put("endDate", R.string.GGXQ_SY_PK_221_1059);
        }
    };
    /**
     * Inline warrant table, used unchanged for every type. It is warrantFields without
     * conversionPrice, conversionRatio and bep, plus exercisePriceCeiling, exercisePriceFloor and
     * lineFlag, still 18 rows.
     */
    public static final Map<String, Integer> inlineWarrantFields = new LinkedHashMap<String, Integer>() {
        {
            this.put("open_preClose", R.string.GGXQ_SY_PK_221_1042);
            this.put("low_high", R.string.GGXQ_SY_PK_221_1002);
            this.put("volume", R.string.GGXQ_SY_PK_221_1044);
            this.put("exercisePriceCeiling", R.string.GGXQ_SY_PK_221_1063);
            this.put("lineFlag", R.string.GGXQ_SY_PK_221_1065);
            this.put("dealAmount", R.string.GGXQ_SY_PK_221_1047);
            this.put("exercisePriceFloor", R.string.GGXQ_SY_PK_221_1064);
            this.put("premium", R.string.GGXQ_SY_PK_221_1049);
            this.put("outstandingRatio", R.string.GGXQ_SY_PK_221_1050);
            this.put("leverage", R.string.GGXQ_SY_PK_221_1060);
            this.put("strikePrice", R.string.GGXQ_SY_PK_221_1055);
            this.put("outstandingQuantity", R.string.GGXQ_SY_PK_221_1053);
            this.put("gearing", R.string.GGXQ_SY_PK_221_1048);
            this.put("impliedVolatility", R.string.GGXQ_SY_PK_221_1062);
            this.put("lastTradeDate", R.string.GGXQ_SY_PK_221_1056);
            this.put("delta", R.string.GGXQ_SY_PK_221_1061);
            this.put("lotSize", R.string.GGXQ_SY_PK_221_1058);
            this.put("endDate", R.string.GGXQ_SY_PK_221_1059);
        }
    };

    /**
     * Builds the detail rows for a key when no type is given; key must be non-null, since it is
     * dereferenced at once. The method starts from fullStockFields, walks the predicates in a
     * fixed order, takes the first that holds and converts that table with toItemList, returning a
     * new list on each call. Order matters for keys that satisfy several predicates: stock wins
     * over everything, warrant over CBBC, and HK fund over common fund, the reverse of
     * getDetailItemsForType. Example: an ETF key failing the earlier checks yields the 17
     * etfFields rows.
     */
    public static ArrayList<HandicapItem> getDetailItems(TickerKey key) {
        Map<String, Integer> fields = fullStockFields;
        if (!key.isDigitalCurrency() && (!key.isStock() || !key.isCNExchange())) {
            key.isWbTicker();
        }
        // Stocks never reach the other branches; a stock on neither the India nor the CN exchange
        // keeps the fullStockFields default. India is tested before CN, so a key reporting both
        // gets indiaStockFields.
        if (key.isStock()) {
            if (key.isIndiaExchange()) {
                fields = indiaStockFields;
            } else if (key.isCNExchange()) {
                fields = cnStockFields;
            }
        } else if (key.isWarrant()) {
            fields = warrantFields;
        } else if (key.isHkCbbc()) {
            fields = hkCbbcFields;
        } else if (key.isInlineWt()) {
            fields = inlineWarrantFields;
        } else if (key.isIndex()) {
            fields = indexFields;
        } else if (key.isCrypto()) {
            fields = cryptoFields;
        } else if (key.isForex()) {
            fields = forexFields;
        } else if (key.isEodFut()) {
            fields = eodFutureAltFields;
        } else if (key.isFutNotEod()) {
            fields = futNotEodFields;
        } else if (key.isETF()) {
            fields = etfFields;
        } else if (key.isHKFundMUTF()) {
            // The fund table is chosen on each call from a stored flag keyed by ticker id. For
            // tickerId 1234 the key is "cache_ticker_fund_money_1234", read with a default of
            // false. Boolean.TRUE.equals is true only for a Boolean true, so a missing entry, null
            // or any other value keeps hkFundMutfFields.
            fields = Boolean.TRUE.equals(PreferenceExtensionsKt.get("cache_ticker_fund_money_" + key.tickerId, false)) ?
                    hkFundMutfAltFields : hkFundMutfFields;
        } else if (key.isCommonFund()) {
            fields = commonFundSecondaryFields;
        }
        // A key that matches no branch reaches here with the 23-row fullStockFields table.
        return toItemList(fields);
    }

    /**
     * type 2 selects one set of tables, and every other value, including 0 and negatives, selects
     * the other set; usStockFields is the default for both. Predicates are tested in order and the
     * first true one wins; here isCommonFund comes before isHKFundMUTF. Example: an India-exchange
     * stock gives 29 rows ending with limitDown for type 2, and 30 rows ending with faceValue for
     * type 1.
     */
    public static ArrayList<HandicapItem> getDetailItemsForType(TickerKey key, int type) {
        Map<String, Integer> fields = usStockFields;
        if (type == 2) {
            if (key.isStock()) {
                // India is checked before CN. A stock on neither exchange gets hkStockFields for
                // type 2, while the other branch leaves such a stock on usStockFields.
                fields = key.isIndiaExchange() ? indiaStockExtraFields :
                        key.isCNExchange() ? cnStockExtraFields : hkStockFields;
            } else if (key.isWarrant()) {
                fields = warrantFields;
            } else if (key.isHkCbbc()) {
                fields = hkCbbcFields;
            } else if (key.isInlineWt()) {
                fields = inlineWarrantFields;
            } else if (key.isIndex()) {
                fields = indexTertiaryFields;
            } else if (key.isCrypto()) {
                // Crypto and forex map to one table in this branch, just as both map to
                // cryptoForexFields in the other branch.
                fields = cryptoForexSecondaryFields;
            } else if (key.isForex()) {
                fields = cryptoForexSecondaryFields;
            } else if (key.isEodFut()) {
                fields = eodFutureAltFields;
            } else if (key.isFutNotEod()) {
                fields = futNotEodFields;
            } else if (key.isETF()) {
                fields = etfTertiaryFields;
            } else if (key.isCommonFund()) {
                fields = commonFundTertiaryFields;
            } else if (key.isHKFundMUTF()) {
                fields = hkFundMutfTertiaryFields;
            }
        } else {
            // Every type other than 2 lands here.
            if (key.isStock()) {
                if (key.isIndiaExchange()) {
                    fields = indiaStockSecondaryFields;
                } else if (key.isCNExchange()) {
                    fields = cnStockAltFields;
                }
            } else if (key.isWarrant()) {
                fields = warrantFields;
            } else if (key.isHkCbbc()) {
                fields = hkCbbcFields;
            } else if (key.isInlineWt()) {
                fields = inlineWarrantFields;
            } else if (key.isIndex()) {
                fields = indexSecondaryFields;
            } else if (key.isCrypto()) {
                fields = cryptoForexFields;
            } else if (key.isForex()) {
                fields = cryptoForexFields;
            } else if (key.isEodFut()) {
                fields = eodFutureAltFields;
            } else if (key.isFutNotEod()) {
                fields = futNotEodFields;
            } else if (key.isETF()) {
                fields = etfSecondaryFields;
            } else if (key.isCommonFund()) {
                fields = commonFundAltFields;
            } else if (key.isHKFundMUTF()) {
                fields = hkFundMutfSecondaryFields;
            }
        }
        // toItemList turns the chosen table into a new list of rows in insertion order.
        return toItemList(fields);
    }

    /**
     * Builds the short summary rows, and stocks always get summaryFields. Otherwise ETF, index and
     * HK warrant keys get indexSummaryFields; HK funds, funds, EOD futures and forex get an empty
     * list; crypto gets cryptoSummaryFields; anything else gets an empty list. Each empty result
     * is a fresh ArrayList, so callers never share one. Example: an index key yields 3 rows, high,
     * low and volume.
     */
    public static ArrayList<HandicapItem> getSummaryItems(TickerKey key) {
        if (key.isStock()) {
            return toItemList(summaryFields);
        } else if (key.isETF() || key.isStock() || key.isIndex() || key.isHkWarrantAllType()) {
            return toItemList(indexSummaryFields);
        } else if (key.isHKFundMUTF() || key.isFundMUTF() || key.isEodFut() || key.isForex()) {
            return new ArrayList<>();
        } else if (key.isCrypto()) {
            return toItemList(cryptoSummaryFields);
        } else {
            return new ArrayList<>();
        }
    }
    /**
     * Reads the region flag from BaseApplication.instance on each call. The field initialiser that
     * uses it runs only once, so the tables it feeds keep the region seen when the class was
     * initialised.
     */
    private static final boolean isHkRegion() {
        return BaseApplication.instance.isHkRegion();
    }

    /**
     * Converts a table into rows, one HandicapItem per entry, built from the entry's key and label
     * id in the map's iteration order; for the LinkedHashMap tables here, that is put order. The
     * list is new on each call, so adding or removing rows in it leaves the shared static tables
     * untouched.
     */
    public static ArrayList<HandicapItem> toItemList(Map<String, Integer> fields) {
        ArrayList<HandicapItem> items = new ArrayList<>();
        // A null table gives an empty list rather than an exception; an empty map gives the same.
        if (fields != null) {
            for (Map.Entry<String, Integer> e : fields.entrySet()) {
                items.add(new HandicapItem(e.getKey(), e.getValue()));
            }
        }
        return items;
    }
}
