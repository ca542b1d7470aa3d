/*
 * Shows a collapsible panel of imbalance data for one ticker, with its own loading-time setup,
 * data binding and click handling. Each assignment to data posts applyData to the view's message
 * queue, which shows or hides the panel, binds the chart, side label, share counts and proportion
 * bar. Where the presenter reports no data, applyData also picks the opening or closing cross from
 * the first date's status. The expanded state starts from a one-time check of server time against
 * the data's date range, or from showIpoMode, and then flips with an animated height change when
 * the title row is tapped. Tapping either cross button restyles both buttons through
 * updateOpenState and then asks the presenter to switch mode.
 */
package com.talvidor.ticker.detail.homepage.totalview.noii

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NoiiDataBean
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.ExpandableTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.logging.ServerTimeSync
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.LayoutNoiiViewBinding
import com.talvidor.ticker.detail.homepage.base.PresenterView
import com.talvidor.ticker.detail.homepage.totalview.base.TotalViewBaseLayout
import com.talvidor.ticker.detail.homepage.totalview.chart.NoiiGroupChartLayout

class NOIILayoutView(context: Context, attrs: AttributeSet?) : TotalViewBaseLayout(context, attrs), View.OnClickListener, PresenterView<NOIIOrderPresenter> {

    constructor(context: Context): this(context, null)

