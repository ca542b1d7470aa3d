package com.talvidor.views.panelswitcher

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.fragment.app.Fragment
import com.talvidor.views.panelswitcher.interfaces.listener.OnViewClickListener
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import com.talvidor.views.panelswitcher.view.PanelSwitchLayout
import com.talvidor.views.panelswitcher.view.content.ContentContainerImpl
import com.talvidor.views.panelswitcher.view.panel.PanelView

/**
 * Lets a page's panels (PanelView) take turns with the soft keyboard: clicking a panel's trigger
 * view hides the keyboard and shows the panel at the keyboard's height; the keyboard coming up
 * closes the panel. Listeners hear the keyboard's state and the panel changes.
 */
class PanelSwitcher private constructor(builder: Builder) {

    private val window: Window = builder.window
    private val root: View = builder.root
    private val panels: List<PanelView>
    private val switchLayout: PanelSwitchLayout?
    private val contentContainer: ContentContainerImpl?
    private val keyboardListeners = builder.keyboardListeners.toList()
    private val panelListeners = builder.panelListeners.toList()
    private val viewClickListeners = builder.viewClickListeners.toList()
    private val cancelable = builder.cancelable

    private var animateOnShow = builder.animateOnShow
    private var enabled = true
    private var scrollOutsideEnabled = true

