/*
 * Keeps the option chain screen's state as LiveData and rebuilds the displayed chain whenever its
 * inputs change. Load requests go through a lazily created GetTickerOptionsV2Model, which calls
 * back onLoadFinish. A successful response is merged into responseData. The responseData observer
 * built in the constructor then refreshes per-contract LiveData and rebuilds strategyGroups on a
 * background job, and the strategyGroups observer rebuilds optionChain through OptionChainBuilder.
 * Strategy key, name, type, strike count, the realtime quote and the loadStates map all feed that
 * rebuild, so setters that change them either rebuild groups or the chain directly.
 */
package com.talvidor.ticker.detailsub.activity.option;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.Lists;
import com.talvidor.commonmodule.livedata.CopyingLiveData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerStrategyGroupBean;
import com.talvidor.commonmodule.option.LegUtils;
import com.talvidor.commonmodule.option.strategy.OptionStrategyApi;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.option.strategy.StrategyDefinition;
import com.talvidor.commonmodule.option.utils.OptionChainBuilder;
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup;
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPairViewModel;
import com.talvidor.commonmodule.option.viewmodel.OptionPriceViewModel;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.SafeObserver;
import com.talvidor.core.framework.task.AsyncJob;
import com.talvidor.core.framework.task.BackgroundTask;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.detailsub.activity.option.setting.OptionSettingManager;
import com.talvidor.ticker.detailsub.model.option.GetTickerOptionsV2Model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 数据层
 */
public class PhoneOptionViewModel extends ViewModel implements BaseModel.ModelListener {
    /**
     * Merged response. Only handleResponse sets it, and the constructor's observer reacts to every
     * new value.
     */
    private final MutableLiveData<GetTickerOptionWithStrategyResponse> responseData = new MutableLiveData<>();
    /**
     * Strike price text passed as the third argument of buildStrategyGroups for non
     * calendar/diagonal strategies. Non-positive or non-numeric text such as "-1" becomes a null
     * strike there.
     */
    private final MutableLiveData<String> strategyName = new MutableLiveData<>();
    // tickerId实时行情
    private final MutableLiveData<TickerQuote> tickerRealtime = new MutableLiveData<>();
    /**
     * Created by the first loadOptions, loadOptionsWithFilter or loadOptionsByExpire call and
     * registered with this as listener. Later calls reuse it and call refresh.
     */
    private GetTickerOptionsV2Model detailModel;
    /**
     * Strategy name resolved through OptionStrategyManager.getStrategyByName when groups are built
     * or legs are remapped.
     */
    private final MutableLiveData<String> strategyKey = new MutableLiveData<>();

    /**
     * Only grows: updateMaxPosition keeps the larger of the stored and incoming values.
     */
    private int maxPosition = 0;
    /**
     * Starts at 1. For calendar/diagonal strategies its text form (1 → "1") replaces strategyName
     * as the third argument of buildStrategyGroups.
     */
    private final MutableLiveData<Integer> strategyType = new MutableLiveData<>(1);
    private final MutableLiveData<String> filterText = new MutableLiveData<>();
    // 选中的合约腿集合
    private final MutableLiveData<List<OptionLeg>> selectedLegs = new CopyingLiveData<List<OptionLeg>>() {
        @Override
        public List<OptionLeg> copyValue(List<OptionLeg> legs) {
            List<OptionLeg> list = new ArrayList<>();
            if (CollectionUtils.isEmpty(legs)) {
                return list;
            }
            for (OptionLeg optionLeg : legs) {
                OptionLeg clone = optionLeg.clone();
                if (clone != null) {
                    list.add(clone);
                }
            }
            return list;
        }
    };
    // tickerId实时ticker信息
    private final Map<String, MutableLiveData<TickerOptionBean>> tickerOptionMap = new HashMap<>();

    /**
     * Union of pairwise strike differences across loaded expiry groups, published from
     * computeStrikePoints.
     */
    private final MutableLiveData<Set<Double>> strikePoints = new MutableLiveData<>();
    private final MutableLiveData<List<ExpireDateStrategyGroup>> strategyGroups = new MutableLiveData<>();
    /**
     * Key is expire date key followed by unSymbol. The value is 1 when a load starts, 2 when data
     * arrived and 3 after a failure. putLoadState never overwrites a 2.
     */
    private final Map<String, Integer> loadStates = new HashMap<>();
    /**
     * Overall load state with the same 1/2/3 values. After a success, a later failure does not set
     * 3.
     */
    private final MutableLiveData<Integer> loadStatus = new MutableLiveData<>();
    private final MutableLiveData<Integer> strikeCount = new MutableLiveData<>();
    // used for option chain
    private final MutableLiveData<List<OptionExpireGroupViewModel>> optionChain = new MutableLiveData<>();
    // 按到期日缓存的行权价差值
    private HashMap<String, Set<Double>> strikeCache = new HashMap<>();

