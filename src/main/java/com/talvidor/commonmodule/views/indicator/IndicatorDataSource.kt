/*
 * Supplies tab count and titles and receives the position a user selects.
 */
package com.talvidor.commonmodule.views.indicator

interface IndicatorDataSource {
    fun getCount(): Int
    fun getPageTitle(position: Int): CharSequence?
    fun onItemSelected(position: Int)
}
