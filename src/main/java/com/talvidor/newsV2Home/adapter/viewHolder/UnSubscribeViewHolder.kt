/*
 * Binds one account-follow row in a card-style list and runs its subscribe flow. bindData styles
 * the card by position: the first row gets rounded top corners and a top margin, and the last row
 * gets rounded bottom corners, a bottom margin and no divider. It then shows either the subscribed
 * layout with its collection name or the unsubscribed layout. Tapping the unsubscribed layout goes
 * through handleSubscribeClick, which may first confirm and follow, and then showCollectionPicker.
 * On a successful change the picker updates the bound item and asks the adapter to redraw this
 * row. None of these flows run unless the adapter is a NewsUnSubscribeListAdapter with a non-null
 * view model.
 */
package com.talvidor.newsV2Home.adapter.viewHolder

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.setBottomMargin
import com.talvidor.core.ktx.ui.view.setTopMargin
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemUnSubscribeLayoutBinding
import com.talvidor.newsV2Home.NewsSubscribeFragment
import com.talvidor.newsV2Home.adapter.NewsUnSubscribeListAdapter
import com.talvidor.newsV2Home.model.AccountFollowInfo as DrawItem
import com.talvidor.newsV2Home.viewModel.NewsUnSubscribeListViewModel

class UnSubscribeViewHolder(parent: ViewGroup) : AppBaseViewHolder(parent.inflateFromView(R.layout.item_un_subscribe_layout)) {

    override fun bindData(vararg data: Any?) {
        // A missing or wrongly typed first argument returns before any view is touched, so a
        // recycled row keeps whatever the previous binding set.
        val newsInfo = data.firstOrNull() as? DrawItem ?: return
        val binding = ItemUnSubscribeLayoutBinding.bind(itemView)

        binding.root.delegate.apply {
            setBackgroundColor(choose(com.talvidor.resource.R.attr.zx009.resolveColor(),com.talvidor.resource.R.attr.zx015.resolveColor(),com.talvidor.resource.R.attr.zx015.resolveColor()))
            setBackgroundAlpha(choose(1f,0.13f,0.25f))
            setCornerRadiusTL(if (layoutPosition == 0) 16.dpToFloat() else 0f)
            setCornerRadiusTR(if (layoutPosition == 0) 16.dpToFloat() else 0f)
            // Last-row test: if the adapter is not a BaseQuickAdapter, the count falls back to 0
            // and the target becomes -1, so no row matches. With 5 items, only layoutPosition 4
            // gets the bottom corners, margin and hidden divider.
            setCornerRadiusBL(if (layoutPosition == ((bindingAdapter as? BaseQuickAdapter<*, *>)?.itemCount ?: 0) - 1) 16.dpToFloat() else 0f)
            setCornerRadiusBR(if (layoutPosition == ((bindingAdapter as? BaseQuickAdapter<*, *>)?.itemCount ?: 0) - 1) 16.dpToFloat() else 0f)
            updateBackground()
        }
        binding.root.setTopMargin(if (layoutPosition == 0) 6.dpToPx() else 0)
        binding.root.setBottomMargin(if (layoutPosition == ((bindingAdapter as? BaseQuickAdapter<*, *>)?.itemCount ?: 0) - 1) 6.dpToPx() else 0)
        // The divider is hidden on the last row only, so no line is drawn under the final card.
        binding.spaceLine.visibility = if (layoutPosition == ((bindingAdapter as? BaseQuickAdapter<*, *>)?.itemCount ?: 0) - 1) View.GONE else View.VISIBLE

        binding.newsAccountIcon.loadImage(newsInfo.accountImage ?: "", com.talvidor.resource.R.attr.ic_person_square.resolveAttrRes())
        binding.newsTitleView.text = newsInfo.accountName ?: ""
        // Exactly one of the two layouts is visible, chosen by isSubscribe.
        binding.subNewsLayout.visibility = if (newsInfo.isSubscribe) View.VISIBLE else View.GONE
        binding.unSubNewsLayout.visibility = if (newsInfo.isSubscribe) View.GONE else View.VISIBLE
        if (newsInfo.isSubscribe) {
            // The collection title is written only when subscribed. Otherwise it keeps older text,
            // but its layout is hidden.
            binding.newsSubscribeItemTitle.text = newsInfo.collName ?: ""
        }
        binding.subNewsLayout.setOnClickNotDoubleListener {
            // 弹窗选择分组
            val viewModel = (bindingAdapter as? NewsUnSubscribeListAdapter)?.viewModel
            viewModel?.let { vm ->
                this@UnSubscribeViewHolder.showCollectionPicker(vm, newsInfo)
            }
        }
        // A whole-row tap is forwarded to the subscribed layout's listener only while that layout
        // is shown. Rows in the unsubscribed state ignore item taps and respond only to a tap on
        // the unsubscribed layout.
        itemView.setOnClickNotDoubleListener {
            if (binding.subNewsLayout.visibility != View.GONE) {
                binding.subNewsLayout.performClick()
            }
        }
        binding.unSubNewsLayout.setOnClickNotDoubleListener {
            handleSubscribeClick(newsInfo)
        }
    }

