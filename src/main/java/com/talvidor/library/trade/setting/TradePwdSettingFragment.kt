/*
 * Trade password settings screen with three rows: change password, a fingerprint login switch and
 * the password expiry period. onViewCreated styles the rows and wires their actions. In the JP
 * region it also enables pull-to-refresh backed by viewModel.fetchPwdSetting. Each onResume syncs
 * the fingerprint switch with the device state and refreshes expireModel, whose result reaches
 * onLoadFinish and fills the period row. Opening the expiry screen requires TradeTokenGuard to
 * verify the token first.
 */
package com.talvidor.library.trade.setting

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_SETTINGS
import android.text.TextUtils
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.paper.PaperService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTradePwdSettingLayoutBinding
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.setting.expire.BaseGetPwdExpireTimeModel
import com.talvidor.library.trade.setting.expire.GetPwdExpireTimeModel
import com.talvidor.library.trade.setting.expire.UserGetPwdExpireTimeModel
import com.talvidor.library.trade.setting.fingprint.CheckLoginForFingerPrintActivity
import com.talvidor.library.trade.setting.fingprint.FingerprintHelper
import com.talvidor.library.trade.setting.login.FingerPrintAuthHelper
import com.talvidor.library.trade.setting.viewmodel.TradePwdSettingViewModel

class TradePwdSettingFragment : AppBaseFragment<FragmentTradePwdSettingLayoutBinding, TradePwdSettingViewModel>(), BaseModel.ModelListener {

    /**
     * The region picks the model: UserGetPwdExpireTimeModel for JP, GetPwdExpireTimeModel
     * otherwise. Registering this fragment sends its results to onLoadFinish. The model is first
     * created in onResume.
     */
    private val expireModel: BaseGetPwdExpireTimeModel<*> by lazy {
       val model: BaseGetPwdExpireTimeModel<*> = if (BaseApplication.instance.isJpRegion()) {
           UserGetPwdExpireTimeModel()
       } else {
           GetPwdExpireTimeModel()
       }
       model.register(this)
       model
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBinding.appActionBar.appTitleTv.text = getFormattedString(R.string.JY_ZHZB_ZH_1183)
        val c = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx008)
        titleBinding.appStatusBar.setBackgroundColor(c)
        titleBinding.appActionBar.setBackgroundColor(c)
        contentBinding.root.setBackgroundColor(c)

        // Refresh and load-more start off; only the JP branch below turns refresh back on.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadmore(false)

        binding.changePasswordLayout.apply {
            setTitle(getString(R.string.Trade_Pw_Stng_1013))
            fixMenuAppearance(0, true, false)
        }
        binding.fingerPrintLayout.apply {
            showSwitchMode()
            setTitle(getString(R.string.Android_finger_print_auth))
            fixMenuAppearance(1, false, false)
        }

        if (BaseApplication.instance.isJpRegion()) {
            binding.refreshLayout.setEnableRefresh(true)
            binding.refreshLayout.setOnRefreshListener { -> viewModel.fetchPwdSetting() }
            viewModel.fetchPwdSetting()
        }
        binding.periodLayout.apply {
            setTitle(getString(R.string.GRZX_Secure_Set_68_1054))
            fixMenuAppearance(3, false, true)
        }


        binding.changePasswordLayout.setOnClickListener { startChangePassword() }

