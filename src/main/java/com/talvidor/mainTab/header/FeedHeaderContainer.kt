/*
 * Builds the feed's vertical header strip from module views chosen by home type, region and
 * comment settings. It forwards pull-to-refresh and dismiss or reset events to children that
 * implement those interfaces. rebuildChildren clears and refills the layout. Every child passes
 * through the addView override, which supplies full-width, wrap-height params when they are
 * missing. Dismiss and reset go into a throttled flow tied to the lifecycle owner, and only a
 * change of state reaches the children.
 */
package com.talvidor.mainTab.header

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.forEach
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.hometab.HomeType
import com.talvidor.commonmodule.hometab.MainTabManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.throttle.flowBackpressureBuffer
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.resource.R

class FeedHeaderContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PullRefreshCallback, Dismissible {
    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the top padding is overridden, to 6dp; left, right and bottom keep the values from
        // attrs.
        setPadding(
            paddingLeft, 6.dpToPx(), paddingRight, paddingBottom
        )

        // 动态背景色
        run {
            setBackgroundColor(R.attr.zx008.resolveColor())
            // The tag names the same attribute as the background color.
            tag = "skin:zx008:background"
        }

        rebuildChildren()
    }

    fun rebuildChildren() {
        // Clearing first keeps repeated calls from stacking duplicate modules.
        removeAllViews()

        // a Home Display
        if (MainTabManager.resolveHomeType() == HomeType.AHome) {
            // Alert Module
            if (!BaseApplication.instance.isCnLegacy) {
                getService(AlertService::class.java)?.let {
                    it.createView(
                        context,
                        0
                    )?.let { view ->
                        (view as? ViewGroup)?.findChildren { true }.orEmpty().mapNotNull { pair ->
                            (pair.second as? View)?.let { child -> pair.first to child }
                        }.forEach {
                            it.second.setPadding(
                                it.second.paddingLeft, 0, it.second.paddingRight, it.second.paddingBottom
                            )
                        }
                        addView(view)
                    }
                }
            }
            // Asset Module
            if (CommentSettingsManager.instance.isAssetOpen()) {
                getService(TradeService::class.java)?.let {
                    it.createTradeView(context)?.let { view ->
                        addView(view)
                    }
                }
            }
        } else {
            // AD Module
            addView(
                FeedADBannerView(context)
            )
        }
        // Headline Module
        if (CommentSettingsManager.instance.isFlashOpen() || CommentSettingsManager.instance.isMarketOpen()) {
            addView(
                FeedHeaderMarketNewsView(context)
            )
        }
        // BI Module
        if (BaseApplication.instance.isGlobalRegion) {
            // 国际版
            addView(
                FeedHeaderCardViewV2(context)
            )
        } else {
            // 中概版
            addView(
                FeedHeaderCardView(context)
            )
        }
    }

    /**
     * ViewGroup.addView(View) delegates here with index -1, so the single-argument calls in
     * rebuildChildren also get default params and pass through removeFromParent.
     */
    override fun addView(child: View?, index: Int) {
        if (child?.layoutParams == null) {
            child?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        super.addView(child?.removeFromParent(), index)
    }

    override fun pullRefresh(uniqueIdentify: Any?) {
        // Passes the same identifier to each direct child that implements PullRefreshCallback;
        // other children are skipped.
        for (i in 0 until childCount) {
            getChildAt(i).let {
                if (it is PullRefreshCallback) {
                    it.pullRefresh(uniqueIdentify)
                }
            }
        }
    }

    /**
     * Last state forwarded to children; it starts false, so an early false emit changes nothing.
     */
    private var visible = false

    /**
     * Created on the first onDismiss or onReset. If findLifecycleOwner returns null, lazy caches
     * that null and every later emit is dropped.
     */
    private val visibleStateLazy = lazy {
        findLifecycleOwner()?.flowBackpressureBuffer<Boolean>(400L) {
            // Null values and repeats of the current state are ignored, so children see only
            // transitions: true calls onDismiss and false calls onReset.
            if (it != null && visible != it) {
                visible = it
                this@FeedHeaderContainer.forEach { child ->
                    if (child is Dismissible) {
                        if (it) {
                            child.onDismiss()
                        } else {
                            child.onReset()
                        }
                    }
                }
            }
        }
    }

    override fun onDismiss() {
        visibleStateLazy.value?.tryEmit(true)
    }

    override fun onReset() {
        visibleStateLazy.value?.tryEmit(false)
    }
}
