/*
 * Compares two maps entry by entry with a predicate. Null maps, a size mismatch, or a key whose
 * value in the other map is null all count as a match. Once a match is found, the predicate is no
 * longer called.
 */
package com.talvidor.core.ktx.collection

// ========== 集合操作 ==========

/**
 * 判断两个map是否匹配。
 * 1. 接收者中的某个键在另一个map中没有对应的值，或任意一对值匹配则返回true；
 * 2. 如果大小不等则返回true；
 * 3. 如果接收者或者参数为null则返回true；
 */
fun <K, V> Map<K, V>?.anyEntryMatches(other: Map<K, V>?, predicate: (V, V) -> Boolean): Boolean {
    if (this == null || other == null || this.size != other.size) return true
    var result = false
    forEach { (k, v) ->
        val otherValue = other[k]
        if (otherValue == null || (!result && predicate(v, otherValue))) result = true
    }
    return result
}
