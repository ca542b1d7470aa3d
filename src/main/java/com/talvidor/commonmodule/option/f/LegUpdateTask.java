/*
 * Collects the legs of a strategy for batch updating. Stock legs are kept as given; each option
 * leg becomes a LegFixData holding a clone of the leg plus its call/put side, expiry and strike
 * text. applyToModel rewrites every cloned leg from a DateOptionListViewModel and can snap a
 * strike to a listed one. It reports whether any strike moved so the caller can refresh ticker
 * ids. getLegs returns the cloned option legs followed by the stock legs, and the listener hears
 * notifyChanged calls and each apply that had at least one fix entry.
 */
package com.talvidor.commonmodule.option.f;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionSimpleInfoWrapper;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.financechats.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权更新任务数据，用于统一处理
 */
public class LegUpdateTask {
    protected boolean enabled = true;
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    protected String tickerId;
    protected String filterTag;
    private final LegTaskListener listener;
    private boolean changed;

    public String getTickerId() {
        return tickerId;
    }

    public boolean isChanged() {
        return changed;
    }

    //需要用到的数据
    private final List<LegFixData> fixDataList = new ArrayList<>(4);
    /**
     * Stock legs are never resolved against the model; getLegs returns them as added.
     */
    private final List<OptionLeg> stockLegs = new ArrayList<>(1);


