/*
 * Bottom dialog for entering drawing text. show forces the host activity to portrait, opens the
 * dialog with the given text and keeps the callback that receives the result. The OK click reports
 * the entered text, or a fixed marker string when the field is empty, and then dismisses. Any
 * dismissal, including the one in onStop, restores an unspecified orientation.
 */
package com.talvidor.commonmodule.ticker.chart.drawing

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvidor.commonmodule.databinding.DialogDrawingInputTextVirBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils

class DrawTextDialog : AppBottomWithTopDialogFragment<DialogDrawingInputTextVirBinding>() {

    /**
     * Assigned in show; while it is null, the OK click only dismisses.
     */
    private var callback: ((String) -> Void?)? = null
    private var initialText: String = ""

    fun setInitialText(text: String) {
        initialText = text
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * The watcher is attached before any initial text is set, so setText goes through
     * onTextChanged just like typed input. The field then gets focus right away.
     */
    private fun setupViews() {
        binding?.let { binding ->
            binding.drawingInputText.addTextChangedListener(DrawTextInputWatcher(binding))
            binding.dialogOkButton.applyEmptyStyle()
            binding.dialogOkButton.setTextColor(resolveColor(com.talvidor.resource.R.attr.c312))
            val editText = binding.drawingInputText
            if (initialText.isNotEmpty()) {
                editText.setText(initialText)
            }

            // 创建背景并设置
            val background = DrawableUtils.createStrokeDrawable(
                1,
                ThemeUtils.resolveThemeColor(requireContext(), com.talvidor.resource.R.attr.zx006),
                6f,
            )
            editText.background = background

            editText.requestFocus()
            binding.dialogOkButton.setOnClickListener {
                val inputText = binding?.drawingInputText?.text
                // An empty field still triggers the callback, but with the string
                // "_tag_&&_dialog_&&_cancel" instead of an empty string.
                val text = if (inputText.isNullOrEmpty()) "_tag_&&_dialog_&&_cancel" else inputText.toString()
                callback?.invoke(text)
                dismiss()
            }
        }
    }

    /**
     * Sets the OK button's clickable flag on each change: false for null or empty text, true
     * otherwise.
     */
    class DrawTextInputWatcher(private val binding: DialogDrawingInputTextVirBinding) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.dialogOkButton.isClickable = !(s.isNullOrEmpty())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Closes the dialog whenever it stops, for example when the app goes to the background, so it
     * never survives into a later resume.
     */
    override fun onStop() {
        super.onStop()
        dismiss()
    }

    /**
     * Undoes the portrait lock that show applies.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        context?.findActivity()?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    companion object {
        fun show(context: Context, text: String, callback: ((String) -> Void?)?): DrawTextDialog {
            val dialogFragment = DrawTextDialogLauncher.newInstance(text)
            dialogFragment.callback = callback
            // The orientation lock is set before the dialog is shown and, together with onDismiss,
            // brackets the dialog's lifetime. The returned instance lets callers check
            // isDialogShowing, which is false while no dialog exists yet.
            context.findActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            context.findFragmentActivity()?.apply {
                dialogFragment.showByClassName(supportFragmentManager)
            }
            return dialogFragment
        }
    }
}
