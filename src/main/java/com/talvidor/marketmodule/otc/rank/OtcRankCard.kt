/*
 * Builds an OTC ranking card from a MarketHomeCard whose type is "otc". The card's data string is
 * parsed as JSON into item beans, and each tab becomes a TabViewModel. The id of the checked tab
 * becomes the header. The card's dataList gets one ScrollHeaderViewModel first, then one
 * RankRowViewModel per item. Each row's displayed value is formatted according to that header id.
 */
package com.talvidor.marketmodule.otc.rank

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.list.viewmodel.TabViewModel

/**
 * OTC榜单 viewModel
 *
 * @param id OTC榜单的id
 * @param type OTC榜单的type
 * @param name OTC榜单的name
 * @param regionNumber 地区id
 */
class OtcRankCard constructor(id: String?, type: String?, name: String?, val regionNumber: Int) :
    MarketBlockViewModel(id) {

    init {
        this.type = type
        this.name = name
        viewType = 163
    }

    override fun getName(): String {
        return name
    }

    override fun getRegionId(): String {
        return regionNumber.toString()
    }

    companion object {
        fun fromMarketHomeCard(regionNumber: Int, marketHomeCard: MarketHomeCard): OtcRankCard? {
            // Any type other than exactly "otc", including null, yields no card.
            if ("otc" != marketHomeCard.type)
                return null
            // 解析失败时回退为空列表
            val itemBeans: List<MarketCommonItemBean> = if (!marketHomeCard.data.isNullOrEmpty()) {
                // Both runCatching and the outer catch turn a parse failure into an empty list. A
                // null parse result also becomes an empty list, so later code always gets a list.
                try {
                    runCatching {
                        gsonFor(true).fromJson<List<MarketCommonItemBean>>(
                            marketHomeCard.data,
                            object : TypeToken<List<MarketCommonItemBean>>() {}.type
                        )
                    }.getOrNull() ?: ArrayList()
                } catch (e: Exception) {
                    ArrayList()
                }
            } else kotlin.run {
                ArrayList<MarketCommonItemBean>()
            }
            val tabs = marketHomeCard.tabs
            // Stays "" when no tab is checked. If several tabs are checked, the last one wins
            // because forEach overwrites it.
            var header = ""
            val tabViewModels = ArrayList<TabViewModel>()
            tabs.forEach {
                tabViewModels.add(TabViewModel(it.id).apply {
                    marketCommonTabBean = it
                    if (it.checked) header = it.id
                })
            }
            return OtcRankCard(marketHomeCard.id, marketHomeCard.type, marketHomeCard.name, regionNumber).apply {
                tabViewModelList.addAll(tabViewModels)
                // The header row must come before the item rows, so item rows start at index 1 of
                // dataList.
                dataList.add(ScrollHeaderViewModel(header))
                itemBeans.forEach {
                    val bean = RankRowViewModel.fromItemBean(it, header)
                    bean?.let { b -> dataList.add(b) }
                }
            }
        }
    }


    /**
     * 榜单的cell
     */
    class RankRowViewModel(id: String?) : CommonBaseMarketViewModel(id) {
        init {
            viewType = 164
        }

        var ticker: TickerQuote? = null
        var value: String? = null
        var rankId: String? = null

        companion object {
            fun fromItemBean(bean: MarketCommonItemBean, rankId: String): RankRowViewModel? {
                // A missing ticker or tickerId gives an empty id rather than null.
                val viewModel = RankRowViewModel(bean.ticker?.tickerId ?: "")
                viewModel.ticker = bean.ticker
                viewModel.rankId = rankId
                // Only these two rank ids get a value, so any other id, including "", leaves value
                // null. The server's values map entry is passed to orElse with the ticker's own
                // field as the alternative.
                if (rankId == "otc.volume") {
                    viewModel.value =
                        NumberUtils.formatVolume(bean.values?.get("volume").orElse(bean.ticker?.volume))
                } else if (rankId == "otc.turnoverRate") {
                    viewModel.value =
                        NumberUtils.formatPercent(bean.values?.get("turnoverRatio").orElse(bean.ticker?.turnoverRate))
                }
                return viewModel
            }
        }

    }

}
