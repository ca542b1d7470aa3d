/*
 * Models a two-leg option strategy whose legs share an option type but sit on different expiry
 * dates. buildViewModels takes a quote response, pairs expiry groups a fixed number of dates
 * apart, and calls buildGroupPair to join each later-date strike group with a nearer-date group
 * into matching call and put leg lists. buildStrategies builds call spreads from two chosen dates
 * using a view model's strike lists. tryLegWithStep extends one existing leg to a later date
 * through an OptionChainService. createLeg and getLegSummary supply the side and texts used when
 * the spread is assembled leg by leg.
 */
package com.talvidor.commonmodule.option.strategy

import android.text.TextUtils
import android.util.Pair
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean
import com.talvidor.commonmodule.option.data.DateOptionListViewModel
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService
import com.talvidor.commonmodule.option.strategy.leg.DescribeInfo
import com.talvidor.commonmodule.option.strategy.leg.LegDescribe
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import java.math.BigDecimal

/**
 * Most members return fixed values; the ones with logic are the builders (buildViewModels,
 * buildGroupPair, buildStrategies, tryLegWithStep), createLeg, filterStrikes and getLegSummary.
 */
class DiagonalStrategy : AbstractMultiLegOptionStrategy() {
    override fun getStrategyTypes(): Array<out String> = arrayOf("0")
    override fun getSortOrder(): Int = 12

    /**
     * The legs are built on one strike and differ in expiry, so the strategy spans no strike rows.
     */
    override fun getRowCount(): Int = 0
    override fun getIconName(): String = getFormattedString(com.talvidor.core.R.string.icon_strategy_diagonal)
    /**
     * Picks one of two image paths each time it is called, depending on whether the dark theme is
     * active.
     */
    override fun getLabel(): String = if (ThemeUtils.isDarkThemeActive()) "https://static.example/us/office/f48f095b5c524b5c808657d11c11a2d3.png" else "https://static.example/us/office/c057c295cdcf4e4d9a9b6f14af63912c.png"
    override fun getTitle(): String = getFormattedString(R.string.Diagonal_Spread_001)

    /**
     * Always equals getName(), which is "Diagonal".
     */
    val typeLabel: String
        get() = getName()

    override fun getMinLegCount(): Int = 2

    override fun getStrategyType(): String = "all"

    override fun getLegCounts(): IntArray = intArrayOf(0, 1)

    override fun getLegIndexes(): IntArray = intArrayOf(1, 1)

    override fun getLegColumns(): IntArray = intArrayOf(1, 1)

    override fun getSummaryColumns(): IntArray {
        return intArrayOf(1, -1)
    }

    /**
     * Delegates entirely to OptionStrategyManager.indexOfLatestLeg.
     */
    override fun getLegIndex(legs: List<OptionLeg>?): Int {
        return OptionStrategyManager.indexOfLatestLeg(legs)
    }
    override fun getIntro(): String? = null

    // When every leg has a date, the side is taken from the leg that expires last.
    override fun getLegSummary(optionLegList: List<OptionLeg>?): String {
        // A null or empty list, or any leg with an empty date, skips the date comparison and uses
        // the base class result.
        if (!optionLegList.isNullOrEmpty() && optionLegList.all { !CollectionUtils.isEmpty(it.date) }) {
            // A date that fails to parse ranks as 0 ms, so it loses to any parsed date; when two
            // legs share the latest date, maxByOrNull keeps the first of them.
            val option = optionLegList.maxByOrNull { leg ->
                val calendar = if (!CollectionUtils.isEmpty(leg.date)) DateUtils2.toCalendar(
                    leg.date,
                    "yyyy-MM-dd"
                ) else null
                calendar?.timeInMillis ?: 0L
            }
            option?.let { return it.getSide() }
        }
        return super.getLegSummary(optionLegList)
    }

    override fun getName(): String = "Diagonal"

    override fun getShortName(): String = getFormattedString(R.string.Diagonal_Spread_001)

    override fun getDescription(): String = getFormattedString(R.string.Diagonal_Spread_003)