    public LegUpdateTask(LegTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Snapshot of one option leg, taken when it is added, used to find its data again in the
     * model.
     */
    public static class LegFixData {
        protected String callOrPut;
        protected String expireDate;
        protected String strikePrice;
        protected boolean fixNearbyPrice;
        protected OptionLeg leg;

        public LegFixData(OptionLeg optionLeg) {
            if (optionLeg != null) {
                // applyToModel writes into this clone, not into the leg that was passed in.
                leg = optionLeg.clone();
                callOrPut = optionLeg.getCallOrPut();
                TickerOptionBean optionBean = optionLeg.getTickerOptionBean();
                if (optionBean != null) {
                    // expireDate stays null when the leg has no bean, so the model lookups get a
                    // null date.
                    expireDate = optionBean.getExpireDate();
                }
                strikePrice = optionLeg.getStrikePriceText();
                // Starts false, so the stored strike text is used as is unless fixNearbyPrice is
                // set afterwards.
                fixNearbyPrice = false;
            }
        }

        public boolean applyToModel(DateOptionListViewModel model) {
            //需要修正到最近价格时，先查找最近的行权价
            boolean tickerIdChange = false;
            String useStrikePrice = strikePrice;
            if (fixNearbyPrice) {
                OptionStrikePriceListData priceListData = model.getStrikePriceListData(expireDate);
                if (priceListData != null) {
                    // When no price list exists for this expiry, the stored strike is kept and the
                    // result stays false.
                    useStrikePrice = priceListData.fixStrikePriceByBinarySearch(NumberUtils.parseNumber(strikePrice));
                    //修正后的价格与原价格不同时，标记tickerId有变化
                    if (!ActivityUtils.isEqual(NumberUtils.parseNumber(strikePrice), NumberUtils.parseNumber(useStrikePrice))) {
                        // Strikes are compared as parsed numbers, not as strings. For example, if
                        // the search returns "100" for a stored "102.5", the values differ and the
                        // method returns true.
                        tickerIdChange = true;
                    }
                }
            }
            //查找数据dto
            OptionSimpleInfoWrapper option = model.getOptionSimpleInfoWrapper(expireDate, useStrikePrice);
            // The chosen strike is written into the leg, not the stored one, together with the
            // saved expiry and side.
            leg.updateDataFromOptionSimpleInfoWrapper(option, useStrikePrice, expireDate, callOrPut);
            return tickerIdChange;
        }

        public String getExpireDate() {
            return expireDate;
        }

        @Override
        public String toString() {
            return "OptionLegInfoFixData{" +
                    "callOrPut='" + callOrPut + '\'' +
                    ", expireDate='" + expireDate + '\'' +
                    ", strikePrice='" + strikePrice + '\'' +
                    ", isFixNearbyPrice=" + fixNearbyPrice +
                    ", optionLeg=" + leg +
                    '}';
        }
    }

    /**
     * 获取最新的legs
     */
    public List<OptionLeg> getLegs() {
        // Fix entries come first in insertion order, then stock legs; entries whose leg is null,
        // as when built from a null leg, are skipped.
        List<OptionLeg> allLegs = new ArrayList<>();
        if (fixDataList.size() > 0) {
            for (LegFixData optionLegInfoUpdateItem : fixDataList) {
                if (optionLegInfoUpdateItem == null || optionLegInfoUpdateItem.leg == null) {
                    continue;
                }
                allLegs.add(optionLegInfoUpdateItem.leg);
            }
        }
        if (stockLegs.size() > 0) {
            allLegs.addAll(stockLegs);
        }
        return allLegs;
    }

    public void addStockLeg(OptionLeg leg) {
        if (leg == null) {
            return;
        }
        // Duplicates are detected through OptionLeg.equals.
        if (stockLegs.contains(leg)) {
            return;
        }
        stockLegs.add(leg);
    }

    public void addFixData(LegFixData legFixData) {
        if (legFixData == null) {
            return;
        }
        // LegFixData does not override equals, so this check matches only the same instance;
        // addLegs always creates new entries, so adding one leg twice yields two entries.
        if (fixDataList.contains(legFixData)) {
            return;
        }
        fixDataList.add(legFixData);
    }

    /**
     * 通知listener任务有改动
     */
    public void notifyChanged() {
        if (listener != null) {
            listener.onTaskChanged(this);
        }
    }

    /**
     * 对model中的legs进行更新
     *
     * @return 是否有 fixNearbyPrice 的固定动作且改动之后需要更新tickerId
     */
    public boolean applyToModel(DateOptionListViewModel model) {
        if (model == null) {
            return false;
        }
        // With no fix entries the model is not read and onTaskApplied is not sent.
        if (fixDataList.size() <= 0) {
            return false;
        }
        boolean tickerChange = false;
        for (LegFixData fixData : fixDataList) {
            if (fixData == null) {
                continue;
            }
            // The non-short-circuit |= makes every entry apply even after one has returned true.
            tickerChange |= fixData.applyToModel(model);
        }
        // Sent only after all entries have updated their legs.
        notifyApplied();
        return tickerChange;
    }

    private void notifyApplied() {
        if (listener != null) {
            listener.onTaskApplied(this);
        }
    }

    /**
     * 批量添加买卖单腿
     */
    public void addLegs(List<OptionLeg> optionLegs) {
        if ((optionLegs == null) || (optionLegs.size() <= 0)) {
            return;
        }
        for (OptionLeg leg : optionLegs) {
            if (leg == null) {
                continue;
            }
            // Stock legs bypass LegFixData and are not cloned.
            if (leg.isStock()) {
                addStockLeg(leg);
            } else {
                LegFixData fixData = new LegFixData(leg);
                addFixData(fixData);
            }
        }
    }

    /**
     * 获取所有不重复的到期日
     */
    public List<String> getTickerIds() {
        // Despite the method name, this gathers distinct non-empty expiry dates in first-seen
        // order: entries with expiries X, Y, X give [X, Y].
        List<String> dates = new ArrayList<>();
        for (LegFixData fixData : fixDataList) {
            if (fixData == null) {
                continue;
            }
            String date = fixData.getExpireDate();
            if (TextUtils.isEmpty(date)) {
                continue;
            }
            if (dates.contains(date)) {
                continue;
            }
            dates.add(date);
        }
        return dates;
    }

    @Override
    public String toString() {
        return "OptionLegInfoUpdateTask{" +
                "optionLegInfoFixDataList=" + fixDataList +
                '}';
    }

    /**
     * onTaskChanged fires only through notifyChanged; onTaskApplied fires at the end of
     * applyToModel.
     */
    public interface LegTaskListener {
        void onTaskChanged(LegUpdateTask task);
        void onTaskApplied(LegUpdateTask task);
    }
}
