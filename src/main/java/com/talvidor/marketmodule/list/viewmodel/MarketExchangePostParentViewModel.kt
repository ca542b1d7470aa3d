/*
 * Adds an exchangeCode, empty by default, and an observable Boolean loadingState to the post list
 * parent view model.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.core.framework.model.ObservableData

class MarketExchangePostParentViewModel : PostListParentViewModel<Int>() {
    var exchangeCode: String = ""
    val loadingState = ObservableData<Boolean>()
}
