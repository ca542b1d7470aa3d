/*
 * Finds a view by id and, when it is always shown, sizes it to the status bar height and paints it
 * with the theme colour at full opacity; otherwise the view is hidden. attachView stores the view
 * and colour that the private helpers read, so it has to be called first.
 */
package com.talvidor.library.broker.talvidor.option

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class OptionHeaderHelper {
    private var targetView: View? = null
    /**
     * Set only when the view is always shown; its RGB part is kept and its alpha byte replaced.
     */
    private var backgroundColor: Int = 0

    fun attachView(rootView: View, viewId: Int, alwaysShown: Boolean) {
        targetView = rootView.findViewById(viewId)
        targetView?.let {
            if (alwaysShown) {
                backgroundColor = ThemeUtils.resolveThemeColor(rootView.context, R.attr.c101)
                // 0xFF makes the background fully opaque.
                applyStatusBarHeight(0xFF)
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun applyStatusBarHeight(alpha: Int) {
        targetView?.let { block ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The cast needs the view's layout params to be MarginLayoutParams.
                val params = block.layoutParams as ViewGroup.MarginLayoutParams
                params.height = StatusBarUtils.getStatusBarHeightPx(block.context)
                block.layoutParams = params
                applyBackgroundAlpha(alpha)
            } else {
                block.visibility = View.GONE
            }
        }
    }

    private fun applyBackgroundAlpha(alpha: Int) {
        targetView?.let { block ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With alpha 0xFF and colour 0x80123456 the result is 0xFF123456: the alpha moves
                // into the top byte and the colour's own alpha is masked off.
                block.setBackgroundColor(alpha shl 24 or (backgroundColor and 0x00FFFFFF))
            }
        }
    }
}
