package com.talvidor.views.panelswitcher.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.customviewmodule.R

/**
 * One panel of a panel switcher (emoji, attachments...), shown in place of the keyboard when the
 * view named by panel_trigger is clicked. panel_layout is inflated as its first child; with
 * panel_toggle a second click on the trigger goes back to the keyboard. Starts hidden.
 */
open class PanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PanelSwitchTrigger {

    private val panelLayoutId: Int
    private val triggerViewId: Int

    /**
     * Whether clicking the trigger of the shown panel switches back to the keyboard.
     */
    val isToggle: Boolean

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PanelView, defStyleAttr, 0)
        panelLayoutId = array.getResourceId(R.styleable.PanelView_panel_layout, View.NO_ID)
        triggerViewId = array.getResourceId(R.styleable.PanelView_panel_trigger, View.NO_ID)
        isToggle = array.getBoolean(R.styleable.PanelView_panel_toggle, true)
        array.recycle()
        visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (panelLayoutId != View.NO_ID) {
            LayoutInflater.from(context).inflate(panelLayoutId, this, true)
            // The panel layout goes first, ahead of any child given in the page layout.
            val panel = getChildAt(childCount - 1)
            if (childCount > 1) {
                removeView(panel)
                addView(panel, 0)
            }
        }
        a()
    }

    /**
     * Setup hook, run once the panel's layout is in place (child 0). Subclasses fill the panel
     * here.
     */
    protected open fun a() {
    }

    override fun isTriggerActive(): Boolean = visibility == View.VISIBLE

    override val bindingTriggerViewId: Int
        get() = triggerViewId

    override fun isTriggerEnabled(): Boolean = isEnabled
}
