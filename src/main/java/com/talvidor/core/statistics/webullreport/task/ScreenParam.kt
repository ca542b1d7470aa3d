package com.talvidor.core.statistics.webullreport.task

/**
 * The screen facts sent once per install.
 */
data class ScreenParam(
    val widthPixels: Int,
    val heightPixels: Int,
    val xdpi: Float,
    val ydpi: Float,
    val screenDiagonal: Double
)
