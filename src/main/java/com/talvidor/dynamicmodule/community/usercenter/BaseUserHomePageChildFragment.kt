/*
 * Child pages of a user home page build on this base class. It finds the enclosing
 * UserHomePageHost by walking up parent fragments and then falling back to the activity. It also
 * switches an inner LoadingLayout between loading, empty, error and content states. Loading uses
 * the base class overlay when the page's list already has rows, and the inner layout otherwise.
 * The inner layout is only looked up in initView, so the state methods need initView to have run
 * before they can show anything. A refresh only records the RefreshLayout it was given.
 */
package com.talvidor.dynamicmodule.community.usercenter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.R
import com.talvidor.financechats.util.ActivityUtils

abstract class BaseUserHomePageChildFragment<T : MvpPresenter<*>> : BaseViewPagerVisibleFragment<T>(),
    ScrollableViews.Scrollable, UserPageRefreshListener {
    companion object FragmentHostFinder {

        /**
         * A null view gives null. A non-null view must sit inside a fragment, since
         * FragmentManager.findFragment throws otherwise and nothing here catches that.
         */
        fun findHostFromView(view: View?): UserHomePageHost? {
            val fragment = if (null == view) null else FragmentManager.findFragment<Fragment>(view)
            return findHostFromFragment(fragment)
        }

        fun findHostFromFragment(top: Fragment?): UserHomePageHost? {
            var fragment: Fragment? = top
            // The walk stops at the first host, or at the outermost fragment that has no parent,
            // so fragment is non-null here whenever top was non-null.
            while (fragment != null && fragment !is UserHomePageHost && fragment.parentFragment != null) {
                // search parent fragment
                fragment = fragment.parentFragment
            }
            var ret: UserHomePageHost? = null
            if (fragment is UserHomePageHost) {
                ret = fragment
            } else {
                // search activity
                try {
                    if (fragment !is UserHomePageHost && top != null) {
                        val activity = ActivityUtils.findActivity(top.context)
                        if (activity is UserHomePageHost) {
                            ret = activity
                        }
                    } else {
                        if (fragment is UserHomePageHost) {
                            ret = fragment
                        }
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            return ret
        }

    }

    /**
     * Null when initView found no LoadingLayout with that id, and every state method then skips it
     * through the safe calls.
     */
    private var contentLoadingLayout: LoadingLayout? = null
    protected var refreshLayout: RefreshLayout? = null

    /**
     * Told the keys of the tabs the user hid from the page ("wefolioTab", "preTab", "markerTab").
     */
    @JvmField
    protected var hiddenTabsListener: ((List<String>?) -> Unit)? = null

    fun setHiddenTabsListener(listener: (List<String>?) -> Unit) {
        hiddenTabsListener = listener
    }

    /**
     * Looked up again on every read and not cached, so it follows the fragment as it is attached
     * to or moved between hosts.
     */
    protected val userDetailsHost: UserHomePageHost?
        get() = findHostFromFragment(this)

    override fun initView() {
        contentLoadingLayout = findView(R.id.ll_content_loading_layout) as? LoadingLayout
    }

    override fun showEmpty() {
        // The base content state is shown first so the base class's own placeholders are hidden,
        // and the empty state then appears only in the inner layout.
        super.showContent()
        // The 200 dp bottom padding is only applied when the page sits in UserDetailsActivity,
        // while showErrorMessage applies it in every host.
        if (activity is UserDetailsActivity) {
            contentLoadingLayout?.setPlaceHoldPaddingBottom(dpToPx(200))
        }
        contentLoadingLayout?.applySmallStyle()
        contentLoadingLayout?.visibility = View.VISIBLE
        contentLoadingLayout?.showEmpty()
    }

    override fun showContent() {
        super.showContent()
        contentLoadingLayout?.visibility = View.GONE
    }

    override fun showErrorMessage(message: String?) {
        contentLoadingLayout?.visibility = View.VISIBLE
        contentLoadingLayout?.setPlaceHoldPaddingBottom(dpToPx(200))
        contentLoadingLayout?.applySmallStyle()
        contentLoadingLayout?.showErrorMessage(message)
        // Retry taps on the inner layout go to onRetryClicked, which ignores the view and calls
        // onReload.
        bindRetryView(contentLoadingLayout?.findViewById(R.id.state_retry))
        contentLoadingLayout?.setRetryClickListener { view: View -> onRetryClicked(view) }
    }

    private fun onRetryClicked(view: View) {
        onReload()
    }

    override fun showError() {
        // This acts on the base class's loadingLayout, not on contentLoadingLayout, which the
        // other state methods use.
        loadingLayout?.setPlaceHoldPaddingBottom(dpToPx(200))
        loadingLayout?.applySmallStyle()
        super.showError()
    }

    /**
     * How many rows the page's list already shows; 0 when its scrollable view is not a list.
     */
    private fun getContentCount(): Int {
        return (getScrollableView() as? RecyclerView)?.adapter?.itemCount ?: 0
    }

    override fun showLoading() {
        // Example: an adapter holding 5 items keeps those rows on screen and uses the base loading
        // state. A non-list scrollable view counts as 0 and shows the inner loading layout
        // instead.
        if (getContentCount() > 0) {
            super.showLoading()
        } else {
            contentLoadingLayout?.visibility = View.VISIBLE
            contentLoadingLayout?.showLoading()
        }
    }

    /**
     * The layout is stored for subclasses to use; nothing here starts a reload.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        this.refreshLayout = refreshLayout
    }
}
