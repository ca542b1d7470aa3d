/*
 * Drives a user detail page for one userUuid. It loads the profile and tabs, handles follow and
 * subscribe actions, caches the subscribed collections and opens the system notification settings.
 * Profile loading is chained: refreshUserDetail fills accountProfile, and only its success
 * triggers the tab request, whose result sets contentList and uiState. The UI observes the
 * ObservableData fields. The AccountProfile inside accountProfile is changed in place by the
 * follow and subscribe callbacks rather than being replaced.
 */
package com.talvidor.newsV2Home.viewModel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.anyPairMatches
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.newsV2Home.model.AccountProfile
import com.talvidor.newsV2Home.model.CollectionEditInfo
import com.talvidor.newsV2Home.model.NewsTabsUpdate
import com.talvidor.newsV2Home.models.NewsCancelSubscribeModel
import com.talvidor.newsV2Home.models.NewsFollowModel
import com.talvidor.newsV2Home.models.NewsSubscribeContentModel
import com.talvidor.newsV2Home.models.NewsSubscribeModel
import com.talvidor.newsV2Home.models.NewsTabV2Model
import com.talvidor.newsV2Home.models.NewsUserDetailModel

class NewsDetailsV2ViewModel(val userUuid: String) : AppViewModel<Any>() {
    /**
     * Kept private so only this view model writes it; observers get the read-only uiStateLiveData.
     */
    private val uiState = ObservableData<LoadState>()
    val uiStateLiveData: LiveData<LoadState> = uiState

    val accountProfile = ObservableData<AccountProfile>()
    val contentList = ObservableData<NewsTabsUpdate>()
    val followCount = ObservableData<Int>()
    val followedState = ObservableData<Boolean>()
    val subscribedState = ObservableData<Boolean>()
    val collectionList = ObservableData<List<CollectionEditInfo>>()

    /**
     * On success, the tab refresh starts only after accountProfile is set, so tabs never load
     * before a profile exists. On failure, the page goes to an error state.
     */
    private val userDetailModel by lazy {
        NewsUserDetailModel(userUuid, {
            accountProfile.value = it
            refreshTab()
        }, { code, msg ->
            uiState.value = LoadState.Error(code, msg, true, false)
        })
    }

    private val newsTabModel by lazy {
        NewsTabV2Model(userUuid, {
            // Sorts the returned tabs in place by their sort field, and only when there are at
            // least two.
            it.data?.takeIf { newsTabs -> newsTabs.size > 1 }?.sortBy { nt -> nt.sort }
            // Compares the previous tabs with the new ones through a predicate on differing codes;
            // the result becomes the second argument of NewsTabsUpdate.
            val code = contentList.value?.newsTabs.anyPairMatches(it.data) { a, b -> a.code != b.code }
            contentList.value = NewsTabsUpdate(it.data.orEmpty(), code)
            uiState.value = LoadState.Success(userDetailModel.isFirstPage(), false, it)
        }) { _, _ ->
            contentList.value = NewsTabsUpdate(contentList.value?.newsTabs.orEmpty(), false)
            uiState.value = LoadState.Success(userDetailModel.isFirstPage(), false, "")
        }
    }

    fun refreshUserDetail() {
        userDetailModel.refresh()
    }

    private fun refreshTab() {
        newsTabModel.refresh()
    }

    /**
     * Does nothing until a profile has loaded, because the direction is chosen from
     * accountProfile.followed.
     */
    fun toggleFollow() {
        if (AccountUtils.checkLoggedIn(true)) {
            accountProfile.value?.let {
                if (it.followed) {
                    unfollow()
                } else {
                    follow()
                }
            }
        }
    }

    /**
     * orderType "0" is a follow and "1" an unfollow; both callbacks read the value that was set
     * just before the last refresh. On failure, the optimistic change is undone. For example, with
     * follows "10", follow shows 11, then a failure sets followed false and the count back to 10.
     * An unparsable count becomes 0.
     */
    private val followModel: NewsFollowModel by lazy {
        NewsFollowModel(userUuid, successCallback = {
            accountProfile.value?.let {
                it.followed = followModel.orderType == "0"
                followedState.value = it.followed
            }
        }) { _, _ ->
            // 请求失败，回滚关注状态与关注数
            accountProfile.value?.let {
                it.followed = followModel.orderType == "1"
                followedState.value = it.followed
                val fw = it.follows.toIntOrNull()?.let {
                    (if (followModel.orderType == "1") it + 1 else it - 1).orElse(0)
                }.orElse(0)
                it.follows = fw.toString()
                followCount.value = fw
            }
            ToastHelper.showToast(R.string.GGXQ_General_Tips_1001)
        }
    }

