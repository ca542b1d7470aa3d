package com.talvidor.res.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.ktx.data.viewmodel.getHolder
import com.talvidor.core.ktx.data.viewmodel.getViewModel

// Removes every element whose code is on the string black list.
fun <T> MutableList<T>.filterBlackList(forceRefresh: Boolean = false, code: (T) -> String): MutableList<T> {
    val blockList = getViewModel(getHolder() as ViewModelStoreOwner, StringBlackListViewModel::class.java, "") {
        StringBlackListViewModel()
    }.loadBlackList(forceRefresh)
    // Filters in place with the list as cached at call time; an empty black list removes nothing.
    removeAll { blockList.contains(code(it)) }
    return this
}
