/*
 * Decides what happens when a user starts an option order. It checks login and option-capable
 * accounts, asks OptionPermissionCache which brokers may trade the ticker's options, then picks
 * one account. It then either hands control back to the page controller or shows a dialog or
 * screen that leads that account toward option trading. jumpToOrder is the entry point,
 * dispatchToAccount makes the choice, and the show* methods build dialogs whose buttons call
 * OptionPageController (onShow, onHide, onTabSelected) or openOptionAccount. The object keeps no
 * state of its own and reads account data from TradeAccountDataManager on each call.
 */
package com.talvidor.library.broker.talvidor.option.cache

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.talvidor.commonmodule.trade.tickerapi.option.OptionPageController
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity
import com.talvidor.library.broker.talvidor.option.dialog.OpenAccountAndOptionDialogLauncher
import com.talvidor.library.broker.talvidor.option.text.OptionTradeTextHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

/**
 * 用于期权券商下单跳转统一判断。
 */
object OptionOrderJumpUtils {
    /**
     * @param tickerId 当前期权对应的tickid
     * @param preferOpen 期权下单时，页面无券商交易权限先展示开通提示，否则直接跳转展示
     */
    fun jumpToOrder(
        context: Context,
        tickerId: String?,
        preferOpen: Boolean?,
        checkBrokerSupport: Boolean,
        showLeftButton: Boolean,
        preCheckListener: OptionPageController?
    ) {
        // When the user is not logged in, the method only logs and returns, so no dialog appears
        // and preCheckListener is never called.
        if (!AccountUtils.isLoggedIn()) {
            Logger2.e("OptionOrderJumpUtils", "preCheckBeforeJump error, not login")
            return
        }
        val allAccounts = TradeAccountDataManager.getInstance().allAccounts
        // A null account list becomes null here and is caught by the isNullOrEmpty check, just
        // like an empty list.
        val optionAccounts = allAccounts?.filter { it.isSupportOptionTrade }
        if (optionAccounts.isNullOrEmpty()) {
            Logger2.e("OptionOrderJumpUtils", "preCheckBeforeJump error, no account support option trade")
            return
        }
        // The permission query is asynchronous, and every further step runs in its callback. A
        // null tickerId is sent as an empty string rather than skipping the query.
        OptionPermissionCache.instance
            .queryPermission(BaseApplication.instance, tickerId ?: "", false, object : BrokerPermissionManager.PermissionCallback {
                override fun onPermissionsLoaded(permissions: TickerTradeCache?) {
                    // An account is kept only if some broker entry in the permissions has the same
                    // brokerId and optionCanTrade set. If permissions or brokerEnableTrades is
                    // null, no account is kept, and the branch below only logs.
                    val permittedAccounts = optionAccounts.filter {
                        permissions?.brokerEnableTrades?.firstOrNull { permission ->
                            permission.brokerId == it.brokerId && permission.optionCanTrade
                        } != null
                    }
                    if (permittedAccounts.isNullOrEmpty()) {
                        Logger2.e(
                            "OptionOrderJumpUtils",
                            "preCheckBeforeJump error, no account support option trade"
                        )
                    } else {
                        dispatchToAccount(
                            context,
                            permittedAccounts,
                            preferOpen,
                            checkBrokerSupport,
                            showLeftButton,
                            preCheckListener
                        )
                    }
                }

                override fun onLoadFailed(errorMessage: String?) {
                    // The failure dialog is shown only when CollectionUtils reports a non-empty
                    // message, so a null or empty error fails without any visible feedback.
                    if (!CollectionUtils.isEmpty(errorMessage)) {
                        DialogHelper.showSimpleDialog(context, "", errorMessage)
                    }
                }
            })
    }

