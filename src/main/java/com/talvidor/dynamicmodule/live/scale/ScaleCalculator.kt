/*
 * Computes the on-screen size of a video for a ScaleMode from the container size and the source
 * size. The result starts as the container size and is returned unchanged when either source
 * dimension is zero or negative. Each mode keeps one container side and derives the other from the
 * source aspect ratio using Int arithmetic, which truncates. FIT_HEIGHT, FULL_PARENT and
 * DOUYIN_TYPE can return a side larger than the container.
 */
package com.talvidor.dynamicmodule.live.scale

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 *
 * width: 容器控件宽度
 * height: 容器控件高度
 *
 * videoWidth: 视频源宽度
 * videoHeight: 视频源高度
 *
 * @return Pair(videoShowWidth,videoShowHeight) 尺寸模式应用后尺寸
 */
fun ScaleMode.calculate(
    width: Int,
    height: Int,
    videoWidth: Int,
    videoHeight: Int
): Pair<Int, Int> {
    var videoShowWidth = width
    var videoShowHeight = height

    if (videoWidth > 0 && videoHeight > 0) {
        val videoWidthHeightRatio = videoWidth / videoHeight.toFloat()
        val controlWidthHeightRatio = videoShowWidth / videoShowHeight.toFloat()

        when (this) {
            ScaleMode.WRAP_CONTENT -> {
                // The source size is kept only when the source width is below the container width
                // and the source height is below the container height. Otherwise the video is scaled
                // the same way as FIT_PARENT.
                if (videoWidth < videoShowWidth && videoHeight < videoShowHeight) {
                    videoShowWidth = videoWidth
                    videoShowHeight = videoHeight
                } else {
                    // Example with a 1080x1920 container and a 1920x1080 source: the source ratio
                    // 1.78 is above 0.5625, so the height becomes 1080*1080/1920 = 607, giving
                    // 1080x607.
                    if (videoWidthHeightRatio > controlWidthHeightRatio) {
                        videoShowHeight = videoHeight * videoShowWidth / videoWidth
                    } else {
                        videoShowWidth = videoWidth * videoShowHeight / videoHeight
                    }
                }
            }

            //按控件高度缩小视频至刚好填满控件
            ScaleMode.FIT_HEIGHT -> {
                videoShowWidth = videoWidth * videoShowHeight / videoHeight
            }

            //按控件宽度缩小视频至刚好填满控件
            ScaleMode.FIT_WIDTH -> {
                videoShowHeight = videoHeight * videoShowWidth / videoWidth
            }

            //按保持原比例缩至刚好能在控件显示
            ScaleMode.FIT_PARENT -> {
                // Fits inside the container: the wider relative side decides. For the example of
                // the 1080x1920 container and 1920x1080 source, the result is 1080x607.
                if (videoWidthHeightRatio > controlWidthHeightRatio) {
                    videoShowHeight = videoHeight * videoShowWidth / videoWidth
                } else {
                    videoShowWidth = videoWidth * videoShowHeight / videoHeight
                }
            }

            //按保持原比例刚好填满控件
            ScaleMode.FULL_PARENT -> {
                // This is the inverse of FIT_PARENT, so the video covers the container. For the
                // same example, the width becomes 1920*1920/1080 = 3413, giving 3413x1920.
                if (videoWidthHeightRatio > controlWidthHeightRatio) {
                    videoShowWidth = videoWidth * videoShowHeight / videoHeight
                } else {
                    videoShowHeight = videoHeight * videoShowWidth / videoWidth
                }
            }

            ScaleMode.DOUYIN_TYPE -> {
                val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
                // Uses the whole screen from Resources.getSystem(), not the container, minus 45dp
                // rounded. At a height of 2400 and a density of 3, that is 2400 - 135 = 2265.
                val maxHeight = displayMetrics.heightPixels -
                        (45 * displayMetrics.density + 0.5f).toInt()
                // tempHeight is the width that fills maxHeight at the source aspect ratio. For a
                // 720x1280 source it is 2265*720/1280 = 1274.
                val tempHeight = maxHeight * videoWidth / videoHeight
                // Falls back to fitting the width when the full-height width would exceed the
                // container by more than a quarter. For a 1080-wide container, 1274 - 1080 = 194
                // is not above 270, so the else branch runs.
                if (tempHeight - videoShowWidth > videoShowWidth / 4) {
                    videoShowHeight = videoHeight * videoShowWidth / videoWidth
                } else {
                    val tempShowHeight = videoShowHeight * videoWidth / videoHeight
                    videoShowWidth =
                        if (tempShowHeight > videoShowWidth) tempHeight else tempShowHeight
                    videoShowHeight = videoHeight * videoShowWidth / videoWidth
                }
            }

            //控件尺寸填充播放器尺寸
            ScaleMode.MATCH_PRENT -> {
                videoShowWidth = width
                videoShowHeight = height
            }
        }
    }
    return Pair(videoShowWidth, videoShowHeight)
}
