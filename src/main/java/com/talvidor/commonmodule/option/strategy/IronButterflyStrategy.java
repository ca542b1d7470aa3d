/*
 * Builds the four-leg iron butterfly from three strikes: a lower put, a put and a call at a middle
 * strike, and an upper call. findStrikeGroup locates the three strike rows either from
 * neighbouring rows mirrored around the middle or by a fixed offset, and gives each leg a sign
 * from getSummaryColumns by way of getLegCounts. checkLegRange and tryLeg start from one chosen
 * leg, build the other three with StrategyLegBuilder, look up their options at one and two strike
 * steps above it, and pass all four to an OptionChainLookup or to createFromLegs.
 * fixFirstOptionLeg and the put defaults make the starting leg a put.
 */
package com.talvidor.commonmodule.option.strategy;

import android.util.Pair;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.f.LegUpdateTask.LegTaskListener;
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

public class IronButterflyStrategy extends AbstractMultiLegOptionStrategy {
    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1011);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_iron_butterfly);
    }

    @Override
    public String getShortName() {
        return this.getName();
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[]{"1", "0", "1"};
    }

    @Override
    public int[] getLegIndexes() {
        return new int[]{1, 1, 1, 1};
    }

    @Override
    public int[] getLegColumns() {
        // Alternates 1 and -1 across the four legs; findStrikeGroup reads getSummaryColumns
        // instead.
        return new int[]{1, -1, 1, -1};
    }

    @Override
    public int[] getSummaryColumns() {
        return new int[]{1, -1, -1, 1};
    }

    @Override
    public int[] getLegCounts() {
        return new int[]{0, 2, 1, 3};
    }

    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int i, List<TickerStrategyGroupBean> list, BigDecimal bigDecimal) {
        // Requires two rows beyond i even when an offset is given, so a lower row near the end of
        // the list yields null.
        if (i + 2 >= list.size()) {
            return null;
        }

        TickerStrategyGroupBean lowerGroup = list.get(i);
        if (lowerGroup == null) {
            return null;
        }

        TickerStrategyGroupBean middleGroup;
        // Without an offset the middle row is the next row; with one, findGroupWithOffset searches
        // from row i by that amount, and the upper row below is found with twice the amount.
        if (bigDecimal == null) {
            middleGroup = list.get(i + 1);
        } else {
            middleGroup = findGroupWithOffset(list, i, bigDecimal);
        }

        if (middleGroup == null) {
            return null;
        }

        TickerStrategyGroupBean upperGroup;
        if (bigDecimal == null) {
            // the upper strike mirrors the lower one around the middle strike
            float middleStrike = NumberUtils.toFloat(middleGroup.getFirstStrikePrice());
            // Example: lower 95 and middle 100 give 100 * 2 - 95 = 105, which findGroup looks up;
            // a missing 105 row returns null.
            float upperStrike = middleStrike * 2.0f - NumberUtils.toFloat(lowerGroup.getFirstStrikePrice());
            upperGroup = findGroup(list, upperStrike);
        } else {
            upperGroup = findGroupWithOffset(list, i, bigDecimal.add(bigDecimal));
        }

        if (upperGroup == null) {
            return null;
        }

        // legCounts {0, 2, 1, 3} picks the summary column for each leg, and the sign passed is -1
        // times {1, -1, -1, 1}[n]. So the lower put gets -1, the middle put 1, the middle call 1
        // and the upper call -1; every legIndexes entry is 1, so every count is 1.
        int[] summaryColumns = getSummaryColumns();
        int[] legIndexes = getLegIndexes();
        int[] legCounts = getLegCounts();
        List<OptionLeg> arrayList = null;
        // All four option lists must be non-empty, otherwise the result is null; only the first
        // option of each list is used.
        if (!CollectionUtils.isEmpty(lowerGroup.getPut()) && !CollectionUtils.isEmpty(middleGroup.getPut()) && !CollectionUtils.isEmpty(middleGroup.getCall()) && !CollectionUtils.isEmpty(upperGroup.getCall())) {
            arrayList = new ArrayList<>();
            arrayList.add(new OptionLeg(lowerGroup.getPut().get(0).getTickerOptionBean(), summaryColumns[legCounts[0]] * -1, legIndexes[legCounts[0]]));
            arrayList.add(new OptionLeg(middleGroup.getPut().get(0).getTickerOptionBean(), summaryColumns[legCounts[1]] * -1, legIndexes[legCounts[1]]));
            arrayList.add(new OptionLeg(middleGroup.getCall().get(0).getTickerOptionBean(), summaryColumns[legCounts[2]] * -1, legIndexes[legCounts[2]]));
            arrayList.add(new OptionLeg(upperGroup.getCall().get(0).getTickerOptionBean(), -1 * summaryColumns[legCounts[3]], legIndexes[legCounts[3]]));
        }

        if (CollectionUtils.isEmpty(arrayList)) {
            return null;
        }

        // All four legs, calls included, go into the put slot of the new group, and its call slot
        // is left unset.
        TickerStrategyGroupBean result = new TickerStrategyGroupBean();
        if (!CollectionUtils.isEmpty(arrayList)) {
            result.setPut(arrayList);
        }

        return result;
    }

    @Override
    public boolean checkLegRange(OptionChainLookup optionChainLookup, OptionLeg optionLeg, float strikeStep, float unused, LegTaskListener legTaskListener) {
        if (optionChainLookup != null && optionLeg != null) {
            // The builder derives legs 1 to 3 from the chosen leg; their underlying, expiry and
            // direction drive the lookups below.
            OptionStrategyManager.StrategyLegBuilder strategyLegBuilder = new OptionStrategyManager.StrategyLegBuilder(optionLeg, this);
            OptionLeg leg1 = strategyLegBuilder.setIndex(1).buildLeg();
            OptionLeg leg2 = strategyLegBuilder.setIndex(2).buildLeg();
            OptionLeg leg3 = strategyLegBuilder.setIndex(3).buildLeg();

            // The chosen leg must already carry a ticker option, which is later written back to it
            // unchanged.
            TickerOptionBean tickerOptionBean = optionLeg.getTickerOptionBean();
            float strikePrice = optionLeg.getStrikePrice();
            String unSymbol = leg1.getUnSymbol();
            String date = leg1.getDate();
            // With strike 95 and strikeStep 5, legs 1 and 2 look up 100 and leg 3 looks up 105.
            // Strikes are passed as String.valueOf(float), e.g. "100.0". The last float is not
            // read.
            float middleStrike = strikePrice + strikeStep;
            String str = String.valueOf(middleStrike);
            TickerOptionBean option1 = optionChainLookup.findTickerOption(unSymbol, date, str, leg1.getDirection());
            TickerOptionBean option2 = optionChainLookup.findTickerOption(leg2.getUnSymbol(), leg2.getDate(), String.valueOf(middleStrike), leg2.getDirection());
            TickerOptionBean option3 = optionChainLookup.findTickerOption(leg3.getUnSymbol(), leg3.getDate(), String.valueOf(strikePrice + (strikeStep * 2.0f)), leg3.getDirection());

            // All four options must resolve, else nothing is added and false is returned. On
            // success the legs are registered under getName() in the order chosen leg, leg1, leg2,
            // leg3.
            if (tickerOptionBean != null && option1 != null && option2 != null && option3 != null) {
                optionLeg.setTickerOptionBean(tickerOptionBean);
                leg1.setTickerOptionBean(option1);
                leg2.setTickerOptionBean(option2);
                leg3.setTickerOptionBean(option3);

                List<OptionLeg> arrayList = new ArrayList<>();
                arrayList.add(optionLeg);
                arrayList.add(leg1);
                arrayList.add(leg2);
                arrayList.add(leg3);

                optionChainLookup.addOptionLegs(getName(), arrayList, legTaskListener);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService optionChainService, OptionLeg optionLeg, float strikeStep, float unused) {
        // Same strike layout as checkLegRange, but resolved through the service. Neither argument
        // is null-checked and the last float is not read.
        OptionStrategyManager.StrategyLegBuilder strategyLegBuilder = new OptionStrategyManager.StrategyLegBuilder(optionLeg, this);
        OptionLeg leg1 = strategyLegBuilder.setIndex(1).buildLeg();
        OptionLeg leg2 = strategyLegBuilder.setIndex(2).buildLeg();
        OptionLeg leg3 = strategyLegBuilder.setIndex(3).buildLeg();

        TickerOptionBean tickerOptionBean = optionLeg.getTickerOptionBean();
        float strikePrice = optionLeg.getStrikePrice();
        String unSymbol = leg1.getUnSymbol();
        String date = leg1.getDate();
        float middleStrike = strikePrice + strikeStep;
        String str = String.valueOf(middleStrike);
        TickerOptionBean option1 = optionChainService.loadTickerOptionByExpiry(unSymbol, date, str, leg1.getDirection());
        TickerOptionBean option2 = optionChainService.loadTickerOptionByExpiry(leg2.getUnSymbol(), leg2.getDate(), String.valueOf(middleStrike), leg2.getDirection());
        TickerOptionBean option3 = optionChainService.loadTickerOptionByExpiry(leg3.getUnSymbol(), leg3.getDate(), String.valueOf(strikePrice + (strikeStep * 2.0f)), leg3.getDirection());

        // Any missing option yields null, not a Pair holding false.
        if (tickerOptionBean == null || option1 == null || option2 == null || option3 == null) {
            return null;
        }

        optionLeg.setTickerOptionBean(tickerOptionBean);
        leg1.setTickerOptionBean(option1);
        leg2.setTickerOptionBean(option2);
        leg3.setTickerOptionBean(option3);

        List<OptionLeg> arrayList = new ArrayList<>();
        arrayList.add(optionLeg);
        arrayList.add(leg1);
        arrayList.add(leg2);
        arrayList.add(leg3);

        return new Pair<>(true, createFromLegs(arrayList));
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup optionChainLookup, OptionLeg optionLeg) {
        if (optionLeg != null) {
            // Works on a clone so the caller's leg is untouched. The side is the opposite of the
            // strategy's side field, not of the passed leg, and the type is forced to put.
            OptionLeg copy = optionLeg.clone();
            copy.setSide(OptionStrategyManager.oppositeSide(side));
            copy.setCallOrPut("put");
            return copy;
        } else {
            return null;
        }
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1017);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1018);
    }

    @Override
    public String getMoreUrl() {
        // Non-Chinese devices get the En help page and Chinese ones the Cn page.
        return (!DeviceUtils.isChinese() ? HelpFaqUrl.Option_Strategy_IronButterfly_More_En : HelpFaqUrl.Option_Strategy_IronButterfly_More_Cn).toUrl(false);
    }

    @Override
    public String getLabel() {
        return (ThemeUtils.isDarkThemeActive()
                ? "https://cdn.example/v0/app/4dbc475ee9da4624942b51c2fda56e83.png"
                : "https://cdn.example/v0/app/ae2ace42d5154e84aab8cf546d452e1d.png");
    }

    @Override
    public String getName() {
        return "IronButterfly";
    }

    @Override
    public String getStrategyType() {
        // Put is both the strategy type and the default call/put, matching fixFirstOptionLeg,
        // which forces the starting leg to a put.
        return "put";
    }

    @Override
    public int getSortOrder() {
        return 9;
    }

    @Override
    public int getLegIndex(List<OptionLeg> legs) {
        return 1;
    }

    /**
     * Four legs, the count that findStrikeGroup, checkLegRange and tryLeg each produce.
     */
    @Override
    public int getMinLegCount() {
        return 4;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    public boolean hasCallOrPutOverride() {
        return true;
    }

    @Override
    public String getDefaultCallOrPut() {
        return "put";
    }
}
