/*
 * A FrameLayout listing tickers in a RecyclerView whose data comes from a view model obtained
 * through the nearest ViewModelStoreOwner. setData passes ticker ids to the view model and hides
 * the whole view when the list is empty, while the view model's data, observed from
 * onAttachedToWindow, refills the adapter. Pull refresh and the Dismissible callbacks go to the
 * view model and adapter, and visibleChanged hears of each real visibility change.
 */
package com.talvidor.enterprise.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.setBottomMargin
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.utils.DensityUtils
import com.talvidor.dynamicmodule.databinding.ViewEnterpriseTickersLayoutBinding
import com.talvidor.enterprise.adapter.EnterpriseTickerAdapter
import com.talvidor.enterprise.viewmodel.EnterpriseTickersViewModel

class TickersLayouts @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PullRefreshCallback, Dismissible {

    private val bindingLazy = lazy {
        ViewEnterpriseTickersLayoutBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * lazy caches the result, null included, so the owner lookup runs once; when it is null every
     * view model call below is skipped.
     */
    private val viewModelLazy = lazy {
        this.getViewModelStoreOwner()?.let {
            it.getViewModel(EnterpriseTickersViewModel::class.java, "", null)
        }
    }
    private val adapterLazy = lazy { EnterpriseTickerAdapter() }

    private val binding: ViewEnterpriseTickersLayoutBinding
        get() {
            return bindingLazy.value
        }

    private val viewModel: EnterpriseTickersViewModel?
        get() {
            return viewModelLazy.value
        }

    private val tickersAdapter: EnterpriseTickerAdapter
        get() {
            return adapterLazy.value
        }

    private var addMode: Boolean = false

    private var observedOwner: LifecycleOwner? = null

    /**
     * Gets true when the view becomes VISIBLE and false for any other state, only when the value
     * actually changes.
     */
    var visibleChanged: (Boolean) -> Unit = { _ -> }
        set

    init {
        binding.recyclerView.apply {
            adapter = tickersAdapter
            // The base size of 0 is replaced per item by getItemSpacing.
            addItemDecoration(
                DividerDecoration.DividerBuilder(context)
                    .setSize(0)
                    .setSizeCallback { position, recyclerView ->
                        getItemSpacing(position, recyclerView)
                    }
                    .build()
            )
        }
        binding.recyclerView.setBottomMargin(12.dpToPx())
        DensityUtils.setupRecyclerView(binding.recyclerView)
    }

    fun setAdd(isAdd: Boolean) {
        this.addMode = isAdd
    }

    /**
     * The last item gets 12dp and the rest 8dp, e.g. with 3 items positions 0 and 1 get 8dp and
     * position 2 gets 12dp.
     */
    private fun getItemSpacing(position: Int, parent: RecyclerView): Int {
        return if (position == tickersAdapter.itemCount - 1) {
            12
        } else {
            8
        }.dpToPx()
    }

    fun setData(data: List<String>) {
        viewModel?.setTickerIds(data)
        // This goes through the setVisibility override, so emptying a visible list also fires
        // visibleChanged(false).
        visibility = if (data.isEmpty()) {
            GONE
        } else {
            VISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The identity check stops a second observer being added for the same owner on re-attach;
        // a new owner gets its own observer, and LiveData drops the old one when its owner is
        // destroyed.
        findViewTreeLifecycleOwner()?.takeIf { it !== observedOwner }?.let {
            observedOwner = it
            viewModel?.data?.observe(
                it,
                { data ->
                    tickersAdapter.setList(data)
                    // setList replaces the whole list, so every row is rebound.
                    tickersAdapter.notifyDataSetChanged()
                }
            )
        }
    }

    override fun setVisibility(visibility: Int) {
        // The old value is read before super so only real changes are reported, e.g. VISIBLE to
        // INVISIBLE reports false and GONE to GONE reports nothing.
        val oldVisibility = getVisibility()
        val different = visibility != oldVisibility
        super.setVisibility(visibility)
        if (different) {
            visibleChanged(getVisibility() == View.VISIBLE)
        }
    }

    override fun pullRefresh(lifecycleOwner: Any?) {
        viewModel?.refresh()
    }

    override fun onDismiss() {
        // onDismiss turns on the view model and the adapter's rows, and onReset turns both off.
        viewModel?.activate()
        tickersAdapter.updateChildrenState(true)
    }

    override fun onReset() {
        viewModel?.deactivate()
        tickersAdapter.updateChildrenState(false)
    }
}
