/*
 * Opens a wefolio management screen and relays wefolio change events back into the web page that
 * triggered it. handleJump first binds the calling view: it registers this handler on the default
 * EventBus while that view is attached and reads the JavaScript callback name from paramDataStr.
 * It then builds a bundle from the URL query and adds the manage fragment to the hosting
 * FragmentActivity. Later, each TickerListEvent carrying the same wefolioId becomes a JavaScript
 * call on the bound BaseWebView. wefolioId, callbackName and the bound view are instance state
 * shared across these steps, so events are filtered and delivered correctly only after bindView
 * and buildBundle have run.
 */
package com.talvidor.commonmodule.route

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.event.TickerListEvent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.EditWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.commonmodule.webview.BaseWebView
import com.talvidor.core.framework.jump.JumpRouteRegistry
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.util.HashMap

open class WefolioManagerJump : BaseJumpHandler() {
    /**
     * Set from the URL by buildBundle, or by a subclass through setWefolioId. Events whose
     * wefolioId differs from this value are ignored.
     */
    private var wefolioId: String? = null
    /**
     * JavaScript function name taken from the callback key of paramDataStr. Every script built for
     * an event calls this function.
     */
    private var callbackName: String? = null
    /**
     * View whose attach state controls EventBus registration. It receives the event scripts only
     * when it is a BaseWebView.
     */
    private var boundView: View? = null
    /**
     * Kept so that a later bindView can remove it from the previous view before binding a new one.
     */
    private var attachListener: View.OnAttachStateChangeListener? = null

    override fun getRoutePath(): String {
        return "/wefolioManager"
    }

    fun setWefolioId(id: String?) {
        this.wefolioId = id
    }

    fun getWefolioId() = this.wefolioId

    fun bindView(view: View?, context: Context?, url: String?, title: String?, code: Int, paramDataStr: String?, flag: Boolean, extra: String?) {
        // Removes the old listener first, so a previously bound view can no longer register or
        // unregister this handler.
        attachListener?.let { this.boundView?.removeOnAttachStateChangeListener(it) }
        this.boundView = view

        this.boundView?.run { addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Guarded because EventBus throws when the same subscriber is registered twice.
                if (!EventBus.getDefault().isRegistered(this@WefolioManagerJump)) {
                    EventBus.getDefault().register(this@WefolioManagerJump)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Detaching unregisters the whole handler, so events stop arriving until the view
                // is attached again.
                EventBus.getDefault().unregister(this@WefolioManagerJump)
            }
        }.also { attachListener = it })

