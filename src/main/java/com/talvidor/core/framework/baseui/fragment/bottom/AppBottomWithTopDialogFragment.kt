/*
 * Wraps the subclass's own binding view inside an extra layout with a coloured, rounded top
 * background, then puts that wrapper into the base dialog's root layout. onCreateView runs the
 * superclass first, moves binding's root into flStepContent, and attaches the wrapper to
 * rootBinding. Subclasses override the three open getters to change the colour and the corner
 * radii.
 */
package com.talvidor.core.framework.baseui.fragment.bottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.core.databinding.AppBottomDialogLayoutWithTopLayoutBinding
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.resource.R

open class AppBottomWithTopDialogFragment<VB : ViewBinding> : AppBottomDialogFragment<VB>() {
    val wrapViewBinding by lazy {
        AppBottomDialogLayoutWithTopLayoutBinding.inflate(layoutInflater)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view returned by super is ignored; rootBinding.root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        binding?.root?.also { view ->
            wrapViewBinding.flStepContent.addView(view.removeFromParent(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        rootBinding.root.addView(wrapViewBinding.root.removeFromParent())
        //顶部背景
        if (getTopCornerRadius() != 0){
            val delegate = wrapViewBinding.root.delegate
            delegate.setCornerRadiusTL(getCornerRadiusDp().dpToFloat())
            delegate.setCornerRadiusTR(getCornerRadiusDp().dpToFloat())
            // Bottom corners use getCornerMarginDp, 0 by default, so by default only the top two
            // corners are rounded, at 20dp.
            delegate.setCornerRadiusBL(getCornerMarginDp().dpToFloat())
            delegate.setCornerRadiusBR(getCornerMarginDp().dpToFloat())
            delegate.setBackgroundColor(getTopCornerRadius())
            delegate.updateBackground()
        }
        return rootBinding.root.removeFromParent()
    }

    public open fun getTopCornerRadius() = R.attr.zx014.resolveColor()
    public open fun getCornerRadiusDp() = 20
    public open fun getCornerMarginDp() = 0
}
