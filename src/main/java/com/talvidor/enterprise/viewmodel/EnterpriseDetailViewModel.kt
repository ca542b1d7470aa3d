/*
 * Loads one enterprise profile for a fixed userUuid into the view model's data and toggles
 * following that user. Each load builds a fresh detail model, binds it to this view model and
 * refreshes it. Success copies the response's data field into data, and failures go to the
 * caller's callback.
 */
package com.talvidor.enterprise.viewmodel

import com.talvidor.commonmodule.comment.ideas.model.RelatedFollowModelV2
import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseDetailBean
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.utils.ToastHelper
import com.talvidor.enterprise.model.EnterpriseDetailModel

class EnterpriseDetailViewModel(private val userUuid: String = "") : AppViewModel<EnterpriseDetailBean>() {

    fun loadDetail(failure: (Int, String) -> Unit) {
        // Loading state is shown only before the first result, so a reload keeps the current
        // profile on screen.
        if (data.value == null) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        val model = EnterpriseDetailModel(userUuid, { data.value = it.data }, failure = failure)
        model.bindToViewModel(this)
        model.refresh()
    }

    fun toggleFollow(isFollow: Boolean, success: () -> Unit) {
        // True sends follow, false unfollow. Errors only raise a toast and never call success.
        RelatedFollowModelV2(uuid = userUuid,
                action = if (isFollow) RelatedFollowModelV2.getFollowType() else RelatedFollowModelV2.getUnfollowType(),
                success = success) { _, errMsg -> ToastHelper.showToast(errMsg) }.refresh()
    }

    fun reload(failure: (Int, String) -> Unit = {_, _ ->}) {
        loadDetail(failure)
    }
}
