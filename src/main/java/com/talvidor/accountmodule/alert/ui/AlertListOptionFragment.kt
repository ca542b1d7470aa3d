/*
 * Fragment for the option tab of the alert manager. It shows option alerts grouped by ticker and
 * feeds edit-mode selection counts back to the shared alertManagerViewModel. Group data and the
 * edit-mode flag come from the view model's LiveData, and the fragment's observers push both into
 * AlertOptionAdapter. refreshEmptyState recomputes the count, the empty placeholder, the
 * "title(count)" text and the remembered option after every data change or successful request.
 * Outside edit mode a tap on an option opens its edit page.
 */
package com.talvidor.accountmodule.alert.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.adapter.AlertOptionAdapter
import com.talvidor.accountmodule.alert.viewmodel.AlertManagerOptionViewModel
import com.talvidor.accountmodule.databinding.FragmentStockAlertBinding
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes
import com.talvidor.commonmodule.views.ScrollLinearLayoutManager
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.alert2.OptionAlert
import com.talvidor.core.ktx.cast.orElse

/**
 * 期权提醒列表: the option alerts grouped by their underlying ticker, with the same edit mode as
 * the stock and crypto tabs.
 */
class AlertListOptionFragment : AlertManagerBaseFragment<FragmentStockAlertBinding, AlertManagerOptionViewModel>() {

    /**
     * Assigned in onViewCreated; getSelectedItemCount checks isInitialized because the host can
     * ask for the count before that.
     */
    private lateinit var adapter: AlertOptionAdapter

    /**
     * The option last tapped outside edit mode; refreshEmptyState clears it once it is no longer
     * in any group.
     */
    private var selectedOption: OptionAlert? = null

    /**
     * Holds the text "label(count)" built by refreshEmptyState and returned by applyPreferences.
     */
    var title: String = ""

    override fun isParentBackStacked(): Boolean {
        // True only while edit mode is on; a null value counts as off.
        return viewModel.selectedStateData.value == true
    }

    override fun registerBackStackListener(): Int {
        if (!isViewModelInitialized()) return 0
        // Total options across all groups, for example 2 + 3 = 5 for two groups. It is 0 before
        // the view model exists or while no data has arrived.
        return viewModel.alertGroupsData.value?.sumOf { it.optionAlertList.size }.orElse(0)
    }

    override fun getSelectedItemCount(): Int {
        return if (::adapter.isInitialized) adapter.selectedCount else 0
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
        // The selected ids are copied into a new HashSet before deleting, so the delete works on a
        // set that no later adapter change can alter.
        viewModel.deleteAlerts(HashSet(adapter.selectedIds))
        // The groups are trimmed in place, so the adapter is given them again.
        adapter.setData(viewModel.alertGroupsData.value.orEmpty())
        refreshEmptyState()
    }

    override fun applyPreferences(context: Context): String {
        // Until refreshEmptyState has run, the title shows zero alerts.
        return title.ifEmpty { context.getString(R.string.app58_alert_option_title) + "(0)" }
    }

    override fun loadData() {
        viewModel.refreshList()
    }

    override fun openEditPage() {
        if (hasViewModel()) {
            alertManagerViewModel.setShowProgress(true)
        }
        // With no alert picked, the first option of the first group is edited.
        val option = selectedOption ?: viewModel.alertGroupsData.value?.firstOrNull()?.optionAlertList?.firstOrNull() ?: return
        activity?.let {
            FragmentJump.jumpToFragment(
                it,
                view,
                AlertEditOptionFragmentLauncher.newInstance(option.optionId, option.tickerId),
                "not_add_page"
            )
        }
    }

    override fun enterEditMode() {
        viewModel.setSelectedState(true)
    }

    override fun exitEditMode() {
        viewModel.setSelectedState(false)
    }

