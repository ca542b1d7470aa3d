/*
 * Edits the conditions of one screener rule in a list and returns the completed ones to the
 * calling activity. Each adapter change recomputes the complete button's clickability and the
 * count row's visibility, and requests a search using only complete items. The view model's result
 * stream switches between a loading indicator and the count. `screenerParams` must be set before
 * the lazy members or the view model are first used, because they capture it.
 */
package com.talvidor.marketmodule.screener.common.dialog.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.ViewModelSingletonB
import com.talvidor.core.ktx.app.intent.putListExtra
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentCustomRuleBuilderLayoutBinding
import com.talvidor.marketmodule.screener.common.model2.CustomRuleParams
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.marketmodule.utils.observeEach

class CustomRuleBuilderFragment : AppBaseFragment<FragmentCustomRuleBuilderLayoutBinding, CustomRuleBuilderViewModel>(),
    View.OnClickListener {
    var screenerParams: CustomRuleParams = CustomRuleParams(2)
    /**
     * Resolved once on first access: type 2 uses the option manager, any other type uses the stock
     * manager, and later changes to `screenerParams` are ignored.
     */
    val confManager: StockScreenerConfManager by lazy {
        if (screenerParams.type == 2) OptionScreenerConfManager.getInstance() else StockScreenerConfManager.getInstance()
    }

    /**
     * Created lazily because it needs `requireContext()`, so it must first be touched after the
     * fragment is attached.
     */
    val adapter: ScreenerCustomRuleAdapter by lazy {
        ScreenerCustomRuleAdapter(childFragmentManager, requireContext(), screenerParams).apply {
            onDataChanged = { ruleItems ->
                binding.completeBtn.isClickable = viewModel.hasEnabledRule(ruleItems)
                binding.llCountLayout.visibility =
                    if (binding.completeBtn.isClickable) View.VISIBLE else View.GONE
                viewModel.requestSearch(ruleItems.filter { it.isComplete() })
            }
        }
    }

    override fun getCustomViewModel(): CustomRuleBuilderViewModel? {
        return createViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title inserts the translated rule id into a formatted string.
        titleBinding.appActionBar.appTitleTv.text =
            getFormattedString(R.string.Screener_Customize_Pwin_1003, confManager.translateValue(screenerParams.rule.id))
        binding.completeBtn.applyEmptyStyle()
        binding.completeBtn.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        viewModel.totalCount.observe(viewLifecycleOwner) {
            binding.tvCount.text = it
        }
        // A `MessageWrapper` emission is treated as loading, a `ViewModelSingletonB` as loaded,
        // and any other value leaves the views unchanged.
        viewModel.getResultLiveData().observeEach(viewLifecycleOwner) {
            if (it is MessageWrapper) {
                binding.avi.visibility = View.VISIBLE
                binding.avi.show()
                binding.tvCount.visibility = View.GONE
                binding.tvCountAfter.visibility = View.GONE
            } else if (it is ViewModelSingletonB) {
                binding.tvCountAfter.visibility = View.VISIBLE
                binding.avi.visibility = View.GONE
                binding.avi.hide()
                binding.tvCount.visibility = View.VISIBLE
            }
        }
        // Repeats the `onDataChanged` logic for the initial items so the button, count row and
        // search are consistent before any edit.
        binding.completeBtn.isClickable = viewModel.hasEnabledRule(adapter.items)
        binding.llCountLayout.visibility =
            if (binding.completeBtn.isClickable) View.VISIBLE else View.GONE
        viewModel.requestSearch(adapter.items.filter { it.isComplete() })
    }

    /**
     * The factory captures `screenerParams` when the view model is first created.
     */
    override fun createViewModel(): CustomRuleBuilderViewModel {
        return this.getViewModel(CustomRuleBuilderViewModel::class.java, "") {
            CustomRuleBuilderViewModel(screenerParams)
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.completeBtn) {
            // Rules that are not complete are dropped, and the remaining list is returned under
            // the "result" key before the activity finishes.
            val completeItems = adapter.items.filter { it.isComplete() }
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().apply { putListExtra("result", completeItems) }
            )
            requireActivity().finish()
        }
    }

    override fun isTitleBarVisible() = true

}
