@file:JvmName("AlertDialogKt2")

package com.talvidor.core.ktx.ui.dialog

import android.content.Context
import android.content.DialogInterface
import com.talvidor.core.R
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString

fun showSimpleDialog(context: Context?, title: CharSequence, content: CharSequence, okBack: (DialogInterface) -> Unit) {
    context.showDialog(title, content, okBack)
}

/**
 * 显示一个提示框
 */
fun Context?.showDialog(
    title: CharSequence,
    content: CharSequence,
    okBack: (DialogInterface) -> Unit = {},
    cancelBack: (DialogInterface) -> Unit = {},
    dismiss: () -> Unit = {}
) {
    val mContext = this.orElse(ActivityTracker.getTopActivity()) ?: return
    mContext.showAlertDialogWithDefaults(
        title, content, cancelBack = cancelBack, okBack = okBack, dismiss = dismiss
    )
}

/**
 * 显示一个提示框
 */
fun Context?.showDialogWithButtons(
    title: CharSequence,
    content: CharSequence,
    okTxt: CharSequence = getFormattedString(R.string.Operate_Button_Prs_1007),
    cancelTxt: CharSequence = getFormattedString(R.string.Operate_Button_Prs_1003),
    okBack: (DialogInterface) -> Unit = {},
    cancelBack: (DialogInterface) -> Unit = {},
    dismiss: () -> Unit = {}
) {
    val mContext = this.orElse(ActivityTracker.getTopActivity()) ?: return
    mContext.showAlertDialogWithDefaults(
        title, content, okTxt, cancelTxt, cancelBack = cancelBack, okBack = okBack, dismiss = dismiss
    )
}

/**
 * 显示一个确认框
 */
fun showOkDialog(
    context: Context?,
    title: CharSequence,
    content: CharSequence,
    okTxt: CharSequence,
    cancelTxt: CharSequence,
    okBack: (DialogInterface) -> Unit
) {
    context.showDialogWithButtons(title, content, okTxt, cancelTxt, okBack)
}
