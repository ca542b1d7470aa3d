package com.talvidor.marketmodule.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * this LiveData won't "eat" the setValue, just the first time the observer observeSafe.
 */
class AccumulatingLiveData<T> : MutableLiveData<List<T?>>() {
    // Flag indicating whether the data has been set
    private val pending = AtomicBoolean(false)
    private val accumulated = mutableListOf<List<T?>>() // Accumulated values not yet read

    /**
     * Every set goes through accumulate, so batches pile up until an observer consumes them.
     */
    override fun setValue(value: List<T?>?) {
        accumulate(value)
    }

    // Override observe to selectively notify observers based on the pending flag
    override fun observe(owner: LifecycleOwner, observer: Observer<in List<T?>>) {
        // Only the first wrapped observer to run while pending gets the value. Later observers in
        // the same dispatch see pending false and skip it.
        super.observe(owner, Observer { value ->
            // Check if the data has been set
            if (pending.compareAndSet(true, false)) {  // This checks the flag and resets it
                accumulated.clear()  // This clears the values we accumulated
                observer.onChanged(value)
            }
        })
    }

    fun accumulate(value: List<T?>?) {
        pending.set(true)
        value?.let {
            accumulated.add(it)
        }
        // Emits all undelivered batches concatenated. For example, [1, 2] and then [3] gives [1,
        // 2, 3]. A null value adds nothing but still emits.
        super.setValue(accumulated.flatten())
    }
}
