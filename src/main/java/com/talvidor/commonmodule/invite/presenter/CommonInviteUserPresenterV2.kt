/*
 * Runs the same debounced invite-user search as the activity presenter, but for
 * CommonInviteUserFragment, and it takes its uuid and target type from arguments. searchUser waits
 * 200 ms on a Handler, and only the newest keyword reaches SearchInviteUserListNetModel. The model
 * is built lazily and copies uuid and targetType at that moment, so readBundle must run before the
 * first attach, search or detach. attachView registers the presenter with the model. detachView
 * cancels pending searches and unregisters.
 */
package com.talvidor.commonmodule.invite.presenter

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.invite.CommonInviteUserFragment
import com.talvidor.commonmodule.invite.network.SearchInviteUserListNetModel
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter

class CommonInviteUserPresenterV2 : BasePresenter<CommonInviteUserFragment>(), BaseModel.ModelListener {

    var uuid: String? = null
        private set

    var targetType: Int? = null
        private set

    private var keyword: String? = null

    private val handler = Handler()
    private val debounceMs = 200L

    private val netModel by lazy {
        SearchInviteUserListNetModel().apply {
            // The model sends keyword as the targetUuid query and userUuid as the keyword query.
            keyword = uuid
            inviteType = targetType
            register(this@CommonInviteUserPresenterV2)
        }
    }

    fun readBundle(bundle: Bundle?) {
        uuid = bundle?.getString("uuid")
        // The type is stored as a string argument: "2" parses to 2, and an absent or non-numeric
        // value leaves targetType null.
        targetType = bundle?.getString("target_type")?.toIntOrNull()
    }

    fun searchUser(keyword: String?) {
        this.keyword = keyword
        getView()?.let {
            // Blank input cancels any queued search and hides the result area, so no request is
            // made for whitespace.
            if (keyword.isNullOrBlank()) {
                handler.removeCallbacksAndMessages(null)
                it.showSearchResult(false)
                return
            }
            // Debounce: only the last input within the delay triggers a search
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                // The keyword is read from the field when the delay ends, so only the newest text
                // is searched.
                netModel.userUuid = this.keyword
                netModel.load()
            }, debounceMs)
        }
    }

    override fun attachView(view: CommonInviteUserFragment?) {
        // The first access to netModel here also builds the model, fixing the uuid and targetType
        // it will send.
        super.attachView(view)
        // detachView unregisters, and a recreated fragment view attaches again.
        netModel.register(this)
    }

    override fun detachView() {
        super.detachView()
        handler.removeCallbacksAndMessages(null)
        netModel.unRegister(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        netModel.unRegister(this)
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Ignores responses from any other model. A null serverData gives the fragment a null
        // list.
        if (model == netModel) {
            val resultList = netModel.serverData?.buildViewModelList()
            getView()?.updateSearchResults(resultList)
        }
    }
}
