/*
 * Shows a dismissible prompt that links to the help page for setting a security question, and
 * reports each close or open tap as a click event. Unlike the phone guide, it does not decide its
 * own visibility: callers pass the decision to updateVisibility. Closing stores a per-user
 * timestamp in AppSettings under a key built in the companion and then hides the view directly.
 * The constructor builds the title with a trailing icon span and sets the icon from the current
 * theme.
 */
package com.talvidor.library.broker.common.user

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewSetQuestionGuideLayoutBinding
import com.talvidor.networkapi.logging.AppSettings

class SetQuestionGuideView : FrameLayout {

    companion object {
        /**
         * The key lives in the companion so it can be built without a view instance, and the
         * username suffix separates accounts.
         */
        fun buildLastClosePrefKey(): String {
            val key = "sp_key_set_question_guide_show_last_close_"
            val loginService = getService(LoginService::class.java)
            return "${key}${loginService?.username}"
        }
    }

    /**
     * The constructor body runs after property initializers, so this delegate is ready when the
     * constructor first reads it.
     */
    val viewBinding by lazy { ViewSetQuestionGuideLayoutBinding.inflate(LayoutInflater.from(context), this) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The same theme-based drawable is later also set as the icon's background.
        viewBinding.icon.setImageResource(
            if (ThemeUtils.isDarkThemeActive()) {
                R.drawable.set_question_dark
            } else {
                R.drawable.set_question_light
            }
        )

        viewBinding.ivClose.setOnClickListener {
            onCloseClick(it)
        }
        viewBinding.llContent.setOnClickListener {
            onContentClick(context,it)
        }

        val title = context.getString(R.string.Security_Question_Set_1001)
        // As in the phone guide, the added space is the one character the help icon span replaces,
        // covering indices length-1 to length.
        val spannableString = SpannableString("${title} ")
        spannableString.setSpan(
            HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_zx001_dd12),
            spannableString.length - 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        viewBinding.tvTitle.text = spannableString

        viewBinding.icon.setBackgroundResource(
            if (ThemeUtils.isDarkThemeActive())
                R.drawable.set_question_dark
            else R.drawable.set_question_light
        )
    }

    /**
     * No stored close time is checked here; the caller's flag alone decides between VISIBLE and
     * GONE.
     */
    fun updateVisibility(visibility: Boolean) {
        if (visibility) {
            this.visibility = View.VISIBLE
            // The content background follows the theme active at the moment the guide is shown.
            viewBinding.llContent.setBackgroundResource(
                if (ThemeUtils.isDarkThemeActive()) {
                    com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark
                } else {
                    com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light
                }
            )
        } else {
            this.visibility = View.GONE
        }
    }

    /**
     * The username of the current login service is appended to whatever base key is passed in.
     */
    fun buildPrefKey(baseKey: String): String {
        return baseKey + ServiceRegistry.getInstance().getService(LoginService::class.java)?.username
    }

    private fun onCloseClick(view: View) {
        // The companion key already ends in the username, and buildPrefKey appends it again, so
        // for username u1 the stored key ends in u1u1.
        AppSettings.getInstance().putLong(buildPrefKey(buildLastClosePrefKey()), System.currentTimeMillis())
        this.visibility = View.GONE
        // Close and open taps send the same event name and page, and differ only in the click_type
        // value.
        val params = ReportParams
            .builder()
        params.addKeyMap("click_type", "close")
        TalvidorReportManager.reportPostShare(
            "TradeAccountAssets",
            SuperBaseActivity.lastPageName,
            "click",
           params.create()
        )
    }

    private fun onContentClick(context:Context,view: View) {
        // The web view is started from the activity resolved from the constructor's context, not
        // from the clicked view.
        val url = HelpFaqUrl.SET_SECURITY_ISSUE.toUrl()
        JumpRouter.jump(
            ContextUtils.getActivity(context), ActionCollection.buildWebViewUrl(url,null,false))
        val params = ReportParams
            .builder()
        params.addKeyMap("click_type", "open")
        TalvidorReportManager.reportPostShare(
            "TradeAccountAssets",
            SuperBaseActivity.lastPageName,
            "click",
            params.create()
        )
    }
}
