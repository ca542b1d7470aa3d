/*
 * onCreate applies the subclass's orientation and swipe-back choices and lets the window draw
 * under a transparent status bar. It then assembles the title block and content into one vertical
 * column before the subclass hooks run. dispatchTouchEvent checks each press through
 * shouldHideKeyboard and drops focus and the keyboard when the press lands outside the focused
 * text field.
 */
package com.talvidor.core.framework.baseui.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import com.talvidor.core.databinding.AppTitleLayoutBinding
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.StatusBarUtils

/**
 * 简单页面基类：状态栏占位 + 标题栏 + 内容
 * 内容取自 [provideContentView]，为空时加载 [getLayoutResId]；
 * 创建顺序为 initWindow -> initView -> addListener
 */
abstract class SimpleBaseActivity : SuperBaseActivity() {

    /**
     * Lazy, so the title views and the placeholder height are created on first use, which is at
     * the latest during onCreate.
     */
    private val titleBinding by lazy {
        AppTitleLayoutBinding.inflate(LayoutInflater.from(this)).apply {
            // 内容延伸至状态栏区域，由占位View撑开状态栏高度
            appStatusBar.layoutParams = appStatusBar.layoutParams.apply { height = statusBarHeight() }
        }
    }

    // 状态栏占位
    val statusBar: View get() = titleBinding.appStatusBar

    // 标题栏
    val appActionBar get() = titleBinding.appActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = getDefaultOrientation()
        setSwipeBackEnabled(isSwipeBackEnabled())
        setupWindowFlags()

        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(titleBinding.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        appActionBar.visibility = if (isShowActionBar()) View.VISIBLE else View.GONE
        val content = provideContentView()
            ?: getLayoutResId().takeIf { it != 0 }?.let { LayoutInflater.from(this).inflate(it, root, false) }
        content?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            // Zero height with weight 1 gives the content all the height left under the title.
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        setContentView(root)

        // The hooks run after setContentView, so initView and addListener can already find the
        // content's views.
        initWindow()
        initView()
        addListener()
    }

    /**
     * 内容视图，返回null时使用[getLayoutResId]
     */
    open fun provideContentView(): View? = null

    /**
     * 内容布局，0表示无布局
     */
    open fun getLayoutResId(): Int = 0

    open fun isShowActionBar(): Boolean = true

    /**
     * 状态栏样式：0 深色图标，1 浅色图标
     */
    open fun getStatusBarStyle(): Int = 0

    open fun getDefaultOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    open fun isSwipeBackEnabled(): Boolean = false

    /**
     * 窗口设置，默认按[getStatusBarStyle]设置状态栏图标
     */
    open fun initWindow() {
        // Only style 1 asks for light icons; any other value, the default 0 included, passes true
        // to the helper.
        StatusBarUtils.setStatusBarIconMode(this, getStatusBarStyle() != 1)
    }

    open fun initView() {}

    open fun addListener() {}

    /**
     * 沉浸模式：隐藏状态栏，内容全屏
     */
    fun setImmersiveMode() {
        applyImmersiveStatusBar()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        appActionBar.appTitleTv.text = title
    }

    /**
     * 按下时点在输入框外则收起键盘，子类可返回false关闭
     */
    open fun shouldHideKeyboard(view: View?, event: MotionEvent): Boolean {
        val edit = view as? EditText ?: return false
        val location = intArrayOf(0, 0)
        edit.getLocationInWindow(location)
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Bounds are inclusive: with the field at (100, 200) sized 300 by 50, a press at (150,
        // 220) gives false, one at (50, 220) gives true.
        return !(x in location[0]..location[0] + edit.measuredWidth && y in location[1]..location[1] + edit.measuredHeight)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (shouldHideKeyboard(v, ev)) {
                v?.clearFocus()
                v?.let { KeyboardUtils.hideKeyboard(it) }
            }
        }
        // The event is always passed on, so the press still reaches the view under it.
        return super.dispatchTouchEvent(ev)
    }

    private fun setupWindowFlags() {
        window.apply {
            // Layout fullscreen starts the content at the top of the screen behind the status bar,
            // which the title's placeholder makes up for.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }
}
