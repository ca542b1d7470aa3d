/*
 * A bottom-sheet dialog lets the user change order settings held in OrderSettingConfig, pick a
 * trading account and choose between the full and button order page styles. The setters must run
 * before the view is created, because initViews and the lazy adapter read their values only once.
 * Each switch or option group carries a numeric setting key parsed from its view tag. A click
 * writes that key to the config, and the matching refresh method re-reads the config to redraw
 * every checked or selected state. The page style is stored in OrderPageType, and
 * refreshStyleBoxes hides the full-style sections while the button style is active.
 */
package com.talvidor.library.broker.common.order.v2.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.kyleduo.switchbutton.SwitchButton
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.plusIf
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.broker.common.order.v2.adapter.PlaceOrderSettingAdapter
import com.talvidor.library.broker.common.order.view.title.OrderPageType
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutPlaceOrderSettingV7Binding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper

/**
 * 下单设置弹框
 */
open class PlaceOrderSettingDialog : AppBottomWithTopDialogFragment<LayoutPlaceOrderSettingV7Binding>() {

    /**
     * Compared against the broker-id helpers in initViews, and mapped to tag 17 or 25 there;
     * changing it after the view exists has no effect on visibility.
     */
    private var tradeStyle: Int = 0

    fun setTradeStyle(tradeStyle: Int) {
        this.tradeStyle = tradeStyle
    }

    /**
     * Decides whether the account list is built from crypto-capable brokers or by region, and
     * which rows initViews shows; the lazy adapter captures it on first use.
     */
    private var accountInfo: TickerBase? = null

    fun setAccountInfo(accountInfo: TickerBase?) {
        this.accountInfo = accountInfo
    }

    fun getAccountInfo(): TickerBase? {
        return accountInfo
    }

    /**
     * The style section is shown only when this and buttonStyleAllowed are both true and
     * tradeStyle is not in the AU broker set.
     */
    private var uiStyleEnabled: Boolean = false

    fun setUiStyleEnabled(uiStyleEnabled: Boolean) {
        this.uiStyleEnabled = uiStyleEnabled
    }

    /**
     * Also gates refreshStyleBoxes: when false, the full style is always shown even if
     * OrderPageType holds "button".
     */
    private var buttonStyleAllowed: Boolean = false

    fun setButtonStyleAllowed(buttonStyleAllowed: Boolean) {
        this.buttonStyleAllowed = buttonStyleAllowed
    }

    /**
     * Called from onDismiss with a null dialog argument.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    /**
     * Built on first access, so binding must already exist then, or the pairs keep null views for
     * good. Each key comes from the row's tag string, or is -1 when the tag is missing or not
     * numeric. The listeners ignore -1 keys, but refreshSwitches still queries them.
     */
    private val switchItems: List<Pair<Int, SwitchButton?>> by lazy {
        mutableListOf<Pair<Int, SwitchButton?>>().apply {
            addAll(
                    listOf(
                            binding?.itemTradeSetting23,
                            binding?.itemTradeSetting2,
                            binding?.itemTradeSetting4,
                            binding?.itemTradeSetting132,
                            binding?.itemTradeSetting77,
                            binding?.itemTradeSetting710
                    ).map {
                        // Side effect of building the list: each row's label is made bold once.
                        it?.contentTextView?.setBold(true)
                        Pair((it?.tag as? String)?.toIntOrNull() ?: -1, it?.switchButton)
                    }
            )
            plusIf(true, Pair(27, binding?.fractSwitchBtn))
        }
    }

    /**
     * Each LinearLayout's children are the options of one setting, and the child index is the
     * stored value. This list is first read in bindListeners, after initViews has re-tagged
     * itemTradeSetting17, so that row's key already reflects tradeStyle.
     */
    private val layoutItems: List<Pair<Int, LinearLayout?>> by lazy {
        mutableListOf<Pair<Int, LinearLayout?>>().apply {
            addAll(
                    listOf(
                            binding?.itemTradeSetting17,
                            binding?.itemTradeSetting11,
                            binding?.itemTradeSetting24
                    ).map {
                        Pair((it?.tag as? String)?.toIntOrNull() ?: -1, it)
                    }
            )
        }
    }

