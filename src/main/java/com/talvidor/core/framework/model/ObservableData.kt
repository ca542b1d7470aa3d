package com.talvidor.core.framework.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The app's observable value: a MutableLiveData that screens observe and models set.
 */
open class ObservableData<T> : MutableLiveData<T> {
    constructor() : super()

    constructor(value: T) : super(value)

    private val observers = LinkedHashSet<Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        observers.add(observer)
        super.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in T>) {
        observers.add(observer)
        super.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
        super.removeObserver(observer)
    }

    /**
     * Drops every observer, whatever owner it was added with (a view that observes again on its
     * next attach).
     */
    fun removeObservers() {
        observers.toList().forEach { removeObserver(it) }
    }
}
