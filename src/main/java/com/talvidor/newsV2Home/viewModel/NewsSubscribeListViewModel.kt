/*
 * Holds subscription state for a news screen: a list of followed accounts refreshed through a
 * lazily built model, a cache per user of sorted subscription entries, and one-off subscribe and
 * unsubscribe requests. Every request model is bound to this view model with bindToViewModel
 * before refresh starts it. Results reach callers through the callbacks they pass in.
 */
package com.talvidor.newsV2Home.viewModel

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.utils.ToastHelper
import com.talvidor.newsV2Home.model.AccountFollowInfo
import com.talvidor.newsV2Home.model.CollectionEditInfo
import com.talvidor.newsV2Home.models.NewsCancelSubscribeModel
import com.talvidor.newsV2Home.models.NewsSubscribeContentModel
import com.talvidor.newsV2Home.models.NewsSubscribeModel
import com.talvidor.newsV2Home.models.UserSubscribedAccountModel

class NewsSubscribeListViewModel : AppViewModel<Any>() {

    val subscribeList = ObservableData<List<AccountFollowInfo>>()

    // Subscriptions cached per user uuid
    val subscriptionMap = mutableMapOf<String, MutableList<CollectionEditInfo>?>()

    private val accountModel: UserSubscribedAccountModel by lazy {
        UserSubscribedAccountModel(
            successCallback = {
                subscribeList.value = it.data.orEmpty()
            },
            failure = { _, _ ->
                val value = subscribeList.value
                if (value == null || value.isEmpty()) {
                    // On failure a list that is already shown stays as it is. Only a null or empty
                    // value is replaced with an empty list.
                    subscribeList.value = arrayListOf()
                }
            }
        ).bindToViewModel(this)
    }

    fun refresh() {
        accountModel.refresh()
    }

    fun fetchSubscriptions(userUuid: String, callback: (subscriptions: MutableList<CollectionEditInfo>?) -> Unit) {
        // A cached list is used only when it is non-empty. A missing key, a stored null or an
        // empty stored list all start a new fetch, so an empty result is fetched again next time.
        if (!subscriptionMap.getOrDefault(userUuid, null).isNullOrEmpty()) {
            callback.invoke(subscriptionMap[userUuid])
        } else {
            // On failure the callback gets an empty list and nothing is cached.
            NewsSubscribeContentModel(
                userUuid = userUuid,
                successCallback = {
                    val list = it.data.orEmpty().toMutableList()
                    if (list.size > 1) {
                        // Entries are sorted by ascending sort before caching, so sort values 3,
                        // 1, 2 become 1, 2, 3.
                        list.sortBy { it.sort }
                    }
                    subscriptionMap[userUuid] = list
                    callback.invoke(list)
                },
                failure = { _, _ ->
                    callback.invoke(arrayListOf())
                }
            ).bindToViewModel(this).refresh()
        }
    }

    fun unsubscribe(userUuid: String, callback: (success: Boolean) -> Unit) {
        // Each call builds a new request model. On failure the callback gets false and a toast
        // shows the message.
        NewsCancelSubscribeModel(
            accountId = userUuid,
            successCallback = { callback.invoke(true) },
            failure = { _, msg ->
                callback.invoke(false)
                ToastHelper.showToast(msg)
            }
        ).bindToViewModel(this).refresh()
    }

    fun subscribe(userUuid: String, collsId: String, callback: (success: Boolean) -> Unit) {
        NewsSubscribeModel(
            accountId = userUuid,
            successCallback = { callback.invoke(true) },
            failure = { _, msg ->
                callback.invoke(false)
                ToastHelper.showToast(msg)
            }
        ).apply {
            // collId is set after construction and before refresh sends the request.
            collId = collsId
        }.bindToViewModel(this).refresh()
    }

}
