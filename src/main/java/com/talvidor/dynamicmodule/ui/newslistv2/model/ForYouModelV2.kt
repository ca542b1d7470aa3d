/*
 * Pages a ticker news list from the social API. sendNetworkRequest sends the lastNewsId cursor,
 * and loadSuccess passes the TickerNewsInfo items through unchanged and moves the cursor. refresh
 * resets the cursor.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.model

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.utils.NewsUrlUtils
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.utils.AccountUtils

class ForYouModelV2(
    private val successCallback: (PagedData<List<TickerNewsInfo>>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { code, message -> }
): AppRequestModel<SocialApiInterfaceV8, List<TickerNewsInfo>>(failure, requestStateCallback) {
    private var lastNewsId: String = ""

    override fun loadSuccess(msg: String?) {
        val data = response.orEmpty()
        // Any non-empty page keeps paging on, so paging stops only at an empty page, not at a
        // short one.
        hasMore = data.isNotEmpty()
        data.lastOrNull()?.let { lastNewsId = it.id ?: "" }
        successCallback.invoke(PagedData(isFirstPage(), hasMore, data))
    }

    override fun refresh() {
        lastNewsId = ""
        super.refresh()
    }

    override fun sendNetworkRequest() {
        // Reports Idle before each request.
        requestStateCallback.invoke(LoadState.Idle)
        var tickerIds = "";
        // Signed-out users send the default ticker ids. Signed-in users send an empty tickerIds.
        if(!AccountUtils.checkLoggedIn(false)){
            tickerIds = NewsUrlUtils.defaultTickerIds
        }

        // Unlike the other values, pageSize goes into the map as a number, not a string.
        apiService.getForYouList(
            mapOf(
                "tickerIds" to tickerIds,
                "pageSize" to pageSize,
                "currentNewsId" to lastNewsId
            )
        )
    }
}
