/*
 * Holds the state of an idea stream screen and exposes it as read-only LiveData views of private
 * ObservableData fields. StreamFeedModel pages items into positions, and StreamHeaderBannerModel
 * fills banners only for the Stream type. fetchFeed chooses between a first load, a refresh and
 * the next page. A login listener is registered in init and removed in onCleared, and it
 * recomputes state on each login, logout or register event.
 */
package com.talvidor.dynamicmodule.community.idea.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.comment.CommentConfig
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.dynamicmodule.community.idea.model.IdeaStreamType
import com.talvidor.dynamicmodule.community.idea.model.StreamFeedModel
import com.talvidor.dynamicmodule.community.idea.model.StreamHeaderBannerModel

class StreamViewModel(private val fromType: IdeaStreamType) : AppViewModel<Int>() {
    private val mutableState = ObservableData<StreamViewState>()

    /**
      * 页面状态
      */
    val state: LiveData<StreamViewState> = mutableState

    private val mutableBanners = ObservableData<List<ADBannerBean>>()

    /**
     * 头部 banner
     */
    val banners: LiveData<List<ADBannerBean>> = mutableBanners

    private val mutablePositions = ObservableData<List<PositionItem>>()

    /**
     * 分页数据
     */
    val positions: LiveData<List<PositionItem>> = mutablePositions

    private val mutableStatus = ObservableData<LoadState>()

    /**
     * 分页加载状态
     */
    val status: LiveData<LoadState> = mutableStatus

    /**
     * Public and lazy, so the model and its bindToViewModel call are created on first use. Its
     * stateChanged callback forwards paging load states into status.
     */
    val feedModel by lazy {
        StreamFeedModel(
            fromType,
            stateChanged = { mutableStatus.value = it },
            successCallback = {
                val list = mutablePositions.value.orEmpty().toMutableList()
                if (it.isFirst) {
                    // A first page replaces everything and later pages append. With 20 items
                    // cached, a refresh returning 10 leaves 10, and a next page of 10 then makes
                    // 20. The list is copied first, so observers receive a new list object.
                    list.clear()
                }
                list.addAll(it.data.orEmpty())
                mutablePositions.value = list
            }).also { it.bindToViewModel(this) }
    }

    private val bannerModel by lazy {
        StreamHeaderBannerModel({ mutableBanners.value = it }).also { it.bindToViewModel(this) }
    }

    private val loginListener = object : LoginListener() {
        override fun onLogin() {
            refreshLoginState()
        }

        override fun onLogout() {
            refreshLoginState()
        }

        override fun onRegister() {
            refreshLoginState()
        }

        // Cancelling a login leaves state unchanged.
        override fun onCancel() {
        }

    }

    init {
        val uiService = getService(CommunityUiService::class.java)
        uiService?.checkEnabled(fromType == IdeaStreamType.Stream)
        val loginService = getService(LoginService::class.java)
        // Must stay paired with the removal in onCleared, or the login service keeps a reference
        // to this cleared view model.
        loginService?.addLoginListener(loginListener)
    }

    override fun onCleared() {
        getService(LoginService::class.java)?.removeLoginListener(loginListener)
        super.onCleared()
    }

    /**
     * 查询分页数据
     * @param fromStart 从头开始获取首页数据
     */
    fun fetchFeed(fromStart: Boolean) {
        if (fromStart) {
            // Empty positions mean nothing has been loaded yet, so load runs. Otherwise refresh
            // runs, and its first page replaces the list in successCallback.
            if (mutablePositions.value.orEmpty().isEmpty()) {
                feedModel.load()
            } else {
                feedModel.refresh()
            }
            if (fromType == IdeaStreamType.Stream) {
                if ((mutableBanners.value ?: emptyList()).isEmpty()) {
                    bannerModel.load()
                } else {
                    bannerModel.refresh()
                }
            }
        } else {
            // Loading further pages never reloads the banners.
            feedModel.loadNextPage()
        }
    }

   /**
    * The checks run in order, so the treaty check is reached only for logged-in users. init does
    * not call this method, so state gets a value only after a direct call or a login event.
    */
   fun refreshLoginState() {
       val loginService = getService(LoginService::class.java)
       when {
           // 判未登录
           !loginService?.isLoggedIn().orElse(false) -> {
               mutableState.value = StreamViewState.LoggedOut
           }
           // 判屏蔽
           !CommentConfig.getInstance().isAgreedTreaty(loginService?.getUsername().orEmpty()) -> {
               mutableState.value = StreamViewState.Blocked
           }
           else -> {
               mutableState.value = StreamViewState.Allowed
           }
       }

   }

}
