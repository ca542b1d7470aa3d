/*
 * Links market news to list view models and opens a news article's detail page. attachNewsList
 * gives the news list to index card view models. openNewsDetail stores a read flag for the
 * article, builds its detail URL and opens it through NewsJumpUtils.
 */
package com.talvidor.marketmodule.list.view.index

import android.view.View
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketNewsBean
import com.talvidor.commonmodule.utils.NewsJumpUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.marketmodule.list.view.globalindex.GlobalIndexViewModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.networkapi.logging.AppSettings

object MarketNewsHelper {
    fun attachNewsList(list: List<CommonBaseMarketViewModel?>?, marketNewsList: List<MarketNewsBean?>?) {
        if (list.isNullOrEmpty() || marketNewsList.isNullOrEmpty()) {
            return
        }
        // The return inside the inline forEach leaves attachNewsList itself. Once a
        // MarketIndexCardViewModel gets the list, later items are not visited; each
        // GlobalIndexViewModel before it still gets the list.
        list.forEach {
            if (it is MarketIndexCardViewModel) {
                it.marketNewsList = marketNewsList
                return
            }
            if (it is GlobalIndexViewModel) {
                it.marketNewsList = marketNewsList
            }
        }
    }

    /**
     * 跳转新闻详情
     */
    fun openNewsDetail(data: MarketNewsBean, view: View) {
        // 标记已读
        AppSettings.getInstance().putBoolean("news_" + data.id, true)
        // A null id or a null URL stops here without opening anything; the read flag is already
        // stored by then.
        val id = data.id ?: return
        val url = CommunityUrl.NEWS_DETAIL.toUrl(id) ?: return
        // A null context skips the jump, and a missing title is passed on as an empty string.
        view.context?.let {
            NewsJumpUtils.openNews(it, 0, id, url, data.title ?: "", null,
                data.sourceName, null, null, null, "topnews", "2008", true)
        }
    }
}
