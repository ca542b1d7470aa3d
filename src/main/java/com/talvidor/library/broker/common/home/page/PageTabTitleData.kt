package com.talvidor.library.broker.common.home.page

/**
 * A suffix for the title of one tab of the trade home, such as a count "(3)". type is the page
 * type of the tab; a new suffix replaces the one of the same type. tabIndex is found when the
 * event arrives, -1 when the page has no such tab.
 */
data class PageTabTitleData(
    val suffix: String,
    val type: Int
) {
    var tabIndex: Int = -1
}
