/*
 * Wraps each screen's own ViewBinding in a shared layout with a title bar and a loading overlay,
 * and sets up a ViewModel whose page request state drives the loading, empty and error views.
 * onCreate sets the orientation and installs rootBinding, which inflates the subclass binding and
 * puts it in place of the placeholder. It then builds the ViewModel, window flags and pad
 * background, runs the afterContentSet hook, and starts observing, in that order. In pad mode the
 * window becomes a transparent scrim and the content can sit as a panel on the right that slides
 * in and out. That layout is rebuilt on each configuration change, and finish waits for the exit
 * animation when the panel is on the right.
 */
package com.talvidor.core.framework.baseui.activity

import android.animation.Animator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.talvidor.core.R
import com.talvidor.core.databinding.AppActivityContentLayoutBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.model.findViewModelClass
import com.talvidor.core.framework.model.render
import com.talvidor.core.ktx.app.activity.isLastInStack
import com.talvidor.core.ktx.app.activity.refreshBackImage
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.inflateBinding
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.core.ktx.ui.animation.setAnimationCallbacks
import com.talvidor.core.ktx.viewmodel.ViewModelCreatorFactory
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.retain
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils

/**
 * 重写基类，将标题及内容分开
 * 结构为
 * content
 * |加载中区域 @loading
 * --可滚动区域
 * ----swipe
 *
 * */
public abstract class AppBaseActivity<VB: ViewBinding, VM: AppViewModel<*>> : SuperBaseActivity()  {
    // ViewBinding对象
    lateinit var binding: VB
    // 当前Activity的ViewModel对象
    lateinit var viewModel: VM
    // 下拉刷新
    private var swipeRefreshLayout: WbSwipeRefreshLayout? = null

    // 加载区域
    open val loadingLayout by lazy { rootBinding.appLoadingLayout }

    // 系统内容容器
    val systemContentView by lazy {
        // The !! throws if the content container is missing; because this is lazy, the lookup
        // happens on first use rather than at construction.
        findViewById<ViewGroup>(android.R.id.content)!!
    }

    // 自定义标题栏
    val actionBar by lazy { titleBarBinding.appActionBar }
    val appActionBar get() = actionBar
    /**
     * The status bar placeholder gets the status bar height so the title row sits below the
     * transparent status bar that setupWindowFlags lets content draw under; reading this also
     * forces rootBinding.
     */
    val titleBarBinding by lazy {
        rootBinding.appTitleLayout.apply {
            appStatusBar.layoutParams = appStatusBar.layoutParams.apply {
                height = statusBarHeight()
            }
        }
    }

    // content
    val rootBinding by lazy {
        // Reading rootBinding is what assigns binding, so binding must not be read before
        // rootBinding has been first accessed (setContentView in onCreate does this).
        val layoutInflater = LayoutInflater.from(this)
        AppActivityContentLayoutBinding.inflate(layoutInflater).apply {
            binding = this@AppBaseActivity.inflateBinding<VB>(layoutInflater)
            // The subclass root reuses the placeholder's layout params so it takes the same size
            // and place; if the placeholder is not a child, indexOfChild gives -1 and the view is
            // inserted at 0.
            val oldPAm = appContentLayout.layoutParams
            // 从父布局中取出子View的位置
            val oldPOrderIndex = root.indexOfChild(appContentLayout)
            // 取出View
            root.removeView(appContentLayout)
            // 将新View挂载到父布局同样位置，并设置同样的parameter
            root.addView(binding.root, if (oldPOrderIndex > -1) oldPOrderIndex else 0, oldPAm)
            // 确保loading视图一直置于顶层
            appLoadingLayout.bringToFront()
        }
    }

    val activity by lazy { this }

    open fun shouldBindActivityLauncher() = true

