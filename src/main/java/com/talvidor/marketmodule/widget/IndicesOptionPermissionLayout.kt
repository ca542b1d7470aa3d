/*
 * Shows a one-line permission hint inside this LinearLayout, and sets its text, click handling and
 * visibility each time updatePermissionHint runs. The hint TextView is built lazily and is added
 * as a child the first time updatePermissionHint touches it. When the "derivative.page.push"
 * config is on and the app is the CN flavor, the hint becomes styled text, and a click anywhere on
 * the layout opens the "opra-derivative" product details through the subscription service.
 * Otherwise the hint shows a plain string resource.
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
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R

class IndicesOptionPermissionLayout : LinearLayout, View.OnClickListener {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Resolved on the first click; when it is null, the click does nothing.
     */
    private val mSubscriptionService: ISubscriptionService? by lazy { getService(ISubscriptionService::class.java) }
    private val delayHintTv by lazy {
        TalvidorTextView(context).apply {
            minHeight = dpToPx(20)
            setPadding(dpToPx(12), paddingTop, dpToPx(12), paddingBottom)
            setTextColor(resolveColor(com.talvidor.resource.R.attr.nc301))
            textSize = 12f
            gravity = Gravity.CENTER_VERTICAL
            // Inside apply, addView is not a TextView member, so it calls this layout's addView;
            // the first read of delayHintTv therefore also attaches it as a child.
            addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onClick(v: View?) {
        mSubscriptionService?.showProductDetails(context, "opra-derivative")
    }

    fun updatePermissionHint(hasPermission: Boolean) {
        if (AppConfigManager.getInstance().getBooleanConfig("derivative.page.push", false) && BaseApplication.instance.isCnFlavor()) {
            // The prefix ends with a space and the builder adds one more; e.g. a prefix of length
            // 3 and a postfix of length 2 give a 6-char text, a color span over 3..5 and the icon
            // span on the final space, 5..6.
            val prifix = "${getFormattedString(R.string.App_Update_OptionLanding_0014)} "
            val postfix = getFormattedString(R.string.GGXQ_Profile_2101_1028)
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
            // The listener is set on the whole layout, not only on the hint, and only this branch
            // sets it.
            setOnClickListener(this)
        } else {
            delayHintTv.setText(R.string.GGXQ_Option_List_1019)
        }

        // Visibility is set after the text in both branches, so the text is updated even when
        // hasPermission is false and the layout is hidden.
        visibility = if (hasPermission) View.VISIBLE else View.GONE
    }
}
