/*
 * Holds the observable page state and the current post detail for a post list, which views can
 * watch through ObservableData. Callers set Loading or Refreshing directly before a request, then
 * pass the resulting PageRequestState to updatePageState to derive the next PageState.
 */
package com.talvidor.commonmodule.fragment.simplepostlist

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.orElse

open class PostListParentViewModel<DATA> : AppViewModel<DATA>() {
    sealed class PageState {
        object Initial : PageState()
        object Loading : PageState()
        object Refreshing : PageState()
        object Empty : PageState()
        class LoadedMore(val hadMore: Boolean) : PageState()
        class ErrorWithMore(val hadMore: Boolean) : PageState()
        class ErrorWithoutMore(val hadMore: Boolean) : PageState()
    }

    /**
     * Starts as Initial so observers get a defined state before any request runs.
     */
    val pageState = ObservableData<PageState>(PageState.Initial)
    val postDetail = ObservableData<PostDetailBean?>()

    fun showLoading() {
        pageState.value = PageState.Loading
    }

    fun showRefreshing() {
        pageState.value = PageState.Refreshing
    }

    fun setPostDetail(post: PostDetailBean) {
        postDetail.value = post
    }

    /**
     * loadMore tells a next-page result apart from a first or refreshed load, and it defaults to
     * false.
     */
    fun updatePageState(requestState: PageRequestState?, loadMore: Boolean = false) {
        // A null request state is handled the same as a LoadingState.
        val state = requestState.orElse(PageRequestState.LoadingState())
        val result = when (state) {
            is PageRequestState.SuccessState -> {
                if (loadMore) {
                    PageState.LoadedMore(state.hasMore)
                } else {
                    if (state.isFirst) {
                        PageState.ErrorWithMore(state.hasMore)
                    } else {
                        PageState.ErrorWithoutMore(state.hasMore)
                    }
                }
            }

            is PageRequestState.LoadingState -> PageState.Empty
            else -> PageState.Initial
        }
        // Each call replaces the previous state, so observers see only the latest mapping.
        pageState.value = result
    }
}
