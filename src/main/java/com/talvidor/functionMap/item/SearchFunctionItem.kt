/*
 * Wraps a search item as a general function entry. A click records the id in the function map
 * cache and then hands navigation to the item's own jump handling.
 */
package com.talvidor.functionMap.item

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.globalsearch.function.SearchItem
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.functionMap.FunctionMapCache
import com.talvidor.functionMap.addRecord
import com.talvidor.functionMap.needsLogin

class SearchFunctionItem(private val function: SearchItem) : FunctionItem {
    override val title: String
        get() = function.function.getFormattedString()

    override val id: String
        get() = function.id

    override fun onClick(view: View, context: Context?) {
        // Ids that need login are ignored entirely while logged out, so no record is added either.
        if (id.needsLogin() && !AccountUtils.isLoggedIn()) return
        context?.let {
            FunctionMapCache.instance.addRecord(id)
            function.dealJump(view, it)
        }
    }
}
