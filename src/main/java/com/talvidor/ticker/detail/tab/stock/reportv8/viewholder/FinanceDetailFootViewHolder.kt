/*
 * Footer row of the finance detail list. Its add-item button opens the custom data edit screen,
 * passing the view model's period count as text. On every attach to a window, the row posts true
 * to the empty-state flag and, once per lifecycle owner, observes the refresh flag. Each refresh
 * emission may then show a guide bubble at the add button. The lazily resolved view model is
 * shared by all these paths, and each one does nothing when it is null.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.core.framework.baseui.bubble.ClosableBubblePopup
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemFinanceDetailFootRowBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.detail.FinanceCustomDataEditActivityLauncher
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel

class FinanceDetailFootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemFinanceDetailFootRowBinding.bind(itemView)
    /**
     * Resolved on first access rather than in the constructor. It is null when the context does
     * not lead to a fragment activity, so every use goes through a null check.
     */
    private val viewModelLazy = lazy {
        itemView.context.findFragmentActivity()?.getViewModel(FinanceDetailListViewModel::class.java)
    }
    private val viewModel: FinanceDetailListViewModel?
        get() = viewModelLazy.value
    private var observedOwner: LifecycleOwner? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = observeData()

            override fun onViewDetachedFromWindow(v: View) {}
        })
        binding.addFinanceItemButtonLayout.setOnClickListener {
            itemView.context?.also {
                val month = viewModel?.getPeriodCount()?.toString()
                val intent = FinanceCustomDataEditActivityLauncher.getIntentFrom(it, month ?: "")
                (it as Activity).startActivityForResult(intent, 1, null)
            }
        }
    }

    private fun observeData() {
        val owner = itemView.findViewTreeLifecycleOwner() ?: return
        viewModel?.emptyStateFlag?.postValue(true)
        // The post runs on every attach, but the observer is added only when the owner changes.
        // Detaching and reattaching under the same owner posts twice yet registers one observer.
        if (owner === observedOwner) return
        observedOwner = owner
        viewModel?.refreshFlag?.observeSafeOrNull(owner) {
            showAddItemGuide()
        }
    }

    // Shows the add-item guide bubble only while the footer lies above the visible area's bottom edge
    private fun showAddItemGuide() {
        val vm = viewModel ?: return
        val rect = vm.getVisibleRect() ?: return

        val itemView = itemView
        val locator = AnchorLocator(itemView)
        locator.refresh()
        val itemViewTop = locator.getLocation()[1]
        // Example: with rect.bottom at 1800, a top of 1900 returns here and no bubble appears,
        // while a top of 1200 continues.
        if (itemViewTop > rect.bottom) return

        val bubble =
            ClosableBubblePopup(itemView.context!!).setTextRes(R.string.User_Guide_Notes_1020).setConfigName("financeAddIndicator")
                .setArrowDirection(ArrowPopupHelper.ArrowDirection.BOTTOM)
        bubble.showWithOptions(binding.tvAddFinanceItemButton)
    }
}
