/*
 * Shows a shareable preview of the positions passed in through the launching Intent, with a bar
 * that splits them into gaining, flat and losing counts and one row per position. Each row shows a
 * ticker logo, titles, the P/L ratio, a bar sized by that ratio, and a percent. Reading
 * positionList for the first time also fills maxPlRatio, which every row divides by when sizing
 * its bar. createContentView must run before createAdapter, because updateProportionSummary writes
 * to the lateinit views that createContentView assigns.
 */
package com.talvidor.library.broker.common.tradeshare.position

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.proportion.HorizontalProportionView
import com.talvidor.commonmodule.views.proportion.ProportionItem
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.ticker.icon.TickerIconLoader
import kotlin.math.abs

class PositionListSharePreViewActivity : BaseListSharePreViewActivity() {

    companion object Launcher {
        /**
         * The list travels as a Serializable extra under the same key that readPositionsFromIntent
         * reads. The result comes back to the caller under requestCode.
         */
        fun start(context: Activity, dataList: ArrayList<SharePosition>, requestCode: Int) {
            val intent = Intent(context, PositionListSharePreViewActivity::class.java)
            intent.putExtra("intent_key_pre_view_data", dataList)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * This is lazy, so maxPlRatio stays null until the list is first read. createAdapter reads it
     * before any row binds, so rows see the filled value.
     */
    val positionList by lazy { readPositionsFromIntent() }
    /**
     * Holds the largest absolute P/L ratio across all positions, or null when the list is empty.
     * For example, ratios "0.12", "-0.30" and "0.05" give 0.30.
     */
    var maxPlRatio: Float? = null
        private set
    private fun readPositionsFromIntent(): ArrayList<SharePosition> {
        // The cast assumes the extra was written by start under this key as an ArrayList of
        // SharePosition.
        val list = intent?.getSerializableExtra("intent_key_pre_view_data") as ArrayList<SharePosition>
        // largest absolute P/L ratio, used to scale each row's progress bar
        list.forEach { item ->
            if (maxPlRatio == null || abs(NumberUtils.parseFloat(item.plRatio)) > maxPlRatio!!) {
                maxPlRatio = abs(NumberUtils.parseFloat(item.plRatio))
            }
        }
        return list
    }
    lateinit var positionListPercentView: HorizontalProportionView
    lateinit var mTvRiseCount: TextView
    lateinit var mTvFailCount: TextView

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.SQ_NRCJ_GJ_011)
    }

    override fun getShareTitle(): String {
        return getString(R.string.SQ_NRCJ_YKFX_022, "")
    }

