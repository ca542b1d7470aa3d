/*
 * Shows the detail screen for one concept or sector: a collapsing header with a background image,
 * name, count, change ratio, description and follow button, above a two-page ViewPager2 filled by
 * SectorPagerAdapter. Pull-to-refresh and load-more gestures do not fetch directly. They set a
 * state on the view model, and the resulting pageState comes back here to start refreshDetail or
 * loadMoreDetail when the first page is shown. Other states finish the refresh animations and set
 * whether load-more stays enabled. The ScrollableLayout's scroll position drives header alpha,
 * image translation and button colors, all scaled by maxScrollOffset. The post input appears only
 * on the second page when the region config allows it.
 */
package com.talvidor.marketmodule.list.view.topic.detail

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.comment.postedit.PostEntrance
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.commonmodule.widget.span.IconSpan
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.service.services.session.TaggedKey
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentConceptDetailBinding
import com.talvidor.networkapi.logging.JsonUtils
import kotlin.math.min

/**
 * The fragment handles the refresh layout's gestures, receives scroll updates for the header
 * effects, and acts as the ScrollableLayout's container. As the container, it answers with the
 * inner scrolling view of the visible child page.
 */
class ConceptDetailFragment : AppBaseFragment<FragmentConceptDetailBinding,ConceptDetailViewModel>(),OnRefreshLoadmoreListener, ScrollableLayout.OnScrollListener, ScrollableViews.Scrollable{

    /**
     * Caches the visible page's inner scrolling view. It is cleared on every page change so the
     * next getScrollableView call looks it up again.
     */
    private var scrollableView: View? = null

    private val pagerAdapterHolder by lazy {
        SectorPagerAdapter(this)
    }

    override fun initViewModel() {
        super.initViewModel()
        // The arguments reach the view model before any view work. Later code reads
        // viewModel.sectorId, regionId, groupType and groupId, which depend on them.
        viewModel.init(arguments)
    }

