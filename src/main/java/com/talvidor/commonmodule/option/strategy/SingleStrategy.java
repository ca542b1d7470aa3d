/*
 * Builds and describes generic single-leg option strategies, and the long and short call and put
 * classes extend it to override name, sign, direction and fixed type. Legs enter through
 * fillOptionQuote, which copies the first leg's quote into an OptionStrategyBean. Alternatively,
 * the buildStrategy methods use an OptionChainService to load a TickerOptionBean at the first
 * leg's expiry and strike and wrap it in a new one-leg bean. applyLegs and submitStrategy hand
 * legs to an OptionChainLookup, first trimming and rebuilding them when the chain lacks one.
 * Strategy names passed in are resolved through OptionStrategyManager, so another registered
 * strategy can supply leg text and side.
 */
package com.talvidor.commonmodule.option.strategy;

import android.text.TextUtils;
import android.util.Pair;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionExpireDatePairBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;
import com.talvidor.commonmodule.option.f.LegUpdateTask;
import com.talvidor.commonmodule.option.order.OptionChainLookup;
import com.talvidor.commonmodule.option.strategy.leg.DescribeInfo;
import com.talvidor.commonmodule.option.strategy.leg.StrategyDescribe;
import com.talvidor.commonmodule.option.strategy.quote.OptionChainService;
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SingleStrategy implements OptionStrategyApi {

    @Override
    public boolean isValidLegs(List<? extends OptionLeg> legs) {
        return false;
    }

    @Override
    public String getTitle() {
        return BaseApplication.getResString(R.string.OT_DTJY_2_1002);
    }

    @Override
    public String getIntro() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1001);
    }

    @Override
    public String getDescription() {
        return BaseApplication.getResString(R.string.OT_DTJY_Stra_Intro_1002);
    }

    @Override
    public String getIconName() {
        return BaseApplication.getResString(com.talvidor.core.R.string.icon_strategy_single);
    }

    @Override
    public String getMoreUrl() {
        // Chinese-language devices get the Chinese help page and all others the English one. toUrl
        // is called with false.
        HelpFaqUrl faqUrl = DeviceUtils.isChinese() ? HelpFaqUrl.Option_Strategy_Single_More_Cn : HelpFaqUrl.Option_Strategy_Single_More_En;
        return faqUrl.toUrl(false);
    }

    @Override
    public String getLabel() {
        // The dark theme picks the first image address and the light theme the second.
        return ThemeUtils.isDarkThemeActive() ? "https://wbstatic.webullfintech.com/v0/app/2842775ebd4b43c2a1dc5a1f0de78616.png" : "https://wbstatic.webullfintech.com/v0/app/548e94affed146669b5e41740708d4be.png";
    }

    @Override
    public String getLegSummary(List<OptionLeg> legs) {
        // Reads only the first leg's side; a null or empty list gives an empty string. The build
        // methods below use this value as the side of the leg they create.
        if (!CollectionUtils.isEmpty(legs)) {
            return legs.get(0).getSide();
        }
        return "";
    }

    @Override
    public String buildLegText(List<OptionLeg> legs) {
        if (legs == null || legs.isEmpty()) return "";
        // Null and non-option entries are skipped, and the call/put text of the first option leg
        // is returned. For example, [stock leg, put leg] gives the put leg's value, and a list
        // with no option leg gives an empty string.
        for (OptionLeg leg : legs) {
            if (leg != null && leg.isOption()) {
                return leg.getCallOrPut();
            }
        }
        return "";
    }

    @Override
    public String getStrategyType() {
        return "all";
    }

    @Override
    public String getName() {
        return "Single";
    }

    @Override
    public String getShortName() {
        // Delegates to getName, so a subclass that overrides only getName gets the same value here
        // too.
        return getName();
    }


    /**
     * Ignores its argument; the strategy name always comes from getName.
     */
    @Override
    public void setStrategyName(String strategyName) {
    }

    @Override
    public List<ExpireDateStrategyGroup> buildViewModels(GetTickerOptionWithStrategyResponse response, BigDecimal optionRatioValue) {
        List<ExpireDateStrategyGroup> groups = new ArrayList<>();
        // A null response or an empty expiry list yields an empty list, not null.
        if (response == null || CollectionUtils.isEmpty(response.getExpireDateList())) return groups;
        for (GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup optionGroup : response.getExpireDateList()) {
            // One group is made per expiry entry, in response order, including entries that carry
            // no strategy groups.
            ExpireDateStrategyGroup group = new ExpireDateStrategyGroup(new TickerOptionExpireDatePairBean(optionGroup.getFrom(), optionGroup.getTo()));
            if (!CollectionUtils.isEmpty(optionGroup.getGroups())) {
                List<TickerStrategyGroupBean> tempGroups = optionGroup.getGroups();
                if (!CollectionUtils.isEmpty(tempGroups)) {
                    for (int i = 0; i < tempGroups.size(); i++) {
                        TickerStrategyGroupBean strategyGroupBean = tempGroups.get(i);
                        // Null entries are dropped, so a group can hold fewer strategy groups than
                        // its response entry.
                        if (strategyGroupBean != null) {
                            group.mStrategyGroupList.add(new TickerStrategyGroupBean(strategyGroupBean));
                        }
                    }
                }
            }
            groups.add(group);
        }
        return groups;
    }

    @Override
    public OptionStrategyBean createFromLegs(List<OptionLeg> legs) {
        return fillOptionQuote(new OptionStrategyBean(), legs);
    }

    @Override
    public OptionStrategyBean fillOptionQuote(OptionStrategyBean data, List<OptionLeg> legs) {
        // Set before the leg check, so even rejected legs leave the strategy name on data.
        // Subclasses write their own name here, e.g. "SingleShortPuts".
        data.setStrategy(getName());
        // Quote fields are filled only for exactly getMinLegCount legs, i.e. one. An empty list or
        // a two-leg list leaves data with just its strategy name.
        if (!CollectionUtils.isEmpty(legs) && legs.size() == getMinLegCount()) {
            OptionLeg optionLeg = legs.get(0);
            TickerOptionBean tickerOptionBean = optionLeg.getTickerOptionBean();
            if (tickerOptionBean != null) {
                data.setTickerId(tickerOptionBean.getTickerId());
                data.setChange(tickerOptionBean.getChange());
                data.setChangeRatio(tickerOptionBean.getChangeRatio());
                data.setClose(tickerOptionBean.getClose());
                data.setDelta(tickerOptionBean.getDelta());
                data.setGamma(tickerOptionBean.getGamma());
                data.setHigh(tickerOptionBean.getHigh());
                data.setImpVol(tickerOptionBean.getImpVol());
                data.setLow(tickerOptionBean.getLow());
                data.setOpen(tickerOptionBean.getOpen());
                data.setOpenInterest(tickerOptionBean.getOpenInterest());
                data.setPreClose(tickerOptionBean.getPreClose());
                data.setRho(tickerOptionBean.getRho());
                data.setTheta(tickerOptionBean.getTheta());
                data.setVega(tickerOptionBean.getVega());
                data.setVolume(tickerOptionBean.getVolume());
                data.setDerivativeStatus(tickerOptionBean.getDerivativeStatus());
                data.setExpirationType(tickerOptionBean.getExpirationType());
                data.setRegionId(tickerOptionBean.getRegionId());
                data.setTradeTime(tickerOptionBean.getTradeTime());
                // The depth lists are assigned only when non-empty, so an empty quote list never
                // replaces lists already on data.
                if (!CollectionUtils.isEmpty(tickerOptionBean.getAskList())) {
                    data.setAskList(tickerOptionBean.getAskList());
                }
                if (!CollectionUtils.isEmpty(tickerOptionBean.getBidList())) {
                    data.setBidList(tickerOptionBean.getBidList());
                }
                if (!CollectionUtils.isEmpty(tickerOptionBean.getBboAskList())) {
                    data.setBboAskList(tickerOptionBean.getBboAskList());
                }
                if (!CollectionUtils.isEmpty(tickerOptionBean.getBboBidList())) {
                    data.setBboBidList(tickerOptionBean.getBboBidList());
                }
                data.setWeekly(tickerOptionBean.getWeekly());
                data.setQuoteMultiplier(tickerOptionBean.getQuoteMultiplier());
                data.setQuoteLotSize(tickerOptionBean.getQuoteLotSize());
                data.setTradeStamp(tickerOptionBean.getTradeStamp());
                data.setTradeStatus(tickerOptionBean.getTradeStatus());
                data.setLatestPriceVol(tickerOptionBean.getLatestPriceVol());
                data.setDeal(tickerOptionBean.getDeal());
            }
            // Direction, expiry, strike, leg list and underlying symbol come from the leg itself.
            // They are set even when the leg has no ticker bean.
            data.setDirection(optionLeg.getCallOrPut());
            data.setExpireDate(optionLeg.getDate());
            data.setStrikePrice(optionLeg.getStrikePriceText());
            data.setOptionLegList(legs);
            data.setUnSymbol(legs.get(0).getUnSymbol());
        }
        return data;
    }

    @Override
    public OptionStrategyBean rebuildStrategy(List<OptionLeg> optionLegs, String stockSymbol) {
        // Starts from createFromLegs, so the bean has quote fields only for a one-leg list. The
        // ITM/OTM step below is skipped for any other size.
        OptionStrategyBean bean = createFromLegs(optionLegs);
        if (!CollectionUtils.isEmpty(optionLegs) && optionLegs.size() == getMinLegCount()) {
            OptionLeg optionLeg = optionLegs.get(0);
            // Keeps the leg's own values only when both ITM and OTM texts are present. If either
            // is missing, both are recomputed.
            if (!CollectionUtils.isEmptyText(optionLeg.getOtm()) && !CollectionUtils.isEmptyText(optionLeg.getItm())) {
                bean.setItm(optionLeg.getItm());
                bean.setOtm(optionLeg.getOtm());
            } else {
                // Computes the ITM probability from the underlying symbol, strike, expiry, implied
                // volatility and direction, and OTM is its complement. For example, 0.25 gives ITM
                // "0.25" and OTM "0.75". The leg is updated as well, so a later rebuild reuses
                // these values; when the result is null, neither is set.
                Double itmProbability = LegUtils.calculateItmProbability(stockSymbol, optionLeg.getStrikePriceText(), optionLeg.getDate(), optionLeg.getImpVol(), optionLeg.getDirection());
                if (itmProbability != null) {
                    optionLeg.setItm(String.valueOf(itmProbability));
                    bean.setItm(String.valueOf(itmProbability));
                    optionLeg.setOtm(String.valueOf(1 - itmProbability));
                    bean.setOtm(String.valueOf(1 - itmProbability));
                }
            }
        }
        return bean;
    }

    @Override
    public List<DescribeInfo> getGuideItems() {
        return null;
    }

    @Override
    public void setLegStrategy(List<OptionLeg> options, String strategy) {
        // Writes the given text as the side of every non-null leg and leaves a null or empty list
        // alone.
        if (options != null && options.size() > 0) {
            for (OptionLeg leg : options) {
                if (leg == null) continue;
                leg.setSide(strategy);
            }
        }
    }

    @Override
    public int getSortOrder() {
        return 1;
    }

    @Override
    public List<String> filterStrikes(Double minStrike, Double maxStrike, Double closeStrike, List<String> strikePriceList) {
        return null;
    }

    @Override
    public boolean needsBothSides() {
        return false;
    }

    /**
     * The one leg is an option.
     */
    @Override
    public boolean hasStockLeg() {
        return false;
    }

    @Override
    public void applyLegs(OptionChainLookup optionChainLookup, List<OptionLeg> legs, boolean forceCall, LegUpdateTask.LegTaskListener listener) {
        // With no lookup, nothing is added and the listener is not reached from here.
        if (optionChainLookup == null) return;
        if (legs != null && legs.size() > 0) {
            boolean allLegFound = true;
            for (OptionLeg leg : legs) {
                // Null legs are skipped, so a list of only nulls counts as fully found and goes to
                // addOptionLegs.
                if (leg == null) continue;
                if (!optionChainLookup.hasTickerOption(leg)) {
                    allLegFound = false;
                    break;
                }
            }
            // A leg is missing from the chain: rebuild the legs before loading
            if (!allLegFound) {
                submitStrategy(optionChainLookup, legs, getName(), listener);
            } else {
                // When every leg is in the chain, the legs go in unchanged under this strategy's
                // getName. submitStrategy instead registers under "Single".
                optionChainLookup.addOptionLegs(getName(), legs, listener);
            }
        }
    }

    /**
     * Trims legs to getMinLegCount entries, sets call/put text and side on the first one, and
     * passes the result to the lookup under "Single".
     */
    public void submitStrategy(OptionChainLookup optionChainLookup, List<OptionLeg> legs, String strategyName, LegUpdateTask.LegTaskListener listener) {
        List<OptionLeg> legList = legs;
        if (legList != null && legList.size() > 0) {
            int minLegCount = getMinLegCount();
            // With a minimum of 1, any non-empty list enters here, and the new list keeps only the
            // first non-null leg. For example, [null, A, B] becomes [copy of A].
            if (legList.size() >= minLegCount) {
                legList = new ArrayList<>(minLegCount);
                int counter = 0;
                for (OptionLeg leg : legs) {
                    if (leg == null) continue;
                    // For a StrategyDefinition subclass, the first kept leg gets that subclass's
                    // sign as action and its call/put type. The base class clones legs without
                    // changes.
                    if (counter == 0
                            && this instanceof StrategyDefinition) {
                        leg = cloneLegWithAction(leg, (StrategyDefinition) this);
                        if (leg == null) {
                            continue;
                        }
                        legList.add(leg);
                    } else {
                        legList.add(leg.clone());
                    }
                    // counter counts kept legs, not scanned ones, so skipped nulls do not use up
                    // the quota.
                    if (++counter >= minLegCount) break;
                }
            }
        }
        // Call/put text and side come from the strategy named strategyName applied to the original
        // untrimmed legs. They replace the call/put type that cloneLegWithAction set on the first
        // leg.
        if (legList != null && legList.size() > 0) {
            OptionLeg firstLeg = legList.get(0);
            OptionStrategyApi api = OptionStrategyManager.getStrategyByName(strategyName);
            firstLeg.setCallOrPut(api.buildLegText(legs));
            firstLeg.setSide(api.getLegSummary(legs));
        }
        if (optionChainLookup != null) {
            // A null or empty legList still reaches addOptionLegs when a lookup is given.
            optionChainLookup.addOptionLegs("Single", legList, listener);
        }
    }

    @Override
    public boolean checkLeg(OptionChainLookup optionChainLookup, OptionLeg leg, float inputAmount, boolean isTopLeg, LegUpdateTask.LegTaskListener optionTaskListener) {

        // Returns true for any leg, amount and position.
        return true;
    }

    @Override
    public boolean checkLegRange(OptionChainLookup optionChainLookup, OptionLeg leg, float lowerPrice, float higherPrice, LegUpdateTask.LegTaskListener listener) {
        return false;
    }

    @Override
    public boolean isSingleExpiry() {
        return false;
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
    public boolean isAdjustable() {
        return false;
    }

    public boolean isAdjustedLeg() {
        return false;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategy(OptionChainService optionChainService, List<OptionLeg> legArray, String openType) {
        // Leg text, side and the choice of first leg all come from the strategy named openType.
        // The call passes amount 0, codeSide false and otm/itm 0.
        OptionStrategyApi api = OptionStrategyManager.getStrategyByName(openType);
        String legText = api.buildLegText(legArray);
        String legSide = api.getLegSummary(legArray);
        return buildStrategyFromLeg(optionChainService, legArray, OptionStrategyManager.getFirstOptionLeg(openType, legArray), legText, legSide, 0f, false, 0, 0);
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyWithRange(OptionChainService optionChainService, List<OptionLeg> legs, String optionText, String k, String openType, int min, int max, boolean isLong) {
        // The min value is passed on as the strike price.
        return buildStrategyWithStrike(optionChainService, legs, optionText, k, openType, min, isLong);
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyWithStrike(OptionChainService optionChainService, List<OptionLeg> legs, String optionText, String k, String openType, int strikePrice, boolean isLong) {
        OptionStrategyApi api = OptionStrategyManager.getStrategyByName(optionText);
        String legSide = api.getLegSummary(legs);
        // isAdjustedLeg returns false here, so the side from the named strategy stays unless a
        // subclass overrides that method.
        if (isAdjustedLeg()
                && this instanceof StrategyDefinition) {
            legSide = OptionStrategyManager.sideFromFlag(((StrategyDefinition) this).getSign());
        }
        // Direction precedence is a fixed type's default direction first, then a non-empty k, then
        // the named strategy's leg text. For example, SingleLongPutStrategy with k "call" still
        // loads "put".
        String legText = TextUtils.isEmpty(k) ? api.buildLegText(legs) : k;
        if (isFixedType()) {
            legText = getDefaultDirection();
        }
        OptionLeg leg = OptionStrategyManager.getFirstOptionLeg(optionText, legs);
        if (leg != null) {
            // Makes a single load at the first leg's underlying, expiry and strike; unlike
            // buildStrategyFromLeg, there is no nearby-strike retry.
            TickerOptionBean option = optionChainService.loadTickerOptionByExpiry(leg.getUnSymbol(), leg.getDate(), leg.getStrikePriceText(), legText);
            if (option != null) {
                // Identity and sizing fields on the loaded option are overwritten with the
                // original leg's values before the option is cloned into the new leg.
                option.setUnSymbol(leg.getUnSymbol());
                option.setSymbol(leg.getSymbol());
                option.setStockSymbol(leg.getStockSymbol());
                option.setQuoteLotSize(leg.getQuoteLotSize());
                option.setQuoteMultiplier(leg.getQuoteMultiplier());
                option.setBelongTickerId(leg.getBelongTickerId());
                option.setExpirationType(leg.getExpirationType());
                List<OptionLeg> singleLegs = new ArrayList<>();
                singleLegs.add(new OptionLeg(option.clone(), legSide, leg.getGravity()));
                OptionStrategyBean strategyBean = createFromLegs(singleLegs);
                // Sets again the name that fillOptionQuote already wrote; both come from getName.
                strategyBean.setStrategy(getName());
                return new Pair<>(true, strategyBean);
            }
        }
        // Reached when no first option leg exists or nothing loads at that strike.
        return new Pair<>(false, null);
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyByCode(OptionChainService optionChainService, List<OptionLeg> legArray, String strategy, String code, boolean isLong) {
        // Delegates to buildStrategy with strategy as the open type.
        return buildStrategy(optionChainService, legArray, strategy);
    }

    @Override
    public String[] getStrategyTypes() {
        return new String[0];
    }

    public boolean isFixedType() {
        // False here, so buildStrategyWithStrike keeps the requested direction. The four single
        // subclasses return true.
        return false;
    }

    public List<OptionStrategyBean> buildStrikeStrategies(String tickerId, OptionStrikePriceListData strikePriceList) {
        // Makes one bean per strike, in list order, each with a single placeholder leg that holds
        // only the strike and an empty OptionStrategyBean as its ticker bean. A null list gives an
        // empty result.
        List<OptionStrategyBean> result = new ArrayList<>();
        if (strikePriceList != null) {
            for (String strikePriceItem : strikePriceList.getStrikePriceList()) {
                OptionStrategyBean bean = new OptionStrategyBean();
                List<OptionLeg> optionLegs = new ArrayList<>(1);
                OptionLeg leg = new OptionLeg();
                leg.setTickerOptionBean(new OptionStrategyBean());
                leg.setStrikePrice(strikePriceItem);
                optionLegs.add(leg);
                bean.setStrategy(getName());
                bean.setOptionLegList(optionLegs);
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public List<OptionStrategyBean> buildStrategies(List<OptionExpirationDateSimpleInfo> expirationDate, String tickerId, DateOptionListViewModel mOptionListViewModel) {
        // Only the first expiration date is used. Null is returned for a missing view model, a
        // null or empty date list, or a null first entry.
        if (mOptionListViewModel == null) return null;
        if (expirationDate != null && expirationDate.isEmpty() == false) {
            OptionExpirationDateSimpleInfo simpleInfo = expirationDate.get(0);
            if (simpleInfo == null) return null;
            OptionStrikePriceListData strikePriceList = mOptionListViewModel.getStrikePriceListData(simpleInfo.expireDate);
            return buildStrikeStrategies(tickerId, strikePriceList);
        }
        return null;
    }

    @Override
    public List<String> getStrikePriceTexts(OptionStrikePriceListData strikePriceList) {
        return null;
    }

    /**
     * One leg. fillOptionQuote, rebuildStrategy and submitStrategy all size their work by this value.
     */
    @Override
    public int getMinLegCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int[] getLegCounts() {
        return new int[]{0};
    }

    @Override
    public int[] getLegIndexes() {
        return new int[0];
    }

    @Override
    public int[] getLegColumns() {
        return new int[0];
    }

    @Override
    public int[] getSummaryColumns() {
        return new int[0];
    }

    @Override
    public StrategyDescribe createLeg(LegInStrategyBean legArray, OptionLeg opt) {
        return null;
    }

    @Override
    public boolean checkLegsMatch(List<OptionLeg> legs, List<OptionLeg> other, String createChainDate, int indexInSpread) {
        return false;
    }

    public OptionLeg cloneLegWithAction(OptionLeg leg, StrategyDefinition definition) {
        if (leg != null) {
            // Sets the action and type on leg.clone() and returns that clone. The action is the
            // definition's sign, e.g. -1 for SingleShortCallStrategy, and the call/put type comes
            // from getCallOrPutType. A null leg gives null.
            final OptionLeg optionLeg = leg.clone();
            optionLeg.setAction(definition.getSign());
            optionLeg.setCallOrPut(definition.getCallOrPutType());
            return optionLeg;
        }
        return null;
    }

    @Override
    public Pair<Boolean, OptionStrategyBean> buildStrategyFromLeg(OptionChainService optionChainService, List<OptionLeg> legArray, OptionLeg firstItem, String code, String orderSide, float amount, boolean codeSide, int otm, int itm) {
        // First tries the first item's own strike, with code as the call/put direction.
        TickerOptionBean option = optionChainService.loadTickerOptionByExpiry(firstItem.getUnSymbol(), firstItem.getDate(), firstItem.getStrikePriceText(), code);
        int tmpCount = 0;
        // Try other strike prices until an option is found, at most 51 attempts
        while (option == null) {
            // Each retry asks the service for a strike near firstItem. Counting the first load, up
            // to 52 loads happen before the loop gives up.
            String value = optionChainService.getOptionLegNearbyStrikePrice(firstItem, codeSide, false);
            option = optionChainService.loadTickerOptionByExpiry(firstItem.getUnSymbol(), firstItem.getDate(), value, code);
            if (tmpCount++ >= 50) break;
        }
        // Here the method returns null instead of the Pair(false, null) that
        // buildStrategyWithStrike returns.
        if (option == null) return null;
        List<OptionLeg> singleLegs = new ArrayList<>();
        // The loaded option is wrapped as it is, with orderSide as the side and firstItem's
        // gravity.
        singleLegs.add(new OptionLeg(option, orderSide, firstItem.getGravity()));
        return new Pair<>(true, createFromLegs(singleLegs));
    }

    /**
     * Empty in the base class. buildStrategyWithStrike reads it only when isFixedType is true, and
     * every subclass shown returns a direction alongside that.
     */
    public String getDefaultDirection() {
        return "";
    }
}
