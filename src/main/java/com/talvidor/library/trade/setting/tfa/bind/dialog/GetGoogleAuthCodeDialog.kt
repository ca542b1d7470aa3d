/*
 * Shows a bottom-sheet dialog that presents an authenticator secret key as text and as a QR code,
 * lets the user copy the key, open the authenticator app's store listing, and close the dialog. An
 * instance is made through create, and onViewCreated dismisses it at once unless both values are
 * set. While the view exists, the window's secure flag is turned off, and onDestroyView turns it
 * back on. The QR bitmap is built on a background dispatcher once the image view has a width. Time
 * on screen is reported between onResume and onPause, under a page name that depends on the host
 * activity.
 */
package com.talvidor.library.trade.setting.tfa.bind.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.talvidor.core.utils.QrCodeUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.copyToClipboard
import com.talvidor.core.ktx.permission.setSecureFlag
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setClickableSpanText
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogGetGoogleCodeBinding
import com.talvidor.library.trade.setting.tfa.bind.GoogleAuthCodeBindActivity
import com.talvidor.networkapi.logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetGoogleAuthCodeDialog : AppBottomDialogFragment<DialogGetGoogleCodeBinding>() {

    companion object {
        fun create(secretKey: String?, qrCode: String?): GetGoogleAuthCodeDialog =
            GetGoogleAuthCodeDialogLauncher.newInstance(secretKey, qrCode)
    }

    var secretKey: String? = null

    var qrCode: String? = null

    /**
     * Holds the nanoTime of the last resume, and 0 once that visit has been reported.
     */
    private var resumeTimeNanos: Long = 0L

    /**
     * Resolved on first use, and null when the host activity is of another type.
     */
    private val googleActivity: GoogleAuthCodeBindActivity? by lazy { activity as? GoogleAuthCodeBindActivity }

    override fun onResume() {
        super.onResume()
        resumeTimeNanos = System.nanoTime()
    }

    override fun onPause() {
        // The guard and the reset to 0 send at most one residence report per resume.
        if (resumeTimeNanos != 0L) {
            TalvidorReportManager.reportPageResidence(getPageName(), resumeTimeNanos)
            resumeTimeNanos = 0L
        }
        super.onPause()
    }

    override fun onDestroyView() {
        dialog?.window?.let { it.setSecureFlag(true) }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the key and the QR payload are required, so a missing value closes the dialog
        // before any view is filled.
        if (secretKey == null || qrCode == null) {
            dismissAllowingStateLoss()
            return
        }

        TalvidorReportManager.reportPageView(getPageName(), SuperBaseActivity.lastPageName, "")
        dialog?.window?.let { it.setSecureFlag(false) }
        binding?.scrollView?.let {
            val lp = it.layoutParams
            // Makes the scroll view as tall as the display in pixels.
            lp.height = BaseApplication.instance.resources.displayMetrics.heightPixels * 10 / 10
            it.layoutParams = lp
        }
        showQrCode()
        binding?.codeTv?.let {
            // The displayed text is the localized prefix followed directly by the raw key.
            val showKey = String.format("%s%s", getFormattedString(R.string.Coin_In_Trade_1095), secretKey)
            it.text = showKey
        }
        binding?.btnCopy?.setOnClickListener {
            copyToClipboard(secretKey.orElse(""))
            ToastHelper.showToast(R.string.Coin_Out_Field_1088)
        }
        binding?.step1ContentTv?.let {
            // Makes one part of the step-one text clickable and colors it; tapping it opens the
            // store listing.
            it.setClickableSpanText(
                R.string.Coin_Out_Field_1077, R.string.Coin_Out_Field_1089,
                com.talvidor.resource.R.attr.cg006.resolveColor()
            ) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val uri = Uri.parse("market://details?id=com.google.android.apps.authenticator2")
                    intent.data = uri
                    startActivity(intent)
                } catch (ex: Exception) {
                    Logger2.error("GetGoogleAuthCodeDialog", ex.message.orElse("No activity found to process ACTION_VIEW"))
                }
            }
        }
        binding?.okBtn?.setOnClickNotDoubleListener {
            dismiss()
        }
    }

    /**
     * Only the bottom sheet behavior's peek height is set, and the view argument is not used.
     */
    override fun setPeekHeight(view: View, peekHeight: Int) {
        getBottomSheetBehavior()?.setPeekHeight(peekHeight)
    }

    private fun showQrCode() {
        if (qrCode.isNullOrEmpty()) return
        val target = binding?.codeIv ?: return
        // The QR code is sized from the image view's width, so wait for its layout first
        if (ViewCompat.isLaidOut(target).not() || target.isLayoutRequested) {
            target.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // Removing the listener first means the QR code is generated once, on the
                    // first layout.
                    v.removeOnLayoutChangeListener(this)
                    lifecycleScope.launch(Dispatchers.Default) {
                        // The bitmap is built 5dp narrower than the laid-out view, off the main
                        // thread.
                        val bitmap = QrCodeUtils.createQrCodeBitmap(qrCode, v.width - dpToPx(5))
                        withContext(Dispatchers.Main) {
                            // A null result leaves the image view empty.
                            if (bitmap != null) {
                                binding?.codeIv?.setImageBitmap(bitmap)
                            }
                        }
                    }
                }
            })
            return
        }
        lifecycleScope.launch(Dispatchers.Default) {
            val bitmap = QrCodeUtils.createQrCodeBitmap(qrCode, target.width - dpToPx(5))
            withContext(Dispatchers.Main) {
                if (bitmap != null) {
                    binding?.codeIv?.setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun getPageName(): String {
        // When the host activity was opened from login, the base class name is used. When it
        // wasn't, or the host is another activity, the fixed name is used.
        return if (googleActivity?.fromLogin == true) {
            super.getPageName()
        } else {
            "Account_transfers_crypto_out_confirmQR"
        }
    }
}
