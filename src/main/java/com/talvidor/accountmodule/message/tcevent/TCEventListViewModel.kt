/*
 * Holds the event response in data and drives one TCEventReqModel. Success writes the response to
 * data, and the request model's retry path calls loadEvents() with no date, which reloads the last
 * date.
 */
package com.talvidor.accountmodule.message.tcevent

import com.talvidor.commonmodule.networkinterface.userapi.beans.TCEventResponse
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import java.util.Date

class TCEventListViewModel(initialDate: Date) : AppViewModel<TCEventResponse>() {
    private val reqModel = TCEventReqModel(initialDate, { response ->
        data.value = response
    }, { state ->
        checkPageRequestState(state) {
            loadEvents()
        }
    })

    //加载数据
    fun loadEvents(date: Date? = null) {
        date?.let {
            reqModel.date = it
        }
        reqModel.load()
        // The loading state appears only before the first response, so later reloads keep the
        // current list on screen.
        if (data.value == null) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
    }

}