    private fun dispatchToAccount(
        context: Context,
        permittedAccounts: List<AccountInfo>,
        preferOpen: Boolean?,
        checkBrokerSupport: Boolean,
        showLeftButton: Boolean,
        preCheckListener: OptionPageController?
    ) {
        // An already selected option account takes precedence over every candidate, even one
        // outside permittedAccounts. The page is only told to switch to that broker's tab.
        val selectedOptionAccount = TradeAccountDataManager.getInstance().optionAccount
        if (selectedOptionAccount != null) {
            preCheckListener?.onTabSelected(selectedOptionAccount.brokerId)
            return
        }
        var candidateActiveAccount: AccountInfo? = null
        var candidateAccount: AccountInfo? = null
        // 优先期权未开通完成的已激活账户，其次未激活账户；同类中优先默认账户
        permittedAccounts.forEach {
            if (it.isActive) {
                // The first matching account fills the slot, and a later one replaces it only if
                // it is a default account. When several default accounts match, the last one wins.
                if ("COMPLETED" != it.optionOpenStatus
                    && (candidateActiveAccount == null || it.isDefault)
                ) {
                    candidateActiveAccount = it
                }
            } else if (candidateAccount == null || it.isDefault) {
                candidateAccount = it
                return@forEach
            }
        }
        // If every permitted account is active with status COMPLETED, both candidates stay null
        // and nothing happens, not even a listener callback.
        if (candidateActiveAccount != null) {
            // The open-account dialog is used only when the caller asks for the broker check and
            // TradeHelper supports the broker. Otherwise a status dialog depends on the account's
            // option open status.
            if (checkBrokerSupport && TradeHelper.isSupportedBrokerId(candidateActiveAccount!!.brokerId)) {
                showOpenAccountDialog(context, candidateActiveAccount!!, showLeftButton, preCheckListener)
            } else {
                showOptionStatusDialog(context, candidateActiveAccount!!, preCheckListener, candidateActiveAccount!!)
            }
        } else if (candidateAccount != null) {
            if (preferOpen == true) {
                if (checkBrokerSupport && TradeHelper.isSupportedBrokerId(candidateAccount!!.brokerId)) {
                    showPaperGuideDialog(context, candidateAccount!!, showLeftButton, preCheckListener)
                } else {
                    showAccountCheckDialog(context, candidateAccount!!, preCheckListener)
                }
            } else {
                // When preferOpen is null or false, the account screen opens directly without any
                // prompt.
                TradeAccountActivity.start(context, candidateAccount, null)
                preCheckListener?.onShow()
            }
        }
    }

    /**
     * The index is used as the broker id lookup key. If no account is found, a null account goes
     * on to openOptionAccount.
     */
    fun jumpToAccountByIndex(context: Context?, index: Int) {
        openOptionAccount(
            context,
            TradeAccountDataManager.getInstance().getAccountByBrokerId(index)
        )
    }

    private fun showOpenAccountDialog(
        context: Context,
        activeAccount: AccountInfo,
        showLeftButton: Boolean,
        preCheckListener: OptionPageController?
    ) {
        // A non-AppCompatActivity context shows nothing and never calls preCheckListener, because
        // the dialog needs a support FragmentManager.
        if (context is AppCompatActivity) {
            val dialog = OpenAccountAndOptionDialogLauncher.newInstance(
                context.getString(R.string.App_Updates_PaperTrading_0009),
                context.getString(R.string.App_Updates_PaperTrading_0010),
                "",
                context.getString(R.string.App_Updates_PaperTrading_0002),
                context.getString(R.string.Account_Stn_Type_1088),
                com.talvidor.resource.R.attr.simulated_open_account_dialog_icon,
                !showLeftButton
            )
            // Button type 1 only hides the page through the listener. Type 2 starts the
            // token-guarded option-status page and then calls onShow. Any other type is ignored.
            dialog.callback = { type ->
                when (type) {
                    1 -> {
                        preCheckListener?.onHide()
                    }

                    2 -> {
                        openOptionAccount(context, activeAccount)
                        preCheckListener?.onShow()
                    }
                }
            }
            dialog.showByClassName(context.supportFragmentManager)
        }
    }

    private fun showPaperGuideDialog(
        context: Context,
        paperAccount: AccountInfo,
        showLeftButton: Boolean,
        preCheckListener: OptionPageController?
    ) {
        if (context is AppCompatActivity) {
            // The page view is reported before the dialog is built, so it is counted only for
            // activity contexts that actually show the guide.
            TalvidorReportManager.reportPageView(
                "papertradingOption_openGuidePop", SuperBaseActivity.lastPageName, null
            )
            val dialog = OpenAccountAndOptionDialogLauncher.newInstance(
                context.getString(R.string.App_Updates_PaperTrading_0005),
                context.getString(R.string.App_Updates_PaperTrading_0006),
                "",
                context.getString(R.string.App_Updates_PaperTrading_0002),
                context.getString(R.string.GRZX_Help_63_1007),
                com.talvidor.resource.R.attr.simulated_open_account_dialog_icon,
                !showLeftButton
            )
            dialog.callback = { type ->
                when (type) {
                    1 -> {
                        // Each button reports a click with its own content_type before acting, so
                        // the analytics event comes before any navigation.
                        TalvidorReportManager.reportPageClick(
                            "papertradingOption_openGuidePop",
                            SuperBaseActivity.lastPageName,
                            "click",
                            ReportParams.from("content_type", "paperOption_btn").create()
                        )
                        preCheckListener?.onHide()
                    }

                    2 -> {
                        TalvidorReportManager.reportPageClick(
                            "papertradingOption_openGuidePop",
                            SuperBaseActivity.lastPageName,
                            "click",
                            ReportParams.from(
                                "content_type",
                                "openAccount_btn"
                            ).create()
                        )
                        // Unlike the open-account dialog, this button opens the account screen for
                        // the inactive candidate instead of the option-status web page.
                        TradeAccountActivity.start(context, paperAccount, null)
                        preCheckListener?.onShow()
                    }
                }
            }
            dialog.showByClassName(context.supportFragmentManager)
        }
    }

