/*
 * Shows a finance detail list fragment in a transparent, edge-to-edge window laid over another
 * activity, with a right container for fragments opened from the list. onCreate clears the window
 * and ancestor backgrounds, adds the left fragment once, wires both containers to one shared
 * provider, then sizes the layout by orientation; onConfigurationChanged repeats the sizing.
 * Touches landing on the dispatch strip are forwarded to the last live CommunityActivity among the
 * application's activities. The right container appears when a non-list fragment attaches and
 * hides when the back stack empties.
 */
package com.talvidor.pad.ticker.detail.finance

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.TransitionManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.fragment.CommunityActivity
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.pad.ticker.databinding.ActivityFinanceListDataV8Binding
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceDetailListDataV8Fragment
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceDetailListDataV8FragmentLauncher

class PadFinanceDetailListDataV8Activity : AppBaseActivity<ActivityFinanceListDataV8Binding, EmptyViewModel>() {

    /**
     * These three values are read only in initLeftFragment during onCreate, so the setters affect
     * the list fragment only if called before onCreate; tickerId is parsed as JSON into a
     * TickerKey.
     */
    private var tickerId: String? = null
    private var reportType: String = ""
    private var reportPeriod: String = ""
    /**
     * Last CommunityActivity found by getTouchTargetActivity, reused while it is neither finishing
     * nor destroyed.
     */
    private var cachedActivity: Activity? = null

    fun setReportType(value: String) {
        reportType = value
    }

    fun setReportPeriod(value: String) {
        reportPeriod = value
    }

    fun setTickerId(value: String?) {
        tickerId = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window, decor, status bar and navigation bar let the activity underneath
        // show through around the content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        initLeftFragment()
        initFragmentContainers()
        // Layout is sized from the current configuration here, and rotation later resizes it
        // through onConfigurationChanged.
        applyOrientationLayout(getScreenOrientation())
    }

