package com.talvidor.core.framework.model

import androidx.lifecycle.MutableLiveData

/**
 * The app's observable value: a MutableLiveData that screens observe and models set.
 */
open class ObservableData<T> : MutableLiveData<T> {
    constructor() : super()

    constructor(value: T) : super(value)
}
