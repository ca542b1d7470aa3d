/*
 * Maps a quote's data-level state and a set of feature keys to drawable resource IDs for the
 * ticker header, choosing the light or dark variant from trueLight.
 */
package com.talvidor.ticker.detail.homepage.header;

import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.resource.R;

public class TickerHeaderIcons {

    public static int getLevelIcon(DataLevelBean dataLevel, String regionId, boolean trueLight, boolean isLackRegion, boolean isCurrentTickerHk) {
        // Both dataLevel and its data must be non-null.
        int level = dataLevel.data.currentDataLevel;
        int imgData = 0;
        // A true isNbboOwer() overrides the numeric level and every other flag.
        if (dataLevel.data.isNbboOwer()) {
            imgData = trueLight ? R.drawable.ic_nbbo_light : R.drawable.ic_nbbo_dark;
        } else {
            // Levels 10 and 20 are checked before isLackRegion, so a lacking region at level 10
            // still gets the level-1 icon.
            if (10 == level) {
                imgData = trueLight ? R.drawable.ic_lv1_light : R.drawable.ic_lv1_dark;
            } else if (20 == level) {
                imgData = trueLight ? R.drawable.ic_lv2_light : R.drawable.ic_lv2_dark;
            } else if (-100 == level || isLackRegion) {
                if ("CBOE-CSMI".equals(dataLevel.data.exchangeCode) || "CBOE-VIX".equals(dataLevel.data.exchangeCode) || ExchangeUtils.isCsmiRegion(regionId)) {
                    imgData = trueLight ? R.drawable.ic_csmi_light : R.drawable.ic_csmi_dark;
                } else {
                    imgData = trueLight ? R.drawable.ic_delay_light : R.drawable.ic_delay_dark;
                }
            } else if (level == 0) {
                // Hong Kong tickers use the single hkbmp drawable whatever the theme.
                if (isCurrentTickerHk) {
                    imgData = R.drawable.hkbmp;
                } else {
                    imgData = trueLight ? R.drawable.ic_bmp_light : R.drawable.ic_bmp_dark;
                }
            }
        }
        // Any level not matched above returns 0, which is not a valid resource ID.
        return imgData;
    }

    public static int getSpecialIcon(String key, boolean trueLight, boolean isLackRegion) {
        // Unrecognized keys fall back to the launcher icon.
        int specialIcon = com.talvidor.core.R.mipmap.ic_launcher;
        // Short-selling and margin keys are matched case-sensitively and the level keys ignore
        // case. For example, "level-2" and "LEVEL 2" both give the level-2 icon.
        if ("talvidor_short_selling".equals(key)) {
            specialIcon = trueLight ? R.drawable.ic_short_light : R.drawable.ic_short_dark;
        } else if ("talvidor_sg_short_selling".equals(key)) {
            specialIcon = trueLight ? R.drawable.ic_short_light : R.drawable.ic_short_dark;
        } else if ("talvidor_short_htb".equals(key)) {
            specialIcon = R.drawable.icon_short_htb;
        } else if ("talvidor_margin_trading".equals(key)) {
            specialIcon = trueLight ? R.drawable.ic_long_light : R.drawable.ic_long_dark;
        } else if ("talvidor_hk_margin_trading".equals(key)) {
            specialIcon = trueLight ? R.drawable.ic_long_light : R.drawable.ic_long_dark;
        } else if ("wb_fractional".equals(key)) {
            specialIcon = R.drawable.icon_suigu96;
        } else if ("Level-1".equalsIgnoreCase(key)) {
            specialIcon = trueLight ? R.drawable.ic_lv1_light : R.drawable.ic_lv1_dark;
        } else if ("Level-2".equalsIgnoreCase(key)) {
            specialIcon = trueLight ? R.drawable.ic_lv2_light : R.drawable.ic_lv2_dark;
        } else if ("Level 2".equalsIgnoreCase(key)) {
            specialIcon = trueLight ? R.drawable.ic_lv2_light : R.drawable.ic_lv2_dark;
        } else if ("Level-nb".equalsIgnoreCase(key)) {
            // Level-nb shares the level-1 icons.
            specialIcon = trueLight ? R.drawable.ic_lv1_light : R.drawable.ic_lv1_dark;
        } else if ("Level-nbbo".equalsIgnoreCase(key)) {
            specialIcon = trueLight ? R.drawable.ic_nbbo_light : R.drawable.ic_nbbo_dark;
        } else if ("Level-total".equalsIgnoreCase(key)) {
            // Level-total always uses the light level-2 drawable, whatever trueLight is.
            specialIcon = R.drawable.ic_lv2_light;
        }
        return specialIcon;
    }
}
