/*
 * Shows a caller-supplied view inside a bottom sheet dialog by moving it into the binding's
 * fragmentContainer. The view can be supplied before or after the dialog's views exist:
 * setAnchorView tries to attach it at once, and onViewCreated tries again once the binding is
 * available.
 */
package com.talvidor.commonmodule.menu

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.databinding.CommonMoreDialogEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.resolveColor

open class CommonMoreDialog : AppBottomWithTopDialogFragment<CommonMoreDialogEmptyLayoutBinding>() {

    private var anchorView: View? = null

    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
        // Does nothing until the binding exists; onViewCreated repeats the attach for that case.
        attachAnchorToContainer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachAnchorToContainer()
    }

    private fun attachAnchorToContainer() {
        if (anchorView == null) {
            return
        }

        // Returns quietly when no anchor view has been set or the views are not yet created.
        val binding = binding ?: return
        val container = binding.fragmentContainer

        // The container is cleared first so it holds only the current anchor view.
        container?.removeAllViews()
        var anchor = anchorView
        // The view is removed from any previous parent first, since addView rejects a view that
        // still has one.
        anchor?.parent?.let {
            (it as? ViewGroup)?.removeView(anchor)
        }

        container?.addView(anchor)
    }

    override fun getSheetBackgroundColor(): Int {
        return com.talvidor.resource.R.attr.zx014.resolveColor()
    }

    override fun getPageName(): String {
        return "lite_modeSwitch_more"
    }
}
