/*
 * A custom view that shows index ETF cards in a three-column grid, plus an optional learning-link
 * summary row. bindViewData stores the store and its eduCode, registers this view as the adapter's
 * click listener, fills the grid and hides the whole view when the list is null or empty.
 * bindLearnCodeInfo must run after bindViewData, because it looks the link up by that eduCode.
 * Taps on grid items come back through onItemClick, which reports the event and opens the sublist
 * fragment.
 */
package com.talvidor.etf.card.index

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.card.index.model.ETFCardTabItem
import com.talvidor.etf.card.index.model.IndexETFCardStore
import com.talvidor.etf.network.pojo.LearnCodeInfo
import com.talvidor.etf.sublist.index.IndexETFFragmentLauncher
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.LayoutIndexEtfCardBinding
import com.talvidor.networkapi.logging.JsonUtils

class IndexETFCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs),IndexETFCardItemClickListener {

    private val adapter = IndexETFCardAdapter(R.layout.item_index_etf_card)

    var tagCode: String? = null
    var viewData: IndexETFCardStore? = null

    var itemClickListener: IndexETFCardItemClickListener? = null

    val binding: LayoutIndexEtfCardBinding =
        LayoutIndexEtfCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.indexETFCardRV.apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridSpacingDecoration(8.dpToPx(), 8.dpToPx(),0))
            adapter = this@IndexETFCardView.adapter
        }
    }

    fun bindViewData(data: IndexETFCardStore) {
        viewData = data
        tagCode = data.etfCardResponse?.eduCode
        // Set before setList, so the holders created for the new list get this view as their
        // listener.
        adapter.setItemClickListener(this)
        adapter.setList(data.dataList)
        visibility = if (data.dataList.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    //bind etf card learn code info to ui
    fun bindLearnCodeInfo(learnCodeInfo: Map<String, LearnCodeInfo>?) {
        // With no entry for tagCode, or a null map, the summary row is hidden. Otherwise its title
        // is shown, and a tap reports a learning_link event and opens linkUrl as a web page.
        val learnCodeInfo = learnCodeInfo?.get(tagCode)
        if (learnCodeInfo != null) {
            binding.summaryLayout.isVisible = true
            binding.indexETFCardSummary.text = learnCodeInfo.title
            //item learn card click
            binding.summaryLayout.setOnClickNotDoubleListener {
                TalvidorReportManager.reportPageWithExtra(
                    "ETF_landPage_indexEtf",
                    "click",
                    ReportParams.from("content_type", "learning_link")
                )
                JumpRouter.jump(this@IndexETFCardView,context,ActionCollection.buildWebAction(learnCodeInfo.linkUrl, learnCodeInfo.title, false))
            }
        } else {
            binding.summaryLayout.isGone = true
        }
    }

    override fun onItemClick(
        view: View,
        position: Int,
        item: ETFCardTabItem?
    ) {
        TalvidorReportManager.reportPageWithExtra("ETF_landPage_indexEtf", "click",
            ReportParams.from("content_type", "indexEtf_list").addKeyMap("content_value",
                item?.etfCardTab?.name.orEmpty()
            ))
        // Opens the sublist with the response name, its data serialized to JSON and the tapped
        // position as a string; for example, position 2 is passed as "2".
        view.context.jumpToFragment(view, IndexETFFragmentLauncher.newInstance(viewData?.etfCardResponse?.name, viewData?.etfCardResponse?.data.let {
            JsonUtils.toJson(it)
        }, position.toString()))
    }
}
