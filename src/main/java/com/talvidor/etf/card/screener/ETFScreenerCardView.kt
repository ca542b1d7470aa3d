/*
 * Card view for the ETF screener: a row of tab chips above a list of tickers, plus a summary line,
 * a help icon and a "more" entry. bindViewData keeps the given store and builds one tab view per
 * ETFCardTab. It marks the tab whose id equals selectedTabId and fills the adapter from
 * selectedTickers. A tab click writes the new id back into that same store and calls
 * refreshSelection. refreshSelection restyles the existing tab views in place and reloads the
 * list. The click handlers, the report listener and the help icon all read viewData when they run,
 * so they follow the latest bound store and its current selection.
 */
package com.talvidor.etf.card.screener

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.card.screener.data.ETFCardScreenerStore
import com.talvidor.etf.network.pojo.ETFCardTab
import com.talvidor.etf.network.pojo.bindEduInfo
import com.talvidor.etf.sublist.screener.ETFScreenerFragmentLauncher
import com.talvidor.marketmodule.databinding.LayoutEtfScreenerBinding
import com.talvidor.resource.R

class ETFScreenerCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Inflating with this view as root attaches the layout directly, so the card itself is the
     * vertical container.
     */
    val binding: LayoutEtfScreenerBinding =
        LayoutEtfScreenerBinding.inflate(LayoutInflater.from(context), this)
    var viewData: ETFCardScreenerStore? = null
    /**
     * Built lazily and reads viewData only when a row is clicked, so the report carries the tab
     * name selected at click time and an empty string when the ticker id is missing.
     */
    private val outOnClickListener: ETFScreenerCardListener by lazy {
        object : ETFScreenerCardListener {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder?, view: View?, ticker: TickerBase?) {
                TalvidorReportManager.reportPageWithExtra(
                    "ETF_landPage_etfsScreener", "click",
                    ReportParams.from("tab_name", viewData?.getSelectedTabName())
                        .addKeyMap("content_type", "symbol_list")
                        .addKeyMap("content_value", ticker?.tickerId ?: "")
                )
            }
        }
    }

    /**
     * Created on first access, which happens in init when it is set on the RecyclerView, so rows
     * always get the report listener.
     */
    private val etfScreenerCardAdapter: ETFScreenerCardAdapter by lazy {
        ETFScreenerCardAdapter(com.talvidor.marketmodule.R.layout.item_etf_screener_card).apply {
            setListener(outOnClickListener)
        }
    }

    init {
        orientation = VERTICAL
        binding.rvETFScreener.apply {
            layoutManager = LinearLayoutManager(context)
           // One 1px divider between rows, inset 12dp on the start side only.
           addItemDecoration(
                DividerItemDecoration.Builder(this.context).setMargin(dpToPx(12), 0).useDefaultStyle()
                    .setHeight(1).setColor(resolveColor(R.attr.zx006))
                    .build()
            )
            adapter = etfScreenerCardAdapter
        }
        // Opens the full screener with the current sourceType and selectedTabId; both are null if
        // no data has been bound yet.
        binding.etfScreenerMoreLayout.setOnClickNotDoubleListener {
            FragmentJump.jumpToFragment(
                context, it, ETFScreenerFragmentLauncher.newInstance(viewData?.sourceType, viewData?.selectedTabId),
                "ETFScreenerFragment"
            )
        }
        binding.etfScreenerCardHelpIcon.setOnClickNotDoubleListener {
            // Does nothing when no tab matches the selected id; a null eduCode is passed on as an
            // empty string.
            val selectedTab = viewData?.tabList?.find { it.id == viewData?.selectedTabId } ?: return@setOnClickNotDoubleListener
            (selectedTab.eduCode ?: "").bindEduInfo(
                context,
                viewData?.learnCodeInfoMap,
                selectedTab.name,
                selectedTab.descr
            )
        }
    }

    /**
     * Must run before the tabs, the help icon or the list show anything. Each call fully rebuilds
     * the tab row, so calling it again with a new store is safe.
     */
    fun bindViewData(data: ETFCardScreenerStore) {
        viewData = data
        //标题信息
        viewData?.cardResponse?.let {
            binding.etfScreenerCardSummary.setText(it.descr)
        }

        //渲染tab
        binding.etfScreenerCardTabLayout.removeAllViews()
        data.tabList.forEachIndexed { index, etfCardTab ->
            val tabView = StateTextView(context).apply {
                // The tab is stored as the tag so refreshSelection can recover each chip's id
                // without a separate index.
                tag = etfCardTab
                setPadding(dpToPx(12), 0, dpToPx(12), 0)
                gravity = Gravity.CENTER
                delegate.setCornerRadius(dpToFloat(8))
                delegate.setSelectedColor(resolveColor(R.attr.cg006))
                delegate.setSelectedAlpha(0.1f)
                delegate.setBackgroundColor(resolveColor(R.attr.zx007))
                textDelegate.setSelectedColor(resolveColor(R.attr.cg006))
                setTextColor(resolveColor(R.attr.zx001))
                setTextSize(12f)
                text = etfCardTab.name
                // Fresh views start unselected, so only the matching tab needs setting. If no id
                // matches, no chip is highlighted.
                if (data.selectedTabId == etfCardTab.id) {
                    isSelected = true
                    setBold(true)
                }
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(28)
                ).apply {
                    // A 6dp gap goes before every chip except the first, so the row starts flush.
                    if (index > 0) {
                        marginStart = dpToPx(6)
                    }
                }
                // Mutates the bound store instead of rebinding, then restyles the existing chips
                // in place rather than recreating them.
                setOnClickNotDoubleListener {
                    data.selectedTabId = etfCardTab.id
                    TalvidorReportManager.reportPageWithExtra(
                        "ETF_landPage_etfsScreener", "click",
                        ReportParams.from("content_type", "${data.selectedTabId}_tab")
                    )
                    refreshSelection()
                }
            }
            binding.etfScreenerCardTabLayout.addView(tabView)

        }

        // A store with no tabs hides the whole card, including its list and header.
        visibility = if (data.tabList.isEmpty()) View.GONE else View.VISIBLE
        updateHelpIconVisibility()
        etfScreenerCardAdapter.setList(viewData?.selectedTickers)
    }

    /**
     * Compares every chip's tag id with selectedTabId; children that are not StateTextView are
     * skipped.
     */
    private fun refreshSelection() {
        binding.etfScreenerCardTabLayout.children.forEach {
            val id = (it.tag as? ETFCardTab)?.id
            (it as? StateTextView)?.apply {
                if (viewData?.selectedTabId == id) {
                    isSelected = true
                    // The help icon is also recomputed here, on a switch to a matching tab.
                    updateHelpIconVisibility()
                    setBold(true)
                } else {
                    isSelected = false
                    setBold(false)
                }
                // Runs for both branches so the previously selected chip also loses its highlight
                // and text color.
                delegate.updateBackground()
                textDelegate.applyTextColors()
            }
        }
        // Reloads the rows from the same store property bindViewData used, after selectedTabId has
        // changed.
        etfScreenerCardAdapter.setList(viewData?.selectedTickers)
    }

    /**
     * The icon shows only when the selected tab has a non-blank descr; no bound data or no
     * matching tab hides it.
     */
    fun updateHelpIconVisibility() {
        val selectedTab = viewData?.tabList?.find { it.id == viewData?.selectedTabId }
        binding.etfScreenerCardHelpIcon.visibility =
            if (!selectedTab?.descr.isNullOrBlank()) View.VISIBLE else View.GONE
    }
}