    /**
     * Built lazily because they resolve theme colors from the context; updateOpenState gives one
     * of them to each cross button, so exactly one button shows selectBg at a time.
     */
    private val unSelectBg by lazy { DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), 6F) }
    private val selectBg by lazy { DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006), ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), floatArrayOf(6F)) }

    /**
     * isEmptyValue treats this text the same as null or empty, so a price of "0.00" counts as
     * missing.
     */
    private val emptyPrice = "0.00"

    private val lineSplit by lazy { findViewById<View>(R.id.lineSplit) }
    private val llTitleContain by lazy { findViewById<LinearLayout>(R.id.llTitleContain) }
    private val tvTitle by lazy { findViewById<TalvidorTextView>(R.id.tvTitle) }
    private val ivTips by lazy { findViewById<IconFontTextView>(R.id.ivTips) }
    private val tvChevron by lazy { findViewById<IconFontTextView>(R.id.tvChevron) }
    private val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    private val llInfo by lazy { findViewById<LinearLayout>(R.id.llInfo) }
    private val tvOpeningCross by lazy { findViewById<TalvidorTextView>(R.id.tvOpeningCross) }
    private val ivOpenIcon by lazy { findViewById<IconFontTextView>(R.id.ivOpenIcon) }
    private val tvCloingCross by lazy { findViewById<TalvidorTextView>(R.id.tvCloingCross) }
    private val ivCloseIcon by lazy { findViewById<IconFontTextView>(R.id.ivCloseIcon) }
    private val tvInfo by lazy { findViewById<ExpandableTextView>(R.id.tvInfo) }
    private val tvImbSide by lazy { findViewById<TalvidorTextView>(R.id.tvImbSide) }
    private val tvImbSideValue by lazy { findViewById<TalvidorTextView>(R.id.tvImbSideValue) }
    private val horizontalView by lazy { findViewById<HorizontalProportionView>(R.id.horizontalView) }
    private val tvPairedShares by lazy { findViewById<TalvidorTextView>(R.id.tvPairedShares) }
    private val tvImbShares by lazy { findViewById<TalvidorTextView>(R.id.tvImbShares) }
    private val chartGroupLayout by lazy { findViewById<NoiiGroupChartLayout>(R.id.chartGroupLayout) }
    private val bottomSplit by lazy { findViewById<View>(R.id.bottomSplit) }
    private val emptyLayout by lazy { findViewById<LoadingLayoutV2>(R.id.emptyLayout) }

    val binding by lazy { LayoutNoiiViewBinding.bind(findViewById<View>(com.talvidor.ticker.R.id.rootLayout)) }


    /**
     * Every assignment, even of the same bean, re-runs applyData; assigning null stores it but
     * leaves the screen as it was.
     */
    var data: NoiiDataBean? = null
        set(value) {
            field = value
            applyData(value)
        }

    /**
     * When true, the one-time check in updateExpandByTime expands the content even if server time
     * is outside the date range.
     */
    var defaultShowContent = false

    /**
     * Set only when the server sends show == 0, and it lets a later non-zero show bring the view
     * back even in IPO mode.
     */
    private var hiddenByServer = false

    /**
     * Guards updateExpandByTime so the time-based expand decision is made once per view, on the
     * first data that reaches it outside IPO mode.
     */
    @Volatile
    private var rangeChecked = false
    private var expanded = false
    private var presenter: NOIIOrderPresenter? = null
    /**
     * Target height for the expand animation, measured once in setupViews and never updated
     * afterwards.
     */
    private var contentHeight = 0
    private var tickerKey: TickerKey? = null
    private var ipoShown = false
    private var isOpen = true
    /**
     * Called from setVisibility with whether the view ended up VISIBLE, on every call, even when
     * the value did not change.
     */
    var viewVisible: (Boolean) -> Unit = {}

    /**
     * Inflation must come before setupViews, because every lazy view lookup above resolves against
     * the children added here.
     */
    init {
        View.inflate(context, com.talvidor.ticker.R.layout.layout_noii_view, this)
        setupViews()
    }

    /**
     * Declared after the init block, so it is looked up only after inflation; moved above the
     * block it would run before any child exists.
     */
    private val contentView = findViewById<View>(R.id.ll_content)

    private fun setupViews() {
        // The opening cross starts selected, matching the isOpen default.
        updateOpenState(true)
        tvOpeningCross.setOnClickListener(this)
        tvCloingCross.setOnClickListener(this)
        ivTips.setOnClickListener(this)
        llTitleContain.setOnClickListener(this)
        horizontalView.setShowHalfRound(true)
        // Placeholder split before any data arrives: 0.5 * 100 gives 50 to each side, an even bar.
        horizontalView.data = NoiiProportions.createProportions(
            context,
            0.5F * 100f,
            0.5F * 100f
        )


        // Measuring with zero specs, which is MeasureSpec.UNSPECIFIED, gives the content's natural
        // height even while it is hidden, and the dd20 dimension is added on top.
        llContent.measure(0, 0)
        contentHeight =
            llContent.measuredHeight + resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20)

        // Both cross buttons get the same fixed width, 88dp under isCnLegacy and 108dp otherwise;
        // orElse(false) makes a null application count as not legacy.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            tvCloingCross.layoutParams = tvCloingCross.layoutParams.also {
                it.width = 88.dpToPx()
            }
            tvOpeningCross.layoutParams = tvOpeningCross.layoutParams.also {
                it.width = 88.dpToPx()
            }
        } else {
            tvCloingCross.layoutParams = tvCloingCross.layoutParams.also {
                it.width = 108.dpToPx()
            }
            tvOpeningCross.layoutParams = tvOpeningCross.layoutParams.also {
                it.width = 108.dpToPx()
            }
        }
    }


    /**
     * Switches the layout into IPO mode: new margins, the bottom divider instead of the top one,
     * no info text, and the IPO title. The content expands only on the first call and only if it
     * is not already expanded. Setting ipoShown stops applyData from making the time-based expand
     * check and from showing a view that was hidden by something other than the server.
     */
    fun showIpoMode() {
        (tvImbSide.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd02)
            tvImbSide.layoutParams = this
        }
        (llContent.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08)
            llContent.layoutParams = this
        }
        bottomSplit.visibility = VISIBLE
        lineSplit.visibility = GONE
        llInfo.visibility = GONE
        tvTitle.text = context.getString(R.string.GGXQ_SY_NOII_IPO_CROSS)
        if (!ipoShown && !expanded) {
            toggleExpanded()
        }
        ipoShown = true
    }

    fun setTickerKey(tickerKey: TickerKey) {
        this.tickerKey = tickerKey
    }

    /**
     * Keeps isOpen, both button backgrounds, text colors, the icon beside the selected button and
     * the info text in step, so a caller only passes the new state. The info text is laid out for
     * the screen width minus two page margins, and any exception from setExpandableText is printed
     * and ignored.
     */
    private fun updateOpenState(open: Boolean) {
        isOpen = open
        tvOpeningCross.background = if (open) selectBg else unSelectBg
        tvCloingCross.background = if (open) unSelectBg else selectBg
        tvOpeningCross.setTextColor(
            if (open) ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006) else ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.zx001
            )
        )
        tvCloingCross.setTextColor(
            if (open) ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001) else ThemeUtils.resolveThemeColor(
                context,
                com.talvidor.resource.R.attr.cg006
            )
        )
        if (open) {
            ivOpenIcon.visibility = VISIBLE
            ivCloseIcon.visibility = GONE
        } else {
            ivOpenIcon.visibility = GONE
            ivCloseIcon.visibility = VISIBLE
        }
        val content = if (open) {
            context.resources.getString(R.string.GGXQ_SY_NOII_1004)
        } else {
            context.resources.getString(R.string.GGXQ_SY_NOII_1005)
        }
        val width = (BaseApplication.instance.resources.displayMetrics.widthPixels -
                2f * resources.getDimension(com.talvidor.resource.R.dimen.ticker_page_margin_sub)).toInt()
        try {
            tvInfo.setExpandableText(content, width, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isEmptyValue(value: String?): Boolean {
        return TextUtils.isEmpty(value) || emptyPrice == value
    }

    /**
     * super runs first, so the callback reads the visibility actually applied.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        viewVisible.invoke(this.visibility == VISIBLE)
    }

    private fun applyData(data: NoiiDataBean?) {
        data ?: return
        // The whole update runs later on the view's message queue, using the bean captured here
        // rather than the current data field.
        post {
            try {
                // show == 0 hides the view and skips all binding, so the panel keeps whatever it
                // last displayed.
                if (data.show == 0) {
                    hiddenByServer = true
                    visibility = GONE
                    return@post
                }

                // Only a view that is currently GONE is made visible again; in IPO mode that
                // happens only if the server hid it, so a view hidden by a caller stays hidden.
                if (hiddenByServer || !ipoShown) {
                    if (visibility == GONE) {
                        hiddenByServer = false
                        visibility = VISIBLE
                    }
                }

                // The empty state appears only when all three prices are missing, e.g. far "0.00",
                // near null and ref "" gives the empty state; binding below still runs behind it.
                if (isEmptyValue(data.imbFarPrice) &&
                    isEmptyValue(data.imbNearPrice) &&
                    isEmptyValue(data.imbRefPrice)
                ) {
                    emptyLayout.visibility = VISIBLE
                    emptyLayout.showEmptyWithIcon(
                        resources.getString(R.string.Security_NOII_Data_1001)
                    )
                    contentView.visibility = GONE
                } else {
                    emptyLayout.visibility = GONE
                    contentView.visibility = VISIBLE
                }

                chartGroupLayout.bindNoiiData(data, ipoShown)

                val imbSide = data.imbSide
                // A null side is mapped to 0, which shows "--" in the cg006 color.
                tvImbSideValue.text = sideText(imbSide ?: 0)
                tvImbSideValue.setTextColor(sideColor(imbSide ?: 0))
                tvPairedShares.text = NumberUtils.formatNumber(data.pairedShares)
                tvImbShares.text = NumberUtils.formatNumber(data.imbShares)

                var paired = NumberUtils.parseFloat(data.pairedShares)
                var imb = NumberUtils.parseFloat(data.imbShares)
                // With both counts at zero the bar would have no ratio, so 1:1 is used and it
                // draws as two equal halves.
                if (paired == 0f && imb == 0f) {
                    paired = 1f
                    imb = 1f
                }

                horizontalView.data = NoiiProportions.createProportions(context,
                    paired,
                    imb,
                    0.16F
                )

                // Only while the presenter has no data of its own does the bean choose the cross:
                // status "close" on the first date selects closing, while any other status, or no
                // dates at all, selects opening.
                if (presenter?.isDataEmpty() == true) {
                    val dates = data.dates
                    val day = dates?.firstOrNull()
                    val open = "close" != day?.status
                    if (isOpen != open) {
                        updateOpenState(open)
                    }
                }

                // A missing first start or last end becomes 0L; with both at 0 the range holds no
                // current time, so only defaultShowContent can expand the content.
                if (!ipoShown) {
                    val dates = data.dates
                    updateExpandByTime(dates?.firstOrNull()?.start ?: 0L, dates?.lastOrNull()?.end ?: 0L)
                }
            } catch (e: Exception) {
                Logger2.error("TotalViewPresenter", "updateDataError: ${e.message}")
            }
        }
    }

    // Runs once: expands the content when the server time lies inside the given range.
    private fun updateExpandByTime(startTime: Long, endTime: Long) {
        if (!rangeChecked) {
            rangeChecked = true
            // Server time is local time minus the synced offset, e.g. local 1,000,000 ms with an
            // offset of 200 ms gives 999,800 ms.
            val serverNow = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset()
            expanded = (startTime <= serverNow && serverNow <= endTime) || defaultShowContent
            if (ipoShown) {
                expanded = true
            }
            // This first decision is applied directly, with no animation, unlike toggleExpanded.
            llContent.visibility = if (!expanded) GONE else VISIBLE
            // 270 degrees marks expanded and 90 degrees collapsed, the same rotations
            // toggleExpanded uses.
            tvChevron.rotation = if (expanded) 270f else 90f
            tvChevron.setTextColor(ThemeUtils.resolveThemeColor(context, if (expanded) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx004))
        }
    }

    override fun setPresenter(presenter: NOIIOrderPresenter) {
        this.presenter = presenter
    }

    /**
     * For both cross buttons the view restyles itself before the presenter is told, so the
     * selection changes even if no presenter is set.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOpeningCross -> {
                updateOpenState(true)
                presenter?.switchMode(true)
            }
            R.id.tvCloingCross -> {
                updateOpenState(false)
                presenter?.switchMode(false)
            }
            R.id.ivTips -> {
                // If the service lookup returns null the tap does nothing.
                getService(ISubscriptionService::class.java)?.showProductDetails(context, "nasdaq-totalview")
            }
            R.id.llTitleContain -> {
                toggleExpanded()
            }
        }
    }

    /**
     * When expanding, the content is made visible before the animation so the growing height can
     * be seen; when collapsing it stays visible until onAnimationEnd hides it.
     */
    private fun toggleExpanded() {
        expanded = !expanded
        if (expanded) {
            llContent.visibility = VISIBLE
        }
        tvChevron.rotation = if (expanded) 270f else 90f
        tvChevron.setTextColor(
            ThemeUtils.resolveThemeColor(context, if (expanded) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx004)
        )
        animateContentHeight(
            if (expanded) 0 else contentHeight,
            if (expanded) contentHeight else 0
        )
    }

    /**
     * Drives llContent's layout height from one value to the other over 200 ms with a decelerating
     * curve, re-laying it out each frame. The end listener reads the current expanded flag, not
     * the direction of this animation. A collapsed panel ends GONE; an expanded one goes back to
     * WRAP_CONTENT so later content is not clipped to the measured contentHeight.
     */
    private fun animateContentHeight(from: Int, to: Int) {
        ValueAnimator.ofInt(from, to).apply {
            addUpdateListener { animation ->
                val height = animation.animatedValue as Int
                llContent.layoutParams.height = height
                llContent.requestLayout()
            }
            interpolator = DecelerateInterpolator()
            setDuration(200).start()
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) {
                        if (!expanded) {
                            llContent.visibility = GONE
                        } else {
                            llContent.layoutParams.height = LayoutParams.WRAP_CONTENT
                            llContent.requestLayout()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                }
            )
        }
    }

    /**
     * Side codes 1 to 4 each map to their own label; 0, null (already mapped to 0) and any other
     * code show "--".
     */
    private fun sideText(side: Int): String {
        return when (side) {
            1 -> context.resources.getString(R.string.GGXQ_SY_NOII_1011)
            2 -> context.resources.getString(R.string.GGXQ_SY_NOII_1009)
            3 -> context.resources.getString(R.string.GGXQ_SY_NOII_1010)
            4 -> context.resources.getString(R.string.GGXQ_SY_NOII_1012)
            else -> "--"
        }
    }

    /**
     * Codes 0 and 1 share the cg006 color, codes 2 and 3 take the change colors for a positive and
     * negative move, and 4 or any other code falls back to nc906.
     */
    private fun sideColor(side: Int): Int {
        return when (side) {
            0, 1 -> ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            2 -> ColorUtils.getChangeColor(context, 1)
            3 -> ColorUtils.getChangeColor(context, -1)
            else -> ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc906)
        }
    }
}
