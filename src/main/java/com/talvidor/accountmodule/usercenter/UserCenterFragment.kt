/*
 * Builds the account user-center screen. onViewCreated sizes the status-bar spacer, the action-bar
 * background and the header image. initViews then inflates the content stub and, when it is an
 * OverScrollableLayout, connects its scroll events. Each scroll event zooms the header image,
 * fades in the action bar and passes the offset to the view model's selected tab. The scan button
 * checks login, asks for camera permission and opens the QR code screen. Visibility changes start
 * and stop statistics.
 */
package com.talvidor.accountmodule.usercenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentUserCenterBinding
import com.talvidor.accountmodule.message.ui.MessageRedPointManager
import com.talvidor.accountmodule.settings.activity.qrcode.QRCodeActivity
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.commonmodule.views.scollable.OverScrollableLayout
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import kotlin.math.max
import kotlin.math.min

open class UserCenterFragment : AppBaseVisibleFragment<FragmentUserCenterBinding, UserCenterViewModel>(), View.OnClickListener, FragmentWarnIgnore, ActivityResultListener {

    companion object

    // status bar plus header height
    protected val headerHeight: Int = statusBarHeight() + (46 - 28 + 62 + 44).dpToPx()

    /**
     * Subclasses may override this layout, which is read only once, when userCenterContentView is
     * first accessed.
     */
    protected open val contentLayoutRes get() = R.layout.layout_user_center_content

    /**
     * Lazy, so the stub is inflated only once, and the first access has to come after the binding
     * exists, as in initViews.
     */
    protected val userCenterContentView: View by lazy {
        binding.userCenterContentStub.setLayoutResource(contentLayoutRes)
        binding.userCenterContentStub.inflate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBarHeight = statusBarHeight()
        binding.userCenterSpace.layoutParams.height = statusBarHeight
        binding.userCenterActionBarBg.layoutParams.height = statusBarHeight + 44.dpToPx()
        binding.userCenterBgIv.layoutParams.height = statusBarHeight + 220.dpToPx()
    }

    override fun initViews() {
        super.initViews()
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)
        binding.switchThemeButton.setOnClickListener(this)
        binding.scanButton.setOnClickListener(this)
        (userCenterContentView as? OverScrollableLayout)?.apply {
            setEnableOneDirectionTouch(true)
            // The provider is queried on demand, so a scrollable child fragment added after
            // initViews is still found.
            helper.setScrollableViewProvider { findScrollableView() }
            setOnScrollListener { scrollY, maxY -> onContentScrolled(scrollY, maxY) }
            // Lets the content be pulled 108dp past the top, producing the negative scrollY values
            // that onContentScrolled turns into the header zoom.
            setMinY((-108).dpToPx())
        }
    }

    private fun findScrollableView(): View? {
        // Uses the first child fragment implementing Scrollable and returns null when there is
        // none.
        return childFragmentManager.fragments.find { it is ScrollableViews.Scrollable }?.let {
            (it as ScrollableViews.Scrollable).getScrollableView()
        }
    }

    private fun onContentScrolled(scrollY: Int, maxY: Int) {
        binding.userCenterBgIv.apply {
            // Only a pull-down zooms the image: with height 400 and scrollY -100 the scale is 1 +
            // 0.5 = 1.5, while any positive scroll keeps it at 1.
            scaleX = if (scrollY > 0) 1f else 1 - scrollY.toFloat() / height * 2
            scaleY = scaleX
        }
        // Clamped to 0..1, so scrolling half of headerHeight gives alpha 0.5 and pulling down
        // gives 0.
        binding.userCenterActionBarBg.alpha = max(0f, min(1f, (scrollY.toFloat() / headerHeight)))
        viewModel.setSelectedTab(scrollY)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.switchThemeButton -> JumpRouter.jump(v, activity, "setting.theme", "not_add_page")
            // The scan starts only when the host is a ComponentActivity; otherwise the click does
            // nothing.
            binding.scanButton -> (activity as? androidx.activity.ComponentActivity)?.let { startScan(it) }
        }
    }

    private fun startScan(activity: androidx.activity.ComponentActivity) {
        val loginService = getService(LoginService::class.java)
        // A null service counts as logged out, and the safe call then skips refreshAccount as
        // well.
        if (loginService?.isLoggedIn == true) {
            // The lambda opens the QR code screen only once camera permission is granted.
            PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, {
                launchQrCodeActivity(activity)
            }, activity.getString(R.string.Android_please_grant_camera_permission), 101)
        } else {
            loginService?.refreshAccount()
        }
    }

    private fun launchQrCodeActivity(activity: androidx.activity.ComponentActivity) {
        activity.startActivity(Intent(activity, QRCodeActivity::class.java))
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result with this request code refreshes the rewards count; any other
        // result is ignored.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            MessageRedPointManager.fetchRewardsChanceNum()
        }
    }

    fun scrollToTop() {
        try {
            // Resets both the outer layout and its current RecyclerView, but only when the view
            // model's data is true; exceptions are printed, not rethrown.
            if (viewModel.data.value == true) {
                (userCenterContentView as? ScrollableLayout)?.let { container ->
                    container.scrollTo(0, 0)
                    (container.helper.currentView as? RecyclerView)?.scrollToPosition(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Statistics start when onFragmentVisible runs and end in onFragmentInvisible.
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        // Closes the statistics session opened in onFragmentVisible.
        endStatistics()
    }
}