    /**
     * Builds three guide entries in a fixed order, and each image is chosen by theme at call time.
     */
    override fun getGuideItems(): MutableList<DescribeInfo> {
            val describeList = mutableListOf<DescribeInfo>()
            describeList.add(DescribeInfo().apply {
                content = getFormattedString(R.string.Diagonal_Spread_007)
                imgPath =
                    if (ThemeUtils.isDarkThemeActive()) "https://static.example/us/office/af09c89b830b424486c8ad10ea117f42.png" else "https://static.example/us/office/c0314526abda42bead37aaf4a1fadcde.png"
            })
            describeList.add(DescribeInfo().apply {
                content = getFormattedString(R.string.Diagonal_Spread_008)
                imgPath =
                    if (ThemeUtils.isDarkThemeActive()) "https://static.example/us/office/5dbd40a3c25349f59d3952af7dc72a73.png" else "https://static.example/us/office/32dc5eedf543483fa41b70165165cc3c.png"
            })
            describeList.add(DescribeInfo().apply {
                content = getFormattedString(R.string.Diagonal_Spread_009)
                imgPath =
                    if (ThemeUtils.isDarkThemeActive()) "https://static.example/us/office/af3253cf628b4cf8a61e2fa7c8501fa2.png" else "https://static.example/us/office/5609067fa0404504b28d31e02c88f503.png"
            })
            return describeList
        }

    override fun buildViewModels(
        response: GetTickerOptionWithStrategyResponse?,
        step: BigDecimal?
    ): MutableList<ExpireDateStrategyGroup> {
        val list = mutableListOf<ExpireDateStrategyGroup>()
        if (response == null) {
            return list
        }
        // Groups with expirationType 1 are dropped; a null list stays null and an empty list is
        // passed through unchanged.
        val expireDateList = response.expireDateList?.let { dateGroups ->
            if (CollectionUtils.isEmpty(dateGroups)) dateGroups else {
                dateGroups.filter {
                    it.expirationType != 1
                }
            }
        }
        // A null step or a step below one yields an empty list; step.toInt() truncates, so a step
        // of 2.7 pairs dates 2 apart.
        if (!CollectionUtils.isEmpty(expireDateList) && step != null && BigDecimal.ONE <= step) {
            expireDateList?.let { dateGroups ->
                val size = dateGroups.size
                for (i in 0 until size) {
                    // Stops before the later index would run past the end; with 5 groups and step
                    // 2, only i = 0, 1, 2 run, giving pairs (0,2), (1,3), (2,4).
                    if (i >= size - step.toInt()) {
                        break
                    }
                    val dateGroup = dateGroups[i]
                    val dateGroup2 = dateGroups[i + step.toInt()]
                    // Pairs with the same front date are skipped
                    if (dateGroup.from != null && dateGroup2.from != null && TextUtils.equals(
                            dateGroup.from?.date, dateGroup2.from?.date)
                    ) {
                        continue
                    }
                    // The view model is keyed by the front dates of the nearer and the later
                    // group.
                    val pair = TickerOptionExpireDatePairBean(dateGroup.from, dateGroup2.from)
                    val vm = ExpireDateStrategyGroup(pair)
                    val fromGroups = dateGroup.groups
                    val topGroupList = dateGroup2.groups
                    if (!CollectionUtils.isEmpty(fromGroups) && !CollectionUtils.isEmpty(
                            topGroupList)
                    ) {
                        // Each strike group of the later date is tried against all nearer-date
                        // groups, and groups that buildGroupPair rejects are left out.
                        topGroupList?.forEach { topGroup ->
                            val result = buildGroupPair(topGroup, fromGroups)
                            result?.let {
                                vm.mStrategyGroupList.add(it)
                            }
                        }
                    }
                    // The view model is added even when no groups matched, so the list can hold
                    // entries whose mStrategyGroupList is empty.
                    list.add(vm)
                }
            }
        }
        return list
    }

