/*
 * Edits a stock's price alerts: it builds a pager with a quotes tab and, when allowed, a technical
 * tab, shows a positioned hint bubble, and runs a chain of checks before saving. The pager is
 * built only after the shared StockAlertViewModel reports a successful load through
 * pageRequestState, so the titles and fragment list stay empty until then. Saving runs
 * handleSaveClick, then saveOrCheckPermission, then either submitAlert or checkHkPermission;
 * submitAlert hands the child pages' view models to StockAlertViewModel.save, and its pageState
 * result shows a toast and leaves the screen. Back presses go through hasUnsavedChanges, which can
 * open a confirm dialog instead of leaving.
 */
package com.talvidor.accountmodule.alert.ui

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.lifecycle.observeSafe
import androidx.viewpager2.widget.ViewPager2
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.adapter.AlertFragmentAdapter
import com.talvidor.accountmodule.alert.adapter.AlertIndicatorAdapter
import com.talvidor.accountmodule.alert.common.MarketWarningChecker
import com.talvidor.accountmodule.alert.model.AlertTipsShowData
import com.talvidor.accountmodule.alert.presenter.ParamReader
import com.talvidor.accountmodule.alert.viewmodel.StockAlertQuotesViewModel
import com.talvidor.accountmodule.alert.viewmodel.StockAlertTechnicalViewModel
import com.talvidor.accountmodule.alert.viewmodel.StockAlertViewModel
import com.talvidor.accountmodule.databinding.FragmentStockAlertEditV2Binding
import com.talvidor.accountmodule.settings.model.UpdateMessageSettingsModel
import com.talvidor.accountmodule.theme.SettingManager
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageSettingBean
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent
import com.talvidor.commonmodule.ticker.chart.common.model.alert.indicator.IndicatorDefaults
import com.talvidor.commonmodule.utils.HkSubscriptionHelper
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.cast.orTrue
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.AppSettings
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * The public ticker fields default to empty strings and feed child-page creation and the view
 * model factory.
 */
class AlertEditStockFragment : AlertBaseFragment<FragmentStockAlertEditV2Binding, StockAlertViewModel>(), ParamReader {
    var tickerSymbol: String = ""

    var tickerName: String = ""

    var exchangeCode: String = ""

    var marketCode: String = ""

    var tickerId: String = ""
    var exchangeTrade: String = ""
    /**
     * Set from enableFlag in onViewCreated and cleared when the HK agreement is accepted; while
     * true and the switch is on, saving goes through checkHkPermission instead of submitting.
     */
    private var needHkAgreement = false
    private lateinit var navigatorAdapter: AlertIndicatorAdapter
    /**
     * Looked up by page position through the ViewPager2Source lambda, so each index must line up
     * with the fragment at the same index.
     */
    private val titles = ArrayList<String>()

    /**
     * Only the exact value "1" turns on needHkAgreement; null or any other value leaves it false.
     */
    var enableFlag: String? = ""

    var sourcePage: String = ""

    /**
     * A single list reused for the life of the fragment; registerBackStackListener clears and
     * refills it on every successful load.
     */
    private val fragmentsLazy by lazy {
        ArrayList<AlertStockEditBaseFragment<*, *>>()
    }

    private fun getFragments(): ArrayList<AlertStockEditBaseFragment<*, *>> {
        return fragmentsLazy
    }

    private var subscriptionService: ISubscriptionService? = null

    override fun getCustomViewModel(): StockAlertViewModel? {
        return stockAlertViewModel
    }

