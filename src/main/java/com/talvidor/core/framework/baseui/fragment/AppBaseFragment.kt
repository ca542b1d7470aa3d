/*
 * Builds each page from a shared shell layout that holds a lazily inflated title bar, a content
 * slot and a loading layer, and puts the subclass's own view binding into that slot. onCreateView
 * returns the shell, or the bare binding when isLayoutEnabled is false. onViewCreated then
 * resolves the view model, registers back handling, runs initViews and observes the page request
 * state. The show* methods switch between the loading layer and the content root. Back presses go
 * through the child fragment back stack when enabled, preference change code 2 reapplies the skin,
 * and startStatistics must run before endStatistics to measure time on the page.
 */
package com.talvidor.core.framework.baseui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.containerView
import androidx.fragment.app.pause
import androidx.fragment.app.resume
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.talvidor.core.databinding.AppFragmentContentLayoutBinding
import com.talvidor.core.databinding.AppTitleLayoutBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.views.AppActionBar
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.model.findViewModelClass
import com.talvidor.core.framework.model.render
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.inflateBinding
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.ktx.viewmodel.ViewModelCreatorFactory
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.retain
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.views.skin.SkinManager

abstract class AppBaseFragment<VB : ViewBinding, VM : AppViewModel<*>> : Fragment(), PreferenceService.PreferenceChangeListener {
    /**
     * Assigned either inside contentBinding or in onCreateView; check isBindingInitialized before
     * reading it on paths that may run earlier.
     */
    lateinit var binding: VB
    open val swipeRefreshLayout: WbSwipeRefreshLayout? = null

    lateinit var viewModel: VM

    open fun getCustomViewModel(): VM? = null

    /**
     * Reading this default forces contentBinding to be created, so it is only meaningful when
     * isLayoutEnabled is true.
     */
    open val loadingLayout: LoadingLayoutV2 by lazy { contentBinding.appLoadingLayout }
    /**
     * The view that showLoading hides and showContent makes visible again.
     */
    open val bindingRoot: View by lazy { binding.root }

    val actionBar: AppActionBar by lazy { titleBinding.appActionBar }
    val appActionBar: AppActionBar get() = actionBar
    /**
     * Created only on first access, which onCreateView makes only when isTitleBarVisible is true;
     * otherwise appTitleLayout is never inflated.
     */
    val titleBinding by lazy {
        AppTitleLayoutBinding.bind(contentBinding.appTitleLayout.inflate()).apply {
            val id = root.id
            appStatusBar.updateLayoutParams<ViewGroup.LayoutParams> {
                height = statusBarHeight()
            }
            // Content and loading layout sit below the inflated title bar
            arrayOf(contentBinding.appContentLayout, loadingLayout).forEach { view ->
                view.updateLayoutParams<RelativeLayout.LayoutParams> {
                    // BELOW points at the inflated title root id, so the content and loading
                    // layers start under the status bar and action bar.
                    addRule(RelativeLayout.BELOW, id)
                }
            }
        }
    }

    /**
     * Inflated against the container view without attaching it; the lazy delegate keeps this same
     * shell for the life of the fragment instance.
     */
    val contentBinding : AppFragmentContentLayoutBinding by lazy {
        AppFragmentContentLayoutBinding.inflate(layoutInflater, containerView(), false).apply {
            if (isLayoutEnabled) {
                if (!isBindingInitialized()) {
                    binding = this@AppBaseFragment.inflateBinding(layoutInflater, root)
                }
                // The placeholder's layout params are reused for the subclass root, so it takes
                // the placeholder's size and rules.
                val previousLayoutParams: ViewGroup.LayoutParams = appContentLayout.layoutParams
                val index = root.indexOfChild(appContentLayout)
                root.removeView(appContentLayout)
                // A placeholder index of -1 means it was not a child, so the subclass root is
                // inserted first; removeFromParent detaches a root that already has a parent.
                root.addView(binding.root.removeFromParent(), if (index > -1) index else 0, previousLayoutParams)
                // Keeps the loading layer drawn above the newly added content root.
                appLoadingLayout.bringToFront()
            }
        }
    }

    /**
     * Used by isParentBackStacked only when the parent is neither of the known base fragment
     * types.
     */
    var fragmentVisible: Boolean = true

    open fun getPageName(): String = javaClass.simpleName
    open fun getReportExtra(): String = ""

    open fun initViews() {}

    fun isBindingInitialized() = this::binding.isInitialized
    fun isViewModelInitialized() = this::viewModel.isInitialized