    /**
     * Both observers are registered forever, so every responseData change flows through
     * strategyGroups into optionChain without a lifecycle owner.
     */
    public PhoneOptionViewModel() {
        responseData.observeForever(new SafeObserver<GetTickerOptionWithStrategyResponse>() {
            @Override
            public void onDataReceived(final GetTickerOptionWithStrategyResponse data) {
                long start = System.currentTimeMillis();
                // Raises, never lowers, maxPosition with the response's strike point value.
                updateMaxPosition(data.getStrikePoint());
                updateTickerOptionMap(data);
                // Groups are built off the main thread, so the result is published with postValue.
                TaskExecutor.execute(new AsyncJob() {
                    @Override
                    public void job() {
                        // Calendar/diagonal strategies take strategyType as their third argument,
                        // while the others take strategyName.
                        if (OptionStrategyManager.isCalendarOrDiagonalName(strategyKey.getValue())) {
                            strategyGroups.postValue(buildStrategyGroups(data, strategyKey.getValue(), strategyType.getValue() + ""));
                        } else {
                            strategyGroups.postValue(buildStrategyGroups(data, strategyKey.getValue(), strategyName.getValue()));
                        }
                    }
                });
                Logger2.debug("AAAAAAAAA", "tickerOptionChainOriginalData  changed time :" + (System.currentTimeMillis() - start));
            }
        });
        strategyGroups.observeForever(new SafeObserver<List<ExpireDateStrategyGroup>>() {
            @Override
            public void onDataReceived(List<ExpireDateStrategyGroup> data) {
                long start = System.currentTimeMillis();
                // Observers run on the main thread, so setValue is used here, and the chain
                // reflects the current key, strike count, quote and loadStates at delivery time.
                List<OptionExpireGroupViewModel> expireGroupViewModelList = OptionChainBuilder.buildOptionChain(data, strategyKey.getValue(),
                        strikeCount.getValue(), tickerRealtime.getValue(), loadStates);
                optionChain.setValue(expireGroupViewModelList);
                Logger2.debug("AAAAAAAAA", "optionDataViewModel  changed time :" + (System.currentTimeMillis() - start));
            }
        });
    }

    public LiveData<String> getFilterText() {
        return filterText;
    }

    public void setFilterText(String text) {
        filterText.setValue(text);
    }

    public LiveData<Set<Double>> getStrikePoints() {
        return strikePoints;
    }

    /**
     * Sets the key without rebuilding groups. The "-1" name makes buildStrategyGroups pass a null
     * strike.
     */
    public void selectExpireDate(String strategyKey, int strike) {
        this.strategyKey.setValue(strategyKey);
        strikeCount.setValue(strike);
        strategyName.setValue("-1");
    }

    public LiveData<List<OptionLeg>> getSelectedLegs() {
        return selectedLegs;
    }

    public LiveData<List<OptionExpireGroupViewModel>> getOptionChain() {
        return optionChain;
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    /**
     * Example: stored 5 and incoming 3 keep 5, while incoming 8 stores 8.
     */
    public void updateMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(maxPosition, this.maxPosition);
    }

    public LiveData<String> getStrategyName() {
        return strategyName;
    }

    public LiveData<Integer> getLoadStatus() {
        return loadStatus;
    }

    public LiveData<String> getStrategyKey() {
        return strategyKey;
    }

    public LiveData<TickerQuote> getTickerRealtime() {
        return tickerRealtime;
    }

    /**
     * Returns "" until a response has been stored.
     */
    public String getVolatility1y() {
        if (responseData.getValue() != null) {
            return responseData.getValue().getVol1y();
        }
        return "";
    }

    public String getCloseText() {
        if (tickerRealtime.getValue() != null) {
            return tickerRealtime.getValue().getClose();
        }
        return "";
    }

    /**
     * Skips the update when hasSameLegs reports the same legs, so observers are not notified for
     * an equal selection.
     */
    public void setSelectedLegs(List<OptionLeg> legs) {
        if (!OptionStrategyManager.hasSameLegs(selectedLegs.getValue(), legs)) {
            selectedLegs.setValue(legs);
        }
    }

    public void clearSelectedLegs() {
        selectedLegs.setValue(new ArrayList<>());
    }

