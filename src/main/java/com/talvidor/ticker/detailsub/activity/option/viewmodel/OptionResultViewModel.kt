/*
 * Fetches the simple option list in viewModelScope and publishes the outcome as an
 * OptionResultState through a read-only LiveData. Each call launches its own coroutine, so when
 * calls overlap, whichever finishes last sets the state.
 */
package com.talvidor.ticker.detailsub.activity.option.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

class OptionResultViewModel(
    application: Application
) : AndroidViewModel(application) {

    companion object

    private val repository by lazy { OptionResultRepository() }

    private val _resultState = MutableLiveData<OptionResultState>()
    val resultState: LiveData<OptionResultState>
        get() = _resultState

    fun loadOptionSimpleList(
        tickerId: String,
        direction: String,
        orderBy: String?,
        date: String,
        price: String,
        strategy: String,
    ) {
        viewModelScope.launch {
            try {
                val result = repository.fetchOptionSimpleList(tickerId, direction, orderBy, date, price, strategy)
                // A non-null list becomes Loaded, even when it is empty. Only a null result
                // becomes Empty.
                result?.let {
                    _resultState.value = OptionResultState.Loaded(it)
                } ?: run {
                    _resultState.value = OptionResultState.Empty
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                _resultState.value = OptionResultState.Empty
            }
        }
    }
}
