/*
 * Binds one AccountFollowInfo as a row in a subscription settings list. The row's background gets
 * a color, alpha, pressed color and corner radii, then an icon, the account name and, only for
 * followed accounts, the collection name. A click goes to the NewsSubscribeListAdapter's view
 * model, which fetches the account's subscription entries. It shows them in NewsSubscribeFragment.
 * The choice there leads to an unsubscribe or a subscribe request, each followed by a refresh, and
 * the fetched entries' selected flags are updated to match the choice.
 */
package com.talvidor.newsV2Home.adapter.viewHolder

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemNewsSubscribeSettingBinding
import com.talvidor.newsV2Home.NewsSubscribeFragment
import com.talvidor.newsV2Home.adapter.NewsSubscribeListAdapter
import com.talvidor.newsV2Home.model.AccountFollowInfo

class NewsSubscribeViewHolder(parent: ViewGroup) : AppBaseViewHolder(parent.inflateFromView(R.layout.item_news_subscribe_setting)) {
    override fun bindData(vararg data: Any?) {
        // Anything other than an AccountFollowInfo as the first argument, including no argument,
        // returns before any view is touched.
        val item = data.firstOrNull() as? AccountFollowInfo ?: return
        val binding = ItemNewsSubscribeSettingBinding.bind(itemView)
        binding.root.delegate.apply {
            setBackgroundColor(
                choose(
                    com.talvidor.resource.R.attr.zx009.resolveColor(),
                    com.talvidor.resource.R.attr.zx015.resolveColor(0.13f),
                    com.talvidor.resource.R.attr.zx015.resolveColor(0.25f)
                )
            )
            setBackgroundAlpha(choose(1f, 0.13f, 0.25f))
            // The press color is given the same 19% zx007 value in all three positions, so it does
            // not vary with whatever choose selects.
            setPressColor(
                choose(
                    com.talvidor.resource.R.attr.zx007.resolveColor(0.19f),
                    com.talvidor.resource.R.attr.zx007.resolveColor(0.19f),
                    com.talvidor.resource.R.attr.zx007.resolveColor(0.19f)
                )
            )
            setPressAlpha(0.19f)
            // Only the first row (position 0) gets 16dp top corners. Combined with the bottom
            // checks below, a one-row list (itemCount 1, last index 0) is rounded on all four
            // corners.
            setCornerRadiusTL(if (layoutPosition == 0) 16.dpToFloat() else 0f)
            setCornerRadiusTR(if (layoutPosition == 0) 16.dpToFloat() else 0f)
            // The last index is itemCount minus 1. If bindingAdapter is not a BaseQuickAdapter,
            // the orElse(0) fallback makes it -1, which no position matches, so no bottom rounding
            // is applied.
            setCornerRadiusBL(if (layoutPosition == (bindingAdapter as? BaseQuickAdapter<*, *>)?.itemCount.orElse(0)
                    .minus(1)
            ) 16.dpToFloat() else 0f)
            setCornerRadiusBR(if (layoutPosition == (bindingAdapter as? BaseQuickAdapter<*, *>)?.itemCount.orElse(0)
                    .minus(1)
            ) 16.dpToFloat() else 0f)
            updateBackground()
        }
        binding.newsAccountIcon.loadImage(
            item.accountImage.orEmpty(),
            com.talvidor.resource.R.attr.ic_person_square.resolveAttrRes()
        )
        binding.newsTitleView.text = item.accountName.orEmpty()
        // collName is written only when followed is true; for other accounts
        // newsSubscribeItemTitle is left as it is.
        if (item.followed.orElse(false)) {
            binding.newsSubscribeItemTitle.text = item.collName.orEmpty()
        }
        // The click does nothing unless the bound adapter is a NewsSubscribeListAdapter with a
        // non-null viewModel.
        itemView.setOnClickNotDoubleListener {
            val adapter = bindingAdapter as? NewsSubscribeListAdapter
            val viewModel = adapter?.viewModel ?: return@setOnClickNotDoubleListener
            // A null accountId becomes an empty string, and that string is sent to the fetch and
            // to the later subscribe or unsubscribe.
            viewModel.fetchSubscriptions(item.accountId?.toString().orEmpty()) {
                NewsSubscribeFragment.show(itemView.context, it.orEmpty()) { info, _ ->
                    if (info.collId.orElse("") == "0") {
                        viewModel.unsubscribe(item.accountId?.toString().orEmpty()) {
                            viewModel.refresh()
                        }
                    } else {
                        viewModel.subscribe(
                            item.accountId?.toString().orEmpty(),
                            info.collId.orEmpty()
                        ) {
                            viewModel.refresh()
                        }
                    }
                    // This runs straight after the request is started, without waiting for its
                    // callback. It marks as selected only the fetched entry whose collId equals
                    // the chosen one (null counts as "").
                    it.orEmpty().forEach {
                        it.selected = it.collId == info.collId.orElse("")
                    }
                }
            }
        }
    }
}
