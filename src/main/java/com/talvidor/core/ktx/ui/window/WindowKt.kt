@file:JvmName("WindowKt")

package com.talvidor.core.ktx.ui.window

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Lets the window fill the whole screen, drawn under a transparent status bar.
 */
fun Window.setFullScreen() {
    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    statusBarColor = Color.TRANSPARENT
}
