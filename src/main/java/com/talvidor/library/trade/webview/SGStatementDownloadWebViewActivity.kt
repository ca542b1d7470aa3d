/*
 * Web view screen for a statement that adds a download action to the action bar. start packs the
 * page URL, account id, download path, file name and size into the intent, and initData reads them
 * back. Tapping the download item opens the system folder picker. The result comes back through
 * onResult, which keeps read and write access to the chosen folder and hands it to a download view
 * model picked by the account's broker. The activity registers itself for results in onCreate and
 * removes itself in onDestroy, and attachBaseContext sets up ApiClient with a listener that
 * forwards to LoginService.
 */
package com.talvidor.library.trade.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.webview.CommonWebviewActivity
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.download.AUDownloadStatementViewModel
import com.talvidor.library.trade.webview.download.BaseDownloadStatementViewModel
import com.talvidor.library.trade.webview.download.JPDownloadStatementViewModel
import com.talvidor.library.trade.webview.download.SGDownloadStatementViewModel
import com.talvidor.networkapi.client.ApiClient
import com.talvidor.networkapi.http.TokenListener
import java.io.Serializable

class SGStatementDownloadWebViewActivity : CommonWebviewActivity(), ActivityResultListener {
    /**
     * Created on first use in attachBaseContext, which runs before onCreate.
     */
    private val onNotEnrolled by lazy { StatementServiceListener() }

    /**
     * Each callback reaches LoginService only when that service is registered; otherwise nothing
     * happens.
     */
    private class StatementServiceListener : TokenListener {
        override fun onRegisterSuccess() {
            getService(LoginService::class.java)?.onRegisterSuccess()
        }

        override fun onEmailChanged(email: String?) {
            getService(LoginService::class.java)?.setEmail(email)
        }
    }

    /**
     * Because this is lazy, accountId is read on the first download, after initData has filled it
     * in. A group-13 account gets the JP model, an AU broker gets the AU model, and every other
     * account gets the SG model.
     */
    private val setupActionBar by lazy {
        getViewModel(BaseDownloadStatementViewModel::class.java, "") {
            val accountInfo =
                TradeAccountDataManager.getInstance().getAccountBySecId(accountId ?: -1)
            if (TradeHelper.isBrokerGroup13(accountInfo)) {
                JPDownloadStatementViewModel()
            } else if (TradeHelper.isAuBroker(accountInfo)) {
                AUDownloadStatementViewModel()
            } else {
                SGDownloadStatementViewModel()
            }
        }
    }

    companion object {

        fun start(
            context: Context?,
            url: String?,
            title: String?,
            accountId: Long?,
            downloadPath: String?,
            downloadName: String?,
            downloadFileSize: Long?
        ) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, SGStatementDownloadWebViewActivity::class.java)
            intent.putExtra("key_url", url)
            // The casts select the Serializable overload of putExtra, which accepts null.
            // initData's getLongExtra then returns its default for a null or missing value: 0 for
            // the account and -1 for the size.
            intent.putExtra("key_sec_account_id", accountId as Serializable?)
            intent.putExtra("key_download_path", downloadPath)
            intent.putExtra("key_download_name", downloadName)
            intent.putExtra("key_download_file_size", downloadFileSize as Serializable?)
            val config = WebViewConfig()
            config.title = title
            intent.putExtra("key_web_view_config", JSON.toJSONString(config))
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var accountId: Long? = null
    private var downloadPath: String? = null
    private var downloadName: String? = null
    private var fileSize: Long? = null

    override fun initData() {
        super.initData()
        accountId = intent?.getLongExtra("key_sec_account_id", 0)
        downloadPath = intent?.getStringExtra("key_download_path")
        downloadName = intent?.getStringExtra("key_download_name")
        fileSize = intent?.getLongExtra("key_download_file_size", -1)
    }

    override fun onNoHardware() {
        super.onNoHardware()
        // The extra action-bar item shows the download icon text and, when tapped, opens the
        // folder picker.
        this.actionBar2.setR2Item(object : ActionBar.TextResItem() {
            override fun getTextRes(): Int {
                return com.talvidor.core.R.string.icon_file_download
            }

            override fun performAction(view: View) {
                setRightCloseButton()
            }
        })
        if (!config.supportTheme) {
            this.actionBar2.r2MenuIcon.setTextColor(
                ContextCompat.getColor(
                    this,
                    com.talvidor.resource.R.color.nc301_light
                )
            )
        }
    }

    private fun setRightCloseButton() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        // Request code 1001 must match the check in onResult, or the picked folder is never used.
        startActivityForResult(intent, 1001)
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A cancelled picker, or a result without data, starts no download.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Taking the persistable grant keeps access to the chosen folder across app and device
            // restarts, and it is taken before the download begins.
            intent?.data?.let { uri ->
                contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                startDownload(uri)
            }
        }
    }

    private fun startDownload(uri: Uri) {
        // A null accountId is sent as 0.
        setupActionBar.downloadStatement(uri, accountId ?: 0, downloadPath, downloadName, fileSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addActivityResultListener(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        removeActivityResultListener(this)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // newBase is asserted non-null. ApiClient is initialized each time an instance of this
        // activity attaches, with onNotEnrolled as its token listener.
        ApiClient.getInstance().init(newBase!!, false, BaseApplication.apiClient, onNotEnrolled)
    }
}
