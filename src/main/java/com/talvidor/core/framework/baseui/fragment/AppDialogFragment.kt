/*
 * Base dialog fragment that inflates a view binding and runs initView, then initData, once the
 * view exists. If enabled, it reports page-view and residence statistics between onViewCreated and
 * onDestroyView. It builds its own Dialog subclass, whose onCreate styles the window and whose
 * back press can be vetoed by isBackCancelable. Showing first removes this same instance if it is
 * already registered under the tag, and dismiss goes through the state-loss variant. On dismiss it
 * notifies visibilityListener and advances the context's dialog queue, while a lazily fetched
 * PreferenceService sets the locale on attach and reapplies the skin when preference 2 changes.
 */
package com.talvidor.core.framework.baseui.fragment

import android.app.Dialog
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder.getQueue
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.DialogQueueHolder
import com.talvidor.core.framework.baseui.dialog.Showable
import com.talvidor.core.framework.resources.handleDebugKey
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.inflateBinding
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.views.skin.SkinManager

abstract class AppDialogFragment<VB : ViewBinding> :
    DialogFragment(),
    Showable,
    PreferenceService.PreferenceChangeListener {

    /**
     * Called with true when the dialog window is shown and with false on dismiss, before the
     * superclass handles it; the default does nothing.
     */
    var visibilityListener: (isShown: Boolean) -> Unit  = { _ -> }
    /**
     * Non-null only between onCreateView and onDestroyView, so code running after the view is gone
     * must treat it as null.
     */
    var binding: VB? = null
        private set

    /**
     * First resolved from onAttach through applyServiceLocale, which also registers this fragment
     * as a listener; a null result is cached, so no listener is added and later calls also get
     * null.
     */
    private val serviceLazy: Lazy<PreferenceService?> = lazy {
        getService(PreferenceService::class.java)?.apply {
            // 2 与 onPreferenceChange 中处理的类型一致
            addListener(2, this@AppDialogFragment)
        }
    }
    /**
     * Set from System.nanoTime in startStatistics, passed as the start time of the residence
     * report, then reset to 0.
     */
    private var showStartNanos: Long = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        applyServiceLocale(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Null arguments and an empty bundle both skip argument binding; it runs only when the
        // arguments hold at least one key.
        if (needsArgumentBinding() && !arguments?.keySet().isNullOrEmpty()) {
            ActivityLauncher.bind(this)
        }
        // The binding's root becomes the fragment's view; a null binding leaves the fragment
        // without a view.
        binding = inflateBinding(inflater, container)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        // Reporting starts after initView and initData and is paired with endStatistics in
        // onDestroyView, so each view creation counts as one page view.
        if (isStatisticsEnabled()) {
            startStatistics()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        if (isStatisticsEnabled()) {
            endStatistics()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes this fragment's getTheme value, so a subclass that overrides getTheme changes the
        // window style.
        return AppDialogWindow(requireActivity(), theme).apply {
            setOnShowListener {
                visibilityListener.invoke(true)
            }
            // The debug-key handler's boolean result decides whether the key event counts as
            // consumed.
            setOnKeyListener { _, _, event ->
                event.handleDebugKey(this@AppDialogFragment.context)
            }
        }
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.AppDialogStyle
    }

    /**
     * 配置对话框窗口：背景色、透明的系统栏，并去掉背景变暗
     */
    open fun configureWindow(dialog: Dialog) {
        // Runs from AppDialogWindow.onCreate; a dialog without a window is left unchanged.
        dialog.window?.let { window ->
            // 设置窗口背景色
            window.setBackgroundDrawable(ColorDrawable(getDialogBackgroundColor()))

            // 设置状态栏和导航栏为透明颜色
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT

            window.setDimAmount(0f)
        }
    }

    /**
     * Resolved from a theme attribute of the current context; override it to use a different
     * color.
     */
    open fun getDialogBackgroundColor(): Int = ThemeUtils.resolveThemeColor(
        context,
        com.talvidor.resource.R.attr.zx012,
    )

    override fun onDismiss(dialog: DialogInterface) {
        visibilityListener.invoke(false)
        super.onDismiss(dialog)
        // Advances the queue held for this context; once the fragment is detached and context is
        // null, the queue is not advanced.
        context?.let { it.getQueue().dequeueNext() }
    }

    /**
     * Read by AppDialogWindow.onBackPressed; returning false makes the back press do nothing for
     * this dialog.
     */
    open fun isBackCancelable(): Boolean {
        return true
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // The tag is the runtime class's simple name, so instances of the same class share a tag,
        // and showing one leaves another in place.
        show(fragmentManager, this::class.java.simpleName)
    }

    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            // 检查该 tag 对应的是否就是当前实例
            val existingFragment = fragmentManager.findFragmentByTag(tag)
            // Removing this same instance synchronously lets super.show add it again; a different
            // fragment under the same tag is kept.
            if (existingFragment === this) {
                // 如果是，先移除它
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(this)
                transaction.commitNow()
            }
            super.show(fragmentManager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showNow(fragmentManager: FragmentManager, tag: String?) {
        try {
            // 检查该 tag 对应的是否就是当前实例
            val existingFragment = fragmentManager.findFragmentByTag(tag)
            // Same removal as in show, done before the synchronous add.
            if (existingFragment === this) {
                // 如果是，先移除它
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(this)
                transaction.commitNow()
            }
            super.showNow(fragmentManager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // Sends every dismiss through the state-loss variant, so dismissing after the host saved
        // its state does not throw.
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getService(): PreferenceService? = serviceLazy.value

    private fun applyServiceLocale(context: Context) {
        val name = getService()?.accountName.orEmpty()
        // The locale changes only for a non-empty account name that DeviceUtils.isCached reports
        // as not cached.
        if (name.isNotEmpty() && !DeviceUtils.isCached(context, name)) {
            DeviceUtils.setLocale(context, name)
        }
    }

    override fun onPreferenceChange(preferenceId: Int) {
        // Acts only on id 2, only when the fragment is not declared in a layout, and only while
        // its view exists.
        if (preferenceId != 2 || isInLayout || view == null) return
        val symbols = getService()?.symbols ?: emptyArray()
        val count = getService()?.count ?: 0
        // Needs at least two symbols; for example, one symbol makes takeIf return null and the
        // method exits, while two give indices 0 and 1.
        val symbol0 = symbols.getOrNull(0)?.takeIf { symbols.size > 1 } ?: return
        val symbol1 = symbols.getOrNull(1) ?: return
        SkinManager.getInstance().attach(BaseApplication.instance)
        SkinManager.applySkin(requireView(), count, symbol0, symbol1)
    }

    open fun needsArgumentBinding(): Boolean = true

    open fun initView() {}
    open fun initData() {}

    open fun getStatisticsName(): String = ""
    open fun getReportPageName(): String = "DefaultAppBottomDialogFragment"
    open fun isStatisticsEnabled(): Boolean = false

    /**
     * The page view is reported with the report name, the last page name held by SuperBaseActivity
     * and the statistics name.
     */
    protected fun startStatistics(): Unit {
        showStartNanos = System.nanoTime()
        TalvidorReportManager.reportPageView(
            getReportPageName(),
            SuperBaseActivity.lastPageName,
            getStatisticsName()
        )
    }

    protected fun endStatistics(): Unit {
        TalvidorReportManager.reportPageResidenceWithInfo(
            getReportPageName(),
            showStartNanos,
            getStatisticsName()
        )
        showStartNanos = 0
    }

    /**
     * An inner class so it can call the fragment's configureWindow and isBackCancelable; styling
     * happens in onCreate, before the dialog is first shown.
     */
    private inner class AppDialogWindow(
        activity: FragmentActivity,
        theme: Int
    ) : Dialog(activity, theme) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            configureWindow(this)
        }

        override fun onBackPressed() {
            if (isBackCancelable()) {
                super.onBackPressed()
            }
        }
    }
}
