/*
 * Submits simulated option orders by building a SimulateOptionSubmitModel with the helper's
 * account, and canProceed always reports false.
 */
package com.talvidor.trade.simulated.option.order

import android.content.Context
import com.talvidor.library.broker.talvidor.option.submit.BaseOptionSubmitModel
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest

class SimulatedOptionSubmit(context: Context?, accountInfo: AccountInfo?, view: OptionSubmitView?) :
    OptionOrderSubmitHelper(context, accountInfo, view) {

    override fun createSubmitModel(
        data: SubmitRequest,
        isModify: Boolean
    ): BaseOptionSubmitModel<*> {
        // isModify is ignored, so new and modified orders use the same model.
        return SimulateOptionSubmitModel(account, data)
    }

    override fun canProceed(): Boolean = false
}
