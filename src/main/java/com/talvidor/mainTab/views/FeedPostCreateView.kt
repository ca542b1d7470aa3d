/*
 * Shows a floating create-post button only when isPostFloatEnter is true and reports a grayscale
 * exposure event in that case. A tap opens a PostCreateSelectDialog on the hosting
 * FragmentActivity. The icon and click handler are set up regardless of visibility.
 */
package com.talvidor.mainTab.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewFeedPostCreateLayoutBinding
import com.talvidor.mainTab.dialog.PostCreateSelectDialog

class FeedPostCreateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy, so the layout is first inflated when init touches ivPostCreate.
     */
    private val binding by lazy { ViewFeedPostCreateLayoutBinding.inflate(LayoutInflater.from(context), this) }

    init {
        // Visibility and the exposure report read the same flag, so the event is logged only when
        // the button is actually shown.
        isVisible = CommentSettingsManager.instance.isPostFloatEnter()
        if (CommentSettingsManager.instance.isPostFloatEnter()) {
            TalvidorReportManager.reportPageClick(
                "APPHomePage",
                "Grayscale",
                ReportParams.from("gray_type", "post_entrance")
            )
        }
        binding.ivPostCreate.setImageResourceOrFallback(
            R.drawable.icon_feed_post_create_light,
            R.drawable.icon_feed_post_create_dark
        )
        binding.ivPostCreate.setOnClickNotDoubleListener {
            // When the context resolves to no FragmentActivity, the tap does nothing and no click
            // is reported; otherwise the dialog is shown before the click event is sent.
            context.findFragmentActivity()?.let { context: FragmentActivity ->
                PostCreateSelectDialog().show(context.supportFragmentManager)
                TalvidorReportManager.reportPageClick("SquareFeedTabFragment", "post_pop", null)
            }
        }
    }
}
