/*
 * Defines the Butterfly multi-leg option strategy: its display text, leg layout, validation, and
 * the ways it builds three legs. findStrikeGroup builds call and put leg lists from consecutive or
 * offset strike groups. checkLegRange and tryLeg derive the second and third legs from a given
 * first leg, at its strike plus min and plus twice min. checkLegRange registers the legs with an
 * OptionChainLookup, while tryLeg loads them through OptionChainService and wraps them in a
 * strategy bean.
 */
package com.talvidor.commonmodule.option.strategy

import android.util.Pair
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean
import com.talvidor.commonmodule.option.f.LegUpdateTask
import com.talvidor.commonmodule.option.order.OptionChainLookup
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import java.math.BigDecimal

open class ButterflyStrategy : AbstractMultiLegOptionStrategy() {

    override fun needsBothSides(): Boolean = true

    override fun getTitle(): String = BaseApplication.getFormattedString(R.string.OT_DTJY_2_1005)

    override fun getRowCount() = 2

    override fun getLegCounts(): IntArray = intArrayOf(0, 1, 2)

    override fun getLegIndexes(): IntArray = intArrayOf(1, 2, 1)

    override fun getLegColumns(): IntArray = intArrayOf(1, 1, 1)

    override fun getStrategyTypes(): Array<String> = arrayOf("1","1")

