package com.talvidor.core.framework.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.talvidor.core.framework.baseui.model.LoadState

abstract class AppViewModel<DATA> : ViewModel() {
    val data: ObservableData<DATA> = ObservableData()
    val pageRequestState: ObservableData<PageRequestState> = ObservableData()

    open fun bindLife(lifecycleOwner: LifecycleOwner) {

    }

    /**
     * Maps a load result onto pageRequestState. On an empty page an error shows the retry view,
     * but over existing content it is reported as SuccessState so the content stays.
     */
    open fun LoadState.checkPageRequestState(
        checkLoading: Boolean = true,
        checkEmpty: () -> Boolean = { false },
        retryRequest: () -> Unit
    ) {

        when (this) {
            is LoadState.Success -> {
                //内容为空 代表为空内容状态展示
                pageRequestState.value =
                    if (isEmpty() || checkEmpty()) {
                        PageRequestState.MessageState()
                    } else {
                        PageRequestState.SuccessState(isFirst, hasMore)
                    }
            }
            is LoadState.Error -> {
                //内容为空 展示错误状态
                pageRequestState.value =
                    if (isEmpty() || checkEmpty()) {
                        PageRequestState.ErrorState(retry = { retryRequest() })
                    } else {
                        PageRequestState.SuccessState(isFirst, hasMore)
                    }
            }
            is LoadState.Idle -> {
                // Idle shows loading only over an empty page, so a reload never hides content
                // already shown.
                if (checkLoading && (isEmpty() || checkEmpty())) {
                    pageRequestState.value = PageRequestState.LoadingState()
                }
            }
        }
    }
    /**
     * The same mapping for a state passed in. A first page that failed, a success with no data and
     * a load starting count as an empty page; with needShowEmpty false they never replace the
     * content, and loadingPageInvisible true keeps the loading page hidden.
     */
    open fun checkPageRequestState(
        state: LoadState,
        needShowEmpty: Boolean = true,
        loadingPageInvisible: Boolean? = null,
        retry: () -> Unit
    ) {
        state.checkPageRequestState(
            checkLoading = loadingPageInvisible != true,
            checkEmpty = { needShowEmpty && state.showsNothing() },
            retryRequest = retry
        )
    }

    private fun LoadState.showsNothing(): Boolean = when (this) {
        is LoadState.Success -> data == null || (data as? Collection<*>)?.isEmpty() == true
        is LoadState.Error -> isFirst
        is LoadState.Idle -> true
    }

    /**
     * The default false means errors never replace content unless overridden.
     */
    open fun isEmpty():Boolean{
        return false
    }
}
