/*
 * Extension functions that prepare TickerActivityV3 as it opens, with setupTickerActivity as the
 * entry point. It forces portrait outside CN legacy mode, installs the shared-element transitions
 * when they are enabled, handles the crypto redirect, sets the chart grid style and schedules the
 * guide. Everything runs inside runCatching, so an exception stops the remaining steps without
 * crashing the activity.
 */
package com.talvidor.ticker.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.transition.TransitionSet
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerType
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ActivityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.financechats.common.ChartStyle
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.transition.ColorFadeTransition
import com.talvidor.ticker.detail.transition.FadeTransition
import com.talvidor.ticker.detail.transition.HeaderFadeTransition
import com.talvidor.ticker.detail.transition.SlideTransition
import com.talvidor.ticker.detailsub.activity.BlankActivity

fun TickerActivityV3.setupTickerActivity() {
    runCatching {
        // If the application instance is null, this reads as not legacy, so portrait is forced.
        if (!BaseApplication.instance?.isCnLegacy().orElse(false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (transitionEnabled) {
            window.sharedElementEnterTransition = createEnterTransition()
            window.sharedElementReturnTransition = createReturnTransition()
        }
        handleCryptoRedirect()

        initChartStyle()

        // The guide is shown for any trade status other than 260 and hidden for 260.
        this.scheduleGoogleGuide(containerParams.getTradeStatusValue() != 260)
    }
}

private fun TickerActivityV3.initChartStyle() {
    val id = containerParams.buildTickerKey()
    ActivityUtils.fixActivityLayout(this)
    // The tip helper is a shared instance, so it is reset against this activity before showing.
    // The last argument says whether the ticker is crypto.
    ChartTipHelper.getInstance().apply {
        reset(this@initChartStyle)
        show(this@initChartStyle, true, getFormattedString(R.string.SQ_NRCJ_YKFX_056), getFormattedString(R.string.SQ_NRCJ_YKFX_057), "T", id.isCrypto())
    }

    val gridStyle = ChartStyle.GridStyle()
    gridStyle.textColor = com.talvidor.resource.R.attr.c133.resolveColor(0.1f)
    gridStyle.rowHeight = ChartUtils.dp(15f)
    gridStyle.labelTextSize = ChartUtils.dp(3f)
    //田字格背景色
    gridStyle.backgroundColor = com.talvidor.resource.R.attr.c101.resolveColor()
    //X轴颜色和Y释颜色
    gridStyle.axisColor = com.talvidor.resource.R.attr.c636.resolveColor()
    //坐标颜色
    gridStyle.axisLabelColor = com.talvidor.resource.R.attr.c635.resolveColor()
    //涨颜色
    gridStyle.upColor = com.talvidor.resource.R.attr.c301.resolveColor()
    //跌颜色
    gridStyle.downColor = com.talvidor.resource.R.attr.c609.resolveColor()
    gridStyle.titleSize = ChartUtils.dp(3f)
    gridStyle.headerSize = ChartUtils.dp(4f)

    // The style is stored in the ChartSettings singleton, not on this activity.
    ChartSettings.getInstance().setGridStyle(gridStyle)
}

private fun TickerActivityV3.handleCryptoRedirect() {
    // Runs only when this page has no source id. It finds the first other tracked TickerActivityV3
    // and shows a toast if that page has a non-empty source id.
    if (containerParams.sourceId.isNullOrEmpty()) {
        ActivityTracker.getActivities().asSequence().filter {
            it != this
        }.mapNotNull {
            it as? TickerActivityV3
        }.firstOrNull()?.containerParams?.sourceId.orEmpty().run {
            if (isNotEmpty()) {
                ToastHelper.showToast(R.string.Options_Paper_Trade_1002)
            }
        }
    }

    // For a crypto template in the CN region, BlankActivity replaces this page. The steps after
    // this call still run on the finishing activity.
    if (TickerType.crypto.name == containerParams.template && BaseApplication.instance.isCnRegion()) {
        startActivity(Intent(this, BlankActivity::class.java))
        finish()
    }
}

/**
 * A single header fade on the pager, 800 ms, with fast-out-slow-in easing. The set's duration also
 * passes down to its child.
 */
private fun TickerActivityV3.createEnterTransition(): TransitionSet {
    return TransitionSet().apply {
        val headerFadeTransition =
            HeaderFadeTransition(getPagerView()).apply { addTarget(getPagerId()) }
        addTransition(headerFadeTransition.apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 800
        })
        duration = 800
    }
}

/**
 * Fade, colour fade from the theme colour c101 to 0x0, and slide all run together on the pager
 * over 400 ms.
 */
private fun TickerActivityV3.createReturnTransition(): TransitionSet {
    return TransitionSet().apply {
        val fadeTransition = FadeTransition()
        fadeTransition.addTarget(getPagerId())
        addTransition(fadeTransition)
        val colorFadeTransition = ColorFadeTransition(ThemeUtils.resolveThemeColor(this@createReturnTransition, com.talvidor.resource.R.attr.c101), 0x0).apply { addTarget(getPagerId()) }
        addTransition(colorFadeTransition)
        val slideTransition =
            SlideTransition(getPagerView()).apply { addTarget(getPagerId()) }
        addTransition(slideTransition)
        duration = 400
    }
}

/**
 * Waits 1000 ms, then does nothing if the activity is no longer alive, so a page closed within
 * that second never touches the guide helper.
 */
fun TickerActivityV3.scheduleGoogleGuide(open: Boolean) {
    ThreadUtils.postAction(1000) {
        if (!isActivityAlive()) {
            return@postAction
        }
        GoogleGuideHelper.getInstance().run {
            if (open) {
                showGuide(this@scheduleGoogleGuide)
            } else {
                hideGuide(this@scheduleGoogleGuide)
            }
        }
    }
}
