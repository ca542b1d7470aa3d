/*
 * Same behaviour as the linear container, built on RelativeLayout: the constructor reads edit_view
 * and auto_reset_enable into a ContentContainerImpl. Every ACTION_UP that does not land on the
 * editor calls onContentTapped, which resets only when auto reset is on. The touch then goes on to
 * the usual dispatch whatever happened.
 */
package com.talvidor.views.panelswitcher.view.content

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.talvidor.customviewmodule.R

/**
 * RelativeLayout holding the content of a panel switcher page; edit_view names its editor and
 * auto_reset_enable lets a tap on it close the keyboard and panels.
 */
class RelativeContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val contentContainer: ContentContainerImpl

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RelativeContentContainer, defStyleAttr, 0)
        val editViewId = array.getResourceId(R.styleable.RelativeContentContainer_edit_view, View.NO_ID)
        val autoReset = array.getBoolean(R.styleable.RelativeContentContainer_auto_reset_enable, true)
        array.recycle()
        contentContainer = ContentContainerImpl(this, editViewId)
        contentContainer.autoResetEnabled = autoReset
    }

    fun getContentContainer(): ContentContainerImpl = contentContainer

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP) {
            // Fetched on every lift rather than cached, since the editor may be set or found only
            // after inflation.
            val editText = contentContainer.getEditText()
            val onEditor = editText != null && isTouchOn(editText, ev)
            if (!onEditor) {
                contentContainer.onContentTapped()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchOn(view: View, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Hit test in raw screen pixels with the right and bottom edges excluded, e.g. an editor
        // at screen y 500 that is 48 px high covers raw y 500 to 547.
        return ev.rawX >= location[0] && ev.rawX < location[0] + view.width &&
                ev.rawY >= location[1] && ev.rawY < location[1] + view.height
    }
}
