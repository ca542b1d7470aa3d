/*
 * Builds a bottom-sheet dialog fragment whose view is a shared root layout holding a tappable top
 * offset strip above the subclass's view binding. onCreateDialog returns a customized
 * BottomSheetDialog whose onCreate runs window setup (onFieldChanged), then sheet setup
 * (setupBottomSheet), then forces the expanded state. onViewCreated slides the view in and sets
 * width and top offset, and a layout listener keeps the peek height in step with the content.
 * Dragging down fades the window background toward transparent and stores slideOffset, which
 * onSheetStateChanged reads to dismiss. Show calls first remove this same instance if it is
 * already added, and dismissing advances the context's dialog queue.
 */
package com.talvidor.core.framework.baseui.fragment.bottom

import android.animation.ArgbEvaluator
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder.getQueue
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.MaterialBottomSheetDialogFragment
import com.talvidor.core.databinding.AppBottomDailogLayoutBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.AppDialogQueueViewModel
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder
import com.talvidor.core.framework.baseui.dialog.Showable
import com.talvidor.core.framework.resources.handleDebugKey
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.inflateBinding
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import kotlin.math.abs
import kotlin.math.min

/**
 * 统一定制自己App中的bottom dialog
 *
 * 1. 支持通过[TalvidorReportManager]统一添加埋点
 * 2. 支持通过[AppDialogQueueViewModel]统一管理dialog
 * 3. 支持常用的dialog窗口配置，通过重写[onFieldChanged]即可初始化
 * 4. 支持配置平板/pad适配，通过重写[getDialogWidth]即可自定义弹窗宽度
 */
