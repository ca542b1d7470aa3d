/*
 * Bottom dialog for picking values of one map-style screener rule, showing how many results the
 * current pick matches. On view creation it restores the saved selection from JSON, shares the
 * same map with MapSelectAdapter and queries a count. Each toggle in the adapter triggers a new
 * count query with the edited map. The complete button returns that map through resultCallback and
 * dismisses the dialog. screenerOptionMapParams must be set before adapter or confManager is first
 * read, because both lazily capture its type.
 */
package com.talvidor.marketmodule.screener.common.dialog.map

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.marketmodule.databinding.DialogScreenerMapSelectLayoutBinding
import com.talvidor.marketmodule.screener.common.model2.OptionMapParams
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

class ScreenerMapSelectDialog : AppBottomWithTopDialogFragment<DialogScreenerMapSelectLayoutBinding>() {

    /**
     * Receives the selection map only when the complete button is tapped.
     */
    var resultCallback: ((MutableMap<String, java.util.ArrayList<String>>) -> Unit)? = null
    var screenerOptionMapParams = OptionMapParams(2)

    /**
     * Each selection change in the adapter is turned into a new count query.
     */
    val adapter by lazy {
        MapSelectAdapter(screenerOptionMapParams.type).also {
            it.resultCallback = {items ->
                loadResultCount(items)
            }
        }
    }

    /**
     * Shared by reference with the adapter, so its clicks change what the complete button returns.
     */
    private var selectedRule: MutableMap<String, java.util.ArrayList<String>> = mutableMapOf()

    // Type 2 is the option screener
    val confManager: StockScreenerConfManager by lazy {
        when (screenerOptionMapParams.type) {
            2 -> OptionScreenerConfManager.getInstance()
            else -> StockScreenerConfManager.getInstance()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvTitle?.text = confManager.translateValue(screenerOptionMapParams.rule.id)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        binding?.completeBtn?.applyEmptyStyle()
        binding?.completeBtn?.setOnClickListener {
            resultCallback?.invoke(selectedRule)
            dismissAllowingStateLoss()
        }

        // Runs before the map is handed to the adapter and before the first count query, so both
        // start from the saved selection.
        loadSavedSelection()

        adapter.updateItems(
            screenerOptionMapParams.rule,
            selectedRule
        )

        binding?.tvDescription?.text = confManager.getDescription(screenerOptionMapParams.rule.id)

        loadResultCount(selectedRule)
    }

    private fun loadSavedSelection() {
        screenerOptionMapParams.viewModel.mSelectedScreenerOptionValue?.let { json ->
            val map = kotlin.runCatching {
                // Malformed JSON is caught by runCatching and leaves the selection empty.
                gsonFor(true).fromJson<HashMap<String, java.util.ArrayList<String>>>(json, object : TypeToken<HashMap<String, ArrayList<String>>?>() {}.type)
            }.getOrNull()
            map?.let {
                // putAll fills the existing map instead of replacing it, which keeps the object
                // the adapter will share.
                selectedRule.putAll(it)
            }
        }
    }

    /**
     * The query carries this rule's selection as JSON under the rule id. If the rule has a
     * linkFrom with a selection, that rule's value is sent as well.
     */
    private fun loadResultCount(items: MutableMap<String, java.util.ArrayList<String>>) {
        // The button is clickable only while at least one value is selected.
        binding?.completeBtn?.isClickable = items.isNotEmpty()
        val params = HashMap<String, String>()
        screenerOptionMapParams.rule.linkFrom?.let { linkFrom ->
            screenerOptionMapParams.selectedRule[linkFrom]?.let {
                params[linkFrom] = it.listValue
            }
        }
        params[screenerOptionMapParams.rule.id] = items.toJson2()
        // On success the total is shown as a whole number. On failure the count is blanked and the
        // trailing label is hidden.
        confManager.queryCount(params, {
            binding?.tvCount?.text = NumberUtils.formatNumber(it.total, "0")
            binding?.tvCountAfter?.visibility = View.VISIBLE
            binding?.avi?.visibility = View.GONE
            binding?.avi?.hide()
            binding?.tvCount?.visibility = View.VISIBLE
        }, { _, _ ->
            binding?.tvCount?.text = "   "
            binding?.tvCountAfter?.visibility = View.GONE
            binding?.avi?.visibility = View.GONE
            binding?.avi?.hide()
            binding?.tvCount?.visibility = View.VISIBLE
        })
        // The loading indicator is shown after the query is issued, and either callback swaps it
        // back for the count text.
        binding?.avi?.visibility = View.VISIBLE
        binding?.avi?.show()
        binding?.tvCount?.visibility = View.GONE
        binding?.tvCountAfter?.visibility = View.GONE
    }
}
