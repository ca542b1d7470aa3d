/*
 * Shows the user's stock price alerts as a list, with a select mode for bulk deletion, and sends
 * taps to an alert edit page or to global search. Data comes from the stock view model's LiveData.
 * The alert list feeds the adapter and the title, the select-all flag switches select mode and its
 * icon animations, and ETF alerts are passed on to the shared manager view model. The parent
 * drives edit mode through the overridden calls, and selection counts go back through
 * alertManagerViewModel. That property is read without an initialization check everywhere except
 * openEditPage.
 */
package com.talvidor.accountmodule.alert.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.adapter.AlertListAdapter
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager
import com.talvidor.accountmodule.alert.viewmodel.AlertManagerStockViewModel
import com.talvidor.accountmodule.databinding.FragmentStockAlertBinding
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.alert2.TickerAlert
import com.talvidor.core.ktx.cast.orElse

class AlertListStockFragment : AlertManagerBaseFragment<FragmentStockAlertBinding, AlertManagerStockViewModel>() {

    /**
     * Created once per fragment instance, so it survives view recreation. It gets items only
     * through setItems.
     */
    private val adapter by lazy { AlertListAdapter() }
    /**
     * The alert last opened for editing. Under isCnLegacy it stops the same alert from being
     * reopened, and refreshTitle clears it once the list no longer contains it.
     */
    private var selectedStock: TickerAlert? = null
    /**
     * The last title built by refreshTitle. It stays empty until the first refresh, and
     * applyPreferences treats empty as a count of zero.
     */
    private var titleText = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.stockAlertList.layoutManager =
            ScrollLinearLayoutManager(context)
        binding.stockAlertList.adapter = adapter
        // These three views are shown or hidden together through emptyViewGroup's visibility in
        // refreshTitle.
        binding.emptyViewGroup.referencedIds = intArrayOf(
            R.id.noAlertPlaceHolderIv,
            R.id.noAlertTv,
            R.id.noAlertAddAlertLl,
        )
        // Loads the list only after the adapter is attached.
        viewModel.refreshList()
    }

    override fun initViews() {
        super.initViews()
        adapter.setOnItemClickListener(object : AlertListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // In select mode a tap toggles the row's check state and reports the new count
                // instead of opening the editor. notifyDataSetChanged redraws every row.
                if (viewModel.selectAllState.value == true) {
                    adapter.toggleSelection(position)
                    adapter.notifyDataSetChanged()
                    alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
                } else {
                    val alert = adapter.getItem(position)
                    // Under isCnLegacy a tap on the alert already opened is ignored, so the edit
                    // page is not opened again for it. The comparison uses TickerAlert equality.
                    if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                        if (selectedStock == alert) {
                            return
                        }
                    }
                    selectedStock = alert
                    openEditPage()
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {
                // A long press outside select mode enters it. It expands the parent, turns on the
                // select-all state, which the observer in observePageState turns into adapter
                // select mode, and preselects the pressed row.
                if (viewModel.selectAllState.value != true) {
                    alertManagerViewModel.setExpandedState(true)
                    viewModel.setSelectAll(true)
                    adapter.toggleSelection(position)
                    alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
                }
            }
        })
        binding.noAlertAddAlertLl.setOnClickListener {
            openGlobalSearch()
        }
    }

    private fun openGlobalSearch() {
        // Under isCnLegacy this opens the search pad activity directly, with the alert message
        // type as source_id. Nothing opens if activity is null. Otherwise the search URL for the
        // same type goes through JumpRouter.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            activity?.let {
                startActivity(
                    Intent(it, GlobalSearchPadActivity::class.java)
                        .putExtra("source_id", ModuleConstants.MessageTypes.MessageType.ALERT.type)
                )
            }
        } else {
            JumpRouter.jump(
                activity,
                ActionCollection.getGlobalSearchUrl(ModuleConstants.MessageTypes.MessageType.ALERT)
            )
        }
    }

    override fun observePageState() {
        super.observePageState()
        // The flag sets the adapter's select mode and chooses whether the select icons animate in
        // or out.
        viewModel.selectAllState.observeSafe(viewLifecycleOwner) { enable ->
            adapter.setSelectMode(enable)
            if (enable) {
                adapter.animateSelectIconsIn()
            } else {
                adapter.animateSelectIconsOut()
            }
        }
        viewModel.stockAlerts.observeSafe(viewLifecycleOwner) { alerts ->
            adapter.setItems(alerts)
            refreshTitle()
        }
        // ETF alerts are not shown here; they are only handed to the shared manager view model.
        viewModel.etfAlerts.observeSafe(viewLifecycleOwner) {
            alertManagerViewModel.setAlertList(it)
        }
        // Refreshes the title after a successful request too, even when stockAlerts emitted no new
        // list.
        viewModel.requestStateHolder.observeSafe(viewLifecycleOwner) {
            if (it is PageRequestState.SuccessState) {
                refreshTitle()
            }
        }
    }

    private fun refreshTitle() {
        // A null or empty list shows the placeholder group, hides the content and gives 0.
        // Otherwise the count is the list size.
        val count = viewModel.stockAlerts.value.orEmpty().let {
            if (it.isEmpty()) {
                // not added
                binding.emptyViewGroup.visibility = View.VISIBLE
                binding.stockAlertManagerContent.visibility = View.GONE

                return@let 0
            } else {
                binding.emptyViewGroup.visibility = View.GONE
                binding.stockAlertManagerContent.visibility = View.VISIBLE
                viewModel.stockAlerts.value?.size ?: 0
            }
        }

        // For example, 5 alerts give "label(5)" and 150 give "label(99+)". With a null context the
        // label part formats as "null".
        val text = String.format(
            "%s(%s)",
            context?.getString(R.string.Alert_Mine_Dtl_1003),
            if (count > 99) "99+" else count.toString()
        )
        // Forgets selectedStock once the refreshed list no longer contains it, so openEditPage
        // falls back to the first row.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            selectedStock = if (viewModel.stockAlerts.value?.contains(selectedStock)
                    .orElse(false)
            ) selectedStock else null
        }
        // updateRefreshTime fires only when the text changes, for example going from 5 to 6
        // alerts, not on every emission.
        if (text != titleText) {
            titleText = text
            alertManagerViewModel.updateRefreshTime()
        }
    }

    override fun enterEditMode() {
        viewModel.setSelectAll(true)
    }

    override fun exitEditMode() {
        viewModel.setSelectAll(false)
    }

    /**
     * True only while selectAllState holds true; a null value counts as false.
     */
    override fun isParentBackStacked(): Boolean {
        return viewModel.selectAllState.value == true
    }

    /**
     * Returns the current alert count. It returns 0 before the view model is initialized or while
     * the list is null.
     */
    override fun registerBackStackListener(): Int {
        if (!isViewModelInitialized()) return 0
        return viewModel.stockAlerts.value?.size.orElse(0)
    }

    override fun getSelectedItemCount(): Int {
        return adapter.selectedCount
    }

    override fun selectAll() {
        adapter.selectAll(true)
        alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
    }

    override fun deselectAll() {
        adapter.selectAll(false)
        alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
    }

    override fun confirmSelection() {
        // Selected tickers are read before deletion, and then the adapter is reloaded from the
        // view model's current list value.
        val identifiers = adapter.selectedTickers
        viewModel.deleteTickers(identifiers)
        adapter.setItems(viewModel.stockAlerts.value)
    }

    override fun applyPreferences(context: Context): String {
        // Before refreshTitle has built a title, this falls back to the label followed by "(0)".
        return if (titleText.isEmpty()) {
            context.getString(R.string.Alert_Mine_Dtl_1003) + "(0)"
        } else {
            titleText
        }
    }

    override fun loadData() {
        viewModel.refreshList()
    }

    override fun openEditPage() {
        // Sets the progress flag only if the shared view model was assigned, which avoids reading
        // an uninitialized lateinit property.
        if (hasViewModel()) {
            alertManagerViewModel.setShowProgress(true)
        }
        // With no alerts, an empty large layout is pushed under the "not_add_page" tag instead of
        // the editor.
        if (viewModel.stockAlerts.value.isNullOrEmpty()) {
            activity?.let {
                FragmentJump.jumpToFragment(it, view, Fragment(R.layout.layout_empty_large), "not_add_page")
            }
        } else {
            // With no remembered alert, the first row is used and remembered. The params carry its
            // identity and display fields as strings, and exchange_trade is encoded as "1" or "0".
            val stockExtend = selectedStock.orElse(adapter.getItem(0))
            selectedStock = stockExtend
            val params = hashMapOf<String, String>()
            params["exchange_code"] = stockExtend.exchange
            params["symbol"] = stockExtend.symbol
            params["name"] = stockExtend.name
            params["ticker_type"] = stockExtend.tickerType
            params["ticker_id"] = stockExtend.tickerId
            params["dis_symbol"] = stockExtend.disSymbol
            params["dis_exchange_code"] = stockExtend.disExchangeCode
            params["from_which"] = "5"
            params["region_id"] = stockExtend.regionId.toString()
            params["exchange_trade"] = if (stockExtend.isExchangeTrade) "1" else "0"
            JumpRouter.jump(
                view,
                activity,
                "alert.edit",
                "not_add_page",
                params
            )
        }
    }

    override fun isEditSupported() = true
}
