/*
 * Shows a bottom dialog with a title, a message and a tappable action label, and reports the
 * user's choice through three optional callbacks. `show` builds the dialog, stores the callbacks
 * and texts in plain properties, and displays it on the hosting activity's fragment manager.
 * `onCancel` fires at most once: the confirm and cancel buttons clear it before dismissing, so
 * `onDismiss` only reports a cancel when the dialog closes some other way.
 */
package com.talvidor.library.broker.common.order.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.library.trade.databinding.DialogPlaceOrderArmsLayoutBinding

class PlaceOrderArmsDialog : AppBottomWithTopDialogFragment<DialogPlaceOrderArmsLayoutBinding>() {

    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onChangeSetting: (() -> Unit)? = null
    var title: String? = null
    var content: String? = null
    var action: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Inside `binding?.apply`, `title`, `content` and `action` resolve to the bound views,
            // so the qualified `this@PlaceOrderArmsDialog` is needed to read the fragment's own
            // texts; a missing text shows "--".
            title.text = this@PlaceOrderArmsDialog.title ?: "--"
            content.text = this@PlaceOrderArmsDialog.content ?: "--"
            action.text = this@PlaceOrderArmsDialog.action ?: "--"

            confirm.setOnClickListener { onConfirmClick(this@PlaceOrderArmsDialog, it) }
            cancel.setOnClickListener { onCancelClick(this@PlaceOrderArmsDialog, it) }
            // Tapping the action label runs `onChangeSetting` but leaves the dialog open.
            action.setOnClickListener { onChangeSettingClick(this@PlaceOrderArmsDialog, it) }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Covers closes that bypass the buttons; clearing the callback keeps a later dismiss from
        // running it again.
        onCancel?.invoke()
        onCancel = null
    }

    companion object {

        private fun onConfirmClick(dialog: PlaceOrderArmsDialog, v: View) {
            dialog.onConfirm?.invoke()
            // Cleared before `dismiss()` so the resulting `onDismiss` does not also report a
            // cancel after a confirm.
            dialog.onCancel = null
            dialog.dismiss()
        }

        private fun onCancelClick(dialog: PlaceOrderArmsDialog, v: View) {
            dialog.onCancel?.invoke()
            dialog.onCancel = null
            dialog.dismiss()
        }

        private fun onChangeSettingClick(dialog: PlaceOrderArmsDialog, v: View) {
            dialog.onChangeSetting?.invoke()
        }

        @JvmStatic
        fun show(
            context: Context,
            title: String,
            content: String,
            action: String,
            confirm: () -> Unit,
            cancel: () -> Unit,
            changeSetting: () -> Unit
        ) {
            PlaceOrderArmsDialog().also {
                it.onConfirm = confirm
                it.onCancel = cancel
                it.onChangeSetting = changeSetting
                it.title = title
                it.content = content
                it.action = action
            }.run {
                // When no fragment activity can be found from the context, nothing is shown and no
                // callback ever runs.
                context.findFragmentActivity()?.run {
                    showByClassName(supportFragmentManager)
                }
            }

        }
    }
}
