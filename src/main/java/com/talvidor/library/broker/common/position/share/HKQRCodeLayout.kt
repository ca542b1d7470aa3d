/*
 * Shows a QR code image for a share-invite link. The link is built from the invite code held in
 * HKQRCodeViewModel, which is taken from the hosting fragment activity. refreshQrCode registers an
 * observer for that code and then asks the ViewModel to query the server.
 */
package com.talvidor.library.broker.common.position.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.webview.url.WebUrl
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.QrCodeUtils
import com.talvidor.library.trade.databinding.LayoutHkQrcodeViewBinding
import java.net.URLEncoder

class HKQRCodeLayout constructor(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    /**
     * Inflation waits until the observer first draws a code, and the binding attaches the inflated
     * layout to this FrameLayout.
     */
    private val viewBindingLazy = lazy { LayoutHkQrcodeViewBinding.inflate(LayoutInflater.from(context), this, true) }

    fun refreshQrCode() {
        val viewModel =
            context.findFragmentActivity()?.getViewModel(HKQRCodeViewModel::class.java) ?: return
        val activity = context.findFragmentActivity() ?: return
        // The observer follows the activity's lifecycle, so it gets the current value once the
        // activity is active and then each later change.
        viewModel.data.observe(activity) {
            val formatUrl = WebUrl.WB_HK_SHARE_INVITE.toUrl()
            // The URL-encoded invite code fills the placeholder in the share URL's format string.
            val url = String.format(formatUrl, URLEncoder.encode(it))
            val qCodeBitmap = QrCodeUtils.createQrCodeBitmap(url)
            viewBindingLazy.value.ivQrCode.setImageBitmap(qCodeBitmap)
        }
        // The query runs after the observer is registered, so a new code from the server reaches
        // it.
        viewModel.queryInviteCode2()
    }
}
