/*
 * Lists the selectable accounts on a themed screen and hands the tapped account's broker id back
 * to the caller under "SELECTED_BROKER_ID" with RESULT_OK. The list comes from the view model's
 * LiveData and goes to the adapter each time it emits.
 */
package com.talvidor.library.broker.common.home.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.SelectDisplayAccountActivityBinding

class SelectDisplayAccountActivity :
    TradeBaseActivityV2<SelectDisplayAccountActivityBinding, DisplayAccountViewModel>() {

    private val adapter by lazy {
        AccountMenuAdapter {
            val intent = Intent().apply {
                putExtra("SELECTED_BROKER_ID", it.brokerId)
            }
            // The result reaches the caller only when this activity finishes, and a later tap
            // replaces it.
            setResult(RESULT_OK, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getFormattedString(R.string.JY_ZHZB_SY_1126))
        // One theme color is applied to the status bar, the action bar and the root view so they
        // match.
        val color = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008)
        titleBarBinding.appStatusBar.setBackgroundColor(color)
        titleBarBinding.appActionBar.setBackgroundColor(color)
        rootBinding.root.setBackgroundColor(color)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The first row is the brokerId 0 entry, so picking it returns 0.
        viewModel.getAccounts().observe(this) {
            adapter.setList(it)
        }
    }
}
