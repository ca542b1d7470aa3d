/*
 * Shows an agreement line made of a toggle icon beside a text built from four localized segments,
 * two of which are links that open titled web pages through JumpRouter. A tap on either the icon
 * or the text flips acceptProtocol, and its setter repaints the icon, so outside code can read the
 * state but not set it. The text is built once in init. onLayout later centers both children and
 * adds a bottom margin the first time the text lays out on a single line.
 */
package com.talvidor.accountmodule.login.ui.other.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.LayoutServiceTipsBinding
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.ProtocolUrl
import com.talvidor.core.R as CR
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils

class ServiceTipsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {
    /**
     * Inflating with this as the parent attaches the inflated views to this RelativeLayout. The
     * first access happens in init, so the children exist before any other method uses them.
     */
    private val binding by lazy {
        LayoutServiceTipsBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The initializer writes the backing field directly and skips the custom setter, which is why
     * init calls refreshAcceptIcon itself. Every later change goes through onClick and repaints
     * the icon.
     */
    var acceptProtocol: Boolean = false
        private set(value) {
            field = value
            refreshAcceptIcon()
        }

    init {
        binding.serviceTips.text = buildAgreementText()
        binding.serviceTips.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the colored background that LinkMovementMethod would
        // otherwise draw over a tapped link.
        binding.serviceTips.highlightColor = Color.TRANSPARENT
        binding.serviceTips.setOnClickListener(this)
        binding.acceptServiceProtocolIcon.setOnClickListener(this)
        refreshAcceptIcon()
    }

    private fun refreshAcceptIcon() {
        if (acceptProtocol) {
            binding.acceptServiceProtocolIcon.setText(CR.string.icon_cellxuanzhongda_24)
            binding.acceptServiceProtocolIcon.setTextColor(ThemeUtils.resolveThemeColor(binding.acceptServiceProtocolIcon.context, com.talvidor.resource.R.attr.cg006))
        } else {
            binding.acceptServiceProtocolIcon.setText(CR.string.icon_cellxuanze_24)
            binding.acceptServiceProtocolIcon.setTextColor(ThemeUtils.resolveThemeColor(binding.acceptServiceProtocolIcon.context, com.talvidor.resource.R.attr.zx003))
        }
    }

    /**
     * Produces segment 1001, space, link 1002, space, segment 1003, space, link 1004. Each span
     * runs from 0 to the full length of its own SpannableString and moves with it when appended,
     * so a ten-character link covers exactly the ten characters it adds. Both spans share one
     * resolved link color.
     */
    private fun buildAgreementText(): CharSequence {
        // When DeviceUtils.isCjkLocale() is true, the segments are joined with no separator
        // at all.
        val space = if (DeviceUtils.isCjkLocale()) "" else " "
        return SpannableStringBuilder().apply {
            append(context.getString(R.string.Agree_Ply_Trm_1001))
            append(space)
            val t1002 = context.getString(R.string.Agree_Ply_Trm_1002)
            val linkColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            append(
                SpannableString(t1002).apply {
                    setSpan(ColorClickableSpan(linkColor) {
                        openWebPage(ProtocolUrl.URL_ABOUT_DISCLAIMER.toUrl(), R.string.Agree_Ply_Trm_1002)
                    }, 0, t1002.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            )
            append(space)
            append(context.getString(R.string.Agree_Ply_Trm_1003))
            append(space)
            val t1004 = context.getString(R.string.Agree_Ply_Trm_1004)
            append(
                SpannableString(t1004).apply {
                    setSpan(ColorClickableSpan(linkColor) {
                        openWebPage(ProtocolUrl.STOCKS_PRIVACY_POLICY_URL.toUrl(), R.string.Agree_Ply_Trm_1004)
                    }, 0, t1004.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            )
        }
    }

    /**
     * The title is resolved from titleRes when the link is tapped, not when the text was built.
     */
    private fun openWebPage(url: String, titleRes: Int) {
        JumpRouter.jump(
            context,
            ActionCollection.getTitledWebviewActivity(
                url,
                resources.getString(titleRes)
            )
        )
    }

    override fun onClick(v: View?) {
        acceptProtocol = !acceptProtocol
    }

    /**
     * The flag is set before the adjustments, so the centering is tried at most once, even if a
     * cast below fails and returns early.
     */
    private var layoutAdjusted = false

    // When the tips fit on a single line, center the icon and the text vertically (only once).
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // lineCount is only meaningful once the text has been laid out, which is why the check
        // follows super.onLayout.
        if (binding.serviceTips.lineCount == 1 && !layoutAdjusted) {
            layoutAdjusted = true
            (binding.acceptServiceProtocolIcon.layoutParams as? LayoutParams)?.apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }?.let {
                // Reassigning layoutParams requests another layout pass. The layoutAdjusted flag
                // keeps that pass from repeating the work.
                binding.acceptServiceProtocolIcon.layoutParams = it
            } ?: return
            (binding.serviceTips.layoutParams as? LayoutParams)?.apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }?.let {
                binding.serviceTips.layoutParams = it
            } ?: return
            (layoutParams as? MarginLayoutParams)?.apply { bottomMargin = 12.dpToPx() }?.let {
                layoutParams = it
            }
        }
    }

}
