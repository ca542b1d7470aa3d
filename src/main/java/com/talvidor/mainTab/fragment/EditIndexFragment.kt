/*
 * Lets the user edit a list of up to 10 market tickers shown in a RecyclerView: rows can be
 * swiped, deleted and dragged, and a footer row opens a ticker picker to add more. Every edit goes
 * to EditIndexViewModel through removeItem, moveItem or updateItems, and the fragment redraws from
 * the view model's data LiveData with a diffed update. Back press calls saveChanges, and the view
 * model's one-off items events drive toasts, the loading dialog and the final back navigation.
 */
package com.talvidor.mainTab.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.MessageWrapper
import com.talvidor.core.framework.model.TextMessage
import com.talvidor.core.framework.model.ViewModelSingletonA
import com.talvidor.core.framework.model.ViewModelSingletonB
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentEditIndexLayoutBinding
import com.talvidor.dynamicmodule.databinding.ItemMarketIndexAddLayoutBinding
import com.talvidor.mainTab.adapter.EditIndexAdapter
import com.talvidor.mainTab.viewmodel.EditIndexViewModel
import com.talvidor.marketmodule.utils.observeEach
import com.talvidor.views.recyclerview.SwipeItemLayout

class EditIndexFragment : AppBaseVisibleFragment<FragmentEditIndexLayoutBinding, EditIndexViewModel>() {

    /**
     * Built lazily when the adapter is first created in onViewCreated, because it needs context.
     * The click caps the list at 10: with 9 tickers the picker opens, and with 10 a toast is shown
     * instead.
     */
    private val footerBinding by lazy {
        ItemMarketIndexAddLayoutBinding.inflate(LayoutInflater.from(context))
            .apply {
                root.setOnClickListener {
                    if ((viewModel.data.value.orEmpty()).size < 10) {
                        // Registers a result callback and launches the picker in one step; if
                        // there is no activity or the launcher is null, nothing opens. The current
                        // list and the cap of 10 go into the picker's URL.
                        activity?.registerActivityResultAnywhere(
                            ActivityResultContracts.StartActivityForResult()
                        ) {
                            if (it.resultCode == Activity.RESULT_OK) {
                                it.data?.getStringExtra("selected_ticker_list")?.also { json ->
                                    val tickerQuoteList = runCatching {
                                        gsonFor(true).fromJson<ArrayList<TickerQuote>>(
                                            json,
                                        object : TypeToken<ArrayList<TickerQuote?>?>() {}.type)
                                    }.getOrNull()
                                    tickerQuoteList?.also {
                                        TalvidorReportManager.reportPageClick(getPageName(), "Add", null)
                                        // The picker returns the whole selection, which is handed
                                        // to the view model as the new list rather than appended
                                        // here.
                                        viewModel.updateItems(it)
                                    }
                                }
                            }
                        }?.launch(
                            JumpRouter.buildIntent(
                                ActionCollection.getTickerSelectUrl(viewModel.data.value.orEmpty(), 10),
                                context,
                                -1
                            )
                        )
                    } else {
                        ToastHelper.showToast(R.string.Community_Home_Nvgt_1008)
                    }
                }
            }
    }

    private val adapter by lazy {
        EditIndexAdapter().apply {
            // The delete click is reported before removal, and both values from the adapter are
            // passed to the view model unchanged.
            setOnDelete{ pos, i -> TalvidorReportManager.reportPageClick(getPageName(), "Delete", null);viewModel.removeItem(pos, i) }
            setOnMove { fromPos, toPos -> viewModel.moveItem(fromPos, toPos) }
            // Added as a footer, so the add row stays below the last ticker whatever the list
            // holds.
            addFooterView(footerBinding.root)
        }
    }

    // Saves first; the view model's event then runs the default back handling
    override fun handleBackPress() {
        viewModel.saveChanges()
    }

    override fun isBackCallbackEnabled(): Boolean {
        return true
    }

    override fun hasBackStack(): Boolean {
        return true
    }

    override fun isReverseReport(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "CommunityEditMarketCard"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBinding.appActionBar.appTitleTv.setText(R.string.Community_Home_Nvgt_1031)
        // Lets rows built on SwipeItemLayout track swipe gestures inside this list.
        binding.recyclerView.addOnItemTouchListener(
            SwipeItemLayout.OnSwipeItemTouchListener(
                context
            )
        )
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .setOrientation(1)
                .setColor(com.talvidor.resource.R.attr.zx006.resolveColor())
                .setInsets(12.dpToPx(),0)
                .build()
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        binding.recyclerView.adapter = adapter
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observe(this) {
            // A mutable copy is handed over, so the adapter diffs against its own list rather than
            // the view model's.
            adapter.setDiffNewData(it.toMutableList())
        }
        // observeEach handles every emitted event in turn. MessageWrapper opens a loading dialog
        // that ViewModelSingletonB closes, and ViewModelSingletonA ends the screen through the
        // base back handling that handleBackPress overrides.
        viewModel.items.observeEach(this) {
            when (it) {
                is TextMessage -> {
                    ToastHelper.showToast(it.message)
                }
                is MessageWrapper -> {
                    LoadingDialogManager.showLoading(activity, "")
                }
                is ViewModelSingletonB -> {
                    LoadingDialogManager.dismissLoading()
                }
                is ViewModelSingletonA -> {
                    super.handleBackPress()
                }
                else -> {}
            }
        }
    }

}
