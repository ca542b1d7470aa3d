/*
 * Finds every start index of a substring, overlapping matches included, by calling indexOf again
 * and again.
 */
package com.talvidor.core.ktx.cast

/**
 * 扩展String类，添加indicesOf
 * 查找目标字符串在String中到所有下标
 * 入参
 *  - text-目标字符串
 *  - ignoreCase-为true时忽略大小写查找
 */
fun String.indicesOf(text: CharSequence, ignoreCase: Boolean): List<Int> {
    val list = mutableListOf<Int>()
    var i = 0
    while (i in 0..length) {
        i = indexOf(text.toString(), i, ignoreCase)
        if (i >= 0) {
            list.add(i)
            // Moving on by one, not by the match length, keeps overlaps: "aaa" with "aa" gives [0,
            // 1].
            i++
        }
    }
    return list
}
