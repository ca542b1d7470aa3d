/*
 * Handles a click on the transfer area by opening a web page for moving assets between the
 * fragment's account and a second account. Nothing happens when no second account is known.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank

import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TransferClickHandler(
  private val otherWbInfo: AccountInfo?,
  private val fragment: BankingTradePageFragment,
  private val layout: ConstraintLayout,
) : (ConstraintLayout) -> Unit {

  override fun invoke(it: ConstraintLayout) {
    if (otherWbInfo != null) {
      val url = AccountWebUrl.TRANSFER_ASSET_BY_TALVIDOR.toUrl()
      // The URL template gets the current account's id, or an empty string when it is missing,
      // then the other account's id; the clicked view is ignored and the stored layout supplies
      // the context.
      val formatUrl = String.format(
        url,
        fragment.accountInfo?.secAccountId?.toString().orEmpty(),
        otherWbInfo.secAccountId.toString()
      )
      TalvidorTradeWebViewActivity.start(layout.context, formatUrl, "", DeviceUtils.getDeviceId())
    }
  }
}
