/*
 * Base fragment that routes the loading, empty, error and content states into a loading layout
 * supplied by the subclass. On view creation it hides the inherited loading layout and wires the
 * layout's create-group button to open the create-group route. It also zeroes the shimmer's
 * horizontal padding. A subclass may expose a content view, which is hidden while a state is shown
 * and revealed again with the content.
 */
package com.talvidor.group

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.baseui.views.loading.shimmer.BreatheShimmerFrameLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.R

abstract class GroupCreateBaseFragment<VB : ViewBinding, VM : AppViewModel<*>> : AppBaseFragment<VB, VM>() {

    /**
     * 提供用于展示加载、空、错误状态的布局
     */
    abstract fun getLoadingLayout2() : LoadingLayoutV2

    /**
     * Fetched from the current view on each use; onViewCreated touches it, so subclasses must have
     * this layout ready by then.
     */
    @get:JvmName("lazyLoadingLayout2")
    private val loadingLayout2: LoadingLayoutV2
        get() = getLoadingLayout2()

    open fun getContentView(): View? = null

    // 为 true 时，空状态下不显示创建按钮
    open fun isParentBackStacked(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inherited loading layout is hidden because every state is shown through the subclass
        // layout instead.
        contentBinding.appLoadingLayout.visibility = View.GONE
        loadingLayout2.findViewById<View>(R.id.gl_create_group)?.setOnClickNotDoubleListener {
            openCreateGroupPage()
        }

        loadingLayout2.getShimmerLoadingView().findViewById<BreatheShimmerFrameLayout>(R.id.shimmer_loading_view)?.run {
            this.setPadding(0, this.paddingTop, 0, this.paddingBottom)
        }
    }

    override fun showLoading(loadingText: CharSequence?, attemptPlay: Boolean) {
        // A shimmer resource other than -1 takes priority over the plain loading text.
        if (getLoadingResId() != -1) {
            loadingLayout2.showShimmer(getLoadingResId())
        } else {
            loadingLayout2.showLoadingText(loadingText)
        }
        // The content view is hidden only when attemptPlay is true; otherwise its visibility is
        // left unchanged.
        if (attemptPlay) {
            getContentView()?.let { it.visibility = if (attemptPlay) View.GONE else View.VISIBLE }
        }
    }

    override fun showEmpty(msg: CharSequence) {
        loadingLayout2.visibility = View.VISIBLE
        // The root is made visible and the content view hidden only when a content view exists.
        getContentView()?.let {
            binding.root.visibility = View.VISIBLE
            it.visibility = View.GONE
        }
        loadingLayout2.findViewById<View>(R.id.gl_create_group)?.visibility =
            if (isParentBackStacked()) View.GONE else View.VISIBLE
        loadingLayout2.showEmptyWithIcon(msg)
    }

    /**
     * Follows the same visibility steps as showEmpty, but leaves the create button as it is and
     * attaches a retry action.
     */
    override fun showError(msg: String, retry: () -> Unit) {
        loadingLayout2.visibility = View.VISIBLE
        getContentView()?.let {
            binding.root.visibility = View.VISIBLE
            it.visibility = View.GONE
        }
        loadingLayout2.showErrorWithRetry(emptyString = msg, retry = retry)
    }

    /**
     * Clears every state view before showing both the content view and the root.
     */
    override fun showContent() {
        loadingLayout2.hideAll()
        getContentView()?.visibility = View.VISIBLE
        binding.root.visibility = View.VISIBLE
    }

    private fun openCreateGroupPage() {
        // Does nothing when the fragment has no context, for example when it is detached.
        val context = this.context ?: return
        JumpRouter.jump(context, ActionCollection.createGroupRoute())
    }
}
