/*
 * Confirms a QR-code login: loginKey and source must be set before onCreate, which closes the
 * screen when the key is empty. Confirm sends the key to qrCodeCheckLogin. Success shows a toast
 * and finishes. Failure shows the server message or a fallback. When the key has expired or the
 * user is not found, the confirm button becomes a rescan button that opens QRCodeActivity. Any
 * finish without a successful login, such as cancel, back, rescan or a missing key, sends
 * rejectScan for the key.
 */
package com.talvidor.accountmodule.settings.activity.qrcode

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.ActivityQrcodeLoginLayoutBinding
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.resources.WBAllowable
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

/**
 * Description: 二维码登录页面
 */
class QRCodeLoginActivity : AppBaseActivity<ActivityQrcodeLoginLayoutBinding, EmptyViewModel>(), WBAllowable {

    private var loginKey: String = ""
    private var source: String = ""

    /**
     * Set only in the success callback; finish reads it to decide whether to reject the scan.
     */
    private var loginSucceeded = false

    /**
     * Needs to run before onCreate, because an empty key there ends the activity at once.
     */
    fun setLoginKey(value: String) {
        loginKey = value
    }

    fun setSource(value:String) {
        source = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.popBackStackImmediate()
        if (loginKey.isEmpty()) {
            finish()
            return
        }
        initViews()
    }

    private fun initViews() {
        setTitle("")
        binding.qrLoginImg.setImageResource(
            if (ThemeUtils.isLightFamilyThemeActive()) {
                R.drawable.qr_login_logo_light
            } else {
                R.drawable.qr_login_logo_dark
            }
        )
        // Uses the action bar back button, so cancel follows the same finish path and the scan is
        // rejected.
        binding.qrLoginCancelTv.setOnClickListener {
            // 取消登录
            appActionBar.appBackImg.performClick()
        }
        binding.qrLoginConfirmTv.setOnClickNotDoubleListener {
            // A selected button means rescan mode, set in onFailure for an expired key or user not
            // found.
            if (it.isSelected) {
                startActivity(Intent(this, QRCodeActivity::class.java))
                finish()
            } else {
                sendConfirmRequest()
            }
        }
        // The source is matched without regard to case, so "pc" shows the PC text; an empty or
        // unknown source falls back to Account_Scan_QR_1005.
        binding.qrLoginSourceTv.setText(
            when (source.uppercase()) {
                "QT" -> R.string.Account_Scan_QR_1003
                "PC" -> R.string.Account_Scan_QR_1004
                "TV" -> R.string.Account_Scan_QR_1111
                else -> R.string.Account_Scan_QR_1005
            }
        )
    }

    private fun sendConfirmRequest() {
        // Blocks repeat taps while the request is pending; both callbacks make the button
        // clickable again.
        binding.qrLoginConfirmTv.isClickable = false
        showLoading()
        TalvidorReportManager.reportPageWithExtra(
            pageName, "Done",
            ReportParams
                .from("flow", "QRLogin")
        )
        AccountSessionApi.qrCodeCheckLogin(loginKey, object : NetworkCallback<Void>() {
            override fun onSuccess(call: Call<Void>?, response: Void?) {
                TalvidorReportManager.reportPageWithExtra(
                    "AccountEmbedding", "Pass",
                    ReportParams
                        .from("flow", "QRLogin")
                )
                hideLoading()
                binding.qrLoginConfirmTv.isClickable = true
                ToastHelper.showToast(getString(R.string.GRZX_SY_61_1023))
                loginSucceeded = true
                finish()
            }

            override fun onFailure(error: NetworkError?) {
                hideLoading()
                binding.qrLoginConfirmTv.isClickable = true
                // A null error or an empty message falls back to GRZX_SY_61_1024.
                val msg = if ((error?.msg ?: "").isNotEmpty()) {
                    error?.msg ?: ""
                } else {
                    getString(R.string.GRZX_SY_61_1024)
                }
                // For these two codes, retrying the same key cannot work, so the cancel button is
                // hidden and confirm turns into rescan.
                if ((error?.code ?: "") == "qrCode.accessKey.expired" || (error?.code ?: "") == "qrCode.user.not.found") {
                    binding.qrLoginCancelTv.visibility = View.GONE
                    binding.qrLoginConfirmTv.setText(R.string.Account_Scan_QR_1009)
                    binding.qrLoginConfirmTv.isSelected = true
                    TalvidorReportManager.reportPageWithExtra(
                        "AccountEmbedding", "Fail",
                        ReportParams
                            .from("flow", "QRLogin")
                    )
                    binding.qrLoginErrorTv.text = getString(R.string.Account_Scan_QR_1008)
                    // Returns early so the generic error text does not overwrite the expiry
                    // message.
                    return
                }
                TalvidorReportManager.reportPageWithExtra(
                    "AccountEmbedding", "Fail",
                    ReportParams
                        .from("flow", "QRLogin")
                )
                binding.qrLoginErrorTv.text = msg
            }
        })
    }

    /**
     * Rejects the scan after every finish that has no successful login; the result of that request
     * is ignored.
     */
    override fun finish() {
        super.finish()
        if (!loginSucceeded) {
            AccountSessionApi.rejectScan(loginKey, object : NetworkCallback<Void>() {
                override fun onSuccess(call: Call<Void>?, response: Void?) {
                }

                override fun onFailure(error: NetworkError?) {
                }
            })
        }
    }

    /**
     * QRLogin is also the flow value sent with the Done, Pass and Fail reports.
     */
    override fun getPageName(): String {
        return "QRLogin"
    }
}
