/*
 * Loads the post list for one exchange: createParams sends only exchangeCode, and fetchPosts
 * passes those parameters to getExchangePostList.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.commonmodule.fragment.simplepostlist.SimplePostListViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7

class MarketExchangePostViewModel : SimplePostListViewModel() {


    companion object {
    }

    /**
     * This is read each time createParams runs, so the value set at request time is the one sent.
     */
    var exchangeCode: String = ""
    override fun createParams(): Map<String, Any> {
        return hashMapOf(
            "exchangeCode" to exchangeCode,
        )
    }

    override fun fetchPosts(apiService: SocialApiInterfaceV7, reqParam: Map<String, Any>) {
        apiService.getExchangePostList(reqParam)
    }
}
