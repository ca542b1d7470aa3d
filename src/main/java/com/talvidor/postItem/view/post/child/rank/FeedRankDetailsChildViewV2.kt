/*
 * Shows a rank detail post as a vertical layout: a title, a date subtitle, an optional sector
 * summary, two header column labels and a RecyclerView list filled by FeedRankAdapter. The host
 * calls createView first, which stores the display mode and passes it to the adapter. It then
 * calls setData with a PostItemViewModel; setData reads componentBean.rankDetailBean, fills the
 * views, and maps the bean's type and fullType strings to the header string resources. A tap on
 * the header opens jumpUrl for three option-related types unless the display mode is 3.
 * getUploadMap builds a small map from the view model's snapshotData.
 */
package com.talvidor.postItem.view.post.child.rank

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.ViewExtKt2
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewFeedRankChildDetailLayoutBinding
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.PostChildStyler
import com.talvidor.postItem.view.post.childtype.RankDetailPostProvider
import java.util.Date

class FeedRankDetailsChildViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PostChildView {

    /**
     * Default divider: colour 0 and 2dp tall. init adds it and records it in currentDecoration so
     * that setData can swap it out later.
     */
    private val decoration by lazy {
        DividerItemDecoration.DividerBuilder(context)
            .setColor(0)
            .setHeight(dpToPx(2))
            .build()
    }

