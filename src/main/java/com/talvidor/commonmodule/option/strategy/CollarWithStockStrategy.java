/*
 * Builds a collar from a stock position plus a put and a second option at a higher strike offset.
 * findStrikeGroup turns a clicked row of the option chain into a stock, put and call leg set.
 * checkLegRange and tryLeg rebuild three legs from one source leg: the first hands them to an
 * OptionChainLookup through addOptionLegs, the second returns a strategy built by an
 * OptionChainService. Both force the source leg to a put and add an offset to its strike for the
 * second option. Both also copy the source's side, multiplier and lot size onto a stock leg.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;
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
 * Custom strategy definition for collar.
 * "Stock" + Buy put + sell call;
 */

public class CollarWithStockStrategy extends AbstractMultiLegOptionStrategy {
    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1007);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_collar);
    }

    @Override
    public String getShortName() {
        return getName();
    }

    @Override
    public String getLegSummary(List<OptionLeg> legs) {
        if (legs == null || legs.isEmpty()) {
            return super.getLegSummary(legs);
        }
        for (OptionLeg leg : legs) {
            if (leg != null && leg.isStock()) {
                return leg.getSide();
            }
        }
        return super.getLegSummary(legs);
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[]{"1", "0"};
    }

    @Override
    public int[] getLegIndexes() {
        // findStrikeGroup reads these as leg quantities; every entry is 1.
        return new int[]{1, 1, 1};
    }

    @Override
    public int[] getLegColumns() {
        return new int[]{1, -1, 0};
    }


    @Override
    public int[] getSummaryColumns() {
        // findStrikeGroup reads these as leg signs.
        return new int[]{1, -1, 1};
    }

    @Override
    public int[] getLegCounts() {
        // findStrikeGroup uses these values as positions into getSummaryColumns and getLegIndexes,
        // for the stock, put and call legs in that order.
        return new int[]{2, 0, 1};
    }

    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int currClickPosition, List<TickerStrategyGroupBean> list, @Nullable BigDecimal strikeDiff) {

        // At least one row must follow the clicked one, because without a strike step the call
        // comes from position + 1. A list of size 5 accepts positions 0 to 3.
        if ((currClickPosition + 1) >= list.size() || currClickPosition < 0) return null;
        TickerStrategyGroupBean clickedBean = list.get(currClickPosition);
        if (clickedBean == null) return null;
        // With a strike step, the call row is whatever findGroupWithOffset finds at that distance.
        // If it finds none, the method returns null.
        TickerStrategyGroupBean firstGroup = strikeDiff == null ? list.get(currClickPosition + 1) : findGroupWithOffset(list, currClickPosition, strikeDiff);

        if (firstGroup == null) return null;
        // Traced through getLegCounts {2,0,1}: the stock takes sign side[2]=1 and quantity
        // counts[2]=1, the put takes side[0]=1 and 1, and the call takes side[1]=-1 and 1.
        int[] counts = this.getLegIndexes();
        int side[] = this.getSummaryColumns();
        int leftLegIndex[] = this.getLegCounts();

        List<OptionLeg> put = null;

        // All three legs are built only when the clicked row has a call and a put and the call row
        // has a call, using the first entry of each. The stock lot size comes from the clicked
        // row's first call.
        if (!com.talvidor.networkapi.logging.CollectionUtils.isEmpty(clickedBean.getCall()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(clickedBean.getPut()) && !com.talvidor.networkapi.logging.CollectionUtils.isEmpty(firstGroup.getCall())) {
            put = new ArrayList<>();
            put.add(new OptionLeg(tickerQuote, side[leftLegIndex[0]], counts[leftLegIndex[0]], clickedBean.getCall().get(0).getQuoteLotSize()));
            put.add(new OptionLeg(clickedBean.getPut().get(0).getTickerOptionBean(), side[leftLegIndex[1]], counts[leftLegIndex[1]]));
            put.add(new OptionLeg(firstGroup.getCall().get(0).getTickerOptionBean(), side[leftLegIndex[2]], counts[leftLegIndex[2]]));
        }


        // If any leg was missing, the list stays null and the method returns null. Otherwise all
        // three legs, stock first, go in the result's put list.
        if (com.talvidor.networkapi.logging.CollectionUtils.isEmpty(put)) return null;
        TickerStrategyGroupBean strategyGroupBean = new TickerStrategyGroupBean();
        if (!com.talvidor.networkapi.logging.CollectionUtils.isEmpty(put)) {
            strategyGroupBean.setPut(put);
        }

        return strategyGroupBean;
    }


    /**
     * The update is refused without chart parameters, because the stock leg is built from them.
     * Otherwise the inherited check decides.
     */
    @Override
    public boolean checkLeg(OptionChainLookup optionChainLookup, OptionLeg sourceLeg, float delta, boolean add, LegUpdateTask.LegTaskListener listener) {
        if (optionChainLookup == null) return false;
        TickerQuote option = optionChainLookup.getChartParams();
        if (option == null) return false;
        return super.checkLeg(optionChainLookup, sourceLeg, delta, add, listener);
    }

    @Override
    public boolean checkLegRange(OptionChainLookup optionChainLookup, OptionLeg sourceLeg, float multi, float deltaPrice, LegUpdateTask.LegTaskListener listener) {
        if (optionChainLookup == null || sourceLeg == null) return false;
        // This changes the caller's leg, forcing it to a put before it reaches the builder and the
        // returned list.
        sourceLeg.setCallOrPut("put");
        OptionStrategyManager.StrategyLegBuilder secondPutBuilder = new OptionStrategyManager.StrategyLegBuilder(sourceLeg, this);
        String legStrikePrice = sourceLeg.getStrikePriceText();
        if (TextUtils.isEmpty(legStrikePrice)) return false;
        OptionLeg leftLeg = secondPutBuilder
                .setIndex(1).buildLeg();


        // Target strike = source strike + multi, e.g. 50 + 5 = 55. String.valueOf passes it to the
        // lookup as "55.0".
        float callDeltaStrikePrice = sourceLeg.getStrikePrice() + multi;
        TickerOptionBean priceBean = optionChainLookup.findTickerOption(leftLeg.getUnSymbol(), leftLeg.getDate(), String.valueOf(callDeltaStrikePrice), leftLeg.getCallOrPut());
        if (priceBean == null) return false;
        // The strike text is set on the built leg before the emptiness check. Together with the
        // equality test below, this aborts when no listed strike is found or when the step lands
        // back on the source strike.
        String changedTargetStrikePrice = optionChainLookup.getStrikePriceAt(sourceLeg.getDate(), callDeltaStrikePrice);
        leftLeg.setStrikePrice(changedTargetStrikePrice);
        if (TextUtils.isEmpty(changedTargetStrikePrice)) return false;

        if (!optionChainLookup.hasTickerOption(sourceLeg) || !optionChainLookup.hasTickerOption(leftLeg) || TextUtils.equals(changedTargetStrikePrice, legStrikePrice)) {
            return false;
        }
        List<OptionLeg> legs = new ArrayList<>();

        TickerQuote stockQuote = optionChainLookup.getChartParams();
        // The stock leg copies the source's side, multiplier and lot size and gets gravity 1. A
        // missing lot size becomes "100".
        OptionLeg stockLeg = new OptionLeg();
        stockLeg.setTickerRealtimeV2(stockQuote);
        stockLeg.setSide(sourceLeg.getSide());
        stockLeg.setGravity(1);
        stockLeg.setQuoteMultiplier(sourceLeg.getQuoteMultiplier());
        stockLeg.setQuoteLotSize(sourceLeg.getQuoteLotSize());
        if (TextUtils.isEmpty(stockLeg.getQuoteLotSize())) {
            stockLeg.setQuoteLotSize("100");
        }
        // The order is source, built leg, then stock. The legs are registered under
        // this.getName(), so each subclass registers under its own name.
        legs.add(sourceLeg);
        legs.add(leftLeg);
        legs.add(stockLeg);
        optionChainLookup.addOptionLegs(this.getName(), legs, listener);
        return true;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(@NonNull OptionChainService optionService, OptionLeg sourceLeg, float first, float second) {
        // Failure paths return null rather than a Pair holding false.
        sourceLeg.setCallOrPut("put");
        OptionStrategyManager.StrategyLegBuilder secondPutBuilder = new OptionStrategyManager.StrategyLegBuilder(sourceLeg, this);
        String legStrikePrice = sourceLeg.getStrikePriceText();
        if (TextUtils.isEmpty(legStrikePrice)) return null;
        OptionLeg leftLeg = secondPutBuilder
                .setIndex(1).buildLeg();

        // Uses the same offset rule as checkLegRange, with first as the step. The found option is
        // attached to the built leg, and there is no listed-strike or unchanged-strike test.
        float callDeltaStrikePrice = sourceLeg.getStrikePrice() + first;
        TickerOptionBean priceBean = optionService.loadTickerOptionByExpiry(leftLeg.getUnSymbol(), leftLeg.getDate(), String.valueOf(callDeltaStrikePrice), leftLeg.getCallOrPut());
        if (priceBean == null) return null;
        leftLeg.setTickerOptionBean(priceBean);
        List<OptionLeg> legs = new ArrayList<>();
        // The stock quote comes from the service's request parameters; the other fields are copied
        // as in checkLegRange.
        TickerQuote stockQuote = optionService.createRequestParams();
        OptionLeg stockLeg = new OptionLeg();
        stockLeg.setTickerRealtimeV2(stockQuote);
        stockLeg.setSide(sourceLeg.getSide());
        stockLeg.setGravity(1);
        stockLeg.setQuoteMultiplier(sourceLeg.getQuoteMultiplier());
        stockLeg.setQuoteLotSize(sourceLeg.getQuoteLotSize());
        if (TextUtils.isEmpty(stockLeg.getQuoteLotSize())) {
            stockLeg.setQuoteLotSize("100");
        }
        legs.add(sourceLeg);
        legs.add(leftLeg);
        legs.add(stockLeg);
        return new Pair<>(true, this.createFromLegs(legs));
    }


    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1011);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1012);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/71d71b9492e043f3b276a64be826a6c0.png" : "https://static.example/v0/app/4331d55027c241e4956175d0155cd135.png";
    }

    @Override
    public String getMoreUrl() {
        // The help page is chosen by device language, Chinese or English.
        return (DeviceUtils.isChinese() ? HelpFaqUrl.Option_Strategy_Collar_More_Cn : HelpFaqUrl.Option_Strategy_Collar_More_En).toUrl(false);
    }

    @Override
    public int getSortOrder() {
        return 8;
    }

    @Override
    public String getName() {
        return "CollarWithStock";
    }

    @Override
    public String getStrategyType() {
        return "put";
    }

    /**
     * Three legs: stock, put and the second option, matching the lists built above.
     */
    @Override
    public int getMinLegCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    /**
     * Returns 2 whatever legs are passed.
     */
    @Override
    public int getLegIndex(List<OptionLeg> legs) {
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

    @Override
    public boolean isAdjustable() {
        return true;
    }

    @Override
    public boolean hasStockLeg() {
        return true;
    }
}
