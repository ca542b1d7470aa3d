/*
 * Holds one labelled quote field, such as open or P/E, for display. A static table maps each field
 * key to its title string resource. Each item keeps its key, a display value, a view type and that
 * title id. The value starts as the "--" placeholder until a caller fills it in. resetItemKey lets
 * an existing item be reused for another field by clearing the value and looking its title up in
 * the table.
 */
package com.talvidor.ticker.common.viewmodel;

import android.util.ArrayMap;

import com.talvidor.ticker.R;

import java.io.Serializable;
import java.util.Map;

public class HandicapItem implements Serializable {
    /**
     * Table keys carry the "detail_handicap_" prefix that resetItemKey adds, so a field key such
     * as "pe" resolves through "detail_handicap_pe". The map is static and mutable, so it is
     * shared by every item. Being static, it is also never part of a serialized item.
     */
    public static Map<String, Integer> handicapRes = new ArrayMap<>();

    static {
        handicapRes.put("detail_handicap_yield", R.string.Android_detail_handicap_yield);
        handicapRes.put("detail_handicap_marketValue", R.string.Trade_Company_Strct_1024);
        handicapRes.put("detail_handicap_eps", R.string.GGXQ_Finance_294_1016);
        handicapRes.put("detail_handicap_divYield", R.string.Android_detail_handicap_divYield);

        handicapRes.put("detail_handicap_preClose", R.string.Trade_Trend_Indct_1001);
        handicapRes.put("detail_handicap_open", R.string.Trade_Trend_Indct_1009);
        handicapRes.put("detail_handicap_high", R.string.Trade_Company_Strct_1023);
        handicapRes.put("detail_handicap_low", R.string.Android_detail_handicap_low);
        handicapRes.put("detail_handicap_fiftyTwoWkHigh", R.string.Android_detail_handicap_fiftyTwoWkHigh);
        handicapRes.put("detail_handicap_fiftyTwoWkLow", R.string.Android_detail_handicap_fiftyTwoWkLow);
        handicapRes.put("detail_handicap_volume", R.string.Android_detail_handicap_volume);
        handicapRes.put("detail_handicap_avgVol10D", R.string.Android_detail_handicap_avgVol10D);
        handicapRes.put("detail_handicap_avgVol3M", R.string.Android_detail_handicap_avgVol3M);
        handicapRes.put("detail_handicap_delay", R.string.Android_detail_handicap_delay);
        handicapRes.put("detail_handicap_delay_realtime", R.string.Android_detail_handicap_delay_realtime);
        handicapRes.put("detail_handicap_beta", R.string.Android_detail_handicap_beta);
        handicapRes.put("detail_handicap_forwardPe", R.string.Android_detail_handicap_forwardPe);
        handicapRes.put("detail_handicap_peTtm", R.string.Android_detail_handicap_peTtm);
        handicapRes.put("detail_handicap_pe", R.string.Android_detail_handicap_pe);
        handicapRes.put("detail_handicap_msRating", R.string.Android_detail_handicap_msRating);
        handicapRes.put("detail_handicap_netAssets", R.string.GGXQ_SY_PK_221_1030);
        handicapRes.put("detail_handicap_ytdReturn", R.string.Android_detail_handicap_ytdReturn);
        handicapRes.put("detail_handicap_netExpenseRatio", R.string.Android_detail_handicap_netExpenseRatio);

        handicapRes.put("detail_handicap_mptBeta3Y", R.string.Android_detail_handicap_mptBeta3Y);
        handicapRes.put("detail_handicap_lerageRatio", R.string.Android_detail_handicap_lerageRatio);
        handicapRes.put("detail_handicap_inceptionDate", R.string.Android_detail_handicap_inceptionDate);
        handicapRes.put("detail_handicap_anRepTurnRatio", R.string.Android_detail_handicap_anRepTurnRatio);
        handicapRes.put("detail_handicap_return5Y", R.string.Android_detail_handicap_return5Y);
        handicapRes.put("detail_handicap_settlement", R.string.Android_detail_handicap_settlement);
        handicapRes.put("detail_handicap_settlDate", R.string.Android_detail_handicap_settlDate);
        handicapRes.put("detail_handicap_preSettlement", R.string.Android_detail_handicap_preSettlement);
        handicapRes.put("detail_handicap_category", R.string.Android_detail_handicap_category);

        handicapRes.put("detail_handicap_close", R.string.Trade_Trend_Indct_1006);
        handicapRes.put("detail_handicap_avg_vol", R.string.Android_detail_handicap_avg_vol);
        handicapRes.put("detail_handicap_change_percent", R.string.Trade_Company_Strct_1022);
        handicapRes.put("detail_handicap_dealAmount", R.string.Trade_Alert_Plc_1017);
        handicapRes.put("detail_handicap_turnoverRate", R.string.Android_detail_handicap_turnoverRate);
        handicapRes.put("detail_handicap_pb", R.string.Android_detail_handicap_pb);
        handicapRes.put("detail_handicap_negMarketValue", R.string.Android_detail_handicap_negMarketValue);
        handicapRes.put("detail_handicap_totalShares", R.string.Android_detail_handicap_totalShares);
        handicapRes.put("detail_handicap_outstandingShares", R.string.GGXQ_Profile_2105_1024);
        handicapRes.put("detail_handicap_vibrateRatio", R.string.Android_detail_handicap_vibrateRatio);
        handicapRes.put("detail_handicap_lotSize", R.string.Android_detail_handicap_lotSize);
        handicapRes.put("detail_handicap_limitUp", R.string.Android_detail_handicap_limitUp);
        handicapRes.put("detail_handicap_limitDown", R.string.Android_detail_handicap_limitDown);
        handicapRes.put("detail_handicap_faceValue", R.string.Android_detail_handicap_faceValue);
        handicapRes.put("detail_handicap_dividend", R.string.SC_Rank_411_1020);

        handicapRes.put("detail_handicap_digital_open", R.string.Android_detail_handicap_digital_open);
        handicapRes.put("detail_handicap_digital_pcp", R.string.Android_detail_handicap_digital_pcp);
        handicapRes.put("detail_handicap_digital_high", R.string.Android_detail_handicap_digital_high);
        handicapRes.put("detail_handicap_digital_low", R.string.Android_detail_handicap_digital_low);
        handicapRes.put("detail_handicap_digital_vol", R.string.Android_detail_handicap_digital_vol);
        handicapRes.put("detail_handicap_digital_vol_to", R.string.Android_detail_handicap_digital_vol_to);
    }


