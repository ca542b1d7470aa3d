/*
 * Lets a Dialog or DialogFragment go through its activity's dialog queue instead of showing
 * directly.
 */
package com.talvidor.core.framework.baseui.dialog

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.hostContext
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder.getQueue
import com.talvidor.core.ktx.permission.findActivity

/**
 * 可显示对话框
 *
 */
interface Showable {

    /**
     * @param priority 优先级，需要使用者对优先级进行维护，不要让普通Dialog覆盖掉重要Dialog。
     */
    fun showWithPriority(priority: Int) {
        (this as? Dialog)?.let {
            // Only Dialog instances are queued; for any other implementer this call does nothing.
            val context = it.context
            context.getQueue().enqueue(DialogQueueItem(priority, this, it.context))
        }
    }

    /**
     * 已show方法传入DialogFragment进行统一的show
     */
    fun showInManager(manager: FragmentManager?, priority: Int, tag: String?) {
        // If the manager's host resolves to an activity, the item is queued there with manager and
        // tag. Otherwise a DialogFragment is shown at once, outside the queue, and a null manager
        // does nothing.
        val activity = manager?.hostContext()?.findActivity()
        if (activity != null) {
            activity.getQueue().enqueue(DialogQueueItem(priority, this, activity, manager, tag))
        } else if (manager != null && this is DialogFragment) {
            show(manager, tag)
        }
    }
}
