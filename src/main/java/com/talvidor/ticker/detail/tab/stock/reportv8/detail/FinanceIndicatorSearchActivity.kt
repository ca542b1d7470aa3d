/*
 * Search screen for finance indicators: each edit to the search field sends the trimmed text to
 * the view model's search, and each dataLoaded emission replaces the list with the view model's
 * matchedItems. onCreate hides the action bars, sets up the list, focuses the field and calls
 * reload, while afterContentSet attaches the text watcher and the observer. Finishing always
 * reports RESULT_OK to the caller.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.ticker.databinding.ActivityFinanceIndicatorSearchBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.FinanceEditAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceIndicatorSearchViewModel

class FinanceIndicatorSearchActivity : AppBaseActivity<ActivityFinanceIndicatorSearchBinding, FinanceIndicatorSearchViewModel>() {

    companion object

    private val adapter: FinanceEditAdapter = FinanceEditAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the platform action bar and the custom back image are hidden, so the cancel button
        // is the visible way out.
        actionBar.visibility = View.GONE
        binding.customActionBar.appBackImg.visibility = View.GONE
        requestSearchFocus()
        binding.tvCancel.setOnClickListener {
            onBackPressed()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        viewModel.reload()
    }
    private fun requestSearchFocus() {
        // Focus and the keyboard request wait 500 ms; SHOW_IMPLICIT only asks for the keyboard and
        // does not force it.
        binding.etSearch.postDelayed(Runnable {
            binding.etSearch.requestFocus()
            //调起软键盘
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        }, 500)
    }

    override fun afterContentSet() {
        super.afterContentSet()
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {

            }
            override fun onTextChanged(key: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Null text is skipped; any other text, even empty after trimming, triggers a
                // search.
                key?.trim()?.let {
                    viewModel.search(it)
                }
            }
        })

        viewModel.dataLoaded.observeSafeOrNull(this){
            val items = viewModel.matchedItems
            // The matches are copied into a new mutable list before they replace the adapter's
            // contents.
            adapter.setItems(items.toMutableList(),true)
        }
    }

    override fun finish() {
        // The result is OK whether the user searched, tapped cancel or pressed back, so the caller
        // cannot tell these apart.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

}
