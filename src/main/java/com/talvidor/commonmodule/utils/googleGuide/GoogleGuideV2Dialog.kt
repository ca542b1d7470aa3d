/*
 * Builds a bottom-anchored guide dialog whose layout is bound in initViews. Both cancel controls
 * dismiss the dialog, and the view control asks GoogleGuideHelper to open the guide. The body text
 * depends on the user's region, and the title background is one of three drawables. Height,
 * gravity and dim amount are overrides that the CenterBaseBottomV7Dialog base class reads. The
 * height comes from the current screen size and whether the app reports a CN legacy customer.
 */
package com.talvidor.commonmodule.utils.googleGuide

import android.view.Gravity
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogGoogleGuideV2LayoutBinding
import com.talvidor.commonmodule.dialog.CenterBaseBottomV7Dialog
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import kotlin.math.max
import kotlin.math.min

class GoogleGuideV2Dialog : CenterBaseBottomV7Dialog() {
    /**
     * Stays null if initViews receives a null view; every later view access goes through
     * binding?.let, so setup is then skipped.
     */
    private var binding: DialogGoogleGuideV2LayoutBinding? = null

    /**
     * Evaluated once when the dialog object is constructed, so a theme switched after construction
     * does not change the title background of this instance.
     */
    private val titleBgRes =
        choose(R.drawable.google_invite_title_bg_light, R.drawable.google_invite_title_bg_dark, R.drawable.google_invite_title_bg_black)

    override fun getLayoutId() = R.layout.dialog_google_guide_v2_layout

    override fun initViews(view: View?) {
        binding = view?.let { DialogGoogleGuideV2LayoutBinding.bind(it) }
        binding?.let {
            it.tvTitleBg.setBackgroundResource(titleBgRes)
            it.ivCancel.setOnClickNotDoubleListener { dismiss() }
            it.tvCancel.setOnClickNotDoubleListener { dismiss() }
            it.tvView.setOnClickNotDoubleListener { GoogleGuideHelper.getInstance().openGuide(context) }
            // US cross-package users get the App_Rating_Guide_1001 text, and all other users get
            // the default guide title string.
            it.tvContent.text = if (RegionManager.getInstance().isUsCrossPackageUser()) getFormattedString(R.string.App_Rating_Guide_1001) else getFormattedString(R.string.Android_dialog_google_guide_title)
        }
    }

    override fun getHeightParam(): Int {
        // A null BaseApplication.instance gives a null isCnLegacy result, which orElse turns into
        // false, so the non-CN branch is used.
        BaseApplication.instance?.isCnLegacy().orElse(false).let { isCnCustomer ->
            return if (isCnCustomer) {
                if (min(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    ) > max(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    )
                ) {
                    min(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    ) / 3
                } else {
                    // The shorter screen side scaled to seven eighths. For a 1080x2400 screen this
                    // is 1080 * 7 / 8 = 945 pixels; multiplying before the integer division keeps
                    // precision.
                    min(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    ) * 7 / 8
                }
            } else {
                if (min(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    ) > max(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    )
                ) {
                    max(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    )
                } else {
                    // Non-CN users get the shorter screen side unchanged, for example 1080 on a
                    // 1080x2400 screen.
                    min(
                        BaseApplication.instance.resources.displayMetrics.widthPixels,
                        BaseApplication.instance.resources.displayMetrics.heightPixels
                    )
                }
            }
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        // Checked in order: a light-family theme wins over a black one, and any other theme falls
        // through to 0.4.
        return if (ThemeUtils.isLightFamilyThemeActive()) {
            0.3f
        } else if (ThemeUtils.isBlackThemeActive()) {
            0.5f
        } else {
            0.4f
        }
    }

    companion object Factory {
        fun createDialog(): GoogleGuideV2Dialog = GoogleGuideV2Dialog()
    }
}
