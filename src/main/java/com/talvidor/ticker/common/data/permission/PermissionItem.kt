/*
 * Holds one selectable row for a permission list: an icon resource plus title, selection state,
 * payload and link.
 */
package com.talvidor.ticker.common.data.permission

import androidx.annotation.DrawableRes

class PermissionItem(
    @DrawableRes
    val resId: Int
) {
    var title: String = ""
    private var subtitle: String = ""
    var selected: Boolean = false
    var data: Any? = null
    var link: String = ""
}
