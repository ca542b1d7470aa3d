/*
 * Builds a condor from four legs of one option type at evenly stepped strikes, signed +1, -1, -1,
 * +1 from the lowest row up. findStrikeGroup builds separate call and put versions from four rows
 * of the chain. checkLegRange and tryLeg rebuild the other three legs from one source leg by
 * adding one, two and three times a step to its strike. checkLegRange hands the legs to an
 * OptionChainLookup; tryLeg returns a strategy built through an OptionChainService. In both, every
 * leg must resolve or nothing is produced.
 */
package com.talvidor.commonmodule.option.strategy;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom strategy definition for condor.
 * Four legs of one type at evenly spaced strikes: buy + sell + sell + buy;
 */

public class CondorStrategy extends AbstractMultiLegOptionStrategy {
    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1006);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_condor);
    }

    @Override
    public String getShortName() {
        return getName();
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[]{"1", "1", "1"};
    }

    @Override
    public int[] getLegIndexes() {
        // findStrikeGroup reads these as quantities for the four legs; each is 1.
        return new int[]{1, 1, 1, 1};
    }

    @Override
    public int[] getLegColumns() {
        return new int[]{1, 1, 1, 1};
    }

    @Override
    public int[] getSummaryColumns() {
        // Signs applied in row order: +1 for the two outer strikes, -1 for the two inner ones.
        return new int[]{1, -1, -1, 1};
    }

    @Override
    public int[] getLegCounts() {
        // Not read by findStrikeGroup here, unlike in the collar, which uses the parent's
        // counterpart as positions.
        return new int[]{0, 1, 2, 3};
    }

    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int currClickPosition, List<TickerStrategyGroupBean> list, @Nullable BigDecimal strikeDiff) {

        // Four rows are needed from the click onward, so a list of 10 accepts positions up to 6.
        if ((currClickPosition + getMinLegCount()) > list.size()) return null;
        TickerStrategyGroupBean clickedBean = list.get(currClickPosition);
        if (clickedBean == null) return null;
        // Without a strike step, the next row after the click sets the spacing between strikes.
        TickerStrategyGroupBean firstGroup = strikeDiff == null ? list.get(currClickPosition + 1) : findGroupWithOffset(list, currClickPosition, strikeDiff);
        if (firstGroup == null) return null;
        // The second strike is 2 × first − clicked, and the third is 2 × second − first. For
        // example, clicked 100 and next row 105 give 110 and then 115. With a step d, rows are
        // sought at d, 2d and 3d from the click. A missing row returns null.
        TickerStrategyGroupBean secondGroup = strikeDiff == null ?
                findGroup(list, NumberUtils.toFloat(firstGroup.getFirstStrikePrice()) * 2 - NumberUtils.toFloat(clickedBean.getFirstStrikePrice())) :
                findGroupWithOffset(list, currClickPosition, strikeDiff.add(strikeDiff));
        if (secondGroup == null) return null;
        TickerStrategyGroupBean thirdGroup = strikeDiff == null ?
                findGroup(list, NumberUtils.toFloat(secondGroup.getFirstStrikePrice()) * 2 - NumberUtils.toFloat(firstGroup.getFirstStrikePrice())) :
                findGroupWithOffset(list, currClickPosition, strikeDiff.add(strikeDiff).add(strikeDiff));

        if (thirdGroup == null) return null;
        int[] side = this.getSummaryColumns();
        int[] index = this.getLegIndexes();

        List<OptionLeg> call = null;
        List<OptionLeg> put = null;

        // The call version needs a call in all four rows and uses the first entry of each. The put
        // version below is built independently in the same way.
        if (!com.talvidor.networkapi.logging.CollectionUtils.isEmpty(clickedBean.getCall()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(firstGroup.getCall()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(secondGroup.getCall()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(thirdGroup.getCall())) {
            call = new ArrayList<>();
            call.add(new OptionLeg(clickedBean.getCall().get(0).getTickerOptionBean(), side[0] * 1, index[0]));
            call.add(new OptionLeg(firstGroup.getCall().get(0).getTickerOptionBean(), side[1] * 1, index[1]));
            call.add(new OptionLeg(secondGroup.getCall().get(0).getTickerOptionBean(), side[2] * 1, index[2]));
            call.add(new OptionLeg(thirdGroup.getCall().get(0).getTickerOptionBean(), side[3] * 1, index[3]));
        }
        if (!com.talvidor.networkapi.logging.CollectionUtils.isEmpty(clickedBean.getPut()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(firstGroup.getPut()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(secondGroup.getPut()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(thirdGroup.getPut())) {
            put = new ArrayList<>();
            put.add(new OptionLeg(clickedBean.getPut().get(0).getTickerOptionBean(), side[0] * 1, index[0]));
            put.add(new OptionLeg(firstGroup.getPut().get(0).getTickerOptionBean(), side[1] * 1, index[1]));
            put.add(new OptionLeg(secondGroup.getPut().get(0).getTickerOptionBean(), side[2] * 1, index[2]));
            put.add(new OptionLeg(thirdGroup.getPut().get(0).getTickerOptionBean(), side[3] * 1, index[3]));
        }
        // Returns null only when neither version is complete. An incomplete side is simply left
        // unset on the result.
        if (com.talvidor.networkapi.logging.CollectionUtils.isEmpty(call) && com.talvidor.networkapi.logging.CollectionUtils.isEmpty(put)) return null;
        TickerStrategyGroupBean strategyGroupBean = new TickerStrategyGroupBean();
        if (!com.talvidor.networkapi.logging.CollectionUtils.isEmpty(call)) {
            strategyGroupBean.setCall(call);
        }
        if (!com.talvidor.networkapi.logging.CollectionUtils.isEmpty(put)) {
            strategyGroupBean.setPut(put);
        }

        return strategyGroupBean;
    }


    @Override
    public boolean checkLegRange(OptionChainLookup optionChainLookup, OptionLeg sourceLeg, float multi, float deltaPrice, LegUpdateTask.LegTaskListener listener) {
        if (sourceLeg == null || optionChainLookup == null) return false;
        // One builder, holding the source leg and this strategy, produces legs 1, 2 and 3. Each
        // built leg's getDirection supplies the option type used in the lookups.
        OptionStrategyManager.StrategyLegBuilder strategyLegBuilder = new OptionStrategyManager.StrategyLegBuilder(sourceLeg, this);
        OptionLeg optionLeg = strategyLegBuilder.setIndex(1).buildLeg();
        OptionLeg optionLeg2 = strategyLegBuilder.setIndex(2).buildLeg();
        OptionLeg optionLeg3 = strategyLegBuilder.setIndex(3).buildLeg();
        TickerOptionBean bean = sourceLeg.getTickerOptionBean();
        float legStrikePrice = sourceLeg.getStrikePrice();
        // Each strike is computed from the source strike directly rather than chained. For
        // example, source 50 with multi 2.5 gives 52.5, 55 and 57.5, sent as "52.5", "55.0" and
        // "57.5".
        float callDeltaStrikePrice1 = legStrikePrice + multi;
        float callDeltaStrikePrice2 = legStrikePrice + 2 * multi;
        float callDeltaStrikePrice3 = legStrikePrice + 3 * multi;
        TickerOptionBean priceBean1 = optionChainLookup.findTickerOption(optionLeg.getUnSymbol(), optionLeg.getDate(), String.valueOf(callDeltaStrikePrice1), optionLeg.getDirection());
        TickerOptionBean priceBean2 = optionChainLookup.findTickerOption(optionLeg2.getUnSymbol(), optionLeg2.getDate(), String.valueOf(callDeltaStrikePrice2), optionLeg2.getDirection());
        TickerOptionBean priceBean3 = optionChainLookup.findTickerOption(optionLeg3.getUnSymbol(), optionLeg3.getDate(), String.valueOf(callDeltaStrikePrice3), optionLeg3.getDirection());


        // All three options must exist. If any is missing, the built legs are discarded and false
        // is returned.
        if (priceBean1 != null && priceBean2 != null && priceBean3 != null) {
            sourceLeg.setTickerOptionBean(bean);
            optionLeg.setTickerOptionBean(priceBean1);
            optionLeg2.setTickerOptionBean(priceBean2);
            optionLeg3.setTickerOptionBean(priceBean3);
            List<OptionLeg> legs = new ArrayList<>();
            // Legs go in source-first, increasing-offset order and are registered under getName(),
            // which each subclass overrides.
            legs.add(sourceLeg);
            legs.add(optionLeg);
            legs.add(optionLeg2);
            legs.add(optionLeg3);
            optionChainLookup.addOptionLegs(getName(), legs, listener);
            return true;
        }
        return false;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(@NonNull OptionChainService optionService, OptionLeg sourceLeg, float first, float second) {
        OptionStrategyManager.StrategyLegBuilder strategyLegBuilder = new OptionStrategyManager.StrategyLegBuilder(sourceLeg, this);
        OptionLeg optionLeg = strategyLegBuilder.setIndex(1).buildLeg();
        OptionLeg optionLeg2 = strategyLegBuilder.setIndex(2).buildLeg();
        OptionLeg optionLeg3 = strategyLegBuilder.setIndex(3).buildLeg();
        TickerOptionBean bean = sourceLeg.getTickerOptionBean();
        float legStrikePrice = sourceLeg.getStrikePrice();
        float callDeltaStrikePrice1 = legStrikePrice + first;
        float callDeltaStrikePrice2 = legStrikePrice + 2 * first;
        float callDeltaStrikePrice3 = legStrikePrice + 3 * first;
        TickerOptionBean priceBean1 = optionService.loadTickerOptionByExpiry(optionLeg.getUnSymbol(), optionLeg.getDate(), String.valueOf(callDeltaStrikePrice1), optionLeg.getDirection());
        TickerOptionBean priceBean2 = optionService.loadTickerOptionByExpiry(optionLeg2.getUnSymbol(), optionLeg2.getDate(), String.valueOf(callDeltaStrikePrice2), optionLeg2.getDirection());
        TickerOptionBean priceBean3 = optionService.loadTickerOptionByExpiry(optionLeg3.getUnSymbol(), optionLeg3.getDate(), String.valueOf(callDeltaStrikePrice3), optionLeg3.getDirection());


        if (priceBean1 != null && priceBean2 != null && priceBean3 != null) {
            sourceLeg.setTickerOptionBean(bean);
            optionLeg.setTickerOptionBean(priceBean1);
            optionLeg2.setTickerOptionBean(priceBean2);
            optionLeg3.setTickerOptionBean(priceBean3);
            List<OptionLeg> legs = new ArrayList<>();
            legs.add(sourceLeg);
            legs.add(optionLeg);
            legs.add(optionLeg2);
            legs.add(optionLeg3);
            // The four legs become a strategy through createFromLegs; on this path the Boolean is
            // always true.
            return new Pair<>(true, this.createFromLegs(legs));
        }
        return null;
    }


    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1009);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1010);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/ab0df413338f49829dcd4e4fa15b8da1.png" : "https://static.example/v0/app/94564314f1b64ba0a2184b3e41c2243f.png";
    }

    @Override
    public String getMoreUrl() {
        // The help page is chosen by device language, Chinese or English.
        return (DeviceUtils.isChinese() ? HelpFaqUrl.Option_Strategy_Condor_More_Cn : HelpFaqUrl.Option_Strategy_Condor_More_En).toUrl(false);
    }

    @Override
    public int getSortOrder() {
        return 7;
    }

    @Override
    public String getName() {
        return "Condor";
    }

    @Override
    public String getStrategyType() {
        return "all";
    }

    @Override
    public int getMinLegCount() {
        // Also sets the row bound checked at the start of findStrikeGroup.
        return 4;
    }

    @Override
    public int getRowCount() {
        return 3;
    }
}
