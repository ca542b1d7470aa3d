/*
 * Binds the add-subscription row: it styles the row's background delegate and opens the
 * unsubscribed-accounts page when tapped. Colors come from theme attributes through choose, and
 * corner rounding depends on the row's position in the bound adapter.
 */
package com.talvidor.newsV2Home.adapter.viewHolder

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemSettingAddSubscribeBinding
import com.talvidor.newsV2Home.NewsUnSubscribeListFragment

class AddBreakingNewsViewHolder(parent: ViewGroup) : AppBaseViewHolder(parent.inflateFromView(R.layout.item_setting_add_subscribe)) {

    override fun bindData(vararg data: Any?) {

        // A new binding is made on every bind rather than cached.
        val binding = ItemSettingAddSubscribeBinding.bind(itemView)
        val delegate = binding.root.delegate
        delegate.setBackgroundColor(
            choose(
                com.talvidor.resource.R.attr.zx009.resolveColor(),
                com.talvidor.resource.R.attr.zx015.resolveColor(),
                com.talvidor.resource.R.attr.zx015.resolveColor()
            )
        )
        // All three press candidates are identical, so the press color stays the same whichever
        // one choose picks.
        delegate.setPressColor(
            choose(
                com.talvidor.resource.R.attr.zx007.resolveColor(0.19f),
                com.talvidor.resource.R.attr.zx007.resolveColor(0.19f),
                com.talvidor.resource.R.attr.zx007.resolveColor(0.19f),
            )
        )
        delegate.setPressAlpha(0.19f)
        // Only the first item gets rounded top corners and only the last item rounded bottom corners.
        delegate.setCornerRadiusTL(if (layoutPosition == 0) 16.dpToFloat() else 0f)
        delegate.setCornerRadiusTR(if (layoutPosition == 0) 16.dpToFloat() else 0f)
        // If bindingAdapter is not a BaseQuickAdapter, the count falls back to 0 and isLast is
        // compared against -1, which makes it false; with 5 items, only position 4 is last.
        val isLast = layoutPosition == (bindingAdapter as? BaseQuickAdapter<*, *>)?.itemCount.orElse(0) - 1
        delegate.setCornerRadiusBL(if (isLast) 16.dpToFloat() else 0f)
        delegate.setCornerRadiusBR(if (isLast) 16.dpToFloat() else 0f)
        delegate.updateBackground()
        itemView.setOnClickNotDoubleListener {
            NewsUnSubscribeListFragment()
            // Each tap navigates with a new NewsUnSubscribeListFragment, with itemView passed as
            // the source view.
            itemView.context.jumpToFragment(itemView, NewsUnSubscribeListFragment())
        }
    }
}
