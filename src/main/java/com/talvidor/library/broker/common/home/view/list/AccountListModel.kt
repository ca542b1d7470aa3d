/*
 * An account list model that requests the home account list through the global trade API. The list
 * building comes from BaseAccountListModel.
 */
package com.talvidor.library.broker.common.home.view.list

import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeApiInterface

class AccountListModel(onSuccess: ((MutableList<AccountListItemViewModelV2>) -> Unit)?, onError: ((Int, String?) -> Unit)?) :
    BaseAccountListModel<GlobalTradeApiInterface>(onSuccess, onError) {

    override fun sendNetworkRequest() {
        mApiService.getAccountHomeListV2()
    }
}