    /**
     * Chooses how the value is drawn. STAR is picked only for the "rating" key; every other key is
     * TEXT.
     */
    public enum ViewType {
        TEXT,
        STAR
    }


    public String key;
    public String value;
    public ViewType viewType;
    public int titleID;

    /**
     * The title id is used exactly as passed; the table is not consulted here. The view type is
     * computed from the raw key before the null-to-empty swap. A null key therefore gives TEXT,
     * because "rating".equals(null) is false.
     */
    public HandicapItem(String key, int resID) {
        this.key = key == null ? "" : key;
        this.viewType = getViewType(key);
        this.titleID = resID;
        // "--" is the placeholder shown until a real value is assigned.
        this.value = "--";
    }

    /**
     * Reuses the item for a new field. viewType is left as the constructor set it. A key missing
     * from the table gives titleID -1. For example, "pb" finds its resource, while "foo" gets -1.
     * A null key stores "" but looks up "detail_handicap_null", so it also gets -1.
     */
    public void resetItemKey(String key) {
        this.key = key == null ? "" : key;
        value = "--";
        Integer res = handicapRes.get("detail_handicap_" + key);
        titleID = res == null ? -1 : res;
    }


    /**
     * The comparison is exact and case-sensitive, so "Rating" yields TEXT.
     */
    public static ViewType getViewType(String key) {
        if ("rating".equals(key)) {
            return ViewType.STAR;
        }
        return ViewType.TEXT;
    }

    @Override
    public String toString() {
        // Produces text such as "key:pe--value:--" for logging.
        return "key:" + key + "--value:" + value;
    }
}
