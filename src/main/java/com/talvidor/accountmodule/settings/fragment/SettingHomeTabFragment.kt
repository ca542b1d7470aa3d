/*
 * Lets the user pick the home layout (feeds or watchlist) and a default home page, saving each
 * choice as it is tapped and redrawing the selection. The home type is snapshotted when the
 * fragment is created. On back press or view teardown the current type is compared with that
 * snapshot, and a change is reported and announced with a SerializableMarker event.
 */
package com.talvidor.accountmodule.settings.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentSettingHomeTabLayoutBinding
import com.talvidor.accountmodule.settings.prefs.FontPrefs
import com.talvidor.commonmodule.comment.event.SerializableMarker
import com.talvidor.commonmodule.hometab.HomeType
import com.talvidor.commonmodule.hometab.MainTabManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import org.greenrobot.eventbus.EventBus

class SettingHomeTabFragment : AppBaseFragment<FragmentSettingHomeTabLayoutBinding, EmptyViewModel>() {
    /**
     * One of three center drawables, named for light, dark and black themes, as picked by choose.
     */
    private val centerIconRes = choose(
        com.talvidor.resource.R.drawable.setting_talvidor_light,
        com.talvidor.resource.R.drawable.setting_talvidor_dark,
        com.talvidor.resource.R.drawable.setting_talvidor_black
    )
    /**
     * Snapshot of the home type at creation, compared on exit to detect a change.
     */
    private var homeTabMode = MainTabManager.resolveHomeType()
    /**
     * A missing or non-numeric saved value falls back to 0, the first option.
     */
    private var selectedHomeIndex = FontPrefs.getSettingValue(SP_KEY).toIntOrNull().orElse(0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records that this page has been opened.
        KEY_HOME_TAB_HAS_OPEN.put(true)
        appActionBar.appTitleTv.setText(R.string.Community_Home_Nvgt_1120)
        contentBinding.root.setBackgroundColor(com.talvidor.resource.R.attr.zx008.resolveColor())
        // Sets the selected state of every option from the saved values before any click.
        isParentBackStacked()

        binding.let {
            // The tab setting group is hidden for the old home type.
            it.homeTabSettingGroup.isVisible = MainTabManager.resolveHomeType() != HomeType.OldHome
            //只有交易开通才显示
            it.homeSelectGroup.isVisible =
                getService(TradeService::class.java)?.isTradeSessionActive().orElse(false)
            it.centerImg.setImageResource(centerIconRes)
            it.feedsTabView.setOnClickListener { onFeedsTabClick() }
            it.watchlistTabView.setOnClickListener { onWatchlistTabClick() }
            // List order fixes the index: 0 for the first view and 1 for the trade view, matching
            // the order isParentBackStacked checks.
            listOf(it.homeSelectFirstView, it.homeSelectTradeView).forEachIndexed { index, view ->
                view.setOnClickListener { onHomeSelectClick(index) }
            }
            val serviceIsOptState = getService(RegionService::class.java)?.observeState()?.value
            // Only an explicit true swaps in the wealth card; null or false keeps the default
            // card.
            if (serviceIsOptState == true) {
                it.homeTabCardLayout.isVisible = false
                it.homeTabCardLayoutWealth.isVisible = true
            }
        }

    }

    private fun isParentBackStacked() {
        binding.let {
            // A type other than AHome or BHome leaves both tabs unselected.
            it.feedsTabView.isSelected = MainTabManager.resolveHomeType() == HomeType.AHome
            it.watchlistTabView.isSelected = MainTabManager.resolveHomeType() == HomeType.BHome

            // Both card layouts follow the watchlist choice, so whichever one is visible shows the
            // same state.
            it.homeTabCardLayout.isSelected = it.watchlistTabView.isSelected
            it.homeTabCardLayoutWealth.isSelected = it.watchlistTabView.isSelected

            listOf(it.homeSelectFirstView, it.homeSelectTradeView).forEachIndexed { index, view ->
                view.isSelected = selectedHomeIndex == index
            }
        }
    }

    private fun onFeedsTabClick() {
        // Saving first matters, because the refresh reads the type back from MainTabManager.
        MainTabManager.saveHomeType(HomeType.AHome)
        isParentBackStacked()
     }

    private fun onWatchlistTabClick() {
        MainTabManager.saveHomeType(HomeType.BHome)
        isParentBackStacked()
    }

    private fun onHomeSelectClick(index: Int) {
        selectedHomeIndex = index
        // Stored as a string, which the field initialiser reads back with toIntOrNull.
        FontPrefs.saveSettingValue(SP_KEY, index.toString())
        isParentBackStacked()
    }

    override fun isTitleBarVisible() = true

    override fun isBackCallbackEnabled() = true

    override fun hasBackStack() = true

    override fun handleBackPress() {
        super.handleBackPress()
        // Back press and view teardown both check for a change; whichever runs first reports it.
        registerBackStackListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        registerBackStackListener()
    }

    private fun registerBackStackListener() {
        if (homeTabMode != MainTabManager.resolveHomeType()) {
            TalvidorReportManager.reportPageClick(
                "SettingChangeMenuMode", "ChangeMode", ReportParams.from(
                    "changeResult", if (homeTabMode == HomeType.AHome) "A->B" else "B->A"
                )
            )
            // Updating the snapshot stops the second caller from reporting and posting the same
            // change again.
            homeTabMode = MainTabManager.resolveHomeType()
            EventBus.getDefault().post(SerializableMarker())
        }
    }

    override fun isReverseReport() = true

    companion object {
        private const val SP_KEY = "home_tab_setting"
        private const val KEY_HOME_TAB_HAS_OPEN = "setting_home_tab_has_open"
    }
}
