/*
 * Holds the state of a concept detail screen: its ids, the paged sector detail and whether the
 * user follows the sector. init must run first, because it reads the ids from the bundle, creates
 * the lateinit detail model and registers for its load results. loadDetail, loadMoreDetail,
 * refreshDetail and sortDetail drive that model, and onLoadFinish merges each reply into data and
 * sets pageRequestState. Following goes through the alert service, whose change events keep
 * followedState in step.
 */
package com.talvidor.marketmodule.list.view.topic.detail

import android.os.Bundle
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.listeners.ChangeListener
import com.talvidor.core.framework.service.services.listeners.OperationCallback
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.getStringOrDefault
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.networkapi.logging.Logger2

class ConceptDetailViewModel : PostListParentViewModel<MarketTopicDetail>(), BaseModel.ModelListener,
    ChangeListener {
    var regionId = 0
        private set
    private lateinit var sectorDetailModel: MarketTopicDetailModel

    var groupId: String = ""
        private set
    var groupType: String =  ""
        private set
    var sectorId: String = ""
        private set

    /**
     * May be null, and then toggling does nothing and followedState reads false.
     */
    private val followService = getService(AlertService::class.java)
    val followedState = ObservableData<Boolean?>()

    private val followCallback = FollowCallback()
    private val unfollowCallback = UnfollowCallback()

    /**
     * Registered for the view model's whole lifetime and removed again in onCleared.
     */
    init {
        followService?.addChangeListener(this)
    }

    override fun onCleared() {
        followService?.removeChangeListener(this)
        super.onCleared()
    }

    fun init(bundle: Bundle?) {
        // regionId arrives as a string in the bundle and is parsed to an int.
        regionId = NumberUtils.parseInt(bundle.getStringOrDefault("regionId"))
        groupId = bundle.getStringOrDefault("groupId")
        groupType = bundle.getStringOrDefault("groupType")
        sectorId = bundle.getStringOrDefault("sectorId")
        sectorDetailModel = MarketTopicDetailModel(regionId, sectorId)
        // Before the first load, the default sort is ChangeRatio with direction -1.
        sectorDetailModel.setSort("ChangeRatio", -1)
        sectorDetailModel.register(this)

        // Reads the current follow state once, and later changes arrive through onChanged.
        followedState.value = followService?.hasAlertByBiz(regionId, groupId, sectorId) ?: false
    }

    override fun isEmpty(): Boolean {
        return data.value == null
    }

    fun loadDetail() {
        sectorDetailModel.load()
        // The loading state is shown only when nothing is displayed yet, so a reload over existing
        // data keeps the content visible.
        if (data.value == null) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
    }

    fun loadMoreDetail() {
        sectorDetailModel.loadNextPage()
    }

    fun refreshDetail() {
        sectorDetailModel.refresh()
    }

    fun sortDetail(sort: String?, dir: Int) {
        // A sort change reloads from the first page through refresh.
        sectorDetailModel.setSort(sort, dir)
        refreshDetail()
    }

    fun toggleFollow() {
        // Nothing is sent unless checkLoggedIn returns true.
        if (AccountUtils.checkLoggedIn(true)) {
            // A null state counts as not followed, so the tap adds an alert.
            if (followedState.value == true) {
                followService?.removeAlertByBiz(
                    regionId,
                    groupId,
                    sectorId,
                    unfollowCallback
                )
            } else {
                followService?.addOptionAlertFull(
                    regionId,
                    groupId,
                    groupType,
                    "",
                    sectorId,
                    followCallback
                )
            }
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        msg: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (responseCode == 1) {
            // Later pages append the model's newest dataList to the object already shown, and the
            // first page replaces data with the model's detail.
            data.value = if (!isFirstPage) {
                data.value?.let {
                    it.dataList.addAll(sectorDetailModel.detail.dataList)
                    it
                }
            } else sectorDetailModel.detail
            // isEmpty checks only whether data is null, so an empty dataList still counts as
            // success.
            pageRequestState.value = if (this.isEmpty()) PageRequestState.MessageState() else PageRequestState.SuccessState(
                isFirstPage,
                hasNextPage
            )
        } else {
            Logger2.log("${javaClass.simpleName} : responseCode = ${responseCode}  prompt = ${msg}")
            // With nothing shown, the error state offers a retry that calls loadDetail. With data
            // already shown, a toast reports the error and the list stays in a success state.
            pageRequestState.value = if (data.value == null) {
                PageRequestState.ErrorState { loadDetail() }
            } else {
                // The reply's message is used when present, and a null message falls back to the
                // generic network error string.
                ToastHelper.showToast(msg ?: getFormattedString(com.talvidor.core.R.string.Android_code_network_error))
                PageRequestState.SuccessState(isFirstPage, hasNextPage)
            }
        }
    }

    /**
     * Called by the alert service when its alerts change, and re-reads whether this sector is
     * followed.
     */
    override fun onChanged() {
        followedState.value = followService?.hasAlertByBiz(regionId, groupId, sectorId) ?: false
    }

    /**
     * Shows a toast for the outcome of adding an alert, and onDismiss uses the same string as
     * UnfollowCallback.
     */
    class FollowCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1055)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }

    }

    class UnfollowCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1056)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }

    }
}
