/*
 * Saves a new folio and then leaves the page. submit builds post data from the view model, tracks
 * the click, shows the button's loading state and loads CreateWeFolioNetModel with this presenter
 * as listener. onLoadFinish stops loading, lets handleResponse report errors or store the returned
 * folio id, and tracks success. For a non-wealth source handleResponse goes straight to
 * onSaveFinished; for a wealth source a relation request is loaded first, and its callback calls
 * onSaveFinished, which opens the add-ticker page, notifies the listener, posts an event and
 * finishes the activity.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.helper

import android.app.Activity
import android.view.View
import com.talvidor.commonmodule.event.TickerListEvent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.showJsonErrorMessage
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.dynamicmodule.R
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.community.wefolio.listener.WefolioCallback
import com.talvidor.dynamicmodule.community.wefolio.netmodel.CreateWeFolioNetModel
import com.talvidor.dynamicmodule.community.wefolio.v2.net.WefolioRelationRequest
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import org.greenrobot.eventbus.EventBus

class WefolioSubmitPresenter(
    private val activity: Activity,
    private val view: View,
) : BaseModel.ModelListener  {
    var submitButton: SubmitButton? = null
    var viewModel: WefolioV8ViewModel? = null
    var listener: WefolioCallback? = null

    private val netModel by lazy {
        CreateWeFolioNetModel()
    }
    private val relationRequest by lazy {
        // Its load result is routed to onSaveFinished, so for a wealth source the page closes only
        // after this request reports a non-Idle state.
        WefolioRelationRequest { onSaveFinished(it) }
    }

    fun submit() {
        val postData = viewModel?.buildCreatePostData()
        // Nothing happens, not even tracking, when the view model is null or yields no folio
        // config.
        if (postData?.folioConfig.isNullOrEmpty()) return

        val map = PageTracker.withContentParams(
            contentType = "complete_icon"
        )
        map["wefolio_name"] = postData?.folioName ?: ""
        map["wefolio_concept"] = postData?.folioIdea ?: ""
        map["content_value"] = viewModel?.toBasketJsonArray() ?: ""
        PageTracker.trackClick("Save_wefolio", map)
        submitButton?.startLoading()

        netModel.postData = postData
        netModel.register(this)
        netModel.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model != netModel) return
        submitButton?.stopLoading()
        handleResponse(model, responseCode, prompt, isEmpty, isFirstPage, hasNextPage)

        val result = netModel.result
        val wefolioId = result?.wefolioId
        // Success tracking depends only on a non-blank id in the result, not on how handleResponse
        // judged the response.
        if (!wefolioId.isNullOrBlank()) {
            val postData = netModel.postData
            val map = PageTracker.withContentParams(
                contentType = "complete_success_icon"
            )
            map["wefolio_name"] = postData?.folioName ?: ""
            map["wefolio_concept"] = postData?.folioIdea ?: ""
            map["content_value"] = viewModel?.toBasketJsonArray() ?: ""
            map["wefolio_id"] = wefolioId

            PageTracker.trackClick("Save_wefolio", map)
        }

        if (viewModel?.isWealthSource() == true) {
            // With no id there is nothing to relate, so the page stays open.
            if (result?.wefolioId.isNullOrBlank()) return
            with(relationRequest) {
                setScenarioInvestCode(viewModel?.selectedTabId)
                setBizId(viewModel?.selectedTabName)
                this.setWefolioId(wefolioId)
                load()
            }
        }
    }

    private fun onSaveFinished(state: LoadState) {
        // Idle is ignored; any other state still navigates and closes the page.
        if (state is LoadState.Idle) return
        val folioId = viewModel?.localFolio?.wefolioId

        // Uses the id that handleResponse stored on localFolio.
        val addTickerUrl = ActionCollection.wefolioAddTickerUrl(folioId)
        RouteRegistry.navigate(view, activity, addTickerUrl, "", -1, "", false, "not_add_page")
        listener?.onFolioUpdated(viewModel?.localFolio)
        val event = TickerListEvent(7)
        event.tickerList = viewModel?.localFolio
        EventBus.getDefault().post(event)
        activity.finish()
    }

    private fun handleResponse(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (responseCode == 1) {
            // 请求成功
            if (netModel.msgCode != 0) {
                // A non-zero msgCode with a message shows that message, with a network-error
                // fallback for blank text, then returns from handleResponse; a null message falls
                // through to the result check.
                netModel.message?.apply {
                    if (!this.showJsonErrorMessage()) {
                        if (this.isBlank()) {
                            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
                        } else {
                            ToastHelper.showToast(this)
                        }
                    }
                    return
                }
            }
            netModel.result?.run {
                // Here msgCode belongs to the result; its message is shown only if
                // showJsonErrorMessage handles it, otherwise the generic network error appears,
                // and a null message shows nothing but still returns.
                if (msgCode != 0) {
                    message?.apply {
                        if (!this.showJsonErrorMessage()) {
                            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
                        }
                    }
                    return
                }
                // Local copy so the null check smart-casts before the assignment.
                val wefolioId = wefolioId
                if (wefolioId.isNullOrBlank()) {
                    return
                }
                viewModel?.localFolio?.wefolioId = wefolioId
                ToastHelper.showToast(R.string.SQ_NRCJ_ZH_034)

                // A null view model counts as non-wealth, so the page closes here; wealth sources
                // wait for the relation request started in onLoadFinish.
                if (viewModel?.isWealthSource().orElse(false)) return
                onSaveFinished(LoadState.Success(
                    isFirst = true,
                    hasMore = true,
                    data = "",
                ))
            }
        } else {
            // Any responseCode other than 1 gets only the generic network error toast.
            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
        }
    }
}
