/*
 * Shows one exchange's page and builds its tab pages once the data they depend on arrives.
 * onCreate copies the arguments into the public fields, which then key the view model and the page
 * name. onViewCreated wires the buttons and observers and starts viewModel.load. The collection
 * state sets the button icon, the exchange info fills the header, and the config decides which
 * pages setupPages creates. fragments and titles are filled side by side, so entry i of titles is
 * the tab label of page i.
 */
package com.talvidor.marketmodule.list.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager2
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentMarketExchangeLayoutBinding
import com.talvidor.marketmodule.list.adapter.FragmentListAdapter
import com.talvidor.marketmodule.list.view.cboe.detail.MarketExchangeOptionListFragment
import com.talvidor.marketmodule.list.view.exchange.detail.MarketExchangeStocksListFragmentLauncher
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel
import com.talvidor.marketmodule.list.viewmodel.MarketExchangeViewModel
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * One exchange (NYSE, Nasdaq, CBOE, OTC): its name, picture and introduction over the pages of
 * its ranked lists (options for CBOE), and its insights and lessons when the exchange's config
 * offers them. The collect button follows the exchange's group.
 */
class MarketExchangeFragment : AppBaseFragment<FragmentMarketExchangeLayoutBinding, MarketExchangeViewModel>() {

    var exchangeType: String = ""
    var exchangeTitle: String = ""
    var exchangeCode: String = ""
    var rankKey: String? = null

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getCustomViewModel(): MarketExchangeViewModel = getViewModel(MarketExchangeViewModel::class.java, "") {
            MarketExchangeViewModel(exchangeType, exchangeCode)
        }

    override fun getPageName(): String = "Market.$exchangeCode.exchange.$exchangeType"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the base class's onCreate, so the fields hold the argument values before
        // base setup runs; getCustomViewModel and getPageName read them.
        MarketExchangeFragmentLauncher.bind(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvExchangeTitle.text = exchangeTitle
        binding.backButtonIcon.setOnClickNotDoubleListener { activity?.onBackPressed() }
        binding.collectionButtonIv.setOnClickNotDoubleListener { viewModel.toggleCollection() }
        binding.exchangeRefreshLayout.setEnableLoadmore(false)
        // posts and lessons pages read the exchange from the shared parent model
        getViewModel(MarketExchangePostParentViewModel::class.java, "", null).exchangeCode = exchangeType
        // Both null and false show the uncollected icon; only true shows the collected one.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { collected ->
            binding.collectionButtonIv.setText(
                if (collected == true) com.talvidor.core.R.string.icon_zixuan2_24 else com.talvidor.core.R.string.icon_zixuan_24
            )
        }
        viewModel.exchangeInfoLiveData.observe(viewLifecycleOwner) { info ->
            binding.tvExchangeName.text = info.name
            binding.tvExchangeDes.text = info.introduction
            binding.tvExchangeDesDetail.text = info.introduction
            binding.tvExchangeCopyRight.text = info.copyRight
            binding.icExchange.loadImage(info.icon)
            binding.imgMarketExchangeBg.loadImage(info.pic)
            // OTC has no config, so its only page is its list
            if (exchangeType == "otc") setupPages(false, false, null, null)
        }
        // The config takes the info's current value rather than waiting for it. If the config
        // arrives before the info, the course and lesson ids passed on are null.
        viewModel.configLiveData.observe(viewLifecycleOwner) { config ->
            val info = viewModel.exchangeInfoLiveData.value
            setupPages(config.insights, config.education, info?.course, info?.courseware)
        }
        viewModel.load()
    }

    private fun setupPages(insights: Boolean, education: Boolean, courseId: String?, lessonId: String?) {
        // Pages are built only once. Later emissions of either observer leave the first set of
        // pages in place.
        if (fragments.isNotEmpty()) return
        // CBOE gets the option list, with the exchange code as its region and a null rank key
        // turned into an empty tab id. Every other exchange gets the stocks list, which receives
        // rankKey as it is.
        if (exchangeType == "cboe") {
            fragments.add(MarketExchangeOptionListFragment().apply {
                regionId = exchangeCode
                selectedTabId = rankKey.orEmpty()
            })
        } else {
            fragments.add(MarketExchangeStocksListFragmentLauncher.newInstance(exchangeCode, rankKey))
        }
        titles.add(getFormattedString(R.string.market_exchange_tab_list).toString())
        // Example: insights true and education false give two pages, list and insights, with two
        // titles.
        if (insights) {
            fragments.add(MarketExchangePostFragment())
            titles.add(getFormattedString(R.string.market_exchange_tab_insights).toString())
        }
        if (education) {
            fragments.add(MarketEducationFragmentLauncher.newInstance(exchangeType, courseId, lessonId))
            titles.add(getFormattedString(R.string.market_exchange_tab_learn).toString())
        }
        binding.vpMarketExchange.adapter = FragmentListAdapter(this, fragments)
        // The limit equals the page count, so every page stays created while the user switches
        // tabs; with three pages the limit is 3.
        binding.vpMarketExchange.offscreenPageLimit = fragments.size
        // Titles are looked up by position, and a position past the list gets an empty label.
        val indicatorAdapter = TabIndicatorAdapter(
            ViewPager2Source(binding.vpMarketExchange) { position -> titles.getOrNull(position) ?: "" }
        )
        val navigator = CommonNavigator(activity)
        navigator.setAdapter(indicatorAdapter)
        binding.exchangeIndicator.navigator = navigator
        bindViewPager2(binding.exchangeIndicator, binding.vpMarketExchange)
        // a single page needs no tabs
        binding.llMarketExchangeIndicator.visibility = if (fragments.size > 1) View.VISIBLE else View.GONE
    }
}
