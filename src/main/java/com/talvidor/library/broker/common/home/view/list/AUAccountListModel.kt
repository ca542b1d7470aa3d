/*
 * An account list model that requests the home account list through the AU trade API. The list
 * building comes from BaseAccountListModel.
 */
package com.talvidor.library.broker.common.home.view.list

import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface

class AUAccountListModel(onSuccess: ((MutableList<AccountListItemViewModelV2>) -> Unit)?, onError: ((Int, String?) -> Unit)?) :
    BaseAccountListModel<AuTradeApiInterface>(onSuccess, onError) {

    override fun sendNetworkRequest() {
        mApiService.getAccountHomeListV2()
    }
}
