/*
 * Holds the live square's hot-rank list and a flag for live feed refresh messages. loadHotRank
 * stores the caller's callbacks and starts a refresh or next page on LiveHotRankModel, whose
 * success handler merges each page into hotRankList before calling back. bindLifecycle2 lazily
 * builds the MQTT provider and the region topic, then subscribes for the owner's lifecycle.
 */
package com.talvidor.dynamicmodule.live.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.livemqtt.LiveMqttMessageProvider
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.dynamicmodule.live.network.model.LiveHotRankModel

class LiveSquareViewModel : AppViewModel<Int>() {

    val hotRankList = ObservableData<MutableList<LiveHotRankResponse>>(mutableListOf())

    val messageReceived = ObservableData<Boolean?>()

    /**
     * Built once on first use from the app's region code; "global" becomes "na".
     */
    private val topicLazy = kotlin.lazy {
        "lpfeedrefresh" + BaseApplication.instance.region.replace("global", "na")
    }

    private val mqttProviderLazy =
        kotlin.lazy { LiveMqttMessageProvider({ it.type == 1 }, { messageReceived.value = true }) }

    /**
     * Replaced on every loadHotRank call, so a response reaches the most recent caller's
     * callbacks.
     */
    private var hotSuccessCallback: (PagedData<List<LiveHotRankResponse>>) -> Unit = {}

    private var hotFailureCallback: (Int, String) -> Unit = { _, _ ->

    }

    private val hotRankModel =
        LiveHotRankModel(10, { response ->
            val list = hotRankList.value.orEmpty()
            // A first page replaces the list; later pages append, and entries with liveStatus
            // below -1 are then dropped from the whole list.
            if (response.isFirst) {
                list.clear()
            }
            list.addAll(response.data.orEmpty())
            list.removeAll {
                it.liveStatus < -1
            }
            hotRankList.value = list
            hotSuccessCallback(response)
        }, { errorCode, errorMessage ->
            hotFailureCallback(errorCode, errorMessage.orEmpty())
        })

    val mqttProvider: LiveMqttMessageProvider
        get() = mqttProviderLazy.value

    private val topic: String
        get() = topicLazy.value

    fun loadHotRank(
        loadMore: Boolean,
        hotSuccess: (PagedData<List<LiveHotRankResponse>>) -> Unit,
        hotFailure: (Int, String) -> Unit
    ): Boolean {
        hotSuccessCallback = hotSuccess
        hotFailureCallback = hotFailure
        if (loadMore) {
            // Returns false without a request when the model reports no more pages; otherwise it
            // returns true once a load has started.
            if (!hotRankModel.hasMore) {
                return false
            }
            hotRankModel.loadNextPage()
        } else {
            hotRankModel.refresh()
        }
        return true
    }

    /**
     * 按页面生命周期订阅直播刷新消息.
     */
    fun bindLifecycle2(owner: LifecycleOwner) {
        mqttProvider.bindLifecycle(owner, topic)
    }

}
