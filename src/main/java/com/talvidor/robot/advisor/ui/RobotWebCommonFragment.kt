/*
 * Shows one advisor tab as a web page: it loads request.url with the account's secAccountId and
 * rzone appended, then forwards host events into the page as JavaScript calls. Pull-to-refresh,
 * keyboard changes, resume and pause, and the onPageShown and onPageHidden calls each run a
 * script. All visibility changes go through updateVisibility, which drops repeated values. On the
 * Overview tab, the pull offset and a header alpha derived from scrolling are posted on the
 * EventBus. Web callbacks switch between the loading, error and content states, and they can move
 * the parent ViewPager to another tab.
 */
package com.talvidor.robot.advisor.ui

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.webview.JsScripts
import com.talvidor.commonmodule.webview.WebViewCallback2
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingState
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.appendParams
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.observeKeyboardVisible
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.broker.common.home.HomeSortState
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.databinding.FragmentRobotWebLayoutBinding
import com.talvidor.robot.advisor.accounts.AccountPage
import com.talvidor.robot.advisor.request.AdvisorTab
import com.talvidor.robot.advisor.ui.adapter.TabsPagerAdapter
import org.greenrobot.eventbus.EventBus

class RobotWebCommonFragment : AppBaseVisibleFragment<FragmentRobotWebLayoutBinding, EmptyViewModel>(),
    WebViewCallback2 {

    /**
     * Both request and account are read once in initWebView during onViewCreated, so they must be
     * assigned before the view is created.
     */
    var request = AdvisorTab()
    var account = AccountInfo()

    private var visible: Boolean = false

    override fun initViews() {
        super.initViews()

        val refreshLayout = binding.refreshLayout
        refreshLayout.setOnRefreshListener { ->
            binding.webView.executeJs(JsScripts.onRefresh())
            // The refresh indicator is closed with a fixed 500 argument instead of waiting for the
            // page, which only receives the onRefresh script.
            refreshLayout.finishRefresh(500)
        }
    }

    fun onPageShown() {
        updateVisibility(true)
    }

    fun onPageHidden() {
        updateVisibility(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initWebView()
    }

    override fun observePageState() {
        super.observePageState()

        activity?.observeKeyboardVisible(viewLifecycleOwner) {
            binding.webView.executeJs(if (it) JsScripts.onKeyboardShown() else JsScripts.onKeyboardHidden())
        }
        // Resume and pause use the same guarded path as onPageShown and onPageHidden, so a resume
        // that follows onPageShown sends no second visible script.
        viewLifecycleOwner.observeOnEvent(Lifecycle.Event.ON_RESUME) { updateVisibility(true) }
        viewLifecycleOwner.observeOnEvent(Lifecycle.Event.ON_PAUSE) { updateVisibility(false) }
    }

    private fun initWebView() {
        contentBinding.root.setBackgroundColor(Color.TRANSPARENT)

        binding.webView.apply {
            setBackgroundColor(Color.TRANSPARENT)
            background?.apply { this.alpha = 0 }
            setWebViewCallback(this@RobotWebCommonFragment)

            showLoading()
            loadUrl(
                request.url.appendParams(
                    "secAccountId" to "${account.secAccountId}",
                    "lzone" to account.rzone
                )
            )
        }

        setupAlphaListeners()
    }

    private fun updateVisibility(visible: Boolean) {
        if (this.visible == visible) {
            return
        }
        this.visible = visible

        // When the mask switch is on, no script is sent and visible is forced back to false. The
        // next call with true therefore passes the guard again.
        if (!AccountMaskSwitch.isEnabled()) {
            if (visible) {
                binding.webView.executeJs(JsScripts.onPageVisible())
            } else {
                binding.webView.executeJs(JsScripts.onPageInvisible())
            }
        } else {
            this.visible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The binding may never have been created if the view was never built, so the WebView is
        // destroyed only when it exists.
        if (isBindingInitialized()) {
            binding.webView.destroy()
        }
    }

    private fun setupAlphaListeners() {
        val alphaEvent = HomeSortState()
        // The pull and scroll listeners are attached only for the Overview tab. Other tabs never
        // post alpha events.
        if (request.tab() != AccountPage.Overview) {
            return
        }

        // The same alphaEvent instance is changed and posted again each time, so receivers see the
        // latest values of both sortIndex and weight.
        binding.refreshLayout.setTopDrawListener { offset, _ ->
            alphaEvent.sortIndex = offset
            if (findParentViewPager()?.currentItem == 0) {
                EventBus.getDefault().post(alphaEvent)
            }
        }

        val maxVerticalScroll = 177.dpToFloat()
        binding.webView.setScrollChangeListener { _, scrollY, _, _ ->
            if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return@setScrollChangeListener
            }

            // Fully opaque at the top, fading out over half of the 177dp range
            val currentAlpha = (1 - scrollY * 2 / maxVerticalScroll).coerceIn(0f, 1f)
            // At scrollY 0 the alpha is 1. Once scrollY reaches half of maxVerticalScroll, the
            // alpha is clamped to 0. An unchanged value is not posted again.
            if (alphaEvent.weight != currentAlpha) {
                alphaEvent.weight = currentAlpha

                if (findParentViewPager()?.currentItem == 0) {
                    EventBus.getDefault().post(alphaEvent)
                }
            }
        }
    }

    // Walks up the view tree to the nearest enclosing ViewPager
    private fun findParentViewPager(): ViewPager? {
        // The search starts at the root's parent, so the fragment's own root view is not tested.
        var group = binding.root.parent as? ViewGroup
        while (group != null) {
            if (group is ViewPager) {
                return group
            }
            group = group.parent as? ViewGroup
        }
        return null
    }

    companion object {}

    override fun onProgressChanged2(view: WebView?, progress: Int) = Unit

    override fun onPageError() {
        // The error view is shown only while a loading state is active. Its retry action shows
        // loading again and reloads the same URL.
        if (loadingLayout.loadingState != LoadingState.NONE) {
            showError {
                showLoading()
                binding.webView.reload()
            }
        }
    }

    override fun onPageLoaded() {
        showContent()
    }

    override fun onTitleReceived(title: String?) = Unit

    override fun onTrackEvent(category: String?, action: String?, params: HashMap<String, String>?) {
        // A null action is compared as an empty string, so it never matches.
        if ((action ?: "") != "changeAdvisorTab") {
            return
        }

        // The page's "type" parameter is matched against the codes of the adapter's tabs. When no
        // adapter or tab matches, the index is -1.
        findParentViewPager()?.let { pager ->
            val index = orElse(
                (pager.adapter as? TabsPagerAdapter)?.tabs.orEmpty().indexOfFirst { it.code == params?.get("type") },
                -1
            )
            // Only indexes of 0 or more change the page, so a missing type (-1) is
            // ignored.
            if (index >= 0) {
                pager.currentItem = index
            }
        }
    }
}
