package com.talvidor.library.broker.common.position.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Quantity field of the position transfer dialog. Its digits come from the dialog's own keyboard,
 * so the system keyboard stays hidden while it has focus.
 */
class PositionTransferEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        showSoftInputOnFocus = false
    }
}
