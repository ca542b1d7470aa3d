package com.talvidor.core.ktx.cast

import java.lang.ref.WeakReference

fun <T> T.toWeakReference() = WeakReference<T>(this)

/**
 * 拟拓展if方法
 * 用于简化对象操作链条中其中一步需要根据条件操作的问题
 * 满足condition时返回func的结果，否则返回自身
 * 例如：
 * val c = a.foo2().applyIf({ it.isValid() }, { it.foo1() }).foo3()
 * 可以减少一些不必要的变量
 */
fun <T> T.applyIf(condition: (T) -> Boolean, func: (T) -> T): T =
    if (condition(this)) func(this) else this

/**
 * The condition is evaluated once by the caller. The lambda only returns that captured value.
 */
fun <T> T.applyIfTrue(condition: Boolean, func: (T) -> T): T =
    applyIf({ condition }, func)

/**
 * [block] applied to this when [condition] holds, otherwise this.
 */
inline fun <T> T.doIf(condition: Boolean, block: T.() -> T): T = if (condition) block() else this

/**
 * [block] applied to this when [condition] holds for it, otherwise this.
 */
inline fun <T> T.doIf(condition: (T) -> Boolean, block: T.() -> T): T = if (condition(this)) block() else this
