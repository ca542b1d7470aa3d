/*
 * Dialog base class that, once dismissed, asks its context's queue to show the next waiting
 * dialog.
 */
package com.talvidor.core.framework.baseui.dialog

import android.app.Dialog
import android.content.Context
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder.getQueue

/**
 * Dialog基类
 *
 */
abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), Showable {
    override fun dismiss() {
        super.dismiss()
        context.getQueue().enqueue()
    }
}