    /**
     * A crypto account lists active brokers that both support and have opened crypto. Any other
     * account lists accounts of its region, with -1 used when accountInfo is null. The resulting
     * item count decides whether the account section is shown.
     */
    private val accountAdapter: PlaceOrderSettingAdapter by lazy {
        val accounts =
                if (ColorUtils.isCrypto(accountInfo)) {
                    TradeAccountDataManager.getInstance().activeBrokerList.filter { it.isSupportCrypto() && it.isOpenCrypto() }.toMutableList()
                } else {
                    TradeAccountDataManager.getInstance().getAccountsByBrokerType(accountInfo?.regionId ?: -1, false)
                }
        // The list is fixed when the adapter is first created; later changes to accountInfo do not
        // rebuild it.
        PlaceOrderSettingAdapter(accounts, accountInfo, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TalvidorReportManager.reportPageView(getPageName(), SuperBaseActivity.lastPageName, "")

        // Must run before bindListeners, because it rewrites the tag that layoutItems parses into
        // a setting key.
        initViews()  // 初始化界面
        bindListeners()  // 配置点击事件
        // The three refresh calls paint the initial state from the stored config and
        // OrderPageType.
        refreshSwitches()
        refreshLayoutSelections()
        refreshStyleBoxes()
    }

    override fun isBackPressDismissible(): Boolean {
        // Dismisses first, then still returns the base class's answer.
        dismiss()
        return super.isBackPressDismissible()
    }

    private fun initViews() {
        // Hidden on the CN legacy build; a null application instance counts as not legacy, so the
        // layout stays visible.
        binding?.chartSettingLayout?.isVisible = !BaseApplication.instance?.isCnLegacy().orElse(false)
        binding?.line2?.isVisible = !BaseApplication.instance?.isCnLegacy().orElse(false)
        binding?.uiStyleSet?.isVisible = uiStyleEnabled && buttonStyleAllowed && !TradeHelper.isAuBrokerIdSet(tradeStyle)
        binding?.accountRecycler?.adapter = accountAdapter
        binding?.accountRecycler?.addItemDecoration(AccountItemDecoration())
        binding?.styleText1?.setText(R.string.JY_XD_Quick_Trade_1142)
        binding?.styleText2?.setText(R.string.JY_XD_Quick_Trade_1143)
        binding?.styleImage1?.setImageDrawable(
                ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.stock_trade_style_classic)
        )
        binding?.styleImage2?.setImageDrawable(
                ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.stock_trade_style_lite_button)
        )

        listOf(binding?.line1, binding?.line2, binding?.bottomSplit).forEach {
            // Separators are fully opaque in light themes and faded to 0.2 otherwise.
            it?.alpha = if (ThemeUtils.isLightFamilyThemeActive()) 1f else 0.2f
        }
        // The account picker appears only when there is more than one account to choose from.
        binding?.accountSet?.isVisible = accountAdapter.itemCount > 1
        // 账户设置与样式设置都不显示时 隐藏分割线
        if (binding?.line1?.isVisible == true && binding?.accountSet?.isVisible != true && binding?.uiStyleSet?.isVisible != true) {
            binding?.line1?.isVisible = false
        }

