package com.talvidor.broker.wallet.crypto.us.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talvidor.core.utils.QrCodeUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogCoinAddressShareBinding
import com.talvidor.library.trade.util.ShareImageUtils

/**
 * Shows the receive address of one coin as a QR card and shares the card as an image.
 */
class CoinAddressShareDialog : AppBottomWithTopDialogFragment<DialogCoinAddressShareBinding>() {
    companion object {
        fun newInstance(symbol: String, address: String): CoinAddressShareDialog {
            return CoinAddressShareDialogLauncher.newInstance(symbol, address)
        }
    }

    var symbol: String? = null
    var address: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an address there is nothing to share.
        val address = this.address ?: run {
            dismissAllowingStateLoss()
            return
        }
        val symbol = this.symbol.orEmpty()

        // The title reads like the clipboard label on the address page: the coin unit plus " Address".
        binding?.shareTitleTv?.text = "$symbol Address"
        binding?.shareTipsTv?.text = getFormattedString(R.string.Coin_In_Trade_1022, symbol)
        binding?.addressTv?.text = address
        binding?.addressQrIv?.setImageBitmap(QrCodeUtils.createQrCodeBitmap(address, dpToPx(180)))

        binding?.shareLayout?.setOnClickNotDoubleListener {
            shareCard(symbol)
        }
        binding?.cancelBtn?.setOnClickNotDoubleListener {
            dismiss()
        }
    }

    /**
     * Saves the card as an image and hands its path to the app's share entry; a failed save shares nothing.
     */
    private fun shareCard(symbol: String) {
        val shareView = binding?.shareView ?: return
        val activity = activity as? AppCompatActivity ?: return
        val imagePath = ShareImageUtils.saveViewAsImage(
            shareView,
            com.talvidor.resource.R.drawable.share_logo,
            null,
            0,
            "coin_address_$symbol.jpg"
        ) ?: return
        ShareImageUtils.shareText(activity, imagePath)
        dismiss()
    }
}
