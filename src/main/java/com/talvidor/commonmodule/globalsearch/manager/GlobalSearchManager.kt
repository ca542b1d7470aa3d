package com.talvidor.commonmodule.globalsearch.manager

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells a search screen when the soft keyboard opens or closes, by watching how much of its root
 * view the window still shows.
 */
object GlobalSearchManager {

    interface SearchActionListener {
        fun onKeyboardShow(keyboardHeight: Int)

        fun onKeyboardHide(keyboardHeight: Int)
    }

    /**
     * Watches the activity's content view until the activity is destroyed.
     */
    @JvmStatic
    fun setKeyboardListener(activity: Activity, listener: SearchActionListener) {
        val root = activity.findViewById<View>(android.R.id.content) ?: return
        val layoutListener = watch(root, listener)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * Watches rootView for as long as it stays in its window.
     */
    @JvmStatic
    fun setKeyboardListener(rootView: View, listener: SearchActionListener) {
        val layoutListener = watch(rootView, listener)
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }

    /**
     * The keyboard counts as open while it covers more than a quarter of the root view; each
     * change is reported once.
     */
    private fun watch(root: View, listener: SearchActionListener): ViewTreeObserver.OnGlobalLayoutListener {
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var shown = false

            override fun onGlobalLayout() {
                val rect = Rect()
                root.getWindowVisibleDisplayFrame(rect)
                val rootHeight = root.rootView.height
                val keyboardHeight = rootHeight - rect.bottom
                val isShown = rootHeight > 0 && keyboardHeight > rootHeight / 4
                if (isShown != shown) {
                    shown = isShown
                    if (isShown) {
                        listener.onKeyboardShow(keyboardHeight)
                    } else {
                        listener.onKeyboardHide(keyboardHeight)
                    }
                }
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }
}
