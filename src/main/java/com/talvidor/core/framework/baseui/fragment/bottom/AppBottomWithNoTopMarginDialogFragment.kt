/*
 * Reuses the base root layout but moves the subclass binding into an extra wrapper container,
 * which is then appended to the root and optionally given rounded corners and a background. The
 * base class's lazy root binding is built first, then rearranged here.
 */
package com.talvidor.core.framework.baseui.fragment.bottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.core.databinding.AppBottomDialogLayoutWithNoTopLayoutBinding
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.resource.R

/**
 * 顶部没有margin，并可以定制圆角的dialog
 */
open class AppBottomWithNoTopMarginDialogFragment<VB : ViewBinding> : AppBottomDialogFragment<VB>() {

    private val wrapBindingLazy =
        lazy { AppBottomDialogLayoutWithNoTopLayoutBinding.inflate(layoutInflater) }

    private val wrapBinding by wrapBindingLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super builds rootBinding and places the binding root in it. The code below then moves
        // that view into the wrapper's content frame.
        super.onCreateView(inflater, container, savedInstanceState)

        binding?.root?.removeFromParent()?.also {
            wrapBinding.flStepContent.addView(
                it,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        rootBinding.root.addView(wrapBinding.root.removeFromParent())

        // The value from getCornerRadius becomes the delegate's background color, and a value of 0
        // leaves the delegate untouched. Top corners use getPaddingDp (20 dp by default), and
        // bottom corners use getInsetDp (0 by default).
        if (getCornerRadius() != 0) {
            val delegate = wrapBinding.root.delegate
            delegate.setCornerRadiusTL(getPaddingDp().dpToFloat())
            delegate.setCornerRadiusTR(getPaddingDp().dpToFloat())
            delegate.setCornerRadiusBL(getInsetDp().dpToFloat())
            delegate.setCornerRadiusBR(getInsetDp().dpToFloat())
            delegate.setBackgroundColor(getCornerRadius())
            delegate.updateBackground()
        }
        // Detached again before returning, as in the base class, because the same root instance is
        // reused.
        return rootBinding.root.removeFromParent()
    }

    /**
     * 颜色
     */
    open fun getCornerRadius(): Int {
        return R.attr.zx014.resolveColor()
    }

    open fun getPaddingDp(): Int = 20

    open fun getInsetDp(): Int = 0
}
