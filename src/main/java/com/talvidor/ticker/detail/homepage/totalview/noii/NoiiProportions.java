/*
 * Builds the two-item list for a proportion bar from a and b, themed cg006 for the first and fz011
 * for the second. The smaller value is raised to a minimum share of the larger one so that neither
 * segment vanishes. The default minimum is 0.05.
 */
package com.talvidor.ticker.detail.homepage.totalview.noii;

import android.content.Context;

import com.talvidor.commonmodule.views.proportion.ProportionItem;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

public class NoiiProportions {
    public static List<ProportionItem> createProportions(Context context, float a, float b) {
        return createProportions(context, a, b, 0.05f);
    }

    public static List<ProportionItem> createProportions(Context context, float a, float b, float minRatio) {
        // For example, a=100, b=2 and minRatio 0.05 give 2/100=0.02, which is below 0.05, so b
        // becomes 5. If both values are 0, the divisions give NaN, the comparisons are false, and
        // both values stay 0.
        float max = Math.max(a, b);
        // Raise each side to at least minRatio of the larger one so it stays visible
        if (a / max < minRatio) {
            a = max * minRatio;
        }
        if (b / max < minRatio) {
            b = max * minRatio;
        }
        List<ProportionItem> items = new ArrayList<>();
        ProportionItem item1 = new ProportionItem();
        item1.color = ThemeUtils.resolveThemeColor(context, R.attr.cg006);
        item1.color2 = ThemeUtils.resolveThemeColor(context, R.attr.cg006);
        item1.count = a;

        ProportionItem item2 = new ProportionItem();
        item2.color = ThemeUtils.resolveThemeColor(context, R.attr.fz011);
        item2.color2 = ThemeUtils.resolveThemeColor(context, R.attr.fz011);
        item2.count = b;
        items.add(item1);
        items.add(item2);
        return items;
    }
}
