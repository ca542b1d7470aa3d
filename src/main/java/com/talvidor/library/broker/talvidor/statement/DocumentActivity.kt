/*
 * Hosts a document page for one trading account. The caller injects the account through
 * setAccountInfo, onDeleteSuccess picks the hosted fragment by broker type, and onCreate shows the
 * title bar with a title chosen by broker region.
 */
package com.talvidor.library.broker.talvidor.statement

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.library.broker.common.home.page.fragment.document.DocumentTradePageFragment
import com.talvidor.library.broker.wbhk.home.WBHKDocumentTradePageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class DocumentActivity: AppBaseEmptyActivity() {

    private var accountInfo:AccountInfo? = null

    fun setAccountInfo(accountInfo: AccountInfo?){
        this.accountInfo = accountInfo
    }

    /**
     * Returns the broker-9 page when TradeHelper.isBroker9 matches the account, otherwise the
     * common page. Both branches assert the account is non-null, so setAccountInfo must run before
     * this is called.
     */
    override fun onDeleteSuccess(): Fragment {
        return if(TradeHelper.isBroker9(accountInfo)){
            WBHKDocumentTradePageFragment.newInstance(accountInfo!!)
        }else{
            DocumentTradePageFragment.create(accountInfo!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = View.VISIBLE
        setTitle(if(TradeHelper.isSingaporeBroker(accountInfo)) R.string.Statement_Doc_Rec_1001 else  R.string.JY_ZHZB_ZH_2155)
    }
}
