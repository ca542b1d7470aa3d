/*
 * Runs the account settings screen, a list of rows whose visibility, badges and subtitles follow
 * the login state, region flags and trade service state, and whose clicks open pages by scheme or
 * route name. initViews and setupListeners configure the rows once, while onShow and onUserVisible
 * refresh the parts that depend on state when the page is shown. In CN legacy mode clicks also
 * move a single highlight across the rows. Otherwise the fragment is registered on EventBus from
 * onViewCreated until onDestroyView, so a RestartRequest finishes the host activity. Logout and
 * account switching are blocked with a toast while a live stream or recording runs.
 */
package com.talvidor.accountmodule.settings.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentSettingsLayoutBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.settings.activity.about.SettingAboutActivity
import com.talvidor.accountmodule.settings.callback.SettingsListener
import com.talvidor.commonmodule.R as CommonR
import com.talvidor.commonmodule.comment.CommentConfig
import com.talvidor.commonmodule.comment.event.RestartRequest
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.hometab.HomeType
import com.talvidor.commonmodule.hometab.MainTabManager
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.commonmodule.record.post.recorder
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.ViewJumpAction
import com.talvidor.core.framework.task.TaskExecutor
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getAppColor
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.core.utils.applyRecursively
import com.talvidor.resource.R as ResR
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SettingsFragment : BaseViewBindingFragment<FragmentSettingsLayoutBinding, Nothing>(), View.OnClickListener, SettingsListener {
    /**
     * Can be null when the service isn't available; every use goes through a safe call, and the
     * checks that read it treat a missing service as logged out.
     */
    private val userService: LoginService? = getService(LoginService::class.java)
    /**
     * Lazy because it needs viewBinding.root, which exists only after the view is created; the
     * same instance is registered as a login listener in setupListeners and is given the target
     * page in openPage.
     */
    private val pageTracker by lazy {
        ViewJumpAction(viewBinding.root, "not_add_page")
    }

    /**
     * Rows that still navigate in CN legacy mode but never take the highlight: the logout button,
     * plus the theme row when CN legacy is on. Only onClick reads it, and only in that mode.
     */
    private val selectableViews by lazy {
        mutableListOf<View>().apply {
            add(viewBinding.logoutButton)
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                add(viewBinding.settingThemeContainer)
            }
        }
    }

    /**
     * Row currently highlighted in CN legacy mode; null until the first tap on a row outside
     * selectableViews.
     */
    private var selectedView: View? = null

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingsLayoutBinding {
        return FragmentSettingsLayoutBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    /**
     * Rechecks the broker row each time the page becomes visible to the user, in addition to the
     * call in onShow.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        updateBrokerAccountVisibility()
    }

    /**
     * Resolved from the theme attribute zx008 through getAppColor rather than from a fixed color.
     */
    override fun getBackgroundColor(): Int {
        return getAppColor(ResR.attr.zx008)
    }

    override fun initViews() {
        setTitle(R.string.Client_Service_Fdbc_1034)
        // Sets the text of the review label in the avatar area; bindUserAvatar later decides
        // whether this label or the avatar image is shown.
        viewBinding.userInfoContainer.extraContentView?.let {
            val avatarReview = it.findViewById<TextView>(CommonR.id.avatar_is_review)
            avatarReview?.setText(R.string.Account_Security_Rmd_1046)
        }
        styleAboutExtraText()
        //关于区域
        viewBinding.settingAboutTalvidorContainer.extraTextView?.visibility = if (BaseApplication.instance.isCnRegion()) {
            if (SettingAboutActivity.shouldShowRedPoint()) View.VISIBLE else View.GONE
        } else {
            if (SettingAboutActivity.isNewFeaturesFlagSet()) View.VISIBLE else View.GONE
        }
        // The dot on the general row stays until the stored floating chart menu value reaches 3,
        // which onClick writes when that row is tapped; a stored 2 shows the dot and 3 hides it.
        viewBinding.settingGeneralRedView.visibility = when {
            CommentConfig.getInstance().getFloatingChartMenu() >= 3 -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        viewBinding.brokerAccountContainer.setOnClickListener(this)
        viewBinding.switchAccountContainer.setOnClickListener(this)
        //通用区域
        viewBinding.settingGeneralContainer.setOnClickListener(this)
        viewBinding.userInfoContainer.setOnClickListener(this)
        viewBinding.settingMessagesContainer.setOnClickListener(this)
        //关于区域
        viewBinding.settingAboutTalvidorContainer.setOnClickListener(this)
        viewBinding.privacyContainer.setOnClickListener(this)
        viewBinding.settingChartContainer.setOnClickListener(this)
        viewBinding.settingOptionsContainer.setOnClickListener(this)
        viewBinding.settingQuotesContainer.setOnClickListener(this)

        viewBinding.logoutButton.setOnClickListener(this)
        viewBinding.settingThemeContainer.setOnClickListener(this)
        viewBinding.settingHomeTabView.setOnClickListener(this)

        userService?.addLoginListener(pageTracker)

        // Gets the broker row's new visibility. When the broker row is visible, the user info row
        // grows from 56 to 62 dp with 6 dp of top padding; otherwise it returns to 56 dp with no
        // top padding. In both cases its divider takes the broker row's visibility.
        viewBinding.brokerAccountContainer.onVisibilityChanged = { visibility ->
            val hasBroker = visibility == View.VISIBLE
            viewBinding.userInfoContainer.layoutParams =
                (viewBinding.userInfoContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = if (hasBroker) 62.dpToPx() else 56.dpToPx()
                }
            viewBinding.userInfoContainer.setPadding(
                viewBinding.userInfoContainer.paddingLeft,
                if (hasBroker) 6.dpToPx() else 0.dpToPx(),
                viewBinding.userInfoContainer.paddingRight,
                viewBinding.userInfoContainer.paddingBottom
            )
            viewBinding.userInfoContainer.setDivVisibility(visibility)
        }
        // In the JP region the options row is hidden, and the chart row drops its divider as well.
        if (BaseApplication.instance.isJpRegion()) {
            viewBinding.settingOptionsContainer.visibility = View.GONE
            viewBinding.settingChartContainer.setDivVisibility(View.GONE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same CN legacy check as onDestroyView, so register and unregister pair up; in
        // CN legacy mode onFinishEvent receives no events.
        if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onShow() {
        super.onShow()
        this.loadUserInfo()
        this.loadBrokerState()
        this.updateAboutBadge()
        updateBrokerAccountVisibility()
        bindUserAvatar()
        //登陆
        val isLogined = LoginManager.getInstance().isLoggedIn
        if (isLogined) {
            viewBinding.logoutButton.visibility = View.VISIBLE
            //消息区域
            viewBinding.settingMessagesContainer.visibility = View.VISIBLE
            viewBinding.switchAccountDiv.visibility = View.VISIBLE
            viewBinding.switchAccountContainer.layoutParams = viewBinding.switchAccountContainer.layoutParams.apply {
                height = 62.dpToPx()
            }
            viewBinding.switchAccountContainer.setPadding(
                viewBinding.switchAccountContainer.paddingLeft,
                6.dpToPx(),
                viewBinding.switchAccountContainer.paddingRight,
                viewBinding.switchAccountContainer.paddingBottom
            )
        } else {
            viewBinding.switchAccountDiv.visibility = View.GONE
            viewBinding.logoutButton.visibility = View.GONE
            //消息区域
            viewBinding.settingMessagesContainer.visibility = View.GONE
            viewBinding.switchAccountContainer.layoutParams = viewBinding.switchAccountContainer.layoutParams.apply {
                height = 56.dpToPx()
            }
            viewBinding.switchAccountContainer.setPadding(
                viewBinding.switchAccountContainer.paddingLeft,
                0.dpToPx(),
                viewBinding.switchAccountContainer.paddingRight,
                viewBinding.switchAccountContainer.paddingBottom
            )
        }
        // The home tab row shows for any home type other than OldHome, or with OldHome while a
        // trade session is active; without a TradeService the session counts as inactive.
        viewBinding.settingHomeTabView.visibility = if (MainTabManager.resolveHomeType() != HomeType.OldHome ||
            getService(TradeService::class.java)?.isTradeSessionActive().orElse(false)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The new dot stays visible until the preference setting_home_tab_has_open is true; this
        // fragment only reads that preference.
        viewBinding.settingHomeTabNewRedView.visibility = if (getOrDefault("setting_home_tab_has_open", false)) View.GONE else View.VISIBLE
    }


    /**
     * Logged in, the avatar loads from the session head URL, with a JP-specific or default
     * drawable for both errors and timeouts, and the review label is hidden. Logged out, only the
     * review label shows.
     */
    private fun bindUserAvatar() {
        viewBinding.userInfoContainer.extraContentView?.let {
            val avatar = it.findViewById<RoundedImageView>(CommonR.id.iv_user_avatar)
            val avatarReview = it.findViewById<TalvidorTextView>(CommonR.id.avatar_is_review)
            if (userService?.isLoggedIn == true) {
                avatar?.visibility = View.VISIBLE
                avatarReview.visibility = View.GONE
                val headUrl = userService?.session?.headUrl
                ImageLoader.withView(it).loadUrl(headUrl)
                    .error(if (BaseApplication.instance.isJpRegion()) ResR.drawable.ic_person_login_jp else ResR.drawable.ic_person_login)
                    .timeout(if (BaseApplication.instance.isJpRegion()) ResR.drawable.ic_person_login_jp else ResR.drawable.ic_person_login)
                    .into(avatar)
            } else {
                avatar.visibility = View.GONE
                avatarReview.visibility = View.VISIBLE
            }

        }

    }


    /**
     * Hides the broker row first, so it shows only when the region isn't CN and TradeService
     * reports trading on; a CN user with trading on still sees it hidden.
     */
    private fun updateBrokerAccountVisibility() {
        viewBinding.brokerAccountContainer.visibility = View.GONE
        if (BaseApplication.instance.isCnRegion()) {
            return
        }
        if (getService(TradeService::class.java)?.isTradeOn == true) {
            viewBinding.brokerAccountContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Turns the about row's extra text into a badge: white text on new_point_bg, a text size taken
     * from a pixel dimension, dd08 horizontal padding and dd01 vertical padding.
     */
    private fun styleAboutExtraText() {
        viewBinding.settingAboutTalvidorContainer.extraTextView?.let { textView ->
            textView.setTextColor(Color.WHITE)
            textView.setBackgroundResource(R.drawable.new_point_bg)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.resources.getDimensionPixelSize(ResR.dimen.td05).toFloat())
            textView.tag = null
            val dd01 = textView.resources.getDimensionPixelOffset(ResR.dimen.dd01)
            val dd08 = textView.resources.getDimensionPixelOffset(ResR.dimen.dd08)
            textView.setPadding(dd08, dd01, dd08, dd01)
        }
    }

    /**
     * The user info row shows the signed-in user's nickname under its title; logged out it shows
     * none.
     */
    private fun loadUserInfo() {
        val nickname = if (userService?.isLoggedIn == true) userService?.session?.nickname else null
        viewBinding.userInfoContainer.subContentTextView.text = nickname.orEmpty()
    }

    /**
     * The broker row shows the trade account in use while a trade session is active, and nothing
     * otherwise or without TradeService.
     */
    private fun loadBrokerState() {
        val tradeService = getService(TradeService::class.java)
        val accountId = if (tradeService?.isTradeSessionActive() == true) tradeService.accountId else null
        viewBinding.brokerAccountContainer.subContentTextView.text = accountId.orEmpty()
    }

    /**
     * Applies the about badge rule from initViews again on each onShow, so a changed flag shows up
     * without recreating the view.
     */
    private fun updateAboutBadge() {
        viewBinding.settingAboutTalvidorContainer.extraTextView?.visibility = if (BaseApplication.instance.isCnRegion()) {
            if (SettingAboutActivity.shouldShowRedPoint()) View.VISIBLE else View.GONE
        } else {
            if (SettingAboutActivity.isNewFeaturesFlagSet()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Opens the page directly only when userService reports logged in; a missing userService takes
     * the logged-out path, where refreshAccount does nothing.
     */
    private fun openPage(page: String) {
        if (userService?.isLoggedIn == true) {
            onSchemeNavigate(page)
        } else {
            // Logged out: hand the page to pageTracker, then refresh the account
            pageTracker.setUrl(page)
            userService?.refreshAccount()
        }
    }

    override fun getPageName(): String {
        return "MenuSettings"
    }

    override fun onClick(v: View) {
        // In CN legacy mode the rows act like tabs. Tapping the highlighted row again does nothing
        // at all, and tapping any row outside selectableViews moves the highlight to it before
        // navigating. Rows in selectableViews navigate without changing the highlight.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            //切换到当前tab，不触发跳转
            if (v == selectedView) {
                return
            }
            if (!selectableViews.contains(v)) {
                selectedView?.let {
                    it.isSelected = false
                }
                selectedView = v
                v.isSelected = true
            }
        }
        // Stores 3 so initViews hides the dot from then on; the tap still navigates in the branch
        // below.
        if (v == viewBinding.settingGeneralContainer) {
            viewBinding.settingGeneralRedView.visibility = View.GONE
            CommentConfig.getInstance().setFloatingChartMenu(3)
        }
        if (v == viewBinding.userInfoContainer) {
            openPage(ActionCollection.getUserInfoPageUrl())
        } else if (v === viewBinding.settingMessagesContainer) {
            onSchemeNavigate("setting.reminder")
        } else if (v === viewBinding.settingGeneralContainer) {
            onSchemeNavigate("setting.general")
        } else if (v === viewBinding.settingAboutTalvidorContainer) {
            onSchemeNavigate("setting.about")
        } else if (v === viewBinding.settingThemeContainer) {
            onSchemeNavigate("setting.theme")
        } else if (v === viewBinding.switchAccountContainer) {
            // A running live stream or screen recording blocks the switch; the recording is only
            // checked when no live stream runs. In either blocking case only a toast is shown.
            if (controller.isStreaming() || recorder?.isRecording2() == true) {
                ToastHelper.showToast(R.string.SQ_NRCJ_TBGD_024)
            } else {
                openPage("account_switch")
            }
        } else if (v === viewBinding.privacyContainer) {
            openPage("privacy_activity")
        } else if (v === viewBinding.brokerAccountContainer) {
            onSchemeNavigate("trade_account_setting_activity")
        } else if (v === viewBinding.settingChartContainer) {
            // Without FeatureSettings the tap does nothing. Otherwise the chart URL gets the
            // inverse of dark mode, so the light theme passes true.
            val configService = getService(FeatureSettings::class.java) ?: return
            onSchemeNavigate(ActionCollection.chartSettingUrl(!configService.isDarkMode, "", "", false))
        } else if (v === viewBinding.settingOptionsContainer) {
            // Navigates first, then reports the tap with the previous page name from
            // SuperBaseActivity.
            onSchemeNavigate(ActionCollection.brokerAccountManageUrl())
            TalvidorReportManager.reportShareDefault(
                "Menu_Setting",
                SuperBaseActivity.lastPageName, "broker_account_manage"
            )
        } else if (v === viewBinding.settingQuotesContainer) {
            onSchemeNavigate(ActionCollection.quotesSettingUrl())
        } else if (v === viewBinding.settingHomeTabView) {
            // Jumps from this page's view rather than through onSchemeNavigate like the other rows.
            JumpRouter.jump(viewBinding.root, context, "setting.home_tab")
        } else if (v === viewBinding.logoutButton) {
            // Same streaming and recording guard as the switch account row; the confirm dialog
            // opens only when neither is active.
            if (controller.isStreaming() || recorder?.isRecording2() == true) {

                ToastHelper.showToast(R.string.SQ_NRCJ_TBGD_024)
            } else {
                showLogoutConfirm()
            }
        }
    }

    private fun showLogoutConfirm() {
        // Reports the logout tap before the dialog appears; when no activity is attached, the
        // report is still sent but no dialog is shown.
        TalvidorReportManager.reportShareDefault(
            getPageName(), SuperBaseActivity.lastPageName,
            "Logout"
        )
        val cancelName = getString(R.string.Withdraw_Link_Contact_1020)
        activity?.let {
            DialogHelper.showOptionDialog(
                it, getString(R.string.Withdraw_Link_Contact_1021), cancelName,
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        LoginManager.getInstance().showLoginDialog()
                        ToastHelper.showToast(getFormattedString(R.string.Android_setting_log_out))
                        // Runs onShow again after a short delay through TaskExecutor, which
                        // rebuilds the rows, avatar and subtitles that depend on the login state.
                        TaskExecutor.postDelayed({ onShow() }, 200)
                    }

                    override fun onCancel() {}
                }, true
            )
        }
    }

    /**
     * A RestartRequest posted while the fragment is registered closes the whole host activity, not
     * just this fragment.
     */
    @Subscribe
    fun onFinishEvent(bean: RestartRequest) {
        activity?.finish()
    }

    override fun onDestroyView() {
        // Unregisters before the base class tears down the view, under the same condition that
        // registered it.
        if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onSettingsChanged() {
        // Invalidates the title, then passes InvalidateTalvidorViewAction to applyRecursively on
        // the root, so only AutoResizeMarker views among those it visits are invalidated.
        titleBar.titleView.invalidate()
        viewBinding.root.applyRecursively(InvalidateTalvidorViewAction)
    }
}
