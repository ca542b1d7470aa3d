package com.talvidor.option.unusual.detail

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.marketmodule.list.viewmodel.BaseCollectionViewModel
import com.talvidor.option.unusual.UnusualOptionRequest
import com.talvidor.option.unusual.UnusualOptionRequestListener
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The unusual-options page: collecting the list (the group id and type of the route), the
 * underlying's price, volume and market cap ranges that filter every tab's request, and the
 * texts that show those ranges. A range of 0 to 0 means no filter.
 */
class FragmentUnusualOptionDetailViewModel(market: String, groupId: String, groupType: String) :
    BaseCollectionViewModel<Any>(market, groupId, groupType), UnusualOptionRequestListener {

    companion object {
        val tenThousand: BigDecimal = BigDecimal("10000")
        val million: BigDecimal = BigDecimal("1000000")
        val hundredMillion: BigDecimal = BigDecimal("100000000")
        val billion: BigDecimal = BigDecimal("1000000000")

        // volumes are shown in millions, or in ten-thousands where that unit is used
        val volumeUnit: BigDecimal = million
        val volumeUnitAlternate: BigDecimal = tenThousand

        // market caps are shown in billions, or in hundred-millions where that unit is used
        val marketCapUnit: BigDecimal = billion
        val marketCapUnitAlternate: BigDecimal = hundredMillion
    }

    var listModel: UnusualOptionListViewModel? = null

    val isFavorite: ObservableData<Boolean> get() = stateLiveData

    var priceRange: Pair<BigDecimal, BigDecimal> = Pair(BigDecimal.ZERO, BigDecimal.ZERO)
    var volumeRange: Pair<BigDecimal, BigDecimal> = Pair(BigDecimal.ZERO, BigDecimal.ZERO)
    var marketCapRange: Pair<BigDecimal, BigDecimal> = Pair(BigDecimal.ZERO, BigDecimal.ZERO)

    val priceText = ObservableData<String?>()
    val volumeText = ObservableData<String?>()
    val marketCapText = ObservableData<String?>()

    private var closeFilter: String? = null
    private var volumeFilter: String? = null
    private var marketValueFilter: String? = null

    fun currentListViewModel(): UnusualOptionListViewModel? = listModel

    /**
     * Shows the current ranges and takes them into the filters of the next requests.
     */
    fun requestData() {
        refreshFilters()
        resetPriceRange()
        resetVolumeRange()
        resetMarketCapRange()
    }

    fun toggleFavorite() {
        toggleCollection()
    }

    /**
     * Takes the ranges into the filters that bindRequest puts on each tab's request.
     */
    fun refreshFilters() {
        closeFilter = rangeFilter(priceRange)
        volumeFilter = rangeFilter(volumeRange)
        marketValueFilter = rangeFilter(marketCapRange)
    }

    fun resetPriceRange() {
        priceText.value = rangeText(priceRange, BigDecimal.ONE, "")
    }

    fun resetVolumeRange() {
        val unit = if (DeviceUtils.useAlternateUnit()) volumeUnitAlternate else volumeUnit
        volumeText.value = rangeText(volumeRange, unit, unitSuffix(unit))
    }

    fun resetMarketCapRange() {
        val unit = if (DeviceUtils.useAlternateUnit()) marketCapUnitAlternate else marketCapUnit
        marketCapText.value = rangeText(marketCapRange, unit, unitSuffix(unit))
    }

    override fun bindRequest(listModel: UnusualOptionRequest) {
        listModel.close = closeFilter
        listModel.volume = volumeFilter
        listModel.marketValue = marketValueFilter
    }

    private fun isEmpty(range: Pair<BigDecimal, BigDecimal>): Boolean =
        range.first.signum() == 0 && range.second.signum() == 0

    private fun rangeFilter(range: Pair<BigDecimal, BigDecimal>): String? =
        if (isEmpty(range)) null else "${range.first.toPlainString()},${range.second.toPlainString()}"

    private fun rangeText(range: Pair<BigDecimal, BigDecimal>, unit: BigDecimal, suffix: String): String? {
        if (isEmpty(range)) return null
        val min = NumberUtils.formatNumberPure(range.first.divide(unit, 2, RoundingMode.HALF_UP), 2)
        val max = NumberUtils.formatNumberPure(range.second.divide(unit, 2, RoundingMode.HALF_UP), 2)
        return "$min$suffix - $max$suffix"
    }

    private fun unitSuffix(unit: BigDecimal): String = when (unit.longValueExact()) {
        tenThousand.longValueExact() -> if (DeviceUtils.isTraditionalChinese()) "萬" else "万"
        million.longValueExact() -> "M"
        hundredMillion.longValueExact() -> if (DeviceUtils.isTraditionalChinese()) "億" else "亿"
        billion.longValueExact() -> "B"
        else -> ""
    }
}