    /**
     * Does nothing when the key is unchanged (TextUtils.equals treats two nulls as equal).
     * sameStrategy is false whenever the old key is empty. When the strategies differ, groups are
     * rebuilt from the cached response. A reload for the OptionSettingManager ticker and expire
     * date also runs if either key is calendar/diagonal or no response exists yet.
     */
    public void updateStrategyKey(String strategyKey, boolean isNeedKeepLegs) {
        String oldStrategyKey = this.strategyKey.getValue();
        if (!TextUtils.equals(strategyKey, oldStrategyKey)) {
            boolean sameStrategy = !CollectionUtils.isEmptyString(oldStrategyKey) && OptionStrategyManager.isSameStrategy(this.strategyKey.getValue(), strategyKey);
            boolean sameStrategy2 = OptionStrategyManager.isCalendarOrDiagonalName(strategyKey) || OptionStrategyManager.isCalendarOrDiagonalName(oldStrategyKey);
            // Must be set before refreshStrategyGroups, whose non calendar branch reads this field
            // rather than its argument.
            this.strategyKey.setValue(strategyKey);
            if (!sameStrategy) {
                if (sameStrategy2 || responseData.getValue() == null) {
                    refreshStrategyGroups(strategyKey);
                    OptionSettingManager settingManager = OptionSettingManager.getInstance();
                    loadOptionsByExpire(settingManager.getTickerId(), settingManager.getExpireDate(), "", "", "");
                } else {
                    refreshStrategyGroups(strategyKey);
                }
            }
            // 仅切换到期日，需要保持选中的合约，自动同步
            if (isNeedKeepLegs) {
                // Reads strategyGroups after the synchronous rebuild above, so the legs are
                // remapped against groups built for the new key when a rebuild happened.
                selectLegFromGroups(oldStrategyKey, strategyKey, this.strategyGroups.getValue());
            }
        }
    }

    /**
     * Without a stored response nothing changes. Calendar/diagonal keys use the argument with
     * strategyType, and other keys use the strategyKey field with strategyName.
     */
    private void refreshStrategyGroups(String str) {
        GetTickerOptionWithStrategyResponse value = responseData.getValue();
        if (value == null) {
            return;
        }
        List<ExpireDateStrategyGroup> list;
        if (OptionStrategyManager.isCalendarOrDiagonalName(str)) {
            list = buildStrategyGroups(value, str, strategyType.getValue() + "");
        } else {
            list = buildStrategyGroups(value, strategyKey.getValue(), strategyName.getValue());
        }
        strategyGroups.setValue(list);
    }

    /**
     * Groups are rebuilt synchronously only when the name actually changes.
     */
    public void setStrategyName(String str) {
        if (!TextUtils.equals(strategyName.getValue(), str)) {
            strategyName.setValue(str);
            List<ExpireDateStrategyGroup> strategyGroups2 = buildStrategyGroups(responseData.getValue(), this.strategyKey.getValue(), str);
            strategyGroups.setValue(strategyGroups2);
        }
        if (!CollectionUtils.isEmptyString(strategyName.getValue())) {
            strategyName.setValue(str);
        }
    }

    /**
     * Rebuilds the chain directly from the current groups instead of waiting for a strategyGroups
     * change. With no groups yet, only the count is stored.
     */
    public void setStrikeCount(int i) {
        strikeCount.setValue(i);
        if (strategyGroups.getValue() != null) {
            List<OptionExpireGroupViewModel> expireGroupViewModelList = OptionChainBuilder.buildOptionChain(strategyGroups.getValue(), strategyKey.getValue(), i, tickerRealtime.getValue(), loadStates);
            optionChain.setValue(expireGroupViewModelList);
        }
    }

    /**
     * On first use the model gets expire cycles, default type and instrument type. Later calls
     * only update the instrument type and refresh, so expiredCycleList and period are ignored
     * then.
     */
    public void loadOptions(String tickerId, List<Integer> expiredCycleList, int period, String strikeCount) {
        setLoadStatus(1);
        if (this.detailModel == null) {
            this.detailModel = new GetTickerOptionsV2Model(tickerId);
            this.detailModel.setExpireCycles(expiredCycleList);
            this.detailModel.setDefaultType(period);
            this.detailModel.setInstrumentType(strikeCount);
            this.detailModel.register(this);
            this.detailModel.load();
        } else {
            this.detailModel.setInstrumentType(strikeCount);
            this.detailModel.refresh();
        }
    }


    /**
     * Same as loadOptions, but the expire filter is also applied, and only when the model is first
     * created.
     */
    public void loadOptionsWithFilter(String tickerId, List<Integer> expiredCycleList, int period, String strikeCount, String volatilityRank,
                                      String volFilter, String strikeStr) {
        setLoadStatus(1);
        if (this.detailModel == null) {
            this.detailModel = new GetTickerOptionsV2Model(tickerId);
            this.detailModel.setExpireCycles(expiredCycleList);
            this.detailModel.setDefaultType(period);
            this.detailModel.setInstrumentType(strikeCount);
            this.detailModel.setExpireFilter(volatilityRank, volFilter, strikeStr);
            this.detailModel.register(this);
            this.detailModel.load();
        } else {
            this.detailModel.setInstrumentType(strikeCount);
            this.detailModel.refresh();
        }
    }

