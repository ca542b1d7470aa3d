/*
 * Null guards for two or three values that pass them, bundled in Pair2 or Triple2, to one of two
 * callbacks, both no-ops by default.
 */
package com.talvidor.core.ktx.cast

/**
 * 对两个可空变量进行进行(&&)检查，如果都是非空则执行notNull语句，否则other语句
 */
inline fun <A, B> ifBothNotNull(
    first: A?,
    second: B?,
    crossinline other: (Pair2<A?, B?>) -> Unit = {},
    crossinline notNull: (Pair2<A, B>) -> Unit = {},
) {
    // If any value is null, other gets all of them, nulls included; otherwise notNull gets them
    // typed as non-null.
    if (first == null || second == null) {
        other(Pair2(first, second))
    } else {
        notNull(Pair2(first, second))
    }
}

/**
 * 对三个可空变量进行进行(&&&)检查，如果都是非空则执行notNull语句，否则other语句
 */
inline fun <A, B, C> ifAllNotNull(
    first: A?,
    second: B?,
    third: C?,
    crossinline other: (Triple2<A?, B?, C?>) -> Unit = {},
    crossinline notNull: (Triple2<A, B, C>) -> Unit = {},
) {
    if (first == null || second == null || third == null) {
        other(Triple2(first, second, third))
    } else {
        notNull(Triple2(first, second, third))
    }
}
