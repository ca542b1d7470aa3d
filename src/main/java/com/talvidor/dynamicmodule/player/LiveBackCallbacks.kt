package com.talvidor.dynamicmodule.player

/**
 * What a live player view reports to its page: playing, pausing, stopping, the end of rendering,
 * a change of video size (width, height) and the end of a short clip.
 */
class LiveBackCallbacks(
    val tikTokPlayComplete: () -> Unit = {},
    val play: () -> Unit = {},
    val pause: () -> Unit = {},
    val pauseOrStop: () -> Unit = {},
    val onVideoSizeChanged: (Pair<Int, Int>) -> Unit = {},
    val videoRenderEnd: () -> Unit = {}
)
