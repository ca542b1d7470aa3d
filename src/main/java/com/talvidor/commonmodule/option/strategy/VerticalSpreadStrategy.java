/*
 * Two-leg vertical spread strategy whose logic the fixed call/put, long/short variants inherit
 * while overriding naming, direction and sign. findStrikeGroup pairs the first call and first put
 * of one strike group with those of the next or an offset group, using opposite signs taken from
 * getSummaryColumns. checkLegRange and tryLeg complete a given leg with a second leg at index 1
 * found by strike: the first hands the pair to an OptionChainLookup, the second builds a strategy
 * from it. getLegIndex and getLegSummary decide by the call/put of the first leg after sorting.
 * createLeg builds the leg-in prompt for one leg.
 */
package com.talvidor.commonmodule.option.strategy;

import android.util.Pair;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.strategy.leg.LegDescribe;
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Vertical spread strategy with two legs.
 */
public class VerticalSpreadStrategy extends AbstractMultiLegOptionStrategy {

    @Override
    public int getSortOrder() {
        return 5;
    }

    @Override
    public String getName() {
        return "Vertical";
    }

    @Override
    public String getShortName() {
        // Delegates to getName, so it follows any getName override unless getShortName itself is
        // overridden, as the fixed variants do.
        return getName();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1004);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_vertical);
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[]{"1"};
    }

    @Override
    public int[] getLegIndexes() {
        return new int[]{1, 1};
    }

    @Override
    public int[] getLegColumns() {
        return new int[]{1, 1};
    }

    @Override
    public int[] getLegCounts() {
        return new int[]{0, 1};
    }

    @Override
    public int[] getSummaryColumns() {
        // Used as signs in findStrikeGroup. The first group's leg gets +1 for calls and -1 for
        // puts, and the second group's leg gets the opposite.
        return new int[]{1, -1};
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getMinLegCount() {
        // Also drives the boundary check in findStrikeGroup: a group at index needs index + 2 <=
        // size.
        return 2;
    }

    @Override
    public int getLegIndex(List<OptionLeg> legs) {
        // Falls back to the inherited callOrPut value when legs is null or empty.
        String defaultCallOrPut = callOrPut;
        final OptionLeg sortedFirstOptionLeg;
        if (!CollectionUtils.isEmpty(legs)) {
            // Only the call/put of the first leg after sorting matters. A put yields 1, and a call
            // or any other value yields 0; for example, legs sorted as [put, put] give 1.
            sortedFirstOptionLeg = OptionStrategyManager.getSortedFirstOptionLeg(legs, false);
            defaultCallOrPut = sortedFirstOptionLeg.getCallOrPut();
        }
        return "put".equalsIgnoreCase(defaultCallOrPut) ? 1 : 0;
    }

    @Override
    public String getLegSummary(List<OptionLeg> legs) {
        if (CollectionUtils.isEmpty(legs)) {
            return super.getLegSummary(legs);
        }
        // Sorts a copy, so the caller's list order is left unchanged.
        final List<OptionLeg> neoOrder = new ArrayList<>(legs);
        // Sort before getting the side value.
        Collections.sort(neoOrder, OptionStrategyManager.getLegComparator());
        // A single leg has no pair to summarize, so the result is an empty string rather than the
        // parent's summary.
        if (neoOrder.size() < 2) {
            return "";
        }
        final OptionLeg firstLeg = neoOrder.get(0);
        if ("put".equalsIgnoreCase(firstLeg.getCallOrPut())) {
            // When the first leg is a put, the second leg gives the summary.
            return neoOrder.get(1).getSide();
        } else {
            // For a call-first order, the first leg's side is the summary.
            return firstLeg.getSide();
        }
    }

    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int index, List<TickerStrategyGroupBean> tickerStrategyGroupBeans, BigDecimal strikePriceRange) {
        // Perform boundary check.
        final int legCount = getMinLegCount();
        // With five groups, index 3 passes (3 + 2 = 5) and pairs with group 4, while index 4
        // returns null. This check also keeps index + 1 below in range.
        if (index+legCount > tickerStrategyGroupBeans.size()) {
            return null;
        }
        final TickerStrategyGroupBean defaultGroup = tickerStrategyGroupBeans.get(index);
        if (defaultGroup == null) {
            return null;
        }
        // Pick the next strike group, or the one that satisfies the price difference.
        TickerStrategyGroupBean prevGroup;
        if (strikePriceRange == null) {
            // The simplest case, just find the next strike price.
            prevGroup = tickerStrategyGroupBeans.get(index +1);
        } else {
            // The offset search is delegated; a null result ends with null, just as a missing next
            // group does.
            prevGroup = findGroupWithOffset(tickerStrategyGroupBeans, index, strikePriceRange);
        }
        if (prevGroup == null) {
            return null;
        }
        final int[] summaryColumns = getSummaryColumns();
        final int[] legIndexes = getLegIndexes();
        List<OptionLeg> callLegs = null;
        List<OptionLeg> putLegs = null;
        // A side is built only when both groups have at least one entry on it, and only the first
        // entry of each is used.
        if (!CollectionUtils.isEmpty(defaultGroup.getCall()) && !CollectionUtils.isEmpty(prevGroup.getCall())) {
            callLegs = new ArrayList<>();
            // Calls get +1 on the first group's leg and -1 on the second's; both legs take
            // legIndexes value 1.
            callLegs.add(new OptionLeg(defaultGroup.getCall().get(0).getTickerOptionBean(), 1 * summaryColumns[0], legIndexes[0]));
            callLegs.add(new OptionLeg(prevGroup.getCall().get(0).getTickerOptionBean(), 1 * summaryColumns[1], legIndexes[1]));
        }
        if (!CollectionUtils.isEmpty(defaultGroup.getPut()) && !CollectionUtils.isEmpty(prevGroup.getPut())) {
            putLegs = new ArrayList<>();
            // Puts negate the summary columns, so the first group's leg gets -1 and the second's
            // +1, mirroring the calls.
            putLegs.add(new OptionLeg(defaultGroup.getPut().get(0).getTickerOptionBean(), -1 * summaryColumns[0], legIndexes[0]));
            putLegs.add(new OptionLeg(prevGroup.getPut().get(0).getTickerOptionBean(), -1 * summaryColumns[1], legIndexes[1]));
        }
        // Null when neither side could be paired, so callers never receive an empty group.
        if (CollectionUtils.isEmpty(callLegs) && CollectionUtils.isEmpty(putLegs)) {
            return null;
        }
        final TickerStrategyGroupBean neoGroup = new TickerStrategyGroupBean();
        if (!CollectionUtils.isEmpty(callLegs)) {
            neoGroup.setCall(callLegs);
        }
        if (!CollectionUtils.isEmpty(putLegs)) {
            neoGroup.setPut(putLegs);
        }
        return neoGroup;
    }

    @Override
    public boolean checkLegRange(OptionChainLookup optionLookup, OptionLeg orginalLeg, float underlyingPrice,
                                 float priceCap, LegUpdateTask.LegTaskListener listener) {
        if (orginalLeg == null) {
            return false;
        }
        // The builder derives the second leg from the original with index 1; only its option bean
        // is replaced below.
        final OptionLeg shortLeg = new OptionStrategyManager.StrategyLegBuilder(orginalLeg, this).setIndex(1).buildLeg();
        float strikePrice = orginalLeg.getStrikePrice();
        // Looks for the option with the built leg's underlying, expiry and direction whose strike
        // is the original strike plus underlyingPrice, passed as text. For example, strike 100 and
        // 5 give "105.0".
        final TickerOptionBean currentExpiryLeg = optionLookup.findTickerOption(shortLeg.getUnSymbol(), shortLeg.getDate(), String.valueOf(strikePrice + underlyingPrice), shortLeg.getDirection());
        if (currentExpiryLeg == null) {
            return false;
        }
        shortLeg.setTickerOptionBean(currentExpiryLeg);
        final List<OptionLeg> legs = new ArrayList<>();
        legs.add(orginalLeg);
        legs.add(shortLeg);
        // Hands over the pair, original first, under getName, so each variant registers under its
        // own name. The listener is passed on to the lookup.
        optionLookup.addOptionLegs(getName(), legs, listener);
        return true;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService optionService, OptionLeg originalLeg,
                                                    float underlyingPrice, float priceCap) {
        final OptionLeg shortLeg = new OptionStrategyManager.StrategyLegBuilder(originalLeg, this).setIndex(1).buildLeg();
        float strikePrice = originalLeg.getStrikePrice();
        final TickerOptionBean currentExpiryLeg = optionService.loadTickerOptionByExpiry(shortLeg.getUnSymbol(), shortLeg.getDate(), String.valueOf(strikePrice + underlyingPrice), shortLeg.getDirection());
        // A missing option gives null rather than a false pair, so callers must check for null
        // before reading the pair.
        if (currentExpiryLeg == null) {
            return null;
        }
        shortLeg.setTickerOptionBean(currentExpiryLeg);
        final List<OptionLeg> legs = new ArrayList<>();
        legs.add(originalLeg);
        legs.add(shortLeg);
        // The pair's flag is always true, and the strategy is built from the original leg followed
        // by the new one.
        return new Pair<>(true, createFromLegs(legs));
    }

    // Strategy description.
    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1005);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1006);
    }

    @Override
    public String getMoreUrl(){
        // Chooses the Chinese or the English help page by device language.
        return DeviceUtils.isChinese()? HelpFaqUrl.Option_Strategy_Vertical_More_Cn.toUrl(false):HelpFaqUrl.Option_Strategy_Vertical_More_En.toUrl(false);
    }

    @Override
    public String getLabel() {
        if (ThemeUtils.isDarkThemeActive()) {
            return "https://cdn.example/v0/app/152d688d134b4faa9236da171f0bf04b.png";
        } else {
            return "https://cdn.example/v0/app/ec481328f5454981bd36a90636ad7749.png";
        }
    }

    @Override
    public StrategyDescribe createLeg(LegInStrategyBean leg, OptionLeg originalLeg) {
        StrategyDescribe strategyDescribe = new StrategyDescribe();
        LegDescribe legDescribe = new LegDescribe();
        // Gravity is set on the leg description even when the direction below matches neither call
        // nor put.
        legDescribe.setGravity(1);

        strategyDescribe.setTitle(BaseApplication.getFormattedString(R.string.Option_Leg_In_1004,getTitle()));
        // Direction is compared ignoring case. A null or other value skips both branches, leaving
        // no build tip, direction, side or select tips set.
        if("call".equalsIgnoreCase(leg.direction)){
            strategyDescribe.setBuildStrategyTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1005, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008),getTitle()));

            legDescribe.setDirection("call");
            // The described leg takes the opposite side of the original: action 1 maps to side -1,
            // and any other action maps to 1.
            if(1 == originalLeg.getAction()){
                legDescribe.setSide(-1);
            }else{
                legDescribe.setSide( 1);
            }
            // Both tips name the localized direction word, the original leg's formatted expiry and
            // strike, and the strategy title.
            legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1007, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatDate(originalLeg.getDate()), NumberUtils.formatNumber((Object) originalLeg.getStrikePriceText()),getTitle()));
            legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1016, getTitle(), BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), DateUtils2.formatDate(originalLeg.getDate()), NumberUtils.formatNumber((Object) originalLeg.getStrikePriceText()),getTitle()));
        }else  if("put".equalsIgnoreCase(leg.direction)){
            strategyDescribe.setBuildStrategyTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1005, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009),getTitle()));

            legDescribe.setDirection("put");
            if(1 == originalLeg.getAction()){
                legDescribe.setSide(-1);
            }else{
                legDescribe.setSide( 1);
            }
            legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1007, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatDate(originalLeg.getDate()), NumberUtils.formatNumber((Object) originalLeg.getStrikePriceText()),getTitle()));
            legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1016, getTitle(), BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), DateUtils2.formatDate(originalLeg.getDate()), NumberUtils.formatNumber((Object) originalLeg.getStrikePriceText()),getTitle()));
        }
        // Wraps the single leg description in a one-element Kotlin list.
        strategyDescribe.setLegDescribes(kotlin.collections.CollectionsKt.listOf(new LegDescribe[]{legDescribe}));
        return strategyDescribe;
    }

    @Override
    public boolean isAllowLegEdit() {
        return true;
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    @Override
    public String getStrategyType() {
        return "all";
    }
}
