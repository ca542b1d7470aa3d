/*
 * Shows a strategy explanation as three Lottie animations stacked in a scroll view, with dark or
 * light assets and text layers swapped for localized strings. At first they play as a chain: each
 * animation's end starts the next one and scrolls it to the center of the viewport, and the third
 * one's end turns auto play off. After that, scroll events decide playback: only the animation
 * whose bounds hold the viewport's vertical center is resumed, and the other two are paused. The
 * same scroll listener also shifts the "next" text view upward once scrolling passes a threshold,
 * and tapping it tells the shared view model to stop showing the explanation.
 */
package com.talvidor.ticker.detailsub.activity.option.simple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.TextDelegate
import com.talvidor.core.common.views.LottieAnimationFixView
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

class EasyStrategyExplainFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return EasyStrategyExplainFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Obtained from the parent fragment, so it is the same instance the parent and its other child
     * fragments use.
     */
    private val viewModel: SimpleOptionViewModel? by lazy {
        ViewModelProvider(
            requireParentFragment()
        ).get(SimpleOptionViewModel::class.java)
    }

    /**
     * True from creation until the third animation ends, and never set back to true. While it is
     * true, scrolling does not change playback.
     */
    private var autoPlay = true;

    /**
     * 0 before any section is hit; otherwise 1 to 3, for the animation that last held the viewport
     * center. Resume and pause are called only when this value changes.
     */
    private var currentSection = 0;
    /**
     * Resting y of the next text view, captured after layout; the scroll handler moves the view
     * relative to it.
     */
    private var titleY = 0F;
    /**
     * Part of the current scroll animation already applied, so each frame scrolls only by the new
     * delta.
     */
    private var scrollOffset = 0;

    /**
     * Text layer keys inside the Lottie files. They are paired by index with replaceResIds, so
     * both lists must keep the same order and length (eight each).
     */
    private val animationKeys =
        arrayListOf(
            "Option_Simple_Trade_1035",
            "Option_Simple_Trade_1036",
            "Option_Simple_Trade_1037",
            "Option_Simple_Trade_1038",
            "Option_Simple_Trade_1039",
            "Option_Simple_Trade_1040",
            "Option_Simple_Trade_1041",
            "Option_Simple_Trade_1042",
        )

    private val replaceResIds = arrayListOf(
        R.string.Option_Simple_Trade_1035,
        R.string.Option_Simple_Trade_1036,
        R.string.Option_Simple_Trade_1037,
        R.string.Option_Simple_Trade_1038,
        R.string.Option_Simple_Trade_1039,
        R.string.Option_Simple_Trade_1040,
        R.string.Option_Simple_Trade_1041,
        R.string.Option_Simple_Trade_1042,
    )

    /**
     * Each key gets the string at the same index. A failure on one key is printed and skipped, so
     * the remaining keys are still replaced.
     */
    private fun setTextReplacements(textDelegate : TextDelegate){
        for ((index,text) in animationKeys.withIndex()) {
            try {
                val replace = getString(replaceResIds[index])
                textDelegate.setText(text, replace)
            }catch (e : Exception){
                e.printStackTrace()
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_easy_option_srategy_explain
    }

    override fun initView() {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragment ?: return
        this.viewModel ?: return
        val scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view_root)
        val lottie1 = view.findViewById<LottieAnimationFixView>(R.id.lv_strategy_explain_1)
        val lottie2 = view.findViewById<LottieAnimationFixView>(R.id.lv_strategy_explain_2)
        val lottie3 = view.findViewById<LottieAnimationFixView>(R.id.lv_strategy_explain_3)
        val nextTextView = view.findViewById<TalvidorTextView>(R.id.tv_next)
        // Each animation's image folder is switched together with its JSON, so the images match
        // the theme of the chosen file.
        if (ThemeUtils.isDarkThemeActive()) {
            lottie1.setAnimation("strategy_explain_1_dark.json")
            lottie1.imageAssetsFolder = "images1/images"
            lottie2.setAnimation("strategy_explain_2_dark.json")
            lottie2.imageAssetsFolder = "images2/images"
            lottie3.setAnimation("strategy_explain_3_dark.json")
            lottie3.imageAssetsFolder = "images3/images"
        } else {
            lottie1.setAnimation("strategy_explain_1_light.json")
            lottie1.imageAssetsFolder = "images1/images_light"
            lottie2.setAnimation("strategy_explain_2_light.json")
            lottie2.imageAssetsFolder = "images2/images_light"
            lottie3.setAnimation("strategy_explain_3_light.json")
            lottie3.imageAssetsFolder = "images3/images_light"
        }

        lottie1.setRenderMode(RenderMode.SOFTWARE)
        val q1 = TextDelegate(lottie1)
        setTextReplacements(q1)
        lottie1.setTextDelegate(q1)
        applyCardBackground(lottie1)

        // Each animation starts the next one and scrolls it to the center while auto play is on
        lottie1.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                if (autoPlay) {
                    // Scroll y that puts lottie2's center at the viewport's center. For example,
                    // top 1200, viewport 800 and height 400 give 1200 − 400 + 200 = 1000. Integer
                    // division rounds halves down.
                    val targetY = lottie2.top - scrollView.measuredHeight / 2 + lottie2.measuredHeight / 2;
                    lottie2.playAnimation()
                    animateScrollTo(scrollView, targetY, Unit)
                }
            }
        })
        // Only the first animation is started directly; the second and third start from the
        // previous one's end listener.
        lottie1.playAnimation()


        val q2 = TextDelegate(lottie2)
        setTextReplacements(q2)
        lottie2.setTextDelegate(q2)
        applyCardBackground(lottie2)
        lottie2.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                if (autoPlay) {
                    val targetY = lottie3.top - scrollView.measuredHeight / 2 + lottie3.measuredHeight / 2;
                    lottie3.playAnimation()
                    animateScrollTo(scrollView, targetY, Unit)
                }
            }
        })

        val q3 = TextDelegate(lottie3)
        setTextReplacements(q3)
        lottie3.setTextDelegate(q3)
        applyCardBackground(lottie3)
        lottie3.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                // From here on, the scroll listener alone pauses and resumes the animations.
                autoPlay = false
            }
        })

        nextTextView.setOnClickListener {
            this.viewModel!!.setShowStrategyExplain(false)
        }
        // Posted so that y is read after layout; before that, it would not hold the laid-out
        // position.
        nextTextView.post {
            titleY = nextTextView.y
        }

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // With titleY 100 and 40dp equal to 120px, scrollY 300 gives relY 80, so the view
                // moves to y 20. At scrollY 220 or less, relY is not positive and the view stays
                // at titleY.
                val relY = scrollY - DensityUtils.dpToPx(context, 40F) - titleY
                if (scrollY - DensityUtils.dpToPx(context, 40F) > titleY && relY > 0) {
                    nextTextView.y = titleY - relY
                } else {
                    nextTextView.y = titleY
                }

                // After auto play, play only the animation at the center of the viewport
                val centerY = scrollY + scrollView.measuredHeight / 2
                val top1 = lottie1.top
                val bottom1 = lottie1.bottom
                // The ranges are inclusive and checked in order 1, 2, 3, so a shared edge counts
                // for the earlier animation. A center that falls in a gap leaves currentSection
                // unchanged.
                if (centerY in top1..bottom1) {
                    if (!autoPlay) {
                        if (currentSection != 1) {
                            lottie1.resumeAnimation()
                            lottie2.pauseAnimation()
                            lottie3.pauseAnimation()
                        }
                    }

                    // Updated even during auto play, so the first section change after auto play
                    // ends is measured against the last section hit.
                    currentSection = 1
                } else {
                    val top2 = lottie2.top
                    val bottom2 = lottie2.bottom
                    if (centerY in top2..bottom2) {
                        if (!autoPlay) {
                            if (currentSection != 2) {
                                lottie2.resumeAnimation()
                                lottie1.pauseAnimation()
                                lottie3.pauseAnimation()
                            }
                        }
                        currentSection = 2
                    } else {
                        val top3 = lottie3.top
                        val bottom3 = lottie3.bottom
                        if (centerY in top3..bottom3) {
                            if (!autoPlay) {
                                if (currentSection != 3) {
                                    lottie3.resumeAnimation()
                                    lottie1.pauseAnimation()
                                    lottie2.pauseAnimation()
                                }

                            }
                            currentSection = 3
                        }
                    }
                }
            }
        })
    }

    /**
     * The same theme color is used in both branches, at 0.24 alpha in dark theme and 0.68 in light
     * theme, with four equal 4F values.
     */
    private fun applyCardBackground(lottie : View){
        if(ThemeUtils.isDarkThemeActive()) {
            lottie.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.applyAlphaRatio(
                    0.24F,
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc123)
                ), 4F, 4F, 4F, 4F
            )
        }else{
            lottie.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.applyAlphaRatio(
                    0.68F,
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc123)
                ), 4F, 4F, 4F, 4F
            )
        }
    }
    class StrategyAnimatorListener(private val value: Unit) : Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }
    /**
     * Animates a value from 0 to the remaining distance and scrolls by the difference between
     * frames. For example, scrollY 200 and target 1000 animate 0 to 800; frames at 0, 30 and 90
     * scroll by 0, 30 and 60.
     */
    private fun animateScrollTo(nestedScrollView: NestedScrollView, targetY: Int, value: Unit) {
        // The distance is computed once here, so a scroll by the user during the animation moves
        // the end point by the same amount.
        val scrollAnimator = ValueAnimator.ofInt(0, targetY - nestedScrollView.scrollY)
        scrollAnimator.duration = 700
        scrollAnimator.interpolator = AccelerateInterpolator()
        // Waits 200 ms and then runs for 700 ms, starting slowly and speeding up.
        scrollAnimator.startDelay = 200
        scrollAnimator.addUpdateListener { animation ->
            val scrollY = animation.animatedValue as Int
            nestedScrollView.smoothScrollBy(0, scrollY - scrollOffset)
            scrollOffset = animation.animatedValue as Int
        }
        scrollAnimator.addListener(StrategyAnimatorListener(value))
        // Reset before start, because the first frame's value of 0 must produce a delta of 0.
        scrollOffset = 0
        scrollAnimator.start()

    }
}
