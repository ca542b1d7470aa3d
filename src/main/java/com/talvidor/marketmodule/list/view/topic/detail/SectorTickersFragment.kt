/*
 * Shows a sector's tickers in a table whose rows come from a ConceptDetailViewModel. onCreateView
 * wires the table and its sort listener first, then the view model, whose data updates replace the
 * adapter's rows. Sort changes picked in the table go back to the view model through
 * onSortChanged. The table's inner RecyclerView is exposed so a scroll container can track it.
 */
package com.talvidor.marketmodule.list.view.topic.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.marketmodule.databinding.FragmentSectorTickersBinding
import com.talvidor.marketmodule.list.callback.SortChangeListener

class SectorTickersFragment : Fragment(), ScrollableViews.Scrollable, SortChangeListener {
    private lateinit var binding: FragmentSectorTickersBinding
    private lateinit var viewModel: ConceptDetailViewModel
    private val adapter by lazy { MarketTopicDetailAdapter(context) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSectorTickersBinding.inflate(inflater)
        setupTableView()
        setupViewModel()
        return binding.root
    }

    private fun setupViewModel() {
        // The parent, when present, is the owner passed to getViewModel, so this page looks up the
        // view model under the same owner as its parent; a top-level instance uses itself.
        val ownerFragment: Fragment = parentFragment ?: this
        viewModel = ownerFragment.getViewModel(ConceptDetailViewModel::class.java)
        viewModel.data.observe(viewLifecycleOwner) {
            this.adapter.setTopicItems(it.dataList)
        }
    }

    private fun setupTableView() {
        binding.conceptTableView.setAdapter(adapter)
        adapter.setSortChangeListener(this)
    }

    override fun getScrollableView(): View? = binding.conceptTableView.recyclerView
    override fun onSortChanged(sortOrder: String, direction: Int) {
        viewModel.sortDetail(sortOrder, direction)
    }
}
