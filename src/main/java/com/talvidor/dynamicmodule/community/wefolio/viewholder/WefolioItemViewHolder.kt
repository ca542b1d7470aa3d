/*
 * Shows one wefolio in a RecyclerView list. Bind fills in the name, yield, colored rank text and
 * chart data. It also shows or hides the menu icon and may send a read report. Taps on the row or
 * chart open the detail page through RouteRegistry and report the click. The menu icon adds a
 * management fragment built from the bound item. Bind reads colorProvider and visible, so
 * setColorProvider and setVisible must be called before bind to take effect. The click handlers
 * read the viewModel stored by bind.
 */
package com.talvidor.dynamicmodule.community.wefolio.viewholder

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.jump.JumpRouteRegistry
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.chart.WefolioChartGroupView
import com.talvidor.dynamicmodule.community.wefolio.viewdata.UserWefolioItemViewData
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.ticker.chart.ChangeColorizer

class WefolioItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val valueView: TextView = itemView.findViewById(R.id.wefolio_value)
    private val rankView: TextView = itemView.findViewById(R.id.wefolio_rank_value)
    private val chartView: WefolioChartGroupView = itemView.findViewById(R.id.wefolio_chart)
    private val loadingLayout: LoadingLayout = itemView.findViewById(R.id.wefolio_chart_loading_layout)

    private val menuIcon: View = itemView.findViewById(R.id.icon_menu)

    /**
     * This holds the last bound item. Items that are not UserWefolioItemViewData make bind and
     * item clicks do nothing, and make the menu get an empty bundle.
     */
    private var viewModel: ListItem? = null

    /**
     * Read reports are sent only while this is true.
     */
    private var visible = false

    private var colorProvider: ChangeColorizer? = null


    init {
        // Row and chart taps share one handler, so both navigate and report the same way.
        itemView.setOnClickListener(::onItemClick)
        chartView.setSingleClickListener(::onItemClick)

        menuIcon.setOnClickListener {
            onMenuClick(itemView, it)
        }
    }


    fun setColorProvider(colorProvider: ChangeColorizer) {
        this.colorProvider = colorProvider
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }


    fun bind(position: Int, viewModel: ListItem) {
        this.viewModel = viewModel

        if (viewModel is UserWefolioItemViewData) {
            nameView.text = viewModel.folioName
            valueView.text = NumberUtils.formatYield(viewModel.totalYield)
            // Only the first resolved color is used. If there is no provider or the array is
            // empty, a recycled view keeps its earlier text color.
            colorProvider?.resolveColorState(viewModel.totalYield)?.let {
                if (it.isNotEmpty()) {
                    valueView.setTextColor(it[0])
                }
            }

            val rank = NumberUtils.formatRank(viewModel.totalYieldRank)
            val strBuilder = SpannableStringBuilder(
                itemView.context.getString(com.talvidor.dynamicmodule.R.string.SQ_NRCJ_ZH_040, rank)
            )
            // Only the first match of the rank text is colored, and only when it is found after
            // index 0.
            val startIndex = strBuilder.indexOf(rank)
            if (startIndex > 0) {
                strBuilder.setSpan(
                    ForegroundColorSpan(com.talvidor.resource.R.attr.fz011.resolveColor()),
                    startIndex,
                    startIndex + rank.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            rankView.text = strBuilder
            // Null or empty entries show the empty state, but the chart is still reset and given
            // the data.
            if (viewModel.lineDataEntries.isNullOrEmpty()) {
                loadingLayout.showEmpty()
            } else {
                loadingLayout.hideAll()
            }
            chartView.resetChart(true)
            chartView.setData(viewModel.lineDataEntries)
            // The menu is visible only when the item's user uuid is the current account.
            menuIcon.visibility = if (!AccountUtils.isCurrentAccount(viewModel.userUuId)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            reportRead(viewModel)
        }
    }

    fun reportRead(model: UserWefolioItemViewData) {
        if (!visible) return
        // Adding wefolioId to the key makes throttling per wefolio within a 10,000 ms window.
        val key = "read_11" + model.wefolioId
        if (isThrottled(10 * 1000L, key)) return
        TalvidorReportManager.reportMapEvent(
            2032, mutableMapOf<String, Any?>().apply {
                put("page", SuperBaseActivity.lastPageName)
                put("contentType", 11)
                put("contentId", model.wefolioId)
                put("action", "read")
            }
        )
    }

    private fun onItemClick(view: View) {
        val viewData = viewModel
        if (viewData is UserWefolioItemViewData) {
            // The detail URL is built only from wefolioId.
            val url = ActionCollection.wefolioDetailUrl(viewData.wefolioId)
            RouteRegistry.navigate(
                itemView,
                itemView.context,
                url,
                "",
                -1,
                "",
                false,
                "not_add_page"
            )
            TalvidorReportManager.reportPageCustom(
                "CommunityCombinationdetail",
                "click_wefolio",
                ReportParams.from(
                    "wefolio_id", viewData.wefolioId
                ),
                2090
            )
        }
    }

    private fun onMenuClick(itemView: View, view: View) {
        val args = buildArguments()
        // A context that does not resolve to a FragmentActivity makes the menu tap do nothing.
        val activity = ActivityUtils.getActivity(itemView.context)
        if (activity is FragmentActivity) {
            // A null fragment means nothing is added.
            val fragment = JumpRouteRegistry.createFragment(ActionCollection.wefolioManageRoute, args)
            fragment?.let {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.add(it, "wefolioManageFragment")
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss()
            }

        }
    }

    /**
     * Null name, id or summary fields are left out. The two flags are stored as strings through
     * toString().
     */
    private fun buildArguments(): Bundle {
        val args = Bundle()
        val viewData = viewModel
        if (viewData is UserWefolioItemViewData) {
            try {
                viewData.wefolioId?.let {
                    args.putString("wefolioId", it)
                }
                viewData.folioName?.let {
                    args.putString("wefolioName", it)
                }
                viewData.folioIdea?.let {
                    args.putString("wefolioSummary", it)
                }
                args.putString("isShare", viewData.isShare.toString())
                args.putString("isDown", viewData.isDown.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return args
    }
}
