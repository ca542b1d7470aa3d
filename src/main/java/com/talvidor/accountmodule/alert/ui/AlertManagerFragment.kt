/*
 * Hosts a tabbed alert manager: a ViewPager2 of alert list pages under a tab indicator, and a
 * bottom bar that switches between an add/manage mode and an edit mode for selecting and deleting
 * alerts. The shared view model holds the expanded (edit) state, the selected count and an alert
 * type value. The fragment pushes these values from the visible page into the view model on page
 * changes and refreshes, and its observers redraw the bottom bar and enable or disable the back
 * handler. Bar clicks are forwarded to the current page, which carries out select, delete and
 * edit-mode changes itself. An EventBus AlertChangeEvent reloads every page.
 */
package com.talvidor.accountmodule.alert.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.observeSafe
import androidx.viewpager2.widget.ViewPager2
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.alert.adapter.StockFragmentAdapter
import com.talvidor.accountmodule.alert.viewmodel.AlertManagerViewModel
import com.talvidor.accountmodule.databinding.FragmentAlertManagerBinding
import com.talvidor.commonmodule.feature.FeatureGate
import com.talvidor.commonmodule.globalsearch.GlobalSearchPadActivity
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.ModuleConstants
import com.talvidor.accountmodule.alert.common.event.AlertChangeEvent
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AlertManagerFragment : AppBaseFragment<FragmentAlertManagerBinding, AlertManagerViewModel>() {

    /**
     * Built once per fragment instance, so the list outlives view recreation; each page gets this
     * fragment's view model so page and host share selection and edit state.
     */
    private val alertFragments by lazy {
        arrayListOf<AlertManagerBaseFragment<*, *>>(
            AlertListStockFragment().apply {
                alertManagerViewModel = this@AlertManagerFragment.viewModel
            },
            AlertListOptionFragment().apply {
                alertManagerViewModel = this@AlertManagerFragment.viewModel
            }
        )
    }

    /**
     * Assigned in initViews and read by the expanded-state observer; if a value is delivered
     * before initViews has run, the lateinit access throws.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Assigned in onViewCreated; the refresh-time observer calls notifyDataSetChanged on it so
     * that tab titles are redrawn.
     */
    private lateinit var commonNavigator: CommonNavigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.setText(getText(R.string.GGXQ_Alert_List_1001))
        // The history icon opens the message conversation route with a fixed message type
        // parameter.
        appActionBar.addRightIcon(com.talvidor.core.R.string.icon_history) {
            val params = HashMap<String, String>(4)
            params["key_message_type"] = "2"
            JumpRouter.jump(it, context, ActionCollection.messageConversationRoute, "not_add_page", params)
        }
        // The list persists across views, so the any check keeps a second onViewCreated from
        // removing a different page at the same index.
        if (!BaseApplication.instance.isNotJpRegion() && isParentBackStacked().any { it is AlertListOptionFragment }) {
            // the option tab sits at index 1
            isParentBackStacked().removeAt(1)
        }

        // The none check keeps view recreation from appending a second crypto page to the
        // persistent list.
        if (FeatureGate.isEnabled() && isParentBackStacked().none { it is AlertListCryptoFragment }) {
            isParentBackStacked() += AlertListCryptoFragment().apply {
                alertManagerViewModel = this@AlertManagerFragment.viewModel
            }
        }
        commonNavigator = CommonNavigator(activity)
        val alertAdapter = StockFragmentAdapter(this, isParentBackStacked())
        binding.vpAlert.adapter = alertAdapter
        // Tab titles come from each page's applyPreferences(context); an empty title is used while
        // the fragment has no context.
        commonNavigator.adapter = TabIndicatorAdapter(ViewPager2Source(binding.vpAlert) { index ->
            context?.let { isParentBackStacked()[index].applyPreferences(it) } ?: ""
        }).apply {
            startMargin = resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12)
            endMargin = resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd16)
        }
        binding.magicIndicatorAlertManager.navigator = commonNavigator
        binding.magicIndicatorAlertManager.bindViewPager(binding.vpAlert)
        binding.addAlertGroup.visibility = View.VISIBLE
        binding.deleteAlertGroup.visibility = View.GONE
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        binding.vpAlert.offscreenPageLimit = 2
        // onViewCreated can run again for the same fragment instance, and registering twice would
        // make EventBus throw, so registration is guarded; unregistering waits until onDestroy of
        // the fragment, not its view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initViews() {
        super.initViews()
        binding.vpAlert.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Copies the newly visible page's selected count, type value and its own expanded flag
            // into the view model, so the bottom bar reflects that page rather than the previous
            // one.
            override fun onPageSelected(position: Int) {
                val selectedIndex = isParentBackStacked()[position].getSelectedItemCount()
                val currentType = isParentBackStacked()[position].registerBackStackListener()
                viewModel.setAlertTypeAndIndex(currentType, selectedIndex)
                viewModel.setExpandedState(isParentBackStacked()[position].isParentBackStacked())
                // orElse(false) treats a missing application instance as not cnLegacy.
                if (BaseApplication.instance?.isCnLegacy().orElse(false) && viewModel.isShowProgress()) {
                    currentFragment?.openEditPage()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        binding.addAlertIcon.setOnClickListener(this::onAddAlertIconClicked)
        binding.addAlertButton.setOnClickListener(this::onAddAlertButtonClicked)
        binding.managerAlertIcon.setOnClickListener(this::onManagerIconClicked)
        binding.managerAlertButton.setOnClickListener(this::onManagerButtonClicked)
        binding.selectAllButton.setOnClickListener(this::onSelectAllClicked)
        binding.selectStateIcon.setOnClickListener(this::onSelectStateClicked)
        binding.deleteAlertIcon.setOnClickListener(this::onDeleteIconClicked)
        binding.deleteAlertButton.setOnClickListener(this::onDeleteButtonClicked)
        binding.cancelEditIcon.setOnClickListener(this::onCancelEditIconClicked)
        binding.cancelEditButton.setOnClickListener(this::onCancelEditButtonClicked)

        // Tied to viewLifecycleOwner so it is removed with the view; while enabled it consumes
        // back presses to leave edit mode instead of closing the screen.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.getExpandedStateData().value == true) {
                viewModel.setExpandedState(false)
                currentFragment?.exitEditMode()
            }
        }
    }

    /**
     * Both add controls lead to the same navigation.
     */
    private fun onAddAlertIconClicked(view: View) {
        registerBackStackListener()
    }

    private fun onAddAlertButtonClicked(view: View) {
        registerBackStackListener()
    }

    /**
     * The page enters edit mode first, then the expanded flag drives the observer that shows the
     * delete bar.
     */
    private fun onManagerIconClicked(view: View) {
        currentFragment?.enterEditMode()
        viewModel.setExpandedState(true)
    }

    private fun onManagerButtonClicked(view: View) {
        currentFragment?.enterEditMode()
        viewModel.setExpandedState(true)
    }

    /**
     * Acts as a toggle: when the selected count differs from the stored type value (or is unknown)
     * everything is selected, otherwise everything is deselected. Example: type 5, selected 3
     * selects all; selected 5 deselects all.
     */
    private fun onSelectAllClicked(view: View) {
        val alertType = viewModel.getAlertType()
        val selectedCount = viewModel.getSelectedIndexData().value
        if (selectedCount == null || alertType != selectedCount) {
            currentFragment?.selectAll()
        } else {
            currentFragment?.deselectAll()
        }
    }

    /**
     * Same toggle as the select-all button, for the state icon.
     */
    private fun onSelectStateClicked(view: View) {
        val alertType = viewModel.getAlertType()
        val selectedCount = viewModel.getSelectedIndexData().value
        if (selectedCount == null || alertType != selectedCount) {
            currentFragment?.selectAll()
        } else {
            currentFragment?.deselectAll()
        }
    }

    private fun onDeleteIconClicked(view: View) {
        confirmDelete()
    }

    private fun onDeleteButtonClicked(view: View) {
        confirmDelete()
    }

    /**
     * Collapses the view model state and tells the page to leave edit mode; the back callback does
     * the same.
     */
    private fun onCancelEditIconClicked(view: View) {
        viewModel.setExpandedState(false)
        currentFragment?.exitEditMode()
    }

    private fun onCancelEditButtonClicked(view: View) {
        viewModel.setExpandedState(false)
        currentFragment?.exitEditMode()
    }

    override fun observePageState() {
        super.observePageState()
        // The back callback is enabled exactly while the expanded state is true.
        viewModel.getExpandedStateData().observeSafe(viewLifecycleOwner) { isExpanded ->
            updateEditGroups(isExpanded)
            backPressedCallback.isEnabled = isExpanded
        }
        viewModel.getSelectedIndexData().observeSafe(viewLifecycleOwner) { selectedIndex ->
            updateDeleteButtonText(selectedIndex)
        }

        // A refresh re-reads count and type from the visible page, falling back to 0 when there is
        // none, then redraws tabs, the delete label and the edit groups from the updated view
        // model.
        viewModel.getRefreshTimeData().observeSafe(viewLifecycleOwner) { refreshTime ->
            val selectedCount = currentFragment?.getSelectedItemCount() ?: 0
            val alertType = currentFragment?.registerBackStackListener() ?: 0
            viewModel.setAlertTypeAndIndex(alertType, selectedCount)
            commonNavigator.notifyDataSetChanged()
            val selectedIndex = viewModel.getSelectedIndexData().value ?: 0
            updateDeleteButtonText(selectedIndex)
            val isExpanded = viewModel.getExpandedStateData().value
            if (isExpanded != null) {
                updateEditGroups(isExpanded)
            }
        }

        // Only the crypto page's title tracks the list size, capped for display: 7 alerts gives
        // "(7)", 120 gives "(99+)".
        viewModel.getAlertList().observeSafe(viewLifecycleOwner) {
            isParentBackStacked().forEach { fragment ->
                if (fragment is AlertListCryptoFragment) {
                    val count = if (it.size > 99) "99+" else it.size.toString()
                    val target = String.format("%s(%s)", context?.getString(R.string.Alert_Mine_Dtl_1005), count)
                    // Refresh is requested only when the title text actually changes, so an
                    // unchanged count does not redraw the tabs again.
                    if (fragment.title != target) {
                        fragment.title = target
                        viewModel.updateRefreshTime()
                    }
                }
            }
        }
    }

    /**
     * The mode switch runs first because showDeleteMode may store a type value; the zero check
     * after it then hides the delete and manage groups whenever that value is still 0, whatever
     * the mode.
     */
    private fun updateEditGroups(isExpanded: Boolean) {
        if (isExpanded) {
            showDeleteMode()
        } else {
            showAddMode()
        }
        val alertType = viewModel.getAlertType()
        if (alertType == 0) {
            binding.deleteAlertGroup.visibility = View.GONE
            binding.managerAddAlertGroup.visibility = View.GONE
            binding.bottomViewShadow.visibility = View.GONE
            binding.editSplit.visibility = View.GONE
        } else {
            binding.editSplit.visibility = View.VISIBLE
            binding.bottomViewShadow.visibility = View.VISIBLE
        }
    }

    /**
     * A count of 0 shows the plain delete label, any other count is formatted into the label; the
     * state icon shows the second glyph and color only when the count equals the stored type
     * value.
     */
    private fun updateDeleteButtonText(selectedCount: Int) {
        if (selectedCount == 0) {
            binding.deleteAlertButton.text = getString(R.string.GGXQ_Alert_List_1030)
        } else {
            binding.deleteAlertButton.text = getString(R.string.GGXQ_Alert_List_1027, selectedCount)
        }
        if (selectedCount != viewModel.getAlertType()) {
            binding.selectStateIcon.setText(com.talvidor.core.R.string.icon_cellxuanze_24)
            binding.selectStateIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003))
        } else {
            binding.selectStateIcon.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24)
            binding.selectStateIcon.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
        }
    }

    /**
     * In cnLegacy it starts GlobalSearchPadActivity with the alert message type as source_id, and
     * only while attached to an activity; otherwise it routes through JumpRouter to the alert
     * message type URL.
     */
    private fun registerBackStackListener() {
        if (BaseApplication.instance.isCnLegacy()) {
            activity?.let {
                val intent = Intent(it, GlobalSearchPadActivity::class.java)
                intent.putExtra("source_id", ModuleConstants.MessageTypes.MessageType.ALERT.type)
                startActivity(intent)
            }
        } else {
            JumpRouter.jump(
                activity,
                ActionCollection.messageTypeUrl(ModuleConstants.MessageTypes.MessageType.ALERT)
            )
        }
    }

    /**
     * Blocks the dialog when the type value is 0 or the selected count is 0, showing a toast
     * instead.
     */
    private fun confirmDelete() {
        if (viewModel.getAlertType() == 0 || viewModel.getSelectedIndexData().value == 0) {
            ToastHelper.showToast(getString(R.string.Android_toast_no_item_selected))
            return
        }
        val title = getString(R.string.GGXQ_Alert_List_1030)
        val content = getString(R.string.GGXQ_Alert_List_1032)
        val rightButton = getString(R.string.GGXQ_Alert_List_1034)
        val leftButton = getString(R.string.GGXQ_Alert_List_1033)
        context?.showAlertDialogWithDefaults(
            title = title,
            message = content,
            okTxt = rightButton,
            cancelTxt = leftButton,
            okBack = {
                currentFragment?.confirmSelection()
                ThreadUtils.postDelayed2(50L) {
                    // Posted 50 ms later, so it runs after confirmSelection and after the expanded
                    // state has already been set to false.
                    currentFragment?.exitEditMode()
                }
                viewModel.setExpandedState(false)
            }
        )
    }

    /**
     * The delete group replaces the manage/add group, and the delete label is refreshed from the
     * current selected count, treating null as 0.
     */
    private fun showDeleteMode() {
        if (viewModel.getAlertType() == 0) {
            currentFragment?.registerBackStackListener()?.let {
                // 进入编辑态先保存当前页面的数量
                viewModel.setAlertType(it)
            }
        }
        binding.deleteAlertGroup.visibility = View.VISIBLE
        binding.managerAddAlertGroup.visibility = View.GONE
        val selectedCount = viewModel.getSelectedIndexData().value ?: 0
        updateDeleteButtonText(selectedCount)
    }

    /**
     * Leaving edit mode resets the selected count to 0; add buttons follow the current page's
     * isEditSupported and stay visible when there is no current page.
     */
    private fun showAddMode() {
        binding.managerAddAlertGroup.visibility = View.VISIBLE
        binding.deleteAlertGroup.visibility = View.GONE
        viewModel.setSelectedIndex(0)
        updateAddButtonVisibility(currentFragment?.isEditSupported() ?: true)
    }

    /**
     * Returns null when the pager's current index is outside the list, so callers use safe calls.
     */
    private val currentFragment: AlertManagerBaseFragment<*, *>?
        get() = if (binding.vpAlert.currentItem < isParentBackStacked().size) isParentBackStacked()[binding.vpAlert.currentItem] else null

    private fun updateAddButtonVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.addAlertButtonSplit.visibility = View.VISIBLE
            binding.addAlertGroup.visibility = View.VISIBLE
        } else {
            binding.addAlertGroup.visibility = View.GONE
            binding.addAlertButtonSplit.visibility = View.GONE
        }
    }

    /**
     * Returns the same mutable list, not a copy, so callers that add or remove through it change
     * the pages held by this fragment.
     */
    private fun isParentBackStacked(): ArrayList<AlertManagerBaseFragment<*, *>> {
        return alertFragments
    }

    /**
     * Any alert change reloads every page, including pages not currently visible.
     */
    @Subscribe
    fun onMessageHandle(event: AlertChangeEvent) {
        alertFragments.forEach(AlertManagerBaseFragment<*, *>::loadData)
    }
}
