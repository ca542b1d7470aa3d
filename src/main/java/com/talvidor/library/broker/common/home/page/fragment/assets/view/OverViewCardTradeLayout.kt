/*
 * Shows a trading account's summary card: net value, total and day profit or loss, and a
 * collapsible grid of detail items whose labels, amounts and click targets change with the broker
 * type. setAccount must run first, because setAssetsData and updateSummary return at once while no
 * AccountInfo is stored. Each updateSummary either masks every value or rewrites the header and
 * picks one broker branch, in order, through the TradeHelper checks. Value visibility and expanded
 * state are kept in KeyValueCache, so they survive new instances. Two pulsing rate badges redraw
 * one cash item: an ObjectAnimator for isBroker9 accounts and WmUsCashManagerViewModel for
 * isArmsBroker accounts.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.comment.event.CommentEvent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberParseUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.R as CoreR
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.util.KeyValueCache
import com.talvidor.library.broker.common.home.guide.AccountDetailsGuide
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.dialog.BuyingPowerExplainDialogLauncher
import com.talvidor.library.broker.common.home.page.fragment.assets.dialog.CurrencyPickerPopup
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.KeywordHighlightSpan
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.WmUsCashManagerViewModel
import com.talvidor.library.broker.common.home.view.state.active.overview.header.EyeToggleCallback
import com.talvidor.library.broker.common.home.view.state.active.overview.member.help.BaseMemberViewHelper
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.TodayProfitLossManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DepositTipsViewStubBinding
import com.talvidor.library.trade.databinding.LayoutOverViewCardBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.views.ExpandConstraintLayout
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.resource.R as ResR
import java.math.RoundingMode
import java.net.URLEncoder
import org.greenrobot.eventbus.Subscribe

class OverViewCardTradeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Stays "--" until the first unmasked updateSummary, which then copies the displayed, already
     * formatted net value text into it, so it holds display text and not a raw number.
     */
    var mNetAccountValue: String = "--"
    var mOpenPl: String = "--"
    /**
     * Raw day profit string before formatting. For isArmsBroker accounts it is the helper's
     * totalAmount rounded half-up to 2 decimals (12.345 becomes "12.35"), or "--" when there is no
     * amount. Otherwise it is hkDayPl, or "" when that is null. It is written only on unmasked
     * updates.
     */
    var mDayPl: String = "--"
    /**
     * Ratio text paired with mDayPl. For isArmsBroker accounts it comes from the helper, relative
     * to the real net account value. Otherwise it comes from hkDayPlRatio. Both paths fall back to
     * "".
     */
    var mDayPlRatio: String = "--"

    /**
     * Read from the cache in init before anything is drawn. Every updateSummary checks it first to
     * decide between masking and showing values.
     */
    private var showMarketValue = false
    private var mAccountInfo: AccountInfo? = null
    /**
     * Last bean accepted by setAssetsData. The eye toggle, the animator frames and the WM observer
     * redraw from this copy. updateSummary never stores its argument here, so a direct call with
     * other data leaves this unchanged.
     */
    private var assetsData: AssetsTradeHomeBean? = null
    /**
     * Set by updateCurrencyTitle. Turned back into an id when the currency picker opens, so the
     * popup can mark the current choice.
     */
    private var mCurrencyCode: String? = null
    /**
     * True only after the deposit-tips stub has been inflated and bound in showDepositTips. Reset
     * to false when the tips are hidden.
     */
    var mShowDepositTipsView = false
    /**
     * Defaults to true. Outside the isCnLegacy build, init replaces it with the cached value. It
     * must stay in step with expandLayout's own state, which setAccount seeds from it.
     */
    private var accountExpanded = true
    /**
     * Must be set before the currency icon is first tapped. The lazy popup receives the callback
     * value current at its creation, so assigning a new lambda later does not reach it.
     */
    var mCurrencySelectCallBack: ((Int) -> Unit)? = null
    /**
     * Inflated into this view as parent on first access, which happens in init. The layout's
     * children therefore become children of this ConstraintLayout.
     */
    private val binding by lazy {
        LayoutOverViewCardBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    /**
     * Created on the first tap on the currency icon. It receives the anchor icon, the account and
     * the selection callback as they are at that moment.
     */
    private val currencyDialog by lazy {
        CurrencyPickerPopup(binding.selectCurrencyIcon, mAccountInfo, mCurrencySelectCallBack)
    }

    /**
     * Looked up once with the account current at first use. A later setAccount with another
     * account does not change the instance held here.
     */
    private val accountTodayProfitLossHelper by lazy {
        TodayProfitLossManager.getInstance(mAccountInfo)
    }

    /**
     * Single space placed between an amount and its ratio, for example "+120.50" + " " + "+1.20%".
     */
    private val delimiter: String by lazy { " " }

    /**
     * Pulses from full opacity to 30% and back, 800 ms each way, forever. While values are shown
     * and the account is isBroker9, every frame rebuilds the HK cash item so the rate badge picks
     * up the new highlight alpha. setWBHKCashBalanceItem starts the animator only when it is not
     * already started, so the per-frame call never restarts it.
     */
    private val wbHKCashManagerAlphaAnimator by lazy {
        ObjectAnimator.ofFloat(1.0f, 0.3f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 800
            addUpdateListener {
                if (showMarketValue && TradeHelper.isBroker9(mAccountInfo)) setWBHKCashBalanceItem(assetsData)
            }
        }
    }

    /**
     * This needs a FragmentActivity reachable from the context, because the !! throws otherwise.
     * The observer is attached once, when the view model is first fetched, and redraws the WM cash
     * item from the cached assetsData on every data change while values are shown for an
     * isArmsBroker account. If no lifecycle owner is found, no observer is attached and new data
     * appears only on the next updateSummary.
     */
    private val wmUsCashManagerViewModel by lazy {
        run {
            val activity = context.findFragmentActivity()!!
            activity.getViewModel(WmUsCashManagerViewModel::class.java, "") { WmUsCashManagerViewModel() }.also {
                val lifecycleOwner = findLifecycleOwner()
                if (lifecycleOwner != null) {
                    // The observed value is ignored. setWBCashBalanceItem reads the model's
                    // current data itself and redraws from the stored assetsData.
                    it.data.observe(lifecycleOwner) { data ->
                        if (showMarketValue && TradeHelper.isArmsBroker(mAccountInfo)) setWBCashBalanceItem(assetsData)
                    }
                }
            }
        }
    }

    /**
     * Exposes the detail row so a click handler can be set on it from outside. The cash items
     * below set tag_position to 1 and call performClick on this view to reach that handler.
     */
    val LLDetail: StateLinearLayout
        get() = binding.llDetail

    /**
     * Exposes the collapsible container that holds the detail rows and the AssetsCardItem children
     * masked by updateSummary.
     */
    val expandView: ExpandConstraintLayout
        get() = binding.expandLayout

    /**
     * Shows the details guide anchored on llDetail. It is skipped while detached because the
     * anchor has no window yet.
     */
    fun refreshDetail() {
        if (isAttachedToWindow){
            AccountDetailsGuide.show(binding.llDetail)
        }
    }

    /**
     * The order matters: showMarketValue is read before updateEyeIcon so the first icon matches
     * the stored choice, and the first use of binding here inflates the layout.
     */
    init {
        // Only the stored string "1" shows values. A missing key defaults to "1", so values are
        // visible on a fresh install and any other stored value hides them.
        showMarketValue = "1" == KeyValueCache.getInstance(BaseApplication.instance).getString("show_market_value", "1")
        updateEyeIcon()

        // 设置padding
        DensityUtils.setViewPaddingBottom(binding.llDetail, 8.dpToPx(context))
        // The isCnLegacy build gets no collapsible details: both the arrow and the detail row are
        // hidden, and no click listener is attached. Elsewhere the arrow is rotated 180 degrees
        // when expanded.
        if (BaseApplication.instance?.isCnLegacy() != true) {
            accountExpanded = KeyValueCache.getInstance(context).getBoolean("KEY_ACCOUNT_EXPAND", true)
            binding.ivToggle.visibility = VISIBLE
            binding.ivToggle.rotation = if (accountExpanded) 180f else 0f
            // Each tap flips the flag and the layout together, then saves the flag, so the next
            // instance restores the same state through init and setAccount.
            binding.clickView.setOnClickListener {
                accountExpanded = !accountExpanded
                binding.expandLayout.toggle()
                binding.ivToggle.rotation = if (accountExpanded) 180f else 0f
                KeyValueCache.getInstance(context).putBoolean("KEY_ACCOUNT_EXPAND", accountExpanded)
            }
        } else {
            binding.ivToggle.isVisible = false
            binding.llDetail.isVisible = false
        }

        // Tints the arrow glyph with the zx003 theme color at 70% alpha.
        binding.ivToggle.setTextColor(DensityUtils.applyAlpha(0.7f, ThemeUtils.resolveThemeColor(context, ResR.attr.zx003)))
        DensityUtils.setTouchFeedback(binding.ivEye)
        binding.ivEye.setOnClickListener { toggleMarketValueVisibility() }
        // In isCnLegacy the shadow is removed from the layout. In dark theme it is INVISIBLE, so
        // it keeps its space but draws nothing.
        if (BaseApplication.instance?.isCnLegacy() == true) {
            binding.topShadow.isVisible = false
        } else {
            binding.topShadow.visibility = if (ThemeUtils.isDarkThemeActive()) View.INVISIBLE else View.VISIBLE
        }
        // Starts with the card wrapper look; callers can switch it later through
        // applyBackground(false).
        applyBackground(true)
        // Subscribes this view to the event bus through its lifecycle owner so onEvent receives
        // CommentEvent. If no owner is found, nothing is registered.
        findLifecycleOwner()?.registerEventBus(this)
    }

    /**
     * Order: flip the flag, swap the icon, save "1" or "0" under the key init reads, redraw from
     * the stored assetsData, then tell the callback. The callback therefore sees the card already
     * updated.
     */
    private fun toggleMarketValueVisibility() {
        showMarketValue = !showMarketValue
        updateEyeIcon()
        KeyValueCache.getInstance(BaseApplication.instance).putString("show_market_value", if (showMarketValue) "1" else "0")
        // Falls back to -1 when no account is set, but updateSummary returns at once in that case.
        updateSummary(assetsData, mAccountInfo?.brokerId.orElse(-1))
        eyeCallBack?.onEyeToggle(showMarketValue)
    }

    /**
     * Optional listener told the new visibility after each eye tap. Only one is held;
     * setEyeCallBack replaces it.
     */
    private var eyeCallBack: EyeToggleCallback? = null

    fun setEyeCallBack(callback: EyeToggleCallback) {
        eyeCallBack = callback
    }

    /**
     * The eye is a glyph from an icon font, so the icon changes by setting a string resource as
     * its text.
     */
    private fun updateEyeIcon() {
        val iconRes = if (showMarketValue) CoreR.string.icon_zhengyan_16 else CoreR.string.icon_biyan_16
        binding.ivEye.setText(iconRes)
    }

    /**
     * Ignored until an account is set, and a null bean keeps the previous data. Only accepted
     * beans become assetsData for later redraws.
     */
    fun setAssetsData(acctBalance1: AssetsTradeHomeBean?) {
        mAccountInfo ?: return
        acctBalance1 ?: return
        assetsData = acctBalance1
        updateSummary(acctBalance1, mAccountInfo?.brokerId.orElse(-1))
    }

    /**
     * Rebuilds the whole card from the stored account and the given bean, which may be null; null
     * fields format through NumberUtils. The brokerId argument is used only for the isCnLegacy
     * currency title, and every branch below tests mAccountInfo instead. Branches are tried in
     * order and the first match wins: isArmsBroker, isBroker9, isSingaporeBroker, isBrokerGroup13,
     * then isAuBroker. An account matching none gets only the header texts, with llDetail0, 2 and
     * 3 hidden.
     */
    fun updateSummary(acctBalance1: AssetsTradeHomeBean?, brokerId: Int) {
        mAccountInfo ?: return
        // Only in isCnLegacy and with a currency id in the bean: group13 and Singapore broker ids
        // push that currency's code to updateCurrencyTitle, which changes the visible title only
        // for Singapore or AU accounts.
        if (BaseApplication.instance?.isCnLegacy() == true && acctBalance1?.currencyId != null) {
            if (TradeHelper.isBrokerGroup13Id(brokerId) || TradeHelper.isSingaporeBrokerId(brokerId)) {
                updateCurrencyTitle(CurrencyUtils.getCurrencyCode(acctBalance1.currencyId))
            }
        }
        // The masked path rewrites the four header texts and their colors, asks each
        // AssetsCardItem child to mask itself, and returns. Detail items keep their earlier
        // listeners, and mNetAccountValue, mDayPl and mDayPlRatio keep their last values.
        if (!showMarketValue) {
            binding.tvNetAccountValue.text = "*******"
            binding.totalPlText.text = "*******"
            binding.tvUnrealizedPl.text = "*******"
            binding.tvDayPl.text = "*******"
            val maskColor = ThemeUtils.resolveThemeColor(context, ResR.attr.zx001)
            binding.totalPlText.setTextColor(maskColor)
            binding.tvUnrealizedPl.setTextColor(maskColor)
            binding.tvDayPl.setTextColor(maskColor)
            // 隐藏账户资产下拉布局中的所有卡片的数据
            binding.expandLayout.apply {
                // Only direct children of expandLayout that are AssetsCardItem are masked; other
                // children are left as they are.
                val childCount = this.childCount
                if (childCount > 0) {
                    for (index in 0 until childCount) {
                        (getChildAt(index) as? AssetsCardItem)?.maskContent()
                    }
                }
            }
            return
        }
        // Formatted with 2 decimals. The amount comes from the argument, and the currency id comes
        // from the stored assetsData, or -1 when none is stored.
        binding.tvNetAccountValue.text =
            NumberUtils.formatCurrencyAmount(acctBalance1?.getRealNetAccountValue(), assetsData?.currencyId ?: -1, 2)
        // These rows are hidden before the branches run, and each branch shows again only the rows
        // it fills. Switching accounts therefore leaves no stale rows from the previous type.
        // llDetail1 is not reset here.
        binding.llDetail0.isVisible = false
        binding.llDetail2.isVisible = false
        binding.llDetail3.isVisible = false
        mNetAccountValue = binding.tvNetAccountValue.text.toString()

        // Shows the amount and the ratio in one text, for example "+120.50 +1.20%", colored below
        // from the parsed profit value.
        binding.tvUnrealizedPl.text =
            (NumberUtils.formatProfit(acctBalance1?.getRealTotalProfitValue())
                    + delimiter
                    + NumberUtils.formatRatio(acctBalance1?.getRealTotalProfitRatio()))
        binding.tvUnrealizedPl.setTextColor(
            ColorUtils.getChangeColor(
                context, NumberParseUtils.parseDouble(acctBalance1?.getRealTotalProfitValue())
            )
        )

        // Day profit comes from the shared today-P&L helper for isArmsBroker accounts and from the
        // bean's HK fields for all others.
        if (TradeHelper.isArmsBroker(mAccountInfo)) {
            // With no helper or no totalAmount the chain yields null and the text becomes "--".
            mDayPl = accountTodayProfitLossHelper?.totalAmount?.setScale(
                2,
                RoundingMode.HALF_UP
            )?.toPlainString() ?: "--"
            mDayPlRatio = accountTodayProfitLossHelper?.getPercentageText(acctBalance1?.getRealNetAccountValue()) ?: ""
        } else {
            mDayPl = acctBalance1?.hkDayPl ?: ""
            mDayPlRatio = acctBalance1?.hkDayPlRatio ?: ""
        }
        // Formatted like the unrealized line, and colored by the parsed mDayPl so the sign of the
        // day value decides the color.
        binding.tvDayPl.text =
            NumberUtils.formatProfit(mDayPl) + delimiter + NumberUtils.formatRatio(mDayPlRatio)
        binding.tvDayPl.setTextColor(
            ColorUtils.getChangeColor(
                context, NumberParseUtils.parseDouble(mDayPl)
            )
        )

        // 调整下文字长度
        adjustTextSize()

        // isArmsBroker branch. The WM cash item in layout12 is drawn first, then cash and margin
        // accounts fill the remaining items differently.
        if (TradeHelper.isArmsBroker(mAccountInfo)) {
            setWBCashBalanceItem(acctBalance1)
            // Cash accounts get market value, risk status, buying power, then option, crypto,
            // settled and unsettled funds packed into the free item slots.
            if (TradeHelper.isCashAccount(mAccountInfo)) {
                binding.layout11.setTitleRes(
                    R.string.JY_ZHZB_ZH_1003,
                    NumberUtils.formatAmount(acctBalance1?.getRealMarketValue())
                )
                // The risk name is colored by riskTextColor. A null riskName shows as an empty
                // value.
                binding.layout13.setTitleRes(
                    R.string.JY_ZHZB_FKZT_1001, (acctBalance1?.riskName ?: ""),
                    riskTextColor(acctBalance1?.riskLevel)
                )
                // Opens the risk page, then walks up the parent chain to the first view tagged
                // with an AssetsTradePageFragment. The click is reported only if that fragment
                // reports a pending account opening; with no such ancestor nothing is reported.
                binding.layout13.showItemRightIcon {
                    TalvidorTradeWebViewActivity.start(
                        context,
                        acctBalance1?.riskJumpUrl,
                        "",
                        DeviceUtils.getDeviceId()
                    )
                    (generateSequence<View>(this) { it.parent as? View }
                        .mapNotNull { it.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag) as? AssetsTradePageFragment }
                        .firstOrNull())?.let {
                        if (it.isOpenAccountPending()) {
                            TalvidorReportManager.reportPageWithExtra(
                                "openAccount_doneStatus",
                                "click",
                                ReportParams.from("click_tab", "riskLevel")
                            )
                        }
                    }
                }
                // Buying power item. Its arrow opens a help page built from a URL template with
                // the secAccountId.
                binding.layout21.setTitleAndContent(
                    this.resources.getString(R.string.Buying_Power_Clc_1001),
                    NumberUtils.formatAmount(acctBalance1?.dayTradeBp)
                )
                // Builds the help URL: the template is formatted with secAccountId, then
                // "&__app_cfg__=" is appended with the URL-encoded JSON of three flags. One of
                // them is the status bar height in pixels, for example "63".
                binding.layout21.showItemRightIcon { view: View? ->
                    val params = HashMap<String, String>()
                    params["supportTheme"] = "true"
                    params["hideNav"] = "true"
                    params["statusBarHeight"] = StatusBarUtils.getStatusBarHeightPx(context).toString()
                    val url = String.format(
                        HelpFaqUrl.WB_CASH_PURCHASING_POWER.toUrl(),
                        mAccountInfo?.secAccountId
                    ) + "&__app_cfg__=" + URLEncoder.encode(params.toJson2(), "UTF-8")
                    JumpRouter.jump(context, ActionCollection.webViewUrlOf(url, ""))
                }
                // Rows 2 and 3 start visible. The slot logic below hides what it does not fill,
                // and with neither options nor crypto the whole row 3.
                binding.llDetail2.isVisible = true
                binding.llDetail3.isVisible = true

                // Optional items are packed into layout22, layout23, layout31 and layout32, in the
                // order option, crypto, settled, unsettled, skipping any that are not open. With
                // crypto only: crypto goes in 22, settled in 23, unsettled in 31, and 32 and 33
                // are hidden. With neither: settled goes in 22 and unsettled in 23.
                val cryptoView: AssetsCardItem?
                val optionView: AssetsCardItem?
                val settledView: AssetsCardItem
                val unsettledView: AssetsCardItem
                if (mAccountInfo?.isOpenCrypto() == true) {
                    if (mAccountInfo?.isOpenOptionTrade() == true) {
                        optionView = binding.layout22
                        cryptoView = binding.layout23
                        settledView = binding.layout31
                        unsettledView = binding.layout32
                        binding.layout33.isVisible = false
                    } else {
                        optionView = null
                        cryptoView = binding.layout22
                        settledView = binding.layout23
                        unsettledView = binding.layout31
                        binding.layout32.isVisible = false
                        binding.layout33.isVisible = false
                    }
                } else {
                    if (mAccountInfo?.isOpenOptionTrade() == true) {
                        optionView = binding.layout22
                        cryptoView = null
                        settledView = binding.layout23
                        unsettledView = binding.layout31
                        binding.layout32.isVisible = false
                        binding.layout33.isVisible = false
                    } else {
                        cryptoView = null
                        optionView = null
                        settledView = binding.layout22
                        unsettledView = binding.layout23
                        binding.llDetail3.isVisible = false
                    }
                }
                // Null slots mean the feature is not open, so the safe calls skip them.
                optionView?.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2156),
                    NumberUtils.formatAmount(acctBalance1?.optionBuyingPower)
                )
                cryptoView?.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2157),
                    NumberUtils.formatAmount(acctBalance1?.cryptoBuyingPower)
                )
                settledView.setTitleAndContent(
                    settledView.context.getString(R.string.JY_ZHZB_ZH_1092),
                    NumberUtils.formatAmount(acctBalance1?.settledFunds)
                )
                // Opens the settled cash page with brokerId (0 when null) and secAccountId (0L
                // when null), then reports the icon click. The report is sent even if the context
                // is null and no jump happens.
                settledView.showItemRightIcon {
                    val settledContext = settledView.context
                    if (settledContext != null) {
                        JumpRouter.jump(
                            settledView.context,
                            ActionCollection.settledCashUrlOf(
                                settledContext,
                                mAccountInfo?.brokerId.orElse(0),
                                mAccountInfo?.secAccountId.orElse(0L)
                            )
                        )
                    }
                    val params = ReportParams.builder()
                    params.addKeyMap("content_type", "settledcash_exclamatory_icon")
                    TalvidorReportManager.reportPageWithExtra("TradeAccountActivity", "click", params)
                }
                unsettledView.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_1093),
                    NumberUtils.formatAmount(acctBalance1?.unsettleFunds)
                )
            } else {
                // Margin accounts get a fixed first row, day-trade and overnight buying power plus
                // day trades left in row 2, and option and crypto power in row 3.
                binding.layout11.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_1003),
                    NumberUtils.formatAmount(acctBalance1?.getRealMarketValue())
                )
                binding.layout13.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_FKZT_1001), (acctBalance1?.riskName
                        ?: ""), riskTextColor(acctBalance1?.riskLevel)
                )
                // Same risk page and pending-account report as the cash layout above.
                binding.layout13.showItemRightIcon { view: View? ->
                    TalvidorTradeWebViewActivity.start(
                        context,
                        acctBalance1?.riskJumpUrl,
                        "",
                        DeviceUtils.getDeviceId()
                    )
                    (generateSequence<View>(this) { it.parent as? View }
                        .mapNotNull { it.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag) as? AssetsTradePageFragment }
                        .firstOrNull())?.let {
                        if (it.isOpenAccountPending()) {
                            TalvidorReportManager.reportPageWithExtra(
                                "openAccount_doneStatus",
                                "click",
                                ReportParams.from("click_tab", "riskLevel")
                            )
                        }
                    }
                }
                // Day-trade buying power item. Its arrow opens a fixed help URL with no account
                // data.
                binding.layout21.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_SY_60_1015),
                    NumberUtils.formatAmount(acctBalance1?.dayTradeBp)
                )
                binding.layout21.showItemRightIcon { view: View? ->
                    JumpRouter.jump(context, ActionCollection.webViewUrlOf(HelpFaqUrl.WB_PURCHASING_POWER.toUrl(), ""))
                }
                binding.layout22.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_SY_60_1016),
                    NumberUtils.formatAmount(acctBalance1?.overNightBp)
                )
                // Day trades left is shown as sent, with no number formatting, and "" when null.
                binding.layout23.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_SY_1010),
                    acctBalance1?.dTLeft ?: ""
                )
                // Uses the bean's remainTradeTimesUrl when it is non-empty. Otherwise it inserts
                // the account id after "secAccountId=" in the DAY_LEFT template, so id 123 gives
                // "secAccountId=123"; a null id is inserted as the text "null".
                binding.layout23.showItemRightIcon { view: View? ->
                    if (TextUtils.isEmpty(acctBalance1?.remainTradeTimesUrl)) {
                        TalvidorTradeWebViewActivity.start(
                            context,
                            WebUrl.DAY_LEFT.toUrl().replace(
                                "secAccountId=",
                                "secAccountId=" + mAccountInfo?.secAccountId
                            ),
                            "",
                            DeviceUtils.getDeviceId()
                        )
                    } else {
                        TalvidorTradeWebViewActivity.start(
                            context,
                            acctBalance1?.remainTradeTimesUrl,
                            "",
                            DeviceUtils.getDeviceId()
                        )
                    }
                }

                // Row 3 packing: options take layout31, and crypto takes layout32 when options are
                // open or layout31 when they are not. With both open, 31 holds options and 32
                // holds crypto; with crypto only, 31 holds crypto and 32 is hidden.
                if (mAccountInfo?.isOpenOptionTrade() == true) {
                    binding.layout31.setTitleAndContent(
                        context.getString(R.string.JY_ZHZB_ZH_2156),
                        NumberUtils.formatAmount(acctBalance1?.optionBuyingPower)
                    )
                }
                if (mAccountInfo?.isOpenOptionTrade() == true) {
                    binding.layout32
                } else {
                    binding.layout31
                }.also {
                    if (mAccountInfo?.isOpenCrypto() == true) {
                        it.setTitleAndContent(
                            context.getString(R.string.JY_ZHZB_ZH_2157),
                            NumberUtils.formatAmount(acctBalance1?.cryptoBuyingPower)
                        )
                    }
                }
                // Visibility follows the same packing: 31 shows if either feature is open, 32 only
                // if both are, and the row hides when neither is.
                binding.layout31.isVisible = mAccountInfo?.isOpenOptionTrade() == true || mAccountInfo?.isOpenCrypto() == true
                binding.layout32.isVisible = mAccountInfo?.isOpenOptionTrade() == true && mAccountInfo?.isOpenCrypto() == true
                binding.layout33.isVisible = false

                binding.llDetail2.isVisible = true
                binding.llDetail3.isVisible = mAccountInfo?.isOpenOptionTrade() == true || mAccountInfo?.isOpenCrypto() == true
            }
        } else if (TradeHelper.isBroker9(mAccountInfo)) {
            // Margin accounts gain a first row with market value, cash balance and a colored risk
            // item whose arrow opens the risk page.
            if (!TradeHelper.isCashAccount(mAccountInfo)) {
                binding.llDetail0.isVisible = true
                binding.layout01.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2175),
                    NumberUtils.formatAmount(acctBalance1?.getRealMarketValue())
                )
                binding.layout02.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2176),
                    NumberUtils.formatAmount(acctBalance1?.cashBalance)
                )
                binding.layout03.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_SY_1006),
                    acctBalance1?.riskName ?: "",
                    riskTextColor(acctBalance1?.riskLevel)
                )
                binding.layout03.showItemRightIcon {
                    TalvidorTradeWebViewActivity.start(
                        context,
                        acctBalance1?.riskJumpUrl,
                        "",
                        DeviceUtils.getDeviceId()
                    )
                }
            }
            // 可交易证券总市值 - HKD
            binding.layout11.setTitleAndContent(
                context.getString(R.string.Funds_Trd_Prf_1230),
                NumberUtils.formatAmount(acctBalance1?.totalMarketValueHKD)
            )
            // 可交易证券总账面余额 - HKD
            binding.layout12.setTitleAndContent(
                context.getString(R.string.Funds_Trd_Prf_1231),
                NumberUtils.formatAmount(acctBalance1?.totalCashValueHKD)
            )
            // 账户可用资金 - HKD
            val maxBp = if (TradeHelper.isCashAccount(mAccountInfo)) R.string.HK_Accou_Details_1006 else R.string.Max_BP_UKstocks_1001
            // The label depends on cash versus margin. Only margin accounts get an arrow to the
            // margin increase page, here in HKD.
            binding.layout13.setTitleAndContent(
                context.getString(maxBp),
                NumberUtils.formatAmount(acctBalance1?.buyingPowerHKD)
            )
            // The URL template gets the secAccountId, or "-1" when it is null, and the currency
            // code.
            if (!TradeHelper.isCashAccount(mAccountInfo)) binding.layout13.showItemRightIcon { view: View? ->
                val url = String.format(
                    HkAccountUrl.TALVIDOR_HK_MARGIN_INCREASE_CURRENCY.toUrl(),
                    mAccountInfo?.secAccountId ?: "-1",
                    "HKD"
                )
                TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceId())
            }
            // Row 2 shows USD figures: market value in layout21, cash with the pulsing badge in
            // layout22, and buying power in layout23.
            binding.llDetail2.isVisible = true
            // 可交易证券总市值 - USD
            binding.layout21.setTitleAndContent(
                context.getString(R.string.Funds_Trd_Prf_1233),
                NumberUtils.formatAmount(acctBalance1?.totalMarketValueUSD)
            )
            // Fills layout22 with the USD cash item and rate badge and starts the pulse animator
            // if it is not already running.
            setWBHKCashBalanceItem(acctBalance1)
            // 账户可用资金 - USD
            val maxBpUSD = if (TradeHelper.isCashAccount(mAccountInfo)) R.string.JY_ZHZB_ZH_2170 else R.string.Max_BP_Usstocks_1001
            binding.layout23.setTitleAndContent(
                context.getString(maxBpUSD),
                NumberUtils.formatAmount(acctBalance1?.buyingPowerUSD)
            )
            // Same margin increase page as the HKD item, with the currency code set to "USD".
            if (!TradeHelper.isCashAccount(mAccountInfo)) binding.layout23.showItemRightIcon {
                val url = String.format(
                    HkAccountUrl.TALVIDOR_HK_MARGIN_INCREASE_CURRENCY.toUrl(),
                    mAccountInfo?.secAccountId ?: "-1",
                    "USD"
                )
                TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceId())
            }

            // 开通A股交易才会展示
            if (mAccountInfo?.isAShareOpen() == true) {
                // Row 3 with CNY values appears only when A-share trading is open. Otherwise it
                // stays hidden from the reset at the top.
                binding.llDetail3.isVisible = true
                // 可交易证券总市值 - CNY
                binding.layout31.setTitleAndContent(
                    context.getString(R.string.Funds_Trd_Prf_1236),
                    NumberUtils.formatAmount(acctBalance1?.totalMarketValueCNY)
                )
                // 可交易证券总账面余额 - CNY
                binding.layout32.setTitleAndContent(
                    context.getString(R.string.Funds_Trd_Prf_1237),
                    NumberUtils.formatAmount(acctBalance1?.totalCashValueCNY)
                )
                // 账户可用资金 - CNY
                binding.layout33.setTitleAndContent(
                    context.getString(R.string.HK_Accou_Details_1007),
                    NumberUtils.formatAmount(acctBalance1?.buyingPowerCNY)
                )
            }
        } else if (TradeHelper.isSingaporeBroker(mAccountInfo)) {
            // 实现未实现盈亏 -> 合并到页面上面
            binding.rightPlLayout.isVisible = false
            // The day P&L help icon is hidden too, and the total profit goes to totalPlText
            // colored by the parsed totalProfitLoss.
            binding.ivDayPlHelp.isVisible = false
            binding.totalPlText.text = (NumberUtils.formatProfit(acctBalance1?.totalProfitLoss)
                    + delimiter
                    + NumberUtils.formatRatio(acctBalance1?.totalProfitLossRatio))
            binding.totalPlText.setTextColor(
                ColorUtils.getChangeColor(
                    context,
                    NumberUtils.parseDouble(acctBalance1?.totalProfitLoss)
                )
            )
            // Rows 0 and 1 are always shown for this broker. Rows 2 and 3 depend on cash versus
            // margin below.
            binding.llDetail0.isVisible = true
            binding.llDetail1.isVisible = true

            // Cash accounts list the account totals, then market value, cash and buying power per
            // currency across rows 1 to 3: USD, HKD, then CNY.
            if (TradeHelper.isCashAccount(mAccountInfo)) {
                binding.layout01.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2175),
                    NumberUtils.formatAmount(acctBalance1?.getRealMarketValue())
                )
                binding.layout02.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2176),
                    NumberUtils.formatAmount(acctBalance1?.cashBalance)
                )
                binding.layout03.setTitleAndContent(
                    context.getString(R.string.Account_Open_XGM_1105),
                    NumberUtils.formatAmount(acctBalance1?.totalCashValueSGD)
                )
                binding.layout11.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2171),
                    NumberUtils.formatAmount(acctBalance1?.totalMarketValueUSD)
                )
                binding.layout12.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2172),
                    NumberUtils.formatAmount(acctBalance1?.totalCashValueUSD)
                )
                binding.layout13.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2170),
                    NumberUtils.formatAmount(acctBalance1?.buyingPowerUSD)
                )
                binding.llDetail2.isVisible = true
                binding.layout21.setTitleAndContent(
                    context.getString(R.string.HK_Accou_Details_1002),
                    NumberUtils.formatAmount(acctBalance1?.totalMarketValueHKD)
                )
                binding.layout22.setTitleAndContent(
                    context.getString(R.string.HK_Accou_Details_1004),
                    NumberUtils.formatAmount(acctBalance1?.totalCashValueHKD)
                )
                binding.layout23.setTitleAndContent(
                    context.getString(R.string.HK_Accou_Details_1006),
                    NumberUtils.formatAmount(acctBalance1?.buyingPowerHKD)
                )
                binding.llDetail3.isVisible = true
                binding.layout31.setTitleAndContent(
                    context.getString(R.string.HK_Accou_Details_1003),
                    NumberUtils.formatAmount(acctBalance1?.totalMarketValueCNY)
                )
                binding.layout32.setTitleAndContent(
                    context.getString(R.string.SG_Chinaconect_0007),
                    NumberUtils.formatAmount(acctBalance1?.totalCashValueCNY)
                )
                binding.layout33.setTitleAndContent(
                    context.getString(R.string.HK_Accou_Details_1007),
                    NumberUtils.formatAmount(acctBalance1?.buyingPowerCNY)
                )
            } else {
                // Margin accounts show totals with risk, then per-currency market values with
                // shrunk titles, and a single buying power in row 2.
                binding.layout01.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2175),
                    NumberUtils.formatAmount(acctBalance1?.getRealMarketValue())
                )
                binding.layout02.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_ZH_2176),
                    NumberUtils.formatAmount(acctBalance1?.cashBalance)
                )
                // The cash arrow does not open anything itself. It marks position 1 on llDetail
                // and clicks it, handing the action to llDetail's click listener.
                binding.layout02.showItemRightIcon {
                    // 点击详情区域
                    binding.llDetail.setTag(R.id.tag_position, 1)
                    binding.llDetail.performClick()
                }
                binding.layout03.setTitleAndContent(
                    context.getString(R.string.JY_ZHZB_FKZT_1001),
                    (acctBalance1?.riskName ?: ""),
                    riskTextColor(acctBalance1?.riskLevel)
                )
                binding.layout03.showItemRightIcon {
                    TalvidorTradeWebViewActivity.start(
                        context,
                        acctBalance1?.riskJumpUrl,
                        "",
                        DeviceUtils.getDeviceId()
                    )
                }

                // 标题文字整体缩小显示
                val usdTitle = context.getString(R.string.JY_ZHZB_ZH_2171)
                // The title is searched in its own text, so for a non-empty title the span covers
                // all of it. A 20-character title gets a 93% size span over 0 to 20.
                val usdSpannable = usdTitle.toSpannable()
                val usdStart = usdSpannable.toString().indexOf(usdTitle)
                if (usdStart > -1) {
                    listOf<CharacterStyle>(RelativeSizeSpan(0.93f)).forEach {
                        usdSpannable.setSpan(it, usdStart, usdStart + usdTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                binding.layout11.setTitleAndContent(
                    usdSpannable,
                    NumberUtils.formatAmount(acctBalance1?.totalMarketValueUSD)
                )

                val hkdTitle = context.getString(R.string.HK_Accou_Details_1002)
                val hkdSpannable = hkdTitle.toSpannable()
                val hkdStart = hkdSpannable.toString().indexOf(hkdTitle)
                if (hkdStart > -1) {
                    listOf<CharacterStyle>(RelativeSizeSpan(0.93f)).forEach {
                        hkdSpannable.setSpan(it, hkdStart, hkdStart + hkdTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                binding.layout12.setTitleAndContent(
                    hkdSpannable,
                    NumberUtils.formatAmount(acctBalance1?.totalMarketValueHKD)
                )

                val cnyTitle = context.getString(R.string.HK_Accou_Details_1003)
                val cnySpannable = cnyTitle.toSpannable()
                val cnyStart = cnySpannable.toString().indexOf(cnyTitle)
                if (cnyStart > -1) {
                    listOf<CharacterStyle>(RelativeSizeSpan(0.93f)).forEach {
                        cnySpannable.setSpan(it, cnyStart, cnyStart + cnyTitle.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                binding.layout13.setTitleAndContent(
                    cnySpannable,
                    NumberUtils.formatAmount(acctBalance1?.totalMarketValueCNY)
                )
                // Row 3 stays hidden from the reset above, so margin accounts end with a single
                // buying power item.
                binding.llDetail2.isVisible = true
                binding.layout21.setTitleAndContent(
                    context.getString(R.string.HK_Accou_Details_1013),
                    NumberUtils.formatAmount(acctBalance1?.buyingPower)
                )
            }
        } else if (TradeHelper.isBrokerGroup13(mAccountInfo)) {
            // 实现未实现盈亏 -> 合并到页面上面
            binding.rightPlLayout.isVisible = false
            // Like the Singapore branch, the help icon is hidden and the total profit moves into
            // totalPlText.
            binding.ivDayPlHelp.isVisible = false
            binding.totalPlText.text = (NumberUtils.formatProfit(acctBalance1?.totalProfitLoss)
                    + delimiter
                    + NumberUtils.formatRatio(acctBalance1?.totalProfitLossRatio))
            binding.totalPlText.setTextColor(
                ColorUtils.getChangeColor(
                    context,
                    NumberUtils.parseDouble(acctBalance1?.totalProfitLoss)
                )
            )
            // Rows 0 and 1 are shown. Row 0 holds USD values and row 1 holds JPY values.
            binding.llDetail0.isVisible = true
            binding.llDetail1.isVisible = true

            binding.layout01.setTitleAndContent(
                context.getString(R.string.RBWA_Asset_1057),
                NumberUtils.formatAmount(acctBalance1?.totalCashValueUSD)
            )
            // 账户可用资金 - USD
            binding.layout02.setTitleAndContent(
                context.getString(R.string.RBWA_Asset_1058),
                NumberUtils.formatAmount(acctBalance1?.buyingPowerUSD)
            )

            // Both the arrow glyph and a click on the whole item open the buying power explanation
            // for USD. Without a FragmentActivity the click does nothing.
            binding.layout02.showItemRightIcon(CoreR.string.icon_xiaojiantou)
            binding.layout02.setOnClickListener {
                context.findFragmentActivity()?.supportFragmentManager?.let { fm ->
                    BuyingPowerExplainDialogLauncher.newInstance(
                        CurrencyUtils.USD_ID,
                        mAccountInfo,
                    )
                        .show(fm)
                }
            }

            binding.layout03.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2175),
                NumberUtils.formatAmount(acctBalance1?.totalMarketValueUSD)
            )

            // 可交易证券总账面余额 - JPY
            binding.layout11.setTitleAndContent(
                context.getString(R.string.RBWA_Asset_1035),
                NumberUtils.formatCurrencyDecimals(acctBalance1?.totalCashValueJPY, 0)
            )

            // 账户可用资金 - JPY
            binding.layout12.setTitleAndContent(
                context.getString(R.string.RBWA_Asset_1036),
                NumberUtils.formatCurrencyDecimals(acctBalance1?.buyingPowerJPY, 0)
            )

            // Opens the same explanation dialog as layout02, but passes the id 214 where layout02
            // passes USD_ID.
            binding.layout12.showItemRightIcon(CoreR.string.icon_xiaojiantou)
            binding.layout12.setOnClickListener {
                context.findFragmentActivity()?.supportFragmentManager?.let { fm ->
                    BuyingPowerExplainDialogLauncher.newInstance(
                        214,
                        mAccountInfo,
                    )
                        .show(fm)
                }
            }
        } else if (TradeHelper.isArmsBroker(mAccountInfo) && !TradeHelper.isCashAccount(mAccountInfo)) {
            // 实现未实现盈亏 -> 合并到页面上面
            binding.rightPlLayout.isVisible = false
            binding.ivDayPlHelp.isVisible = false
            binding.totalPlText.text = (NumberUtils.formatProfit(acctBalance1?.totalProfitLoss)
                    + delimiter
                    + NumberUtils.formatRatio(acctBalance1?.totalProfitLossRatio))
            binding.totalPlText.setTextColor(
                ColorUtils.getChangeColor(
                    context,
                    NumberUtils.parseDouble(acctBalance1?.totalProfitLoss)
                )
            )
            binding.llDetail0.isVisible = true
            binding.llDetail1.isVisible = true

            binding.layout01.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2175),
                NumberUtils.formatAmount(acctBalance1?.getRealMarketValue())
            )
            binding.layout02.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2176),
                NumberUtils.formatAmount(acctBalance1?.cashBalance)
            )
            binding.layout02.showItemRightIcon {
                // 点击详情区域
                binding.llDetail.setTag(R.id.tag_position, 1)
                binding.llDetail.performClick()
            }
            binding.layout03.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_FKZT_1001),
                (acctBalance1?.riskName ?: ""),
                riskTextColor(acctBalance1?.riskLevel)
            )
            binding.layout03.showItemRightIcon {
                TalvidorTradeWebViewActivity.start(
                    this.context, acctBalance1?.riskJumpUrl, "", DeviceUtils.getDeviceId()
                )
            }

            binding.layout11.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2171),
                NumberUtils.formatAmount(acctBalance1?.totalMarketValueUSD)
            )
            binding.layout12.setTitleAndContent(
                context.getString(R.string.HK_Accou_Details_1013),
                NumberUtils.formatAmount(acctBalance1?.buyingPower)
            )
        } else if (TradeHelper.isAuBroker(mAccountInfo)) {
            // 实现未实现盈亏 -> 合并到页面上面
            binding.rightPlLayout.isVisible = false
            // Australia branch: the total profit moves into totalPlText, and rows 0 to 2 are
            // shown.
            binding.ivDayPlHelp.isVisible = false
            binding.totalPlText.text = (NumberUtils.formatProfit(acctBalance1?.totalProfitLoss)
                    + delimiter
                    + NumberUtils.formatRatio(acctBalance1?.totalProfitLossRatio))
            binding.totalPlText.setTextColor(
                ColorUtils.getChangeColor(
                    context,
                    NumberUtils.parseDouble(acctBalance1?.totalProfitLoss)
                )
            )
            binding.llDetail0.isVisible = true
            binding.llDetail1.isVisible = true
            binding.llDetail2.isVisible = true
            binding.layout01.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2175),
                NumberUtils.formatAmount(acctBalance1?.getRealMarketValue())
            )
            binding.layout02.setTitleAndContent(
                context.getString(R.string.AUapp_Account_Info_0000),
                NumberUtils.formatAmount(acctBalance1?.cashBalance)
            )
            // The two cash items swap places by app: in isAuApp, AUD cash goes to layout03 and USD
            // cash to layout12; otherwise AUD goes to layout12 and USD to layout03.
            val audCashView = if (BaseApplication.instance.isAuApp()) binding.layout03 else binding.layout12
            val usdCashView = if (BaseApplication.instance.isAuApp()) binding.layout12 else binding.layout03
            audCashView.setTitleAndContent(
                context.getString(R.string.Account_Open_XGM_1110),
                NumberUtils.formatAmount(acctBalance1?.totalCashValueAUD)
            )
            binding.layout11.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2171),
                NumberUtils.formatAmount(acctBalance1?.totalMarketValueUSD)
            )
            usdCashView.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2172),
                NumberUtils.formatAmount(acctBalance1?.totalCashValueUSD)
            )
            binding.layout13.setTitleAndContent(
                context.getString(R.string.JY_ZHZB_ZH_2170),
                NumberUtils.formatAmount(acctBalance1?.buyingPowerUSD)
            )
            binding.layout21.setTitleAndContent(
                context.getString(R.string.AUapp_Trade_BP_0000),
                NumberUtils.formatAmount(acctBalance1?.buyingPowerAUD)
            )
        }

        // 接口请求回来后 列表高度变了 需要重新计算
        if (binding.expandLayout.tag != true) {
            // Measured only once per view. The tag marks that it was done, so later updates do not
            // measure again. A masked update returns earlier, so the first unmasked update, often
            // setAccount's, does the measuring.
            binding.expandLayout.measureExpandedHeight()
            binding.expandLayout.tag = true
        }
    }

    // 切换币种后回调
    fun updateCurrencyTitle(currencyCode: String) {
        // The code is always stored for the picker. The title changes only for Singapore or AU
        // accounts; for others this just records the code.
        mCurrencyCode = currencyCode
        if (TradeHelper.isSingaporeBroker(mAccountInfo) || TradeHelper.isAuBroker(mAccountInfo)) {
            val currency = CurrencyUtils.getCurrencyName(currencyCode)
            // Keeps the part before the first "·" and replaces the rest, so "Net Value·X" becomes
            // "Net Value·" plus the new currency's name. An empty title leaves everything
            // unchanged.
            val maskString =
                binding.tvNetAccountValueTitle.text?.toString()?.split("·")?.getOrNull(0)
            if (maskString.isNullOrEmpty()) {
                return
            }
            binding.tvNetAccountValueTitle.text = "$maskString·$currency"
        }
    }

    /**
     * Does nothing in isCnLegacy. With the wrapper, dark themes get a vertical gradient whose two
     * colors depend on the default theme, and light themes use the asset drawable. The top shadow
     * becomes a gradient of cg006 from 4% to 0% alpha with rounded top corners.
     */
    fun applyBackground(showCardWrapper: Boolean) {
        if (BaseApplication.instance?.isCnLegacy() == true) {
            return
        }
        if (showCardWrapper) {
            if (ThemeUtils.isDarkThemeActive()) {
                val isDefaultTheme = ThemeUtils.isDefaultThemeActive()
                val startColor = Color.parseColor(if (isDefaultTheme) "#252B4B" else "#222333")
                val endColor = if (isDefaultTheme) Color.parseColor("#141A2F") else Color.parseColor("#11131C")
                background = DrawableUtils.createGradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    floatArrayOf(16f),
                    intArrayOf(startColor, endColor)
                )
            } else {
                setBackgroundResource(ResR.drawable.bg_shape_asset_top)
            }
            val startColor = ThemeUtils.resolveThemeColorAlphaRatio(context, ResR.attr.cg006, 0.04f)
            val endColor = ThemeUtils.resolveThemeColorAlphaRatio(context, ResR.attr.cg006, 0f)
            binding.topShadow.background = DrawableUtils.createGradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                floatArrayOf(16f, 16f, 0f, 0f),
                intArrayOf(startColor, endColor)
            )
        } else {
            // Without the wrapper, dark themes get a flat color with all four corners rounded by
            // 16, and the top shadow turns transparent.
            if (ThemeUtils.isDarkThemeActive()) {
                val solidColor = if (ThemeUtils.isDefaultThemeActive()) Color.parseColor("#141A2F") else Color.parseColor("#11131C")
                background = DrawableUtils.createRoundDrawable(
                    solidColor,
                    16f,
                    16f,
                    16f,
                    16f
                )
            } else {
                setBackgroundResource(ResR.drawable.bg_shape_asset_top)
            }
            binding.topShadow.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Picks one size for both P&L lines from their combined text length: above 36 characters they
     * drop to 14dp, otherwise 15dp. For example, 17 plus 20 characters is 37, so 14dp.
     */
    private fun adjustTextSize() {
        val totalLength = binding.tvUnrealizedPl.text.toString().length + binding.tvDayPl.text.toString().length
        val targetSize = (if (totalLength > 36) 14 else 15).dpToPx().toFloat()
        // Only the unrealized line is compared, and a change under 0.1px is skipped. Unchanged
        // updates therefore trigger no size change on either view.
        if (Math.abs(binding.tvUnrealizedPl.textSize - targetSize) > 0.1) {
            binding.tvUnrealizedPl.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
            binding.tvDayPl.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
        }
    }

    /**
     * Shows deposit tips only when the account's displayfirstInTab is true. The inflate listener
     * binds the account (the !! needs it set) and raises the flag. A ViewStub can be inflated only
     * once, so a second call on this view fails once the stub has left its parent.
     */
    fun showDepositTips() {
        // 展示入金提示逻辑只针对第一个Tab选中时
        val displayfirstInTab = mAccountInfo?.displayfirstInTab == true
        if (displayfirstInTab) {
            binding.depositTips.setOnInflateListener { stub: ViewStub?, inflated: View ->
                val tipsViewStubBinding = DepositTipsViewStubBinding.bind(inflated)
                val depositTipsView = tipsViewStubBinding.depositTips
                depositTipsView.bindAccountInfo(mAccountInfo!!)
                mShowDepositTipsView = true
            }
            binding.depositTips.inflate()
        } else {
            // Otherwise the stub is hidden and the flag cleared.
            binding.depositTips.isVisible = false
            mShowDepositTipsView = false
        }
    }

    /**
     * This runs on every animator frame while values are shown for an isBroker9 account and
     * rebuilds the whole span each time; only the highlight alpha differs between calls. It fills layout22 with USD cash and the rate badge, and its
     * arrow opens the cash manager.
     */
    private fun setWBHKCashBalanceItem(acctBalance1: AssetsTradeHomeBean?) {
        // The badge keyword is the rate text appended after the base text. If the base were "USD
        // Cash" (8 characters) and the rate "4%", the text is "USD Cash 4%" and the span covers 9
        // to 11. indexOf takes the first occurrence.
        val rateText = getFormattedString(R.string.Funds_Trd_Prf_HK_CM_1080)
        val baseText = getFormattedString(R.string.Funds_Trd_Prf_1234)
        val maskText = "$baseText $rateText"
        val spannable = SpannableStringBuilder(maskText)

        val color = resolveColor(ResR.attr.fz008)
        val span = KeywordHighlightSpan().apply {
            setCornerRadius(4f.dpToFloat())
            setBorderWidth(0.5f.dpToFloat())
            setBorderColor(color)
            setTextColor(color)
            setTextSize(10f.dpToFloat())
            setKeyword(rateText)
            // Alpha comes from the animator's current value, between 1.0 and 0.3, applied to the
            // fz008 color.
            setHighlightColor(ThemeUtils.applyAlphaRatio(wbHKCashManagerAlphaAnimator.animatedValue as Float, color))
        }
        val start = maskText.indexOf(rateText)
        if (start > -1) {
            listOf<CharacterStyle>(span).forEach {
                spannable.setSpan(it, start, start + rateText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        binding.layout22.setTitleAndContent(spannable, NumberUtils.formatAmount(acctBalance1?.totalCashValueUSD))
        // The arrow is lifted 3dp, and tapping it opens the cash manager.
        binding.layout22.showItemRightIcon(CoreR.string.icon_xiaojiantou, marginTop = (-3).dpToPx()) {
            openCashManager()
        }
        if (!wbHKCashManagerAlphaAnimator.isStarted) wbHKCashManagerAlphaAnimator.start()
    }

    /**
     * Only isBroker9 accounts go further. The HK template is formatted with secAccountId and
     * brokerId, then the URL-encoded JSON config, source page, broker name, account number and
     * first account type are appended in turn.
     */
    private fun openCashManager() {
        if (!TradeHelper.isBroker9(mAccountInfo)) return
        val cashManagerUrl: String = WealthManagementUrl.CASH_MANAGER.toHkUrl()
        val webAddressHK = String.format(
            cashManagerUrl, mAccountInfo?.secAccountId, mAccountInfo?.brokerId
        )

        val param = mapOf(
            "hideNav" to "true",
            "isNotPulldown" to "true",
            "supportTheme" to "true"
        ).toJson2()

        var url = WebViewUrlUtils.appendParam(webAddressHK, "__app_cfg__", URLEncoder.encode(param, "UTF-8"))
        url = WebViewUrlUtils.appendParam(url, "sourcePage", "TradeAccountAssets")
        url = WebViewUrlUtils.appendParam(url, "brokerName", mAccountInfo?.brokerName)
        url = WebViewUrlUtils.appendParam(url, "accountNumber", mAccountInfo?.brokerAccountId)
        url = WebViewUrlUtils.appendParam(url, "accountType", mAccountInfo?.accountTypes?.firstOrNull())
        JumpRouter.jump(context, ActionCollection.webViewUrlOf(url, ""))
    }

    /**
     * 更新 WM 现金管理余额项
     */
    private fun setWBCashBalanceItem(acctBalance1: AssetsTradeHomeBean?) {
        // Reads the model's current data. Before the first load, or when showInfo is not true, the
        // plain cash item is drawn instead.
        val data = wmUsCashManagerViewModel.data.value
        if (data?.showInfo == true) {
            // The rate from the data is formatted into the badge text, which also becomes the
            // keyword the span looks for.
            val rateText = getFormattedString(R.string.Funds_Trd_Prf_US_CM_1073, data.rate)
            val baseText = getFormattedString(R.string.Funds_Trd_Prf_US_CM_1072)
            val maskText = "$baseText $rateText"
            val spannable = SpannableStringBuilder(maskText)

            val color = resolveColor(ResR.attr.fz008)
            val span = KeywordHighlightSpan().apply {
                setCornerRadius(4f.dpToFloat())
                setBorderWidth(0.5f.dpToFloat())
                setBorderColor(color)
                setTextColor(color)
                setTextSize(10f.dpToFloat())
                setKeyword(rateText)
                // Badge alpha comes from the model's pulse value rather than from this view's
                // animator.
                setHighlightColor(ThemeUtils.applyAlphaRatio(wmUsCashManagerViewModel.getPulseValue(), color))
            }
            val start = maskText.indexOf(rateText)
            if (start > -1) {
                listOf<CharacterStyle>(span).forEach {
                    spannable.setSpan(it, start, start + rateText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            binding.layout12.setTitleAndContent(spannable, NumberUtils.formatAmount(acctBalance1?.cashBalance))
            binding.layout12.showItemRightIcon(CoreR.string.icon_xiaojiantou, marginTop = (-3).dpToPx()) {
                openApyPage()
            }
            // Called on every redraw. Repeated calls depend on the model's own handling.
            wmUsCashManagerViewModel.startPulse()
        } else {
            // Plain title with the cash balance. The arrow is hidden and the click listener
            // cleared, so no earlier APY handler stays attached.
            binding.layout12.setTitleRes(
                R.string.Tool_Screener_Dtls_1016,
                NumberUtils.formatAmount(acctBalance1?.cashBalance)
            )
            binding.layout12.hideItemRightIcon()
            binding.layout12.setOnClickListener(null)
        }
    }

    /**
     * riskColor returns -1 when it has no color for the level. That case falls back to the zx001
     * theme color.
     */
    private fun riskTextColor(level: String?): Int =
        BaseMemberViewHelper.riskColor(context, level).takeIf { it != -1 }
            ?: ThemeUtils.resolveThemeColor(context, ResR.attr.zx001)

    /**
     * Only isArmsBroker accounts go further. The URL comes from the view model, and the jump is
     * followed by a click report.
     */
    private fun openApyPage() {
        if (!TradeHelper.isArmsBroker(mAccountInfo)) return

        val url = wmUsCashManagerViewModel.buildCashManagerUrl(mAccountInfo)
        JumpRouter.jump(context, ActionCollection.webViewUrlOf(url, ""))
        TalvidorReportManager.reportPageWithExtra("TradeAccountAssets", "click", ReportParams.from("content_type", "APY_link"))
    }

    /**
     * Any CommentEvent drops the cash manager data and reloads it. Touching the lazy model here
     * creates it if needed, which requires a FragmentActivity in the context chain.
     */
    @Subscribe
    fun onEvent(e: CommentEvent) {
        wmUsCashManagerViewModel.invalidateAndReload()
    }

    /**
     * Entry point for an account. Order: store it, give isArmsBroker accounts to the WM model
     * (creating it and its observer), draw the card with no data, then seed expandLayout from
     * accountExpanded. The broker-specific header controls are set up after that.
     */
    fun setAccount(mAccountInfo: AccountInfo?) {
        this.mAccountInfo = mAccountInfo
        if (TradeHelper.isArmsBroker(mAccountInfo)) {
            wmUsCashManagerViewModel.account = this.mAccountInfo
        }
        // With a null bean, unmasked fields show whatever NumberUtils formats for null values, and
        // the first unmasked call also measures the expand height.
        updateSummary(null, this.mAccountInfo?.brokerId.orElse(-1))
        binding.expandLayout.initExpandState(accountExpanded)
        binding.ivDayPlHelp.isVisible = false

        // isBroker9 accounts show the day P&L help. Both the icon and the label open the same
        // dialog, whose title depends on a user feature flag.
        if (TradeHelper.isBroker9(mAccountInfo)) {
            binding.ivDayPlHelp.isVisible = true
            val dayPlHelpListener = OnClickListener {
                val titleId =
                    if (UserFeatures.getInstance().isHkDayPlDescriptionV2Enabled()) R.string.HK_PL_Clclt_1003 else R.string.HK_PL_Clclt_1001
                context.showBottomInfoDialog(
                    resources.getString(titleId),
                    resources.getString(R.string.HK_PL_Clclt_1002)
                )
            }
            binding.ivDayPlHelp.setOnClickListener(dayPlHelpListener)
            binding.dayPlKeyLayout.setOnClickListener(dayPlHelpListener)
        }
        // Singapore and AU accounts get the currency picker; AU also gets its own net value title.
        // Listeners set here are not removed by later setAccount calls.
        if (TradeHelper.isSingaporeBroker(this.mAccountInfo) || TradeHelper.isAuBroker(this.mAccountInfo)) {
            if (TradeHelper.isAuBroker(this.mAccountInfo)) {
                binding.tvNetAccountValueTitle.text = context.getString(R.string.RBWA_Asset_1053)
            }
            binding.selectCurrencyIcon.setOnClickListener { v ->
                // 点击toggle 弹窗
                val id = CurrencyUtils.getCurrencyId(mCurrencyCode)
                currencyDialog.setSelectedCurrencyId(id)
                // The popup opens or closes anchored at the net value title, with the current
                // currency marked first.
                currencyDialog.togglePopup(binding.tvNetAccountValueTitle)
            }
            binding.selectCurrencyIcon.isVisible = true

            DensityUtils.setTouchFeedback(binding.selectCurrencyIcon)
        }
    }
}
