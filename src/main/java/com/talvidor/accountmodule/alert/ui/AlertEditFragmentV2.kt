/*
 * Titled container page for editing an alert that places one of two edit fragments into its
 * container: the option variant when symbol is non-empty, otherwise the stock variant. symbol is
 * read once, when the lazy child is first used, so it must be set before the view is created.
 */
package com.talvidor.accountmodule.alert.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel

class AlertEditFragmentV2 : AppBaseFragment<AppFragmentEmptyLayoutBinding, EmptyViewModel>() {
    var symbol: String = ""

    private val contentFragment: AlertBaseFragment<*, *> by lazy {
        val contentFragment =if (symbol.length>0)  AlertEditOptionFragment()else AlertEditStockFragment()
        // The child reuses this fragment's arguments and visibility flag.
        contentFragment.arguments = arguments
        contentFragment.fragmentVisible = fragmentVisible
        contentFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val m: FragmentManager = childFragmentManager
        val trans = m.beginTransaction()
        trans.replace(com.talvidor.core.R.id.fragmentContainer, contentFragment)
        // Avoids the exception a plain commit throws after state is saved, at the cost that the
        // change may be lost.
        trans.commitAllowingStateLoss()
        appActionBar.appTitleTv.text = getString(com.talvidor.accountmodule.R.string.GGXQ_Alert_List_1003)
    }

    override fun isTitleBarVisible(): Boolean = true

    override fun getPageName() = "MenuAlertsEditalert"
}
