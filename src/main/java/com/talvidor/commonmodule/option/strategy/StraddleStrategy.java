/*
 * Defines the straddle: a call and a put taken from one strike row. findStrikeGroup turns one row
 * of the option chain into a two-leg group. checkLegRange and tryLeg start from a chosen leg,
 * build the second leg with StrategyLegBuilder at index 1 and look up its option at the base leg's
 * own strike. checkLegRange then submits both legs to the chain lookup, while tryLeg turns them
 * into an OptionStrategyBean. The long and short subclasses reuse all of this and change only
 * labels, sign and names.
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
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StraddleStrategy extends AbstractMultiLegOptionStrategy {
    @Override
    public int getSortOrder() {
        return 3;
    }

    @Override
    public String getName() {
        return "Straddle";
    }

    @Override
    public String getShortName() {
        return getName();
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1009);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1013);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1014);
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[]{"0"};
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/f5f1e00c68674ac5908e9b6bf6062a5e.png"
                : "https://static.example/v0/app/b48332c15ccc4589887de08365604ded.png";
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_straddle);
    }

    @Override
    public int[] getLegIndexes() {
        // Both legs take index 1; findStrikeGroup passes these as the third OptionLeg constructor
        // argument.
        return new int[]{1, 1};
    }

    @Override
    public int[] getLegColumns() {
        // Column signs 1 and -1 per leg; findStrikeGroup reads getSummaryColumns instead of these.
        return new int[]{1, -1};
    }

    @Override
    public int[] getSummaryColumns() {
        // Both 1, so each leg built in findStrikeGroup gets the column value 1 * 1 = 1.
        return new int[]{1, 1};
    }

    @Override
    public int[] getLegCounts() {
        return new int[]{0, 1};
    }

    @Override
    public int getMinLegCount() {
        return 2;
    }

    /**
     * Both legs sit on the same strike, so the strategy spans no strike rows.
     */
    @Override
    public int getRowCount() {
        return 0;
    }

    // 用同一行权价的看涨和看跌期权组成跨式组合
    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int pos,
                                                   List<TickerStrategyGroupBean> groups,
                                                   BigDecimal minOffset) {
        // Only the upper bound is checked; because both legs come from the same row, pos itself
        // must be a valid index, e.g. with 5 groups pos 4 passes and pos 5 returns null.
        if (pos >= groups.size()) {
            return null;
        }
        TickerStrategyGroupBean currentGroup = groups.get(pos);
        if (currentGroup == null) {
            return null;
        }

        // The second leg comes from the same row as the first, which is what keeps both legs on
        // one strike.
        TickerStrategyGroupBean alignedGroup = currentGroup;
        int[] legColumns = getSummaryColumns();
        int[] legIndexes = getLegIndexes();

        List<OptionLeg> legList = null;
        // Both sides of the row need at least one option; only the first entry of each list is
        // used, and a row missing either side ends in null.
        if (!CollectionUtils.isEmpty(alignedGroup.getCall())
                && !CollectionUtils.isEmpty(alignedGroup.getPut())) {
            legList = new ArrayList<>();
            legList.add(new OptionLeg(alignedGroup.getCall().get(0).getTickerOptionBean(),
                    legColumns[0] * 1, legIndexes[0]));
            legList.add(new OptionLeg(alignedGroup.getPut().get(0).getTickerOptionBean(),
                    legColumns[1] * 1, legIndexes[1]));
        }

        if (!CollectionUtils.isEmpty(legList)) {
            TickerStrategyGroupBean actualOGroup = new TickerStrategyGroupBean();
            // Both the call and the put leg go into the call list of the new group, call first, so
            // readers of the result find the pair there.
            actualOGroup.setCall(legList);
            return actualOGroup;
        }
        return null;
    }

    // 根据第一腿构建第二腿并提交
    @Override
    public boolean checkLegRange(OptionChainLookup manager, OptionLeg baseLeg, float callOffset, float putOffset,
                                 LegUpdateTask.LegTaskListener callback) {
        if (baseLeg == null) {
            return false;
        }

        // The builder derives the second leg from baseLeg and this strategy; setIndex(1) asks for
        // the leg at position 1 of the pair.
        OptionStrategyManager.StrategyLegBuilder legBuilder = new OptionStrategyManager.StrategyLegBuilder(baseLeg, this);
        OptionLeg leg1 = legBuilder.setIndex(1).buildLeg();
        // The strike passed is baseLeg's own strike as text, e.g. 100.0f becomes "100.0", so the
        // lookup receives that string form.
        TickerOptionBean tickerOptionBean1 = manager.findTickerOption(leg1.getUnSymbol(), leg1.getDate(),
                String.valueOf(baseLeg.getStrikePrice()),
                leg1.getDirection());
        // With no matching option nothing is submitted and the caller gets false.
        if (tickerOptionBean1 == null) {
            return false;
        }
        leg1.setTickerOptionBean(tickerOptionBean1);

        List<OptionLeg> legList = new ArrayList<>();
        legList.add(baseLeg);
        legList.add(leg1);

        // The legs go in base-first order under getName(); because subclasses override getName,
        // they submit as "StraddleLong" or "StraddleShort" rather than "Straddle".
        manager.addOptionLegs(getName(), legList, callback);
        return true;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService service,
                                                    OptionLeg baseLeg,
                                                    float callOffset,
                                                    float putOffset) {
        // Same building and lookup as checkLegRange, but through OptionChainService and without
        // submitting; baseLeg must be non-null, as it is used without a check.
        OptionStrategyManager.StrategyLegBuilder legBuilder = new OptionStrategyManager.StrategyLegBuilder(baseLeg, this);
        OptionLeg leg1 = legBuilder.setIndex(1).buildLeg();
        TickerOptionBean tickerOptionBean1 = service.loadTickerOptionByExpiry(leg1.getUnSymbol(), leg1.getDate(),
                String.valueOf(baseLeg.getStrikePrice()), leg1.getDirection());

        // A missing option returns null rather than a Pair holding false, so callers must handle
        // null.
        if (tickerOptionBean1 == null) {
            return null;
        }
        leg1.setTickerOptionBean(tickerOptionBean1);

        List<OptionLeg> legList = new ArrayList<>();
        legList.add(baseLeg);
        legList.add(leg1);

        OptionStrategyBean optionStrategy = createFromLegs(legList);
        // The Boolean is true on every path that returns a Pair.
        return new Pair<>(true, optionStrategy);
    }

    @Override
    public String getMoreUrl() {
        // Picks the Chinese or English help page by device language.
        return (DeviceUtils.isChinese() ? HelpFaqUrl.Option_Strategy_Straddle_More_Cn
                : HelpFaqUrl.Option_Strategy_Straddle_More_En).toUrl(false);
    }

    @Override
    public String getStrategyType() {
        // Both straddle subclasses report this value from getCallOrPutType.
        return "call";
    }
}
