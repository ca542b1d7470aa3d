/*
 * A single-method functional interface that returns a tab count when asked.
 */
package com.talvidor.mainTab.fragment.v2

fun interface TabCountProvider {
    fun getTabCount(): Int
}
