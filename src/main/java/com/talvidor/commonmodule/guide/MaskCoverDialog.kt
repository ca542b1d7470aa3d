/*
 * Base for guide dialogs that force the host activity into portrait while attached and restore its
 * earlier orientation on dismiss. After restoring, it tells GuideManager2 that the shown guide is
 * consumed so the next one can appear. Subclasses choose a full-screen or match-parent window
 * through isFullScreen.
 */
package com.talvidor.commonmodule.guide

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.guide.manager.GuideManager2
import com.talvidor.core.framework.baseui.fragment.AppDialogFragment
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.window.setFullScreen
import com.talvidor.resource.R

/**
 * 遮罩类的指引，统一强制竖屏
 */
abstract class MaskCoverDialog<VB : ViewBinding> : AppDialogFragment<VB>() {
    // -110 表示未保存原方向
    private var savedOrientation = -110
    private var dismissCallback: () -> Unit = {}
    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.findActivity()?.apply {
            // Saved on every attach, so dismiss restores the orientation the activity held just
            // before.
            savedOrientation = requestedOrientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (savedOrientation != -110) {
            activity?.requestedOrientation = savedOrientation
        }
        // Consumes the pending guide and lets the manager show the next one.
        GuideManager2.advance(true)
    }


    override fun getDialogBackgroundColor(): Int {
       return Color.TRANSPARENT
    }

    override fun configureWindow(dialog: Dialog) {
        super.configureWindow(dialog)
        val window = dialog.window
        window?.apply {
            if (isFullScreen()) {
                setFullScreen()
                setBackgroundDrawable(ColorDrawable(getDialogBackgroundColor()))
            } else {
                val wlp = attributes
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = wlp
            }
            if (!isFullScreen()) {
                // The status bar is tinted only for non-full-screen windows; the navigation bar is
                // tinted in both cases.
                statusBarColor = R.attr.zx013.resolveColor(choose(0.5f, 0.7f))
            }
            navigationBarColor = R.attr.zx013.resolveColor(choose(0.5f, 0.7f))
        }
    }
    /**
     * Times of the two latest back presses, older first.
     */
    private var tapTimes = 0L to 0L
    override fun isBackCancelable(): Boolean {
        val now = System.currentTimeMillis()
        // Checks against the press two back: presses at t, t+1000 and t+2500 ms dismiss on the
        // third.
        if (now - tapTimes.first < 3000) {
            dismiss()
            // 频繁点击
        }
        tapTimes = tapTimes.run { tapTimes.second to now }
        // Returns false in every case; closing happens only through the dismiss above.
        return false
    }

    abstract fun isFullScreen(): Boolean


}
