/*
 * A bottom-sheet notice dialog shows a title, a content title and a body picked by marketCode.
 * Only "10" and "15" select strings, and any other code, including the default empty one, leaves
 * all three texts empty. marketCode must be set before the view is created, because bindContent
 * reads it once in onViewCreated. The sheet cannot be hidden by dragging or closed by an outside
 * tap, so only the OK button and the close icon dismiss it. Its width depends on orientation and
 * the application flag.
 */
package com.talvidor.dynamicmodule.community.usercenter

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogNewsAuthLayoutBinding

open class OfficeNoticeDialog : AppBottomDialogFragment<DialogNewsAuthLayoutBinding>() {
    var marketCode = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {
        binding?.apply {
            tvOk.setOnClickListener {
                onOkClicked(it)
            }
            tvOk.applyDefaultStyle()
            tvTitle.text = getTitleText()
            tvContentTitle.text = getContentTitleText()
            tvContent.text = getContentText()
            // The relayout is posted to run after the current layout pass, once the new body text
            // has been set.
            tvContent.post {
                refreshContentLayout(this@apply)
            }
            ivCancel.setOnClickNotDoubleListener {
                dismiss()
            }
        }
        // Both calls run after the binding block, so they apply even when binding is null.
        getBottomSheetBehavior()?.isHideable = false
        setCanceledOnTouchOutside2(false)
    }


    private fun onOkClicked(v: View) {
        dismiss()
    }

    private fun refreshContentLayout(holder: DialogNewsAuthLayoutBinding) {
        holder.apply {
            tvContent.requestLayout()
        }
    }

    /**
     * The three text getters test the same two codes in the same order, and they are open so
     * subclasses can replace the texts.
     */
    open fun getTitleText(): String {
        val inReview = "10" == marketCode
        val inChecking = "15" == marketCode
        return when {
            inReview -> {
                getFormattedString(R.string.Android_office_market_9)
            }
            inChecking -> {
                getFormattedString(R.string.Android_office_market_8)
            }
            else -> {
                ""
            }
        }
    }

    open fun getContentTitleText(): String {
        val inReview = "10" == marketCode
        val inChecking = "15" == marketCode
        return when {
            inReview -> {
                getFormattedString(R.string.Android_office_market_5)
            }
            inChecking -> {
                getFormattedString(R.string.Android_office_market_3)
            }
            else -> {
                ""
            }
        }
    }

    open fun getContentText(): String {
        val inReview = "10" == marketCode
        val inChecking = "15" == marketCode
        return when {
            inReview -> {
                getFormattedString(R.string.Android_office_market_6)
            }
            inChecking -> {
                getFormattedString(R.string.Community_Comment_Intct_1035)
            }
            else -> {
                ""
            }
        }
    }

    override fun getDialogWidth(config: Configuration): Int {
        // A null application instance counts as false. The returned value is a pixel width or
        // MATCH_PARENT (-1), not a resource id.
        val resId = if (orElse(
                BaseApplication.instance?.isCnLegacy(),
                false
            ) || config.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.pad_land_page_width)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        return resId
    }

    override fun refreshLayout(config: Configuration) {
        getBottomSheetContainer()?.apply {
            (layoutParams as CoordinatorLayout.LayoutParams).let {
                it.width = getDialogWidth(config)
                layoutParams = it
            }
        }
        rootBinding.topOffsetView.apply {
            val frameLayoutParam = layoutParams
            // Layout heights are in raw pixels, so this value is not scaled by screen density.
            frameLayoutParam.height = 50
            layoutParams = frameLayoutParam
        }
    }
}