    /**
     * A null followed counts as not followed. That case shows a confirmation dialog titled with
     * the account name, and OK calls followUser. An already-followed account goes straight to the
     * collection picker.
     */
    private fun handleSubscribeClick(newsInfo: DrawItem) {
        if (newsInfo.followed != true) {
            itemView.context.showAlertDialogWithDefaults(title = getFormattedString(R.string.Submanage002, newsInfo.accountName),
                message = getFormattedString(R.string.Submanage003),
                cancelTxt = getFormattedString(R.string.Submanage005),
                okTxt = getFormattedString(R.string.Submanage004),
                okBack = {
                    val viewModel = (bindingAdapter as? NewsUnSubscribeListAdapter)?.viewModel
                    viewModel?.let { vm ->
                        vm.followUser(newsInfo.accountId?.toString() ?: ""){
                            // The picker opens only after followUser reports true; a false result
                            // leaves the row as it was.
                            if (it) {
                                showCollectionPicker(vm,newsInfo)
                            }
                        }
                    }
                })
        } else {
            val viewModel = (bindingAdapter as? NewsUnSubscribeListAdapter)?.viewModel
            viewModel?.let { vm ->
                showCollectionPicker(vm, newsInfo)
            }
        }

    }

    /**
     * Loads the collections for the account, using an empty id when accountId is null, and hands
     * them to NewsSubscribeFragment. The selection callback then cancels or moves the
     * subscription, depending on the collId picked.
     */
    private fun showCollectionPicker(viewModel: NewsUnSubscribeListViewModel, newsInfo: DrawItem) {
        viewModel.loadUnSubscribeList(newsInfo.accountId?.toString() ?: "") { collections ->
            val validCollections = collections.orEmpty()

            NewsSubscribeFragment.show(itemView.context, validCollections) { selected, _ ->
                val isUnsubscribe = selected.collId == "0"
                val accountId = newsInfo.accountId?.toString()
                val targetId = accountId ?: ""
                if (isUnsubscribe) {
                    viewModel.cancelSubscribe(targetId) { ok ->
                        if (ok) {
                            // Clearing the collection and isSubscribe switches the row to the
                            // unsubscribed layout once notifyItemChanged rebinds it. followed is
                            // left as it is, so a later tap skips the follow dialog.
                            newsInfo.collId = null
                            newsInfo.collName = null
                            newsInfo.isSubscribe = false
                            // Marks only the "0" entry as selected in the loaded list. Nothing
                            // changes unless the cancel call succeeded.
                            validCollections.forEach {
                                it.selected = it.collId == "0"
                            }
                            (bindingAdapter as? BaseQuickAdapter<*, *>)?.notifyItemChanged(layoutPosition)
                        }
                    }
                } else {
                    // A null collId is sent to subscribeToCollection as an empty string.
                    val type = selected.collId ?: ""
                    viewModel.subscribeToCollection(targetId, type) { ok ->
                        if (ok) {
                            // followed is set as well, so the next subscribe tap on this item
                            // opens the picker without the confirmation dialog.
                            newsInfo.followed = true
                            newsInfo.collId = selected.collId
                            newsInfo.collName = selected.collName
                            newsInfo.isSubscribe = true
                            validCollections.forEach {
                                it.selected = it.collId == selected.collId
                            }
                            (bindingAdapter as? BaseQuickAdapter<*, *>)?.notifyItemChanged(layoutPosition)
                        }
                    }
                }
            }
        }
    }


}
