package com.talvidor.views.panelswitcher.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.customviewmodule.R
import com.talvidor.views.panelswitcher.view.content.ContentContainerImpl
import com.talvidor.views.panelswitcher.view.content.LinearContentContainer
import com.talvidor.views.panelswitcher.view.content.RelativeContentContainer

/**
 * Vertical layout of a page whose keyboard takes turns with panels: it holds the content and the
 * panels, and the PanelSwitcher built for the page drives it. The back key first closes what is
 * shown (see a()). animationSpeed is the length of a panel's slide in, in milliseconds.
 */
open class PanelSwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val animationSpeed: Int

    /**
     * Bound by the switcher: whether the keyboard shows, whether a panel shows, whether the
     * switcher closes things by itself, and how to close everything.
     */
    internal var keyboardShowing: () -> Boolean = { false }
    internal var panelShowing: () -> Boolean = { false }
    internal var cancelable: () -> Boolean = { true }
    internal var resetAll: () -> Unit = {}

    private var fallbackContainer: ContentContainerImpl? = null

    init {
        orientation = VERTICAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.PanelSwitchLayout, defStyleAttr, 0)
        animationSpeed = array.getInt(R.styleable.PanelSwitchLayout_animationSpeed, DEFAULT_ANIMATION_SPEED)
        array.recycle()
        isFocusableInTouchMode = true
    }

    /**
     * The content container inside this layout, or in the page around it; a page without one
     * gets a container for this layout itself.
     */
    val contentContainer: ContentContainerImpl
        get() = findContentContainer(this)
            ?: (rootView as? ViewGroup)?.let { findContentContainer(it) }
            ?: fallbackContainer ?: ContentContainerImpl(this, View.NO_ID).also { fallbackContainer = it }

    private fun findContentContainer(group: ViewGroup): ContentContainerImpl? {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is LinearContentContainer -> return child.getContentContainer()
                is RelativeContentContainer -> return child.getContentContainer()
                is ViewGroup -> findContentContainer(child)?.let { return it }
            }
        }
        return null
    }

    /**
     * Back key hook: closes the keyboard or the panel that shows and returns true; returns false
     * when nothing shows, so the page handles the key.
     */
    open fun a(): Boolean {
        if (!g()) {
            if (f() && !b()) {
                return false
            }
            resetAll()
            return true
        }
        return false
    }

    /**
     * Whether the switcher closes the keyboard and panels by itself (it is cancelable).
     */
    fun b(): Boolean = cancelable()

    /**
     * Whether the keyboard shows.
     */
    fun f(): Boolean = keyboardShowing()

    /**
     * Whether nothing shows: neither the keyboard nor a panel.
     */
    fun g(): Boolean = !keyboardShowing() && !panelShowing()

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && a()) {
            return true
        }
        return super.dispatchKeyEventPreIme(event)
    }

    companion object {
        private const val DEFAULT_ANIMATION_SPEED = 200
    }
}
