/*
 * Keeps one MutableLiveData per string key, so writers and observers share a single holder.
 * getData creates and registers an empty holder on first request, and putData reuses or creates
 * one, pushes the value and stores it.
 */
package com.talvidor.core.framework.databus;

import androidx.lifecycle.MutableLiveData;

import com.talvidor.networkapi.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class LiveDataStore<T> {
    protected Map<String,MutableLiveData<T>> liveDataMap = new HashMap<>();

    public void putData(String key, T data){
        MutableLiveData<T> liveData = liveDataMap.get(key);
        if(liveData == null){
            liveData = new MutableLiveData<>();
        }
        // setValue only on the main thread, otherwise post it
        if (Logger.isMainThread()) {
            liveData.setValue(data);
            liveDataMap.put(key,liveData);
        } else {
            liveData.postValue(data);
            liveDataMap.put(key,liveData);
        }
    }

    public MutableLiveData<T> getData(String key){
        MutableLiveData<T> liveData = liveDataMap.get(key);
        if(liveData == null){
            liveData = new MutableLiveData<>();
            liveDataMap.put(key,liveData);
        }
        return liveData;
    }
}
