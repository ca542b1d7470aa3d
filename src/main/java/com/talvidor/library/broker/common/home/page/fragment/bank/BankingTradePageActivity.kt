/*
 * Hosts the banking transfer screen for one account by choosing a broker-specific banking fragment
 * and placing it in the root container. start packs the AccountInfo into the intent, initData
 * reads it back under the same key, and initListeners builds and commits the fragment, so without
 * an account the screen stays empty. Orientation and tablet mode both follow the application's
 * isCnLegacy flag.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank

import android.content.Context
import android.content.Intent
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.BaseActivityKt
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.utils.DensityUtils
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.wbau.home.bank.WBAUBankingTradePageFragment
import com.talvidor.library.broker.wbhk.home.bank.WBHKBankingTradePageFragment
import com.talvidor.library.broker.wbjp.home.bank.WBJPBankingTradePageFragment
import com.talvidor.library.broker.wbsg.home.bank.WBSGBankingTradePageFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class BankingTradePageActivity : BaseActivityKt<BaseViewModel>() {

    private var currentFragment: BaseTradePageFragment<*>? = null

    override fun isLandscape(): Boolean {
        // Under isCnLegacy the screen is landscape and not tablet; otherwise the reverse, so
        // exactly one of the two is true.
        return BaseApplication.instance.isCnLegacy()
    }

    override fun isTablet(): Boolean {
        return BaseApplication.instance.isCnLegacy().not()
    }

    override fun getSlideWidth(): Int {
        // 500 dp converted to pixels using this activity's density.
        return DensityUtils.dpToPx(this, 500f)
    }

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(getString(com.talvidor.commonmodule.R.string.Transfer_1001))
    }

    private var accountInfo: AccountInfo? = null

    override fun initData() {
        // Reads the extra under the key that start writes; yields null when the extra is absent.
        accountInfo = intent.getSerializableExtra("accountInfo") as AccountInfo?
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_trade_page_banking
    }

    override fun initListeners() {
        accountInfo?.let {
            // Pick the banking page matching the account's broker
            currentFragment = when {
                TradeHelper.isArmsBroker(it) -> BankingTradePageFragment.create(it)
                TradeHelper.isSingaporeBroker(it) -> WBSGBankingTradePageFragment.newInstance(it)
                TradeHelper.isBrokerGroup13(it) -> WBJPBankingTradePageFragment.newInstance(it)
                TradeHelper.isAuBroker(it) -> WBAUBankingTradePageFragment.newInstance(it)
                else -> WBHKBankingTradePageFragment.newInstance(it)
            }
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, though such a commit is then not kept on restore.
            supportFragmentManager.beginTransaction().replace(R.id.rootViewTransferFragment, currentFragment!!)
                .commitAllowingStateLoss()
        }

    }

    override fun loadData() {

    }

    override fun initObservers() {

    }

    override fun onNoHardware(): BaseViewModel? = null

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, accountInfo: AccountInfo) {
            val intent = Intent(context, BankingTradePageActivity::class.java)
            // NEW_TASK lets start be called from a non-activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The key must match the one initData reads.
            intent.putExtra("accountInfo", accountInfo)
            context.startActivity(intent)
        }
    }
}
