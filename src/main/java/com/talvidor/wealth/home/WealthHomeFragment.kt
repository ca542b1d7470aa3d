/*
 * Hosts the wealth home page in a WebView and switches between a loading skeleton, an error or
 * empty state and the swipe-refresh content. The binding can be built early by
 * checkPreloadInitWebView, which starts loading the home URL, and onCreateView then reuses it
 * instead of inflating again. The WebView tag under R.id.wealthWebView records the last URL
 * loaded, so the view model's URL observer loads only when the address changes, while
 * loadDefaultUrl reloads on login changes. needsReload records a page error so that the next
 * pull-to-refresh reloads the page instead of sending the refresh script. Resume and pause are
 * forwarded to the page as scripts, and onDestroy releases the WebView and drops the binding.
 */
package com.talvidor.wealth.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import androidx.fragment.app.FragmentWarnIgnore
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.observeSafe
import com.talvidor.core.framework.BaseApplication
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.core.databinding.AppFragmentEmptyLayoutBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.wealth.R
import com.talvidor.wealth.component.fund.WealthFundService
import com.talvidor.wealth.databinding.FragmentWealthHomeLayoutBinding
import com.talvidor.wealth.url.WealthUrl
import java.util.HashMap

class WealthHomeFragment : AppBaseFragment<AppFragmentEmptyLayoutBinding, WealthHomeViewModel>(), FragmentWarnIgnore, WebViewCallback2 {

    // ViewBinding 视图引用
    var wmBinding: FragmentWealthHomeLayoutBinding? = null
        /**
         * Only this class assigns the binding; it outlives each view and is cleared only in
         * onDestroy.
         */
        private set

    private val TAG = "WealthHomeFragment"

    /**
     * Login, logout and register all reload the view model's current URL so the page picks up the
     * new session; cancel leaves the page as it is.
     */
    private val loginListener = object : LoginListener() {
        override fun onLogin() {
            loadDefaultUrl()
        }

        override fun onLogout() {
            loadDefaultUrl()
        }

        override fun onCancel() {
        }

        override fun onRegister() {
            loadDefaultUrl()
        }

    }
    //登录服务
    private val accountService: LoginService?
            by lazy { getService(LoginService::class.java) }

    /**
     * Set to true only by onPageError and cleared by showLoading and showContent; while true,
     * pull-to-refresh does a full reload and onPageLoaded does nothing.
     */
    private var needsReload = false

    /**
     * Always false; the view comes from wmBinding in onCreateView.
     */
    override val isLayoutEnabled: Boolean get() {
        return false
    }

