/*
 * Decides whether a ticker-detail tab header shows a drawable icon or its text label. setTabIcon
 * maps a TabType to a drawable, sets it, and reports whether one applies. setTabIconVisibility
 * switches between the icon view and the text view on phones. On pad and fold-screen devices it
 * leaves visibility alone and only gives the text a medium font.
 */
package com.talvidor.ticker.detail.homepage.tabpager;

import android.view.View;
import android.widget.ImageView;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.tab.TabType;

public class TickerTabIconHelper {
    /**
     * On a phone, tabsBit false shows the text and hides the icon with GONE, while true shows the
     * icon and hides the text.
     */
    public static void setTabIconVisibility(ImageView icon, TalvidorTextView tv, TabType type,boolean tabsBit) {
        if (!DeviceUtils.isPad() && !DeviceUtils.isFoldScreen()) {
            if (!tabsBit) {
                icon.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
            }
        } else {
            // On pad or fold-screen devices, whatever visibility was set before is kept, and only
            // the text weight changes.
            tv.setMediumFont();
        }
    }

    /**
     * Sets the drawable on iconV for types that have one and returns true. Unlisted types return
     * false and leave iconV unchanged.
     */
    public static boolean setTabIcon(ImageView iconV, TabType type) {
        boolean hasIcon = true;
        // Starts at 0 and is only read when hasIcon stays true.
        int iconId = 0;
        switch (type) {
            case CHART:
                iconId = R.drawable.ic_colorful_chart_52_24;
                break;
            case IPO:
                iconId = R.drawable.ic_colorful_ipo_32_24;
                break;
            case INDEX_ETF:
                iconId = R.drawable.ic_colorful_etf_36_24;
                break;
            case FUND_PERFORM:
                iconId = R.drawable.ic_colorful_performance_114_24;
                break;
            case FUND_PORTFOLIO:
                iconId = R.drawable.ic_colorful_asset_allocation_142_24;
                break;
            case COMPONENT:
                iconId = R.drawable.ic_colorful_portfolio_24_82;
                break;
            case COMPANY:
                iconId = R.drawable.ic_colorful_company_80_24;
                break;
            case NEWS:
                iconId = R.drawable.ic_colorful_news_40_24;
                break;
            // Because this returns before setImageResource, iconV keeps whatever drawable it
            // already held while the method still reports true.
            case ANNOUNCE:
            case FINANCE:
                // handled as a tab without setting an icon
                return true;
            // The three summary types share the profile drawable.
            case FUND_SUMMARY:
            case CRYPTO_SUMMARY:
            case SUMMARY:
                iconId = R.drawable.ic_colorful_profile_64_24;
                break;
            case QUOTES:
                // In CnLegacy mode QUOTES uses the orders drawable. Otherwise it reuses the CHART
                // drawable.
                iconId = BaseApplication.instance.isCnLegacy() ? R.drawable.ic_colorful_orders_60_24 : R.drawable.ic_colorful_chart_52_24;
                break;
            // ACHIEVEMENT reuses the FUND_PERFORM drawable.
            case ACHIEVEMENT:
                iconId = R.drawable.ic_colorful_performance_114_24;
                break;
            case HK_WARRANT:
                iconId = R.drawable.ic_colorful_warrants_80_24;
                break;
            case OPTION:
                iconId = R.drawable.ic_colorful_options_72_24;
                break;
            case RELATED_STOCK:
                iconId = R.drawable.ic_colorful_peers_56_24;
                break;
            case INTRODUCTION:
                iconId = R.drawable.ic_colorful_introduction_24_110;
                break;
            case FUND:
                iconId = R.drawable.ic_colorful_fund_50_24;
                break;
            case POSITIONS:
                iconId = R.drawable.ic_colorful_positions_82_24;
                break;
            case COMMENTS:
                iconId = R.drawable.ic_colorful_feeds_24_51;
                break;
            case TOOL_KITS:
                iconId = R.drawable.ic_colorful_analysis_76_24;
                break;
            // Any other TabType value clears hasIcon, so nothing is drawn and false is returned.
            default:
                hasIcon = false;
        }
        // Guarding on hasIcon keeps the placeholder 0 away from setImageResource.
        if (hasIcon) {
            iconV.setImageResource(iconId);
        }
        return hasIcon;
    }
}
