/*
 * Shows a bottom dialog confirming a report. Callers pass in the chosen item, report data and
 * position through the setters before the view is created, because onViewCreated reads them there.
 * On view creation it posts a report event and builds a message whose wording depends on whether
 * the item is dangerous. It makes the phone and web text inside that message clickable, and closes
 * when the submit layout is tapped.
 */
package com.talvidor.commonmodule.comment.report

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.event.USReportEvent
import com.talvidor.commonmodule.databinding.DialogReportSuccessLayoutBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.utils.ThemeUtils
import org.greenrobot.eventbus.EventBus

class ReportSuccessDialog : AppBottomDialogFragment<DialogReportSuccessLayoutBinding>() {

    /**
     * These defaults are used when the matching setter was not called before the view is created.
     */
    private var selectedItem: FeedReportTypeItem = FeedReportTypeItem()
    private var reportData: ReportData = ReportData("", "")
    private var selectedPosition: Int = -1
    private val helpUrl = "https://suicidepreventionlifeline.org/"
    /**
     * Lazy, so the theme color is resolved on first use, when the span handlers are built in
     * onViewCreated.
     */
    private val ruleColor by lazy { ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.fz011) }

    fun setSelectedItem(selectedItem: FeedReportTypeItem) {
        this.selectedItem = selectedItem
    }

    fun onFieldChanged(reportData: ReportData) {
        this.reportData = reportData
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted every time the view is created, so a recreated view posts the event again.
        EventBus.getDefault().post(USReportEvent(reportData.relatedType, reportData.id))

        binding?.apply {
            // Without this, taps on the clickable spans would not reach their handlers.
            reportRuleTv.movementMethod = LinkMovementMethod.getInstance()
            val phone = getString(R.string.Com_Report_Issue_1016_phone)
            val url = getString(R.string.Com_Report_Issue_1016_web)
            // Dangerous items get one fixed text. All other items get a text formatted with the
            // item's title.
            val span = SpannableStringBuilder(
                if (selectedItem.isDangerous()) {
                    getString(R.string.Com_Report_Issue_1016)
                } else {
                    getString(R.string.Com_Report_Issue_1015, selectedItem.title)
                }
            )

            val phoneNumberSpan = ColorClickableSpan(color = ruleColor) {
                activity?.let { activity ->
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        // Opens the dialer with the number filled in, without placing the call.
                        data = Uri.parse("tel:${phone}")
                    }
                    activity.startActivity(intent)
                }
            }

            val phoneSpanClickable = listOf(phoneNumberSpan)
            // Only the first occurrence is linked, and a missing string gives -1, so no span is
            // set. For example, a phone string found at index 40 with length 12 covers 40 up to
            // 52.
            val phoneStartIndex = span.toString().indexOf(phone)
            if (phoneStartIndex > -1) {
                phoneSpanClickable.forEach {
                    span.setSpan(it, phoneStartIndex, phoneStartIndex + phone.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            val urlSpan = ColorClickableSpan(color = ruleColor, underLine = true) {
                activity?.let { activity ->
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        // The span's position comes from the url string, but a tap opens helpUrl.
                        data = Uri.parse(helpUrl)
                    }
                    activity.startActivity(intent)
                }
            }

            val urlSpanClickable = listOf(urlSpan)
            val urlStartIndex = span.toString().indexOf(url)
            if (urlStartIndex > -1) {
                urlSpanClickable.forEach {
                    span.setSpan(it, urlStartIndex, urlStartIndex + url.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            reportRuleTv.text = span
            reportSubmitLayout.setOnClickListener { dismiss() }
        }
    }
}
