/*
 * Shows a tappable card promoting the HK cash manager: icon, title, description and an optional
 * "more" label. Styling comes from XML attributes read in init or from the Factory. A tap opens a
 * web page chosen by a rollout flag. Once attached, the view observes HKCashManagerViewModel data;
 * each emission sets visibility, sends an exposure report, notifies onVisibleChangeListener and
 * rewrites the description with the formatted interests. setDescAppendMoreText must be called
 * before setMoreText for the label to be folded into the description.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.WealthManagementUrl
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orTrue
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewHkCashManagerGuideBinding

class HKCashManagerGuide @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GradientConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * When true, the more label is kept out of tvMore and is appended to the description each time
     * interests are formatted.
     */
    private var appendMoreText = false

    /**
     * Inflated with this view as parent; the first access comes from readAttributes during init.
     */
    private val binding by lazy { ViewHkCashManagerGuideBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * Resolved lazily on the first fetchData, click or attach; without a store owner a standalone
     * instance is used.
     */
    private val viewModel by lazy {
        getViewModelStoreOwner()?.getViewModel(HKCashManagerViewModel::class.java, "") { HKCashManagerViewModel() }
            .orElse(HKCashManagerViewModel())
    }
    /**
     * Called with the current visibility on attach and again after every data emission.
     */
    var onVisibleChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Page name used for every report this view sends.
     */
    var reportPageName: String = "sellOrderDetail"
    /**
     * Filled only by setMoreText in append mode and read by setInterestsSpan.
     */
    private var pendingMoreText: CharSequence? = null
    private var descFormat: String? = null

    /**
     * Has effect only on later setMoreText and setInterestsSpan calls.
     */
    fun setDescAppendMoreText(append: Boolean) {
        appendMoreText = append
    }

    init {
        readAttributes(attrs)
    }

    private fun openCashManagerPage() {
        // The rollout flag chooses between the introduction page and the confirm page.
        val urlPath = if (ABTestManager.getInstance().isInRollout("hk_CM_introduction_enable", 0)) {
            WealthManagementUrl.HK_CASH_MANAGER_INTRODUCTION
        } else {
            WealthManagementUrl.HK_CASH_MANAGER_CONFIRM
        }
        val urlBuilder = WebUrlBuilder(urlPath.toHkUrl())
        urlBuilder.withHideNav(true)
            .withSupportTheme(true)
            .addParam("isNotPulldown", "true")

        // Dark status bar icons on a light theme, light ones otherwise.
        if (ThemeUtils.isLightThemeActive()) {
            urlBuilder.addParam("statusBarIconColor", "dark")
        } else {
            urlBuilder.addParam("statusBarIconColor", "light")
        }

        // WebViewConfig repeats the hide-nav and theme flags that were already put into the URL.
        JumpRouter.jump(
            context,
            ActionCollection.getWebViewAction(urlBuilder.build(),
                WebViewConfig().also {
                    it.isHideNav = true
                    it.supportTheme = true
                })
        )

        // A click before any data has been emitted reports "N".
        reportStatistics("click", if (viewModel.data.value?.isOpened() == true) "Y" else "N", true)
    }

    private fun setTitleText(title: CharSequence?) {
        // An empty title hides the TextView, so the Factory's orEmpty fallback hides a missing
        // title.
        binding.tvTitle.text = title
        binding.tvTitle.isVisible = !title.isNullOrEmpty()
    }

    private fun setDescText(desc: CharSequence?) {
        binding.tvDesc.text = desc
        binding.tvDesc.isVisible = !desc.isNullOrEmpty()
    }

    private fun setMoreText(moreText: CharSequence?) {
        // Null leaves tvMore as it was; an empty string in non-append mode still shows the ">"
        // suffix.
        if (moreText == null) return
        if (appendMoreText) {
            binding.tvMore.isVisible = false
            pendingMoreText = moreText
        } else {
            binding.tvMore.isVisible = true
            // Trailing ">" tinted with the more-text color
            binding.tvMore.text = SpannableStringBuilder(moreText).apply {
                // start is taken before appending, so the span covers only ">"; for "Learn more"
                // (length 10) the span is 10..11.
                val start = length
                append(">")
                setSpan(DrawableSuffixSpan(binding.tvMore.currentTextColor), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun setIcon(icon: Int?) {
        // 0 means no image, matching the default that readAttributes passes to getResourceId.
        if (icon == null || icon == 0) {
            binding.ivGuide.isVisible = false
        } else {
            binding.ivGuide.isVisible = true
            binding.ivGuide.setImageResource(icon)
        }
    }

    private fun setInterestsSpan(interests: String?) {
        runCatching {
            if (interests == null) return@runCatching

            // Null input or a failed format returns early and keeps the current description.
            val interestsText = NumberUtils.formatDecimal(interests, 2) ?: return@runCatching
            // The tvDesc text found on the first call is kept as the format string, so every later
            // emission formats the description afresh. It must carry a placeholder for the
            // interests. A bad pattern throws inside runCatching and leaves the text as it was.
            val format = descFormat ?: binding.tvDesc.text.toString().also { descFormat = it }
            val builder = SpannableStringBuilder(String.format(format, interestsText))
            val colorSpan = ForegroundColorSpan(
                com.talvidor.core.utils.toPixels(
                    interests, context
                )
            )
            // Highlight the formatted interests inside the description
            val start = builder.toString().indexOf(interestsText)
            if (start > -1) {
                builder.setSpan(colorSpan, start, start + interestsText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // The description is rebuilt from descFormat each time, so pendingMoreText is appended
            // once per emission and never piles up.
            if (appendMoreText) {
                pendingMoreText?.takeIf { !it.isNullOrBlank() }?.let { moreText ->
                    val moreStart = builder.length
                    builder.append(moreText.toString())
                    val color = binding.tvMore.currentTextColor
                    builder.setSpan(DrawableSuffixSpan(color), moreStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            // Assigned only when every step above succeeded.
            binding.tvDesc.text = builder
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Recycled at the end of this method, after all reads.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HKCashManagerGuide)
        setIcon(ta.getResourceId(R.styleable.HKCashManagerGuide_icon, 0))
        binding.tvTitle.apply {
            val title = ta.getText(R.styleable.HKCashManagerGuide_titleText)
            if (title.isNullOrEmpty()) {
                isVisible = false
            } else {
                text = title
            }
            // Colour and size fall back to the layout's current values; getDimension returns
            // pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it twice.
            val color = ta.getColor(R.styleable.HKCashManagerGuide_titleTextColor, currentTextColor)
            setTextColor(color)
            val size = ta.getDimension(R.styleable.HKCashManagerGuide_titleTextSize, textSize)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
        binding.tvDesc.apply {
            val desc = ta.getText(R.styleable.HKCashManagerGuide_descText)
            if (desc.isNullOrEmpty()) {
                isVisible = false
            } else {
                text = desc
            }
            val color = ta.getColor(R.styleable.HKCashManagerGuide_descTextColor, currentTextColor)
            setTextColor(color)
            val size = ta.getDimension(R.styleable.HKCashManagerGuide_descTextSize, textSize)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
        binding.tvMore.apply {
            val color = ta.getColor(
                R.styleable.HKCashManagerGuide_moreTextColor,
                ThemeUtils.resolveThemeColor(this@HKCashManagerGuide.context, com.talvidor.resource.R.attr.cg006)
            )
            setTextColor(color)
        }
        // A click anywhere on the inflated root opens the cash manager page.
        binding.root.setOnClickNotDoubleListener { openCashManagerPage() }

        // During init appendMoreText still has its initial false, so this runs before any setter
        // call.
        if (appendMoreText) {
            binding.tvMore.isVisible = false
        } else {
            ta.getText(R.styleable.HKCashManagerGuide_moreText)
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    binding.tvMore.text = SpannableStringBuilder(it).apply {
                        val start = length
                        append(">")
                        setSpan(DrawableSuffixSpan(binding.tvMore.currentTextColor), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
        }
        // Recycling after the last read returns the TypedArray.
        ta.recycle()
    }

    @JvmOverloads
    fun fetchData(autoRefresh: Long?, interval: String? = CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID)) {
        viewModel.load(autoRefresh, interval)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reports the visibility set by layout or code before any data arrives.
        onVisibleChangeListener?.invoke(visibility == View.VISIBLE)
        // Without a lifecycle owner nothing is observed and the view keeps its initial state.
        findLifecycleOwner(this)?.let { lifecycleOwner ->
            viewModel.bindLife(lifecycleOwner)
            viewModel.data.observe(lifecycleOwner) {
                // The card shows only when isOpened() is false; null data or an opened account
                // hides it.
                this.isVisible = it?.isOpened().orTrue().not()
                // Exposure report with no event type and no content_type.
                reportStatistics(null, if (isVisible) "Y" else "N", false)
                onVisibleChangeListener?.invoke(isVisible)
                // Runs after the visibility update, so the description is formatted even while the
                // card is hidden.
                setInterestsSpan(it?.recentYearInterests)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the stored value after detaching; a null delivered to the observer hides the card
        // through the rule above.
        viewModel.data.value = null
    }

    private fun reportStatistics(eventType: String?, value: String?, isContentTypeIncluded: Boolean) {
        // Every report carries its Y/N value under "moneybull_option".
        val params = ReportParams.from("moneybull_option", value)
        if (isContentTypeIncluded) {
            params.addKeyMap("content_type", "moneybull_banner")
        }
        TalvidorReportManager.reportPageWithExtra(
            reportPageName, eventType, params
        )
    }

    /**
     * Builds the card in code instead of from XML attributes.
     */
    companion object Factory {
        fun create(
            context: Context,
            @DrawableRes icon: Int?,
            @StringRes title: Int?,
            @StringRes desc: Int?,
            more: String?,
            descAppendMoreText: Boolean,
        ): HKCashManagerGuide {
            return HKCashManagerGuide(context).apply {
                // Set first because setMoreText reads the flag.
                setDescAppendMoreText(descAppendMoreText)
                delegate.apply {
                    // Rounded 12 dp background with the zx015 theme colour, applied through
                    // applyBackground.
                    radius = 12.dpToFloat(context)
                    centerColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015)
                    applyBackground()
                }
                // 0xc is 12, so 12 dp of padding on every side.
                0xc.dpToPx(context).let { padding ->
                    setPadding(padding, padding, padding, padding)
                }
                setIcon(icon)
                // A null resource id gives an empty string, which hides the title or description.
                setTitleText((title?.getFormattedString()).orEmpty())
                setDescText((desc?.getFormattedString()).orEmpty())
                setMoreText((more.orEmpty()))
            }
        }
    }
}
