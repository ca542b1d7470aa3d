/*
 * Pairs a resource string with the user's draft translation and the position values kept alongside
 * it.
 */
package com.talvidor.res.adapter

import com.talvidor.core.framework.resources.model.ResString

internal class StringTranslateItem(
    val resModel: ResString,
    var input: String = "",
    val startPos: Int = 0,
    var endPos: Int = 0,
) {
    /**
     * 校验当前输入翻译是否和原文不一致。
     */
    fun checkChanged(str: String = input): Boolean {
        // Whitespace-only input counts as unchanged, but trimming only gates emptiness, so " abc"
        // against "abc" counts as changed.
        return str.trim().isNotEmpty() && str != resModel.resString
    }
}
