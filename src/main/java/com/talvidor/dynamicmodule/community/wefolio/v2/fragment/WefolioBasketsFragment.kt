/*
 * Lists the items currently selected in the activity-scoped WefolioV8ViewModel as a basket, with a
 * clear action and an empty state. On view creation it sets up the recycler, binds the clear
 * button and the basketChangedLiveData observer, and then fills the adapter. Each basket change
 * reloads the adapter from getSelectedItems and recomputes the header text and visibility. The
 * header shows the local folio name, or a formatted string that includes the item count.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.loading.applyHeightToViews
import com.talvidor.core.framework.baseui.views.loading.centerLayouts
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.adapter.WefolioBasketsAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentBasketsBinding

class WefolioBasketsFragment : AppBaseFragment<FragmentBasketsBinding, EmptyViewModel>() {
    /**
     * This is null when the fragment has no activity at first access. Clearing, observing and
     * filling the list then all do nothing.
     */
    private val wefolioViewModelLazy: Lazy<WefolioV8ViewModel?> = lazy {
        activity?.let {
            getViewModel(it, WefolioV8ViewModel::class.java)
        }
    }

    private val wefolioViewModel get() = wefolioViewModelLazy.value

    /**
     * Stays null until initAdapter runs, which happens after the observer is registered, so the
     * observer reaches it through a null-safe call.
     */
    private var basketsAdapter: WefolioBasketsAdapter? = null

    override val isLayoutEnabled: Boolean get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        bindClearAction()
        initAdapter()
    }

    private fun initAdapter() {
        val items = wefolioViewModel?.getSelectedItems()
        basketsAdapter = WefolioBasketsAdapter().apply {
            setList(items)
        }.also {
            binding.basketsRecyclerView.adapter = it
        }
        refreshBodyState()
    }

    private fun bindClearAction() {
        binding.basketsClearLayout.setOnClickNotDoubleListener {
            // The list is not changed here; the on-screen update depends on the view model
            // emitting basketChangedLiveData.
            wefolioViewModel?.clearBasket()
        }
        wefolioViewModel?.basketChangedLiveData?.observe(viewLifecycleOwner) {
            basketsAdapter?.setList(wefolioViewModel?.getSelectedItems())
            refreshBodyState()
        }
    }

    private fun setupRecycler() {
        binding.basketsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.basketsLoadingLayout.clearBackgrounds()
    }

    private fun refreshBodyState() {
        val hasItems = wefolioViewModel?.getSelectedItems()

        // A missing or blank folio name falls back to the count string. For example, 3 selected
        // items format it with 3, and a null list formats it with 0.
        binding.basketsWefolioName.text =
            wefolioViewModel?.localFolio?.folioName?.takeIf { it.isNotBlank() }
                ?: getFormattedString(R.string.Funds_Trd_Prf_US_WF_1022, hasItems?.size.orElse(0))

        if (hasItems.isNullOrEmpty()) {
            binding.basketsClearLayout.visibility = View.GONE
            // The body is set to INVISIBLE rather than GONE, which keeps its space, while the
            // loading layout is sized and centred to show the empty icon.
            binding.basketsBodyLayout.visibility = View.INVISIBLE
            binding.basketsLoadingLayout.apply {
                applyHeightToViews()
                centerLayouts()
                showEmptyWithIcon()
            }
        } else {
            binding.basketsBodyLayout.visibility = View.VISIBLE
            binding.basketsClearLayout.visibility = View.VISIBLE
            binding.basketsLoadingLayout.hideAll()
        }
    }

    fun resetBodyHeight() {
        // Returns early when the binding is not initialized, so outside callers can call this
        // before the view exists.
        if (!isBindingInitialized()) return
        binding.basketsBodyLayout.resetHeight()
    }
}
