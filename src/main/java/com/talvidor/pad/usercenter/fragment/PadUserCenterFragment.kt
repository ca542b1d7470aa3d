/*
 * Adapts the user center for tablets: the menu scroll container and the header background share a
 * width that is stored per orientation and changed by the zoom layout. Creation and rotation set
 * isLandscape first and then apply the stored width, and the width is saved for the current
 * orientation when zooming ends. Scrolling scales the background, fades the action bar background
 * and passes scrollY to the view model's selected tab.
 */
package com.talvidor.pad.usercenter.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.talvidor.accountmodule.usercenter.UserCenterFragment
import com.talvidor.commonmodule.views.OverNestedScrollView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.pad.core.view.PadZoomConfig
import com.talvidor.pad.core.view.ZoomLayout3
import com.talvidor.pad.usercenter.R
import kotlin.math.max
import kotlin.math.min

/**
 * @Description : 适配Pad的个人中心Fragment
 */
class PadUserCenterFragment : UserCenterFragment(), ZoomLayout3.ZoomListener {
    private var zoomLayout: ZoomLayout3? = null
    private var scrollView: OverNestedScrollView? = null//menu页面的父容器
    private var isLandscape = false

    override val contentLayoutRes: Int get() {
        return R.layout.layout_pad_user_center_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        zoomLayout =
            userCenterContentView.findViewById(R.id.message_zoomayout)
        zoomLayout?.setZoomListener(this)

        // 获取当前屏幕方向
        isLandscape =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        //初始化scrollView
        scrollView = zoomLayout?.findViewById(R.id.menuFragmentContainer)
        scrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 根据y更新view的显示内容
            val scale = if (scrollY > 0) 1f else 1 - (scrollY.toFloat() / binding.userCenterBgIv.height) * 2
            binding.userCenterBgIv.scaleX = scale
            binding.userCenterBgIv.scaleY = scale
            // Fades in linearly over headerHeight, clamped to 0..1; with headerHeight 200, scrollY
            // 100 gives 0.5, and a negative scrollY gives 0.
            binding.userCenterActionBarBg.alpha = max(0f, min(1f, (scrollY.toFloat() / headerHeight)))
            viewModel.setSelectedTab(scrollY)
        }

        updateLayoutWidth()
        view.setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller_ignore,true)
    }

    override fun onZoomStateChanged(isZoomed: Boolean) {//当缩放状态正在改变时
        if (!isZoomed) { //当不在缩放状态时
            updateScrollState()
        }
        //记录下“bg”的值
        binding.userCenterBgIv.layoutParams.width = scrollView?.layoutParams?.width ?: return
    }

    private fun updateScrollState() {
        if (isLandscape) {
            // 保存横屏时的 scrollView 状态
            PadZoomConfig.getInstance().saveMenuLandWidth(scrollView)
        } else {
            // 保存竖屏时的 scrollView 状态
            PadZoomConfig.getInstance().saveMenuPortWidth(scrollView)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 更新当前屏幕方向
        isLandscape =
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE

        // 根据屏幕旋转更新 scrollView 状态
        updateLayoutWidth()
    }

    /**
     * Needs scrollView already found, because the double-bang throws otherwise. The landscape
     * minimum is a fixed 260dp. The portrait minimum is the larger of 180dp and half the screen
     * width, so a 1600px-wide screen gets at least 800px.
     */
    private fun updateLayoutWidth() {
        if (isLandscape) {//横屏
            //记住每个屏幕记录过的宽度
            val menuLandWidth = PadZoomConfig.getInstance().getMenuLandWidth(context)
            scrollView!!.layoutParams.width = menuLandWidth
            scrollView!!.minimumWidth = dpToPx(260)
            binding.userCenterBgIv.layoutParams.width = menuLandWidth
        }else{//竖屏
            val menuPortWidth = PadZoomConfig.getInstance().getMenuPortWidth(context)
            scrollView!!.layoutParams.width = menuPortWidth
            //记录下“bg”的值
            binding.userCenterBgIv.layoutParams.width = menuPortWidth
            scrollView!!.minimumWidth = max(dpToPx(180),BaseApplication.instance.resources.displayMetrics.widthPixels/2)
        }
    }

}
