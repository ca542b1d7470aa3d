/*
 * Fragment on the user home page that loads a timeline and shows it in a TimelineAdapter. It
 * registers itself with UserTimelineNetModel at construction and starts loading on the first lazy
 * load, when the view is recreated, or on pull-to-refresh. onLoadFinish creates the adapter on
 * first success, pushes in the server data and items, switches between the empty and loaded
 * states, and ends the refresh. onDestroyView drops the adapter and list, so the next successful
 * load builds a new adapter on the new view.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.BaseUserHomePageChildFragment

/**
 * 我的时间线
 */
class UserTimelineFragment : BaseUserHomePageChildFragment<BasePresenter<*>>(), BaseModel.ModelListener {

    /**
     * Registered once for the fragment's whole life, so a result can arrive after onDestroyView;
     * view is then null, no adapter is created, and every adapter call is skipped.
     */
    private val netModel = UserTimelineNetModel().also {
        it.register(this)
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: TimelineAdapter? = null
    private var userUuid: String? = null

    fun getMvpPresenter(): MvpPresenter<*>? = createPresenter()

    override fun getLayoutId(): Int = R.layout.fragment_user_time_line

    override fun initArguments() {
        super.initArguments()
        arguments?.apply {
            // Read under the same key that TimelineAdapter.share writes.
            userUuid = getString("key_comment_uuid_id")
        }
    }

    override fun initView() {
        super.initView()
        recyclerView = findViewById(R.id.time_line_recycler_view) as RecyclerView?
        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@UserTimelineFragment.context)
        }
        // onLazyLoad runs only on the first showing; a view made again later loads here.
        if (!isFirstVisible()) {
            loadData()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData()
    }

    private fun loadData() {
        // The uuid is passed only for another user's page; for the current account the model keeps
        // whatever uuid it already holds, which is null unless set earlier.
        if (!AccountUtils.isCurrentAccount(userUuid)) {
            netModel.setUserUuid(userUuid)
        }
        netModel.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        recyclerView = null
    }

    override fun getPageName(): String = "CommunityMyTimeLine"

    override fun onLoadFinish(
        model: BaseModel<*>?, responseCode: Int, prompt: String?,
        dataEmpty: Boolean, isScrollLoad: Boolean, hasMore: Boolean,
    ) {
        if (responseCode != 1) {
            showError()
        } else {
            if (adapter == null) {
                // The fragment's root view becomes the adapter's parentView, which share() uses to
                // find the host fragment and the activity.
                adapter = view?.let { TimelineAdapter(it, userUuid) }
                recyclerView?.adapter = adapter
            }
            adapter?.setServerData(netModel.getTimelineData())
            netModel.getTimelineModels()?.let {
                // The adapter takes the model's list instance itself, not a copy.
                adapter?.items = it
            } ?: kotlin.run {
                // A null model list empties the shown items, so earlier entries don't stay on
                // screen.
                adapter?.items?.clear()
            }
            adapter?.notifyDataSetChanged()
            // The empty state depends on the item count, not on the dataEmpty flag.
            if (adapter?.itemCount == 0) {
                onUnload()
            } else {
                hideLoading()
            }
            refreshLayout?.finishRefresh()
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        super.onRefresh(refreshlayout)
        netModel.load()
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

    /**
     * There is no paging: hasMoreData is false, onLoadMore does nothing, and the model asks for
     * the whole timeline in one request.
     */
    override fun hasMoreData(): Boolean = false

    override fun onLoadMore(refreshlayout: RefreshLayout?) {}

    fun isAutoLoad(): Boolean = true

    override fun createPresenter(): BasePresenter<*>? = null
}
