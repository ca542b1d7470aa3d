/*
 * Hosts the US or HK new-stock center fragment under one action bar, over a header image that
 * stretches and fades as the page scrolls. onCreate picks the starting tab from tabParam, adds the
 * header, sets up the action bar and title, shows the tab's fragment through switchTab and
 * registers on EventBus. Each IPOCenterScrollEvent then sets the header's alpha and height, and at
 * an alpha of 0.5 flips the title, menu and back icon between their two color sets. In dropdown
 * mode, tapping the title opens a popup; choosing an entry hides the current fragment, shows or
 * creates the new one, and updates the header image and title.
 */
package com.talvidor.marketmodule.list.view.ipocenter

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.overlay.DropMenuPopup
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ActivityMarketIpoCenterWrapBinding
import com.talvidor.marketmodule.list.view.ipocenter.us.details.USMarketIPOCenterFragment
import com.talvidor.marketmodule.list.view.ipocenterhk.HKIPOCenterFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 新股中心 Wrap Activity
 *
 * tab:
 *  6 - 美股新股中心
 *  2 - 港股新股中心
 */
open class IPOCenterWrapActivity : AppBaseActivity<ActivityMarketIpoCenterWrapBinding, EmptyViewModel>(), ActivityResultListener {

    /**
     * Read once in onCreate; a value that does not parse as an Int falls back to DEFAULT_TAB.
     */
    var tabParam: String = "0"

    /**
     * When true, the title shows the current tab's order title and tapping it toggles the tab
     * popup; otherwise defaultTitle, or a fixed string, is shown.
     */
    var dropdownMode = false

    var defaultTitle: String? = null

    var market: String? = null

    var source: String? = null

    var tabType: String? = null

    private var buyingFlag: Boolean = false

    /**
     * Setting this also sets buyingFlag, which is true only for "true" in any letter case
     * (Kotlin's String.toBoolean); any other text, including an empty string, gives false.
     */
    var buyingValue: String = ""
        set(value) {
            field = value
            buyingFlag = value.toBoolean()
        }

    /**
     * Tab id whose fragment is shown; it also picks the header image and the popup's initially
     * selected entry.
     */
    private var currentTab: Int = 0

    /**
     * Read once when the activity is built, whereas getHeadIconRes asks ThemeUtils again on every
     * call.
     */
    private val isDarkMode = ThemeUtils.isDarkThemeActive()

    private var hkFragment: HKIPOCenterFragment? = null

