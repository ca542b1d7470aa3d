/*
 * Shows a dismissible guide banner when TradeHelper reports the account as broker 9 and a cash
 * account, and hides itself otherwise. updateGuide is the entry point: it stores the account and
 * source tag only when the feature flag is on and the user has not closed the banner, then shows
 * or hides the view. While shown, the view registers a TradeAccountListener with
 * TradeAccountDataManager, whose callback feeds a refreshed account back into updateGuide. Closing
 * writes a per-user false flag so later updateGuide calls return early; tapping the content opens
 * a web page built from the account's secAccountId.
 */
package com.talvidor.library.broker.wbhk.home.accounttype

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.commonmodule.widget.span.HelpIconSpan
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.ChangeAccountGuideLayoutBinding
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings

class ChangeAccountTypeGuideView(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * Set only by updateGuide; TradeAccountListener reads it to look up the refreshed account and
     * passes sourceTag back unchanged.
     */
    var accountInfo: AccountInfo? = null
        private set
    var sourceTag: String? = null
        private set
    /**
     * Inflated into this FrameLayout on first access, which showGuide triggers when it sets the
     * content background.
     */
    val viewBinding by lazy { ChangeAccountGuideLayoutBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * Kept as a Lazy so isInitialized can tell whether the listener has been created, which
     * happens only when showGuide registers it.
     */
    private val tradeAccountListener = lazy { TradeAccountListener(this) }

    init {
        // Starts hidden so nothing appears until updateGuide decides the account qualifies.
        isVisible = false
    }

    fun updateGuide(account: AccountInfo?, source: String?) {
        // The closed flag defaults to true, so a user who never tapped close still qualifies; when
        // either check fails the method returns without touching the stored account or the
        // visibility.
        if (UserFeatures.getInstance().isHkAccountConvertEnabled() && AppSettings.getInstance()
                .getBoolean(buildSpKey(SP_KEY_CHANGE_ACCOUNT_TYPE_GUIDE_SHOW_LAST_CLOSE), true)
        ) {
            accountInfo = account
            sourceTag = source
            // Showing needs all three checks to pass; any other result hides the view and
            // unregisters the listener.
            if (TradeHelper.isBroker9(account) && TradeHelper.isCashAccount(account) && !isHkAccount()) {
                showGuide()
            } else {
                hideGuide()
            }
        }
    }


    private fun hideGuide() {
        isVisible = false
        // Unregisters only when the lazy listener exists, so hiding before the guide was ever
        // shown does not create a listener just to remove it.
        if (tradeAccountListener.isInitialized()) {
            TradeAccountDataManager.getInstance().removeListener(getTradeAccountDataChangeListener())
        }
    }

    private fun showGuide() {
        isVisible = true
        // Background, icon and click handlers are set again on every show, so a theme switch
        // between calls is picked up the next time the guide is shown.
        viewBinding.llContent.setBackgroundResource(if (ThemeUtils.isDarkThemeActive()) com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark else com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light)
        viewBinding.ivClose.setOnClickListener { onCloseClicked(it) }
        viewBinding.llContent.setOnClickListener { onContentClicked(it) }
        val title = if (isPending()) {
            context.getString(R.string.HK_Dps_Wth_1011)
        } else {
            context.getString(R.string.HK_Margin_Act_1054)
        }
        val tvTitle = viewBinding.tvTitle
        // The title gets one trailing space to carry the arrow span: for a 5-character title the
        // span covers index 5 to 6, and INCLUSIVE_EXCLUSIVE lets text inserted at its start join
        // the span.
        val builder = SpannableStringBuilder("$title ")
        // arrow icon placed on the trailing space
        builder.setSpan(
            HelpIconSpan(context, com.talvidor.resource.R.drawable.ic_vector_arrow_zx001_dd12),
            title.length,
            title.length + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvTitle.text = builder
        viewBinding.icon.setImageResource(if (ThemeUtils.isDarkThemeActive()) R.drawable.icon_change_account_type_guide_dark else R.drawable.icon_change_account_type_guide_light)
        // Registration happens only while the lazy is still uncreated, which keeps repeated
        // showGuide calls from adding the same listener more than once.
        if (tradeAccountListener.isInitialized().not()) {
            TradeAccountDataManager.getInstance().addListener(getTradeAccountDataChangeListener())
        }
    }

    private fun onCloseClicked(view: View) {
        // Writing false under the per-user key makes the check in updateGuide fail for this user
        // on every later call.
        AppSettings.getInstance().setBoolean(buildSpKey(SP_KEY_CHANGE_ACCOUNT_TYPE_GUIDE_SHOW_LAST_CLOSE), false)
        hideGuide()
    }

    private fun onContentClicked(view: View) {
        // The URL is a format pattern, and String.format substitutes the account's secAccountId
        // into it.
        var url = HkAccountUrl.TALVIDOR_HK_CHANGE_ACCOUNT_TYPE.toUrl()
        url = String.format(url, accountInfo?.secAccountId)
        TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType())
    }


    private fun getTradeAccountDataChangeListener(): TradeAccountListener {
        return tradeAccountListener.value
    }

    /**
     * Appends the logged-in username to the base key so each user keeps a separate flag; if the
     * login service is missing, the text null is appended, giving one key shared by all such
     * cases.
     */
    fun buildSpKey(baseKey: String): String {
        return buildString {
            append(baseKey)
            append(ServiceRegistry.getInstance().getService(LoginService::class.java)?.username)
        }
    }

    private fun isPending(): Boolean {
        return arrayOf<String>().contains(sourceTag)
    }

    private fun isHkAccount(): Boolean {
        return arrayOf<String>().contains(sourceTag)
    }



    companion object {
        private const val SP_KEY_CHANGE_ACCOUNT_TYPE_GUIDE_SHOW_LAST_CLOSE = "sp_key_change_account_type_guide_show_last_close"
    }
}
