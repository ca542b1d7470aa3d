/*
 * Hosts a FundListFragment child under a header image and action bar, and animates that header as
 * the child list scrolls or is pulled. readArguments fills title, description, imageUrl and
 * typeId, and initViews needs those values because it passes them to the child as arguments.
 * initViews then registers this fragment as the child's content and refresh listener.
 * onFilterChanged then cross-fades the header image against the action bar title. The header pull
 * and release callbacks scale the image.
 */
package com.talvidor.marketmodule.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.views.ActionBar
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentFundListSpecialBinding
import com.talvidor.marketmodule.list.callback.FundSelectionListener
import kotlin.math.min

class FundListSpecialFragment : BaseViewBindingFragment<FragmentFundListSpecialBinding, BasePresenter<*>>(),
    OnMultiPurposeListener,
    FundSelectionListener {

    /**
     * Created and committed in initViews; stays null until then, which is why later calls use the
     * safe-call operator.
     */
    private var fundListFragment: FundListFragment? = null

    private var title: String? = null
    private var description: String? = null
    private var imageUrl: String? = null
    /**
     * Stays empty if readArguments never runs; it is sent to the child as the only entry of the
     * parameter map.
     */
    private var typeId: String = ""

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFundListSpecialBinding {
        return FragmentFundListSpecialBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initViews() {
        initActionBar()
        statusBar.visibility = View.GONE

        fundListFragment = FundListFragment()
        // The child reads this map under "key_fund_list_param". typeId is its only key, so the
        // child's query is filtered by type.
        val map = HashMap<String, String>()
        map["typeId"] = typeId
        val bundle = Bundle()
        bundle.putSerializable("key_fund_list_title", title)
        bundle.putSerializable("key_fund_list_description", description)
        bundle.putSerializable("key_fund_list_param", map)
        fundListFragment!!.arguments = bundle
        // commitAllowingStateLoss does not throw if the host state is already saved, but the
        // transaction can then be lost on restore.
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_view_fund_list_special, fundListFragment!!)
            .commitAllowingStateLoss()
        // Without these registrations the child would not call onFilterChanged or the pull
        // callbacks, and the header would stay static.
        fundListFragment?.setContentListener(this)
        fundListFragment?.setRefreshListener(this)

        // In legacy mode the background comes from a theme attribute and carries a skin tag, and
        // the image height is fixed at 210 dp.
        if (BaseApplication.instance.isCnLegacy()) {
            // If the image view has no context, this returns from the whole of initViews, so the
            // title alpha, the title text and the URL image load are all skipped.
            viewBinding.imgFundListSpecialBg.context ?: return
            viewBinding.imgFundListSpecialBg.setImageResource(
                ThemeUtils.resolveThemeResourceId(
                    viewBinding.imgFundListSpecialBg.context,
                    com.talvidor.resource.R.attr.pad_bg_faq_detail
                )
            )
            viewBinding.imgFundListSpecialBg.tag = "skin:bg_fund_special_list:src";

            viewBinding.imgFundListSpecialBg.layoutParams.height = 210.dpToPx()
        }

        // The title starts fully transparent; onFilterChanged sets it to 1 minus the image alpha
        // as the list scrolls.
        viewBinding.fundListSpecialActionBar.titleView.alpha = 0f
        viewBinding.fundListSpecialActionBar.setTitle(title)
        if (!imageUrl.isNullOrEmpty()) {
            val screenWidth = BaseApplication.instance.resources.displayMetrics.widthPixels
            val imageViewWidth = screenWidth.toFloat()
            // The image request is sized to the full screen width at a 0.56 ratio. For example, a
            // width of 1080 px gives 604.8, which toInt truncates to a 1080x604 override.
            val imageViewHeight = (imageViewWidth * 0.56f)
            context?.let {
                ImageLoader.withContext(it)
                    .loadUrl(imageUrl)
                    .override(imageViewWidth.toInt(), imageViewHeight.toInt())
                    .timeout(R.drawable.fund_list_special_bg)
                    .into(viewBinding.imgFundListSpecialBg)
            }

        }
    }

    /**
     * Uses the pad action bar in legacy mode and hides the standard one. onFilterChanged and
     * initViews still change the standard bar's title even while it is hidden.
     */
    override fun initActionBar() {
        initStatusBar()
        statusBar.visibility = View.GONE
        val actionBar = if (BaseApplication.instance.isCnLegacy()) {
            viewBinding.fundListSpecialPadActionBar.run {
                visibility = View.VISIBLE
                viewBinding.fundListSpecialActionBar.visibility = View.GONE
                this
            }
        } else {
            viewBinding.fundListSpecialActionBar
        }

        val layoutParams = actionBar.layoutParams
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The status bar view is hidden, so the top margin keeps the bar clear of the system
            // status bar.
            it.topMargin = statusBarHeight()
        }
        actionBar.layoutParams = layoutParams

        actionBar.clearBackground()
        actionBar.darkStyle().apply()
        if (showBackButton()) {
            // The -1 item forwards a tap to the activity's back handling.
            actionBar.setLeftItem(ActionBar.CallbackMenuItem(-1) {
                requireActivity().onBackPressed()
            })
        } else {
            actionBar.clearLeftItem()
        }
    }


    override fun readArguments() {
        super.readArguments()
        title = this.getParm("key_fund_list_title")
        description = this.getParm("key_fund_list_description")
        imageUrl = this.getParm("key_fund_list_image_url")
        typeId = this.getParm("key_fund_list_type_id")
    }

    /**
     * Zero fullRefreshed returns early and leaves both alphas as they are. Otherwise the image
     * fades with the scroll ratio, capped at 1. For example, offset 150 of 300 gives 0.5 for both
     * views, and offset 600 of 300 gives image 0 and title 1. An offset of 0 or less gives image 1
     * and title 0.
     */
    override fun onFilterChanged(verticalOffset: Int, top: Int, fullRefreshed: Int) {
        if (fullRefreshed == 0) return
        val filterY = 1f
        val alpha = if (verticalOffset > 0) {
            (1 - min(filterY, verticalOffset.toFloat() / fullRefreshed))
        } else {
            1f
        }
        viewBinding.imgFundListSpecialBg.alpha = alpha
        viewBinding.fundListSpecialActionBar.titleView.alpha = 1 - alpha

    }

    // Stretches the background image while the list is pulled
    private fun scaleBackground(offset: Int){
        val height = viewBinding.imgFundListSpecialBg.height
        // A zero height means the view is not laid out yet; returning here avoids dividing by
        // zero.
        if (height == 0) return
        // Scale grows with offset relative to the image height, doubled outside legacy mode. For
        // example, offset 120 on a 600 px image gives 1.2 in legacy mode and 1.4 otherwise.
        var scale =
            1 + offset / height.toFloat() * (if (BaseApplication.instance.isCnLegacy()) 1 else 2)
        viewBinding.imgFundListSpecialBg.scaleX = scale
        viewBinding.imgFundListSpecialBg.scaleY = scale
    }

    /**
     * Pulling and releasing both rescale, so as the offset returns to 0 the image returns to scale
     * 1.
     */
    override fun onHeaderPulling(
        view: RefreshHeader?,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
        scaleBackground(offset)
    }

    override fun onHeaderReleasing(
        view: RefreshHeader?,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
        scaleBackground(offset)
    }

    /**
     * These footer, state, load and reset callbacks satisfy OnMultiPurposeListener and the base
     * class but do nothing here.
     */
    override fun onFooterPulling(
        view: RefreshFooter?,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {

    }

    override fun onFooterReleased(view: RefreshFooter?, height: Int, maxDragHeight: Int) {
    }

    override fun onFooterFinish(view: RefreshFooter?, success: Boolean) {
    }

    override fun onHeaderReleased(view: RefreshHeader?, height: Int, maxDragHeight: Int) {
    }

    override fun onHeaderFinish(view: RefreshHeader?, success: Boolean) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {

    }

    override fun onFooterReleasing(
        view: RefreshFooter?,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {

    }

    override fun onFooterStartAnimator(view: RefreshFooter?, height: Int, maxDragHeight: Int) {
    }

    override fun onHeaderStartAnimator(view: RefreshHeader?, height: Int, maxDragHeight: Int) {
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {

    }

    /**
     * No presenter is used; all behaviour runs through the child fragment and view binding.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onReset() {
    }

}