    public void refreshOptions() {
        if (this.detailModel != null) {
            this.detailModel.refresh();
        }
    }

    /**
     * Marks the requested expire key(s) as loading before the request so the chain can show their
     * state. The overall status is set to 1 only when the model is first created.
     */
    public void loadOptionsByExpire(String tickerId, String expireDate, String unSymbol, String volFilter, String strikeStr) {
        recordLoadStates(expireDate, unSymbol, 1);
        if (this.detailModel == null) {
            this.detailModel = new GetTickerOptionsV2Model(tickerId);
            this.detailModel.register(this);
            this.detailModel.setInstrumentType(strikeStr);
            setLoadStatus(1);
            this.detailModel.setExpireFilter(expireDate, unSymbol, volFilter);
            this.detailModel.load();
        } else {
            this.detailModel.setInstrumentType(strikeStr);
            this.detailModel.setExpireFilter(expireDate, unSymbol, volFilter);
            this.detailModel.refresh();
        }
    }

    /**
     * A key containing "T" is treated as several date keys. For example "aTb" records "a" and "b",
     * each with the same unSymbol and state.
     */
    private void recordLoadStates(String expireDateKey, String unSymbol, int state) {
        if (expireDateKey.contains("T")) {
            String[] split = expireDateKey.split("T");
            if (!CollectionUtils.isEmptyArray(split)) {
                for (String dateKey : split) {
                    putLoadState(dateKey, unSymbol, state);
                }
            }
        } else {
            putLoadState(expireDateKey, unSymbol, state);
        }
    }

    /**
     * Key is dateKey followed by unSymbol, and a null unSymbol is formatted as the text "null".
     * Example: a stored 2 stays 2 when 3 is passed, while a stored 3 becomes 1.
     */
    private void putLoadState(String dateKey, String unSymbol, int state) {
        Integer integer = loadStates.get(String.format("%s%s", dateKey, unSymbol));
        if (integer == null || integer != 2) {
            loadStates.put(String.format("%s%s", dateKey, unSymbol), state);
        }
    }

    /**
     * An unknown strategy key yields an empty list. strikePrice "2.5" becomes 2.5, while "0", "-1"
     * or non-numeric text becomes a null strike.
     */
    private List<ExpireDateStrategyGroup> buildStrategyGroups(GetTickerOptionWithStrategyResponse data, String strategyKey, String strikePrice) {
        OptionStrategyApi optionStrategyApi = OptionStrategyManager.getStrategyByName(strategyKey);
        if (optionStrategyApi != null) {
            BigDecimal decimal = null;
            if (NumberUtils.isNumber((Object) strikePrice) && BigDecimal.ZERO.compareTo(NumberUtils.toBigDecimal(strikePrice)) < 0) {
                decimal = NumberUtils.toBigDecimal(strikePrice);
            }
            return optionStrategyApi.buildViewModels(data, decimal);
        }
        return new ArrayList<>();
    }

