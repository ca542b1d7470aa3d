/*
 * Fills a text view with disclaimer text, turns the first occurrence of a fixed phrase into a
 * colored link that loads and shows a treaty text, and lets clicks elsewhere call the view's
 * toggle(). The view's tag is shared between the link span and the view's click listener to tell
 * the two kinds of click apart.
 */
package com.talvidor.dynamicmodule.disclaimer

import android.app.Activity
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.View
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.views.ExpandableTextView
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditUtils

object DisclaimerHelper {

    fun setupDisclaimer(tvDisclaimer: ExpandableTextView) {
        // Uses only the ALL_Disclaimer_0001 text; setupFullDisclaimer puts ALL_Disclaimer_0000 in
        // front of it.
        bindLinkText(tvDisclaimer, R.string.ALL_Disclaimer_0001.getFormattedString())
    }

    fun setupFullDisclaimer(tvDisclaimer: ExpandableTextView) {
        bindLinkText(tvDisclaimer, R.string.ALL_Disclaimer_0000.getFormattedString() + R.string.ALL_Disclaimer_0001.getFormattedString())
    }

    private fun bindLinkText(tvDisclaimer: ExpandableTextView, s: String) {
        val spannable = s.toSpannable()
        val linkProtocolText: CharSequence = R.string.ALL_Disclaimer_0006.getFormattedString()
        //找到关键字后，对它做点击处理
        val start = spannable.toString().indexOf(linkProtocolText.toString(), ignoreCase = false)
        if (start > -1) {
            listOf(
                ColorClickableSpan(resolveColor(com.talvidor.resource.R.attr.cg006)) {

                    // Read and reset by the view's click listener below, which then skips
                    // toggling.
                    tvDisclaimer.tag = 1

                    tvDisclaimer.findActivity()?.let {
                        showTreatyDialog(it)
                    }
                }
            ).forEach { span ->
                spannable.setSpan(
                    span,
                    start,
                    start + linkProtocolText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        tvDisclaimer.text = spannable
        tvDisclaimer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tag of 1 means the link span already handled this click
                if (tvDisclaimer.tag != 1 && !isThrottled(300L, "expandableTag")) {
                    tvDisclaimer.toggle()
                }
                // Reset after every click so the next tap on plain text toggles again.
                tvDisclaimer.tag = 0
            }
        })
        // LinkMovementMethod is what dispatches touches to the ClickableSpan; without it the link
        // would not respond.
        tvDisclaimer.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showTreatyDialog(activity: Activity?) {
        // The loading dialog is shown only when an activity is found, but each of the three
        // callbacks dismisses it.
        activity?.let { LoadingDialogManager.showLoading(it, "") }
        TreatyAuthManager.getInstance()
            .getTreaty(object : TreatyAuthManager.ResultCallback2<String> {
                override fun onResult(t: String?) {
                    // A null result is shown as an empty message.
                    activity?.let { PostEditUtils.showMessage(it, t ?: "") }
                    LoadingDialogManager.dismissLoading()
                }

                override fun onFailure2() {
                    LoadingDialogManager.dismissLoading()
                }

                override fun onTreaty(msg: String) {
                    LoadingDialogManager.dismissLoading()
                }
            })
    }
}
