/*
 * Decides which entries the post menu offers for a ticker and builds them as PostMenuData; the
 * integer constants are the type codes that the popup switches on when an entry is tapped.
 */
package com.talvidor.ticker.detailsub.postmenu

import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.ticker.R

object PostMenuBuilder {
    const val MENU_SHARE_TO_POST = 0
    const val MENU_START_SCREEN_RECORDER = 1
    const val LIVE_STREAM_START = 2

    /**
     * The share entry needs a supported instrument, hidePointDialog false, and a top activity that
     * is not in landscape.
     */
    fun canShowPostMenu(ticker: TickerKey?, hidePointDialog: Boolean): Boolean {
        return isSupportedInstrument(ticker) && !hidePointDialog && !isTopActivityLandscape()
    }

    /**
     * A null ticker counts as supported. Crypto, stock and index are checked first, so a ticker
     * also flagged as an option still passes; the exclusion list only matters for tickers outside
     * those three, and one matching neither list passes.
     */
    private fun isSupportedInstrument(ticker: TickerKey?): Boolean {
        if (ticker == null) return true
        if (ticker.isCrypto || ticker.isStock || ticker.isIndex) return true
        if (ticker.isOption || ticker.isForex || ticker.isHkWarrantAllType || ticker.isBond || ticker.isFutures || ticker.isSpecialFundOrEod) return false
        return true
    }

    fun buildMenuItems(ticker: TickerKey?, hidePointDialog: Boolean): ArrayList<PostMenuData> {
        val menuItems = ArrayList<PostMenuData>()
        // When the region config check fails the list stays empty and no entry is offered at all.
        if (!TreatyAuthManager.getInstance().getRegionConfigSync()) return menuItems
        if (canShowPostMenu(ticker, hidePointDialog)) {
            menuItems.add(0, PostMenuData(MENU_SHARE_TO_POST, R.string.SQ_NRCJ_TBGD_001, com.talvidor.core.R.string.icon_fenxiang_24))
        }
        // Recording and live streaming are added together, only when the community UI service
        // exists and reports itself enabled.
        val screenService = getService(CommunityUiService::class.java)
        if (screenService?.isEnabled() == true) {
            menuItems.add(PostMenuData(MENU_START_SCREEN_RECORDER, R.string.SQ_NRCJ_TBGD_010, com.talvidor.core.R.string.icon_menu_record_video))
            menuItems.add(PostMenuData(LIVE_STREAM_START, R.string.SQ_SY_TAB_006, menuImg = com.talvidor.resource.R.drawable.live_streaming_start))
        }
        return menuItems
    }
}
