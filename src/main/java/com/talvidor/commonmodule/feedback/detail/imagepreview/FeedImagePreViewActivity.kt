/*
 * Shows a full-screen, swipeable list of images that opens at a chosen position. onCreate parses
 * imagesJson into a string list, clamps startIndex to that list, and gives the list to
 * ImagePreviewAdapter on browserRecycler. An empty list, a negative index or any exception closes
 * the screen instead. Every finish plays a fast fade.
 */
package com.talvidor.commonmodule.feedback.detail.imagepreview

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FeedImagePreviewLayoutBinding
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.utils.ActivityLauncher

class FeedImagePreViewActivity : AppBaseActivity<FeedImagePreviewLayoutBinding, EmptyViewModel>() {
    var imagesJson: String? = ""

    var startIndex: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 28 and above, the window may extend into the short-edge display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }

        ActivityLauncher.bind(this)

        try {
            val jsonType = object : TypeToken<List<String>>() {}.type
            val images: List<String> = JSON.parseObject<List<String>>(imagesJson ?: "", jsonType) ?: emptyList()
            // A missing or non-numeric startIndex becomes 0.
            val startIndexInt = startIndex?.toIntOrNull() ?: 0
            // Only the upper end is clamped: with 3 images, "7" becomes 2, while "-1" stays -1 and
            // is caught by the check below.
            val validStartIndex = startIndexInt.coerceAtMost(images.size - 1)

            // For an empty list, size - 1 is -1, so the index is negative as well; either way
            // there is nothing to show.
            if (images.isEmpty() || validStartIndex < 0) {
                finish()
                return
            }

            val adapter = ImagePreviewAdapter(images)

            binding.browserRecycler.apply {
                this.adapter = adapter
                scrollToPosition(validStartIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
            return
        }
    }

    override fun setupWindowFlags() {
        super.setupWindowFlags()

        titleBarBinding.root.visibility = View.GONE
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.navigationBarColor = Color.TRANSPARENT
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
    }
}
