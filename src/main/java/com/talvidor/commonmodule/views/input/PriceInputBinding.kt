/*
 * Binds an EditText to a PriceInputDialog so that focus opens the dialog's custom keypad instead
 * of the system keyboard, and keypad presses edit the field at its cursor. It fills the dialog's
 * two callback properties: keyboardVisibilityListener syncs focus and container padding, and
 * keyInputHandler performs inserts and deletes.
 */
package com.talvidor.commonmodule.views.input

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.view.filter.DecimalInputFilter

/**
 * 绑定 EditText 和自定义数字键盘
 */
fun PriceInputDialog.bindPriceInputEdit(
    manager: FragmentManager,
    v: EditText,
    changeContainer: View? = null,
    offsetPadding: Int = 0,
    decimalInputFilter: InputFilter? = DecimalInputFilter()
) {
    // 如果需要自定义输入过滤器
    decimalInputFilter?.let { filter ->
        v.filters = v.filters.toMutableList().apply {
            // An existing DecimalInputFilter is dropped first so that binding again does not stack
            // them; passing null leaves the filters untouched.
            removeAll { it is DecimalInputFilter }
            add(filter)
        }.toTypedArray()
    }

    // Without this, the system keyboard would also open on focus.
    v.showSoftInputOnFocus = false
    v.setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            // 如果 Fragment 还没有显示
            if (getDialog()?.isShowing.orElse(false).not()) {
                // If the dialog is already showing, gaining focus does nothing.
                showByClassName(manager)
                return@setOnFocusChangeListener
            }
        }
        if (!hasFocus) {
            dismiss()
        }
    }

    keyboardVisibilityListener = { isKeyboardShow, keyboardHeight ->
        if (!isKeyboardShow) {
            // Clearing focus means the next tap is a focus change again and reopens the keypad.
            v.clearFocus()
        }
        // 处理PaddingBottom
        changeContainer?.let { view ->
            val bottomPadding = if (isKeyboardShow) {
                // Example: a 600 px keypad with offsetPadding 20 gives a bottom padding of 620;
                // hiding sets it to 0, not to the earlier value.
                keyboardHeight + offsetPadding
            } else {
                0
            }
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
        }
    }

    keyInputHandler = { key, isDeleteKey ->
        kotlin.runCatching {
            if (isDeleteKey) {
                v.text?.apply {
                    if (this.isNotEmpty()) {
                        val start = minOf(v.selectionStart, v.selectionEnd)
                        val end = maxOf(v.selectionStart, v.selectionEnd)
                        // With no selection at cursor 5, this deletes 4..5, one character; a
                        // selection 2..6 is deleted whole. At cursor 0, delete(-1, 0) throws and
                        // runCatching absorbs it.
                        delete(if (start < end) start else start - 1, end)
                    }
                }
            } else {
                if (v.text == null) {
                    v.setText("")
                }
                // Inserts at selectionStart, clamped to the text length; a selection is not
                // replaced.
                v.text?.let { text ->
                    text.insert(v.selectionStart.coerceAtMost(text.length), key)
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
    }
}
