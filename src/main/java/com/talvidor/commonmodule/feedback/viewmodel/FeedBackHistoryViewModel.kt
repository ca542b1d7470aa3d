/*
 * Loads feedback history through FeedBackHistoryModelV2. The list is written to data before
 * success runs, so success can read it; failures are passed straight through.
 */
package com.talvidor.commonmodule.feedback.viewmodel

import com.talvidor.commonmodule.feedback.model.FeedBackHistoryModelV2
import com.talvidor.commonmodule.feedback.network.model.FeedBackHistory
import com.talvidor.core.framework.model.AppViewModel

class FeedBackHistoryViewModel : AppViewModel<List<FeedBackHistory>>() {

    fun loadHistory(success: () -> Unit, failure: (errorCode: Int, msg: String?) -> Unit) {
        FeedBackHistoryModelV2({
            data.value = it
            success.invoke()
        }, failure).refresh()
    }
}
