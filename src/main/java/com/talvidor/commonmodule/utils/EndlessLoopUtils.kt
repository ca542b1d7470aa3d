/*
 * Flags a likely runaway loop by counting, per thread, how often checkEndlessLoop is called in
 * quick succession. Two ThreadLocal counters run side by side: one counts calls inside a 1000 ms
 * window anchored at its first call, the other counts calls each arriving under 500 ms after the
 * previous one. Past 100 on either, it logs the caller through buildCallerLog, reports an error
 * and returns true.
 */
package com.talvidor.commonmodule.utils

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.shell.ErrorReporter
import com.talvidor.networkapi.logging.Logger
import kotlin.math.abs

/*
 * 判断是否出现了死循环
 */

private val lastCallTime by lazy { ThreadLocal<Long>() }
private val currentCallCount by lazy { ThreadLocal<Long>() }

private val lastCheckTime by lazy { ThreadLocal<Long>() }

/**
 * 累计分发次数
 */
private val totalCallCount by lazy { ThreadLocal<Long>() }

/**
 * @param nowTag 调用方标识
 */
fun checkEndlessLoop(nowTag:String) : Boolean {
    val currentTime = System.currentTimeMillis()
    lastCallTime.get()?.apply {
        // The window stays anchored: lastCallTime is reset only when a call lands 1000 ms or more
        // after it, which also restarts the count at 0.
        val hasOverTime = abs(currentTime - this) < 1000L
        if (hasOverTime) {
            currentCallCount.set(currentCallCount.get().orElse(0L) + 1L)
        } else {
            lastCallTime.set(currentTime)
            currentCallCount.set(0L)
        }
    } ?: run {
        lastCallTime.set(currentTime)
    }

    lastCheckTime.get()?.apply {
        val timeSpace = currentTime - this
        Logger.info("EndlessLoopUtils","${timeSpace}")
        // Any gap of 500 ms or more resets this run, so it counts an unbroken chain of quick
        // calls.
        if (abs(timeSpace) < 500L) {
            totalCallCount.set(totalCallCount.get().orElse(0L) + 1L)
        } else {
            totalCallCount.set(0L)
        }
    }
    lastCheckTime.set(currentTime)

    if (currentCallCount.get().orElse(0L) > 100L || totalCallCount.get().orElse(0L) > 100L) {
        Logger.debug("EndlessLoopUtils",
            buildCallerLog("EndlessLoopUtils $nowTag call dead circle currentCallCount:${currentCallCount.get()}\ttotalCallCountFromStart:${totalCallCount.get()}"))

        ErrorReporter.report()
        return true
    } else {
        return false
    }
}


fun buildCallerLog(vararg message: String): String {
    val stringBuilder = StringBuilder()
    val element = Thread.currentThread().stackTrace
    // Frames 3 and 4 are read only when the stack is deep enough; a shallower stack yields a
    // shorter or empty string.
    if (element.size > 3) {
        stringBuilder.apply {
            val sb = StringBuilder()
            message.forEach { sb.append(it) }
            append(
                String.format(
                    "%1\$-30s %2\$-20s:%3\$-5s %4\$-95s\t",
                    element[3].fileName, element[3].methodName, element[3].lineNumber, sb
                )
            )
        }
    }
    if (element.size > 4) {
        stringBuilder.apply {
            append(
                String.format(
                    "%1\$30s %2\$-20s:%3\$-5s\t",
                    element[4].fileName, element[4].methodName, element[4].lineNumber
                )
            )
        }
    }
    return stringBuilder.toString()
}
