/*
 * Builds the settings page for one message type: its switches, its per-type sections and the links
 * to the system notification settings. readArguments fills the starting flags, setupViews shows
 * them, and each onUserVisible pass re-checks whether notifications are allowed and asks the
 * presenter for fresh values. The presenter sends results back through the MessageSettingView
 * callbacks, which set switches with the no-event setter so that onCheckedChanged does not send
 * the value again. For the community types, renderNoticeSettings replaces the push row's listener
 * with one that keeps the master switch and the per-type switches in step.
 */
package com.talvidor.accountmodule.message.ui

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.allViews
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent
import com.talvidor.accountmodule.databinding.FragmentMessageSettingBinding
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.message.conversation.LeftMessageViewHolder
import com.talvidor.accountmodule.message.model.MessageType
import com.talvidor.accountmodule.message.model.WatchListBannerSettingModel
import com.talvidor.accountmodule.message.model.WatchListBannerSettingUpdateModel
import com.talvidor.accountmodule.message.notice.NoticeSetData
import com.talvidor.accountmodule.message.presenter.MessageSettingPresenter
import com.talvidor.accountmodule.settings.prefs.FontPrefs
import com.talvidor.accountmodule.settings.prefs.SettingStore
import com.talvidor.commonmodule.framework.fragment.BaseTitleFragment
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.framework.widget.MenuItemView
import com.talvidor.commonmodule.networkinterface.actapi.beans.MessageTypeInfoData
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.model.bindToLifecycle
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.requestPermission
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.resource.R as ResR
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reacts to both clicks and switch changes. The switch rows all share onCheckedChanged, which
 * tells them apart by the switch's tag.
 */
