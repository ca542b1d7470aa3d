/*
 * Tabs of the square page, each pairing a title string with the typeId that SquareCommonFragment
 * matches.
 */
package com.talvidor.mainTab.fragment

import com.talvidor.dynamicmodule.R

enum class SquareTabType(val resId: Int, val typeId: String) {
    None(-1, "-1"),
    Learning(
        R.string.Community_Home_Nvgt_1037,
        "1"
    ),
    Wefolios(
        R.string.Community_Home_Nvgt_1039,
        "2"
    ),
    NewsLetter(
        R.string.Community_Home_Nvgt_1066,
        "3"
    );
}
