/*
 * A 160dp wide popup offering two menu entries. Tapping either one reports its id to listener and
 * then dismisses the popup.
 */
package com.talvidor.library.broker.talvidor.option.detail.menu

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talvidor.commonmodule.overlay.OverlayPopupWindow
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.library.padtrade.databinding.DialogOptionMenuBinding

/**
 * @Desc: 期权详情菜单弹窗
 *
 */
class OptionMenuPopup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : OverlayPopupWindow(context, attrs) {

    var listener: OptionMenuClickListener? = null

    /**
     * Lazy, and first read only after binding is inflated in init; reading it earlier would hit
     * the uninitialized lateinit binding.
     */
    private val menuGroups: List<ViewGroup> by lazy {
        arrayListOf<ViewGroup>(
            binding.menuAlertLayout,
            binding.menuNoteLayout
        )
    }

    lateinit var binding: DialogOptionMenuBinding

    // 1: alert menu, 2: note menu
    private val clickListener = View.OnClickListener {
        // Any clicked view other than the alert layout is reported as 2.
        if (binding.menuAlertLayout == it) {
            listener?.onOptionMenuClick(1)
        } else {
            listener?.onOptionMenuClick(2)
        }
        // Dismissal follows the callback, so the listener runs while the popup is still showing.
        this@OptionMenuPopup.dismiss()
    }

    init {
        this.width = 160.dpToPx()
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isOutsideTouchable = true // 触摸popupwindow外部，popupwindow消失。
        this.isFocusable = true
        this.update()
        this.setBackgroundDrawable(BitmapDrawable())
        binding = DialogOptionMenuBinding.inflate(LayoutInflater.from(context), null, false)
        contentView = binding.root
        this.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Runs last in init, once binding exists for menuGroups to read.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        menuGroups.forEach {
            it.setOnClickListener(clickListener)
        }
    }
}
