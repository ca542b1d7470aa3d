/*
 * Applies a page state to a host screen and its refresh layout. Loading only shows the host's
 * loading view. Any other state first ends the layout's refresh and load-more, then updates the
 * no-more-data mark on success. Finally it shows an error, the content or an empty message on the
 * host.
 */
package com.talvidor.core.framework.model

import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout

fun PageRequestState.render(fragmentOrActivity: LifecycleOwner, layout: WbSwipeRefreshLayout?) {
    // The host is tried against four screen base types by safe cast, so only the casts that match
    // act.
    if (this is PageRequestState.LoadingState) {
        (fragmentOrActivity as? AppBaseFragment<*, *>)?.showLoading(message)
        (fragmentOrActivity as? AppBaseActivity<*, *>)?.showLoading(message)
        (fragmentOrActivity as? BaseFragment)?.showLoading()
        (fragmentOrActivity as? BaseActivity)?.showLoading()
    } else {
        // Every non-loading state ends both refresh and load-more, stopping whichever indicator
        // was running; with a null layout these steps do nothing.
        layout?.finishRefresh()
        layout?.finishLoadMore()
        if (this is PageRequestState.SuccessState) {
            // hasMore true turns load-more back on and clears an earlier no-more-data mark; false
            // marks the end of the list.
            if (hasMore) {
                layout?.setEnableLoadMore(true)
                layout?.resetNoMoreData()
            } else {
                layout?.finishLoadMoreWithNoMoreData()
            }
        }

        // Only the AppBase hosts receive the message and retry callback; the plain Base hosts show
        // a bare error.
        if (this is PageRequestState.ErrorState) {
            (fragmentOrActivity as? AppBaseFragment<*, *>)?.showError(message, retry)
            (fragmentOrActivity as? AppBaseActivity<*, *>)?.showError(message, retry)
            (fragmentOrActivity as? BaseFragment)?.showError()
            (fragmentOrActivity as? BaseActivity)?.showError()
        } else if (this is PageRequestState.SuccessState) {
            (fragmentOrActivity as? AppBaseFragment<*, *>)?.showContent()
            (fragmentOrActivity as? AppBaseActivity<*, *>)?.hideLoading()
            (fragmentOrActivity as? BaseFragment)?.hideLoading()
            (fragmentOrActivity as? BaseActivity)?.hideLoading()
        } else if (this is PageRequestState.MessageState) {
            (fragmentOrActivity as? AppBaseFragment<*, *>)?.showEmpty(message)
            (fragmentOrActivity as? AppBaseActivity<*, *>)?.showEmpty(message)
            (fragmentOrActivity as? BaseFragment)?.showMessage(message)
            (fragmentOrActivity as? BaseActivity)?.showMessage(message)
        }
    }
}
