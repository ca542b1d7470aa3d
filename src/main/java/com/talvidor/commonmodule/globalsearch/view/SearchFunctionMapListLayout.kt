/*
 * Renders two rows of tappable function chips for a search screen, one from history ids and one
 * from promoted ids, both loaded through FunctionMapCache. observeHistory fetches the id lists and
 * passes them to renderFunctions, which rebuilds both rows from scratch via createFunctionView.
 * When the paper-trading id is present, renderFunctions then asks the PaperTradingGuide2 service
 * to show its guide on the row holding it. The view subscribes to the event bus through its
 * lifecycle owner, so each FunctionMapHolder event triggers a fresh load and a full re-render.
 */
package com.talvidor.commonmodule.globalsearch.view

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.LayoutFunctionMapListBinding
import com.talvidor.commonmodule.globalsearch.function.FunctionItemMapper
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.paper.PaperTradingGuide2
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.throttle.throttle
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setStartMargin
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.functionMap.FunctionMapCache
import com.talvidor.functionMap.item.SearchFunctionItem
import com.talvidor.functionMap.registry.FunctionMapHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFunctionMapListLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding by lazy {
        LayoutFunctionMapListBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // Registration is skipped when no lifecycle owner is found, and then onHistoryChange
        // receives no events. Because this runs in init, the owner must be reachable when the view
        // is constructed.
        findLifecycleOwner()?.registerEventBus(this)
    }

    /**
     * The host calls this to fill the rows the first time, and after that each FunctionMapHolder
     * event repeats it. The callback renders both lists together.
     */
    fun observeHistory() {
        FunctionMapCache.getInstance().loadIdLists { historyIds, promoteIds ->
            renderFunctions(historyIds, promoteIds)
        }
    }

    /**
     * Can be called repeatedly. The history row is cleared at once and the promote row just before
     * its loop, so each call replaces the earlier chips instead of appending to them.
     */
    fun renderFunctions(historyIds: List<String>, promoteIds: List<String>) {
        binding.searchFunctionMapLayout.removeAllViews()
        val useHistory = historyIds.contains(GlobalSearchFunction.PaperTrade.id)
        // Chooses the row the paper-trading guide points at. The history row is picked if it
        // contains the paper-trading id, and the promote row overrides it if that list also
        // contains the id, so when both contain it the guide anchors on the promote row. With
        // neither, anchorLayout stays null and no guide is shown.
        var anchorLayout: ViewGroup? = historyIds.takeIf { useHistory }?.let { binding.searchFunctionMapLayout }
        val promotePaperTrade = promoteIds.contains(GlobalSearchFunction.PaperTrade.id)
        promoteIds.takeIf {
            promotePaperTrade
        }?.apply {
            anchorLayout = binding.searchFunctionPromoteLayout
        }

        // 渲染历史功能
        var historyCount = 0
        // Ids with no known function yield null and are skipped without advancing historyCount.
        // The first rendered chip therefore gets no start margin and each later one gets 8 dp: ids
        // [a, unknown, b] give a margin 0 and b 8 dp. Every chip is 32 dp tall.
        for (id in historyIds) {
            // Location "1" is stored as the chip's tag and reported as feature_location on tap,
            // while promoted chips use "2".
            val view = createFunctionView(id, "1")
            view?.let {
                binding.searchFunctionMapLayout.run {
                    addView(
                        it,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            32.dpToPx()
                        ).apply {
                            marginStart = if (historyCount == 0) 0 else 8.dpToPx()
                        }
                    )
                }
                historyCount++
            }
        }
        // 渲染推荐功能
        binding.searchFunctionPromoteLayout.removeAllViews()
        // Uses the same margin rules as the history loop, with its own counter so the first chip
        // in the promote row also starts with no margin.
        var promoteCount = 0
        for (id in promoteIds) {
            val view = createFunctionView(id, "2")
            view?.let {
                binding.searchFunctionPromoteLayout.run {
                    addView(
                        it,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            32.dpToPx()
                        ).apply {
                            marginStart = if (promoteCount == 0) 0 else 8.dpToPx()
                        }
                    )
                }
                promoteCount++
            }
        }

        anchorLayout?.let {
            // The guide step is handed to throttle with a 500 ms interval under the key
            // "checkPaperTrading" instead of running directly.
            throttle(500L, false, "checkPaperTrading") {
                // The chips were only just added, so the row usually still has a layout pending.
                // The guide needs real positions, so it waits for the next layout pass, and it is
                // shown at once only if the row is already laid out with no request pending.
                if (it.isLayoutRequested || it.isLaidOut.not()) {
                    it.addOnLayoutChangeListener(
                        object : OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // Removing the listener first makes it fire only once; without
                                // this, every later relayout of the row would show the guide
                                // again.
                                it.removeOnLayoutChangeListener(this)
                                if (useHistory || promotePaperTrade) {
                                    // The guide anchors on the row, passing 4 dp and child 0,
                                    // which is the row's first rendered chip or null when the row
                                    // is empty. A missing service makes this a no-op.
                                    getService<PaperTradingGuide2>(PaperTradingGuide2::class.java)?.showPaperTradingGuide(
                                        it,
                                        4.dpToFloat(),
                                        false,
                                        (it as? LinearLayout)?.getChildAt(0)
                                    )
                                }
                            }
                        })
                } else {
                    if (useHistory || promotePaperTrade) {
                        getService<PaperTradingGuide2>(PaperTradingGuide2::class.java)?.showPaperTradingGuide(
                            it,
                            4.dpToFloat(),
                            false,
                            (it as? LinearLayout)?.getChildAt(0)
                        )
                    }
                }
            }
        }
    }

    // Builds the chip for a function id; the "More" entry gets its own styling. Returns null for unknown ids.
    private fun createFunctionView(id: String, location: String): View? =
        FunctionItemMapper.findItemById(id)
            ?.let { function ->
                val item = SearchFunctionItem(function)
                // Both branches inflate the same item layout with no parent. The More entry
                // differs by its tinted title, its visible more icon and a start margin set
                // directly on the view.
                if (id == GlobalSearchFunction.More.id) {
                    LayoutInflater.from(context).inflate(R.layout.item_function_map_view, null).apply {
                        setStartMargin(8.dpToPx())
                        (findViewById<View>(R.id.functionTitle) as? TalvidorTextView)?.apply {
                            text = item.title
                            setTextColor(resolveColor(com.talvidor.resource.R.attr.cg006))
                        }
                        tag = location
                        findViewById<View>(R.id.functionMoreIcon)?.isVisible = true
                        // The new label follows the function's isNews lambda, which is evaluated
                        // once when the chip is built.
                        findViewById<View>(R.id.functionNewLabel)?.isVisible = function.isNews().invoke()
                        // A tap hides the new label at once and reports the click with the chip
                        // title and its tag ("1" or "2"). It then forwards to the item's onClick
                        // with this layout and its context.
                        setOnClickNotDoubleListener {
                            val hideFunctionNewLabel =
                                findViewById<View>(R.id.functionNewLabel)
                            hideFunctionNewLabel?.isVisible = false
                            TalvidorReportManager.reportPageWithExtra(
                                "Community_search_detail",
                                "click_Feature",
                                ReportParams.from("feature_type", item.title)
                                    .addKeyMap("feature_location", tag?.toString() ?: "")
                            )
                            item.onClick(this@SearchFunctionMapListLayout, this@SearchFunctionMapListLayout.context)
                        }
                    }
                } else {
                    LayoutInflater.from(context).inflate(R.layout.item_function_map_view, null).apply {
                        (findViewById<View>(R.id.functionTitle) as? TalvidorTextView)?.text = item.title
                        tag = location
                        findViewById<View>(R.id.functionMoreIcon)?.isVisible = false
                        findViewById<View>(R.id.functionNewLabel)?.isVisible = function.isNews().invoke()
                        setOnClickNotDoubleListener {
                            val hideFunctionNewLabel =
                                findViewById<View>(R.id.functionNewLabel)
                            hideFunctionNewLabel?.isVisible = false
                            TalvidorReportManager.reportPageWithExtra(
                                "Community_search_detail",
                                "click_Feature",
                                ReportParams.from("feature_type", item.title)
                                    .addKeyMap("feature_location", tag?.toString() ?: "")
                            )
                            item.onClick(this@SearchFunctionMapListLayout, this@SearchFunctionMapListLayout.context)
                        }
                    }
                }
            }

    /**
     * Delivered on the main thread because it ends in view changes. The event's content is ignored
     * and both lists are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryChange(event: FunctionMapHolder) {
        observeHistory()
    }
}
