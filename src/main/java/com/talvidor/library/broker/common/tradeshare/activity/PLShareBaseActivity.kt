/*
 * Lets the user pick one or more profit-and-loss share cards from a swipeable pager and either
 * hand them to the post composer or share them externally. Subclasses supply the cards through
 * buildItemViews, and the pager adapter binds each card with the account and ticker read from the
 * intent and attaches a listener that edits selectedPositions. That list drives the selection
 * caption, the button clickability and which cards are rendered to image files when a button is
 * tapped. The lateinit views are assigned in initListeners, so initObservers and loadData must run
 * after it.
 */
package com.talvidor.library.broker.common.tradeshare.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.comment.model.CommentCategory
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostRelationGroupBean
import com.talvidor.commonmodule.trade.model.ProfitLossInfo
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.common.views.tablayout.CircleNavigator
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.broker.common.tradeshare.TradeShareManager
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.util.ShareImageUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.views.overscroll.OverScrollViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlin.math.abs

abstract class PLShareBaseActivity : TradeBaseActivity() {

    private lateinit var mViewPage: ViewPager
    protected lateinit var mIndicator: MagicIndicator
    protected lateinit var mTvSelect: TextView
    private lateinit var mSubmitButton: SubmitButton
    private lateinit var mShareOtherButton: SubmitButton

    /**
     * Caps how many cards can be selected at once, 9 when the intent gives no value.
     */
    private val maxSelectSize by lazy {
        intent.getIntExtra("intent_key_max_select_size", 9)
    }

    /**
     * A hard cast, unlike the ticker and value extras, so a missing account extra fails on first
     * access.
     */
    val accountInfo by lazy {
        intent.getSerializableExtra("account_info") as AccountInfo
    }

    val tickerInfo by lazy {
        (intent.getSerializableExtra("ticker_info") as? TickerBase)
    }

    val valueData by lazy {
        intent.getSerializableExtra("intent_key_value_data") as? ProfitLossInfo
    }

    /**
     * Built once on first access, so the adapter, the listeners and the buttons all index into the
     * same card instances.
     */
    val itemViews by lazy {
        buildItemViews(this)
    }

    val position: Int? by lazy {
        intent.getIntExtra("intent_pl_share_position", 0)
    }

