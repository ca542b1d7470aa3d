/*
 * Renders one vote option row: the server or translated title, the vote count, the percent, the
 * checked colors and a background bar sized to the vote fraction of the row width. bind stores the
 * data and runs update, which may animate the bar; a row layout listener later replays update from
 * the stored fields without animation. Layout listeners on the name and the right info place the
 * right info beside a one-line name or below it, then remove themselves after one pass or on
 * detach. Taps reach the listener only for a logged-in user; otherwise the account is refreshed.
 */
package com.talvidor.postItem.view.post.child.vote

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostTranslationBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostOptionServerData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ThemeColors
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerConstraintLayout
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.ui.view.setTextIfChanged
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.resource.R as ResourceR

class VoteOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bar whose width is set to the row width times the parsed percentText.
     */
    private val voteRatioBg: View = itemView.findViewById(R.id.vote_ratio_bg)
    private val optionNameLayout: ViewGroup = itemView.findViewById(R.id.option_name_layout)
    private val optionName: TextView = itemView.findViewById(R.id.option_name)
    private val optionPercent: TextView = itemView.findViewById(R.id.option_percent)
    private val voteNum: TextView = itemView.findViewById(R.id.vote_num)
    private val iconOptionCheck: TextView = itemView.findViewById(R.id.icon_option_check)
    private val optionRightInfoLayout: View = itemView.findViewById(R.id.option_right_info_layout)
    /**
     * The row view must be this rounded layout type, or the cast fails at construction.
     */
    private val rootLayout = itemView as TalviDorRoundCornerConstraintLayout

    private var widthAnimator: ValueAnimator? = null
    /**
     * Last bound values, kept so the row layout listener can replay update.
     */
    private var currentData: VotePostOptionServerData? = null
    private var currentOption: PostTranslationBean.VoteOption? = null
    private var currentUseOptionTitle = false
    private var optionListener: VoteOptionListener? = null

    /**
     * One update listener shared by every animator this holder creates; it feeds each frame's
     * width to setBarWidth.
     */
    private val updateListener by lazy {
        ValueAnimator.AnimatorUpdateListener {
            setBarWidth(it.animatedValue as Int)
        }
    }

    /**
     * Background colors per theme, as alpha ratios of one attribute; the selected set applies only
     * when the option is checked and time valid.
     */
    private val selectedColors = ThemeColors().setLightThemeColor(ResourceR.attr.cg006, 0.08f)
        .setDarkThemeColor(ResourceR.attr.cg006, 0.16f)
        .setBlackThemeColor(ResourceR.attr.cg006, 0.24f)

    private val unselectedColors = ThemeColors().setLightThemeColor(ResourceR.attr.zx007, 0.19f)
        .setDarkThemeColor(ResourceR.attr.zx007, 0.19f)
        .setBlackThemeColor(ResourceR.attr.zx007, 0.32f)

    /**
     * Skips while the right info is hidden, because vote data is not shown; otherwise it runs one
     * placement pass that removes both listeners, unless that pass returns early.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (optionRightInfoLayout.visibility != View.VISIBLE) return@OnLayoutChangeListener

        adjustNameLayout(true)
    }

    fun setListener(l: VoteOptionListener?) {
        optionListener = l
    }

    fun setLayoutListenersEnabled(enable: Boolean) {
        if (enable) {
            optionName.addOnLayoutChangeListener(layoutChangeListener)
            optionRightInfoLayout.addOnLayoutChangeListener(layoutChangeListener)
        } else {
            optionName.removeOnLayoutChangeListener(layoutChangeListener)
            optionRightInfoLayout.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    // Keeps the right info beside a single-line name, or moves it below when they overlap or the name wraps
    private fun adjustNameLayout(disableListener: Boolean) {
        val lp = optionRightInfoLayout.layoutParams
        if (lp is ConstraintLayout.LayoutParams) {
            val lpMaxLines = AnchorLocator(optionName).apply { this.refresh() }
            val lpRightLayout = AnchorLocator(optionRightInfoLayout).apply { this.refresh() }

            // An empty rect returns before the listener removal below, so the listeners stay and
            // the check retries on the next layout.
            if (lpMaxLines.globalVisibleRect.isEmpty || lpRightLayout.globalVisibleRect.isEmpty) return

            var intersect = lpMaxLines.globalVisibleRect.intersect(lpRightLayout.globalVisibleRect)
            // A one-line name that does not overlap but sits above the right info's center counts
            // as overlapping, e.g. name bottom 200 and right info centerY 230.
            if (!intersect && optionName.lineCount == 1) {
                val lineEnd = lpMaxLines.globalVisibleRect.bottom
                if (lineEnd > 0 && lpRightLayout.globalVisibleRect.centerY() > lineEnd) {
                    intersect = true
                }
            }
            // A lineCount of 0 means the name is not laid out yet; nothing moves, though the
            // listeners are still removed.
            if (optionName.lineCount > 0) {
                if (optionName.lineCount <= 1 && !intersect) {
                    // Checking the current anchor avoids posting a change when the row is already
                    // in that state.
                    if (lp.topToBottom != R.id.option_right_info_layout_top_space) {
                        optionNameLayout.post {
                            lp.topToBottom = R.id.option_right_info_layout_top_space
                            optionNameLayout.setPadding(0, 0, DensityUtils.dpToPx(itemView.context, 65f), 0)
                        }
                    }
                } else {
                    if (lp.topToBottom != R.id.option_name_bottom_space) {
                        optionName.post {
                            lp.topToBottom = R.id.option_name_bottom_space
                            optionNameLayout.setPadding(0, 0, 0, 0)
                            optionNameLayout.requestLayout()
                        }
                    }
                }
            }
        }
        if (disableListener) {
            setLayoutListenersEnabled(false)
        }
    }

    init {
        applyCheckedState(checked = false, isTimeValid = true)
        itemView.setOnClickListener {
            ServiceRegistry.getInstance().let {
                val service = it.getService(LoginService::class.java)
                // If no LoginService is registered, the tap does nothing.
                if (service != null) {
                    if (service.isLoggedIn) {
                        optionListener?.onOptionClick(bindingAdapterPosition)
                    } else {
                        service.refreshAccount()
                    }
                }
            }
        }
        optionName.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Detaching removes the name layout listeners, and they stay off until the next
                // bind.
                setLayoutListenersEnabled(false)
            }
        })
        // Any row layout change outside a running bar animation, such as a new width, reapplies the
        // stored state with no animation and no re-added name listeners.
        itemView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (widthAnimator?.isRunning == true) return@addOnLayoutChangeListener
            update(currentData, hasPayload = false, currentUseOptionTitle, currentOption,false)
        }
    }

    fun bind(
        data: VotePostOptionServerData?, isSelectMode: Boolean,
        option: PostTranslationBean.VoteOption?,
    ) {
        this.rootLayout.setChecked(false)
        val lp = optionRightInfoLayout.layoutParams
        if (lp is ConstraintLayout.LayoutParams) {
            // Resets the right info to its beside-the-name anchor with no padding; this post is
            // queued before any adjustment that a later layout pass posts.
            optionNameLayout.post {
                lp.topToBottom = R.id.option_right_info_layout_top_space
                optionNameLayout.setPadding(0, 0, 0, 0)
            }
        }
        // hasPayload true allows the bar animation, and the last true re-adds the layout listeners
        // for a new placement pass.
        update(data, true, isSelectMode, option, true)
    }

    private fun update(
        data: VotePostOptionServerData?, hasPayload: Boolean, useOptionTitle: Boolean,
        option: PostTranslationBean.VoteOption?,
        adjustLayoutChangeListeners: Boolean,
    ) {
        // Cancelling a running animator runs its end callback, which sets the bar from currentData
        // before currentData is replaced below.
        widthAnimator?.cancel()
        currentData = data
        currentOption = option
        currentUseOptionTitle = useOptionTitle
        // A null data only clears the stored fields; the views keep what they showed.
        if (data != null) {
            // The translated title wins only when the flag is set and the title is non-empty; e.g.
            // with the flag false, data.title is always shown.
            val optionTitle = if (useOptionTitle && option?.title.isNullOrEmpty().not()) {
                option?.title
            } else {
                data.title
            }
            optionName.setTextIfChanged(optionTitle)
            if (adjustLayoutChangeListeners) {
                setLayoutListenersEnabled(true)
            }
            if (data.isUserCanVisibleVoteData) {
                optionRightInfoLayout.visibility = View.VISIBLE
                voteRatioBg.visibility = View.VISIBLE
                setVoteCount(data.count)
                // The shown percent comes from parseOrDefault with 0 as the fallback, while the
                // bar parses percentText as a float, so the two read the same text separately.
                val percent = NumberUtils.parseOrDefault(data.percentText, 0)
                optionPercent.setTextIfChanged(percent.toString())
                applyCheckedState(data.isChecked, data.isTimeValid)
                updateBarWidth(hasPayload)
                if (data.isChecked) {
                    iconOptionCheck.visibility = View.VISIBLE
                    // A checked option uses the cg006 accent only while time valid; otherwise the
                    // check icon dims to 66% of zx007.
                    if (data.isTimeValid) {
                        optionName.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.cg006))
                        iconOptionCheck.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.cg006))
                    } else {
                        optionName.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx001))
                        iconOptionCheck.setTextColor(
                            ThemeUtils.resolveThemeColorAlphaRatio(
                                itemView.context,
                                ResourceR.attr.zx007,
                                0.66f
                            )
                        )
                    }
                } else {
                    optionName.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx001))
                    iconOptionCheck.visibility = View.GONE
                }
            } else {
                optionName.setTextColor(ThemeUtils.resolveThemeColor(itemView.context, ResourceR.attr.zx001))
                iconOptionCheck.visibility = View.GONE
                voteRatioBg.visibility = View.GONE
                optionRightInfoLayout.visibility = View.GONE
            }
        }
    }

    private fun applyCheckedState(checked: Boolean, isTimeValid: Boolean) {
        this.rootLayout.setChecked(checked && isTimeValid)
        val colorInt =
            if (checked && isTimeValid) selectedColors.themeColor else unselectedColors.themeColor
        // An existing GradientDrawable is recolored in place; any other background is replaced by
        // a new rounded drawable.
        if (voteRatioBg.background is GradientDrawable) {
            (voteRatioBg.background as GradientDrawable).setColor(colorInt)
        } else {
            voteRatioBg.background =
                DrawableUtils.createRoundDrawable(colorInt, 6f, 0f, 0f, 6f)
        }
    }

    private fun setVoteCount(count: Int) {
        // Counts above 1 use a formatted string with the number; counts of 0, 1 or below get the
        // number followed by a second string.
        if (count > 1) {
            voteNum.setTextIfChanged(itemView.context.getString(R.string.SQ_NRCJ_TP_023, count.toString()))
        } else {
            voteNum.setTextIfChanged("$count " + itemView.context.getString(R.string.SQ_NRCJ_TP_024))
        }
    }

    private fun animateBarWidth(percent: Float) {
        // Starts from the bar's current layout width, or 0 without layout params, e.g. from 0 to
        // 200px for a 500px row and a fraction of 0.4.
        val curWidth = voteRatioBg.layoutParams?.width ?: 0
        val totalWidth = (itemView.width * percent).toInt()
        widthAnimator?.cancel()

        widthAnimator = ValueAnimator.ofInt(curWidth, totalWidth)
        widthAnimator?.let {
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // At the end, the bar snaps to currentData's fraction of the current row
                    // width.
                    updateBarWidth(hasPayload = false)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

            })
            it.addUpdateListener(updateListener)
            it.duration = 300
            it.interpolator = LinearInterpolator()
            it.start()
        }
    }

    private fun setBarWidth(width: Int) {
        // Skips only a width that is already applied; widths still waiting in posts are not seen,
        // so several can queue during an animation.
        if (voteRatioBg.layoutParams?.width == width) return
        voteRatioBg.post {
            voteRatioBg.layoutParams?.width = width
            voteRatioBg.requestLayout()
        }
    }

    private fun updateBarWidth(hasPayload: Boolean) {
        // A null or non-numeric percentText leaves the bar untouched.
        currentData?.percentText?.toFloatOrNull()?.let {
            // Only bind's call with isShowVoteAnimation animates; replays and the end callback set
            // the width directly.
            if (currentData?.isShowVoteAnimation == true && hasPayload) {
                this.animateBarWidth(it)
            } else {
                // Before the row is measured its width is 0, so the call reposts itself until a
                // width exists.
                if (itemView.width <= 0) {
                    itemView.post {
                        updateBarWidth(hasPayload)
                    }
                } else {
                    setBarWidth((itemView.width * it).toInt())
                }
            }
        }
    }

    companion object
}
