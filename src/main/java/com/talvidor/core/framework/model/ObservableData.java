package com.talvidor.core.framework.model;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's observable value: a MutableLiveData that screens observe and models set.
 */
public class ObservableData<T> extends MutableLiveData<T> {

    private final Set<Observer<? super T>> observers = new LinkedHashSet<>();

    public ObservableData() {
        super();
    }

    public ObservableData(T value) {
        super(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observers.add(observer);
        super.observe(owner, observer);
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        observers.add(observer);
        super.observeForever(observer);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        observers.remove(observer);
        super.removeObserver(observer);
    }

    /**
     * Off the main thread (a push listener, say) the value is posted to it instead.
     */
    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }

    /**
     * Drops every observer, whatever owner it was added with (a view that observes again on its
     * next attach).
     */
    public void removeObservers() {
        for (Observer<? super T> observer : new ArrayList<>(observers)) {
            removeObserver(observer);
        }
    }
}
