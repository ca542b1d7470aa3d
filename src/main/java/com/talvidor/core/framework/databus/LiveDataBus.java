package com.talvidor.core.framework.databus;

import androidx.lifecycle.MutableLiveData;

/**
 * The app-wide bus of keyed live data: whoever posts under a key and whoever observes that key
 * share one LiveData, created on first use.
 */
public class LiveDataBus extends LiveDataStore<Object> {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    /**
     * The LiveData of key, typed as the values sent on it.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) getData(key);
    }
}
