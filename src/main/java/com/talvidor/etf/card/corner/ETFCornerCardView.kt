/*
 * Shows a row of tab chips above a ViewPager of fragments for a CornerModuleStore. bindViewData
 * rebuilds the chips from the store's modules and the pages from its tabs. updateTabSelection then
 * highlights the chip whose moduleCode equals the store's selectedModuleCode and moves the pager
 * to that index. Swiping and tapping both write the chosen code back into the store, so a later
 * rebind restores the same tab. Chips and pages are paired by position.
 */
package com.talvidor.etf.card.corner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.card.corner.fragment.ItemETFCornerCardFragmentLauncher
import com.talvidor.etf.card.corner.model.CornerModuleStore
import com.talvidor.marketmodule.databinding.LayoutEtfCornerCardBinding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.resource.R
import com.talvidor.wealth.pojo.WealthHomePageTabModule

class ETFCornerCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The adapter is built on first use of mAdapter. A null result, when no FragmentActivity is
     * found, is cached by lazy too, so in that case the pager never gets an adapter.
     */
    private val adapterLazy = lazy(AdapterFactory(context))
    private val mAdapter get() = adapterLazy.value
    /**
     * Kept so that the page listener and updateTabSelection can read and write selectedModuleCode.
     */
    var viewData: CornerModuleStore? = null
    /**
     * Passing this as parent attaches the inflated layout to this view.
     */
    val binding = LayoutEtfCornerCardBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        binding.vpETFCorner.pageMargin = dpToPx(12)
        // Up to three pages on each side of the current one stay created, so moving among nearby
        // tabs does not rebuild their fragments.
        binding.vpETFCorner.offscreenPageLimit = 3
        binding.vpETFCorner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A swipe updates both the chips and the store, pairing chip i with page i. For
            // example, swiping to page 2 selects and bolds the third chip and stores that chip's
            // moduleCode.
            override fun onPageSelected(position: Int) {
                binding.etfCornerCardTabLayout.children.forEachIndexed { index, childAt ->
                    if (childAt is StateTextView) {
                        childAt.isSelected = index == position
                        childAt.setBold(childAt.isSelected)
                    }
                    if (index == position) {
                        (childAt.tag as? WealthHomePageTabModule)?.let {
                            viewData?.selectedModuleCode = it.moduleCode
                        }
                    }
                }
            }

        })
    }

    fun bindViewData(viewData: CornerModuleStore) {
        this.viewData = viewData
        val layout = binding.etfCornerCardTabLayout
        // The old chips are removed so that rebinding does not add duplicates.
        layout.removeAllViews()
        // Each chip is tagged with its module, which the page listener and updateTabSelection read
        // back to match codes.
        viewData.modules.forEachIndexed { index, etfCardTab ->
            val textView = StateTextView(context).also { textView ->
                textView.tag = etfCardTab
                textView.setPadding(dpToPx(12), 0, dpToPx(12), 0)
                textView.gravity = Gravity.CENTER
                textView.delegate.setCornerRadius(dpToFloat(8))
                textView.delegate.setSelectedColor(resolveColor(com.talvidor.resource.R.attr.cg006))
                textView.delegate.setSelectedAlpha(0.1f)
                textView.delegate.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx007))
                textView.textDelegate.setSelectedColor(resolveColor(com.talvidor.resource.R.attr.cg006))
                textView.setTextColor(resolveColor(R.attr.zx001))
                textView.textSize = 12f
                textView.text = etfCardTab.title
                // The first selection comes from the stored code. The pager page is moved to it
                // by updateTabSelection once the fragments are set.
                if (viewData.selectedModuleCode == etfCardTab.moduleCode) {
                    textView.isSelected = true
                    textView.setBold(true)
                }
            }
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(28))
                .apply {
                    // Only chips after the first get a 6 dp start margin. This puts gaps between
                    // chips but none at the start of the row.
                    if (index > 0) this.marginStart = dpToPx(6)
                }
            textView.layoutParams = lp
            // A tap records the code and reports the tab, then moves the pager through
            // updateTabSelection.
            textView.setOnClickNotDoubleListener {
                viewData.selectedModuleCode = etfCardTab.moduleCode
                TalvidorReportManager.reportPageWithExtra(
                    "ETF_landPage_etfsCorner",
                    "click",
                    ReportParams.from("content_type", viewData.selectedModuleCode + "_tab")
                )
                updateTabSelection()
            }
            layout.addView(textView)
        }
        val fragments = mutableListOf<Fragment>()
        // Pages come from tabs, not from modules. A null tabs list yields no fragments, which
        // hides the whole card.
        viewData.tabs?.forEach {
            fragments += ItemETFCornerCardFragmentLauncher.newInstance(it.moduleResult, JsonUtils.toJson(it.tickerResultList))
        }
        // The adapter is attached only once; later binds just replace its fragments.
        if (binding.vpETFCorner.adapter == null) {
            binding.vpETFCorner.adapter = mAdapter
        }
        visibility = if (fragments.isEmpty()) View.GONE else View.VISIBLE
        // If no adapter could be made, the fragments are dropped and the pager stays empty.
        mAdapter?.setFragments(fragments)
        // Runs after setFragments so that the adapter count covers the selected index and the
        // pager can move to it.
        updateTabSelection()
    }

    /**
     * Selects every chip whose module code equals selectedModuleCode and clears the rest. For
     * example, with three pages and the second chip's code stored, index 1 is selected and
     * currentItem becomes 1. A selected chip past the page count stays highlighted, but the pager
     * does not move.
     */
    private fun updateTabSelection() {
        val layout = binding.etfCornerCardTabLayout
        layout.children.forEachIndexed { index, view ->
            val module = view.tag as? WealthHomePageTabModule
            (view as? StateTextView)?.apply {
                if (viewData?.selectedModuleCode == module?.moduleCode) {
                    isSelected = true
                    setBold(true)
                    if (binding.vpETFCorner.adapter?.count.orElse(0) > index) {
                        // If this changes the page, onPageSelected fires and reapplies the same
                        // selection and stored code.
                        binding.vpETFCorner.currentItem = index
                    }
                } else {
                    isSelected = false
                    setBold(false)
                }
                // Only isSelected is changed above, so the delegates are asked to redraw the
                // background and text colour.
                delegate.updateBackground()
                textDelegate.applyTextColors()
            }
        }
    }

    // Creates the pager adapter from the hosting activity's fragment manager
    private class AdapterFactory(
        private val context: Context
    ) : () -> CornerPagerAdapter? {
        /**
         * Returns null when findFragmentActivity finds no activity.
         */
        override fun invoke(): CornerPagerAdapter? {
            return context.findFragmentActivity()?.supportFragmentManager?.let { CornerPagerAdapter(it) }
        }
    }
}
