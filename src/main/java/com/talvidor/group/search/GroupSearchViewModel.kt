/*
 * Holds the state of the circle search screen and switches it between a recommend mode and a
 * search mode. Recommendations and the create-circle permission are merged into the SearchUiState
 * held in data. Keyword search results go to the separate searchResults stream. isRecommendMode
 * decides which source isEmpty checks and whether arriving search results are published; search
 * turns it off and resetUpdateIndex turns it back on.
 */
package com.talvidor.group.search

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.groupcontrol.models.GroupWriteModel
import java.io.Serializable

/**
 * 搜索 ViewModel
 */
class GroupSearchViewModel(inputKeyWord: String = "") : AppViewModel<GroupSearchViewModel.SearchUiState>() {

    /**
     * 数据状态模型
     */
    class SearchUiState(
        var canCreateGroup: Boolean = false, //是否能创建圈子
        var recommendGroups: List<GroupCategory>? = null, //推荐的分类圈子
        var updateIndex: Int = -1,//更新 item index
        var updateCount: Int = -1//更新 item 数量
    ) : Serializable

    /**
     * 圈子的分类群组
     */
    class GroupCategory(var type: String = "", var name: String = "", var sort: Int = 1, var groups: List<GroupBean>? = null) : Serializable

    /**
     * 搜索框的关键字
     */
    private var keyword: String = inputKeyWord

    /**
     * 是否是推荐模式
     */
    private var isRecommendMode = true

    /**
     * Results of keyword searches, published only while in search mode.
     */
    private val searchResults = ObservableData<List<GroupBean>>()

    /**
     * 判断数据是否为空
     */
    override fun isEmpty(): Boolean {
        return if (isRecommendMode) {
            data.value?.recommendGroups.isNullOrEmpty()
        } else {
            searchResults.value.isNullOrEmpty()
        }
    }

    /**
     * 搜索关键字的圈子
     */
    fun search(text: String? = null) {
        // Switched off before loading so the result callback accepts the response.
        isRecommendMode = false
        (if (text.isNullOrBlank()) null else text)?.run {
            // Null or blank text keeps the previous keyword, so search() with no argument, as the
            // retry below calls it, repeats the last query.
            searchReqModel.keyword = this
        }
        searchReqModel.load()
        pageRequestState.value = PageRequestState.LoadingState()
    }

    /**
     * 获取搜索结果列表
     */
    fun getSearchResults(): ObservableData<List<GroupBean>> {
        return searchResults
    }

    private val groupWriteModel = GroupWriteModel({

        // Starts from a fresh state when none exists yet; otherwise keeps other fields such as
        // recommendGroups.
        data.value = (data.value ?: SearchUiState()).apply {
            canCreateGroup = it?.createGroup == true
        }
    })

    /**
     * The keyword is passed once, at construction, so recommendations use the keyword the view
     * model was created with.
     */
    private val recommendReqModel = RecommendGroupReqModel(keyword, {
        data.value = (data.value ?: SearchUiState()).apply {
            this.recommendGroups = it
        }
    }, {
        // State reports from the recommend request are ignored while a search is running, so they
        // cannot replace the search's loading state.
        if (searchReqModel.isRequesting()) return@RecommendGroupReqModel
        checkPageRequestState(it) {
            loadRecommendGroups()
        }
    })

    private val searchReqModel = SearchGroupReqModel(
        {
            // Results arriving after the screen went back to recommend mode are dropped.
            if (!isRecommendMode) searchResults.value = it
        },
        {
            checkPageRequestState(it) {
                search()
            }
        })

    /**
     * 加载推荐圈子列表
     */
    fun loadRecommendGroups() {
        // Categories are fetched only once, but the create permission is reloaded on every call.
        if (data.value?.recommendGroups == null) {
            recommendReqModel.load()
        }
        groupWriteModel.load()
        pageRequestState.value = PageRequestState.LoadingState()
    }

    fun resetUpdateIndex() {
        pageRequestState.value = PageRequestState.SuccessState()
        isRecommendMode = true
        data.value?.run {
            updateIndex = -1

        }
        // Reassigning the same mutated object publishes the state again, so observers see
        // updateIndex back at -1.
        data.value = data.value
    }
}
