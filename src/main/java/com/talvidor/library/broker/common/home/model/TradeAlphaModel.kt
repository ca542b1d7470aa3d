/*
 * Holds one alpha value, starting at 1.0, that observers can watch and any holder can set.
 */
package com.talvidor.library.broker.common.home.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TradeAlphaModel : ViewModel() {
    private val alphaLiveData = MutableLiveData(1.0f)

    val alpha: MutableLiveData<Float>
        get() = alphaLiveData
}