    override fun getIconName(): String = BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_butterfly)

    override fun getSortOrder(): Int = 6

    override fun getStrategyType(): String = "all"

    override fun getName(): String = "Butterfly"

    override fun getMinLegCount(): Int = 3

    /**
     * Accepts exactly three legs whose strikes OptionStrategyManager judges to be evenly spaced.
     */
    override fun isValidLegs(optionLegs: List<OptionLeg>): Boolean {
        if (optionLegs.size != 3) {
            return false
        }
        return OptionStrategyManager.isUniformStrikeStep(optionLegs)
    }

    /**
     * Sign of each leg's quantity, multiplied by getQuantityScale in findStrikeGroup. With scale 1
     * the legs get quantities 1, -1 and 1.
     */
    override fun getSummaryColumns(): IntArray = intArrayOf(1, -1, 1)

    override fun getShortName(): String = getName()

    override fun findStrikeGroup(quote: TickerQuote?, strategyId: Int, groups: MutableList<TickerStrategyGroupBean>, decimal: BigDecimal?): TickerStrategyGroupBean? {
        // Checks that three groups fit from strategyId onward. With 10 groups and strategyId 8, 8
        // + 3 = 11 exceeds 10, so nothing is built.
        if (strategyId + minLegCount > groups.size) {
            return null
        }
        val option0 = groups[strategyId]
        val option1: TickerStrategyGroupBean?
        val option2: TickerStrategyGroupBean?
        if (decimal == null) {
            // Without a strike step, the middle leg is the next group and the outer leg sits at
            // the mirrored strike. First strikes 100 and 105 give 2 × 105 − 100 = 110.
            option1 = groups[strategyId + 1]
            option2 = findGroup(groups,
                ((NumberUtils.toNumber(option1.firstStrikePrice) * 2) - NumberUtils.toNumber(option0.firstStrikePrice)).toFloat())
        } else {
            // With a step, the middle and outer groups are looked up at offsets of one step and
            // two steps from strategyId.
            option1 = findGroupWithOffset(groups, strategyId, decimal)
            option2 = findGroupWithOffset(groups, strategyId, decimal.add(decimal))
        }
        if (option1 == null || option2 == null) {
            return null
        }
        val cols = getSummaryColumns()
        val indexes = getLegIndexes()
        val scale = getQuantityScale()
        // A side is built only if all three groups have an entry for it. Each leg takes the first
        // entry of its group.
        val call = if (!CollectionUtils.isEmpty(option0.call) && !CollectionUtils.isEmpty(option1.call) && !CollectionUtils.isEmpty(option2.call)) {
            mutableListOf(
                OptionLeg(option0.call[0].tickerOptionBean, cols[0] * scale, indexes[0]),
                OptionLeg(option1.call[0].tickerOptionBean, cols[1] * scale, indexes[1]),
                OptionLeg(option2.call[0].tickerOptionBean, cols[2] * scale, indexes[2])
            )
        } else {
            null
        }
        val put = if (!CollectionUtils.isEmpty(option0.put) && !CollectionUtils.isEmpty(option1.put) && !CollectionUtils.isEmpty(option2.put)) {
            mutableListOf(
                OptionLeg(option0.put[0].tickerOptionBean, cols[0] * scale, indexes[0]),
                OptionLeg(option1.put[0].tickerOptionBean, cols[1] * scale, indexes[1]),
                OptionLeg(option2.put[0].tickerOptionBean, cols[2] * scale, indexes[2])
            )
        } else {
            null
        }
        // Returns null when neither side could be built, so a returned result always holds at
        // least one side.
        if (CollectionUtils.isEmpty(call) && CollectionUtils.isEmpty(put)) {
            return null
        }
        val result = TickerStrategyGroupBean()
        if (!CollectionUtils.isEmpty(call)) {
            result.call = call
        }
        if (!CollectionUtils.isEmpty(put)) {
            result.put = put
        }
        return result
    }

    /**
     * Chooses one of three strike windows by comparing the bounds. Unparsable strikes and null
     * bounds count as 0, and two null bounds count as equal. For example, low 100, high 105 and
     * target 110 reach the last branch, which keeps only strikes strictly between 105 and 110,
     * such as 107.5.
     */
    override fun filterStrikes(low: Double?, high: Double?, target: Double?, strikes: List<String>?): MutableList<String>? {
        when {
            // When low equals high, keeps strikes below target.
            low == high -> return strikes?.filter { strike ->
                strike.toDoubleOrNull().orElse(0).toDouble() < target.orElse(0).toDouble()
            }?.toMutableList()
            // When low equals target, keeps strikes above high.
            low == target -> return strikes?.filter { strike ->
                strike.toDoubleOrNull().orElse(0).toDouble() > high.orElse(0).toDouble()
            }?.toMutableList()
            else -> return strikes?.filter { strike ->
                strike.toDoubleOrNull().orElse(0).toDouble() < target.orElse(0).toDouble() && strike.toDoubleOrNull().orElse(0).toDouble() > high.orElse(0).toDouble()
            }?.toMutableList()
        }
    }

    protected fun getQuantityScale() = 1

    /**
     * Fills in the two legs after optionLeg and registers all three with legInfoProvider under
     * this strategy's name. If any option is missing, it returns false and registers nothing.
     */
    override fun checkLegRange(legInfoProvider: OptionChainLookup, optionLeg: OptionLeg, min: Float, max: Float,  legInfoUpdateListener: LegUpdateTask.LegTaskListener): Boolean {
        // One builder derives both extra legs; only the index changes before each build.
        val legBuilder = OptionStrategyManager.StrategyLegBuilder(optionLeg, this)
        val optionLeg2 = legBuilder.setIndex(1).buildLeg()
        val optionLeg3 = legBuilder.setIndex(2).buildLeg()
        val opt = optionLeg.tickerOptionBean
        val price = optionLeg.strikePrice
        // Strikes step up by min from the first leg: strike 50 with min 2.5 looks up 52.5 and
        // 55.0.
        val inner2 = legInfoProvider.findTickerOption(optionLeg2.unSymbol, optionLeg2.date, (price + min).toString(), optionLeg2.direction)
        val inner3 = legInfoProvider.findTickerOption(optionLeg3.unSymbol, optionLeg3.date, (price + 2 * min).toString(), optionLeg3.direction)
        if (inner2 == null || inner3 == null || opt == null) {
            return false
        }
        optionLeg.tickerOptionBean = opt
        optionLeg2.tickerOptionBean = inner2
        optionLeg3.tickerOptionBean = inner3
        legInfoProvider.addOptionLegs(
            getName(),
            mutableListOf(optionLeg, optionLeg2, optionLeg3),
            legInfoUpdateListener
        )
        return true
    }

    /**
     * Derives legs the same way as checkLegRange, but takes options from OptionChainService and
     * turns the three legs into a strategy bean. Returns null instead of false when any option is
     * missing.
     */
    override fun tryLeg(helper: OptionChainService, optionLeg: OptionLeg, min: Float, max: Float): Pair<Boolean, OptionStrategyBean>? {
        val legBuilder = OptionStrategyManager.StrategyLegBuilder(optionLeg, this)
        val optionLeg2 = legBuilder.setIndex(1).buildLeg()
        val optionLeg3 = legBuilder.setIndex(2).buildLeg()
        val opt = optionLeg.tickerOptionBean
        val price = optionLeg.strikePrice
        val inner2 = helper.loadTickerOptionByExpiry(optionLeg2.unSymbol, optionLeg2.date, (price + min).toString(), optionLeg2.direction)
        val inner3 = helper.loadTickerOptionByExpiry(optionLeg3.unSymbol, optionLeg3.date, (price + 2 * min).toString(), optionLeg3.direction)
        var result: Pair<Boolean, OptionStrategyBean>? = null
        if (inner2 != null && inner3 != null && opt != null) {
            optionLeg.tickerOptionBean = opt
            optionLeg2.tickerOptionBean = inner2
            optionLeg3.tickerOptionBean = inner3
            // The Pair's first value is always true here. Failure shows only as a null result.
            result = Pair(true, createFromLegs(mutableListOf(optionLeg, optionLeg2, optionLeg3)))
        }
        return result
    }

    override fun getIntro(): String =  BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1007)

    override fun getDescription(): String = BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1008)

    /**
     * Picks the label image for the active dark or light theme.
     */
    override fun getLabel(): String = if (ThemeUtils.isDarkThemeActive()) {
        "https://static.example/v0/app/eb8ee83b4bcc4069bb1d8bb21bdbe02e.png"
    } else {
        "https://static.example/v0/app/9bd02cfac4284afaaa21bb37e6e55508.png"
    }

    /**
     * Picks the Chinese or English help page by device region.
     */
    override fun getMoreUrl(): String  {
        return if(DeviceUtils.isCnRegion()){
            HelpFaqUrl.Option_Strategy_Butterfly_More_Cn.toUrl(false)
        }else{
            HelpFaqUrl.Option_Strategy_Butterfly_More_En.toUrl(false)
        }
    }
}
