/*
 * Observes chosen properties of a LiveData state and updates MutableLiveData values in place. The
 * observe helpers map each emission to a tuple of property values. The distinct variants pass
 * those tuples through distinctUntilChanged, so the action runs only when the tuple differs by
 * equals from the previous one.
 */
package com.talvidor.marketmodule.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.observeSafe
import kotlin.reflect.KProperty1

inline fun <T, reified A> LiveData<T>.observeDistinct(
    lifecycleOwner: LifecycleOwner,
    prop1: KProperty1<T, A>,
    crossinline action: (A) -> Unit
) {
    val actions = Transformations.map(this) { StateTuple1(prop1.get(it)) }
    // Repeated values are dropped: emissions whose prop1 values are 5, 5, 7 call action twice.
    Transformations.distinctUntilChanged(actions).observeSafe(lifecycleOwner) { (a) ->
        action(a)
    }
}

inline fun <T, reified A> LiveData<T>.observeMapped(
    lifecycleOwner: LifecycleOwner,
    prop1: KProperty1<T, A>,
    crossinline action: (A) -> Unit
) {
    val actions = Transformations.map(this) { StateTuple1(prop1.get(it)) }
    actions.observeSafe(lifecycleOwner) { (a) ->
        action(a)
    }
}

inline fun <T, reified A, reified B> LiveData<T>.observeDistinctPair(
    lifecycleOwner: LifecycleOwner,
    prop1: KProperty1<T, A>,
    prop2: KProperty1<T, B>,
    crossinline action: (a: A, b: B) -> Unit
) {
    val actions = Transformations.map(this) {
        StateTuple2(
            prop1.get(it),
            prop2.get(it)
        )
    }
    Transformations.distinctUntilChanged(actions).observeSafe(lifecycleOwner) { (a, b) ->
        action(a, b)
    }
}

inline fun <T> MutableLiveData<T>.reduce(crossinline reducer: T.() -> Unit) {
    val value = this.value
    value?.reducer()
    // Assigning back is what notifies observers, since mutating in place does not; a null value
    // stays null.
    this.value = value  // Update the state
}

inline fun <T> MutableLiveData<T>.reduceValue(crossinline reducer: (T) -> T) {
    // A null value skips the reducer and is set again as null.
    this.value = this.value?.let { reducer(it) }
}

fun <T> AccumulatingLiveData<T>.setValues(vararg values: T?) {
    accumulate(values.toList())
}

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

fun <T> LiveData<List<T>>.observeEach(lifecycleOwner: LifecycleOwner, action: (T) -> Unit) =
    this.observe(lifecycleOwner) { list ->
        list.forEach(action)
    }
