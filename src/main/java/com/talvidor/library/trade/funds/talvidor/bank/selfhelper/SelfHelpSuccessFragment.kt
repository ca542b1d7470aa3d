/*
 * Shows a confirmation screen after a successful unfreeze request. When the view is created, it
 * sets a themed image and finishes the most recently tracked container activity that hosts a
 * LiteBankAchCardDetailFragment. The close button finishes this fragment's own host activity, and
 * handleBackPress has an empty body.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.activity.AppContainerActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivitySelfHelpSuccessBinding
import com.talvidor.lite.deposit.ui.bank.LiteBankAchCardDetailFragment

class SelfHelpSuccessFragment : AppBaseFragment<ActivitySelfHelpSuccessBinding, EmptyViewModel>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the light, dark and black variants of the same image.
        binding.clockLottieview.setImageResourceOrFallback(
            R.drawable.lite_card_order_light,
            R.drawable.lite_card_order_dark,
            R.drawable.lite_card_order_black
        )
        //找到详情页，并且关闭
        (ActivityTracker.getActivities().findLast {
            ((it as? AppContainerActivity)?.fragmentResult?.getOrNull())?.run {
                return@run this is LiteBankAchCardDetailFragment
            } ?: false
        })?.finish()
        binding.closeBtn.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    override fun hasBackStack(): Boolean = true

    override fun isBackCallbackEnabled() = true

    /**
     * Left empty, so the base class's back handling has nothing to run here.
     */
    override fun handleBackPress() {
    }

}
