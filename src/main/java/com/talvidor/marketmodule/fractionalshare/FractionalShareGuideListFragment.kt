/*
 * Builds the fractional-share guide screen: a highlighted banner, a column of top tickers, a
 * ranked list of more tickers with a "view more" footer, and a "learn more" web link.
 * onViewCreated passes `source` to the view model, sets up the action bar and list, shows loading,
 * starts `viewModel.loadData()`, then wires clicks in initViews. showContent reads `topTickers`
 * and `moreTickers` from the view model to fill both lists. Scrolling the scrollable layout fades
 * the title bar in through updateActionBarAlpha, and onResume turns pull-to-refresh on or off
 * depending on whether the layout is at its top.
 */
package com.talvidor.marketmodule.fractionalshare

import com.talvidor.commonmodule.globalsearch.utils.getBrokerId
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.comment.jumpWithAuth
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentFractionalShareGuideBinding
import com.talvidor.marketmodule.databinding.ItemFractionalShareTopTickerBinding
import com.talvidor.marketmodule.databinding.LayoutFractionalShareGuideFootBinding
import com.talvidor.marketmodule.fractionalshare.adapter.FractionalShareGuideAdapter
import com.talvidor.marketmodule.fractionalshare.search.FractionalShareSearchFragment
import com.talvidor.marketmodule.fractionalshare.viewholder.FractionalShareGuideTopTickerViewHolder
import com.talvidor.marketmodule.fractionalshare.viewmodel.FractionalShareGuideViewModel
import com.talvidor.marketmodule.list.view.base.viewmodel.BaseMarketDetailListFragmentLauncher
import kotlin.math.max
import kotlin.math.min

/**
 * 碎股投教页
 */
