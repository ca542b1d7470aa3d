/*
 * Loads a group's tickers on demand. Each call builds a GroupTickerModel bound to this view model,
 * then hands the page's ticker list, which may be null, to the caller's success callback.
 */
package com.talvidor.group.groupdetail.viewmodels

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.group.groupdetail.models.GroupTickerModel

class GroupTickersViewModel : AppViewModel<Int>() {

    private var tickersLiveData = ObservableData<List<TickerBase>?>()

    fun loadTickers(groupUuid: String, success: (List<TickerBase>?) -> Unit, failure: (Int, String) -> Unit) {
        GroupTickerModel(groupUuid, {
            success(it.data)
        }, failure).bindToViewModel(this).load()
    }
}
