/*
 * Shows a paged list of users in one invite tab and keeps the soft keyboard out of the way while
 * the list scrolls. `loadData` copies `uuid`, `targetType` and `listType` from the presenter into
 * `RecommendInviteUserListNetModel` and starts a load, and `loadMore` asks for the next page. Both
 * results come back through `onLoadFinish`, where a first page replaces the adapter's items and a
 * later page appends to them. Invite state (`uuid`, `targetType`, refresh and all-invited answers)
 * is delegated to an `InvitePresenter`, which `initPresenter` binds to this fragment before
 * `initView` reads it. A finished invite elsewhere calls `onInviteFinished`, which loads the list
 * again.
 */
package com.talvidor.commonmodule.invite

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.invite.adapter.InviteRecommendAdapter
import com.talvidor.commonmodule.invite.listener.InviteStateProvider
import com.talvidor.commonmodule.invite.network.RecommendInviteUserListNetModel
import com.talvidor.commonmodule.invite.presenter2.InviteCallback
import com.talvidor.commonmodule.invite.presenter2.InvitePresenter
import com.talvidor.commonmodule.invite.viewmodel.InviteRecommendUserViewModel
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.views.LMRecyclerView
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils

class InviteFollowedUsersFragment : BaseViewPagerVisibleFragment<BasePresenter<*>>(), InviteCallback, InviteStateProvider,
        LMRecyclerView.LoadMoreListener, BaseModel.ModelListener{
    companion object

    private var adapter: InviteRecommendAdapter? = null
    /**
     * Backs the `uuid` and `targetType` getters below, so every read of them depends on
     * `bindFragment` having run.
     */
    private val presenter = InvitePresenter()
    /**
     * Sent as `inviteType` on every load. It stays 2 here, while `InviteRecommendFragment` sends
     * 1.
     */
    private var listType = 2
    private var recyclerView: LMRecyclerView? = null
    /**
     * Registered once, when the fragment is constructed rather than when a view is made, so load
     * results reach `onLoadFinish` across view recreation.
     */
    private val netModel = RecommendInviteUserListNetModel().apply { register(this@InviteFollowedUsersFragment) }

    // true while the keyboard height is above 100
    private var pastThreshold: Boolean = false

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initView() {
        // If the view is missing, the whole list setup is skipped, but `loadData` below still
        // runs.
        recyclerView = findView(R.id.invite_followed_user_list) as LMRecyclerView?
        recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The adapter stays null without a context, and every later `adapter?.` call then does
            // nothing.
            adapter = context?.let { InviteRecommendAdapter(it) }
            // The adapter gets `uuid` and `targetType` once, at creation. Later presenter values
            // reach only the net model, through `loadData`.
            adapter?.uuid = uuid
            adapter?.targetType = targetType
            adapter?.setHasLoadMore(true)
            adapter?.setOnItemClickListener(this)
            recyclerView.setRecyclerAdapter(adapter)
            recyclerView.addItemDecoration(DividerItemDecoration.DividerBuilder(context).setSize(1)
                    .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                    .setMargin(DensityUtils.dpToPx(context, 12f), 0).prepare().build())
            recyclerView.setLoadMoreListener(this)
            recyclerView.setAutoLoadMore(true)
            recyclerView.setMinLoadMoreNumber(5)

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls (`dy` > 0) can hide the keyboard. Upward and zero
                    // scrolls return at once.
                    if (dy <= 0) return
                    if (pastThreshold) SearchUtils.hideSoftInput(activity)
                }
            })
        }
        // The first load starts before the keyboard observation below is registered.
        loadData()

        // Tied to viewLifecycleOwner, so observation ends with the view and is added again on the
        // next initView.
        keyboardObserver.keyboardHeight.observe(viewLifecycleOwner) {
            pastThreshold = it > 100
        }
    }

    private fun loadData() {
        // The values are copied on each call, so a reload from `onInviteFinished` sends whatever
        // the presenter holds at that moment.
        netModel.userUuid = uuid
        netModel.targetType = targetType
        netModel.inviteType = listType
        netModel.load()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_followed_users
    }

    override fun initPresenter() {
        super.initPresenter()
        bindFragment(this)
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        code: Int,
        msg: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNext: Boolean
    ) {
        // Every model's result goes to the presenter first, including results from models other
        // than this list's.
        onModelLoaded(model, code, msg, isEmpty, isFirstPage, hasNext)
        // Only this fragment's own list model changes the list. Other models' results stop after
        // the presenter call.
        if (netModel == model) {
            val list = netModel.serverData?.buildViewModelList()
            // First-page detection is taken from the net model itself, not from the `isFirstPage`
            // argument.
            val isRefresh = netModel.isFirstPage()
            var isSuccess = false
            // On a first page, a non-null list replaces the items. If the adapter is then empty,
            // no-more-data and the empty view are shown.
            if (isRefresh) {
                list?.let {
                    adapter?.setItems(it)
                    adapter?.notifyDataSetChanged()
                    if ((adapter?.itemCount ?: 0) > 0) {
                        hideLoading()
                    } else {
                        recyclerView?.showNoMoreData()
                        showEmpty()
                    }
                    isSuccess = true
                }
                // With no server data (null list), `isSuccess` stays false, so the same empty
                // handling as an empty first page applies.
                if (!isSuccess) {
                    this.recyclerView?.showNoMoreData()
                    showEmpty()
                }
            } else {
                list?.let {
                    // A later page is appended to the adapter's existing list in place, and then
                    // the whole set is redrawn.
                    adapter?.getItems()?.addAll(it)
                    adapter?.notifyDataSetChanged()
                }
            }

            // A full page allows another load. With `pageSize` 20, a 20-item page calls
            // `finishLoadMore`, while a 7-item page or a null list shows no-more-data.
            if ((list?.size ?: 0) >= netModel.pageSize) {
                recyclerView?.finishLoadMore()
            } else {
                recyclerView?.showNoMoreData()
            }
        }
    }


    /**
     * The presenter is released on each view destruction. The list model stays registered to this
     * fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releasePresenter()
    }

    /**
     * Called by `LMRecyclerView` on auto load-more. The result takes the append branch of
     * `onLoadFinish`.
     */
    override fun loadMore() {
        netModel.loadNextPage()
    }

    /**
     * Inviting is enabled only when the presenter holds a non-null, non-empty `uuid`.
     */
    override fun isInviteEnabled(): Boolean {
        return !uuid.isNullOrEmpty()
    }

    /**
     * True while a listed user has not been invited yet.
     */
    override fun isInvitable(): Boolean {
        // Only `InviteRecommendUserViewModel` items count. An `invited` that is null, or server
        // data that is absent, does not make a user invitable, because only an explicit false
        // matches.
        return adapter?.getItems()?.any { it is InviteRecommendUserViewModel && it.userDataServerData?.invited == false } ?: false
    }

    /**
     * An invite from another tab changes who is invited, so the list is loaded again.
     */
    override fun onInviteFinished() {
        loadData()
    }

    /**
     * Lazy, so it is first built when `initView` observes it. The factory uses `requireActivity`,
     * which throws if the fragment is not attached when the factory runs.
     */
    private val keyboardObserver: KeyboardObserver by lazy {
        getViewModel(KeyboardObserver::class.java, "") {
            KeyboardObserver(requireActivity())
        }
    }

    override fun isNeedRefresh(): Boolean {
        return presenter.isNeedRefresh()
    }

    override fun onAllInvited(): Boolean {
        return presenter.onAllInvited()
    }

    override fun bindFragment(fragment: Fragment?) {
        // Called from `initPresenter` with this fragment, which makes `uuid` and `targetType`
        // readable.
        presenter.bindFragment(fragment)
    }

    override fun onModelLoaded(
        model: BaseModel<*>?,
        code: Int,
        msg: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNext: Boolean
    ) {
        presenter.onModelLoaded(model, code, msg, isEmpty, isFirstPage, hasNext)
    }

    /**
     * Read when initView and loadData run, so the presenter must be bound by then.
     */
    override val targetType: Int?
        get() = presenter.targetType

    /**
     * Read through the presenter the same way as `targetType`, so it has the same binding
     * requirement.
     */
    override val uuid: String?
        get() = presenter.uuid

    override fun releasePresenter() {
        presenter.releasePresenter()
    }

}
