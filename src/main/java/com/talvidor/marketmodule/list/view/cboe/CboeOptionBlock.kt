/*
 * Builds a market card from a home-card payload whose type is "cboe". It parses the card's JSON
 * data into option beans and turns the card's tabs into tab view models. The list it fills starts
 * with a scroll header, followed by one row per usable option. Each row holds the ticker, the
 * derivative and an array of formatted display values with colours; which values appear depends on
 * the selected tab and on whether detail mode is requested. CboeOptionReqModel reuses
 * CboeRowItem.create to turn paged responses into the same row type.
 */
package com.talvidor.marketmodule.list.view.cboe

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.MarketBlockViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.list.viewmodel.TabViewModel
import com.talvidor.resource.R
import java.io.Serializable

/**
 * OPRA Chicago Board Options Exchange Market 模块
 */
class CboeOptionBlock(
    id: String,
    type: String?,
    name: String?,
    private val regionId: Int,
    val hasOpraPermission: Boolean, //权限由外部控制。请求返回的单独字段也可以知道相关的权限
) : MarketBlockViewModel(id) {

    init {
        this.type = type
        this.name = name
        viewType = 158
    }

    val regionIdInt: Int
        get() = regionId

    override fun getRegionId(): String = regionId.toString()

    companion object {
        // Returns null, dropping the whole card, when the type is not "cboe", when the data is
        // null or empty, or when parsing throws or yields null.
        fun fromHomeCard(regionId: Int, card: MarketHomeCard): CboeOptionBlock? {
            if ("cboe" != card.type) return null
            if (card.data.isNullOrEmpty()) return null
            val dataList: List<MarketOptionBean> = try {
                runCatching {
                    val jsonData = card.data
                    gsonFor(true).fromJson<List<MarketOptionBean>>(jsonData, object : TypeToken<List<MarketOptionBean>?>() {}.type)
                }.getOrNull() ?: return null
            } catch (e: Exception) {
                return null
            }
            // Ends as the id of the last tab whose checked flag is true, so tabs a (checked) and b
            // (checked) give "b"; it stays empty when no tab is checked.
            var defaultKey = ""
            val tabViewModels = card.tabs.map { tab ->
                TabViewModel(tab.id).also {
                    it.marketCommonTabBean = tab
                    if (tab.checked) {
                        defaultKey = tab.id
                    }
                }
            }
            return CboeOptionBlock(card.id,card.type, card.name, regionId,card.hasOpraPermission).also { m ->
                m.tabViewModelList.addAll(tabViewModels)
                // The header goes first in dataList and carries the selected tab key, ahead of
                // every row.
                m.dataList.add(ScrollHeaderViewModel(defaultKey))
                // Beans with no values map, or with neither a ticker nor a derivative, make create
                // return null and are skipped.
                m.dataList.addAll(dataList.mapNotNull { item ->
                    CboeRowItem.create(item, defaultKey)
                })
            }
        }
    }

    class CboeRowItem(
        id: String?,
        val ticker: TickerQuote?,
        val derivative: TickerOptionBean?,
        val showValues: Array<ShowValue>
    ) : CommonBaseMarketViewModel(id) {

        init {
            viewType = 159
        }

        /**
         * Without an explicit colour, the theme attribute is resolved when the value is
         * constructed.
         */
        data class ShowValue(val value: String, val color: Int = R.attr.zx001.resolveColor()) : Serializable

        companion object {
            /**
             * List mode yields two values, the first value then close. Detail mode yields five:
             * first value, change, close, middle price and open interest. The order of the adds
             * fixes the column order.
             */
            fun create(bean: MarketOptionBean, selectTab: String, isDetail: Boolean = false): CboeRowItem? {
                val ticker = bean.ticker
                val derivative = bean.derivative
                val values = bean.values
                // Because && binds tighter than ||, this reads as (ticker == null && derivative ==
                // null) || values == null.
                if (ticker == null && derivative == null || values == null) return null
                val showTabValues = mutableListOf<ShowValue>()
                showTabValues.add(firstValue(values, selectTab))
                if (isDetail) {
                    showTabValues.add(changeValue(values))
                    showTabValues.add(closeValue(values))
                    showTabValues.add(middleValue(values))
                    showTabValues.add(openInterestValue(values))
                }else{
                    showTabValues.add(closeValue(values))
                }
                // The row id is the derivative's tickerId, so it is null when only a ticker is
                // present.
                return CboeRowItem(derivative?.tickerId, ticker, derivative, showTabValues.toTypedArray())
            }

            private fun firstValue(values: Map<String, String>, selectTab: String): ShowValue {
                // Gainer and drop tabs show the signed change ratio, coloured by the direction
                // worked out from changeRatio and change. Every other tab shows volume with a unit
                // in the default colour. Missing keys become empty strings before they are
                // formatted.
                return if (selectTab == "cboe.topGainer" || selectTab == "cboe.dropGainer") {
                    val color = ColorUtils.getChangeType(values["changeRatio"], values["change"])
                    ShowValue(
                        NumberUtils.formatPercentAddPlus(values["changeRatio"].orEmpty()),
                        ColorUtils.getChangeColor(BaseApplication.instance, color, false)
                    )
                } else {
                    ShowValue(NumberUtils.formatNumberAddUnit(values["volume"].orEmpty()))
                }
            }

            private fun closeValue(values: Map<String, String>): ShowValue {
                return ShowValue(
                    NumberUtils.formatNumber(values["close"].orEmpty())
                )
            }

            private fun changeValue(values: Map<String, String>): ShowValue {
                return ShowValue(
                    NumberUtils.formatNumber(values["change"].orEmpty())
                )
            }

            private fun middleValue(values: Map<String, String>): ShowValue {
                return ShowValue(
                    NumberUtils.formatNumber(values["middlePrice"].orEmpty())
                )
            }

            private fun openInterestValue(values: Map<String, String>): ShowValue {
                return ShowValue(
                    NumberUtils.formatNumberAddUnit(values["openInterest"].orEmpty())
                )
            }
        }
    }

    override fun getName(): String = name
}
