/*
 * A dialog title view that passes set text on to setStringState and, while measuring, checks
 * whether the title was cut off. If the last laid-out line ends in an ellipsis, it relaxes the
 * line limit, changes the text size and measures again.
 */
package com.talvidor.core.framework.resources.system

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatTextView
import com.talvidor.core.framework.resources.setStringState

/**
 * 标题显示不全时改为最多两行，并使用中号文字大小
 */
class SysDialogTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        setStringState(text = text)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layout?.apply {
            if (lineCount > 0) {
                (lineCount - 1).apply {
                    // getEllipsisCount on the last line is positive only when its text was
                    // truncated.
                    if (getEllipsisCount(this) > 0) {
                        this@SysDialogTitle.isSingleLine = false
                        this@SysDialogTitle.maxLines = 2
                        // Reads the size from the theme's textAppearanceMedium, falling back to
                        // the platform TextAppearance_Medium style.
                        val arr = context.obtainStyledAttributes(
                            null,
                            R.styleable.TextAppearance,
                            android.R.attr.textAppearanceMedium,
                            android.R.style.TextAppearance_Medium
                        )
                        // A size of 0 means none was resolved, so the current size is kept.
                        arr.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0).takeIf { it != 0 }?.let {
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                it.toFloat()
                            )
                        }
                        // The typed array is recycled first; the second super.onMeasure then
                        // applies the new line and size settings.
                        arr.recycle()
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    }
                }
            }
        }
    }
}
