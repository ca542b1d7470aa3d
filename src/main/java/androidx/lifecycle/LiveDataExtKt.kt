@file:JvmName("LiveDataExtKt")

package androidx.lifecycle

fun <T> LiveData<T>.observeSafe(
    owner: LifecycleOwner,
    filterFirst: Boolean = false,
    back: (Observer<T>, T) -> Unit
): Observer<T> {
    // If the LiveData already holds a value and filterFirst is set, that replayed value is
    // skipped. Null values fail the require, so back is not called.
    return WrapObserver<T>(this.getVersion() != LiveData.START_VERSION, filterFirst) { observer, t: T? ->
        try {
            require(t != null) { "observeSafe: this value is Null" }
            back(observer, t)
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }.apply {
        observe(owner, this)
    }
}

fun <T> LiveData<T>.observeSafeOrNull(
    owner: LifecycleOwner,
    filterFirst: Boolean = false,
    back: (Observer<T>, T?) -> Unit
): Observer<T> {
    // Same as observeSafe, but null values reach back; exceptions are only printed.
    return WrapObserver<T>(this.getVersion() != LiveData.START_VERSION, filterFirst) { observer, t: T? ->
        try {
            back(observer, t)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }.apply {
        observe(owner, this)
    }
}

/**
 * observeSafe for an action that needs only the value.
 */
fun <T> LiveData<T>.observeSafe(
    owner: LifecycleOwner,
    filterFirst: Boolean = false,
    back: (T) -> Unit
): Observer<T> = observeSafe(owner, filterFirst) { _: Observer<T>, t: T -> back(t) }

/**
 * observeSafeOrNull for an action that needs only the value.
 */
fun <T> LiveData<T>.observeSafeOrNull(
    owner: LifecycleOwner,
    filterFirst: Boolean = false,
    back: (T?) -> Unit
): Observer<T> = observeSafeOrNull(owner, filterFirst) { _: Observer<T>, t: T? -> back(t) }
