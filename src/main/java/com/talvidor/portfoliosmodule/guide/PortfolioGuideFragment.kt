/*
 * Runs an onboarding screen where the user picks recommended stock and crypto tickers to add to a
 * watchlist, then leaves for a main tab. Taps in both lists go to the view model's
 * toggleSelection. The view model's state is observed twice: once for the two ticker lists, which
 * also reshapes the stock grid, and once for the selection set, which is pushed back into both
 * adapters and the button label. Both exits report a click event, navigate and finish the host
 * activity.
 */
package com.talvidor.portfoliosmodule.guide

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.utils.observeDistinct
import com.talvidor.marketmodule.utils.observeDistinctPair
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.portfoliosmodule.R
import com.talvidor.portfoliosmodule.databinding.FragmentPortfolioGuideLayoutBinding

class PortfolioGuideFragment : AppBaseFragment<FragmentPortfolioGuideLayoutBinding, PortfolioGuideViewModel>(),
    View.OnClickListener {

    /**
     * Set by the host through setFromTrade; it is read only when the skip button is pressed in
     * onClick.
     */
    private var fromTrade:Boolean = false

    fun setFromTrade(flag:Boolean){
        fromTrade = flag
    }


    /**
     * Lazy, so viewModel is first touched on the first tap after the view exists. Each tap casts
     * the item at the tapped position to TickerBase and toggles it; the changed selectList then
     * comes back through observePageState.
     */
    val stockAdapter by lazy {
        RecommendTickerAdapter().apply {
            this.setOnItemClickListener { _, _, position ->
                val item = this.getItem(position) as TickerBase
                viewModel.toggleSelection(item)
            }
        }
    }

    /**
     * Wired the same way as stockAdapter, so a pick in either list lands in the single shared
     * selectList.
     */
    val cryptosAdapter by lazy {
        RecommendTickerAdapter().apply {
            this.setOnItemClickListener { _, _, position ->
                val item = this.getItem(position) as TickerBase
                viewModel.toggleSelection(item)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records that the guide has been shown; this runs on every view creation, not just the
        // first.
        AppSettings.getInstance().putBoolean("first_show_portfolio_guild", true)
        if(ThemeUtils.isBlackThemeActive()){
            binding.ivGuideBg.alpha = 0.9f
        }
        // Pushes the scrolling content below the status bar. The margin is set only when the
        // params carry margins, but the params are assigned back in every case so the view lays
        // out again.
        val scrollerLayoutParams = binding.consecutiveScrollerLayout.layoutParams
        if (scrollerLayoutParams is ViewGroup.MarginLayoutParams) {
            scrollerLayoutParams.topMargin = statusBarHeight()
        }
        binding.consecutiveScrollerLayout.layoutParams = scrollerLayoutParams
        // Starting layout of two horizontal rows; observePageState replaces this manager once the
        // lists arrive.
        binding.stockRv.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        // Both decorations use color 0, so the 10dp and 8dp dividers show only as transparent
        // spacing between cells.
        binding.stockRv.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context).setSize(10.dpToPx()).setColor(0).build()
        )
        binding.stockRv.addItemDecoration(
            DividerDecoration.DividerBuilder(context).setSize(8.dpToPx()).setColor(0).build()
        )
        binding.stockRv.adapter = stockAdapter

        binding.CryptosRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.CryptosRv.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context).setSize(10.dpToPx()).setColor(0).build()
        )
        binding.CryptosRv.addItemDecoration(
            DividerDecoration.DividerBuilder(context).setSize(8.dpToPx()).setColor(0).build()
        )
        binding.CryptosRv.adapter = cryptosAdapter
        binding.addToWatchlistBtn.applyNeutralStyle()

    }

    override fun showContent() {
        super.showContent()
        binding.tickerLayout.visibility = View.VISIBLE
        binding.loadingLayout.visibility = View.GONE
        binding.loadingLayout.clearBackgrounds()
    }

    override fun showLoading(loadingText: CharSequence?, showInDialog: Boolean) {
        // Uses the base content state instead of the base loading UI, so the shimmer inside
        // loadingLayout is the only loading indicator shown.
        super.showContent()
        binding.tickerLayout.visibility = View.GONE
        binding.loadingLayout.visibility = View.VISIBLE
        binding.loadingLayout.showShimmer(R.drawable.sketch_guide)
        binding.loadingLayout.clearBackgrounds()
    }

    override fun showError(errorText: String, retryCallback: () -> Unit) {
        // The base error handling runs first, then the base content state, so the error and retry
        // shown come from this page's loadingLayout.
        super.showError(errorText, retryCallback)
        super.showContent()
        binding.tickerLayout.visibility = View.GONE
        binding.loadingLayout.visibility = View.VISIBLE
        binding.loadingLayout.showErrorWithRetry(errorText, retry = retryCallback)
        binding.loadingLayout.clearBackgrounds()
    }

    override fun initViews() {
        super.initViews()
        binding.tvSkip.setOnClickListener(this)
        binding.addToWatchlistBtn.setOnClickListener(this)
    }

    override fun observePageState() {
        super.observePageState()
        // Fires only when the stock list or the crypto list changes, not on selection changes, so
        // the layout below is rebuilt only for new data.
        viewModel.state.observeDistinctPair(this, PortfolioGuideData::stockList, PortfolioGuideData::cryptosList) { _stockList,_cryptosList ->
                // show at most 20 tickers per list
                val stockList=if (_stockList.size > 20) _stockList.subList(0, 20) else _stockList
                val cryptosList=if (_cryptosList.size > 20) _cryptosList.subList(0, 20) else _cryptosList
                // Whether any cryptos exist picks the whole stock layout below, not just the
                // crypto label's visibility.
                val hasCryptos = cryptosList.isNotEmpty()
                binding.tvCryptosLabel.visibility = if (hasCryptos) View.VISIBLE else View.GONE
                cryptosAdapter.setList(cryptosList)
                binding.showLayout.visibility = if (hasCryptos) View.GONE else View.VISIBLE
                // With cryptos, stocks sit in a compact strip of two horizontal rows under an 80dp
                // top area. Without them, stocks fill a three-column vertical grid under a 46dp
                // top area, with 48dp bottom padding.
                if (hasCryptos) {
                    binding.topView.layoutParams = binding.topView.layoutParams.apply {
                        height = 80.dpToPx()
                    }
                    binding.tvStockLabel.layoutParams = (binding.tvStockLabel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = 0.dpToPx()
                        bottomMargin = 0.dpToPx()
                    }
                    binding.stockRv.setPadding(24.dpToPx(), 12.dpToPx(),24.dpToPx(), 12.dpToPx())
                    // A new layout manager is set on each list update, so the grid's orientation
                    // always matches the current crypto state.
                    binding.stockRv.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
                } else {
                    binding.topView.layoutParams = binding.topView.layoutParams.apply {
                        height = 46.dpToPx()
                    }
                    binding.tvStockLabel.layoutParams = (binding.tvStockLabel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = 10.dpToPx()
                        bottomMargin = 12.dpToPx()
                    }
                    binding.stockRv.setPadding(20.dpToPx(), 0,7.dpToPx(), 48.dpToPx())
                    binding.stockRv.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
                }
                stockAdapter.setList(stockList)
                // An empty stock list sends the user home and closes this screen, even when crypto
                // tickers are present.
                if (stockList.isEmpty()) {
                    // direct to home ui
                    JumpRouter.jump(
                        context,
                        ActionCollection.homeRoute()

                    )
                    activity?.finish()
                }
            }

        // Both adapters get the same set, so a ticker shows as picked in either list. The button
        // label fills the string resource with the count, e.g. "3" for three picks.
        viewModel.state.observeDistinct(this, PortfolioGuideData::selectList) {
            stockAdapter.selectedItems = it
            cryptosAdapter.selectedItems = it
            binding.addToWatchlistBtn.text = getString(R.string.Screener_Result_Element_1005, it.size.toString())
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by reference against the binding's views.
        if (v == binding.tvSkip) {
            val params = ReportParams.from("click_type", "skip")
            TalvidorReportManager.reportPageWithExtra(
                "freshMan_openPage",
                "click",
                params
            )
            // Both branches open the trade tab.
            if (fromTrade){
                JumpRouter.jump(
                    context,
                    ActionCollection.mainTabRoute("trade")
                )
            }else {
                JumpRouter.jump(
                    context,
                    ActionCollection.mainTabRoute("trade")
                )
            }
            activity?.finish()
        } else if (v == binding.addToWatchlistBtn) {
            // selectedCount is read before submitSelection runs, so the reported value matches the
            // count being submitted.
            TalvidorReportManager.reportPageWithExtra("freshMan_openPage",
                "click",
                ReportParams.from("click_type","add_to_list")
                    .addKeyMap("content_type", "add_to_list")
                    .addKeyMap("content_value", viewModel.selectedCount.toString())
            )
            viewModel.submitSelection()
            JumpRouter.jump(
                context,
                ActionCollection.mainTabRoute("portfolio")
            )
            activity?.finish()
        }
    }
}
