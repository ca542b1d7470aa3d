/*
 * Hosts the ETF landing page. It sets up the title, a banner view from AlertService and the
 * disclaimer, then shows loading and calls refreshAll. Results reach the screen through the base
 * fragment's state callbacks. handleRequestState stops the pull-to-refresh spinner once a load is
 * no longer in progress, and showContent passes each of five card views its store from the view
 * model. The first load and every pull both go through refreshAll.
 */
package com.talvidor.etf

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.observeSafeOrNull
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentEtfIndexBinding

class ETFIndexFragment : AppBaseFragment<FragmentEtfIndexBinding, ETFIndexViewModel>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag from orElse(false) is negated, so the screen is locked to portrait whenever
        // that value comes out false.
        if (!BaseApplication.instance?.isCnLegacy.orElse(false)) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        titleBinding.appActionBar.appTitleTv.text = getFormattedString(R.string.ETF_1001)
        // Load-more is switched off, so the layout serves only as pull-to-refresh.
        binding.refreshLayout.setEnableLoadmore(false)

        context?.let {
            // The banner is built only when a context exists and the service returns a view;
            // otherwise adBannerLayout is left as it was.
            getService(AlertService::class.java)?.createView(it, 168)?.let { view ->
                (view as? ViewGroup)?.findChildren { true }?.forEach { (_,v) ->
                    v.setPadding(v.paddingLeft, 0, v.paddingRight, v.paddingBottom)
                }
                // The top padding of each child returned by findChildren is zeroed above. Vertical
                // spacing comes from these margins instead: 8 dp above and 12 dp below.
                val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = dpToPx(8)
                        bottomMargin = dpToPx(12)
                    }
                view.layoutParams = lp
                // Cleared first so that a repeated onViewCreated leaves a single banner.
                binding.adBannerLayout.removeAllViews()
                binding.adBannerLayout.addView(view)
                // Any child implementing PullRefreshCallback is told to load right away, with null
                // as its argument.
                binding.adBannerLayout.children.forEach { (it as? PullRefreshCallback)?.pullRefresh(null) }
            }

        }
        // Colour the disclaimer text and open its explanation when tapped
        binding.tvDisclaimer.let {
            val builder = it.text.toSpannable()
            val target = it.text
            // The target is the TextView's own text, so indexOf finds it at 0 and the span runs
            // over the whole text.
            val start = builder.toString().indexOf(target.toString(), ignoreCase = true)
            if (start > -1) {
                listOf(DrawableSuffixSpan(resolveColor(com.talvidor.resource.R.attr.zx003))).forEach { style ->
                    builder.setSpan(style, start, target.length + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            it.text = builder
            it.setOnClickListener { v -> onDisclaimerClick(v) }
        }

        // The loading state is shown before refreshAll, so the page stays in it until a result
        // state arrives.
        showLoading()
        viewModel.refreshAll()
    }

    /**
     * Opens a bottom dialog with the two disclaimer strings. Nothing happens when the fragment has
     * no context, and the view argument is not read.
     */
    private fun ETFIndexFragment.onDisclaimerClick(it: View) {
        context?.let { ctx ->
            ctx.showBottomInfoDialog(
                getFormattedString(R.string.ETF_1031),
                getFormattedString(R.string.ETF_1030),
            )
        }
    }

    /**
     * finishRefresh runs for every state except LoadingState. This stops the pull-to-refresh
     * spinner as soon as any non-loading state arrives.
     */
    override fun handleRequestState(state: PageRequestState) {
        super.handleRequestState(state)
        if (state !is PageRequestState.LoadingState) {
            binding.refreshLayout.finishRefresh()
        }
    }

    /**
     * All five cards are rebound on each content state, so every refresh redraws them from the
     * view model's current stores.
     */
    override fun showContent() {
        super.showContent()
        // Each card takes its own store through bindViewData.
        binding.indexETFCard.bindViewData(viewModel.indexCard)
        binding.etfScreenerCard.bindViewData(viewModel.screenerCard)
        binding.etfCornerCard.bindViewData(viewModel.cornerCard)
        binding.etfToolsCard.bindViewData(viewModel.toolCard)
        binding.industryETFCard.bindViewData(viewModel.industryCard)
    }

    override fun initViews() {
        super.initViews()
        // Tied to viewLifecycleOwner, so the observer goes away with the view. Each new map goes
        // to the index and industry cards, and the screener card re-checks its help icon.
        viewModel.learnCodeMap.observeSafeOrNull(viewLifecycleOwner) {
            binding.indexETFCard.bindLearnCodeInfo(it)
            binding.industryETFCard.bindLearnCodeInfo(it)
            binding.etfScreenerCard.updateHelpIconVisibility()
        }
        // Each pull calls refreshAll, and the spinner is stopped later in handleRequestState.
        binding.refreshLayout.setOnRefreshListener { it: com.scwang.smartrefresh.layout.api.RefreshLayout -> onRefreshRequested(it) }
    }

    /**
     * The RefreshLayout argument is not used.
     */
    private fun onRefreshRequested(it: RefreshLayout) {
        viewModel.refreshAll()
    }

    override fun isTitleBarVisible() = true
    override fun getPageName() = "ETF_landPage"
}
