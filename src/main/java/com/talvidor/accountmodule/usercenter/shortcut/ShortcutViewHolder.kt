package com.talvidor.accountmodule.usercenter.shortcut

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.accountmodule.databinding.ItemLayoutShortcutBinding
import com.talvidor.accountmodule.usercenter.MenuViewModel
import android.util.TypedValue

/**
 * Shows one plain menu shortcut with its name, icon and click forwarding to the bound
 * MenuShortcut.
 */
class ShortcutViewHolder(private val binding: ItemLayoutShortcutBinding) :
    RecyclerView.ViewHolder(binding.root),
    View.OnClickListener {

    private var menuItem: MenuViewModel.MenuShortcut? = null

    init {
        binding.root.setOnClickListener(this)
    }

    fun bind(data: MenuViewModel.MenuShortcut?) {
        this.menuItem = data
        // Null data clears menuItem, so clicks become no-ops, but the old text and icon stay.
        data ?: return
        binding.apply {
            shortcutName.setText(data.menuNameId)
            shortcutIconIv.setImageResource(data.menuIconId)
        }
    }

    override fun onClick(v: View) {
        // bindingAdapterPosition can be RecyclerView.NO_POSITION while the item is being removed,
        // and it is passed on unchanged.
        menuItem?.onClick(v, bindingAdapterPosition)
    }

    fun setTextSize(size: Int) {
        binding.shortcutName.apply {
            // The size is taken as sp and used as the maximum size.
            setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_SP, size)
        }
    }
}
