/*
 * Shares TickerQuote values between components through a keyed LiveDataStore. postData stores a
 * quote under a key, and observeData returns the MutableLiveData for that same key.
 */
package com.talvidor.ticker.detail.homepage.model;

import androidx.lifecycle.MutableLiveData;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.databus.LiveDataStore;
import com.talvidor.core.framework.databus.TalvidorDataBus;

public class TickerNtvDepthShareData extends TalvidorDataBus.TalvidorShareData {
    LiveDataStore<TickerQuote> dataBus = new LiveDataStore();

    public void postData(String key, TickerQuote data) {
        dataBus.putData(key, data);
    }

    public MutableLiveData<TickerQuote> observeData(String key) {
        return dataBus.getData(key);
    }
}
