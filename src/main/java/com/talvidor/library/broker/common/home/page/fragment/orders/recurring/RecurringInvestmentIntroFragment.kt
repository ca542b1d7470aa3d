/*
 * Sets up the recurring investment intro screen: a title, a guide image chosen by the active
 * theme, and intro text in which the create-button phrase is a tappable link. The link and the
 * confirm button both report to the activity-scoped PlaceOrderStateViewModel. The link calls
 * postStateChange and the button calls resetState, and the hosting activity's observers decide
 * what happens next.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.activityViewModels
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel.PlaceOrderStateViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringInvestmentIntroFragmentBinding
import com.talvidor.resource.R as ResourceR

class RecurringInvestmentIntroFragment : AppBaseFragment<RecurringInvestmentIntroFragmentBinding, EmptyViewModel>() {

    private val stateViewModel: PlaceOrderStateViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBar.appTitleTv.text = resources.getString(R.string.Recurring_Invst_Crt_1063)
        // The default theme is checked first, then the black theme; any other theme gets the light
        // image.
        binding.guideImage.setImageResource(
            when {
                ThemeUtils.isDefaultThemeActive() -> R.drawable.recurring_guide_dark
                ThemeUtils.isBlackThemeActive() -> R.drawable.recurring_guide_black
                else -> R.drawable.recurring_guide_light
            }
        )
        binding.intoText.apply {
            val intoStr = getFormattedString(R.string.Recurring_Invst_Crt_1060)
            val createBtnStr = getFormattedString(R.string.Recurring_Invst_Crt_1074)
            val clickableSpan = ColorClickableSpan(
                ThemeUtils.resolveThemeColor(
                    this@RecurringInvestmentIntroFragment.context,
                    ResourceR.attr.cg006
                ),
                false
            ) {
                stateViewModel.postStateChange()
            }
            // Make the first occurrence of the button text inside the intro clickable
            val builder = intoStr.toSpannable()
            // If the translated intro does not contain the button phrase, indexOf gives -1 and the
            // text is shown with no link. Otherwise the span covers the half-open range from
            // start; for example, start 12 with a 6-character phrase links characters 12 to 17.
            val start = builder.toString().indexOf(createBtnStr)
            if (start > -1) {
                builder.setSpan(clickableSpan, start, start + createBtnStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text = builder
            // Without a link movement method, the ClickableSpan would draw but never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        binding.sureBtn.apply {
            applyEmptyStyle()
            setOnClickListener { stateViewModel.resetState() }
        }
    }
}
