/*
 * Moves work between threads using three queues: a main-looper queue for UI actions, one
 * HandlerThread for serial background actions, and a lazily built pool for parallel work. runAsync
 * runs a producer on the pool and hands its result, or null on failure, back to the main thread.
 */
package com.talvidor.core.ktx.thread

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.talvidor.core.framework.handler.MessageHandler
import com.talvidor.core.framework.threadpool.ThreadPool
import com.talvidor.core.framework.threadpool.ThreadPoolBase
import java.util.concurrent.TimeUnit

/**
 * Runs on its own started HandlerThread, not the main looper; postDelayed2 and postImmediate run
 * their actions there one at a time.
 */
private val mainHandler by lazy {
    val looperThread = HandlerThread("kotlin-single-task-thread")
    looperThread.start()
    Handler(looperThread.looper)
}

private val singleTaskQueue by lazy {
    MessageHandler(Looper.getMainLooper())
}

//线程池
private val backgroundPool by lazy {
    object : ThreadPoolBase() {
        override fun create(): ThreadPool {
            val cpuCount = Runtime.getRuntime().availableProcessors()
            // Pool size is the CPU count minus one, clamped to 1..6: 8 CPUs give 6, 4 give 3, and
            // 1 gives 1.
            val threadPoolSize = Math.max(1, Math.min(cpuCount - 1, 6))
            return ThreadPool.build(
                "kotlin-sdk-thread-pool",
                threadPoolSize,
                6,
                60L,
                TimeUnit.SECONDS,
                false
            )
        }
    }
}

fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

fun postOnMain(delay: Long, action: Runnable) {
    postAction(delay, action = action)
}

fun post(action: Runnable) {
    postAction(0, false, action)
}

fun postImmediate(action: Runnable) {
    postDelayed2(0, action)
}

/**
 * 主线程中执行
 *
 * @param delay    延时, millis
 * @param check    为true时总是放入主线程队列执行，为false且当前在主线程时直接执行
 * @param action   task
 */
fun postAction(delay: Long = 0L, check: Boolean = false, action: Runnable) {
    singleTaskQueue.remove(action)
    if (delay == 0L) {
        // On the main thread with check false, the action runs synchronously before this returns.
        // post, and postOnMain with zero delay, take this path too.
        if (isMainThread() && !check) {
            action.run()
        } else {
            singleTaskQueue.post(action)
        }
    } else {
        singleTaskQueue.postDelayed(action, delay)
    }
}

fun postDelayed2(delay: Long = 0L, action: Runnable) {
    // Dropping a pending post of the same Runnable means that reposting it replaces the earlier
    // post rather than queuing it twice.
    mainHandler.removeCallbacks(action)
    if (delay == 0L) {
        mainHandler.post(action)
    } else {
        mainHandler.postDelayed(action, delay)
    }
}

/**
 * Drops an action still waiting on the main thread (postAction, postOnMain) or on the single task
 * thread (postDelayed2); an action already running is not stopped.
 */
fun removeCallbacks(action: Runnable) {
    singleTaskQueue.remove(action)
    mainHandler.removeCallbacks(action)
}

/**
 * 主线程空闲处理
 */
fun runWhenIdle(action: Runnable) {
    if (Build.VERSION.SDK_INT >= 23) {
        // Returning false removes the idle handler after one run. Below API 23 the action is not
        // run at all.
        Looper.getMainLooper().queue.addIdleHandler {
            action.run()
            false
        }
    }
}

/**
 * 执行线程 - 异步
 */
fun runInBackground(action: Runnable) {
    backgroundPool.execute(action)
}

fun cancel(action: Runnable) {
    singleTaskQueue.remove(action)
    mainHandler.removeCallbacks(action)
}

fun <T> runAsync(backThread: () -> T, ui: (t: T?) -> Unit) {
    runInBackground {
        runBackgroundTask(backThread, ui)
    }
}

private fun <T> runBackgroundTask(backThread: () -> T, ui: (t: T?) -> Unit) {
    var t: T? = null
    try {
        // If backThread throws, the exception is printed and ui still runs, receiving null.
        t = backThread.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val finalT = t
    // This runs on a pool thread, so postAction posts it to the main-looper queue instead of
    // running it inline.
    postAction(0, false) {
        deliverResult(ui, finalT)
    }
}

private fun <T> deliverResult(ui: (t: T?) -> Unit, t: T?) {
    try {
        ui.invoke(t)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
