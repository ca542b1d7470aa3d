/*
 * A bottom dialog shows one rule group in a three-column grid, titled with the translated group
 * id, using RuleGroupAdapter. screenerType and groupId must be set before the view is created,
 * because the manager and adapter are lazy and read them on first access. On dismiss, the
 * adapter's selected ids are compared with the stored ids, saved if they differ, and the dismiss
 * listener is then called.
 */
package com.talvidor.marketmodule.screener.common.home.group

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.collection.anyPairMatches
import com.talvidor.core.utils.DensityUtils
import com.talvidor.marketmodule.databinding.FragmentRuleGroupEditLayoutBinding
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

class RuleGroupEditDialogFragment : AppBottomWithTopDialogFragment<FragmentRuleGroupEditLayoutBinding>() {
    /**
     * 1 is stock, 2 (the default) is option; later changes do not reach the lazy manager or
     * adapter once they exist.
     */
    var screenerType = 2 // 1.正股珠窗 2.期权珠窗
    var groupId: String = ""

    val screenerConfManager: StockScreenerConfManager by lazy {
        if (screenerType == 1) StockScreenerConfManager.getInstance() else OptionScreenerConfManager.getInstance()
    }

    val adapter by lazy {
        // The adapter's init reads stored ids, so the first access loads the saved selection.
        RuleGroupAdapter(requireContext(), screenerType, groupId)
    }

    private var dismissListener: (() -> Unit)? = null

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.dismissListener = dismissListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType: Int = adapter.getItemViewType(position)
                // rule items take one column, titles and others the full row
                return if (itemViewType == 2 || itemViewType == 3) {
                    1
                } else {
                    layoutManager.spanCount
                }
            }
        }
        binding?.tvTitle?.text = screenerConfManager.translateValue(groupId)
        binding?.recyclerView?.layoutManager = layoutManager
        DensityUtils.setupRecyclerView(binding?.recyclerView)
        binding?.recyclerView?.adapter = adapter
    }

    override fun onDismiss(dialog: DialogInterface) {
        val adapterSelectedRules = adapter.getSelectedRules().map { it.id }
        val localSelectedRules = RuleGroupStorage.loadRules(groupId)
        // Ids are saved and the listener is called only when the selected ids differ from the
        // stored ids. Otherwise dismissing leaves storage untouched.
        if (localSelectedRules.anyPairMatches(adapterSelectedRules) { p1, p2 -> p1 != p2 }) {
            RuleGroupStorage.saveRules(groupId, adapterSelectedRules)
            dismissListener?.invoke()
        }
        // Saving happens before super.onDismiss, so the listener sees the new ids in storage.
        super.onDismiss(dialog)
    }
}
