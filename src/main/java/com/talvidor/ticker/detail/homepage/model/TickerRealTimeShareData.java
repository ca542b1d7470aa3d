/*
 * Shares TickerRealtimeViewModel values between components through a keyed LiveDataStore. postData
 * stores a value under a key, and observeData returns the MutableLiveData for that same key.
 */
package com.talvidor.ticker.detail.homepage.model;

import androidx.lifecycle.MutableLiveData;

import com.talvidor.core.framework.databus.LiveDataStore;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

@Deprecated
public class TickerRealTimeShareData extends TalvidorDataBus.TalvidorShareData {
    LiveDataStore<TickerRealtimeViewModel> dataBus = new LiveDataStore();

    public void postData(String key, TickerRealtimeViewModel data) {
        dataBus.putData(key, data);
    }

    public MutableLiveData<TickerRealtimeViewModel> observeData(String key) {
        return dataBus.getData(key);
    }
}
