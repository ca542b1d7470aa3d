/*
 * An account list model that requests the home account list through the JP trade API. The list
 * building comes from BaseAccountListModel.
 */
package com.talvidor.library.broker.common.home.view.list

import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface

class JPAccountListModel(onSuccess: ((MutableList<AccountListItemViewModelV2>) -> Unit)?, onError: ((Int, String?) -> Unit)?) :
    BaseAccountListModel<JPTradeApiInterface>(onSuccess, onError) {

    override fun sendNetworkRequest() {
        mApiService.getAccountHomeListV2()
    }
}
