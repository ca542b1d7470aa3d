/*
 * Binds the pad user-center menu list and picks one of two row layouts by view type: type 1
 * inflates a rewards row, and every other type inflates a shortcut row. Shortcut rows take their
 * data from the list item at their position. The rewards row takes the shared menuStatus from
 * MenuAdapter, whatever its position. Each holder keeps the last model it was given and forwards
 * root-view clicks to that model's onClick, so a click before any bind does nothing.
 */
package com.talvidor.pad.usercenter.fragment.menu

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.usercenter.MenuViewModel
import com.talvidor.accountmodule.usercenter.message.MenuAdapter
import com.talvidor.commonmodule.menu.MenuModel
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.pad.usercenter.databinding.ItemPadRewardsShortcutsBinding
import com.talvidor.pad.usercenter.databinding.ItemPadShortcutsBinding
import com.talvidor.resource.R

class PadMenuAdapter : MenuAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = ItemPadRewardsShortcutsBinding.inflate(inflater, parent, false)
            RewardsViewHolder(binding)
        } else {
            val binding = ItemPadShortcutsBinding.inflate(inflater, parent, false)
            ShortcutViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShortcutViewHolder -> holder.bindModel(getItem(position))
            is RewardsViewHolder -> holder.bindModel(menuStatus)
        }
    }

    class RewardsViewHolder(private val binding: ItemPadRewardsShortcutsBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private var model: MenuModel.RewardsData? = null

        init {
            binding.root.setOnClickListener(this)
        }

        fun bindModel(model: MenuModel.RewardsData?) {
            this.model = model
            model?.let {
                // Invisible rather than gone keeps the badge's space. A count of zero or below
                // hides it, and a null model leaves the previous views as they were.
                binding.pendingNumTv.isInvisible = model.pendingNum <= 0
                if (model.pendingNum > 0) {
                    // Counts above 99 are capped, so 150 shows "99+" while 7 shows "7".
                    binding.pendingNumTv.text = if (model.pendingNum > 99) "99+" else model.pendingNum.toString()
                }
            }
        }

        override fun onClick(v: View) {
            // The rewards row always reports position 0 to its model.
            model?.onClick(v, 0)
        }
    }

    class ShortcutViewHolder(private val binding: ItemPadShortcutsBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }

        private var model: MenuViewModel.MenuShortcut? = null
        fun bindModel(model: MenuViewModel.MenuShortcut?) {
            this.model = model
            model ?: return
            binding.root.contentTextView.setText(model.menuNameId)
            // These two events show an image icon, and all others show a text glyph in startIcon.
            when (model.eventName) {
                "wefolio", "More" -> {
                    binding.root.startIcon.visibility = View.GONE
                    binding.root.setStartImage(model.menuIconId)
                }

                else -> {
                    binding.root.hideStartImage()
                    val startIcon = binding.root.startIcon
                    startIcon.visibility = View.VISIBLE
                    startIcon.setText(model.menuIconId)
                    val colorId = model.menuIconColorId
                    startIcon.setTextColor(colorId?.resolveColor() ?: 0)
                    // The skin tag names the color resource entry and falls back to the cg006
                    // attribute's entry when no color id is set, while the text color above falls
                    // back to 0.
                    startIcon.tag = "skin:${binding.root.startIcon.resources.getResourceEntryName(model.menuIconColorId ?: R.attr.cg006)}:textColor"
                }
            }
        }

        override fun onClick(v: View) {
            model?.onClick(v, bindingAdapterPosition)
        }
    }
}
