/*
 * Loads a single boolean flag for the given tickers through EnterprisePositionInfoModel and keeps
 * it after the first success. Later calls answer from that stored value without a new request,
 * whatever tickers are passed.
 */
package com.talvidor.enterprise.viewmodel

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.enterprise.model.EnterprisePositionInfoModel

class EnterprisePositionInfoViewModel : AppViewModel<Boolean>() {
    // 上次加载成功结果
    private var result: Boolean = false
    /**
     * Set only by a successful response, so a failed load leaves it false and the next call sends
     * the request again.
     */
    private var loaded: Boolean = false

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun setResult(result: Boolean) {
        this.result = result
    }

    fun fetchPositionInfo(tickers: String, success: (Boolean) -> Unit, failure: (Int, String?) -> Unit) {
        if (!loaded) {
            val model = EnterprisePositionInfoModel(tickers, { response ->
                setLoaded(true)
                // A null data field is read as false, so callers always receive a non-null
                // Boolean.
                setResult(response.data.orElse(false) as Boolean)
                val result: Boolean = response.data.orElse(false) as Boolean
                success(result)
            }, failure = failure)
            // Binding happens before refresh so the request runs tied to this view model.
            model.bindToViewModel(this)
            model.refresh()
        } else {
            success(result)
        }
    }
}
