/*
 * Shows a ticker's option expiration dates in a RecyclerView and lets the user pick one. A date
 * view model built from the ticker id loads the list, and its data LiveData fills the adapter.
 * Tapping a row pushes that row's underlying symbol and date into the discover view model shared
 * with the activity. The page name and the info dialog text both follow that shared model's
 * discover type and strategy.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.date

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentOptionDiscoverDateBinding
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverDateViewModel
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverViewModel

class OptionDiscoverDateFragment : AppBaseFragment<FragmentOptionDiscoverDateBinding, OptionDiscoverDateViewModel>() {

    /**
     * The view model is built from tickerId, so setTickerId must be called before the base
     * fragment asks for its view model; otherwise the elvis fallback is passed instead.
     */
    override fun getCustomViewModel(): OptionDiscoverDateViewModel? = registerBackStackListener()

    private var tickerId: String? = null

    fun setTickerId(id: String?) {
        tickerId = id
    }

    fun isParentBackStacked() : String? {
        return tickerId
    }

    /**
     * Only the discover type "Income" selects the income page name, and every other value gets the
     * leverage name.
     */
    override fun getPageName(): String = if (discoverViewModel.discoverType == "Income") {
            "Option_discover_income_targetDate"
        } else {
            "Option_discover_leverage_targetDate"
        }

    private val discoverViewModel by activityViewModels<OptionDiscoverViewModel>()
    private val adapter by lazy {
        ExpireDateAdapter()
    }

    fun registerBackStackListener() : OptionDiscoverDateViewModel {
        return this.getViewModel(OptionDiscoverDateViewModel::class.java, "") {
            OptionDiscoverDateViewModel(isParentBackStacked() ?: "")
        }
    }

    /**
     * Sets up the list, then starts the load; results arrive through the data observer registered
     * in observePageState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvOptionExpDate.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OptionDiscoverDateFragment.adapter
        }
        (viewModel as OptionDiscoverDateViewModel).load()
    }

    override fun initViews() {
        super.initViews()
        // Statistics start on each resume and end on each pause.
        observeLifecycleEvents(onResume = {
            startStatistics()
        }, onPause = {
            endStatistics()
        })
        // A tap applies the row's underlying symbol before its expiry date, each only when it is
        // non-null, so a row missing one field still updates the other.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].let {
                it.unSymbol?.let {
                    discoverViewModel.applyUnSymbol(it)
                }
                it.expireDate?.let {
                    discoverViewModel.setDate(it)
                }
            }
        }
        binding.itvTips.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                showInfoDialog()
            }
        })
    }

    override fun observePageState() {
        super.observePageState()
        (viewModel as OptionDiscoverDateViewModel).data.observeSafe(this) {
            // setList replaces the whole adapter list on each emission instead of appending to it.
            adapter.setList(it)
        }
    }

    /**
     * Reports the tap under the current page name, then shows a bottom dialog whose body depends
     * on the strategy; any strategy other than the three named ones gets the generic text, with
     * the ticker symbol as the format argument.
     */
    private fun showInfoDialog() {
        TalvidorReportManager.reportPageWithExtra(getPageName(), "reminder", null)
        BottomInfoDialogLauncher
            .newInstance(
                getFormattedString(R.string.Option_Discover_1040),
                getFormattedString(
                    when (discoverViewModel.getCurrentStrategy()) {
                        "CashSecuredPut" -> R.string.Option_Discover_1041
                        "BuyCall" ->  R.string.Option_Discover_1043
                        "BuyPut" ->  R.string.Option_Discover_1044
                        else -> R.string.Option_Discover_1042
                    },
                    discoverViewModel.tickerKey?.symbol
                )
            ).show(childFragmentManager)
    }
}
