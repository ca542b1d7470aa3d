/*
 * A two-sided vote view in which tapping either label reports a vote of 1 or -1 to the listener.
 * For a logged-in user on an open vote, the tap also restyles a two-item proportion bar. Index 0
 * of the bar data is the bullish, left side and index 1 the bearish side. getBgData supplies the
 * default colors, and setStatus repaints the bar and the label text from the model's currentPdata.
 * Assigning currentViewModel resets both counts to 50 and applies the stored userVote.
 */
package com.talvidor.dynamicmodule.community.postedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.talvidor.commonmodule.views.proportion.ProportionItem
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.databinding.ViewBullishBearishBinding
import com.talvidor.networkapi.logging.Logger
import com.talvidor.resource.R
import com.talvidor.tickerTab.bullishbearish.BullishBearishInfo

class BullishBearishView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val binding = ViewBullishBearishBinding.inflate(LayoutInflater.from(context), this)

    var onVoteChangedListener: OnVoteChangedListener? = null

    // 数据viewModel
    var currentViewModel: BullishBearishInfo? = null
        set(value) {
            // A null assignment is ignored, so the previous model stays. The field is stored
            // before the list is touched, so a list with fewer than two items still keeps the new
            // model and the exception is only printed.
            if (value != null) {
                try {
                    field = value
                    val list = value.currentPdata
                    // Counts are forced to an even split whatever the model carried, so the bar
                    // shows 50/50.
                    list[0].count = 50f
                    list[1].count = 50f
                    setStatus(value.userVote)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    init {
        binding.bullishTipTv.setOnClickListener(this)
        binding.bearishTipTv.setOnClickListener(this)
        // The bar starts with the default dimmed colors before any model is set.
        binding.proportionView.setData(getBgData())
        binding.proportionView.setmMaskSwitch(true)
    }

    override fun onClick(v: View) {
        if (v == binding.bullishTipTv) {
            handleVote(1)
        } else if (v == binding.bearishTipTv) {
            handleVote(-1)
        }
    }

    /**
     * onVote fires on every tap, even for guests or a repeated vote. onVoteWithGuess and the
     * restyle follow only when the user is logged in, a model is set, voting is open through
     * voteFlag, and the vote differs from the current userVote. The return inside let leaves
     * handleVote itself.
     */
    private fun handleVote(vote: Int) {
        onVoteChangedListener?.onVote(vote)
        if (AccountUtils.isLoggedIn()) {
            currentViewModel?.let {
                if (!it.voteFlag || it.userVote == vote) return
                onVoteChangedListener?.onVoteWithGuess(vote, it.guessNo)
                setStatus(vote)
            }
        }
    }

    /**
     * Only the data's colors and alpha change here. A vote of 1 keeps the left item's default
     * colors and flattens the right to nc124 with color2 0, and -1 does the mirror. A vote of 0
     * dims both items to alpha 60 without touching colors, and any other value just reapplies the
     * current data.
     */
    private fun setStatus(userVote: Int) {
        Logger.log("userVote=$userVote")
        currentViewModel?.let {
            when (userVote) {
                -1 -> {
                    it.currentPdata[0].apply {
                        alpha = 255
                    }
                    it.currentPdata[1].apply {
                        alpha = 255
                    }
                    it.currentPdata[0].apply {
                        color2 = 0
                        color = ThemeUtils.resolveThemeColor(context, R.attr.nc124)
                    }
                    it.currentPdata[1].apply {
                        color2 = getBgData()[1].color2
                        color = getBgData()[1].color
                    }
                    binding.bullishTipTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc311))
                    binding.bearishTipTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c301))
                }
                0 -> {
                    it.currentPdata[0].apply {
                        alpha = 60
                    }
                    it.currentPdata[1].apply {
                        alpha = 60
                    }
                    binding.bullishTipTv.setTextColor(ColorUtils.getColorBySign(context, true))
                    binding.bearishTipTv.setTextColor(ColorUtils.getColorBySign(context, false))
                }
                1 -> {
                    it.currentPdata[0].apply {
                        alpha = 255
                    }
                    it.currentPdata[1].apply {
                        alpha = 255
                    }
                    it.currentPdata[0].apply {
                        color2 = getBgData()[0].color2
                        color = getBgData()[0].color
                    }
                    it.currentPdata[1].apply {
                        color2 = 0
                        color = ThemeUtils.resolveThemeColor(context, R.attr.nc124)
                    }
                    binding.bullishTipTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.c301))
                    binding.bearishTipTv.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc311))
                }
                else -> {}
            }
            binding.proportionView.setData(it.currentPdata)
        }
    }

    /**
     * 设置简版模式下的背景颜色
     */
    fun setBgInSimpleMode(backColor: Int) {
        binding.proportionView.setMaskColor(backColor)
    }

    /**
     * Builds a new list on each call, so each of setStatus's getBgData calls resolves all four
     * colors again. Both items start at count 50 and alpha 60.
     */
    fun getBgData(): MutableList<ProportionItem> {
        val list = mutableListOf<ProportionItem>()
        // Throws if no PreferenceService is registered.
        val preferenceService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)!!
        val status = preferenceService.getStatus()
        // A status of 1 swaps the attribute pairs between the sides. For example, the left item
        // uses nc210/nc211 normally but nc213/nc212 when status is 1.
        val bv: Int = if (status != 1) {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc210, 225)
        } else {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc213, 225)
        }
        val bv2: Int = if (status != 1) {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc211, 255)
        } else {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc212, 255)
        }
        val rv: Int = if (status != 1) {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc212, 255)
        } else {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc211, 255)
        }
        val rv2: Int = if (status != 1) {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc213, 225)
        } else {
            ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc210, 225)
        }
        val pLeft = ProportionItem().apply {
            color = bv
            color2 = bv2
            count = 50f
            alpha = 60
        }
        val pRight = ProportionItem().apply {
            color = rv
            color2 = rv2
            count = 50f
            alpha = 60
        }
        list.add(pLeft)
        list.add(pRight)
        return list
    }

    /**
     * onVote receives the vote from every tap, while onVoteWithGuess receives only accepted
     * changes, together with the model's guessNo.
     */
    interface OnVoteChangedListener {
        fun onVote(vote: Int)

        fun onVoteWithGuess(vote: Int, guessNo: String?)
    }
}
