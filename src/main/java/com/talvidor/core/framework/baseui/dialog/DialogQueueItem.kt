/*
 * One queued dialog. Priority 0 sends it to the FIFO queue; any other value sends it to the
 * priority list.
 */
package com.talvidor.core.framework.baseui.dialog

import android.content.Context
import androidx.fragment.app.FragmentManager

class DialogQueueItem(
        val priority: Int,
        val dialog: Showable,
        val context: Context,
        val manager: FragmentManager? = null, // 仅对于DialogFragment类型的对象有用
        val tag: String? = null // 仅对于DialogFragment类型的对象有用
)
