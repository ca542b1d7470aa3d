/*
 * Extends the option pre-check model so that option and combo orders are checked through
 * OrderCheckRepository endpoints when A/B flags allow it, and falls back to the parent's pre-check
 * otherwise. The two eligibility flags are evaluated once at construction. buildSubmitOrder writes
 * the check mode into the request, and submitPreCheck sends it to the matching endpoint, whose
 * reply flows through responseCallback into handleCheck. With flagEnabled the reply is treated as
 * check-only and the result is stored. Without it, the reply may carry an already placed or
 * modified order, whose id is forwarded. Outcomes reach a PreCheckListener given to register,
 * while error replies go through the parent's handleResponse, handleFailure and handleResult.
 */
package com.talvidor.library.broker.talvidor.option.check.v2

import android.text.TextUtils
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.report.OrderReporter
import com.talvidor.library.broker.common.order.report.OrderStep
import com.talvidor.library.broker.talvidor.option.check.WBUSOptionPreCheckModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.OrderResult
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest
import com.talvidor.library.tradenetwork.tradeapi.us.order.OrderCheckRepository
import com.talvidor.networkapi.R
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.RequestBody

class WBUSOptionPreCheckModelV2(
    accountInfo: AccountInfo,
    request: SubmitRequest,
    flagEnabled: Boolean
) : WBUSOptionPreCheckModel(accountInfo, request, flagEnabled) {

    companion object {
        // Both flags are always evaluated (no short-circuit).
        fun isOptionCheckEnabled(accountInfo: AccountInfo): Boolean {
            return BrokerABTestManager.getInstance().supportsOptionOrder(accountInfo) and
                    ABTestManager.getInstance().isOptionOrderCheckEnabled()
        }

        fun isComboCheckEnabled(accountInfo: AccountInfo): Boolean {
            return BrokerABTestManager.getInstance().supportsOptionSpread(accountInfo) and
                    ABTestManager.getInstance().isComboOrderCheckEnabled()
        }
    }

    /**
     * Set only when a registered listener implements PreCheckListener. While it is null,
     * handleCheck's listener calls are skipped.
     */
    private var preCheckListener: PreCheckListener? = null

    /**
     * Both flags are read once in init, so A/B changes after construction do not affect this
     * instance.
     */
    private val optionCheckEnabled: Boolean
    private val comboCheckEnabled: Boolean

    init {
        optionCheckEnabled = isOptionCheckEnabled(accountInfo)
        comboCheckEnabled = isComboCheckEnabled(accountInfo)
    }

    /**
     * Created on first use, which only happens on the enabled check paths in submitPreCheck.
     */
    private val orderCheckRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OrderCheckRepository()
    }

    /**
     * Shared by all four check endpoints. Loading is cleared before any branch runs. A successful
     * response with a null body does nothing beyond that.
     */
    private val responseCallback = object : Callback<ComboOrderResult> {
        override fun onResponse(call: Call<ComboOrderResult>, response: Response<ComboOrderResult>) {
            setLoading(false)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    handleCheck(body.placeVo, body.checkVo)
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

    override fun register(listener: BaseModel.ModelListener?) {
        if (listener is PreCheckListener) {
            this.preCheckListener = listener
        }
        // The listener is also handed to the parent's register, whether or not it is a
        // PreCheckListener.
        super.register(listener)
    }

    override fun unRegister(listener: BaseModel.ModelListener?) {
        // Equality test: unregistering any other listener leaves preCheckListener in place.
        if (listener == preCheckListener) {
            preCheckListener = null
        }
        super.unRegister(listener)
    }

    override fun buildSubmitOrder(isModify: Boolean): SubmitRequest {
        val submitObj = super.buildSubmitOrder(isModify)

        // A non-combo order needs optionCheckEnabled and a combo order needs comboCheckEnabled.
        // Otherwise the parent's request is returned unchanged.
        if (!isComboOrder() && !optionCheckEnabled) return submitObj
        if (isComboOrder() && !comboCheckEnabled) return submitObj

        val checkStr = "CHECK"

        submitObj.apply {
            // Example: modifying a single-leg order with flagEnabled false sets checkOrModify to
            // CHECK_THEN_MODIFY. A combo modify writes that value into checkOrPlace instead.
            if (isModify) {
                if (!isComboOrder()) {
                    checkOrModify = if (flagEnabled) checkStr else "CHECK_THEN_MODIFY"
                } else {
                    checkOrPlace = if (flagEnabled) checkStr else "CHECK_THEN_MODIFY"
                }
            } else {
                checkOrPlace = if (flagEnabled) checkStr else "CHECK_THEN_PLACE"
            }
        }

        return submitObj
    }

    override fun submitPreCheck(orderId: Long, isModify: Boolean, body: RequestBody) {
        // Uses the same eligibility conditions as buildSubmitOrder, so the check mode written into
        // the body matches the endpoint chosen here. When disabled, a CheckReq step is recorded
        // and the parent handles the request.
        if (isComboOrder()) {
            if (comboCheckEnabled) {
                // NewCheckReq marks check-only mode. CheckThenPlaceReq is recorded otherwise,
                // including for modifications.
                OrderReporter.instance.recordStep(if (flagEnabled) OrderStep.NewCheckReq else OrderStep.CheckThenPlaceReq)
                val call = if (isModify)
                    orderCheckRepo.checkComboReplaceOption(orderId.toString(), body)
                else
                    orderCheckRepo.checkComboPlaceOption(orderId.toString(), body)
                call.enqueue(responseCallback)
            } else {
                OrderReporter.instance.recordStep(OrderStep.CheckReq)
                super.submitPreCheck(orderId, isModify, body)
            }
        } else {
            if (optionCheckEnabled) {
                OrderReporter.instance.recordStep(if (flagEnabled) OrderStep.NewCheckReq else OrderStep.CheckThenPlaceReq)
                val call = if (isModify)
                    orderCheckRepo.checkReplaceOption(orderId.toString(), body)
                else
                    orderCheckRepo.checkPlaceOption(orderId.toString(), body)
                call.enqueue(responseCallback)
            } else {
                OrderReporter.instance.recordStep(OrderStep.CheckReq)
                super.submitPreCheck(orderId, isModify, body)
            }
        }
    }

    /**
     * With flagEnabled the server only checks, so checkVo is required. Otherwise the placed combo
     * id or order id, chosen by order kind, goes to onOrderPlaced. If there is no id, the check
     * result is stored and reported with code 1.
     */
    private fun handleCheck(placeVo: OrderResult?, checkVo: OrderCheckResult?) {
        if (flagEnabled) {
            if (checkVo == null) {
                reportError("interface error !!!! : only check but checkVo == null")
                return
            }
            setPreCheckResult(checkVo)
            preCheckListener?.onCheckResult(1, "")
        } else {
            if (isComboOrder() && !TextUtils.isEmpty(placeVo?.comboId)) {
                placeVo?.comboId?.let {
                    preCheckListener?.onOrderPlaced(it)
                }
            } else if (!isComboOrder() && !TextUtils.isEmpty(placeVo?.orderId)) {
                placeVo?.orderId?.let {
                    preCheckListener?.onOrderPlaced(it)
                }
            } else if (checkVo?.forward == true && checkVo.checkResultList?.isNotEmpty() != true) {
                reportError("interface error !!!! : handleCheck check ok but orderId == null")
            } else {
                // checkVo can be null here, for example when placeVo has no id and no checkVo was
                // returned.
                setPreCheckResult(checkVo)
                preCheckListener?.onCheckResult(1, "")
            }
        }
    }

    /**
     * Logs the message, then ends the flow through handleResult with code -400 and the generic
     * unknown-error string.
     */
    private fun reportError(error: String) {
        Logger2.log("TradeViewTag", error)
        if (BaseApplication.instance.isInBackground()) {
            ToastHelper.showToast(error)
        }
        handleResult(-400, R.string.Android_error_unknown.getFormattedString(), null)
    }

}
