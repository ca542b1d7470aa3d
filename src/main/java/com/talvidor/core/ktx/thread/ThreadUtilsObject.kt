/*
 * Each static method forwards to the top-level function of this package with the same name, so
 * Java callers reach them through ThreadUtils. The one exception is post2, which calls postAction
 * with no delay and check set to true.
 */
package com.talvidor.core.ktx.thread

/**
 * ThreadUtils.xxx 调用入口（Kotlin 与 Java 共用），转到本包的顶层函数
 */
object ThreadUtils {

    @JvmStatic
    fun isMainThread(): Boolean = com.talvidor.core.ktx.thread.isMainThread()

    @JvmStatic
    fun post(action: Runnable) = com.talvidor.core.ktx.thread.post(action)

    /**
     * Always queued on the main thread, even when called there.
     */
    @JvmStatic
    fun post2(action: Runnable) = com.talvidor.core.ktx.thread.postAction(0L, true, action)

    @JvmStatic
    fun postImmediate(action: Runnable) = com.talvidor.core.ktx.thread.postImmediate(action)

    @JvmStatic
    fun postOnMain(delay: Long, action: Runnable) = com.talvidor.core.ktx.thread.postOnMain(delay, action)

    @JvmStatic
    @JvmOverloads
    fun postAction(delay: Long = 0L, check: Boolean = false, action: Runnable) =
        com.talvidor.core.ktx.thread.postAction(delay, check, action)

    /**
     * Java gets postDelayed2(action) and postDelayed2(delay, action).
     */
    @JvmStatic
    @JvmOverloads
    fun postDelayed2(delay: Long = 0L, action: Runnable) = com.talvidor.core.ktx.thread.postDelayed2(delay, action)

    @JvmStatic
    fun removeCallbacks(action: Runnable) = com.talvidor.core.ktx.thread.removeCallbacks(action)

    @JvmStatic
    fun runWhenIdle(action: Runnable) = com.talvidor.core.ktx.thread.runWhenIdle(action)

    @JvmStatic
    fun runInBackground(action: Runnable) = com.talvidor.core.ktx.thread.runInBackground(action)

    @JvmStatic
    fun cancel(action: Runnable) = com.talvidor.core.ktx.thread.cancel(action)

    /**
     * Both arguments are Kotlin function types, so Java callers pass lambdas and ui must return
     * Unit; ui is given a T? value.
     */
    @JvmStatic
    fun <T> runAsync(backThread: () -> T, ui: (t: T?) -> Unit) = com.talvidor.core.ktx.thread.runAsync(backThread, ui)
}
