/*
 * Callback receiving the sort key and direction chosen in a position header.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view

interface PositionSortListener {
    fun onSortChanged(key: String?, sortType: Int)
}
