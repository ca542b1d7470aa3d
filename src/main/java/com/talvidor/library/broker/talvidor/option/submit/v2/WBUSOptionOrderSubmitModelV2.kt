/*
 * Extends the option order submit model so that combo orders go through check endpoints on
 * OrderCheckRepository; non-combo orders keep the superclass behaviour. buildSubmitObj tags a
 * combo request as PLACE or MODIFY. requestSubmit then picks one of four endpoints from
 * isComboSubmit and isModify. Every combo call shares submitCallback, which clears loading and
 * passes a successful body to handlePlaceResult, or passes an error to the superclass handlers.
 * handlePlaceResult accepts the result only when it carries the id that matches the submit type;
 * otherwise it reports code -400.
 */
package com.talvidor.library.broker.talvidor.option.submit.v2

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.talvidor.option.submit.WBUSOptionOrderSubmitModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.bean.OrderResult
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.tradeapi.us.order.OrderCheckRepository
import com.talvidor.networkapi.R
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.RequestBody

class WBUSOptionOrderSubmitModelV2 : WBUSOptionOrderSubmitModel {

    constructor(accountInfo: AccountInfo, request: SubmitRequest, isCombo: Boolean) : super(accountInfo, request, isCombo) {
    }

    /**
     * Created on the first combo submit; the synchronized lazy keeps it to one instance across
     * threads.
     */
    private val usTradeApi: OrderCheckRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OrderCheckRepository()
    }

    /**
     * One instance serves all four combo endpoints, so every outcome first clears the loading
     * state.
     */
    private val submitCallback = object : Callback<ComboOrderResult> {
        override fun onResponse(call: Call<ComboOrderResult>, response: Response<ComboOrderResult>) {
            setLoading(false)
            if (response.isSuccessful) {
                response.body()?.let {
                    handlePlaceResult(it.placeVo)
                }
            } else {
                handleResponse(response)
            }
        }

        override fun onFailure(call: Call<ComboOrderResult>, t: Throwable) {
            setLoading(false)
            handleFailure(call, t)
        }
    }

    override fun buildSubmitObj(isModify: Boolean): SubmitRequest {
        val submitObj = super.buildSubmitObj(isModify)
        // Non-combo requests are returned unchanged.
        if (!isCombo) {
            return submitObj
        }

        // A combo-submit modify marks checkOrPlace as MODIFY, while other modifies use
        // checkOrModify. A new order always sets checkOrPlace to PLACE.
        if (isModify) {
            if (isComboSubmit()) {
                submitObj.checkOrPlace = "MODIFY"
            } else {
                submitObj.checkOrModify = "MODIFY"
            }
        } else {
            submitObj.checkOrPlace = "PLACE"
        }


        return submitObj
    }

    override fun requestSubmit(secAccountId: Long, isModify: Boolean, body: RequestBody) {
        val id = secAccountId.toString()
        if (isCombo) {
            // isComboSubmit chooses between the combo and the plain check endpoints, and isModify
            // chooses replace over place.
            if (isComboSubmit()) {
                if (isModify) {
                    usTradeApi.checkComboReplaceOption(id, body)
                } else {
                    usTradeApi.checkComboPlaceOption(id, body)
                }.enqueue(submitCallback)
            } else {
                if (isModify) {
                    usTradeApi.checkReplaceOption(id, body)
                } else {
                    usTradeApi.checkPlaceOption(id, body)
                }.enqueue(submitCallback)
            }
        } else {
            super.requestSubmit(secAccountId, isModify, body)
        }
    }


    private fun handlePlaceResult(placeVo: OrderResult?) {

        placeVo?.run {
            // A combo submit needs comboId and ignores orderId; any other submit needs orderId.
            // For example, a combo submit that returns comboId gives handleResult(1, null,
            // placeVo).
            if (isComboSubmit() && comboId != null || (!isComboSubmit() && orderId != null)) {
                handleResult(1, null, placeVo)
            } else {
                // 下不了单
                showSubmitError("interface error !!!! : handleRealPlace placeVo != null but orderId == null")
            }
        } ?: run {
            // No placeVo
            showSubmitError("interface error !!!! : handleRealPlace placeVo == null")
        }

    }

    /**
     * Logs the detail message, then reports failure code -400 with the localized unknown-error
     * text instead of the detail message.
     */
    private fun showSubmitError(msg: String) {
        Logger2.error("TradeViewTag", msg)
        if (BaseApplication.instance.isInBackground) {
            ToastHelper.showToast(msg)
        }
        handleResult(-400, getFormattedString(R.string.Android_error_unknown), null)
    }


}