    /**
     * Built on first use, which in onCreate comes after currentTab is set, so the first image
     * matches the starting tab; its height is width / HEAD_RATIO, e.g. 1080 px / 2.08 = 519 px.
     */
    private val headImageView: AppCompatImageView by lazy {
        AppCompatImageView(this).apply {
            setImageResource(getHeadIconRes())
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (getHeadWidth() / HEAD_RATIO).toInt()
            )
        }
    }

    private val tabIds: List<Int> by lazy {
        listOf(NEW_TAB_ID_US, NEW_TAB_ID_HK)
    }

    /**
     * Built once, on the first toggle, so its entries and selected index reflect currentTab at
     * that moment; later tab changes do not rebuild it.
     */
    private val popupMenu: DropMenuPopup by lazy {
        val index = tabIds.indexOf(currentTab)
        val orderList = tabIds.map { getOrderTitleFor(it) }
        DropMenuPopup(this, orderList, 200.dpToPx(), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setAnimationStyle(com.talvidor.resource.R.style.PopupAnimation)
            setDropListener { position, _ ->
                if (position <= 0 || position - 1 >= orderList.size) return@setDropListener
                // The old fragment is hidden before the new one is shown, so only one is visible
                // at a time.
                hideTab(currentTab)
                val newTab = tabIds[position - 1]
                switchTab(newTab)
                headImageView.setImageResource(getHeadIconRes())
                setTitle(getOrderTitleFor(newTab))
            }
            setItems(orderList)
            setSelectedPosition(index)
        }
    }

    /**
     * Width that the header height is derived from; recomputed on each call so it follows
     * orientation changes.
     */
    private fun getHeadWidth(): Int {
        // In landscape the header follows the content width instead of the screen width
        return if (BaseApplication.instance?.isCnLegacy() == true && isTopActivityLandscape()) {
            padContentWidth()
        } else {
            BaseApplication.instance.resources.displayMetrics.widthPixels
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only in the CnLegacy case can the width depend on orientation, so only there is the
        // header height recomputed.
        if (BaseApplication.instance?.isCnLegacy() == true) {
            headImageView.updateLayoutParams<ViewGroup.LayoutParams> {
                height = (getHeadWidth() / HEAD_RATIO).toInt()
            }
        }
    }

    /**
     * A tab id other than the two known ones yields 0, which is not a drawable resource.
     */
    private fun getHeadIconRes(): Int = when (currentTab) {
        NEW_TAB_ID_US -> {
            if (ThemeUtils.isDarkThemeActive()) R.drawable.us_ipo_head_dark else R.drawable.us_ipo_head_light
        }
        NEW_TAB_ID_HK -> {
            if (ThemeUtils.isDarkThemeActive()) com.talvidor.resource.R.drawable.hk_ipo_head_dark else com.talvidor.resource.R.drawable.hk_ipo_head_light
        }
        else -> 0
    }

    private fun getOrderTitleFor(tabId: Int): String = when (tabId) {
        NEW_TAB_ID_HK -> getString(R.string.HK_IPO_Order_1107)
        NEW_TAB_ID_US -> getString(R.string.HK_IPO_Order_1108)
        else -> getString(R.string.HK_IPO_Order_1106)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent, light status bar is set only outside CnLegacy and in light theme; onEvent
        // toggles it under the same condition.
        if (!BaseApplication.instance.isCnLegacy() && !isDarkMode) {
            StatusBarUtils.setTransparentStatusBar(window)
            StatusBarUtils.setLightStatusBar(this)
        }
        this.addActivityResultListener(this)

        // On recreation, if a fragment tagged for the current currentTab value exists, it is shown
        // and onCreate returns early, skipping the header, action bar setup, first switchTab and
        // the EventBus registration below.
        if (savedInstanceState != null) {
            supportFragmentManager.findFragmentByTag(getFragmentTag(currentTab))?.let { fragment ->
                supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
                return
            }
        }

        currentTab = tabParam.toIntOrNull() ?: DEFAULT_TAB
        binding.root.addView(headImageView, 0)

        // Menu button; in the ZA region it is only shown when the trade status is positive
        val isZaRegion = BaseApplication.instance.isZaRegion()
        // In the ZA region the menu icon needs a TradeService with tradeStatus above 0; a missing
        // service counts as 0 and hides the icon, and outside ZA it is always added.
        val tradeService: TradeService? = if (isZaRegion) getService() else null
        if (!isZaRegion || (tradeService?.tradeStatus ?: 0) > 0) {
            appActionBar.addRightIcon(com.talvidor.core.R.string.icon_setting_menu) { openOrderGuide() }
        }

        appActionBar.appTitleTv.setTextColor(Color.WHITE)
        appActionBar.appMenuIcon.setTextColor(Color.WHITE)

        // Posted to the back view's queue so the icon is set after the current setup pass rather
        // than during it.
        appActionBar.appBackImg.post {
            applyBackIcon()
        }

        if (dropdownMode) {
            setTitle(getOrderTitleFor(currentTab))
            // The action bar has no dropdown-icon slot, so the title itself opens the
            // order popup (the triangle-down icon is not drawn).
            appActionBar.appTitleTv.setOnClickListener { anchor ->
                toggleOrderPopup(anchor)
            }
        } else {
            setTitle(defaultTitle ?: getString(R.string.HK_IPO_Order_1106))
        }

        // Creates or re-shows the starting tab's fragment in fl_child_content.
        switchTab(currentTab)

        // Registration enables onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    private fun applyBackIcon() {
        if (BaseApplication.instance?.isCnLegacy() == true) {
            appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_close2_white)
        } else {
            appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back_white)
        }
    }

    /**
     * A null anchor does nothing; otherwise each call flips the popup between shown and dismissed,
     * placed 40 dp and 16 dp from the anchor.
     */
    private fun toggleOrderPopup(anchor: View?) {
        anchor ?: return
        if (!popupMenu.isShowing) {
            popupMenu.showAtLocation(anchor, 0, 40.dpToPx(), 16.dpToPx())
        } else {
            popupMenu.dismiss()
        }
    }

    /**
     * Chooses the fragment type from the tab id via ColorUtils; an id in neither region gives null
     * and switchTab then adds nothing.
     */
    protected open fun createFragment(tabId: Int): Fragment? = when {
        ColorUtils.isUsRegion(tabId) -> {
            // The "buying" value is kept in tabType, so a fragment created later for either region
            // also receives it.
            if (buyingFlag) {
                tabType = "buying"
            }

            USMarketIPOCenterFragment.newInstance(tabId, market, source, tabType)
        }
        ColorUtils.isHkRegion(tabId) -> {
            // The HK fragment is also kept in hkFragment.
            hkFragment = HKIPOCenterFragment.newInstance(tabId, market, source, tabType)
            hkFragment
        }
        else -> null
    }

    private fun getFragmentTag(tabId: Int) = "fragment_tag_$tabId"

    /**
     * Reuses a fragment already registered under the tab's tag, otherwise adds a new one under
     * that tag, so each tab id gets at most one fragment from this path.
     */
    private fun switchTab(tabId: Int) {
        currentTab = tabId
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val tag = getFragmentTag(tabId)
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction.show(fragment)
            fragment ?: return
            transaction.commit()
            return
        } else {
            createFragment(tabId)?.let {
                transaction.add(R.id.fl_child_content, it, tag)
            }
        }
        transaction.commit()
    }

    /**
     * Does nothing when no fragment was ever added for the tab.
     */
    private fun hideTab(tabId: Int) {
        supportFragmentManager.findFragmentByTag(getFragmentTag(tabId))?.let { fragment ->
            supportFragmentManager.beginTransaction().hide(fragment).commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Alpha above 0.5 uses the c312 colors and white back icons; 0.5 or below uses zx001 colors
     * and the plain back icons, with matching status bar changes.
     */
    @Subscribe
    fun onEvent(event: IPOCenterScrollEvent) {
        headImageView.alpha = event.alpha
        updateHeadHeight(event.offset)
        if (event.alpha > 0.5f) {
            if (!BaseApplication.instance.isCnLegacy() && !isDarkMode) {
                StatusBarUtils.setLightStatusBar(this)
            }
            appActionBar.appTitleTv.setTextColor(com.talvidor.resource.R.attr.c312.resolveColor())
            appActionBar.appMenuIcon.setTextColor(com.talvidor.resource.R.attr.c312.resolveColor())
            if (BaseApplication.instance?.isCnLegacy() == true) {
                appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_close2_white)
            } else {
                appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back_white)
            }
        } else {
            if (!BaseApplication.instance.isCnLegacy() && !isDarkMode) {
                StatusBarUtils.setTransparentStatusBar(window)
            }
            appActionBar.appTitleTv.setTextColor(com.talvidor.resource.R.attr.zx001.resolveColor())
            appActionBar.appMenuIcon.setTextColor(com.talvidor.resource.R.attr.zx001.resolveColor())
            if (BaseApplication.instance?.isCnLegacy() == true) {
                appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_close2)
            } else {
                appActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back)
            }
        }
    }

    // Stretches the header image by the scroll offset
    private fun updateHeadHeight(offset: Int) {
        // Recomputed from the current width on every event, so stretching always starts from the
        // unstretched height.
        val baseHeight = (getHeadWidth() / HEAD_RATIO).toInt().toFloat()
        val layoutParams = headImageView.layoutParams
        layoutParams.height = (baseHeight * ((offset + baseHeight) / baseHeight)).toInt()
        headImageView.layoutParams = layoutParams
    }

    private fun openOrderGuide() {
        JumpRouter.jump(this, ActionCollection.serviceList("21", "0"))
    }

    /**
     * Registered as the activity result listener in onCreate; every result is ignored.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        /**
         * Width-to-height ratio of the header image.
         */
        const val HEAD_RATIO = 2.08f
        /**
         * Tab ids for the US and HK centers; DEFAULT_TAB is used when tabParam is not a number.
         */
        const val NEW_TAB_ID_US = 6
        const val NEW_TAB_ID_HK = 2
        const val DEFAULT_TAB = 0
    }
}