    /**
     * create content view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates only when no preloaded binding exists; otherwise the binding from
        // checkPreloadInitWebView, with its already loading WebView, is reused.
        if (wmBinding == null) {
            wmBinding = FragmentWealthHomeLayoutBinding.inflate(inflater, container, false)
            wmBinding!!.wealthWebView.setBackgroundColor(Color.argb(0, 0, 0, 0))
            wmBinding!!.wealthWebView.background.alpha = 0
            val layoutParams = wmBinding!!.loadingLayout.layoutParams
            // The top margin moves the loading layout below the status bar, and it is applied only
            // when the layout params support margins.
            val marginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
            marginLayoutParams?.apply {
                marginLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(context)
                wmBinding!!.loadingLayout.layoutParams = marginLayoutParams
            }
            // Outside the HK region the shimmer view loses its left and right padding while top
            // and bottom stay.
            if(!BaseApplication.instance.isHkRegion){
                wmBinding!!.loadingLayout.shimmerLoadingView?.let {
                    it.setPadding(0,it.paddingTop,0,it.paddingBottom)
                }
            }
            Logger2.d(TAG, "onCreateView  wmBinding.haseCode :  ${wmBinding?.hashCode().orElse(-1)}")
        }
        // A reused root may still sit in an earlier container, and Android rejects adding a view
        // that already has a parent, so it is detached first.
        return wmBinding!!.root.removeFromParent()
    }

    /**
     * Inflates the layout and starts loading the home page before the fragment view is created.
     */
    fun checkPreloadInitWebView(context: Context) {
        // Same setup as onCreateView, but with no container, so the root gets explicit
        // MATCH_PARENT params and the home URL starts loading at once.
        if (wmBinding == null) {
            wmBinding = FragmentWealthHomeLayoutBinding.inflate(LayoutInflater.from(context), null, false)
            wmBinding!!.wealthWebView.setBackgroundColor(Color.argb(0, 0, 0, 0))
            wmBinding!!.wealthWebView.background.alpha = 0
            wmBinding!!.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val layoutParams = wmBinding!!.loadingLayout.layoutParams
            val marginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
            marginLayoutParams?.apply {
                marginLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(context)
                wmBinding!!.loadingLayout.layoutParams = marginLayoutParams
            }
            if(!BaseApplication.instance.isHkRegion){
                wmBinding!!.loadingLayout.shimmerLoadingView?.let {
                    it.setPadding(0,it.paddingTop,0,it.paddingBottom)
                }
            }
            val url = WealthUrl.WEALTH_HOME.toUrl()
            wmBinding!!.wealthWebView.loadUrl(url)
            wmBinding!!.wealthWebView.setWebViewCallback(this)
            // The tag matches the view model's first URL, so when initViews later observes that
            // same URL it skips a second load.
            wmBinding!!.wealthWebView.setTag(R.id.wealthWebView, url)
            Logger2.d(TAG, "checkPreloadInitWebView  wmBinding.haseCode :  ${wmBinding?.hashCode().orElse(-1)}")
            this.showLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        // The page gets its resume script before the WebView resumes; startStatistics pairs with
        // endStatistics in onPause.
        wmBinding?.wealthWebView?.let {
            it.executeJs(JsScripts.onResumeJs())
            it.onResume()
        }
        this.startStatistics()
    }

    override fun initViews() {
        super.initViews()
        wmBinding?.apply {
            //view event
            wealthWebView.setWebViewCallback(this@WealthHomeFragment)
            // After a page error the indicator is closed and the whole page reloads behind the
            // loading layout; otherwise the page refreshes itself by script and the indicator
            // closes after 500 ms.
            SwipeRefreshLayout.setOnRefreshListener(OnRefreshListener {
                if (needsReload) {
                    it.finishRefresh()
                    this@WealthHomeFragment.showLoading()
                    wealthWebView.reload()
                } else {
                    wealthWebView.executeJs(JsScripts.onRefreshJs())
                    it?.finishRefresh(500)
                }
            })
        }
        // An equal value is dropped by distinctUntilChanged, and a new value equal to the stored
        // tag is skipped too, e.g. the first emission after a preload.
        viewModel.data.distinctUntilChanged().observeSafe(viewLifecycleOwner) { s ->
            val lastUrl = wmBinding?.wealthWebView?.getTag(R.id.wealthWebView)
            if (lastUrl != s) {
                showLoading()
                wmBinding?.wealthWebView?.setTag(R.id.wealthWebView, s)
                wmBinding?.wealthWebView?.loadUrl(s)
            }
        }
        //偏好变更监听
        preferenceService?.addListener(5, this)
        //添加登录监听
        accountService?.addLoginListener(loginListener)
    }

    /**
     * Clears needsReload, then shows the region skeleton when getLoadingResId gives one, or else
     * text; when recreateIfNecessary is true the refresh layout is hidden, otherwise its
     * visibility is left unchanged.
     */
    override fun showLoading(msg: CharSequence?, recreateIfNecessary: Boolean) {
        Logger2.d(TAG, "showLoading  wmBinding.haseCode :  ${wmBinding?.hashCode().orElse(-1)}")
        needsReload = false
        if (getLoadingResId() != -1) {
            wmBinding?.loadingLayout?.showShimmer(getLoadingResId())
        } else {
            wmBinding?.loadingLayout?.showLoadingText(msg)
        }
        if (recreateIfNecessary) {
            wmBinding?.SwipeRefreshLayout?.visibility = if (recreateIfNecessary) View.GONE else View.VISIBLE
        }
    }

    /**
     * The fund API name picks the skeleton, e.g. the SG region name gives the SG drawable; any
     * other name falls back to the base result, and -1 there means text loading in showLoading.
     */
    override fun getLoadingResId(): Int {
        val name = WealthFundService.getFundApiName("")
        return when {
            name == RegionService.hkWmRegion -> R.drawable.wealth_skeleton_hk_bg
            name == RegionService.sgWmRegion -> R.drawable.wealth_skeleton_sg_bg
            name == RegionService.usWmRegion -> R.drawable.wealth_skeleton_us_bg
            else -> super.getLoadingResId()
        }
    }

    /**
     * Making the refresh layout visible is what onPageLoaded checks to avoid showing content
     * twice.
     */
    override fun showContent() {
        Logger2.d(TAG, "showContent  wmBinding.haseCode :  ${wmBinding?.hashCode().orElse(-1)}")
        needsReload = false
        wmBinding?.loadingLayout?.hideAll()
        wmBinding?.SwipeRefreshLayout?.visibility = View.VISIBLE
    }

    override fun showEmpty(errmsg: CharSequence) {
        Logger2.d(TAG, "showEmpty  wmBinding.haseCode :  ${wmBinding?.hashCode().orElse(-1)}")
        wmBinding?.loadingLayout?.showEmptyWithIcon(errmsg)
    }

    override fun onPause() {
        super.onPause()
        this.endStatistics()
        wmBinding?.wealthWebView?.let {
            it.executeJs(JsScripts.onPauseJs())
            it.onPause()
        }
    }

    /**
     * With the binding set to null, later callbacks become no-ops through the safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        accountService?.removeLoginListener(loginListener)
        wmBinding?.wealthWebView?.release()
        wmBinding = null
    }

    override fun showError(errmsg: String, retry: () -> Unit) {
        Logger2.d(TAG, "showError  wmBinding.haseCode :  ${wmBinding?.hashCode().orElse(-1)}")
        wmBinding?.loadingLayout?.showErrorWithRetry(errmsg, retry = retry)
    }

    override fun onProgressChanged2(view: WebView?, newProgress: Int) {

    }

    override fun onTitleReceived(title: String?) {

    }

    /**
     * After an error the error state is left in place; otherwise content is shown 1000 ms later
     * unless the refresh layout is already visible, such as after the page's closeSkeleton event.
     */
    override fun onPageLoaded() {
        if (!needsReload) {
            wmBinding?.wealthWebView?.postDelayed(Runnable {
                if (wmBinding?.SwipeRefreshLayout?.visibility != View.VISIBLE) {
                    this.showContent()
                }
            }, 1000)
            wmBinding?.wealthWebView?.executeJs(JsScripts.onPageLoadedJs());
        }
    }

    /**
     * The retry reloads, shows loading (which clears needsReload) and notifies the page; setting
     * needsReload makes a pull-to-refresh reload the page as well.
     */
    override fun onPageError() {
        showError(retry = {
            wmBinding?.wealthWebView?.reload()
            showLoading()
            wmBinding?.wealthWebView?.executeJs(JsScripts.onRetryJs())
        })
        needsReload = true
    }

    /**
     * Only preference code 5, the one registered in initViews, reformats the page.
     */
    override fun onPreferenceChange(code: Int) {
        super.onPreferenceChange(code)
        if (code == 5) {
            wmBinding?.wealthWebView?.reloadFormatted()
        }
    }

    /**
     * Reloads the view model's current URL and updates the tag, so unlike the observer it loads
     * even an unchanged URL; it does nothing without a binding or a URL.
     */
    private fun loadDefaultUrl() {
        wmBinding?.takeIf { viewModel.data.value != null }?.let { binding ->
            viewModel.data.value?.let {
                binding.wealthWebView.setTag(R.id.wealthWebView, it)
                binding.wealthWebView.loadUrl(it);
            }
        }
    }

    /**
     * The page's closeSkeleton action hides the skeleton before the 1000 ms delay in onPageLoaded;
     * showContent is posted through ThreadUtils.postAction rather than called in place.
     */
    override fun onTrackEvent(source: String?, action: String?, params: HashMap<String, String>?) {
        Logger2.d(TAG, "action:${action ?: ""}")
        if ("closeSkeleton" == action) {
            ThreadUtils.postAction {
                this.showContent()
            }
        }
    }
}