class FractionalShareGuideListFragment :
    AppBaseFragment<FragmentFractionalShareGuideBinding, FractionalShareGuideViewModel>() {

    /**
     * Read only in onViewCreated, so a caller must set it before the view is created for
     * `viewModel.updateType` to see it.
     */
    var source: String? = null
    private val adapter = FractionalShareGuideAdapter()
    /**
     * Inflated the first time showContent finds more tickers and kept for later calls, so its
     * click listener is set up only once.
     */
    private var footBinding: LayoutFractionalShareGuideFootBinding? = null

    override fun getPageName(): String {
        return "fragileStock_introduce"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports this page together with `BaseActivity.lastPageName`, the page the user came
        // from.
        TalvidorReportManager.reportPageView(getPageName(), BaseActivity.lastPageName, null)
        // Runs before `loadData` further down, so the load uses the type derived from `source`.
        viewModel.updateType(source)
        binding.myStatusBar.apply {
            layoutParams = layoutParams.apply {
                height = statusBarHeight()
            }
        }
        isParentBackStacked()
        showLoading()
        viewModel.loadData()
        initViews()
    }

    private fun isParentBackStacked() {
        // The banner styling can throw, for example when its substrings are missing. Catching it
        // here keeps the rest of the header and list setup below running.
        try {
            registerBackStackListener()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        binding.myActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back_normal_light)
        binding.myActionBar.appTitleTv.text = getFormattedString(R.string.Lite_fs_0003)
        binding.myActionBar.appTitleTv.visibility = View.GONE

        binding.ivSearch.setOnClickNotDoubleListener {
            context?.let { ctx -> ctx.jumpToFragment(it, FractionalShareSearchFragment(), "FractionalShareSearchFragment") }
        }
        runCatching {
            // Starts the title bar with the resolved color at alpha 0. updateActionBarAlpha later
            // recomputes it as the user scrolls.
            binding.myTitleBar.background = ColorDrawable(com.talvidor.resource.R.attr.zx009.resolveColor(0f))
        }
        // Pull-to-refresh starts disabled. onResume is the only place that turns it back on.
        binding.swipeRefreshLayout.isEnabled = false
        binding.swipeRefreshLayout.setEnableRefresh(false)
        // Shifts the scrollable layout's float offset up by 70dp.
        binding.scrollableLayout.setExtraFloatOffset((-70).dpToPx())
        // Each scroll event passes the current offset `y` on, and updateActionBarAlpha sets the
        // title bar's fade from it.
        binding.scrollableLayout.setOnScrollListener { y: Int, diff: Int -> updateActionBarAlpha(y, diff) }
        binding.tickerRankList.apply {
            layoutManager = LinearLayoutManager(this@FractionalShareGuideListFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@FractionalShareGuideListFragment.adapter
            // Draws 1px dividers with 12dp margins on both sides, including one after the last
            // row.
            addItemDecoration(DividerItemDecoration.DividerBuilder(this@FractionalShareGuideListFragment.context).size(1).color(com.talvidor.resource.R.attr.zx006.resolveColor()).showLastDivider().margin(12.dpToPx(), 12.dpToPx()).build())
        }
    }

    private fun registerBackStackListener() {
        val highlightColor = Color.parseColor("#FFDD89")
        val builder = SpannableStringBuilder(getFormattedString(R.string.Lite_fs_0001))
        val firstContent = getFormattedString(R.string.US_Stocks_FracShare_0001)
        val secondContent = getFormattedString(R.string.US_Stocks_FracShare_0002)
        // Finds the first occurrence of the first phrase and the last occurrence of the second
        // phrase, so each one is styled once even if a phrase repeats. If a phrase is absent its
        // index is -1, setSpan throws, and the caller's catch leaves the title unstyled.
        val firstStart = builder.indexOf(firstContent)
        val firstEnd = firstStart + firstContent.length
        val secondStart = builder.lastIndexOf(secondContent)
        val secondEnd = secondStart + secondContent.length
        // Each phrase gets two spans over the same range, a color and a bold typeface, so both
        // styles cover exactly the same characters.
        builder.setSpan(ForegroundColorSpan(highlightColor), firstStart, firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            CustomTypefaceSpan("", FontUtils.getBoldTypeface(context)),
            firstStart,
            firstEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(ForegroundColorSpan(highlightColor), secondStart, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            CustomTypefaceSpan("", FontUtils.getBoldTypeface(context)),
            secondStart,
            secondEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvTopBannerTitle.text = builder
    }

    /**
     * 根据滚动位置更新 ActionBar alpha
     */
    private fun updateActionBarAlpha(y: Int, diff: Int) {
        // Both locators are refreshed on every scroll, so the visible rects they report match the
        // current layout.
        val bottomTickerLabelLoc = AnchorLocator(binding.topListLabel).apply { refresh() }
        val titleBarLoc = AnchorLocator(binding.myActionBar).apply { refresh() }
        // The title text appears once the label's visible bottom rises above the action bar's
        // bottom plus a quarter of the bar's height. Until then it stays hidden, as set in
        // isParentBackStacked.
        binding.myActionBar.appTitleTv.visibility = if (bottomTickerLabelLoc.getGlobalVisibleRect().bottom < titleBarLoc.getGlobalVisibleRect().bottom.plus(titleBarLoc.getGlobalVisibleRect().height() / 4f)) View.VISIBLE else View.GONE
        // Gives 0 until `y` reaches 150dp, then rises linearly to 1 at 300dp. For example, `y` at
        // 225dp gives 225/150 - 1 = 0.5. The two lines below clamp the result to the range 0..1.
        val alpha = 1.0f * y / 150.dpToFloat() - 1;
        val minAlpha = min(alpha, 1f)
        val actualAlpha = max(minAlpha, 0f)
        runCatching {
            // The back icon switches to the other drawable only after the fade passes halfway,
            // that is, once `y` exceeds 225dp.
            if (actualAlpha > 0.5) {
                binding.myActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back)
            } else {
                binding.myActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back_normal_light)
            }
            binding.myTitleBar.background = ColorDrawable(com.talvidor.resource.R.attr.zx009.resolveColor(actualAlpha))
        }
    }

    override fun onResume() {
        super.onResume()
        // 判断是否显示下拉刷新
        if (binding.scrollableLayout.helper.isTop() && !binding.swipeRefreshLayout.isEnabled) {
            binding.swipeRefreshLayout.isEnabled = true
            // Finishes any refresh left pending when the control is re-enabled.
            binding.swipeRefreshLayout.finishRefresh()
        } else if (binding.swipeRefreshLayout.isEnabled && !binding.scrollableLayout.helper.isTop()) {
            binding.swipeRefreshLayout.isEnabled = false
        }
    }

    override fun showContent() {
        super.showContent()
        // Clears the previous rows first, so calling showContent again rebuilds the column instead
        // of appending to it.
        binding.topTickerList.removeAllViews()
        val count = viewModel.topTickers.size
        viewModel.topTickers.forEachIndexed { index, fractionalShareDataHolder ->
            val topTickerViewHolder = FractionalShareGuideTopTickerViewHolder(
                ItemFractionalShareTopTickerBinding.inflate(
                    LayoutInflater.from(context),
                    binding.topTickerList,
                    false
                ).root
            ).apply {
                bindItem(fractionalShareDataHolder)
            }
            binding.topTickerList.addView(topTickerViewHolder.itemView)
            // Adds a 12dp spacer between rows but not after the last one. For example, three
            // tickers give five child views.
            if (index != count - 1) {
                binding.topTickerList.addView(View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 12.dpToPx())
                })
            }
        }
        adapter.setList(viewModel.moreTickers)
        // Null and empty lists are both treated as no data, which hides the rank list header.
        val hasData = viewModel.moreTickers.isNullOrEmpty().not()
        binding.rankListHeadLayout.visibility = if (hasData) View.VISIBLE else View.GONE
        if (hasData) {
            if (footBinding == null) {
                footBinding = LayoutFractionalShareGuideFootBinding.inflate(LayoutInflater.from(context), binding.tickerRankList, false).apply {
                    layoutViewMore.setOnClickNotDoubleListener {
                        TalvidorReportManager.reportPageWithExtra(getPageName(),"view_more",null)
                        try {
                            // A null category falls back to an empty string before it goes into
                            // the bundle.
                            val category = viewModel.category ?: ""
                            context?.let { ctx ->
                                val view = this@FractionalShareGuideListFragment.view
                                val fragment = FractionalShareDetailListFragmentLauncher.newInstance(getBrokerId().toString())
                                val data = BaseMarketDetailListFragmentLauncher.getBundleFrom(
                                    category,
                                    "volume",
                                    "todoTitle",
                                    "fractional",
                                    "fractional"
                                )
                                // The bundle is merged only if `newInstance` already set arguments
                                // on the fragment, because of the safe call.
                                fragment.arguments?.putAll(data)
                                ctx.jumpToFragment(view, fragment)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Runs on every showContent that has data, reusing the same footer view.
            footBinding?.let { adapter.addFooterView(it.root) }
        }
    }

    override fun initViews() {
        super.initViews()
        // Makes `tickerRankList` the inner container the scrollable layout hands scrolling to.
        binding.scrollableLayout.helper.setCurrentScrollableContainer {
            return@setCurrentScrollableContainer binding.tickerRankList
        }
        binding.layoutLearnMore.setOnClickNotDoubleListener {
            TalvidorReportManager.reportPageWithExtra(getPageName(),"learn_more",null)
            // The lesson page opens only through `jumpWithAuth`, and this block builds and opens
            // the URL.
            it.context.jumpWithAuth {
                // Fills the lesson URL template with a fixed lesson id and slug.
                val uri = String.format(
                    CommunityUrl.COMMUNITY_LESSON.toWbAppUrl(),
                    "p52DKF/GiKn5x",
                    "What-Are-Fractional-Shares"
                )
                // Opens the page with the navigation bar shown, a centered loading indicator, and
                // theme support.
                val url = WebUrlBuilder(uri).withHideNav(false).withShowCenterLoading(true).withSupportTheme(true).build()
                JumpRouter.jump(it, it.context, ActionCollection.buildWebViewAction(url, ""))
            }
        }
    }

}