class MessageSettingFragment : BaseViewBindingFragment<FragmentMessageSettingBinding, MessageSettingPresenter>(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, MessageSettingPresenter.MessageSettingView {

    /**
     * Message type code as a string. It must be assigned in readArguments before createPresenter
     * or any code that reads it runs.
     */
    private lateinit var type: String
    private var topFlag = false
    /**
     * Starts as the raw email flag: 0 turns the email switch on, and 3 hides the email row.
     */
    private var emailFlag = 0
    /**
     * A value of 0 turns the subscribe switch on.
     */
    private var rejectFlag = 0
    private var breakingNewsView: View? = null

    private var pushEnabled: Boolean = true
    /**
     * A catalog of 3 shows the subscribe section.
     */
    private var catalog = 1
    private var conversationTitle: String? = BaseApplication.getFormattedString(R.string.XX_XXY_Main_1003)

    /**
     * Created lazily because requireContext works only once the fragment is attached.
     */
    private val ringHelper: SoundSettingHelper by lazy {
        SoundSettingHelper(requireContext())
    }

    /**
     * Reads the flags from string arguments, falling back to a default when one is missing or not
     * a number. Example: key_remind_flag "1" gives pushEnabled false, and a missing value gives 0,
     * so push is on.
     */
    override fun readArguments() {
        super.readArguments()
        val typeArg = getArgument("key_message_type")
        // Without a message type the page cannot work, so it closes and none of the other fields
        // are read.
        if (typeArg == null) {
            finishPage()
            return
        }
        type = typeArg
        topFlag = getArgument("key_top_flag")?.toIntOrNull() == 1
        pushEnabled = (getArgument("key_remind_flag")?.toIntOrNull() ?: 0) == 0
        rejectFlag = getArgument("key_reject_flag")?.toIntOrNull() ?: 0
        catalog = getArgument("key_catalog")?.toIntOrNull() ?: 1
        emailFlag = getArgument("key_email_flag")?.toIntOrNull() ?: 0
        // A missing title argument keeps the default title.
        conversationTitle = getArgument("key_conversation_title") ?: conversationTitle
    }

    override fun getThemeAttr(): Int {
        return ResR.attr.zx008.resolveColor()
    }

    /**
     * Shows the flags from the arguments first. onUserVisible then fills in the type-specific
     * sections, and later presenter callbacks overwrite the switch values.
     */
    override fun setupViews() {
        // 初始化基础开关状态
        bindSwitch(viewBinding.messageTopSetting, topFlag)
        bindSwitch(viewBinding.messagePushSetting, pushEnabled)
        bindSwitch(viewBinding.messageEmailSetting, emailFlag == 0)
        bindSwitch(viewBinding.messageSubscribeSetting, rejectFlag == 0)
        
        // 根据catalog和emailFlag控制UI显示
        updateSubscribeVisibility(catalog == 3)
        // updateDividers depends on this visibility, so both the email row and the watchlist rows
        // must be set before it runs.
        viewBinding.messageEmailSetting.isVisible = emailFlag != 3
        
        // 设置清除消息文本
        getTitleBar().setTitle(conversationTitle)
        viewBinding.messageClearMessage.contentTextView.text = getFormattedString(R.string.XX_XXY_Main_1021, conversationTitle)
        
        // 设置点击监听
        viewBinding.messageClearMessage.setOnClickListener(this)
        viewBinding.messageMasterSwitch.setOnClickListener(this)
        viewBinding.enableExtendedHour.setOnClickListener(this)
        
        // 初始化子功能
        setupIpoSetting()
        setupWatchlistSettings()
        
        // 更新分隔线
        updateDividers()
        
        // 处理社区通知设置
        if (isCommunityNotice()) {
            // For community types the push row starts on and its listener is replaced later in
            // renderNoticeSettings, so onCheckedChanged skips this row.
            viewBinding.messagePushSetting.switchButton?.setCheckedImmediatelyNoEvent(true)
            viewBinding.messagePushSetting.subContentTextView.isVisible = true
            viewBinding.messagePushSetting.subContentTextView.text = getFormattedString(R.string.Community_Message_0012)
            
            // 从缓存加载推送设置
            val cacheKey = "community_notice_setting_key" + LoginManager.getInstance().username
            val cachedJson = cacheKey.get("")
            val cachedData = JsonUtils.fromJson(cachedJson, NoticeSetData::class.java)
            
            // If there is no cached JSON, or it cannot be parsed, the type section is shown with
            // every switch on until the presenter returns the real data.
            if (cachedData != null) {
                renderNoticeSettings(cachedData)
            } else {
                viewBinding.messageTypeTv.isVisible = true
                viewBinding.messageTypeLayout.isVisible = true
                viewBinding.messageTypeLayout.allViews.forEach { view ->
                    if (view is MenuItemView) {
                        view.switchButton?.setCheckedImmediatelyNoEvent(true)
                    }
                }
            }
        }
    }

    /**
     * Handles ring sections for types 35 and 43. Visibility and row sizing run on every visible
     * pass, while labels, sound names and listeners are set only on the first pass.
     */
    private fun setCustomRingVisible(isVisible: Boolean) {
        val dp6 = 6.dpToPx()
        val dp0 = 0.dpToPx()

        viewBinding.customRingSettingTv.isVisible = isVisible
        viewBinding.customRingSettingItem1.isVisible = isVisible
        viewBinding.customRingSettingItem2.isVisible = isVisible
        viewBinding.messageClearMessage.run {
            // Height goes from 56 dp to 62 dp, and 6 dp of bottom padding is added while the ring
            // rows show beneath the clear-message row.
            updateLayoutParams { height = if (isVisible) 62.dpToPx() else 56.dpToPx() }
            updatePadding(bottom = if (isVisible) dp6 else dp0)
        }
        if (!firstLoad) return
        viewBinding.customRingSettingItem1.contentTextView.setText(R.string.Custome_XX_SY_1002)
        viewBinding.customRingSettingItem2.contentTextView.setText(R.string.Custome_XX_SY_1003)

        viewBinding.customRingSettingItem1.setExtraText(ringHelper.getSelectedSoundName(getRingType()))
        viewBinding.customRingSettingItem2.setExtraText(ringHelper.getSelectedSoundName(getSecondRingType()))
        viewBinding.customRingSettingItem1.setOnClickListener(this)
        viewBinding.customRingSettingItem2.setOnClickListener(this)
    }

    /**
     * The panel comes from CommunityUiService and is created once, then cached in
     * breakingNewsView. If the panel is already a child of the container it is asked to refresh
     * instead.
     */
    private fun showBreakingNews() {
        viewBinding.breakingNewsTv.isVisible = true
        viewBinding.breakingNewsListLayout.isVisible = true
        // True when there is no cached panel or the cached one is not inside the container. In
        // that case the cached panel is re-added, or a new one is created.
        if (breakingNewsView?.let { viewBinding.breakingNewsContain.indexOfChild(it) != -1 }.orElse(false).not()) {
            // When the service or the context is missing, nothing is added.
            getService(CommunityUiService::class.java)
                ?.let { service -> context?.let { viewBinding.breakingNewsContain.addView(breakingNewsView ?: service.createPanel(it).also { breakingNewsView = it }) } }
        } else {
            breakingNewsView?.let { if (it is PullRefreshCallback) it.pullRefresh() }
        }
    }

    /**
     * Ring type passed to SoundSettingHelper for the first ring row: 4 for type 43 and 2 for any
     * other type, such as 35.
     */
    private fun getRingType(): Int {
        val ringType = if (type.toIntOrNull() == 43)  4 else 2
        return ringType
    }

    /**
     * Ring type for the second ring row: 5 for type 43 and 3 otherwise. Type 2 uses ring type 1
     * instead, which is chosen in onClick.
     */
    private fun getSecondRingType(): Int {
        val ringType = if (type.toIntOrNull() == 43)  5 else 3
        return ringType
    }

    /**
     * The section is shown only while TradeService is present, connected and authorized. Otherwise
     * its visibility is left untouched.
     */
    private fun updateHkAccountEmail(isVisible: Boolean) {
        val tradeService = getService(TradeService::class.java) ?: return
        if (tradeService.isTradeConnected() && tradeService.isTradeAuthorized()) {
            viewBinding.hkAccountEmailSetting.isVisible = isVisible
            viewBinding.hkAccountEmailSettingLayout.isVisible = isVisible
            viewBinding.hkAccountEmailTv.isVisible = isVisible
            if (!firstLoad) return
            // Starts from the locally stored flag, then asks the presenter for the server value,
            // which comes back through setHkLoginSwitch.
            bindSwitch(viewBinding.hkAccountEmailSetting, FontPrefs.getBoolean("prefkey_notification_hk_login_enable"))
            presenter.loadHkNoticeSetting()
        }
    }

    /**
     * Alert sections for type 2. Visibility follows whether notifications are allowed, and the
     * automatic-alert item also depends on the stored auto-quote flag.
     */
    private fun updateManagerAlert(isVisible: Boolean) {
        val dp6 = 6.dpToPx()
        val dp0 = 0.dpToPx()

        viewBinding.managerAlertTv.isVisible = isVisible
        viewBinding.customAlertSettingLayout.isVisible = isVisible
        viewBinding.customRingSettingTv.isVisible = isVisible
        viewBinding.customRingSettingLayout.isVisible = isVisible
        viewBinding.customRingSettingItem2.isVisible = isVisible
        viewBinding.messageClearMessage.run {
            updateLayoutParams { height = if (isVisible) 62.dpToPx() else 56.dpToPx() }
            updatePadding(bottom = if (isVisible) dp6 else dp0)
        }

        val autoAlertFlag = SettingStore.getInstance().getFlag("alerts.auto.quote.enable")
        viewBinding.automaticAlertTv.isVisible = isVisible
        viewBinding.automaticAlertLayout.isVisible = isVisible
        // When the auto flag is off, its item is hidden and the switch row loses its extra height
        // and top padding.
        viewBinding.automaticAlertItem.isVisible = autoAlertFlag
        viewBinding.automaticAlertSetting.updateLayoutParams { height = if (autoAlertFlag) 62.dpToPx() else 56.dpToPx() }
        viewBinding.automaticAlertSetting.updatePadding(top = if (autoAlertFlag) dp6 else dp0)
        viewBinding.automaticAlertSetting.setDivVisibility(if (autoAlertFlag) View.VISIBLE else View.GONE)

        // Labels, listeners and EventBus registration happen only on the first visible pass, so
        // the single registration pairs with the unregister in onDestroy.
        if (!firstLoad) {
            return
        }
        viewBinding.customRingSettingItem2.contentTextView.setText(R.string.GRZX_Mess_Set_1014)

        // Ring type 1 matches the value that onClick picks for the second ring row when the type
        // is 2.
        viewBinding.customRingSettingItem2.setExtraText(ringHelper.getSelectedSoundName(1))
        viewBinding.customRingSettingItem2.setOnClickListener(this)
        viewBinding.automaticAlertItem.setOnClickListener(this)
        viewBinding.managerAlertItem.setOnClickListener(this)
        // onAlertConfigChanged is sticky, so an AlertChangeEvent posted before this point is
        // delivered right after registration.
        EventBus.getDefault().register(this)

        bindSwitch(viewBinding.automaticAlertSetting, autoAlertFlag)
        bindSwitch(viewBinding.customAlertSetting, FontPrefs.getBoolean("prefkey_price_alerts_enable"))
    }

    /**
     * Company-event section for type 36. The row listeners and EventBus registration are set up
     * only on the first visible pass.
     */
    private fun updateCompanyEvent(isVisible: Boolean) {
        if (isVisible) {
            viewBinding.companyEventTypeTv.isVisible = true
            viewBinding.companyEventLayout.isVisible = true
        } else {
            viewBinding.companyEventTypeTv.isVisible = false
            viewBinding.companyEventLayout.isVisible = false
        }
        if (!firstLoad) return

        viewBinding.earningReleaseItem.setOnClickListener(this)
        viewBinding.dividendsItem.setOnClickListener(this)
        viewBinding.companyEventItem.setOnClickListener(this)
        EventBus.getDefault().register(this)
    }

    /**
     * The whole IPO row is shown or hidden by toggling its parent view.
     */
    private fun setupIpoSetting() {
        val ipoMessageSetting = viewBinding.ipoMessageSetting
        val isAvailable = presenter.isAccountSettingAvailable(type)
        (ipoMessageSetting.parent as? View)?.isVisible = isAvailable
        if (isAvailable) {
            // This listener calls the presenter directly instead of going through
            // onCheckedChanged. setIpoSwitch later sets the switch without firing it.
            ipoMessageSetting.switchButton?.setOnCheckedChangeListener { _, isChecked ->
                presenter.updateIpoSetting(isChecked)
            }
        }
    }

    private fun setupWatchlistSettings() {
        // The promotion-dialog and watchlist-banner rows exist only for type 8.
        viewBinding.promotionDialogSetting.isVisible = type.toIntOrNull() == 8
        viewBinding.watchlistBannerSetting.isVisible = type.toIntOrNull() == 8
        
        val switchButtons = listOf(
            viewBinding.promotionDialogSetting.switchButton,
            viewBinding.watchlistBannerSetting.switchButton
        )
        
        // 设置开关状态变化监听
        for (switchView in switchButtons.withIndex()) {
            // Both switches start on and then send their own update. Index plus one selects the
            // setting, 1 for the promotion dialog and 2 for the banner, and the value sent is the
            // inverse of the switch, so turning the banner off sends (2, true).
            switchView.value?.apply {
                setCheckedImmediatelyNoEvent(true)
                setOnCheckedChangeListener { _, isOn ->
                    WatchListBannerSettingUpdateModel(switchView.index + 1, !isOn, {})
                        .refresh(viewLifecycleOwner)
                }
            }
        }
        
        // 加载当前设置
        if (type.toIntOrNull() == 8) {
            // The server stores "closed" flags: a value of 1 turns the switch off, and any other
            // value, or a null result, leaves it on.
            WatchListBannerSettingModel({ result ->
                viewBinding.promotionDialogSetting.switchButton?.setCheckedImmediatelyNoEvent(result?.isClosePop() != 1)
                viewBinding.watchlistBannerSetting.switchButton?.setCheckedImmediatelyNoEvent(result?.isCloseWatchlist() != 1)
            }).bindToLifecycle(viewLifecycleOwner).load()
        }
    }

    /**
     * Runs on every visible pass, so giving notification permission in the system settings is
     * picked up when the user comes back.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (isCommunityNotice()) {
            presenter.refreshSettings(false, false, true)
        }
        val enabled = NotificationManagerCompat.from(viewBinding.messageMasterSwitch.context).areNotificationsEnabled()
        // The master-switch row appears only while notifications are blocked. It leads to
        // openNotificationSettings.
        viewBinding.messageMasterSwitch.isVisible = !enabled
        // Community types keep the push row visible because it controls their server-side notices.
        if (!isCommunityNotice()) {
            viewBinding.messagePushSetting.isVisible = enabled
        }

        // 根据消息类型显示对应设置项
        when (type.toIntOrNull()) {
            36 -> {
                updateCompanyEvent(enabled)
            }

            2 -> {
                updateManagerAlert(enabled)
            }

            40 -> {
                updateHkAccountEmail(enabled)
            }

            35, 43 -> {
                setCustomRingVisible(enabled)
            }

            else -> {
                // Any type not handled by the cases above shows the breaking-news panel when it
                // matches LeftMessageViewHolder.messageType, and type 115 shows its embedded
                // config fragment.
                if (type.toIntOrNull() == LeftMessageViewHolder.messageType) {
                    showBreakingNews()
                } else if (type.toIntOrNull() == 115) {
                    viewBinding.tcConfigFragment.isVisible = enabled
                }
            }
        }
        // Cleared after the per-type setup, so the update methods do their one-time wiring only on
        // the first pass.
        firstLoad = false

        if (presenter.isAccountSettingAvailable(type)) {
            presenter.loadIpoSettingStatus()
        }

        // The first two flags are true for type 2, and the second is also true for type 36. The
        // third asks for the community notice data.
        presenter.refreshSettings(type.toIntOrNull() == 2, type.toIntOrNull() == 2 || type.toIntOrNull() == 36, isCommunityNotice())
    }

    /**
     * Sets the start state without firing an event, then routes later user changes to
     * onCheckedChanged.
     */
    private fun bindSwitch(
        menuItemView: MenuItemView, isOn: Boolean
    ) {
        menuItemView.switchButton?.run {
            setCheckedImmediatelyNoEvent(isOn)
            setOnCheckedChangeListener(this@MessageSettingFragment)
        }
    }

    override fun createPresenter(): MessageSettingPresenter {
        return MessageSettingPresenter(type)
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): FragmentMessageSettingBinding {
        return FragmentMessageSettingBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * The tag of the switch is compared against row ids, so each switch's tag must be set to its
     * row's id for it to reach a branch here. Switches with any other tag are ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val tag = buttonView?.tag
        when (tag) {
            R.id.message_email_setting -> presenter.setSmsEnabled(isChecked)
            R.id.message_push_setting -> {
                // For community types the push row is handled by the listener set in
                // renderNoticeSettings, not here.
                if (!isCommunityNotice()) {
                    presenter.setEmailEnabled(isChecked)
                }
            }

            R.id.message_top_setting -> {
                presenter.setPushEnabled(isChecked)
                if (isCommunityNotice()) {
                    TalvidorReportManager.reportPageWithSource(
                        getPageName(),
                        BaseTitleFragment.REPORT_SOURCE,
                        "click",
                        ReportParams.from("content_type", "setting_btn").addKeyMap("contnet_value", "sticky on top")
                    )
                }
            }

            R.id.messageSubscribeSetting -> presenter.setInAppEnabled(isChecked)
            R.id.customAlertSetting -> presenter.updateMessageSetting(2, isChecked)
            R.id.automaticAlertSetting -> {
                presenter.setAutoAlertsEnabled(isChecked)
                viewBinding.automaticAlertItem.isVisible = isChecked
            }

            // Turning the switch off only opens a confirmation, so the switch is put back on at
            // once. The dialog's confirm action then sets it off and sends false, and turning it
            // on sends true and leaves it on.
            R.id.hkAccountEmailSetting -> {
                if (!isChecked) {
                    showDisableEmailDialog()
                } else {
                    presenter.updateHkLoginNotice(true)
                }
                viewBinding.hkAccountEmailSetting.switchButton?.setCheckedImmediatelyNoEvent(true)
            }
        }
    }

    /**
     * Only the first non-null argument is applied, in the order top, push, email, subscribe, and
     * its switch is set to the inverse of the value given.
     */
    override fun renderSettingChange(top: Boolean?, push: Boolean?, email: Boolean?, subscribe: Boolean?) {
        when {
            top != null -> viewBinding.messageTopSetting.switchButton?.setCheckedImmediatelyNoEvent(!top)
            push != null -> {
                if (!isCommunityNotice()) viewBinding.messagePushSetting.switchButton?.setCheckedImmediatelyNoEvent(!push)
            }
            email != null -> viewBinding.messageEmailSetting.switchButton?.setCheckedImmediatelyNoEvent(!email)
            subscribe != null -> viewBinding.messageSubscribeSetting.switchButton?.setCheckedImmediatelyNoEvent(!subscribe)
        }
    }

    /**
     * Only type 2 has the automatic-alert section. Its item shows only when the update succeeded
     * and notifications are allowed.
     */
    override fun setAutoAlertSwitch(success: Boolean) {
        if (type == "2") {
            val enabled = NotificationManagerCompat.from(viewBinding.root.context).areNotificationsEnabled()
            viewBinding.automaticAlertSetting.switchButton?.setCheckedImmediatelyNoEvent(success)
            viewBinding.automaticAlertItem.isVisible = success && enabled
        }
    }

    /**
     * Server values use the same encoding as the arguments: top 1 means on, remind, email and
     * reject 0 mean on, email 3 hides the row, and catalog 3 shows the subscribe section.
     */
    override fun renderMessageType(info: MessageTypeInfoData?) {
        if (info != null) {
            viewBinding.messageTopSetting.switchButton?.setCheckedImmediatelyNoEvent(info.top == 1)
            // For community types the push switch reflects the notice data from
            // renderNoticeSettings instead.
            if (!isCommunityNotice()) {
                viewBinding.messagePushSetting.switchButton?.setCheckedImmediatelyNoEvent(info.remind == 0)
            }
            viewBinding.messageEmailSetting.switchButton?.setCheckedImmediatelyNoEvent(info.email == 0)
            viewBinding.messageSubscribeSetting.switchButton?.setCheckedImmediatelyNoEvent(info.reject == 0)
            
            updateSubscribeVisibility(info.catalog == 3)
            viewBinding.messageEmailSetting.isVisible = info.email != 3
            
            updateDividers()
            // The title and clear-message label follow the server role name, while
            // conversationTitle keeps the argument value.
            getTitleBar().setTitle(info.roleName)
            viewBinding.messageClearMessage.contentTextView.text = getFormattedString(R.string.XX_XXY_Main_1021, info.roleName)
        }
    }

    private fun updateSubscribeVisibility(isVisible: Boolean) {
        viewBinding.messageSubscribeSetting.isVisible = isVisible
        viewBinding.messageSubscribeSettingTv.isVisible = isVisible
        
        viewBinding.messagePreferenceSettingTv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Example: with the subscribe section shown, the preference heading gets a 24 dp top
            // margin, and without it the margin is 8 dp.
            topMargin = if (isVisible) 24.dpToPx() else 8.dpToPx()
        }
    }

    override fun setPushSwitch(enable: Boolean) {
        viewBinding.customAlertSetting.switchButton?.setCheckedImmediatelyNoEvent(enable)
    }

    override fun setHkLoginSwitch(enable: Boolean) {
        viewBinding.hkAccountEmailSetting.switchButton?.setCheckedImmediatelyNoEvent(enable)
    }

    /**
     * Once the role's messages are cleared the page closes and posts the type so other screens
     * can react.
     */
    override fun onUserCenterRoleOpened(type: Int) {
        finishPage()
        EventBus.getDefault().post(MessageType(type))
    }

    override fun setIpoSwitch(enabled: Boolean) {
        viewBinding.ipoMessageSetting.switchButton?.setCheckedImmediatelyNoEvent(enabled)
    }

    private fun showDisableEmailDialog() {
        // A null activity skips the dialog. Cancel does nothing, leaving the switch on as
        // onCheckedChanged set it.
        DialogHelper.showActivityDialog(
            activity ?: return, "", getString(R.string.GRZX_Setting_615_1014), getString(R.string.Operate_Button_Prs_1007), getString(R.string.Operate_Button_Prs_1003), object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    viewBinding.hkAccountEmailSetting.switchButton?.setCheckedImmediatelyNoEvent(false)
                    presenter.updateHkLoginNotice(false)
                }

                override fun onCancel() {}
            }
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            // Financial alerts
            viewBinding.earningReleaseItem -> {
                JumpRouter.jump(
                    v, activity ?: return, "alert_financial_reminder_activity"
                )
            }

            viewBinding.dividendsItem -> {
                JumpRouter.jump(
                    v, activity ?: return, "alert_divide_reminder_activity"
                )
            }

            viewBinding.companyEventItem -> {
                JumpRouter.jump(
                    v, activity ?: return, "alert_event_reminder_activity"
                )
            }

            viewBinding.automaticAlertItem -> {
                JumpRouter.jump(
                    v, activity ?: return, "alert_price_reminder_activity"
                )
            }

            viewBinding.managerAlertItem -> {
                JumpRouter.jump(
                    v, activity ?: return, "alert.list"
                )
            }

            viewBinding.messageClearMessage -> {
                // Does nothing without a context or title. The presenter answers through
                // onUserCenterRoleOpened.
                presenter.openUserCenterRole(context ?: return, type, conversationTitle ?: return)
            }

            viewBinding.customRingSettingItem1 -> {
                ringHelper.showSoundPicker(getRingType(),parentFragmentManager){ soundId ->
                    viewBinding.customRingSettingItem1.setExtraText(ringHelper.getSoundName(getRingType(), soundId))
                }
            }

            viewBinding.customRingSettingItem2 -> {
                // Example: type 2 uses ring type 1, type 43 uses 5, and other types use 3. The
                // value is read once so the picker and its label use the same type.
                val ringType = type.toIntOrNull().let { if (it == 2) 1 else getSecondRingType() }
                ringHelper.showSoundPicker(ringType,parentFragmentManager){ soundId ->
                    viewBinding.customRingSettingItem2.setExtraText(ringHelper.getSoundName(ringType, soundId))
                }
            }

            viewBinding.messageMasterSwitch -> {
                openNotificationSettings()
            }

            viewBinding.enableExtendedHour -> {
                presenter.showResetConfirmDialog(context ?: return)
            }
        }
    }

    /**
     * The master push switch and each per-type switch get their own listeners here, so the
     * per-type switches and data.messages stay in step with the master switch. Listeners are
     * cleared before values are set so that loading does not send updates.
     */
    override fun renderNoticeSettings(data: NoticeSetData?) {
        if (data == null) return
        viewBinding.messagePushSetting.switchButton?.run {
            setOnCheckedChangeListener(null)
            setCheckedImmediatelyNoEvent(data.pushSwitch.orFalse())
        }
        viewBinding.messageTypeTv.isVisible = data.pushSwitch.orFalse()
        viewBinding.messageTypeLayout.isVisible = data.pushSwitch.orFalse()
        // Turning the master switch changes every per-type switch and every entry in data.messages
        // to match. The empty code passed to the presenter stands for the master switch.
        viewBinding.messagePushSetting.switchButton?.setOnCheckedChangeListener { _, isChecked ->
            data.pushSwitch = isChecked
            viewBinding.messageTypeTv.isVisible = data.pushSwitch.orFalse()
            viewBinding.messageTypeLayout.isVisible = data.pushSwitch.orFalse()
            presenter.updateCommunityNoticeSetting("", isChecked)
            viewBinding.messageTypeLayout.allViews.forEach {
                (it as? MenuItemView)?.switchButton?.setCheckedImmediatelyNoEvent(isChecked)
            }
            data.messages?.forEach { b ->
                b.messageSwitch = isChecked
            }
            TalvidorReportManager.reportPageWithSource(getPageName(),  BaseTitleFragment.REPORT_SOURCE, "click", ReportParams.from("content_type", "setting_btn").addKeyMap("contnet_value", "push notification"))
        }
        // Messages are matched to rows by position. A message with no child view at that index is
        // skipped, since getChildAt returns null when the index is out of range.
        data.messages?.forEachIndexed { index, b ->
            viewBinding.messageTypeLayout.getChildAt(index)?.let {
                if (it is MenuItemView) {
                    it.switchButton?.setOnCheckedChangeListener(null)
                    it.switchButton?.setCheckedImmediatelyNoEvent(b.messageSwitch.orFalse())
                    it.contentTextView.text = b.info
                    it.switchButton?.setOnCheckedChangeListener { _, isChecked ->
                        if (data.messages?.any { c -> c.messageSwitch == true } == false && isChecked) {
                            data.pushSwitch = true
                            viewBinding.messagePushSetting.switchButton?.setCheckedImmediatelyNoEvent(data.pushSwitch.orFalse())
                        }
                        b.messageSwitch = isChecked
                        if (data.messages?.any { c -> c.messageSwitch == true } == false) {
                            data.pushSwitch = false
                            viewBinding.messagePushSetting.switchButton?.setCheckedImmediatelyNoEvent(data.pushSwitch.orFalse())
                        }
                        viewBinding.messageTypeTv.isVisible = data.pushSwitch.orFalse()
                        viewBinding.messageTypeLayout.isVisible = data.pushSwitch.orFalse()
                        presenter.updateCommunityNoticeSetting(b.code, isChecked)
                        TalvidorReportManager.reportPageWithSource(getPageName(),  BaseTitleFragment.REPORT_SOURCE, "click", ReportParams.from("content_type", "setting_btn").addKeyMap("contnet_value", b.code))
                    }
                }
            }
        }
    }

    private fun openNotificationSettings() {
        // On Android 13 and later, the runtime permission is requested first, and the settings
        // screen opens only when both flags in the result are false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (activity ?: return).requestPermission(Manifest.permission.POST_NOTIFICATIONS) { result ->
                if (!result.first && !result.second) {
                    startNotificationSettings(this)
                }
            }
        } else {
            startNotificationSettings(this)
        }
    }

    /**
     * A row's divider is shown only when some row below it is visible. Example: email hidden and
     * type 8 shows the banner, so only the push row's divider is visible.
     */
    private fun updateDividers() {
        val hasEmail = viewBinding.messageEmailSetting.isVisible
        val hasPromotionDialog = viewBinding.promotionDialogSetting.isVisible
        val hasBanner = viewBinding.watchlistBannerSetting.isVisible

        viewBinding.messagePushSetting.setDivVisibility(
            if (hasEmail || hasPromotionDialog || hasBanner) View.VISIBLE else View.GONE
        )
        viewBinding.messageEmailSetting.setDivVisibility(
            if (hasPromotionDialog || hasBanner) View.VISIBLE else View.GONE
        )
    }

    companion object {
        /**
         * Takes the fragment as a parameter because the companion has no instance of its own. The
         * two string extras cover older systems, and the standard extras are added from Android O.
         */
        private fun startNotificationSettings(fragment: MessageSettingFragment) {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", fragment.requireContext().packageName)
            intent.putExtra("app_uid", fragment.requireContext().applicationInfo.uid)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, fragment.requireContext().applicationInfo.uid)
            }
            // If no activity handles this intent, the app details screen is opened instead.
            try {
                fragment.startActivity(intent)
            } catch (e: Exception) {
                fragment.openAppDetailsSettings()
            }
        }
    }

    /**
     * Last fallback for reaching the notification settings. A failure here is swallowed and the
     * page stays open.
     */
    private fun openAppDetailsSettings() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on every destroy, including for types that never registered.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on a background thread. A null event or one with no switches is ignored, and
     * exceptions from the presenter are caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun onAlertConfigChanged(event: AlertChangeEvent?) {
        try {
            presenter.updateAlertSwitchers(event?.switches ?: return)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pull-to-reload reloads only the community notice data.
     */
    override fun onReload() {
        if (isCommunityNotice()) presenter.refreshSettings(false, false, true)
    }

    /**
     * Types 900, 904, 905 and 64 use the community notice layout, with the push row driven by
     * renderNoticeSettings.
     */
    private fun isCommunityNotice(): Boolean {
        return type == "900" || 
               type == "904" || 
               type == "905" || 
               type == "64"
    }

    override fun getPageName(): String {
        return "communityNoticeSetting_details"
    }

    /**
     * Set to true at construction and cleared at the end of the first onUserVisible, which limits
     * the one-time listener wiring to that pass.
     */
    private var firstLoad = true
}