    /**
     * Maps the selected legs from oldStrategyName to newStrategyName. It matches the first leg's
     * expire date key and strike against the groups. The option type and action come from the new
     * strategy's fixed values when present, otherwise from the old legs. When no group or strike
     * row matches, the selection is cleared.
     */
    private void selectLegFromGroups(String oldStrategyName, String newStrategyName, List<ExpireDateStrategyGroup> groups) {
        StrategyDefinition strategyDefinition;
        // 获取历史选中的腿。
        List<OptionLeg> value = selectedLegs.getValue();
        // A selection can only be carried over when there are previous legs and built groups.
        if (CollectionUtils.isEmpty(value) || CollectionUtils.isEmpty(groups)) {
            clearSelectedLegs();
            return;
        }
        OptionLeg optionLeg = LegUtils.getFirstLeg(value);
        if (optionLeg == null) {
            clearSelectedLegs();
            return;
        }
        String optionType;
        // The group is matched by its expire date pair key against the first leg's expire date
        // key. Inside it, the first bean whose first strike text equals the leg's strike text is
        // used.
        for (ExpireDateStrategyGroup group : groups) {
            if (group != null && group.mTickerOptionExpireDatePairBean != null && !CollectionUtils.isEmpty(group.mStrategyGroupList)
                    && TextUtils.equals(group.mTickerOptionExpireDatePairBean.getKey(), optionLeg.getExpireDateKey())) {
                for (TickerStrategyGroupBean bean : group.mStrategyGroupList) {
                    // 找到专门的到期日了，然后根据方向选择
                    if (TextUtils.equals(bean.getFirstStrikePrice(), optionLeg.getStrikePriceText())) {
                        // 获取当前策略缩写，如 call/put
                        String direction = OptionStrategyManager.getStrategyByName(oldStrategyName).buildLegText(value);
                        OptionStrategyApi strategyApi = OptionStrategyManager.getStrategyByName(newStrategyName);
                        if (strategyApi instanceof StrategyDefinition && !TextUtils.isEmpty(((StrategyDefinition) strategyApi).getCallOrPutType())) {
                            strategyDefinition = (StrategyDefinition) strategyApi;
                            optionType = strategyDefinition.getCallOrPutType();
                        } else {
                            optionType = direction;
                        }
                        List<OptionLeg> list;
                        // When the preferred side has no legs, the other side's list is used
                        // instead.
                        if ("call".equalsIgnoreCase(optionType)) {
                            // 切换后的策略腿, 全部用 call
                            list = new ArrayList<>(CollectionUtils.isEmpty(bean.getCall()) ? bean.getPut() : bean.getCall());
                        } else {
                            list = new ArrayList<>(CollectionUtils.isEmpty(bean.getPut()) ? bean.getCall() : bean.getPut());
                        }
                        // 切换后的策略产生的结果如果跟之前的买卖方向不一样，切换
                        String direction2 = OptionStrategyManager.getStrategyByName(oldStrategyName).getLegSummary(value);
                        if (strategyApi instanceof StrategyDefinition && ((StrategyDefinition) strategyApi).getSign() != 0) {
                            StrategyDefinition strategyDefinition2 = (StrategyDefinition) strategyApi;
                            direction2 = strategyDefinition2.getSign() == 1 ? "BUY" : "SELL";
                        }
                        String newSummary = OptionStrategyManager.getStrategyByName(newStrategyName).getLegSummary(list);
                        // Legs are cloned before their actions are reversed, so the bean's own leg
                        // lists keep their actions.
                        if (!TextUtils.equals(direction2, newSummary)) {
                            List<OptionLeg> copies = new ArrayList<>();
                            for (OptionLeg leg : list) {
                                OptionLeg clone = leg == null ? null : leg.clone();
                                if (clone != null) {
                                    copies.add(clone);
                                }
                            }
                            list = copies;
                            LegUtils.reverseActions(list);
                        }
                        setSelectedLegs(list);
                        return;
                    }
                }
            }
        }
        clearSelectedLegs();
    }

    /**
     * No-op for null data. Existing per-contract LiveData objects are updated rather than
     * replaced, and new contracts get a new holder.
     */
    private void updateTickerOptionMap(GetTickerOptionWithStrategyResponse data) {
        if (data != null) {
            HashMap<String, TickerOptionBean> tickerOptionMap = data.getTickerOptionMap();
            for (String key : tickerOptionMap.keySet()) {
                MutableLiveData<TickerOptionBean> stringTickerOptionBeanMutableLiveData = this.tickerOptionMap.get(key);
                if (stringTickerOptionBeanMutableLiveData == null) {
                    stringTickerOptionBeanMutableLiveData = new MutableLiveData<>();
                    this.tickerOptionMap.put(key, stringTickerOptionBeanMutableLiveData);
                }
                stringTickerOptionBeanMutableLiveData.setValue(tickerOptionMap.get(key));
            }
        }
    }

    /**
     * With resetData, or before any quote exists, the incoming quote is posted as is. Otherwise
     * the held quote and the incoming one go to updateTickerRealTimeFromOption, and the held
     * instance is posted only when that call returns true. oldPrice is read before that call so
     * the crossing test compares against the price held before this update.
     */
    public void updateRealtimeQuote(TickerQuote realtime, boolean resetData) {
        if (!resetData && this.tickerRealtime.getValue() != null) {
            String oldPrice = this.tickerRealtime.getValue().getPrice();
            if (TickerOptionBeanUtils.updateTickerRealTimeFromOption(this.tickerRealtime.getValue(), realtime, isStrategySupported())) {
                this.tickerRealtime.postValue(this.tickerRealtime.getValue());
                // The whole chain is rebuilt only when the price moves between a different pair of
                // strike rows.
                if (hasStrikeCrossing(optionChain.getValue(), oldPrice, realtime.getPrice())) {
                    List<OptionExpireGroupViewModel> expireGroupViewModelList = OptionChainBuilder.buildOptionChain(this.strategyGroups.getValue(),
                            this.strategyKey.getValue(), strikeCount.getValue(), tickerRealtime.getValue(), this.loadStates);
                    optionChain.postValue(expireGroupViewModelList);
                }
            }
        } else {
            this.tickerRealtime.postValue(realtime);
        }
    }

