/*
 * start packs the account into the "account" extra. createContentFragment reads it back and hands
 * it to TransferWrapperFragment as its selected account.
 */
package com.talvidor.library.trade.funds.talvidor.recordnew

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * The newer funds record screen: hosts TransferWrapperFragment (the record tabs) for the "account"
 * extra. Callers with no account number open TalvidorFundsRecordActivity instead.
 */
class TalvidorFundsRecordNewActivity : BaseFragmentActivity() {

    override fun createContentFragment(): Fragment {
        setTitle(R.string.Withdepo_Amt_Fnd_1003)
        return TransferWrapperFragment().apply {
            // The safe cast gives a null selectedAccount when the extra is missing or of another
            // type.
            selectedAccount = intent.getSerializableExtra("account") as? AccountInfo
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, accountInfo: AccountInfo?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, TalvidorFundsRecordNewActivity::class.java)
            intent.putExtra("account", accountInfo)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context, such as the application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
