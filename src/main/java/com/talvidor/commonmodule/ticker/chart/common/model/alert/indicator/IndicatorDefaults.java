/*
 * Holds two label strings and an ordered table of default parameter lists for each chart indicator
 * code.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.alert.indicator;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.bean.BaseBean;
import com.talvidor.core.ktx.resource.ResourceKt;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndicatorDefaults extends BaseBean {

    public static String risingLabel = "涨跌价格";
    public static String fallingLabel = "漲跌價格";

    /**
     * LinkedHashMap keeps insertion order, so iteration yields ma, ema, rsi, vwap, macd.
     */
    public static final Map<String, String[]> indicatorParams = new LinkedHashMap<>();

    static {
        indicatorParams.put("ma", new String[]{"5", "10", "20", "60", "120", "240"});
        indicatorParams.put("ema", new String[]{"5", "10", "20", "60", "120", "240"});
        indicatorParams.put("rsi", new String[]{"14"});
        // vwap takes a single empty parameter.
        indicatorParams.put("vwap", new String[]{""});
        // Resolved once, when the class is first loaded, from a string resource.
        indicatorParams.put("macd", new String[]{ResourceKt.getFormattedString(R.string.App_Update_Watch_0005, new Object[0])});
    }
}