    /**
     * An empty or null key counts as unsupported.
     */
    public boolean isStrategySupported() {
        String value = this.strategyKey.getValue();
        if (!CollectionUtils.isEmptyString(value)) {
            return OptionStrategyManager.isSupportedStrategy(value);
        }
        return false;
    }

    /**
     * True as soon as any expiry group reports a crossing. A null or empty list gives false.
     */
    private boolean hasStrikeCrossing(List<OptionExpireGroupViewModel> optionCharList, String oldStrike, String newStrike) {
        if (!CollectionUtils.isEmpty(optionCharList)) {
            for (OptionExpireGroupViewModel optionExpireGroupViewModel : optionCharList) {
                if (isStrikeCrossing(optionExpireGroupViewModel, oldStrike, newStrike)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Empty new price → false, empty old price → true, equal prices → false. Otherwise leg rows
     * are collected in order, and priceIndex is the last price row's position in the full row
     * list. The loop finds adjacent legs whose strikes bracket the old price, ascending or
     * descending. Example: rows [leg 10, price, leg 20, leg 30] give legs [10,20,30] and
     * priceIndex 1. An old price of 15 brackets at i2 0, which matches priceIndex-1. A new price
     * of 18 stays between 10 and 20 → false, while 22 leaves that bracket → true.
     */
    private boolean isStrikeCrossing(OptionExpireGroupViewModel viewModel, String oldStrike, String newStrike) {
        if (viewModel == null || CollectionUtils.isEmpty(viewModel.mOptionPairViewModelList)) {
            return false;
        } else if (CollectionUtils.isEmptyString(newStrike)) {
            return false;
        } else if (CollectionUtils.isEmptyString(oldStrike)) {
            return true;
        } else if (TextUtils.equals(oldStrike, newStrike)) {
            return false;
        }
        List<OptionLegViewModel> list = new ArrayList<>();
        int priceIndex = -1;
        for (int i = 0, size = viewModel.mOptionPairViewModelList.size(); i < size; i++) {
            OptionPairViewModel optionPairViewModel = viewModel.mOptionPairViewModelList.get(i);
            if (optionPairViewModel instanceof OptionLegViewModel) {
                list.add((OptionLegViewModel) optionPairViewModel);
            }
            if (optionPairViewModel instanceof OptionPriceViewModel) {
                priceIndex = i;
            }
        }
        int size2 = list.size();
        BigDecimal decimal = NumberUtils.toBigDecimal(oldStrike);
        BigDecimal decimal2 = NumberUtils.toBigDecimal(newStrike);
        for (int i2 = 0; i2 < size2 - 1; ++i2) {
            // A leg row without a strategy group bean ends the check with no crossing.
            if (list.get(i2).getTickerStrategyGroupBean() == null) {
                return false;
            }
            BigDecimal decimal3 = NumberUtils.toBigDecimal(list.get(i2).getTickerStrategyGroupBean().getFirstStrikePrice());
            int num3 = i2 + 1;
            BigDecimal decimal4 = NumberUtils.toBigDecimal(list.get(num3).getTickerStrategyGroupBean().getFirstStrikePrice());
            if (decimal3.compareTo(decimal) < 0 && decimal4.compareTo(decimal) >= 0) {
                if (priceIndex - 1 != i2) {
                    return true;
                }
                if (decimal3.compareTo(decimal2) >= 0 || decimal4.compareTo(decimal2) < 0) {
                    return true;
                }
                return false;
            } else if (decimal3.compareTo(decimal) > 0 && decimal4.compareTo(decimal) <= 0) {
                if (priceIndex - 1 != i2) {
                    return true;
                }
                if (decimal3.compareTo(decimal2) <= 0 || decimal4.compareTo(decimal2) > 0) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Ignored for contracts with no LiveData yet, or when isValidUpdate rejects the update.
     * Otherwise the held bean and the update go to updateTickerOptionBean, and the held bean is
     * published with postValue, which LiveData accepts from any thread.
     */
    public void updateTickerOption(TickerOptionBean tickerOptionBean, boolean resetData) {
        if (tickerOptionBean != null) {
            MutableLiveData<TickerOptionBean> stringTickerOptionBeanMutableLiveData = this.tickerOptionMap.get(tickerOptionBean.getTickerId());
            if (stringTickerOptionBeanMutableLiveData != null
                    && TickerOptionBeanUtils.isValidUpdate(stringTickerOptionBeanMutableLiveData.getValue(), tickerOptionBean)) {
                TickerOptionBeanUtils.updateTickerOptionBean(stringTickerOptionBeanMutableLiveData.getValue(), tickerOptionBean, resetData);
                stringTickerOptionBeanMutableLiveData.postValue(stringTickerOptionBeanMutableLiveData.getValue());
            }
        }
    }

    /**
     * Same flow as updateTickerOption, fed from a quote instead of an option bean.
     */
    public void updateTickerOptionFromQuote(TickerQuote tickerQuote) {
        if (tickerQuote != null) {
            MutableLiveData<TickerOptionBean> stringTickerOptionBeanMutableLiveData = this.tickerOptionMap.get(tickerQuote.getTickerId());
            if (stringTickerOptionBeanMutableLiveData != null && TickerOptionBeanUtils.isValidUpdate(stringTickerOptionBeanMutableLiveData.getValue(), tickerQuote)) {
                TickerOptionBeanUtils.updateTickerOptionBean(stringTickerOptionBeanMutableLiveData.getValue(), tickerQuote);
                stringTickerOptionBeanMutableLiveData.postValue(stringTickerOptionBeanMutableLiveData.getValue());
            }
        }
    }


    /**
     * Needs a prior load call, because only the load methods create detailModel. It overwrites
     * instrument type, cycles, default type and expire filter, then refreshes.
     */
    public void reloadOptions(List<Integer> expireNum, int expireType, String tickerId, String unSymbol, String volFilter) {
        this.detailModel.setInstrumentType(this.strategyKey.getValue());
        this.detailModel.setExpireCycles(expireNum);
        this.detailModel.setDefaultType(expireType);
        this.detailModel.setExpireFilter(tickerId, unSymbol, volFilter);
        this.detailModel.refresh();
    }

    /**
     * errorCode 1 is handled as success: the quote is reset from the response, the response is
     * merged, and the status becomes 2. Any other code marks the dictCode keys as 3 (a stored 2 is
     * kept), sets status 3 unless it is already 2, and rebuilds the chain so rows pick up the new
     * load states.
     */
    @Override
    public void onLoadFinish(BaseModel m, int errorCode, String dictCode, boolean indexMap, boolean selectDateExpire, boolean showToast) {
        if (m instanceof GetTickerOptionsV2Model) {
            GetTickerOptionsV2Model detailModel = (GetTickerOptionsV2Model) m;
            if (errorCode == 1) {
                updateRealtimeQuote(detailModel.getOptionData().getTickerRealtimeV2(), true);
                handleResponse(detailModel.getOptionData());
                setLoadStatus(2);
            } else {
                if (!CollectionUtils.isEmptyString(dictCode)) {
                    recordLoadStates(dictCode, detailModel.getUnSymbol(), 3);
                }
                if ((this.loadStatus.getValue() == null || this.loadStatus.getValue() != 2)) {
                    setLoadStatus(3);
                }
                if (strategyGroups.getValue() != null) {
                    List<OptionExpireGroupViewModel> expireGroupViewModelList = OptionChainBuilder.buildOptionChain(strategyGroups.getValue(), this.strategyKey.getValue(), strikeCount.getValue(), tickerRealtime.getValue(), this.loadStates);
                    optionChain.setValue(expireGroupViewModelList);
                }
            }
        }

    }

    /**
     * The first response is stored as is, after marking every date in its map as loaded. Later
     * responses are merged with the previous map, keyed by expire data key. Example: previous A
     * and B, new list with A having groups and B empty. A is taken from the new response, B
     * borrows the previous groups, data and strikes, and leftover previous entries are added to
     * the new map.
     */
    private void handleResponse(GetTickerOptionWithStrategyResponse response) {
        if (response == null) {
            return;
        }
        GetTickerOptionWithStrategyResponse data = this.responseData.getValue();
        if (data == null) {
            if (!CollectionUtils.isEmptyMap(response.getHasDataExpireDateMap())) {
                for (GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup expireDateData :
                        response.getHasDataExpireDateMap().values()) {
                    if (expireDateData != null) {
                        recordLoadStates(expireDateData.getExpireDataRequestKey(), expireDateData.getUnSymbol(), 2);
                    }
                }
            }
            this.responseData.setValue(response);
        } else {
            HashMap<String, GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup> dataMap = new HashMap<>(data.getHasDataExpireDateMap());
            List<GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup> dataList = response.getExpireDateList();
            // With an empty expire list, no merge or load-state marking happens, but the response
            // still replaces the stored one.
            if (!CollectionUtils.isEmpty(dataList)) {
                for (int i = 0, size = dataList.size(); i < size; ++i) {
                    GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup expireDateData = dataList.get(i);
                    GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup updateExpireDateData = dataMap.get(expireDateData.getExpireDataKey());
                    if (updateExpireDateData != null) {
                        if (!CollectionUtils.isEmpty(expireDateData.getGroups())) {
                            dataMap.remove(expireDateData.getExpireDataKey());
                        } else {
                            expireDateData.setGroups(updateExpireDateData.getGroups());
                            expireDateData.setData(updateExpireDateData.getData());
                            expireDateData.addStrikesSet(updateExpireDateData.getStrikesSet());
                        }
                    }
                }
                response.getHasDataExpireDateMap().putAll(dataMap);
                for (GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup expireDateData :
                        response.getHasDataExpireDateMap().values()) {
                    if (expireDateData != null) {
                        recordLoadStates(expireDateData.getExpireDataRequestKey(), expireDateData.getUnSymbol(), 2);
                    }
                }
            }
            this.responseData.setValue(response);
        }
        // Runs after setValue, on the response just stored.
        computeStrikePoints(response);
    }

    // 缓存期权行信息
    private void computeStrikePoints(final GetTickerOptionWithStrategyResponse tickerResponse) {
        TaskExecutor.execute(new BackgroundTask() {
            @Override
            public void onPostExecute(Object obj) {
                Set<Double> strikePoint = (Set<Double>) obj;
                strikePoints.postValue(strikePoint);
            }

            @Override
            public Object doInBackground() {
                Set<Double> strikePoint = new HashSet<>();
                if (tickerResponse != null && !CollectionUtils.isEmpty(tickerResponse.getExpireDateList())) {
                    for (int i = 0, size = tickerResponse.getExpireDateList().size(); i < size; ++i) {
                        GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup expireDateData = tickerResponse.getExpireDateList().get(i);
                        if (!CollectionUtils.isEmpty(expireDateData.getGroups())) {
                            Set<Double> doubleData = strikeCache.get(expireDateData.getExpireDataKey());
                            if (doubleData == null) {
                                List<String> strikesSet = expireDateData.getStrikesSet();
                                doubleData = toStrikeSet(strikesSet);
                                strikeCache.put(expireDateData.getExpireDataKey(), doubleData);
                            }
                            strikePoint.addAll(doubleData);
                        }
                    }
                }
                return strikePoint;
            }
        });
    }

    // 计算所有行权价两两之间的差值
    private Set<Double> toStrikeSet(List<String> strikesSet) {
        Set<Double> strikePoint = new HashSet<>();
        List<Double> points = Lists.transform(strikesSet, NumberUtils::toDouble);
        for (int i = 0, size = points.size(); i < size; ++i) {
            for (int j = i + 1; j < size; ++j) {
                strikePoint.add(BigDecimal.valueOf(points.get(j) - points.get(i)).setScale(2, RoundingMode.HALF_UP).doubleValue());
            }
        }
        return strikePoint;
    }

    /**
     * Equal values are skipped so observers are not re-notified.
     */
    private void setLoadStatus(int loadData) {
        if (loadStatus.getValue() == null || loadStatus.getValue() != loadData) {
            loadStatus.setValue(loadData);
        }
    }

    public LiveData<Integer> getStrategyType() {
        return strategyType;
    }

    /**
     * Stores a changed type. Groups are rebuilt only when a response exists and the current key is
     * calendar/diagonal.
     */
    public void setStrategyType(int type) {
        GetTickerOptionWithStrategyResponse data = responseData.getValue();
        if (strategyType.getValue() == null || type != strategyType.getValue()) {
            strategyType.setValue(type);
            if (data != null) {
                String date = strategyKey.getValue();
                // 仅仅处理跨期类型
                if (OptionStrategyManager.isCalendarOrDiagonalName(date)) {
                    strategyGroups.postValue(buildStrategyGroups(data, date, type + ""));
                }
            }
        }
    }

    // 获取最后一个到期日
    public int getLastExpireIndex() {
        // Returns 0 both for a single expiry and when there is no response or list.
        GetTickerOptionWithStrategyResponse data = this.responseData.getValue();
        if (data != null && !CollectionUtils.isEmpty(data.getExpireDateList())) {
            return data.getExpireDateList().size() - 1;
        }
        return 0;
    }

    // 获取当前合约的期权行情信息
    public TickerOptionBean getTickerOption(String tickerId) {
        // Null when the contract has never appeared in a response.
        MutableLiveData<TickerOptionBean> data = this.tickerOptionMap.get(tickerId);
        if (data == null) {
            return null;
        }
        return data.getValue();
    }

    public String getTickerType2() {
        // Returns "" when no response is stored or its ticker type is empty.
        if (this.responseData.getValue() == null || TextUtils.isEmpty(this.responseData.getValue().getTickerType())) {
            return "";
        }
        return this.responseData.getValue().getTickerType();
    }
}
