/*
 * Builds one tab title per PriceType for a tab navigator and keeps each title's look in step with
 * selection. getTitleView inflates a title with a help icon, routes taps through the click
 * listener held by the base adapter, and registers a listener that restyles the title on select
 * and deselect. lastSelectedPosition is shared by all titles, so a newly selected title can tell
 * whether selection came from another tab.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.PriceType
import com.talvidor.library.trade.databinding.ItemRecurringTabTitleBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabTitleAdapter(
    private val supportIndicator: Array<PriceType>,
    private val fragment: RecurringPlaceOrderFragment
): TabIndicatorAdapter(null) {

    override fun getCount(): Int {
        return supportIndicator.size
    }

    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        this.context = context
        val tabTitleView = CommonPagerTitleView(context)
        // Inflated with attachToParent set to true, so the binding's views are already inside
        // tabTitleView.
        val binding = ItemRecurringTabTitleBinding.inflate(LayoutInflater.from(tabTitleView.context), tabTitleView, true)

        binding.tvTitle.also {
            it.setRate(9 / 7f)
            // Every tab but the first gets 16dp of leading padding, which separates titles without
            // shifting the first one.
            it.setPadding(if (position == 0) 0 else 16.dpToPx(), 0, 0, 0)
            it.text = supportIndicator[position].text
        }

        // The help icon is shown only for tabs the fragment reports as supporting an indicator,
        // and the click handler checks this again at tap time.
        binding.ivHelp.visibility = if (fragment.supportsIndicator(supportIndicator, position)) View.VISIBLE else View.GONE
        binding.ivHelp.setOnClickNotDoubleListener(isNotDoubleClick = {
            if (fragment.supportsIndicator(supportIndicator, position)) {
                val url = HelpFaqUrl.RECURRING_DYNAMIC_AMOUNT_HELP.toUrl()
                // Without an account this is an empty string, which fills the first placeholder of
                // the help URL.
                val secAcctId = fragment.accountInfo?.secAccountId?.toString().orElse("")
                JumpRouter.jump(context, ActionCollection.buildUrl(url.format(secAcctId, ""), ""))
            }
        })

        // Taps go to onTitleClick, which forwards them to the base adapter's click listener if one
        // is set.
        tabTitleView.setOnClickListener {
            onTitleClick(position, it)
        }

        with(tabTitleView) {
            setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, total: Int) {
                    // The selected tag on tvTitle keeps a title that is already selected from
                    // being restyled again.
                    if (!isTitleSelected(binding.tvTitle)) {
                        this@TabTitleAdapter.onTitleSelected(index, binding.tvTitle)
                        this@TabTitleAdapter.setSelectedTag(binding.tvTitle, true)
                        binding.tvTitle.onSelected(index, total)
                        // The second flag is true only when index differs from the previously
                        // selected position.
                        binding.tvTitle.applySelection(true, index != this@TabTitleAdapter.lastSelectedPosition)
                        this@TabTitleAdapter.lastSelectedPosition = index
                        // Only the last tab keeps an end margin
                        binding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            // With three tabs, only index 2 gets the 8dp margin and the others get
                            // 0.
                            marginEnd = if (index == getCount().orElse(1) - 1) 8.dpToPx() else 0
                        }
                    }
                }

                override fun onLeave(index: Int, total: Int, fraction: Float, leftToRight: Boolean) {
                }

                override fun onDeselected(index: Int, total: Int) {
                    // Mirrors onSelected: only a title tagged as selected is restyled, and its end
                    // margin is reset to 0.
                    if (this@TabTitleAdapter.isTitleSelected(binding.tvTitle)) {
                        this@TabTitleAdapter.onTitleSelected(index, binding.tvTitle)
                        this@TabTitleAdapter.setSelectedTag(binding.tvTitle, false)
                        binding.tvTitle.onDeselected(index, total)
                        binding.tvTitle.applySelection(false, true)
                        binding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            marginEnd = 0
                        }
                    }
                }

                override fun onEnter(index: Int, total: Int, fraction: Float, leftToRight: Boolean) {
                }
            })
        }
        return tabTitleView
    }

    private fun onTitleClick(position: Int, view: View) {
        // Does nothing when no click listener has been set on the adapter.
        clickListener?.onItemClick(view, position)
    }
}
