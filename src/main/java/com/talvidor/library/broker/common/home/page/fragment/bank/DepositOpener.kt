/*
 * Opens the deposit screen through TalvidorTradeApi, taking the context from the pair's first
 * value and the broker id from its second.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank

import android.content.Context
import com.talvidor.core.ktx.cast.Pair2
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.tradenetwork.bean.AccountInfo

object DepositOpener : (Pair2<out Context, out AccountInfo>) -> Unit {

  override fun invoke(it: Pair2<out Context, out AccountInfo>) {
    TalvidorTradeApi.tryOpenDepositActivity(it.first, it.second.brokerId, "")
  }
}
