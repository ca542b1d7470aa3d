/*
 * Shares BidAskSnapshot values between components through a keyed LiveDataStore. postData stores a
 * snapshot under a key, and observeData returns the MutableLiveData for that same key.
 */
package com.talvidor.ticker.detail.homepage.model;

import androidx.lifecycle.MutableLiveData;

import com.talvidor.core.framework.databus.LiveDataStore;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.ticker.detail.bidask.BidAskSnapshot;

public class TickerBboShareData extends TalvidorDataBus.TalvidorShareData {
    LiveDataStore<BidAskSnapshot> dataBus = new LiveDataStore();

    public void postData(String key, BidAskSnapshot data) {
        dataBus.putData(key, data);
    }

    public MutableLiveData<BidAskSnapshot> observeData(String key) {
        return dataBus.getData(key);
    }
}
