/*
 * Text view that shows a learn-more message with a trailing drawable. On click, it logs a report
 * event and opens the OpenAPI account page in a web view. All text, styling and the click handler
 * are set once in init, so callers only need to place the view in a layout.
 */
package com.talvidor.subscription.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.util.TypedValue
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class OpenApiHelpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TalvidorTextView(context, attrs, defStyleAttr) {

    init {
        val spannableBuilder = SpannableStringBuilder()
        // The suffix span and the text color both resolve the cg006 theme attribute, so the
        // trailing icon matches the text.
        spannableBuilder.appendSpan(
            getFormattedString(com.talvidor.subscriptionmodule.R.string.Quotes_APIdatas_1002),
            DrawableSuffixSpan(com.talvidor.resource.R.attr.cg006.resolveColor())
        )
        // The builder is copied into an immutable SpannedString before it is assigned.
        text = SpannedString(spannableBuilder)
        setTextColor(com.talvidor.resource.R.attr.cg006.resolveColor())
        // The unit is pixels because dpToFloat has already converted 12dp; passing a dp unit here
        // would scale the size twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.dpToFloat())
        setPadding(12.dpToPx(), 16.dpToPx(), 12.dpToPx(), 16.dpToPx())
        setOnClickNotDoubleListener {
            TalvidorReportManager.reportPageWithExtra(
                "Market_openApi_quote_list",
                "click",
                ReportParams.from("click_type", "learnMore")
            )
            // Navigation needs an Activity. If none is found from this view, the report is still
            // sent but no page opens.
            findActivity()?.let {
                JumpRouter.jump(
                    this,
                    it,
                    ActionCollection.getWebViewAction(HkAccountUrl.OPEN_API.toUrl(), "")
                )
            }
        }

    }

}
