/*
 * Builds and validates the two-leg covered-stock strategy: one option plus a stock position.
 * findStrikeGroup turns one strike row into candidate stock-plus-call and stock-plus-put groups.
 * checkLegRange and tryLeg take a single chosen option leg, derive a matching stock leg from it,
 * and pass the pair either to an OptionChainLookup or to createFromLegs. The inherited callOrPut
 * field selects the summary columns, and createLeg produces the prompts for starting from a single
 * leg. The remaining overrides supply localized texts, a help link, a label image and fixed
 * metadata, which CoveredCallsStrategy and CoveredPutsStrategy partly replace.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;
import android.util.Pair;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.f.LegUpdateTask.LegTaskListener;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.strategy.leg.LegDescribe;
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CoveredStockStrategy extends AbstractMultiLegOptionStrategy {
    @Override
    public String[] getStrategyTypes() {
        return new String[]{"1"};
    }

    @Override
    public int[] getLegIndexes() {
        // Both entries are 1; findStrikeGroup reads index 1 as the stock leg count and index 0 as
        // the option leg count.
        return new int[]{1, 1};
    }

    @Override
    public int[] getLegColumns() {
        return new int[]{1, 0};
    }

    @Override
    public int[] getLegCounts() {
        return new int[]{1, 0};
    }

    @Override
    public String getLegSummary(List<OptionLeg> legs) {
        // Returns the side of the first non-null stock leg, so the stock position decides the
        // summary; a null or empty list, or a list with no stock leg, falls back to the parent's
        // summary.
        if (legs != null && !legs.isEmpty()) {
            for (OptionLeg optionLeg : legs) {
                if (optionLeg != null && optionLeg.isStock()) {
                    return optionLeg.getSide();
                }
            }
        }
        return super.getLegSummary(legs);
    }

    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int i, List<TickerStrategyGroupBean> list, BigDecimal unused) {
        // Needs only row i; an index past the end or a null row yields null.
        if (i >= list.size()) return null;
        TickerStrategyGroupBean tickerStrategyGroupBean = list.get(i);
        if (tickerStrategyGroupBean == null) return null;

        int[] counts = getLegIndexes();
        List<OptionLeg> callLegs = null;
        // Each side builds a stock leg sized by the first option's quote lot size, followed by
        // that option. In the call group the stock is built with 1 and the call with -1; in the
        // put group both get 1. Only the first option on each side is used.
        if (!CollectionUtils.isEmpty(tickerStrategyGroupBean.getCall())) {
            callLegs = new ArrayList<>();
            callLegs.add(new OptionLeg(tickerQuote, 1,
                    counts[1], tickerStrategyGroupBean.getCall().get(0).getQuoteLotSize()));
            callLegs.add(new OptionLeg(tickerStrategyGroupBean.getCall().get(0).getTickerOptionBean(),
                    -1, counts[0]));
        }

        List<OptionLeg> putLegs = null;
        if (!CollectionUtils.isEmpty(tickerStrategyGroupBean.getPut())) {
            putLegs = new ArrayList<>();
            putLegs.add(new OptionLeg(tickerQuote, 1,
                    counts[1], tickerStrategyGroupBean.getPut().get(0).getQuoteLotSize()));
            putLegs.add(new OptionLeg(tickerStrategyGroupBean.getPut().get(0).getTickerOptionBean(),
                    1, counts[0]));
        }

        // Returns null only when the row has neither calls nor puts; otherwise the new group
        // carries whichever side exists and leaves the other unset.
        if (CollectionUtils.isEmpty(callLegs) && CollectionUtils.isEmpty(putLegs)) return null;

        TickerStrategyGroupBean tickerStrategyGroupBean2 = new TickerStrategyGroupBean();
        if (!CollectionUtils.isEmpty(callLegs)) {
            tickerStrategyGroupBean2.setCall(callLegs);
        }
        if (!CollectionUtils.isEmpty(putLegs)) {
            tickerStrategyGroupBean2.setPut(putLegs);
        }
        return tickerStrategyGroupBean2;
    }

    @Override
    public int[] getSummaryColumns() {
        // callOrPut comes from the parent. "put" in any case gives {1, 1}, while "call", null or
        // any other value gives {1, -1}.
        if ("put".equalsIgnoreCase(callOrPut)) {
            return new int[]{1, 1};
        } else {
            return new int[]{1, -1};
        }
    }

    @Override
    public boolean checkLegRange(OptionChainLookup optionChainLookup, OptionLeg optionLeg, float f, float unused, LegTaskListener legTaskListener) {
        // Requires both the lookup and the leg. The stock leg takes its quote from the lookup's
        // chart params, copies side, lot size and multiplier from the option leg, and gets gravity
        // 1.
        if (optionChainLookup != null && optionLeg != null) {
            List<OptionLeg> arrayList = new ArrayList<>();
            TickerQuote tickerQuote = optionChainLookup.getChartParams();
            OptionLeg optionLeg2 = new OptionLeg();
            optionLeg2.setTickerRealtimeV2(tickerQuote);
            optionLeg2.setSide(optionLeg.getSide());
            optionLeg2.setGravity(1);
            optionLeg2.setQuoteLotSize(optionLeg.getQuoteLotSize());
            optionLeg2.setQuoteMultiplier(optionLeg.getQuoteMultiplier());

            // TextUtils.equals is case-sensitive and treats null as unequal, so only an exact
            // "put" keeps the copied side; a call, "PUT" or null calls toggleSide on the stock
            // leg.
            if (!TextUtils.equals(optionLeg.getCallOrPut(), "put")) {
                optionLeg2.toggleSide();
            }

            // The option stays first and the stock second. The pair is registered under getName(),
            // which is "CoveredStock" here but the subclass's own name in CoveredCallsStrategy and
            // CoveredPutsStrategy.
            arrayList.add(optionLeg);
            arrayList.add(optionLeg2);
            // Nothing is added unless the lookup knows the option's ticker; in that case the built
            // list is simply dropped.
            if (!optionChainLookup.hasTickerOption(optionLeg)) return false;
            optionChainLookup.addOptionLegs(getName(), arrayList, legTaskListener);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService optionChainService, OptionLeg optionLeg, float f, float unused) {
        // Mirrors checkLegRange but takes the quote from createRequestParams and does not check
        // its arguments for null.
        List<OptionLeg> arrayList = new ArrayList<>();
        TickerQuote tickerQuote = optionChainService.createRequestParams();
        OptionLeg optionLeg2 = new OptionLeg();
        optionLeg2.setTickerRealtimeV2(tickerQuote);
        optionLeg2.setSide(optionLeg.getSide());
        optionLeg2.setGravity(1);
        optionLeg2.setQuoteLotSize(optionLeg.getQuoteLotSize());
        optionLeg2.setQuoteMultiplier(optionLeg.getQuoteMultiplier());

        if (!TextUtils.equals(optionLeg.getCallOrPut(), "put")) {
            optionLeg2.toggleSide();
        }

        arrayList.add(optionLeg);
        arrayList.add(optionLeg2);
        // An invalid option yields null rather than a Pair holding false, so the only Boolean this
        // method ever returns is true.
        if (!optionChainService.isOptionLegValid(optionLeg))  return null;
        return new Pair<>(true, createFromLegs(arrayList));
    }

    @Override
    public boolean checkLeg(OptionChainLookup optionChainLookup, OptionLeg optionLeg, float f, boolean z, LegTaskListener legTaskListener) {
        // Stops early without a lookup or without chart params, which are the quote the stock leg
        // is built from in checkLegRange, before the parent's checks run.
        if (optionChainLookup == null) return false;
        if (optionChainLookup.getChartParams() == null) return false;
        return super.checkLeg(optionChainLookup, optionLeg, f, z, legTaskListener);
    }

    @Override
    public void setLegStrategy(List<OptionLeg> optionLegs, String value) {
        // The name is set from buildLegText of the current legs before the parent's handling runs.
        setStrategyName(buildLegText(optionLegs));
        super.setLegStrategy(optionLegs, value);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1003);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1004);
    }

    @Override
    public String getMoreUrl() {
        // Chinese devices get the Cn help page and any other language gets the En page;
        // toUrl(false) builds the link.
        HelpFaqUrl helpFaqUrl = DeviceUtils.isChinese() ? HelpFaqUrl.Option_Strategy_CoveredStock_More_Cn : HelpFaqUrl.Option_Strategy_CoveredStock_More_En;
        return helpFaqUrl.toUrl(false);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_covered_stock);
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1003);
    }

    @Override
    public String getLabel() {
        // Region first, then theme, choose among four images; CoveredCallsStrategy repeats this
        // exact choice.
        if (BaseApplication.instance.isAuRegion()) {
            return (ThemeUtils.isDarkThemeActive()
                    ? "https://files.example/us/office/9e1433e5edc94ef0993764b7da0ea5eb.png"
                    : "https://files.example/us/office/930c70b6c11b43dcb4fc6bcb5b9d5049.png");
        } else {
            return (ThemeUtils.isDarkThemeActive()
                    ? "https://cdn.example/v0/app/6327427ac1844dcea3bd503cd415da6d.png"
                    : "https://cdn.example/v0/app/0fafbac718c746f79b74b12b2fac0738.png");
        }
    }

    @Override
    public String getName() {
        return "CoveredStock";
    }

    @Override
    public String getStrategyType() {
        return "all";
    }

    @Override
    public int getSortOrder() {
        return 2;
    }

    @Override
    public String getShortName() {
        // Calls the virtual getName, so a subclass that overrides getName but not getShortName
        // reports its own name; both subclasses shown override both.
        return this.getName();
    }

    /**
     * Not customizable, yet adjustable and leg-editable; both covered subclasses inherit these
     * flags unchanged.
     */
    @Override
    public boolean isCustomizable() {
        return false;
    }

    @Override
    public boolean isAdjustable() {
        return true;
    }

    @Override
    public boolean isAllowLegEdit() {
        return true;
    }

    /**
     * 单腿构建
     */
    @Override
    public StrategyDescribe createLeg(LegInStrategyBean legInStrategyBean, OptionLeg optionLeg) {
        // Builds one leg description with gravity 1 and a title naming this strategy; only a
        // direction of "call" or "put", in any case, fills in direction, side and tips.
        StrategyDescribe strategyDescribe = new StrategyDescribe();
        LegDescribe legDescribe = new LegDescribe();
        legDescribe.setGravity(1);
        strategyDescribe.setTitle(BaseApplication.getFormattedString(R.string.Option_Leg_In_1004, getTitle()));
        if ("call".equalsIgnoreCase(legInStrategyBean.direction)) {
            strategyDescribe.setBuildStrategyTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1005, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), getTitle()));
            legDescribe.setDirection("call");
            // For a call, action 1 gives side -1 and any other action gives side 1; the put branch
            // reverses this, so action 1 gives side 1.
            if (optionLeg.getAction() == 1){
                legDescribe.setSide(-1);
            }else {
                legDescribe.setSide(1);
            }
            legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1006, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008)));
            legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1015, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1008), getTitle()));
        } else if ("put".equalsIgnoreCase(legInStrategyBean.direction)) {
            strategyDescribe.setBuildStrategyTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1005, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), getTitle()));
            legDescribe.setDirection("put");
            if (optionLeg.getAction() == 1){
                legDescribe.setSide(1);
            }else {
                legDescribe.setSide(-1);
            }
            legDescribe.setSelectLegTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1006, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009)));
            legDescribe.setSelectLegDialogTip(BaseApplication.getFormattedString(R.string.Option_Leg_In_1015, BaseApplication.getFormattedString(R.string.OT_DTXD_2_1009), getTitle()));
        }
        // With a null or other direction neither branch runs, so the single LegDescribe keeps only
        // its gravity and no build tip is set.
        strategyDescribe.setLegDescribes(kotlin.collections.CollectionsKt.listOf(new LegDescribe[]{legDescribe}));
        return strategyDescribe;
    }

    @Override
    public int getLegIndex(List<OptionLeg> legs) {
        // Ignores the list and always returns 1.
        return 1;
    }

    @Override
    public int getMinLegCount() {
        // Two legs: the option and the stock leg that checkLegRange and tryLeg add.
        return 2;
    }

    @Override
    public boolean hasStockLeg() {
        return true;
    }

    /**
     * One option leg beside the stock, so the strategy spans no strike rows.
     */
    @Override
    public int getRowCount() {
        return 0;
    }
}
