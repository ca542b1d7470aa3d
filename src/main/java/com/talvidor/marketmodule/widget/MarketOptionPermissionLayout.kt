/*
 * Holds one lazily built hint TextView, added as a child on first use, whose text, click handling
 * and layout visibility updatePermissionHint sets. Styled, clickable text is used only in
 * debuggable builds that also have the "derivative.page.push" config on and the CN flavor. In that
 * case a click opens the "opra-derivative" product details and reports a page event. In all other
 * cases the hint shows a plain string resource. applyHintLayoutParams can later swap in tighter
 * spacing.
 */
package com.talvidor.marketmodule.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.config.AppConfigManager
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R

class MarketOptionPermissionLayout : LinearLayout, View.OnClickListener {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Resolved on the first click; when it is null, nothing is shown and nothing is reported.
     */
    private val mSubscriptionService: ISubscriptionService? by lazy { getService(ISubscriptionService::class.java) }
    private val delayHintTv by lazy {
        TalvidorTextView(context).apply {
            minHeight = dpToPx(26)
            setPadding(dpToPx(12), paddingTop, dpToPx(12), paddingBottom)
            setTextColor(resolveColor(com.talvidor.resource.R.attr.nc301))
            textSize = 12f
            gravity = Gravity.CENTER_VERTICAL
            // addView resolves to this layout, so the first read of delayHintTv attaches it with 4
            // dp top and bottom margins.
            addView(
                this,
                LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dpToPx(4)
                    bottomMargin = dpToPx(4)
                }
            )
        }
    }

    /**
     * Replaces the hint's params, cutting its bottom margin from 4 dp to 1 dp, and also replaces
     * this layout's own params. Inside both apply blocks minimumHeight is not a LayoutParams
     * member, so it sets this layout's own minimum height to 10 px. Calling this first also
     * creates and attaches the hint.
     */
    fun applyHintLayoutParams() {
        delayHintTv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            minimumHeight = 10
            topMargin = dpToPx(4)
            bottomMargin = dpToPx(1)
        }
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            minimumHeight = 10
        }
    }

    override fun onClick(v: View?) {
        mSubscriptionService?.let {
            it.showProductDetails(context, "opra-derivative")
            // The event is reported only when the service exists, after the details are shown.
            TalvidorReportManager.reportPageWithExtra("Market", "OPRA_realtime_data", null)
        }
    }

    fun updatePermissionHint(hasPermission: Boolean) {
        // isDebuggable is checked first, so non-debuggable builds always take the plain-text
        // branch.
        if (BaseApplication.instance.isDebuggable() && AppConfigManager.getInstance().getBooleanConfig("derivative.page.push", false) && BaseApplication.instance.isCnFlavor()) {
            val prifix = "${getFormattedString(R.string.GGXQ_Profile_2101_1027)} "
            val postfix = getFormattedString(R.string.GGXQ_Profile_2101_1028)
            // The color covers only the postfix; the icon span covers the single space added after
            // it.
            val text = SpannableStringBuilder("$prifix$postfix ").apply {
                setSpan(
                    ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc401)),
                    prifix.length,
                    prifix.length + postfix.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401),
                    length - 1,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            }
            delayHintTv.text = text
            // Only this branch sets the listener, and it is set on the whole layout.
            setOnClickListener(this)
        } else {
            delayHintTv.setText(R.string.GGXQ_Option_List_1019)
        }

        // Visibility is set after the text in both branches.
        visibility = if (hasPermission) View.VISIBLE else View.GONE
    }
}
