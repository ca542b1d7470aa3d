/*
 * Shows a dismissible prompt asking a signed-in user with no phone number on the session to link
 * one, and opens the login flow for that when tapped. The constructor-time setup builds the title
 * and theme-specific icon, while callers invoke refreshVisibility to decide whether the view
 * appears. Closing stores a per-user timestamp in AppSettings, and refreshVisibility reads it back
 * to keep the prompt hidden for thirty days.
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
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewBindPhoneGuideLayoutBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.CollectionUtils

class BindPhoneGuideView : FrameLayout {

    companion object

    /**
     * Inflation attaches the layout to this view on first access; this property is declared above
     * the init block, so its delegate exists before init touches it.
     */
    val viewBinding by lazy { ViewBindPhoneGuideLayoutBinding.inflate(LayoutInflater.from(context), this) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        viewBinding.ivClose.setOnClickListener {
            onCloseClick(it)
        }
        viewBinding.llContent.setOnClickListener {
            onContentClick(it)
        }

        val title = context.getString(R.string.Account_Link_Phone_1001)
        // The trailing space is the only character the span covers: a 10-character title gives an
        // 11-character string and a span from 10 to 11.
        val spannableString = SpannableString("${title} ")
        spannableString.setSpan(
            HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_zx001_dd12),
            spannableString.length - 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        viewBinding.tvTitle.text = spannableString

        // The icon background is picked from the theme once, at construction.
        viewBinding.icon.setBackgroundResource(
            if (ThemeUtils.isDarkThemeActive())
                R.drawable.icon_bind_phone_guide_dark
            else R.drawable.icon_bind_phone_guide_light
        )
    }

    fun refreshVisibility() {
        // Hiding first means every early return below leaves the view GONE, including when no
        // LoginService is registered.
        visibility = View.GONE
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        loginService ?: return
        val userInfo = loginService.session
        // Users whose session phone number is not reported empty by CollectionUtils.isEmpty never
        // see the guide.
        if (!CollectionUtils.isEmpty(userInfo?.phoneNumber)) {
            return
        }
        // A stored value of 0 means the guide was never closed, so the elapsed time always exceeds
        // the 2,592,000,000 ms window and the guide shows.
        val lastShowTime = AppSettings.getInstance().getLong(buildPrefKey("sp_key_bind_phone_guide_show_last_close"), 0L)
        // Stay hidden for 30 days after the guide was closed
        if (System.currentTimeMillis() - lastShowTime < 30 * 24 * 60 * 60 * 1000L) {
            return
        }
        visibility = View.VISIBLE
        // The content background is re-picked from the current theme each time the guide becomes
        // visible.
        viewBinding.llContent.setBackgroundResource(
            if (ThemeUtils.isDarkThemeActive()) {
                com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark
            } else {
                com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light
            }
        )
    }

    /**
     * Appending the login service's username keeps the close time separate for each account.
     */
    fun buildPrefKey(baseKey: String): String {
        return baseKey + ServiceRegistry.getInstance().getService(LoginService::class.java)?.username
    }

    private fun onCloseClick(view: View) {
        // After the current time is written, refreshVisibility sees less than thirty days elapsed
        // and hides the view.
        AppSettings.getInstance().putLong(buildPrefKey("sp_key_bind_phone_guide_show_last_close"), System.currentTimeMillis())
        refreshVisibility()
    }

    private fun onContentClick(view: View) {
        // Tapping the content only navigates and leaves this view's visibility unchanged.
        JumpRouter.jump(
            view.context, ActionCollection.buildLoginActionUrl(
                "action_phone", "not_open_account", TradeHelper.isTradeAbEnabled()
            )
        )
    }


}
