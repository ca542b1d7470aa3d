/*
 * Loads the available funds for one account and publishes the result through the inherited data
 * value. The request model is built lazily and bound to this ViewModel. Its request-state handler
 * uses reload as the retry action.
 */
package com.talvidor.library.broker.talvidor.account.viewmodel

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.talvidor.account.viewmodel.model.AvailableFundsModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo

class AvailableFundsViewModel(private val secAccount: AccountInfo?) : AppViewModel<AvailableFundsInfo>() {

    private val fundsModelLazy = lazy {
        // A missing account or id sends -1 as the account id.
        AvailableFundsModel(secAccount?.secAccountId orElse -1L, {
            // Null results are ignored, so data keeps whatever value it held before.
            it?.let { info -> data.value = info }
        }, requestState = {
            it.checkPageRequestState {
                reload()
            }
        }
        ).apply { hasMore = false }.bindToViewModel(this)
    }

    private val fundsModel by fundsModelLazy

    override fun isEmpty(): Boolean {
        return data.value == null
    }

    fun reload() {
        // The first call uses load; once data holds a value, later calls use refresh instead.
        if (isEmpty()) {
            fundsModel.load()
        } else {
            fundsModel.refresh()
        }
    }
}
