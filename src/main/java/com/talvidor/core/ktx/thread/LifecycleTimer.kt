/*
 * Runs a repeating main-thread callback every intervalSecond seconds while its lifecycle owner is
 * resumed. It stops on ON_PAUSE and restarts on ON_RESUME. Nothing runs until schedule is called;
 * pause stops it until the next schedule, and close stops it for good. The paused flag marks an
 * explicit stop, and flagged marks a lifecycle stop that is waiting for resume.
 */
package com.talvidor.core.ktx.thread

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.talvidor.core.framework.handler.MessageHandler
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.shell.ErrorReporter
import java.io.Closeable

class LifecycleTimer constructor(
    var intervalSecond: Float,
    lifecycleOwner: LifecycleOwner? = null,
    private val back: (LifecycleTimer) -> Unit,
) : Closeable, Runnable {
    val mainQueue by lazy {
        MessageHandler(Looper.getMainLooper())
    }
    /**
     * Held weakly so the timer does not keep the owner alive; falls back to the process lifecycle.
     */
    private var ownerRef = lifecycleOwner.orElse(ProcessLifecycleOwner.get()).toWeakReference()

    private val observer by lazy {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE && !paused) {
                // Marks the stop as lifecycle-driven so the ON_RESUME branch restarts it, while an
                // explicit pause stays in force.
                flagged = true
                mainQueue.remove(this)
            }
            if (event == Lifecycle.Event.ON_RESUME && !paused && flagged) {
                schedule(intervalSecond)
            }
            if (event == Lifecycle.Event.ON_DESTROY) {
                pause()
            }
        }
    }

    var paused = false
        private set
    private var flagged = false
    private var closed = false

    init {
        // Lifecycle observers must be added on the main thread; postAction runs this inline there
        // and posts it from other threads.
        postAction { addObservers() }
    }

    override fun run() {
        try {
            if (!paused && !flagged && !closed) {
                // Reposting before the callback lets the callback call pause or close to cancel
                // the next tick. An interval of 1.5 seconds becomes 1500 ms.
                mainQueue.postDelayed(this, (intervalSecond * 1000).toLong())
                back.invoke(this)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    fun schedule(delay: Float = 0f, pause: Boolean = true) {
        if (closed) return
        if (pause) {
            pause()
        }
        // If the owner is not resumed, the run is deferred: flagged is set so the next ON_RESUME
        // schedules it.
        val canRun = ownerRef.get().orElse(ProcessLifecycleOwner.get())
                .lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (canRun) {
            flagged = false
            paused = false
            mainQueue.postDelayed(this, (delay * 1000).toLong())
        } else {
            paused = false
            flagged = true
        }
    }

    fun pause() {
        paused = true
        flagged = false
        mainQueue.remove(this)
    }

    private fun addObservers() {
        ownerRef.get()?.lifecycle?.addObserver(observer)
    }

    private fun removeObservers() {
        ownerRef.get()?.lifecycle?.removeObserver(observer)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
    }

    protected fun finalize() {
        close()
    }

    override fun close() {
        closed = true
        pause()
        postAction { removeObservers() }
    }
}
