/*
 * Models one table cell of a financial metric for one ticker and fiscal period, with string ids
 * that let cells for the same metric be found across years. fillFromMap loads the period, type and
 * currency. computeYoyChange, given another cell, derives the change rate. The toChartData
 * overloads and fillChartResult turn the cell into chart entries and labels. keyCode and
 * changeRate are each computed once and then kept.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.finance.fiscal.formatFiscalPeriod
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.decimalsFor
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.formatValue
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.ChartLabel
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 记录页面的某个单元格的数据
 */
open class FinanceDetailPageTableCell(
    /** 类型 */
    val pageType: Int
) {
    companion object TableCellKeyFactory {
        fun buildKey(
            compareIndex: Int,
            tickerId: String,
            key: String,
            fiscalYear: Int,
            fiscalPeriod: Int
        ): String {
            // Gives the same format as getCellId, so a built key can be matched against a cell's
            // id. For example, key "rev", year 2023, period 4, compareIndex 1 and tickerId "T"
            // give "rev_2023_4_1_T".
            return "${key}_${fiscalYear}_${fiscalPeriod}_${compareIndex}_${tickerId}"
        }
    }

    constructor(
        pageType: Int,
        tickerId: String?,
        key: String?,
        value: String?,
        tickerIdCompareIndex: Int
    ) : this(pageType) {
        // The primary constructor has already run, so these assignments override the property
        // defaults, including compareIndex's default of 1.
        this.tickerId = tickerId
        this.key = key
        this.value = value
        this.compareIndex = tickerIdCompareIndex
    }

    /** 单元格跨多少列 */
    private var colSpan: Int = 2

    /** tickerId */
    var tickerId: String? = null

    /** 指标的key */
    var key: String? = null

    /** 每个单元格的值： 可以显示后端返回的原始数据，也可以显示计算后的数据 */
    var value: String? = null

    /** 标识是当前股票的数据还是对比股票的数据 */
    var compareIndex: Int = 1

    /** key的缓存 */
    private var keyCodeCache: Int? = null

    /**
     * 由key解析出的code，解析结果会被缓存
     */
    val keyCode: Int?
        get() {
            // Only a null cache triggers parsing. A null result from decimalsFor is retried on
            // every read, and a non-null result is kept even if key changes later.
            if (keyCodeCache == null) {
                keyCodeCache = key?.decimalsFor()
            }
            return keyCodeCache
        }

    /** 单元格类型 */
    private var type: Int = 0

    /** 财年 */
    var fiscalYear = 0

    /** 财季 */
    var fiscalPeriod = 0

    /** 单元格数字对应的币种 */
    var currencyId: String? = null
        private set

    /** 相对于上一期的变化率 */
    var changeRate: Float? = null
        private set

    /**
     * Unique per metric, year, period, comparison side and ticker, because all five parts are
     * joined with underscores.
     */
    fun getCellId(): String {
        // 单元格的唯一标识
        return "${key}_${fiscalYear}_${fiscalPeriod}_${compareIndex}_${tickerId}"
    }

    /**
     * 获取 key 的字符串，key 为空时返回空字符串
     */
    fun getKeyOrEmpty(): String {
        return key.orEmpty()
    }

    /**
     * 获取由财年、季度、对比序号和tickerId组成的key
     */
    fun getPeriodKey(): String {
        // Leaves out the metric key, so different metrics for the same period and ticker share
        // this value. The row comparator sorts by it.
        return "${fiscalYear}_${fiscalPeriod}_${compareIndex}_${tickerId}"
    }

    /**
     * 获取由财年和季度组成的key
     */
    fun getYearPeriodKey(): String {
        return "${fiscalYear}_${fiscalPeriod}"
    }

    /**
     * 获取去年的指标的key
     */
    fun getPreviousYearCellId(): String {
        // Lets a caller look up last year's cell for the same metric, for example fiscalYear 2023
        // gives "rev_2022_4_1_T". That cell can then be passed to computeYoyChange.
        return "${key}_${fiscalYear - 1}_${fiscalPeriod}_${compareIndex}_${tickerId}"
    }

    /**
     * 获取明年的指标的key
     */
    fun getNextYearCellId(): String {
        return "${key}_${fiscalYear + 1}_${fiscalPeriod}_${compareIndex}_${tickerId}"
    }

    fun fillFromMap(map: Map<String, String>?) {
        // A null map leaves every field unchanged. Within a present map, a missing or non-integer
        // number becomes 0 and a missing currencyId becomes null.
        map ?: return
        fiscalPeriod = map["fiscalPeriod"]?.toIntOrNull().orElse(0)
        fiscalYear = map["fiscalYear"]?.toIntOrNull().orElse(0)
        type = map["type"]?.toIntOrNull().orElse(0)
        currencyId = map["currencyId"]
    }

    fun formatFiscal(type: Int): String {
        // Uses the type argument, not the type field loaded by fillFromMap.
        return formatFiscalPeriod(type, fiscalYear, fiscalPeriod)
    }

    /**
     * 填充图表数据，包含数值和变化率的标签
     */
    fun toChartData(type: Int, size: Int?): FinanceEntry2 {
        return FinanceEntry2().let {
            it.fiscalPeriod = fiscalYear
            it.fiscalYear = fiscalPeriod
            // A blank or non-numeric value gives a null yoy, which then gives an empty label in
            // slot 1.
            it.yoy = value?.toFloatOrNull()
            it.value = changeRate
            it.type = type
            it.label = formatFiscal(type)
            // Slot 0 holds the fiscal label, slot 1 the formatted number and slot 2 the change
            // rate, coloured by its trend.
            it.labels[0] = ChartLabel(it.label.orElse("")).withColor(R.attr.zx001.resolveColor())
            it.labels[1] = ChartLabel(
                it.yoy?.toString()?.formatValue(size).orElse("")
            ).withColor(R.attr.zx001.resolveColor())
            it.labels[2] = ChartLabel(
                NumberUtils.formatChangeRate(it.value)
            ).withColor(ChartLabel.getTrendColor(it.value))
            it
        }
    }

    /**
     * 计算bar图
     * @param low 是否是低值
     */
    fun toChartData(type: Int, low: Boolean): FinanceEntry2 {
        return FinanceEntry2().let {
            it.fiscalPeriod = fiscalYear
            it.fiscalYear = fiscalPeriod
            // A low entry fills only low. Otherwise the parsed value goes to both yoy and high.
            // Only label slot 0 is filled here.
            if (low) {
                it.low = value?.toFloatOrNull()
            } else {
                it.yoy = value?.toFloatOrNull()
                it.high = it.yoy
            }
            it.value = changeRate
            it.type = type
            it.label = formatFiscal(type)
            it.labels[0] = ChartLabel(it.label.orElse("")).withColor(R.attr.zx001.resolveColor())
            it
        }
    }

    fun computeYoyChange(yoyCellData: FinanceDetailPageTableCell) {
        // Once a rate is set it is never recomputed, so a later call with a different prior cell
        // has no effect.
        if (changeRate != null) return
        val preValue = yoyCellData.value
        if (preValue.isNullOrBlank()) return
        if (value.isNullOrBlank()) return
        val preValueBigDecimal = NumberUtils.parseBigDecimal(preValue)
        // A zero prior value would divide by zero, so the rate stays null.
        if (preValueBigDecimal.compareTo(BigDecimal.ZERO) == 0) return
        val currentValue = NumberUtils.parseBigDecimal(value)
        // The rate is (current − prior) / |prior|, rounded half-up to 4 decimal places. Prior 200
        // and current 150 give −0.25. Prior −100 and current −50 give 0.5, so the sign shows the
        // direction of the change even when the prior value is negative.
        changeRate = currentValue.minus(preValueBigDecimal)
            .divide(preValueBigDecimal.abs(), 4, RoundingMode.HALF_UP).toFloat()
    }

    fun fillChartResult(
        result: FinanceEntry2,
        bar: Boolean,
        size: Int?
    ) {
        val chartLabel =
            ChartLabel(
                value?.formatValue(size).orElse("")
            ).withColor(R.attr.zx001.resolveColor())
        // Bar entries take the value label in slot 2, other entries in slot 1.
        if (bar) {
            result.labels[2] = chartLabel
        } else {
            result.labels[1] = chartLabel
        }
    }

    override fun toString(): String {
        return "FinanceDetailPageTableCell(key=$key, fiscalYear=$fiscalYear, fiscalPeriod=$fiscalPeriod)"
    }


}
