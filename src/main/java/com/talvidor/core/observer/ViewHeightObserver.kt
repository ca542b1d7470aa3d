/*
 * Applies the same visible-frame measurement to any view given to bindView. Each global layout of
 * that view publishes the gap between the largest visible-frame bottom seen and the current bottom
 * to keyboardHeight. The view is held through a WeakReference, and bindView resets the state and
 * moves the listener to the new view.
 */
package com.talvidor.core.observer

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class ViewHeightObserver : ViewModel(), ViewTreeObserver.OnGlobalLayoutListener {
    private var viewRef: WeakReference<View>? = null

    /**
     * 被监听的view的可见区域的最大底部坐标
     */
    private var maxVisibleBottom = 0

    /**
     * 上次记录的被监听view的高度
     */
    private var lastKeyboardHeight = 0

    var keyboardHeight: MutableLiveData<Int> = MutableLiveData(0)
        private set

    /**
     * 记录屏幕方向，用于监听屏幕旋转
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Detaches from any previously bound view and replaces keyboardHeight with a fresh LiveData.
     * Observers of the old instance then stop receiving values and must read the property again.
     * The method then resets the measured state and attaches to the new view. When an owner is
     * given, the block passed to observeOnEvent removes the listener from the bound view.
     */
    fun bindView(view: View, owner: LifecycleOwner?) {
        viewRef?.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        viewRef = WeakReference(view)
        keyboardHeight = MutableLiveData(0)
        lastKeyboardHeight = 0
        maxVisibleBottom = 0
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
        owner?.observeOnEvent {
            viewRef?.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * 当所监听的view高度改变时刷新
     */
    override fun onGlobalLayout() {
        // Once the view has been collected, layouts are ignored.
        val view = viewRef?.get() ?: return
        // 检测屏幕方向是否改变，改变时重置状态
        if (orientation != view.context.resources.configuration.orientation) {
            maxVisibleBottom = 0
            lastKeyboardHeight = 0
            orientation = view.context.resources.configuration.orientation
        }
        // viewHeight的高 - 顶部到viewHeight底部的距离
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        // 用于标记整个window的高度
        if (rect.bottom > maxVisibleBottom) {
            maxVisibleBottom = rect.bottom
        }

        val oldHeight = keyboardHeight.value ?: 0
        // For example, with maxVisibleBottom 2000 and rect.bottom 1400, the published height is
        // 600.
        val currentHeight = maxVisibleBottom - rect.bottom
        // 有改变时再赋值
        if (lastKeyboardHeight != currentHeight) {
            lastKeyboardHeight = currentHeight
        }
        // 与上一次高度相同则不赋值
        if (oldHeight != currentHeight) {
            // The value is written only when it differs from the stored one, so observers do not
            // receive repeats.
            keyboardHeight.value = currentHeight
        }
    }
}
