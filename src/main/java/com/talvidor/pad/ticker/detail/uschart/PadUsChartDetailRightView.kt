/*
 * Manages a right-hand panel that holds quote views (bid/ask, a total view, NBBO level-one and
 * tick-by-tick) and decides whether the panel as a whole is shown. Child views report their own
 * visibility through onVisibleChanged, which re-runs refreshVisibility and switches between the
 * NBBO level-one and level-two layouts. The public flags and tickerKey also trigger re-evaluation.
 * A popup lets the user pick level one, level two or NBBO; the choice is written to the
 * BrokerCacheSettings singleton, whose values are read back at construction. Kotlin runs property
 * initializers and the init block in declaration order, so binding is inflated when switchIcon is
 * first initialized.
 */
package com.talvidor.pad.ticker.detail.uschart

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.overlay.OverlayPopup
import com.talvidor.commonmodule.ticker.view.SimpleBidAskView
import com.talvidor.commonmodule.ticker.view.TickerVisibleListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.pad.ticker.R
import com.talvidor.pad.ticker.databinding.LayoutChartDetailRightBinding
import com.talvidor.pad.ticker.detail.homepage.totalview.PadTotalView
import com.talvidor.ticker.chart.BrokerCacheSettings
import com.talvidor.ticker.detail.homepage.bidask.BidAskForexLayout
import com.talvidor.ticker.detail.homepage.tickbytick.TickByTickView

/**
 * Right panel of the pad US chart detail: bid/ask, total view and tick-by-tick.
 *
 * The whole panel is collapsed ([View.GONE]) by [refreshVisibility] when all inner
 * data views are hidden or it may not be shown.
 */
class PadUsChartDetailRightView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener, TickerVisibleListener {

    /**
     * May be null; the two flags below then default to true.
     */
    private val settingsService = getService(FeatureSettings::class.java)

    /**
     * The initial value skips the setter, so init copies it onto the container by hand.
     */
    var nbboVisible: Boolean = settingsService?.isRealtimeBboEnabled() ?: true
        set(value) {
            field = value
            binding.tickerByTickerContain.setVisibility(if (value) VISIBLE else GONE)
            // Forced, so the check runs again even after the panel has already been shown once.
            refreshVisibility(force = true)
        }

    var totalViewVisible: Boolean = settingsService?.isRealtimeTotalViewEnabled() ?: true
        set(value) {
            field = value
            binding.totalViewContain.setVisibility(if (value) VISIBLE else GONE)
            refreshVisibility(force = true)
        }

