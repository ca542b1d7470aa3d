/*
 * Drives one follow list screen, and the type picks its source. Type 4 reads news sources through
 * newsModel, and every other type reads followed users through followModel. News items are
 * converted to FollowBeanResponse, so both sources feed observers the same bean type. Follow and
 * unfollow actions go to newsFollowModel for type 4 and to relatedModel otherwise. A successful
 * action sets followChanged to true. All models are created lazily, on first use.
 */
package com.talvidor.dynamicmodule.community.ideas.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowNewsBean
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.newsV2Home.models.NewsFollowModel

class FollowListItemV2ViewModel(
    val categoryUuid: String = "",
    val type: Int = 3,
) : AppViewModel<Int>() {

    /**
     * Fed by followModel; only used when type is not 4.
     */
    val followsData = ObservableData<List<FollowBeanResponse>>()
    /**
     * Fed by newsModel for type 4, after conversion by toFollowBeans.
     */
    val newsData = ObservableData<List<FollowBeanResponse>>()

    /**
     * Set to true after a successful follow or unfollow from either action model.
     */
    val followChanged = ObservableData<Boolean>()

    /**
     * A failed load offers refreshList as retry. Each success replaces followsData with only that
     * page's items. A first page is always published, even when empty. An empty later page is not
     * published and ends paging.
     */
    val followModel: FollowListItemModel by lazy {
        FollowListItemModel(categoryUuid, type, {
            checkPageRequestState(it, false,
                retry = {
                    refreshList()
                })
        }, {
            if (!followModel.isFirstPage() && it.data.orEmpty().isEmpty()) {
                followModel.hasMore = false
            }
            if (followModel.isFirstPage() || it.data.orEmpty().isNotEmpty()) {
                followsData.value = it.data.orEmpty()
            }
        })
    }
    /**
     * Same paging rules as followModel, but each page is converted to FollowBeanResponse before it
     * is published.
     */
    val newsModel: FollowListNewsModel by lazy {
        FollowListNewsModel(categoryUuid, type, {
            checkPageRequestState(it, false,
                retry = {
                    refreshList()
                })
        }, {
            if (!newsModel.isFirstPage() && it.data.orEmpty().isEmpty()) {
                newsModel.hasMore = false
            }
            if (newsModel.isFirstPage() || it.data.orEmpty().isNotEmpty()) {
                newsData.value = toFollowBeans(it.data.orEmpty())
            }
        })
    }

    /**
     * Its retry callback does nothing, so a failed follow action is only reported through
     * checkPageRequestState.
     */
    val relatedModel: RelatedFollowV2Model by lazy {
        RelatedFollowV2Model(categoryUuid, {
            checkPageRequestState(it, false,
                retry = {
                })
        }, {
            followChanged.value = true
        })
    }

    /**
     * A failure shows a general tip toast, and followChanged stays unchanged.
     */
    private val newsFollowModel by lazy {
        NewsFollowModel(categoryUuid, successCallback = {
            followChanged.value = true
        }, failure = { _, _ ->
            ToastHelper.showToast(R.string.GGXQ_General_Tips_1001)
        })
    }

    /**
     * A null or empty input gives an empty list. The block and followMe fields are always set to
     * 0.
     */
    fun toFollowBeans(data:List<FollowNewsBean>?):List<FollowBeanResponse>{
        val temp = mutableListOf<FollowBeanResponse>()
        data?.forEach {
            val b = FollowBeanResponse()
            b.accountId = it.accountId
            b.nickName = it.nickName
            b.avatarUrl = it.avatarUrl
            b.meFollow = it.meFollow
            b.rankId = it.rankId
            b.userUuid = it.userUuid
            b.block = 0
            b.followMe = 0
            temp.add(b)
        }
        return temp
    }

    /**
     * For type 4, only the "follow" action is reported as a page click. orderType becomes "1" for
     * "unfollow" and "0" for any other action string.
     */
    fun onFollowAction(uuid: String, action: String) {
        if(type == 4){
            if(action == "follow"){
                TalvidorReportManager.reportPageClick("News Source",
                    SuperBaseActivity.lastPageName,
                    "Follow",
                    ReportParams.from("accountid", uuid).create())
            }
            newsFollowModel.setUserUuid(uuid)
            newsFollowModel.orderType = if (action == "unfollow") "1" else "0"
            newsFollowModel.refresh()
        }
        else{
            // The target must be set before refresh, because refresh sends the request.
            relatedModel.setTarget(uuid, action)
            relatedModel.refresh()
        }

    }

    override fun isEmpty(): Boolean {
        if (type == 4) {
            // The list counts as empty only on the first page with no value yet or an empty value,
            // since "!= false" treats null as empty.
            return newsModel.isFirstPage() && (newsData.value?.isEmpty() != false)
        } else {
            return followModel.isFirstPage() && (followsData.value?.isEmpty() != false)
        }
    }

    fun refreshList() {
        if (type == 4) {
            newsModel.refresh()
        } else {
            followModel.refresh()
        }
    }

    /**
     * Paging continues on the same model that refreshList uses for this type.
     */
    fun loadMoreList() {
        if(type == 4){
            newsModel.loadNextPage()
        }
        else{
            followModel.loadNextPage()
        }

    }


}
