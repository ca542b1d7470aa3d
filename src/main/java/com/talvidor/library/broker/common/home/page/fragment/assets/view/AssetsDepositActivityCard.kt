/*
 * Draws a step-progress card inside a horizontal scroll view, with a layout that depends on
 * whether a notice of type 2 is present. The constructor inflates the layout and colors the card
 * background and the step-4 and step-5 line and toggle, using colors that change with dark theme.
 * bindData either shows fixed title and text with padding sized for the shorter track, or fills
 * title and HTML content from the type-2 notice with an optional tappable button and a wider
 * step5Line. Both paths post a scroll to the right end 100ms later, but only the type-2 path also
 * sets up slide reporting.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import androidx.core.text.HtmlCompat
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.AssetsDepositActivityCardBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ActivityNotice

/**
 *【开户】转账入金啦卡片
 */
class AssetsDepositActivityCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StateConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Created lazily on first use, which in init comes after inflate has added the children, so
     * bind can find every view.
     */
    private val binding by lazy { AssetsDepositActivityCardBinding.bind(this) }
    private var accountInfo: AccountInfo? = null

    /**
     * Posted from bindData on the type-2 path; it jumps to the rightmost step, calls
     * setIntercept(true), then replaces the scroll listener so each later scroll event restarts
     * the delayed report.
     */
    private val scrollRunnable by lazy {
        Runnable {
            binding.horizontalScrollView.fullScroll(View.FOCUS_RIGHT)
            binding.horizontalScrollView.setIntercept(true)
            // Report the slide only after scrolling has paused for 500ms
            binding.horizontalScrollView.setScrollViewListener { _, _, _, _, _ ->
                binding.horizontalScrollView.removeCallbacks(reportScrollRunnable)
                binding.horizontalScrollView.postDelayed(reportScrollRunnable, 500)
            }
        }
    }
    /**
     * Lazy so one Runnable instance is both posted and removed; removeCallbacks only cancels a
     * callback that is the same instance.
     */
    private val reportScrollRunnable by lazy {
        Runnable {
            TalvidorReportManager.reportPageWithExtra(
                "openAccount_doneStatus",
                "slide",
                null
            )
        }
    }

    init {
        inflate(context, R.layout.assets_deposit_activity_card, this)
        // Raises step3Toggle in drawing order so it is drawn over siblings that overlap it.
        binding.step3Toggle.bringToFront()
        // Each delegate gets its color first and then updateBackground, always in that order.
        val themeColor = Color.parseColor(
            if (ThemeUtils.isDarkThemeActive()) "#094EB3" else "#0666EB"
        )
        delegate.apply {
            setBackgroundColor(themeColor)
            updateBackground()
        }
        // Only step 4 and step 5 get this lighter color; the other steps keep the colors set in
        // the layout.
        val uncheckedColor = Color.parseColor(
            if (ThemeUtils.isDarkThemeActive()) "#5383C9" else "#69A3F3"
        )
        binding.step4Line.delegate.apply {
            setBackgroundColor(uncheckedColor)
            updateBackground()
        }
        binding.step4Toggle.delegate.apply {
            setBackgroundColor(uncheckedColor)
            updateBackground()
        }
        binding.step5Line.delegate.apply {
            setBackgroundColor(uncheckedColor)
            updateBackground()
        }
        binding.step5Toggle.delegate.apply {
            setBackgroundColor(uncheckedColor)
            updateBackground()
        }
    }

    /**
     * Only the first notice of type 1 and the first of type 2 are used; a null or empty list takes
     * the same path as a list with no type-2 notice.
     */
    fun bindData(accountInfo: AccountInfo?, activityNotice: List<ActivityNotice>?) {
        val preActivity = activityNotice?.find { it.type == 1 }
        val realActivity = activityNotice?.find { it.type == 2 }
        this.accountInfo = accountInfo
        if (realActivity == null) {
            // Right padding is the screen width minus 116+16+75+24 = 231dp; for example, a 1080px
            // screen at 3x density gives 1080 − 693 = 387px.
            binding.scrollContainer
                .setPadding(
                    binding.scrollContainer.paddingLeft,
                    binding.scrollContainer.paddingTop,
                    BaseApplication.instance.resources.displayMetrics.widthPixels - dpToPx(116) - dpToPx(16) - dpToPx(75) - dpToPx(24),
                    binding.scrollContainer.paddingBottom
                )
            // accountBonus appears only when there is a type-1 notice and no type-2 notice.
            if (preActivity != null) binding.accountBonus.visibility = View.VISIBLE
            binding.titleView.text = context.getString(R.string.Open_Account_Upgrade_1560)
            binding.contentView.text = context.getString(R.string.Open_Account_Upgrade_1561)
            // Delayed so the scroll runs after the new padding and texts have been laid out.
            postDelayed({
                scrollToEnd()
            }, 100)
            // Returning here skips the listener setup, so this path never reports slides.
            return
        }
        binding.depositBonus.visibility = View.VISIBLE
        // Assigning layoutParams back makes the view lay out again with the 93dp width.
        binding.step5Line.layoutParams.apply {
            this.width = dpToPx(93)
            binding.step5Line.layoutParams = this
        }
        // Subtracts the widened 93dp line and 34dp instead of 24dp, so 334dp in total; on a 1080px
        // screen at 3x density that leaves 78px.
        binding.scrollContainer
            .setPadding(
                binding.scrollContainer.paddingLeft,
                binding.scrollContainer.paddingTop,
                BaseApplication.instance.resources.displayMetrics.widthPixels - dpToPx(116) - dpToPx(16) - dpToPx(75) - dpToPx(93) - dpToPx(34),
                binding.scrollContainer.paddingBottom
            )
        binding.titleView.text = realActivity.title ?: ""
        val textButton = realActivity.buttonName ?: ""
        // Builds content from HTML in legacy mode, then a space, then the button name as a white
        // tappable span that opens linkUrl as an action URL; an empty button name adds no link.
        binding.contentView.text = SpannableStringBuilder().apply {
            append(HtmlCompat.fromHtml(realActivity.content ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
            append(" ")
            if (textButton.isNotEmpty()) {
                appendClickable(textButton, Color.WHITE, true) { _, _ ->
                    JumpRouter.jump(context, ActionCollection.buildActionUrl(realActivity.linkUrl ?: "", ""))
                }
            }
        }
        // Without a LinkMovementMethod the tappable span would get no taps.
        binding.contentView.movementMethod = LinkMovementMethod()
        // Every call on this path posts the runnable again, and each run sets up the listener
        // again.
        postDelayed(scrollRunnable, 100)
    }

    private fun scrollToEnd() {
        binding.horizontalScrollView.fullScroll(View.FOCUS_RIGHT)
    }
}
