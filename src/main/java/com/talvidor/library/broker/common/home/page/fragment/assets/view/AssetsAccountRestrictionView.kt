/*
 * Restriction banner for the assets page: tapping the banner or its link opens the account status
 * web page, and its close icon hides it. The companion keeps a persisted flag under the key
 * xAssetsAccountRestrictionView, which markHidden sets when the banner is closed and isHidden
 * reads back. setAccountInfo supplies the ids the status URL is built from; they are read only at
 * tap time, so they may be set after construction.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.AssetsAccountRestrictionLayoutBinding
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import kotlinx.coroutines.runBlocking

/**
 * 账户受限提示 banner，点击打开账户状态页，可关闭
 */
class AssetsAccountRestrictionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object RestrictionConfig {
        /**
         * Blocks the calling thread until the appConfig store returns. A thrown exception or a
         * null result both yield false, so the banner counts as not hidden.
         */
        fun isHidden(): Boolean {
            return runBlocking {
                try {
                    PreferenceStoreRegistry.getStore("appConfig").get(
                        "xAssetsAccountRestrictionView",
                        Boolean::class.javaObjectType,
                        false
                    ) { }
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                } ?: false
            }
        }

        fun markHidden() {
            put("xAssetsAccountRestrictionView", true)
        }
    }

    private var accountInfo: AccountInfo? = null
    /**
     * Inflated with this view as parent; init touches it, so inflation happens during
     * construction.
     */
    private val binding by lazy {
        AssetsAccountRestrictionLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        setBackgroundResource(com.talvidor.resource.R.drawable.bg_margincall_v7)
        binding.ivClose.setOnClickListener {
            this.visibility = GONE
            markHidden()
        }
        // Without LinkMovementMethod, the clickable span appended below would not receive taps.
        binding.textView.movementMethod = LinkMovementMethod()
        setOnClickListener {
            openAccountStatusPage()
        }
        binding.textView.text = context.getString(R.string.Account_Restriction_001)
            .toSpannable()
            .appendClickable(
                text = "" + getFormattedString(R.string.Account_Restriction_004),
                color = Color.WHITE,
                click = { _, _ ->
                    openAccountStatusPage()
                }
            )
        FontUtils.appendIconFontColored(
            binding.textView,
            com.talvidor.core.R.string.icon_chevron_right,
            Color.WHITE
        )
    }

    fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
    }

    private fun openAccountStatusPage() {
        // The status URL template is filled with brokerId and secAccountId, with -1L given to
        // orElse for the account id. If accountInfo is still null, brokerId is passed as null.
        val url = String.format(
            HelpFaqUrl.ACCOUNT_STATUS_URL.toUrl(),
            accountInfo?.brokerId,
            accountInfo?.secAccountId.orElse(-1L)
        )
        TalvidorTradeWebViewActivity.start(context, url, "", DeviceUtils.getDeviceType())
    }
}
