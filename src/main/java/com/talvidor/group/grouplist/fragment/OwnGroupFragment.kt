/*
 * Shows a paged, pull-to-refresh list of groups, either for the user named by LoginService or for
 * another poster, and keeps the action-bar title in step with the group total. setupViews wires
 * the RecyclerView and refresh layout, shows the loading state and asks groupWriteViewModel for
 * write permissions. Only when that answer arrives does the stateResult observer set
 * showCreateEntry and call refreshGroupList to request the first page. The groups observer then
 * fills or extends the adapter, and totalCount rewrites the title. Pull gestures and three
 * EventBus events reload from the first page through refreshGroupList.
 */
package com.talvidor.group.grouplist.fragment

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.comment.event.GroupBlockEvent
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent
import com.talvidor.commonmodule.views.decoration.DividerConfig
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.ViewExtKt2
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentOwnGroupListBinding
import com.talvidor.group.GroupCreateBaseFragment
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.event.GroupCreateEvent
import com.talvidor.group.grouplist.adapter.GroupListAdapter
import com.talvidor.group.groupcontrol.viewmodels.GroupWriteListViewModel
import com.talvidor.group.grouplist.viewmodels.OwnGroupViewModel
import com.talvidor.group.router.GroupDismissHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OwnGroupFragment : GroupCreateBaseFragment<FragmentOwnGroupListBinding, OwnGroupViewModel>(), OnLoadmoreListener, OnRefreshListener {

    /**
     * An empty value falls back to defaultUserName when the view model is built. Comparisons
     * elsewhere use this raw field, and equality with defaultUserName selects the own-list title,
     * the unread badge and the create entry.
     */
    var currentUserName: String = ""

    /**
     * Shown only in the other-poster title, cut short by getPosterNameShort.
     */
    var posterNickname: String = ""

    /**
     * Resolved once on first use, and empty when no LoginService is available.
     */
    private val defaultUserName: String by lazy {
        getService(LoginService::class.java)?.username ?: ""
    }
    /**
     * Failure callback handed to the view model. On the first page it swaps in a full error view
     * whose retry shows loading and reloads. On later pages the loaded items stay and only the
     * message is toasted.
     */
    private var onPostCountChanged: (Int, String) -> Unit = { _, msg ->
        if ((viewModel as OwnGroupViewModel).isFirstPage()) {
            showError {
                showLoading()
                refreshGroupList()
            }
        } else {
            ToastHelper.showToast(msg)
        }
    }
    /**
     * Applied to the title in onViewCreated, then overwritten at once by setupViews.
     */
    private var pageTitle: String = ""

    private val refreshLayout by lazy {
        binding.memberWipeRefreshLayout
    }

    /**
     * Its stateResult decides showCreateEntry and starts the first list load, so loadWriteList
     * must run for any groups to appear.
     */
    private val groupWriteViewModel by lazy {
        this.getViewModel(GroupWriteListViewModel::class.java, "") {
            GroupWriteListViewModel()
        }
    }

    /**
     * A click on a non-GroupBean row does nothing. Otherwise the unread count is cleared locally
     * and the row is redrawn before the uuid and status go to GroupDismissHandler.
     */
    private val groupAdapter =
        GroupListAdapter(mutableListOf()).apply {
            headerWithEmptyEnable = true
            setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                val item = adapter.getItemOrNull(position) as? GroupBean
                item?.let {
                    it.unReadPosts = 0
                    adapter.notifyItemChanged(position)
                    GroupDismissHandler.handleDismiss(
                        context,
                        it.uuid,
                        it.groupStatus
                    )
                }
            })
        }

    override fun getCustomViewModel(): OwnGroupViewModel = createViewModel()

    /**
     * The factory runs only if no instance exists yet, so the user name is fixed at that moment.
     */
    override fun createViewModel(): OwnGroupViewModel {
        return this.getViewModel(OwnGroupViewModel::class.java, "") {
            OwnGroupViewModel(
                getDisplayUserName(),
                failure = onPostCountChanged
            )
        }
    }

    override fun getLoadingResId(): Int = R.drawable.bg_group_owner_home_skeleton

    override val swipeRefreshLayout: WbSwipeRefreshLayout get() = refreshLayout

    override fun getContentView(): View = binding.memberWipeRefreshLayout

    /**
     * Raised above its siblings so the loading layout draws over the refresh layout.
     */
    override fun getLoadingLayout2(): LoadingLayoutV2 {
        binding.groupLoadingLayout.bringToFront()
        return binding.groupLoadingLayout
    }

    override fun isParentBackStacked() = (viewModel as OwnGroupViewModel).showCreateEntry

    private fun getDisplayUserName(): String {
        return if (currentUserName.isEmpty()) defaultUserName else currentUserName
    }

    /**
     * A name of exactly 8 characters is kept whole. For example, "abcdefghij" (10) becomes
     * "abcdefgh···".
     */
    private fun getPosterNameShort(): String {
        return if (posterNickname.length > 8)
            posterNickname.substring(0, 8) + "···"
        else posterNickname
    }

    private fun createSpanSizeLookup(): DividerItemDecoration.DividerSizeCallback {
        return DividerItemDecoration.DividerSizeCallback { position, parent -> getSpanSize(position, parent) }
    }

    // Returns 0 for the special view types -2 and -1, else 1.
    private fun getSpanSize(position: Int, parent: RecyclerView): Int {
        // Positions at or past itemCount, such as extra rows the adapter adds, count as 1 without
        // reading data.
        return if (groupAdapter.itemCount > position) {
            val data = groupAdapter.getItem(position) as GroupBean
            val viewType = data.viewType
            if (viewType == -2) {
                0
            }else if (viewType == -1){
                0
            }else {
                1
            }
        } else {
            1
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated, so it is in place before the base class sets up the
        // view.
        ActivityLauncher.bind(this)
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.text = pageTitle
        setupViews()
    }

    private fun setupViews() {
        // The count shows 0 here until totalCount emits.
        if (currentUserName == defaultUserName) {
            appActionBar.appTitleTv.text =
                getFormattedString(R.string.Community_Group_Title_1001, "0")
        } else {
            appActionBar.appTitleTv.text = getFormattedString(
                R.string.Community_Group_Poset_1022,
                getPosterNameShort(),
                0
            )
        }
        // Unread badges appear only on the user's own list.
        groupAdapter.setShowUnreadBadge(currentUserName == defaultUserName)
        binding.apply {
            memberRecyclerView.apply {
                // The divider is built from the theme color attribute and the span-size callback
                // above.
                addItemDecoration(
                    DividerConfig.Linear(context)
                        .a(resolveColor(com.talvidor.resource.R.attr.zx006)).a(createSpanSizeLookup())
                        .e()
                )
                layoutParams
                ViewExtKt2.setPaddingTop(this, dpToPx(12))
                layoutManager = LinearLayoutManager(context)
                adapter = groupAdapter
            }
            memberWipeRefreshLayout.apply {
                setOnLoadmoreListener(this@OwnGroupFragment as OnLoadmoreListener)
                setOnRefreshListener(this@OwnGroupFragment as OnRefreshListener)
                setEnableLoadmore(true)
                setEnableRefresh(true)
            }
        }

        // Only permissions are requested here. The group list itself loads when stateResult emits.
        showLoading()
        groupWriteViewModel.loadWriteList()
        // Tied to the view lifecycle, so the @Subscribe handlers stop with the view.
        viewLifecycleOwner.registerEventBus(this)
    }

    override fun observePageState() {
        super.observePageState()
        (viewModel as OwnGroupViewModel).groups.observeSafe(viewLifecycleOwner) {
            // Both indicators are finished because either a refresh or a load-more may have
            // produced this emission.
            binding.memberWipeRefreshLayout.finishRefresh()
            binding.memberWipeRefreshLayout.finishLoadmore()
            val model = (viewModel as OwnGroupViewModel).model
            // Later pages are appended, even when empty. An empty first page shows the empty state
            // and leaves the adapter's old list untouched.
            if (!model.isFirstPage()) {
                groupAdapter.addData(it)
                showContent()
            } else {
                if (it.isEmpty()) {
                    showEmpty()
                } else {
                    groupAdapter.setList(it)
                    showContent()
                }
            }
            // Load-more stays off until refreshGroupList turns it back on.
            if (!model.hasMore) {
                binding.memberWipeRefreshLayout.setEnableLoadmore(false)
            }
        }

        (viewModel as OwnGroupViewModel).totalCount.observeSafe(viewLifecycleOwner) {
            // Negative totals show as 0. For example, -1 yields "0".
            val displayTotal = if (it <= 0) 0 else it
            if (currentUserName == defaultUserName) {
                appActionBar.appTitleTv.text =
                    getFormattedString(R.string.Community_Group_Title_1001, displayTotal.toString())
            } else {
                appActionBar.appTitleTv.text = getFormattedString(
                    R.string.Community_Group_Poset_1022,
                    getPosterNameShort(),
                    displayTotal.toString()
                )
            }
        }

        groupWriteViewModel.stateResult.observeSafe(viewLifecycleOwner) {
            // A null state or a foreign user's list gives false. Every emission also reloads the
            // list from the first page.
            val canCreate = it?.createGroup == true && currentUserName == defaultUserName
            (viewModel as OwnGroupViewModel).showCreateEntry = canCreate
            refreshGroupList()
        }
    }

    fun refreshGroupList() {
        // Undoes the load-more disable and the no-more-data mark from an earlier last page before
        // requesting page one.
        binding.memberWipeRefreshLayout.setEnableLoadmore(true)
        binding.memberWipeRefreshLayout.resetNoMoreData()
        ((viewModel as OwnGroupViewModel)).refreshList()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        (viewModel as OwnGroupViewModel).loadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshGroupList()
    }

    /**
     * All three events run on the main thread and simply reload the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinEvent(event: GroupIdentityChangeEvent) {
        refreshGroupList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupCancelShield(event: GroupBlockEvent) {
        refreshGroupList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupCreateEvent(event: GroupCreateEvent) {
        refreshGroupList()
    }
}
