/*
 * Keeps one activity's dialogs waiting so that only one is on screen at a time. Items with nonzero
 * priority go to a list, and zero-priority items go to a FIFO queue. enqueue adds an item and,
 * when nothing is showing, asks dequeueNext for the next one and shows it. Dismissals call enqueue
 * with no item to move the queue on. currentDialog is the shared state that tells whether
 * something is still up.
 */
package com.talvidor.core.framework.baseui.dialog

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.hasShowByUser
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.shell.report
import com.talvidor.core.ktx.cast.orElse
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

class AppDialogQueueViewModel : AppViewModel<Int>() {
    private val pendingQueue = ConcurrentLinkedQueue<DialogQueueItem>()
    private val priorityQueue = CopyOnWriteArrayList<DialogQueueItem>()
    private var currentDialog: Showable? = null

    /**
     * 将Dialog加入队列，并在当前没有显示中的Dialog时显示下一个。Dialog消失时也会调用此方法
     */
    fun enqueue(item: DialogQueueItem? = null) {
        item?.let {
            if (it.priority != 0) {
                priorityQueue.add(it)
            } else {
                pendingQueue.add(it)
            }
        }
        // A DialogFragment counts as showing if hasShowByUser() is true or its dialog is showing;
        // anything else, including null, counts as not showing.
        val currentIsShowing = when (val current = currentDialog) {
            is DialogFragment -> {
                current.hasShowByUser() || current.dialog?.isShowing.orElse(false)
            }
            is Dialog -> {
                current.isShowing.orElse(false)
            }
            else -> false
        }
        if (!currentIsShowing) {
            currentDialog = null
            try {
                val dialog = dequeueNext()
                when (val actualShowable = dialog?.dialog) {
                    is Dialog -> {
                        actualShowable.show()
                        // currentDialog is set only after show() returns, so a show that throws
                        // leaves it null and a later enqueue moves on.
                        currentDialog = dialog?.dialog
                    }
                    is DialogFragment -> {
                        if (dialog?.manager != null) {
                            actualShowable.show(dialog.manager, dialog.tag)
                            currentDialog = dialog?.dialog
                        } else {
                            // The skip recurses with no item; currentDialog is already null, so
                            // the next entry is dequeued at once.
                            enqueue() // 无法显示，跳过并显示下一个
                        }
                    }
                    else -> {
                        if (actualShowable != null) {
                            enqueue() // 无法显示，跳过并显示下一个
                        }
                    }
                }
            } catch (e: Exception) {
                e.report()
            }
        }
    }

    fun dequeueNext(): DialogQueueItem? {
        // The highest priority wins, and ties go to the earliest added. With priorities [3, -1]
        // and item A pending, 3 is taken first; then -1 loses to A because negative priorities
        // wait until the FIFO queue is empty.
        return priorityQueue.maxWithOrNull(Comparator<DialogQueueItem?> { a, b ->
            if (a != null && b != null) a.priority - b.priority else 0
        })?.takeIf {
            it.priority > 0 || pendingQueue.isEmpty()
        }?.also {
            priorityQueue.remove(it)
        } ?: pendingQueue.poll()
    }

    /**
     * Dropping everything here means queued dialogs are never shown after the owner is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        currentDialog = null
        pendingQueue.clear()
        priorityQueue.clear()
    }
}