    private var currentPanel: PanelView? = null
    private var keyboardVisible = false
    private var keyboardHeight = 0
    private val visibleFrame = Rect()

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkKeyboard() }

    init {
        panels = mutableListOf<PanelView>().also { collect(root, it) }
        switchLayout = findSwitchLayout(root)
        contentContainer = switchLayout?.contentContainer
        switchLayout?.let { layout ->
            layout.keyboardShowing = { keyboardVisible }
            layout.panelShowing = { currentPanel != null }
            layout.cancelable = { cancelable }
            layout.resetAll = { hide() }
        }
        if (cancelable) {
            contentContainer?.resetAction = { hide() }
        }
        panels.forEach { panel ->
            val triggerId = panel.bindingTriggerViewId
            if (triggerId != View.NO_ID) {
                root.findViewById<View>(triggerId)?.setOnClickListener { trigger ->
                    viewClickListeners.forEach { it.onViewClick(trigger) }
                    onTriggerClicked(panel)
                }
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
        if (builder.autoShowKeyboard) {
            contentContainer?.getEditText()?.let { editText ->
                editText.post { InputMethodHelper.showSoftInput(editText.context, editText) }
            }
        }
    }

    /**
     * Whether a panel shows.
     */
    val isPanelShowing: Boolean
        get() = currentPanel != null

    /**
     * Whether the keyboard or a panel shows.
     */
    val isShowing: Boolean
        get() = currentPanel != null || keyboardVisible

    fun setAnimateOnShow(animate: Boolean) {
        animateOnShow = animate
    }

    /**
     * A disabled switcher ignores trigger clicks.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Whether the content moves up by the panel's height while a panel shows.
     */
    fun setScrollOutsideEnabled(enabled: Boolean) {
        scrollOutsideEnabled = enabled
        applyContentOffset()
    }

    /**
     * Shows the panel whose trigger view has this id, in place of the keyboard.
     */
    fun showPanel(triggerViewId: Int) {
        panels.firstOrNull { it.bindingTriggerViewId == triggerViewId }?.let { showPanel(it) }
    }

    /**
     * Closes the keyboard and any panel.
     */
    fun hide() {
        contentContainer?.inputActionImpl?.a(false) ?: InputMethodHelper.hideSoftInput(root.context, root)
        closePanel()
    }

    private fun onTriggerClicked(panel: PanelView) {
        if (!enabled || !panel.isTriggerEnabled()) {
            return
        }
        if (currentPanel === panel) {
            if (panel.isToggle) {
                // The shown panel's trigger goes back to the keyboard.
                closePanel()
                contentContainer?.inputActionImpl?.showKeyboard()
            }
        } else {
            showPanel(panel)
        }
    }

    private fun showPanel(panel: PanelView) {
        contentContainer?.inputActionImpl?.a(false) ?: InputMethodHelper.hideSoftInput(root.context, root)
        if (currentPanel != null && currentPanel !== panel) {
            currentPanel?.visibility = View.GONE
            panelListeners.forEach { it.closed?.invoke() }
        }
        currentPanel = panel
        val height = if (keyboardHeight > 0) keyboardHeight else defaultPanelHeight()
        panel.layoutParams = panel.layoutParams?.apply { this.height = height }
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        panel.visibility = View.VISIBLE
        if (animateOnShow) {
            panel.translationY = height.toFloat()
            panel.animate().translationY(0f).setDuration((switchLayout?.animationSpeed ?: 200).toLong()).start()
        }
        applyContentOffset()
        panelListeners.forEach { it.selected?.invoke(panel) }
    }

    private fun closePanel() {
        val panel = currentPanel ?: return
        currentPanel = null
        panel.visibility = View.GONE
        applyContentOffset()
        panelListeners.forEach {
            it.closed?.invoke()
            it.reset?.invoke()
        }
    }

    private fun applyContentOffset() {
        val content = switchLayout ?: return
        val panel = currentPanel
        content.translationY = if (scrollOutsideEnabled && panel != null && panel.parent !== content) {
            -(panel.layoutParams?.height ?: 0).toFloat()
        } else {
            0f
        }
    }

    /**
     * The keyboard is taken to show when the window's visible frame ends well above the screen's
     * bottom; its height is the difference.
     */
    private fun checkKeyboard() {
        val decor = window.decorView
        decor.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = decor.rootView.height
        if (screenHeight <= 0) {
            return
        }
        val height = screenHeight - visibleFrame.bottom
        val visible = height > screenHeight * KEYBOARD_MIN_RATIO
        if (visible) {
            keyboardHeight = height
        }
        if (visible != keyboardVisible) {
            keyboardVisible = visible
            keyboardListeners.forEach { it.stateChanged?.invoke(visible, if (visible) height else 0) }
            if (visible) {
                // The keyboard takes the panel's place.
                closePanel()
            }
        }
    }

    private fun defaultPanelHeight(): Int =
        (DEFAULT_PANEL_HEIGHT_DP * root.resources.displayMetrics.density).toInt()

    private fun collect(view: View, into: MutableList<PanelView>) {
        if (view is PanelView) {
            into.add(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collect(view.getChildAt(i), into)
            }
        }
    }

    private fun findSwitchLayout(view: View): PanelSwitchLayout? {
        if (view is PanelSwitchLayout) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findSwitchLayout(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * Listener of the keyboard's state: onStateChanged(visible, height).
     */
    class KeyboardStateListenerBuilder {
        internal var stateChanged: ((Boolean, Int) -> Unit)? = null

        fun onStateChanged(listener: (visible: Boolean, height: Int) -> Unit) {
            stateChanged = listener
        }
    }

    /**
     * Listener of the panels: a panel was selected (shown), the shown panel closed, and no panel
     * is selected any more.
     */
    class PanelChangeListenerBuilder {
        internal var selected: ((PanelView?) -> Unit)? = null
        internal var closed: (() -> Unit)? = null
        internal var reset: (() -> Unit)? = null

        fun onPanelSelected(listener: (panel: PanelView?) -> Unit) {
            selected = listener
        }

        fun onPanelClosed(listener: () -> Unit) {
            closed = listener
        }

        fun onPanelReset(listener: () -> Unit) {
            reset = listener
        }
    }

    /**
     * Builds the switcher for a page: a window and the root of its views, an activity (its
     * content), or a fragment (its view).
     */
    class Builder(internal val window: Window, internal val root: View) {

        constructor(activity: Activity) : this(activity.window, activity.window.decorView.findViewById<View>(android.R.id.content) ?: activity.window.decorView)

        constructor(fragment: Fragment) : this(fragment.requireActivity().window, fragment.requireView())

        internal var animateOnShow = true
        internal var autoShowKeyboard = true
        internal var cancelable = true
        internal val keyboardListeners = mutableListOf<KeyboardStateListenerBuilder>()
        internal val panelListeners = mutableListOf<PanelChangeListenerBuilder>()
        internal val viewClickListeners = mutableListOf<OnViewClickListener>()

        /**
         * Whether a panel slides in when it shows.
         */
        fun setAnimateOnShow(animate: Boolean): Builder = apply { animateOnShow = animate }

        /**
         * Whether the keyboard opens on the content's editor when the switcher is built.
         */
        fun setAutoShowKeyboard(autoShow: Boolean): Builder = apply { autoShowKeyboard = autoShow }

        /**
         * Whether a tap on the content or the back key closes the keyboard and panels by itself.
         */
        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun addKeyboardStateListener(block: KeyboardStateListenerBuilder.() -> Unit): Builder = apply {
            keyboardListeners.add(KeyboardStateListenerBuilder().apply(block))
        }

        fun addPanelChangeListener(block: PanelChangeListenerBuilder.() -> Unit): Builder = apply {
            panelListeners.add(PanelChangeListenerBuilder().apply(block))
        }

        fun addViewClickListener(listener: OnViewClickListener): Builder = apply {
            viewClickListeners.add(listener)
        }

        fun build(): PanelSwitcher = PanelSwitcher(this)
    }

    companion object {
        private const val KEYBOARD_MIN_RATIO = 0.15f
        private const val DEFAULT_PANEL_HEIGHT_DP = 260
    }
}
