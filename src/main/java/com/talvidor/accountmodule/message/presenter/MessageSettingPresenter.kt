/*
 * Loads and changes one user's message, alert, IPO, Hong Kong login and community notice settings,
 * and pushes the results to a MessageSettingView. Listener-style models register this presenter,
 * and onLoadFinish routes each finished load by its model type to a handler. The IPO and
 * community-notice requests report through their own callbacks instead. Change calls build a fresh
 * model or reuse a shared request. On a response code other than 1, most handlers show a
 * network-error toast and set the view switch back. Some flags are also written to FontPrefs or
 * SettingStore, either before the request goes out or after the reply.
 */
package com.talvidor.accountmodule.message.presenter

import android.content.Context
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.model.AlertAutoRemindModel
import com.talvidor.accountmodule.alert.model.UpdateRemindModel
import com.talvidor.accountmodule.alert.viewmodel.AlertsExtendedHourRequestModel
import com.talvidor.accountmodule.message.model.CommunityNoticeSettingModel
import com.talvidor.accountmodule.message.model.CommunityNoticeSettingSaveModel
import com.talvidor.accountmodule.message.model.IPOSettingStatusRequest
import com.talvidor.accountmodule.message.model.IPOUpdateSettingRequest
import com.talvidor.accountmodule.message.model.MessageSettingChangeModel
import com.talvidor.accountmodule.message.model.MessageSettingModel
import com.talvidor.accountmodule.message.notice.NoticeSetData
import com.talvidor.accountmodule.settings.model.ListUserSettingModel
import com.talvidor.accountmodule.settings.model.QueryHKNoticeSettingModel
import com.talvidor.accountmodule.settings.model.UpdateHKNoticeSettingModel
import com.talvidor.accountmodule.settings.model.UpdateMessageSettingsModel
import com.talvidor.accountmodule.settings.prefs.FontPrefs
import com.talvidor.accountmodule.settings.prefs.SettingStore
import com.talvidor.accountmodule.usercenter.showClearMessageDialog
import com.talvidor.commonmodule.networkinterface.actapi.beans.MessageTypeInfoData
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageSettingBean
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.showJsonErrorMessage
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.getNestedString
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper

/**
 * The constructor's messageType string goes to MessageSettingModel and to every
 * MessageSettingChangeModel, so one presenter instance serves one message type.
 */
