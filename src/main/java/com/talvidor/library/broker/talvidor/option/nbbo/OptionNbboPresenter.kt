/*
 * Drives an NBBO quote panel: a check model reports whether NBBO data exists for the ticker, and
 * only then a second model fetches that data for display in OptionNbboView. attachView starts the
 * check. The check's onLoadFinish triggers the fetch, and the fetch's onLoadFinish calls
 * refreshView, which shows level 1 or level 2 from a persisted boolean under prefNbboShowKey.
 * Ticker callbacks feed live quotes into both bid/ask panels. detachView unregisters both models
 * and the ticker listener and sets a flag so the next attachView registers them again.
 */
package com.talvidor.library.broker.talvidor.option.nbbo

import android.view.View
import com.talvidor.commonmodule.option.model.OptionCheckNbboModel
import com.talvidor.commonmodule.option.model.OptionGetNbboModel
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.datamodule.ticker.TickerDataListener
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerFirstDataListener
import com.talvidor.datamodule.ticker.TickerHttpListener
import com.talvidor.datamodule.ticker.TickerListResponse
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.chart.BrokerCacheSettings
import com.talvidor.ticker.detail.bidask.BidAskSnapshot
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel.BidAskModel

class OptionNbboPresenter(val prefNbboShowKey: String = "option_bbo_default_show_place_order") : BasePresenter<OptionNbboView>(),
    BaseModel.ModelListener, TickerHttpListener, TickerFirstDataListener, TickerDataListener {
    /**
     * Read by the models only once, when each lazy model is first touched, and used by
     * onTickerHttpDataCallback to pick its response entry.
     */
    var tickerId: String? = null
        private set
    /**
     * Chooses the source in onTickerDataCallback: the option bean when true, otherwise the first
     * derivative of the option detail.
     */
    private var isRealtime: Boolean = true
    /**
     * Needed because lazy creation already registers each model; without this flag the first
     * attachView would register the presenter twice.
     */
    private var modelsUnregistered: Boolean = false
    /**
     * Index 0 labels level 1 and index 1 labels level 2, matching the pos values passed to
     * setNbboLevel and updateLevelViews.
     */
    val levelLabels: List<String> by lazy { arrayListOf(getFormattedString(R.string.MMP_210706_1001), getFormattedString(R.string.MMP_210706_1002)) }
    /**
     * Creating the model also registers this presenter, so its first use in attachView needs no
     * explicit register call.
     */
    private val checkNbboModel by lazy { OptionCheckNbboModel(tickerId).also { it.register(this) } }
    private val getNbboModel by lazy { OptionGetNbboModel(tickerId).also { m -> m.register(this) } }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is OptionCheckNbboModel) {
            // responseCode is only logged; the other load flags are ignored.
            Logger.info("OptionNbboPresenter         model.hasNbboLevel==>${model.nbboAvailable}\tresponseCode==>$responseCode")
            if (model.nbboAvailable) {
                getNbboModel.load()
            }
        } else if (model is OptionGetNbboModel) {
            refreshView()
        }
    }

    override fun attachView(mvpView: OptionNbboView?) {
        super.attachView(mvpView)
        if (modelsUnregistered) {
            checkNbboModel.register(this)
            getNbboModel.register(this)
            modelsUnregistered = false
        }
        // Every attach re-runs the check, which re-triggers the fetch; refreshView right after
        // redraws at once if the check model already reports NBBO available.
        checkNbboModel.load()
        refreshView()
    }

    override fun detachView() {
        super.detachView()
        checkNbboModel.unRegister(this)
        getNbboModel.unRegister(this)
        modelsUnregistered = true
        TickerManager.getInstance().removeListener(this)
    }

    private fun refreshView() {
        // When NBBO is unavailable nothing is changed, so the normal price view stays as it was.
        if (checkNbboModel.nbboAvailable) {
            getView()?.apply {
                getNormalPriceView()?.visibility = View.GONE
                visibility = View.VISIBLE
                viewBinding.bboBidAsk.visibility = View.VISIBLE
                viewBinding.bboBidAsk.setData(getNbboModel.nbboData)
                // A stored true means level 2 (pos 1); with no stored value the default false
                // selects level 1.
                val isLevel2 = BrokerCacheSettings.getInstance().getBoolean(prefNbboShowKey, false)
                if (isLevel2) {
                    viewBinding.nbboSwitchLevel.text = levelLabels[1]
                    updateLevelViews(1)
                } else {
                    updateLevelViews(0)
                    viewBinding.nbboSwitchLevel.text = levelLabels[0]
                }
            }
        }
    }

    /**
     * pos is the popup item index; only 1 stores true, any other value stores false.
     */
    fun setNbboLevel(pos: Int) {
        val isLevel2 = (pos == 1)
        BrokerCacheSettings.getInstance().putBoolean(prefNbboShowKey, isLevel2)
        getView()?.updateLevelViews(pos)
    }

    override fun onTickerDataFirstCallback(tickerData: TickerData?) {
        // The first snapshot goes through the same posted path as live pushes.
        onTickerPushDataCallback(tickerData)
    }

    /**
     * 获取期权数据
     */
    override fun onTickerDataCallback(tickerData: TickerData?) {
        if (isRealtime) {
            tickerData?.getTickerOptionBean()?.let {
                getView()?.viewBinding?.simpleBidAsk?.setData(BidAskModel(it.buildTickerRealtime(true)))
            }
        } else {
            tickerData?.getOptionDetailInfo()?.let {
                // An empty derivative list leaves the panel unchanged.
                it.derivativeList.getOrNull(0)?.let {
                    getView()?.viewBinding?.simpleBidAsk?.setData(BidAskModel(it.buildTickerRealtime(true)))
                }
            }
        }
    }

    /**
     * 实时推送
     */
    override fun onTickerPushDataCallback(tickerData: TickerData?) {
        // Posting runs the update on the view's message queue; getView() is read again inside
        // because the view may be detached before the runnable runs.
        getView()?.post {
            tickerData?.getTickerQuote()?.let {
                getView()?.viewBinding?.bboBidAsk?.setData(BidAskSnapshot(it))
                // The quote's baSize is overwritten between the two setData calls, so the
                // BidAskModel is built from the modified quote.
                it.baSize = "1"
                getView()?.viewBinding?.simpleBidAsk?.setData(BidAskModel(it))
            }
        }
    }
    /**
     * The list form of the first callback is not handled here.
     */
    override fun onTickerDataFirstCallback(datas: TickerListResponse?) {
    }

    override fun onTickerHttpDataCallback(datas: TickerListResponse?) {
        // Only the entry matching tickerId is used; a response without it changes nothing.
        datas?.getTickerData(tickerId)?.let { tickerData ->
            tickerData.getTickerOptionBean()?.let {
                getView()?.viewBinding?.simpleBidAsk?.setData(BidAskModel(it.buildTickerRealtime(true)))
            }
        }
    }
}
