/*
 * Spawns one floating like icon per addPraise call and flies it from the bottom of this layout to
 * a random point on its top edge. Each icon gets a random size and tilt, follows points from a
 * BesselEvaluator applied as its translation, and fades and scales in parallel over three seconds.
 * When the AnimatorSet ends, the icon is removed and activeCount drops.
 */
package com.talvidor.dynamicmodule.live.view.heart

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.R
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class HeartViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val BESSEL_DURATION = 3000L
    }

    /**
     * 记录正在播放的点赞数量
     */
    private val activeCount = AtomicInteger()

    /**
     * 初始偏移值
     */
    var initOffsetX = 0

    /**
     * 添加点赞图标(没网络图片，都用本地图片)
     */
    fun addPraise() {
        synchronized(this) {
            // Keeps the increment from wrapping past Int.MAX_VALUE; at that count no icon is
            // added.
            if (activeCount.get() < Int.MAX_VALUE) {
                activeCount.incrementAndGet()
                // 点赞图标
                val imageView = getPraiseView()
                addView(imageView)
                // Reads this layout's measured size, so the path is computed from its last layout
                // pass.
                animatePraise(imageView, imageView.layoutParams.width, imageView.layoutParams.height, measuredWidth, measuredHeight)
            }
        }
    }

    /**
     * 获取点赞图标view
     */
    private fun getPraiseView(): View {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(R.drawable.live_like_icon)

        // Scale factor in [0.4, 1.0); for example, if 45.dpToPx() is 135, a factor of 0.5 gives 67
        // px after truncation.
        val randomFactor = Random.nextFloat() * 0.6f + 0.4f
        val dpSize = (45.dpToPx() * randomFactor).toInt()
        imageView.layoutParams = LayoutParams(dpSize, dpSize)
        return imageView
    }

    /**
     * Points are translation offsets: the start is near the bottom centre, the first control x
     * falls within 10% to 90% of the usable width, and the end is a random x with y = 0. For
     * example, a 1000x1500 parent and a 100 px icon start at (450, 1400) when initOffsetX is 0.
     */
    private fun animatePraise(target: View, width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        // 可用宽度
        val availableWidth = parentWidth - width
        // 起始点
        val p0 = floatArrayOf((availableWidth / 2 + initOffsetX).toFloat(), (parentHeight - width).toFloat())
        // 取可用宽度的 10%-90%的区域 作为控制点1的X轴坐标
        val p1 = floatArrayOf(
            (availableWidth * 0.1).toFloat() + (Random.nextFloat() * availableWidth * 0.8).toFloat(),
            (parentHeight - Random.nextFloat() * parentHeight * 0.5).toFloat()
        )
        // 控制点2
        val p2 = floatArrayOf(Random.nextFloat() * availableWidth, Random.nextFloat() * (parentHeight - p1[1]))
        // 结束点，顶端某一点
        val p3 = floatArrayOf(Random.nextFloat() * availableWidth, 0f)
        // 贝塞尔估值器
        val bezierEvaluator = BesselEvaluator(p1, p2)

        // 整体属性动画集合
        val animatorSet = AnimatorSet()
        // 位置移动动画
        val bezierAnimator = ValueAnimator.ofObject(bezierEvaluator, p0, p3).setDuration(BESSEL_DURATION)
        // Each frame's interpolated point is applied as translationX/Y, which are offsets from the
        // child's top-left layout position.
        bezierAnimator.addUpdateListener { updatePosition(target, it) }
        // 透明度动画
        val alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1.0f, 1.0f, 0f).setDuration(BESSEL_DURATION)
        // xy轴的缩放动画
        val scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1.5f, 1.1f, 1f).setDuration(BESSEL_DURATION)
        val scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1.5f, 1.1f, 1f).setDuration(BESSEL_DURATION)

        // 随机旋转角度 330~390
        val rotation = (0..60).random() + 330
        // A value from 330 to 390 degrees is a tilt of up to 30 degrees either side of upright;
        // for example, 345 leans 15 degrees counter-clockwise.
        target.rotation = rotation.toFloat()

        animatorSet.playTogether(bezierAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                super.onAnimationEnd(anim)
                removeView(target)
                activeCount.decrementAndGet()
            }
        })

        animatorSet.start()
    }

    /**
     * 更新组件坐标
     *
     * @param view 动画View
     * @param valueAnimator 赋值动画
     */
    private fun updatePosition(view: View, valueAnimator: ValueAnimator) {
        val point = valueAnimator.animatedValue as FloatArray
        view.translationX = point[0]
        view.translationY = point[1]
    }

}