    override fun isEditSupported() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.stockAlertList.layoutManager = ScrollLinearLayoutManager(context)
        adapter = AlertOptionAdapter(requireContext(), binding.stockAlertList)
        binding.stockAlertList.adapter = adapter
        // The group shows or hides the placeholder image, text and add button together.
        binding.emptyViewGroup.referencedIds = intArrayOf(R.id.noAlertPlaceHolderIv, R.id.noAlertTv, R.id.noAlertAddAlertLl)
        adapter.setListener(object : AlertOptionAdapter.OptionClickListener {
            override fun onItemClick(view: View, groupPos: Int) {
                // In edit mode a group tap selects or clears all of its options.
                if (isParentBackStacked()) {
                    // The adapter is fully redrawn after each toggle, and the new count is pushed
                    // to the shared view model for the host's selection display.
                    adapter.toggleGroup(groupPos)
                    adapter.notifyDataSetChanged()
                    alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
                }
            }

            override fun onChildItemClick(view: View, groupPos: Int, childPos: Int) {
                if (isParentBackStacked()) {
                    adapter.toggleOption(groupPos, childPos)
                    adapter.notifyDataSetChanged()
                    alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
                } else {
                    // Outside edit mode the tapped option is remembered and opened; openEditPage
                    // falls back to the first option only when none is remembered.
                    selectedOption = adapter.getChild(groupPos, childPos)
                    openEditPage()
                }
            }

            override fun onItemLongClick(view: View, groupPos: Int) {
                startEditFromLongPress()
            }

            override fun onChildItemLongClick(view: View, groupPos: Int, childPos: Int) {
                // A long press on an option both enters edit mode and selects that option. A long
                // press on a group only enters edit mode.
                if (startEditFromLongPress()) {
                    adapter.toggleOption(groupPos, childPos)
                    alertManagerViewModel.setSelectedIndex(adapter.selectedCount)
                }
            }
        })
        binding.noAlertAddAlertLl.setOnClickListener {
            JumpRouter.jump(activity, ActionCollection.getSearchUrl(MessageTypes.MessageType.ALERT))
        }
    }

    /**
     * A long press enters edit mode once; later presses in edit mode are ignored.
     */
    private fun startEditFromLongPress(): Boolean {
        if (isParentBackStacked()) return false
        alertManagerViewModel.setExpandedState(true)
        viewModel.setSelectedState(true)
        return true
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.alertGroupsData.observeSafe(viewLifecycleOwner) {
            // Every new group list rebinds the adapter and recounts, so the title and placeholder
            // follow deletions and refreshes.
            adapter.setData(it)
            refreshEmptyState()
        }
        viewModel.selectedStateData.observeSafe(viewLifecycleOwner) { isEditMode ->
            adapter.setSelectMode(isEditMode)
            if (isEditMode) adapter.showSelectIcons() else adapter.hideSelectIcons()
        }
        viewModel.requestState.observeSafe(viewLifecycleOwner) {
            if (it is PageRequestState.SuccessState) {
                refreshEmptyState()
            }
        }
    }

    private fun refreshEmptyState() {
        // The remembered option is dropped once it leaves the list, so openEditPage falls back to
        // the first option.
        if (viewModel.alertGroupsData.value?.any { it.optionAlertList.contains(selectedOption) } != true) {
            selectedOption = null
        }
        // The same total as registerBackStackListener: 0 shows the placeholder and hides the list.
        val count = registerBackStackListener()
        binding.emptyViewGroup.visibility = if (count == 0) View.VISIBLE else View.GONE
        binding.stockAlertManagerContent.visibility = if (count == 0) View.GONE else View.VISIBLE
        // Counts above 99 are capped, as on the other tabs.
        val showSize = if (count > 99) "99+" else count.toString()
        // For example, 120 options give "label(99+)". updateRefreshTime on the shared view model
        // is called only when the text actually changes.
        val text = String.format("%s(%s)", context?.getString(R.string.app58_alert_option_title), showSize)
        if (text != title) {
            title = text
            if (hasViewModel()) {
                alertManagerViewModel.updateRefreshTime()
            }
        }
    }
}