    /**
     * orderType must be set before refresh because the callbacks decide from it. The count and
     * state update at once, before the request answers.
     */
    private fun unfollow() {
        followModel.orderType = "1"
        followModel.refresh()
        accountProfile.value?.let {
            // For example, "10" becomes 9; a non-numeric count becomes 0.
            val followValue = it.follows.toIntOrNull()?.minus(1).orElse(0)
            it.follows = followValue.toString()
            followCount.value = followValue
            followedState.value = false
        }
    }

    private fun follow() {
        followModel.orderType = "0"
        followModel.refresh()
        accountProfile.value?.let {
            val followValue = it.follows.toIntOrNull()?.plus(1).orElse(0)
            it.follows = followValue.toString()
            followCount.value = followValue
            followedState.value = true
        }
    }

    /**
     * Only requests when nothing is cached yet; otherwise the cached list is returned at once. A
     * failure returns an empty list and leaves the cache unset, so the next call tries again.
     */
    fun loadSubscribedCollections(callback: (List<CollectionEditInfo>?) -> Unit) {
        if (collectionList.value.isNullOrEmpty()) {
            // A new model is created per request and bound to this view model.
            NewsSubscribeContentModel(userUuid, {
                collectionList.value = it.data.orEmpty().toMutableList().apply {
                    takeIf { list -> list.size > 1 }?.sortBy { info -> info.sort }
                }
                callback(collectionList.value)
            }, { _, _ ->
                callback(arrayListOf())
            }).bindToViewModel(this).refresh()
        } else {
            callback(collectionList.value)
        }
    }

    /**
     * After cancelling, every collection is deselected and the entry with collId "0", if present,
     * is marked selected.
     */
    private val cancelSubscribeModel by lazy {
        NewsCancelSubscribeModel(userUuid, {
            collectionList.value?.apply {
                forEach { info -> info.selected = false }
                firstOrNull { info -> info.collId == "0" }?.selected = true
            }
            accountProfile.value?.let {
                it.subscribed = false
            }
            subscribedState.value = false
        }, { _, msg ->
            ToastHelper.showToast(msg)
        })
    }

    fun refreshCancelSubscribe() {
        cancelSubscribeModel.refresh()
    }

    /**
     * On success, only the collection whose collId matches the one just sent is marked selected.
     */
    private val subscribeModel: NewsSubscribeModel by lazy {
        NewsSubscribeModel(userUuid, successCallback = {
            collectionList.value?.apply {
                forEach { info -> info.selected = false }
                firstOrNull { info -> info.collId == subscribeModel.collId }?.selected = true
            }
            accountProfile.value?.let {
                it.subscribed = true
            }
            subscribedState.value = true
        }) { _, msg ->
            ToastHelper.showToast(msg)
        }
    }

    /**
     * collId is assigned before refresh because the success callback reads it to pick the selected
     * collection.
     */
    fun subscribe(collsId: String) {
        subscribeModel.collId = collsId
        subscribeModel.refresh()
    }

    /**
     * Puts both the legacy extras and, from Android O, the Settings extras on the intent. Any
     * exception when starting it falls back to the app details screen.
     */
    fun openNotificationSettings(ctx: Context) {
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("app_package", ctx.packageName)
        intent.putExtra("app_uid", ctx.applicationInfo?.uid)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, ctx.applicationInfo?.uid)
        }
        try {
            ctx.startActivity(intent)
        } catch (e: Exception) {
            // 若无法打开，则跳转到应用详情页
            openAppDetailsSettings(ctx)
        }
    }

    private fun openAppDetailsSettings(context: Context) {
        val intent = Intent()
        // NEW_TASK lets this start from a non-activity context; a failure here is swallowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", context.packageName, null)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }
}
