package androidx.lifecycle

/**
 * @fileName: WrapObserver
 * @description: 包装observer回调
 */
open class WrapObserver<T>(
    private var firstHasValue: Boolean = false,
    private var filterFirst: Boolean = false,
    val changed: (Observer<T>, T?) -> Unit
) : Observer<T> {

    var isObserveFirst: Boolean = true

    /**
     * Call before observing again so the first-value filter applies to the new subscription.
     */
    fun reset(value: LiveData<T>) {
        isObserveFirst = true
        firstHasValue = value.getVersion() != LiveData.START_VERSION
    }


    /**
     * Only the first call can be filtered; the flag is cleared afterwards whether or not the value
     * was delivered.
     */
    override fun onChanged(t: T?) {
        if (isObserveFirst && firstHasValue && filterFirst) {
            // skip the value the LiveData already held when observing started
        } else {
            changed.invoke(this@WrapObserver, t)
        }
        isObserveFirst = false
    }
}
