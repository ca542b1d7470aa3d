@file:JvmName("ClickDebounceKt")

package com.talvidor.core.ktx.click

import android.view.View

/**
 * Shared by every tag and never pruned, so each distinct tag keeps one entry.
 */
private val lastClickTimes = LinkedHashMap<String, Long>()

/**
 * 点击节流，节流间隔为 1500 毫秒。
 *
 * @param tag 标签，用于多组件之间的隔离。
 *
 * @return 如果返回 true，则表示节流间隔内重复点击。如果返回 false，则表示节流间隔内第一次点击。
 */
fun isThrottled(tag: String = "default"): Boolean {
    return isThrottled(1500L, tag)
}

/**
 * 点击节流。
 *
 * @param throttleMillis 节流间隔，单位毫秒。
 * @param tag 标签，用于多组件之间的隔离。
 *
 * @return 如果返回 true，则表示节流间隔内重复点击。如果返回 false，则表示节流间隔内第一次点击。
 */
fun isThrottled(throttleMillis: Long, tag: String): Boolean {
    val now = System.currentTimeMillis()
    // An unseen tag reads as 0, so its first click passes.
    val thisClickTime = lastClickTimes[tag] ?: 0L
    // Measured from the last accepted click, since throttled clicks leave the time unchanged. With
    // last 1000 and interval 1500, a click at 2499 is throttled and one at 2500 passes.
    val enableNewClick = now >= (thisClickTime + throttleMillis)
    return if (enableNewClick) {
        lastClickTimes[tag] = now
        false
    } else {
        true
    }
}

/**
 * 点击节流。
 *
 * @param throttleTime 节流间隔，单位毫秒。
 * @param tag 标签，用于多组件之间的隔离。
 * @param isNotDoubleClick 只有第一次点击时才回调。
 *
 */
fun runIfNotThrottled(
    throttleTime: Long = 1500L,
    tag: String = "default",
    isNotDoubleClick: () -> Unit = {}
) {
    if (!isThrottled(throttleTime, tag)) {
        isNotDoubleClick()
    }
}

/**
 * 点击节流。
 *
 * @param throttleTime 节流间隔，单位毫秒。
 * @param tag 标签，用于多组件之间的隔离。
 * @param isNotDoubleClick 只有第一次点击时才回调。
 *
 */
fun <V : View> V.setOnClickNotDoubleListener(
    throttleTime: Long = 600L,
    tag: String = this.hashCode().toString(),
    isNotDoubleClick: (v: V) -> Unit = {}
) {
    setOnClickListener { _ ->
        if (!isThrottled(throttleTime, tag)) {
            isNotDoubleClick(this)
        }
    }
}

/**
 * 点击节流。
 *
 * @param throttleTime 节流间隔，单位毫秒。
 *
 */
@JvmOverloads
fun <V : View> V.setOnClickNotDoubleListener(clickListener: View.OnClickListener, throttleTime: Long = 600L) {
    // Uses the same hashCode tag as the other overload, so both share one window per view.
    setOnClickNotDoubleListener(throttleTime, this.hashCode().toString()) {
        clickListener.onClick(it)
    }
}
