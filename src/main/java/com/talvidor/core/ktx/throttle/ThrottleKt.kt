/*
 * Throttles callbacks per string tag through a shared map of last-run times, and builds a
 * lifecycle-scoped flow that delays each value before handing it on.
 */
@file:JvmName("ThrottleKt")

package com.talvidor.core.ktx.throttle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.talvidor.core.ktx.thread.postAction
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer

private val timestamps by lazy { ConcurrentHashMap<String, Long>() }

@JvmName("timestampMap")
private fun getTimestamps(): ConcurrentHashMap<String, Long> {
    return timestamps
}

/**
 * 倒压丢弃的flow
 */
fun <T> LifecycleOwner.flowBackpressureBuffer(delayTime: Long = 500, bufferSize: Int = 1, back: (T?) -> Unit): MutableStateFlow<T?> {
    val flow = MutableStateFlow<T?>(null)
    // Each value, the initial null included, reaches back only after delayTime; with DROP_OLDEST a
    // newer value replaces one still waiting.
    lifecycleScope.launchWhenCreated {
        flow.buffer(bufferSize, BufferOverflow.DROP_OLDEST).collect {
            delay(delayTime)
            back(it)
        }
    }
    return flow
}

/**
 * [leading] 是否作为首次执行
 */
fun throttle(intervalMillis: Long, leading: Boolean, tag: String, back: () -> Unit) {
    val timestamps = getTimestamps()
    // A new tag is stored as 0, so its first trailing call passes the interval check.
    val lastTime = timestamps[tag] ?: timestamps.putIfAbsent(tag, 0L) ?: 0L
    if (leading) {
        runCatching {
            back()
        }.onFailure {
            it.printStackTrace()
        }
        getTimestamps()[tag] = System.currentTimeMillis()
    } else {
        val nowTime = System.currentTimeMillis()
        // Example: interval 500, stamp 1000; a call at 1400 is dropped, one at 1600 is posted and
        // restamped at posting time.
        if (abs(nowTime - lastTime) > intervalMillis) {
            postAction(intervalMillis, false) {
                runCatching {
                    back()
                }.onFailure {
                    it.printStackTrace()
                }
            }
            getTimestamps()[tag] = System.currentTimeMillis()
        }
    }
}
