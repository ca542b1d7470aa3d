/*
 * Loads the timeline marker through CommunitySocialApiInterface and keeps the last response so a
 * registered listener can read it after the load finishes.
 */
package com.talvidor.postItem.view.dialog

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.MarkerResponseVO
import com.talvidor.core.framework.baseui.model.SinglePageModel

/**
 * 加载通知
 */
class TimeLineMessageModel() : SinglePageModel<CommunitySocialApiInterface, MarkerResponseVO>() {
    private var markerResponse: MarkerResponseVO? = null
    fun getMarkerResponse(): MarkerResponseVO? {
        return markerResponse
    }

    /**
     * The finished load is routed through handleMarkerLoaded so a subclass can override how the
     * response is stored.
     */
    override fun onDataLoadFinish(responseCode: Int, prompt: String?, data: MarkerResponseVO?) {
        handleMarkerLoaded(responseCode, prompt, data)
    }

    override fun sendNetworkRequest() {
        // A missing or differently typed service makes the cast yield null, and then no request is
        // sent.
        val service = mApiService as CommunitySocialApiInterface?
        service?.getTimeLineHome()
    }

    protected open fun handleMarkerLoaded(responseCode: Int, prompt: String?, marker: MarkerResponseVO?) {
        // Stored before sendMessageToUI is called, so getMarkerResponse already returns the new
        // data when the UI is told.
        markerResponse = marker
        sendMessageToUI(responseCode, prompt, false)
    }
}
