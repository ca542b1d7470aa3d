/*
 * Binds each ticker row and shades it as selected or unselected from the selectedItems set, then
 * animates the change when a row is tapped. Assigning selectedItems rebinds every row, and convert
 * reads that set to pick colors and alpha and to decide whether a tap is allowed. A tap runs
 * animateSelection, whose end callback reports the item click through the base adapter. Rows only
 * go back to the settled look that convert draws when they are rebound, for example after
 * selectedItems is reassigned.
 */
package com.talvidor.portfoliosmodule.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ToastHelper
import com.talvidor.portfoliosmodule.R
import com.talvidor.portfoliosmodule.databinding.RecommendTickerItemLayoutBinding
import com.talvidor.ticker.icon.loadTickerIcon

class RecommendTickerAdapter :
    BaseQuickAdapter<TickerBase, BaseViewHolder>(
        R.layout.recommend_ticker_item_layout,
        mutableListOf()
    ) {

    /**
     * A null set is read as no row selected. The Set is read-only, so a change means assigning a
     * new set, and that always goes through the setter below.
     */
    var selectedItems: Set<TickerBase>? = null
        set(value) {
            field = value
            // A new selection can change the look of any row, so all rows are rebound rather than
            // one position.
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: TickerBase) {
        // 复用缓存在 itemView tag 中的 ViewBinding，没有则创建并缓存
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: RecommendTickerItemLayoutBinding.bind(holder.itemView).also {
                holder.itemView.setTag(Int.MIN_VALUE, it)
            }) as RecommendTickerItemLayoutBinding

        binding.itemLayout.run {
            // Every bind sets the same base look: selected overlay at alpha 0 and background at
            // alpha 0.3.
            delegate.setSelectedColor(resolveColor(com.talvidor.resource.R.attr.zx014))
            delegate.setSelectedAlpha(0f)
            delegate.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx008))
            delegate.setBackgroundAlpha(0.3f)
            delegate.updateBackground()
        }

        binding.tvTickerName.setBold(true)
        // Caps the name's text size at 15dp, passed through FontUtils.adjustSize and given in
        // pixels.
        binding.tvTickerName.setMaxTextSizeInUnit(
            TypedValue.COMPLEX_UNIT_PX,
            FontUtils.adjustSize(15.dpToFloat())
        )
        binding.tvTickerName.text = item.displayName
        binding.ivIcon.loadTickerIcon(item.tickerId, item.displayName)
        // Membership uses TickerBase equality; when the set is null, false is used as the
        // fallback.
        val isSelected = selectedItems?.contains(item).orElse(false)
        binding.tvTickerName.setTextColor(
            if (isSelected) {
                resolveColor(com.talvidor.resource.R.attr.zx001)
            } else {
                resolveColor(com.talvidor.resource.R.attr.zx001, 0.6f)
            }
        )
        // Unselected rows dim the icon and name to 0.6, the same value the deselect animation ends
        // at, so a rebind after it shows no jump.
        binding.ivIcon.alpha = if (isSelected) 1f else 0.6f
        binding.itemLayout.isSelected = isSelected
        binding.tvSelected.setTextColor(
            resolveColor(
                if (isSelected) com.talvidor.resource.R.attr.fz009 else com.talvidor.resource.R.attr.zx005
            )
        )

        // isSelected is captured at bind time, so the listener acts on the state from the last
        // convert, not on any change made since.
        binding.root.setOnClickNotDoubleListener {
            // 至少保留一个选中项
            if (isSelected && (selectedItems?.size.orElse(0) <= 1)) {
                ToastHelper.showToast(R.string.My_Watchlist_Attntn_1008)
            } else {
                animateSelection(binding, isSelected) {
                    // The position is read when the animation ends, because the row may have moved
                    // or been detached during its 200 ms. NO_POSITION skips the click.
                    val position = holder.bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@animateSelection
                    // Subtracting headerLayoutCount turns the adapter position into a data index,
                    // e.g. adapter position 3 with one header gives index 2.
                    setOnItemClick(binding.root, position - headerLayoutCount)
                }
            }
        }
    }

    // 添加选择动画效果
    fun animateSelection(binding: RecommendTickerItemLayoutBinding, isSelected: Boolean, end: () -> Unit) {
        // Builds animators that run together and calls end only after they finish. The branch
        // picks the deselect or select transition from the row's state at bind time.
        val animatorSet = AnimatorSet()
        val animators = mutableListOf<Animator>()
        // 缩放动画，带回弹效果
        animators.add(
            ObjectAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
                // The animator has no target, so the value is applied by hand to both axes. It
                // goes 1.0 to 1.1 and back, a short pulse that leaves the row at normal size.
                addUpdateListener {
                    binding.root.scaleX = it.animatedValue as Float
                    binding.root.scaleY = it.animatedValue as Float
                }
            }
        )
        // Deselecting fades the selected color toward the dimmed background color and fades the
        // label color down. It also dims the icon and name from 1 to 0.6.
        if (isSelected) { // 取消动画
            // 背景颜色渐变
            animators.add(
                ObjectAnimator.ofInt(
                    *intArrayOf(
                        resolveColor(com.talvidor.resource.R.attr.zx014),
                        resolveColor(com.talvidor.resource.R.attr.zx008, 0.3f)
                    )
                ).apply {
                    // ArgbEvaluator blends each color channel separately, whereas plain integer
                    // interpolation of packed colors would pass through unrelated hues.
                    setEvaluator(ArgbEvaluator())
                    addUpdateListener {
                        binding.root.delegate.setSelectedColor(it.animatedValue as Int)
                        // 切换背景颜色也要对应的调整状态透明度
                        binding.root.delegate.setSelectedAlpha(0f)
                        binding.root.delegate.updateBackground()
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // After the fade, the selected color is set back to its usual value
                            // for later binds and animations.
                            binding.root.delegate.setSelectedColor(resolveColor(com.talvidor.resource.R.attr.zx014))
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                }
            )
            animators.add(
                ObjectAnimator.ofInt(
                    *intArrayOf(
                        resolveColor(com.talvidor.resource.R.attr.fz009),
                        resolveColor(com.talvidor.resource.R.attr.zx005, 0.3f)
                    )
                ).apply {
                    setEvaluator(ArgbEvaluator())
                    addUpdateListener {
                        binding.tvSelected.setTextColor(it.animatedValue as Int)
                    }
                }
            )
            // 渐变消失的图标 & 文本
            animators.add(
                ObjectAnimator.ofFloat(1f, 0.6f).apply {
                    addUpdateListener {
                        val alpha = it.animatedValue as Float
                        // 渐变图标
                        binding.ivIcon.alpha = alpha
                        // 渐变标题
                        binding.tvTickerName.setTextColor(
                            resolveColor(com.talvidor.resource.R.attr.zx001, alpha)
                        )
                    }
                }
            )
        } else { // 选择动画
            // Selecting runs the mirror transition. The background moves from the dimmed color to
            // the selected color, the label color rises, and the icon and name go from 0.6 to 1.
            animators.add(
                ObjectAnimator.ofInt(
                    *intArrayOf(
                        resolveColor(com.talvidor.resource.R.attr.zx008, 0.3f),
                        resolveColor(com.talvidor.resource.R.attr.zx014)
                    )
                ).apply {
                    setEvaluator(ArgbEvaluator())
                    addUpdateListener {
                        binding.root.delegate.setBackgroundColor(it.animatedValue as Int)
                        // 切换背景颜色也要对应的调整状态透明度
                        binding.root.delegate.setBackgroundAlpha(0f)
                        binding.root.delegate.updateBackground()
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // During the animation the background alpha was forced to 0 and the
                            // animated color carried the look. Here the unselected color and 0.3
                            // alpha are put back.
                            binding.root.delegate.setBackgroundColor(
                                resolveColor(com.talvidor.resource.R.attr.zx008, 0.3f)
                            )
                            binding.root.delegate.setBackgroundAlpha(0.3f)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                }
            )
            animators.add(
                ObjectAnimator.ofInt(
                    *intArrayOf(
                        resolveColor(com.talvidor.resource.R.attr.zx005, 0.3f),
                        resolveColor(com.talvidor.resource.R.attr.fz009)
                    )
                ).apply {
                    setEvaluator(ArgbEvaluator())
                    addUpdateListener {
                        binding.tvSelected.setTextColor(it.animatedValue as Int)
                    }
                }
            )
            // 渐变出现的图标 & 文本
            animators.add(
                ObjectAnimator.ofFloat(0.6f, 1f).apply {
                    addUpdateListener {
                        val alpha = it.animatedValue as Float
                        // 渐变图标
                        binding.ivIcon.alpha = alpha
                        // 渐变标题
                        binding.tvTickerName.setTextColor(
                            resolveColor(com.talvidor.resource.R.attr.zx001, alpha)
                        )
                    }
                }
            )
        }
        // A duration set on the AnimatorSet applies to every child animator and replaces their own
        // defaults.
        animatorSet.duration = 200L
        animatorSet.playTogether(animators)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // end runs only from onAnimationEnd. Cancel has no handler of its own, though an
                // Animator still reports onAnimationEnd after being cancelled.
                end()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }
}
