/*
 * Holds which withdraw page is shown, starting from the constructor's default of Card; setPage
 * replaces it and observers read it through page.
 */
package com.talvidor.lite.deposit.ui.withdraw.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

class LiteWithdrawSubmitContainerViewModel(defaultPage: WithdrawPage = WithdrawPage.Card): AppViewModel<String>() {

    companion object

    private val pageState = ObservableData(defaultPage)
    val page: LiveData<WithdrawPage> = pageState

    fun setPage(page: WithdrawPage) {
        pageState.value = page
    }

}