        // The listener is set only on API 23 and above; on older versions refreshFingerprintState
        // hides the row.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.fingerPrintLayout.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!isChecked) {
                    // Switching off takes effect at once, with no check.
                    FingerPrintAuthHelper.setFingerPrintAuthEnabled(false)
                    return@setOnCheckedChangeListener
                }
                // Switching on is not applied here: the switch is reset to off without firing this
                // listener again. It only shows on after refreshFingerprintState reads the stored
                // flag on a later resume.
                binding.fingerPrintLayout.setCheckedImmediatelyNoEvent(false)
                // 如果支持指纹，但当前状态是没被录入则显示系统指纹录入流程
                if (!FingerprintHelper.isFingerprintReady(activity)) {
                    showFingerprintSettingsDialog()
                } else {
                    CheckLoginForFingerPrintActivity.start(activity, FingerPrintAuthHelper.isFingerPrintAuthEnabled(activity), false)
                }
            }
        }
        // The expiry screen opens only after token verification succeeds; a failure does nothing.
        binding.periodLayout.setOnClickListener { TradeTokenGuard.verifyToken(context, OpenExpireSettingsListener(this)) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so changes made in system settings or the check activity show up on
        // return.
        refreshFingerprintState()
        expireModel.refresh()
    }

    private fun startChangePassword() {
        val userBrokerBean = AccountUtils.getUserInfo()
        // A user with neither a phone number nor an email gets a dialog whose confirm opens the
        // user info route. Null user info goes straight to the change screen.
        if (userBrokerBean != null && TextUtils.isEmpty(userBrokerBean.phoneNumber) && TextUtils.isEmpty(
                userBrokerBean.emailAddress
            )
        ) {
            DialogHelper.showOptionDialog(
                activity, "",
                getFormattedString(R.string.GRZX_Profile_Link_67_1006),
                getFormattedString(R.string.GRZX_Profile_Link_67_1008),
                getFormattedString(R.string.GRZX_Profile_Link_67_1007),
                ForgotPasscodeDialogListener(), true
            )
        } else {
            ChangeTransactionPasscodeActivity.startChange(activity)
        }
    }

    private fun refreshFingerprintState() {
        // Android M 以上才有指纹解锁功能
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&  FingerprintHelper.isFingerprintSupported(
                activity
            )
        ) {
            // 当前状态不是录入了合法指纹状态则强制关闭应用内指纹登录
            if (!FingerprintHelper.isFingerprintReady(activity)) {
                FingerPrintAuthHelper.setFingerPrintAuthEnabled(false)
            }
            // The no-event setter keeps this sync from triggering the checked-change listener.
            binding.fingerPrintLayout.setCheckedImmediatelyNoEvent(
                FingerPrintAuthHelper.isFingerPrintAuthEnabled(
                    activity
                )
            )
        } else {
            binding.fingerPrintLayout.setSwitchEnabled(false)
            binding.fingerPrintLayout.visibility = View.GONE
        }
        val paperTradeService = ServiceRegistry.getInstance().getService<PaperService>(PaperService::class.java)
        // Paper mode hides the row even when fingerprints are supported; on an emulator the paper
        // check is skipped.
        if (!BaseApplication.instance.isEmulator() && paperTradeService != null && paperTradeService.isPaperMode(activity)) {
            binding.fingerPrintLayout.visibility = View.GONE
        }
    }

    private fun showFingerprintSettingsDialog() {
        DialogHelper.showButtonsDialog(
            context,
            getString(R.string.Account_Amt_Chck_1069),
            getString(R.string.Android_finger_print_system_un_open_tips),
            getString(R.string.Android_app_permission_request_dialog_ok),
            getString(R.string.Operate_Button_Prs_1003),
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    // Opens the general device settings page, where the user can enroll a
                    // fingerprint.
                    val intent = Intent(ACTION_SETTINGS)
                    startActivity(intent)
                }

                override fun onCancel() {}
            })
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only code 1 updates the period row; otherwise the previous value stays. The model
        // argument is not checked, so the label always comes from expireModel.
        if (responseCode == 1) {
            binding.periodLayout.setValue(expireModel.selectedLabel)
        }
    }

    class ForgotPasscodeDialogListener : DialogHelper.ConfirmListener {
        override fun onConfirm() {
            JumpRouter.jump(
                BaseApplication.instance.getTopActivity(),
                ActionCollection.userInfoRoute()
            )
        }

        override fun onCancel() {
            // to do nothing
        }
    }

    /**
     * requireActivity throws if the token callback arrives after the fragment has been detached.
     */
    class OpenExpireSettingsListener(private val fragment: TradePwdSettingFragment) : TradeTokenGuard.TokenCallback {
        override fun onSuccess() {
            fragment.startActivity(Intent(fragment.requireActivity(), TradePwdExpireTimeSettingActivity::class.java))
        }

        override fun onFailure() {
            // to do nothing
        }
    }
}
