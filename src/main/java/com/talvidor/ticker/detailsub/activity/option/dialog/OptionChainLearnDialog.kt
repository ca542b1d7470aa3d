/*
 * Shows a bottom dialog that teaches the option chain with a line of text ending in a tappable
 * link to a community web page, plus a Lottie animation picked by the active theme. The text and
 * the animation file are set once in onViewCreated. The listener that starts playback is added in
 * onResume, and every composition-loaded listener is removed in onPause, so listeners do not pile
 * up across resumes.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.view.View

import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.databinding.DialogOptionChainLearnBinding

class OptionChainLearnDialog : AppBottomWithTopDialogFragment<DialogOptionChainLearnBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLinkText()
    }

    override fun onResume() {
        super.onResume()
        addLottieListener()
    }

    override fun onPause() {
        super.onPause()
        binding?.lottieView?.removeAllLottieOnCompositionLoadedListener()
    }

    private fun addLottieListener() {
        // Lottie calls this listener at once if the composition is already loaded, and otherwise
        // calls it when the file set by setAnimation finishes loading.
        binding?.lottieView?.addLottieOnCompositionLoadedListener(LottieOnCompositionLoadedListener {
            binding!!.lottieView.playAnimation()
        })
    }

    private fun setupLinkText() {
        binding?.let {
            // LinkMovementMethod is what lets the clickable span receive taps, and the transparent
            // highlight hides the pressed background.
            it.tvOptionChainLink.movementMethod = LinkMovementMethod.getInstance()
            it.tvOptionChainLink.highlightColor = Color.TRANSPARENT
            val tv = it.tvOptionChainLink
            val text = SpannableStringBuilder(getString(com.talvidor.ticker.R.string.App_Updates_OptionGuide_0013))
                .append(" ")
            val linkText: CharSequence = getFormattedString(com.talvidor.ticker.R.string.App_Updates_OptionGuide_0012)
            // start marks where the link begins, after the message and one space; for example, a
            // 20-character message gives start 21.
            val start = text.length
            text.append(linkText)
            // the link part gets a clickable color span and a suffix span
            val spans = ArrayList<CharacterStyle>()
            spans.add(ColorClickableSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006), false) {
                // The jump only happens while the fragment is attached, because context is null
                // after it detaches.
                context?.let { ctx ->
                    JumpRouter.jump(
                        ctx,
                        ActionCollection.getWebViewAction(CommunityUrl.OPTION_CHAIN_LEARN.toUrl(false), "")
                    )
                }
            })
            spans.add(DrawableSuffixSpan())
            for (style in spans) {
                // Each span runs from start to the end of the text. With SPAN_INCLUSIVE_EXCLUSIVE,
                // text inserted at start would take the styles, but text appended after the end
                // would not.
                text.setSpan(style, start, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tv.text = text
            // The dark, black and light themes each map to a bundled asset; any other theme leaves
            // lottie null, and setAnimation is skipped.
            val lottie = if (ThemeUtils.isDefaultThemeActive()) {
                "lottie_option_chain_dark.json"
            } else if (ThemeUtils.isBlackThemeActive()) {
                "lottie_option_chain_black.json"
            } else if (ThemeUtils.isLightThemeActive()) {
                "lottie_option_chain_light.json"
            } else null
            lottie?.let { l ->
                it.lottieView.setAnimation(l)
            }
        }
    }
}
