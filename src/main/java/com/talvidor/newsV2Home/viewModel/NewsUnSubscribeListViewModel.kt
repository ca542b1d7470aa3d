/*
 * Backs a screen listing accounts the user has not subscribed to, together with each account's
 * collections. A lazily built paged model fills unSubscribeList and reports progress through
 * stateLiveData. Each account's collection list is fetched on demand, sorted and cached in
 * unSubscribeListsByUser. Subscribe, follow and cancel requests each build a new model bound to
 * this view model and report the result through a Boolean callback.
 */
package com.talvidor.newsV2Home.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.utils.ToastHelper
import com.talvidor.newsV2Home.model.AccountFollowInfo
import com.talvidor.newsV2Home.model.CollectionEditInfo
import com.talvidor.newsV2Home.models.NewsCancelSubscribeModel
import com.talvidor.newsV2Home.models.NewsFollowModel
import com.talvidor.newsV2Home.models.NewsSubscribeContentModel
import com.talvidor.newsV2Home.models.NewsSubscribeModel
import com.talvidor.newsV2Home.models.UserUnSubscribedAccountModel

class NewsUnSubscribeListViewModel : AppViewModel<Any>() {

    /**
     * Collection lists cached by user uuid and written only by loadUnSubscribeList on a successful
     * fetch. An empty cached list is treated like a missing one, so it is requested again.
     */
    val unSubscribeListsByUser: MutableMap<String, List<CollectionEditInfo>> = mutableMapOf()

    val unSubscribeList = ObservableData<List<AccountFollowInfo>>()

    private val mutableState = ObservableData<LoadState>()
    val stateLiveData: LiveData<LoadState> = mutableState

    /**
     * Built and bound on the first call to refreshAccounts, loadNextAccountPage or
     * isFirstAccountPage, so all three use the same paging state.
     */
    private val accountModel: UserUnSubscribedAccountModel by lazy {
        UserUnSubscribedAccountModel(
                success = { response ->
                    unSubscribeList.value = response.data.orEmpty()
                    mutableState.value = LoadState.Success(true, false, response)
                },
                failure = { code, msg ->
                    if (!unSubscribeList.value.isNullOrEmpty()) {
                        // When rows are already on screen, a failed page load is reported as
                        // Success with a null response, so the existing list stays visible instead
                        // of being replaced by an error.
                        mutableState.value = LoadState.Success(true, false, null)
                    } else {
                        // With nothing loaded yet, the error is shown, and a null message becomes
                        // an empty string.
                        mutableState.value = LoadState.Error(code, msg.orEmpty(), true, false)
                    }
                },
            ).bindToViewModel(this)
    }

    fun refreshAccounts() {
        accountModel.refresh()
    }

    fun loadNextAccountPage() {
        accountModel.loadNextPage()
    }

    fun isFirstAccountPage(): Boolean {
        return accountModel.isFirstPage()
    }


    /**
     * 获取用户订阅集合列表
     */
    fun loadUnSubscribeList(userUuid: String, callback: (List<CollectionEditInfo>?) -> Unit) {
        val list: List<CollectionEditInfo>? = runCatching { unSubscribeListsByUser[userUuid] }.getOrNull()
        // A cache hit returns synchronously, while a miss calls back later from the network
        // result. On failure the callback gets an empty list, which is not cached.
        if (list.isNullOrEmpty()) {
            NewsSubscribeContentModel(
                    userUuid,
                    successCallback = { response ->
                        val tempList = response.data.orEmpty().toMutableList()
                        if (tempList.size > 1) {
                            // Orders collections by ascending sort value before they are cached,
                            // so later cache hits return the same order.
                            tempList.sortBy {
                                it.sort
                            }
                        }
                        unSubscribeListsByUser[userUuid] = tempList
                        callback.invoke(tempList)
                    },
                    failure = { code, msg ->
                        callback.invoke(arrayListOf())
                    }
                ).bindToViewModel(this).refresh()
        } else {
            // Returns the cached list directly without a request.
            callback.invoke(unSubscribeListsByUser[userUuid])
        }
    }

    /**
     * 取消订阅
     */
    fun cancelSubscribe(userUuid: String, callback: (result: Boolean) -> Unit) {
        // Reports true on success. On failure it reports false and also shows the server message
        // as a toast.
        NewsCancelSubscribeModel(
            userUuid,
            successCallback = {
                callback.invoke(true)
            },
            failure = { _, msg ->
                callback.invoke(false)
                ToastHelper.showToast(msg)
            }
        ).bindToViewModel(this).refresh()
    }

    /**
     * 关注用户
     */
    fun followUser(userUuid: String, callback: (result: Boolean) -> Unit) {
        // Follows the same true/false and toast pattern as cancelSubscribe.
        NewsFollowModel(
                userUuid,
                successCallback = {
                    callback.invoke(true)
                },
                failure = { code, msg ->
                    callback.invoke(false)
                    ToastHelper.showToast(msg)
                }
            ).bindToViewModel(this).refresh()
    }

    /**
     * 订阅集合
     */
    fun subscribeToCollection(userUuid: String, collsId: String, callback: (result: Boolean) -> Unit) {
        val model = NewsSubscribeModel(
            userUuid,
            successCallback = {
                callback.invoke(true)
            },
            failure = { code, msg ->
                callback.invoke(false)
                ToastHelper.showToast(msg)
            }
        )
        // collId must be set before refresh so that the request names the target collection.
        model.collId = collsId
        model.bindToViewModel(this).refresh()
    }
}
