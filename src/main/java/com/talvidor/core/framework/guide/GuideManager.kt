/*
 * Queues guides and releases them one by one on the main thread. addGuide stores each guide once
 * by ID, with a show time derived from its interval. Message 0 is posted with a 100 ms delay, and
 * only when none is already pending. It sorts the queue by show time and hands the first guide
 * whose lifecycle is resumed to setFullScreen, then drops it from the queue. Lifecycle resumes and
 * guide dismissals trigger another check. A destroyed lifecycle drops its queued guides.
 */
package com.talvidor.core.framework.guide

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.baseui.bubble.GuideBubblePopup
import com.talvidor.core.framework.handler.MessageHandler

/**
 * >引导气泡统一管理器
 */
object GuideManager : Handler.Callback, LifecycleEventObserver {
    /**
     * The object itself, as callers name it.
     */
    @JvmField
    val instance: GuideManager = this


    data class GuideData(
        val showTime: Long,
        val iGuide: Guide,
        val fullScreenWidth: Boolean,
    )

    private val pendingGuides: MutableList<GuideData> = mutableListOf()

    private val handler by lazy {
        MessageHandler(Looper.getMainLooper(), this)
    }

    private val refreshAction: () -> Unit = { scheduleCheck() }

    /**
     * > 添加引导气泡, 它将会按照计算出的显示时间的先后顺序显示
     */
    fun addGuide(guide: Guide, fullScreen: Boolean = false) {
        // A guide whose ID is already queued keeps its original entry and time; only its dismiss
        // listener is replaced below.
        pendingGuides.firstOrNull { it.iGuide.guideId == guide.guideId }
            ?: run {
                pendingGuides.add(GuideData(computeShowTime(guide), guide, fullScreen))
                guide.lifecycle?.addObserver(this)
            }
        guide.setOnDismissListener(refreshAction)
        scheduleCheck()
    }

    /**
     * An earlier time means earlier release: a 2-hour interval puts the guide 7,200,000 ms before
     * now, so it sorts ahead of a 1-hour guide added at the same moment.
     */
    fun computeShowTime(guide: Guide) =
        System.currentTimeMillis() - guide.intervalHours.toLong() * 3600 * 1000

    private fun scheduleCheck() {
        if (!handler.hasMessage(0)) {
            handler.sendMessage(0, 100L)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                if (pendingGuides.size > 0) {
                    if (pendingGuides.size > 1) {
                        pendingGuides.sortBy { it.showTime }
                    }
                    val iterator = pendingGuides.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val iGuide = iterator.next()
                        if (iGuide.iGuide.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                            iGuide.iGuide.setFullScreen(iGuide.fullScreenWidth)
                            // Removing by index bypasses the iterator, which would throw on its
                            // next call, so the break that follows is required.
                            pendingGuides.removeAt(index)
                            break
                        }
                        index++
                    }
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            scheduleCheck()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            val lifecycle = source.lifecycle
            lifecycle.removeObserver(this)
            // Matches by lifecycle object, so guides with a null lifecycle are never removed here
            // and stay queued.
            pendingGuides.removeAll {
                it.iGuide.lifecycle == lifecycle
            }
        }
    }

    fun removeGuide(absGuidePop: GuideBubblePopup) {
        val toRemove = pendingGuides.firstOrNull {
            it.iGuide.guideId == absGuidePop.guideId
        }
        toRemove?.let {
            pendingGuides.remove(it)
        }
    }

}