class MessageSettingPresenter(private val messageType: String) :
    BasePresenter<MessageSettingPresenter.MessageSettingView>(), BaseModel.ModelListener {
    // 消息接收
    private val messageSettingModel = MessageSettingModel(messageType)
    /**
     * The lazy models register this presenter only on first access, so their results reach
     * onLoadFinish only after some call has touched them.
     */
    private val listUserSettingModel: ListUserSettingModel by lazy {
        ListUserSettingModel().apply {
            register(this@MessageSettingPresenter)
        }
    }
    private val updateRemindModel: UpdateRemindModel by lazy {
        UpdateRemindModel().apply {
            register(this@MessageSettingPresenter)
        }
    }
    private val alertAutoRemindModel: AlertAutoRemindModel by lazy {
        AlertAutoRemindModel().apply {
            register(this@MessageSettingPresenter)
        }
    }
    // IPO开关
    private val ipoSettingStatusRequest: IPOSettingStatusRequest by lazy {
        // The status result comes back through this callback rather than onLoadFinish, and
        // handleIpoSettingStatus reads it from the request's response.
        IPOSettingStatusRequest {
            handleIpoSettingStatus()
        }
    }
    // IPO切换
    private val ipoUpdateSettingRequest: IPOUpdateSettingRequest by lazy {
        // The switch value sent is kept in enabled, which the error handler reads to build the
        // rollback.
        IPOUpdateSettingRequest({
            // 成功,不做处理
        }, { code, msg ->
            // 失败, 回滚开关状态
            handleIpoUpdateError(code, msg)
        })
    }
    /**
     * If showJsonErrorMessage returns false for msg, a generic network-error toast is shown in its
     * place.
     */
    private fun handleIpoUpdateError(code: Int, msg: String) {
        if (!msg.showJsonErrorMessage()) {
            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
        }
        // Rollback sets the view switch to the opposite of the value that failed; no new
        // request is sent.
        view?.setIpoSwitch(!ipoUpdateSettingRequest.enabled)
    }

    // community notice model
    private val communityNoticeSettingModel by lazy {
        // A finished load calls renderCommunityNotice through the function reference.
        CommunityNoticeSettingModel(::renderCommunityNotice)
    }
    /**
     * The save model gets an empty block, so a save causes no view update from this presenter.
     */
    private val communityNoticeSettingSaveModel by lazy {
        CommunityNoticeSettingSaveModel() { }
    }
    /**
     * Only messageSettingModel is registered eagerly; the others register lazily or at creation.
     */
    init {
        messageSettingModel.register(this)
    }

    fun loadIpoSettingStatus() {
        // The trade service's tradeTimestamp is used as the account id. A missing service maps to
        // -1, so the load only runs for a positive value.
        getService(TradeService::class.java)?.tradeTimestamp.orElse(-1L).takeIf {
            it > 0
        }?.let {
            ipoSettingStatusRequest.accountId = it
            ipoSettingStatusRequest.load()
        }
    }

    fun handleIpoSettingStatus() {
        // A missing response or "result" value gives false. Kotlin's toBoolean is true only for
        // "true" in any case, so "TRUE" turns the switch on while "1" turns it off.
        ipoSettingStatusRequest.response?.getNestedString("result")?.toBoolean().orElse(
            false
        ).let {
            view?.setIpoSwitch(it)
        }
    }

    private fun renderCommunityNotice() {
        view?.renderNoticeSettings(communityNoticeSettingModel.response)
    }

    /**
     * A null key is passed through unchanged to the save model.
     */
    fun updateCommunityNoticeSetting(key: String?, value: Boolean) {
        communityNoticeSettingSaveModel.setParams(key, value)
        communityNoticeSettingSaveModel.load()
    }

    /**
     * messageSettingModel always loads, and each flag adds one more load. Each result arrives
     * separately through its own callback.
     */
    fun refreshSettings(
        includeAlerts: Boolean,
        includeAutoAlert: Boolean,
        includeCommunityNotice: Boolean
    ) {
        messageSettingModel.load()
        if (includeAlerts) {
            listUserSettingModel.load()
        }
        if (includeAutoAlert) {
            alertAutoRemindModel.load()
        }
        if (includeCommunityNotice) {
            communityNoticeSettingModel.load()
        }
    }

    /**
     * Each toggle creates and registers a new change model, so separate toggles never share
     * request state. On failure, the handler reads that same model's fields back for the rollback.
     */
    fun setPushEnabled(enabled: Boolean) {
        MessageSettingChangeModel(messageType, enabled).apply {
            register(this@MessageSettingPresenter)
            load()
        }
    }

    fun setEmailEnabled(enabled: Boolean) {
        MessageSettingChangeModel(messageType, remind = enabled).apply {
            register(this@MessageSettingPresenter)
            load()
        }
    }

    fun setSmsEnabled(enabled: Boolean) {
        MessageSettingChangeModel(messageType, email = enabled).apply {
            register(this@MessageSettingPresenter)
            load()
        }
    }

    fun setInAppEnabled(enabled: Boolean) {
        MessageSettingChangeModel(messageType, reject = enabled).apply {
            register(this@MessageSettingPresenter)
            load()
        }
    }

    /**
     * Dispatch goes by the model's runtime type. Any registered model not matched here, such as
     * UpdateRemindModel, finishes with no action, and prompt, isEmpty and the paging flags are
     * ignored.
     */
    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        when (model) {
            is MessageSettingModel -> {
                view?.renderMessageType(messageSettingModel.messageTypeInfo2)
            }
            is MessageSettingChangeModel -> {
                handleMessageSettingChangeResult(responseCode, model)
            }
            is ListUserSettingModel -> {
                handleListUserSettings(model)
            }
            is UpdateMessageSettingsModel -> {
                handleUpdateMessageSettingsResult(responseCode, model)
            }
            is AlertAutoRemindModel -> {
                handleAlertAutoRemindResult(responseCode, model)
            }
            is QueryHKNoticeSettingModel -> {
                handleQueryHkNoticeResult(responseCode, model)
            }
            is UpdateHKNoticeSettingModel -> {
                handleUpdateHkNoticeResult(responseCode, model)
            }
        }
    }

    private fun handleUpdateHkNoticeResult(
        code: Int,
        model: UpdateHKNoticeSettingModel
    ) {
        // A response code of 1 counts as success. Any other code sets the switch to the opposite
        // of the value the model sent, e.g. sent true → switch shown false.
        if (code != 1) {
            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
            view?.setHkLoginSwitch(!model.isEnabled)
        }
    }

    private fun handleQueryHkNoticeResult(
        code: Int,
        model: QueryHKNoticeSettingModel
    ) {
        // The flag is stored and the switch set only on success. On failure, both keep their
        // earlier state.
        if (code == 1) {
            val enable = model.isEnabled
            FontPrefs.setFlag("prefkey_notification_hk_login_enable", enable)
            view?.setHkLoginSwitch(enable)
        }
    }

    private fun handleMessageSettingChangeResult(
        code: Int,
        model: MessageSettingChangeModel
    ) {
        // The four nullable values are read back from the failed model and handed to the view to
        // restore the switches.
        if (code != 1) {
            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
            view?.renderSettingChange(
                model.top,
                model.remind,
                model.email,
                model.reject
            )
        }
    }

    private fun handleListUserSettings(model: ListUserSettingModel) {
        // 2:价格预警
        val option = model.settings.find {
            it.messageType == 2
        }
        if (option != null) {
            // Only status 1 counts as on; any other status shows the switch off and stores false.
            view?.setPushSwitch(option.status == 1)
            FontPrefs.setFlag("prefkey_price_alerts_enable", option.status == 1)
        } else {
            // 未拿到设置， 默认开启可接收
            view?.setPushSwitch(true)
            FontPrefs.setFlag("prefkey_price_alerts_enable", true)
        }
    }

    private fun handleAlertAutoRemindResult(
        code: Int,
        model: AlertAutoRemindModel
    ) {
        if (code == 1) {
            // Every switcher entry is copied into SettingStore. A null value makes value!! throw a
            // NullPointerException.
            model.alertConfig?.data?.switchers?.let { switchers ->
                var autoEnabled: Boolean? = null
                var quoteEnabled: Boolean? = null
                for ((key, value) in switchers) {
                    SettingStore.getInstance().setFlag(key, value!!)
                    if (key == "alerts.auto.enable") {
                        autoEnabled = value
                    } else if (key == "alerts.auto.quote.enable") {
                        quoteEnabled = value
                    }
                }
                // The view changes only when both keys were present, and the switch is on only if
                // both are true. Example: auto true and quote false → off; quote key missing → no
                // view change.
                if (autoEnabled != null && quoteEnabled != null) {
                    view?.setAutoAlertSwitch(autoEnabled && quoteEnabled)
                }
            }
        }
    }

    private fun handleUpdateMessageSettingsResult(
        code: Int,
        model: UpdateMessageSettingsModel
    ) {
        // Only a messageType 2 failure rolls back. The switch and the flag are set to the opposite
        // of the sent status (sent 1 → false, sent 0 → true). Other types only show the toast.
        if (code != 1) {
            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
            val setting = model.setting
            if (setting.messageType == 2) {
                // 开关更新失败, 回滚
                view?.setPushSwitch(setting.status != 1)
                FontPrefs.setFlag("prefkey_price_alerts_enable", setting.status != 1)
            }
        }
    }

    /**
     * A new model is registered for each call, and the status is sent as 1 or 0.
     */
    fun updateMessageSetting(messageType: Int, status: Boolean) {
        val updateSettingModel = UpdateMessageSettingsModel()
        updateSettingModel.register(this)
        updateSettingModel.updateSetting(MessageSettingBean().apply {
            this.messageType = messageType
            this.status = if (status) 1 else 0
        })
        // For type 2 the local flag is written right away, before the reply.
        // handleUpdateMessageSettingsResult reverses it if the update fails.
        if (messageType == 2) {
            // 当前更新的是价格预警渠道
            FontPrefs.setFlag("prefkey_price_alerts_enable", status)
        }
    }

    /**
     * Enabling stores and sends both keys. Disabling stores and sends only the quote key and
     * leaves "alerts.auto.enable" as it was. Example: enabled=false → {"alerts.auto.quote.enable":
     * false}.
     */
    fun setAutoAlertsEnabled(enabled: Boolean) {
        SettingStore.getInstance().setFlag("alerts.auto.quote.enable", enabled)
        val switchMap = if (enabled) {
            SettingStore.getInstance().setFlag("alerts.auto.enable", enabled)
            mapOf(
                "alerts.auto.quote.enable" to enabled,
                "alerts.auto.enable" to enabled,
            )
        } else {
            mapOf(
                "alerts.auto.quote.enable" to enabled,
            )
        }
        updateRemindModel.updateRemindConfig(switchMap)
    }

    /**
     * The map is forwarded unchanged, with no local SettingStore write.
     */
    fun updateAlertSwitchers(map: Map<String, Boolean>) {
        updateRemindModel.updateRemindConfig(map)
    }

    /**
     * The local flag is written before the guards. With no trade service or a tradeAccountId of
     * -1, the method returns after changing only the local flag.
     */
    fun updateHkLoginNotice(enabled: Boolean) {
        // 本地状态先更新
        FontPrefs.setFlag("prefkey_notification_hk_login_enable", enabled)
        val service = ServiceRegistry.getInstance().getService(TradeService::class.java) ?: return
        if (service.tradeAccountId == -1L) {
            return
        }
        // 接口更新
        UpdateHKNoticeSettingModel(service.tradeAccountId, enabled).let {
            it.register(this)
            it.load()
        }
    }

    fun loadHkNoticeSetting() {
        // Without a trade service, or with tradeAccountId -1, nothing is queried and the switch
        // stays as it is.
        val service = ServiceRegistry.getInstance().getService(TradeService::class.java) ?: return
        if (service.tradeAccountId == -1L) {
            return
        }
        QueryHKNoticeSettingModel(service.tradeAccountId).let {
            it.register(this)
            it.load()
        }
    }

    fun openUserCenterRole(context: Context, type: String, roleName: String) {
        // A type string that is not numeric is ignored with no dialog. After the dialog's callback
        // runs, the parsed number is reported to the view.
        val toInt = type.toIntOrNull()
        if (toInt != null) {
            showClearMessageDialog(context, toInt, roleName) {
                view?.onUserCenterRoleOpened(toInt)
            }
        }
    }

    /**
     * The dialog gets an empty title, and confirming it runs ExtendedHourDialogListener.onConfirm.
     */
    fun showResetConfirmDialog(context: Context) {
        DialogHelper.showCheckedDialog(
            context,
            "",
            R.string.Appy_Custom_Settings_1002.getFormattedString(),
            ExtendedHourDialogListener(context), true
        )
    }

    /**
     * Uses the same positive-tradeTimestamp guard as loadIpoSettingStatus. If it fails, nothing is
     * sent and the view keeps the user's switch state. Because the shared request keeps its fields
     * between calls, a later call overwrites accountId and enabled.
     */
    fun updateIpoSetting(enabled: Boolean) {
        getService(TradeService::class.java)?.tradeTimestamp.orElse(-1L).takeIf {
            it > 0
        }?.let {
            ipoUpdateSettingRequest.accountId = it
            ipoUpdateSettingRequest.enabled = enabled
            ipoUpdateSettingRequest.load()
        }
    }

    fun isAccountSettingAvailable(type: String): Boolean {
        // Here "it" is the tradeTimestamp. The service is looked up a second time to read
        // isTradeReady, and a missing service gives false.
        return getService(TradeService::class.java)?.tradeTimestamp.orElse(-1L).let {
            // This is true only for type "21", with the trade service ready and a positive
            // tradeTimestamp.
            type == "21" && getService(TradeService::class.java)?.isTradeReady.orElse(false) && it > 0
        }
    }

    /**
     * Every presenter call goes through view?, so results that arrive while no view is attached
     * are dropped.
     */
    interface MessageSettingView {
        fun renderMessageType(messageTypeInfoData: MessageTypeInfoData?)
        fun renderSettingChange(
            top: Boolean?,
            remind: Boolean?,
            email: Boolean?,
            reject: Boolean?
        )

        fun renderNoticeSettings(data: NoticeSetData?)

        fun setPushSwitch(enabled: Boolean)
        fun setIpoSwitch(enabled: Boolean)
        fun setHkLoginSwitch(enabled: Boolean)
        fun setAutoAlertSwitch(enabled: Boolean)
        fun onUserCenterRoleOpened(type: Int)
    }

    /**
     * Holds the context only to show the loading dialog.
     */
    class ExtendedHourDialogListener(private val context: Context) : DialogHelper.ConfirmListener {
        /**
         * Shows the loading dialog, then sends the extended-hour request. Both outcomes hide the
         * loading dialog before their toast: success shows a fixed string and failure shows the
         * returned msg.
         */
        override fun onConfirm() {
            LoadingDialogManager.showLoading(context, "")
            AlertsExtendedHourRequestModel({
                LoadingDialogManager.hideLoading()
                ToastHelper.showToastOrNetworkError(R.string.Appy_Custom_Settings_1003.getFormattedString())
            }, { _, msg ->
                LoadingDialogManager.hideLoading()
                ToastHelper.showToastOrNetworkError(msg)
            }).load()
        }

        /**
         * Cancelling sends no request and changes nothing.
         */
        override fun onCancel() {
        }
    }
}