    private fun showAccountCheckDialog(
        context: Context,
        account: AccountInfo,
        preCheckListener: OptionPageController?
    ) {
        // Both buttons call onShow, so the page is restored whether or not the user goes to the
        // account screen. Only confirm opens TradeAccountActivity.
        DialogHelper.showOptionDialog(
            ContextUtils.getActivity(context),
            context.getString(R.string.Account_Amt_Chck_1069),
            context.getString(R.string.HK_Options_Dnexcercise_1012),
            context.getString(R.string.GGXQ_Option_List_1066),
            context.getString(R.string.Operate_Button_Prs_1003),
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    TradeAccountActivity.start(context, account, null)
                    preCheckListener?.onShow()
                }

                override fun onCancel() {
                    preCheckListener?.onShow()
                }
            },
            true
        )
    }

    private fun showOptionStatusDialog(
        context: Context,
        bindAccount: AccountInfo,
        preCheckListener: OptionPageController?,
        candidateActiveAccount: AccountInfo
    ) {
        // At its only call site, bindAccount and candidateActiveAccount are the same account.
        // Title, message and button texts start with defaults that each status branch below
        // overrides.
        var title: String? = context.getString(R.string.Account_Amt_Chck_1069)
        var message: String? = ""
        var cancelText: String? = ""
        var confirmText: String? = ""
        var listener: DialogHelper.ConfirmListener? = object : DialogHelper.ConfirmListener {
            override fun onConfirm() {
                openOptionAccount(context, bindAccount)
                preCheckListener?.onShow()
            }

            override fun onCancel() {
                preCheckListener?.onShow()
            }
        }
        when {
            "OPENING" == candidateActiveAccount.optionOpenStatus -> {
                message = context.getString(R.string.GGXQ_Option_List_1093)
                confirmText = context.getString(R.string.GGXQ_Option_List_1102)
            }

            // Only an explicit false matches here, and null falls through to the general branch.
            // Clearing the listener means neither button calls openOptionAccount or onShow.
            candidateActiveAccount.supportOptionApply == false -> {
                message = context.getString(R.string.Young_Investor_Reminder_1001)
                confirmText = context.getString(R.string.Operate_Button_Prs_1007)
                listener = null
                title = ""
            }

            else -> {
                message = context.getString(R.string.GGXQ_Option_List_1065)
                confirmText = context.getString(R.string.GGXQ_Option_List_1066)
                cancelText = context.getString(R.string.Operate_Button_Prs_1003)
            }
        }
        // The dialog receives the possibly null listener and the possibly empty title and cancel
        // text chosen above.
        DialogHelper.showDialogWithResult(context, title, message, confirmText, cancelText, listener)
    }

    fun openOptionAccount(context: Context?, accountInfo: AccountInfo?) {
        // The option-status page opens only after trade-token verification succeeds.
        TradeTokenGuard.verifyTokenWithCheck(
            context, false, false,
            object : TradeTokenGuard.TokenCallback {
                override fun onSuccess() {
                    // The URL comes from OptionTradeTextHelper for the given account, which may be
                    // null when called from jumpToAccountByIndex. The device id is passed along
                    // with it.
                    TalvidorTradeWebViewActivity.start(
                        context,
                        OptionTradeTextHelper.getOptionStatusUrl(accountInfo),
                        "",
                        DeviceUtils.getDeviceId()
                    )
                }

                // A failed token check does nothing here, so the caller receives no signal.
                override fun onFailure() {}
            })
    }
}
