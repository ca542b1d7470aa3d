/*
 * Turns the account-restriction lookup into a LiveData flag. On success it posts true only when
 * the response says hasRestriction is true. A null response, no restriction or an error posts
 * nothing, so observers never receive false.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import retrofit2.Call

class OrderRestrictionCallback(private val data: MutableLiveData<Boolean>) :
    ApiCallback<RestrictionInfo> {
    override fun onSuccess(call: Call<RestrictionInfo>?, response: RestrictionInfo?) {
        if (response != null) {
            if (response.hasRestriction == true) {
                data.postValue(true)
            }
        }
    }

    override fun onError(errorCode: ErrorResponse) {
    }

}