    /**
     * Each access calls getViewModel with a factory that builds from tickerSymbol, so tickerSymbol
     * should be set before the first access.
     */
    val stockAlertViewModel: StockAlertViewModel
        get() = this.getViewModel(StockAlertViewModel::class.java, "") {
            StockAlertViewModel(tickerSymbol)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.llShowPrice.setData(this)

        needHkAgreement = "1" == enableFlag
        val vp = binding.vpAlert

        // Titles are read lazily by position, so the list may be empty here and filled later in
        // registerBackStackListener.
        navigatorAdapter = AlertIndicatorAdapter(ViewPager2Source(vp) { titles[it] })
            .apply {
                startMargin = 12.dpToPx()
                endMargin = 16.dpToPx()
            }


        binding.magicIndicatorAlert.navigator = CommonNavigator(activity)
            .apply {
                adapter = navigatorAdapter
            }

        binding.magicIndicatorAlert
            .bindViewPager(binding.vpAlert)
        // With at most two pages, a limit of one keeps a created neighbour page alive instead of
        // destroying it.
        binding.vpAlert.offscreenPageLimit = 1
        subscriptionService = getService(ISubscriptionService::class.java)

        // Resets the save button so it does not start out in its loading state.
        binding.btnAlertSave.stopLoading()
        // These start the load; a successful pageRequestState then builds the pages.
        viewModel.refresh2()
        viewModel.initTcConfig()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.open.observeSafe(viewLifecycleOwner) { value ->
            binding.llShowPrice.setTotalSwitch(value)
        }
        // Empty tip text hides the bubble; otherwise the bubble is placed only while tipsVisible
        // is true.
        viewModel.alertTips.observeSafe(viewLifecycleOwner) { tips ->
            if (tips.text.isNullOrEmpty()) {
                binding.rlHintLayout.visibility = View.GONE
            } else if (viewModel.tipsVisible.value == true) {
                val location = IntArray(2)
                binding.root.getLocationInWindow(location)
                binding.tvHintView.text = tips.text
                // An unspecified measure gives the hint's natural size before layout, which the
                // centering below needs.
                binding.tvHintView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                // Centers the hint on x. For example, x 400 and a measured width of 200 give
                // a left margin of 300.
                val x2 = tips.x - (binding.tvHintView.measuredWidth / 2)
                // tips.y is a window coordinate. Subtracting the root's window y makes it
                // relative to the root, and the hint sits above the point, shifted down 10dp.
                // Example at density 3: y 600, hint height 80, root at y 100 gives 600 - 80 -
                // 100 + 30 = 450.
                val y2 = tips.y - binding.tvHintView.measuredHeight - location[1] + 10.dpToPx()
                (binding.rlHintLayout.layoutParams as FrameLayout.LayoutParams).apply {
                    leftMargin = x2
                    topMargin = y2
                }
                // Only a hidden bubble is animated in; one already showing is just moved to the
                // new margins.
                if (binding.rlHintLayout.visibility == View.GONE) {
                    triggerHintAnimation()
                }
            }
        }
        // Reports the save result: success posts a change event and leaves, error re-enables the
        // button.
        viewModel.pageState.observeSafe(viewLifecycleOwner) { state ->
            if (state is PageRequestState.SuccessState) {
                EventBus.getDefault().post(AlertChangeEvent())
                ToastHelper.showToast(context?.getString(R.string.JY_CMT_ST_005))
                binding.btnAlertSave.finishLoadingSuccess()
                // Calls the base back handling directly, skipping the unsaved-changes check, since
                // the data was just saved.
                super.handleBackPress()
            } else if (state is PageRequestState.ErrorState) {
                binding.btnAlertSave.stopLoading()
                ToastHelper.showToast(getString(R.string.Android_stock_screener_save_failed))
            }
        }
        // Tracks the initial load; success is what builds the tabs.
        viewModel.pageRequestState.observeSafe(viewLifecycleOwner) { state ->
            if (state is PageRequestState.LoadingState) {
                loadingLayout.errorView.visibility = View.GONE
                showLoading()
            } else if (state is PageRequestState.SuccessState) {
                registerBackStackListener()
            }
        }
        viewModel.tipsVisible.observeSafe(viewLifecycleOwner) { value ->
            if (!value) binding.rlHintLayout.visibility = View.GONE
        }

    }

    override fun initViews() {
        super.initViews()
        binding.btnAlertSave.setOnClickListener {
            // 点击保存
            handleSaveClick()
        }
        // When the master switch is off, the overlay view is shown over the alert inputs.
        binding.llShowPrice.setOnTotalOpenListener { open ->
            viewModel.setOpen(open)
            binding.vDisableView.visibility = if (open) View.GONE else View.VISIBLE
        }
        binding.vpAlert.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any scroll pushes a fresh AlertTipsShowData so a hint placed for the previous
                // page is replaced.
                viewModel.setAlertTips(AlertTipsShowData())
            }

            override fun onPageSelected(position: Int) {
                // Position 0 is reported as the quotes tab and every other position as the
                // technical tab.
                TalvidorReportManager.reportPageWithExtra("Stock_alert_quotes", "click", ReportParams.from("content_type",if (position==0) "quotes_tab" else "technical_tab"))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        binding.rlHintLayout.setOnClickListener {
            // 关闭提示
            viewModel.hideTips()
        }
    }

    /**
     * Leaves only when nothing is unsaved; otherwise the confirm dialog decides whether to leave.
     */
    override fun handleBackPress() {
        if (!hasUnsavedChanges()) {
            super.handleBackPress()
        }
    }

