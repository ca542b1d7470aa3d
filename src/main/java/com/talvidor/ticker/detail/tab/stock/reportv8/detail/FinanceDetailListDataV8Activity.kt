/*
 * Hosts the fragment built by FinanceDetailListDataV8FragmentLauncher from dataAdapter,
 * sectionIndex and rowIndex, and hides the action bar when it is created.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

open class FinanceDetailListDataV8Activity : AppBaseEmptyActivity() {
    var sectionIndex: Int = 0
    var rowIndex: Int = 0
    var dataAdapter: TickerKey? = null
    override fun onDeleteSuccess(): Fragment {
            return FinanceDetailListDataV8FragmentLauncher.newInstance(
                dataAdapter,
                sectionIndex,
                rowIndex
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideRoot()
    }

    private fun hideRoot() {
        actionBar.visibility = View.GONE
    }

    fun getStatusBarColor(isDarkMode: Boolean): Int {
        // Returns -1 whatever the value of isDarkMode.
        return -1
    }
}