    /**
     *初始化ViewModel
     */
    open fun initViewModel() {
        // The ViewModel is resolved in this order: getInitialViewModel; else createViewModel,
        // registered in this activity's store through a factory that returns that instance, keyed
        // by its class; else the class found by findViewModelClass via getViewModel. If none
        // apply, it returns with viewModel unassigned.
        val vm = findViewModelClass<VM>()
        val initialModel = getInitialViewModel()
        val newModel = createViewModel()
        (initialModel ?: newModel ?.run { ViewModelProvider(
            this@AppBaseActivity.viewModelStore, ViewModelCreatorFactory { this }).get(this::class.java) } ?: if (vm == null) return else getViewModel(vm))
            .apply {
                viewModel = this
                this.bindLife(this@AppBaseActivity)
                retain()
            }
    }

    /**
     * 监听页面请求状态
     */
    open fun observePageState() {
        // Needed because initViewModel can return without assigning viewModel.
        if (!this::viewModel.isInitialized) return
        viewModel.pageRequestState.observe(this) {
            onPageStateChanged(it)
        }
    }

    open fun getSwipeRefreshLayout() = this.swipeRefreshLayout

    /**
     * getSwipeRefreshLayout is open so subclasses can hand render the refresh view it should
     * update.
     */
    open fun onPageStateChanged(state: PageRequestState) {
        state.render(this, getSwipeRefreshLayout())
    }

    /**
     * 设置窗口flag
     */
    open fun setupWindowFlags() {
        // Layout flags let content extend under the status bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for statusBarColor to take effect.
        window.apply {
            // 内容延伸至状态栏区域
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 沉浸式状态栏
            statusBarColor = Color.TRANSPARENT
            StatusBarUtils.setStatusBarIconMode(this@AppBaseActivity, true)
        }
    }

    /**
     * 虚拟键盘，判断输入框是否需要响应事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked: a press outside the focused EditText clears its focus and
        // hides the keyboard, and the event is still dispatched normally so the touched view
        // receives it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus as? EditText
            if (v != null  && !isTouchInsideEdit(v, ev))
            {
                v.clearFocus()
                KeyboardUtils.hideKeyboard(v)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Bounds are inclusive; e.g. an EditText at window position (100, 200) measuring 300x80
     * accepts x in 100..400 and y in 200..280.
     */
    open fun isTouchInsideEdit(v: EditText, e: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)

        val left = location[0]
        val top = location[1]
        val right = left + v.measuredWidth
        val bottom = top + v.measuredHeight

        val x = e.x.toInt()
        val y = e.y.toInt()

