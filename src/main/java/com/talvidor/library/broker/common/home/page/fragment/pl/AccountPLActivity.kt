/*
 * Hosts the profit-and-loss fragment for one account. start packs the account and a market string
 * into intent extras, and initData reads them back under the same keys. refreshActionBar picks the
 * title from the market string, and onCreate adds the page fragment under a tag, or shows it again
 * after a state restore. onCreate reads the lateinit account after super.onCreate returns, so
 * initData must have run by then.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.library.broker.common.home.TradeHomeFragment
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountPLActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys here must match those read in initData.
         */
        fun start(context: Context, accountInfo: AccountInfo, hkMarket: String) {
            val intent = Intent(context, AccountPLActivity::class.java)
            intent.putExtra("account_info", accountInfo)
            intent.putExtra("hk_market_type", hkMarket)
            context.startActivity(intent)
        }
    }

    private lateinit var mAccountInfo: AccountInfo
    private lateinit var hkMarket: String

    override fun getLayoutResId():Int {
        return R.layout.activity_account_pl_wrap
    }

    override fun initData() {
        // A missing market extra becomes "", which gets the default title.
        hkMarket=intent.getStringExtra("hk_market_type")
                ?: ""
        // The cast throws if the account extra is missing, so callers should launch this screen
        // through start.
        mAccountInfo=intent.getSerializableExtra("account_info") as AccountInfo
    }

    override fun initListeners() {

    }

    override fun loadData() {

    }

    override fun initObservers() {

    }

    override fun refreshActionBar() {
        super.refreshActionBar()
        // "ASHARE" gets HK_Trade_YK_003. The empty string and any other value get HK_Trade_YK_002.
        val title = when (hkMarket) {
            "ASHARE" -> {
                getString(R.string.HK_Trade_YK_003)
            }
            "" -> {
                getString(R.string.HK_Trade_YK_002)
            }
            "" -> {
                getString(R.string.HK_Trade_YK_004)
            }
            else -> {
                getString(R.string.HK_Trade_YK_002)
            }
        }
        setTitle(title)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the fragment manager has already recreated the fragment. Finding it by
        // tag and showing it keeps a second copy from being stacked on top.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentByTag("tag_pl_fragment")
            if (fragment is TradeHomeFragment){
                supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
                return
            }
        }


        // The tag must match the lookup above, or a restore would add another fragment.
        supportFragmentManager.beginTransaction().add(
            R.id.fl_pl_fragment,
            PLTradePageFragment.newInstance(mAccountInfo, hkMarket), "tag_pl_fragment"
        ).commitAllowingStateLoss()
    }
}
