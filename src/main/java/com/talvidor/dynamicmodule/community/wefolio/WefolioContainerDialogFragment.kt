/*
 * Bottom dialog that holds one child editor, picked by fragmentType and placed in its own
 * container view. onCreate fills the activity-level WefolioV8ViewModel with a local folio, taken
 * from the arguments or newly created, and a server folio rebuilt from string arguments.
 * onViewCreated binds the launcher, hands folioSummary to the view model, opens the child with the
 * full arguments bundle and then watches the child back stack. When entries are popped but some
 * remain, the fragment now on top is resumed by hand.
 */
package com.talvidor.dynamicmodule.community.wefolio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.EditWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.community.wefolio.v2.EditWeFolioInfoDialogFragment
import com.talvidor.dynamicmodule.community.wefolio.v2.EditWeFolioTickerListFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioContainerBinding

/**
 * 用于装EditWeFolioTickerListFragmentV2及EditWeFolioInfoDialogFragment的容器
 */
class WefolioContainerDialogFragment
    : AppBottomWithTopDialogFragment<FragmentWefolioContainerBinding>() {
    companion object {
        /**
         * 根据fragmentType在容器中打开对应的子Fragment
         * @param fragmentType "2"为信息编辑页，"3"为股票列表编辑页
         */
        fun openChildFragment(fragmentType: String, data: WefolioTickerListData?, fragmentManager: FragmentManager, containerId: Int, bundle: Bundle?) {
            // Any value other than "2" or "3" opens nothing; the default "2" opens the info
            // editor.
            when(fragmentType) {
                "2" -> EditWeFolioInfoDialogFragment.show(data, fragmentManager, containerId, bundle)
                "3" -> EditWeFolioTickerListFragmentV2.launch(data as EditWefolioPostData?, false, fragmentManager, containerId, 0, null, bundle)
            }
        }
    }

    // The view model comes from the hosting activity, so it is null if the fragment is not
    // attached when first used, and every use is a safe call.
    private val viewModel by lazy { activity?.getViewModel(WefolioV8ViewModel::class.java) }
    // Last known child back stack size, compared with the new size to detect pops.
    private var backStackCount = 0
    var tickerListData: WefolioTickerListData? = null
    var fragmentType: String = "2"
    var extraInfo: String? = null
    var folioSummary: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, neither folio is set on the view model.
        arguments?.let {
            viewModel?.localFolio = it.getSerializable("current_wefolio_data") as WefolioTickerListData?
            if(viewModel?.localFolio == null) {
                viewModel?.localFolio = WefolioTickerListData()
                viewModel?.localFolio?.isShare = 1
            }
            viewModel?.serverFolio = createTickerDataFromArguments()
        }
    }

    private fun createTickerDataFromArguments(): WefolioTickerListData = WefolioTickerListData().apply {
        this.wefolioId = arguments?.getString("wefolioId")
        this.folioName = arguments?.getString("wefolioName")
        this.folioIdea = arguments?.getString("wefolioSummary")
        val isShareValue = arguments?.getString("isShare") //是否公开
        val isDownValue = arguments?.getString("isDown") //是否可下载
        this.isDown = isDownValue?.toIntOrNull().orElse(0)
        // A missing or non-integer isShare becomes 0, for example "1" gives 1 and "yes" gives 0.
        this.isShare = isShareValue?.toIntOrNull() ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bind runs before folioSummary, fragmentType and tickerListData are read below.
        WefolioContainerDialogFragmentLauncher.bind(this)
        viewModel?.parseRouteData(folioSummary)
        // Without a binding there is no container, so no child is opened and no listener is added.
        val binding = binding ?: return
        val containerId = binding.fragmentContainer.id
        val fm = childFragmentManager
        // The whole arguments bundle is passed to the child, not only the parsed folio fields.
        openChildFragment(fragmentType, tickerListData, fm, containerId, arguments)
        try {
            val owner = this
            // Anything thrown while registering the listener is printed and not rethrown.
            fm.addOnBackStackChangedListener { owner.onBackStackChanged(owner) }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }
    }

    private fun onBackStackChanged(owner: WefolioContainerDialogFragment) {
        val newCount = owner.childFragmentManager.backStackEntryCount
        // Example: a drop from 3 to 2 resumes the fragment for the entry at index 1, found by its
        // name as a tag or else by the entry's id; a drop from 1 to 0 or any growth only stores
        // the new count.
        if (owner.backStackCount > newCount && newCount > 0) {
            val state = owner.childFragmentManager.getBackStackEntryAt(owner.childFragmentManager.backStackEntryCount - 1)
            val fragment = owner.childFragmentManager.findFragmentByTag(state.name) ?: owner.childFragmentManager.findFragmentById(state.id)
            fragment?.onResume()
        }
        owner.backStackCount = newCount
    }
}
