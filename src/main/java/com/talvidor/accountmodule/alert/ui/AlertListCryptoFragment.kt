/*
 * Shows the user's crypto price alerts, taking the list from the shared alertManagerViewModel and
 * copying it into this fragment's own viewModel, whose alertsLiveData drives the adapter and the
 * empty placeholder. A long press turns on edit mode, where taps toggle selection, each change
 * reports the selected count to the shared model, and confirmSelection deletes the selected
 * tickers. Outside edit mode a tap remembers the alert in selectedStock and routes to the
 * "alert.edit" page with that alert's fields. refreshEmptyState rebuilds the "label(count)" title
 * and asks the shared model to update its refresh time when the text changes.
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
import com.talvidor.accountmodule.alert.viewmodel.AlertManagerCryptoViewModel
import com.talvidor.accountmodule.databinding.FragmentStockAlertBinding
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.alert2.TickerAlert
import com.talvidor.core.ktx.cast.orElse

/**
 * crypto 提醒列表
 * */
class AlertListCryptoFragment : AlertManagerBaseFragment<FragmentStockAlertBinding, AlertManagerCryptoViewModel>() {

    private val adapter by lazy { AlertListAdapter() }

    /**
     * Alert last opened for editing. openEditPage falls back to the first item when this is null,
     * and in isCnLegacy builds refreshEmptyState clears it once the alert is no longer in the
     * list.
     */
    private var selectedStock: TickerAlert? = null

    override fun isParentBackStacked(): Boolean {
        // A null edit-mode value counts as not in edit mode.
        return viewModel.editModeLiveData.value == true
    }

    override fun registerBackStackListener(): Int {
        // Returns the alert count, or 0 while isViewModelInitialized is false or the list is null.
        return if (isViewModelInitialized()) viewModel.alertsLiveData.value?.size.orElse(0) else 0
    }

    override fun getSelectedItemCount(): Int {
        return adapter.selectedCount
    }

    override fun selectAll() {
        adapter.selectAll(true)
        // Select-all and deselect-all report the new count so the shared model's selection count
        // matches the adapter.
        alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
    }

    override fun deselectAll() {
        adapter.selectAll(false)
        alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
    }

    override fun confirmSelection() {
        val tickers = adapter.selectedTickers
        viewModel.deleteAlerts(tickers)
        // 删除后要更新adapter数据
        adapter.setItems(viewModel.alertsLiveData.value)
    }

    /**
     * Before refreshEmptyState has set title, falls back to the label with a count of 0.
     */
    override fun applyPreferences(context: Context): String {
        val curTitle = title
        if (curTitle.isEmpty()) {
            return context.getString(R.string.Alert_Mine_Dtl_1005) + "(" + 0 + ")"
        }
        return curTitle
    }

    /**
     * Written only by refreshEmptyState, in the form "label(count)".
     */
    var title: String = ""

    override fun openEditPage() {
        if (hasViewModel()) {
            alertManagerViewModel.setShowProgress(true)
        }

        // With no alerts there is nothing to edit, so the empty placeholder fragment is shown
        // under the "not_add_page" tag instead.
        if (viewModel.alertsLiveData.value.isNullOrEmpty()) {
            activity?.let {
                FragmentJump.jumpToFragment(
                    it,
                    view,
                    Fragment(R.layout.layout_empty_large),
                    "not_add_page"
                )
            }
            return
        }

        // Keeps the tapped alert, or picks the first one, so opening edit from outside a tap still
        // has a target; the !! below relies on the list being non-empty here.
        selectedStock = selectedStock.orElse(adapter.getItem(0))

        val map = HashMap<String, String>()
        map["exchange_code"] = selectedStock!!.exchange
        map["symbol"] = selectedStock!!.symbol
        map["name"] = selectedStock!!.name
        map["ticker_type"] = selectedStock!!.tickerType
        map["dis_symbol"] = selectedStock!!.disSymbol
        map["dis_exchange_code"] = selectedStock!!.disExchangeCode
        map["ticker_id"] = selectedStock!!.tickerId
        map["from_which"] = "5"
        // The route map holds only strings, so regionId is converted and the trade flag becomes
        // "1" or "0".
        map["region_id"] = selectedStock!!.regionId.toString()
        map["exchange_trade"] = if (selectedStock!!.isExchangeTrade) "1" else "0"
        JumpRouter.jump(view, activity, "alert.edit", "not_add_page", map)
    }

    override fun isEditSupported(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.stockAlertList.layoutManager = ScrollLinearLayoutManager(context)
        binding.stockAlertList.adapter = adapter
        // Groups the placeholder image, text and add button so refreshEmptyState can show or hide
        // them with one visibility change.
        binding.emptyViewGroup.referencedIds = intArrayOf(R.id.noAlertPlaceHolderIv, R.id.noAlertTv, R.id.noAlertAddAlertLl)
    }

