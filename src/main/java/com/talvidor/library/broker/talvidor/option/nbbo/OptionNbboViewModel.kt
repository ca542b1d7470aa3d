/*
 * Drives an NBBO (best bid/ask) panel for a single option leg: it decides whether the panel shows
 * and supplies its quote data. load5 stores the ids and checks the shared refresh timer from
 * TickerManager, then starts either the availability check or the data fetch. onLoadFinish chains
 * the two: an available check result triggers the data fetch, and an unavailable one ends the
 * chain through the load-finish callback. Every path ends in updateVisibility, which combines the
 * leg count, NBBO availability and a persisted details preference into the two visibility flags.
 */
package com.talvidor.library.broker.talvidor.option.nbbo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.model.OptionCheckNbboModel
import com.talvidor.commonmodule.option.model.OptionGetNbboModel
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.library.trade.R
import com.talvidor.ticker.chart.BrokerCacheSettings
import com.talvidor.ticker.detail.bidask.BidAskSnapshot
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel
import com.talvidor.ticker.network.adapter.BidAskAdapter
import com.talvidor.networkapi.logging.Logger

class OptionNbboViewModel : AppViewModel<Int>(),BaseModel.ModelListener {

    val showPlaceOrder: MutableLiveData<Boolean> = ObservableData<Boolean>()

    private val nbboData = ObservableData<BidAskSnapshot>()
    val nbboLiveData:LiveData<BidAskSnapshot>  = nbboData

    private val tickerDetailData = ObservableData<TickerRealtimeViewModel.BidAskModel>()
    val tickerDetailLiveData:LiveData<TickerRealtimeViewModel.BidAskModel>  = tickerDetailData

    private val hasNbboLevel = ObservableData<Boolean>()
    val hasNbboLevelLiveData:LiveData<Boolean>  = hasNbboLevel

    private val nbboVisible = ObservableData<Boolean>()
    val nbboVisibleLiveData:LiveData<Boolean>  = nbboVisible

    private val bboDetailsVisible = ObservableData<Boolean>()
    val bboDetailsVisibleLiveData:LiveData<Boolean>  = bboDetailsVisible

    /**
     * Set through setSingleLeg or loadFromLegs; when false the panel stays hidden whatever the
     * NBBO result.
     */
    private var singleLeg = false
    private var stockTickerId: String? = null
    /**
     * Runs when a load chain ends: after the check reports no NBBO, or after the data fetch
     * delivers.
     */
    private var loadFinishCallback: (() -> Unit)? = null

    fun setSingleLeg(singleLeg: Boolean) {
        this.singleLeg = singleLeg
    }

    fun setLoadFinishCallback(callback: (() -> Unit)?) {
        this.loadFinishCallback = callback
    }

    /**
     * Built on first use with whatever optionTickerId holds then, so load5 must set the id before
     * reload or load5 touches this model. A later load5 with a different id builds a new one.
     */
    private var checkNbboModelHolder: OptionCheckNbboModel? = null
    private var checkNbboModelTickerId: String? = null
    private val checkNbboModel: OptionCheckNbboModel
        get() {
            val current = checkNbboModelHolder
            // The cached model is reused only while the id matches; otherwise the old one is
            // unregistered first, so its late results no longer reach onLoadFinish.
            if (current != null && checkNbboModelTickerId == optionTickerId) return current
            current?.unRegister(this@OptionNbboViewModel)
            checkNbboModelTickerId = optionTickerId
            return OptionCheckNbboModel(optionTickerId).apply { register(this@OptionNbboViewModel) }
                .also { checkNbboModelHolder = it }
        }

    private var getNbboModelHolder: OptionGetNbboModel? = null
    private var getNbboModelTickerId: String? = null
    private val getNbboModel: OptionGetNbboModel
        get() {
            val current = getNbboModelHolder
            // Same rule as checkNbboModel: for example, load5 with id A and then with id B
            // unregisters A's model on the next access and builds one for B.
            if (current != null && getNbboModelTickerId == optionTickerId) return current
            current?.unRegister(this@OptionNbboViewModel)
            getNbboModelTickerId = optionTickerId
            return OptionGetNbboModel(optionTickerId).apply { register(this@OptionNbboViewModel) }
                .also { getNbboModelHolder = it }
        }

    private var optionTickerId: String? = null

    fun getOptionTickerId() = optionTickerId

