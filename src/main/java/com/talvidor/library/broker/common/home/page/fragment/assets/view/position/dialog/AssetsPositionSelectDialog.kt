/*
 * Bottom sheet that shows an account's position filter groups in a three-column staggered grid and
 * reports each selection. setupBottomSheet looks up selectedAccount in AccountPositionManager and
 * passes that account's filterGroups to the adapter. The adapter's callback then fires
 * selectListener and saves the same account's filters. The item decoration walks back to the
 * nearest title row to work out each filter's column. Callers must set selectedAccount and the
 * listeners before the sheet is set up, because setupBottomSheet reads selectedAccount.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talvidor.commonmodule.widget.drag.DragRecyclerView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter.PositionSelectAdapter
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectItem
import com.talvidor.library.trade.databinding.AssetsPositionSelectDialogBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AssetsPositionSelectDialog : AppBottomDialogFragment<AssetsPositionSelectDialogBinding>() {

    /**
     * Account whose filter groups are shown; while it is null the adapter gets no groups and
     * selections save nothing.
     */
    var selectedAccount: AccountInfo? = null
    var selectListener: ((Unit) -> Unit)? = null
    var dismissListener: ((Unit) -> Unit)? = null

    private val adapter by lazy {
        // Runs on each selection from the adapter: it notifies the caller first, then saves the
        // filters of the account matching brokerId and secAccountId, if one exists.
        PositionSelectAdapter {
            selectListener?.invoke(Unit)
            selectedAccount?.run {
                AccountPositionManager.instance.findAccount(brokerId, secAccountId)?.saveFilters()
            }
        }
    }

    private val itemDecoration by lazy {
        val left = 11.dpToPx()
        val top = 8.dpToPx()
        val bottom = 5.dpToPx()
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(0, 0, 0, 0)
                val index = parent.getChildLayoutPosition(view)
                val item = adapter.getItem(index) as AssetsPositionSelectItem
                // Title rows keep zero offsets; only filter items are spaced.
                if (item.itemType == AssetsPositionSelectItem.TYPE_TITLE) {
                    return
                }

                // Scans back from this item to the nearest earlier title, so i ends at that
                // title's position.
                var i = index
                while (i >= 0) {
                    i--
                    val temp = adapter.getItem(i) as AssetsPositionSelectItem
                    if (temp.itemType == AssetsPositionSelectItem.TYPE_TITLE) {
                        break
                    }
                }
                if (i >= 0) {
                    // Column within the item's own group. With a title at 4, item 5 gives
                    // (5-4-1)%3 = 0 and no left inset, while item 7 gives 2 and an 11dp left
                    // inset.
                    val column = (index - i - 1) % 3
                    outRect.set(if (column == 0) 0 else left, top, 0, bottom)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(Unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            recyclerView?.run {
                setup(3)
            }
        }
    }

    override fun isBackPressDismissible(): Boolean {
        dismiss()
        return super.isBackPressDismissible()
    }

    override fun setupBottomSheet() {
        super.setupBottomSheet()
        selectedAccount?.run {
            // orEmpty turns a missing account into an empty list, so setGroups still runs.
            val filters = AccountPositionManager.instance
                .findAccount(brokerId, secAccountId)?.filterGroups.orEmpty()
            adapter.setGroups(filters)
        }
    }

    private fun DragRecyclerView.setup(column: Int) {
        DensityUtils.setupRecyclerView(this)
        layoutManager = StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL)
        // Removing the decoration before adding it stops it from being stacked if setup runs twice
        // on the same view, which would double every offset.
        addItemDecoration(itemDecoration.also {
            removeItemDecoration(it)
        })
        adapter = this@AssetsPositionSelectDialog.adapter
    }
}