    override fun initViews() {
        super.initViews()
        adapter.setOnItemClickListener(object : AlertListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (viewModel.editModeLiveData.value == true) {
                    // 在编辑状态下，点击切换选中状态
                    adapter.toggleSelection(position)
                    // The whole list is redrawn so the toggled item's icon updates, then the new
                    // count is reported.
                    adapter.notifyDataSetChanged()
                    alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
                } else {
                    // 不在编辑状态下，打开编辑页面
                    val clickedAlert = adapter.getItem(position)
                    // In isCnLegacy builds, tapping the alert that is already selected does
                    // nothing and does not reopen the edit page.
                    if (BaseApplication.instance?.isCnLegacy().orElse(false) && selectedStock == clickedAlert) {
                        return
                    }
                    selectedStock = clickedAlert
                    openEditPage()
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {
                if (viewModel.editModeLiveData.value != true) {
                    // A long press outside edit mode expands the shared view, enters edit mode and
                    // preselects the pressed item, so a count of 1 is reported.
                    alertManagerViewModel.setExpandedState(true)
                    viewModel.setEditMode(true)
                    adapter.toggleSelection(position)
                    alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
                }
            }
        })

        binding.noAlertAddAlertLl.setOnClickListener {
            // In isCnLegacy builds the add button opens the search pad activity tagged with the
            // ALERT source; otherwise it routes to the alert search URL.
            if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                activity?.let {
                    val intent = Intent(it, GlobalSearchPadActivity::class.java)
                    intent.putExtra("source_id", MessageTypes.MessageType.ALERT.type)
                    startActivity(intent)
                }
            } else {
                JumpRouter.jump(
                    activity,
                    ActionCollection.getSearchUrl(MessageTypes.MessageType.ALERT)
                )
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Without the shared view model no observers are registered, so the list never fills.
        if (!hasViewModel()) return
        // The shared list is only handed to this fragment's model; the alertsLiveData observer
        // below then fills the adapter.
        alertManagerViewModel.getAlertList().observeSafe(viewLifecycleOwner) {
            viewModel.setAlerts(it)
        }
        viewModel.editModeLiveData.observeSafe(viewLifecycleOwner) { isEditMode ->
            adapter.setSelectMode(isEditMode)
            if (isEditMode) {
                adapter.animateSelectIconsIn()
            } else {
                adapter.animateSelectIconsOut()
            }
        }
        // Each new list refills the adapter and recomputes the placeholder and title.
        viewModel.alertsLiveData.observeSafe(viewLifecycleOwner) {
            adapter.setItems(it)
            refreshEmptyState()
        }
        viewModel.uiState.observeSafe(viewLifecycleOwner) {
            if (it is PageRequestState.SuccessState) {
                // A successful load refreshes the empty state even when no new list has been
                // posted.
                refreshEmptyState()
            }
        }
    }

    private fun refreshEmptyState() {
        if (viewModel.alertsLiveData.value.isNullOrEmpty()) {
            binding.emptyViewGroup.visibility = View.VISIBLE
            binding.stockAlertManagerContent.visibility = View.GONE
        } else {
            binding.emptyViewGroup.visibility = View.GONE
            binding.stockAlertManagerContent.visibility = View.VISIBLE
        }
        // The count is capped for display: 120 alerts give "99+", 7 give "7", and a null list
        // counts as 0.
        val showSize = if (viewModel.alertsLiveData.value?.size.orElse(0) > 99) "99+" else viewModel.alertsLiveData.value?.size.orElse(0).toString()
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            // Drops the remembered alert once it has been deleted, so the next tap on a matching
            // alert is not ignored.
            val stillContains = viewModel.alertsLiveData.value?.contains(selectedStock) == true
            if (!stillContains) {
                selectedStock = null
            }
        }
        val text = String.format("%s(%s)", context?.getString(R.string.Alert_Mine_Dtl_1005), showSize)
        // Only a changed title, such as "(7)" becoming "(6)", triggers updateRefreshTime.
        if (text != title) {
            title = text
            alertManagerViewModel.updateRefreshTime()
        }
    }

    /**
     * Left empty; data arrives through the observers set up in observePageState.
     */
    override fun loadData() {

    }

    override fun enterEditMode() {
        // Only flips the flag; the editModeLiveData observer switches the adapter's select mode
        // and animates the icons.
        viewModel.setEditMode(true)
    }

    override fun exitEditMode() {
        viewModel.setEditMode(false)
    }
}