    private fun initFragmentContainers() {
        // Both containers share containerProvider, which always returns this activity's
        // supportFragmentManager and the right container's id, so fragments opened from either
        // side land on the right.
        binding.leftFragmentContainer.setFragmentContainer(containerProvider)
        binding.rightFragmentContainer.setFragmentContainer(containerProvider)

        // Any attached fragment other than the list fragment is treated as right-side content and
        // reveals the right container.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment !is FinanceDetailListDataV8Fragment) {
                setRightContainerVisible(true)
            }
        }

        // Popping the last back stack entry hides the right container again.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                setRightContainerVisible(false)
            }
        }
    }

    override fun setupContentBackground() {
        super.setupContentBackground()
        // orElse(false) treats a missing application instance as false; only when the flag is true
        // does the content view stop taking clicks.
        if (BaseApplication.instance?.isCnLegacy.orElse(false)) {
            systemContentView.isClickable = false
        }
    }

    /**
     * Ignores the flag and always fills the parent width.
     */
    override fun padContentWidth(value: Boolean): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onBackPressed() {
        // With exactly two back stack entries the right container is only hidden and nothing is
        // popped; any other count uses the default back handling.
        if (supportFragmentManager.backStackEntryCount == 2) {
            setRightContainerVisible(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun setRightContainerVisible(visible: Boolean) {
        // Animates the visibility change within the right container.
        TransitionManager.beginDelayedTransition(binding.rightFragmentContainer as ViewGroup)
        (binding.rightFragmentContainer as View).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Overridden with nothing, so clicks on the background do nothing here.
     */
    override fun onBackgroundClicked() {
        // No-op
    }

    private fun initLeftFragment() {
        titleBarBinding.root.visibility = View.GONE

        // Make every ancestor of the content transparent
        var parent: ViewParent? = binding.padContentLayout.parent
        // Walks up to the root, clearing each View ancestor's background; parents that are not
        // Views are skipped by the safe cast.
        do {
            (parent as? View)?.background = ColorDrawable(Color.TRANSPARENT)
            parent = parent?.parent
        } while (parent != null)

        // A recreated activity keeps the fragment restored from its saved state.
        if (supportFragmentManager.findFragmentById(binding.leftFragmentContainer.id) != null) return
        supportFragmentManager.beginTransaction().apply {
            // Empty or non-numeric report values become 0, e.g. "4" gives 4 and "" gives 0.
            val fragment = FinanceDetailListDataV8FragmentLauncher.newInstance(
                JsonUtils.fromJson(tickerId, TickerKey::class.java),
                reportType.toIntOrNull().orElse(0),
                reportPeriod.toIntOrNull().orElse(0)
            )
            // commitAllowingStateLoss lets the commit go ahead even after state has been saved.
            replace(binding.leftFragmentContainer.id, fragment)
        }.commitAllowingStateLoss()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touches on the dispatch area go to the activity behind this one
        if (isTouchInsideDispatchView(ev.rawX, ev.rawY)) {
            // When no CommunityActivity is found, the touch falls through to this activity's
            // normal dispatch.
            getTouchTargetActivity()?.let {
                return it.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientationLayout(newConfig.orientation)
    }

    private fun getScreenOrientation(): Int {
        return resources.configuration.orientation
    }

    private fun applyOrientationLayout(orientation: Int) {
        when (orientation) {
            // In portrait the content fills the screen and the strip has zero height; every other
            // orientation value gets the padded layout.
            Configuration.ORIENTATION_PORTRAIT -> applyFullscreenLayout()
            else -> applyPaddedLayout()
        }
    }

    private fun applyFullscreenLayout() {
        binding.fragmentContentLayout.updateLayoutParams<FrameLayout.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            leftMargin = 0
            bottomMargin = 0
        }

        binding.dispatchTouchView.updateLayoutParams<FrameLayout.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = 0
            gravity = Gravity.BOTTOM
        }
    }

    private fun applyPaddedLayout() {
        binding.dispatchTouchView.updateLayoutParams<FrameLayout.LayoutParams> {
            // The strip width equals the content's left margin, so the strip covers exactly the
            // gap left of the content, e.g. a 72px toolbar width puts the strip at x 0 to 72 and
            // the content from 72.
            width = resources.getDimensionPixelSize(R.dimen.pad_ticker_toolbar_width)
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.LEFT
        }

        binding.fragmentContentLayout.updateLayoutParams<FrameLayout.LayoutParams> {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            leftMargin = resources.getDimensionPixelSize(R.dimen.pad_ticker_toolbar_width)
            bottomMargin = 0
        }
    }

    private fun isTouchInsideDispatchView(x: Float, y: Float): Boolean {
        val location = IntArray(2)
        binding.dispatchTouchView.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + binding.dispatchTouchView.measuredWidth
        val bottom = top + binding.dispatchTouchView.measuredHeight
        // Both bounds are inclusive and use measured size against raw screen coordinates; with
        // zero height the vertical range shrinks to the strip's single top coordinate.
        return y in top.toFloat()..bottom.toFloat() && x in left.toFloat()..right.toFloat()
    }

    private fun getTouchTargetActivity(): Activity? {
        // The cache is reused only while that activity is still alive; otherwise it is cleared and
        // searched again.
        val cached = cachedActivity
        if (cached != null && !cached.isFinishing && !cached.isDestroyed) {
            return cached
        }
        cachedActivity = null

        // Scans all activities and keeps the last CommunityActivity in iteration order, leaving
        // null if none matches.
        BaseApplication.instance.activities.forEach { activity ->
            if (activity is CommunityActivity) {
                cachedActivity = activity
            }
        }

        return cachedActivity
    }

    /**
     * Lazy so that binding is ready on first use in initFragmentContainers; every tag is accepted
     * and the provider always reports itself enabled.
     */
    private val containerProvider: CommunityActivity by lazy {
        object : CommunityActivity {
            override fun getFragmentManager(tag: String): FragmentManager {
                return supportFragmentManager
            }

            override fun isEnabled(): Boolean {
                return true
            }

            override fun getContainerId(tag: String): Int {
                return binding.rightFragmentContainer.id
            }

            override fun isTagAllowed(tag: String): Boolean {
                return true
            }
        }
    }
}
