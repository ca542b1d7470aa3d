/*
 * Reads list, title and selectedIndex from paramDataStr. If a FragmentHost service is visible, it
 * returns the index-list URL with the whole list. Otherwise it returns the detail URL of the
 * selected item.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.service.services.fragment.FragmentHost
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.getNestedString
import com.talvidor.core.ktx.codec.toJsonArray

// ETFs指数列表
class EtfsIndexListRoute : ResolvedRouteStrategy() {
    override fun getPath(): String = "/etfsindexList"

    override fun buildUrl(url: String, title: String, index: Int, paramDataStr: String): String {
        val list: String? = paramDataStr.getNestedString("list")
        // This local title shadows the parameter, so the URL uses the title from paramDataStr.
        val title: String? = paramDataStr.getNestedString("title")
        val selectedIndex = paramDataStr.getNestedString("selectedIndex")?.toIntOrNull()
        // A missing or non-numeric selectedIndex falls back to 0, the first list item.
        val finalSelectedIndex = selectedIndex.orElse(0)
        var id = ""
        var name = ""
        // Parse errors and out-of-range indexes are swallowed, leaving id and name as "". For
        // example, selectedIndex 3 on a two-item array throws inside getJSONObject, so the detail
        // URL gets empty values.
        runCatching {
            val array = list?.toJsonArray()
            val itemObj = array?.getJSONObject(finalSelectedIndex)
            itemObj?.apply {
                id = optString("id").orElse("")
                name = optString("name").orElse("")
            }
        }
        // A missing FragmentHost service counts as not visible and takes the detail branch.
        return if (getService(FragmentHost::class.java)?.isVisible == true) {
            ActionCollection.etfsIndexUrl(list, title, finalSelectedIndex)
        } else {
            ActionCollection.etfsIndexDetailUrl(id, name, "")
        }
    }
}
