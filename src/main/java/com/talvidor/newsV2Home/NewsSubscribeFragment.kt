/*
 * Shows a bottom dialog where the user picks one entry from a list and confirms it. show() sets
 * the callback, copies the list and records the starting id, in that order. The setter then
 * selects the first row when no id is set. Taps keep exactly one row selected. Confirm reports
 * that row and whether its id differs from the starting one.
 */
package com.talvidor.newsV2Home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.dynamicmodule.databinding.FragmentNewsSubscribeSelectBinding
import com.talvidor.newsV2Home.adapter.NewsSubscribeItemAdapter
import com.talvidor.newsV2Home.model.CollectionEditInfo

/**
 * Bottom dialog for picking one entry of the subscribe list.
 */
class NewsSubscribeFragment :
    AppBottomWithTopDialogFragment<FragmentNewsSubscribeSelectBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons()
    }

    /**
     * Called on confirm with the selected item and true when its collId differs from
     * currentCollId.
     */
    var onSelectListener: ((CollectionEditInfo, Boolean) -> Unit)? = null
    /**
     * Must be replaced before the view is created, because the lazy adapter keeps whichever list
     * object exists at its first access.
     */
    var subscribeList: MutableList<CollectionEditInfo> = ArrayList()

    // 已选择的标签id
    var currentCollId = ""
        set(value) {
            // An empty id means nothing usable was preselected, so all rows are cleared and row 0
            // is selected. On an empty list the index error is swallowed by runCatching.
            field = value
            kotlin.runCatching {
                if (TextUtils.isEmpty(value)) {
                    for (item in subscribeList) {
                        item.selected = false
                    }
                    subscribeList[0].selected = true
                }
            }
        }

    val adapter by lazy {
        NewsSubscribeItemAdapter(subscribeList).apply {
            headerWithEmptyEnable = true
            // Single selection: every row is cleared, then the tapped one is set. A position
            // outside the list is absorbed by runCatching.
            setOnItemClickListener { _, _, position ->
                kotlin.runCatching {
                    val item = subscribeList[position]
                    subscribeList.forEach { it.selected = false }
                    item.selected = true
                    this@apply.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        fun show(
            context: Context,
            subscribeList: List<CollectionEditInfo>,
            function: ((CollectionEditInfo, Boolean) -> Unit)?
        ) {
            val fragment = NewsSubscribeFragment().apply {
                this.onSelectListener = function
                // The dialog edits selected on the clone() results, with nulls dropped, rather
                // than on the caller's items.
                this.subscribeList = subscribeList.mapNotNull { it.clone() }.toMutableList()
                // The first selected item whose collId is not "0" gives the starting id; otherwise
                // "" triggers the first-row fallback in the setter.
                this.currentCollId =
                    this.subscribeList.firstOrNull { it.selected && orElse(it.collId, "") != "0" }?.let { it.collId } ?: ""
            }
            // Nothing is shown if the context doesn't resolve to a FragmentActivity.
            context.findFragmentActivity()?.let { fragment.showByClassName(it.supportFragmentManager) }
        }
    }

    private fun bindButtons() {
        binding?.let { binding ->
            binding.dialogNewsSubscribeRecycleView.layoutManager = LinearLayoutManager(context)
            binding.dialogNewsSubscribeRecycleView.adapter = adapter
            binding.dialogNewsSubscribeSurebtn.setOnClickNotDoubleListener {
                // Example: the start id is "12" and the user taps the item with "7", so the
                // listener gets that item and true. Confirming without a change gives false.
                subscribeList.firstOrNull { it.selected }
                    ?.let { onSelectListener?.invoke(it, it.collId != currentCollId) }
                dismiss()
            }
            binding.dialogNewsSubscribeCancelbtn.setOnClickNotDoubleListener {
                dismiss()
            }
        }
    }
}
