/*
 * Builds an AlertDialog around a single text field, exposed as inputField for callers to read,
 * with two buttons that both only dismiss. Keyboard handling is staged: init blocks the soft
 * keyboard while the field takes focus, show enables it 200 ms later, and dismiss hides it first.
 */
package com.talvidor.commonmodule.ticker.chart.drawing

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.talvidor.commonmodule.databinding.DialogDrawingInputTextV2Binding
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.SpanUtils
import com.talvidor.core.utils.ThemeUtils

class DrawTextInputDialog(context: Context) :
    AlertDialog(context, com.talvidor.core.R.style.CommonDialogStyle) {
    private val binding = DialogDrawingInputTextV2Binding.inflate(LayoutInflater.from(context))
    val inputField: TalvidorEditTextView by lazy {
        binding.drawingInputText
    }

    init {
        setView(binding.root)
        window?.setBackgroundDrawableResource(
            ThemeUtils.resolveThemeResourceId(
                context,
                com.talvidor.resource.R.attr.dialog_background_shape_20,
            )
        )
        // 创建背景并设置
        val background = DrawableUtils.createStrokeDrawable(
            1,
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006),
            6f,
        )
        inputField.background = background
        inputField.isCursorVisible = true

        setButton(
            DialogInterface.BUTTON_NEGATIVE,
            SpanUtils.applyAbsoluteSize(context.getString(com.talvidor.commonmodule.R.string.Operate_Button_Prs_1003), 15),
            { _, _ ->
                dismiss()
            }
        )
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            SpanUtils.applyAbsoluteSize(context.getString(com.talvidor.commonmodule.R.string.Operate_Button_Prs_1007), 15),
            { _, _ ->
                dismiss()
            }
        )
        // Focus is requested while the soft input is blocked, so the keyboard stays hidden during
        // construction.
        inputField.showSoftInputOnFocus = false
        inputField.requestFocus()
    }

    private fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(inputField.windowToken, 0)
    }

    /**
     * The keyboard is hidden before super.dismiss, while inputField still has its window token.
     * Both button handlers go through this override.
     */
    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    override fun show() {
        scheduleShowKeyboard()
        super.show()
    }

    /**
     * Runs on the field's message queue after 200 ms and only turns showSoftInputOnFocus back on.
     */
    fun scheduleShowKeyboard() {
        inputField.postDelayed({
            inputField.showSoftInputOnFocus = true
        }, 200)
    }
}
