/*
 * Shows a history trade page fragment under a fixed title, and its companion launcher starts it
 * with an account and a numeric history type mapped from a string.
 */
package com.talvidor.library.broker.common.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryTradePageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class OrderHistoryActivity : BaseFragmentActivity() {
    /**
     * Always reports success.
     */
    override fun onSucceeded(): Boolean {
        return true
    }

    override fun createContentFragment(): Fragment {
        return newHistoryFragment()
    }

    fun newHistoryFragment(): HistoryTradePageFragment{
        return HistoryTradePageFragment()
    }

    override fun initListeners() {
        super.initListeners()
        setTitle(R.string.JY_ZHZB_ZH_2154)
    }

    companion object IntentLauncher {

        @JvmStatic
        fun launch(context: Context, accountInfo: AccountInfo, historyType: String?) {
            val intent = Intent(context, OrderHistoryActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("accountInfo", accountInfo)
            // For example "funds" becomes 18 and "ipo" becomes 1, while null or any other string
            // becomes 0.
            intent.putExtra(
                "keyHistoryType",
                when (historyType) {
                    "ipo" -> 1
                    "funds" -> 18
                    "dividends" -> 16
                    "option_exercise" -> 17
                    else -> 0
                }
            )
            context.startActivity(intent)
        }
    }
}
