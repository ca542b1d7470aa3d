package com.talvidor.commonmodule.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * LiveData that keeps its own copy of every value set or posted, so later changes to the caller's
 * object do not reach the observers.
 */
public abstract class CopyingLiveData<T> extends MutableLiveData<T> {

    /** A copy of value that the LiveData can keep. */
    public abstract T copyValue(T value);

    @Override
    public void setValue(T value) {
        super.setValue(copyValue(value));
    }

    @Override
    public void postValue(T value) {
        super.postValue(copyValue(value));
    }
}
