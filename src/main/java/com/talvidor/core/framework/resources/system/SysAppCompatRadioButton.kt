/*
 * A radio button that passes each text set through setText on to setStringState after the normal
 * update.
 */
package com.talvidor.core.framework.resources.system

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.talvidor.core.framework.resources.setStringState

class SysAppCompatRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatRadioButton(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Runs after super.setText so the new text is already on the view.
        setStringState(text = text)
    }
}
