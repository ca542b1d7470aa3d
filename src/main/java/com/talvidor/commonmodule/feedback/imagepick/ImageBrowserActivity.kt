package com.talvidor.commonmodule.feedback.imagepick

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FeedImagePreviewLayoutBinding
import com.talvidor.commonmodule.feedback.detail.imagepreview.ImagePreviewAdapter
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel

/**
 * Browses picked images one page each: the ImageItem list comes under "ImageBrowserDataList" and
 * the first page shown under "ImageBrowserInitIndex". Images without a path are left out; with
 * none left the screen closes.
 */
class ImageBrowserActivity : AppBaseActivity<FeedImagePreviewLayoutBinding, EmptyViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val items = intent.getSerializableExtra(KEY_DATA_LIST) as? List<ImageItem>
        val images = items?.mapNotNull { it.path }.orEmpty()
        if (images.isEmpty()) {
            finish()
            return
        }
        // An index past either end is clamped to the first or the last image.
        val startIndex = intent.getIntExtra(KEY_INIT_INDEX, 0).coerceIn(0, images.size - 1)
        binding.browserRecycler.apply {
            adapter = ImagePreviewAdapter(images)
            scrollToPosition(startIndex)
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

    companion object {
        const val KEY_DATA_LIST = "ImageBrowserDataList"
        const val KEY_INIT_INDEX = "ImageBrowserInitIndex"
    }
}