    /**
     * Inflates the layout with this view as parent, on first access.
     */
    private val binding by lazy {
        LayoutChartDetailRightBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Both this flag and hasPermission start false, so the panel stays hidden until a caller sets
     * each to true.
     */
    var dayTimeChart: Boolean = false
        set(value) {
            field = value
            refreshVisibility(force = true)
        }

    var hasPermission: Boolean = false
        set(value) {
            field = value
            refreshVisibility(force = true)
        }

    /** Set once the panel has been made visible; afterwards only forced refreshes re-evaluate it. */
    private var shown = false

    /**
     * Re-evaluates whether the panel should be visible based on current child states.
     * The panel is shown only when at least one inner view is visible, the chart is a
     * day-time chart, the user has permission and NBBO or total view is enabled.
     */
    fun refreshVisibility(force: Boolean = false) {
        try {
            // Option tickers and a logged-out user leave the current visibility untouched. A
            // missing LoginService does not count as logged out.
            if (tickerKey?.isOption() == true) {
                return
            }
            if (getService(LoginService::class.java)?.isLoggedIn() == false) {
                return
            }
            // After the first successful show, calls that are not forced return here, including
            // the delayed call from init and calls from onVisibleChanged.
            if(shown && !force){
                return
            }
            // Hide the whole panel when nothing inside is visible or it may not be shown.
            val bidAskForexLayout = binding.bidAskForexLayout
            // INVISIBLE children count as visible; only GONE or null counts as hidden.
            val anyVisible = !isViewHidden(bidAskForexLayout) ||
                    !isViewHidden(tickByTickView) ||
                    !isViewHidden(binding.mTotalView) ||
                    !isViewHidden(binding.mSimpleBidAskView) ||
                    !isViewHidden(binding.mCryptoSimpleBidAskView)
            // Example: dayTimeChart and hasPermission are true, nbboVisible is false,
            // totalViewVisible is true and mTotalView is VISIBLE, so the panel is shown. If both
            // nbboVisible and totalViewVisible are false, it is hidden whatever the children show.
            if (!anyVisible || !dayTimeChart || !hasPermission || (!nbboVisible && !totalViewVisible)) {
                setVisibility(GONE)
                return
            }
            // A later forced refresh that hides the panel does not reset shown.
            shown = true
            setVisibility(VISIBLE)
        }catch (e:Exception){
            // Any exception here is printed and the panel keeps whatever visibility it had.
            e.printStackTrace()
        }
    }

    private fun isViewHidden(child: View?): Boolean {
        return child == null || child.visibility == GONE
    }

    private fun applyTickerKey(key: TickerKey) {
        // No return follows, so the exchange and crypto steps still run for options. Nothing here
        // hides views that an earlier key showed.
        if (key.isOption()) {
            setVisibility(GONE)
        }
        // Total-view exchanges reveal the level-two container and set up the total view's tabs
        // with true.
        if (ExchangeUtils.isTotalViewExchange(key.exchangeCode)) {
            binding.mLv2Contain.setVisibility(View.VISIBLE)
            binding.mTotalView.setVisibility(View.VISIBLE)
            binding.mTotalView.setupTabsIfNeeded(true)
        }
        if (key.isCrypto){
            binding.mCryptoSimpleBidAskView.setVisibility(VISIBLE)
            binding.mCryptoSimpleBidAskView.setIsCrypto(true)
        }
    }

    /** Holds the ticker bound to this panel. Setter re-applies exchange rules. */
    var tickerKey: TickerKey? = null
        set(value) {
            field = value
            // Assigning null only stores it and changes no views.
            value?.apply {
                applyTickerKey(this)
            }
        }

    override fun onVisibleChanged(visible: Boolean, visibleTar: View?) {
        // Not forced, so once the panel has been shown this call has no effect on it.
        refreshVisibility()
        if (visibleTar == binding.mTotalView && visible) {
            // INVISIBLE keeps the icon's layout space while hiding it.
            if (binding.mTotalView.getAdviewIsVisable()) {
                binding.mLv2Contain.visibility = View.VISIBLE
                binding.mLv1SwitchIcon.visibility = View.INVISIBLE
            } else {
                // This blocks the simple bid/ask branch below for the life of this view.
                lv1Selected = true
                binding.mLv1SwitchIcon.visibility = View.VISIBLE
                binding.mLv1SwitchIconText.text = resources.getText(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020).toString() + " - "  + resources.getText(R.string.GGXQ_SY_Chart_252_1023)
                binding.mLv1SwitchIconText.setOnClickListener(this)
                // NBBO is used only when the saved mode is NBBO and the total view reports NBBO
                // data; otherwise the level-two layout is shown.
                if (nbboMode && binding.mTotalView.isNbbo) {
                    showNbboLv1()
                } else {
                    showLv2Layout()
                }
            }
        }

        // Runs only while the total view has not yet taken over the switch; the label's second
        // half depends on whether the simple view reports NBBO.
        if (visibleTar == binding.mSimpleBidAskView && visible && !lv1Selected) {
            showNbboLv1()
            binding.mTotalView.setupTabsIfNeeded(false)
            if (binding.mSimpleBidAskView.isNbbo) {
                binding.mLv1SwitchIconText.text =
                    resources.getText(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020).toString() + " - " + resources.getText(
                        R.string.GGXQ_SY_Chart_252_1023
                    )
            } else {
                binding.mLv1SwitchIconText.text =
                    resources.getText(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020).toString() + " - " + resources.getText(
                        R.string.GGXQ_SY_Chart_252_1021
                    )
            }
        }
    }

    private fun showNbboLv1() {
        binding.mNbboLv1Contain.visibility = View.VISIBLE
        binding.mSimpleBidAskView.visibility = View.VISIBLE
        // In legacy mode the level-two container stays visible and only the total view's bid/ask
        // part is hidden.
        if (BaseApplication.instance.isCnLegacy)
            binding.mTotalView.hideBidAskInfo()
        else
            binding.mLv2Contain.visibility = View.GONE
    }

    /**
     * Reverses showNbboLv1: the level-two container is visible in both branches, and legacy mode
     * also restores the total view's bid/ask part.
     */
    private fun showLv2Layout() {
        binding.mNbboLv1Contain.visibility = View.GONE
        if (BaseApplication.instance.isCnLegacy){
            binding.mTotalView.showBidAskInfo()
            binding.mLv2Contain.visibility = View.VISIBLE
        }else{
            binding.mLv2Contain.visibility = View.VISIBLE
        }
    }

    // --- level switch ---

    private var lv1Selected = false
    /**
     * Both values are read once from the shared settings singleton and written back by onClick and
     * selectLevel.
     */
    private var nbboMode = BrokerCacheSettings.getInstance().isNbboMode()
    private var totalViewEnabled = BrokerCacheSettings.getInstance().isTotalViewEnabled()
    /**
     * The stored preference count, defaulting to 0, chooses the light or dark icon and text
     * colors.
     */
    private var darkTheme = !ThemeUtils.isLightFamilyTheme(
        getService(PreferenceService::class.java)?.getCount() ?: 0
    )
    /**
     * Either value may be null; the code below uses safe calls on them, except the non-null
     * assertions in selectLevel.
     */
    private var switchIcon = binding.mTotalView.getSwitchIcon() as? ImageView
    private var tipsText = binding.mTotalView.findViewById<TextView>(R.id.total_tips_text)
    private var popupWindow: PopupWindow? = null
    /**
     * Index into levelTexts: 0 is level one, 1 is level two and 2 is NBBO, matching the popup's
     * rows.
     */
    private var currentLevel = 0
    var tickByTickView: TickByTickView? = null
        private set
    /**
     * Filled only when the popup is created; before that every entry is null.
     */
    private val levelTexts = arrayOfNulls<TextView>(3)

    init {
        binding.mSimpleBidAskView.setTitleText(binding.mLv1SwitchIconText)
        binding.mTotalView.setSwtichIconClickListener(this)
        binding.mTotalView.setVisableListener(this)
        binding.mSimpleBidAskView.setVisableListener(this)
        binding.mLv1SwitchIcon.setOnClickListener(this)
        // The tick-by-tick view starts hidden and, like the other children, reports visibility
        // changes back through onVisibleChanged.
        tickByTickView = findViewById<View>(com.talvidor.ticker.R.id.id_tick_by_tick) as TickByTickView
        tickByTickView?.visibility = GONE
        tickByTickView?.setVisableListener(this)
        // The saved total-view choice picks the chart or the table panel and the matching tips
        // label, mirroring levels 0 and 1 in selectLevel.
        if (totalViewEnabled){
            binding.mTotalView.showChartPanel()
            tipsText?.text = resources.getText(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020).toString() + " - " + resources.getText(
                R.string.GGXQ_SY_Chart_252_1021
            )
        } else {
            binding.mTotalView.showTablePanel()
            tipsText?.text = resources.getText(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020).toString() + " - " + resources.getText(
                R.string.GGXQ_SY_Chart_252_1022
            )
        }
        if (darkTheme) {
            binding.mLv1SwitchIcon.setImageResource(com.talvidor.resource.R.drawable.ic_switch_level_icon)
            switchIcon?.setImageResource(com.talvidor.resource.R.drawable.ic_switch_level_icon)
        } else {
            binding.mLv1SwitchIcon.setImageResource(com.talvidor.resource.R.drawable.ic_switch_level_icon_light)
            switchIcon?.setImageResource(com.talvidor.resource.R.drawable.ic_switch_level_icon_light)
        }

        // The one-second delay gives child views time to report their state before the first,
        // unforced check.
        this.postDelayed({ refreshVisibility() }, 1000)
        // The flag setters did not run for the initial values, so the containers are synced here.
        binding.tickerByTickerContain.visibility =  if(nbboVisible) VISIBLE else GONE
        binding.totalViewContain.visibility = if (totalViewVisible) VISIBLE else GONE

    }

    override fun onClick(v: View?) {
        // Taps on the level-one icon or its label open the shared popup under that icon.
        if (v != null && v.id == binding.mLv1SwitchIcon.id || v?.id == binding.mLv1SwitchIconText.id) {
            if (popupWindow == null) {
                // The popup is built once and reused, so the row highlighted at creation depends
                // on which control opened it first: here NBBO (2).
                popupWindow = createLevelPopup(2)
            }
            binding.mLv1SwitchIcon.rotation = 180f
            try {
                // The negative dimension offsets move the drop-down left and up from the icon's
                // lower-left corner. Failures are printed and the icon stays rotated.
                popupWindow?.showAsDropDown(
                    binding.mLv1SwitchIcon, -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30), -resources.getDimensionPixelSize(
                        com.talvidor.resource.R.dimen.dd25
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if ((v != null && R.id.total_tips == v.id) || (v?.id == tipsText?.id)) {
            if (popupWindow == null) {
                // When opened first from the total view, the saved panel choice picks level 0 or 1
                // as the initial highlight.
                popupWindow = createLevelPopup(if (totalViewEnabled) 0 else 1)
            }
            switchIcon?.rotation = 180f
            try {
                popupWindow?.showAsDropDown(switchIcon, -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd30), -resources.getDimensionPixelSize(
                    com.talvidor.resource.R.dimen.dd25))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Level one and level two both show the level-two layout and clear NBBO mode; only the
        // highlighted level differs.
        if (v?.id == R.id.pop_lv2 || v?.id == R.id.pop_lv1) {
            showLv2Layout()
            nbboMode = false
            BrokerCacheSettings.getInstance().setNbboMode(nbboMode)
            val isLv2 = v?.id == R.id.pop_lv2
            selectLevel(if (isLv2) 1 else 0)
        }
        // NBBO changes no total-view panel; selectLevel(2) only moves the highlight.
        if (v?.id == R.id.pop_nbbo) {
            showNbboLv1()
            nbboMode = true
            selectLevel(2)
            BrokerCacheSettings.getInstance().setNbboMode(nbboMode)
        }
    }

    private fun selectLevel(r: Int) {
        // Dismissing also runs the popup's dismiss listener, which resets the icons' rotation.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        // Reselecting the current level returns before anything is persisted or recolored.
        if (r == currentLevel) {
            return
        }
        if (r == 0) {
            binding.mTotalView.showChartPanel()
            totalViewEnabled = true
            BrokerCacheSettings.getInstance().setTotalViewEnabled(totalViewEnabled)
            // Example: from currentLevel 2, choosing level two calls selectLevel(1), which shows
            // the table panel, stores false, highlights the level-two row, restores the NBBO row's
            // color and sets currentLevel to 1.
            tipsText!!.text = resources.getText(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020).toString() + " - " + resources.getText(
                R.string.GGXQ_SY_Chart_252_1021
            )
        }
        if (r == 1) {
            binding.mTotalView.showTablePanel()
            totalViewEnabled = false
            BrokerCacheSettings.getInstance().setTotalViewEnabled(totalViewEnabled)
            tipsText!!.text = resources.getText(com.talvidor.ticker.R.string.GGXQ_SY_Chart_252_1020).toString() + " - " + resources.getText(
                R.string.GGXQ_SY_Chart_252_1022
            )
        }
        // Colors change only once the popup exists; the new row gets the highlight color and the
        // old row goes back to the theme's normal color.
        if (levelTexts[r] != null) {
            levelTexts.getOrNull(r)?.setTextColor(
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609)
            )
            // currentLevel is only ever set to 0, 1 or 2 in this class.
            if (currentLevel != -1) {
                if (darkTheme) {
                    levelTexts[currentLevel]?.setTextColor(
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)
                    )
                } else {
                    levelTexts[currentLevel]?.setTextColor(
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc311)
                    )
                }
            }
        }
        currentLevel = r
    }

    /**
     * The argument is the row highlighted on first display, and it becomes currentLevel. Every row
     * routes its click back to onClick.
     */
    private fun createLevelPopup(r: Int): PopupWindow {
        val popupWindow = OverlayPopup(context)
        val popLayout = LayoutInflater.from(context).inflate(
            R.layout.view_levelswitch_pop_layout,
            null
        ) as LinearLayout
        popLayout.findViewById<View>(R.id.pop_lv1).setOnClickListener(this)
        popLayout.findViewById<View>(R.id.pop_lv2).setOnClickListener(this)
        popLayout.findViewById<View>(R.id.pop_nbbo).setOnClickListener(this)
        levelTexts[0] = popLayout.findViewById(R.id.pop_text_lv1)
        levelTexts[1] = popLayout.findViewById(R.id.pop_text_lv2)
        levelTexts[2] = popLayout.findViewById(R.id.pop_text_NBBO)
        // Checked only once here, so the NBBO row's visibility is fixed when the popup is created.
        if (!binding.mTotalView.isNbbo) {
            levelTexts[2]?.visibility = View.GONE
        }
        // In the light theme the rows keep the layout's own text colors.
        if (darkTheme) {
            val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301)
            levelTexts[0]?.setTextColor(color)
            levelTexts[1]?.setTextColor(color)
            levelTexts[2]?.setTextColor(color)
        }
        levelTexts[r]?.setTextColor(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c609)
        )
        currentLevel = r
        popupWindow.contentView = popLayout
        popupWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
        popupWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Focusable lets the popup take input focus while it is open.
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(getDrawable())
        // Resets the rotation set on both icons when the popup opened.
        popupWindow.setOnDismissListener {
            try {
                binding.mLv1SwitchIcon.rotation = 0f
                switchIcon?.rotation = 0f
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return popupWindow
    }

    private fun getDrawable(): Drawable {
        // A fully transparent shape, so the popup shows no visible background of its own.
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = Color.TRANSPARENT
        return drawable
    }

    /**
     * Read-only access to child views of the inflated layout, for callers outside this class.
     */
    val bidAskForexLayout: BidAskForexLayout get() = binding.bidAskForexLayout
    val cryptoSimpleBidAskView: SimpleBidAskView get() = binding.mCryptoSimpleBidAskView
    val totalView: PadTotalView get() = binding.mTotalView
    val simpleBidAskView: SimpleBidAskView get() = binding.mSimpleBidAskView
}
