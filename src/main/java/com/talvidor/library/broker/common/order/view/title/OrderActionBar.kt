/*
 * An order-screen title bar that shows the chosen broker account and the ticker name. As the page
 * scrolls, it slides up a second row with the latest price and percent change. updateData stores
 * the mode flags, the ticker and the account, then asks BrokerPermissionManager which tradable
 * accounts may trade the ticker; that list decides whether tapping the broker row opens a
 * selection popup. setRealTime keeps the latest price fields and, at the first quote after layout,
 * works out the offsets the slide animation needs; until then no animation runs. The option entry
 * icon is recomputed from paper mode, the account, the ticker and the derivative flag whenever
 * these change.
 */
package com.talvidor.library.broker.common.order.view.title

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.GravityCompat
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.support.UsOptionSupportManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.QuoteUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.common.home.view.pop.BrokerSelectAdapter
import com.talvidor.library.trade.databinding.LayoutOrderActionBarBinding
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

class OrderActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Host callbacks; onAccountSelected fires only when the user picks an account whose brokerId
     * differs from the current one.
     */
    interface OrderActionBarListener {
        fun onBackClick()
        fun onAccountSelected(accountInfo: AccountInfo)
        fun onSettingClick()
    }

    private val binding: LayoutOrderActionBarBinding
    private var listener: OrderActionBarListener? = null
    private var currentAccount: AccountInfo? = null
    private var ticker: TickerBase? = null
    private var isReadOnly = false
    private var isPaperTrade = false
    /**
     * Set on animation start and cleared on end or cancel; onScrolled ignores scroll events while
     * it is true.
     */
    private var isAnimating = false
    /**
     * Updated only when an animation ends, so a cancelled animation leaves the previous value in
     * place.
     */
    private var isPriceShown = false
    /**
     * Zero here or in quoteOffset means "not measured yet", and animatePriceRow then returns
     * without animating.
     */
    private var halfPriceHeight = 0
    private var quoteOffset = 0
    /**
     * Rebuilt on every loadAccountList call and handed to the popup as its data.
     */
    private var availableAccounts = mutableListOf<AccountInfo>()
    private var accountPopup: BrokerSelectAdapter? = null
    /**
     * Remembered so that the first measured quote can show the price row if it was requested
     * earlier.
     */
    private var forcePriceShow = false
    private var canSwitchAccount = true
    /**
     * Height of the whole bar, read in the one-shot layout listener; it stays 0 until the first
     * layout.
     */
    private var barHeight = 0
    private var change: String? = null
    private var changeRatio: String? = null
    private var price: String? = null
    /**
     * Whether the option entry should be offered; setRealTime compares new quotes against it to
     * avoid needless menu refreshes.
     */
    private var isDerivative = false
    /**
     * Caller override: when false, showRightMenu never makes the option icon visible.
     */
    private var optionsVisible = true

    init {
        binding = LayoutOrderActionBarBinding.inflate(LayoutInflater.from(context), this)

        // 设置返回按钮图标
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            binding.ivBack.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_cancel)
        }

        // 设置点击事件
        binding.ivBack.setOnClickNotDoubleListener {
            listener?.onBackClick()
        }

        binding.brokerLayout.setOnClickNotDoubleListener {
            showBrokerPopup(binding.brokerLayout)
        }

        binding.rlSetting.setOnClickNotDoubleListener {
            notifySettingClick()
        }
        binding.ivOptions.setOnClickNotDoubleListener {
            ticker?.also {
                // -1 is passed unless the current account has option trading opened, in which case
                // its brokerId goes to the detail page.
                var brokerId = -1
                currentAccount?.also { account ->
                    if (account.isOpenOptionTrade()) {
                        brokerId = account.brokerId
                    }
                }
                JumpRouter.jump(context, ActionCollection.tickerDetailUrl(it, brokerId))
            }
        }

        syncLayoutHeights()
    }

    /**
     * A null account leaves the broker text unchanged but still clears currentAccount.
     */
    private fun setCurrentAccount(d: AccountInfo?) {
        // 更新账户信息
        d?.run { setBrokerInfo(this) }
        currentAccount = d
    }

    private fun setTicker(t: TickerBase?) {
        binding.tvTickerName.text = formatTickerName(t)
        ticker = t
    }

    /**
     * Applies at once, but later menu refreshes may hide the icon again; they can only show it
     * while this flag is true.
     */
    fun setOptionShow(value: Boolean) {
        binding.ivOptions.visibility = if (value) View.VISIBLE else View.GONE
        optionsVisible = value
    }

    /**
     * Each return to VISIBLE registers a fresh one-shot listener, so barHeight reflects the layout
     * after that change.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            syncLayoutHeights()
        }
    }

    private fun syncLayoutHeights() {
        // The listener removes itself on its first callback. It then gives both the broker row and
        // the quote row the bar's full height.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = this@OrderActionBar.height
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                barHeight = height
                binding.brokerLayout.run {
                    layoutParams.height = height
                    // Reassigning layoutParams makes the view request a new layout; changing the
                    // height field alone would not.
                    layoutParams = this.layoutParams
                }
                binding.quoteLayout.run {
                    layoutParams.height = height
                    layoutParams = this.layoutParams
                }
            }
        })
    }

    /**
     * 更新页面的基本数据（账户信息、ticker等）
     */
    fun updateData(d: AccountInfo?, t: TickerBase?, isReadOnly: Boolean, isPaperTrade: Boolean, canSwitchAccount: Boolean) {
        // These flags must be set before the calls below: setBrokerInfo reads isPaperTrade, and
        // loadAccountList reads isReadOnly and canSwitchAccount.
        this.isReadOnly = isReadOnly
        this.isPaperTrade = isPaperTrade
        this.canSwitchAccount = canSwitchAccount
        setTicker(t)
        setCurrentAccount(d)
        loadAccountList()
        updateOptionMenuState()
    }

    /**
     * 设置右上角设置按钮是否隐藏
     */
    fun setRightSettingDisable(disableSetting: Boolean) {
        binding.rlSetting.visibility = if (disableSetting) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // With the setting button gone, the option icon is centred; otherwise it is vertically
        // centred at the end edge.
        binding.ivOptions.gravity = if (binding.rlSetting.visibility == View.GONE) Gravity.CENTER else Gravity.CENTER_VERTICAL or GravityCompat.END
    }

    private fun loadAccountList() {
        // The list is cleared and the arrow hidden first. When the bar is read-only, has no
        // ticker, forbids switching, or the load fails or is empty, the popup never opens.
        availableAccounts.clear()
        binding.ivMoreBroker.visibility = View.GONE
        if (!isReadOnly && ticker != null && canSwitchAccount) {
            val permissionManager = BrokerPermissionManager.getInstance()
            // Results arrive through the callback, so the list and the arrow are filled in after
            // this method returns.
            permissionManager.loadPermissions(context, ticker!!.tickerId, false, object : BrokerPermissionManager.PermissionCallback {
                override fun onPermissionsLoaded(cache: TickerTradeCache?) {
                    if (cache != null && cache.enableTrade && !CollectionUtils.isEmpty(cache.brokerEnableTrades)) {
                        val accountList: List<AccountInfo?> = TradeAccountDataManager.getInstance().getTradableAccounts()
                        for (accountInfo in accountList) {
                            if (accountInfo == null) {
                                continue
                            }
                            for (brokerEnableTrade in cache.brokerEnableTrades) {
                                if (brokerEnableTrade != null && brokerEnableTrade.brokerId == accountInfo.brokerId) {
                                    if (!CollectionUtils.isEmpty(brokerEnableTrade.types)) {
                                        // Option tickers need an account with option trading
                                        // opened, or one that TradeHelper reports as isArmsBroker
                                        // or isBroker9; other tickers accept any matching broker
                                        // with non-empty types.
                                        if (ColorUtils.isOptionTicker(ticker)) {
                                            if (accountInfo.isOpenOptionTrade() || TradeHelper.isArmsBroker(accountInfo) || TradeHelper.isBroker9(accountInfo)) {
                                                availableAccounts.add(accountInfo)
                                            }
                                        } else {
                                            availableAccounts.add(accountInfo)
                                        }
                                    }
                                }
                            }
                        }
                        // The arrow shows only with at least two accounts; for example, two
                        // tradable accounts of which one broker is enabled give a size of 1 and no
                        // arrow.
                        binding.ivMoreBroker.visibility = if (availableAccounts.size > 1 && canSwitchAccount) View.VISIBLE else View.GONE
                    }
                }

                // On failure the list stays empty and the arrow stays hidden.
                override fun onLoadFailed(message: String) {
                }
            })
        }
    }

    fun setRealTime(o: TickerQuote?) {
        // A null quote is ignored; quoteSettings is read before the posted block runs.
        o ?: return
        val quoteSettings = QuoteUtils.getOrderSettings(context, o, ticker?.regionId?.toString() ?: "")
        ThreadUtils.postAction {
            // The xor is true only when the quote's flag differs from the stored one. For example,
            // stored false and derivativeSupport 1 gives true, so the flag is updated and the menu
            // refreshed; derivativeSupport 0 gives false and nothing happens.
            if (isOptionEligible(ticker) && o.derivativeSupport != null && isDerivative xor (o.derivativeSupport != null && o.derivativeSupport == 1)) {
                isDerivative = o.derivativeSupport != null && o.derivativeSupport == 1
                refreshRightMenu()
            }
            // With useRealTime the getp* getters are used; otherwise the plain price, change and
            // changeRatio fields are.
            if (null != quoteSettings && quoteSettings.useRealTime) {
                price = o.getpPrice()
                change = o.getpChange()
                changeRatio = o.getpChRatio()
            } else {
                price = o.price
                change = o.change
                changeRatio = o.changeRatio
            }
            // The colour follows the direction of the change; crypto tickers pass a separate flag
            // to the colour lookup.
            val trend = ColorUtils.getChangeType(changeRatio, change)
            val tickerColorFlag = ColorUtils.isCrypto(ticker)
            val color = ColorUtils.getChangeColor(context, trend, tickerColorFlag)

            // Shown as the price and the formatted percent joined by a space.
            binding.tvTickerPrice.text = String.format("%s %s", price, NumberUtils.formatPercent(changeRatio))
            binding.tvTickerPrice.setTextColor(color)

            // If the text has not been measured yet, halfPriceHeight stays 0 and this block runs
            // again on the next quote.
            if (halfPriceHeight == 0 || quoteOffset == 0) { // 第一次有了高度，需要居中放置
                halfPriceHeight = binding.tvTickerPrice.measuredHeight / 2
                // This runs once, at the first quote after both values are measured. For example,
                // with barHeight 56 and a price text 20 tall, halfPriceHeight is 10 and the quote
                // row rises by 56 − 10 − DensityUtil.dp2px(4f).
                quoteOffset = barHeight - halfPriceHeight - DensityUtil.dp2px(4f)
                if (forcePriceShow) { // 如果已经需要强制显示，现刷新
                    animatePriceRow(true)
                }
            }
        }
    }

    /**
     * Paper trading shows a fixed string resource in place of the broker name; an account id is
     * appended in parentheses when present, as in "Name (id)".
     */
    private fun setBrokerInfo(e: AccountInfo?) {
        val brokerName = if (isPaperTrade) {
            context.getString(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_1081)
        } else {
            e?.brokerName ?: ""
        }
        val text = if (TextUtils.isEmpty(e?.brokerAccountId)) {
            brokerName
        } else {
            "$brokerName (${e?.brokerAccountId})"
        }
        binding.tvBrokerName.text = text
    }

    /**
     * A null ticker shows "--". Overseas or special regions show symbol and name; all others show
     * the symbol alone.
     */
    private fun formatTickerName(t: TickerBase?): String {
        if (t == null) {
            return "--"
        }
        return if (ColorUtils.isOverseasRegion(t.regionId) ||
            ColorUtils.isSpecialRegion(t.regionId)
        ) {
            String.format("%s %s", t.disSymbol, t.name)
        } else {
            t.disSymbol
        }
    }

    /**
     * The flag is stored for setRealTime; the animation call does nothing until the offsets are
     * measured. onScrolled does not check this flag.
     */
    fun setForceShowPrice(forceShowPrice: Boolean) {
        forcePriceShow = forceShowPrice
        if (forceShowPrice) {
            animatePriceRow(true)
        } else {
            hidePriceRow()
        }
    }

    fun setListener(listener: OrderActionBarListener?) {
        this.listener = listener
    }

    private fun notifySettingClick() {
        listener?.onSettingClick()
    }

    /**
     * A new popup is built on every tap, only when there are at least two accounts and switching
     * is allowed.
     */
    private fun showBrokerPopup(view: View?) {
        if (view == null) return

        if (!CollectionUtils.isEmpty(availableAccounts) && availableAccounts.size > 1 && canSwitchAccount) {
            accountPopup = BrokerSelectAdapter(context, availableAccounts, false, currentAccount, true)
            accountPopup?.setOnBrokerSelectListener(object : BrokerSelectAdapter.OnBrokerSelectListener {
                override fun onBrokerSelected(accountInfo: AccountInfo) {
                    // Picking an account with the current brokerId does nothing.
                    val isAutoSelect = currentAccount != null && accountInfo.brokerId == currentAccount!!.brokerId
                    if (!isAutoSelect) {
                        switchAccount(accountInfo)
                        listener?.onAccountSelected(accountInfo)
                    }
                }

                override fun onAddBrokerClick() {
                }
            })
            accountPopup?.setOnDismissListener {
                binding.ivMoreBroker.rotation = 0f
            }
            // The arrow points up while the popup is open and is reset by the dismiss listener.
            binding.ivMoreBroker.rotation = 180f
            accountPopup?.showAsDropDown(binding.tvBrokerName, (-18).dpToPx(context), 0)
        }
    }

    /**
     * Any scroll closes the popup first.
     */
    fun onScrolled(scrollY: Int, offset: Int) {
        accountPopup?.dismiss()

        if (isAnimating) return

        // The row shows once the scroll passes 80% of offset; with offset 100 it appears above 80
        // and hides at 80 or below. A crossing during an animation is caught only by a later
        // scroll event.
        if (scrollY > offset * 0.8f) {
            if (!isPriceShown) {
                animatePriceRow(true)
            }
        } else if (isPriceShown) {
            animatePriceRow(false)
        }
    }

    private fun hidePriceRow() {
        animatePriceRow(false)
    }

    /**
     * Showing lifts the broker row by halfPriceHeight and the quote row by quoteOffset, both
     * together over 200 ms; hiding returns both to 0. With the 56/10 example, the broker row moves
     * −10 and the quote row moves −(46 − 4dp).
     */
    private fun animatePriceRow(show: Boolean) {
        if (halfPriceHeight == 0 || quoteOffset == 0) return
        val brokerAnimator = if (show) {
            ObjectAnimator.ofFloat(binding.brokerLayout, View.TRANSLATION_Y, -halfPriceHeight.toFloat())
        } else {
            ObjectAnimator.ofFloat(binding.brokerLayout, View.TRANSLATION_Y, 0f)
        }

        val quoteAnimator = if (show) {
            ObjectAnimator.ofFloat(binding.quoteLayout, View.TRANSLATION_Y, -quoteOffset.toFloat())
        } else {
            ObjectAnimator.ofFloat(binding.quoteLayout, View.TRANSLATION_Y, 0f)
        }

        AnimatorSet().apply {
            playTogether(brokerAnimator, quoteAnimator)
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    isPriceShown = show
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * 是否隐藏期权入口
     */
    private fun shouldHideOptionMenu(): Boolean {
        // Hidden in paper trading and in the isCnLegacy build. Also hidden when
        // TradeHelper.isArmsBroker is false for the account or the account lacks option support,
        // and for crypto or non-eligible tickers.
        return isPaperTrade
                || BaseApplication.instance?.isCnLegacy().orElse(false)
                || (!TradeHelper.isArmsBroker(currentAccount) || !currentAccount!!.isSupportOptionTrade()
                || ColorUtils.isCrypto(ticker) || !isOptionEligible(ticker))
    }

    /**
     * Eligible only for US-region ETFs or stocks that UsOptionSupportManager also supports.
     */
    private fun isOptionEligible(k: TickerBase?): Boolean {
        k ?: return false
        val key = TickerKey(k)
        return ColorUtils.isUsRegion(k.regionId) &&
                (key.isETF() || key.isStock()) &&
                UsOptionSupportManager.getInstance().isSupported(k)
    }

    /**
     * Uses the same gravity rule as setRightSettingDisable, since the setting button may have been
     * hidden after the last placement.
     */
    private fun showRightMenu() {
        if (!optionsVisible) return
        binding.ivOptions.run {
            gravity = if (binding.rlSetting.visibility == View.GONE) Gravity.CENTER else Gravity.CENTER_VERTICAL or GravityCompat.END
            visibility = View.VISIBLE
        }

    }

    private fun hideRightMenu() {
        binding.ivOptions.visibility = View.GONE
    }

    /**
     * Called when a quote changes the derivative flag: the icon shows only if nothing forces it
     * hidden and the flag is true.
     */
    private fun refreshRightMenu() {
        if (shouldHideOptionMenu()) {
            hideRightMenu()
        } else if (isDerivative) {
            showRightMenu()
        } else {
            hideRightMenu()
        }
    }

    /**
     * 更新期权入口的状态
     */
    private fun updateOptionMenuState() {
        // Unlike refreshRightMenu, this path shows the icon without consulting isDerivative. It
        // stores the support manager's answer in isDerivative so that later quotes are compared
        // against it.
        if (shouldHideOptionMenu()) {
            hideRightMenu()
            return
        }
        isDerivative = UsOptionSupportManager.getInstance().isSupported(ticker)
        if (shouldHideOptionMenu()) {
            hideRightMenu()
        } else {
            showRightMenu()
        }
    }

    /**
     * Called from the popup before the listener is told. It does not reload the account list.
     */
    fun switchAccount(accountInfo: AccountInfo) {
        setCurrentAccount(accountInfo)
        updateOptionMenuState()
    }

}
