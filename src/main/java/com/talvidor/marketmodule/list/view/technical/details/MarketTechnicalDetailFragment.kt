/*
 * Hosts the single ranked list of a technical card behind a header with back and collect buttons.
 * The launcher fills the five argument fields in onCreate; the view model is built from tickerId,
 * region and market, and its stateLiveData drives the collect icon while toggleCollection flips
 * it. onViewCreated writes the title, wires the buttons, and puts one list fragment built from
 * market, region and source into the pager.
 */
package com.talvidor.marketmodule.list.view.technical.details

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.marketmodule.databinding.FragmentMarketTechnicalDetailLayoutBinding
import com.talvidor.marketmodule.list.adapter.FragmentListAdapter

/**
 * The technical-signal list of a market card (route technical_list): the card's title over its
 * ranked list. The arguments name the card's group (tickerId), the region (market), the group
 * type (region) and the rank (source); the collect button follows the card's group.
 */
class MarketTechnicalDetailFragment :
    AppBaseFragment<FragmentMarketTechnicalDetailLayoutBinding, MarketTechnicalDetailViewModel>() {

    var tickerId: String = ""
    var title: String = ""
    var market: String = ""
    var region: String = ""
    var source: String = ""

    override fun getCustomViewModel(): MarketTechnicalDetailViewModel = getViewModel(MarketTechnicalDetailViewModel::class.java, "") {
            // Reads the argument fields, so it relies on bind having run first in onCreate.
            MarketTechnicalDetailViewModel(tickerId, region, market)
        }

    /**
     * For example, market "a" and region "b" give "Market.a.technical.b".
     */
    override fun getPageName(): String = "Market.$market.technical.$region"

    override fun onCreate(savedInstanceState: Bundle?) {
        // bind runs before super.onCreate so the fields hold the arguments before the base
        // fragment's setup runs.
        MarketTechnicalDetailFragmentLauncher.bind(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvExchangeTitle.text = title
        binding.tvExchangeName.text = title
        binding.backButtonIcon.setOnClickNotDoubleListener { activity?.onBackPressed() }
        binding.collectionButtonIv.setOnClickNotDoubleListener { viewModel.toggleCollection() }
        // Load-more is off for the outer layout.
        binding.exchangeRefreshLayout.setEnableLoadmore(false)
        // A null or false state shows the empty collect icon; only true shows the filled one.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { collected ->
            binding.collectionButtonIv.setText(
                if (collected == true) com.talvidor.core.R.string.icon_zixuan2_24 else com.talvidor.core.R.string.icon_zixuan_24
            )
        }
        // one list, so no tabs
        binding.llMarketExchangeIndicator.visibility = View.GONE
        val fragments: List<Fragment> = listOf(
            MarketTechnicalDetailListFragmentLauncher.newInstance(market, region, source)
        )
        // The pager holds one fragment and the indicator is hidden, so there is no other list to
        // switch to.
        binding.vpMarketExchange.adapter = FragmentListAdapter(this, fragments)
    }
}
