/*
 * Static helpers for the chart event list. They keep only the events whose price period matches a
 * selected "day" or "week", can split those events by trading horizon, and pick a color for a
 * horizon. A period type other than "day" or "week", including null, keeps every event.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.util;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

public class TcEventFilter {

    /**
     * Splits the events matching the period type into short, intermediate and other horizons.
     */
    public static List<List<TcEvent>> splitByHorizon(List<TcEvent> list, String periodType, int tabType) {
        // All three lists are returned, in short, intermediate, other order, even for null or
        // empty input.
        List<List<TcEvent>> result = new ArrayList<>(3);
        List<TcEvent> shortTerm = new ArrayList<>();
        List<TcEvent> mediumTerm = new ArrayList<>();
        List<TcEvent> longTerm = new ArrayList<>();
        result.add(shortTerm);
        result.add(mediumTerm);
        result.add(longTerm);

        if (ListUtils.isEmpty(list)) return result;
        for (TcEvent data : list) {
            // Example: with periodType "week", a "day" event is skipped. With any other period
            // type, that event is kept.
            if ((TextUtils.equals(periodType, "day") && !TextUtils.equals(data.getPricePeriod(), "day"))
                    || (TextUtils.equals(periodType, "week") && !TextUtils.equals(data.getPricePeriod(), "week"))) {
                continue;
            }
            if (TextUtils.equals(data.getTradingHorizon(), "short")) {
                shortTerm.add(data);
            } else if (TextUtils.equals(data.getTradingHorizon(), "intermediate")) {
                mediumTerm.add(data);
            } else {
                longTerm.add(data);
            }
        }
        return result;
    }

    public static List<TcEvent> filterByPeriod(List<TcEvent> list, String periodType, int tabType) {
        List<TcEvent> result = new ArrayList<>();
        if (ListUtils.isEmpty(list)) return result;
        for (TcEvent data : list) {
            if ((TextUtils.equals(periodType, "day") && !TextUtils.equals(data.getPricePeriod(), "day"))
                    || (TextUtils.equals(periodType, "week") && !TextUtils.equals(data.getPricePeriod(), "week"))) {
                continue;
            }
            result.add(data);
        }
        return result;
    }

    public static int getHorizonColor(Context context, String type) {
        if (TextUtils.equals(type, "short")) {
            // Short and long use the two bid/ask colors, "undefined" uses a theme color, and
            // anything else returns 0, which as a color int is fully transparent.
            return ColorUtils.getBidAskColor(context, false);
        } else if (TextUtils.equals(type, "long")) {
            return ColorUtils.getBidAskColor(context, true);
        } else if (TextUtils.equals(type, "undefined")) {
            return ThemeUtils.resolveThemeColor(context, R.attr.zx003);
        }
        return 0;
    }

}