    /**
     * Returns null when topGroup is null, fromGroups is empty, topGroup lacks calls or puts, its
     * first strike is missing or not numeric, or findLowerGroup gives no group that has both calls
     * and puts.
     */
    fun buildGroupPair(
        topGroup: TickerStrategyGroupBean?,
        fromGroups: List<TickerStrategyGroupBean>
    ): TickerStrategyGroupBean? {
        topGroup?.let { top ->
            if (!CollectionUtils.isEmpty(fromGroups) && !CollectionUtils.isEmpty(top.call) && !CollectionUtils.isEmpty(
                    top.put)
            ) {
                top.firstStrikePrice?.let { strikePrice ->
                    if (!CollectionUtils.isEmpty(strikePrice) && NumberUtils.isNumeric(strikePrice)) {
                        // The lookup uses the later group's first strike converted to a float,
                        // searched among the nearer date's groups.
                        val pair = findLowerGroup(fromGroups, NumberUtils.toFloat(strikePrice))
                        if (pair != null && !CollectionUtils.isEmpty(pair.call) && !CollectionUtils.isEmpty(
                                pair.put)
                        ) {
                            return TickerStrategyGroupBean().also {
                                val call = mutableListOf<OptionLeg>()
                                val put = mutableListOf<OptionLeg>()
                                // Only element 0 of each call and put list is used, and each is
                                // cast to OptionLeg.
                                val action = summaryColumns
                                val index = legIndexes
                                // Nearer-date legs get the negated first value of summaryColumns
                                // and later-date legs the negated second value. With [1, -1], the
                                // near leg has action -1 and the far leg action 1, as in
                                // buildStrategies. Both legs take their index from legIndexes.
                                call.add(
                                    OptionLeg((pair.call[0] as OptionLeg).tickerOptionBean, -(action[0]), (index[0])))
                                call.add(
                                    OptionLeg((top.call[0] as OptionLeg).tickerOptionBean, (-(action[1])), (index[1])))
                                put.add(
                                    OptionLeg((pair.put[0] as OptionLeg).tickerOptionBean, (-(action[0])), (index[0])))
                                put.add(
                                    OptionLeg((top.put[0] as OptionLeg).tickerOptionBean, (-(action[1])), (index[1])))
                                it.call = call
                                it.put = put
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    override fun createLeg(
        LegInStrategy: LegInStrategyBean,
        positionToLeg: OptionLeg
    ): StrategyDescribe? {
        // Builds one leg description; its direction and the strategy tip come from
        // LegInStrategy.direction, and its side and texts come from the position leg's action.
        val strategyDescribe = StrategyDescribe()
        val legDescribe = LegDescribe()
        legDescribe.gravity = 1
        strategyDescribe.title = getFormattedString(R.string.Option_Leg_In_1004, getTitle())
        // The direction match ignores case; for a direction that is neither call nor put, the
        // result keeps only its title and a leg description with gravity 1.
        if ("call".equals(LegInStrategy.direction, ignoreCase = true)) {
            strategyDescribe.buildStrategyTip = getFormattedString(
                R.string.Option_Leg_In_1005,
                getFormattedString(R.string.OT_DTXD_2_1008),
                getTitle()
            )
            legDescribe.direction = "call"
            // A position leg with action 1 gets side -1 and the 010/012 texts; any other action
            // gets side 1 and the 011/013 texts. Each text names the leg type and shows the
            // position's display date and formatted strike.
            if (1 == positionToLeg.action) {
                legDescribe.side = -1
                legDescribe.selectLegTip = getFormattedString(R.string.Diagonal_Spread_010, getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatDisplayDate(positionToLeg.date)
                    , NumberUtils.formatStrike(positionToLeg.getStrikePriceText()))
                legDescribe.selectLegDialogTip =
                    getFormattedString(R.string.Diagonal_Spread_012, getTitle(), getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatDisplayDate(positionToLeg.date), NumberUtils.formatStrike(positionToLeg.getStrikePriceText()))
            } else {
                legDescribe.side = 1
                legDescribe.selectLegTip = getFormattedString(
                    R.string.Diagonal_Spread_011,
                    getFormattedString(R.string.OT_DTXD_2_1008),
                    DateUtils2.formatDisplayDate(positionToLeg.date), NumberUtils.formatStrike(positionToLeg.getStrikePriceText())
                )
                legDescribe.selectLegDialogTip =
                    getFormattedString(R.string.Diagonal_Spread_013, getTitle(), getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatDisplayDate(positionToLeg.date), NumberUtils.formatStrike(positionToLeg.getStrikePriceText()))
            }
        } else if ("put".equals(LegInStrategy.direction, ignoreCase = true)) {
            strategyDescribe.buildStrategyTip = getFormattedString(
                R.string.Option_Leg_In_1005,
                getFormattedString(R.string.OT_DTXD_2_1009),
                getTitle()
            )
            legDescribe.direction = "put"
            // Same side and text choice as the call branch, with the put label instead of the call
            // label.
            if (1 == positionToLeg.action) {
                legDescribe.side = -1
                legDescribe.selectLegTip = getFormattedString(R.string.Diagonal_Spread_010, getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatDisplayDate(positionToLeg.date)
                    , NumberUtils.formatStrike(positionToLeg.getStrikePriceText()))
                legDescribe.selectLegDialogTip =
                    getFormattedString(R.string.Diagonal_Spread_012, getTitle(), getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatDisplayDate(positionToLeg.date), NumberUtils.formatStrike(positionToLeg.getStrikePriceText()))
            } else {
                legDescribe.side = 1
                legDescribe.selectLegTip = getFormattedString(
                    R.string.Diagonal_Spread_011,
                    getFormattedString(R.string.OT_DTXD_2_1009),
                    DateUtils2.formatDisplayDate(positionToLeg.date), NumberUtils.formatStrike(positionToLeg.getStrikePriceText())
                )
                legDescribe.selectLegDialogTip =
                    getFormattedString(R.string.Diagonal_Spread_013, getTitle(), getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatDisplayDate(positionToLeg.date), NumberUtils.formatStrike(positionToLeg.getStrikePriceText()))
            }
        }
        strategyDescribe.legDescribes = mutableListOf(legDescribe)
        return strategyDescribe
    }

    /**
     * Three cases: the position at the section start removes only the selected strike, the
     * position at the selected strike removes only the section start, and any other position keeps
     * strikes strictly between the two. Example: with start 100 and selection 110, the third case
     * keeps 105 but not 100 or 110.
     */
    override fun filterStrikes(
        position: Double?,
        sectionStartValue: Double?,
        currentSelectStrike: Double?,
        strikePriceList: List<String>?
    ): List<String>? {
        return if (position == sectionStartValue) {
            // Null bounds and strikes that do not parse are all compared as 0.0. Both positions
            // compare with ==, so a null position matches a null sectionStartValue.
            strikePriceList?.filter { it.toDoubleOrNull().orElse(0.0) != currentSelectStrike.orElse(0.0) }
        } else if (position == currentSelectStrike) {
            strikePriceList?.filter { it.toDoubleOrNull().orElse(0.0) != sectionStartValue.orElse(0.0) }
        } else {
            strikePriceList?.filter { it.toDoubleOrNull().orElse(0.0) < currentSelectStrike.orElse(0.0) && it.toDoubleOrNull().orElse(0.0) > sectionStartValue.orElse(0.0) }
        }
    }

    override fun tryLegWithStep(
        helper: OptionChainService,
        optionLeg: OptionLeg,
        minStrike: Float,
        maxStrike: Float,
        step: Int
    ): android.util.Pair<Boolean, OptionStrategyBean?>? {
        // Returns null when there are no expiry dates, the first leg's quote cannot be loaded, no
        // later date is found, or the second leg's detail cannot be loaded.
        val archivesRepository = helper.getArchivesRepository()
        val expireDateList = archivesRepository.expireDateList.value
        if (expireDateList.isNullOrEmpty()) return null
        val cloneLeg1 = optionLeg.clone()
        val quote = helper.loadTickerOptionQuote(
            cloneLeg1.date,
            cloneLeg1.getStrikePriceText(), cloneLeg1.getCallOrPut()) ?: return null
        cloneLeg1.tickerOptionBean = quote
        // The second leg is built with index 1 and then given the first leg's strike, so the two
        // legs differ only in expiry date.
        val cloneLeg2 = OptionStrategyManager.StrategyLegBuilder(cloneLeg1, this)
            .setIndex(1)
            .buildLeg()
        cloneLeg2.setStrikePrice(cloneLeg1.getStrikePriceText())
        // The leg's own underlying symbol wins; the repository's live symbol is used only when the
        // leg has none.
        val symbol = cloneLeg1.unSymbol ?: archivesRepository.getUnderlyingSymbolLive().value
        // The second leg moves `step` expiry dates further out, capped at the last date
        val date = symbol?.let { symbol ->
            val dateNow = cloneLeg1.date
            // The second expiry is found by position in expireDateList, not by calendar distance.
            // Example: with 6 dates, a first leg at index 4 and step 3, the target is 7, which is
            // capped to 5. A leg already on the last date gets no second date.
            val index = archivesRepository.indexOfExpireDate(dateNow, symbol)
            var nextIndex = index + step
            if (nextIndex >= expireDateList.size) {
                nextIndex = expireDateList.size - 1
            }
            // An index of 0 or below, or the first leg's own index, gives no date, so the method
            // returns null.
            if (nextIndex > 0 && nextIndex != index) {
                expireDateList[nextIndex].expireDate
            } else null
        }
        // A missing symbol also leaves date null, so the method stops here.
        date ?: return null
        cloneLeg2.setExpireDate(date)
        // The first leg is priced with loadTickerOptionQuote and the second with
        // loadTickerOptionDetail.
        val leg0Quote = helper.loadTickerOptionDetail(
            cloneLeg2.date,
            cloneLeg2.getStrikePriceText(), cloneLeg2.callOrPut) ?: return null
        cloneLeg2.tickerOptionBean = leg0Quote
        val legs = ArrayList<OptionLeg>()
        legs.add(cloneLeg1)
        legs.add(cloneLeg2)
        // The flag is always true here; every failure before this point returns null instead of a
        // Pair.
        return Pair(true, createFromLegs(legs))
    }

    override fun buildStrategies(
        expireDateNowList: List<OptionExpirationDateSimpleInfo>,
        currentStrikePriceStep: String,
        dateOptionListViewModel: DateOptionListViewModel?
    ): MutableList<OptionStrategyBean>? {
        val strategyList = ArrayList<OptionStrategyBean>()
        // Requires exactly two expiry dates and a view model; any other input gives an empty list.
        if (CollectionUtils.isEmpty(expireDateNowList) || expireDateNowList.size != 2 || dateOptionListViewModel == null) {
            return strategyList
        }
        val firstExpirationDate = expireDateNowList[0]
        val secondExpirationDate = expireDateNowList[1]
        if (StringUtils.isEmpty(firstExpirationDate.expireDate) || StringUtils.isEmpty(secondExpirationDate.expireDate)) {
            return strategyList
        }
        val strikePriceList1 = dateOptionListViewModel.getStrikePriceListData(firstExpirationDate.expireDate)
        val strikePriceList2 = dateOptionListViewModel.getStrikePriceListData(secondExpirationDate.expireDate)
        if (strikePriceList1 != null && strikePriceList2 != null && !CollectionUtils.isEmpty(strikePriceList1.strikePriceList) && !CollectionUtils.isEmpty(
                strikePriceList2.strikePriceList)
        ) {
            val list1 = strikePriceList1.strikePriceList
            val list2 = strikePriceList2.strikePriceList
            // Walks the later date's strikes. For each one it uses the price that
            // OptionStrategyManager.findLowerPrice returns from the nearer date's strikes.
            // Example: a later strike of 105 is paired with the value that call returns for 105 in
            // the nearer list.
            for (i in 0 until list2.size) {
                val strikePrice1 = list2[i]
                val strikePrice2 = OptionStrategyManager.findLowerPrice(list1, strikePrice1)
                // A strike with no option info on either date is skipped rather than ending the
                // loop.
                val sl1 = dateOptionListViewModel.getOptionSimpleInfoWrapper(firstExpirationDate.expireDate, strikePrice2) ?: continue
                val sl2 = dateOptionListViewModel.getOptionSimpleInfoWrapper(secondExpirationDate.expireDate, strikePrice1) ?: continue
                val legs = ArrayList<OptionLeg>(2)
                // Only calls are built. The nearer-date leg has action -1 and the later-date leg
                // action 1, and both use index 1.
                val leg1 = OptionLeg(sl1.call, -1, 1)
                val leg2 = OptionLeg(sl2.call, 1, 1)
                legs.add(leg1)
                legs.add(leg2)
                createFromLegs(legs)?.let {
                    strategyList.add(it)
                }
            }
            return strategyList
        }
        // Reached when either date has no strike list.
        return ArrayList()
    }

    /**
     * Gives null for any input; the stepped search lives in tryLegWithStep.
     */
    override fun tryLeg(
        helper: OptionChainService,
        optionLeg: OptionLeg,
        minStrike: Float,
        maxStrike: Float
    ): android.util.Pair<Boolean, OptionStrategyBean?>? {
        return null
    }

    /**
     * Gives null for any input.
     */
    override fun findStrikeGroup(
        tickerRealtimeV2: TickerQuote,
        groupIndex: Int,
        groups: List<TickerStrategyGroupBean>,
        atmGroupOffset: BigDecimal?
    ): TickerStrategyGroupBean? {
        return null
    }

    /**
     * Always returns true.
     */
    override fun needsBothSides() = true
}
