/*
 * Sends post text to a PostTextListener through a single lazily built LifecycleTimer, whose
 * callback pauses the timer and passes on the stored text. setText sets a zero interval and runs
 * the timer. applyText sets a one-second interval and schedules it. Either way, the listener gets
 * whatever text is stored when the timer fires.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.ktx.thread.LifecycleTimer

class PostEditTextController(private val lifecycleOwner: LifecycleOwner?, call: PostTextListener?) {
    private var text: String = ""
    // 默认每秒进一次，如果设置0，则立即执行
    private var progress = 1f

    private val lazyController by lazy {
        LifecycleTimer(progress, getLifecycleOwner()) {
            it.pause()
            call?.onTextChanged2(getText())
        }
    }

    fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    fun getText(): String {
        return text
    }

    private fun getController(): LifecycleTimer {
        return lazyController
    }
    fun setText(s: String?) {
        text = s ?: ""
        updateProgress(0f)
        getController().run()
    }

    fun applyText(wards: String) {
        text = wards
        updateProgress(1f)
        getController().schedule(progress, true)
    }

    /**
     * Writes to the timer only when the interval changes.
     */
    private fun updateProgress(b1: Float) {
        if (progress != b1) {
            getController().intervalSecond = b1
        }
        progress = b1
    }
}
