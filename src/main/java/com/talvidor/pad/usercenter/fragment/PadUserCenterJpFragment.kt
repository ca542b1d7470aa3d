/*
 * Tablet variant of the JP user center that stores the menu width per orientation and reapplies it
 * on creation and rotation. It also sizes the header background to a 1125:960 aspect, derives
 * scrollOffset from that height and hands a top margin to MenuFragmentJp. Scrolling moves and
 * scales the background so it follows the menu, and the header spacer and action bar background
 * are sized from the status bar height.
 */
package com.talvidor.pad.usercenter.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.accountmodule.usercenter.MenuFragmentJp
import com.talvidor.accountmodule.usercenter.UserCenterFragmentJp
import com.talvidor.commonmodule.views.OverNestedScrollView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.pad.core.view.PadZoomConfig
import com.talvidor.pad.core.view.ZoomLayout3
import com.talvidor.pad.usercenter.R
import kotlin.math.max

/**
 * @Description : 适配Pad的个人中心Fragment
 */
class PadUserCenterJpFragment : UserCenterFragmentJp(), ZoomLayout3.ZoomListener {
    private var zoomLayout: ZoomLayout3? = null
    private var scrollView: OverNestedScrollView? = null//menu页面的父容器
    private var isLandscape = false
    override val contentLayoutRes: Int get() {
        return R.layout.layout_pad_user_center_content_jp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBarHeight = statusBarHeight()
        binding.userCenterSpace.layoutParams.height = statusBarHeight
        // The action bar background covers the status bar plus a 44dp bar.
        binding.userCenterActionBarBg.layoutParams.height = statusBarHeight + dpToPx(44)


        zoomLayout =
            contentView.findViewById(R.id.message_zoomayout)
        zoomLayout?.setZoomListener(this)

        // 获取当前屏幕方向
        isLandscape =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        //初始化scrollView
        scrollView = zoomLayout?.findViewById(R.id.menuFragmentContainer)

        // Sets a 200dp overscroll distance, and the listener below handles negative scrollY
        // separately.
        scrollView?.overScrollDistance = dpToPx(200)

        scrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // 根据y更新view的显示内容
            //针对JP需求 顶部跟随menu跟着滚动
            val scale = if (scrollY >= -scrollOffset) 1f else 1 - ((scrollY + scrollOffset).toFloat() / binding.userCenterBgIv.height) * 1.2f
            binding.userCenterBgIv.scaleX = scale
            binding.userCenterBgIv.scaleY = scale
            // A positive scrollY moves the image up one-for-one. A negative scrollY slides it down
            // half as far, capped at scrollOffset / 2, so -50 gives 25 and -200 gives 54.5.
            binding.userCenterBgIv.translationY = if(scrollY > 0) {-scrollY.toFloat()} else {(if (scrollY > -scrollOffset) -scrollY else scrollOffset).toFloat()/2}
        }

        updateLayoutWidth()
        view.setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller_ignore,true)
    }

    /**
     * Only saves the width once zooming ends; the background width is not changed here.
     */
    override fun onZoomStateChanged(isZoomed: Boolean) {//当缩放状态正在改变时
        if (!isZoomed) { //当不在缩放状态时
            updateScrollState()
        }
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
     * JP的和常规的处理不同 多加一个menu
     */
    private fun updateLayoutWidth() {
        // Needs scrollView already found, because the double-bang throws otherwise. Landscape adds
        // a 260dp minimum to both the menu and the background and passes the full width to
        // MenuFragmentJp. Portrait sets the menu minimum to max(180dp, half the screen width) and
        // passes four fifths of the width, so 900 becomes 720. The fragment call is skipped when
        // nothing of that type carries the tag.
        if (isLandscape) {//横屏
            //记住每个屏幕记录过的宽度
            val menuLandWidth = PadZoomConfig.getInstance().getMenuLandWidth(context)
            scrollView!!.layoutParams.width = menuLandWidth
            scrollView!!.minimumWidth = dpToPx(260)
            binding.userCenterBgIv.minimumWidth = dpToPx(260)
            binding.userCenterBgIv.layoutParams.width = menuLandWidth
            // Integer division: a 900px menu gives a 768px image, scrollOffset 768 / 7 = 109, and
            // a top margin of -109.
            val height = 960 * menuLandWidth /1125//menuLandWidth = 1125 height = 960
            binding.userCenterBgIv.layoutParams.height = height
            scrollOffset = height/7
            // The cast needs the image's parent to be a ConstraintLayout, and assigning the params
            // back makes the new margin take effect.
            val import = binding.userCenterBgIv.layoutParams  as ConstraintLayout.LayoutParams
            import.topMargin = -scrollOffset
            binding.userCenterBgIv.layoutParams = import

            (childFragmentManager.findFragmentByTag("MenuFragmentJp") as? MenuFragmentJp)?.setUserCenterTopMargin(menuLandWidth)
        }else{//竖屏
            val menuPortWidth = PadZoomConfig.getInstance().getMenuPortWidth(context)
            scrollView!!.layoutParams.width = menuPortWidth
            //记录下“bg”的值
            binding.userCenterBgIv.layoutParams.width = menuPortWidth
            val height = 960 * menuPortWidth /1125//menuLandWidth = 1125 height = 960
            binding.userCenterBgIv.layoutParams.height = height
            scrollView!!.minimumWidth = max(dpToPx(180),BaseApplication.instance.resources.displayMetrics.widthPixels/2)
            scrollOffset = height/7
            val import = binding.userCenterBgIv.layoutParams  as ConstraintLayout.LayoutParams
            import.topMargin = -scrollOffset
            binding.userCenterBgIv.layoutParams = import

            (childFragmentManager.findFragmentByTag("MenuFragmentJp") as? MenuFragmentJp)?.setUserCenterTopMargin(4*menuPortWidth/5)


        }
    }
}
