/*
 * Holds the shared state for an option detail screen and fills it in two stages. subscribeTicker()
 * asks TickerManager for the ticker. The HTTP callback passes the response to applyDetailInfo,
 * which takes the first derivative, sets the header and active state, and builds the Greeks and
 * theoretical-probability rows. Later, updateRealTime() merges each quote into that derivative and
 * into detailModel's rows, then posts refreshLiveData. symbol and exchangeCode must be set before
 * subscribing, and real-time updates are ignored until the HTTP data has set primaryDerivative.
 * create() resolves the owner from a Fragment, activity, Context or View.
 */
package com.talvidor.library.broker.talvidor.option.detail.viewmodel

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.ticker.view2.TickerMarker
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.text.TitleDetail
import com.talvidor.commonmodule.views.text.ValuePair
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.datamodule.ticker.TickerHttpListener
import com.talvidor.datamodule.ticker.TickerListResponse
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.datamodule.ticker.TickerPushListener
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.Logger
import java.math.BigDecimal

/**
 * Shared option-detail state. It is filled first from the ticker HTTP response and then from
 * real-time quotes. Obtain it through create() so that screens sharing an owner share one
 * instance.
 */
class OptionDetailActivityDataViewModel : AppViewModel<Int>(),
    TickerHttpListener {

    /**
     * symbol and exchangeCode are passed to requestTicker; exchangeCode is also the key used to
     * pick this ticker's data out of the HTTP response.
     */
    var symbol: String = ""
    var tickerId: String? = null
    var exchangeCode: String = ""
    /**
     * Set only when the HTTP response carries a non-null detail object; it stays as it was on the
     * null path.
     */
    var detailInfo: TickerOptionDetailInfoBean? = null
        private set
    /**
     * Read only by applyDefaultHeader, as the fallback source of the subtitle.
     */
    var selectedOption: TickerOptionBean? = null
    /**
     * The first entry of the detail's derivativeList; updateRealTime writes quote fields into this
     * same object.
     */
    var primaryDerivative: TickerOptionBean? = null
        private set
    /**
     * Header fallbacks used when there is no detail data: a non-blank titleOverride wins over
     * defaultTitle, and a non-blank subtitleOverride wins over selectedOption's subtitle.
     */
    var defaultTitle: String = ""
    var titleOverride: String = ""
    var subtitleOverride: String = ""
    /**
     * dataReady signals that the header can be shown, refresh fires after each real-time merge,
     * and loadState reports that HTTP data arrived.
     */
    val dataReadyLiveData: MutableLiveData<Boolean> = ObservableData()
    val refreshLiveData: MutableLiveData<Boolean> = ObservableData()
    val loadStateLiveData: MutableLiveData<BaseNetworkDataModel.LoadState> = ObservableData()
    /**
     * Bid, ask and both volume labels start with "--" so the view has text before the first quote
     * arrives.
     */
    val detailModel = OptionDetailViewModel().apply {
        state.bidText = getFormattedString(R.string.GGXQ_Option_List_1130, "--")
        state.askText = getFormattedString(R.string.GGXQ_Option_List_1131, "--")
        state.askVolumeText = getFormattedString(R.string.GGXQ_Option_List_1132, "--")
        state.bidVolumeText = getFormattedString(R.string.GGXQ_Option_List_1132, "--")
    }
    /**
     * Copied from the first derivative when detail data is applied.
     */
    var showAmFlag: Boolean = false
        private set

    /**
     * Registers this object as the listener; symbol and exchangeCode must already hold the target
     * values.
     */
    fun subscribeTicker() {
        TickerManager.getInstance().requestTicker(symbol, exchangeCode, this)
    }

    /**
     * A null response, or one with no data for exchangeCode, is ignored, and no load state is
     * posted for it.
     */
    override fun onTickerHttpDataCallback(tls: TickerListResponse?) {
        tls?.let {
            tls.getTickerData(exchangeCode)?.let { tickerData ->
                applyDetailInfo(tickerData.optionDetailInfo)
                // Posts true only when the current value is not already true; applyDetailInfo may
                // post it itself on its early-exit paths.
                if (dataReadyLiveData.value != true) {
                    dataReadyLiveData.postValue(true)
                }
                loadStateLiveData.postValue(BaseNetworkDataModel.LoadState.DATA_LOADED)
            }
        }
    }

    override fun onTickerDataFirstCallback(tls: TickerListResponse?) {
        // no-op
    }

    /**
     * Returns at once until applyDetailInfo has set primaryDerivative. Every field below is
     * written only when the quote carries a non-empty value, so a partial push keeps earlier
     * values.
     */
    fun updateRealTime(tickerRealTime: TickerQuote) {
        val option = primaryDerivative ?: return
        // The bean is updated before bindTicker so that the rebind reads the merged values.
        TickerOptionBeanUtils.updateTickerOptionBean(option, tickerRealTime)
        detailModel.bindTicker(primaryDerivative)
        if (TextUtils.isEmpty(tickerRealTime.close).not()) {
            detailModel.state.close = tickerRealTime.close
        }
        if (TextUtils.isEmpty(tickerRealTime.change).not()) {
            detailModel.state.changeValue = NumberUtils.toNumber(tickerRealTime.change).toFloat()
            detailModel.state.change = NumberUtils.formatSigned(tickerRealTime.change, 2)
            detailModel.state.changeColor =
                ColorUtils.getChangeColor(BaseApplication.instance, StringUtils.parseSign(tickerRealTime.change))
        }
        if (TextUtils.isEmpty(tickerRealTime.changeRatio).not()) {
            detailModel.state.changeRatio = NumberUtils.formatChangeRatio(tickerRealTime.changeRatio)
        }
        // Row 1 compares open with previous close and needs both values.
        if (TextUtils.isEmpty(tickerRealTime.open).not() && TextUtils.isEmpty(tickerRealTime.preClose).not()) {
            getRowView(1)?.let { td ->
                td.detail = (
                    BaseApplication.getFormattedString(
                        R.string.Android_option_expand_place_holder_compare,
                        tickerRealTime.open,
                        tickerRealTime.preClose
                    )
                )
            }
        }

        // Row 2 prefers the quote's own low/high. Otherwise it uses detailModel.priceRange,
        // widened to the close. Example: range 1.20–1.50 with close 1.10 becomes 1.10–1.50.
        getRowView(2)?.let { td ->
            val tickerRealTimeContract = detailModel.priceRange
            if (TextUtils.isEmpty(tickerRealTime.high).not() && TextUtils.isEmpty(tickerRealTime.low).not()) {
                td.detail = (
                    BaseApplication.getFormattedString(
                        R.string.Android_option_expand_place_holder_range,
                        tickerRealTime.low,
                        tickerRealTime.high
                    )
                )
            } else if (tickerRealTimeContract != null && TextUtils.isEmpty(tickerRealTimeContract.high).not() && TextUtils.isEmpty(
                    tickerRealTimeContract.low
                ).not()
            ) {
                updateHighLow(tickerRealTimeContract, tickerRealTime.close)
                td.detail = (
                    BaseApplication.getFormattedString(
                        R.string.Android_option_expand_place_holder_range,
                        tickerRealTimeContract.low,
                        tickerRealTimeContract.high
                    )
                )
            }
        }

        detailModel.updateBidAsk(tickerRealTime)

        // Rows 4 and 5 take the latest trade volume and the total volume as given; a missing row
        // is skipped.
        getRowView(4)?.let { td ->
            if (TextUtils.isEmpty(tickerRealTime.latestPriceVol).not()) {
                td.detail = (tickerRealTime.latestPriceVol)
            }
        }

        getRowView(5)?.let { td ->
            if (TextUtils.isEmpty(tickerRealTime.volume).not()) {
                td.detail = (tickerRealTime.volume)
            }
        }

        // Strike and close are stored before refreshDerived so that the derived values use this
        // quote's inputs.
        if (TextUtils.isEmpty(tickerRealTime.strikePrice).not()) {
            detailModel.setStrikePrice(tickerRealTime.strikePrice)
        }
        if (TextUtils.isEmpty(tickerRealTime.close).not()) {
            detailModel.setClosePrice(tickerRealTime.close)
        }

        detailModel.refreshDerived()
        // Greeks are rebuilt from the bean that was just updated.
        primaryDerivative?.let { buildGreeksRows(it) }
        refreshLiveData.postValue(true)
    }

    /**
     * A null detail or an empty derivative list falls back to the default header, which disables
     * the view and posts dataReady.
     */
    private fun applyDetailInfo(detail: TickerOptionDetailInfoBean?) {
        if (detail == null) {
            applyDefaultHeader()
            return
        }
        detailInfo = detail
        // The detail's close, when not blank, is passed to setMultiplier.
        detail.close?.takeIf { it.isNotBlank() }?.let {
            detailModel.setMultiplier(it)
        }
        val derivativeList = detail.derivativeList
        if (derivativeList.isNullOrEmpty()) {
            applyDefaultHeader()
            return
        }
        val derivative = derivativeList.getOrNull(0) ?: return
        primaryDerivative = derivative
        showAmFlag = derivative.isShowAMFlag
        primaryDerivative?.apply {
            // Fills a blank regionId with a fixed default before the bean is bound.
            if (regionId.isNullOrBlank()) {
                regionId = "6"
            }
            detailModel.closeText = detailInfo?.optionDetailTitleShowStr
            detailModel.changeRatioText = subTitleDetail
        }
        // Status checks ignore case. "4" and every value other than "1", null included, disable
        // the view. "3" and "5" have their own status texts, and all others share the text used
        // for "4". These paths post dataReady and return before binding or building rows. Only
        // status "1" continues.
        primaryDerivative?.let { value ->
            if ("4".equals(value.derivativeStatus, true)) {
                detailModel.enabled = false
                detailModel.derivativeActive = false
                detailModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127)
                dataReadyLiveData.postValue(true)
                return
            }
            if (!"1".equals(value.derivativeStatus, true)) {
                detailModel.enabled = false
                detailModel.derivativeActive = false
                if (value.derivativeStatus.equals("3", true)) {
                    detailModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1013)
                } else if (value.derivativeStatus.equals("5", true)) {
                    detailModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.OT_GLFX_1_1014)
                } else {
                    detailModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127)
                }
                dataReadyLiveData.postValue(true)
                return
            }
            detailModel.derivativeActive = true
            detailModel.enabled = true
        }
        // Reached only for an active derivative; here dataReady is left to the HTTP callback.
        detailModel.bindTicker(primaryDerivative)
        primaryDerivative?.let { buildGreeksRows(it) }
        // Theoretical rows need the detail's close; without it the previous rows stay.
        detailInfo?.close?.let { buildTheoreticalRows(it) }
    }

    private fun applyDefaultHeader() {
        detailModel.derivativeActive = false
        detailModel.enabled = false
        // The subtitle falls back to an empty string when neither override nor selected option
        // supplies one.
        val displayChangeRatio = subtitleOverride.takeIf { it.isNotBlank() }
            ?: orElse(selectedOption?.subTitleDetail, "")
        detailModel.closeText = titleOverride.takeIf { it.isNotBlank() } ?: defaultTitle
        detailModel.changeRatioText = displayChangeRatio
        detailModel.derivativeStatusText = BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1127)
        dataReadyLiveData.postValue(true)
    }

    /**
     * Returns null when detailModel has no row at that index; callers then skip the update.
     */
    private fun getRowView(index: Int): TitleDetail? {
        return detailModel.state.getRow(index)
    }

    /**
     * Clears and rebuilds five rows in a fixed order: delta, gamma, theta, vega, rho. An empty
     * value leaves that row's secondary unset.
     */
    private fun buildGreeksRows(option: TickerOptionBean) {
        detailModel.viewList.items.clear()
        detailModel.viewList.items.add(ValuePair().apply {
            setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1009))
            if (TextUtils.isEmpty(option.delta).not()) {
                secondary = option.delta
            }
        })
        detailModel.viewList.items.add(ValuePair().apply {
            setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1010))
            if (TextUtils.isEmpty(option.gamma).not()) {
                secondary = option.gamma
            }
        })
        detailModel.viewList.items.add(ValuePair().apply {
            setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1011))
            if (TextUtils.isEmpty(option.theta).not()) {
                secondary = option.theta
            }
        })
        detailModel.viewList.items.add(ValuePair().apply {
            setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1012))
            if (TextUtils.isEmpty(option.vega).not()) {
                secondary = option.vega
            }
        })
        detailModel.viewList.items.add(ValuePair().apply {
            setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1013))
            if (TextUtils.isEmpty(option.rho).not()) {
                secondary = option.rho
            }
        })
    }

    /**
     * Builds two rows. The first is a probability computed by LegUtils.calculateProbability; the
     * second is its complement.
     */
    private fun buildTheoreticalRows(close: String) {
        val option = primaryDerivative ?: return
        detailModel.lists.views.clear()
        // Assigned inside the first row's block and read by the second, so the two rows must be
        // added in this order.
        var theoreticalPrice: Double? = null
        detailModel.lists.views.add(ValuePair().apply {
            setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1016))
            // Close, strike, expiry, implied volatility and direction must all be present;
            // otherwise the row shows "--".
            if (close.isNotBlank() &&
                TextUtils.isEmpty(option.strikePrice).not() &&
                TextUtils.isEmpty(option.expireDate).not() &&
                TextUtils.isEmpty(option.impVol).not() &&
                TextUtils.isEmpty(option.direction).not()
            ) {
                theoreticalPrice = LegUtils.calculateProbability(
                    close,
                    option.strikePrice,
                    option.expireDate,
                    option.impVol,
                    option.direction
                )
                theoreticalPrice?.let { v ->
                    try {
                        // A formatting failure leaves the row at "--"; the stack trace is printed
                        // only on an emulator.
                        secondary = NumberUtils.formatPercent(v)
                    } catch (e: Exception) {
                        if (BaseApplication.instance.isEmulator) e.printStackTrace()
                    }
                }
            }
            if (secondary.isNullOrBlank()) {
                secondary = "--"
            }
        })
        detailModel.lists.views.add(ValuePair().apply {
            setPrimary(BaseApplication.getFormattedString(R.string.OT_XQY_2_1017))
            // Also requires the derivative's own close to be non-blank. Example: a first-row value
            // of 0.62 gives 1.0 − 0.62 = 0.38 here.
            if ((option.close.isNullOrBlank().not()) && theoreticalPrice != null) {
                try {
                    secondary = NumberUtils.formatPercent(1.0 - theoreticalPrice!!)
                } catch (e: Exception) {
                    if (BaseApplication.instance.isEmulator) e.printStackTrace()
                }
            }
            if (secondary.isNullOrBlank()) {
                secondary = "--"
            }
        })
    }

    // Widens the contract's high/low range so that it includes the latest close.
    private fun updateHighLow(tickerRealTimeContract: TickerQuote?, close: String?) {
        // Returns without change when the range, the close, or either bound is missing.
        if (tickerRealTimeContract == null || TextUtils.isEmpty(close)) {
            return
        }
        val high = tickerRealTimeContract.high
        val low = tickerRealTimeContract.low
        if (TextUtils.isEmpty(high) || TextUtils.isEmpty(low)) {
            return
        }
        val decimalLow: BigDecimal = NumberUtils.toBigDecimal(low)
        val decimalHigh: BigDecimal = NumberUtils.toBigDecimal(high)
        val decimalClose: BigDecimal = NumberUtils.toBigDecimal(close)
        // Only one bound moves: the low when the close is below it, otherwise the high when the
        // close is above it. The change is written into the passed quote object itself.
        if (decimalLow.compareTo(decimalClose) > 0) {
            tickerRealTimeContract.low = close
        } else if (decimalHigh.compareTo(decimalClose) < 0) {
            tickerRealTimeContract.high = close
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes this object from TickerManager so that no callbacks reach a cleared instance.
        TickerManager.getInstance().removeListener(this as TickerPushListener)
    }

    companion object {
        /**
         * Resolves a ViewModelStoreOwner and returns the instance stored under it. It throws
         * RuntimeException, including tipsContent, when no owner is found.
         */
        fun create(paramObj: Any, byParent: Boolean, tipsContent: String): OptionDetailActivityDataViewModel {
            var viewModelStoreOwner: ViewModelStoreOwner? = null
            // FragmentActivity is matched before Context, and both before the general
            // ViewModelStoreOwner, so the more specific branch handles each case.
            when (paramObj) {
                is Fragment -> {
                    var finalParam: ViewModelStoreOwner? = paramObj
                    // With byParent set, the search climbs parent fragments to the nearest
                    // TickerMarker. If none exists it uses the hosting activity, which may be null
                    // and then leads to the throw.
                    if (byParent) {
                        var f: Fragment? = paramObj
                        while (f !is TickerMarker && f != null) {
                            f = f.parentFragment
                        }
                        Logger.info("option_OptionDetailActivityViewModel", "result parentFragment==>$f")
                        finalParam = f ?: paramObj.activity
                    }
                    viewModelStoreOwner = finalParam
                }
                is FragmentActivity -> {
                    viewModelStoreOwner = paramObj
                }
                is Context -> {
                    viewModelStoreOwner = paramObj.findFragmentActivity() as ViewModelStoreOwner?
                }
                is View -> {
                    // FragmentManager.findFragment throws when the view is not inside a fragment;
                    // that is turned into null, and the lookup then goes through the view's
                    // context.
                    val fragment = try {
                        FragmentManager.findFragment<Fragment>(paramObj)
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                        null
                    }
                    return if (fragment == null) {
                        create(paramObj.context, byParent, tipsContent)
                    } else {
                        create(fragment, byParent, tipsContent)
                    }
                }
                is ViewModelStoreOwner -> {
                    viewModelStoreOwner = paramObj
                }
            }
            if (viewModelStoreOwner == null) {
                throw RuntimeException("viewModelStoreOwner is null $tipsContent")
            }
            // The fixed key "" makes every caller with the same owner share one instance. The
            // factory, which logs tipsContent, runs only when none exists yet.
            return viewModelStoreOwner.getViewModel(OptionDetailActivityDataViewModel::class.java, "") {
                Logger.debug("option_OptionDetailActivityDataViewModel", tipsContent)
                OptionDetailActivityDataViewModel()
            }
        }
    }
}
