/*
 * Replaces the dialog window's standard dim with a separately added full-screen mask view coloured
 * from the theme. onStart clears the dim flag. Once the decor view exists and no mask is present,
 * it adds the mask as a sub-window tied to that decor view's window token. maskView is the shared
 * state that stops the mask being added twice and tells removeMask whether there is anything to
 * remove. The mask is removed on dismissal or from the back-key handler.
 */
package com.talvidor.commonmodule.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

/**
 * 携带蒙层的底部弹窗
 */
abstract class BaseBottomV7MaskDialog : BaseBottomV7Dialog() {

    override fun onStart() {
        super.onStart()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val decorView = dialog?.window?.decorView
        // Checking maskView keeps repeated onStart calls from stacking several masks.
        if (decorView != null && maskView == null) {
            addMask(decorView.windowToken)
        }
    }

    private var maskView: View? = null

    protected fun addMask(windowToken: IBinder?) {
        var layoutParams = createLayoutParams()
        // A sub-window type needs the token of the window it attaches to, here the dialog's own
        // window.
        layoutParams.token = windowToken
        maskView = View(context)
        maskView?.let { maskView ->
            maskView.setBackgroundColor(getMaskColor())
            maskView.fitsSystemWindows = true
            maskView.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@BaseBottomV7MaskDialog.dismiss()
                    // removeMask does nothing once maskView has been cleared, so the later call
                    // from onDismiss is skipped.
                    removeMask()
                    return@setOnKeyListener true
                }
                false
            }
            val windowMgr = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowMgr.addView(maskView, layoutParams)
        }
    }

    protected fun removeMask() {
        if (maskView != null) {
            val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The mask is detached synchronously, so it is gone before dismissal continues.
            windowManager.removeViewImmediate(maskView)
            maskView = null
        }
    }

    protected fun getMaskColor(): Int {
        return ThemeUtils.resolveThemeColor(context, R.attr.zx013)
    }

    protected fun createLayoutParams(): WindowManager.LayoutParams {
        var layoutParams = WindowManager.LayoutParams()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.format = PixelFormat.TRANSLUCENT
        // Together with the token, this makes the mask a sub-window of the dialog.
        // FLAG_NOT_FOCUSABLE keeps input focus off the mask, and the layout flags let it span the
        // whole screen, including the system bar areas.
        layoutParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.windowAnimations = com.talvidor.core.R.style.popupWindow
        return layoutParams
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The mask is removed before the superclass handles the dismissal.
        removeMask()
        super.onDismiss(dialog)
    }
}
