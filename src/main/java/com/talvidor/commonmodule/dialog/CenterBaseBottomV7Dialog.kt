package com.talvidor.commonmodule.dialog

import android.view.Gravity
import android.view.WindowManager
import com.talvidor.commonmodule.R

/**
 * Configures the bottom-dialog base to show its content centred, with the window wrapping its
 * content in both directions, no horizontal margin, and the BottomDialogNoAnimation theme style.
 */
abstract class CenterBaseBottomV7Dialog : BaseBottomV7Dialog() {
    override fun getThemeStyle(): Int {
        return R.style.BottomDialogNoAnimation;
    }

    override fun getHorizontalMargin(): Int {
        return 0;
    }

    override fun getWidthParam():Int{
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    override fun getHeightParam(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }


    override fun getGravity(): Int {
        return Gravity.CENTER;
    }
}
