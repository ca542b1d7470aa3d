/*
 * Lets the user search for a group and hands the chosen group back to the caller as an activity
 * result. onCreate wires the listeners and the list, then asks the view model for recommended
 * groups. Two observers feed the recommendations and the search results into one shared adapter,
 * and typing in the box starts a search or resets it. Tapping a result either finishes at once or
 * joins the group first. canCreateGroup comes from the recommendation data and is reused by later
 * search results and by the empty view.
 */
package com.talvidor.group.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.decoration.DividerConfig
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ActivityGroupSearchBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.bean.GroupInfo
import com.talvidor.group.join.GroupJoinHelper

class GroupSearchActivity : AppBaseActivity<ActivityGroupSearchBinding, GroupSearchViewModel>() {

    companion object {
    }

    /**
     * Stays false until the first recommendation data arrives, so search results and the empty
     * view hide the create-group entry before then.
     */
    private var canCreateGroup = false
    private val adapter by lazy { GroupSearchAdapter() }
    private val lazyLoadingLayout by lazy { binding.loadingLayout }

    override fun getInitialViewModel(): GroupSearchViewModel = getViewModel(GroupSearchViewModel::class.java, "") {
        // The starting query comes from the "key_input" extra and falls back to an empty string
        // when it is absent.
        GroupSearchViewModel(intent.extras?.getString("key_input") ?: "")
    }

    override val loadingLayout: LoadingLayoutV2 get() = lazyLoadingLayout

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observe(this) { data ->
            binding.groupRefreshLayout.setEnableLoadmore(false)
            adapter.setCategories(data.recommendGroups)
            val count = data.updateCount
            adapter.setShowJoinGroup(data.canCreateGroup)
            binding.groupListView.setPadding(0, 0, 0, dpToPx(40))
            // Kept after updating the adapter because search results do not carry this flag, and
            // the search observer below reapplies it.
            canCreateGroup = data.canCreateGroup
        }
        viewModel.getSearchResults().observe(this) { searchResults ->
            adapter.setShowJoinGroup(canCreateGroup)
            adapter.setSearchResults(searchResults)
            // Load-more is turned off again after every update, on top of the setting in
            // initRecyclerView.
            binding.groupRefreshLayout.setEnableLoadmore(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
        initRecyclerView()
        viewModel.loadRecommendGroups()
    }

    override fun setupWindowFlags() {
        super.setupWindowFlags()
        titleBarBinding.appActionBar.visibility = View.GONE
    }

    /**
     * Hides the list while loading and always passes false for canTouch, whatever the caller asked
     * for.
     */
    override fun showLoading(additionalMsg: CharSequence, canTouch: Boolean) {
        binding.groupListView.visibility = View.GONE
        super.showLoading(additionalMsg, false)
    }

    override fun hideLoading() {
        binding.groupListView.visibility = View.VISIBLE
        super.hideLoading()
    }

    override fun showEmpty(msg: String) {
        // Syncs the create-group button in the empty view with the latest flag before the empty
        // state is shown.
        loadingLayout.getEmptyView().findViewById<View>(R.id.gl_create_group)?.isVisible = canCreateGroup
        super.showEmpty(msg)
    }

    private fun initRecyclerView() = with(binding) {
        // The list is neither refreshable nor pageable here, and all content arrives through the
        // observers.
        groupRefreshLayout.setEnableRefresh(false)
        groupRefreshLayout.setEnableLoadmore(false)

        groupListView.itemAnimator = null
        groupListView.layoutManager = LinearLayoutManager(this@GroupSearchActivity)
        groupListView.adapter = adapter
        // Dividers are 1 pixel tall with 12dp margins, but a row where the adapter reports a
        // section header nearby gets size 0, so no line touches a header.
        groupListView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(this@GroupSearchActivity)
                .setSizeCallback(DividerConfig.DividerSizeCallback { position, _ -> if (!adapter.isSectionHeaderNear(position)) 1 else 0 })
                .setMargins(dpToPx(12), 0)
                .setColor(resolveColor(com.talvidor.resource.R.attr.zx006))
                .build()
        )
    }

    private fun initListeners() = with(binding) {
        appBackImg.setOnClickListener(clickListener)
        groupSearchClearIv.setOnClickListener(clickListener)
        groupSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // When the trimmed text is blank, the clear icon is hidden and the update index is
                // reset. Otherwise every edit runs a search and sends a "Search" report, so each
                // keystroke makes its own query.
                val content = s.toString().trim()
                binding.groupSearchClearIv.isVisible = content.isNotBlank()
                if (content.isBlank()) {
                    viewModel.resetUpdateIndex()
                } else {
                    viewModel.search(content)
                    TalvidorReportManager.reportPageClick(getPageName(), "Search", null)
                }
            }
        })

        adapter.setOnItemClickListener(OnItemClickListener { baseQuickAdapter, _, position ->
            when (baseQuickAdapter.getItemViewType(position)) {
                1 -> {
                    TalvidorReportManager.reportPageClick(getPageName(), "Click", null)
                    // A row that is not a GroupInfo, or that has a null group, is ignored.
                    val groupBean = (baseQuickAdapter.getItem(position) as? GroupInfo)?.group ?: return@OnItemClickListener
                    // A group that allows posting is returned at once. Otherwise the user confirms
                    // a join, and the screen only finishes when the callback reports true. A false
                    // or null result keeps the screen open.
                    if (groupBean.allowPost) {
                        finishWithGroup(groupBean)
                    } else {
                        GroupJoinHelper.joinGroup(
                            this@GroupSearchActivity,
                            info = groupBean.convertToLinkGroupData(),
                            showConfirm = true
                        ) { success ->
                            if (success == true) finishWithGroup(groupBean)
                        }
                    }
                }
                2 -> {
                    JumpRouter.jump(this@GroupSearchActivity, ActionCollection.getCreateGroupUrl())
                }
            }
        })

        // The create button in the empty view opens the same create-group route as the type 2 list
        // row.
        loadingLayout.getEmptyView().findViewById<View>(R.id.gl_create_group)?.setOnClickListener {
            JumpRouter.jump(this@GroupSearchActivity, ActionCollection.getCreateGroupUrl())
        }
    }

    private fun finishWithGroup(groupBean: GroupBean) {
        // Returns RESULT_OK with the group under "result_key_group", then closes the screen.
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("result_key_group", groupBean)
            }
        )
        finish()
    }

    private val clickListener = View.OnClickListener { view ->
        when (view) {
            binding.appBackImg -> onBackPressed()
            // Setting empty text fires afterTextChanged, which hides this icon and resets the
            // update index.
            binding.groupSearchClearIv -> binding.groupSearchEt.setText("")
        }
    }

    override fun isLegacyReport(): Boolean = true

    /**
     * This name tags every page-click report sent from the listeners above.
     */
    override fun getPageName(): String = "CommunityGroupPostGroupList"
}
