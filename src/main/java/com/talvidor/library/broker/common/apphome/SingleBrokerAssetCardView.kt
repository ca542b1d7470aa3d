/*
 * Shows one broker account's net liquidation value and day profit/loss on the app home screen,
 * masked until the user is logged in and the global mask is off. When the card is attached, it
 * observes the shared view model's loggedIn and visible LiveData and registers token and login
 * listeners. Each change redraws the values, reschedules polling through CardHandler and, for the
 * Arms broker, starts or pauses AssetPositionState. loadData picks the regional request from the
 * broker type, and its callback caches the response and schedules the next poll from
 * readLooperInterval. When the card is detached, it removes observers and listeners, drops pending
 * messages and pauses real-time updates.
 */
package com.talvidor.library.broker.common.apphome

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.comment.event.UrlBundle
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.broker.common.cache.BrokerConfigManager
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback
import com.talvidor.library.trade.databinding.ViewAppHomeSingleBrokerAssetCardBinding
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.math.BigDecimal

class SingleBrokerAssetCardView : LinearLayout, PositionPageCallback, TradeLoginListener, TradeStatusListener {

    /**
     * Null when the context does not resolve to a fragment activity, so every use goes through
     * safe calls.
     */
    private val viewModel: AssetCardViewModel? by lazy {
        context.findFragmentActivity()?.let { activity ->
            activity.getViewModel(AssetCardViewModel::class.java, "") { AssetCardViewModel() }
        }
    }
    /**
     * Inflating with attachToParent true adds the layout as this card's child; init touches the
     * binding, so inflation happens at construction.
     */
    private val viewBinding: ViewAppHomeSingleBrokerAssetCardBinding by lazy {
        ViewAppHomeSingleBrokerAssetCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Built on the main looper so that loadData and its UI updates run on the UI thread.
     */
    private val mHandler: CardHandler by lazy {
        CardHandler(Looper.getMainLooper(), this)
    }

    private val realTimeCalcHelper: AssetPositionState by lazy {
        AssetPositionState(this)
    }

    /**
     * Set after every response, success or error; scheduleRefresh measures elapsed time from it,
     * and 0 means the first poll runs immediately.
     */
    private var lastLoadTime = 0L

    /**
     * Counts failed loads since the last success.
     */
    private var retryCount = 0

    /**
     * The setter redraws the broker tag and name at once; a null account looks up the tag with
     * broker id -1.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            viewBinding.ivBrokerTag.setImageResource(TradeHelper.getBrokerTagDrawable(field?.brokerId.orElse(-1)))
            viewBinding.tvBrokerName.text = field?.brokerName
        }

    private var assetData: HomeAssetCardInfo? = null

    /**
     * Becomes true after the first response even if that response failed, which lifts the
     * not-loaded-yet mask in updateAssetValues.
     */
    private var hasLoaded = false

    constructor(context: Context) : super(context, null)

    init {
        DensityUtils.expandTouchArea(viewBinding.ivEyeSwitch)
        // When logged in, a tap masks the values locally without any token check; otherwise the
        // token must be verified before values are shown.
        viewBinding.ivEyeSwitch.setOnClickNotDoubleListener {
            val logged = viewModel?.loggedIn?.value == true
            if (logged) viewModel?.setLoggedIn(false) else ensureLoggedIn()
        }
        viewBinding.contentLayout.setOnClickNotDoubleListener {
            // If verification fails, nothing happens. Legacy CN builds post a route event carrying
            // the broker id as a string; other builds open the account activity directly.
            TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
                override fun onSuccess() {
                    val isCn = BaseApplication.instance?.isCnLegacy().orElse(false)
                    if (isCn) {
                        val bundle = Bundle()
                        accountInfo?.let {
                            bundle.putString("broker_id", it.brokerId.toString())
                        }

                        EventBus.getDefault().post(UrlBundle("home/trade", bundle))
                    } else {
                        TradeAccountActivity.start(context, accountInfo, null)
                    }
                }

                override fun onFailure() {}
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.findFragmentActivity()?.let {
            viewModel?.loggedIn?.observe(it, privacyObserver)
            viewModel?.visible?.observe(it, visibleObserver)
        }
        // Registered on every attach and removed on every detach, so the listeners are never left
        // pointing at a detached card.
        TradeTokenStore.getInstance().addListener(this)
        TradeLoginManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        // Observers are removed before polling and push are stopped below, so LiveData cannot
        // restart polling while the card is detaching.
        context.findFragmentActivity()?.let {
            viewModel?.loggedIn?.removeObserver(privacyObserver)
            viewModel?.visible?.removeObserver(visibleObserver)
        }
        super.onDetachedFromWindow()
        TradeTokenStore.getInstance().removeListener(this)
        TradeLoginManager.getInstance().removeListener(this)
        // Clearing every message stops the polling loop; the weak reference alone would not stop
        // it, because the view is still reachable after detach.
        mHandler.removeCallbacksAndMessages(null)
        if (TradeHelper.isArmsBroker(accountInfo)) {
            realTimeCalcHelper.onPause()
        }
    }

    /**
     * isContentVisible depends on loggedIn, so a login change must also restart or stop polling
     * and push, not just redraw.
     */
    private val privacyObserver = object : SafeObserver<Boolean>() {
        override fun onDataReceived(value: Boolean?) {
            viewBinding.ivEyeSwitch.setText(
                if (value == true) R.string.icon_zhengyan_16 else R.string.icon_biyan_16
            )
            updateAssetValues()
            scheduleRefresh()
            refreshRealTimePush()
        }
    }

    private val visibleObserver = object : SafeObserver<Boolean>() {
        override fun onDataReceived(value: Boolean?) {
            Logger2.d("SingleBrokerAssetCardView", "isVisible: $value")
            scheduleRefresh()
            refreshRealTimePush()
        }
    }


    private fun ensureLoggedIn() {
        TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                viewModel?.setLoggedIn(true)
            }

            override fun onFailure() {
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateAssetValues() {
        // Masked when the global switch is on, when loggedIn is explicitly false, or before any
        // response has arrived; the colour is reset to the zero-change colour.
        if (AccountMaskSwitch.isMaskOn() || viewModel?.loggedIn?.value == false || (assetData == null && !hasLoaded)) {
            viewBinding.tvNetAccountValeValue.text = "******"
            viewBinding.tvDayPlValue.text = "******"
            viewBinding.tvDayPlValue.setTextColor(ColorUtils.getChangeColor(context, 0))
            return
        }
        val unrealizedPlPrice = realTimeCalcHelper.calculateUnrealizedPnl(
            assetData?.positions,
            accountInfo?.brokerId.orElse(0)
        )
        // Kotlin == on BigDecimal calls equals, which depends on scale, so a result of 0.00 takes
        // the addition branch; adding zero leaves the sum unchanged. Example: "1000.50" plus 12.30
        // gives "1012.80".
        val netLiquidation = if (unrealizedPlPrice == BigDecimal.ZERO) assetData?.netLiquidation else {
            NumberUtils.parseBigDecimal(assetData?.netLiquidation).add(unrealizedPlPrice).toString()
        }
        viewBinding.tvNetAccountValeValue.text = NumberUtils.formatCurrency(
            netLiquidation,
            CurrencyUtils.getCurrencyId(assetData?.currency)
        )

        val dayProfitLoss: String?
        var dayProfitLossRate: String? = null
        // Without a real-time adjustment, the server's day values and rate are shown as they are.
        if (unrealizedPlPrice == BigDecimal.ZERO) {
            dayProfitLoss = assetData?.dayProfitLoss
            dayProfitLossRate = assetData?.dayProfitLossRate
        } else {
            val totalDayProfitLoss = NumberUtils.parseBigDecimal(assetData?.dayProfitLoss).add(unrealizedPlPrice)
            dayProfitLoss = totalDayProfitLoss.toString()
            // A zero base leaves the rate null and avoids division by zero. Example: a total of 25
            // over a base of 1000 gives 0.0250, rounded half-up to 4 places.
            if (NumberUtils.parseDouble(assetData?.dayProfitLossBase) != 0.0) {
                dayProfitLossRate = totalDayProfitLoss.divide(NumberUtils.parseBigDecimal(assetData?.dayProfitLossBase), 4, BigDecimal.ROUND_HALF_UP).toString()
            }
        }
        viewBinding.tvDayPlValue.text = String.format(
            "%s %s",
            NumberUtils.formatProfitLoss(dayProfitLoss),
            NumberUtils.formatProfitLossRate(dayProfitLossRate)
        )
        // The text colour follows the sign of the combined day profit/loss.
        viewBinding.tvDayPlValue.setTextColor(ColorUtils.getChangeColor(context, NumberUtils.parseDouble(dayProfitLoss)))
    }

    /**
     * Checks the broker types in this order: Arms, broker 9, Singapore, AU. If none match, no
     * request is sent and nothing is rescheduled, so polling stays stopped until an observer or
     * token event calls scheduleRefresh. A missing secAccountId is sent as -1.
     */
    private fun loadData() {
        Logger2.d("SingleBrokerAssetCardView", "loadData")
        val callback = object : ApiCallback<HomeAssetCardInfo> {
            override fun onSuccess(call: Call<HomeAssetCardInfo>, data: HomeAssetCardInfo?) {
                hasLoaded = true
                assetData = data
                updateAssetValues()
                lastLoadTime = System.currentTimeMillis()
                retryCount = 0
                scheduleRefresh(readLooperInterval())
                if (TradeHelper.isArmsBroker(accountInfo)) {
                    realTimeCalcHelper.refreshPositions(data?.positions, isContentVisible())
                }
            }

            // Keeps the previous assetData, so the last good values stay on screen while failures
            // continue.
            override fun onError(errorCode: ErrorResponse) {
                if (!hasLoaded) {
                    hasLoaded = true
                    updateAssetValues()
                }
                updateAssetValues()
                lastLoadTime = System.currentTimeMillis()
                retryCount += 1
                scheduleRefresh(readLooperInterval())
            }
        }
        if (TradeHelper.isArmsBroker(accountInfo)) {
            UsTradeRequests.loadAppHomeAssetCard(
                accountInfo?.secAccountId.orElse(-1L),
                callback
            )
        } else if (TradeHelper.isBroker9(accountInfo)) {
            HkTradeApi.getAppHomeAssetCardInfo(
                accountInfo?.secAccountId.orElse(-1L),
                callback
            )
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            SgTradeApis.getAppHomeAssetCardInfo(accountInfo?.secAccountId.orElse(-1L), callback)
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            AuTradeRequests.getAppHomeAssetCardInfo(
                accountInfo?.secAccountId.orElse(-1L),
                callback
            )
        }
    }

    private fun isContentVisible(): Boolean {
        // Polling and push run only when the card is attached, the mask is off, and both loggedIn
        // and visible are exactly true.
        return isAttachedToWindow && !AccountMaskSwitch.isMaskOn() && isPageVisible()
    }

    /**
     * Observers and token expiry use the 2000 ms default. Long.MAX_VALUE from readLooperInterval
     * means stop. Pending messages are always cleared first, so at most one poll is queued.
     */
    private fun scheduleRefresh(interval: Long = 2000L) {
        mHandler.removeCallbacksAndMessages(null)
        if (!isContentVisible() || interval == Long.MAX_VALUE) {
            Logger2.d("SingleBrokerAssetCardView", "stop looper")
            return
        }
        // Subtracts the time already elapsed since the last load. Example: with an interval of
        // 5000 and a load 3000 ms ago, the next poll is in 2000 ms; if more time than the interval
        // has passed, the result is clamped to 0.
        val nextLoop =
            Math.max(interval - Math.max(0L, System.currentTimeMillis() - lastLoadTime), 0L)
        Logger2.d("SingleBrokerAssetCardView", "do next looper $nextLoop")
        mHandler.scheduleDelayed(nextLoop)
    }

    private fun refreshRealTimePush() {
        // Only the Arms broker adds real-time position values, so other brokers skip push control.
        if (!TradeHelper.isArmsBroker(accountInfo)) {
            return
        }
        if (!isContentVisible()) {
            Logger2.d("SingleBrokerAssetCardView", "stop tickerRealTime push")
            realTimeCalcHelper.onPause()
        } else {
            Logger2.d("SingleBrokerAssetCardView", "start tickerRealTime push")
            realTimeCalcHelper.onResume()
        }
    }

    /**
     * Returns the delay in milliseconds between polls, or Long.MAX_VALUE to stop polling after
     * this response.
     */
    private fun readLooperInterval(): Long {
        return if (TradeHelper.isArmsBroker(accountInfo)) {
            val value = BrokerConfigManager.instance.getConfigValue(
                accountInfo,
                "APP_HOME_ASSET_INTERVAL"
            )
            // The Arms config value is parsed as a JSON number of seconds. A missing or
            // unparseable value gives null and falls through to Long.MAX_VALUE.
            runCatching { gsonFor(true).fromJson(value, Long::class.javaObjectType) }.getOrNull()
                ?.let {
                    // Returns from readLooperInterval itself, since let is inline. Example: "10"
                    // gives 10000 ms.
                    return it * 1000
                }
            Long.MAX_VALUE
        }else {
            TradeHelper.getPushRefreshFreqMillis().let {
                // A push frequency below 500 ms turns off polling for non-Arms brokers.
                if (it < 500L) {
                    Long.MAX_VALUE
                } else it
            }
        }
    }


    /**
     * The weak reference lets the card be garbage-collected while delays are pending; every
     * message, whatever its what value, triggers one loadData.
     */
    class CardHandler(
        looper: Looper,
        cardView: SingleBrokerAssetCardView
    ) : Handler(looper) {
        private val ref = WeakReference(cardView)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            ref.get()?.loadData()
        }

        fun scheduleDelayed(nextLoop: Long) {
            sendEmptyMessageDelayed(0, nextLoop)
        }
    }

    /**
     * Forces the logged-out state; scheduleRefresh then sees the content as not visible, clears
     * pending polls and pauses push.
     */
    override fun onTokenExpire(tokenInfo: TradeLockInfo?) {
        viewModel?.setLoggedIn(false)
        scheduleRefresh()
        refreshRealTimePush()
    }

    override fun onLoginSuccess() {
    }

    override fun onLoginCancel() {
    }

    /**
     * Redraws from the cached assetData without fetching.
     */
    override fun onRefreshUI() {
        updateAssetValues()
    }

    /**
     * A loggedIn or visible value that is still null counts as not visible.
     */
    override fun isPageVisible(): Boolean {
        return viewModel?.loggedIn?.value == true && viewModel?.visible?.value == true
    }

}
