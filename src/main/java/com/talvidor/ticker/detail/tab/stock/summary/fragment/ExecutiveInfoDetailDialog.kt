/*
 * Shows a company's executives as a horizontal, one-page-at-a-time list in a bottom dialog, opened
 * at a chosen entry. The caller passes the list and the starting position through the two setters,
 * and onViewCreated builds the list from them. Left and right arrows fade in and out so that
 * neither shows past the ends. An arrow tap asks for a smooth scroll to the neighbouring entry.
 * The selected position is updated only when scrolling stops, and that also refreshes the arrows.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ExecutiveInfo
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.DialogExecutiveInfoDetailBinding

class ExecutiveInfoDetailDialog : AppBottomWithTopDialogFragment<DialogExecutiveInfoDetailBinding>() {


    /**
     * Stays -1 until setSelectedPosition is called; it is then replaced by the settled page after
     * each scroll.
     */
    private var selectedPosition = -1

    private var executives: ArrayList<ExecutiveInfo>? = null
    /**
     * Fills each page with the executive's name and biography. The list is loaded into it once, in
     * onViewCreated.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<ExecutiveInfo, BaseViewHolder>(R.layout.item_executive_info) {
            override fun convert(holder: BaseViewHolder, item: ExecutiveInfo) {
                holder.setText(R.id.tvName, item.name)
                holder.setText(R.id.tvDesc, item.biography)
            }
        }
    }

    /**
     * Set this before the view is created: onViewCreated reads it for the first scroll and the
     * first arrow state.
     */
    fun setSelectedPosition(pos: Int) {
        this.selectedPosition = pos
    }

    /**
     * The list reaches the adapter only in onViewCreated, so a later call does not change the
     * pages shown, although scrollToItem still checks its bounds against it.
     */
    fun setExecutives(executives: ArrayList<ExecutiveInfo>?) {
        this.executives = executives
    }

    // Hides the arrow at either end of the list and brings back a hidden one in between.
    private fun updateArrowVisibility() {
        val vb = binding ?: return
        if (selectedPosition == 0) {
            hideArrow(false)
            if (vb.itvRight.visibility != View.VISIBLE) showArrow(false)
        } else if (selectedPosition == adapter.itemCount - 1) {
            hideArrow(true)
            if (vb.itvLeft.visibility != View.VISIBLE) showArrow(true)
        } else if (vb.itvLeft.visibility != View.VISIBLE) {
            showArrow(true)
        } else if (vb.itvRight.visibility != View.VISIBLE) {
            showArrow(false)
        }
    }

    /**
     * True fades out the right arrow and false the left one.
     */
    private fun hideArrow(isRight: Boolean) {
        val view = if (isRight) binding?.itvRight else binding?.itvLeft
        animateAlpha(view, 1f, 0f)
    }

    /**
     * True fades in the left arrow and false the right one, the reverse of hideArrow's flag.
     */
    private fun showArrow(isLeft: Boolean) {
        val view = if (isLeft) binding?.itvLeft else binding?.itvRight
        animateAlpha(view, 0f, 1f)
    }

    private fun animateAlpha(view: View?, startAlpha: Float, endAlpha: Float) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha)
        )
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Visibility changes only once the fade ends, so a fading arrow stays on screen
                // until it reaches zero alpha. INVISIBLE keeps its layout space.
                view?.visibility = if (endAlpha == 0f) View.INVISIBLE else View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.duration = 200
        animatorSet.start()
    }


    private fun scrollToItem(index: Int) {
        // Valid indices are 0 to size-1, and a null list counts as size 0. For example, with 3
        // executives, index 3 fails because 3 > 2, so a tap on the right arrow at the last page
        // does nothing.
        if (index < 0 || index > executives?.size.orElse(0) - 1) {
            return
        }
        binding?.recyclerView?.let {
            val layoutManager = it.layoutManager as? LinearLayoutManager
            layoutManager?.smoothScrollToPosition(it, RecyclerView.State(), index)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(
                this@ExecutiveInfoDetailDialog.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            this@ExecutiveInfoDetailDialog.adapter.setList(executives)
            adapter = this@ExecutiveInfoDetailDialog.adapter
        }?.apply {

            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(this)
            // Jumps straight to the starting entry without animation before the scroll listener is
            // added.
            scrollToPosition(selectedPosition)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Acts only once the snap has settled, so the first visible position is the
                    // page now shown.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = this@apply.layoutManager as LinearLayoutManager
                        val position = layoutManager.findFirstVisibleItemPosition()
                        setSelectedPosition(position)
                        updateArrowVisibility()
                    }
                }
            })
        }

        // Sets the arrows for the starting position, since no scroll event has fired yet.
        updateArrowVisibility()

        // Each tap steps from the last settled position. Fast repeated taps target the same
        // neighbour until scrolling goes idle.
        binding?.itvLeft?.setOnClickListener { v -> scrollToItem(selectedPosition - 1) }
        binding?.itvRight?.setOnClickListener { v -> scrollToItem(selectedPosition + 1) }

    }

}
