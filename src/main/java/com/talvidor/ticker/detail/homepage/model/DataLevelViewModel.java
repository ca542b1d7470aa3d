/*
 * Shares DataLevelBean values between components through a keyed LiveDataStore. postData stores a
 * bean under a key, and observeData returns the MutableLiveData for that same key.
 */
package com.talvidor.ticker.detail.homepage.model;

import androidx.lifecycle.MutableLiveData;

import com.talvidor.core.framework.databus.LiveDataStore;
import com.talvidor.core.framework.databus.TalvidorDataBus;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;

@Deprecated
public class DataLevelViewModel extends TalvidorDataBus.TalvidorShareData {
    LiveDataStore<DataLevelBean> dataBus = new LiveDataStore();

    public void postData(String key, DataLevelBean data) {
        dataBus.putData(key, data);
    }

    public MutableLiveData<DataLevelBean> observeData(String key) {
        return dataBus.getData(key);
    }

}
