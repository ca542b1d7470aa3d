/*
 * Supplies the currency symbols offered to the user. A network load stores the fetched currency
 * list as JSON in CacheStore with a timestamp, refreshIfStale reloads once that timestamp is old
 * enough, and getCurrencySymbols reads the stored list or falls back to a built-in set.
 * getInstance hands out one shared instance.
 */
package com.talvidor.portfoliosmodule.list.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.quoteapi.QuotesGwV2ApiInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.CurrencyData;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CacheStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CurrencyObtainModel extends SinglePageModel {
    /**
     * CacheStore key for the JSON list; the same key is blanked in AppSettings whenever a result
     * is stored.
     */
    private static final String CURRENCY_KEY = "key_currency";
    /**
     * Milliseconds timestamp of the last stored result.
     */
    private static final String CURRENCY_TIME_KEY = "key_currency_time";
    private static volatile CurrencyObtainModel instance;


    private CurrencyObtainModel() {

    }

    public static CurrencyObtainModel getInstance() {
        if (instance == null) {
            instance = new CurrencyObtainModel();
        }
        return instance;
    }

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, Object result) {
        List<CurrencyData> items = (List<CurrencyData>) result;
        handleResult(responseCode, msg, items);
    }

    /**
     * Only code 1 replies are stored, with the reply list serialised as given; the timestamp is
     * written last. Failures leave the stored list and time untouched.
     */
    protected void handleResult(int responseCode, String errorCode, List<CurrencyData> items) {
        if (responseCode == 1) {
            String ret = JsonUtils.toJson(items);
            CacheStore.getInstance().putString(CURRENCY_KEY, ret);
            AppSettings.getInstance().putString(CURRENCY_KEY, "");
            CacheStore.getInstance().putLong(CURRENCY_TIME_KEY, System.currentTimeMillis());
        }
    }


    /**
     * With no stored time the default 0 makes the gap huge, so the first call always loads.
     * Example: a result stored three days ago gives 259200000 ms, below the threshold, so nothing
     * is loaded.
     */
    public void refreshIfStale() {
        long lastTime = CacheStore.getInstance().getLong(CURRENCY_TIME_KEY, 0L);
        // reload once a week
        if (System.currentTimeMillis() - lastTime >= 604800000L) {
            load();
        }
    }

    @Override
    protected void sendNetworkRequest() {
        ((QuotesGwV2ApiInterface) mApiService).getAllCurrency();
    }

    /**
     * Starts from the built-in list; when the cache parses to a non-empty list, that list replaces
     * it entirely, in stored order with repeats skipped. Example: cached USD, HKD, USD give [USD,
     * HKD].
     */
    public String[] getCurrencySymbols() {
        List<String> localCurrency = defaultCurrencies();
        String ret = CacheStore.getInstance().getString(CURRENCY_KEY);
        if (!TextUtils.isEmpty(ret)) {
            List<CurrencyData> currencyData = (List<CurrencyData>) JsonUtils.fromJson(ret, new TypeToken<List<CurrencyData>>() {
            }.getType());
            if (!CollectionUtils.isEmpty(currencyData)) {
                localCurrency.clear();
                for (CurrencyData currency : currencyData) {
                    if (!localCurrency.contains(currency.getSymbol())) {
                        localCurrency.add(currency.getSymbol());
                    }
                }
            }
        }
        return localCurrency.toArray(new String[localCurrency.size()]);
    }


    /**
     * 默认兜底的币种选择
     */
    private List<String> defaultCurrencies() {
        // Built fresh on each call, so clearing it in getCurrencySymbols affects nothing shared.
        List<String> currencies = new ArrayList<>();
        currencies.add("AED");
        currencies.add("ARS");
        currencies.add("BRL");
        currencies.add("DKK");
        currencies.add("IDR");
        currencies.add("ILS");
        currencies.add("ISK");
        currencies.add("KHR");
        currencies.add("KRW");
        currencies.add("MXN");
        currencies.add("MYR");
        currencies.add("PHP");
        currencies.add("PKR");
        currencies.add("RUB");
        currencies.add("SEK");
        currencies.add("SGD");
        currencies.add("THB");
        currencies.add("TRY");
        currencies.add("TWD");
        currencies.add("VND");
        currencies.add("ZAR");
        return currencies;
    }
}
