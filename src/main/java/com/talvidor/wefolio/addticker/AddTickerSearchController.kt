/*
 * Runs the search panel of the add-ticker screen. Each non-blank keystroke sends the keyword, and
 * the host view model's selected items, to a search view model. Its item list and paging state are
 * observed back into a result adapter that is created on first use. setupRecyclerView wires the
 * list and then calls bindSearchListeners and observeViewModel. A blank query restores the loading
 * and portfolio layouts and empties the adapter, while a non-blank one hides them and shows either
 * results or an empty view. Picking a result is passed to the host view model's
 * handleAddStockClick.
 */
package com.talvidor.wefolio.addticker

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.utils.padHintWithSpace
import com.talvidor.commonmodule.views.LMRecyclerView
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.dynamicmodule.community.wefolio.adapter.SearchStockAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.WeFolioAddTickerFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8SearchViewModel
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddTickerBinding

class AddTickerSearchController(
    val fragment: WeFolioAddTickerFragmentV2,
) : LMRecyclerView.LoadMoreListener, SearchStockAdapter.StockSelectListener {

    /**
     * The cast assumes the fragment's binding is this screen's layout, and lazy delays it until
     * first use.
     */
    private val binding by lazy { fragment.binding as FragmentWefolioAddTickerBinding }
    /**
     * Built by its constructor here, so its state belongs to this controller instance.
     */
    private val viewModel by lazy { WefolioV8SearchViewModel() }
    /**
     * Stays null until the first non-blank query reaches updateSearchResults, and stays null if
     * the fragment has no context then.
     */
    private var resultAdapter: SearchStockAdapter? = null

    fun setupRecyclerView() {
        // Without a context nothing below runs, so the listeners and observers are not registered
        // either.
        val context = fragment.context ?: return
        binding.searchResultRecyclerview.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setLoadMoreListener(this@AddTickerSearchController)
            setAutoLoadMore(true)
            setMinLoadMoreNumber(5)
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only downward scrolls (dy > 0) hide the keyboard; scrolling up, or
                        // having no activity, leaves it as it is.
                        if (dy > 0) {
                            SearchUtils.hideSoftInput(fragment.activity ?: return)
                        }
                    }
                }
            )
        }
        bindSearchListeners()
        observeViewModel()
    }

    fun bindSearchListeners() {
        binding.tvCancelSearch.setOnClickListener(::onCancelClick)
        binding.clear.setOnClickListener(::onClearClick)
        binding.wefolioSearchEditText.apply {
            padHintWithSpace()
            addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        val keyword = s?.toString()
                        // Blank covers null, empty and whitespace-only text, so "  " clears the
                        // results without searching.
                        binding.clear.visibility = if (keyword.isNullOrBlank()) View.GONE else View.VISIBLE
                        if (keyword.isNullOrBlank()) {
                            updateSearchResults(null)
                        } else {
                            // The selection is read again before every search, so the search view
                            // model sees it as it is at this keystroke.
                            viewModel.watchlist = (fragment.viewModel as WefolioV8ViewModel).getSelectedItems()
                            viewModel.search(keyword)
                        }
                    }
                }
            )
            setOnFocusChangeListener(::onSearchFocusChanged)
        }
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") _view: View) {
        binding.tvCancelSearch.visibility = View.GONE
        binding.clear.visibility = View.GONE
        // Setting empty text fires afterTextChanged, which hides the clear button and resets
        // results through updateSearchResults(null).
        binding.wefolioSearchEditText.setText("")
        // Posting runs the keyboard hide and focus clear after the text change has been handled.
        binding.wefolioSearchEditText.post { hideKeyboardAndClearFocus() }
    }

    private fun hideKeyboardAndClearFocus() {
        // The keyboard is hidden from whichever view holds window focus, which may not be the
        // search field.
        fragment.activity?.window?.currentFocus?.let(KeyboardUtils::hideKeyboard)
        binding.wefolioSearchEditText.clearFocus()
    }

    private fun onClearClick(@Suppress("UNUSED_PARAMETER") _view: View) {
        // The text watcher does the reset; the cancel button and focus are left unchanged.
        binding.wefolioSearchEditText.setText("")
    }

    private fun onSearchFocusChanged(@Suppress("UNUSED_PARAMETER") _view: View, hasFocus: Boolean) {
        // Only gaining focus shows the cancel button and sends the exposure reports; losing focus
        // does nothing.
        if (!hasFocus) return
        binding.tvCancelSearch.visibility = View.VISIBLE
        (fragment.viewModel as WefolioV8ViewModel)
            .trackInfo
            ?.reportPreTrack()

        with(PageTracker) {
            val preParam = withPreParams()
            trackExposure(
                page = "Build_wefolio",
                map = withContentParams("search_input", null, preParam)
            )
        }
    }

    fun observeViewModel() {
        // Errors while registering observers are caught; the stack trace is printed only when the
        // app reports it runs on an emulator, and otherwise nothing is printed.
        runCatching {
            val lifecycleOwner = fragment
            // Every emitted list, including null, goes to updateSearchResults.
            viewModel.items.observeSafeOrNull(lifecycleOwner) { list ->
                updateSearchResults(list)
            }
            viewModel.pageRequestState.observe(lifecycleOwner) { state ->
                val loadedState = state as? PageRequestState.SuccessState ?: return@observe
                // First-page loads are left to updateSearchResults, which already calls
                // finishLoadMore or showNoMoreData; later pages end the load-more footer here
                // according to hasMore.
                if (loadedState.isFirst) return@observe
                if (loadedState.hasMore) {
                    binding.searchResultRecyclerview.finishLoadMore()
                } else {
                    binding.searchResultRecyclerview.showNoMoreData()
                }
            }
        }.takeIf { BaseApplication.instance.isEmulator }
            ?.exceptionOrNull()
            ?.printStackTrace()
    }

    override fun loadMore() {
        viewModel.loadMore()
    }

    fun updateSearchResults(list: List<ListItem>?) {
        // This checks the live field text, not the list, so a result that arrives after the field
        // was cleared is dropped and the default layouts come back.
        if (binding.wefolioSearchEditText.text.toString().isBlank()) {
            binding.myLoadingParentLayout.visibility = View.VISIBLE
            binding.portfolioLayout.visibility = View.VISIBLE
            setEmptyViewVisible(false)
            resultAdapter?.getItems()?.clear()
            resultAdapter?.notifyDataSetChanged()
            return
        }
        // The adapter is built once, on the first non-blank update, with load-more enabled and
        // registered as the selection target.
        if (resultAdapter == null) {
            resultAdapter = fragment.context?.let {
                SearchStockAdapter(it)
            }?.apply {
                this.setHasLoadMore(true)
                setLoadMoreState(0)
            }
            resultAdapter?.setOnItemClickListener(this)
            binding.searchResultRecyclerview.setRecyclerAdapter(resultAdapter)
        }
        binding.myLoadingParentLayout.visibility = View.GONE
        binding.portfolioLayout.visibility = View.GONE
        // For a non-blank query, a null or empty list shows the empty view and marks that no more
        // data will load.
        if (list.isNullOrEmpty()) {
            resultAdapter?.getItems()?.clear()
            resultAdapter?.notifyDataSetChanged()
            setEmptyViewVisible(true)
            binding.searchResultRecyclerview.showNoMoreData()
            return
        }
        resultAdapter?.setItems(list)
        // Non-empty results hide the empty view and end any pending load-more.
        setEmptyViewVisible(false)
        binding.searchResultRecyclerview.finishLoadMore()
    }

    private fun setEmptyViewVisible(visible: Boolean) {
        binding.searchEmptyLl.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onStockSelected(index: Int, itemData: WeFolioBasketItemViewData) {
        (fragment.viewModel as WefolioV8ViewModel).handleAddStockClick(itemData)
    }

    fun requestSearchFocus(show: Boolean) {
        // Passing false does nothing; this method never hides the keyboard.
        if (!show) return
        // Posting to the field's queue requests focus and the keyboard after pending UI work has
        // run.
        binding.wefolioSearchEditText.post(::focusSearchInput)
    }

    private fun focusSearchInput() {
        binding.wefolioSearchEditText.requestFocus()
        SearchUtils.showSoftInput2(fragment.activity, binding.wefolioSearchEditText)
    }
}
