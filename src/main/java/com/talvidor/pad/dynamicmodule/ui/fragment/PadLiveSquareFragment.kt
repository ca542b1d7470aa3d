/*
 * Shows the live square screen with an action bar that has no left item and a fixed title, and a
 * spacer sized to the status bar height.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import android.view.View
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.baseui.views.PadActionBar
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.pad.dynamicmodule.R

class PadLiveSquareFragment: BaseFragment() {
    override fun getLayoutId(): Int {
        return  R.layout.fragment_pad_live_square_layout
    }

    override fun initView() {
        val actionBar = findViewById<PadActionBar>(R.id.action_bar)
        actionBar.clearLeftItem()
        actionBar.setTitleRes(R.string.SQ_SY_STR_030)
        val statusBarView = findViewById<View>(R.id.status_bar_space)
        // The layout params are assigned back to the view after the height is changed, so the view
        // lays itself out again at the new height.
        val lp = statusBarView.layoutParams
        lp.height = StatusBarUtils.getStatusBarHeightPx(context)
        statusBarView.layoutParams = lp
    }
}
