/*
 * Callbacks reporting page scroll progress, with an integer offset, and page selection.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

interface PageChangeListener {
    fun onPageScrolled(position: Int, positionOffset: Int)
    fun onPageSelected(position: Int)
}