            // The listener only fires on later state changes, so a view that is already attached
            // is registered here straight away.
            if (isAttachedToWindow && !EventBus.getDefault().isRegistered(this@WefolioManagerJump)) {
                EventBus.getDefault().register(this@WefolioManagerJump)
            }
        }

        // A null paramDataStr or invalid JSON leaves the previous callbackName unchanged. A JSON
        // object without a callback key sets it to an empty string, because optString returns an
        // empty string for a missing key.
        paramDataStr?.run {
            try {
                val json = JSONObject(this)
                callbackName = json.optString("callback")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies the query parameters into a bundle under the fragment's keys, renaming folioName to
     * wefolioName and folioIdea to wefolioSummary. It also records wefolioId on this handler.
     * Missing parameters become null entries, and a null url gives an empty bundle.
     */
    fun buildBundle(view: View?, context: Context?, url: String?, title: String?, code: Int, paramDataStr: String?, flag: Boolean, extra: String?): Bundle {
        val bundle = Bundle()
        url?.apply {
            try {
                val uri = Uri.parse(url)
                setWefolioId(uri.getQueryParameter("wefolioId"))
                bundle.putString("wefolioId", getWefolioId())
                bundle.putString("wefolioName", uri.getQueryParameter("folioName"))
                bundle.putString("wefolioSummary", uri.getQueryParameter("folioIdea"))
                bundle.putString("isShare", uri.getQueryParameter("isShare"))
                bundle.putString("isDown", uri.getQueryParameter("isDown"))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return bundle
    }

    override fun handleJump(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        code: Int,
        paramDataStr: String?,
        flag: Boolean,
        extra: String?
    ): Boolean {
        try {
            // Binding runs first, so the handler is subscribed and knows the callback name before
            // it can react to any event.
            bindView(view, context, url, title, code, paramDataStr, flag, extra)
            val bundle = buildBundle(view, context, url, title, code, paramDataStr, flag, extra)

            // 通过Activity启动管理片段
            val activity: Activity? = ActivityUtils.getActivity(view?.context)
            // The activity is looked up from the view's context, not from the context argument.
            if (activity != null && activity is FragmentActivity) {
                val fragmentTag = "wefolioManageFragment";
                // createFragment can return null, in which case nothing is added.
                val fragment = JumpRouteRegistry.createFragment(ActionCollection.ACTION_WEFOLIO_MANAGE, bundle)
                fragment?.apply {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(this, fragmentTag)
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, though the transaction may then be lost on restore.
                    transaction.commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true even when no fragment was added or an exception was logged.
        return true
    }

    /**
     * Applies the same parameter renaming as buildBundle to produce a manage action URL, but does
     * not update wefolioId.
     */
    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        val params = HashMap<String, String?>()
        url?.apply {
            try {
                val uri = Uri.parse(url)
                params["wefolioId"] = uri.getQueryParameter("wefolioId")
                params["wefolioName"] = uri.getQueryParameter("folioName")
                params["wefolioSummary"] = uri.getQueryParameter("folioIdea")
                params["isShare"] = uri.getQueryParameter("isShare")
                params["isDown"] = uri.getQueryParameter("isDown")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return ActionCollection.createUrl(ActionCollection.ACTION_WEFOLIO_MANAGE, params)
    }

    /**
     * Acts only when the event's ticker list has this handler's wefolioId and the bound view is a
     * BaseWebView. Type 5 calls the callback with no arguments. Every other type runs a built
     * script, and type 3 is then followed by a script that calls the page's closeWebview if it
     * defines one, or the native close otherwise.
     */
    @Subscribe
    fun onEvent(event: TickerListEvent) {
        val postData = event.tickerList
        if (postData != null && this.wefolioId == postData.wefolioId) {
            val v = this.boundView
            if (v is BaseWebView) {
                if (event.eventType == 5) {
                    val url = "javascript:$callbackName()"
                    v.executeJs(url)
                } else {
                    val script = buildScript(postData, event.eventType)
                    v.executeJs(script)
                    if (event.eventType == 3) {
                        val delJavaScript = "javascript:typeof closeWebview == 'function' ? closeWebview() : Talvidor.NativeClose()"
                        v.executeJs(delJavaScript)
                    }
                }
            }
        }
    }

    /**
     * Builds javascript:callback('action',json) for types 1 to 4 and 6; for example, type 2 gives
     * javascript:cb('down',{...}). Any other type yields javascript:cb() with no arguments.
     */
    private fun buildScript(postData: EditWefolioPostData?, type: Int): String {
        var script = "javascript:${callbackName}("
        when(type) {
            1 -> {
                script += "'edit',"
                script += JsonUtils.toJson(postData)
            }
            2 -> {
                script += "'down',"
                script += JsonUtils.toJson(postData)
            }
            3 -> {
                script += "'delete',"
                script += JsonUtils.toJson(postData)
            }
            4 -> {
                script += "'share',"
                script += JsonUtils.toJson(postData)
            }
            6 -> {
                script += "'comment',"
                // Type 6 reads the data as WefolioTickerListData and serializes only its
                // postDetailBean.
                script += JsonUtils.toJson((postData as WefolioTickerListData).postDetailBean)
            }
        }
        script += ")"
        return script
    }
}
