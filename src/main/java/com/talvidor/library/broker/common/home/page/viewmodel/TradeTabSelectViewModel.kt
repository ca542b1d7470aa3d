/*
 * Holds the current trade tab selection and a tab key, and maps the selection's key to a fixed tab
 * index; the shared instance comes from the holder's view model store.
 */
package com.talvidor.library.broker.common.home.page.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel

class TradeTabSelectViewModel : AppViewModel<Int>() {

    val tabSelection = ObservableData<Pair<Int, String>>()
    val tabKey = ObservableData<String>()

    /**
     * Only the String half of tabSelection is read. An unset selection or an unknown key gives -1,
     * and "history" gives 6.
     */
    fun resolveTabPosition(): Int = when (tabSelection.value?.second) {
        "order" -> 2
        "document" -> 5
        "history" -> 6
        "transfers" -> 4
        else -> -1
    }

    companion object {
        @JvmStatic
        val instance: TradeTabSelectViewModel
            get() = (getHolder() as ViewModelStoreOwner).getViewModel(TradeTabSelectViewModel::class.java, "", null)
    }
}