    override fun createContentView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_trade_share_position_list_center_view, null)
        positionListPercentView = view.findViewById(R.id.position_percent_view)
        mTvRiseCount = view.findViewById(R.id.tv_rise_count)
        mTvFailCount = view.findViewById(R.id.tv_fail_count)
        return view
    }

    override fun getMinCardRatio(): Float {
        return 0.6332703f
    }


    override fun createAdapter(): SelectableItemAdapter<SharePosition> {
        val adapter = object : SelectableItemAdapter<SharePosition>() {
            override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<SharePosition> {
                return PositionItemViewHolder(
                    parent,
                    this@PositionListSharePreViewActivity,
                    R.layout.item_trade_share_position_list_pre_view
                ).apply {
                    // The logo view is hidden when the logo feature is off. bind checks the same
                    // flag before loading an image.
                    setVisible(R.id.iv_ticker_logo, QuotesFeatures.getInstance().isLogoEnabled)
                }
            }
        }
        // Reading positionList here triggers the lazy intent read, which sets maxPlRatio before
        // rows bind and before the summary counts.
        adapter.items = positionList
        updateProportionSummary()
        return adapter
    }

    /**
     * Sorts positions by the sign of their parsed plRatio and feeds the counts to the proportion
     * bar as weights, in the order rise, flat, fall. For example, ratios 0.1, -0.2, 0 and 0.3 give
     * weights 2, 1 and 1.
     */
    private fun updateProportionSummary() {
        var riseCount = 0
        var fallCount = 0
        var flatCount = 0
        positionList.forEach {
            val plRatio = it.plRatio
            val d = NumberUtils.parseFloat(plRatio)
            when {
                // Zero is tested first so that flat positions are counted in neither rise nor
                // fall.
                d == 0f -> ++flatCount
                d > 0f -> ++riseCount
                else -> ++fallCount
            }
        }
        val itemList = mutableListOf<ProportionItem>()
        // Only non-zero counts add a segment, so an empty list sends an empty item list. A zero
        // rise or fall count also hides its label, and flat positions never get a label.
        if (riseCount != 0) {
            mTvRiseCount.text = getString(R.string.SQ_NRCJ_YKFX_023) + " " + riseCount
            itemList.add(
                ProportionItem(
                    riseCount.toFloat(),
                    ColorUtils.getGradientStartColor(this, 1),
                    ColorUtils.getGradientEndColor(this, 1)
                )
            )
        } else {
            mTvRiseCount.visibility = View.GONE
        }
        if (flatCount != 0) {
            itemList.add(
                ProportionItem(
                    flatCount.toFloat(),
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx002)
                )
            )
        }
        if (fallCount != 0) {
            mTvFailCount.text = getString(R.string.SQ_NRCJ_YKFX_024) + " " + fallCount
            // The falling segment passes the end colour before the start colour, the reverse of
            // the rising segment.
            itemList.add(
                ProportionItem(
                    fallCount.toFloat(),
                    ColorUtils.getGradientEndColor(this, -1),
                    ColorUtils.getGradientStartColor(this, -1)
                )
            )
        } else {
            mTvFailCount.visibility = View.GONE
        }
        positionListPercentView.setData(itemList)
    }

    override fun getCacheFileName(): String {
        return "POSITION_LIST"
    }

    /**
     * Keeps the activity so that bind can read maxPlRatio and load images through the activity.
     */
    class PositionItemViewHolder(
        parent: ViewGroup,
        val activity: PositionListSharePreViewActivity,
        layoutId: Int
    ) : BaseItemViewHolder<SharePosition>(parent, layoutId) {

         override fun bind(data: SharePosition) {
             val iconView = this.findView<AppCompatImageView>(R.id.iv_ticker_logo)
             // The icon is fetched only when the feature is on and the ticker is non-null. The
             // locally built icon serves as both the placeholder and the error image.
             if (QuotesFeatures.getInstance().isLogoEnabled) {
                 val ticker = data.ticker
                 if (ticker != null) {
                     val defaultDrawable = TickerIconLoader.loadIcon(itemContext, ticker)
                     ImageLoader.withActivity(activity)
                         .loadUrl(TickerIconLoader.getIconUrl(ticker.tickerId))
                         .errorDrawable(defaultDrawable)
                         .placeholderDrawable(defaultDrawable)
                         .into(iconView)
                 }
             }
             val titleView = this.findView<TalvidorAutoResizeTextView>(R.id.tv_title)
             titleView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, 12.dpToPx(this.itemContext))
             val subTitleView = this.findView<TalvidorAutoResizeTextView>(R.id.tv_sub_title)
             subTitleView.setMaxTextSizeInUnit(
                 TypedValue.COMPLEX_UNIT_PX,
                 12.dpToPx(this.itemContext)
             )
             this.setText(R.id.tv_title, data.title)
             this.setText(R.id.tv_sub_title, data.subTitle)
             val plRatioView = this.findView<TalvidorAutoResizeTextView>(R.id.tv_pl_ratio)
             // This change type drives both the text colour and the bar gradient, so both take the
             // sign of the same plRatio.
             val plRatioColor = ColorUtils.getChangeType("", data.plRatio)
             plRatioView.text = NumberUtils.formatRatio(data.plRatio)
             plRatioView.setTextColor(
                 ColorUtils.getChangeColor(
                     this.itemContext,
                     plRatioColor
                 )
             )
             plRatioView.setMaxTextSizeInUnit(
                 TypedValue.COMPLEX_UNIT_PX,
                 12.dpToPx(itemContext)
             )
             val plRatio = this.findView<View>(R.id.pl_ratio_progress)
             val plRatioProgressColorLeft = ColorUtils.getGradientStartColor(this.itemContext, plRatioColor)
             val plRatioProgressColorRight = ColorUtils.getGradientEndColor(this.itemContext, plRatioColor)
             val drawable = DrawableUtils.createGradientDrawable(
                 GradientDrawable.Orientation.LEFT_RIGHT,
                 floatArrayOf(4f),
                 intArrayOf(plRatioProgressColorLeft, plRatioProgressColorRight)
             )
             plRatio.background = drawable
             // The bar width is 76dp scaled by |plRatio| / maxPlRatio. For example, with a maximum
             // of 0.30 and a row at -0.15, the ratio is 0.5 and the bar is 38dp. The row with the
             // largest ratio gets the full 76dp. When maxPlRatio is null, the ratio stays 0 and
             // the bar has zero width.
             var ratio = 0f
             activity.maxPlRatio?.let {
                 ratio = abs(NumberUtils.parseFloat(data.plRatio)) / it
             }
             val plRatioParams = plRatio.layoutParams
             plRatioParams.width = (76.dpToPx(itemContext).toFloat() * ratio).toInt()
             val percentView = this.findView<TalvidorAutoResizeTextView>(R.id.tv_percent)
             percentView.text = NumberUtils.formatPercent(data.percent)
             // Unlike the other text fields, which use 12dp, the percent size comes from a
             // dimension resource.
             percentView.setMaxTextSizeInUnit(
                 TypedValue.COMPLEX_UNIT_PX,
                 activity.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)
             )
        }
    }

}
