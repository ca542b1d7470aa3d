/*
 * Fetches one page of saved news, ten entries per page, and converts each entry to a list item.
 * The list goes to the success callback with a load-more flag. When the response is null, the
 * message goes to the fail callback instead.
 */
package com.talvidor.ticker.news.model

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.ticker.news.model.item.NewsItem2
import com.talvidor.ticker.news.model.item.toNewsItem

class NewsSavedModel(
    private val pageIndex: Int,
    private val success: (List<NewsItem2>, canLoadMore: Boolean) -> Unit,
    private val fail: (String?) -> Unit
) : AppRequestModel<SocialApiInterfaceV8, List<TickerNewsInfo>>() {

    companion object {}

    override fun sendNetworkRequest() {
        // The page size 10 here must match the full-page check in loadSuccess.
        getApiService().getNewsSavedList(pageIndex, 10)
    }

    override fun loadSuccess(msg: String?) {
        val result = response
        if (result != null) {
            val items = result.map { it.toNewsItem() }

            // a full page means more items may follow
            success(items, result.size >= 10)
        } else {
            fail(msg)
        }
    }
}
