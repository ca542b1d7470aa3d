/*
 * Measures the soft keyboard height for an activity by showing a zero-width, full-height
 * PopupWindow in resize mode and listening to global layouts of its content view. The activity
 * lifecycle drives it. ON_START posts the showing of the popup and attaches the layout listener;
 * ON_STOP takes a last measurement, detaches the listener and dismisses the popup. Each layout
 * compares the visible frame's bottom with the largest bottom seen so far and publishes the
 * difference to keyboardHeight, which observe turns into open and close events.
 */
package com.talvidor.core.observer

import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvidor.core.ktx.permission.isAlive

class KeyboardObserver(activity: FragmentActivity) : ViewModel(),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 可见区域的最大底部坐标，屏幕旋转时重置
     */
    private var maxVisibleBottom = 0

    /**
     * 最后一次键盘高度
     */
    private var lastKeyboardHeight = 0

    /**
     * 用于标记view（在这里是popupWindow 的contentView）的可见状态
     */
    private var lastEvent = Lifecycle.Event.ON_CREATE

    /**
     * 键盘的高度
     */
    val keyboardHeight: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * A width of 0 keeps the popup from covering content. The MATCH_PARENT height, ADJUST_RESIZE
     * and INPUT_METHOD_NEEDED let the keyboard resize its window, and the visible frame then
     * reflects that.
     */
    private val popupWindow: PopupWindow by lazy {
        PopupWindow(activity).apply {
            this.contentView = this@KeyboardObserver.anchorView
            setBackgroundDrawable(ColorDrawable(0))
            width = 0
            height = ViewGroup.LayoutParams.MATCH_PARENT
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }
    }

    private val anchorView: View by lazy { View(activity) }

    /**
     * 记录屏幕方向，用于监听屏幕旋转
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Told when the keyboard opens or closes.
     */
    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * Passes each open/close of the keyboard to the listener while the owner is active; height
     * changes of an open keyboard are not passed.
     */
    fun observe(listener: VisibilityListener, owner: LifecycleOwner) {
        // shown is seeded from the current value, so a repeat of the known state is not reported.
        // For example, 0 then 0 gives no call, 0 then 800 gives onVisibilityChanged(true), and 800
        // then 600 gives no call.
        var shown = (keyboardHeight.value ?: 0) > 0
        keyboardHeight.observe(owner) { height ->
            val visible = height > 0
            if (visible != shown) {
                shown = visible
                listener.onVisibilityChanged(visible)
            }
        }
    }

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            lastEvent = event
            onLifecycleEvent(activity, event)
        })
    }

    fun onLifecycleEvent(activity: FragmentActivity?, event: Lifecycle.Event) {
        if (activity == null) {
            return
        }
        // The isShowing check stops a repeated ON_START from showing the popup a second time.
        if (activity.isAlive() && event == Lifecycle.Event.ON_START && !popupWindow.isShowing) {
            val decorView: View = activity.window.decorView
            // 通过decorView的post延后显示popupWindow
            decorView.post {
                showPopup(activity, this, decorView)
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Any exception from these steps is dropped.
            runCatching {
                // Takes a final measurement while the listener is still attached.
                onGlobalLayout()
                anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                popupWindow.dismiss()
            }
        }
    }

    private fun showPopup(activity: FragmentActivity, observer: KeyboardObserver, view: View) {
        // Failures while showing are dropped, and the isAlive check is repeated because the
        // activity may have finished before the posted action ran.
        runCatching {
            if (activity.isAlive()) {
                // Removing the listener before adding it keeps it registered only once across
                // repeated starts.
                observer.anchorView.viewTreeObserver.removeOnGlobalLayoutListener(observer)
                anchorView.viewTreeObserver.addOnGlobalLayoutListener(observer)
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    /**
     * 当键盘弹出/隐藏时重新布局
     */
    override fun onGlobalLayout() {
        // 检测屏幕方向是否改变，改变时重置状态
        if (orientation != anchorView.context.resources.configuration.orientation) {
            // After a rotation the window's bottom changes, so the old maximum would give a wrong
            // height.
            maxVisibleBottom = 0
            lastKeyboardHeight = 0
            orientation = anchorView.context.resources.configuration.orientation
        }
        // 键盘的高度 = anchorView的高 - 顶部到键盘顶部的距离
        val rect = Rect()
        anchorView.getWindowVisibleDisplayFrame(rect)
        // 用于标记整个window的高度
        if (rect.bottom > maxVisibleBottom) {
            // The largest bottom seen stands for the window without a keyboard. If the keyboard is
            // already open at the first layout, heights read 0 until a larger bottom appears.
            maxVisibleBottom = rect.bottom
        }

        val oldHeight = keyboardHeight.value ?: 0
        // For example, with maxVisibleBottom 2400 and a visible bottom of 1600, the height is 800;
        // once the bottom is back at 2400, it is 0.
        val keyboardHeight = maxVisibleBottom - rect.bottom
        // 有改变时再赋值
        if (lastKeyboardHeight != keyboardHeight) {
            lastKeyboardHeight = keyboardHeight
        }
        // 与上一次高度相同则不赋值
        if (keyboardHeight != oldHeight) {
            // Only changed heights are set, so observers do not receive repeats.
            this.keyboardHeight.value = keyboardHeight
        }
    }
}
