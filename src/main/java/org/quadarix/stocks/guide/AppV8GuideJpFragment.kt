/*
 * Runs the Japan version of the V8 onboarding page, with skip, login and register buttons and a
 * disclosure panel that fades in after an animation. Skip navigates at once, while login and
 * register only start a LoginService flow. The registered authCallback does the navigation when
 * the service reports a result, clears the first-show guide flag and finishes the activity. The
 * callback is added in onViewCreated and removed in onDestroyView. PortfolioGuideModel's
 * guideGroup decides between the portfolio guide and the default destination.
 */
package org.quadarix.stocks.guide

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.Pair2
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.portfoliosmodule.guide.PortfolioGuideModel
import org.quadarix.stocks.R
import org.quadarix.stocks.databinding.FragmentV8GuideJpLayoutBinding

/**
 * V8.0 新手引导 日本版本首页
 */
class AppV8GuideJpFragment : AppBaseVisibleFragment<FragmentV8GuideJpLayoutBinding, AppV8JpViewModel>(),
    Animator.AnimatorListener,
    ValueAnimator.AnimatorUpdateListener,
    View.OnClickListener {

    /**
     * Built on first access, so viewModel must be ready by then. When the disclosure applies, it
     * holds four pairs whose Int values are 0, 125, 176 and 422, each with a formatted string;
     * otherwise it is empty.
     */
    private val timelineSteps: List<Pair2<Int, String>> by lazy {
        if (shouldShowDisclosureFor(this)) listOf(
            Pair2(0, getFormattedString(R.string.Intro_Animation_Talvidor_1002)),
            Pair2(125, getFormattedString(R.string.Intro_Animation_Talvidor_1003)),
            Pair2(176, getFormattedString(R.string.Intro_Animation_Talvidor_1004)),
            Pair2(422, getFormattedString(R.string.Intro_Animation_Talvidor_1005))
        ) else arrayListOf()
    }

    /**
     * Picks data.json when the disclosure applies and data2.json otherwise, both paired with
     * "images". Like timelineSteps, it is fixed at first access.
     */
    private val imageSteps: List<Pair2<String, String>> by lazy {
        if (shouldShowDisclosureFor(this)) listOf(
            Pair2("data.json", "images")
        ) else listOf(
            Pair2("data2.json", "images")
        )
    }

    /**
     * Reset to 0 by DisclosureDelayRunnable once the disclosure panel hides.
     */
    var currentPage = 0

    /**
     * True only outside CN legacy, in a region the view model supports, and off an emulator. A
     * null application instance counts as not legacy for the first check.
     */
    private fun shouldShowDisclosure(): Boolean {
        return !(BaseApplication.instance?.isCnLegacy() ?: false) &&
                viewModel.isSupportedRegion() && !BaseApplication.instance.isEmulator
    }

    private var authCallback: LoginListener = object : LoginListener() {
        override fun onLogin() {
            JumpRouter.jump(context, ActionCollection.afterLoginUrl(false, false))
            AppSettings.getInstance().putBoolean("app_first_show_guild_8_0", false)
            activity?.finish()
        }

        // Outside CN legacy, a missing guideGroup counts as on, and the portfolio guide opens only
        // when its stock list is non-empty. A null group therefore ends on the trade page. onLogin
        // also clears the first-show flag before finishing.
        override fun onRegister() {
            if (BaseApplication.instance?.isCnLegacy() ?: false) {
                JumpRouter.jump(context, ActionCollection.pageUrl("trade"))
            } else {
                if (PortfolioGuideModel.getInstance().guideGroup?.isOn ?: true) {
                    if (PortfolioGuideModel.getInstance().guideGroup?.stocks?.isNotEmpty() == true) {
                        JumpRouter.jump(context, ActionCollection.portfolioGuideUrl(true))
                    } else {
                        JumpRouter.jump(context, ActionCollection.pageUrl("trade"))
                    }
                } else {
                    JumpRouter.jump(context, ActionCollection.pageUrl("trade"))
                }
            }

            AppSettings.getInstance().putBoolean("app_first_show_guild_8_0", false)
            activity?.finish()
        }

        override fun onLogout() {}

        override fun onCancel() {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvSkip.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
        binding.tvRegister.setOnClickListener(this)
        binding.tvSkip.visibility =
            if (ABTestManager.getInstance().isLaunchGuideSkipIgnored) View.INVISIBLE else View.VISIBLE
        // Paired with the removal in onDestroyView, so the service drops this callback once the
        // view goes away.
        getService(LoginService::class.java)?.addLoginListener(authCallback)
        // Refreshes the portfolio guide data that onClick and onRegister read; CN legacy skips the
        // refresh.
        if (!(BaseApplication.instance?.isCnLegacy() ?: false)) {
            PortfolioGuideModel.getInstance().refresh()
        }
    }

    override fun onDestroyView() {
        getService(LoginService::class.java)?.removeLoginListener(authCallback)
        super.onDestroyView()
    }

    override fun observePageState() {
        super.observePageState()
    }

    override fun onClick(v: View?) {
        if (v == binding.tvSkip) {
            // Same guideGroup rule as onRegister, but the portfolio guide opens with false and the
            // fallback is the home route.
            if (PortfolioGuideModel.getInstance().guideGroup?.isOn ?: true) {
                if (PortfolioGuideModel.getInstance().guideGroup?.stocks?.isNotEmpty() == true) {
                    JumpRouter.jump(context, ActionCollection.portfolioGuideUrl(false))
                } else {
                    JumpRouter.jump(context, ActionCollection.homeRoute())
                }
            } else {
                JumpRouter.jump(context, ActionCollection.homeRoute())
            }
            activity?.finish()
        } else if (v == binding.tvLogin) {
            // Login and register don't navigate here; authCallback reacts when the service reports
            // the result.
            getService(LoginService::class.java)?.restoreSession()
        } else if (v == binding.tvRegister) {
            getService(LoginService::class.java)?.openAccountCenter()
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!shouldShowDisclosure()) return
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
    }

    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Fades the disclosure panel in after the main animation ends, if the disclosure applies.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (shouldShowDisclosure()) showDisclosureLayout()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}

    private fun showDisclosureLayout() {
        // Fades alpha from 0 to 1 over 400 ms. The panel becomes visible on start and hides 2000
        // ms after the fade ends.
        val animator: ValueAnimator = ObjectAnimator.ofFloat(0f, 1f)
        animator.duration = 400
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                updateDisclosureAlpha(this@AppV8GuideJpFragment, animation)
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                binding.disclosureLayout.postDelayed(
                    DisclosureDelayRunnable(this@AppV8GuideJpFragment),
                    2000
                )
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {
                binding.disclosureLayout.visibility = View.VISIBLE
            }
        })
        animator.start()
    }

    private fun hideDisclosureLayout() {
        binding.disclosureLayout.visibility = View.GONE
    }

    companion object {
        private fun shouldShowDisclosureFor(fragment: AppV8GuideJpFragment): Boolean {
            return fragment.shouldShowDisclosure()
        }

        private fun updateDisclosureAlpha(fragment: AppV8GuideJpFragment, animator: ValueAnimator) {
            fragment.binding.disclosureLayout.alpha = animator.animatedValue as Float
        }

        private fun hideDisclosureFor(fragment: AppV8GuideJpFragment) {
            fragment.hideDisclosureLayout()
        }
    }

    /**
     * Hides the panel and resets currentPage. It is posted on the disclosure layout after the
     * delay.
     */
    private class DisclosureDelayRunnable(private val fragment: AppV8GuideJpFragment) : Runnable {
        override fun run() {
            hideDisclosureFor(fragment)
            fragment.currentPage = 0
        }
    }
}