        // Example: tradeStyle 11 gives tag "25", so this group reads and writes setting 25; style
        // 8 or any other value gives "17".
        binding?.itemTradeSetting17?.tag =
                when (tradeStyle) {
                    8 -> {
                        17
                    }
                    11 -> {
                        25
                    }
                    else -> {
                        17
                    }
                }.toString()
        if (TradeHelper.isBroker9Id(tradeStyle) || TradeHelper.isSingaporeBrokerId(tradeStyle) || TradeHelper.isBrokerGroup13Id(tradeStyle) || ColorUtils.isCrypto(accountInfo) || ExchangeUtils.isOverseasExchange(accountInfo)) {
            // 部分券商、加密货币账户、海外交易所 隐藏部分设置项
            binding?.itemTradeSetting24Container?.isVisible = false
            // Setting 11 stays visible only for a crypto account whose trade style supports crypto
            // GTC.
            if (!ColorUtils.isCrypto(accountInfo) || !BrokerABTestManager.getInstance().supportsCryptoGtc(tradeStyle)) {
                binding?.itemTradeSetting11Container?.isVisible = false
            }
            // Brokers in the AU set keep setting 24 and its title, although the container line
            // above already hides that section.
            if (!TradeHelper.isAuBrokerIdSet(tradeStyle)) {
                binding?.itemTradeSetting24?.isVisible = false
                binding?.itemTradeSetting24Title?.isVisible = false
            }
            // A crypto account keeps setting 17; every other case in this branch hides it together
            // with its separator.
            if (!ColorUtils.isCrypto(accountInfo)) {
                binding?.itemTradeSetting17Container?.isVisible = false
                binding?.line2?.isVisible = false
            }
        }
        // 加密货币账户 或 已订阅时 显示 itemTradeSetting23
        if (ColorUtils.isCrypto(accountInfo)) {
            binding?.itemTradeSetting23?.isVisible = true
        } else if (accountInfo != null) {
            if (!ColorUtils.isCryptoRegion(accountInfo!!.regionId)) {
                // The result arrives through a callback and only ever makes the row visible, never
                // hides it; binding is null-checked again because the view may be gone by then.
                getService<ISubscriptionService>()?.isUserSubscribed(accountInfo!!.exchangeCode) { sub, _, _ ->
                    if (sub) {
                        binding?.itemTradeSetting23?.isVisible = true
                    }
                }
            } else {
                binding?.itemTradeSetting23?.isVisible = true
            }
            // 全球版 且加密货币地区下 显示小数股开关
            binding?.fractSwitchLayout?.isVisible = ColorUtils.isCryptoRegion(accountInfo!!.regionId) and BaseApplication.instance.isGlobalRegion()
        }
        // The confirm tip's colour comes from a theme attribute resolved against the current
        // context.
        binding?.tvOrderConfirmTips?.setTextColor(TradeHelper.getFz008Attr(context))
    }

    /**
     * Zero means no visit is open. onResume sets it and onPause reports it and resets it, so a
     * second pause without a resume reports nothing.
     */
    private var resumeTimeNanos = 0L
    override fun onResume() {
        super.onResume()
        resumeTimeNanos = System.nanoTime()
        listOf(
            binding?.itemTradeSetting170,
            binding?.itemTradeSetting171,
            binding?.itemTradeSetting110,
            binding?.itemTradeSetting111,
            binding?.itemTradeSetting240,
            binding?.itemTradeSetting1241
        ).forEach {
            // The option labels get a 14dp adjusted text size each time the dialog resumes.
            it?.setAdjustTextSize(14.dpToFloat())
        }
    }

    override fun onPause() {
        if (resumeTimeNanos != 0L) {
            TalvidorReportManager.reportPageResidence(getPageName(), resumeTimeNanos)
            resumeTimeNanos = 0L
        }
        super.onPause()
    }

    private fun bindListeners() {
        switchItems.forEach {
            // Keys of -1 or less are ignored. After a write, every switch is re-read, so dependent
            // rows update, for example row 4, which appears only while setting 2 is on.
            it.second?.setOnCheckedChangeListener { _, isChecked ->
                if (it.first > 0) {
                    OrderSettingConfig.getInstance().setBooleanSetting(it.first, isChecked)
                    refreshSwitches()
                }
            }
        }
        // A separate listener writes key 27 for the fractional-share switch and redraws all
        // switches.
        binding?.fractSwitchBtn?.setOnCheckedChangeListener { buttonView, isChecked ->
            OrderSettingConfig.getInstance().setBooleanSetting(27, isChecked)
            refreshSwitches()
        }

        layoutItems.forEach {
            if (it.first > 0) {
                it.second?.let { layoutGroup ->
                    (0 until layoutGroup.childCount).forEach { index ->
                        layoutGroup.getChildAt(index).setOnClickListener { _ ->
                            if (it.first == 24) {
                                // Setting 24 is stored as a boolean: the second child (index 1)
                                // means true and any other child means false.
                                OrderSettingConfig.getInstance().setBooleanSetting(it.first, index == 1)
                            } else {
                                // Other groups store the child index as a string; for example,
                                // tapping the third option of group 17 selects "2".
                                OrderSettingConfig.getInstance().selectOption(it.first, index.toString(), context)
                            }
                            refreshLayoutSelections()
                        }
                    }
                }
            }
        }
        setupChartStyleClicks()
        setupButtonStyleClicks()
    }

    private fun setupChartStyleClicks() {
        // Tapping either the preview image or its row selects the full style.
        binding?.styleImage1?.setOnClickNotDoubleListener { selectFullStyle() }
        binding?.styleLL1?.setOnClickNotDoubleListener { selectFullStyle() }
    }

    /**
     * Order matters: the type is saved first, so refreshStyleBoxes and trackStyleClick read the
     * new value.
     */
    private fun selectFullStyle() {
        OrderPageType.setPageType("full")
        refreshStyleBoxes()
        trackStyleClick()
    }

    private fun setupButtonStyleClicks() {
        // Tapping either the preview image or its row selects the button style.
        binding?.styleImage2?.setOnClickNotDoubleListener { selectButtonStyle() }
        binding?.styleLL2?.setOnClickNotDoubleListener { selectButtonStyle() }
    }

    private fun selectButtonStyle() {
        OrderPageType.setPageType("button")
        refreshStyleBoxes()
        trackStyleClick()
    }

    private fun trackStyleClick() {
        // Only a switch to the full style is reported; choosing the button style sends no click
        // event.
        if (OrderPageType.getPageType() == "full") {
            TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("click_tab", "proStyle"))
        }
    }

    private fun refreshSwitches() {
        switchItems.forEach {
            it.second?.setCheckedImmediately(OrderSettingConfig.getInstance().isSettingEnabled(it.first))
        }
        binding?.fractSwitchBtn?.setCheckedImmediately(OrderSettingConfig.getInstance().isSettingEnabled(27))
        // Row 4 is shown only while setting 2 is enabled, and the order-confirm tip only while
        // setting 132 is off.
        binding?.itemTradeSetting4?.isVisible = OrderSettingConfig.getInstance().isSettingEnabled(2)
        binding?.tvOrderConfirmTips?.isVisible = OrderSettingConfig.getInstance().isSettingEnabled(132).not()
    }

    private fun refreshLayoutSelections() {
        layoutItems.forEach {
            if (it.first > 0) {
                it.second?.let { layoutGroup ->
                    (0 until layoutGroup.childCount).forEach { index ->
                        val view = layoutGroup.getChildAt(index)
                        // A child is selected when its index equals the number stored for the
                        // group's key, and its text views are bolded to match.
                        view.isSelected = OrderSettingConfig.getInstance().getNumberType(it.first) == index
                        // 选中项文字加粗
                        (view as? ViewGroup)?.findChildren { it is TalvidorTextView }?.forEach { childView ->
                            (childView.second as TalvidorTextView).setBold(view.isSelected)
                        }
                    }
                }
            }
        }
    }

    private fun refreshStyleBoxes() {
        // Example: with buttonStyleAllowed false and a stored type of "button", isButtonStyle is
        // false. The first box shows as checked and the full-style sections stay visible.
        val isButtonStyle = buttonStyleAllowed && OrderPageType.getPageType() == "button"
        val isFullStyle = !isButtonStyle
        binding?.styleBox1?.let {
            it.setText(if (isFullStyle) com.talvidor.core.R.string.icon_celldanxuan_24 else com.talvidor.core.R.string.icon_cellxuanze_24)
            it.setTextColor(resolveColor(if (isFullStyle) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx003))
        }
        binding?.styleBox2?.let {
            it.setText(if (isButtonStyle) com.talvidor.core.R.string.icon_celldanxuan_24 else com.talvidor.core.R.string.icon_cellxuanze_24)
            it.setTextColor(resolveColor(if (isButtonStyle) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx003))
        }
        // The chart settings also stay hidden on the CN legacy build, matching initViews.
        binding?.chartSettingLayout?.isVisible = isFullStyle && !BaseApplication.instance?.isCnLegacy().orElse(false)
        binding?.placeOrderParamsSettingLayout?.isVisible = isFullStyle
        binding?.classicPlaceOrderSettingLayout?.isVisible = isFullStyle
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The external listener runs after the fragment's own dismiss handling and receives null,
        // not the dialog.
        dismissListener?.onDismiss(null)
    }

    override fun getPageName(): String {
        // The same name is used for the page-view, residence and click reports.
        return "lite_modeSwitch_tradeSet"
    }
}

/**
 * Shows the order settings of the broker and ticker; the listener is told when they close.
 */
fun showPlaceOrderSettingDialog(
    activity: FragmentActivity,
    brokerId: Int,
    ticker: TickerBase?,
    canSwitchMode: Boolean,
    isSupportDayTradeMode: Boolean,
    dismissListener: DialogInterface.OnDismissListener?
) {
    // The launcher builds the configured dialog; the listener is attached afterwards and before
    // showing, so it is in place for any later dismiss.
    val dialog = PlaceOrderSettingDialogLauncher.newInstance(brokerId, ticker, canSwitchMode, isSupportDayTradeMode)
    dialog.setDismissListener(dismissListener)
    dialog.showByClassName(activity.supportFragmentManager)
}

/**
 * The order settings without mode switching or the day-trade style, with nothing told on close.
 */
fun showPlaceOrderSettingDialogDefault(activity: FragmentActivity, brokerId: Int, ticker: TickerBase?) {
    // Passes false for both mode flags and a null listener.
    showPlaceOrderSettingDialog(activity, brokerId, ticker, false, false, null)
}