    private fun registerBackStackListener() {
        val tickerAlert = viewModel.tickerInfo.value
        // Stored as "1" or "0"; missing ticker info gives "0".
        exchangeTrade = if (tickerAlert?.isExchangeTrade().orFalse()) "1" else "0"
        // A tickerId that is not a number becomes 0.
        val tId = orElse(tickerId.toIntOrNull(), 0)

        getFragments().clear()
        val fragment = AlertStockEditQuotesFragmentLauncher.newInstance(exchangeCode, exchangeTrade, tId)
        fragment.alertViewModel = viewModel
        getFragments().add(fragment)

        // Refills the shared companion list with only the indicators that MarketWarningChecker
        // accepts for this exchange and ticker.
        indicatorNames.clear()
        IndicatorDefaults.indicatorParams.keys.forEach { name ->
            if (MarketWarningChecker.shouldShowWarning(
                    name.uppercase(Locale.ROOT), exchangeCode, tId, tickerAlert?.isExchangeTrade().orFalse()
                )
            ) {
                indicatorNames.add(name)
            }
        }
        titles.clear()
        titles.add(getString(R.string.Alert_Quotes_Ttl_1001))
        binding.llShowPrice.setData(this)
        // The technical tab is added when the ticker enables technical alerts or at least one
        // indicator passed the check.
        if (viewModel.tickerInfo.value?.isEnableTechnical().orFalse() || indicatorNames.isNotEmpty()) {
            titles.add(getString(R.string.Alert_Quotes_Ttl_1002))
            val fragment = AlertStockEditTechnicalFragmentLauncher.newInstance(exchangeCode, exchangeTrade, tId)
            fragment.alertViewModel = viewModel
            getFragments().add(fragment)
            // The preference defaults to true, so the red dot shows until something stores false
            // under that key.
            val redPoint: Boolean = "alert_edit_stock_red_point".get(true) == true
            if (redPoint) {
                // The technical tab is the second entry, so size minus one is index 1.
                navigatorAdapter.redDotPositions.add(getFragments().size - 1)
            }
        } else {
            // With only the quotes tab, the tab strip is hidden.
            binding.magicIndicatorAlert.run {
                visibility = View.GONE
            }
        }

        // The adapter is set after both lists are complete, and the navigator is refreshed so it
        // reads the new titles.
        binding.vpAlert.adapter = AlertFragmentAdapter(this, getFragments())
        binding.magicIndicatorAlert.navigator.notifyDataSetChanged()
    }

    private fun hasUnsavedChanges(): Boolean {
        // A null open value means the load has not finished, so leaving is allowed with no prompt.
        if (viewModel.open.value == null)
            return false

        if (viewModel.isOpenChanged()) {
            showLeaveConfirmDialog()
            return true
        }
        // A dialog is shown when any child page's isAlertValid returns true.
        if (getFragments().any { it.isAlertValid() }) {
            showLeaveConfirmDialog()
            return true
        }
        return false
    }

    /**
     * 显示有未保存修改时的离开确认弹窗
     */
    private fun showLeaveConfirmDialog() {
        context?.let {
            // The dialog cannot be dismissed by tapping outside; OK leaves through the base
            // handler without saving, and Cancel runs the save flow.
            it.showAlertDialogWithDefaults(
                title = "",
                message = getString(R.string.GGXQ_Alert_List_1035),
                okTxt = getString(R.string.GGXQ_Alert_List_1037),
                cancelTxt = getString(R.string.GGXQ_Alert_List_1036),
                cancelable = false,
                okBack = { _ ->
                    super.handleBackPress()
                },
                cancelBack = { _ ->
                    handleSaveClick()
                }
            )
        }
    }

    /**
     * 提醒通知未开启时的确认弹窗
     */
    private fun showLoginPromptDialog() {
        context?.let {
            // Shown when price alerts are disabled; OK finishes the host activity, and Cancel
            // turns alerts on and continues saving.
            it.showAlertDialogWithDefaults(
                title = "",
                message = getString(R.string.GGXQ_Alert_Edit_1039),
                okTxt = getString(R.string.GGXQ_Alert_Edit_1041),
                cancelTxt = getString(R.string.GGXQ_Alert_Edit_1040),
                okBack = {
                    requireActivity().finish()
                },
                cancelBack = {
                    acceptRiskAndSave()
                }
            )
        }
    }

    /**
     * 处理保存点击逻辑，先检查提醒通知是否开启
     */
    private fun handleSaveClick() {
        val settingManager = SettingManager.getInstance()
        if (!settingManager.isPriceAlertsEnabled) {
            showLoginPromptDialog()
        } else {
            saveOrCheckPermission()
        }
    }

