/*
 * Hosts the orders page for one broker account. start puts only the broker id into the intent, and
 * createContentFragment turns it back into an AccountInfo through TradeAccountDataManager to build
 * OrdersTradePageFragment.
 */
package com.talvidor.library.broker.common.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersTradePageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo

class OpenOrderActivity : BaseFragmentActivity() {

    override fun createContentFragment(): Fragment {
        setTitle(R.string.JY_ZHZB_SY_1027)
        // A missing extra becomes -1. The account for the id must already be loaded in
        // TradeAccountDataManager, or the non-null assertion throws.
        val accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(intent.getIntExtra("brokerId",-1))!!
        return OrdersTradePageFragment.newInstance(accountInfo);
    }

    override fun onSucceeded(): Boolean {
        return true;
    }

    companion object {
        @JvmStatic
        fun start(context: Context, accountInfo: AccountInfo) {
            val intent = Intent(context, OpenOrderActivity::class.java)
            intent.putExtra("brokerId", accountInfo.brokerId)
            // Only an Activity context can start an activity without the new-task flag.
            // Application or service contexts need it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
