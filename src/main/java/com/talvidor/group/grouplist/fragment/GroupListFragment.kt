/*
 * Shows group categories as swipeable pages under a tab strip, with a header menu icon that
 * appears only when the write-list result allows creating groups. On view creation it shows a
 * skeleton loader and starts two loads: the categories and the write list. Each categories
 * emission fills the pager adapter, attaches the tab navigator, binds it to the pager and swaps
 * the loader for content. Tab titles and tab-click reports both look up the current category list
 * by index.
 */
package com.talvidor.group.grouplist.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentGroupListLayoutBinding
import com.talvidor.group.groupcontrol.data.GroupWriteListRes
import com.talvidor.group.groupcontrol.viewmodels.GroupWriteListViewModel
import com.talvidor.group.grouplist.adapter.GroupClassifyPagerAdapter
import com.talvidor.group.grouplist.viewmodels.GroupCategoryViewModel

class GroupListFragment : AppBaseFragment<FragmentGroupListLayoutBinding, GroupCategoryViewModel>(),
    TabIndicatorAdapter.OnTabClickListener {

    // "true" forces the categories to be reloaded
    var needReload: String = "false"

    private val groupWriteListViewModel by lazy {
        getViewModel(GroupWriteListViewModel::class.java, "") {
            GroupWriteListViewModel()
        }
    }

    /**
     * Lazy chain: navigator needs indicatorHelper, which reads binding, so first access must come
     * after the view is inflated; here it first happens inside the categories observer.
     */
    private val navigator by lazy {
        CommonNavigator(context).apply {
            adapter = indicatorHelper
        }
    }

    /**
     * Each tab title is the category name at the pager index; a null list or null name gives an
     * empty title. The 12 and 16 dp margins are converted to pixels.
     */
    private val indicatorHelper by lazy {
        TabIndicatorAdapter(
            ViewPager2Source(binding.groupListExplore) { index ->
                viewModel.categories.value?.get(index)?.categoryName.orEmpty()
            }
        ).apply {
            startMargin = 12.dpToPx()
            endMargin = 16.dpToPx()
            clickListener = this@GroupListFragment
        }
    }

    private val groupListAdapter by lazy {
        // Starts with no items; the categories observer replaces them on every emission.
        GroupClassifyPagerAdapter(arrayListOf(), this)
    }

    override fun getLoadingResId(): Int {
        return R.drawable.bg_group_all_home_skeleton
    }

    override fun getCustomViewModel(): GroupCategoryViewModel {
        return createCategoryViewModel()
    }

    fun createCategoryViewModel(): GroupCategoryViewModel {
        return getViewModel(GroupCategoryViewModel::class.java, "") {
            GroupCategoryViewModel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title and a first menu glyph are set before the write-list result arrives, which may
        // later change or hide the icon.
        appActionBar.appTitleTv.text = getFormattedString(R.string.Community_Group_Interact_1002)
        appActionBar.appMenuIcon
            .text = getFormattedString(com.talvidor.core.R.string.icon_creatgroup_20)
        initData()
    }

    private fun initData() {
        showLoading()
        loadCategories()
        groupWriteListViewModel.loadWriteList()
    }

    /**
     * toBoolean yields true only for "true" in any letter case, so any other value of needReload
     * loads without forcing a reload. On failure the error view's retry calls this again with the
     * same flag, with no retry limit.
     */
    private fun loadCategories() {
        viewModel.loadCategories(
            needReload.toBoolean().orElse(false)
        ) { _, _ ->
            showError {
                loadCategories()
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.categories.observeSafe(viewLifecycleOwner) {
            binding.apply {
                // Reads the LiveData's current value rather than the lambda argument; an empty or
                // null list leaves the pager empty but still shows content.
                groupListAdapter.items = viewModel.categories.value.orEmpty()
                groupListExplore.adapter = groupListAdapter
                groupTabExplore.navigator = navigator
                groupTabExplore.bindViewPager(groupListExplore)
                showContent()
            }
        }

        groupWriteListViewModel.stateResult.observeSafe(viewLifecycleOwner) {
            // A null result falls back to a default GroupWriteListRes, so visibility then follows
            // that default's createGroup.
            val groupWriteList = it.orElse(GroupWriteListRes())
            val createGroup = groupWriteList.createGroup
            appActionBar.appMenuIcon.let { iconFont ->
                if (createGroup) {
                    iconFont.text = getFormattedString(com.talvidor.core.R.string.icon_xiaotianjia_24)
                    iconFont.setTextColor(resolveColor(com.talvidor.resource.R.attr.zx001))
                    iconFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                    iconFont.visibility = View.VISIBLE
                } else {
                    iconFont.visibility = View.GONE
                }
                // The listener is set on every emission, whether the icon is shown or hidden,
                // replacing any earlier one.
                iconFont.setOnClickNotDoubleListener {
                    val url = ActionCollection.getCreateGroupUrl()
                    JumpRouter.jump(
                        iconFont.context,
                        url
                    )
                }
            }
        }
    }

    override fun isReverseReport(): Boolean {
        return true
    }

    override fun getPageName(): String {
        // The same page name is passed to the tab-click report below.
        return "all_groups_list"
    }

    override fun onItemClick(view: View, index: Int) {
        // getOrNull means an unloaded list or an out-of-range index sends no report; with three
        // categories, index 3 reports nothing.
        val tabType = viewModel.categories.value?.getOrNull(index)?.categoryName
        if (tabType != null) {
            TalvidorReportManager.reportPageClick(
                "all_groups_list",
                "TabClick",
                ReportParams.from(
                    "TabType", tabType
                )
            )
        }
    }
}
