/*
 * Keeps the state of a stock filter screen and drives two gateway requests: one fetches the
 * selectable range values for a rule, and the other fetches the stocks that fall inside a min/max
 * range. Each request's success callback posts its result to the matching LiveData field. Raw
 * range values and the numbers shown on screen are converted in both directions through unitScale,
 * which also picks the unit suffix. Set regionId, filterRule and the range fields before calling
 * the load methods, because those methods copy them into the lazily built requests.
 */
package com.talvidor.option.unusual.detail.filter

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.option.unusual.detail.FragmentUnusualOptionDetailViewModel
import com.talvidor.option.unusual.detail.pojo.UnusualOptionStockSearchResponse
import java.math.BigDecimal
import java.math.RoundingMode

class UnusualOptionStockFilterFragmentViewModel : AppViewModel<Int>() {
    var regionId = 6
    var filterRule = ""
    var rangeMinValue = ""
    var rangeMaxValue = ""

    var displayMin = ""
    var displayMax = ""
    var unitScale: BigDecimal = BigDecimal.ONE
    var unitSuffix: String = ""
        private set

    /**
     * Built on first use with the current regionId and filterRule; load-state updates are ignored,
     * and each load refreshes these fields before sending.
     */
    private val filterRequest by lazy {
        UnusualOptionStockFilterRequest(regionId, filterRule, {
            rangeValueList.postValue(it)
        }, {

        })
    }
    private val resultRequest by lazy {
        UnusualOptionStockResultRequest(regionId, filterRule, {
            searchResult.postValue(it)
        }, {

        })
    }

    val rangeValueList: MutableLiveData<List<RangeValueItem>> = ObservableData()
    val searchResult: MutableLiveData<UnusualOptionStockSearchResponse> = ObservableData()

    fun loadFilterList() {
        filterRequest.regionId = regionId
        filterRequest.rule = filterRule
        filterRequest.load()
    }

    fun loadResultList() {
        resultRequest.regionId = regionId
        resultRequest.rule = filterRule
        resultRequest.rangeMinValue = rangeMinValue
        resultRequest.rangeMaxValue = rangeMaxValue
        resultRequest.load()
    }

    fun updateDisplayValues() {
        // Throws NumberFormatException if a raw value is blank or not numeric. Example: 2500000
        // with unitScale 10000 divides to 250.00 before formatting.
        displayMin = NumberUtils.formatNumberPure(BigDecimal(rangeMinValue).divide(unitScale, 2, RoundingMode.HALF_UP), 2)
        displayMax = NumberUtils.formatNumberPure(BigDecimal(rangeMaxValue).divide(unitScale, 2, RoundingMode.HALF_UP), 2)

        // longValueExact throws ArithmeticException if unitScale has a fraction or exceeds the
        // long range. Ten thousand and million share one label branch, and hundred million and
        // billion share the other.
        unitSuffix = when (unitScale.longValueExact()) {
            FragmentUnusualOptionDetailViewModel.tenThousand.longValueExact(),
            FragmentUnusualOptionDetailViewModel.million.longValueExact() -> {
                if (DeviceUtils.isTraditionalChinese()) "萬"
                else if (DeviceUtils.isSimplifiedChinese()) "万"
                else "M"
            }
            FragmentUnusualOptionDetailViewModel.hundredMillion.longValueExact(),
            FragmentUnusualOptionDetailViewModel.billion.longValueExact() -> {
                if (DeviceUtils.isTraditionalChinese()) "億"
                else if (DeviceUtils.isSimplifiedChinese()) "亿"
                else "B"
            }
            else -> ""
        }
    }

    fun convertDisplayToValues() {
        // A blank display field clears the raw value instead of being parsed; for example, display
        // 250 with unitScale 10000 becomes "2500000".
        rangeMinValue = if (displayMin.isNotBlank())
            BigDecimal(displayMin).multiply(unitScale).toPlainString()
        else ""
        rangeMaxValue = if (displayMax.isNotBlank())
            BigDecimal(displayMax).multiply(unitScale).toPlainString()
        else ""
    }
}
