/*
 * Describes the iron condor as a four-leg option strategy and builds its legs from option chain
 * data. Fixed arrays give each leg a side sign, a quantity and a call/put sign, plus a mapping
 * from leg position to array slot, and findStrikeGroup and the variants' fixFirstOptionLeg read
 * them. findStrikeGroup picks four strikes from a grouped chain list. checkLegRange and tryLeg
 * start from one existing leg and look up the other three at one, two and three strike offsets
 * above it, through an OptionChainLookup or an OptionChainService.
 */
package com.talvidor.commonmodule.option.strategy;

import android.util.Pair;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IronCondorStrategy extends AbstractMultiLegOptionStrategy {

    @Override
    public String getName() {
        return "IronCondor";
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1012);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_iron_condor);
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public String getShortName() {
        return getName();
    }

    @Override
    public int getSortOrder() {
        return 10;
    }

    @Override
    public String getStrategyType() {
        return "put";
    }

    @Override
    public String getDefaultCallOrPut() {
        return "put";
    }

    @Override
    public boolean hasCallOrPutOverride() {
        return true;
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[]{"1", "1", "1"};
    }

    @Override
    public int[] getLegIndexes() {
        // Used as per-leg quantities in findStrikeGroup, so every leg gets quantity 1.
        return new int[]{1, 1, 1, 1};
    }

    @Override
    public int[] getLegColumns() {
        // Call/put sign per leg: the first two legs share sign 1 and the last two share -1,
        // matching the two puts and two calls findStrikeGroup builds.
        return new int[]{1, 1, -1, -1};
    }

    @Override
    public int[] getSummaryColumns() {
        // Side sign per leg. findStrikeGroup negates it, giving -1, 1, 1, -1 for legs one to four.
        return new int[]{1, -1, -1, 1};
    }

    @Override
    public int[] getLegCounts() {
        // Maps each leg position to its slot in the other arrays, and as the identity it keeps
        // their order.
        return new int[]{0, 1, 2, 3};
    }

    @Override
    public int getMinLegCount() {
        return 4;
    }

    // Builds the four legs from the row at index and three rows at equal strike distance above it;
    // without a wingsOffset the distance is taken from the first two rows.
    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int index, List<TickerStrategyGroupBean> list, BigDecimal wingsOffset) {
        // At least three rows must follow index, so index 0 needs a list of four or more, and a
        // negative index is rejected. Every group not found below also ends in null.
        if ((index + 3) >= list.size() || index < 0) {
            return null;
        }

        TickerStrategyGroupBean longGroup = list.get(index);
        if (longGroup == null) {
            return null;
        }
        TickerStrategyGroupBean shortGroup;
        if (wingsOffset == null) {
            // Without an offset the next row gives the second strike, and its gap to the first
            // sets the spacing.
            shortGroup = list.get(index + 1);
        } else {
            shortGroup = findGroupWithOffset(list, index, wingsOffset);
        }
        if (shortGroup == null) {
            return null;
        }
        TickerStrategyGroupBean shortGroup2;
        if (wingsOffset == null) {
            // Mirrors the first strike around the second, so strikes 100 and 105 give 105 * 2 -
            // 100 = 110, which findGroup then looks up by price.
            shortGroup2 = findGroup(list, (float) (NumberUtils.parseNumber(shortGroup.getFirstStrikePrice()) * 2.0F - NumberUtils.parseNumber(longGroup.getFirstStrikePrice())));
        } else {
            // With an offset, the later groups are requested from index at twice wingsOffset here
            // and at three times it below.
            shortGroup2 = findGroupWithOffset(list, index, wingsOffset.add(wingsOffset));
        }
        if (shortGroup2 == null) {
            return null;
        }
        TickerStrategyGroupBean longGroup2;
        if (wingsOffset == null) {
            // Continues the same spacing: 110 * 2 - 105 = 115 in the example above.
            longGroup2 = findGroup(list, (float) (NumberUtils.parseNumber(shortGroup2.getFirstStrikePrice()) * 2.0F - NumberUtils.parseNumber(shortGroup.getFirstStrikePrice())));
        } else {
            longGroup2 = findGroupWithOffset(list, index, wingsOffset.add(wingsOffset).add(wingsOffset));
        }
        if (longGroup2 == null) {
            return null;
        }
        int[] sideSigns = getSummaryColumns();
        int[] quantities = getLegIndexes();
        int[] legCounts = getLegCounts();
        List<OptionLeg> legList = null;
        // Legs one and two take each group's first put and legs three and four each group's first
        // call. If any of those lists is empty, no legs are built and null is returned.
        if (!CollectionUtils.isEmpty(longGroup.getPut()) && !CollectionUtils.isEmpty(shortGroup.getPut()) && !CollectionUtils.isEmpty(shortGroup2.getCall()) && !CollectionUtils.isEmpty(longGroup2.getCall())) {
            legList = new ArrayList<>();
            // With the identity legCounts each leg reads its own slot, so leg one gets side 1 * -1
            // = -1 and quantity 1.
            legList.add(new OptionLeg(longGroup.getPut().get(0).getTickerOptionBean(), sideSigns[legCounts[0]] * -1, quantities[legCounts[0]]));
            legList.add(new OptionLeg(shortGroup.getPut().get(0).getTickerOptionBean(), sideSigns[legCounts[1]] * -1, quantities[legCounts[1]]));
            legList.add(new OptionLeg(shortGroup2.getCall().get(0).getTickerOptionBean(), sideSigns[legCounts[2]] * -1, quantities[legCounts[2]]));
            legList.add(new OptionLeg(longGroup2.getCall().get(0).getTickerOptionBean(), sideSigns[legCounts[3]] * -1, quantities[legCounts[3]]));
        }

        if (CollectionUtils.isEmpty(legList)) {
            return null;
        } else {
            TickerStrategyGroupBean groupBean = new TickerStrategyGroupBean();
            if (!CollectionUtils.isEmpty(legList)) {
                // All four legs, calls included, are stored in the put list of a new group.
                groupBean.setPut(legList);
            }
            return groupBean;
        }
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionChainLookup, OptionLeg optionLeg) {
        if (optionLeg != null) {
            OptionLeg newLeg = optionLeg.clone();
            // The side is the opposite of the inherited side field and the type is forced to put.
            // Both are set on a clone, so the passed leg is unchanged.
            newLeg.setSide(OptionStrategyManager.oppositeSide(side));
            newLeg.setCallOrPut("put");
            return newLeg;
        }
        return null;
    }

    @Override
    public boolean checkLegRange(OptionChainLookup optionChainLookup, OptionLeg optionLeg, float offset, float offsets, LegUpdateTask.LegTaskListener legTaskListener) {
        if (optionLeg != null) {
            // The builder derives legs two to four from the given leg at indexes 1 to 3, and only
            // their option beans are filled in afterwards.
            OptionStrategyManager.StrategyLegBuilder legBuilder = new OptionStrategyManager.StrategyLegBuilder(optionLeg, IronCondorStrategy.this);
            OptionLeg leg2 = legBuilder.setIndex(1).buildLeg();
            OptionLeg leg3 = legBuilder.setIndex(2).buildLeg();
            OptionLeg leg4 = legBuilder.setIndex(3).buildLeg();
            float sp = optionLeg.getStrikePrice();
            // Strikes step up from the first leg by offset, so strike 100 with offset 5 asks for
            // 105, 110 and 115, passed as text such as "105.0".
            TickerOptionBean tickerOptionBean2 = optionChainLookup.findTickerOption(leg2.getUnSymbol(), leg2.getDate(), String.valueOf(sp + offset), leg2.getDirection());
            TickerOptionBean tickerOptionBean3 = optionChainLookup.findTickerOption(leg3.getUnSymbol(), leg3.getDate(), String.valueOf(sp + offset * 2), leg3.getDirection());
            TickerOptionBean tickerOptionBean4 = optionChainLookup.findTickerOption(leg4.getUnSymbol(), leg4.getDate(), String.valueOf(sp + offset * 3), leg4.getDirection());
            if (tickerOptionBean2 != null && tickerOptionBean3 != null && tickerOptionBean4 != null) {
                leg2.setTickerOptionBean(tickerOptionBean2);
                leg3.setTickerOptionBean(tickerOptionBean3);
                leg4.setTickerOptionBean(tickerOptionBean4);
                List<OptionLeg> list = new ArrayList<>();
                list.add(optionLeg);
                list.add(leg2);
                list.add(leg3);
                list.add(leg4);
                // Registers the four legs under getName(), which is the variant's own name when
                // called on a subclass. If any option is missing, nothing is added and false is
                // returned.
                optionChainLookup.addOptionLegs(getName(), list, legTaskListener);
                return true;
            }
        }
        return false;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService optionChainService, OptionLeg optionLeg, float offsets, float interval) {
        OptionStrategyManager.StrategyLegBuilder legBuilder = new OptionStrategyManager.StrategyLegBuilder(optionLeg, this);
        OptionLeg leg2 = legBuilder.setIndex(1).buildLeg();
        OptionLeg leg3 = legBuilder.setIndex(2).buildLeg();
        OptionLeg leg4 = legBuilder.setIndex(3).buildLeg();
        float sp = optionLeg.getStrikePrice();
        // Uses the same strike steps as checkLegRange, based on offsets, and loads each option by
        // expiry through the service.
        TickerOptionBean tickerOptionBean2 = optionChainService.loadTickerOptionByExpiry(leg2.getUnSymbol(), leg2.getDate(), String.valueOf(sp + offsets), leg2.getDirection());
        TickerOptionBean tickerOptionBean3 = optionChainService.loadTickerOptionByExpiry(leg3.getUnSymbol(), leg3.getDate(), String.valueOf(sp + offsets * 2), leg3.getDirection());
        TickerOptionBean tickerOptionBean4 = optionChainService.loadTickerOptionByExpiry(leg4.getUnSymbol(), leg4.getDate(), String.valueOf(sp + offsets * 3), leg4.getDirection());
        if (tickerOptionBean2 != null && tickerOptionBean3 != null && tickerOptionBean4 != null) {
            leg2.setTickerOptionBean(tickerOptionBean2);
            leg3.setTickerOptionBean(tickerOptionBean3);
            leg4.setTickerOptionBean(tickerOptionBean4);
            List<OptionLeg> list = new ArrayList<>();
            list.add(optionLeg);
            list.add(leg2);
            list.add(leg3);
            list.add(leg4);
            return new Pair<>(true, createFromLegs(list));
        }
        // Returns null rather than a false pair when any of the three options is not found, so
        // callers must check for null.
        return null;
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1019);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1020);
    }

    @Override
    public String getMoreUrl() {
        // Chooses the Chinese or English help page by the device language.
        return DeviceUtils.isChinese() ? HelpFaqUrl.IronCondor_More_Cn.toUrl(false) :
                HelpFaqUrl.IronCondor_More_En.toUrl(false);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://cdn.example/v0/app/8e7e335037004a62a5ee6f0c91470af2.png" :
                "https://cdn.example/v0/app/83f19adb7b12415d8e669da0b6858a8b.png";
    }

    @Override
    public int getLegIndex(List<OptionLeg> list) {
        // Constant 2 whatever list is passed. The variants' fixFirstOptionLeg uses it to compare
        // array slot 2 with slot 0.
        return 2;
    }
}
