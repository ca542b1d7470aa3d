/*
 * Builds the user center screen. It sizes a header image from the screen width and inflates a
 * content layout, which subclasses can choose, into a ViewStub. As the content is scrolled or
 * pulled past its top, the header zooms and shifts. A scan guide bubble is shown once per install.
 * The theme and QR scan buttons are handled, and a restart is requested after a theme change.
 * scanGuidePopup and configChanged are shared between onConfigurationChanged and the bubble's
 * dismiss listener, so a configuration change re-shows the bubble instead of marking it as seen.
 */
package com.talvidor.accountmodule.usercenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentWarnIgnore
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentUserCenterJpBinding
import com.talvidor.accountmodule.message.ui.MessageRedPointManager
import com.talvidor.accountmodule.settings.activity.qrcode.QRCodeActivity
import com.talvidor.commonmodule.comment.event.RestartRequest
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.commonmodule.views.OverNestedScrollView
import com.talvidor.commonmodule.views.scollable.ScrollableLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.bubble.TextBubblePopup
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.datastore.putStoreValue
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus

open class UserCenterFragmentJp :
    AppBaseVisibleFragment<FragmentUserCenterJpBinding, UserCenterViewModel>(), View.OnClickListener,
    FragmentWarnIgnore, ActivityResultListener {
    /**
     * Non-null only while the scan guide bubble is showing. onConfigurationChanged uses it to
     * decide whether the bubble must be re-shown.
     */
    private var scanGuidePopup: TextBubblePopup? = null
    /**
     * Set when the configuration changes while the bubble is up. The dismiss listener then
     * re-shows the bubble and resets this flag instead of saving the seen flag.
     */
    private var configChanged = false
    private val actionBarHeight = statusBarHeight() + dpToPx(124)

    /**
     * Subclasses override this to inflate a different content layout. It is read only once, when
     * contentView is first accessed.
     */
    protected open val contentLayoutRes =
        R.layout.layout_user_center_content_jp

    /**
     * The first access sets the stub's layout and inflates it. The lazy delegate makes sure the
     * ViewStub is inflated at most once.
     */
    protected val contentView by lazy {
        binding.userCenterContentStub.layoutResource = contentLayoutRes
        binding.userCenterContentStub.inflate()
    }

    /**
     * Starts at 50dp and is replaced in onViewCreated by a seventh of the header image height. It
     * controls both the hidden top margin and the zoom threshold.
     */
    protected var scrollOffset = dpToPx(50)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBarHeight = statusBarHeight()
        binding.userCenterSpace.layoutParams.height = statusBarHeight
        binding.userCenterActionBarBg.layoutParams.height = statusBarHeight + dpToPx(44)
        // Keeps the header at a 1125:960 aspect ratio. With a screen 1080px wide, the height is
        // 921 and scrollOffset is 921 / 7 = 131, using integer division.
        binding.userCenterBgIv.layoutParams.height = BaseApplication.instance.resources.displayMetrics.widthPixels * 960 / 1125
        scrollOffset = BaseApplication.instance.resources.displayMetrics.widthPixels * 960 / 1125 / 7
        binding.userCenterBgIv.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The negative margin hides the top scrollOffset pixels of the image, so pulling the
            // content down can reveal them.
            topMargin = -scrollOffset
        }
        showScanGuide(true)
    }

    /**
     * When show is true, this is a first showing and it is skipped if the stored seen flag is set.
     * When show is false, it is a re-show after a configuration change and the flag is not
     * checked.
     */
    private fun showScanGuide(show: Boolean) {
        postAction(check = true) {
            // If the scan button has not been laid out yet, or a layout is pending, the bubble
            // waits for the next layout pass so it is anchored at a valid position.
            if ((ViewCompat.isLaidOut(binding.scanButton) && !binding.scanButton.isLayoutRequested).not()) {
                binding.scanButton.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first makes it fire only once, even if later
                        // layouts happen.
                        v.removeOnLayoutChangeListener(this)
                        if (activity == null || activity?.isFinishing == true) return
                        if (show) {
                            // runBlocking reads the preference store on the calling thread. A
                            // failed read counts as not yet seen.
                            val had = runBlocking { blockStoreValue("had_show_scan_guide", false, "appConfig") }
                            if (had == true) return
                        }
                        scanGuidePopup = TextBubblePopup(requireActivity()).apply {
                            applyArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                            setTextResource(R.string.Account_Scan_QR_1002)
                            setMargin(0)
                            showWithOptions(v)
                            // After a configuration change, the bubble is re-shown against the new
                            // layout. Otherwise the guide is saved as seen, so it never appears
                            // again.
                            setOnDismissListener {
                                if (configChanged) {
                                    showScanGuide(false)
                                    configChanged = false
                                } else {
                                    putStoreValue("had_show_scan_guide", true, "appConfig")
                                    scanGuidePopup = null
                                }
                            }
                        }
                    }
                })
            } else {
                // This mirrors the deferred branch, but the scan button is already laid out, so
                // the bubble is anchored to it right away.
                if (activity == null || activity?.isFinishing == true) return@postAction
                if (show) {
                    val had = runBlocking { blockStoreValue("had_show_scan_guide", false, "appConfig") }
                    if (had == true) return@postAction
                }
                scanGuidePopup = TextBubblePopup(requireActivity()).apply {
                    applyArrowDirection(ArrowPopupHelper.ArrowDirection.TOP)
                    setTextResource(R.string.Account_Scan_QR_1002)
                    setMargin(0)
                    showWithOptions(binding.scanButton)
                    setOnDismissListener {
                        if (configChanged) {
                            showScanGuide(false)
                            configChanged = false
                        } else {
                            putStoreValue("had_show_scan_guide", true, "appConfig")
                            scanGuidePopup = null
                        }
                    }
                }
            }
        }
    }

    /**
     * The declared return type is nullable, but the result is never null. A missing value or any
     * exception gives defaultValue.
     */
    private suspend fun blockStoreValue(key: String, defaultValue: Boolean, fileName: String): Boolean? {
        return try {
            PreferenceStoreRegistry.getStore(fileName).get(key, Boolean::class.java, defaultValue) {} ?: defaultValue
        } catch (ex: Exception) {
            ex.printStackTrace()
            defaultValue
        }
    }

    /**
     * Dismissing the bubble triggers its listener, which sees configChanged and shows the bubble
     * again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (scanGuidePopup != null) {
            configChanged = true
            scanGuidePopup?.dismiss()
        }
    }

    override fun initViews() {
        super.initViews()
        (activity as? SuperBaseActivity)?.addActivityResultListener(this)
        binding.switchThemeButton.setOnClickListener(this)
        binding.scanButton.setOnClickListener(this)
        (contentView as? OverNestedScrollView)?.apply {
            // The 200dp overscroll lets the content be pulled past its top, which produces the
            // negative scrollY values that onContentScrolled uses for the zoom.
            setOverScrollDistance(dpToPx(200))
            setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onContentScrolled(this, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }
    }

    private fun onContentScrolled(
        v: OverNestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val bgIv = binding.userCenterBgIv

        // Zooming starts only once the pull passes scrollOffset. With scrollOffset 131, a height
        // of 921 and scrollY -231, the scale is 1 - (-100 / 921 * 1.2), which is about 1.13.
        val scaleY = if (scrollY < -scrollOffset) {
            1 - (scrollOffset + scrollY).toFloat() / bgIv.height * 1.2f
        } else {
            1f
        }
        bgIv.scaleX = scaleY
        bgIv.scaleY = scaleY

        // When scrolled down, the header moves with the content. When pulled down, it moves at
        // half speed, so scrollY -60 gives 30, and it stops at scrollOffset / 2, which is 65.5 for
        // 131.
        val translationY = if (scrollY > 0) {
            -scrollY.toFloat()
        } else {
            (if (scrollY > -scrollOffset) -scrollY else scrollOffset).toFloat() / 2f
        }
        bgIv.translationY = translationY
    }

    override fun onClick(v: View?) {
        if (v === binding.switchThemeButton) {
            // Request code 102 matches SWITCH_THEME_CODE, so a successful theme change reaches
            // onResult.
            JumpRouter.jumpForResult(v, activity, "setting.theme", 102, "not_add_page")
        } else if (v === binding.scanButton) {
            // The permission request needs a ComponentActivity. Otherwise the click is ignored.
            val activity = activity as? ComponentActivity ?: return
            checkCameraPermissionAndScan(activity)
        }
    }

    /**
     * A logged-in user is asked for camera permission, and the scanner opens once it is granted. A
     * logged-out user only triggers refreshAccount. If there is no login service, nothing happens.
     */
    private fun checkCameraPermissionAndScan(activity: ComponentActivity) {
        val loginService = getService(LoginService::class.java)
        if (loginService?.isLoggedIn() == true) {
            PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, {
                startQrCodeActivity(activity)
            }, activity.getString(R.string.Android_please_grant_camera_permission), CAMERA_REQUEST_CODE)
        } else if (loginService != null) {
            loginService.refreshAccount()
        }
    }

    private fun startQrCodeActivity(activity: ComponentActivity) {
        activity.startActivity(Intent(activity, QRCodeActivity::class.java))
    }

    /**
     * A successful theme change posts a restart request. Request 103 with result -1, the value of
     * RESULT_OK, refreshes the rewards chance count.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SWITCH_THEME_CODE && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(RestartRequest(BaseApplication.instance.isCnLegacy()))
        } else if (requestCode == 103 && resultCode == -1) {
            MessageRedPointManager.fetchRewardsChanceNum()
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Statistics start and end with the fragment's visibility, not with its lifecycle.
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }

    /**
     * Acts only when the view model reports a logged-in user and the content is a
     * ScrollableLayout. It resets both the layout and its inner RecyclerView, and any exception is
     * only printed.
     */
    fun scrollToTop() {
        try {
            if (viewModel.data.value == true) {
                (contentView as? ScrollableLayout)?.let {
                    it.scrollTo(0, 0)
                    (it.helper.getScrollableView() as? RecyclerView)?.scrollToPosition(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 102 is used for the theme screen result, and 101 is the code passed to the camera permission
     * request.
     */
    companion object {
        private const val SWITCH_THEME_CODE = 102
        private const val CAMERA_REQUEST_CODE = 101

    }
}
