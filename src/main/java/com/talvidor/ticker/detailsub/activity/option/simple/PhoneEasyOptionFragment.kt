package com.talvidor.ticker.detailsub.activity.option.simple

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.ticker.R

/**
 * Host of the simple option flow, which the option page opens with discoverStrikes. It shows the
 * strategy explanation first, then one step at a time (call or put, expiry date, target price)
 * and at the end the matching contracts. The steps are its child fragments and share its
 * SimpleOptionViewModel; each step after the first goes on the back stack, so back returns to the
 * previous step.
 */
class PhoneEasyOptionFragment : BaseFragment() {
    private val viewModel: SimpleOptionViewModel by lazy {
        ViewModelProvider(this).get(SimpleOptionViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_easy_option
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are the option page's intent extras; "ticker" is the underlying as JSON.
        val ticker = arguments?.getString("ticker")?.let { JsonUtils.fromJson(it, Ticker::class.java) }
        viewModel.setTicker(requireContext(), ticker)
        viewModel.showStrategyExplain.observe(viewLifecycleOwner) { showPage() }
        viewModel.step.observe(viewLifecycleOwner) { showPage() }
        viewModel.selectedOption.observe(viewLifecycleOwner) { it?.let { openOption(it) } }
    }

    private fun showPage() {
        if (viewModel.showStrategyExplain.value == true) {
            show("explain", false) { EasyStrategyExplainFragment.newInstance() }
            return
        }
        when (viewModel.step.value) {
            SimpleOptionViewModel.STEP_EXPIRE_DATE -> show("step2", true) { EasyOptionStep2Fragment() }
            SimpleOptionViewModel.STEP_TARGET_PRICE -> show("step3", true) { EasyOptionStep3Fragment.newInstance() }
            SimpleOptionViewModel.STEP_RESULT -> show("result", true) { createResultPage() }
            else -> show("step1", false) { EasyOptionStep1Fragment() }
        }
    }

    /**
     * Replaces the page on show unless it already is the one with this tag, which is the case when
     * the view is rebuilt and the LiveData hands back its current value.
     */
    private fun show(tag: String, addToBackStack: Boolean, create: () -> Fragment) {
        val current = childFragmentManager.findFragmentById(R.id.easyOptionContainer)
        if (current != null && current.tag == tag) {
            return
        }
        val transaction = childFragmentManager.beginTransaction()
            .replace(R.id.easyOptionContainer, create(), tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * The results for a bought call or put on the chosen expiry date, around the target price.
     */
    private fun createResultPage(): Fragment {
        return OptionResultFragment.newInstance(
            viewModel.ticker?.tickerId ?: "",
            viewModel.optionType.value ?: "call",
            true,
            viewModel.expireDate?.expireDate ?: "",
            viewModel.targetPrice.toString(),
            "LONG"
        )
    }

    /** Opens the ticker page of the contract picked from the results. */
    private fun openOption(option: OptionResultBeanItem) {
        val context = context ?: return
        val ticker = Ticker()
        ticker.tickerId = option.tickerId
        ticker.name = option.title
        JumpRouter.jump(context, ActionCollection.getTickerAction(ticker))
    }
}
