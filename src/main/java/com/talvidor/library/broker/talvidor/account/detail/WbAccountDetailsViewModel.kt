/*
 * Holds the account details state for the screen; refresh goes through a lazily built model whose
 * success callback stores the response in data, and failures may retry refresh.
 */
package com.talvidor.library.broker.talvidor.account.detail

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.broker.talvidor.account.model.WBAccountDetailModel
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo

class WbAccountDetailsViewModel : AppViewModel<AccountDetailsViewModel>() {
    var accountInfo: AccountInfo? = null

    /**
     * Built on the first refresh with the accountInfo value at that moment; reassigning
     * accountInfo afterwards does not reach the model.
     */
    private val model by lazy {
        WBAccountDetailModel(
            accountInfo,
            success = { data.value = it.data },
            requestState = {
                checkPageRequestState(it) {
                    // A retry from the page request state reruns the same refresh.
                    refresh()
                }
            }
        ).bindToViewModel(this)
    }

    fun refresh() {
        model.refresh()
    }

    /**
     * Counts as empty until a first successful response has set data.
     */
    override fun isEmpty(): Boolean {
        return data.value == null
    }
}
