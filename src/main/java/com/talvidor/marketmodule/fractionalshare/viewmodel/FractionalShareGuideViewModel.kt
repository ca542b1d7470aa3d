/*
 * Loads a list of fractional-share tickers and splits it into a top list and a "more" list for a
 * guide page. The lazily built request reports success or failure by emitting to responseFlow, and
 * one collector started in init handles each emission. loadData copies the stored category and
 * type into the request and starts it. The outcome reaches the page through pageRequestState,
 * either as an error with a retry or as success once both lists are refilled.
 */
package com.talvidor.marketmodule.fractionalshare.viewmodel

import androidx.lifecycle.viewModelScope
import com.talvidor.core.framework.baseui.model.BaseResponseDataV2
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.marketmodule.fractionalshare.item.FractionalShareDataHolder
import com.talvidor.marketmodule.fractionalshare.net.FractionalShareTopTickerRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

class FractionalShareGuideViewModel : AppViewModel<Int>() {

    var type: String? = null
        private set
    var category: String? = null
        private set

    /**
     * A requested "11" is stored as "8"; any other value, null included, is stored unchanged.
     */
    fun updateType(type: String?) {
        this.type = if (type == "11") "8" else type
    }

    val responseFlow = MutableSharedFlow<BaseResponseDataV2>()
    val topTickers = mutableListOf<FractionalShareDataHolder>()
    val moreTickers = mutableListOf<FractionalShareDataHolder>()

    /**
     * Success emits a default response and failure emits the code and prompt, so both outcomes are
     * routed through handleResponse.
     */
    private val topTickerRequest by lazy {
        FractionalShareTopTickerRequest(
            {
                viewModelScope.launch {
                    responseFlow.emit(BaseResponseDataV2())
                }
            },
            { code, prompt ->
                viewModelScope.launch {
                    responseFlow.emit(BaseResponseDataV2(responseCode = code, prompt = prompt))
                }
            }
        )
    }

    init {
        category = "6"
        updateType("9")
        handleAllResponse()
    }

    // Parameters are applied only when both are set.
    private fun applyRequestParams() {
        // The view model's category becomes the request's regionId, and its type becomes the
        // request's category.
        val regionId = category ?: return
        val category = type ?: return
        topTickerRequest.apply {
            this.regionId = regionId
            this.category = category
        }
    }

    fun loadData() {
        applyRequestParams()
        topTickerRequest.load()
    }

    /**
     * Each call starts another collector, so calling this again after init would handle every
     * response once more.
     */
    fun handleAllResponse() {
        viewModelScope.launch {
            responseFlow.collect {
                handleResponse(it)
                responseFlow.resetReplayCache()
            }
        }
    }

    private fun handleResponse(baseResponse: BaseResponseDataV2) {
        val rc = baseResponse.responseCode
        // Any code other than 1 is an error, and its retry calls loadData again. The lists are not
        // cleared here, so earlier tickers stay.
        if (rc != 1) {
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    pageRequestState.value = PageRequestState.ErrorState(
                        rc,
                        baseResponse.prompt ?: ""
                    ) { loadData() }
                }
            }
            return
        }

        val data = topTickerRequest.response
        topTickers.clear()
        moreTickers.clear()
        // The first five tickers go to the top list, the rest to the more list.
        data?.data?.also {
            // For example, with 8 tickers the top list gets 5 and the more list gets 3; with 3
            // tickers the top list gets 3 and the more list stays empty.
            val topSubList = it.subList(0, min(5, it.size))
            topSubList.forEach { itr ->
                val fractionalShareDataHolder = FractionalShareDataHolder()
                fractionalShareDataHolder.update(itr)
                topTickers.add(fractionalShareDataHolder)
            }
            if (it.size > 5) {
                val moreSubList = it.subList(5, it.size)
                moreSubList.forEach { itr ->
                    val fractionalShareDataHolder = FractionalShareDataHolder()
                    fractionalShareDataHolder.update(itr)
                    moreTickers.add(fractionalShareDataHolder)
                }
            }
        }
        // Success is posted even when the data is null, which leaves both lists empty.
        pageRequestState.postValue(PageRequestState.SuccessState())
    }
}
