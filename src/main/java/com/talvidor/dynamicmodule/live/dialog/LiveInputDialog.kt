/*
 * show creates the dialog and sets the draft and both callbacks on the instance before showing it.
 * onViewCreated then fills the input with the draft, puts the cursor at its end and focuses it. It
 * also adds a watcher that reports every edit, and a send button that lets onSend decide whether
 * to clear and close.
 */
package com.talvidor.dynamicmodule.live.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.databinding.BottomInputDialogBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment

/**
 * Bottom input for a live-room message. The draft is handed back on every change so it survives
 * closing; onSend returns true when the text was sent, which clears the input and closes the
 * dialog.
 */
class LiveInputDialog : AppBottomDialogFragment<BottomInputDialogBinding>() {

    companion object {
        fun show(
            manager: FragmentManager,
            text: String?,
            onTextChanged: (String) -> Unit,
            onSend: (String) -> Boolean
        ) {
            val dialog = LiveInputDialog()
            dialog.draft = text.orEmpty()
            dialog.onTextChanged = onTextChanged
            dialog.onSend = onSend
            dialog.show(manager, "LiveInputDialog")
        }
    }

    /**
     * The draft and callbacks live only in these instance fields, which show sets; with no onSend,
     * a tap on send changes nothing.
     */
    private var draft: String = ""
    private var onTextChanged: ((String) -> Unit)? = null
    private var onSend: ((String) -> Boolean)? = null

    override fun onFieldChanged(dialog: BottomSheetDialog) {
        super.onFieldChanged(dialog)
        // The keyboard opens with the dialog.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The draft is set before the watcher is added, so filling it in does not report a
            // change back.
            inputDialogEt.setText(draft)
            inputDialogEt.setSelection(draft.length)
            inputDialogEt.requestFocus()
            inputDialogEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    onTextChanged?.invoke(s?.toString().orEmpty())
                }
            })
            inputDialogButton.setOnClickListener {
                val input = inputDialogEt.text?.toString().orEmpty()
                // A false or missing result keeps the text and leaves the dialog open.
                if (onSend?.invoke(input) == true) {
                    // Clearing the text runs the watcher, so onTextChanged receives an empty
                    // string and the caller's stored draft is emptied too.
                    inputDialogEt.setText("")
                    // Allowing state loss lets the dismiss go through even after the host has
                    // saved its state.
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
