/*
 * Loads one user's details by uuid, shows them in the view, and sends follow, unfollow, unblack
 * and report requests for that user. Follow and unfollow change the cached detail and the view at
 * once; onLoadFinish reverts those changes when the request fails. Relation requests for other
 * users go through a second relation model, which onLoadFinish tells apart by identity. When a
 * relation or report request finishes, the loading view is dismissed.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment.presenter

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModel
import com.talvidor.commonmodule.comment.ideas.model.ReportModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.FeedUserDetail
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.live.network.model.FeedUserDetailModel
import com.talvidor.pad.dynamicmodule.ui.fragment.PadUserDetailsFragmentV2

class UserDetailsPresenterV2(private var uuid: String? = null) :
    BasePresenter<PadUserDetailsFragmentV2>(), BaseModel.ModelListener {

    var detail: FeedUserDetail? = null

    private val relatedFollowModel: RelatedFollowModel by lazy {
        RelatedFollowModel().apply {
            register(this@UserDetailsPresenterV2)
        }
    }

    /**
     * This model is kept apart from relatedFollowModel, so the follower count is rolled back only
     * for requests made through toggleFollow.
     */
    private val followModel: RelatedFollowModel by lazy {
        RelatedFollowModel().apply {
            register(this@UserDetailsPresenterV2)
        }
    }
    private val reportModel: ReportModel by lazy {
        ReportModel().apply {
            register(this@UserDetailsPresenterV2)
        }
    }


    /**
     * When uuid is null there is no detail model, and loadDetail and refreshDetail do nothing. The
     * callback stores the detail before binding it, so toggleFollow can act on it.
     */
    private val detailModel: FeedUserDetailModel? = uuid?.let {
        FeedUserDetailModel(it, {
            detail = it
            view?.bindUserDetail(it)
        })
    }

    fun loadDetail() {
        detailModel?.load()
    }

    fun refreshDetail() {
        detailModel?.refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        detailModel?.unRegister(this)
    }

    override fun onLoadFinish(
        model: BaseModel<*>?, responseCode: Int, prompt: String?,
        isEmptyResult: Boolean, isFirstPage: Boolean, hasNextPage: Boolean
    ) {
        if (model is RelatedFollowModel) {
            // Both relation models write this flag onto the detail model's response, as -1 if
            // blacklisted and 0 if not.
            val black = if (model.isBlack) -1 else 0
            detailModel?.response?.let {
                it.meBlackTemp = black
                view?.updateRelationState(it)
            }
            // A responseCode other than 1 counts as failure. The follower count changed up front
            // by followUser/unfollowUser is reverted along with the follow state: a failed "follow"
            // removes one, floored at 0, and a failed "unfollow" adds one back.
            if (responseCode != 1) {
                detail?.let {
                    val countVo = it.countVo
                    val relationAction = model.relationAction
                    // For example, if a count of 5 is raised to 6 by followUser and the request
                    // fails, it goes back to 5. Failed unblack or related-follow requests change
                    // no count and only show the toast.
                    if (model === followModel && TextUtils.equals("follow", relationAction)) {
                        countVo.followerTotal = Math.max(0, countVo.followerTotal - 1)
                        it.meFollow = 0
                        view?.setFollowState(it.meBlack, false)
                    } else if (model === followModel && TextUtils.equals("unfollow", relationAction)) {
                        countVo.followerTotal += 1
                        it.meFollow = 1
                        view?.setFollowState(it.meBlack, true)
                    }
                    view?.setFollowerCount(countVo.followerTotal)
                }

                ToastHelper.showToast(R.string.GGXQ_General_Tips_1001)
            }
            view?.dismissLoading()
        } else if (model is ReportModel) {
            view?.dismissLoading()
        }
    }

    fun toggleFollow() {
        // Nothing happens unless the login check passes and a detail has loaded.
        if (AccountUtils.checkLoggedIn(true)) {
            detail?.run {
                // The blacklist state comes first: a blacklisted user is unblacked whatever
                // meFollow holds.
                if (meBlack == -1) {
                    unblackUser()
                } else if (meFollow > 0) {
                    unfollowUser()
                } else {
                    followUser()
                }
            }
        }
    }

    fun reportUser(relatedId: String?, reportType: Int) {
        reportModel.requestReport("user", relatedId, reportType)
    }

    fun unblackUser() {
        followModel.setUserRelation(uuid, "unblack")
        followModel.load()
    }

    /**
     * The request is sent first, then the count and the follow state change at once, without
     * waiting for the reply.
     */
    fun followUser() {
        followModel.setUserRelation(uuid, "follow")
        followModel.load()
        detail?.let {
            it.meFollow = 1
            val countVo = it.countVo
            countVo.followerTotal = countVo.followerTotal + 1
            view?.setFollowerCount(countVo.followerTotal)
            view?.setFollowState(it.meBlack, true)
        }
    }

    fun unfollowUser() {
        followModel.setUserRelation(uuid, "unfollow")
        followModel.load()
        detail?.let {
            it.meFollow = 0
            val countVo = it.countVo
            // No floor is applied here; only the rollback of a failed follow clamps the count at
            // 0.
            countVo.followerTotal = countVo.followerTotal - 1
            view?.setFollowerCount(countVo.followerTotal)
            view?.setFollowState(it.meBlack, false)
        }
    }

    /**
     * Takes any user id and action, and a failure here shows a toast without changing the shown
     * detail.
     */
    fun requestRelatedFollow(userId: String?, action: String?) {
        relatedFollowModel.setUserRelation(userId, action)
        relatedFollowModel.load()
    }
}
