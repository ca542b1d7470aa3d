/*
 * Shows a pager of share cards that the user picks from, renders the picked cards to images off
 * the main thread and passes the results to TradeShareManager. Intent extras supply the
 * preselected share types, a selection cap (default 9), a required account and an optional ticker.
 * Subclasses build the cards in createShareItems; they are created once and reused as pager pages.
 * The lateinit views are assigned in initListeners, so it has to run before initObservers and
 * loadData. selectedPositions is shared by the cards' select callbacks, the selection label, the
 * submit state and the submit handler.
 */
package com.talvidor.library.broker.common.tradeshare.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.common.views.tablayout.CircleNavigator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.broker.common.tradeshare.TradeShareManager
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.views.overscroll.OverScrollViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlin.math.abs

abstract class TradeShareBaseActivity : TradeBaseActivity() {

    private val selectListProvider: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("intent_key_select_list")
    }
    private val maxSelectSizeProvider: Int by lazy {
        intent.getIntExtra("intent_key_max_select_size", 9)
    }
    private val accountInfoProvider: AccountInfo by lazy {
        // Unlike the ticker, the account extra is required: if it is missing or of another type,
        // the cast throws on first access.
        intent.getSerializableExtra("account_info") as AccountInfo
    }
    private val tickerInfoProvider: TickerBase? by lazy {
        intent.getSerializableExtra("ticker_info") as? TickerBase
    }
    /**
     * Built once, so the same view instances serve as pages and selection targets; an index into
     * this list is what selectedPositions stores.
     */
    private val shareItemsProvider: List<BaseTradeShareItemView> by lazy {
        createShareItems(this)
    }

    private lateinit var viewPager: ViewPager
    private lateinit var indicator: MagicIndicator
    private lateinit var tvSelect: TextView
    private lateinit var submitButton: SubmitButton

    /**
     * Card indices in the order the user picked them; that order sets the order of titles in the
     * label.
     */
    private val selectedPositions = mutableListOf<Int>()
    /**
     * Guards against a second submit while images are still being saved.
     */
    private var saving = false
    override fun isTablet(): Boolean = false
    private val selectList: ArrayList<String>?
        get() = selectListProvider

    private val maxSelectSize: Int
        get() = maxSelectSizeProvider

    override fun initData() {
    }

    abstract fun createShareItems(context: Context): List<BaseTradeShareItemView>
    fun getAccountInfo(): AccountInfo = accountInfoProvider

    fun getTickerInfo(): TickerBase? = tickerInfoProvider

    fun getShareItems(): List<BaseTradeShareItemView> = shareItemsProvider

    override fun getLayoutResId(): Int {
        return R.layout.activity_trade_share_base_v7
    }

    override fun initListeners() {
        // The layout holds an over-scroll wrapper, so the adapter and listeners go on the
        // ViewPager inside it.
        viewPager = findViewById<OverScrollViewPager>(R.id.viewPager).overScrollView as ViewPager
        indicator = findViewById(R.id.indicator)
        tvSelect = findViewById(R.id.tv_select)
        submitButton = findViewById(R.id.submit_button)
        if (BaseApplication.instance.isCnLegacy()) {
            // Posted so that it runs once the view has layout params; the cast assumes the button
            // sits in a LinearLayout.
            submitButton.post {
                val params = submitButton.layoutParams as LinearLayout.LayoutParams
                params.width = ScreenUtils.dpToPx(this@TradeShareBaseActivity, 360f)
                submitButton.layoutParams = params
            }
        }
    }

    fun setSaving(value: Boolean) {
        saving = value
    }

    override fun initObservers() {
        submitButton.setOnClickListener { onSubmitClick(it) }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // Page positions map one to one onto getShareItems, so the card at the selected
                // position is told to update.
                getShareItems()[position].onDataChanged()
            }
        })
    }

    private fun onSubmitClick(v: View) {
        if (selectedPositions.isEmpty()) {
            return
        }
        if (saving) {
            return
        }
        setSaving(true)
        lifecycleScope.launch {
            try {
                submitButton.startLoading()
                // filterIndexed keeps list order, not pick order, so images are saved in card
                // order.
                val selectedItems = getShareItems().filterIndexed { index, _ -> selectedPositions.contains(index) }
                selectedItems.forEach { it.refresh() }
                val shareResultMap = withContext(Dispatchers.IO) {
                    // Keyed by share type, so two cards with the same type leave only the later
                    // one. A null save becomes "", and the second map keeps only values that
                    // CollectionUtils.isEmpty does not reject.
                    val saveResultMap = linkedMapOf<String, String>().apply {
                        selectedItems.forEach {
                            put(it.getShareType(), it.saveShareImage().orEmpty())
                        }
                    }
                    linkedMapOf<String, String>().apply {
                        saveResultMap.forEach {
                            if (!CollectionUtils.isEmpty(it.value)) {
                                put(it.key, it.value)
                            }
                        }
                    }
                }
                // finish runs only after a successful hand-off; any exception skips it and falls
                // to the catch.
                TradeShareManager.getInstance().setShareResultWithTicker(shareResultMap, null, getTickerInfo())
                finish()
            } catch (e: Exception) {
                // Clears the guard and the button's loading state so the user can retry.
                setSaving(false)
                submitButton.resetLoading()
                Logger2.error("TradeShareBaseActivity", "save bitmap error:${e.localizedMessage}")
            }
        }
    }

    override fun loadData() {
        super.loadData()
        viewPager.adapter = pagerAdapter
        // Keeps every page alive, so a card view is never destroyed and re-instantiated, which
        // would bind it again and attach a new listener.
        viewPager.offscreenPageLimit = pagerAdapter.count
        viewPager.setPageTransformer(false, pageTransformer)
        initIndicator(pagerAdapter.count)
        submitButton.applyEmptyStyle()
        // Preselects every card whose share type appears in the intent's list; an absent or empty
        // list selects nothing.
        selectList?.takeIf { it.isNotEmpty() }?.let { selectList ->
            getShareItems().forEachIndexed { index, shareItem ->
                if (selectList.contains(shareItem.getShareType())) {
                    selectedPositions.add(index)
                }
            }
        }
        updateSelectText()
        updateSubmitState()
    }

    private fun updateSubmitState() {
        submitButton.isClickable = selectedPositions.isNotEmpty()
    }

    private fun updateSelectText() {
        if (CollectionUtils.isEmpty(selectedPositions)) {
            tvSelect.text = ""
        } else {
            // For example, if cards titled A and then B were picked, the label is the prefix
            // string followed by "A、B".
            val sb = StringBuilder(getString(R.string.SQ_NRCJ_YKFX_044))
            selectedPositions.forEachIndexed { index, position ->
                if (index != 0) {
                    sb.append("、")
                }
                sb.append(getShareItems()[position].getTitle())
            }
            tvSelect.text = sb
        }
    }

    private val pagerAdapter: PagerAdapter = object : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return getShareItems().size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = getShareItems()[position]
            val selectList = selectList
            // The third argument tells the card whether it starts selected, false when there is no
            // select list.
            view.bind(getAccountInfo(), getTickerInfo(), selectList?.contains(view.getShareType())
                ?: false)
            view.selectListener = (object : BaseTradeShareItemView.SelectListener {
                // Returns false only when the cap blocks a new selection; otherwise it updates the
                // state and returns true.
                override fun onSelect(title: String, isSelect: Boolean): Boolean {
                    if (isSelect) {
                        // With the default cap of 9 and nine cards already picked, a tenth pick
                        // shows the dialog and is refused.
                        if (selectedPositions.size >= maxSelectSize) {
                            DialogHelper.showSimpleDialog(
                                this@TradeShareBaseActivity,
                                "",
                                getString(R.string.SQ_NRCJ_YKFX_035)
                            )
                            return false
                        } else {
                            // Avoids a duplicate entry when the same card reports a selection
                            // twice.
                            if (!selectedPositions.contains(position)) {
                                selectedPositions.add(position)
                            }
                        }
                    } else {
                        // On a MutableList<Int>, remove takes the element, so this removes the
                        // position value, not the entry at that index.
                        selectedPositions.remove(position)
                    }
                    updateSelectText()
                    updateSubmitState()
                    return true
                }
            })
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View?)
        }
    }

    // Shrinks pages away from the centre down to 85% and nudges them towards it
    private val pageTransformer = ViewPager.PageTransformer { page, offset ->
        val defMin = 0.85f
        val defMax = 1.0f
        if (abs(offset) <= 1) {
            // Scale falls linearly with distance from the centre: offset 0 gives 1.0, offset ±0.5
            // gives 0.925 and offset ±1 gives 0.85.
            val scale = defMin + (defMax - defMin) * (1 - abs(offset))
            page.scaleX = scale
            if (offset > 0) {
                // Shifts the page by twice its scale in pixels towards the centre, e.g. -1.85 at
                // offset 0.5; at offset exactly 0 the translation is left as it was.
                page.translationX = -scale * 2
            } else if (offset < 0) {
                page.translationX = scale * 2
            }
            page.scaleY = scale
        } else {
            // Pages beyond one page away stay at the minimum scale, and their translation is left
            // unchanged.
            page.scaleX = defMin
            page.scaleY = defMin
        }
        if (page is BaseTradeShareItemView) {
            // Runs for every offset, including pages outside the ±1 range.
            page.updateStrokeByOffset(offset)
        }
    }

    private fun initIndicator(count: Int) {
        val navigator = CircleNavigator(this)
        navigator.setCircleCount(count)
        navigator.setCircleColors(Color.parseColor("#4DC7CBD1"), Color.parseColor("#FFC6C8CB"))
        navigator.setCircleClickListener { pos ->
            viewPager.setCurrentItem(pos, true)
        }
        navigator.setStartInterpolator(AccelerateInterpolator())
        indicator.setNavigator(navigator)
        // Links the indicator to the pager's scroll and page events so the dots follow swipes.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including the finish that follows a successful submit.
        TradeShareManager.getInstance().endShare()
    }

    companion object {
    }
}
