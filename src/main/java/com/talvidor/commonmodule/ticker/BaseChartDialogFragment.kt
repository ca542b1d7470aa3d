/*
 * Provides a shared bottom-sheet frame for chart dialogs. It uses a base layout, colors its drag
 * handle and content panel from theme attributes, and inflates the subclass layout from
 * getLayoutId into a padded container. onViewCreated sets the order for subclasses: the child view
 * is added first, then setupChildView receives it, then initViews runs, so views captured in
 * setupChildView are ready by initViews. onStart then adjusts the dialog window each time the
 * dialog starts.
 */
package com.talvidor.commonmodule.ticker

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils

abstract class BaseChartDialogFragment : BaseBottomV7Dialog() {
    override fun getDialogOffset(): Int {
        return 0
    }

    override fun getDialogHeight(): Int {
        return -1
    }

    protected open fun getHorizontalPadding(): Int {
        return 20.dpToPx()
    }

    protected open fun getBottomPadding(): Int {
        return 40.dpToPx()
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.chart_dialog_base_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val llRealContent = view.findViewById<DragBottomRelativeLayout>(R.id.llRealContent)
        val topIcon = view.findViewById<View>(R.id.topIcon)
        val container = view.findViewById<FrameLayout>(R.id.flContent)
        // Handle and panel colors are resolved from theme attributes at view creation, so they
        // follow the theme active at that moment.
        topIcon.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005),
            2f
        )
        llRealContent.background = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
            20f, 20f, 0f, 0f
        )
        // Swallows clicks on the content area
        llRealContent.setOnClickListener { }
        // The fragment itself is registered as the panel's drag listener; the restoration ratio is
        // passed to the panel as given.
        llRealContent.setDragListener(this)
        llRealContent.setRestorationRatio(0.4f)
        // Left and right get the horizontal padding; top stays 0, bottom gets the
        // bottom padding.
        container.setPadding(getHorizontalPadding(), 0, getHorizontalPadding(), getBottomPadding())
        // The child is inflated with a null parent, then added with width -1 (MATCH_PARENT) and
        // height -2 (WRAP_CONTENT), so it fills the container's width inside its padding and takes
        // its own height.
        val childView = View.inflate(context, getLayoutId(), null)
        container.addView(childView, -1, -2)
        setupChildView(childView)
        initViews()
    }

    abstract override fun getLayoutId(): Int

    protected abstract fun setupChildView(childView: View)

    protected abstract fun initViews()

    override fun onStart() {
        super.onStart()
        // adjustWindowStyle is skipped when isCnLegacy is true, while the status bar and
        // navigation bar steps below run in both cases; the navigation bar uses zx014, the same
        // attribute as the panel background.
        if (!BaseApplication.instance.isCnLegacy) {
            adjustWindowStyle()
        }
        dialog?.window?.let { StatusBarUtils.setTransparentStatusBar(it) }
        dialog?.window?.let {
            it.navigationBarColor = ThemeUtils.resolveThemeColor(it.context, com.talvidor.resource.R.attr.zx014)
        }
    }

    override fun setupDismissView(dialogView: View?) {
        dialogView?.setOnClickListener { dismissIfCancelable(it) }
    }

    /**
     * Taps on the dismiss view close the dialog only while isCancelable is true; otherwise they
     * are consumed and nothing happens.
     */
    private fun dismissIfCancelable(view: View) {
        if (this.isCancelable) {
            dismiss()
        }
    }
}
