/*
 * Menu entry: type code, title string resource, and optional icon or image, where 0 means none.
 */
package com.talvidor.ticker.detailsub.postmenu

data class PostMenuData(
    val type: Int,
    val menuTitle: Int,
    val menuIcon: Int = 0,
    val menuImg: Int = 0,
)
