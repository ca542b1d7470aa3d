/*
 * Shows a bottom dialog with a title, one text field and a confirm button that passes the trimmed
 * text to a listener and then closes. Setters called before the view exists either take effect
 * later through stored state (the initial text) or do nothing (title and hint), because they act
 * through the nullable binding.
 */
package com.talvidor.commonmodule.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvidor.commonmodule.databinding.BottomInputDialogBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment

open class InputDialog : AppBottomWithTopDialogFragment<BottomInputDialogBinding>() {
    private var onConfirmListener: ((String) -> Unit)? = null
    private var initialText: String? = ""

    fun setOnConfirmListener(listener: ((String) -> Unit)?) {
        onConfirmListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            this.inputDialogButton.setOnClickListener {
                // Characters up to and including space are trimmed from both ends, so "  ab\n"
                // reaches the listener as "ab".
                onConfirmListener?.invoke(inputDialogEt.text.toString().trim { it <= ' ' })
                dismiss()
            }

            this.inputDialogEt.addTextChangedListener(ButtonStateWatcher(this))
            // This is set after setOnClickListener, which marks the view clickable, so the button
            // starts unclickable when the field is empty.
            this.inputDialogButton.isClickable = !this.inputDialogEt.text?.toString().isNullOrEmpty()
            initialText?.apply {
                // An empty initial text is treated like none. Because the watcher is already
                // attached, setting text here also makes the button clickable.
                val text = ifEmpty {
                    null
                }
                text?.let {
                    binding?.inputDialogEt?.apply {
                        setText(it)
                        setSelection(it.length)
                    }
                }
            }
            this.inputDialogEt.isFocusableInTouchMode = true
            this.inputDialogEt.requestFocus()
        }
    }

    /**
     * Applies at once when the view exists and is also stored, so a call made before onViewCreated
     * still fills the field then.
     */
    fun setInitialText(str: String?) {
        binding?.inputDialogEt?.apply {
            str?.let {
                setText(it)
                setSelection(it.length)
            }
        }
        initialText = str
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    fun setTitleRes(resId: Int) {
        binding?.dialogTitleTv?.setText(resId)
    }

    fun setHintRes(resId: Int) {
        binding?.inputDialogEt?.setHint(resId)
    }

    fun setHint(hint: String) {
        binding?.inputDialogEt?.hint = hint
    }

    class ButtonStateWatcher(private val binding: BottomInputDialogBinding): TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Only emptiness is checked, so a field holding just spaces stays clickable and
            // confirms an empty string after trimming.
            binding.inputDialogButton.isClickable = !s?.toString().isNullOrEmpty()
        }

    }
}
