/*
 * Holds one security's quant rating data as a list item and turns it into display values: five
 * radar points with labels, a centre score, rating words per dimension, history line points, and
 * factor label/value rows. Data enters only through the quantRatingInfo setter. The setter drops
 * any value that lacks a usable dimension score or has no non-NaN overall history, and it rebuilds
 * dimensionCache when it accepts a value. The getters read the stored info when called, so their
 * results follow the last accepted value. The TYPE_ constants select a dimension across getScore,
 * dimensionLabel, getRatingValue, getLineChartEntries and getFactor, while the radar methods use
 * their own fixed five-point order.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.item

import android.util.SparseArray
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.RadarEntry
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.Dimension
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.QuantRatingInfo
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R

class QuantRatingRadar : ListItem() {
    init {
        viewType = 109
    }

    /**
     * The setter stores a value only when both checks pass. A rejected value, null included,
     * leaves the previous info and dimensionCache untouched, so assigning null never clears an
     * accepted item. For example, info with all five scores NaN is dropped even if its history is
     * usable.
     */
    var quantRatingInfo: QuantRatingInfo? = null
        set(value) {
            //雷达区不能为空，否则不展示
            if (isRadarDataAvailable(value) && isOverAllAvailable(value)) {
                field = value
                field?.let {
                    // The order here is growth, valuation, income, quality, momentum, which
                    // differs from the radar order in getRadarEntries. Each value is the score
                    // text limited to two decimals, and a null score passes null into the
                    // formatter.
                    dimensionCache = arrayListOf(
                        Dimension(R.string.Analysis_Quant_Rating_1002.getFormattedString(), NumberUtils.formatNumberLimitDecimal(it.growth?.toString(), 2), TYPE_GROWTH),
                        Dimension(R.string.Analysis_Quant_Rating_1003.getFormattedString(), NumberUtils.formatNumberLimitDecimal(it.valuation?.toString(), 2), TYPE_VALUATION),
                        Dimension(R.string.Analysis_Quant_Rating_1004.getFormattedString(), NumberUtils.formatNumberLimitDecimal(it.income?.toString(), 2), TYPE_INCOME),
                        Dimension(R.string.Analysis_Quant_Rating_1005.getFormattedString(), NumberUtils.formatNumberLimitDecimal(it.quality?.toString(), 2), TYPE_QUALITY),
                        Dimension(R.string.Analysis_Quant_Rating_1006.getFormattedString(), NumberUtils.formatNumberLimitDecimal(it.momentum?.toString(), 2), TYPE_MOMENTUM)
                    )
                }
            }
        }

    var isLiteMode = false

    /**
     * Only the quantRatingInfo setter assigns this list; it stays null until a value has been
     * accepted.
     */
    var dimensionCache: List<Dimension>? = null
        private set

    /**
     * Returns true when at least one of the five scores is present and not NaN. A null score makes
     * its comparison null == false, which is false, so only real numbers count. For example,
     * growth = NaN, income = 3.2 and the rest null gives true.
     */
    private fun isRadarDataAvailable(quantRatingInfo: QuantRatingInfo?): Boolean {
        return ((quantRatingInfo?.growth?.isNaN() == false
                || quantRatingInfo?.valuation?.isNaN() == false
                || quantRatingInfo?.income?.isNaN() == false
                || quantRatingInfo?.quality?.isNaN() == false
                || quantRatingInfo?.momentum?.isNaN() == false)).orElse(false)
    }

    /**
     * Keeps overall history entries that are null or numeric, drops only NaN, and needs at least
     * one entry left. A missing history or a missing overall series falls back to true. For
     * example, [NaN, NaN] or [] gives false, [null] gives true, and no history gives true.
     */
    private fun isOverAllAvailable(quantRatingInfo: QuantRatingInfo?): Boolean {
        return (quantRatingInfo?.history?.overall?.filter { !(it?.isNaN()).orElse(false) }?.isNotEmpty()).orElse(true)
    }

    /**
     * Maps a description key from the rating data to its rating-word string resource. Keys outside
     * these five have no entry, and getScore then returns the empty default.
     */
    private val scoreMap: Map<String, Int> by lazy {
        hashMapOf(
            KEY_VERY_STRONG to R.string.Analysis_Quant_Rating_1008,
            KEY_STRONG to R.string.Analysis_Quant_Rating_1009,
            KEY_MODERATE to R.string.Analysis_Quant_Rating_1010,
            KEY_WEAK to R.string.Analysis_Quant_Rating_1011,
            KEY_VERY_WEAK to R.string.Analysis_Quant_Rating_1012
        )
    }

    /**
     * factor cache
     */
    private val factorCache = SparseArray<ArrayList<Pair<String, String>>>(6)

    /**
     * Fallback text for getScore and for every ratio value formatted with formatNumberOrDefault.
     */
    private val defaultEmptyValue = ""

    /**
     * @return 雷达图 RadarEntry 。
     */
    fun getRadarEntries(): List<RadarEntry> {
        // A missing score becomes -1f so the radar still gets five points; a NaN score stays NaN
        // after toFloat.
        val rGrowth = quantRatingInfo?.growth?.toFloat().orElse(-1f)
        val rIncome = quantRatingInfo?.income?.toFloat().orElse(-1f)
        val rMomentum = quantRatingInfo?.momentum?.toFloat().orElse(-1f)
        val rQuality = quantRatingInfo?.quality?.toFloat().orElse(-1f)
        val rValuation = quantRatingInfo?.valuation?.toFloat().orElse(-1f)

        // The points run growth, income, momentum, quality, valuation. getRadarEntryValues and
        // getRadarLabels return the same order, so all three lists must change together to keep
        // each vertex matched with its type and label.
        return listOf(
            RadarEntry(rGrowth, null),
            RadarEntry(rIncome, null),
            RadarEntry(rMomentum, null),
            RadarEntry(rQuality, null),
            RadarEntry(rValuation, null)
        )
    }

    /**
     * @return 雷达顶点对应的类型
     * ［TYPE_GROWTH,TYPE_INCOME,TYPE_MOMENTUM,TYPE_QUALITY,TYPE_VALUATION]
     */
    fun getRadarEntryValues(): List<Int> {
        return listOf(TYPE_GROWTH, TYPE_INCOME, TYPE_MOMENTUM, TYPE_QUALITY, TYPE_VALUATION)
    }

    /**
     *@return  [增长，收益，动量，质量，估值] 对应的文案
     */
    fun getRadarLabels(): List<String> {
        // Resources 1002, 1004, 1006, 1005 and 1003 are the ones dimension() maps to growth,
        // income, momentum, quality and valuation, which keeps these labels aligned with the entry
        // order.
        return listOf(
            R.string.Analysis_Quant_Rating_1002.getFormattedString(),
            R.string.Analysis_Quant_Rating_1004.getFormattedString(),
            R.string.Analysis_Quant_Rating_1006.getFormattedString(),
            R.string.Analysis_Quant_Rating_1005.getFormattedString(),
            R.string.Analysis_Quant_Rating_1003.getFormattedString()
        )
    }

    /**
     * 雷达图－中心－展示的综合评分。
     */
    fun getRadarCenterString(): String? {
        // Returns null when there is no overall score; otherwise it returns the overall score
        // limited to two decimals.
        return quantRatingInfo?.overall?.let { NumberUtils.formatNumberLimitDecimal(it, 2) }
    }

    fun getScore(type: Int): String? {
        val descriptions = quantRatingInfo?.description
        // Reads the textual rating for the requested type, not a number; an unknown type yields
        // null here.
        val valuation = when (type) {
            TYPE_OVERALL -> descriptions?.overall
            TYPE_GROWTH -> descriptions?.growth
            TYPE_INCOME -> descriptions?.income
            TYPE_MOMENTUM -> descriptions?.momentum
            TYPE_QUALITY -> descriptions?.quality
            TYPE_VALUATION -> descriptions?.valuation
            else -> null
        }

        // For example, description.growth = "strong" maps to resource 1009. A null, unknown or
        // unmapped key returns defaultEmptyValue instead.
        return scoreMap[valuation]?.getFormattedString().orElse(defaultEmptyValue)
    }

    /**
     * Maps a TYPE_ constant to its name resource, with 0 meaning no label. Overall uses 1007,
     * which none of the radar lists contain.
     */
    private fun dimension(type: Int): Int {
        return when (type) {
            TYPE_OVERALL -> R.string.Analysis_Quant_Rating_1007
            TYPE_GROWTH -> R.string.Analysis_Quant_Rating_1002
            TYPE_INCOME -> R.string.Analysis_Quant_Rating_1004
            TYPE_MOMENTUM -> R.string.Analysis_Quant_Rating_1006
            TYPE_QUALITY -> R.string.Analysis_Quant_Rating_1005
            TYPE_VALUATION -> R.string.Analysis_Quant_Rating_1003
            else -> 0
        }
    }

    /**
     * Overall gets its name alone. Any other known type is passed as the argument of template
     * 2002. An unknown type gets 0 from dimension(), fails the > 0 test and returns null.
     */
    fun dimensionLabel(type: Int): String? {
        val dimension = dimension(type)
        return if (type == TYPE_OVERALL) {
            dimension.getFormattedString()
        } else if (dimension > 0) {
            R.string.Analysis_Quant_Rating_2002.getFormattedString(dimension.getFormattedString())
        } else null
    }

    /**
     * Only TYPE_OVERALL gets title 1013; every other value, unknown types included, gets 2008.
     */
    fun factorLabel(type: Int): String {
        return if(type == TYPE_OVERALL) R.string.Analysis_Quant_Rating_1013.getFormattedString()
        else R.string.Analysis_Quant_Rating_2008.getFormattedString()
    }

    /**
     * Returns the raw score for the type without formatting. The result is null for an unknown
     * type or a missing score, and NaN passes through unchanged.
     */
    fun getRatingValue(type: Int): Double? {
        return when(type) {
            TYPE_OVERALL -> quantRatingInfo?.overall
            TYPE_GROWTH -> quantRatingInfo?.growth
            TYPE_INCOME -> quantRatingInfo?.income
            TYPE_MOMENTUM -> quantRatingInfo?.momentum
            TYPE_QUALITY -> quantRatingInfo?.quality
            TYPE_VALUATION -> quantRatingInfo?.valuation
            else -> null
        }
    }


    /**
     * Builds line points from the history series of the chosen type, using the series position as
     * x.
     */
    fun getLineChartEntries(type: Int): List<Entry>? {
        val history = quantRatingInfo?.history
        val valuation = when (type) {
            TYPE_OVERALL -> history?.overall
            TYPE_GROWTH -> history?.growth
            TYPE_INCOME -> history?.income
            TYPE_MOMENTUM -> history?.momentum
            TYPE_QUALITY -> history?.quality
            TYPE_VALUATION -> history?.valuation
            else -> null
        }
        val entries = arrayListOf<Entry>()

        // lastValue carries the most recent non-null value forward so that gaps keep their points.
        // Nulls before the first real value get -1f.
        var lastValue = -1f
        var isDefaultEmpty = true

        // For example, [null, 3.0, null, 5.0] gives (0,-1), (1,3), (2,3), (3,5).
        valuation?.forEachIndexed { index, value ->
            entries.add(
                Entry(
                    index.toFloat(), value?.toFloat().orElse(lastValue)
                )
            )
            // Only a non-null value updates lastValue and marks the series as having data. A NaN
            // counts as non-null and is carried forward like any number.
            if(value != null) {
                lastValue = value.toFloat()
                isDefaultEmpty = false
            }
        }

        // A series that is missing, empty or all null returns null rather than a list of only
        // placeholder points.
        if(isDefaultEmpty) return null

        return entries
    }

    /**
     * Takes the timestamp at the same position as a line point's x value and keeps its first four
     * characters. A missing history, timestamps list or entry gives null. An index outside
     * timestamps, or a timestamp shorter than four characters, makes get or substring throw.
     */
    fun getXAxisLabel(index: Int): String? {
        val timeStamps = quantRatingInfo?.history?.timestamps
        return timeStamps?.get(index)?.substring(0, 4)
    }

    /**
     * Dispatches to the row builder for the type. An unknown type returns null, while a known type
     * with no factor group returns an empty list.
     */
    fun getFactor(type: Int): List<Pair<String, String>>? {
        return when (type) {
            TYPE_OVERALL -> getOverallPair()
            TYPE_GROWTH -> getGrowthPair()
            TYPE_INCOME -> getIncomePair()
            TYPE_MOMENTUM -> getMomentumPair()
            TYPE_QUALITY -> getQualityPair()
            TYPE_VALUATION -> getValuationPair()
            else -> null
        }
    }

    /**
     * 综合
     */
    private fun getOverallPair() : List<Pair<String, String>> {
        // Looks up factorCache by type first and builds a fresh list only when the lookup misses;
        // the other five builders repeat this pattern.
        var result = factorCache.get(TYPE_OVERALL)

        if(result == null){
            result = arrayListOf()
            // When the overall factor group is null, the result stays empty. The percentage fields
            // go through formatPercent, while priceEarningsTTM uses two decimals with
            // defaultEmptyValue as the fallback.
            quantRatingInfo?.factor?.overall?.let {
                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1021.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.priceEarningsTTM, defaultEmptyValue, 2)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1022.getFormattedString(),
                        NumberUtils.formatPercent(it.earningsYield)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1023.getFormattedString(),
                        NumberUtils.formatPercent(it.epsGrowth)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1024.getFormattedString(),
                        NumberUtils.formatPercent(it.roe)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1025.getFormattedString(),
                        NumberUtils.formatPercent(it.dividendYield)
                    )
                )
            }
        }

        return result
    }


    /**
     * 增长
     */
    private fun getGrowthPair() : List<Pair<String, String>> {
        var result = factorCache.get(TYPE_GROWTH)

        if(result == null){
            result = arrayListOf()
            // peChange is shown as a two-decimal number, while epsGrowth and revenueGrowth are
            // shown as percentages; epsGrowth reuses label 1023 from the overall rows.
            quantRatingInfo?.factor?.growth?.let {
                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2009.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.peChange, defaultEmptyValue, 2)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1023.getFormattedString(),
                        NumberUtils.formatPercent(it.epsGrowth)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2010.getFormattedString(),
                        NumberUtils.formatPercent(it.revenueGrowth)
                    )
                )
            }
        }

        return result
    }


    /**
     * 收益
     */
    private fun getIncomePair() : List<Pair<String, String>> {
        var result = factorCache.get(TYPE_INCOME)

        if(result == null){
            result = arrayListOf()
            // All four income rows are percentages; label 1025 is shared with the overall
            // dividendYield row.
            quantRatingInfo?.factor?.income?.let {
                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1025.getFormattedString(),
                        NumberUtils.formatPercent(it.dividendYield)
                    )
                )
                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2014.getFormattedString(),
                        NumberUtils.formatPercent(it.dividendGrowthRate1Y)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2015.getFormattedString(),
                        NumberUtils.formatPercent(it.dividendGrowthRate5Y)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2016.getFormattedString(),
                        NumberUtils.formatPercent(it.payoutRatio)
                    )
                )
            }
        }

        return result
    }


    /**
     * 动量
     */
    private fun getMomentumPair() : List<Pair<String, String>> {
        var result = factorCache.get(TYPE_MOMENTUM)

        if(result == null){
            result = arrayListOf()
            // Both momentum values are plain two-decimal numbers rather than percentages, with
            // defaultEmptyValue when missing.
            quantRatingInfo?.factor?.momentum?.let {
                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2023.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.momentum3M, defaultEmptyValue, 2)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2024.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.momentum12M, defaultEmptyValue, 2)
                    )
                )
            }
        }

        return result
    }


    /**
     * 质量
     */
    private fun getQualityPair() : List<Pair<String, String>> {
        var result = factorCache.get(TYPE_QUALITY)

        if(result == null){
            result = arrayListOf()
            // Builds seven rows: six percentages, plus totalDebtEquityRatioChange as a two-decimal
            // number. The roe row reuses label 1024 from the overall rows.
            quantRatingInfo?.factor?.quality?.let {
                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2017.getFormattedString(),
                        NumberUtils.formatPercent(it.operationMargin)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1024.getFormattedString(),
                        NumberUtils.formatPercent(it.roe)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2018.getFormattedString(),
                        NumberUtils.formatPercent(it.roeChange)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2019.getFormattedString(),
                        NumberUtils.formatPercent(it.roic)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2020.getFormattedString(),
                        NumberUtils.formatPercent(it.roicChange)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2021.getFormattedString(),
                        NumberUtils.formatPercent(it.shareOutstandingChange)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2022.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.totalDebtEquityRatioChange, defaultEmptyValue, 2)
                    )
                )
            }
        }

        return result
    }


    /**
     * 估值
     */
    private fun getValuationPair() : List<Pair<String, String>> {
        var result = factorCache.get(TYPE_VALUATION)

        if(result == null){
            result = arrayListOf()
            // earningsYield is a percentage and shares label 1022 with the overall rows;
            // evToEbitda, pbRatio and pcfRatio are two-decimal numbers.
            quantRatingInfo?.factor?.valuation?.let {
                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_1022.getFormattedString(),
                        NumberUtils.formatPercent(it.earningsYield)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2011.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.evToEbitda, defaultEmptyValue, 2)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2012.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.pbRatio, defaultEmptyValue, 2)
                    )
                )

                result.add(
                    Pair(
                        R.string.Analysis_Quant_Rating_2013.getFormattedString(),
                        NumberUtils.formatNumberOrDefault(it.pcfRatio, defaultEmptyValue, 2)
                    )
                )
            }
        }

        return result
    }



    /**
     * TYPE_ values 0 to 5 select a dimension in each type-based method and key factorCache. The
     * radar lists leave out TYPE_OVERALL.
     */
    companion object {
        /**
         * 综合
         */
        const val TYPE_OVERALL = 0

        /**
         * 增长
         */
        const val TYPE_GROWTH = 1

        /**
         * 收益
         */
        const val TYPE_INCOME = 2

        /**
         * 动量
         */
        const val TYPE_MOMENTUM = 3

        /**
         * 质量
         */
        const val TYPE_QUALITY = 4

        /**
         * 估值
         */
        const val TYPE_VALUATION = 5

        /**
         * These strings must equal the description values in QuantRatingInfo for scoreMap to find
         * a rating word.
         */
        const val KEY_VERY_STRONG = "very_strong"
        const val KEY_STRONG = "strong"
        const val KEY_MODERATE = "moderate"
        const val KEY_WEAK = "weak"
        const val KEY_VERY_WEAK = "very_weak"

    }


}
