/*
 * Defines the strangle: a put and a call taken from two different strike rows. findStrikeGroup
 * pairs the put of the row at pos with the call of the next row, or of a row chosen by
 * findGroupWithOffset when a minimum offset is given. checkLegRange and tryLeg start from a chosen
 * leg, look up the second leg at the base strike plus callOffset, then either submit the pair or
 * build an OptionStrategyBean. fixFirstOptionLeg prepares the first leg, setting its call-or-put
 * to "put" and its side from the subclass sign.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;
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

public class StrangleStrategy extends AbstractMultiLegOptionStrategy {
    @Override
    public int getSortOrder() {
        return 4;
    }

    @Override
    public String getTitle() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_2_1010);
    }

    @Override
    public String getName() {
        return "Strangle";
    }

    @Override
    public String getShortName() {
        return getName();
    }

    @Override
    public String getIntro() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1015);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getFormattedString(R.string.OT_DTJY_Stra_Intro_1016);
    }

    @Override
    public String getLabel() {
        return ThemeUtils.isDarkThemeActive() ? "https://static.example/v0/app/e342d361169d4cd7a81b3cfb6e2bac25.png"
                : "https://static.example/v0/app/1efe66844222468387eac4b393451a27.png";
    }

    @Override
    public String getIconName() {
        return BaseApplication.getFormattedString(com.talvidor.core.R.string.icon_strategy_strangle);
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[]{"1"};
    }

    @Override
    public String getStrategyType() {
        // Also the value StrangleShortStrategy reports from getCallOrPutType.
        return "put";
    }

    @Override
    public int[] getLegIndexes() {
        return new int[]{1, 1};
    }

    @Override
    public int[] getLegColumns() {
        return new int[]{1, -1};
    }

    @Override
    public int[] getSummaryColumns() {
        // Both 1, so each leg built in findStrikeGroup gets column 1 * 1 = 1; the 1 and -1 of
        // getLegColumns are not read there.
        return new int[]{1, 1};
    }

    @Override
    public int getMinLegCount() {
        return 2;
    }

    @Override
    public int[] getLegCounts() {
        return new int[]{0, 1};
    }

    // 用当前行权价的看跌期权和下一个(或按偏移找到的)行权价的看涨期权组成宽跨式组合
    @Override
    public TickerStrategyGroupBean findStrikeGroup(TickerQuote tickerQuote, int pos,
                                                   List<TickerStrategyGroupBean> groups,
                                                   BigDecimal minOffset) {

        // Two rows are needed: with 5 groups, pos 3 passes (3 + 2 = 5) and can use row 4, while
        // pos 4 gives 6 > 5 and returns null.
        if (pos + getMinLegCount() > groups.size()) {
            return null;
        }

        // 取第一腿
        TickerStrategyGroupBean currentGroup = groups.get(pos);
        if (currentGroup == null) {
            return null;
        }

        // 取第二腿
        TickerStrategyGroupBean depGroup = null;
        // Without a minimum offset the next row is taken; with one, findGroupWithOffset chooses
        // the row, and a null from it returns null below.
        if (minOffset == null) {
            depGroup = groups.get(pos + 1);
        } else {
            depGroup = findGroupWithOffset(groups, pos, minOffset);
        }

        if (depGroup == null) {
            return null;
        }

        TickerStrategyGroupBean alignedGroup = depGroup;
        int[] legColumns = getSummaryColumns();
        int[] legIndexes = getLegIndexes();

        List<OptionLeg> legList = null;
        // Put from the current row and call from the second row; only the first entry of each list
        // is used, and if either list is empty the method returns null.
        if (!CollectionUtils.isEmpty(currentGroup.getPut())
                && !CollectionUtils.isEmpty(alignedGroup.getCall())) {
            legList = new ArrayList<>();
            legList.add(new OptionLeg(currentGroup.getPut().get(0).getTickerOptionBean(),
                    legColumns[0] * 1, legIndexes[0]));
            legList.add(new OptionLeg(alignedGroup.getCall().get(0).getTickerOptionBean(),
                    legColumns[1] * 1, legIndexes[1]));
        }

        if (!CollectionUtils.isEmpty(legList)) {
            TickerStrategyGroupBean actualOGroup = new TickerStrategyGroupBean();
            // The pair is stored in the put list, put first, where StraddleStrategy uses the call
            // list instead.
            actualOGroup.setPut(legList);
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

        OptionStrategyManager.StrategyLegBuilder legBuilder = new OptionStrategyManager.StrategyLegBuilder(baseLeg, this);

        OptionLeg leg1 = legBuilder.setIndex(1).buildLeg();
        // The second strike is the base strike plus callOffset in float arithmetic, passed as
        // text, e.g. 100.0f + 5.0f gives "105.0"; putOffset does not shift it.
        float basePrice = baseLeg.getStrikePrice();
        TickerOptionBean tickerOptionBean1 = manager.findTickerOption(leg1.getUnSymbol(), leg1.getDate(),
                String.valueOf(basePrice + callOffset),
                leg1.getDirection());
        if (tickerOptionBean1 == null) {
            return false;
        }
        leg1.setTickerOptionBean(tickerOptionBean1);

        List<OptionLeg> legList = new ArrayList<>();
        legList.add(baseLeg);
        legList.add(leg1);

        // Submitted under getName(), so the subclasses submit as "StrangleLong" or
        // "StrangleShort".
        manager.addOptionLegs(getName(), legList, callback);
        return true;
    }

    @Override
    protected OptionLeg fixFirstOptionLeg(OptionChainLookup manager, OptionLeg optionLeg) {
        if (optionLeg != null) {
            // The changes below are made on the result of clone(), not through the optionLeg
            // reference.
            OptionLeg clone = optionLeg.clone();
            // hasCallOrPutOverride returns true in this class and in the subclasses shown, so the
            // first leg is set to "put" from getDefaultCallOrPut.
            if (this.isAllowLegEdit() || this.hasCallOrPutOverride()) {
                clone.setCallOrPut(this.getDefaultCallOrPut());
            }

            // The long and short subclasses implement StrategyDefinition, so for them the side
            // comes from getSign: 1 gives "BUY", and -1 or any other value gives "SELL".
            if (this instanceof StrategyDefinition) {
                if (1 == ((StrategyDefinition) this).getSign()) {
                    clone.setSide("BUY"); //reset side
                } else {
                    clone.setSide("SELL"); //reset side
                }
                return clone;
            }

            // Reached only by instances that do not implement StrategyDefinition, such as a plain
            // StrangleStrategy; an empty side leaves the clone's own side in place.
            if (!TextUtils.isEmpty(side)) {
                clone.setSide(side);
            }

            return clone;

        } else {
            // A null leg throws on an emulator and returns null on other devices.
            if (BaseApplication.instance.isEmulator()) {
                throw new RuntimeException("AbstractMultiLegOptionStrategy fixFirstOptionLeg optionLeg is null");
            }
            return null;
        }
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> tryLeg(OptionChainService service,
                                                    OptionLeg baseLeg,
                                                    float callOffset,
                                                    float putOffset) {
        // Mirrors checkLegRange through OptionChainService without submitting; baseLeg must be
        // non-null, as it is used without a check.
        OptionStrategyManager.StrategyLegBuilder legBuilder = new OptionStrategyManager.StrategyLegBuilder(baseLeg,
                this);
        OptionLeg leg1 = legBuilder.setIndex(1).buildLeg();

        float basePrice = baseLeg.getStrikePrice();
        TickerOptionBean tickerOptionBean1 = service.loadTickerOptionByExpiry(leg1.getUnSymbol(), leg1.getDate(),
                String.valueOf(basePrice + callOffset), leg1.getDirection());

        // Returns null, not a Pair holding false, when the second option is not found.
        if (tickerOptionBean1 == null) {
            return null;
        }
        leg1.setTickerOptionBean(tickerOptionBean1);

        List<OptionLeg> legList = new ArrayList<>();
        legList.add(baseLeg);
        legList.add(leg1);

        OptionStrategyBean optionStrategy = createFromLegs(legList);
        return new Pair<>(true, optionStrategy);
    }

    @Override
    public int getRowCount() {
        // Spans one strike row, against the straddle's 0, as its two legs sit on different rows.
        return 1;
    }

    @Override
    public String getMoreUrl() {
        return (DeviceUtils.isChinese() ? HelpFaqUrl.Option_Strategy_Strangle_More_Cn
                : HelpFaqUrl.Option_Strategy_Strangle_More_En).toUrl(false);
    }

    @Override
    public String getDefaultCallOrPut() {
        // Read by fixFirstOptionLeg whenever hasCallOrPutOverride returns true.
        return "put";
    }

    @Override
    public boolean hasCallOrPutOverride() {
        return true;
    }

}
