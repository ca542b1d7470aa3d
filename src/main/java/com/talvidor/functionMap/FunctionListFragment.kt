/*
 * A full-screen page listing app functions. A header list is fed by functionListLiveData and a
 * grouped list by functionMapInfoLiveData. onViewCreated sizes the status-bar spacer, fills an
 * account subtitle from trade headers, attaches both adapters and registers for EventBus.
 * observePageState wires the observers, shows loading and then requests menu data. The first menu
 * emission after each resume sends one page report whose flag depends on whether the Trade
 * category contains the assistant item. A FunctionMapHolder event reloads the header list.
 */
package com.talvidor.functionMap

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.databinding.FragmentFunctionMoreBinding
import com.talvidor.commonmodule.globalsearch.function.SearchCategory
import com.talvidor.commonmodule.globalsearch.function.SearchItem
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.functionMap.adapter.FunctionMapHistoryAdapter
import com.talvidor.functionMap.adapter.FunctionMapTypeAdapter
import com.talvidor.functionMap.registry.FunctionMapHolder
import com.talvidor.functionMap.viewmodel.FunctionMapInfo
import com.talvidor.functionMap.viewmodel.FunctionViewModel
import com.talvidor.resource.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FunctionListFragment : AppBaseFragment<FragmentFunctionMoreBinding, FunctionViewModel>() {

    /**
     * Seeded with whatever list the LiveData holds when the adapter is first accessed, or an empty
     * list. Later lists arrive through setList in the observer.
     */
    private val headerAdapter by lazy {
        FunctionMapHistoryAdapter(
            viewModel.functionListLiveData.value.orEmpty()
        )
    }

    private val listAdapter by lazy {
        FunctionMapTypeAdapter(
            mutableListOf()
        )
    }

    override fun getCustomViewModel(): FunctionViewModel =
        getViewModel(FunctionViewModel::class.java, "") { FunctionViewModel() }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "feature_map_detail"
    }

    override fun isReverseReport(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.functionStatusBar.apply {
            // Setting the spacer's height to the status bar height pushes the page content below
            // the status bar.
            layoutParams = (layoutParams as ViewGroup.LayoutParams)
                .apply {
                    height = statusBarHeight()
                }
        }
        registerBackStackListener()
        registerEventBus(this)
    }

    fun registerBackStackListener() {
        // A missing service or missing headers yields null, and the subtitle is then left
        // untouched.
        val tradeHeaders = getService(TradeService::class.java)?.tradeHeaders
        if (tradeHeaders?.containsKey("brokeAccountId") == true) {
            // An empty account value becomes null, so the subtitle text is set to null rather than
            // showing a bare label.
            val acc = tradeHeaders["brokeAccountId"]?.takeIf {
                it.isNotEmpty()
            }?.let {
                val txt =
                    if (DeviceUtils.isCjkLocale()) ":" else ": "
                String.format(
                    "%s%s%s",
                    getFormattedString(com.talvidor.commonmodule.R.string.GRZX_SY_61_1029),
                    txt,
                    it
                )
            }
            binding.functionSubTitleTv.text = acc
        }
        // The decorations use a transparent color, so they only add spacing: dd08 between header
        // items and dd20 in the main list.
        binding.moreHeaderRecyclerView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .colorRes(R.color.transparent)
                .spacingRes(R.dimen.dd08).build()
        )
        binding.moreHeaderRecyclerView.adapter = headerAdapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .colorRes(R.color.transparent)
                .spacingRes(R.dimen.dd20).build()
        )
        binding.recyclerView.adapter = listAdapter
    }

    override fun initViews() {
        super.initViews()
        // The no-double-click listener finishes the host activity, closing the page.
        binding.functionBackImg.setOnClickNotDoubleListener {
            activity?.finish()
        }
    }

    // set on resume so the page report is sent once with the next loaded data
    private var resumed = false

    override fun onPause() {
        // Cleared on pause so menu data that arrives while paused sends no page report.
        resumed = false
        super.onPause()
    }

    override fun onResume() {
        resumed = true
        super.onResume()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.functionListLiveData.observeSafe(this) {
            // The header block is hidden entirely when the history list is empty.
            binding.moreHeaderLayout.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            headerAdapter.setList(it)
        }

        viewModel.functionMapInfoLiveData.observeSafe(this) {
            listAdapter.setList(it)
            // Only the first emission after a resume reports. Later emissions just refresh the
            // list.
            if (resumed) {
                if (hasAssistantItem(it)) {
                    TalvidorReportManager.reportPageWithExtra(
                        "feature_map_detail",
                        "",
                        ReportParams.from("if_trading_exp", "Y")
                    )
                } else {
                    TalvidorReportManager.reportPageWithExtra(
                        "feature_map_detail",
                        "",
                        ReportParams.from("if_trading_exp", "N")
                    )
                }
                // Resetting here keeps repeated emissions within the same resume from sending
                // duplicate reports.
                resumed = false
            }
            // Each menu emission, including an empty list, ends the loading state.
            showContent()
        }

        // The observers above are registered before the load starts, so the result is observed.
        // Loading shows until the first menu emission.
        showLoading()
        viewModel.loadMenuData()
    }

    private fun hasAssistantItem(data: List<FunctionMapInfo>?): Boolean {
        // Null data, a missing Trade category or a Trade category without the assistant item all
        // return false, which reports "N".
        val tItem = data?.find { it.key == SearchCategory.Trade.typeId }
        val functionItem = tItem?.functionList?.find { it.id == SearchItem.AssistantItem.id }
        return functionItem != null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChange(event: FunctionMapHolder) {
        viewModel.loadFunctionList()
    }
}
