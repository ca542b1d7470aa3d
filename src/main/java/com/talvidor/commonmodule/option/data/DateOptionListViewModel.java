package com.talvidor.commonmodule.option.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDateStrikes;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionIndicatorRepository;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionSimpleInfoWrapper;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The option chain of one underlying (tickerId) and one option symbol (symbol, e.g. a weekly
 * series), loaded expiration by expiration: for each loaded date its strikes and, per strike, the
 * call and the put. setExpireDateList names the dates to load; load fetches those not loaded yet.
 * Listeners get the result with the dates of the request in requestedExpireDateList.
 */
public class DateOptionListViewModel extends FastjsonSinglePageModel<FastjsonQuoteGwInterface, List<OptionDateStrikes>> {

    private final String tickerId;
    private final String symbol;
    private final List<String> expireDateList = new ArrayList<>();
    private final List<String> requestedExpireDateList = new ArrayList<>();
    private final Set<String> loadedDateSet = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Map<String, OptionStrikePriceListData> strikePriceListMap = new ConcurrentHashMap<>();
    /** Per expiration date, the call/put pair of each strike, keyed by the strike text. */
    private final Map<String, Map<String, OptionSimpleInfoWrapper>> optionMap = new ConcurrentHashMap<>();
    private List<OptionLeg> optionLegs;
    /** Greek curves of leg lists, keyed by their legs (see greekKey). */
    private final Map<String, OptionIndicatorRepository> indicatorRepositories = new ConcurrentHashMap<>();

    public DateOptionListViewModel(String tickerId, String symbol) {
        this.tickerId = tickerId;
        this.symbol = symbol;
    }

    public String getTickerId() {
        return tickerId;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Legs to fill with their contracts whenever a date they expire on arrives.
     */
    public void setOptionLegs(List<OptionLeg> legs) {
        this.optionLegs = legs != null ? new ArrayList<>(legs) : null;
    }

    /**
     * The dates the next load asks for; dates already loaded are skipped then.
     */
    public void setExpireDateList(List<String> dates) {
        expireDateList.clear();
        if (dates != null) {
            for (String date : dates) {
                if (!TextUtils.isEmpty(date) && !expireDateList.contains(date)) {
                    expireDateList.add(date);
                }
            }
        }
    }

    /**
     * Loads the strikes of dates that are not loaded yet.
     */
    public void requestExpireDates(List<String> dates) {
        setExpireDateList(dates);
        load();
    }

    /**
     * The dates of the last request.
     */
    public List<String> getRequestedExpireDateList() {
        return new ArrayList<>(requestedExpireDateList);
    }

    public Set<String> getLoadedDateSet() {
        return loadedDateSet;
    }

    /**
     * Strike lists of the loaded dates, keyed by expiration date.
     */
    public Map<String, OptionStrikePriceListData> getStrikePriceListMap() {
        return new HashMap<>(strikePriceListMap);
    }

    public OptionStrikePriceListData getStrikePriceListData(String expireDate) {
        return TextUtils.isEmpty(expireDate) ? null : strikePriceListMap.get(expireDate);
    }

    /**
     * The call and put at strikePrice on expireDate, matched by value ("105" finds "105.0"); null
     * when that date is not loaded or has no such strike.
     */
    public OptionSimpleInfoWrapper getOptionSimpleInfoWrapper(String expireDate, String strikePrice) {
        if (TextUtils.isEmpty(expireDate) || TextUtils.isEmpty(strikePrice)) {
            return null;
        }
        Map<String, OptionSimpleInfoWrapper> strikes = optionMap.get(expireDate);
        if (strikes == null) {
            return null;
        }
        OptionSimpleInfoWrapper wrapper = strikes.get(strikePrice);
        if (wrapper != null) {
            return wrapper;
        }
        OptionStrikePriceListData listData = strikePriceListMap.get(expireDate);
        if (listData == null || listData.isInvalid()) {
            return null;
        }
        int index = listData.binarySearchStrikePrice(strikePrice);
        if (index < 0 || index >= listData.getStrikePriceList().size()) {
            return null;
        }
        return strikes.get(listData.getStrikePriceList().get(index));
    }

    @Override
    public void load() {
        requestedExpireDateList.clear();
        for (String date : expireDateList) {
            if (!loadedDateSet.contains(date)) {
                requestedExpireDateList.add(date);
            }
        }
        if (requestedExpireDateList.isEmpty()) {
            // Everything asked for is in already: the legs are filled and listeners told at once.
            fillLegs();
            sendMessageToUI(1, "", strikePriceListMap.isEmpty());
            return;
        }
        super.load();
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getOptionInfoListByDate(tickerId, TextUtils.join(",", requestedExpireDateList), symbol);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, List<OptionDateStrikes> data) {
        if (code == 1 && data != null) {
            OptionDataSanitizer.INSTANCE.clearVolatileFields(data);
            for (OptionDateStrikes dateStrikes : data) {
                if (dateStrikes != null) {
                    putDate(dateStrikes);
                }
            }
            fillLegs();
        }
        sendMessageToUI(code, msg, data == null);
    }

    private void putDate(OptionDateStrikes dateStrikes) {
        String date = dateStrikes.getExpireDate();
        if (TextUtils.isEmpty(date)) {
            return;
        }
        Map<String, OptionSimpleInfoWrapper> strikes = new HashMap<>();
        List<String> strikeList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(dateStrikes.getOptions())) {
            for (OptionSimpleInfoWrapper wrapper : dateStrikes.getOptions()) {
                if (wrapper == null || TextUtils.isEmpty(wrapper.strikePrice) || !NumberUtils.isNumeric(wrapper.strikePrice)) {
                    continue;
                }
                if (TextUtils.isEmpty(wrapper.expireDate)) {
                    wrapper.expireDate = date;
                }
                if (!strikes.containsKey(wrapper.strikePrice)) {
                    strikeList.add(wrapper.strikePrice);
                }
                strikes.put(wrapper.strikePrice, wrapper);
            }
        }
        optionMap.put(date, strikes);
        strikePriceListMap.put(date, new OptionStrikePriceListData(strikeList));
        loadedDateSet.add(date);
    }