        return x in left..right && y in top..bottom
    }

    /*** PUBLIC FUNCTION FOR OTHER ACTIVITIES ***/


    open val emptyStateOverride: Int = -1

    /**
     * 展示Loading视图
     */
    open fun showLoading(msg: CharSequence = "", showBottom: Boolean = true) {
        // -1 means no override; any other value is passed to showShimmer instead of showing
        // loading text.
        if (emptyStateOverride != -1) {
            loadingLayout.showShimmer(emptyStateOverride)
        } else {
            loadingLayout.showLoadingText(msg)
        }

        // With showBottom true the content root is set to GONE; with false its visibility is left
        // as it was.
        if (showBottom) {
            binding.root.visibility = if (showBottom) View.GONE else View.VISIBLE
        }
    }

    open fun showEmpty(msg: String = "") {
        loadingLayout.showEmptyWithIcon(msg)
    }

    open fun showError(msg: String = "", retry: () -> Unit = {}) {
        loadingLayout.showErrorWithRetry(msg, retry = retry)
    }

    /**
     * Undoes both showLoading effects: clears the overlay and makes the content root visible
     * again.
     */
    open fun hideLoading() {
        loadingLayout.hideAll()
        binding.root.visibility = View.VISIBLE
    }

    /**
     * 平板适配，对全局主题进行修改
     *
     * 确保theme为Translucent，否则透明背景无法生效
     */
    override fun loadTheme() {
        super.loadTheme()

        // The transparent theme is picked by themeService.getCount() and applied to both the
        // activity and the application. The window changes run inside runCatching, so one failure
        // skips the rest silently. Calling isRightPop here also forces rootBinding to inflate.
        if (isPadMode()) {
            val theme = ThemeUtils.getTransparentThemeRes(themeService.getCount())
            setTheme(theme)
            BaseApplication.instance.setTheme(theme)
            window?.let {
                runCatching {
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    it.statusBarColor = Color.TRANSPARENT
                    it.decorView.setBackgroundColor(Color.TRANSPARENT)
                    it.navigationBarColor = if (!isRightPop()) getNavBarColor() else 0
                }
            }
        }
    }

    /**
     * 平板适配，对内容区域样式就行调整
     */
    open fun setupContentBackground() {
        // Every ancestor of the content container is cleared so activities below show through, the
        // container itself draws the scrim, and a tap on it calls onBackgroundClicked.
        if (isPadMode()) {
            // 将系统内容容器的父布局的背景设置为透明，来实现遮罩层
            var p = systemContentView.parent as? ViewGroup
            while (p != null) {
                p.setBackgroundColor(Color.TRANSPARENT)
                p = p.parent as? ViewGroup
            }

            // 为系统容器设置遮罩层
            systemContentView.setBackgroundColor(getContentBackgroundColor())

            // 屏蔽系统容器的点击事件，点击遮罩层时关闭Activity
            systemContentView.setOnClickListener {
                onBackgroundClicked()
            }
            // Making the panel clickable consumes taps on it, so only taps on the scrim reach the
            // container's listener.
            rootBinding.root.isClickable = true

            // 调整布局
            padReBuildContentLayout()
        }
    }

    /**
     * choose selects one of three semi-transparent scrim colors.
     */
    open fun getContentBackgroundColor() =
        Color.parseColor(choose("#B3222222", "#7f000000", "#55000000"))

    /**
     * 点击Activity的背景区域
     */
    open fun onBackgroundClicked() {
        onBackPressed()
    }

    /**
     * 平板适配，调整布局大小位置
     */
    open fun padReBuildContentLayout(landscape: Boolean = isTopActivityLandscape()) {
        // onConfigurationChanged passes the new orientation; the other callers use
        // isTopActivityLandscape.
        if (isPadMode()) {
            rootBinding.root.let { root ->
                // 对视图的宽高和位置进行调整
                val lp = root.layoutParams as FrameLayout.LayoutParams
                padContentLayoutParams(lp)
                root.layoutParams = lp

                // 调整圆角
                root.outlineProvider = if(isRightPop(landscape)) RightPopOutlineProvider() else null
                root.clipToOutline = isRightPop(landscape)

                // 调整导航栏颜色
                window?.navigationBarColor = if (isRightPop(landscape)) {
                    // Transparent
                    0x00000000
                } else {
                    getNavBarColor()
                }

                // 刷新后退按钮图标
                refreshBackImage(landscape)

                // 设置系统容器的背景，仅当当前为rightPop模式，并且为最下的一个Activity实例时才设置背景
                if (isRightPop(landscape) && !isLastInStack(landscape)) {
                    systemContentView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    /**
     * Landscape gives a fixed panel width from getDefaultDimen(); portrait gives MATCH_PARENT,
     * which makes isRightPop false.
     */
    open fun padContentWidth(landscape: Boolean = isTopActivityLandscape()): Int {
        return if (landscape) {
            getDefaultDimen()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * 设置content布局属性
     */
    open fun padContentLayoutParams(params: FrameLayout.LayoutParams, landscape: Boolean = isTopActivityLandscape()): FrameLayout.LayoutParams {
        // END gravity with the width from padContentWidth places the panel against the right edge
        // at full height.
        return params.apply {
            gravity = Gravity.END
            width = padContentWidth(landscape)
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * 内容区域进场动画
     */
    open fun padContentAnimIn(back: (Animator) -> Unit = {}): Boolean {
        // The panel starts translated by the full screen width and animates to 0; returning true
        // tells onStart that the slide replaces the fade-in.
        return if (isRightPop()) {
            rootBinding.root.translationX = BaseApplication.instance.resources.displayMetrics.widthPixels.toFloat()
            rootBinding.root.animate()
                .translationX(0f)
                .setAnimationCallbacks(end = back, cancel = back)
            true
        } else {
            false
        }
    }

    /**
     * The default callback does the real finish with a fade exit, and it runs on cancel as well as
     * on end. The panel slides right by its own width over 400 ms.
     */
    open fun padContentAnimOut(back: (Animator) -> Unit = {
        super.finish()
        overridePendingTransition(0, R.anim.anim_fade_exit)
    }): Boolean {
        return if (isRightPop()) {
            rootBinding.root.animate()
                .translationX(padContentWidth().toFloat())
                .setDuration(400L)
                .apply {
                    setAnimationCallbacks(end = back, cancel = back)
                    start()
                }
            true
        } else {
            false
        }
    }

    /**
     * Both conditions must hold: a width that is not MATCH_PARENT, and END or RIGHT gravity.
     * Params that are not FrameLayout params count as CENTER, so the result is false.
     */
    fun isRightPop(landscape: Boolean = isTopActivityLandscape()): Boolean {
        val gravity = (rootBinding.root.layoutParams as? FrameLayout.LayoutParams)?.gravity
            ?: Gravity.CENTER
        return padContentWidth(landscape) != ViewGroup.LayoutParams.MATCH_PARENT && (gravity == Gravity.END || gravity == Gravity.RIGHT)
    }

    open fun afterContentSet() { }

    open fun createViewModel(): VM? = null

    open fun getInitialViewModel(): VM? = null

    /**
     * Activity默认的屏幕方向
     */
    open fun getDefaultOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_USER
    }

    /**
     * A null isCnLegacy counts as not being in pad mode.
     */
    open fun isPadMode() = orElse(BaseApplication.instance?.isCnLegacy, false)

    /**
     * About Pad Adapter
     */
    override fun onStart() {
        super.onStart()

        // In landscape, the slide-in is tried first and the fade is used only if it did not start;
        // in portrait both transitions are 0.
        if (isPadMode()) {
            overridePendingTransition(
                if (isTopActivityLandscape() && !padContentAnimIn()) R.anim.anim_fade_enter else 0,
                0
            )
        }
    }

    override fun finish() {
        if (isPadMode()) {
            // When the slide-out starts, its callback calls super.finish; otherwise the activity
            // closes at once with a fade exit.
            if (isTopActivityLandscape() && padContentAnimOut()) {
                // 由退出动画回调关闭页面
            } else {
                super.finish()
                overridePendingTransition(0, R.anim.anim_fade_exit)
            }
        } else {
            super.finish()
        }
    }

    /**
     * 添加屏幕旋转的监听回调
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The orientation comes from newConfig instead of being looked up again, so the layout
        // matches the new rotation.
        val curOri = newConfig.orientation
        padReBuildContentLayout(curOri == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before super.onCreate. setContentView must come before
        // setupContentBackground, because padReBuildContentLayout casts the root's layout params
        // to FrameLayout params, which the root only gets once attached. initViewModel must
        // precede observePageState.
        requestedOrientation = getDefaultOrientation()
        super.onCreate(savedInstanceState)
        setContentView(rootBinding.root)
        if (shouldBindActivityLauncher()) {
            ActivityLauncher.bind(this)
        }
        initViewModel()
        setupWindowFlags()
        setupContentBackground()
        afterContentSet()
        observePageState()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // The title is mirrored into the custom title bar; reading actionBar inflates rootBinding
        // if needed.
        actionBar.appTitleTv.text = title
    }

    /**
     * 右侧弹出时内容区域的圆角轮廓
     */
    private class RightPopOutlineProvider : ViewOutlineProvider() {
        /**
         * The rounded rect is widened by the radius so its right corners fall outside the view and
         * only the left corners look rounded; e.g. at density 2 the radius is 24 px and the
         * outline is width + 24.
         */
        override fun getOutline(view: View, outline: Outline) {
            val radius = 12 * view.resources.displayMetrics.density
            outline.setRoundRect(0, 0, view.width + radius.toInt(), view.height, radius)
        }
    }

}
