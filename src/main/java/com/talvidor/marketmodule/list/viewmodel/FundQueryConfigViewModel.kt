/*
 * Fetches the fund query configuration in one request and keeps its conditions list for the screen
 * to read.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundQueryConfigBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeItemBean
import com.talvidor.core.framework.baseui.model.SinglePageModel

class FundQueryConfigViewModel : SinglePageModel<FastjsonQuoteGwInterface, Any>() {
    private val conditions = arrayListOf<FundTypeItemBean>()
    override fun onDataLoadFinish(code: Int, msg: String?, typeBean: Any?) = handleConfigResult(code, msg, typeBean as FundQueryConfigBean?)
    override fun sendNetworkRequest() {
        (mApiService as FastjsonQuoteGwInterface).getFundQueryConfig(1)
    }

    protected fun handleConfigResult(code: Int, msg: String?, typeBean: FundQueryConfigBean?) {
        // Cleared before the code check, so a failed load leaves conditions empty and isDataEmpty
        // true, while the paged fund list keeps its old data on failure.
        conditions.clear()
        if (code == 1 && typeBean != null) {
            conditions.addAll(typeBean.conditions)
        }
        sendMessageToUI(code, msg, isDataEmpty())
    }

    fun getConditions(): MutableList<FundTypeItemBean> {
        return conditions
    }

    override fun isDataEmpty(): Boolean {
        return conditions.isEmpty()
    }
}
