/*
 * Lists posts for an exchange, copying the exchange code from the parent view model into its own
 * view model during initialisation. It rejects every post offered to shouldAcceptPost and returns
 * false for isAutoLoad.
 */
package com.talvidor.marketmodule.list.fragment

import com.talvidor.commonmodule.fragment.simplepostlist.SimplePostListFragment
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostViewModel

class MarketExchangePostFragment : SimplePostListFragment<MarketExchangePostParentViewModel, MarketExchangePostViewModel>() {
    override fun getCustomViewModel(): MarketExchangePostViewModel =
        getViewModel(MarketExchangePostViewModel::class.java, "") { MarketExchangePostViewModel() }
    override fun shouldAcceptPost(postDetailBean: PostDetailBean): Boolean = false
    override fun isAutoLoad(): Boolean = false

    override fun initViewModel() {
        super.initViewModel()
        // The cast throws ClassCastException if the parent view model is any other type.
        viewModel.exchangeCode = (parentViewModel as MarketExchangePostParentViewModel).exchangeCode
    }
}