    /**
     * Inflates with this view as the parent, so the layout's children are added straight into this
     * LinearLayout. It is lazy, but init reads it, so inflation happens during construction.
     */
    private val binding by lazy {
        ViewFeedRankChildDetailLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    private var viewModel: PostItemViewModel? = null

    private val mRankAdapter: FeedRankAdapter by lazy { FeedRankAdapter(context) }

    /**
     * Stays 1 until createView runs. The header click listener reads it when the tap happens, not
     * when setData runs.
     */
    private var displayMode = 1
    private var currentDecoration: RecyclerView.ItemDecoration? = null

    init {
        orientation = VERTICAL
        clipToPadding = false
        // The list is embedded in a feed item, so animations, focus and nested scrolling are off.
        // suppressLayout(true) holds back the RecyclerView's layout and scroll calls.
        binding.recyclerView.apply {
            itemAnimator = null
            isFocusable = false
            isNestedScrollingEnabled = false
            suppressLayout(true)
            addItemDecoration(decoration)
            currentDecoration = decoration
            adapter = mRankAdapter
        }
    }

    /**
     * Only viewType 3 gets custom params: the PostChildStyler base params with 12dp left and right
     * margins. Every other view type returns null.
     */
    override fun createLayoutParams(viewType: Int): MarginLayoutParams? = when (viewType) {
        3 -> {
            val layoutParams = PostChildStyler.createLayoutParams(viewType)
            layoutParams.leftMargin = dpToPx(12)
            layoutParams.rightMargin = layoutParams.leftMargin
            layoutParams
        }
        else -> null
    }

    /**
     * Stores the mode for the click check and hands it to the adapter. It then applies the styler
     * padding and overrides the bottom padding to 10dp. It returns this same view, not a new one.
     */
    override fun createView(context: Context, displayMode: Int): View {
        this.displayMode = displayMode
        mRankAdapter.setRankType(displayMode)
        return apply {
            PostChildStyler.applyPadding(this, displayMode, true)
            ViewExtKt2.updatePaddingBottom(this, dpToPx(10))
        }
    }

    override fun setData(viewModel: PostItemViewModel?) {
        this.viewModel = viewModel
        // viewModel is saved before the null check, so getUploadMap can still use it. When there
        // is no bean, the views keep whatever they showed from the last bind.
        val rankDetailBean = viewModel?.componentBean?.rankDetailBean ?: return
        binding.tvTitle.text = RankDetailPostProvider.buildRankText(rankDetailBean)
        // Date treats timeStamp as epoch milliseconds.
        val timeString = DateUtils2.formatDate(Date(rankDetailBean.timeStamp), DateUtils2.getDisplayDateFormat())
        binding.tvSubTitle.text = getFormattedString(R.string.GGXQ_GS_Profile_1009, timeString)
        mRankAdapter.setRankDetail(rankDetailBean)
        // The adapter receives a mutable copy of showList rather than the bean's own list.
        mRankAdapter.setNewData(rankDetailBean.showList().toMutableList())
        // In a hot sector the list sits directly under the sector layout with a 0 top margin;
        // every other type gets 6dp.
        binding.recyclerView.updateLayoutParams<MarginLayoutParams> {
            topMargin = if (rankDetailBean.isHotSector()) 0 else dpToPx(6)
        }
        // Style 1 removes the tracked divider before adding a height-1 divider in a themed colour.
        // Removing first means only one tracked divider is attached at a time.
        if (rankDetailBean.showItemStyle() == 1) {
            currentDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
            val decoration = DividerItemDecoration.DividerBuilder(context)
                .setColor(resolveColor(com.talvidor.resource.R.attr.zx006))
                .setHeight(1).build()
            binding.recyclerView.addItemDecoration(decoration)
            currentDecoration = decoration
        }
        // The sector view shows itself here because it receives a non-null bean. Both header
        // labels are fixed strings instead of the type-based lookups.
        if (rankDetailBean.isHotSector()) {
            binding.tvSubTitle.isVisible = false
            binding.llSectorLayout.setRankDetail(rankDetailBean)
            binding.tvHeaderColOne.setText(R.string.SC_YJTS_416_1004)
            binding.tvHeaderColTwo.setText(R.string.ZX_SY_ZXLB_111_1004)
        } else {
            binding.llSectorLayout.isGone = true
            binding.tvSubTitle.isVisible = true
            binding.tvHeaderColOne.setText(getTitleResId(rankDetailBean))
            binding.tvHeaderColTwo.setText(getHeaderColTwoResId(rankDetailBean))
        }
        // Each bind replaces the listener, and the listener captures this call's bean. For
        // example, a "cboe" bean opens jumpUrl when the mode is 1 but does nothing when the mode
        // is 3.
        binding.headerLayout.setOnClickListener {
            if ((rankDetailBean.type == "topOption"
                        || rankDetailBean.type == "cboe"
                        || rankDetailBean.type == "indicesTradableOption"
                        ) && displayMode != 3
            ) {
                // A null jumpUrl is passed as an empty string.
                RouteRegistry.navigate(it, context, rankDetailBean.jumpUrl.orEmpty(), "")
            }
        }
    }

    /**
     * Picks the first header label from type, then from fullType. For example, type "topOption"
     * with fullType "topOption.turnover" gives Options_Rank_List_1023. Unknown types go on to the
     * pre-market and after-market checks and otherwise fall back to SC_YJTS_416_1004.
     */
    private fun getTitleResId(rankDetail: RankDetailBean) = when (rankDetail.type) {
        "cboe" -> when (rankDetail.fullType()) {
            "cboe.topGainer",
            "cboe.dropGainer",
            -> R.string.SC_RMBK_48_1003

            else -> R.string.Options_Rank_List_1015
        }

        "topOption" -> when (rankDetail.fullType()) {
            "topOption.volume" -> R.string.Options_Rank_List_1015
            "topOption.totalVolume" -> R.string.Options_Rank_List_1009                // 总成交量
            "topOption.position" -> R.string.Options_Rank_List_1016
            "topOption.totalPosition" -> R.string.Options_Rank_List_1011
            "topOption.turnover" -> R.string.Options_Rank_List_1023
            "topOption.posIncrease" -> R.string.Options_Rank_List_1020
            "topOption.posDecrease" -> R.string.Options_Rank_List_1021
            else -> R.string.Options_Rank_List_1022
        }

        "actives" -> R.string.ZX_SY_ZXLB_111_1004

        "indicesTradableOption" -> R.string.Options_Rank_List_1009

        else -> if (listOf(
                "gainers.preMarket",
                "dropers.preMarket"
            ).contains(rankDetail.fullType())
        ) {
            R.string.SC_Rank_411_1071
        } else if (listOf(
                "gainers.afterMarket",
                "dropers.afterMarket"
            ).contains(rankDetail.fullType())
        ) {
            R.string.SC_Rank_411_1072
        } else {
            R.string.SC_YJTS_416_1004
        }
    }

    /**
     * Picks the second header label the same way. For example, "actives.rvol10d" gives
     * Most_Active_Rvol_1001, and any unlisted type gets ZX_SY_ZXLB_111_1004.
     */
    private fun getHeaderColTwoResId(bean: RankDetailBean) = when (bean.type) {
        "actives" -> {
            when (bean.fullType()) {
                "actives.volume" -> R.string.SC_Rank_411_1051
                "actives.turnover" -> R.string.SC_Rank_411_1052
                "actives.range" -> R.string.SC_Rank_411_1054
                "actives.turnoverRatio" -> R.string.SC_Rank_411_1053
                "actives.rvol10d" -> R.string.Most_Active_Rvol_1001
                else -> R.string.SC_YJTS_416_1004
            }
        }

        "topOption" -> {
            when (bean.fullType()) {
                "topOption.totalVolume" -> R.string.Options_Rank_List_1010
                "topOption.totalPosition" -> R.string.Options_Rank_List_1012
                "topOption.volume" -> R.string.Options_Rank_List_1016
                else -> R.string.Options_Rank_List_1015
            }
        }

        "cboe" -> R.string.SC_YJTS_416_1004
        "indicesTradableOption" -> R.string.Options_Rank_List_1010

        else -> R.string.ZX_SY_ZXLB_111_1004
    }

    override fun getLinkTickerId(): Int? = null

    override fun getUploadMap(): Map<String?, Any?>? {
        val rankDetail = viewModel?.componentBean?.rankDetailBean
        // Returns null when the view model, its component or snapshotData is missing or empty. The
        // bean may still be null here, in which case subType becomes 0.
        val snapshotData = (viewModel?.componentBean?.snapshotData ?: "").takeIf { it.isNotEmpty() } ?: return null
        val map = kotlin.collections.HashMap<String?, Any?>()
        // type is always 128. subType is 1 only for "cboe" and "topOption";
        // "indicesTradableOption" and every other type give 0.
        map["type"] = 128
        map["snapshotData"] = snapshotData
        map["subType"] = when (rankDetail?.type.orEmpty()) {
            "cboe" -> 1
            "topOption" -> 1
            else -> 0
        }
        return map
    }
}
