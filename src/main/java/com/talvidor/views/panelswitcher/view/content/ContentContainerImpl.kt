package com.talvidor.views.panelswitcher.view.content

import android.view.View
import android.widget.EditText
import com.talvidor.views.panelswitcher.util.InputMethodHelper

/**
 * The content side of a panel switcher: the editor whose keyboard the panels take turns with.
 * The editor is the view named by the container's edit_view attribute, or one set later.
 */
class ContentContainerImpl(private val container: View, private val editViewId: Int) {

    private var editText: EditText? = null

    /**
     * Whether a tap on the content closes the keyboard and any panel (auto_reset_enable).
     */
    var autoResetEnabled: Boolean = true

    /**
     * Set by the panel switcher: closes the keyboard and any panel.
     */
    var resetAction: (() -> Unit)? = null

    val inputActionImpl = InputActionImpl()

    fun setEditText(editText: EditText?) {
        this.editText = editText
    }

    fun getEditText(): EditText? {
        return editText ?: if (editViewId != View.NO_ID) container.findViewById(editViewId) else null
    }

    /**
     * A tap on the content (not on the editor) resets the switcher when auto reset is on.
     */
    internal fun onContentTapped() {
        if (autoResetEnabled) {
            resetAction?.invoke()
        }
    }

    inner class InputActionImpl {
        /**
         * Hides the keyboard of the editor; clearFocus also takes the focus off it.
         */
        fun a(clearFocus: Boolean) {
            val view = getEditText() ?: container.findFocus() ?: container
            if (clearFocus) {
                InputMethodHelper.resetFocus(container.context, view)
            } else {
                InputMethodHelper.hideSoftInput(container.context, view)
            }
        }

        fun showKeyboard() {
            getEditText()?.let { InputMethodHelper.showSoftInput(container.context, it) }
        }
    }
}
