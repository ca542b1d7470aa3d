/*
 * Finds the FinanceTabViewModelV700 for a view by walking from the fragment that owns the view up
 * through its parent fragments to the first FinanceReportTypeMarker, so all fragments under one
 * marker get one instance.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

class FinanceTabViewModelHolder(view: View) {
    // Shared view model of the nearest FinanceReportTypeMarker fragment above the view
    val viewModel: FinanceTabViewModelV700? by lazy {
        // A failed lookup is caught and becomes null, as does a chain with no marker; the view
        // model is then null.
        val fragment = try {
            FragmentManager.findFragment<Fragment>(view)
        } catch (ignore: Throwable) {
            null
        }?.let {
            var marker: Fragment? = it
            while (marker != null && marker !is FinanceReportTypeMarker) {
                marker = marker.parentFragment
            }
            marker
        }
        if (fragment == null) {
            return@lazy null
        }
        return@lazy ViewModelProvider(fragment).get(FinanceTabViewModelV700::class.java)
    }

}
