/*
 * Shows a dialog for a TradeAdSenseItem with the item's title and two lines derived from an expiry
 * date in its extras: an expiry line and a remaining-days line. The close button dismisses the
 * dialog. The OK button opens the item's link in the trade web view and then dismisses.
 */
package com.talvidor.library.broker.common.home.page.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.actapi.beans.TradeAdSenseItem
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.databinding.DialogTradeComplianceBinding
import com.talvidor.library.trade.util.DateUtils2
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import java.util.Date

class ComplianceDialog(context: Context, private val adSenseItem: TradeAdSenseItem) : Dialog(context, R.style.MyDialogNoAnim) {
    private val binding = DialogTradeComplianceBinding.inflate(LayoutInflater.from(context))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The back key dismisses the dialog, but touches outside it do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        DialogHelper.bindKeyListener(this, null)
        window?.run {
            attributes.width = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd288)
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }


        binding.ivClose.setOnClickListener { onCloseClick(it) }
        binding.tvOk.setOnClickListener { onOkClick(it) }

        binding.titleText.text = adSenseItem.title ?: ""

        // The expiry date string sits at extras["extendParam"]["expiredDays"]. A missing level or
        // a non-string value gives null, which leaves both texts blank.
        val expiredDays = (adSenseItem.extras?.get("extendParam") as? Map<*, *>)?.get("expiredDays") as? String
        val endTime = expiredDays?.let { DateUtils2.parseDate(it, 1) }
        // Counts days from now to the parsed end date. Zero or more shows the date and the count;
        // a negative value shows the same disabled text in both views.
        val gapDays = endTime?.let { DateUtils2.daysBetween(Date(), it) }
        if (gapDays == null) {
            binding.expireTimeView.text = ""
            binding.leftTime.text = ""
        } else if (gapDays >= 0) {
            binding.expireTimeView.text = context.resources.getString(com.talvidor.library.trade.R.string.XD_HG_TS_1002, expiredDays ?: "")
            // Recomputes the same value as gapDays from the same string.
            val days = expiredDays?.let { DateUtils2.parseDate(it, 1) }?.let { DateUtils2.daysBetween(Date(), it) }
            if (days != null) {
                binding.leftTime.text = context.resources.getString(com.talvidor.library.trade.R.string.XD_HG_TS_1003, days)
            }
        } else {
            val disableText = context.resources.getString(com.talvidor.library.trade.R.string.XD_HG_TS_1004)
            binding.expireTimeView.text = disableText
            binding.leftTime.text = disableText
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOkClick(view: View) {
        // Without a linkUrl, OK only dismisses the dialog.
        adSenseItem.linkUrl?.let {
            TalvidorTradeWebViewActivity.start(context, it, "", "", DeviceUtils.getDeviceType(), false)
        }
        dismiss()
    }
}
