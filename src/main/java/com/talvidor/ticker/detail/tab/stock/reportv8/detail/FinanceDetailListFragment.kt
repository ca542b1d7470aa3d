/*
 * Shows one page of a financial report as a table whose header row and body rows scroll sideways
 * in step, and rebuilds it whenever the view model looked up from the host activity signals new
 * data. onViewCreated wires the header holder and the layout manager, then observes loadState to
 * hide the whole view while loading and dataUpdateFlag to fetch the report for pageIndex and the
 * chosen fiscal period. The shared scrollListener copies an offset from whichever side scrolled to
 * the other side. Two lazy animators chain a forward sweep into a reverse one, both setting that
 * same offset on both sides.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentFinanceDetailListBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.ReportDetailAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailHorizontalScrollView
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailPageLayoutManager
import com.talvidor.ticker.detail.tab.stock.reportv8.view.PageChangeListener
import com.talvidor.ticker.detail.tab.stock.reportv8.view.ScrollListener
import com.talvidor.ticker.detail.tab.stock.reportv8.viewholder.FinanceDetailHeadViewHolder
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel

open class FinanceDetailListFragment : AppBaseFragment<FragmentFinanceDetailListBinding, FinanceDetailListViewModel>(){

    companion object {}

    lateinit var headHolder: FinanceDetailHeadViewHolder
    lateinit var financeDetailPageLayoutManager : FinanceDetailPageLayoutManager<*>
    var callback: TickerKey? = null
    /**
     * Selects which report page getReportItem returns; it is read on every data update, so it must
     * be set before data arrives.
     */
    var pageIndex:Int = 0
    /**
     * Stays null until the first data update, so scroll callbacks that arrive earlier do nothing
     * through the safe calls.
     */
    var adapter: ReportDetailAdapter?=null


    /**
     * Returns the view model held by the host activity, or null once the fragment is detached.
     */
    override fun getCustomViewModel(): FinanceDetailListViewModel? { //动态覆写viewModel
        return viewModel20
    }

    open val viewModel20: FinanceDetailListViewModel?
        get() = activity?.getViewModel(FinanceDetailListViewModel::class.java)

    private val listener by lazy {
        object :PageChangeListener{
            override fun onPageScrolled(position: Int, offset: Int) {

            }
            override fun onPageSelected(index: Int) {

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before any scroll callback fires, because scrollListener reads
        // headHolder without a null check.
        headHolder = FinanceDetailHeadViewHolder(binding.root.findViewById(R.id.headRow))
        headHolder.setScrollListener(scrollListener)
        financeDetailPageLayoutManager = FinanceDetailPageLayoutManager<ReportDetailAdapter>(requireContext())
        financeDetailPageLayoutManager.scrollListener = listener
        financeDetailPageLayoutManager.scrollEnabled = true
        financeDetailPageLayoutManager.verticalScrollEnabled = true
        financeDetailPageLayoutManager.horizontalScrollEnabled = true
        binding.financeDetailPageRecyclerView.layoutManager = financeDetailPageLayoutManager
        DensityUtils.disableItemAnimations(binding.financeDetailPageRecyclerView)
        // DATA_LOADED shows the page and LOADING hides it; every other state leaves visibility as
        // it was.
        viewModel.loadState.observeSafeOrNull(viewLifecycleOwner){state->
            when(state){
                BaseNetworkDataModel.LoadState.DATA_LOADED->{
                    binding.root.visibility = View.VISIBLE
                }
                BaseNetworkDataModel.LoadState.LOADING->{
                    binding.root.visibility = View.GONE
                }
                else ->{

                }
            }
        }

        viewModel.dataUpdateFlag.observeSafeOrNull(viewLifecycleOwner){
            // Stops when the fragment has no context, since the adapter needs one to be built.
            val context1 = context?:return@observeSafeOrNull
            // Falls back to the ANNUAL period id when no show type is chosen, and passes the id as
            // an Int.
            val reportData = viewModel.getReportItem(pageIndex,viewModel.getFinanceShowType()?.id.orElse(FiscalPeriod.ANNUAL.id).toInt())

            // An update that arrives while loading is ignored, so the page keeps its previous
            // contents.
            if (viewModel.loadState.value ==  BaseNetworkDataModel.LoadState.LOADING){
                Logger.info("FinanceDetailListFragment","viewModel.pageStatus.value == BaseNetworkDataModel.LoadState.LOADING")
                return@observeSafeOrNull
            }

            val currency = reportData?.defaultValue?.let { CurrencyUtils.getCurrencyCode(it) }
            val secondaryQuoteId = reportData?.secondaryQuoteId
            // The currency is appended only when a code is found and there is no secondary quote
            // id; with code X and no secondary id the title reads as the base text followed by X
            // in parentheses.
            binding.headRow.leftTitle.text = if (currency.isNullOrBlank()){
                getString(R.string.Financial_Report_Cstmz_1022)
            }else{
                if (secondaryQuoteId.isNullOrBlank()){
                    "${getString(R.string.Financial_Report_Cstmz_1022)} (${currency})"
                }else{
                    getString(R.string.Financial_Report_Cstmz_1022)
                }
            }
            // The adapter is built once and reused; its callback is scrollListener, so a row
            // scroll also moves the header.
            if(adapter == null) {
                adapter = ReportDetailAdapter(context1, binding.financeDetailPageRecyclerView)
                adapter?.setCallback(scrollListener)
                binding.financeDetailPageRecyclerView.adapter = adapter
            }
            Logger.info("FinanceDetailListFragment","viewModel.dataUpdateFlag ==>"+this@FinanceDetailListFragment)
            // A missing or empty page hides the header and shows the empty state instead of
            // binding rows.
            if(reportData==null || reportData.isEmptyPage()){
                headHolder.itemView.visibility = View.GONE
                showEmpty()
            }else{
                Logger.info("xyz_FinanceDetailListViewModel", "showContent------>" + pageIndex)
                showContent()
                headHolder.itemView.visibility = View.VISIBLE
                // Rows and header are bound first, then the offset is reset to 0 so new data
                // starts at the leftmost column.
                adapter?.setItems(reportData.displayRows)
                headHolder.bindHeader(reportData)
                headHolder.bindDetail(reportData.rootGroup)
                adapter?.setScrollPosition(0)
                Logger.info("xyz_FinanceDetailListViewModel", "setDataList finish ------>" + pageIndex)
            }
        }
    }
    private val scrollListener: ScrollListener by lazy {
        object : ScrollListener {
            override fun onScrollChanged(view: FinanceDetailHorizontalScrollView?, l: Int, t: Int, oldl: Int, oldt: Int) {
                // The identity check tells the header's scroll view apart from the row views: a
                // header scroll pushes l to every row through the adapter, and a row scroll moves
                // the header to (l, t).
                if (view === headHolder.binding.financeRowScrollLayout) {
                    adapter?.setScrollPosition(l)
                } else {
                    headHolder.scrollRowTo(l, t)
                }
            }
        }
    }
    /**
     * Runs from 0 to 300 dp in pixels over 1500 ms, moving rows and header together on each frame;
     * when it ends it starts reverseAnimator, so one run goes out and back in 3000 ms.
     */
    private val forwardAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, DensityUtils.dpToPx(context, 300f)).apply {
            duration = 1500
            addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Int
                adapter?.setScrollPosition(value)
                headHolder.scrollRowTo(value, 0)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    reverseAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }
    /**
     * Returns from 300 dp to 0; it has no end listener, so the chain stops after this leg.
     */
    private val reverseAnimator: ValueAnimator by lazy {
        ValueAnimator.ofInt(DensityUtils.dpToPx(context, 300f), 0).apply {
            duration = 1500
            addUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Int
                adapter?.setScrollPosition(value)
                headHolder.scrollRowTo(value, 0)
            }
        }
    }
}
