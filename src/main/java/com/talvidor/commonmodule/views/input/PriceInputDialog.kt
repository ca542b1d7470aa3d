/*
 * Shows a bottom-sheet dialog holding a virtual number keypad and forwards key presses and its own
 * show/hide changes to two replaceable callbacks. bindPriceInputEdit fills these callbacks, and
 * until then they do nothing.
 */
package com.talvidor.commonmodule.views.input

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.databinding.DialogLiteInputPriceLayoutBinding
import com.talvidor.commonmodule.views.edittext.VirtualKeyboardView
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.dialog.applyBottomSheetDefaults

/**
 * 价格输入底部弹窗，内含自定义数字键盘
 */
class PriceInputDialog :
    AppBottomDialogFragment<DialogLiteInputPriceLayoutBinding>() {

    /**
     * Gets (shown, height in px), where the height is keyBoardLayout's measured height, or 0 if
     * the binding is gone.
     */
    var keyboardVisibilityListener: (Boolean, Int) -> Unit = { b, height -> }
    var keyInputHandler: (String, Boolean) -> Unit = { _, _ -> }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The property is read each time this runs, so assigning it after the view exists still
        // takes effect.
        visibilityListener = {
            keyboardVisibilityListener.invoke(it, binding?.keyBoardLayout?.measuredHeight.orElse(0))
        }
        binding?.virtualKeyboardView?.apply {
            // 重置布局默认样式
            resetGridStyle()
            keyClickListener = object : VirtualKeyboardView.KeyClickListener {
                override fun onKeyClick(key: String?, position: Int) {
                    // 11 为删除键
                    keyInputHandler.invoke(key ?: "", position == 11)
                }

                override fun onKeyLongClick(key: String?, position: Int) {

                }

            }
        }

        rootBinding.topOffsetView.visibility = View.GONE
    }

    override fun setupBottomSheet() {
        super.setupBottomSheet()
        applyBottomSheetDefaults()
    }

    override fun getSheetBackgroundColor(): Int {
        // With a transparent sheet, only the keypad layout's own background shows.
        return Color.TRANSPARENT
    }

}
