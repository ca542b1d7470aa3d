/*
 * Binds promotion activities into banner rows. Each row shows a theme-appropriate image, reports
 * an operation-route event when the image loads, and opens the activity's link on click. A link
 * the trade handler does not consume is routed by one of two navigators chosen by an A/B flag, and
 * every click is reported.
 */
package com.talvidor.accountmodule.usercenter.message

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.imageloader.ImageLoadCallback
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.infoapi.beans.ActivityBean
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.trade.TradeLinkHandler
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils

class PromotionAdapter : BaseQuickAdapter<ActivityBean, BaseViewHolder>(R.layout.item_menu_promotion) {
    private fun onPromotionClick(
        promotionIv: RoundedImageView,
        item: ActivityBean,
        it: View
    ) {
        // The route click report below runs whether or not the trade handler consumed the link.
        if (!TradeLinkHandler.handleTradeUrl(promotionIv.context, item.linkUrl)) {
            if (ABTestManager.getInstance().isJumpModifyEnabled) {
                RouteRegistry.navigate(
                    promotionIv,
                    promotionIv.context,
                    item.linkUrl,
                    item.title,
                    -1,
                    "",
                    false,
                    "not_add_page"
                )
            } else {
                JumpRouter.jump(
                    promotionIv, promotionIv.context,
                    TalvidorJumpParseUtil.convertTalvidorUrl(item.linkUrl, item.title),
                    "not_add_page"
                )
            }
        }
        TalvidorReportManager.reportRouteClick(item.sourceInfo)
    }

    /**
     * The click listener is reassigned on each bind so that it captures the current item.
     */
    override fun convert(holder: BaseViewHolder, item: ActivityBean) {
        val promotionIv = holder.getView<RoundedImageView>(R.id.promotionIv)
        val promotionShadowView = holder.getView<View>(R.id.promotionShadowView)
        // A blank URL is treated the same as a missing one.
        val imgUrl = getImageUrl(item)?.ifBlank { null }
        if (imgUrl != null) {
            // The same theme attribute serves as both placeholder and error image.
            val defaultBgAttr =
                ThemeUtils.resolveThemeResourceId(context, com.talvidor.resource.R.attr.image_load_default_bg)
            ImageLoader.withView(promotionIv)
                .load(imgUrl)
                .placeholder(defaultBgAttr)
                .error(defaultBgAttr)
                .into(promotionIv as ImageView, object : ImageLoadCallback {
                    override fun onLoadStart() {
                    }

                    override fun onLoaded(millis: Int) {
                        // Fires on every successful load, so one banner that is rebound can report
                        // more than once.
                        TalvidorReportManager.reportOperationRoute(item.sourceInfo)
                    }
                })
        } else {
            // Clears the image so a reused row does not keep a previous banner.
            promotionIv.setImageDrawable(null)
        }

        promotionIv.setOnClickListener {
            onPromotionClick(promotionIv, item, it)
        }
        // INVISIBLE hides the shadow in light-family themes but keeps its space in the layout.
        promotionShadowView.visibility =
            if (ThemeUtils.isLightFamilyThemeActive()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The dark theme prefers imgUrlDark and the other themes prefer imgUrl, and a null or blank
     * preferred URL falls back to the other one. E.g. in a dark theme an imgUrlDark of "" yields
     * imgUrl, and the result can still be null or blank.
     */
    private fun getImageUrl(bean: ActivityBean): String? {
        return if (ThemeUtils.isDarkThemeActive()) {
            bean.imgUrlDark?.ifBlank {
                bean.imgUrl
            } ?: bean.imgUrl
        } else {
            bean.imgUrl?.ifBlank {
                bean.imgUrlDark
            } ?: bean.imgUrlDark
        }
    }
}
