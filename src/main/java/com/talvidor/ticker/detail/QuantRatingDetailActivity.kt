/*
 * Shows a quant rating detail fragment inside an otherwise empty base activity. launch packs the
 * rating data, type, isLite and the caller's right edge into the intent. onDeleteSuccess reads
 * these back to build the fragment, and padContentWidth uses the right edge to size the content.
 * The page name and report tag come from a newly built fragment.
 */
package com.talvidor.ticker.detail

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.QuantRatingInfo
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.detail.homepage.analysts.QuantRatingDetailFragment

/**
 * 分析 - 券商评级详情页
 */
class QuantRatingDetailActivity : AppBaseEmptyActivity() {

    companion object {

        /**
         * type is sent as text, so a null type becomes an empty string extra instead of being left
         * out.
         */
        fun launch(
            context: Context,
            data: QuantRatingInfo?,
            parentRight: Int,
            type: Int?,
            isLite: String? = "false"
        ) {
            context.startActivity(
                Intent(context, QuantRatingDetailActivity::class.java)
                    .putExtra("data", data)
                    .putExtra("type", type?.toString().orEmpty())
                    .putExtra("isLite", isLite?.toString().orEmpty())
                    .putExtra("parentRight", parentRight)
            )
        }

    }


    override fun onDeleteSuccess(): Fragment {
        return QuantRatingDetailFragment.newInstance(
            intent.getSerializableExtra("data") as? QuantRatingInfo,
            intent.getStringExtra("type"),
            intent.getStringExtra("isLite"),
        )
    }

    /**
     * Example: on a 1080 px wide screen with parentRight 400, the content gets 680 px. When
     * parentRight equals the width, or is 0 because the extra is missing, the full 1080 px is
     * used.
     */
    override fun padContentWidth(isSingle: Boolean): Int {
        val parentRight = intent.getIntExtra("parentRight", 0)
        val width: Int = BaseApplication.instance.resources.displayMetrics.widthPixels
        return if (parentRight != width) {
            width - parentRight
        } else {
            width
        }
    }

    /**
     * Each call builds a new fragment. It falls back to the fragment's class simple name when the
     * fragment is not an AppBaseFragment or gives no name.
     */
    override fun getPageName(): String? = onDeleteSuccess().let {
        (it as? AppBaseFragment<*, *>)?.getPageName()
    }.orElse(onDeleteSuccess().javaClass.simpleName)

    /**
     * The report tag is empty when the fragment is not an AppBaseFragment or has no report extra.
     */
    override fun getReportTag(): String = onDeleteSuccess().let {
        (it as? AppBaseFragment<*, *>)?.getReportExtra()
    }.orElse("")

}
