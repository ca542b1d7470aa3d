package com.talvidor.res.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel

// Returns the elements whose code is not on the string black list.
fun <T> List<T>.filterBlackList(forceRefresh: Boolean = false, code: T.() -> String): MutableList<T> {
    val blockList = getViewModel(getHolder() as ViewModelStoreOwner, StringBlackListViewModel::class.java, "") {
        StringBlackListViewModel()
    }.loadBlackList(forceRefresh)
    // Filters with the list as cached at call time; an empty black list removes nothing.
    return filterNot { blockList.contains(it.code()) }.toMutableList()
}