abstract class AppBottomDialogFragment<VB : ViewBinding> : MaterialBottomSheetDialogFragment(),
    Showable {

    /**
     * Built on first access of rootBinding, normally from onCreateView. If no binding was assigned
     * beforehand, it is inflated against root as parent. It is then detached from any parent and
     * added to root at full width and wrap-content height. The top offset strip dismisses through
     * dismissIfCancelable.
     */
    private val rootBindingLazy = lazy {
        AppBottomDailogLayoutBinding.inflate(layoutInflater).apply {
            if (binding == null) {
                binding = this@AppBottomDialogFragment.inflateBinding(layoutInflater, root)
            }
            topOffsetView.setOnClickListener { dismissIfCancelable() }
            binding?.root?.removeFromParent()?.also {
                this.root.addView(
                    it,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    /**
     * A single evaluator, reused by every onSlide callback.
     */
    private val argbEvaluatorLazy = lazy { ArgbEvaluator() }

    /**
     * 监听显示/隐藏状态改变
     */
    var visibilityListener: (Boolean) -> Unit = {}

    val rootBinding by rootBindingLazy
    val argbEvaluator by argbEvaluatorLazy

    /**
     * May be assigned before the view is created to supply a ready binding; otherwise
     * rootBindingLazy inflates one.
     */
    var binding: VB? = null

    /**
     * Passed to the dialog only once, in onCreateDialog. Changing it later through
     * setCanceledOnTouchOutside2 still affects dismissIfCancelable, which handles both the
     * outside-touch view and the top offset strip.
     */
    private var canceledOnTouchOutside = true

    /**
     * Last downward fraction computed in onSlide, clamped to 0..1; it is 0 while the sheet is at
     * or above its expanded position.
     */
    var slideOffset = 0f

    /**
     * 添加代码埋点
     */
    private var startTimeNanos = 0L


    fun setCanceledOnTouchOutside2(f: Boolean) {
        canceledOnTouchOutside = f
    }

    /**
     * 当前的[BottomSheetDialog]
     */
    fun getBottomSheetDialog() = dialog as? BottomSheetDialog

    /**
     * 底部出现的面板
     */
    fun getBottomSheetBehavior(): BottomSheetBehavior<FrameLayout>? =
        getBottomSheetDialog()?.behavior

    /**
     * 底部出现的面板
     */
    fun getBottomSheetContainer(): ViewGroup? =
        dialog?.findViewById(com.google.android.material.R.id.design_bottom_sheet)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Null arguments count as empty, so binding is skipped when there are no arguments or when
        // the subclass disables it.
        if (isArgumentBindingEnabled() && arguments?.keySet().orEmpty().isNotEmpty()) {
            ActivityLauncher.bind(this)
        }
        // The lazily built root is reused, so it is detached from any previous parent before being
        // returned.
        return rootBinding.root.removeFromParent()
    }

    /**
     * 定制完全控制BottomSheetDialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Window setup must run before setupBottomSheet, and both run after super.onCreate, when
        // the dialog's window and sheet views exist.
        val bottomSheetDialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                onFieldChanged(this)
                setupBottomSheet()
                behavior.apply {
                    // Dragging is allowed only when the fragment is cancelable. skipCollapsed and
                    // STATE_EXPANDED make the sheet open fully.
                    isDraggable = this@AppBottomDialogFragment.isCancelable
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
                // Puts the half-expanded state at practically full height, so the sheet has no
                // distinct intermediate stop.
                getBottomSheetBehavior()?.halfExpandedRatio = 0.9999f
            }

            // Keeps dragging in step with later setCancelable calls made on the dialog.
            override fun setCancelable(cancelable: Boolean) {
                super.setCancelable(cancelable)
                behavior.run {
                    isDraggable = cancelable
                    skipCollapsed = true
                }
            }

            // When isBackPressDismissible returns false, the back press is swallowed and the
            // dialog stays open.
            override fun onBackPressed() {
                if (isBackPressDismissible()) {
                    super.onBackPressed()
                }
            }
        }
        bottomSheetDialog.setOnShowListener {
            visibilityListener.invoke(true)
        }
        bottomSheetDialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Each key event goes to handleDebugKey, and its result decides whether the event is
        // consumed.
        bottomSheetDialog.setOnKeyListener { _, _, event ->
            event.handleDebugKey(bottomSheetDialog.context)
        }
        return bottomSheetDialog
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        slideIn(view)
        refreshLayout()
        view.addOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener stops setPeekHeight from being called on a view that is being torn
        // down.
        view?.removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the width for the new orientation and recomputes the top offset.
        refreshLayout(newConfig)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener hears about dismissal before super runs. The queue is advanced afterwards,
        // and this step is skipped when the fragment no longer has a context.
        visibilityListener.invoke(false)
        super.onDismiss(dialog)
        // 如果是用queue管理的dialog，在dismiss时dequeue
        (context ?: return).getQueue().dequeueNext()
    }

    /**
     * 如果可取消，dismiss本dialog
     */
    open fun dismissIfCancelable() {
        // Both the fragment's own outside-touch flag and isCancelable must be true. The showing
        // check keeps repeated taps from dismissing twice.
        if (canceledOnTouchOutside && isCancelable) {
            val d = dialog
            if (d != null && d.isShowing) {
                dismiss()
            }
        }
    }

    /**
     * 向上滑动显示
     */
    open fun slideIn(view: View) {
        // Translates from one full own height below to its resting place over 200 ms; fillAfter
        // holds the end position.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        ).apply {
            duration = 200
            fillAfter = true
            isFillEnabled = true
        }
        view.startAnimation(animation)
    }

    /**
     * 配置底部面板：背景、点击外部关闭、滑动回调
     */
    open fun setupBottomSheet() {
        // Clears the container background so only the content's own background is visible.
        if (isTransparentBackground()) {
            getBottomSheetContainer()?.setBackgroundColor(Color.TRANSPARENT)
        }
        dialog?.findViewById<View>(com.google.android.material.R.id.touch_outside)
            ?.setOnClickListener {
                dismissIfCancelable()
            }
        getBottomSheetBehavior()?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onSheetStateChanged(bottomSheet, newState, slideOffset)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Material reports a negative slideOffset while the sheet moves below its resting
                // position. For example, -0.4 gives offset 0.4, so the color is 40% of the way to
                // transparent; any value of 0 or more gives 0.
                val offset = if (slideOffset >= 0) 0f else min(1f, abs(slideOffset))
                val backgroundColor = argbEvaluator.evaluate(
                    offset,
                    getSheetBackgroundColor(),
                    Color.TRANSPARENT
                ) as? Int
                if (backgroundColor != null) {
                    dialog?.window?.setBackgroundDrawable(ColorDrawable(backgroundColor))
                }
                // The subclass hook receives the raw value, while the field stores the clamped one
                // that onStateChanged later reads.
                this@AppBottomDialogFragment.onSlide(bottomSheet, slideOffset)
                this@AppBottomDialogFragment.slideOffset = offset
            }
        })
    }

    /**
     * 非拖动状态下，下滑比例超过0.3时关闭
     */
    open fun onSheetStateChanged(bottomSheet: View, newState: Int, slideOffset: Float) {
        // Once the sheet stops being dragged, the last stored offset decides the outcome. Released
        // at raw -0.5, the offset is 0.5, which exceeds 0.3, so the sheet is dismissed with
        // animation.
        if (newState != BottomSheetBehavior.STATE_DRAGGING) {
            if (slideOffset > 0.3f) {
                dismissWithCancelable(true)
            }
        }
    }


    /**
     * 在这里初始化dialog窗口：背景色、状态栏/导航栏颜色和遮罩
     */
    open fun onFieldChanged(dialog: BottomSheetDialog) {
        // Returns early when the dialog has no window. Dimming is set to 0, so the window
        // background color set here, and faded in onSlide, forms the backdrop.
        dialog.dismissWithAnimation = true
        if (isTransparentBackground()) {
            val window = dialog.window ?: return
            window.setBackgroundDrawable(ColorDrawable(getSheetBackgroundColor()))
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = getNavBarColor()
            window.setDimAmount(0f)
        }
    }

    /**
     * 面板背景颜色
     */
    open fun getSheetBackgroundColor(): Int {
        return ThemeUtils.resolveThemeColor(context, R.attr.zx012)
    }

    /**
     * 底部导航栏颜色
     */
    open fun getNavBarColor(): Int {
        return R.attr.zx014.resolveColor()
    }

    /**
     * 根据布局高度调整[BottomSheetBehavior]的高度，不超过屏幕高度
     */
    open fun setPeekHeight(view: View, peekHeight: Int) {
        // Does nothing without a behavior. Example: with a display height of 2000 px, a request
        // for 2400 becomes 2000.
        getBottomSheetBehavior()?.let {
            val maxHeight = BaseApplication.instance.resources.displayMetrics.heightPixels
            it.peekHeight = if (peekHeight > maxHeight) maxHeight else peekHeight
        }
    }

    /**
     * 定制对话框的宽度
     */
    open fun getDialogWidth(config: Configuration): Int {
        // A null application instance counts as false, so the pad width is used only for
        // isCnLegacy in landscape.
        return if (BaseApplication.instance?.isCnLegacy.orElse(false) &&
            config.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            resources.getDimensionPixelSize(R.dimen.pad_land_page_width)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * 刷新对话框的宽度和顶部偏移
     */
    open fun refreshLayout(config: Configuration = Resources.getSystem().configuration) {
        // Only the width changes; the container's other CoordinatorLayout parameters are kept.
        getBottomSheetContainer()?.also {
            val params = it.layoutParams as CoordinatorLayout.LayoutParams
            params.width = getDialogWidth(config)
            it.layoutParams = params
        }

        // Example: a height of 1800 px and a 60 px status bar give 200 - 60 = 140 px. A result
        // below 0 is raised to 0.
        rootBinding.topOffsetView.run {
            val params = layoutParams
            // 顶部偏移 = 屏幕高度的1/9 - 状态栏高度，最小为0
            params.height = (BaseApplication.instance.resources.displayMetrics.heightPixels / 9 -
                    statusBarHeight()).coerceAtLeast(0)
            layoutParams = params
        }
    }

    fun dismissWithCancelable(cancelable: Boolean) {
        // The parameter only controls whether the dismissal animates.
        getBottomSheetDialog()?.dismissWithAnimation = cancelable
        dismiss()
    }

    /**
     * 以类名作为tag显示
     */
    fun showByClassName(fm: FragmentManager) {
        show(fm, javaClass.simpleName)
    }

    /**
     * Shows with the class name as tag, as showByClassName does.
     */
    fun show(manager: FragmentManager) {
        showByClassName(manager)
    }

    /**
     * Any exception from showing is printed and swallowed, so a failed show gives no signal to the
     * caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // 先移除已添加的同一实例
            removeExistingFragment(manager, tag)
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        try {
            removeExistingFragment(manager, tag)
            super.showNow(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only this exact instance is removed; a different fragment under the same tag is left in
     * place. commitNow finishes the removal before super.show adds the fragment again.
     */
    private fun removeExistingFragment(manager: FragmentManager, tag: String?) {
        val existingFragment = manager.findFragmentByTag(tag)
        if (existingFragment === this) {
            manager.beginTransaction().apply {
                remove(existingFragment)
                commitNow()
            }
        }
    }

    override fun dismiss() {
        // Every dismiss goes through the state-loss-tolerant path, which also swallows exceptions.
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 添加代码埋点
     */
    protected fun beginPerformanceTrace() {
        // Records the start time that endPerformanceTrace reports and then resets to 0.
        startTimeNanos = System.nanoTime()
        TalvidorReportManager.reportPageView(
            getPageName(),
            SuperBaseActivity.lastPageName,
            getTrackTag()
        )
    }

    /**
     * 添加代码埋点
     */
    protected fun endPerformanceTrace() {
        TalvidorReportManager.reportPageResidenceWithInfo(
            getPageName(),
            startTimeNanos,
            getTrackTag()
        )
        startTimeNanos = 0L
    }

    /**
     * 配置页面名称
     */
    open fun getPageName(): String {
        return "DefaultAppBottomDialogFragment"
    }

    open fun getTrackTag() = ""

    open fun isArgumentBindingEnabled() = true

    open fun isTransparentBackground() = true

    /**
     * 点击返回键时是否关闭dialog
     */
    open fun isBackPressDismissible() = true

    open fun onSlide(bottomSheet: View, slideOffset: Float) {}

    /**
     * Height shown first, px; 0 (the default) keeps it at the content height.
     */
    open fun getPeekHeight(): Int = 0

    /**
     * Uses getPeekHeight when it is positive, otherwise the laid-out height. Example: top 0 and
     * bottom 900 give a peek height of 900.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        setPeekHeight(v, getPeekHeight().takeIf { it > 0 } ?: abs(bottom - top))
    }
}