    /**
     * Holds indices into itemViews in the order the user selected them, with no duplicates, since
     * SelectChangeListener checks before adding.
     */
    private val selectedPositions = mutableListOf<Int>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_pl_share_base
    }

    abstract fun buildItemViews(context: Context): List<BaseTradeShareItemView>
    override fun initData() {

    }

    override fun initObservers() {
        mSubmitButton.setOnClickListener { view ->
            if (selectedPositions.isEmpty()) {
                return@setOnClickListener
            }
            lifecycleScope.launch {
                try {
                    mSubmitButton.startLoading()
                    // Keeps itemViews order rather than selection order, so selection [2, 0]
                    // yields cards 0 then 2.
                    val selectList = itemViews.filterIndexed { index, _ ->
                        selectedPositions.contains(index)
                    }
                    selectList.forEach {
                        it.refresh()
                    }
                    // Image saving runs off the main thread. associateBy keeps the last card for a
                    // repeated share type, and cards whose save returned null or empty text are
                    // dropped.
                    val resultMap = withContext(Dispatchers.IO) {
                        selectList.associateBy({ it.getShareType() }, { it.saveShareImage() ?: "" })
                            .filter { !CollectionUtils.isEmptyText(it.value) }
                    }
                    val type = CommentCategory.PROFITLOSS_INSIGHTS.type
                    val images =
                        resultMap.values.toList().map { ImageBean(it).apply { imgPostType = "" } }
                    JumpRouter.jump(
                        this@PLShareBaseActivity,
                        ActionCollection.buildPostAction(
                            tickerInfo,
                            PostRelationGroupBean(type, images.toMutableList()),
                        )
                    )
                    // The activity closes only after the jump, and any exception in the steps
                    // above resets the button instead.
                    finish()
                } catch (e: Exception) {
                    mSubmitButton.resetLoading()
                    Logger2.error("PLShareBaseActivity", "save bitmap error:" + e.localizedMessage)
                }
            }
        }
        mShareOtherButton.setOnClickListener { view ->
            if (selectedPositions.isEmpty()) {
                return@setOnClickListener
            }
            lifecycleScope.launch {
                try {
                    mShareOtherButton.startLoading()
                    val selectList = itemViews.filterIndexed { index, _ ->
                        selectedPositions.contains(index)
                    }
                    selectList.forEach {
                        it.refresh()
                    }
                    // Filled on the IO dispatcher but read only after withContext returns, so the
                    // later reads see every added path.
                    val pathList = ArrayList<String>()
                    withContext(Dispatchers.IO) {
                        selectList.forEach {
                            it.saveShareImage()?.let { path -> pathList.add(path) }
                        }
                    }
                    // One path goes through the single-item share call, and two or more through
                    // the list variant.
                    if (pathList.size <= 1) {
                        ShareImageUtils.shareText(this@PLShareBaseActivity, pathList[0])
                    } else {
                        ShareImageUtils.shareTextList(this@PLShareBaseActivity, pathList)
                    }
                    // The loading state is cleared on success here as well, because this path
                    // keeps the activity open.
                    mShareOtherButton.resetLoading()
                } catch (e: Exception) {
                    mShareOtherButton.resetLoading()
                    Logger2.error("PLShareBaseActivity", "save bitmap error:" + e.localizedMessage)
                }
            }
        }
        mViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Notifies the newly shown card each time a page is selected, whether by swiping or by
            // tapping an indicator circle.
            override fun onPageSelected(position: Int) {
                itemViews[position].onDataChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * The adapter must be set before setupIndicator, because ViewPagerHelper binds the indicator
     * to this pager.
     */
    override fun loadData() {
        super.loadData()
        mViewPage.adapter = pagerAdapter
        // A limit equal to the page count keeps every instantiated card attached, so cards are not
        // destroyed and re-added while swiping.
        mViewPage.offscreenPageLimit = pagerAdapter.count
        mViewPage.setPageTransformer(false, pageTransformer)
        setupIndicator(pagerAdapter.count)
        // The starting page begins as the only selection. With no cards the list stays empty and
        // both buttons are made unclickable.
        if (itemViews.isNotEmpty()) {
            selectedPositions.clear()
            selectedPositions.add(position.orElse(0))
        }
        position?.let { mViewPage.currentItem = it }
        refreshSelectText()
        refreshButtons()
    }

    override fun initListeners() {
        // The pager lives inside an over-scroll wrapper, so the inner ViewPager is taken from it.
        mViewPage = findViewById<OverScrollViewPager>(R.id.viewPager).getOverScrollView() as ViewPager
        mIndicator = findViewById(R.id.indicator)
        mTvSelect = findViewById(R.id.tv_select)
        mSubmitButton = findViewById(R.id.submit_button)
        mShareOtherButton = findViewById(R.id.shareOtherButton)
        mShareOtherButton.resetStyle()
        mShareOtherButton.setTextSize(1, 15)
        mShareOtherButton.setBold(false)
        // The post button is shown only when the synchronous region check passes. Otherwise only
        // the external share button remains.
        if (TreatyAuthManager.getInstance().getRegionConfigSync()) {
            mSubmitButton.visibility = View.VISIBLE
            mSubmitButton.applyEmptyStyle()
            mSubmitButton.setTextSize(1, 15)
        } else {
            mSubmitButton.visibility = View.GONE
        }
        if (!TreatyAuthManager.getInstance().getRegionConfigSync()) {
            mSubmitButton.visibility = View.GONE
        }
    }

    override fun isTablet(): Boolean {
        return false
    }

    private fun refreshButtons() {
        // Both buttons follow the same rule, so an empty selection disables posting and sharing
        // alike.
        mSubmitButton.isClickable = selectedPositions.isNotEmpty()
        mShareOtherButton.isClickable = selectedPositions.isNotEmpty()
    }

    /**
     * Builds the caption from a string resource prefix followed by the selected titles in
     * selection order, joined by "、". For example, positions [2, 0] give the prefix, then title 2,
     * "、", title 0.
     */
    private fun refreshSelectText() {
        if (CollectionUtils.isEmpty(selectedPositions)) {
            mTvSelect.text = ""
            return
        }
        val sb = StringBuilder(getString(R.string.SQ_NRCJ_YKFX_044))
        sb.apply {
            selectedPositions.forEachIndexed { index, pos ->
                if (index != 0) {
                    append("、")
                }
                // Positions come only from the adapter's listeners, so each one indexes a real
                // card.
                append(itemViews[pos].getTitle())
            }
        }
        mTvSelect.text = sb
    }

    private fun setupIndicator(count: Int) {
        val circleNavigator = CircleNavigator(this)
        circleNavigator.circleCount = count
        circleNavigator.setCircleColors(Color.parseColor("#4DC7CBD1"), Color.parseColor("#FFC6C8CB"))
        // Tapping a circle scrolls the pager to that page with animation.
        circleNavigator.setCircleClickListener { index -> mViewPage.setCurrentItem(index, true) }
        circleNavigator.setStartInterpolator(AccelerateInterpolator())
        mIndicator.navigator = circleNavigator
        ViewPagerHelper.bind(mIndicator, mViewPage)
    }

    private val pagerAdapter = object : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = itemViews[position]
            // Only the card at the intent's starting position is bound with the true flag.
            itemView.bind(accountInfo, tickerInfo, position == this@PLShareBaseActivity.position)
            // Each card gets a listener bound to its own page index, so selection events map back
            // to selectedPositions.
            itemView.selectListener = SelectChangeListener(this@PLShareBaseActivity, position)
            container.addView(itemView)
            return itemView
        }

        // Removes the card from the container, but the view stays in itemViews for reuse.
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun getCount(): Int {
            return itemViews.size
        }
    }

    private class SelectChangeListener(private val activity: PLShareBaseActivity, private val position: Int) : BaseTradeShareItemView.SelectListener {
        /**
         * Returns false and shows a dialog when the card is being selected and maxSelectSize cards
         * are already selected. Otherwise it updates the list, refreshes the caption and buttons,
         * and returns true.
         */
        override fun onSelect(title: String, selected: Boolean): Boolean {
            if (selected) {
                // With the default cap of 9 and nine cards selected, selecting a tenth is refused.
                // Deselecting is never limited.
                if (activity.selectedPositions.size >= activity.maxSelectSize) {
                    DialogHelper.showSimpleDialog(activity, "", activity.getString(R.string.SQ_NRCJ_YKFX_035))
                    return false
                }
                if (!activity.selectedPositions.contains(position)) {
                    activity.selectedPositions.add(position)
                }
            } else {
                activity.selectedPositions.remove(position)
            }
            activity.refreshSelectText()
            activity.refreshButtons()
            return true
        }

    }

    /**
     * Scales each page between 0.85 and 1 by its distance from the centre.
     */
    private val pageTransformer = ViewPager.PageTransformer { page: View, offset: Float ->
        if (abs(offset) <= 1) {
            // Linear between the limits: offset 0 gives 1, offset 0.5 gives 0.5 × 0.15 + 0.85 =
            // 0.925, and offset ±1 gives 0.85.
            val scale = (1 - abs(offset)) * (1 - 0.85f) + 0.85f
            page.scaleX = scale
            // Pages nudge toward the centre by twice the scale in pixels, so offset 0.5 gives
            // translationX −1.85. At offset 0 neither branch runs and the previous translation
            // stays.
            if (offset > 0) {
                page.translationX = -scale * 2
            } else if (offset < 0) {
                page.translationX = scale * 2
            }
            page.scaleY = scale
        } else {
            page.scaleX = 0.85f
            page.scaleY = 0.85f
        }
        // Cards also adjust their stroke from the same offset.
        if (page is BaseTradeShareItemView) {
            page.updateStrokeByOffset(offset)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the shared share session after the base teardown each time this screen is
        // destroyed.
        TradeShareManager.getInstance().endShare()
    }

    companion object

}
