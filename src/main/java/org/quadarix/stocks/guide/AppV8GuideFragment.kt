/*
 * Plays a Lottie intro guide split into pages by progress. It keeps a page indicator, a fading
 * caption and the background colour in step with playback, and sends the skip, login and register
 * buttons on to the next screen. canShowGuide picks, once per lazy list, between the full guide
 * (three pages, four timed captions) and a single-page fallback animation. Every Lottie frame
 * reaches onAnimationUpdate, which picks the caption and page; pageIndex is shared with the scroll
 * handler and refreshBackground. When a play-through ends, a disclosure fades in, stays two
 * seconds, then playback restarts at page 0.
 */
package org.quadarix.stocks.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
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
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.portfoliosmodule.guide.PortfolioGuideModel
import org.quadarix.stocks.R
import org.quadarix.stocks.databinding.FragmentV8GuideLayoutBinding

class AppV8GuideFragment : AppBaseVisibleFragment<FragmentV8GuideLayoutBinding, AppV8ViewModel>(), Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
    View.OnClickListener {
    // Lottie progress at which each guide page starts
    val stops: List<Float> by lazy {
        // This is evaluated once on first access, so the page split stays fixed for the view's
        // lifetime even if canShowGuide later changes. The fallback has a single page that starts
        // at 0.
        if (canShowGuide()) {
            mutableListOf(
                0.000f,
                0.3f,
                0.688f
            )
        } else {
            mutableListOf(0.000f)
        }
    }

 /**
  * Each page's length in progress units, with the last page running to 1.0. The guide stops give
  * 0.3, 0.388 and 0.312, and the fallback gives a single 1.0. onAnimationUpdate divides by these
  * to get the progress within a page.
  */
 val segmentWidths: List<Float> by lazy {

    stops.mapIndexed { index, _ ->
        if (index == stops.size - 1) {
            1.0f - stops[index]
        } else {
            stops[index + 1] - stops[index]
        }
    }
}

/**
 * Caption per Lottie frame threshold. A caption applies once the current frame is strictly past
 * its threshold, so frame 0 itself shows none. Without the guide the list is empty and no caption
 * is shown.
 */
val frameTexts: List<Pair2<Int, String>> by lazy {
    if (canShowGuide()) {
        mutableListOf(
            Pair2(0, getFormattedString(R.string.Intro_Animation_Talvidor_1002)),
            Pair2(125, getFormattedString(R.string.Intro_Animation_Talvidor_1003)),
            Pair2(176, getFormattedString(R.string.Intro_Animation_Talvidor_1004)),
            Pair2(422, getFormattedString(R.string.Intro_Animation_Talvidor_1005))
        )
    } else {
        mutableListOf()
    }
}
/**
 * Lottie file and image-asset folder to load. Both branches hold exactly one entry, and only index
 * 0 is read.
 */
val animationAssets: List<Pair2<String, String>> by lazy {

     if (canShowGuide()) mutableListOf(Pair2("data.json", "images"))
    else mutableListOf(Pair2("data2.json", "images"))
}

    /**
     * Current page, 0-based into stops. The scroll handler writes it, onAnimationUpdate writes it
     * when playback crosses a stop, and the disclosure reset sets it to 0. refreshBackground reads
     * it to choose the colour.
     */
    var pageIndex = 0

    override fun observePageState() {
        super.observePageState()
        // Removing before adding keeps this fragment registered once if observePageState runs more
        // than once.
        binding.lottieAnimationView.removeUpdateListener(this)
        binding.lottieAnimationView.addAnimatorUpdateListener(this)
        binding.lottieAnimationView.removeAnimatorListener(this)
        binding.lottieAnimationView.addAnimatorListener(this)
        // A scroll jumps the animation straight to the start of the previous or next page, clamped
        // at the first and last page. It does nothing without the guide or while the disclosure is
        // visible.
        binding.guideConstraintLayout.onScrollListener = setOnScrollListener@{ backward ->
            if (canShowGuide()) {
                if (binding.disclosureLayout.visibility == View.VISIBLE){ return@setOnScrollListener }
                if (backward && pageIndex != 0) {
                    pageIndex--
                    binding.lottieAnimationView.progress = stops[pageIndex]
                    refreshBackground()
                }

                if (!backward && pageIndex < stops.size - 1) {
                    pageIndex++
                    binding.lottieAnimationView.progress = stops[pageIndex]
                    refreshBackground()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The indicator gets one slot per stop, so the fallback shows a single page.
        binding.guideIndicatorView.pageSize = stops.size
        binding.guideIndicatorView.progress = 0f
        binding.tvSkip.setOnClickListener (this)
        binding.tvLogin.setOnClickListener (this)
        binding.tvRegister.setOnClickListener(this)
        binding.tvSkip.visibility =
            if (ABTestManager.getInstance().isLaunchGuideSkipIgnored()) View.INVISIBLE else View.VISIBLE
        binding.lottieAnimationView.repeatCount = ValueAnimator.INFINITE
        binding.lottieAnimationView.setAnimation(animationAssets[0].first)
        if (animationAssets[pageIndex].second.isNotEmpty()) {
            binding.lottieAnimationView.imageAssetsFolder = animationAssets[0].second
        }
        // Registered here and removed in onDestroyView, so login results only reach a live view.
        getService(LoginService::class.java)?.addLoginListener(loginCallback)
        // Both branches set repeatCount to 0, replacing INFINITE above, so playback stops after
        // one pass and onAnimationEnd fires. The title starts transparent and stays hidden when
        // there is only one page.
        if (stops.size <= 1) {
            binding.tvTitle.visibility = View.INVISIBLE
            binding.tvTitle.alpha = 0f
            binding.lottieAnimationView.repeatCount = 0
        } else {
            binding.tvTitle.alpha = 0f
            binding.tvTitle.visibility = View.VISIBLE
            binding.lottieAnimationView.repeatCount = 0
        }

        // A null application instance counts as not legacy. Only then is the portfolio guide data,
        // read later by the skip and register routes, refreshed.
        if (!BaseApplication.instance?.isCnLegacy()
                .orElse(false)) {
            PortfolioGuideModel.getInstance().refresh()
        }

    }

    override fun onDestroyView() {
        getService(LoginService::class.java)?.removeLoginListener(loginCallback)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Skip opens the portfolio guide only when the guide group is on (a missing group counts
        // as on) and has at least one stock. Every other case lands on home, and the host activity
        // then finishes.
        if (v === binding.tvSkip) {
            if (PortfolioGuideModel.getInstance().getGuideGroup()?.isOn.orElse(true)
            ) {
                if (PortfolioGuideModel.getInstance().getGuideGroup()?.stocks?.isNullOrEmpty() == false) {
                    JumpRouter.jump(
                        context,
                        ActionCollection.portfolioGuideUrl(false)
                    )
                } else {
                    JumpRouter.jump(context, ActionCollection.homeRoute())
                }
            } else {
                JumpRouter.jump(context, ActionCollection.homeRoute())
            }
            activity?.finish()
        } else if (v === binding.tvLogin) {

            // Login and register only start the account flow; navigation happens when
            // loginCallback receives the result.
            getService(LoginService::class.java)?.restoreSession()
        } else if (v === binding.tvRegister) {
            getService(LoginService::class.java)?.openAccountCenter()
        }
    }
    /**
     * onLogin and onRegister both clear the app_first_show_guild_8_0 setting and finish the
     * activity after navigating. onRegister opens the portfolio guide (with true) under the same
     * group checks as skip, but only outside legacy mode; otherwise it opens the trade tab.
     */
    private var loginCallback: LoginListener = object : LoginListener() {
        override fun onLogin() {
            JumpRouter.jump(context, ActionCollection.tabRoute("trade"))
            AppSettings.getInstance().setBoolean("app_first_show_guild_8_0", false)
            activity?.finish()
        }

        override fun onRegister() {
            if (!BaseApplication.instance
                    ?.isCnLegacy().orElse(false)
            ) {
                if (PortfolioGuideModel.getInstance().getGuideGroup()?.isOn.orElse(true)) {
                    if (PortfolioGuideModel.getInstance().getGuideGroup()?.stocks?.isNullOrEmpty() == false) {
                        JumpRouter.jump(
                            context,
                            ActionCollection.portfolioGuideUrl(true)
                        )
                    } else {
                        JumpRouter.jump(context, ActionCollection.tabRoute("trade"))
                    }
                } else {
                    JumpRouter.jump(context, ActionCollection.tabRoute("trade"))
                }
            } else {
                JumpRouter.jump(context, ActionCollection.tabRoute("trade"))
            }
            AppSettings.getInstance().setBoolean("app_first_show_guild_8_0", false)
            activity?.finish()
        }

        override fun onCancel() {
        }

        override fun onLogout() {
        }
    }

    /**
     * Fades the title in over 400 ms, setting the new text as the fade starts. If an earlier title
     * animator stored in the tag is still running, the call is dropped and a later frame retries
     * once it finishes. An unchanged text is also skipped.
     */
    private fun showText(text: String) {
        val tag = binding.tvTitle.getTag(R.id.tvTitle) as? Animator

        if (tag?.isRunning.orElse(false)) {
            return
        } else tag?.cancel()
        if (binding.tvTitle.text == text) return

        binding.tvTitle.apply {
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 400
                addUpdateListener(::onShowTitleAlpha)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {
                        binding.tvTitle.text = text
                    }
                })
                start()
                setTag(R.id.tvTitle, this)
            }
        }
    }

    /**
     * Fades the title out over 400 ms, then back in over 200 ms. The new text is set at the start
     * of the fade-in, so the swap happens while the title is invisible. The same running-tag and
     * same-text guards as showText apply.
     */
    private fun updateText(text: String) {

        val tag = binding.tvTitle.getTag(R.id.tvTitle) as? Animator
        if (tag?.isRunning.orElse(false)) {
            return
        } else tag?.cancel()
        if (binding.tvTitle.text == text) {
            return
        }

        binding.tvTitle.apply {
            AnimatorSet().apply {
                play(ValueAnimator.ofFloat(1f, 0f).apply {
                    addUpdateListener(::onUpdateTitleAlphaOut)
                    duration = 400
                }).before(ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener(::onUpdateTitleAlphaIn)
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            binding.tvTitle.text = text
                        }

                        override fun onAnimationEnd(animator: Animator) {}

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                    duration = 200
                })

                setTag(R.id.tvTitle, this)
                start()
            }
        }


    }

    /**
     * Runs on every Lottie frame. Captions are scanned from the last threshold down, and the first
     * one the frame has passed wins. For frame 150, thresholds 422 and 176 are skipped and the 125
     * caption goes through updateText; only the first caption uses the plain fade-in.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!canShowGuide()) {
            return
        }
        val frame = binding.lottieAnimationView.getFrame()
        for (index in frameTexts.indices.reversed()) {
            if (frame <= frameTexts[index].first) {
                continue
            }
            val text = frameTexts[index].second

            if (index == 0) {
                showText(text)
            } else {
                updateText(text)
            }
            break
        }
        // The same scan runs over stops: the last stop strictly below the progress gives the page,
        // and the remainder is scaled by that page's width. For 0.5 the page is 1 and (0.5 − 0.3)
        // / 0.388 ≈ 0.515, so the indicator reads about 1.515. At exactly 0 no stop matches and it
        // reads 0.
        var currentValue = animation.animatedValue?.orElse(0f) as Float
        // This local shadows the field; the field and background change only when the computed
        // page differs.
        var pageIndex = 0
        for (index in stops.size - 1 downTo 0) {
            if (currentValue > stops[index]) {
                pageIndex = index
                currentValue = (currentValue - stops[index]) / segmentWidths[index]
                break
            }
        }

        binding.guideIndicatorView.progress = pageIndex.toFloat() + currentValue
        if (pageIndex != this.pageIndex) {
            this.pageIndex = pageIndex
            refreshBackground()
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // refreshBackground also restarts playback if the fragment is visible and idle, undoing
        // the pause from onFragmentInvisible.
        refreshBackground()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        // Pauses at the current frame; onFragmentVisible resumes it through refreshBackground.
        binding.lottieAnimationView.pauseAnimation()
    }

    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * Reached after a single pass because repeatCount is 0. Without the guide nothing follows the
     * end.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!canShowGuide()) {
            return
        }
        showDisclosureLayout()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    /**
     * Hides the animation and title as the 400 ms disclosure fade-in starts. After it completes,
     * the disclosure stays for 2000 ms, then the animation layout returns at page 0 and
     * refreshBackground restarts playback if the fragment is visible. While the disclosure is
     * visible the scroll handler does nothing.
     */
    private fun showDisclosureLayout() {

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            addUpdateListener(::onDisclosureAlpha)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    binding.disclosureLayout.visibility = View.VISIBLE
                    binding.lottieAnimationView.visibility = View.INVISIBLE
                    binding.tvTitle.visibility = View.INVISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                    binding.disclosureLayout.postDelayed({
                        showAnimationLayout()
                        pageIndex = 0
                        refreshBackground()
                    }, 2000)
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }.start()
    }

    private fun showAnimationLayout() {
        binding.disclosureLayout.visibility = View.GONE
        binding.lottieAnimationView.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.VISIBLE
    }

    /**
     * Page 1 fades the background from #2A63F4 to #5F5DF6. Other pages fade back only with more
     * than one asset entry; with the single entry they get #2A63F4 directly. Playback starts here
     * if the fragment is visible and the animation is idle, which is how both visibility and the
     * post-disclosure restart resume it.
     */
    private fun refreshBackground() {
        if (animationAssets.isEmpty()) {
            return
        }
        if (pageIndex == 1) {
            animateBackground(
                binding.guideConstraintLayout,
                Color.parseColor("#2A63F4"),
                Color.parseColor("#5F5DF6")
            )
        } else {
            if (animationAssets.size > 1) {
                animateBackground(
                    binding.guideConstraintLayout,
                    Color.parseColor("#5F5DF6"),
                    Color.parseColor("#2A63F4")
                )
            } else {
                binding.guideConstraintLayout.setBackgroundColor(Color.parseColor("#2A63F4"))
            }
        }
        if (isVisibleToUser() && !binding.lottieAnimationView.isAnimating) {
            binding.lottieAnimationView.playAnimation()
        }
    }

    private fun animateBackground(view: View, startColor: Int, endColor: Int) {
// 创建属性动画
        val animator: ValueAnimator = ObjectAnimator.ofInt(startColor, endColor)
        // ArgbEvaluator blends each colour channel separately, so the fade passes through
        // intermediate colours instead of raw integer values.
        animator.setEvaluator(ArgbEvaluator())
        animator.addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
        animator.duration = 400

// 监听动画结束
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                // Sets the final colour explicitly once the animator ends.
                view.setBackgroundColor(endColor)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })

        // 开始动画
        animator.start()
    }

    /**
     * Requires non-legacy mode (a null application instance counts as non-legacy), an enabled view
     * model and a non-emulator device. The lazy lists call this, so viewModel must be ready before
     * their first access.
     */
    private fun canShowGuide(): Boolean {
        return !BaseApplication.instance
            ?.isCnLegacy()
            .orElse(false) && viewModel.enabled && !BaseApplication.instance
            .isEmulator
    }

    /**
     * Each of the three title helpers copies the animated 0–1 value into the title alpha and is
     * passed as an update-listener reference.
     */
    private fun onShowTitleAlpha(it: ValueAnimator) {
        binding.tvTitle.run {
            alpha = it.animatedValue as Float
        }
    }

    private fun onUpdateTitleAlphaOut(it: ValueAnimator) {
        binding.tvTitle.run {
            alpha = it.animatedValue as Float
        }
    }

    private fun onUpdateTitleAlphaIn(it: ValueAnimator) {
        binding.tvTitle.run {
            alpha = it.animatedValue as Float
        }
    }

    /**
     * Drives the disclosure fade-in started by showDisclosureLayout.
     */
    private fun onDisclosureAlpha(animation: ValueAnimator) {
        binding.disclosureLayout.alpha = animation.animatedValue as Float
    }
}
