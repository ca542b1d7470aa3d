/*
 * Extension on a lookup key that shows a bottom dialog explaining an education topic. The text and
 * title come from the caller when non-empty, else from the matching LearnCodeInfo. When an entry
 * exists, a clickable link label is appended that routes to its link URL.
 */
package com.talvidor.etf.network.pojo

import android.content.Context
import android.text.Spanned
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.dialog.showBottomInfoDialog
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.marketmodule.R

fun String.bindEduInfo(context: Context, map: Map<String, LearnCodeInfo>?, titleStr: String? = null, contextStr: String? = null) {
    val info = map?.get(this)
    // With no matching entry and no custom text, the content is empty and no link is appended.
    var content: CharSequence? = (if (contextStr.isNullOrEmpty()) info?.description.orEmpty() else contextStr).toSpannable()
    info?.also { eduInfo ->
        content = content?.toSpannable()?.append(R.string.ETF_1008.getFormattedString())?.apply {
            val subStr = R.string.ETF_1008.getFormattedString()
            val linkSpan = ColorClickableSpan(com.talvidor.resource.R.attr.cg006.resolveColor()) {
                JumpRouter.jump(it, context, ActionCollection.eduLinkUrl(eduInfo.linkUrl, eduInfo.title, false))
            }
            // 给追加的链接文案设置点击样式
            val start = toString().indexOf(subStr.toString(), ignoreCase = false)
            if (start > -1) {
                listOf(linkSpan).forEach { span ->
                    setSpan(span, start, start + subStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
    context.showBottomInfoDialog(content, if (titleStr.isNullOrEmpty()) info?.title.orEmpty() else titleStr)
}
