/*
 * Shows a list of post-edit panel buttons in a RecyclerView and reports each tap to the listener
 * as that button's key. Enabled state lives in a separate map keyed by button key, and any key
 * missing from the map counts as enabled. Every change to the state or the list rebinds all items.
 * All view holders share one click listener, and bind writes the button key into the root view's
 * tag so that listener can read it back. The companion object builds the starting lists: a default
 * set shaped by comment settings and region, and a set chosen by whether a position exists.
 */
package com.talvidor.dynamicmodule.community.postedit.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.addIf
import com.talvidor.dynamicmodule.databinding.LayoutPostEditFunctionButtonBinding
import com.talvidor.resource.R

/**
 * 帖子编辑按钮适配器
 * 管理各个功能按钮的展示和启用状态
 */
class PostEditButtonAdapter(
    private val buttons: MutableList<PanelButtonData>,
    private val listener: OnButtonClickListener
) : RecyclerView.Adapter<PostEditButtonAdapter.ButtonViewHolder>() {

    /**
     * 按钮数据类
     */
    data class PanelButtonData constructor(
        val buttonKey: Int,
        val buttonTextId: Int,
        val buttonIconId: Int
    )

    /**
     * 按钮点击监听器
     */
    interface OnButtonClickListener {
        /**
         * The key comes from the tapped view's tag, not from the adapter position, so it still
         * points to the right button after removals.
         */
        fun onButtonClick(buttonKey: Int)
    }

    // 存储按钮的启用状态
    private val enabledStates = mutableMapOf<Int, Boolean>()

    /**
     * One instance serves every view holder. Because bind disables the root view of a disabled
     * button, Android does not deliver taps from that button here.
     */
    private val clickListener = View.OnClickListener { view ->
        onItemClick(view)
    }

    /**
     * The state is stored even for a key that is not in the list. notifyDataSetChanged rebinds
     * every item, so bind reads the map again and applies isEnabled and alpha.
     */
    fun setEnabledState(buttonKey: Int, enabled: Boolean) {
        enabledStates[buttonKey] = enabled
        notifyDataSetChanged()
    }

    /**
     * Only the first button with this key is removed. This changes the list passed to the
     * constructor, so the caller's list shrinks too. An unknown key changes nothing and triggers
     * no refresh.
     */
    fun removeButton(buttonKey: Int) {
        val index = buttons.indexOfFirst { it.buttonKey == buttonKey }
        if (index != -1) {
            buttons.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * The list is checked first, so a key that is not shown returns false even if the map holds
     * true for it. A listed key with no stored state returns true, the same default bind uses.
     */
    fun isButtonEnabled(buttonKey: Int): Boolean {
        val index = buttons.indexOfFirst { it.buttonKey == buttonKey }
        if (index != -1) {
            return enabledStates[buttonKey].orElse(true)
        }
        return false
    }

    /**
     * If the tag is not an Int, for example because the view was never bound, the tap is ignored.
     */
    private fun onItemClick(view: View) {
        val buttonKey = view.tag as? Int
        buttonKey?.let { listener.onButtonClick(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val binding = LayoutPostEditFunctionButtonBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ButtonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val buttonData = buttons[position]
        holder.bind(buttonData)
    }

    override fun getItemCount(): Int = buttons.size

    inner class ButtonViewHolder(
        private val binding: LayoutPostEditFunctionButtonBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is set once, when the holder is created. Recycled holders keep it, and only
         * the tag changes on each bind.
         */
        init {
            binding.root.setOnClickListener(clickListener)
        }

        fun bind(buttonData: PanelButtonData) {
            // The icon is a string resource set as text on the icon view, not a drawable.
            binding.postPanelButtonIcon.setText(buttonData.buttonIconId)
            binding.postPanelButtonTv.setText(buttonData.buttonTextId)
            binding.postPanelButtonTv.setTextPadding(
                0,
                binding.postPanelButtonTv.resources.getDimensionPixelSize(R.dimen.dd11)
            )

            // The tag must be written on every bind because holders are reused for other
            // positions, and onItemClick reads it.
            binding.root.tag = buttonData.buttonKey

            // 根据启用状态设置UI
            val isEnabled = enabledStates[buttonData.buttonKey] ?: true
            binding.root.isEnabled = isEnabled
            // Both isEnabled and alpha are set on every bind, so a recycled holder never keeps the
            // previous item's state. A disabled button stays visible at 30% opacity.
            binding.root.alpha = if (isEnabled) 1.0f else 0.3f
        }
    }

    companion object DefaultButtonsProvider {

        /**
         * Settings are read on every call, so the list matches the flags at that moment. Key 0 is
         * always included. Keys 2, 1, 3 and 4 are then passed to addIf in that order with their
         * conditions: topic flag, true, group flag, and isUsCrossPackageUser() false combined with
         * the industry-concept flag. Example: if every condition holds, the keys are 0, 2, 1, 3,
         * 4; if none of the optional ones hold, they are 0, 1.
         */
        fun getDefaultButtons(): MutableList<PanelButtonData> {
            return mutableListOf(
                PanelButtonData(0, com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_001_android, com.talvidor.core.R.string.icon_associate_user)
            ).addIf(
                CommentSettingsManager.instance.isTopicPostEnter(),
                PanelButtonData(2, com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_003, com.talvidor.core.R.string.icon_associate_topic)
            ).addIf(
                true,
                PanelButtonData(1, com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_002, com.talvidor.core.R.string.icon_associate_ticker)
            ).addIf(
                CommentSettingsManager.instance.isGroupPostEnter(),
                PanelButtonData(3, com.talvidor.dynamicmodule.R.string.Community_Post_Related_1004, com.talvidor.core.R.string.icon_associate_group)
            ).addIf(
                !RegionManager.getInstance().isUsCrossPackageUser() && CommentSettingsManager.instance.isIndustryConceptEnter(),
                PanelButtonData(
                    4,
                    com.talvidor.dynamicmodule.R.string.Community_Concept_Stock_1001,
                    com.talvidor.core.R.string.icon_associate_concept
                )
            )
        }

        /**
         * hasPosition true yields keys 8, 11 and 12. False yields keys 7 through 12 in order. Each
         * call builds a new mutable list, so an adapter that removes from it does not affect later
         * calls.
         */
        fun getButtonsForState(hasPosition: Boolean): MutableList<PanelButtonData> {
            return if (hasPosition) {
                mutableListOf(
                    PanelButtonData(
                        8,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_009,
                        com.talvidor.core.R.string.icon_stock_p_and_l
                    ),
                    PanelButtonData(
                        11,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_012,
                        com.talvidor.core.R.string.icon_order_share
                    ),
                    PanelButtonData(
                        12,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_YKFX_030,
                        com.talvidor.core.R.string.icon_buys_and_sells
                    )
                )
            } else {
                mutableListOf(
                    PanelButtonData(
                        7,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_008,
                        com.talvidor.core.R.string.icon_today_p_and_l
                    ),
                    PanelButtonData(
                        8,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_009,
                        com.talvidor.core.R.string.icon_stock_p_and_l
                    ),
                    PanelButtonData(
                        9,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_010,
                        com.talvidor.core.R.string.icon_account_p_and_l
                    ),
                    PanelButtonData(
                        10,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_011,
                        com.talvidor.core.R.string.icon_position_share
                    ),
                    PanelButtonData(
                        11,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_GJ_012,
                        com.talvidor.core.R.string.icon_order_share
                    ),
                    PanelButtonData(
                        12,
                        com.talvidor.dynamicmodule.R.string.SQ_NRCJ_YKFX_030,
                        com.talvidor.core.R.string.icon_buys_and_sells
                    )
                )
            }
        }
    }

}
