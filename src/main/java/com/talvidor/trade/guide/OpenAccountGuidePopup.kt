/*
 * Shows an account-opening guide bubble as a popup that bobs up and down while it is visible. The
 * constructor inflates the light or dark layout and applies theme drawables. It then sizes the
 * window from the label text before setting the content view. showAsDropDown starts an endless
 * bounce on the root view, and dismiss cancels it.
 */
package com.talvidor.trade.guide

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView
import com.talvidor.commonmodule.overlay.OverlayPopup
import com.talvidor.commonmodule.widget.shadow.ShadowLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.trademodule.R

/**
 * 开户引导气泡
 */
class OpenAccountGuidePopup(
    context: Context
) : OverlayPopup(context) {

    private val loginService: LoginService? by lazy { getService(LoginService::class.java) }

    private val root: View
    /**
     * Nullable so that the light-theme shadow colour is skipped when the inflated layout has no
     * shadowLayout.
     */
    private var shadowLayout: ShadowLayout?
    private val guideBg: AppCompatImageView
    private val guideIcon: AppCompatImageView
    private val arrow: AppCompatImageView
    private val guideLabel: TalvidorTextView // 开户引导文案

    /**
     * Keeps the running bounce so that a later show or dismiss can cancel it.
     */
    private var guideAnimator: Animator? = null

    init {
        root = if (ThemeUtils.isLightFamilyThemeActive()) {
            LayoutInflater.from(context).inflate(
                R.layout.popup_open_account_guide_light_layout,
                null,
            )
        } else {
            LayoutInflater.from(context).inflate(
                R.layout.popup_open_account_guide_layout,
                null,
            )
        }
        shadowLayout = root.findViewById(R.id.shadowLayout)
        guideBg = root.findViewById(R.id.ivGuideBg)
        guideIcon = root.findViewById(R.id.ivGuideIcon)
        arrow = root.findViewById(R.id.ivArrow)
        guideLabel = root.findViewById(R.id.tvGuideLabel)

        guideBg.setBackgroundResource(
            choose(
                light = { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light },
                dark = { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark },
                black = { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark },
            )
        )

        arrow.setBackgroundResource(
            choose(
                light = { R.drawable.ic_vector_triangle_light },
                dark = { R.drawable.ic_vector_triangle_dark },
                black = { R.drawable.ic_vector_triangle_dark },
            )
        )
        if(ThemeUtils.isLightFamilyThemeActive()){
            shadowLayout?.setShadowColor(com.talvidor.resource.R.attr.zx010.resolveColor(0.03f))
        }

        contentView = root

        setOverlayEnabled(false)
        // Must run after guideLabel is bound, because the width comes from the label's inflated
        // text.
        width = measureWidth()
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isOutsideTouchable = true
        isFocusable = true
        update()
        // An empty ColorDrawable is transparent, so the popup gets a non-null background without a
        // visible fill.
        setBackgroundDrawable(ColorDrawable())
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
        // Cancels any earlier bounce so that repeated shows don't leave two animators writing
        // translationY.
        guideAnimator?.cancel()
        // Each cycle moves the content down 8dp and back to 0 over 2000ms and repeats until
        // cancelled; only the view inside the window moves, not the window itself.
        val animator = ObjectAnimator.ofFloat(0f, 8.dpToFloat(), 0f)
        animator.addUpdateListener {
            root.translationY = it.animatedValue as Float
        }
        animator.repeatCount = Animation.INFINITE
        animator.interpolator = AccelerateDecelerateInterpolator()

        guideAnimator = animator
        guideAnimator?.setDuration(2000L)?.start()
    }

    override fun dismiss() {
        guideAnimator?.cancel()
        super.dismiss()
    }

    private fun measureWidth(): Int {
        val paint = Paint()
        paint.textSize = 14.dpToFloat()
        // Measures with a fresh Paint at 14dp rather than the label's own paint, so the result
        // fits the label only if it renders at that size.
        val textWidth = paint.measureText(guideLabel.text.toString()).toInt()
        // Adds fixed room around the text: 74dp on small screens or 78dp otherwise in light
        // themes, and 64dp in other themes. For example, 300px of text at density 3 in a dark
        // theme gives 300 + 192 = 492px.
        return textWidth + if (ThemeUtils.isLightFamilyThemeActive()){
            val addWidth = if (DeviceUtils.isSmallScreen()) 74.dpToPx() else 78.dpToPx()
            addWidth
        }  else{
            64.dpToPx()
        }
    }
}
