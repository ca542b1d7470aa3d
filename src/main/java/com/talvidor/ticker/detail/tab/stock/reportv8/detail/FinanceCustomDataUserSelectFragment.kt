/*
 * Shows the items the user has chosen for one tab as a list whose rows can be swiped and moved. It
 * uses the same activity-scoped view model as the other pages. Each dataLoaded emission fetches
 * the items for position, refreshes the adapter and the count label, and switches between an empty
 * message and the content. The adapter reports item moves straight to the view model, which acts
 * as its move listener.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DensityUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentFinanceCustomUserSelectDataEditBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.FinanceEditUserSelectAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceSubjectItem
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceCustomDataEditViewModel
import com.talvidor.views.recyclerview.SwipeItemLayout

class FinanceCustomDataUserSelectFragment : AppBaseFragment<FragmentFinanceCustomUserSelectDataEditBinding, FinanceCustomDataEditViewModel>() {

    var position = 0
    var subjectItems: List<FinanceSubjectItem>? = null

    private var listAdapter: FinanceEditUserSelectAdapter? = null

    override fun getCustomViewModel(): FinanceCustomDataEditViewModel? {
        return getEditViewModel()
    }

    fun getEditViewModel(): FinanceCustomDataEditViewModel? {
        return activity?.let { it.getViewModel(FinanceCustomDataEditViewModel::class.java) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = context?.let { FinanceEditUserSelectAdapter(it) }
        (binding as FragmentFinanceCustomUserSelectDataEditBinding).recyclerView.apply {
            DensityUtils.setupRecyclerView(this)
            // Handles touch events so that rows built on SwipeItemLayout can be swiped open.
            addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this@FinanceCustomDataUserSelectFragment.context))
            layoutManager = LinearLayoutManager(this@FinanceCustomDataUserSelectFragment.context)
            adapter = listAdapter
            // The cast needs the view model to implement ItemMoveListener; if it does not, this
            // line throws ClassCastException.
            listAdapter?.setMoveListener(viewModel as FinanceEditUserSelectAdapter.ItemMoveListener)
        }
        (viewModel as FinanceCustomDataEditViewModel).dataLoaded.observeSafeOrNull(this, false) {
            subjectItems = (viewModel as FinanceCustomDataEditViewModel).getItemsByTab(position)
            listAdapter?.setItems(subjectItems)
            context?.apply {
                (binding as FragmentFinanceCustomUserSelectDataEditBinding).tvItemCountValue.text = getString(R.string.Financial_Report_Cstmz_1001, (subjectItems?.size).orElse(0).toString())
            }

            // If the adapter was never created because context was null, itemCount is null rather
            // than 0, so the content view is shown.
            if (listAdapter?.itemCount == 0) {
                showEmpty(getFormattedString(R.string.Financial_Report_Fwin_1056))
            } else {
                showContent()
            }

        }
    }
}
