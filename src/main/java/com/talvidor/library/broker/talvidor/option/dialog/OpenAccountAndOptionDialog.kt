/*
 * Bottom-sheet dialog with a configurable title, description, button texts and close-icon
 * background. It reports the pressed button to callback as 1 for left and 2 for right. The fields
 * are read once in onViewCreated, so they must be set before the dialog's view is created. A blank
 * string or a zero resource id leaves the layout's own value in place.
 */
package com.talvidor.library.broker.talvidor.option.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithNoTopMarginDialogFragment
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.OpenAccountAndOptionDialogBinding

class OpenAccountAndOptionDialog : AppBottomWithNoTopMarginDialogFragment<OpenAccountAndOptionDialogBinding>() {

    var title: String = ""
    var description: String = ""
    var subtitle: String = ""

    var leftButtonText: String = ""
    var rightButtonText: String = ""
    var backgroundResId: Int = 0
    var hideLeftButton: Boolean = false
    var callback: ((Int) -> Unit)? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (title.isNotBlank()) {
            binding?.tvTitle?.text = title
        }

        if (description.isNotBlank()) {
            binding?.tvFirstDescription?.text = description
        }

        if (rightButtonText.isNotBlank()) {
            binding?.rightBtn?.text = rightButtonText
        }

        // Zero means no background override; any other value is resolved as a theme drawable.
        if (backgroundResId != 0) {
            binding?.ivSubscriptionClose?.setBackgroundDrawable(ThemeUtils.resolveThemeDrawable(context, backgroundResId))
        }

        // A hidden left button also gets no click listener, so only code 2 can be reported.
        if (!hideLeftButton) {
            if (leftButtonText.isNotBlank()) {
                binding?.leftBtn?.text = leftButtonText
            }

            binding?.leftBtn?.setOnClickListener { onLeftButtonClicked(it) }
        } else {
            binding?.leftBtn?.visibility = View.GONE
        }

        binding?.rightBtn?.applyEmptyStyle()
        binding?.rightBtn?.setOnClickListener { onRightButtonClicked(it) }
    }

    private fun onLeftButtonClicked(view: View) {
        // The callback is copied first because dismissal leads to onDismiss, which clears the
        // field; the post fires 300 ms later with the captured copy.
        val pending = callback
        binding?.leftBtn?.postDelayed({ pending?.invoke(1) }, 300)
        dismiss()
    }

    private fun notifyLeftCallback() {
        callback?.invoke(1)
    }

    private fun onRightButtonClicked(view: View) {
        val pending = callback
        binding?.rightBtn?.postDelayed({ pending?.invoke(2) }, 300)
        dismiss()
    }

    private fun notifyRightCallback() {
        callback?.invoke(2)
    }

    /**
     * Clearing the callback drops the reference to the caller after dismissal; a click already
     * posted still runs through its own copy.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        callback = null
    }

    companion object {

    }
}
