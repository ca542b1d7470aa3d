/*
 * Drives the historical performance bottom sheet on the ticker list editing screen. It shows the
 * sheet's open button only if an A/B flag allows it and the view model is not a wealth source. On
 * the first open it attaches a child fragment to the sheet container, then retries the open.
 * Opening or closing posts a flag to the view model's loadingLiveData, and the observer set up in
 * setupPanel turns that flag into a reload or a chart reset on the child fragment. A sheet
 * callback keeps the mask, the backgrounds and the navigation bar in step with the sheet, and it
 * posts every sheet state to limitLiveData.
 */
package com.talvidor.wefolio.add.panel

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.community.wefolio.v2.EditWeFolioTickerListFragmentV2
import com.talvidor.networkapi.logging.Logger
import com.talvidor.resource.R
import com.talvidor.wefolio.hisperformance.WefolioHistoricalPerformanceFragment

/**
 * 历史业绩面板交互类
 */
class WefolioHisPerformancePanelHelper(val fragment: EditWeFolioTickerListFragmentV2) {
    /**
     * Created on first use and kept, so each later replace reuses the same fragment instance.
     */
    private val historicalFragment by lazy { WefolioHistoricalPerformanceFragment() }
    private var behavior: BottomSheetBehavior<View>? = null
    /**
     * Set only in addHistoricalFragment and never cleared, so the fragment is attached at most
     * once through this path.
     */
    private var isFragmentAdded = false

