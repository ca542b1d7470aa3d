/*
 * Shows the first course reminder the user has not closed and reports whether it should be shown.
 * showRemindCourse drops null entries and picks the first course whose preference flag, keyed by
 * prefix plus uuid, is false. It then wires the close and tap handlers. Closing stores true under
 * that key, so the next call moves on to the next course, and hands this view to the caller's
 * close callback. The result is false when the user is not logged in or no unread course remains.
 */
package com.talvidor.ticker.detail.homepage.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerEventCourse
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.AccountUtils
import com.talvidor.ticker.common.base.TickerBaseLifecycleView
import com.talvidor.ticker.common.data.preferences.getPreference
import com.talvidor.ticker.common.data.preferences.putPreference
import com.talvidor.ticker.databinding.ViewRemindCourseLayoutBinding

class TickerRemindCourseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : TickerBaseLifecycleView(context, attrs, defStyleAttr) {

    private val binding: ViewRemindCourseLayoutBinding =
        ViewRemindCourseLayoutBinding.inflate(LayoutInflater.from(this.context), this, true)

    fun showRemindCourse(list: List<TickerEventCourse?>?, close: (View) -> Unit): Boolean {
        val readKeyPre = "tickerRemindCourse_"
        val showList = list?.filterNotNull() ?: emptyList()
        // With courses A and B where A was closed earlier, B is picked; if both were closed the
        // result is null.
        val targetCourse = showList.firstOrNull { !(readKeyPre + it.uuid).getPreference(false) }

        fun onCloseClick(view: View) {
            targetCourse?.apply {
                (readKeyPre + uuid).putPreference(true)
            }

            close(this@TickerRemindCourseView)
        }

        fun onCourseClick(view: View) {
            val linkUrl = targetCourse?.linkUrl
            // A null or empty link leaves the tap without effect.
            if (!linkUrl.isNullOrEmpty()) {
                JumpRouter.jump(
                    context,
                    ActionCollection.buildLinkUrl(linkUrl, "")
                )
            }
        }

        binding.run {
            // Set before the early return, so closing works even when false is returned.
            closeIv.setOnClickListener(::onCloseClick)
        }

        // After this check targetCourse is smart-cast to non-null for the binding below.
        if (!AccountUtils.checkLoggedIn(false) || targetCourse == null) return false

        binding.run {
            msgTv.text = targetCourse.title.orEmpty()
            this@TickerRemindCourseView.setOnClickListener(::onCourseClick)
        }
        return true
    }
}
