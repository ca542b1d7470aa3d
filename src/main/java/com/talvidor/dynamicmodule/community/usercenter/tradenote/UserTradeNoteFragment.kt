/*
 * Shows a UserTradeNoteLayout inside the user-homepage child fragment. It passes the uuid from the
 * arguments to the layout and forwards refresh and load-more events to it. It gives
 * ScrollableViews the layout's scrollable view. initView hands commentUuid to the layout, so the
 * uuid only arrives there if initArguments has already run.
 */
package com.talvidor.dynamicmodule.community.usercenter.tradenote

import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.usercenter.BaseUserHomePageChildFragment

class UserTradeNoteFragment : BaseUserHomePageChildFragment<BasePresenter<*>>(), ScrollableViews.Scrollable {
    private var noteLayout: UserTradeNoteLayout? = null
    private var commentUuid: String? = null

    fun getMvpPresenter(): MvpPresenter<*>? {
        return createPresenter() as MvpPresenter<*>?
    }

    override fun initView() {
        super.initView()
        noteLayout = findViewById(R.id.trade_note_layout) as UserTradeNoteLayout?
        noteLayout?.setUserInfo(commentUuid)
    }

    override fun initArguments() {
        super.initArguments()
        commentUuid = arguments?.getString("key_comment_uuid_id")
    }

    override fun onLoadMore(layout: RefreshLayout?) {
        // This forwards the fragment's own refreshLayout, not the layout parameter.
        noteLayout?.onLoadmore(refreshLayout)
    }

    override fun onRefresh(layout: RefreshLayout?) {
        super.onRefresh(layout)
        noteLayout?.onRefresh()
        // The refresh indicator closes after a fixed 3000 ms delay. This happens whatever the
        // state of the layout's own refresh.
        layout?.finishRefresh(3000)
    }

    override fun getLayoutId() = R.layout.fragment_user_trade_note

    override fun getScrollableView(): View? {
        return noteLayout?.scrollableView
    }

    override fun hasMoreData(): Boolean {
        // Always reports no more data.
        return false
    }

    fun shouldLoadOnShow(): Boolean {
        return true
    }

    override fun getPageName() = "CommunityMyPaperTrading"
    /**
     * Returns null, so getMvpPresenter always gives null as well.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null;
    }
}
