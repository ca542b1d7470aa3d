package com.talvidor.library.broker.common.home.page

/**
 * A red dot for one tab of the trade home: the broker (type) and the batch id of the message that
 * raised it, and the page type the tab shows. tabIndex is found when the event arrives, -1 when
 * the page has no such tab.
 */
data class PageTabData(
    val type: Int,
    val id: String,
    val pageType: Int
) {
    var tabIndex: Int = -1
}