    override fun initViews() {
        super.initViews()
        binding.refreshLayout.setOnRefreshLoadmoreListener(this as OnRefreshLoadmoreListener)
        // Both the pulling and the releasing callbacks forward the header offset. The background
        // therefore grows while the header is dragged and shrinks back as it retracts.
        binding.refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderPulling(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                height: Int,
                extendHeight: Int,
            ) {
                updateBackgroundScale(offset)
            }

            override fun onHeaderReleasing(
                header: RefreshHeader?,
                percent: Float,
                offset: Int,
                height: Int,
                extendHeight: Int,
            ) {
                updateBackgroundScale(offset)
            }
        })

        // With this fragment as the container, the layout's helper can ask getScrollableView
        // whether the inner list is at its top. onScroll relies on that isTop check.
        binding.scrollableLayout.helper.setScrollableContainer(this)
        binding.scrollableLayout.setOnScrollListener(this)

        binding.backButtonIcon.setOnClickListener {
            context?.let {
                it.findActivity()?.onBackPressed()
            }
        }

        binding.followButtonTv.setOnClickListener {
            viewModel.toggleFollow()
        }
        binding.conceptDetailViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Clearing the cache makes the header track the newly selected page's list. The
                // visibility call then shows or hides the post input for that page.
                scrollableView = null
                registerBackStackListener()

                val result = if(position == 0) {
                    // On returning to the first page, the current pageRequestState value is
                    // re-applied with the extra true argument. The first page's request state is
                    // thus pushed through pageState again.
                    viewModel.updatePageState(viewModel.pageRequestState.value, true)
                    "Stock"
                }else{
                    "Comment"
                }
                // Reports the page click with the label "Stock" for the first page and "Comment"
                // for any other.
                TalvidorReportManager.reportPageClick(
                    getPageName(), result, null
                )
            }
        })
        // After a post is sent, its detail is handed to the view model.
        binding.postSendView.sendPostSuccess = {
            viewModel.setPostDetail(it)
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Each field is written only when the emitted value has it. A later emission missing a
        // field therefore leaves the previous text in place. Header and body copies always receive
        // the same text.
        viewModel.data.observe(this) { t ->
            if (!t.img.isNullOrEmpty()) {
                ImageLoader.withFragment(this).loadUrl(t.img).into(binding.conceptBgIv)
            }
            if (!t.name.isNullOrEmpty()) {
                binding.conceptNameHeadTv.text = t.name
                binding.conceptNameTv.text = t.name
            }
            if (!StringUtils.isEmpty(t.source)) {
                // The formatted string receives the total count as text, then the source.
                val text = getString(R.string.Community_Quotes_Related_1002, t.totalNumber.toString(), t.source)
                binding.conceptCountTv.text = text
                binding.conceptCountHeadTv.text = text
            }
            if (!StringUtils.isEmpty(t.description)) {
                binding.conceptDescriptionTv.text = t.description
            }
            if (!StringUtils.isEmpty(t.changeRatio)) {
                val text = NumberUtils.formatChangeRatio(t.changeRatio)
                // ColorUtils picks the color from the parsed numeric value of the same ratio. Both
                // the header and body copies get the text and the color.
                val netTrend = ColorUtils.getChangeColor(
                    binding.root.context, NumberUtils.parseDouble(t.changeRatio)
                )
                binding.conceptChangeRatioTv.text = text
                binding.conceptChangeRatioTv.setTextColor(netTrend)
                binding.conceptChangeRatioHeadTv.text = text
                binding.conceptChangeRatioHeadTv.setTextColor(netTrend)
            }

        }

        // Refreshing and Loading start a detail request only while the first page is current. On
        // the second page these states cause no request here.
        viewModel.pageState.observe(this) { t ->
            if (t is PostListParentViewModel.PageState.Refreshing) {
                if (binding.conceptDetailViewPager.currentItem == 0) {
                    viewModel.refreshDetail()
                }
            } else if (t is PostListParentViewModel.PageState.Loading) {
                if (binding.conceptDetailViewPager.currentItem == 0) {
                    viewModel.loadMoreDetail()
                }
            } else if (t is PostListParentViewModel.PageState.Initial) {
                // Initial stops both animations and turns load-more off entirely.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadmore()
                binding.refreshLayout.setEnableLoadmore(false)
            } else if (t is PostListParentViewModel.PageState.ErrorWithMore) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.setEnableLoadmore(t.hadMore)
            } else if (t is PostListParentViewModel.PageState.ErrorWithoutMore) {
                binding.refreshLayout.finishLoadmore()
                binding.refreshLayout.setEnableLoadmore(t.hadMore)
            } else if (t is PostListParentViewModel.PageState.LoadedMore) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadmore()
                binding.refreshLayout.setEnableLoadmore(t.hadMore)
            } else if (t is PostListParentViewModel.PageState.Empty) {

            }
        }
        viewModel.followedState.observe(this) { t ->
            if(t == true) {
                binding.followButtonTv.setText(R.string.GGXQ_Comments_HD_1015)
            }else{
                // When not followed, the label's first character, the range 0 to 1, gets an
                // IconSpan sized 20dp.
                val ss = SpannableString(getFormattedString(R.string.GGXQ_Comments_HD_1014))
                ss.setSpan(IconSpan(20f.dpToPx()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.followButtonTv.text = ss
            }

            // Button colors depend on both follow state and scroll position, so they are
            // recomputed here too. For example, curY equal to half of maxScrollOffset gives a
            // factor of 0.5.
            updateFollowColors(min(1f, binding.scrollableLayout.curY.toFloat() / maxScrollOffset));
        }
        // Every request-state change is forwarded with the single-argument call. The page-change
        // handler uses the two-argument form instead.
        viewModel.pageRequestState.observe(this) { state ->
            viewModel.updatePageState(state)
        }
    }

    // The post input is only shown on the comment page when the region allows it.
    private fun registerBackStackListener() {
        val currentItem = binding.conceptDetailViewPager.currentItem
        // The region flag is read on each call rather than cached, and the shadow view always
        // toggles together with the input.
        val visible = currentItem != 0 && TreatyAuthManager.getInstance().regionConfigSync
        binding.shadowView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.postSendView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        // The negative float offset matches the head background height set next, status bar plus
        // 48dp. Change both together.
        binding.scrollableLayout.setExtraFloatOffset(-statusBarHeight() - 48.dpToPx())
        binding.conceptHeadBgView.layoutParams = binding.conceptHeadBgView.layoutParams.apply {
            height = statusBarHeight() + 48.dpToPx()
        }
        // The back button and the loading layout are pushed below the status bar by its height.
        binding.backButtonIcon.layoutParams =
            (binding.backButtonIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = statusBarHeight()
            }
        binding.postSendView.contentProvider = getShareProvider()
        binding.postSendView.setHint(R.string.Community_Quotes_Related_1004)
        loadingLayout.layoutParams =
            (loadingLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = statusBarHeight()
            }
        // Order matters here. The adapter must be attached before the visibility check reads
        // currentItem, and the detail fetch starts last.
        setupPager()
        registerBackStackListener()
        viewModel.loadDetail()
    }

    private fun setupPager() {
        // User swiping is disabled, so pages change only through the indicator.
        binding.conceptDetailViewPager.adapter = isParentBackStacked()
        binding.conceptDetailViewPager.isUserInputEnabled = false

        // Without region permission, the indicator is hidden and no titles are built. Swiping
        // stays off, so the first page remains current and the post input stays hidden.
        if (!TreatyAuthManager.getInstance().regionConfigSync) {
            binding.conceptDetailIndicator.visibility = View.GONE
            return
        }

        // Page 0 gets the first title string, and every other position gets the second.
        val titleSource = ViewPager2Source(binding.conceptDetailViewPager) {
            if (it == 0) getFormattedString(R.string.Explore_Market_News_1002) else getFormattedString(
                R.string.Explore_Market_News_1003
            )
        }
        val indicatorAdapter = TabIndicatorAdapter(titleSource)
        val navigator = CommonNavigator(binding.root.context)
        indicatorAdapter.startMargin = 12.dpToPx()
        navigator.setAdapter(indicatorAdapter)
        binding.conceptDetailIndicator.setNavigator(navigator)
        binding.conceptDetailIndicator.bindViewPager(binding.conceptDetailViewPager)
    }

    override fun getLoadingResId(): Int {
        return R.drawable.bg_market_topic_details_skeleton
    }

    /**
     * Only the view model's state changes here. The actual request is issued by the pageState
     * observer.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.showRefreshing()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        viewModel.showLoading()
    }

    private fun isParentBackStacked():SectorPagerAdapter{
        return pagerAdapterHolder
    }

    /**
     * The TaggedKey is built lazily on first access from onViewCreated, so sectorId is captured
     * once after initViewModel has run. scope and label are rebuilt from the current data on every
     * call.
     */
    private val shareProviderHolder by lazy {
        object : TaggedKey() {
            private val sectorId: String = viewModel.sectorId

            override fun type(): Int = 0

            override fun tag(): String = "F"

            override fun group(): String = PostEntrance.Sector.entrance

            override fun key(): String = sectorId

            override fun scope(): String = ActionCollection.buildAction(
                "KEY_COMMENT_SECTOR", JsonUtils.toJson(buildLinkSector()), "sector"
            )

            override fun label(): String {
                val postLinkBean = PostDetailBean.PostLinkBean()
                postLinkBean.linkSectors = listOf(buildLinkSector())
                return JsonUtils.toJson(postLinkBean)
            }

            /**
             * Before detail data arrives, this returns an empty LinkSectorBean. Afterwards it
             * carries the loaded id and name plus the view model's region and group values.
             */
            private fun buildLinkSector(): LinkSectorBean {
                val sectorBean = viewModel.data.value
                return if (sectorBean != null) {
                    LinkSectorBean(
                        sectorBean.id,
                        sectorBean.name,
                        viewModel.regionId,
                        viewModel.groupType,
                        viewModel.groupId
                    )
                } else {
                    LinkSectorBean()
                }
            }
        }
    }

    private fun getShareProvider() = shareProviderHolder

    /**
     * Only a visible child implementing Scrollable counts, and if several match, the last one in
     * the fragment list wins. If none match, the result stays null and the search repeats on the
     * next call.
     */
    override fun getScrollableView(): View? {
        if (scrollableView == null) {
            childFragmentManager.fragments.forEach {
                if (it.isVisible && it is ScrollableViews.Scrollable) {
                    scrollableView = it.getScrollableView()
                }
            }
        }
        return scrollableView
    }

    override fun onScroll(currentY: Int, maxY: Int) {
        // The factor is clamped to at most 1. With maxScrollOffset of 116dp, a scroll of 58dp
        // gives 0.5, and anything from 116dp up gives 1. ArgbEvaluator returns Any, so a failed
        // Int cast falls back to white.
        val scrollValueToTitleColorFactor = min(1f, currentY.toFloat() / maxScrollOffset);
        val maskColorArgb = ArgbEvaluator().evaluate(
            scrollValueToTitleColorFactor,
            Color.WHITE,
            com.talvidor.resource.R.attr.nc301.resolveColor()
        ).let {
            it as? Int
        }.orElse(Color.WHITE)
        binding.backButtonIcon.setTextColor(maskColorArgb)
        updateFollowColors(scrollValueToTitleColorFactor)
        binding.conceptHeadBgView.alpha = scrollValueToTitleColorFactor
        // The image moves up by the full scroll distance, staying aligned with the scrolled
        // content.
        binding.conceptBgIv.translationY = -currentY.toFloat()
        binding.conceptInfoContainer.alpha = scrollValueToTitleColorFactor
        // Pull-to-refresh is only allowed while the content is scrolled to the top.
        if (currentY == 0 && binding.scrollableLayout.helper.isTop() && !binding.refreshLayout.isEnableRefresh()) {
            binding.refreshLayout.setEnableRefresh(true)
        } else if (binding.refreshLayout.isEnableRefresh() && !(currentY == 0 && binding.scrollableLayout.helper.isTop())) {
            binding.refreshLayout.setEnableRefresh(false)
        }
    }

    /**
     * Text and stroke colors blend from white at the top toward a target. When followed, the
     * target is zx003 for text and zx006 for the stroke in light themes, and white otherwise. When
     * not followed, both targets are cg006.
     */
    private fun updateFollowColors(scrollValueToTitleColorFactor:Float){
        val targetColor = if(viewModel.followedState.value == true) {
            if (ThemeUtils.isLightFamilyThemeActive()) {
                com.talvidor.resource.R.attr.zx003.resolveColor()
            } else {
                Color.WHITE
            }
        }else{
            com.talvidor.resource.R.attr.cg006.resolveColor()
        }
        val textColor = ArgbEvaluator().evaluate(scrollValueToTitleColorFactor,
            Color.WHITE,
            targetColor).let {
            it as? Int
        }.orElse(Color.WHITE)
        binding.followButtonTv.setTextColor(textColor)

        val targetBgColor = if(viewModel.followedState.value == true) {
            if (ThemeUtils.isLightFamilyThemeActive()) {
                com.talvidor.resource.R.attr.zx006.resolveColor()
            } else {
                Color.WHITE
            }
        }else{
            com.talvidor.resource.R.attr.cg006.resolveColor()
        }
        val bgColor = ArgbEvaluator().evaluate(scrollValueToTitleColorFactor,
            Color.WHITE,
            targetBgColor).let {
            it as? Int
        }.orElse(Color.WHITE)
        // The stroke color is set on the delegate, and applyBackground must follow for the new
        // color to be drawn.
        binding.followButtonTv.delegate.apply {
            strokeStartColor = bgColor
            applyBackground()
        }

    }

    /**
     * Scroll distance over which all header fades and color blends go from 0 to 1.
     */
    private val maxScrollOffset = 116.dpToPx()

    // Enlarges the header background while the refresh header is pulled down.
    private fun updateBackgroundScale(offset: Int) {
        // Height is 0 before layout. The early return avoids dividing by it.
        val scollViewHeight = binding.conceptBgIv.height
        if (scollViewHeight == 0) {
            return
        }
        // The pull offset is scaled by 2 unless isCnLegacy is true, in which case it is scaled by
        // 1. With a height of 300 and an offset of 60, the scale is 1 + 0.2 × 2 = 1.4.
        val scale = 1f + (offset.toFloat() / scollViewHeight) * (if (!BaseApplication.instance.isCnLegacy()) 2 else 1)
        binding.conceptBgIv.scaleX = scale
        binding.conceptBgIv.scaleY = scale
    }

    override fun isContentRequired(): Boolean {
        return false
    }
}
