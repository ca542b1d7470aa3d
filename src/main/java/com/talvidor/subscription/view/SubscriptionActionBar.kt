/*
 * Custom action bar that inflates its own layout and shows a title. It forwards clicks on the
 * back, API, history and help buttons to an optional Listener. Handlers are wired in init and read
 * the listener at click time. As a result, a listener assigned later still works, and clicks are
 * ignored while it is null.
 */
package com.talvidor.subscription.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.subscriptionmodule.databinding.LayoutSubscriptionActionBarBinding

class SubscriptionActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppLifecycleLayout(context, attrs, defStyleAttr) {

    /**
     * Back and API clicks have empty defaults, so implementers must handle only history and help.
     */
    interface Listener {
        fun onBackClick() {}
        fun onApiClick() {}
        fun onHistoryClick()
        fun onHelpClick()
    }

    /**
     * Passing this as the parent attaches the inflated views to the bar itself.
     */
    private val mBinding = LayoutSubscriptionActionBarBinding.inflate(
        LayoutInflater.from(context), this
    )

    var listener: Listener? = null

    init {
        bindFragmentLifecycleOwner()
        // A null application instance counts as not legacy, so the bar falls back to the zx008
        // theme color.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            background = null
        } else {
            setBackgroundColor(com.talvidor.resource.R.attr.zx008.resolveColor())
        }

    }

    var title: CharSequence
        get() = mBinding.titleTv.text
        set(value) {
            mBinding.titleTv.text = value
        }

    /**
     * The getter uses isShown, so it returns false when an ancestor is hidden or the bar is
     * detached, even after the setter made the button visible.
     */
    var openApiBtnVisible
        get() = mBinding.apiBtn.isShown
        set(value) {
            mBinding.apiBtn.isVisible = value
        }

    var helpBtnVisible
        get() = mBinding.helpBtn.isShown
        set(value) {
            mBinding.helpBtn.isVisible = value
        }

    private fun bindFragmentLifecycleOwner() {
        mBinding.backBtn.setOnClickNotDoubleListener {
            listener?.onBackClick()
        }

        mBinding.apiBtn.setOnClickNotDoubleListener {
            listener?.onApiClick()
        }
        mBinding.historyBtn.setOnClickNotDoubleListener {
            listener?.onHistoryClick()
        }
        mBinding.helpBtn.setOnClickNotDoubleListener {
            listener?.onHelpClick()
        }
    }

}