    private var isDisabled = false
    private val defaultShowPlaceOrderKey = "option_bbo_default_show_place_order"
    /**
     * Read once when the view model is created, defaulting to false; setShowBboDetails keeps it
     * and the cache in step.
     */
    private var showBboDetails = BrokerCacheSettings.getInstance().getBoolean(defaultShowPlaceOrderKey, false)

    fun load5(stockTickerId: String, optionTickerId: String) {
        this.stockTickerId = stockTickerId
        this.optionTickerId = optionTickerId

        val refreshTimer = TickerManager.getInstance().getRefreshTimer()
        // Seeded from the timer so that visibility reflects an earlier result before any network
        // reply arrives.
        hasNbboLevel.value = refreshTimer.isLoaded

        // An expired timer re-checks availability, and that check fetches data itself if NBBO is
        // available. An unexpired, loaded timer fetches data directly. If neither holds, nothing
        // loads and the panel stays hidden.
        if (refreshTimer.isExpired()) {
            checkNbboModel.load()
        } else if (refreshTimer.isLoaded) {
            getNbboModel.load()
        }

        updateVisibility()
    }

    /**
     * Only exactly one leg with a non-null tickerId starts a load. For example, two legs set
     * singleLeg to false and hide the panel. A null list leaves singleLeg true without loading.
     */
    fun loadFromLegs(stockTickerId: String, legs: List<OptionLeg>?) {
        singleLeg = true
        legs?.apply {
            if (size == 1) {
                get(0).tickerId?.let {
                    load5(stockTickerId, it)
                }
            } else {
                singleLeg = false
            }
        }

        updateVisibility()
    }

    fun reload() {
        // Always re-checks availability. When NBBO was already known to be available, it also
        // fetches data without waiting for the check.
        checkNbboModel.load()
        if (hasNbboLevel.value == true) {
            getNbboModel.load()
        }
    }

    override fun onLoadFinish(model: BaseModel<*>, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        when (model) {
            is OptionCheckNbboModel -> {
                Logger.info("OptionNbboPresenter         model.hasNbboLevel==>${model.nbboAvailable}\tresponseCode==>$responseCode")

                hasNbboLevel.value = model.nbboAvailable

                val refreshTimer = TickerManager.getInstance().getRefreshTimer()
                // Writing the result back to the shared timer lets later load5 calls skip the
                // check while the timer is unexpired.
                refreshTimer.isLoaded = model.nbboAvailable

                if (model.nbboAvailable) {
                    getNbboModel.load()
                } else {
                    loadFinishCallback?.invoke()
                }

                updateVisibility()
            }
            is OptionGetNbboModel -> {
                Logger.info("OptionNbboViewModel, responseCode -> ${responseCode}, isPushData -> ${model.nbboData?.isPushData}, ask size -> ${model.nbboData?.askList?.size}, bid size -> ${model.nbboData?.bidList?.size}")

                // Publishes the latest snapshot and ends the load chain.
                nbboData.value =  getNbboModel.nbboData
                loadFinishCallback?.invoke()
            }
        }
    }

    fun setShowBboDetails(showType: Int) {
        // Only 1 means show details; any other value hides them, and the choice persists across
        // view models.
        showBboDetails = showType == 1
        BrokerCacheSettings.getInstance().putBoolean(defaultShowPlaceOrderKey, showBboDetails)
        updateVisibility()
    }

    fun refreshTickerDetail(tickerOptionBean: TickerOptionBean) {
        // The bean is converted off the main thread, so both results go out through postValue.
        ThreadUtils.runInBackground {
            val realtime = tickerOptionBean.buildTickerRealtime(true)
            val bidAskBo = TickerRealtimeViewModel.BidAskModel(
                BidAskAdapter(realtime),
                NumberUtils.toDouble(realtime?.preClose))
            tickerDetailData.postValue(bidAskBo)

            nbboData.postValue(BidAskSnapshot(realtime))
        }
    }

    private fun updateVisibility() {
        // For example, singleLeg true with hasNbboLevel still unset gives false, because null is
        // not equal to true.
        nbboVisible.value = !isDisabled && singleLeg && hasNbboLevel.value == true
        bboDetailsVisible.value = nbboVisible.value == true && showBboDetails
    }

    /**
     * The two tip strings are resolved once, on first access.
     */
    val tipList: List<String> by lazy {
        val tips = ArrayList<String>()
        tips.add(getFormattedString(R.string.MMP_210706_1001))
        tips.add(getFormattedString(R.string.MMP_210706_1002))
        tips
    }

    fun getDefaultShowPlaceOrderKey() = defaultShowPlaceOrderKey
}
