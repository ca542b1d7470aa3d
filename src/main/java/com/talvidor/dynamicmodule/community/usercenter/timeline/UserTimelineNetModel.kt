/*
 * Fetches a user's whole timeline in one request and keeps both the raw server data and the list
 * items built from it. It then notifies its listener through sendMessageToUI, and the listener
 * reads the results back through the two getters.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserHomeTimelineServerData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.SinglePageModel

/**
 * 我的时间线
 */
class UserTimelineNetModel : SinglePageModel<SocialApiInterfaceV7, Any>() {

    private var timelineData: UserHomeTimelineServerData? = null
    private var timelineModels: MutableList<ListItem>? = null
    /**
     * A page size large enough that one page holds the full timeline.
     */
    private var pageSize: Int = 99999
    private var userUuid: String? = null

    override fun onDataLoadFinish(responseCode: Int, prompt: String?, element: Any?) {
        // The cast accepts null, but a non-null element of another type throws ClassCastException.
        onTimelineLoaded(responseCode, prompt, element as UserHomeTimelineServerData?)
    }

    fun setUserUuid(userUuid: String?) {
        this.userUuid = userUuid
    }

    fun getTimelineData(): UserHomeTimelineServerData? = timelineData

    fun getTimelineModels(): MutableList<ListItem>? = timelineModels

    override fun sendNetworkRequest() {
        val service: SocialApiInterfaceV7 = apiService as SocialApiInterfaceV7
        // userUuid is null unless setUserUuid was called.
        service.getUserTimeLine(userUuid, pageSize)
    }

    protected open fun onTimelineLoaded(code: Int, msg: String?, data: UserHomeTimelineServerData?) {
        timelineData = data
        // The old list is cleared and handed to buildTimelineModel; when data is null,
        // timelineModels becomes null.
        timelineModels?.clear()
        timelineModels = data?.buildTimelineModel(timelineModels, true)
        // The empty flag is true only for a null response, not for a response with no entries.
        val isEmpty = data == null
        sendMessageToUI(code, msg, isEmpty)
    }
}
