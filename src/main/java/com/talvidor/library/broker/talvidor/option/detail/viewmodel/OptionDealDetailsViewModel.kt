/*
 * Loads three kinds of option deal data for one ticker (the deal list, volume statistics and money
 * flow) and turns live MQTT deal pushes into single trade items. Each data model is created lazily
 * and registers this view model as its listener. onLoadFinish tells the models apart by type and
 * copies the result of the finished one into its matching ObservableData, which the observe
 * methods forward to the screen. startPush subscribes to the ticker's option deal topic. Each
 * message is parsed into pushQuoteData, and observeDeals converts its first deal through the deal
 * model.
 */
package com.talvidor.library.broker.talvidor.option.detail.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealVolumeBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionMoneyFlow
import com.talvidor.commonmodule.ticker.model.TradeItem
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.broker.talvidor.option.detail.model.OptionDealModel
import com.talvidor.library.broker.talvidor.option.detail.model.OptionDealStatisticsModel
import com.talvidor.library.broker.talvidor.option.detail.model.OptionMoneyFlowModel
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttSubscription
import com.talvidor.networkapi.mqttpush.model.MqttTopic

class OptionDealDetailsViewModel(val mTickerId: String) :
    AppViewModel<Any>(), BaseModel.ModelListener {
    /**
     * Set by startPush and read by stopPush, which unsubscribes it but leaves the field as it is.
     */
    private var subscription: MqttSubscription? = null

    private val dealData = ObservableData<List<TradeItem>>()
    private val volumeData = ObservableData<OptionDealVolumeBean>()
    private val moneyFlowData = ObservableData<OptionMoneyFlow>()
    /**
     * Created on first use, which is either the observer in observeDeals or the first pushed
     * message.
     */
    private val pushQuoteData: ObservableData<TickerQuote> by lazy { ObservableData<TickerQuote>() }
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // The response code, prompt and paging flags are not checked, so whatever the finished
        // model holds at that moment is published, even after a failed load.
        if (model is OptionDealModel) {
            onTickerDealsLoaded()
        } else if (model is OptionDealStatisticsModel) {
            onVolumeLoaded()
        } else if (model is OptionMoneyFlowModel) {
            onMoneyFlowLoaded()
        }
    }

    fun observeDeals(
        owner: LifecycleOwner,
        callback: ((deals: List<TradeItem>) -> Unit)?,
        pushCallback: ((item: TradeItem) -> Unit)?
    ) {
        dealData.observeSafe(owner) {
            callback?.invoke(it)
        }
        pushQuoteData.observeSafe(owner) {
            if (it != null) {
                // Only the first deal of a pushed quote is used. A quote with a null or empty deal
                // list produces no callback.
                val deal = it.deal?.firstOrNull()
                if (deal != null) {
                    // Converting through mOptionDealModel with the quote's trade stamp keeps
                    // pushed items in the same TradeItem form as the loaded list. This also
                    // creates the deal model on first access.
                    pushCallback?.invoke(mOptionDealModel.convertAndStore(deal, it.tradeStamp))
                }
            }
        }
    }

    fun observeVolume(owner: LifecycleOwner, callback: (OptionDealVolumeBean?) -> Unit) {
        volumeData.observeSafe(owner) {
            callback.invoke(it)
        }
    }

    fun observeMoneyFlow(owner: LifecycleOwner, callback: (OptionMoneyFlow) -> Unit) {
        moneyFlowData.observeSafe(owner) {
            callback.invoke(it)
        }
    }

    /**
     * Each model reports back through onLoadFinish when it is done, so the three observables may
     * update in any order.
     */
    fun refresh() {
        mOptionDealModel.refresh()
        volumeModel.refresh()
        moneyFlowModel.refresh()
    }

    /**
     * Reading the lazy models here creates and registers any model that was never used, just so it
     * can be unregistered.
     */
    override fun onCleared() {
        mOptionDealModel.unRegister(this)
        volumeModel.unRegister(this)
        moneyFlowModel.unRegister(this)
        super.onCleared()
    }

    fun setPageSize(pageSize: Int) {
        // The new size is set before the refresh so that the reload uses it.
        mOptionDealModel.setPageSize(pageSize)
        mOptionDealModel.refresh()
    }

    fun setStatisticsPageSize(pageSize: Int) {
        volumeModel.pageSize = pageSize
        volumeModel.load()
    }

    fun loadMoneyFlow() {
        moneyFlowModel.load()
    }

    fun stopPush() {
        val current = subscription
        if (current != null) {
            MqttPushManager.unsubscribe(current)
        }
    }

    fun startPush() {
        // Pushed messages arrive through pushListener. Calling this again replaces the stored
        // subscription.
        subscription = MqttPushManager.subscribeTicker(
            MqttTopic.OPTION_DEAL,
            "optionDetailOption",
            mTickerId,
            pushListener
        )
    }

    private fun onTickerDealsLoaded() {
        dealData.setValue(mOptionDealModel.tickerDeals)
    }

    private fun onVolumeLoaded() {
        volumeData.setValue(volumeModel.volumeBean)
    }

    private fun onMoneyFlowLoaded() {
        moneyFlowData.setValue(moneyFlowModel.moneyFlow)
    }

    /**
     * The first access creates the model and registers this view model, so later loads reach
     * onLoadFinish.
     */
    private val mOptionDealModel: OptionDealModel by lazy {
        OptionDealModel(mTickerId).apply { register(this@OptionDealDetailsViewModel) }
    }

    private val volumeModel: OptionDealStatisticsModel by lazy {
        OptionDealStatisticsModel(mTickerId).apply { register(this@OptionDealDetailsViewModel) }
    }

    private val moneyFlowModel: OptionMoneyFlowModel by lazy {
        OptionMoneyFlowModel(mTickerId).apply { register(this@OptionDealDetailsViewModel) }
    }

    // Parses each push message and hands it to the deal push observers.
    private val pushListener: MqttMessageListener by lazy {
        // The parsed result may be null. The observer in observeDeals filters out null quotes.
        MqttMessageListener { _, messageState, jsonObject ->
            pushQuoteData.setValue(
                PushMessageParser.parse(
                    messageState,
                    jsonObject
                )
            )
        }
    }
}
