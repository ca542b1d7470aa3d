/*
 * Keeps a list of ResString entries with at most one entry per non-empty resName. The list is
 * guarded by synchronizing on the view model. A put removes any entry with the same name and
 * appends the new one, so later puts replace earlier ones. Lookups scan from the end and return
 * the last match, or null.
 */
package com.talvidor.core.framework.resources.model

import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

class WBStringResStoreViewModel(activity: FragmentActivity) : AppViewModel<Int>() {
    private val resList by lazy {
        ObservableData<ArrayList<ResString>>(arrayListOf())
    }


    var popupWindow: PopupWindow? = null

    fun putStringRes(data: ResString) {
        synchronized(this) {
            // Entries with an empty resName are dropped without being stored.
            if (data.resName.isNotEmpty()) {
                val list = resList.value
                list?.removeAll {
                    it.resName == data.resName
                }
                list?.add(data)
            }
        }
    }

    fun findByResName(resKey: String): ResString? {
        synchronized(this) {
            resList.value?.findLast {
                it.resName == resKey
            }.let {
                return it
            }
        }
    }

    fun findByResString(value: String): ResString? {
        synchronized(this) {
            // Both sides are trimmed, so strings that differ only in surrounding whitespace match;
            // among equal strings, the most recently added entry wins.
            resList.value?.findLast {
                it.resString.trim() == value.trim()
            }.let {
                return it
            }
        }
    }
}
