/*
 * An edit text whose editable factory attaches emoji and view span handlers, and whose key events,
 * from hardware keys and from the soft keyboard's input connection, go to mKeyEventProxy first.
 * When the AB flag is on, runnables posted while the view has no attach info are wrapped in
 * runSafely and remembered, so removeCallbacks can find the wrapper; attaching installs the
 * SafeHandler, and detaching forgets the wrappers.
 */
package com.talvidor.commonmodule.widget.richtext

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import com.talvidor.views.spannable.editable.DefaultKeyEventProxy
import com.talvidor.views.spannable.editable.KeyEventProxy
import com.talvidor.views.spannable.editable.SpanEditableFactory
import com.talvidor.views.spannable.emoji.handler.EmojiSpanHandler
import com.talvidor.views.spannable.view.handler.ViewSpanHandler

class SpXEditText : TalvidorEditTextView {
    /**
     * Returning true from the proxy consumes the event before default handling.
     */
    var mKeyEventProxy: KeyEventProxy = DefaultKeyEventProxy()

    /**
     * Maps each original runnable to the wrapper that was actually posted for it.
     */
    private val pendingRunnables = java.util.concurrent.ConcurrentHashMap<Runnable, Runnable>()

    /**
     * Every constructor installs the same factory and key listener, so the three copies must stay
     * in sync.
     */
    constructor(context: Context) : super(context) {
        setEditableFactory(SpanEditableFactory(arrayListOf(
            EmojiSpanHandler(),
            ViewSpanHandler(this@SpXEditText)
        )))
        setOnKeyListener { v, keyCode, event -> handleKeyEvent(event) }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setEditableFactory(SpanEditableFactory(arrayListOf(
            EmojiSpanHandler(),
            ViewSpanHandler(this@SpXEditText)
        )))
        setOnKeyListener { v, keyCode, event -> handleKeyEvent(event) }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setEditableFactory(SpanEditableFactory(arrayListOf(
            EmojiSpanHandler(),
            ViewSpanHandler(this@SpXEditText)
        )))
        setOnKeyListener { v, keyCode, event -> handleKeyEvent(event) }
    }


    private fun handleKeyEvent(event: KeyEvent): Boolean {
        val proxy = mKeyEventProxy
        // With no text the event is reported unhandled and continues to default processing.
        return text?.let { return proxy.onKeyEvent(event, it) } ?: false
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return KeyInterceptingConnection(super.onCreateInputConnection(outAttrs), true)
    }

    private inner class KeyInterceptingConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A one-character backspace from the keyboard becomes a DEL down and up, so the proxy
            // sees it as a key; true is returned only if both sends succeed.
            if (beforeLength == 1 && afterLength == 0) {
                return this.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && this.sendKeyEvent(
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL
                    )
                )
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }


        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // The wrapped connection only receives events the proxy declines.
            return handleKeyEvent(event) || super.sendKeyEvent(event)
        }
    }

    override fun post(action: Runnable?): Boolean {
        return super.post(wrapRunnable(action))
    }

    override fun postDelayed(action: Runnable?, delayMillis: Long): Boolean {
        return super.postDelayed(wrapRunnable(action), delayMillis)
    }

    private fun wrapRunnable(action: Runnable?): Runnable? {
        // With the flag off, runnables pass through unwrapped and are never recorded.
        if (!ABTestManager.getInstance().isSpxEditSuggestionHookOpen()) return action
        return try {
            // Only runnables posted before attach info exists are wrapped.
            if (hasAttachInfo()) action
            else action?.let { original ->
                Runnable { runSafely(original) }.also { pendingRunnables[original] = it }
            }
        } catch (_: Throwable) {
            // If the check fails, the raw action is posted.
            action
        }
    }

    override fun removeCallbacks(action: Runnable?): Boolean {
        val target = try {
            action?.let {
                // The entry stays in the map after lookup and is only dropped on detach.
                if (pendingRunnables.containsKey(it)) pendingRunnables[it] else it
            }
        } catch (_: Throwable) {
            action
        }
        return super.removeCallbacks(target)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return try {
            // Exceptions from context-menu actions are swallowed and reported as not handled.
            super.onTextContextMenuItem(id)
        } catch (_: Throwable) {
            false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (ABTestManager.getInstance().isSpxEditSuggestionHookOpen()) {
            installSafeHandler()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, removeCallbacks with an original runnable can no longer reach a wrapper
        // posted earlier.
        pendingRunnables.clear()
    }

}

/**
 * Catches Exceptions only, sending them to the application's handleException; Errors still
 * propagate.
 */
private fun runSafely(runnable: Runnable) {
    try {
        runnable.run()
    } catch (e: Exception) {
        BaseApplication.instance.handleException(e)
    }
}
