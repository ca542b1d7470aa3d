/*
 * Opens a screen that shows a title and a body text. The start method packs both strings into the
 * launching intent, and onDeleteSuccess reads them back and passes them to
 * PadSupportExplainFragment.newInstance, which stores them before the fragment shows them.
 * padContentWidth picks one of two PadTickerConfig widths according to the full-screen flag.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view.pad

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.config.PadTickerConfig
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity

class PadSupportExplainActivity : AppBaseEmptyActivity() {

    override fun onDeleteSuccess(): Fragment {
        // A missing extra becomes an empty string, so the fragment shows blank text instead of
        // failing.
        val title = intent.getStringExtra("title") ?: ""
        val content = intent.getStringExtra("content") ?: ""
        return PadSupportExplainFragment.newInstance(this, title, content)
    }

    override fun padContentWidth(isFullScreen: Boolean): Int {
        return if (isFullScreen) PadTickerConfig.fullWidth(this) else PadTickerConfig.defaultWidth(this)
    }

    companion object ExplainLauncher {
        fun start(context: Context?, title: String, content: String) {
            // A null context makes start do nothing, and no screen is opened.
            if (context == null) return
            context.startActivity(
                Intent(context, PadSupportExplainActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("content", content)
            )
        }
    }
}
