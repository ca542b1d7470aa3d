/*
 * Hosts a web view that loads the page URL given through setUrl, with JavaScript, DOM storage and
 * automatic media playback turned on. On every page start it runs a script that sets an Android
 * flag on the page. It exposes two JavaScript bridges: one forwards "postWebviewMessage" data to
 * EventBus and closes the screen, and the other accepts messages and drops them. Camera and
 * microphone requests from the page are first checked against Android runtime permissions, and the
 * web request waits until the user answers. File choosing goes through the activity result
 * listener, and its callback is kept in companion state until onResult delivers it.
 */
package com.talvidor.library.trade.webview.jumio

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.comment.event.PostMessageEvent
import com.talvidor.commonmodule.webview.analytics.UrlConfigParser
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.bean.JsResponse
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.databinding.ActivityJumioWebViewBinding
import com.talvidor.networkapi.logging.Logger2
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class JumioWebViewActivity : TradeBaseActivityV2<ActivityJumioWebViewBinding, EmptyViewModel>(),
    ActivityResultListener {

    companion object {
        /**
         * The same code is used to ask for runtime permissions and to match the answer in
         * onRequestPermissionsResult, so both sides must keep reading it through
         * getPermissionRequestCode.
         */
        private var permissionRequestCode = 1000
        /**
         * Lives in the companion, so every instance shares it. onShowFileChooser sets it and
         * onResult clears it after delivery, so at most one chooser is pending at a time.
         */
        private var fileUploadCallback: ValueCallback<Array<Uri>>? = null
        /**
         * Read only on the pre-21 path in onResult, under request code 1003.
         */
        private var fileUploadCallbackLegacy: ValueCallback<Uri>? = null
        private var nvwTag = "NVW4"

        // Marks the page as running inside the Android web view
        private val injectedScript = "function () {\n" +
                "    window['__NVW_WEBVIEW__'] = {\n" +
                "    isAndroid: true\n" +
                "    }\n" +
                "}"

        fun getPermissionRequestCode(): Int {
            return permissionRequestCode
        }

        fun setFileUploadCallback(fileUploadCallback: ValueCallback<Array<Uri>>?) {
            this.fileUploadCallback = fileUploadCallback
        }

        fun getFileUploadCallback(): ValueCallback<Array<Uri>>? {
            return this.fileUploadCallback
        }

        fun getInjectedScript(): String {
            return injectedScript
        }
    }

    /**
     * Built on first use. The weak reference keeps a queued finish message from holding the
     * activity alive after it is gone.
     */
    private val handlerLazy: Lazy<FinishHandler> = lazy { FinishHandler(WeakReference(this@JumioWebViewActivity)) }
    private val webViewConfig = WebViewConfig()
    /**
     * Must be set before onCreate runs, because onCreate both parses its config and loads it. If
     * it is null, an empty string is loaded instead.
     */
    private var url: String? = ""
    /**
     * Holds the page's request while the Android permission dialog is open. A second request that
     * arrives before the answer replaces it.
     */
    private var pendingPermissionRequest: PermissionRequest? = null

    fun setUrl(url: String?) {
        this.url = url
    }

    private fun getFinishHandler(): FinishHandler {
        return handlerLazy.value
    }

    open class FinishHandler(private val activityRef: WeakReference<JumioWebViewActivity>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Only message 1, posted by scheduleFinish, finishes the activity. If the activity has
            // already been collected, the message does nothing.
            if (msg.what == 1) {
                val activity = activityRef.get()
                activity?.finish()
            }
        }

        /**
         * JavascriptInterface methods run on a web view background thread, so finishing is posted
         * to the main looper rather than called directly.
         */
        fun scheduleFinish() {
            val msg = obtainMessage(1)
            msg.sendToTarget()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")
        addActivityResultListener(this)
        WebView.setWebContentsDebuggingEnabled(BaseApplication.instance.isEmulator)
        // Reads display options from the URL, and isHideNav hides the title bar.
        UrlConfigParser.parseUrlConfig(webViewConfig, url)
        if (webViewConfig.isHideNav) {
            titleBarBinding.root.visibility = View.GONE
        }

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.allowFileAccessFromFileURLs = false
        binding.webview.settings.allowFileAccess = true
        binding.webview.settings.allowContentAccess = true
        binding.webview.settings.allowUniversalAccessFromFileURLs = false
        binding.webview.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webview.settings.mediaPlaybackRequiresUserGesture = false
        binding.webview.settings.domStorageEnabled = true

        // Gives the page a handler object to post to, so its calls succeed even though nothing is
        // done with them.
        binding.webview.addJavascriptInterface(NoopPostMessageBridge(), "__NVW_WEBVIEW_HANDLER__")
        // The page reaches postMessage and close under the name "Talvidor".
        binding.webview.addJavascriptInterface(TalvidorJsBridge(getFinishHandler()), "Talvidor")
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                Toast.makeText(this@JumioWebViewActivity, description, Toast.LENGTH_SHORT).show()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Runs on every navigation, so each new page gets the flag. The function text is
                // wrapped in parentheses and called at once.
                binding.webview.loadUrl("javascript:($injectedScript)()")
            }
        }
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Permission checks and the dialog run on the UI thread.
                runOnUiThread {
                    val requestedResources = request.resources
                    val permissionsToGrant: MutableList<String> = ArrayList()
                    val activity: Activity = this@JumioWebViewActivity
                    // The base permission is added whenever it is missing, whatever resources the
                    // page asked for.
                    if (ContextCompat.checkSelfPermission(activity, PermissionUtils.basePermission()) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToGrant.add(PermissionUtils.basePermission())
                    }

                    if (requestedResources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) &&
                        ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        permissionsToGrant.add(Manifest.permission.CAMERA)
                    }

                    if (requestedResources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) &&
                        ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        permissionsToGrant.add(Manifest.permission.RECORD_AUDIO)
                    }

                    // If nothing is missing, every requested resource is granted, including any
                    // besides video and audio. For example, a page asking for video with camera
                    // and base already granted is granted at once.
                    if (permissionsToGrant.isEmpty()) {
                        request.grant(request.resources)
                    } else {
                        pendingPermissionRequest = request
                        ActivityCompat.requestPermissions(
                            activity,
                            permissionsToGrant.toTypedArray(),
                            getPermissionRequestCode()
                        )
                    }
                }
            }

            override fun onShowFileChooser(
                mWebView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // A new chooser replaces an old one: the old callback receives null so the page
                // does not wait for it forever.
                if (getFileUploadCallback() != null) {
                    getFileUploadCallback()!!.onReceiveValue(null)
                    setFileUploadCallback(null)
                }

                try {
                    setFileUploadCallback(filePathCallback)
                    val intent = fileChooserParams.createIntent()
                    // The chooser's MIME type is replaced with images only, whatever the page
                    // accepted.
                    intent.type = "image/*"
                    try {
                        // onResult matches request code 1002 to deliver the picked files.
                        startActivityForResult(intent, 1002)
                        return true
                    } catch (ex: ActivityNotFoundException) {
                        // Clearing the callback here means the next chooser will not send null to
                        // a callback that never opened.
                        setFileUploadCallback(null)
                        Toast.makeText(this@JumioWebViewActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                        return false
                    }
                } catch (ex: ActivityNotFoundException) {
                    setFileUploadCallback(null)
                    Toast.makeText(this@JumioWebViewActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                    return false
                }
            }

            override fun getDefaultVideoPoster(): Bitmap {
                // A blank 10×10 bitmap is used as the poster instead of the default image.
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                // Returning true marks every page console message as handled.
                return true
            }
        }

        binding.webview.loadUrl(url ?: "")
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // On API 21 and above, only results for code 1002 are handled, and results for any other
        // code are ignored silently.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode != 1002) {
                return
            }

            if (fileUploadCallback == null) {
                return
            }

            // parseResult turns the result code and intent into the picked URIs, or null when the
            // user cancels.
            fileUploadCallback!!.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent
                )
            )
            // Cleared so that a later result cannot call the same callback a second time.
            fileUploadCallback = null
        } else if (requestCode == 1003) {
            if (fileUploadCallbackLegacy == null) {
                return
            }

            var result: Uri? = null
            // -1 is Activity.RESULT_OK, so a cancelled pick delivers null.
            if (intent != null && resultCode == -1) {
                result = intent.data
            }

            fileUploadCallbackLegacy!!.onReceiveValue(result)
            fileUploadCallbackLegacy = null
        } else {
            // Below API 21, any request code other than 1003 shows this toast.
            Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_LONG).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != getPermissionRequestCode()) {
            return
        }
        // If there is no stored web request, the answer is dropped.
        val request = pendingPermissionRequest ?: return
        pendingPermissionRequest = null
        // The web request is granted only if every asked permission was granted. An empty result,
        // as from an interrupted dialog, denies it. For example, camera granted and audio refused
        // denies the whole request.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            request.grant(request.resources)
        } else {
            request.deny()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in onCreate.
        removeActivityResultListener(this)
    }

    class TalvidorJsBridge(private val finishHandler: FinishHandler) {
        @JavascriptInterface
        fun postMessage(jsonObject: String?) {
            try {
                Logger2.debug("JumioJsBridging", "js mCall app postMessage $jsonObject")
                // Malformed JSON throws here, and the catch below only logs it.
                val message = JSON.parseObject(jsonObject, JsResponse::class.java)
                if (message != null &&
                    message.data != null &&
                    "postWebviewMessage" == message.data.action
                ) {
                    // Only a non-blank "data" param is forwarded as a PostMessageEvent on the
                    // default EventBus, and other actions are ignored.
                    val data = message.data.params?.get("data")
                    if (data != null && !data.isBlank()) {
                        EventBus.getDefault().post(PostMessageEvent(data))
                    }
                }
            } catch (ex: Exception) {
                Logger2.error("JumioJsBridging", ex.localizedMessage)
            }
        }

        @JavascriptInterface
        fun close() {
            Logger2.debug("JumioJsBridging", "js mCall app close")
            // Posts the finish to the main thread through the shared handler.
            finishHandler.scheduleFinish()
        }
    }

    // Accepts messages posted by the page and ignores them
    class NoopPostMessageBridge {
        @JavascriptInterface
        fun postMessage(json: String?, transferList: String?): Boolean {
            return true
        }
    }
}