    /**
     * Greek curves can be worked out for the legs: their parameters are complete and the strikes
     * of their first option's expiration date are loaded (they are the curves' x positions).
     */
    public boolean canCalculateGreeks(List<OptionLeg> legs) {
        return OptionIndicatorRepository.isCalculateParamsValid(legs) && !getGreekStrikePrices(legs).isEmpty();
    }

    /**
     * Whether the strategy chart can offer greek curves for the legs.
     */
    public boolean isGreekAvailable(List<OptionLeg> legs) {
        return canCalculateGreeks(legs);
    }

    /**
     * The greek curves of the legs, made (not yet calculated) on first request; null without legs.
     */
    public OptionIndicatorRepository getIndicatorRepository(List<OptionLeg> legs) {
        String key = greekKey(legs);
        if (key == null) {
            return null;
        }
        OptionIndicatorRepository repository = indicatorRepositories.get(key);
        if (repository == null) {
            List<String> strikePrices = getGreekStrikePrices(legs);
            repository = new OptionIndicatorRepository(strikePrices);
            if (!strikePrices.isEmpty()) {
                indicatorRepositories.put(key, repository);
            }
        }
        return repository;
    }

    /**
     * Works out the legs' greek curves in the background; the callback hears on the main thread
     * whether that worked.
     */
    public void calculateGreeks(List<OptionLeg> legs, OptionIndicatorRepository.IGreekCalculateCallBack callBack) {
        final List<OptionLeg> legList = legs != null ? new ArrayList<>(legs) : new ArrayList<>();
        final OptionIndicatorRepository repository = getIndicatorRepository(legList);
        TaskExecutor.execute(() -> {
            boolean done = repository != null && repository.calculate(legList);
            if (callBack == null) {
                return;
            }
            TaskExecutor.post(() -> {
                if (done) {
                    callBack.onGreekCalculateFinish(legList);
                } else {
                    callBack.onGreekCalculateFailed(legList);
                }
            });
        });
    }

    private List<String> getGreekStrikePrices(List<OptionLeg> legs) {
        if (!CollectionUtils.isEmpty(legs)) {
            for (OptionLeg leg : legs) {
                if (leg != null && leg.isOption()) {
                    OptionStrikePriceListData listData = getStrikePriceListData(leg.getDate());
                    if (listData != null && !listData.isInvalid()) {
                        return listData.getStrikePriceList();
                    }
                    break;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Each leg's contract, side and size: "101:1:2_102:-1:2".
     */
    private static String greekKey(List<OptionLeg> legs) {
        if (CollectionUtils.isEmpty(legs)) {
            return null;
        }
        StringBuilder key = new StringBuilder();
        for (OptionLeg leg : legs) {
            if (leg == null) {
                continue;
            }
            if (key.length() > 0) {
                key.append('_');
            }
            key.append(leg.getTickerId()).append(':').append(leg.getAction()).append(':').append(leg.getGravity());
        }
        return key.toString();
    }

    /**
     * Gives each option leg on a loaded date the contracts of its strike.
     */
    private void fillLegs() {
        if (CollectionUtils.isEmpty(optionLegs)) {
            return;
        }
        for (OptionLeg leg : optionLegs) {
            if (leg == null || leg.isStock() || !loadedDateSet.contains(leg.getDate())) {
                continue;
            }
            OptionSimpleInfoWrapper wrapper = getOptionSimpleInfoWrapper(leg.getDate(), leg.getStrikePriceText());
            if (wrapper != null) {
                leg.updateDataFromOptionSimpleInfoWrapper(wrapper);
            }
        }
    }
}
