/*
 * Shows industry ETF tabs as a three-column grid with an optional learning link, and opens the
 * index ETF list when a tile is tapped. bindViewData stores the view data and its eduCode, so it
 * must run before bindLearnCodeInfo, which looks the link up by that code. The view is also the
 * adapter's click listener. onItemClick reports the tap, then launches IndexETFFragmentLauncher
 * with the response name, all tab data as JSON and the tapped position.
 */
package com.talvidor.etf.card.industry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.card.index.IndexETFCardItemClickListener
import com.talvidor.etf.card.index.model.ETFCardTabItem
import com.talvidor.etf.card.industry.viewdata.IndustryETFCardViewData
import com.talvidor.etf.network.pojo.LearnCodeInfo
import com.talvidor.etf.sublist.index.IndexETFFragmentLauncher
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.LayoutIndustryEtfCardBinding
import com.talvidor.networkapi.logging.JsonUtils

class IndustryETFCardView : LinearLayout, IndexETFCardItemClickListener {
    private var eduCode: String? = null
    private var viewData: IndustryETFCardViewData? = null
    /**
     * Inflating with this as parent attaches the layout straight to the LinearLayout, and it runs
     * before the constructor body that configures the RecyclerView.
     */
    val binding: LayoutIndustryEtfCardBinding =
        LayoutIndustryEtfCardBinding.inflate(LayoutInflater.from(context), this)

    private val industryETFCardAdapter: IndustryETFCardAdapter by lazy {
        IndustryETFCardAdapter(R.layout.item_index_etf_card)
    }

    /**
     * Only this two-argument constructor exists, so the view is built from XML or with explicit
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        binding.rvIndustryETF.apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingDecoration(8.dpToPx(), 8.dpToPx(), 0))
            adapter = industryETFCardAdapter
        }
        // This runs in the constructor, before any layout pass creates holders, so every holder
        // gets this view as its listener.
        industryETFCardAdapter.setListener(this)
    }

    fun bindViewData(viewData: IndustryETFCardViewData) {
        this.viewData = viewData
        eduCode = viewData.etfCardResponse?.eduCode
        industryETFCardAdapter.setList(viewData.dataList)
        // The whole card hides when there are no tabs; a null response, for example, leaves
        // dataList empty and the view gone.
        this.isGone = viewData.dataList.isEmpty()
    }

    fun bindLearnCodeInfo(eduCodeMap: Map<String, LearnCodeInfo>?) {
        // A null map, a null eduCode or no matching entry all fall through to hiding the summary
        // row.
        val learnCodeInfo = eduCodeMap?.get(eduCode)
        if (learnCodeInfo != null) {
            binding.industryETFCardSummaryLayout.isVisible = true
            binding.industryETFCardSummary.text = learnCodeInfo.title
            // A tap reports a learning_link click, then opens the link URL in a web page titled
            // with the same title.
            binding.industryETFCardSummaryLayout.setOnClickNotDoubleListener {
                TalvidorReportManager.reportPageWithExtra(
                    "ETF_landPage_industryEtfs",
                    "click",
                    ReportParams.from("content_type", "learning_link")
                )
                JumpRouter.jump(
                    this@IndustryETFCardView,
                    context,
                    ActionCollection.webUrl(learnCodeInfo.linkUrl, learnCodeInfo.title, false)
                )
            }
        } else {
            binding.industryETFCardSummaryLayout.isVisible = false
        }
    }

    /**
     * The position arrives from the holder's click and is sent as its decimal string, so 2 becomes
     * "2".
     */
    override fun onItemClick(v: View, position: Int, etfCardTabItem: ETFCardTabItem?) {
        TalvidorReportManager.reportPageWithExtra(
            "ETF_landPage_industryEtfs",
            "click",
            ReportParams.from("content_type", "industryEtfs_list").addKeyMap(
                "content_value", etfCardTabItem?.etfCardTab?.name
            )
        )
        // The full tab list is serialized, not only the tapped tab. If viewData was never bound,
        // the name and the data passed are null.
        IndexETFFragmentLauncher.newInstance(
            viewData?.etfCardResponse?.name,
            JsonUtils.toJson(viewData?.etfCardResponse?.data),
            position.toString()
        ).let {
            FragmentJump.jumpToFragment(v.context, v, it)
        }
    }
}
