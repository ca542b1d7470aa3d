/*
 * A pill-shaped banner that asks a logged-out user to log in, and stays hidden for good once
 * dismissed or after a login or registration. Whether it shows is decided once, at construction,
 * from the login state and a flag saved under the "portfolio" preferences. Closing, logging in or
 * registering all write false to that flag and hide the view. The label tints its link phrase and
 * ends with an arrow; tapping it reports a click and calls restoreSession. The login listener is
 * added in init and on attach, and removed on detach.
 */
package com.talvidor.portfoliosmodule.list.view

import android.content.Context
import android.graphics.Rect
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerConstraintLayout
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.appendDrawableWithBounds
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.portfoliosmodule.R
import com.talvidor.portfoliosmodule.databinding.ViewTalvidorPortfolioGuideLoginLayoutBinding

class TalviDorPortfolioGuideLoginView constructor(
    context: Context,
    attrs: AttributeSet?
) : TalviDorRoundCornerConstraintLayout(context, attrs) {
    val binding by
    lazy { ViewTalvidorPortfolioGuideLoginLayoutBinding.inflate(LayoutInflater.from(context), this) }
    val loginService by lazy { getService(LoginService::class.java) }
    /**
     * The stored flag defaults to true, meaning not yet dismissed; once false is written, later
     * instances start hidden.
     */
    private val closeGuideKey = "KEY_CLOSE_GUIDE_FLAG"
    /**
     * Login and register both persist the dismissal and hide the view. Logout and cancel do
     * nothing, so logging out does not bring the banner back in this instance.
     */
    val loginListener: LoginListener = object : LoginListener() {
        override fun onLogin() {
            closeGuideKey.put(false, "portfolio")
            isGone = true
        }

        override fun onRegister() {
            closeGuideKey.put(false, "portfolio")
            isGone = true
        }

        override fun onLogout() {}
        override fun onCancel() {}
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Must run after super.onMeasure, which sets measuredHeight; half the height rounds the
        // ends fully, e.g. 48px tall gives a radius of 24.
        radius = measuredHeight / 2
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loginService?.addLoginListener(loginListener)
    }

    override fun onDetachedFromWindow() {
        // Removing the listener before the parent detaches keeps the service from calling back
        // into a detached view.
        loginService?.removeLoginListener(loginListener)
        super.onDetachedFromWindow()
    }


    /**
     * With no login service, isLoggedIn falls back to true through orElse, so the banner stays
     * hidden.
     */
    init {
        isClickable = true
        loginService?.addLoginListener(loginListener)
        /** Shown only while logged out and the guide has not been closed */
        isVisible = loginService?.isLoggedIn().orElse(true) == false && closeGuideKey.get(true, "portfolio").orElse(true)
        // The second and third choices use the same dark drawable.
        binding.ivGuideBg.setBackgroundResource(
            choose(
                { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light },
                { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark },
                { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark }
            )
        )
        binding.ivGuideIcon.setBackgroundResource(
            choose(
                { R.drawable.icon_portfolio_ticker_guide_light },
                { R.drawable.icon_portfolio_ticker_guide_dark },
                { R.drawable.icon_portfolio_ticker_guide_dark }
            )
        )
        val fullTxt = getFormattedString(R.string.My_Watchlist_Attntn_1006)
        val spannableBuilder = fullTxt.toSpannable()
        val linkTxt = getFormattedString(R.string.My_Watchlist_Attntn_1007)
        // Case-insensitive search; if the link text is not found, the label stays uncoloured. For
        // example, a match at 10 with length 5 tints characters 10 to 14.
        val startIndex = fullTxt.indexOf(linkTxt, 0, true)
        if (startIndex != -1) {
            spannableBuilder.setSpan(
                ForegroundColorSpan(com.talvidor.resource.R.attr.cg006.resolveColor()),
                startIndex,
                startIndex + linkTxt.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Appends a 12dp square arrow drawable after the text.
        val needAppendBuilder =
            spannableBuilder.appendDrawableWithBounds(context, com.talvidor.resource.R.drawable.ic_vector_arrow_nc401_dd12, Rect(0, 0, 12.dpToPx(), 12.dpToPx()))
        binding.tvGuideLabel.text = needAppendBuilder

        binding.tvGuideLabel.setOnClickListener {
            TalvidorReportManager.reportPageWithExtra("Watchlist", "LoginBanner", ReportParams.from("action", "click"))
            loginService?.restoreSession()
        }
        // Writing false here keeps every later instance hidden too.
        binding.tvIconClose.setOnClickListener {
            TalvidorReportManager.reportPageWithExtra("Watchlist", "LoginBanner", ReportParams.from("action", "close"))
            closeGuideKey.put(false, "portfolio")
            isGone = true
        }
    }

}
