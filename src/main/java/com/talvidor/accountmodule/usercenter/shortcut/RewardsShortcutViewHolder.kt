/*
 * Drives the rewards shortcut tile in a RecyclerView. bind either starts the gift highlight, when
 * there are new pending rewards, or resets the tile to its plain icon, and it also shows the
 * pending count as a badge. playGiftAnimation swaps in the gift background, shows the animation
 * view, springs the background and badge to full scale, and schedules a lazily built lifecycle
 * timer whose callback replays the animation. scheduleHide and cancelPendingHide post or remove a
 * delayed replay of the gift animation on the root view's handler.
 */
package com.talvidor.accountmodule.usercenter.shortcut

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.databinding.ItemLayoutRewardsShortcutBinding
import com.talvidor.commonmodule.menu.MenuModel
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class RewardsShortcutViewHolder(val binding: ItemLayoutRewardsShortcutBinding) :
    RecyclerView.ViewHolder(binding.root),
    View.OnClickListener {

    private var menuItem: MenuModel.RewardsData? = null

    // 动画控制器
    private val animController: LifecycleTimer by lazy {
        // The timer is tied to the hosting activity's lifecycle, so the first use needs the item
        // to be attached to a fragment activity context.
        val owner = itemView.context.findFragmentActivity() as LifecycleOwner
        LifecycleTimer(3f, owner, {
            binding.rewardsAnimView.playAnimation()
        })
    }

    init {
        binding.root.setOnClickListener(this)
        binding.rewardsAnimView.run {
            imageAssetsFolder = "images"
            // The animation file follows the dark or light theme that is active when the holder is
            // created.
            setAnimation(getAnimFileName())
        }
    }

    private val animListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            binding.rewardsAnimView.repeatCount = 1
            binding.rewardsAnimView.setAnimation(getAnimFileName())
            animController.schedule(1f)
            postAction(1000L) {
                binding.shortcutIconIv.visibility = View.INVISIBLE
            }
            binding.rewardsAnimView.removeAnimatorListener(this)
        }
    }

    private val hideRunnable by lazy {
        Runnable {
            playGiftAnimation()
        }
    }

    fun bind(data: MenuModel.RewardsData?) {
        this.menuItem = data
        // With null data, menuItem is cleared so clicks do nothing, but the views keep what the
        // previous bind left.
        data ?: return
        if (data.newPendingNum > 0) {
            playGiftAnimation()
        } else {
            // Recycled holders may carry the gift state, scale or alpha from an earlier item, so
            // the plain branch restores them explicitly.
            resetViews()
            binding.shortcutBg.delegate.setBackgroundColor(
                ThemeUtils.resolveThemeColor(
                    binding.shortcutBg.context,
                    R.attr.menu_icon_bg_color
                )
            )
            binding.shortcutBg.delegate.applyBackground()
        }
        if (data.pendingNum > 0) {
            // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7".
            binding.pendingNumTv.text = if (data.pendingNum > 99) "99+" else "${data.pendingNum}"
            binding.pendingNumTv.visibility = View.VISIBLE
        } else {
            binding.pendingNumTv.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View) {
        menuItem?.onClick(v, bindingAdapterPosition)
    }

    private fun playGiftAnimation() {
        // Guards the delayed and resumed calls too, since newPendingNum may have dropped to zero
        // after a rebind.
        if ((menuItem?.newPendingNum ?: 0) <= 0) return
        binding.shortcutBg.delegate.setBackgroundColor(
            ThemeUtils.resolveThemeColor(
                binding.shortcutBg.context,
                R.attr.menu_icon_gift_bg_color
            )
        )
        binding.shortcutBg.delegate.applyBackground()
        binding.shortcutIconIv.visibility = View.INVISIBLE
        binding.rewardsAnimView.visibility = View.VISIBLE
        binding.shortcutBg.animate().scaleX(1f).scaleY(1f).alpha(1F)
            .setInterpolator(AnticipateOvershootInterpolator()).setDuration(800).start()
        binding.pendingNumTv.animate().scaleX(1f).scaleY(1f)
            .setInterpolator(AnticipateOvershootInterpolator()).setDuration(800).start()
        // Uses the timer's default delay here, while the end listener schedules with 1f.
        animController.schedule()
    }

    private fun getAnimFileName(): String {
        return if (ThemeUtils.isDarkThemeActive()) "rewards_shake_dark.json" else "rewards_shake_light.json"
    }

    private fun resetViews() {
        binding.rewardsAnimView.apply {
            visibility = View.INVISIBLE
            cancelAnimation()
        }
        binding.shortcutIconIv.visibility = View.VISIBLE
        binding.shortcutBg.scaleX = 1f
        binding.shortcutBg.scaleY = 1f
        binding.shortcutBg.alpha = 1f
        binding.pendingNumTv.scaleX = 1f
        binding.pendingNumTv.scaleY = 1f
        animController.pause()
    }

    fun cancelPendingHide() {
        // The handler is null when the view is detached; the safe call then skips removal.
        binding.root.handler?.removeCallbacks(hideRunnable)
        // Resumes the highlight only if resetViews or the lifecycle left the timer paused.
        if (animController.paused) {
            playGiftAnimation()
        }
    }

    fun scheduleHide() {
        binding.root.postDelayed(hideRunnable, 500)
    }
}