    /**
     * 开启提醒通知后保存
     */
    private fun acceptRiskAndSave() {
        // Sends the setting change through UpdateMessageSettingsModel and sets the local flag to
        // true, so the next handleSaveClick skips the prompt.
        val model = MessageSettingBean().apply {
            this.messageType = 2
            this.status = 1
        }

        val updateModel = UpdateMessageSettingsModel()
        updateModel.updateSetting(model)

        val settingManager = SettingManager.getInstance()
        settingManager.isPriceAlertsEnabled = true

        saveOrCheckPermission()
    }

    private fun saveOrCheckPermission() {
        // Submits directly when no HK agreement is needed or the switch is off; a null open value
        // counts as on and goes to the HK check.
        if (!needHkAgreement || !viewModel.open.value.orTrue()) {
            submitAlert()
        } else {
            checkHkPermission()
        }
    }

    private fun checkHkPermission() {
        // Without a subscription service nothing happens. Without the permission, hksIpDown leads
        // to the subscribe dialog and hkDidDown to the agreement dialog, each after recording the
        // agreement as shown. In every other case, including when the permission is held, the
        // general dialog is shown. No path in this method calls submitAlert.
        subscriptionService?.let { service ->
            if (!service.hasHKLv1Permission()) {
                if (service.hksIpDown()) {
                    AppSettings.getInstance().setHkAgreementShown(true, "HKG")
                    showHkSubscribeDialog()
                    return
                } else if (service.hkDidDown()) {
                    AppSettings.getInstance().setHkAgreementShown(true)
                    showHkAgreementDialog()
                    return
                }
            }
            context?.let {
                it.showAlertDialogWithDefaults(
                    title = "",
                    message = requireActivity().getString(R.string.GGXQ_SY_212_1071),
                    okTxt = requireActivity().getString(R.string.Android_upgrade_now),
                    cancelTxt = requireActivity().getString(R.string.Operate_Button_Prs_1007),
                    cancelBack = { _ ->
                        if (service.hasHKGroupBean()) {
                            service.showSubscriptionHKDetailDialog(activity)
                        }
                    }
                )
            }

        }
    }

    /**
     * 显示港股协议确认弹窗
     */
    private fun showHkAgreementDialog() {
        // Acceptance clears needHkAgreement, so the next save goes straight to submitAlert; the
        // save is not retried here.
        HkSubscriptionHelper.showHkAgreement(activity) { accepted ->
            if (accepted) needHkAgreement = false
        }
    }

    /**
     * 显示港股行情订阅弹窗
     */
    private fun showHkSubscribeDialog() {
        HkSubscriptionHelper.showHkSubscribe(activity)
    }

    private fun submitAlert() {
        // Only pages whose view model is initialized contribute, so a page never created passes
        // null for its view model.
        binding.btnAlertSave.startLoading()
        var quoteVM: StockAlertQuotesViewModel? = null
        var technicalVM: StockAlertTechnicalViewModel? = null
        getFragments().filter { it.isViewModelInitialized() }.forEach {
            if (it is AlertStockEditQuotesFragment) {
                quoteVM = it.viewModel
            } else if (it is AlertStockEditTechnicalFragment) {
                technicalVM = it.viewModel
            }
        }
        viewModel.save(quoteVM, technicalVM)
    }

    override fun getParam(param: String): String {
        // A missing argument yields ""; a stored value that is not a String makes the cast throw.
        return (arguments?.get(param) ?: "") as String
    }

    override fun getLoadingResId(): Int {
        return R.drawable.alert_create_loading
    }

    override fun isBackCallbackEnabled(): Boolean {
        return true
    }

    override fun hasBackStack(): Boolean {
        return true
    }

    private fun triggerHintAnimation() {
        // Scales from 30% to full size around the centre with an overshoot over 100 × 2 = 200 ms.
        ScaleAnimation(
            0.3f, 1.0f, 0.3f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f,
        ).apply {
            duration = 100 * 2L
            fillAfter = false
            interpolator = OvershootInterpolator()
        }.also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    binding.rlHintLayout.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            // The bubble stays INVISIBLE, not GONE, while animating, so an alertTips update during
            // the animation does not restart it; it turns VISIBLE only when the animation ends.
            binding.rlHintLayout.visibility = View.INVISIBLE
            binding.rlHintLayout.startAnimation(it)
        }
    }

    companion object {
        /**
         * Held in the companion, so every instance of this fragment shares one list, and each
         * successful load replaces its contents.
         */
        private val indicatorNames = mutableListOf<String>()

        fun getIndicatorNames(): List<String> {
            return indicatorNames
        }
    }

}
