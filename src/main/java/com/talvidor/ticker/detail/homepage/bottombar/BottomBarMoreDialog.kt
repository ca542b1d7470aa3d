/*
 * A bottom dialog that hosts a view supplied from outside inside its empty container layout. The
 * view may arrive before or after the layout exists, so both setContentView and onViewCreated try
 * to attach it.
 */
package com.talvidor.ticker.detail.homepage.bottombar

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

open class BottomBarMoreDialog : AppBottomWithTopDialogFragment<AppFragmentEmptyLayoutBinding>() {

    private var anchorView: View? = null
    fun setContentView(view: View) {
        this.anchorView = view
        attachContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachContentView()
    }

    private fun attachContentView() {
        // This returns early if no view has been given yet or the binding is not ready yet; the
        // later of the two calls does the attaching.
        val anchorView = this.anchorView ?: return
        var container = binding?.fragmentContainer ?: return
        // Clearing the container first keeps repeated attaches from stacking copies.
        container.removeAllViews()
        (anchorView.parent as? ViewGroup)?.removeView(anchorView)
        container.addView(anchorView)
    }

    override fun getNavBarColor(): Int {
        return resolveColor(R.attr.zx014)
    }

    override fun getPageName(): String {
        return "lite_modeSwitch_more"
    }
}
