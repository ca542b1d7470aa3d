/*
 * Sizes a camera preview TextureView to the aspect ratio in preSize, keeping either the available
 * width or the available height and swapping the ratio between landscape and portrait. The cached
 * orientation decides which ratio onMeasure uses. It is refreshed from configuration changes and,
 * after layout passes, from the system configuration, and each change requests a new layout so
 * onMeasure runs again. Any drawable set as background or foreground is replaced by null.
 */
package com.talvidor.commonmodule.record.live.rtmp

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.TextureView

class LiveRecordPreViewTextureView : TextureView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        background = null
        // Runs after layout; requestLayout is only called when the orientation really changed, so
        // layout does not loop.
        addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            try {
                val orientation = Resources.getSystem().configuration.orientation
                if(orientation != this@LiveRecordPreViewTextureView.orientation){
                    this@LiveRecordPreViewTextureView.orientation = orientation
                    requestLayout()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var orientation :Int = Resources.getSystem().configuration.orientation //横屏还是竖屏

    //预览尺寸 宽 高
    var preSize: Pair<Int, Int> = Pair(640,480);

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try{
            val width = MeasureSpec.getSize(widthMeasureSpec);
            val height = MeasureSpec.getSize(heightMeasureSpec);
            //按照宽来填充
            if(width > preSize.first * height / preSize.second){
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    //横屏 需要切换预览比例
                    setMeasuredDimension(width, width * preSize.second / preSize.first);
                } else {
                    setMeasuredDimension(width, width * preSize.first / preSize.second);
                }
            } else {//填充高
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                    //横屏 需要切换预览比例
                    setMeasuredDimension(height * preSize.first / preSize.second, height);
                } else {
                    setMeasuredDimension(height * preSize.second / preSize.first, height);
                }
            }
        } catch (e: Exception) {
            // Reached, for example, when a preSize component is zero and the division throws; the
            // normal View measuring is used instead.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if(newConfig != null){
            orientation = newConfig.orientation
            requestLayout()
        }
    }

    override fun setForeground(foreground: Drawable?) {
        super.setForeground(null)
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(null)
    }
}
