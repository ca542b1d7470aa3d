/*
 * Builds and shows styled alert dialogs and bottom info sheets as Context extensions. Every alert
 * helper here ends in showAlertDialogWithDefaults, which stops early for a destroyed or finishing
 * activity, puts size and typeface spans on the title, message and button text, and routes both
 * buttons through one click listener. A local flag shared by that listener and the dismiss
 * listener tells a button press apart from any other close. The nullable-Context variants fall
 * back to ActivityTracker's top activity, and the bottom info helpers go through
 * showBottomInfoDialog to BottomInfoDialogLauncher.
 */
@file:JvmName("AlertDialogKt")

package com.talvidor.core.ktx.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontLoader
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.R
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.resource.getFormattedString

fun Context.showAlertDialogWithDefaults(
    title: CharSequence,
    message: CharSequence?,
    okTxt: CharSequence = getString(com.talvidor.core.R.string.Operate_Button_Prs_1007),
    cancelTxt: CharSequence = getString(com.talvidor.core.R.string.Operate_Button_Prs_1003),
    cancelable: Boolean = true,
    outsideCancelable: Boolean = true,
    noOptionBack: () -> Unit = {},
    cancelBack: (DialogInterface) -> Unit = {},
    okBack: (DialogInterface) -> Unit = {},
    customBuilder: (AlertDialog.Builder) -> Unit = {},
    dismiss: () -> Unit = {}
): AlertDialog? {
    // Callers get null and no dialog is built when the resolved activity is destroyed or
    // finishing, because showing a window on such an activity fails.
    if (this.findActivity()?.isDestroyed.orElse(false) || this.findActivity()?.isFinishing.orElse(false)) return null
    // 未点击任何按钮时保持为 true，关闭时据此回调 noOptionBack
    var doNothing = true
    val builder = AlertDialog.Builder(this, com.talvidor.core.R.style.CommonDialogStyle)
    DialogHelper.bindKeyListener(builder)
    // The title gets a 17 size span only when it is non-empty. The message gets 15, and a null
    // message is passed to setMessage as null.
    builder.setTitle(title.doIf(title.isNotEmpty()) { applyTextSize(17) })
    builder.setMessage(message?.applySizeSpan(15))
    builder.setCancelable(cancelable)
    // Both buttons share this listener, and it clears doNothing before dismissing, so the dismiss
    // listener sees that a button was used. Any other button value only dismisses.
    val cb = DialogInterface.OnClickListener { dialog, which ->
        doNothing = false
        dialog?.dismiss()
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> cancelBack.invoke(dialog)
            DialogInterface.BUTTON_POSITIVE -> okBack.invoke(dialog)
        }
    }
    builder.setPositiveButton(okTxt.applyOpenSans(builder.context), cb)
    // An empty cancelTxt leaves out the negative button, giving a single-button dialog.
    if (cancelTxt.isNotEmpty()) builder.setNegativeButton(cancelTxt.applySizeSpan(15), cb)
    // dismiss runs on every close. noOptionBack runs only when no button was pressed, such as a
    // back press, an outside touch or a programmatic dismiss.
    builder.setOnDismissListener {  
        dismiss.invoke()
        if (doNothing) {
            noOptionBack.invoke()
        }
    }
    // customBuilder runs after every setter above, so it can override titles, buttons or
    // listeners, including the dismiss logic.
    customBuilder.invoke(builder)
    val dialog = builder.create()
    // Touching outside cancels only when both flags are true, so cancelable = false also blocks
    // outside touches.
    dialog.setCanceledOnTouchOutside(outsideCancelable && cancelable)
    dialog.show()
    // The DialogHelper adjustments come after show() because an AlertDialog's buttons and content
    // views exist only once it has been shown.
    DialogHelper.adjustTextSizes(dialog)
    DialogHelper.applyDialogSize(dialog, this)
    DialogHelper.tintTitle(this, dialog)
    return dialog
}

fun CharSequence.applyTextSize(
    size: Int
): CharSequence {
    return applySizeSpan(size)
}

private fun CharSequence.applyOpenSansTypeface(context: Context?): CharSequence {
    // An existing SpannableString is reused and gets the span in place. Any other CharSequence is
    // copied into a new SpannableString.
    val spannableText = if(this is SpannableString) this else SpannableString(this)
    // When loadTypeface returns null, the text comes back without a typeface span.
    FontLoader.loadTypeface("OpenSans-SemiBold.ttf", context)?.let { customTypeface ->
        val spanType = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        val length = spannableText.length
        spannableText.setSpan(CustomTypefaceSpan("", customTypeface), 0, length, spanType)
    }
    return spannableText
}

