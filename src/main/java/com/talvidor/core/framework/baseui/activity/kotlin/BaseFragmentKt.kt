/*
 * Base fragment that ties an optional view model to its lifecycle, builds its view through a
 * wrapper layout with a loading area, turns view-model events into loading, error, empty and
 * content states, and reports page visibility. onCreate creates the view model and registers a
 * preference listener. onCreateView builds the root view or detaches a kept one. onViewCreated
 * then runs initData once, binds the view-model observers, and calls onViewReady, initView and
 * initListener in that order. VisibilityHelper feeds visibility changes into onUserVisibleChanged,
 * which starts and stops residence timing, and an optional back callback pops the child fragment
 * back stack.
 */
package com.talvidor.core.framework.baseui.activity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import com.talvidor.core.R
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.activity.kotlin.message.ActivityMessage
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.fragment.VisibilityHelper
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.views.skin.SkinManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable
import java.util.LinkedList

abstract class BaseFragmentKt<VM : BaseViewModel> : Fragment(),
    VisibilityHelper.Callback,
    PreferenceService.PreferenceChangeListener {
    /**
     * Null when createViewModel returns null, and cleared again in onDestroy, so each use checks
     * for null.
     */
    protected var viewModel: VM? = null
        private set
    private var layoutId = 0
    private var contentContainer: ViewGroup? = null
    private var layoutView: View? = null
    private var rootView: View? = null
    private var contentView: View? = null
    /**
     * When null, onActivityResult dispatches to no one.
     */
    private var activityResultListeners: LinkedList<ActivityResultListener?>? = null
    protected var loadingLayout: LoadingLayout? = null
        private set
    private var permissionService: PreferenceService? = null
    /**
     * Lives on the fragment, not the view, so initData runs once per fragment instance even when
     * the view is recreated.
     */
    private var dataInitialized = false
    /**
     * Last visibility state passed on by onUserVisibleChanged, used to drop repeated notifications
     * of the same state.
     */
    private var userVisible = false
    /**
     * System.nanoTime() taken when the page became visible; reset to 0 after residence is
     * reported.
     */
    private var visibleStartTime: Long = 0

    protected val logTag = javaClass.simpleName

    private var fragmentIndex: Int = -1

    /**
     * Keeps registerBackCallback from adding the back-stack listener and the dispatcher callback
     * more than once.
     */
    private var backCallbackRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super<Fragment>.onCreate(savedInstanceState)
        // Observes the fragment lifecycle, not the view lifecycle, so the view model sees every
        // fragment event until onDestroy removes it.
        viewModel = createViewModel()?.also { lifecycle.addObserver(it) }
        onPreInit()

        permissionService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)
        // Listens for type 2 changes, which onPreferenceChange answers by reapplying the skin; the
        // !! fails if the registry has no PreferenceService.
        permissionService!!.addListener(2, this)

        onLoginCancel()
    }

    /**
     * Caches the preference service's account name through DeviceUtils unless it is already cached
     * for the hosting activity.
     */
    private fun onLoginCancel() {
        val address = permissionService!!.accountName
        if (!DeviceUtils.isCached(activity, address)) {
            DeviceUtils.cache(activity, address)
        }
    }

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A kept root view is reused instead of inflated again, but first detached from its old
        // parent, since adding a view that still has a parent throws; onDestroyView only drops the
        // kept view when a view model exists.
        if (this.rootView == null) {
            this.rootView = createContentView(inflater, container, savedInstanceState)
        } else {
            val parent = rootView!!.parent
            if (parent != null && parent is ViewGroup) {
                (parent as ViewGroup).removeView(rootView)
            }
        }

        // Guarded by isRegistered, so calling this on each view recreation never registers twice.
        registerEventBus()
        rootView?.removeFromParent()
        return rootView
    }

    /**
     * Inflates the subclass layout and, when the root layout is used, places it inside that
     * layout's content_layout FrameLayout and picks up loading_layout; returns contentView, which
     * is the outer wrapper in that case. A layout id of 0 throws.
     */
    open fun createContentView(
        inflater: LayoutInflater, group: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        this.layoutId = getLayoutId()
        if (layoutId == 0) {
            throw NullPointerException("layout is null")
        }
        // attachToRoot is false because the fragment container adds the returned view itself.
        layoutView = inflater.inflate(getLayoutId(), group, false)
        if (usesRootLayout()) {
            val rootView = inflater.inflate(getRootLayoutId(), group, false)
            setContentView(rootView)
            // findViewById searches contentView, which setContentView has just set to the wrapper,
            // so both ids must exist in the root layout.
            contentContainer = findViewById<View>(R.id.content_layout) as FrameLayout
            contentContainer!!.addView(layoutView)
            loadingLayout = findViewById<View>(R.id.loading_layout) as LoadingLayout
        } else {
            this.layoutId = getLayoutId()
            setContentView(layoutView!!)
        }
        return getContentViewOrNull()
    }

    /**
     * Not open and always true, so every subclass gets the wrapper and its loading layout.
     */
    protected fun usesRootLayout(): Boolean {
        return true
    }

    @LayoutRes
    protected open fun getRootLayoutId(): Int {
        return R.layout.fragment_basic
    }

    private fun registerEventBus() {
        val eventBus: EventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    protected open fun getContentViewOrNull(): View? {
        return contentView
    }

    protected open fun setContentView(@NonNull view: View) {
        contentView = view
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super<Fragment>.onViewCreated(view, savedInstanceState)

        if (!dataInitialized) {
            initData()
            dataInitialized = true
        }

        // Observers bind to viewLifecycleOwner, so they are dropped with each view and bound
        // afresh for the next one without piling up.
        observeViewModel()
        onViewReady(rootView, savedInstanceState)
        initView()
        initListener()
    }

    override fun onDestroyView() {
        super<Fragment>.onDestroyView()
        // Only a fragment with a view model releases its views here; without one, rootView is kept
        // and reused by onCreateView.
        viewModel?.also {
            rootView = null
            contentView = null
            contentContainer = null
        }
    }

    /**
     * Hides the content and shows a shimmer image when a subclass sets shimmerResId, otherwise the
     * plain loading indicator.
     */
    open fun showLoading() {
        contentContainer?.visibility = View.GONE
        if (loadingLayout != null) {
            if (shimmerResId != -1) {
                loadingLayout?.setShimmerImageResId(shimmerResId)
                loadingLayout?.showShimmer()
            } else {
                loadingLayout?.showLoading()
            }
        }
    }

    /**
     * With a shimmer set, the error text is not shown; the shimmer appears instead.
     */
    open fun showError(errTxt: String?) {
        contentContainer?.visibility = View.GONE
        if (loadingLayout != null) {
            if (shimmerResId != -1) {
                loadingLayout?.setShimmerImageResId(shimmerResId)
                loadingLayout?.showShimmer()
            } else {
                loadingLayout?.showLoadingText(errTxt)
            }
        }
    }

    open fun showEmpty() {
        contentContainer?.visibility = View.GONE
        loadingLayout?.showEmpty()
    }

    open fun showEmptyMessage(msg: String?) {
        contentContainer?.visibility = View.GONE
        loadingLayout?.showEmptyMessage(msg)
    }

    /**
     * Shows the standard retry text; tapping retry calls onRetry.
     */
    open fun showNetworkError() {
        contentContainer?.visibility = View.GONE
        if (loadingLayout != null) {
            loadingLayout!!.showErrorMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry))
            loadingLayout!!.setRetryClickListener(View.OnClickListener { onRetry() })
        }
    }

    open fun showNetworkErrorMessage(errMsg: String?) {
        contentContainer?.visibility = View.GONE
        if (loadingLayout != null) {
            loadingLayout!!.showErrorMessage(errMsg)
            loadingLayout!!.setRetryClickListener(View.OnClickListener { onRetry() })
        }
    }

    /**
     * Stops the loading animation before hiding the layout, and shows the content container again.
     */
    open fun showContent() {
        contentContainer?.visibility = View.VISIBLE
        if (loadingLayout != null) {
            loadingLayout!!.stopAnimation()
            loadingLayout!!.visibility = View.GONE
        }
    }

    /**
     * Searches contentView rather than Fragment.getView, and returns null before the view is built
     * or after onDestroyView releases it.
     */
    open fun <T : View> findViewById(@IdRes id: Int): T? {
        return contentView?.findViewById<T>(id)
    }

    /**
     * Maps view-model events to UI: finishSignal shows content, errorMessage shows an error,
     * emptyMessage shows the empty state, refreshMessage shows the network error, successMessage
     * shows a toast, and errorState goes to onMessageReceived.
     */
    private fun observeViewModel() {
        if (viewModel != null) {
            viewModel!!.events.finishSignal
                .observe(viewLifecycleOwner) { aVoid ->
                    run {
                        showContent()
                    }
                }
            viewModel!!.events.errorMessage.observe(
                viewLifecycleOwner
            ) { msg ->
                run {
                    showError(msg)
                }
            }
            viewModel!!.events.emptyMessage.observe(
                viewLifecycleOwner
            ) { msg ->
                run {
                    showEmptyMessage(msg)
                }
            }
            viewModel!!.events.refreshMessage.observe(
                viewLifecycleOwner
            ) { msg ->
                run {
                    // The emitted message is ignored; the standard retry text is always shown.
                    showNetworkErrorMessage(getString(R.string.Android_failure_retry))
                }
            }
            viewModel!!.events.finishSignal.observe(
                viewLifecycleOwner
            ) { aBoolean ->
                run {
                }
            }
            viewModel!!.events.successMessage.observe(
                viewLifecycleOwner
            ) { msg ->
                run {
                    ToastHelper.showToast(
                        msg
                    )
                }
            }
            viewModel!!.events.errorState.observe(
                viewLifecycleOwner
            ) { activityMessage ->
                run {
                    onMessageReceived(
                        activityMessage
                    )
                }
            }
        }
    }

    protected abstract fun createViewModel(): VM?

    protected open fun onPreInit() {}

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onPreferenceChange(@NonNull type: Int) {
        // Reapplies the skin only for type 2, only once content exists, and not during a layout
        // pass; symbols needs at least two elements.
        if (type == 2 && contentView != null && !isInLayout) {
            val deli = permissionService!!.symbols
            if (deli != null) {
                SkinManager.getInstance().attach(BaseApplication.instance)
                SkinManager.applySkin(
                    contentView,
                    permissionService!!.count,
                    deli[0], deli[1]
                )
            }
        }
    }

    abstract fun initView()

    abstract fun initListener()

    protected open fun initData() {}

    /**
     * -1 means no shimmer; subclasses override this with an image resource.
     */
    protected open val shimmerResId: Int
        get() = -1

    /**
     * Returns null for an empty key, missing arguments or an absent key.
     */
    @Nullable
    open fun getSerializableArgument(key: String?): Serializable? {
        if (CollectionUtils.isEmpty(key)) {
            return null
        }
        return if (arguments != null && arguments!!.containsKey(key)) {
            arguments!!.getSerializable(key)
        } else null
    }

    /**
     * Falls back to def in the same cases as getSerializableArgument.
     */
    open fun getIntArgument(key: String?, def: Int): Int {
        if (CollectionUtils.isEmpty(key)) {
            return def
        }
        return if (arguments != null && arguments!!.containsKey(key)) {
            arguments!!.getInt(key, def)
        } else {
            def
        }
    }

    /**
     * The bottom entry counts as the base page, so there is something to go back to only with two
     * or more entries.
     */
    open fun hasBackStack(): Boolean {
        return childFragmentManager.getBackStackEntryCount() > 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<Fragment>.onActivityResult(requestCode, resultCode, data)
        try {
            if (activityResultListeners != null) {
                // Listeners run from last to first; an exception from any of them skips the rest
                // and is only logged.
                for (i in activityResultListeners!!.indices.reversed()) {
                    Logger.info(logTag, "循环第i个：$i")
                    activityResultListeners!![i]!!.onResult(requestCode, resultCode, data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.info(logTag, "在ResultActivity的onActivityResult方法里面出现异常")
        }
    }

    /**
     * Used as the page name in page-view and residence reports.
     */
    protected open val simpleClassName: String
        protected get() = javaClass.getSimpleName()

    override fun onDestroy() {
        // Unregisters before super.onDestroy; the view model stops observing the lifecycle and its
        // reference is dropped.
        EventBus.getDefault().unregister(this)
        viewModel?.also {
            lifecycle.removeObserver(it)
            viewModel = null
        }
        super<Fragment>.onDestroy()
    }

    @Subscribe
    open fun onGetMessage(activityMessage: ActivityMessage) {
    }

    protected open fun onRetry() {}

    override fun onResume() {
        super<Fragment>.onResume()
        // The helper needs resume and pause to work out visibility for fragments that are not in a
        // pager.
        helper.onResume()
    }

    override fun onPause() {
        super<Fragment>.onPause()
        helper.onPause()
    }

    override fun onActivityCreated(@Nullable savedInstanceState: Bundle?) {
        super<Fragment>.onActivityCreated(savedInstanceState)
        helper.onActivityCreated()
        // Runs here because registration needs requireActivity for its back dispatcher.
        registerBackCallback()
    }

    /**
     * The initial enabled state reads isBackInterceptEnabled while the fragment is being
     * constructed, so an override must not depend on subclass fields.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(isBackInterceptEnabled) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    open fun registerBackCallback() {
        if (backCallbackRegistered) return
        backCallbackRegistered = true
        childFragmentManager.addOnBackStackChangedListener { this.updateBackCallback() }
        // Added with this fragment as lifecycle owner, so the callback is active only while the
        // fragment is started and is removed on destroy.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback)
    }

    protected open fun updateBackCallback() {
        // With interception on, the callback is enabled only while the child stack has a page to
        // return to.
        if (isBackInterceptEnabled) backPressedCallback.setEnabled(hasBackStack())
    }

    protected open val isBackInterceptEnabled: Boolean
        protected get() = false

    /**
     * With entries [A, B, C], the count is 3, so index 1 gives B; B is found by using the entry
     * name as a tag, C is popped, and B is marked visible. With one entry left, the callback
     * disables itself and re-dispatches so the activity handles back.
     */
    protected open fun handleBackPress() {
        val entryCount = childFragmentManager.getBackStackEntryCount()
        if (entryCount > 1) {
            val entry = childFragmentManager.getBackStackEntryAt(entryCount - 2)
            val toFragment = childFragmentManager.findFragmentByTag(entry.getName())
            childFragmentManager.popBackStackImmediate()
            (toFragment as? BaseViewPagerVisibleFragment<*>)?.setUserVisibleHint(true)
        } else {
            backPressedCallback.setEnabled(false)
            requireActivity().getOnBackPressedDispatcher().onBackPressed()
        }
    }

    ///////////////ViewPagerVisibleFramgmentApi//////////////////////////////////
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super<Fragment>.setUserVisibleHint(isVisibleToUser)
        // Pager visibility hints reach onUserVisibleChanged through the helper.
        helper.onVisibleHintChanged(isVisibleToUser)
    }

    override fun isUserVisible(): Boolean {
        return helper.isUserVisible()
    }

    override fun dispatchVisibility(visible: Boolean) {
        helper.dispatchVisibility(visible)
    }

    override fun isFirstVisible(): Boolean {
        return helper.isFirstVisible()
    }

    /**
     * Lazy so the helper is created on first use; the fragment is passed both as the fragment to
     * watch and as the callback.
     */
    private val helper: VisibilityHelper by lazy { VisibilityHelper(this, this) }

    override fun setVisibleHint(visible: Boolean) {
        // Calls Fragment's own implementation, skipping this class's override so the helper is not
        // notified again.
        super.setUserVisibleHint(visible)
    }

    /**
     * @param isVisible 当前Fragment是否可见
     */
    override fun onUserVisibleChanged(isVisible: Boolean, fromUser: Boolean) {
        // Acts only on a change of state: a second visible=true while already visible does
        // nothing. The first transition each way goes to the "first" callback, later ones to the
        // plain callback.
        if (isVisible) {
            if (!userVisible) {
                if (firstVisible) {
                    firstVisible = false
                    Logger2.debug(
                        javaClass.getSimpleName(),
                        " ViewPagerBaseVisibleFragment   " + hashCode() + "  onUserFirstVisible"
                    )
                    onUserFirstVisible()
                } else {
                    Logger2.debug(
                        javaClass.getSimpleName(),
                        " ViewPagerBaseVisibleFragment   " + hashCode() + "  onUserVisible"
                    )
                    onUserVisible()
                }
                userVisible = true
            }

        } else {
            if (userVisible) {
                if (firstInvisible) {
                    firstInvisible = false
                    Logger2.debug(
                        javaClass.getSimpleName(),
                        " ViewPagerBaseVisibleFragment   " + hashCode() + "  onUserFirstInvisible"
                    )
                    onUserFirstInvisible()
                } else {
                    Logger2.debug(
                        javaClass.getSimpleName(),
                        " ViewPagerBaseVisibleFragment   " + hashCode() + "  onUserInvisible"
                    )
                    onUserInvisible()
                }
                userVisible = false
            }
        }
    }

    /**
     * 对用户可见
     */
    open fun onUserVisible() {
        // Default visible handling starts residence timing and sends a page view.
        startVisibleTrack()
    }

    /**
     * 对用户不可见
     */
    open fun onUserInvisible() {
        stopVisibleTrack()
    }

    /**
     * 对用户第一次可见
     */
    open fun onUserFirstVisible() {
        // By default the first appearance is handled the same as any later one.
        onUserVisible()
    }

    /**
     * 对用户第一次不可见
     */
    open fun onUserFirstInvisible() {
        onUserInvisible()
    }

    open fun startVisibleTrack() {
        visibleStartTime = System.nanoTime()
        // Reports this page together with the last page recorded by SuperBaseActivity.
        TalvidorReportManager.reportPageView(simpleClassName, SuperBaseActivity.lastPageName, null)
    }

    open fun stopVisibleTrack() {
        // Sends the stored start time, then resets it to 0 until the next start.
        TalvidorReportManager.reportPageResidence(simpleClassName, visibleStartTime)
        visibleStartTime = 0
    }

    ///////////////ViewPagerVisibleFramgmentApi end///////////////////////////////

    private var firstVisible = true
    private var firstInvisible = true
    /**
     * Receives rootView and is called after the view-model observers are bound but before
     * initView.
     */
    abstract fun onViewReady(view: View?, bundle: Bundle?)

    open fun onMessageReceived(msg: ActivityMessage) {}
}
