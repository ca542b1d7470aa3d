/*
 * Shows a bottom dialog with a title and a flow layout of rule labels. Callers must set title and
 * rules before the view is created. onViewCreated reads both, and the adapter takes rules only
 * once, when it is first used.
 */
package com.talvidor.wefolio.add.screener

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogScreenerRulesDetailBinding

class ScreenerRulesDetailDialog : AppBottomWithTopDialogFragment<DialogScreenerRulesDetailBinding>() {
    var title: String? = null

    var rules: ArrayList<String>? = null

    /**
     * Built on first use inside onViewCreated; assigning rules after that point does not change
     * the labels shown.
     */
    private val ruleAdapter by lazy {
        RuleLabelAdapter(R.layout.item_screener_result_rule_label).apply {
            setList(rules)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.minimumHeight = 180.dpToPx()
        // Null or empty rules dismiss the dialog without cancelable behaviour.
        if (rules.isNullOrEmpty()) {
            dismissWithCancelable(false)
        }

        binding?.flowLayout?.also {
            it.setVerticalSpacing(8.dpToPx())
            it.setAdapter(ruleAdapter)
        }
        binding?.tvTitle?.text = title
    }
}
