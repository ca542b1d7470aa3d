/*
 * Receives incoming deep-link intents, sends each to an in-app page, and finishes itself once it
 * has routed the link or found nothing to do. Both onCreate and onNewIntent call handleIntent,
 * which runs the checks list in order and stops at the first one that returns true. The checks
 * cover ticker links keyed by a "source" query value, "/subscription" paths and debug links. A
 * result listener registered in onCreate handles request code 100, which dealTickerEvent uses when
 * it opens a ticker page for a result.
 */
package org.quadarix.stocks.splash

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.URLUtil
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.AppInfoService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.fromJsonSafe
import com.talvidor.core.ktx.permission.getReferrer as getReferrerText
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.Logger
import org.quadarix.stocks.home.ui.MainActivity
import org.quadarix.stocks.home.ui.PadMainActivity
import org.quadarix.stocks.splash.settings.SplashSettings

class ThirdLauncherActivity : SuperBaseActivity() {

    // Each check returns true once it has handled the incoming link
    private val checks = arrayListOf(
        this::dealTickerEvent,
        this::dealSubscription
    ).also { it.add(this::dealDebugLink) }

    /**
     * Lazy, so the same instance is passed to both add and remove. It reacts only to RESULT_OK
     * with code 100, then jumps to the import or splash route chosen by SplashSettings and
     * finishes.
     */
    private val resultListener by lazy {
        ActivityResultListener { requestCode, resultCode, _ ->
            if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                if (SplashSettings.instance().isXiaomiImport()) {
                    JumpRouter.jump(this, "talvidor_xiaomi_import_activity")
                } else {
                    JumpRouter.jump(this, "talvidor_splash_activity")
                }
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 弹出的引导页面通过Activity Result 获取结果，下面是注册回调。
        addActivityResultListener(resultListener)
        // Removal matches the listener registered above only because both calls use this single
        // lazy instance.
        observeOnEvent { removeActivityResultListener(resultListener) }

        handleIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, handleIntent and getQueryParam would read the original launching
        // intent instead of the new one.
        setIntent(intent)
        handleIntent()
    }

    private fun handleIntent(): Boolean {
        val url = intent?.data
        Logger.d("ThirdLauncherActivity", "跳转信息：${url?.toString().orEmpty()}")
        // any short-circuits, so a later check runs only when every earlier one returned false. A
        // "/subscription" link that also passes a ticker check opens the ticker page instead.
        val isHandled = checks.any { it() }
        if (!isHandled) {
            finish()
            Logger.info("ThirdLauncherActivity", "not support")
        }
        return isHandled
    }

    private fun dealDebugLink(): Boolean {
        // Outside a debuggable build, or while the app is in the foreground, this returns false
        // and handleIntent finishes the activity.
        return if (isDebuggableBuild() && BaseApplication.instance.isInBackground()) {
            val rawUrl = intent?.data?.toString().orEmpty()
            val url = rawUrl.replace("talvidor://third", "talvidor://talvidor")
            val handled = RouteRegistry.navigate(this, url, "")
            // The activity finishes even when navigate returns false.
            finish()
            handled
        } else {
            false
        }
    }

    private fun isDebuggableBuild(): Boolean {
        return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    private fun dealTickerEvent(): Boolean {
        val type = getQueryParam("source")
        val tickerId = getQueryParam("tickerId")

        // 如果合养跳转,打开stock详情页
        if (type.equals("xiaomi", true) && tickerId.isNotEmpty()) {
            val appInfoService = getService(AppInfoService::class.java)
            // This is true when the stored flag is false or absent, because the default false is
            // negated.
            val first_show_guild = !AppSettings.getInstance().getBoolean("first_show_guild", false)
            // 如果合养首次跳转，检查是否已经显示过引导页
            val tickerUrl = ActionCollection.tickerDetailUrl(TickerData(TickerKey(tickerId)))
            // A null service counts as false. On the for-result path the activity does not finish;
            // it waits for resultListener to receive code 100.
            if (first_show_guild && appInfoService?.isGuideShown() ?: false) {
                JumpRouter.jumpForResult(this, tickerUrl, 100)
            } else {
                JumpRouter.jump(this, resolveHomeUrl(tickerUrl))
                finish()
            }
            return true
        }

        // webPay 活动
        if (type.equals("TalvidorPay", true)) {
            // takeIf turns an empty referrer into null, and "!= false" accepts null. So an empty
            // referrer passes, and only a non-empty referrer without the package string is
            // rejected.
            if (getReferrerText().takeIf { it.isNotEmpty() }?.contains("com.talvidor.wallet") != false) {
                // When tickerBase comes back null, the method falls through and returns false.
                val tickerBase = getQueryParam("tickerBase").fromJsonSafe(TickerBase::class.java)
                if (tickerBase != null) {
                    AppSettings.getInstance().getBoolean("first_show_guild", false)
                    val tickerUrl = ActionCollection.tickerDetailUrl(TickerData(TickerKey(tickerBase)))
                    JumpRouter.jump(this, resolveHomeUrl(tickerUrl))
                    finish()
                    return true
                }
            }
        }

        return false
    }

    private fun dealSubscription(): Boolean {
        val path = intent?.data?.path.orEmpty()
        if (path == "/subscription") {
            // Only http or https URLs are kept. Anything else, including a missing parameter,
            // opens the products page instead.
            val subscriptionUrl = getQueryParam("url").takeIf { URLUtil.isNetworkUrl(it) }
            if (subscriptionUrl != null) {
                val link = ActionCollection.tradeHomeUrl("subscription.webview", mapOf("intent_key_url" to subscriptionUrl))
                JumpRouter.jump(this, resolveHomeUrl(link))
            } else {
                JumpRouter.jump(this, resolveHomeUrl("subscription.products"))
            }
            finish()
            return true
        }
        return false
    }

    // Wraps the url with the home page when no main activity is running yet
    private fun resolveHomeUrl(url: String, needLogin: Boolean = false): String {
        // atHome is true if any tracked activity is either main activity class.
        val atHome = ActivityTracker.getActivities().any { it is MainActivity || it is PadMainActivity }
        return if (!atHome) ActionCollection.getHomePageUrlWithSecondJump(url, needLogin) else url
    }

    private fun getQueryParam(key: String): String {
        // A missing intent, missing data, absent key, or an exception from a non-hierarchical URI
        // all yield "".
        return kotlin.runCatching { intent?.data?.getQueryParameter(key) }.getOrNull().orEmpty()
    }

    companion object
}
