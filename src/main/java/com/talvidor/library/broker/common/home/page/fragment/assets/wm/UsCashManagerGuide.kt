/*
 * A dismissible banner view that opens a web page when tapped and shows only for certain accounts.
 * Init inflates the layout, picks a theme-dependent background and image, and starts the view
 * hidden. Setting accountInfo, or a change to the shared view model's omniEnabled LiveData,
 * re-runs the visibility check, which also reads a per-account dismissed flag. Observers are
 * registered on attach, and the view model's data decides both the texts shown and which URL and
 * report label a click uses.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.UsCashManagerGuideBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.config.HostConfig

import kotlinx.coroutines.runBlocking

class UsCashManagerGuide @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    companion object

    /**
     * Inflated with this view as parent, so the layout's children attach directly to this
     * ConstraintLayout; init is the first to touch it.
     */
    private val bindingLazy = lazy {
        UsCashManagerGuideBinding.inflate(LayoutInflater.from(context), this)
    }
    private val binding by bindingLazy

    /**
     * Scoped to the hosting FragmentActivity with the key "", so views in the same activity share
     * one instance; null outside a FragmentActivity, which keeps every use null-safe and the
     * banner hidden.
     */
    private val viewModelLazy = lazy {
        context.findFragmentActivity()?.getViewModel(WmUsCashManagerViewModel::class.java, "") {
            WmUsCashManagerViewModel()
        }
    }
    private val viewModel by viewModelLazy

    /**
     * Changing the account also changes the cache key, so the dismissed flag is re-read for the
     * new account.
     */
    var accountInfo: AccountInfo? = null
        set(value) {
            field = value
            updateVisibility()
        }

    init {
        binding.closeView.setOnClickListener {
            hideGuide()
        }
        // The two named themes use fixed colours and any other theme resolves an attribute;
        // corners are rounded by 16dp.
        val background = DrawableUtils.createRoundDrawable(
            when {
                ThemeUtils.isDefaultThemeActive() -> {
                    Color.parseColor("#151B31")
                }
                ThemeUtils.isBlackThemeActive() -> {
                    Color.parseColor("#141620")
                }
                else -> {
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009)
                }
            },
            floatArrayOf(16.dpToPx().toFloat())
        ) as Drawable
        setBackground(background)

        val imageRes = when {
            ThemeUtils.isDefaultThemeActive() -> {
                com.talvidor.library.trade.R.drawable.us_cash_manager_dark
            }
            ThemeUtils.isBlackThemeActive() -> {
                com.talvidor.library.trade.R.drawable.us_cash_manager_black
            }
            else -> {
                com.talvidor.library.trade.R.drawable.us_cash_manager_light
            }
        }
        binding.icon.setImageResource(imageRes)
        // Appends an icon glyph to textView3 in that view's current text colour.
        FontUtils.appendIconFontColored(
            binding.textView3,
            com.talvidor.core.R.string.icon_xiaojiantou,
            binding.textView3.currentTextColor
        )
        // Stays hidden until updateVisibility decides otherwise.
        visibility = GONE

        setOnClickListener {
            // With showInfo true the view model builds the URL from accountInfo; otherwise a fixed
            // URL is used. Each branch reports the click with its own content_type.
            if (viewModel?.data?.value?.showInfo == true) {
                val jumpAction = ActionCollection.buildWebViewAction(viewModel?.buildCashManagerUrl(accountInfo), "")
                JumpRouter.jump(context, jumpAction)

                TalvidorReportManager.reportPageWithExtra(
                    "TradeAccountAssets", "click",
                    ReportParams.from("content_type", "cashManagement_banner")
                )
            } else {
                // The pre-release environment gets its own host.
                val url = if (HostConfig.isPreEnvironment())
                    "https://pre.trading.example/ko-yield/cash_management"
                else
                    "https://www.trading.example/ko-yield/cash_management"
                val jumpAction = ActionCollection.buildWebViewAction(url, "")
                JumpRouter.jump(context, jumpAction)

                TalvidorReportManager.reportPageWithExtra(
                    "TradeAccountAssets", "click",
                    ReportParams.from("content_type", "cashManagement4.1%_banner")
                )
            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a lifecycle owner no observers are added, so neither texts nor LiveData-driven
        // visibility updates happen.
        findLifecycleOwner()?.let { lo ->
            viewModel?.omniEnabled?.observe(lo) {
                updateVisibility()
            }

            viewModel?.data?.observe(lo) {
                // Null data is treated like showInfo false: the second content string and the
                // arrow text are shown. The title is the same in both cases.
                if (it != null && it.showInfo) {
                    binding.textView1.text = getFormattedString(com.talvidor.library.trade.R.string.Assets_Banner_CMTitle_0001)
                    binding.textView2.text = getFormattedString(com.talvidor.library.trade.R.string.Assets_Banner_CMContent_0001)
                    binding.textView3.isVisible = false
                } else {
                    binding.textView1.text = getFormattedString(com.talvidor.library.trade.R.string.Assets_Banner_CMTitle_0001)
                    binding.textView2.text = getFormattedString(com.talvidor.library.trade.R.string.Assets_Banner_CMContent_0002)
                    binding.textView3.isVisible = true
                }
            }
        }
    }

    // Shown only for eligible accounts that have not dismissed the guide and when the feature is enabled
    private fun updateVisibility() {
        // For example, an eligible, undismissed account still stays hidden while omniEnabled has
        // no value yet.
        isVisible = TradeHelper.isArmsBroker(accountInfo) && !getCached() && viewModel?.omniEnabled?.value == true
    }

    // Reads the "dismissed" flag from the app config store, falling back to false
    private fun getCached(): Boolean {
        val cacheKey = getCacheKey()
        val defaultValue = false
        // runBlocking blocks the calling thread until the store read finishes; a thrown exception
        // yields false, so the guide can show again.
        return runBlocking<Boolean?> {
            try {
                getStore("appConfig").get(cacheKey, Boolean::class.javaObjectType, defaultValue) {} ?: defaultValue
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        } ?: false
    }

    private fun hideGuide() {
        // Hides at once without going through updateVisibility; later checks read the stored flag
        // for this account.
        put(getCacheKey(), true)
        visibility = GONE
    }

    private fun getCacheKey(): String {
        // A null account or secAccountId puts "null" in the key, so all such cases share one flag.
        return "UsCashManagerGuide1__${accountInfo?.secAccountId}"
    }

}
