/*
 * A bottom dialog whose "more" button carries a coloured drawable suffix span and, on click, opens
 * the fractional-shares community page in an in-app web view titled from a resource string.
 * Binding access is null-safe, so nothing happens if the view binding is absent.
 */
package com.talvidor.library.broker.common.order.guide

import android.os.Bundle
import android.text.Spannable
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogFractionalTipsBinding
import com.talvidor.library.trade.ext.setTradeClick
import com.talvidor.networkapi.logging.Logger2
import java.net.URLEncoder

class FractionalTipsDialog: AppBottomWithTopDialogFragment<DialogFractionalTipsBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.moreBtn?.apply {
            val content = getFormattedString(R.string.Fracs_Share_1006).toSpannable()
            val target = getFormattedString(R.string.Fracs_Share_1006)
            val spans = listOf(
                DrawableSuffixSpan(resolveColor(com.talvidor.resource.R.attr.cg006))
            )
            // The content and the target come from the same string, so the match is at index 0 and
            // the span covers the whole text. For a 12-character label the span runs from 0 to 12.
            // Index -1 would skip the span.
            val index = content.indexOf(target)
            if (index > -1) {
                spans.forEach {
                    content.setSpan(it, index, index + target.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            text = content
        }
        binding?.moreBtn?.setTradeClick("LiteFractionalTipsDialog click learn more") {
            val url = CommunityUrl.COMMUNITY_FRACTIONAL_SHARES.toUrl(false)
            // The __app_cfg__ parameter holds a JSON object of supportTheme and the current status
            // bar height as strings, URL-encoded in UTF-8 so that it survives as a single query
            // value.
            val fullUrl = "$url?__app_cfg__=${URLEncoder.encode(mapOf("supportTheme" to "true", "statusBarHeight" to statusBarHeight().toString()).toJson2(), "UTF-8")}"
            Logger2.d("TradeViewTag", "fullUrl = $fullUrl")
            JumpRouter.jump(context, ActionCollection.webUrlWithTitle(fullUrl, getFormattedString(com.talvidor.commonmodule.R.string.JY_SG_Order_1008)))
        }
    }
}
