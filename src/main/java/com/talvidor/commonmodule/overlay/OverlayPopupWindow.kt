/*
 * Shows a popup window over a separate full-screen translucent backdrop view, which is added
 * through the window manager. Before each show, the backdrop is created with the theme background
 * color and tied to the anchor's window token. The backdrop is removed when the popup is dismissed
 * or the back key reaches it. Exceptions thrown while showing are caught and printed.
 */
package com.talvidor.commonmodule.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.talvidor.core.framework.resources.WBBasePopupWindow
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

public open class OverlayPopupWindow(context: Context?, attrs: AttributeSet? = null) : WBBasePopupWindow(context, attrs) {

    private val hostContext: Context? = context

    /**
     * While false, attachView adds no backdrop.
     */
    private var enabled = true

    private var windowManager: WindowManager? = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var decorView: View? = null

    init {
        // From M on, the popup uses the sub-panel type, which is layered above the panel-type
        // backdrop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        try {
            // The backdrop is added before the popup so that it is in place when the popup
            // appears.
            attachView(parent?.windowToken)
            super.showAtLocation(parent, gravity, x, y)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        try {
            attachView(anchor?.windowToken)
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // The backdrop is removed before the popup window itself goes away.
        unregisterFromModel()
        super.dismiss()
    }

    protected open fun unregisterFromModel() {
        // Removal is synchronous, and clearing decorView makes repeated calls no-ops.
        this.decorView?.let {
            windowManager?.removeViewImmediate(it)
            decorView = null
        }
    }

    /**
     * Only builds the layout params; the caller sets the token and adds the view.
     */
    protected fun registerWithModel(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            format = PixelFormat.TRANSLUCENT
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            windowAnimations = com.talvidor.core.R.style.popupWindow
        }
        return params
    }

    protected fun getBackgroundColor(): Int {
        return ThemeUtils.resolveThemeColor(hostContext, R.attr.zx013)
    }

    // Adds a full-screen view filled with the background color before the popup is shown.
    protected fun attachView(token: IBinder?) {
        if (!enabled) return
        // Any earlier backdrop is removed first, so repeated shows never stack backdrops.
        unregisterFromModel()
        val params = registerWithModel()
        // Without a token from the parent's window, the window manager would not accept the
        // panel-type view.
        params.token = token
        val view = View(hostContext).apply {
            setBackgroundColor(getBackgroundColor())
            fitsSystemWindows = true
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    // dismiss already removed the backdrop, so this call finds decorView null and
                    // does nothing.
                    unregisterFromModel()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
        windowManager?.addView(view, params)
        decorView = view
    }
}