    fun setupPanel() {
        // 历史业绩按钮
        val btnHisPerformance = fragment.binding.btnHisPerformance
        // The flag defaults to true when the A/B manager has no value, so the button is hidden
        // only by the flag or by a wealth source.
        val isShowHisPerformancePanel = ABTestManager.getInstance().getBoolean("key_wefolio_history_performance_btn", true) &&
                !fragment.viewModel.isWealthSource()
        btnHisPerformance.visibility = if (isShowHisPerformancePanel) View.VISIBLE else View.GONE

        // histary performance view behavior
        fragment.binding.maskView.setOnClickListener {
            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // Any emission closes the panel, whatever its value; before the fragment is attached this
        // does nothing.
        fragment.viewModel.reloadLiveData.observe(fragment) {
            Logger.d(TAG, "WeFolioAddTickerFragmentV2 WefolioHisPerformancePanelHelper actionBarMaskViewVisibleEvent $it")
            showHisPerformancePanel(false)
        }
        // showHisPerformancePanel posts here, so opening triggers reload() and closing triggers
        // resetChartGroup() on the child fragment.
        fragment.viewModel.loadingLiveData.observe(fragment) { loading ->
            onHisPerformancePanelEvent(loading)
        }
        btnHisPerformance.setOnClickNotDoubleListener {
            togglePanel()
        }
        // The guard makes sure a repeated setupPanel call neither rebuilds the behavior nor
        // registers the callback a second time.
        if (behavior == null) {
            behavior = BottomSheetBehavior.from(fragment.binding.wefolioHisPerformanceFragment)
            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
            behavior?.addBottomSheetCallback(bottomSheetCallback)
        }
    }

    private fun addHistoricalFragment() {
        val transaction = fragment.childFragmentManager.beginTransaction()
        transaction.replace(
            fragment.binding.wefolioHisPerformanceFragment.id,
            historicalFragment,
            "WefolioHistoricalPerformanceFragment"
        )
        transaction.commit()
        isFragmentAdded = true
    }

    /**
     * The first request to show attaches the fragment and returns, then calls itself again 500 ms
     * later, when isFragmentAdded is true and the sheet can expand. A request to hide before the
     * fragment is attached does nothing.
     */
    private fun showHisPerformancePanel(isShow: Boolean) {
        if (!isFragmentAdded) {
            if (isShow) {
                addHistoricalFragment()
                fragment.view?.postDelayed({ showHisPerformancePanel(true) }, 500)
            }
            return
        }
        if (isShow) {
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        Logger.d(TAG, "------showWefolioHistoricalPerformancePanel postValue==>" + isShow)
        fragment.viewModel.loadingLiveData.postValue(isShow)
    }

    // 加载历史业绩面板
    private fun onHisPerformancePanelEvent(isLoading: Boolean) {
        Logger.d(TAG, ">>> >>> onHisPerformancePanelEvent ==>" + isLoading)
        // Trading stays disabled for as long as the panel reports loading, which means the whole
        // time it is open.
        fragment.tradeEnabled = !isLoading
        if (isLoading) {
            historicalFragment.reload()
        } else {
            historicalFragment.resetChartGroup()
        }
    }

    private fun togglePanel() {
        // A null behavior counts as hidden, so panelIsHide being true means this click opens the
        // panel.
        val panelIsHide = behavior?.state.orElse(BottomSheetBehavior.STATE_HIDDEN) == BottomSheetBehavior.STATE_HIDDEN
        if (panelIsHide) {
            TalvidorReportManager.reportPageClick("Create_wefolio_step3_new", "click", ReportParams.from("content_type", "his_performance_icon"))
            // Only opening is blocked until the allocation is complete; closing is always allowed.
            if (!fragment.viewModel.isFullyAllocated) {
                ToastHelper.showToast(com.talvidor.dynamicmodule.R.string.Wefolio_03_1014)
                return
            }
        }
        // A keyboard view taller than 20 dp is taken to mean the keyboard is up. The keyboard is
        // hidden first, and the toggle runs 500 ms later.
        if (fragment.binding.extraKeyboardView.height > 20.dpToPx()) {
            KeyboardUtils.hideKeyboard(fragment.binding.btnHisPerformance)
            fragment.binding.btnHisPerformance.postDelayed({ showHisPerformancePanel(panelIsHide) }, 500)
        } else {
            showHisPerformancePanel(panelIsHide)
        }
    }

    fun isPanelOpen(): Boolean {
        val isHidden = behavior?.state.orElse(BottomSheetBehavior.STATE_HIDDEN) == BottomSheetBehavior.STATE_HIDDEN
        return !isHidden
    }

    fun hidePanelIfOpen() {
        if (isPanelOpen()) {
            showHisPerformancePanel(false)
        }
    }


    private val bottomSheetCallback by lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val binding = fragment.binding
                val activity = fragment.activity ?: return
                val viewModel = fragment.viewModel
                val state = when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> "BottomSheetBehavior.STATE_DRAGGING"
                    BottomSheetBehavior.STATE_SETTLING -> "BottomSheetBehavior.STATE_SETTLING"
                    BottomSheetBehavior.STATE_EXPANDED -> "BottomSheetBehavior.STATE_EXPANDED"
                    BottomSheetBehavior.STATE_COLLAPSED -> "BottomSheetBehavior.STATE_COLLAPSED"
                    BottomSheetBehavior.STATE_HIDDEN -> "BottomSheetBehavior.STATE_HIDDEN"
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> "BottomSheetBehavior.STATE_HALF_EXPANDED"
                    else -> "unknown"
                }

                // Settling is also reported while the sheet animates toward hidden, so the mask
                // shows briefly until the hidden state resets it.
                if (newState == BottomSheetBehavior.STATE_SETTLING || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Logger.d(TAG, "hisPerformancePanelCallback onStateChanged newState " + state + " maskView isVisible true")
                    binding.maskView.isVisible = true
                    binding.bottomButtonLayout.setBackgroundColor(R.attr.zx014.resolveColor())
                    binding.extraKeyboardView.setBackgroundColor(R.attr.zx014.resolveColor())
                    activity.window?.navigationBarColor = R.attr.zx014.resolveColor()
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Logger.d(TAG, "hisPerformancePanelCallback onStateChanged newState " + state + " maskView isVisible false")
                    binding.maskView.isVisible = false
                    binding.bottomButtonLayout.setBackgroundColor(Color.TRANSPARENT)
                    binding.extraKeyboardView.setBackgroundColor(Color.TRANSPARENT)
                    activity.window?.navigationBarColor = Color.TRANSPARENT
                    Logger.d(TAG, "hisPerformancePanelCallback onStateChanged showHisPerformancePanel false")
                    // A mask tap or a swipe hides the sheet without going through
                    // showHisPerformancePanel, so loading false is also posted here to reset the
                    // chart and turn trading back on.
                    viewModel.loadingLiveData.postValue(false)
                }
                // Every state, including dragging, is passed on as the raw BottomSheetBehavior
                // integer.
                viewModel.limitLiveData.postValue(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    companion object {
        private const val TAG = "Wefolio1_WefolioHisPerformancePanelHelper"
    }
}
