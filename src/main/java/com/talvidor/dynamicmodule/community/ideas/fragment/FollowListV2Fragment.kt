/*
 * Shows a user's follow list as a ViewPager2 with tabs, and keeps the action bar title in sync
 * with the follow count. The count starts from the fragment arguments in onViewCreated. It is then
 * overwritten by the view model's summary LiveData and moved up or down by ToggleState events.
 * When the list belongs to the signed-in account, the summary is refreshed at setup and on every
 * resume, and the fragment listens on EventBus only between onResume and onPause. currentTab
 * remembers the shown page so that a tab report is sent only when the page really changes.
 */
package com.talvidor.dynamicmodule.community.ideas.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.viewpager2.widget.ViewPager2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.ideas.adapter.FollowListAdapter2
import com.talvidor.dynamicmodule.community.ideas.bean.ToggleState
import com.talvidor.dynamicmodule.community.ideas.model.FollowListV2ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentGroupListLayoutBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FollowListV2Fragment : AppBaseFragment<FragmentGroupListLayoutBinding, FollowListV2ViewModel>(),
    TabIndicatorAdapter.OnTabClickListener {
    private var type: Int = 0
    /**
     * A negative value means the count is unknown, and every title update then falls back to the
     * generic title string.
     */
    private var followCount: Long = -1
    private var userUuid: String = ""
    private var currentTab: Int = 0//当前选中tab

    fun setType(v: Int) {
        this.type = v
    }

    fun setFollowCount(followCount: Long) {
        this.followCount = followCount
    }

    fun getFollowCount(): Long {
        return followCount
    }

    fun setUserUuid(userUuid: String) {
        this.userUuid = userUuid
    }

    fun getUserUuid(): String {
        return userUuid
    }

    override fun getCustomViewModel(): FollowListV2ViewModel {
        return getViewModel(FollowListV2ViewModel::class.java, "") { FollowListV2ViewModel() }
    }

    override fun getLoadingResId(): Int = R.drawable.ic_bg_follow_list_skeleton

    /**
     * Lazy, so the navigator is built on first use, after the fragment has a context; building it
     * also forces indicatorHolder.
     */
    private val navigatorHolder = lazy {
        CommonNavigator(context).apply {
            adapter = getIndicator()
        }
    }

    private val indicatorHolder = lazy {
        // The title lambda indexes the collectKeys result by page position, so that list needs an
        // entry for every page the pager shows.
        TabIndicatorAdapter(ViewPager2Source(binding.groupListExplore) {
            (viewModel).collectKeys(
                getString(R.string.Follow_Type_01),
                getString(R.string.Follow_Type_02),
                getString(R.string.Follow_Type_03),
            )[it]
        }).apply {
            startMargin = 12.dpToPx()
            endMargin = 16.dpToPx()
            clickListener = this@FollowListV2Fragment
        }
    }

    /**
     * getUserUuid() is read only on first access, which happens in setupViews after onViewCreated
     * has set userUuid; touching the adapter earlier would fix an empty uuid into it.
     */
    private val adapterHolder = lazy {
        FollowListAdapter2(
            mutableListOf(),
            getUserUuid(),
            this@FollowListV2Fragment
        )
    }

    private fun getNavigator() = navigatorHolder.value

    private fun getIndicator() = indicatorHolder.value

    private fun getAdapter() = adapterHolder.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the method returns before setupViews, so no adapter, tabs or title are
        // set up.
        val bundle = arguments ?: return
        type = NumberUtils.parseInt(bundle.getString("key_type"), 0)
        // The uuid argument is required; a missing value throws here.
        userUuid = bundle.getString("key_user_uuid")!!
        followCount = NumberUtils.parseLong(bundle.getString("key_follow_count"), -1)
        // This key overrides key_follow_count when present. Commas are removed first, so "1,234"
        // parses to 1234, and a parse failure keeps the value read just before.
        if (bundle.containsKey("key_following_following_count")) {
            try {
                followCount = bundle.getString("key_following_following_count")!!.replace(",", "").toLong()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        var title = getString(R.string.GGXQ_Comments_HD_1019)
        if (followCount >= 0) {
            // The placeholder is swapped in by plain text replacement of the literal %1$s, after
            // formatNumberAddUnit has formatted the count.
            title = getString(R.string.GGXQ_Comments_HD_1021).replace("%1\$s", NumberUtils.formatNumberAddUnit(followCount))
        }

        appActionBar.appTitleTv.text = title
        appActionBar.appMenuIcon.text = getFormattedString(com.talvidor.core.R.string.icon_creatgroup_20)
        setupViews()
    }

    private fun setupViews() {
        showLoadingDefault()
        binding.run {
            getAdapter().setTabs(
                (viewModel).collectKeys(
                    getString(R.string.Follow_Type_01),
                    getString(R.string.Follow_Type_02),
                    getString(R.string.Follow_Type_03),
                ).toMutableList()
            )
            // The pager gets its adapter before bindViewPager links the tab strip to it.
            groupListExplore.adapter = getAdapter()
            groupTabExplore.navigator = getNavigator()
            groupTabExplore.bindViewPager(groupListExplore)
            groupListExplore.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Skips repeated callbacks for the page already recorded, e.g. an initial
                    // position 0 while currentTab is still 0, so no duplicate ClickTab report is
                    // sent.
                    if (position != getCurrentTab()) {
                        setCurrentTab(position)
                        TalvidorReportManager.reportPageWithExtra(getPageName(), "ClickTab", ReportParams.from("type_name", getTabName(position)))
                    }
                }
            })
            observePageState()
        }
        // Only the signed-in user's own list fetches a summary; other users keep the count taken
        // from the arguments.
        if (AccountUtils.isCurrentAccount(userUuid)) {
            viewModel.refreshSummary()
        }
    }

    override fun getPageName(): String = "MenuFollowing"

    override fun onItemClick(view: View, index: Int) {

    }

    override fun isReverseReport(): Boolean = true

    override fun onResume() {
        super.onResume()
        if (AccountUtils.isCurrentAccount(userUuid)) {
            // onResume runs again after each pause, so the isRegistered check stops a second
            // registration of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
            (viewModel).refreshSummary()
        }
    }

    override fun onPause() {
        super.onPause()
        if (AccountUtils.isCurrentAccount(userUuid)) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(e: ToggleState?) {
        if (e == null) return
        // Each toggle moves the count by one. From -1 (unknown), a follow gives 0 and switches to
        // the counted title; an unfollow from 0 gives -1 and restores the generic title.
        followCount += if (e.enabled) 1 else -1
        var title = getString(R.string.GGXQ_Comments_HD_1019)
        if (followCount >= 0) {
            title = getString(R.string.GGXQ_Comments_HD_1021).replace("%1\$s", NumberUtils.formatNumberAddUnit(followCount))
        }
        appActionBar.appTitleTv.text = title
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.summaryLiveData.observeSafe(viewLifecycleOwner) {
            var title = getString(R.string.GGXQ_Comments_HD_1019)
            // A null summary passes the text "null" to parseLong. The title then shows the generic
            // string whenever the result is negative.
            followCount = NumberUtils.parseLong(it?.followingCount.toString(), -1)
            if (followCount >= 0) {
                title = getString(R.string.GGXQ_Comments_HD_1021).replace("%1\$s", NumberUtils.formatNumberAddUnit(followCount))
            }
            appActionBar.appTitleTv.text = title
        }
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    fun setCurrentTab(currentTab: Int) {
        this.currentTab = currentTab
    }

    //获取tab名称
    fun getTabName(position: Int): String {
        // These are fixed report labels, separate from the localized tab titles; every position
        // above 1 reports as "Official Account".
        return when (position) {
            0 -> "People"
            1 -> "News Source"
            else -> "Official Account"
        }
    }
}
