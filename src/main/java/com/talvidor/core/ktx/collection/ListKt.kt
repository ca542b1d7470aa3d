/*
 * Small helpers over nullable and mutable lists. plusIf returns a new list, while addIf changes
 * the receiver and returns it.
 */
@file:JvmName("ListKt")

package com.talvidor.core.ktx.collection

import kotlin.math.min

// ========== 列表操作 ==========
/** 追加一组元素 */
inline fun <T> List<T>.plusIf(condition: Boolean, vararg e: T) = if (condition) this + listOf(*e) else this

/** 条件满足时追加一组元素 */
inline fun <T> MutableList<T>.addIf(condition: Boolean, vararg e: T) = apply { if (condition) e.forEach { add(it) } }

/**
 * 判断两个列表是否匹配。
 * 1. 两个列表中任意一对元素匹配则返回true；
 * 2. 如果大小不等则返回true；
 * 3. 如果接收者或者参数为null则返回true；
 */
fun <T> List<T>?.anyPairMatches(other: List<T>?, predicate: (T, T) -> Boolean): Boolean {
    if (this == null || other == null || this.size != other.size) return true
    var result = false
    // Every pair is tested, with no early exit, and two empty lists of equal size give false.
    forEachIndexed { index, item ->
        if (predicate(item, other[index])) result = true
    }
    return result
}

/** 获取列表的前count个元素 */
fun <T> List<T>?.takeUpTo(count: Int): MutableList<T> {
    return mutableListOf<T>().also {
        // The result is a new list holding at most count leading elements, and a negative count
        // makes subList throw.
        this?.let { t ->
            it.addAll(t.subList(0, min(count, t.orEmpty().size)))
        }
    }
}

/** 列表为null时返回空列表; otherwise the list itself, which callers may change in place */
fun <T> List<T>?.orEmpty(): MutableList<T> = (this as? MutableList<T>) ?: mutableListOf()

/** 转为ArrayList */
fun <T> List<T>?.toArrayList() = if (this is ArrayList<T>) this else ArrayList<T>().also { it.addAll(this ?: emptyList()) }

/** 判断两个list的内容是否相等，predicate根据元素返回被比较的属性 */
inline fun <T, R> List<T>.equalsMapped(other: List<T>, predicate: (T) -> R): Boolean {
    val thisMapped = map(predicate)
    val otherMapped = other.map(predicate)
    // containsAll ignores how often items repeat, so mapped lists [a, a, b] and [a, b, b] count as
    // equal.
    return thisMapped.size == otherMapped.size && thisMapped.containsAll(otherMapped)
}
