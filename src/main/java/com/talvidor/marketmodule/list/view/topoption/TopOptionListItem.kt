/*
 * Builds the market home "top option" block from a MarketHomeCard. The card's tabs become
 * TabViewModels and the checked tab's id is remembered. The card's JSON data is parsed into
 * MarketOptionBean entries, and each accepted entry becomes a TopOptionRowItem. A row's ShowValue
 * array holds formatted cells whose source keys are picked by that remembered tab id. On every
 * path that returns an item, a ScrollHeaderViewModel carrying the selected tab is added before any
 * rows.
 */
package com.talvidor.marketmodule.list.view.topoption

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
 * Block view model for one card; regionCode is kept as an Int and exposed as a string through
 * getRegionId.
 */
class TopOptionListItem(
    id: String,
    type: String,
    name: String,
    val regionCode: Int,
    val hasOpraPermission: Boolean,
) : MarketBlockViewModel(id) {

    init {
        this.type = type
        this.name = name
        // Row items set viewType 141, so the block and its rows carry different view types.
        viewType = 140
    }

    companion object {
        /**
         * Returns null when the card type is not "topOption", when data is null or empty, or when
         * parsing yields null; otherwise returns an item holding tabs, a header and zero or more
         * rows.
         */
        fun fromMarketHomeCard(regionId: Int, marketHomeCard: MarketHomeCard): TopOptionListItem? {
            if (marketHomeCard.type != "topOption") return null
            val json = marketHomeCard.data
            if (json.isNullOrEmpty()) return null
            // The last checked tab becomes the selected one
            var selectTab = ""
            // If no tab is checked, selectTab stays "" and every value builder below falls through
            // to its else branch; for example, the primary cell then shows implied volatility.
            val tabViewModels = marketHomeCard.tabs.map {
                TabViewModel(it.id).apply {
                    marketCommonTabBean = it
                    if (it.checked) {
                        selectTab = it.id
                    }
                }
            }
            val listItem = TopOptionListItem(marketHomeCard.id, marketHomeCard.type, marketHomeCard.name, regionId, marketHomeCard.hasOpraPermission)
            listItem.tabViewModelList.addAll(tabViewModels)
            // The header goes in before parsing, so an item returned without rows still carries
            // the selected tab.
            listItem.dataList.add(ScrollHeaderViewModel(selectTab))
            // A parse failure drops the whole item; other errors keep it without rows
            val items = try {
                // A thrown parse error and a JSON null literal both end in getOrNull() giving
                // null, and the elvis return then drops the whole item.
                runCatching {
                    gsonFor(true).fromJson<List<MarketOptionBean>>(json, object : TypeToken<List<MarketOptionBean>>() {}.type)
                }.getOrNull() ?: return null
            } catch (e: Exception) {
                return listItem
            }
            listItem.dataList.addAll(
                items.mapNotNull {
                    TopOptionRowItem.createRow(it, selectTab)
                }
            )
            return listItem
        }
    }

    override fun getName(): String = name

    override fun getRegionId(): String = regionCode.toString()

    /**
     * One row of the block. Its id is the ticker's tickerId, or the derivative's when the ticker
     * is null.
     */
    class TopOptionRowItem(
        id: String?,
        val ticker: TickerQuote?,
        val derivative: TickerOptionBean?,
        val showValues: Array<ShowValue>,
    ) : CommonBaseMarketViewModel(id) {

        init {
            viewType = 141
        }

        // The default color is resolved from the zx001 theme attribute each time a ShowValue is
        // built without an explicit color.
        data class ShowValue(
            val value: String,
            val color: Int = resolveColor(R.attr.zx001)
        ) : Serializable

        companion object {
            /**
             * Because && binds tighter than ||, a row is rejected when both ticker and derivative
             * are null, or when values is null. Without mediaOfflineExtraShow the array has two
             * cells. With it, the order is primary, secondary, left, right, middle, then optional.
             * For example, tab "topOption.turnover" yields turnover, volume, position, price,
             * coloured changeRatio and middlePrice, while "topOption.position" yields five cells
             * because its optional value is null.
             */
            fun createRow(marketOptionBean: MarketOptionBean, selectTab: String, mediaOfflineExtraShow: Boolean = false): TopOptionRowItem? {
                val ticker = marketOptionBean.ticker
                val derivative = marketOptionBean.derivative
                val values = marketOptionBean.values
                if (ticker == null && derivative == null || values == null) return null
                val list = ArrayList<ShowValue>()
                list.add(buildPrimaryValue(values, selectTab))
                list.add(buildSecondaryValue(values, selectTab))
                if (mediaOfflineExtraShow) {
                    list.add(buildLeftValue(values, selectTab))
                    list.add(buildRightValue(values, selectTab))
                    list.add(buildMiddleValue(values, selectTab))
                    buildOptionalValue(values, selectTab)?.let { list.add(it) }
                }
                return TopOptionRowItem(
                    ticker?.tickerId ?: derivative?.tickerId,
                    ticker,
                    derivative,
                    list.toTypedArray()
                )
            }

            /**
             * A missing key becomes "" before formatting. The position and totalPosition tabs both
             * read "position", the volume and totalVolume tabs both read "volume", and the
             * increase and decrease tabs share "positionChange". The fallback formats implVol as a
             * percent with 2 decimals.
             */
            private fun buildPrimaryValue(data: Map<String, String>, selectTab: String): ShowValue {
                return when (selectTab) {
                    "topOption.turnover" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["turnover"] ?: ""))
                    }
                    "topOption.position" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["position"] ?: ""))
                    }
                    "topOption.volume" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["volume"] ?: ""))
                    }
                    "topOption.totalPosition" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["position"] ?: ""))
                    }
                    "topOption.totalVolume" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["volume"] ?: ""))
                    }
                    "topOption.posIncrease", "topOption.posDecrease" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["positionChange"] ?: ""))
                    }
                    else -> {
                        ShowValue(NumberUtils.formatPercent(data["implVol"] ?: "", 2))
                    }
                }
            }

            /**
             * For totalPosition, a blank ratio shows "--". For totalVolume, the ratio is passed
             * through unformatted, so a missing key shows as an empty string. All other tabs fall
             * back to formatted volume.
             */
            private fun buildSecondaryValue(data: Map<String, String>, selectTab: String): ShowValue {
                return when (selectTab) {
                    "topOption.totalPosition" -> {
                        val value = data["positionCallPutRatio"] ?: ""
                        ShowValue(value.ifBlank { "--" })
                    }
                    "topOption.volume" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["position"] ?: ""))
                    }
                    "topOption.totalVolume" -> {
                        ShowValue(data["volumeCallPutRatio"] ?: "")
                    }
                    else -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["volume"] ?: ""))
                    }
                }
            }

            /**
             * The price branch hands the possibly null map value straight to formatNumber, while
             * the other branches substitute "" first.
             */
            private fun buildLeftValue(data: Map<String, String>, selectTab: String): ShowValue {
                return when (selectTab) {
                    "topOption.totalVolume" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["position"] ?: ""))
                    }
                    "topOption.position", "topOption.volume" -> {
                        ShowValue(NumberUtils.formatNumber(data["price"]))
                    }
                    "topOption.totalPosition" -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["volume"] ?: ""))
                    }
                    else -> {
                        ShowValue(NumberUtils.formatNumberAddUnit(data["position"] ?: ""))
                    }
                }
            }

            /**
             * For the position and volume tabs, the text is changeRatio with a sign and percent.
             * Its color comes from ColorUtils.getChangeType on changeRatio and change, passed to
             * getChangeColor with the application instance and false.
             */
            private fun buildRightValue(data: Map<String, String>, selectTab: String): ShowValue {
                return when (selectTab) {
                    "topOption.totalVolume" -> {
                        ShowValue(data["positionCallPutRatio"] ?: "")
                    }
                    "topOption.position", "topOption.volume" -> {
                        val trend = ColorUtils.getChangeType(data["changeRatio"], data["change"])
                        ShowValue(NumberUtils.formatPercentAddPlus(data["changeRatio"] ?: ""), ColorUtils.getChangeColor(BaseApplication.instance, trend, false))
                    }
                    "topOption.totalPosition" -> {
                        val value = data["volumeCallPutRatio"] ?: ""
                        ShowValue(value.ifBlank { "--" })
                    }
                    else -> {
                        ShowValue(NumberUtils.formatNumber(data["price"]))
                    }
                }
            }

            /**
             * The total tabs show price here, the position and volume tabs show middlePrice (or
             * "--" when blank), and the rest show the coloured changeRatio.
             */
            private fun buildMiddleValue(data: Map<String, String>, selectTab: String): ShowValue {
                return when (selectTab) {
                    "topOption.totalVolume", "topOption.totalPosition" -> {
                        ShowValue(NumberUtils.formatNumber(data["price"]))
                    }
                    "topOption.position", "topOption.volume" -> {
                        val value = data["middlePrice"] ?: ""
                        ShowValue(value.ifBlank { "--" })
                    }
                    else -> {
                        val trend = ColorUtils.getChangeType(data["changeRatio"], data["change"])
                        ShowValue(NumberUtils.formatPercentAddPlus(data["changeRatio"] ?: ""), ColorUtils.getChangeColor(BaseApplication.instance, trend, false))
                    }
                }
            }

            /**
             * Only this builder can return null, for the position and volume tabs, which is why
             * those rows have one cell fewer. The total tabs show the coloured changeRatio, and
             * any other tab shows middlePrice, or "--" when blank.
             */
            private fun buildOptionalValue(data: Map<String, String>, selectTab: String): ShowValue? {
                return when (selectTab) {
                    "topOption.totalVolume", "topOption.totalPosition" -> {
                        val trend = ColorUtils.getChangeType(data["changeRatio"], data["change"])
                        ShowValue(NumberUtils.formatPercentAddPlus(data["changeRatio"] ?: ""), ColorUtils.getChangeColor(BaseApplication.instance, trend, false))
                    }
                    "topOption.position", "topOption.volume" -> {
                        null
                    }
                    else -> {
                        val value = data["middlePrice"] ?: ""
                        ShowValue(value.ifBlank { "--" })
                    }
                }
            }
        }
    }
}
