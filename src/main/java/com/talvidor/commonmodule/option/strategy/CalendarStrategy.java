/*
 * Models a calendar option strategy: two legs with the same strike and option type on different
 * expirations. buildViewModels filters the response's expiration groups, pairs each group with the
 * one coverTime positions later, and uses buildSpreadGroup with findGroup to match strikes across
 * each pair. tryLegWithStep builds a second leg a given number of expirations away from a base
 * leg, loading both options through OptionChainService. buildStrategies intersects strike lists
 * over dates and passes the result to buildStrikeStrategies. The arrays from getLegIndexes and
 * getSummaryColumns set the index and side of the legs that buildSpreadGroup creates, and
 * createLeg builds the text and side for adding a leg opposite an existing one.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;
import android.util.Pair;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionSimpleInfoWrapper;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;
import com.talvidor.commonmodule.option.strategy.leg.LegDescribe;
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup;
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarStrategy extends AbstractMultiLegOptionStrategy {
    @Override
    public String getName() {
        return "Calendar";
    }

    public String getTypeName() {
        return getName();
    }

    @Override
    public String getIntro() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return 11;
    }

    @Override
    public String getStrategyType() {
        return "all";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.Options_Clnd_Str_1001);
    }

    /**
     * Title and short name come from the same string resource.
     */
    @Override
    public String getShortName() {
        return BaseApplication.getFormattedString(R.string.Options_Clnd_Str_1001);
    }

    public String getOrderName() {
        return BaseApplication.getFormattedString(R.string.Options_Clnd_Order_1007);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_calendar);
    }

    @Override
    public String getLabel() {
        // Picks one of two image addresses depending on whether the dark theme is active.
        return ThemeUtils.isDarkThemeActive() ?
                "https://cdn.example/v0/app/725cbd14f5c845e0b9e1a9d01fcce29f.png" :
                "https://cdn.example/v0/app/c08e7f365ef74f0e81854a574873c8d4.png";
    }

    @Override
    public int getMinLegCount() {
        // A calendar needs both legs, one on each expiration.
        return 2;
    }

    /**
     * Both legs sit on the same strike (on two dates), so the strategy spans no strike rows.
     */
    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[] { "0" };
    }

    @Override
    public int[] getLegIndexes() {
        // Both legs use index 1, which buildSpreadGroup reads here; buildStrikeStrategies and
        // getLegIndex also use index 1.
        return new int[] {1, 1};
    }

    @Override
    public int[] getLegCounts() {
        return new int[]{0, 1};
    }

    @Override
    public int[] getLegColumns() {
        return new int[]{1, 1};
    }

    @Override
    public int[] getSummaryColumns() {
        // buildSpreadGroup negates these values, so the earlier-expiration leg gets side -1 and
        // the later one side 1; changing this array changes those sides.
        return new int[]{1, -1};
    }

    @Override
    public String getLegSummary(List<OptionLeg> legs) {
        // With no legs, the superclass summary is used.
        if (legs == null || legs.isEmpty()) {
            return super.getLegSummary(legs);
        }
        // A leg with no date can't be ordered by expiration, so the superclass summary is used
        // instead.
        if (kotlin.collections.CollectionsKt.any(legs, leg -> hasEmptyDate(leg))) {
            return super.getLegSummary(legs);
        }
        // pick a leg by its expiration time
        OptionLeg selectedLeg = kotlin.collections.CollectionsKt.maxByOrNull(legs, leg -> getDateMillis(leg));
        // maxByOrNull returns null only for an empty list, which was ruled out above, and keeps
        // the first of equal maxima; the summary is the side of the latest-expiring leg.
        if (selectedLeg != null) {
            return selectedLeg.getSide();
        }
        return super.getLegSummary(legs);
    }

    private static Boolean hasEmptyDate(OptionLeg leg) {
        return CollectionUtils.isEmpty(leg.getDate());
    }

    /**
     * Dates are parsed as yyyy-MM-dd; an empty or unparseable date maps to 0, so such a leg would
     * sort as the earliest.
     */
    private static Long getDateMillis(OptionLeg leg) {
        if (!CollectionUtils.isEmpty(leg.getDate())) {
            Calendar cal = DateUtils2.parseCalendar(leg.getDate(), "yyyy-MM-dd");
            if (cal != null) {
                return cal.getTimeInMillis();
            }
        }
        return 0L;
    }

    /**
     * Turns the response's expiration groups into calendar view models, one per pair of
     * expirations coverTime positions apart; never returns null.
     */
    @Override
    public List<ExpireDateStrategyGroup> buildViewModels(GetTickerOptionWithStrategyResponse response, BigDecimal coverTime) {
        List<ExpireDateStrategyGroup> viewModels = new ArrayList<>();
        if (response == null) {
            return viewModels;
        }

        List<ExpireDateOptionGroup> optionDateList = response.getExpireDateList();
        if (!CollectionUtils.isEmpty(optionDateList)) {
            // Keeps only groups whose expiration type isn't 1; the pairing below works on
            // positions in this filtered list.
            optionDateList = (List<ExpireDateOptionGroup>) kotlin.collections.CollectionsKt.filter(optionDateList, expire -> isNonStandardExpire(expire));
        }
        if (CollectionUtils.isEmpty(optionDateList)) {
            return viewModels;
        }

        // A coverTime below 1 would pair a group with itself or with an earlier one, so null or
        // such a value yields no view models.
        if (coverTime == null || BigDecimal.ONE.compareTo(coverTime) > 0) {
            // 覆盖次数无效
            return viewModels;
        }
        // Group i is paired with group i + coverTime.intValue(); with 4 groups and coverTime 1 the
        // pairs are (0,1), (1,2), (2,3), with coverTime 2 they are (0,2), (1,3). A fractional
        // coverTime such as 1.5 is truncated to 1.
        int count = optionDateList.size();
        for (int i = 0; i < count && i < (count - coverTime.intValue()); i++) {
            ExpireDateOptionGroup buy = optionDateList.get(i);
            ExpireDateOptionGroup sell = optionDateList.get(i + coverTime.intValue());
            // Two groups with the same from date would give a calendar on a single expiration, so
            // that pair is skipped.
            if (buy.getFrom() != null && sell.getFrom() != null
                    && TextUtils.equals(buy.getFrom().getDate(), sell.getFrom().getDate())) {
                continue;
            }
            ExpireDateStrategyGroup spreadGroup = new ExpireDateStrategyGroup(
                    new TickerOptionExpireDatePairBean(buy.getFrom(), sell.getFrom()));
            List<TickerStrategyGroupBean> buyStrategyGroups = buy.getGroups();
            List<TickerStrategyGroupBean> sellStrategyGroups = sell.getGroups();
            // If either side has no strike groups, the pair is still listed, with an empty
            // strategy group list.
            if (CollectionUtils.isEmpty(buyStrategyGroups) || CollectionUtils.isEmpty(sellStrategyGroups)) {
                viewModels.add(spreadGroup);
                continue;
            }
            for (TickerStrategyGroupBean buyStrategyGroup : buyStrategyGroups) {
                // Strikes of the earlier group with no usable match in the later group are
                // dropped.
                TickerStrategyGroupBean spreadStrategyGroup = buildSpreadGroup(buyStrategyGroup, sellStrategyGroups);
                if (spreadStrategyGroup != null) {
                    spreadGroup.mStrategyGroupList.add(spreadStrategyGroup);
                }
            }
            viewModels.add(spreadGroup);
        }
        return viewModels;
    }

    private static Boolean isNonStandardExpire(ExpireDateOptionGroup expire) {
        return expire.getExpirationType() != 1;
    }

    /**
     * Builds one calendar strike row from a strike group of the earlier expiration (one) and the
     * group of the same strike found in list. Returns null when either group lacks calls or puts,
     * or when the strike is empty or not numeric. Only the first call and the first put of each
     * group are used.
     */
    public TickerStrategyGroupBean buildSpreadGroup(TickerStrategyGroupBean one, List<TickerStrategyGroupBean> list) {
        if (one == null || CollectionUtils.isEmpty(list)) {
            return null;
        }
        if (CollectionUtils.isEmpty(one.getCall()) || CollectionUtils.isEmpty(one.getPut())) {
            return null;
        }
        String strikePrice = one.getFirstStrikePrice();
        if (CollectionUtils.isEmpty(strikePrice) || !NumberUtils.isNumeric((Object) strikePrice)) {
            return null;
        }
        BigDecimal strikePriceValue = NumberUtils.toBigDecimal(strikePrice);
        // The strike goes to findGroup as a float, e.g. "12.50" becomes 12.5f.
        TickerStrategyGroupBean another = findGroup(list, strikePriceValue.floatValue());
        if (another == null || CollectionUtils.isEmpty(another.getCall()) || CollectionUtils.isEmpty(another.getPut())) {
            return null;
        }
        TickerStrategyGroupBean spreadGroup = new TickerStrategyGroupBean();
        List<OptionLeg> callStrategyLegList = new ArrayList<>();
        List<OptionLeg> putStrategyLegList = new ArrayList<>();
        int[] summarys = getSummaryColumns();
        int[] indexes = getLegIndexes();
        // With summary columns {1, -1}, the leg from one gets side -1 and the leg from another
        // gets side 1; both take index 1. Put legs are built the same way as call legs.
        callStrategyLegList.add(new OptionLeg(one.getCall().get(0).getTickerOptionBean(), -summarys[0], indexes[0]));
        callStrategyLegList.add(new OptionLeg(another.getCall().get(0).getTickerOptionBean(), -summarys[1], indexes[1]));
        putStrategyLegList.add(new OptionLeg(one.getPut().get(0).getTickerOptionBean(), -summarys[0], indexes[0]));
        putStrategyLegList.add(new OptionLeg(another.getPut().get(0).getTickerOptionBean(), -summarys[1], indexes[1]));

        spreadGroup.setCall(callStrategyLegList);
        spreadGroup.setPut(putStrategyLegList);
        return spreadGroup;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService chainService, OptionLeg baseLeg,float minWidth, float maxWidth) {
        return null;
    }

    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int direction, List<TickerStrategyGroupBean> strikeGroups, BigDecimal stepPrice) {
        return null;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLegWithStep(OptionChainService chainService, OptionLeg baseLeg, float minWidth, float maxWidth, int step) {
        // Any missing input gives null: no repository, no expirations, an option that can't be
        // loaded, or no usable second expiration.
        OptionArchivesRepositoryViewModel optionArchivesRepository = chainService.getArchivesRepository();
        if (optionArchivesRepository == null) {
            return null;
        }
        List<OptionExpirationDateSimpleInfo> expirationDateList = optionArchivesRepository.getExpireDateList().getValue();
        if (expirationDateList == null || expirationDateList.isEmpty()) {
            return null;
        }
        OptionLeg buyLeg = baseLeg.clone();
        // The buy leg takes the option bean the chain returns for its date, strike and call/put;
        // if none is found the method returns null.
        final TickerOptionBean buyTickerOptionBean = chainService.loadTickerOption(buyLeg.getDate(), buyLeg.getStrikePriceText(), buyLeg.getCallOrPut());
        if (buyTickerOptionBean == null) return null;
        buyLeg.setTickerOptionBean(buyTickerOptionBean);
        // The second leg comes from the builder with index 1 and the buy leg's strike; its
        // expiration is set only after an index is found below.
        OptionLeg sellLeg = new OptionStrategyManager.StrategyLegBuilder(buyLeg, this).setIndex(1).buildLeg();
        sellLeg.setStrikePrice(buyLeg.getStrikePriceText());
        String expirationDate = null;
        String unSymbol = buyLeg.getUnSymbol();
        // Falls back to the live underlying symbol when the leg has none; with neither, no
        // expiration is chosen and null is returned.
        if (unSymbol == null) {
            unSymbol = optionArchivesRepository.getUnderlyingSymbolLive().getValue();
        }
        if (unSymbol != null) {
            // move the second leg "step" expirations away, clamped to the last one
            int index = optionArchivesRepository.indexOfExpireDate(buyLeg.getDate(), unSymbol);
            int buyIndex = index;
            index += step;
            // With 5 expirations and the buy leg at index 1, step 2 gives index 3; from index 3,
            // step 2 gives 5, clamped to 4. A buy leg already at index 4 clamps back to itself, so
            // no expiration is chosen.
            if (index >= expirationDateList.size()) {
                index = expirationDateList.size() - 1;
            }
            // A resulting index of 0 or below, or the buy leg's own index, picks no expiration, so
            // the method returns null.
            if (index > 0 && index != buyIndex) {
                OptionExpirationDateSimpleInfo expirationDate2 = expirationDateList.get(index);
                if (expirationDate2 != null) {
                    expirationDate = expirationDate2.expireDate;
                }
            }
        }

        if (expirationDate == null) {
            // 遍历到头了
            return null;
        }
        // The sell leg gets its date only here, so the lookup below uses the new expiration with
        // the shared strike and the sell leg's call/put.
        sellLeg.setExpireDate(expirationDate);
        final TickerOptionBean sellTickerOptionBean = chainService.loadTickerOption(
                sellLeg.getDate(), sellLeg.getStrikePriceText(), sellLeg.getCallOrPut());
        if (sellTickerOptionBean == null) return null;
        sellLeg.setTickerOptionBean(sellTickerOptionBean);
        List<OptionLeg> legs = new ArrayList<>();
        legs.add(buyLeg);
        legs.add(sellLeg);
        // The buy leg stays first in the list passed to createFromLegs.
        return new Pair<>(true, createFromLegs(legs));
    }

    @Override
    public List<OptionStrategyBean> buildStrategies(List<OptionExpirationDateSimpleInfo> dates, String symbol, DateOptionListViewModel viewModel) {
        // Holds the strikes common to every date visited: the first date seeds it and later dates
        // narrow it with retainAll, which keeps the first date's order. For [10, 15, 20] then [15,
        // 20, 25] the result is [15, 20].
        List<String> allIntervalStrikePrice = new ArrayList<>();
        boolean isFirst = true;
        for (OptionExpirationDateSimpleInfo date : dates) {
            // Null dates and dates without strike data are skipped and don't narrow the set.
            if (date == null) {
                continue;
            }
            OptionStrikePriceListData dataItem = viewModel.getStrikePriceListData(date.expireDate);
            if (dataItem == null) {
                continue;
            }
            List<String> strikePriceList = dataItem.getStrikePriceList();

            // If the seeding date has a null strike list, the set stays empty for the rest of the
            // loop.
            if (isFirst) {
                if (strikePriceList != null) {
                    allIntervalStrikePrice.addAll(strikePriceList);
                }
                isFirst = false;
            } else {
                if (strikePriceList != null && !strikePriceList.isEmpty()) {
                    allIntervalStrikePrice.retainAll(strikePriceList);
                } else {
                    // A later date with no strikes ends the loop and keeps the intersection built
                    // so far, so it doesn't empty the set.
                    break;
                }
            }
        }
        OptionStrikePriceListData allIntervalData = new OptionStrikePriceListData();
        allIntervalData.setStrikePriceList(allIntervalStrikePrice);
        // The intersection may cover many dates, but buildStrikeStrategies pairs only dates[0] and
        // dates[1].
        return buildStrikeStrategies(allIntervalData, dates, symbol, viewModel);
    }

    /**
     * Pairs dates[0] and dates[1] on each common strike, using only call options. The first leg
     * gets side -1, the second side 1, both index 1. Fewer than two dates, or a null first or second date, gives an empty
     * list.
     */
    public List<OptionStrategyBean> buildStrikeStrategies(OptionStrikePriceListData strikePriceListData, List<OptionExpirationDateSimpleInfo> dates, String symbol, DateOptionListViewModel viewModel) {
        List<OptionStrategyBean> list = new ArrayList<>();
        if (dates == null || dates.size() < 2) return list;
        OptionExpirationDateSimpleInfo currDate = dates.get(0);
        OptionExpirationDateSimpleInfo nextDate = dates.get(1);

        if (currDate == null || nextDate == null || strikePriceListData == null) return list;

        List<String> strikPriceList = strikePriceListData.getStrikePriceList();

        if (strikPriceList != null && strikPriceList.size() > 0) {
            for (String strikePrice : strikPriceList) {
                List<OptionLeg> strategyLegList = new ArrayList<>(2);
                OptionSimpleInfoWrapper currOptionWrapper = viewModel.getOptionSimpleInfoWrapper(currDate.expireDate, strikePrice);
                OptionSimpleInfoWrapper nextOptionWrapper = viewModel.getOptionSimpleInfoWrapper(nextDate.expireDate, strikePrice);
                // A strike with no option data on either date is skipped, and the loop goes on to
                // the next strike.
                if (currOptionWrapper == null || nextOptionWrapper == null) {
                    continue;
                }
                OptionLeg sellLeg = new OptionLeg(currOptionWrapper.call, -1, 1);
                OptionLeg buyLeg = new OptionLeg(nextOptionWrapper.call, 1, 1);
                strategyLegList.add(sellLeg);
                strategyLegList.add(buyLeg);
                OptionStrategyBean strategyItem = createFromLegs(strategyLegList);
                // When createFromLegs returns null, that strike is left out.
                if (strategyItem != null) {
                    list.add(strategyItem);
                }
            }
        }
        return list;
    }

    @Override
    public int getLegIndex(List<OptionLeg> existLegs) {
        // Every new leg takes index 1, the same as in getLegIndexes.
        return 1;
    }

    /**
     * Describes the one leg to add next to existLeg: it has the call or put direction given by
     * leg.direction, gravity 1, and the side opposite to the existing leg's action. Tips show the
     * existing leg's short date and formatted strike. Any other direction leaves the leg describe
     * with only its gravity, while the title is still set.
     */
    @Override
    public StrategyDescribe createLeg(LegInStrategyBean leg, OptionLeg existLeg) {
        StrategyDescribe strategyDescribe = new StrategyDescribe();
        LegDescribe legDescribe = new LegDescribe();
        legDescribe.setGravity(1);
        strategyDescribe.setTitle(BaseApplication.getFormattedString(R.string.Option_Leg_In_1004, getTitle()));
        if ("call".equalsIgnoreCase(leg.direction)) {
            strategyDescribe.setBuildStrategyTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1005, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), getTitle()));
            legDescribe.setDirection("call");
            // Action 1 gives side -1 with the 1008 and 1017 tips; any other action gives side 1
            // with the 1009 and 1018 tips.
            if (1 == existLeg.getAction()) {
                legDescribe.setSide(-1);
                legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1008, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
                legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1017, getTitle(), BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
            } else {
                legDescribe.setSide(1);
                legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1009, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
                legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1018, getTitle(), BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
            }
        } else if ("put".equalsIgnoreCase(leg.direction)) {
            // Same steps as the call branch, with the put label string in every tip.
            strategyDescribe.setBuildStrategyTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1005, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), getTitle()));
            legDescribe.setDirection("put");
            if (1 == existLeg.getAction()) {
                legDescribe.setSide(-1);
                legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1008, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
                legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1017, getTitle(), BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
            } else {
                legDescribe.setSide(1);
                legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1009, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
                legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1018, getTitle(), BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatShortDate(existLeg.getDate()), NumberUtils.formatNumber((Object) existLeg.getStrikePriceText())));
            }
        }

        // The result always holds exactly one leg describe.
        strategyDescribe.setLegDescribes(kotlin.collections.CollectionsKt.listOf(new LegDescribe[]{legDescribe}));
        return strategyDescribe;
    }
}
