/*
 * Shows a feed header with a filter button, a dismissible tip and a gradient background, choosing
 * between two layouts by a legacy-region flag. It binds to the first SquareFeedViewModel found
 * among surrounding ViewModelStoreOwners, both on attach and on each pull refresh, and observes
 * that model's filters to mark the button selected. Clicking the button opens a filter dialog and
 * reloads the feed only when the chosen codes differ. The tip appears after the coin mall
 * preference is true, and hiding it stores a flag so it stays hidden later.
 */
package com.talvidor.mainTab.header

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.defaultKey
import androidx.lifecycle.getViewModel
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.getStore
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.viewmodel.collectOwners
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewHeaderTabLayoutBinding
import com.talvidor.mainTab.dialog.SquareFeedFilterDialogLauncher
import com.talvidor.mainTab.model.SquareFeedFilterCache
import com.talvidor.mainTab.viewmodel.SquareFeedViewModel

class FeedHeaderTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GradientConstraintLayout(context, attrs, defStyleAttr), PullRefreshCallback {
    /**
     * Inflates with this view as root, so the layout's children attach here; the first access is
     * in init, which fixes the layout choice for the view's lifetime.
     */
    private val binding by lazy {
        val layoutId =
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) R.layout.pad_view_header_tab_layout else R.layout.view_header_tab_layout
        ViewHeaderTabLayoutBinding.bind(LayoutInflater.from(context).inflate(layoutId, this))
    }

    private var viewModel: SquareFeedViewModel? = null

    init {
        clipChildren = false
        binding.apply {
            // The divider shows only in the non-legacy layout.
            tabDivider.isVisible = BaseApplication.instance?.isCnLegacy().orElse(false).not()
            feedFilterView.setOnClickNotDoubleListener(1000L) {
                hideFuncTips()
                // A click can come before onAttachedToWindow has found a model, so binding is
                // retried here; if it still fails, the click does nothing more.
                if (viewModel == null) bindViewModel()
                viewModel?.apply {
                    context.findFragmentActivity()?.supportFragmentManager?.let {
                        val data = SquareFeedFilterCache.loadFilter()
                        // With no cached options, no dialog opens.
                        if (data.allOptions.isNullOrEmpty()) return@let
                        // The dialog gets a new HashSet of the current codes plus lists of all and
                        // quick options.
                        val script = SquareFeedFilterDialogLauncher.newInstance(
                            HashSet(feedModel.cachedCodes),
                            data.allOptions.orEmpty().toArrayList(),
                            data.quickOptions.orEmpty().toArrayList(),
                            "SquareFeedTabFragment"
                        ).apply {
                            onResultCallback = setOnResultCallback@{
                                val oldCodes = feedModel.cachedCodes
                                // Same size and all contained counts as unchanged, e.g. old [a, b]
                                // and new [b, a], so no reload and no report happen.
                                if (oldCodes.size == it.size && oldCodes.containsAll(it)) return@setOnResultCallback
                                loadFeed(filters = it)
                                // Reports the filter codes that were deselected
                                TalvidorReportManager.reportPageClick(
                                    "SquareFeedTabFragment",
                                    "PostSelect",
                                    ReportParams.from(
                                        "PostType",
                                        filters.map { filter -> filter.code }.toMutableList().apply {
                                            // Example: codes [a, b, ""] with selection [a] leave
                                            // [b], reported as "b"; the empty code is dropped so
                                            // it never appears in the joined value.
                                            removeAll(it)
                                            remove("")
                                        }.joinToString("/")
                                    )
                                )
                            }
                        }
                        script.showByClassName(it)
                    }
                }
            }
            closeFuncTips.setOnClickListener { hideFuncTips() }
        }
        // A failure while resolving the theme colours or applying the gradient is only printed, so
        // construction still completes.
        try {
            delegate.apply {
                startColor = com.talvidor.resource.R.attr.zx008.resolveColor()
                endColor = com.talvidor.resource.R.attr.zx009.resolveColor()
                direction = 1
                applyBackground()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindViewModel()
        // Clipping is turned off on this view and its parent so children can draw outside their
        // bounds.
        parent?.let {
            (it as? ViewGroup)?.setClipChildren(false)
        }
    }

    private val filterObserver = Observer<List<String>> {
        // Ignores the emitted list and reads cachedCodes instead; any non-empty set marks the
        // button selected.
        binding.feedFilterView.isSelected = (viewModel?.feedModel?.cachedCodes.orEmpty()).isNotEmpty()
    }

    override fun pullRefresh(params: Any?) {
        // Rebinding here picks up a view model that may have replaced the previous one.
        bindViewModel()
    }

    // By default uses the first SquareFeedViewModel held by a ViewModelStoreOwner around this view
    private fun bindViewModel(
        candidateVM: SquareFeedViewModel? = collectOwners().mapNotNull {
            it.viewModelStore.getViewModel(defaultKey(SquareFeedViewModel::class.java)) as? SquareFeedViewModel
        }.firstOrNull(),
        owner: LifecycleOwner? = findLifecycleOwner()
    ) {
        // Runs on every bind, even when no model or owner is found.
        registerCoinMallListener()
        owner?.observeOnEvent(Lifecycle.Event.ON_PAUSE) {
            hideFuncTips()
        }
        // Only when both a model and an owner exist is the old observer removed before observing
        // the new one, so one model drives the selected state.
        if (candidateVM == null || owner == null) return
        this.viewModel?.filters?.removeObserver(filterObserver)
        this.viewModel = candidateVM
        candidateVM.filters.observe(owner, filterObserver)
    }

    private fun hideFuncTips() {
        // Only a visible tip is hidden and recorded, so later calls do not rewrite the preference.
        if (binding.funcTipsContainer.isVisible) {
            binding.funcTipsContainer.isVisible = false
            "feed_filter_save_key".put(true)
        }
    }

    private fun registerCoinMallListener() {
        // If the flag is already true the tip check runs now; otherwise it waits for the
        // preference to change.
        if ("function_coin_mall_key".getOrDefault(false)) {
            coinMallCallback()
        } else {
            getStore().getPreferences().registerOnSharedPreferenceChangeListener(getSingleChangedBack())
        }
    }

    // Created once so that the same instance can be unregistered later
    private fun getSingleChangedBack(): SharedPreferences.OnSharedPreferenceChangeListener {
        if (sharedPrefListener == null) {
            sharedPrefListener = SharedPreferences.OnSharedPreferenceChangeListener { _: SharedPreferences?, key: String? ->
                if (key == "function_coin_mall_key") {
                    coinMallCallback()
                    getStore().getPreferences().unregisterOnSharedPreferenceChangeListener(sharedPrefListener)
                }
            }
        }
        return sharedPrefListener!!
    }

    private val coinMallCallback: () -> Unit = {
        postAction(500L) {
            // After a 500 ms delay the tip is shown unless it was dismissed before.
            binding.funcTipsContainer.isVisible = !"feed_filter_save_key".getOrDefault(false)
        }
    }

    /**
     * Keeping the listener in a field also keeps it reachable, since SharedPreferences holds its
     * change listeners weakly.
     */
    private var sharedPrefListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
}
