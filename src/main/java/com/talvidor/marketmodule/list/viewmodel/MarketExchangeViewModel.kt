/*
 * Loads exchange info and, for every type except "otc", exchange config, and publishes each
 * through read-only LiveData. load() sets the page state to loading and then fires both lazily
 * created request models. Only the info request drives the page state: it moves to success, or to
 * an error state whose retry calls load() again. A failed config request publishes an empty
 * ExchangeConfigBean, so config observers still get a value.
 */
package com.talvidor.marketmodule.list.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.basicdata.course.ExchangeInfoBean
import com.talvidor.commonmodule.networkinterface.userapi.beans.ExchangeConfigBean
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState

class MarketExchangeViewModel(val type: String, regionId: String) : BaseCollectionViewModel<Int>(regionId, type,type) {
    private val configData =  ObservableData<ExchangeConfigBean>()
    val configLiveData: LiveData<ExchangeConfigBean> = configData
    private val exchangeInfoData =  ObservableData<ExchangeInfoBean>()
    val exchangeInfoLiveData: LiveData<ExchangeInfoBean> = exchangeInfoData

    /**
     * Created on first load() and bound to this view model; a reply with null data leaves
     * exchangeInfoLiveData unchanged.
     */
    private val infoReqModel: MarketExchangeInfoReqModel by lazy {
        MarketExchangeInfoReqModel(type,{
            it.data?.let { data ->
                exchangeInfoData.value = data
            }
        },{
            when(it){
                is LoadState.Error -> {
                    // The retry reruns the whole load, so the config request is sent again as
                    // well.
                    pageRequestState.value = PageRequestState.ErrorState {
                        load()
                    }
                }
                is LoadState.Success -> {
                    pageRequestState.value = PageRequestState.SuccessState()
                }
                else -> {}
            }
        }).bindToViewModel(this) as MarketExchangeInfoReqModel
    }
    private val configReqModel: MarketExchangeConfigReqModel by lazy {
        MarketExchangeConfigReqModel(type,{
            it.data?.let { data ->
                configData.value = data
            }
        },{
            when(it){
                is LoadState.Error -> {
                    configData.value = ExchangeConfigBean()
                }
                else -> {}
            }
        }).bindToViewModel(this) as MarketExchangeConfigReqModel
    }


    fun load() {
        pageRequestState.value = PageRequestState.LoadingState()
        infoReqModel.load()
        // For "otc" only the info request goes out, so load() never gives configLiveData a value.
        if (type != "otc"){
            configReqModel.load()
        }
    }

    fun release() {
    }
}
