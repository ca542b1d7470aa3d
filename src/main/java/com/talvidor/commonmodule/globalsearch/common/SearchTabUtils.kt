package com.talvidor.commonmodule.globalsearch.common

/**
 * Tab types of the global search pager that are named in code.
 */
object SearchTabType {
    const val TAB_LEARN = 8
}

/**
 * The report key of a search tab: the name its clicks and reads are reported under. The fund
 * tabs carry the fund type code their list shows (see SearchPagerAdapter).
 */
object SearchTabUtils {

    @JvmStatic
    fun reportKey(tabType: Int): String {
        return when (tabType) {
            1 -> "All"
            2 -> "Stocks"
            3 -> "News"
            4 -> "Comments"
            5 -> "Help"
            6 -> "User"
            7 -> "Groups"
            SearchTabType.TAB_LEARN -> "Learn"
            9 -> "Funds_7"
            10 -> "Funds_8"
            11 -> "Funds"
            12 -> "Funds_2"
            else -> "Search"
        }
    }
}