    open val isLayoutEnabled: Boolean get() = true
    open fun createViewModel(): VM? { return null }
    open fun isTitleBarVisible(): Boolean { return false }
    open fun isContentRequired(): Boolean { return true }

    open fun isBackCallbackEnabled(): Boolean { return false }
    /**
     * A count of 1 is the child's root page, so back should leave this fragment rather than pop
     * it.
     */
    open fun hasBackStack(): Boolean { return childFragmentManager.backStackEntryCount > 1 }
    /**
     * Starts enabled only if isBackCallbackEnabled is true; onResume, onPause and
     * refreshBackCallback toggle it afterwards.
     */
    protected val backCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(this.isBackCallbackEnabled()) {
            override fun handleOnBackPressed() { handleBackPress() }
        }
    }

    open fun isReverseReport(): Boolean = false

    /**
     * -1 means no shimmer layout, so showLoading falls back to the text loader.
     */
    open fun getLoadingResId(): Int = -1

    /**
     * Registering for code 2 happens on first access, which onAttach triggers through
     * applyPreferences; onPreferenceChange checks the same code.
     */
    val preferenceService: PreferenceService? by lazy {
        getService(PreferenceService::class.java)?.apply { addListener(2, this@AppBaseFragment) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        applyPreferences(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ActivityLauncher.bind runs only when arguments exist and have at least one key.
        if (isContentRequired()) {
            if (!arguments?.keySet().isNullOrEmpty()) {
                ActivityLauncher.bind(this)
            }
       }
        if (isLayoutEnabled) {
            if (isTitleBarVisible()) {
                titleBinding.root.isVisible = isTitleBarVisible()
                // The back icon is hidden only when isCnLegacy is true and the parent has no back
                // stack; a null application instance counts as not legacy.
                actionBar.appBackImg.isVisible = !(BaseApplication.instance?.isCnLegacy().orElse(false) && !isParentBackStacked())
            }
            // Because the shell is cached, a recreated view gets the same root, so it is detached
            // from any old parent first.
            return contentBinding.root.removeFromParent()
        } else {
            if (!isBindingInitialized()) {
                binding = inflateBinding(layoutInflater, container)
            }
            return binding.root.removeFromParent()
        }
    }

    private fun isParentBackStacked(): Boolean {
        return when (val parent = parentFragment) {
            is AppBaseFragment<*, *> -> parent.hasBackStack()
            is BaseFragment -> parent.hasChildBackStack()
            else -> fragmentVisible
        }
    }

    /**
     * The view model is resolved before initViews so subclasses can use it there; observePageState
     * then does nothing if it stayed unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        registerBackStackListener()
        initViews()
        observePageState()
    }

    open fun observePageState() {
        if (!isViewModelInitialized()) return
        viewModel.pageRequestState.observe(this) {
            handleRequestState(it)
        }
    }

    open fun handleRequestState(state: PageRequestState) {
        state.render(this, swipeRefreshLayout)
    }

    open fun initViewModel() {
        val viewModelClass = findViewModelClass<VM>()
        val model = getCustomViewModel()
        val newModel = createViewModel()
        // Priority is getCustomViewModel(), then createViewModel(), then the class from
        // findViewModelClass(). If all are null the method returns with viewModel unset.
        viewModel = model ?: newModel?.let {
            // The factory hands back the supplied instance, but if viewModelStore already holds a
            // model of that class, the provider returns the stored one instead.
            ViewModelProvider(viewModelStore, ViewModelCreatorFactory { it })[it::class.java]
        } ?: viewModelClass?.let { getViewModel(it) } ?: return
        viewModel.bindLife(viewLifecycleOwner)
        viewModel.retain()
    }

    /**
     * With a valid getLoadingResId a shimmer is shown, otherwise msg; hide set to true makes the
     * content root invisible, and false leaves it unchanged.
     */
    open fun showLoading(msg: CharSequence? = "", hide: Boolean = true) {
        if (isLayoutEnabled) {
            if (getLoadingResId() != -1) {
                loadingLayout.showShimmer(getLoadingResId())
            } else {
                loadingLayout.showLoadingText(msg)
            }
            if (hide) bindingRoot.isVisible = !hide
        }
    }

    /**
     * Loading with the default message, hiding the content.
     */
    fun showLoadingDefault(msg: CharSequence? = "") = showLoading(msg)

    /**
     * Does nothing when isLayoutEnabled is false, as does showError.
     */
    open fun showEmpty(msg: CharSequence = "") {
        if (isLayoutEnabled) {
            loadingLayout.showEmptyWithIcon(msg)
        }
    }

    open fun showError(msg: String = "", retry: () -> Unit = {}) {
        if (isLayoutEnabled) {
            loadingLayout.showErrorWithRetry(msg, retry = retry)
        }
    }

    /**
     * Undoes showLoading by clearing the loading layer and showing the content root again.
     */
    open fun showContent() {
        if (isLayoutEnabled) {
            loadingLayout.hideAll()
            bindingRoot.isVisible = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Enabled only if the subclass opts in and there is a child page to pop.
        backCallback.isEnabled = isBackCallbackEnabled() && hasBackStack()
    }

    override fun onPause() {
        super.onPause()
        // A paused fragment stops taking back presses.
        backCallback.isEnabled = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        view?.run { if (isVisibleToUser) resume() else pause() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        view?.run { if (!hidden) resume() else pause() }
    }

    /**
     * Binding the callback to viewLifecycleOwner makes the dispatcher drop it when the view is
     * destroyed.
     */
    private fun registerBackStackListener() {
        childFragmentManager.addOnBackStackChangedListener { refreshBackCallback() }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
    }

    private fun refreshBackCallback() {
        if (isBackCallbackEnabled()) {
            backCallback.isEnabled = hasBackStack()
        }
    }

    /**
     * With entries A, B, C the loop checks B first, and if B's fragment is added, pops back to B
     * while keeping it (flags 0); if no entry qualifies, only the top entry is popped.
     */
    open fun handleBackPress() {
        if (childFragmentManager.backStackEntryCount > 1) {
            var target: FragmentManager.BackStackEntry? = null
            var fragment: Fragment? = null
            for (index in childFragmentManager.backStackEntryCount - 2 downTo 0) {
                val entry = childFragmentManager.getBackStackEntryAt(index)
                fragment = childFragmentManager.findFragmentByTag(entry.name)
                if (fragment?.isAdded == true) {
                    target = entry
                    break
                }
            }
            if (target != null) {
                childFragmentManager.popBackStackImmediate(target.name, 0)
            } else {
                childFragmentManager.popBackStackImmediate()
            }
            // Resumes the fragment from the last lookup, or the last child fragment if that lookup
            // gave nothing.
            fragment.orElse(childFragmentManager.fragments.lastOrNull())?.resume()
        } else {
            // Disabled first so re-dispatching does not reach this callback again and the next
            // handler or the activity takes the press.
            backCallback.isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun applyPreferences(context: Context) {
        val account = preferenceService?.accountName ?: ""
        // An empty account name is skipped, and an account already cached is not cached again.
        if (account.isNotEmpty() && !DeviceUtils.isCached(context, account)) {
            DeviceUtils.cache(context, account)
        }
    }

    override fun onPreferenceChange(code: Int) {
        // Reacts only to the code registered in preferenceService, and only while a view exists
        // and no layout pass is running.
        if (code == 2 && !isInLayout && view != null) {
            val symbols = preferenceService?.symbols ?: arrayOf()
            val count = preferenceService?.count ?: 0
            // Fewer than two symbols means there is nothing to apply; the first two go to
            // applySkin with count.
            if (symbols.size > 1) {
                SkinManager.getInstance().attach(BaseApplication.instance)
                SkinManager.applySkin(view!!, count, symbols[0], symbols[1])
            }
        }
    }

    // 统计页面停留时间
    private var pageStartNanos: Long = 0

    protected fun startStatistics() {
        this.pageStartNanos = System.nanoTime()
        // isReverseReport picks the enter or view event, and endStatistics uses the matching
        // residence event.
        if (isReverseReport()) TalvidorReportManager.reportPageEnter(getPageName(), SuperBaseActivity.lastPageName, getReportExtra())
        else TalvidorReportManager.reportPageView(getPageName(), SuperBaseActivity.lastPageName, getReportExtra())
    }

    protected fun endStatistics() {
        if (isReverseReport()) {
            TalvidorReportManager.reportPageResidenceDetail(getPageName(), pageStartNanos, getReportExtra())
        } else {
            TalvidorReportManager.reportPageResidenceWithInfo(
                getPageName(),
                pageStartNanos,
                getReportExtra()
            )
        }
        // Resetting to 0 marks that no page visit is being timed until startStatistics runs again.
        pageStartNanos = 0
    }
}
