/*
 * Shows one enterprise question and its answers. The view model is built from enterpriseId and
 * tickerId, and a single data observer fills the asker header, question text, answer list and
 * footer from each loaded detail. A separate load-state observer shows the loading skeleton on
 * Idle, and an error view plus a toast on Error. Pull-to-refresh re-runs loadDetail. The refresh
 * layout is enabled only when the scrollable header sits at its top or the answer list has reached
 * its bottom.
 */
package com.talvidor.enterprise.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentEnterpriseFaqDetailBinding
import com.talvidor.enterprise.adapter.EnterpriseAnswerAdapter
import com.talvidor.enterprise.viewmodel.EnterpriseFaqDetailViewModel
import com.talvidor.networkapi.logging.JsonUtils

class EnterpriseQaDetailFragment : AppBaseVisibleFragment<FragmentEnterpriseFaqDetailBinding, EnterpriseFaqDetailViewModel>(),
    OnRefreshListener {

    /**
     * Read by the view model factory in createViewModel, so this and tickerId must be set before
     * the view model is first created.
     */
    var enterpriseId = ""
    var tickerId = ""
    private var tickersJson: String? = ""

    /**
     * Parses a JSON array of strings into tickerSymbols, so ["A","B"] gives a two-item list. A
     * parse failure or null result falls back to an empty list, and a null json leaves
     * tickerSymbols untouched.
     */
    fun setTickersJson(json: String?) {
        tickersJson = json
        if (json != null) {
            tickerSymbols = json.runCatching {
                val type = object : TypeToken<ArrayList<String>>(){}.type
                JsonUtils.fromJson(this, type) as ArrayList<String>?
            }.getOrNull().orEmpty()
        }
    }

    override fun getCustomViewModel(): EnterpriseFaqDetailViewModel? = createViewModel()

    /**
     * Kept as the text "true" or "false". Each loaded detail overwrites it, defaulting to true
     * when the enterprise omits it.
     */
    var questionOnlyShareholder: String? = "true"
    /**
     * Each data emission replaces this with the detail's ticker symbols, so a value from
     * setTickersJson lasts only until the first load.
     */
    var tickerSymbols: List<String> = ArrayList()

    override fun createViewModel(): EnterpriseFaqDetailViewModel {
        return getViewModel(
            this,
            EnterpriseFaqDetailViewModel::class.java,
            ""
        ) {
            EnterpriseFaqDetailViewModel(enterpriseId, tickerId)
        }
    }

    /**
     * Starts empty and receives the answer list through setList on each load.
     */
    private val adapter by lazy {
        EnterpriseAnswerAdapter(ArrayList())
    }

    override fun getLoadingResId(): Int {
        return R.drawable.bg_enterprise_qa_detail_skeleton
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onViewCreated(view, savedInstanceState)
        setupShimmer()
        appActionBar.appTitleTv.text = getFormattedString(R.string.Corp_Service_QA_0009)
        setupRecyclerView()
    }


    override fun showLoading(message: CharSequence?, flag: Boolean) {
        super.showLoading(message, flag)
    }

    override fun initViews() {
        super.initViews()
        // Pull-to-refresh is only enabled while the header is scrolled to the top
        binding.faqDetailScrollableLayout.setOnScrollListener { i, range ->
            if (i == 0 && binding.faqDetailScrollableLayout.helper.isTop) {
                if (!binding.wipeRefreshLayout.isEnabled) {
                    binding.wipeRefreshLayout.isEnabled = true
                    // Turning pull-to-refresh back on also ends any pending refresh as
                    // unsuccessful, so no spinner is left running.
                    binding.wipeRefreshLayout.finishRefresh(false)
                }
            } else if (binding.wipeRefreshLayout.isEnabled && (i != 0 || !binding.faqDetailScrollableLayout.helper.isTop)) {
                binding.wipeRefreshLayout.isEnabled = false
            }
        }

        binding.wipeRefreshLayout.setOnRefreshListener(this)

        // Tells the scrollable layout which inner view scrolls, so collapsing the header follows
        // the answer list.
        binding.faqDetailScrollableLayout.helper.setCurrentScrollableContainer {
            binding.recyclerView
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A false result means the list cannot scroll further down, that is, it sits at
                // its bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    binding.wipeRefreshLayout.isEnabled = true
                }
            }
        })
    }

    override fun observePageState() {
        super.observePageState()
        observeUiState()

        viewModel.data.observeSafe(this) { detail ->
            binding.wipeRefreshLayout.finishRefresh()

            if (detail == null) {
                showEmpty()
                return@observeSafe
            }

            // With no answers, only the inner list area shows its empty state; the question and
            // footer below are still filled in.
            if (detail.userAnswerVos.isEmpty()) {
                binding.faqDetailLoadingLayout.showEmpty()
            } else {
                binding.faqDetailLoadingLayout.visibility = View.GONE
                adapter.setList(detail.userAnswerVos)
            }

            tickerSymbols = (detail.enterpriseVo?.tickerInfoList?.map { it.symbol } ?: emptyList()).toMutableList()
            questionOnlyShareholder = detail.enterpriseVo?.questionOnlyShareholder.orElse(true).toString()

            binding.faqQuestionUserView.setData(detail)

            binding.faqQuestionContent.text = detail.content?.content ?: ""

            binding.faqDetailFootView.bind(
                info = detail,
                ticker = tickerSymbols,
                limit = questionOnlyShareholder?.toBoolean().orElse(true)
            )
            showContent()
        }

        // Observers are registered first, so the result of this initial load is not missed.
        showLoading()
        viewModel.loadDetail()
    }

    private fun observeUiState() {
        // Only Idle and Error are handled here; content is shown by the data observer.
        viewModel.getState().observeSafe(this) { state ->
            when (state) {
                is LoadState.Idle -> showLoading()
                is LoadState.Error -> {
                    showError(state.msg)
                    ToastHelper.showToast(state.msg)
                }
                else -> {}
            }
        }
    }

    override fun showError(msg: String, retry: () -> Unit) {
        super.showError(msg, retry)
        // Also stops the refresh spinner so a failed pull-to-refresh does not keep spinning.
        binding.wipeRefreshLayout.finishRefresh()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recyclerView.adapter = adapter
        // Lets the list take part in nested scrolling with the surrounding scrollable layout.
        binding.recyclerView.isNestedScrollingEnabled = true
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Reloads without showLoading, so current content stays visible until the observer or
        // showError ends the refresh.
        viewModel.loadDetail()
    }

    private fun setupShimmer() {
        loadingLayout.shimmerLoadingView?.apply {
            // Adds 12 dp of bottom padding to the shimmer view.
            setPadding(0, 0, 0, 12.dpToPx())
        }

        loadingLayout.shimmerImageView?.apply {
            val params = layoutParams
            (params as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            // Reassigning layoutParams makes the view apply the changed top margin.
            layoutParams = params
        }
    }

    override fun getPageName(): String = "Eaccounts_faq_details"

    override fun isReverseReport(): Boolean = false

    override fun getReportExtra(): String = ""
}