private fun CharSequence.applySizeSpan(
    size: Int
): CharSequence {
    val spannableText = if(this is SpannableString) this else SpannableString(this)
    val spanType = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    val length = spannableText.length
    // The size is converted from dp to px, passed through FontUtils.adjustSize and truncated. The
    // false flag marks the value as pixels. For example, 15 at density 2 gives 30px before
    // adjustment.
    spannableText.setSpan(
        AbsoluteSizeSpan(FontUtils.adjustSize(size.dpToPx().toFloat()).toInt(), false),
        0, length, spanType
    )
    return spannableText
}

private fun CharSequence.applyOpenSans(
    context: Context?
): CharSequence {
    // The typeface span is added first, and the size span then goes onto the same spannable.
    return this.applyOpenSansTypeface(context).applySizeSpan(15)
}

/**
 * Sets LinkMovementMethod on every TextView under the window's decor view so ClickableSpans
 * respond to taps. It returns the dialog for chaining and does nothing when there is no window.
 */
fun <T : Dialog> T.enableLinkMovement(): T {
    this.window
        ?.decorView
        ?.let { decorView ->
            decorView
                .let { it as? ViewGroup }
                ?.findChildren { it is TextView }
                ?.mapNotNull {
                    // Only pairs whose second element is a TextView are kept.
                    val textView = it.second as? TextView
                    if (textView != null) it.first to textView
                    else null
                }
        }
        .orEmpty()
        .forEach {
            (it.second as? TextView)?.movementMethod = LinkMovementMethod.getInstance()
        }
    this.window
        ?.decorView
        ?.let {
            it as? ViewGroup
        }
        ?.findChildren { it is TextView }
        .orEmpty()
    return this
}

/**
 * Does nothing when the context has no FragmentActivity.
 */
fun Context.showBottomInfoDialog(
    text: CharSequence?,
    title: String? = "",
    showDialog: Boolean = false,
    viewResId: Int = 0,
    checkLayoutResId: Int? = null
) {
    findFragmentActivity()?.supportFragmentManager?.let {
        // A null title or text becomes an empty string.
        val launcher = BottomInfoDialogLauncher.newInstance(title ?: "", text.orElse(""), checkLayoutResId)
        if (showDialog) {
            // The launcher's hash code serves as the fragment tag, so separate calls are added
            // under different tags.
            launcher.showInManager(
                it,
                viewResId,
                launcher.hashCode().toString()
            )
        } else {
            launcher.showByClassName(it)
        }
    }
}

@JvmOverloads
fun Context.showAlertDialog(
    title: CharSequence,
    message: CharSequence?,
    okTxt: CharSequence = getString(com.talvidor.core.R.string.Operate_Button_Prs_1007),
    cancelTxt: CharSequence = getString(com.talvidor.core.R.string.Operate_Button_Prs_1003)
): AlertDialog? {
    return this.showAlertDialogWithDefaults(title, message, okTxt, cancelTxt)
}

fun Context.showAlertDialogWithCallbacks(
    title: CharSequence,
    message: CharSequence?,
    okTxt: CharSequence,
    cancelTxt: CharSequence,
    cancelable: Boolean,
    outsideCancelable: Boolean,
    noOptionBack: () -> Unit,
    cancelBack: (DialogInterface) -> Unit,
    okBack: (DialogInterface) -> Unit
): AlertDialog? {
    // The customBuilder and dismiss parameters keep their no-op defaults.
    return this.showAlertDialogWithDefaults(
        title, message, okTxt, cancelTxt, cancelable, outsideCancelable,
        noOptionBack, cancelBack, okBack
        // 这里不需要传递可选参数，会使用默认值
    )
}

fun Context.showBottomInfo(text: CharSequence?) {
    this.showBottomInfoDialog(text)
}

fun Context.showBottomInfoWithTitle(text: CharSequence?, title: String?) {
    this.showBottomInfoDialog(text, title)
}

fun showSimpleDialog(context: Context?, title: CharSequence, content: CharSequence, okBack: (DialogInterface) -> Unit) {
    // The default OK and cancel texts are used.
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
    // A null receiver falls back to the top tracked activity. If there is none, nothing is shown.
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
    // The default button texts are resolved through getFormattedString on the nullable receiver
    // before this fallback runs.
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
    // okBack is passed by position into okBack, and cancelBack keeps its no-op default.
    context.showDialogWithButtons(title, content, okTxt, cancelTxt, okBack)
}
