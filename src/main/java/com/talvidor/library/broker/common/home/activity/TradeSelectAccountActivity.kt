/*
 * Chooses which broker account a URL should be opened with. launch filters the stored accounts by
 * comma-separated sources, statuses, account types and broker ids. With one account left it opens
 * the URL directly; with none it opens nothing; otherwise it starts this activity with the
 * filtered list and URL. The activity shows a full-window transparent list. A pick waits 500 ms,
 * writes the chosen brokerId into the URL, navigates through RouteRegistry and finishes. Tapping
 * outside the list or pressing back closes it with no transition.
 */
package com.talvidor.library.broker.common.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.TransparentSuperBaseActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.isTablet
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.framework.annotation.TypeAnnotation
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2
import java.net.URLDecoder

@TypeAnnotation
class TradeSelectAccountActivity : TransparentSuperBaseActivity() {

    private var rootLayout: ConstraintLayout? = null
    /**
     * initView reads accounts when it builds the adapter, and url is read only after a pick, so
     * the launcher bind must run before initView.
     */
    var accounts: ArrayList<AccountInfo> = arrayListOf()
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        fillWindow()
        super.onCreate(savedInstanceState)
        TradeSelectAccountActivityLauncher.bind(this)
        initView()
        setTransparentStatusBar()
    }

    /**
     * Clearing the decor padding and matching the parent size lets the root layout cover the whole
     * screen, so taps outside the list reach its close listener.
     */
    private fun fillWindow() {
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations removes the closing transition.
        overridePendingTransition(0, 0)
    }

    fun initView() {
        setContentView(R.layout.jump_select_account)
        rootLayout = findViewById(R.id.root_layout)

        // On tablets in the isCnLegacy case, a quarter of the screen width pads each side. With a
        // width of 1600 px, the list spans the middle 800 px.
        if (BaseApplication.instance?.isCnLegacy() == true && isTablet()) {
            val width = BaseApplication.instance.resources.displayMetrics.widthPixels
            rootLayout?.setPadding(width / 4, 0, width / 4, 0)
        }

        rootLayout?.setOnClickListener { finish() }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = AccountSelectAdapter(accounts) { account ->
            // Give the selection state time to show before leaving
            recyclerView.postDelayed({
                // The callback type allows null. A null account finishes the screen without
                // opening anything.
                account?.let {
                    openBrokerUrl(this, url, it.brokerId)
                }
                finish()
            }, 500)
        }
    }

    fun setTransparentStatusBar() {
        // Content is laid out behind the status bar, which the next lines make transparent.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes through finish so that the no-animation exit applies here as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        fun launch(context: Context?, openUrl: String?, accountSources: String?, accountTypes: String?, status: String?, brokerIds: String?) {
            context?.let {
                launcher(context, openUrl, accountSources, accountTypes, status, brokerIds)
            }
        }

        private fun launcher(context: Context?, openUrl: String?, accountSources: String?, accountTypes: String?, status: String?, brokerIds: String?) {
            if (context == null) return
            // Each comma-separated filter narrows the accounts; an empty filter is ignored
            var accountList = TradeAccountDataManager.getInstance().getAllDataAccounts()?.takeIf { it.isNotEmpty() } ?: return
            // This runs only when at least one stored account exists. For example, "hk,,us"
            // becomes ["HK","US"]. An account with a null source compares as "" and is removed.
            val filteredSources = (accountSources ?: "").split(",").filter { it.isNotEmpty() }.map { it.uppercase() }
            if (filteredSources.isNotEmpty()) {
                accountList = accountList.filter { filteredSources.contains((it.accountSource ?: "").uppercase()) }.toArrayList()
            }
            val filteredStatus = (status ?: "").split(",").filter { it.isNotEmpty() }.map { it.uppercase() }
            if (filteredStatus.isNotEmpty()) {
                // An account passes if its upper-cased status is listed, or if DEPOSIT is listed
                // and its deposit flag is set.
                accountList = accountList.filter { filteredStatus.contains(it.status?.uppercase()) || (filteredStatus.contains("DEPOSIT") && it.deposit) }.toArrayList()
            }
            val filteredAccountTypes = (accountTypes ?: "").split(",").filter { it.isNotEmpty() }.map { it.uppercase() }
            if (filteredAccountTypes.isNotEmpty()) {
                // Only MARGIN and CASH are recognised. A filter listing neither, such as
                // "FUTURES", removes every account.
                accountList = accountList.filter {
                    (filteredAccountTypes.contains("MARGIN") && !TradeHelper.isCashAccount(it)) || (filteredAccountTypes.contains("CASH") && TradeHelper.isCashAccount(it))
                }.toArrayList()
            }
            // Only parsed ids above zero act as filters, so "0" or "-3" adds no restriction.
            val filterBrokerIds = (brokerIds ?: "").split(",").map { NumberUtils.parseInt(it) }.filter { it > 0 }
            if (filterBrokerIds.isNotEmpty()) {
                accountList = accountList.filter { filterBrokerIds.contains(it.brokerId) }.toArrayList()
            }

            // A list left empty by the filters does nothing, because firstOrNull yields null.
            if (accountList.size <= 1) {
                accountList.firstOrNull()?.brokerId?.let { openBrokerUrl(context, openUrl, it) }
            } else {
                val intent = TradeSelectAccountActivityLauncher.getIntentFrom(context, accountList, openUrl)
                // NEW_TASK lets a context that is not an activity start this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                context.startActivity(intent)
                context.findActivity()?.overridePendingTransition(0, 0)
            }
        }

        fun openBrokerUrl(context: Context?, url: String?, brokerId: Int?) {
            // If any argument is null, only the raw url is logged.
            if (context == null || url == null || brokerId == null) {
                Logger2.log("TradeSelectAccountActivity0: $url")
                return
            }

            Logger2.log("TradeSelectAccountActivity1: $url")
            // The url is decoded before its parameters are read. For example, "%3FbrokerId%3D3"
            // becomes "?brokerId=3".
            var openUrl = URLDecoder.decode(url, "UTF-8")

            // Swap any brokerId already in the url for the chosen one
            WebViewUrlUtils.getQueryParam(openUrl, "brokerId")?.let {
                openUrl = WebViewUrlUtils.removeParam(openUrl, "brokerId", it)
            }
            // After any existing value is removed, the chosen id is appended, so brokerId=3
            // becomes brokerId=7 when account 7 is picked.
            openUrl = openUrl?.let { WebViewUrlUtils.appendParam(it, "brokerId", brokerId) }
            Logger2.log("TradeSelectAccountActivity2: $openUrl")
            // Navigation starts from the most recent tracked activity that is not this picker,
            // since the picker is about to finish. context is the value passed to orElse.
            RouteRegistry.navigate(BaseApplication.instance.activities.findLast { it !is TradeSelectAccountActivity }.orElse(context), openUrl, "")
        }
    }
}
