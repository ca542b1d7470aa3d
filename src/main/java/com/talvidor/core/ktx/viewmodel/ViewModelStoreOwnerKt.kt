package com.talvidor.core.ktx.viewmodel

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.R
import com.talvidor.core.ktx.permission.findFragmentActivity

fun View.getViewTreeOwner(): ViewModelStoreOwner? {
    return ViewTreeViewModelStoreOwner.get(this)
}

fun View.getViewModelStoreOwner(): ViewModelStoreOwner {
    // Falls back to the hosting activity. The cast throws if none is found.
    return getViewTreeOwner() ?: context.findFragmentActivity() as ViewModelStoreOwner
}

// Owners set on this view and on each of its ancestors, nearest first
fun View.collectOwners(): List<ViewModelStoreOwner> {
    // Owner set on this view itself. Null entries are dropped by filterNotNull at the
    // end.
    val owners = mutableListOf<ViewModelStoreOwner?>(getTag(R.id.view_tree_view_model_store_owner) as? ViewModelStoreOwner)
    val parentGroup = parent as? ViewGroup
    var temp: View? = parentGroup
    // Reads only each ancestor's own tag. Stops at the first parent that is not a ViewGroup.
    while(temp != null) {
        val tag = temp.getTag(R.id.view_tree_view_model_store_owner)
        if(tag is ViewModelStoreOwner) {
            owners += tag as ViewModelStoreOwner
        }
        temp = temp.parent as? ViewGroup
    }
    return owners.filterNotNull()
}
