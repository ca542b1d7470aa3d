/*
 * Renders a profit-and-loss share card for an account and an optional ticker, then exports the
 * card as an image file. bind stores the data and lets the subclass fill the child container. It
 * then writes the nickname and the current time, and posts a background update; a configuration
 * change posts the same update again. shareType selects the background drawable and the title, and
 * decides whether the background crop starts at the top or partway down. saveShareImage draws the
 * background and the card into one bitmap and saves it to a file created for the share type.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.views.roundImage.RoundImageBuilder
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.BitmapUtils
import com.talvidor.library.broker.common.tradeshare.search.TradeShareUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ItemTradePlShareBaseViewBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2
import java.util.Date

abstract class BaseTradePLShareItemView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    /**
     * Assigned only in bind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountInfo: AccountInfo
    var ticker: TickerBase? = null
    var hideStroke: Boolean = false

    /**
     * The first access, normally from bind, inflates the layout and attaches it to this view;
     * later accesses reuse the same views.
     */
    private val viewBinding by lazy {
        ItemTradePlShareBaseViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var selectListener: SelectListener? = null

    /**
     * Called on every bind after accountInfo and ticker are assigned, so implementations can read
     * both.
     */
    abstract fun initCardChildLayout(cardChildLayout: FrameLayout)

    open fun onShareContentChanged() {}

    fun bind(accountInfo: AccountInfo, ticker: TickerBase?) {
        this.accountInfo = accountInfo
        this.ticker = ticker
        initCardChildLayout(viewBinding.cardChildLayout)
        // The ID line is written only when the service, session and nickname are all non-null;
        // otherwise tvId keeps its previous text.
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.session?.nickname?.let {
            viewBinding.tvId.text = "${context.resources.getString(R.string.SQ_NRCJ_YKFX_002)}: $it"
        }
        viewBinding.tvTime.setDrawableOffset(0, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10))
        // The timestamp is taken once per bind and is not refreshed afterwards.
        viewBinding.tvTime.text =
            context.resources.getString(R.string.SQ_NRCJ_YKFX_033) + ": " + DateUtils2.formatDate(Date(), DateUtils2.getDefaultFormat())
        // Posted so the update runs after layout, when width and height are no longer zero.
        scheduleBackgroundUpdate()
    }

    /**
     * New dimensions need a new card height and background crop.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        scheduleBackgroundUpdate()
    }

    private fun scheduleBackgroundUpdate() {
        post {
            updateCardBackground(this)
        }
    }

    /**
     * Returns false only for the four day types, whose backgrounds are cropped from an offset;
     * every other type crops from the top.
     */
    open fun isFullBackground(): Boolean {
        return when (shareType) {
            "DAY_PL_RATIO",
            "DAY_PL_VALUE",
            "ACCOUNT_PL_DAY_RATIO",
            "TICKER_PL_DAY"
            -> false
            else -> true
        }
    }

    /**
     * Any type not listed, including the lowercase ticker_ and account_position keys that getTitle
     * knows, falls back to the day-ratio drawable.
     */
    open fun getBgResId(): Int {
        return when (shareType) {
            "ACCOUNT_PL_CUSTOM" -> R.drawable.bg_trade_share_account_pl_custom

            "TICKER_PL_CUSTOM" -> R.drawable.bg_trade_share_ticker_pl_custom

            "DAY_PL_POSITION_PERCENT" -> R.drawable.bg_trade_share_day_pl_position_proportion

            "ACCOUNT_PL_QUARTERLY",
            "ACCOUNT_PL_MONTH" -> R.drawable.bg_trade_share_account_pl_month

            "TICKER_PL_QUARTERLY",
            "TICKER_PL_MONTH" -> R.drawable.bg_trade_share_ticker_pl_month

            "TICKER_PL_DAY",
            "DAY_PL_VALUE" -> R.drawable.bg_trade_share_day_pl_value

            "account_pl_position_list",
            "DAY_PL_POSITION_LIST" -> R.drawable.bg_account_position_list_share_bg

            "DAY_PL_RATIO",
            "ACCOUNT_PL_DAY_RATIO" -> R.drawable.bg_trade_share_day_pl_ratio

            else -> R.drawable.bg_trade_share_day_pl_ratio
        }
    }

    abstract fun layoutCardContent()

    abstract val shareType: String

    /**
     * Unknown types give an empty title.
     */
    open fun getTitle(): String {
        return when (shareType) {
            "ACCOUNT_PL_MONTH" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_013)
            "ACCOUNT_PL_QUARTERLY" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_014)
            "ACCOUNT_PL_DAY_RATIO" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_001)
            "TICKER_PL_DAY" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_008)
            "TICKER_PL_QUARTERLY" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_055)
            "TICKER_PL_MONTH" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_054)
            "DAY_PL_VALUE" -> context.resources.getString(R.string.APP_Sharing_Poster_0015)
            "DAY_PL_RATIO" -> context.resources.getString(R.string.APP_Sharing_Poster_0014)
            "DAY_PL_POSITION_PERCENT" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_006)
            "ACCOUNT_PL_CUSTOM",
            "TICKER_PL_CUSTOM" -> context.resources.getString(R.string.SQ_NRCJ_YKFX_015)

            "account_pl_position_list",
            "DAY_PL_POSITION_LIST" -> context.resources.getString(R.string.APP_Sharing_Poster_0016)

            "ticker_pl_detail_value" -> context.resources.getString(R.string.APP_Sharing_Poster_0001)

            "ticker_position_ratio" -> context.resources.getString(R.string.APP_Sharing_Poster_0006)
            "ticker_position_value" -> context.resources.getString(R.string.APP_Sharing_Poster_0007)
            "ticker_position_day_ratio" -> context.resources.getString(R.string.APP_Sharing_Poster_0008)
            "ticker_position_day_value" -> context.resources.getString(R.string.APP_Sharing_Poster_0009)

            "account_position_ratio" -> context.resources.getString(R.string.APP_Sharing_Poster_0012)
            "account_position_value" -> context.resources.getString(R.string.APP_Sharing_Poster_0013)
            "account_position_day_ratio" -> context.resources.getString(R.string.APP_Sharing_Poster_0014)
            "account_position_day_value" -> context.resources.getString(R.string.APP_Sharing_Poster_0015)
            else -> ""
        }
    }

    fun updateLayout() {
        onShareContentChanged()
    }

    /**
     * Returns the saved file's absolute path, or null when capturing or saving throws; the error
     * is logged with the shareType.
     */
    fun saveShareImage(): String? {
        try {
            val cardLayout = viewBinding.cardLayout
            // captureView returns a non-null Bitmap, so this block always runs, and the inner
            // return leaves saveShareImage with the path.
            captureView(cardLayout, getBgResId())?.let { bitmap ->
                TradeShareUtils
                    .createShareImageFile(context, shareType)
                    .let {
                        BitmapUtils.saveBitmap(context, bitmap, it)
                        return it.absolutePath
                    }
            }
        } catch (e: Exception) {
            Logger2.error("TradeShareItemView", "$shareType -> save bitmap error:${e.localizedMessage}")
        }
        return null
    }

    /**
     * Decodes the background from getBgResId(), sizes the output to at least the background's
     * width, draws the cropped background, and then scales the card's own drawing over it.
     */
    open fun captureView(view: View, bgResId:Int): Bitmap {

        if (!view.isDrawingCacheEnabled) {
            view.isDrawingCacheEnabled = true
        }
        val bitmap = BitmapFactory.decodeResource(context.resources, getBgResId())
        var width = view.width
        var height = view.height
        // 背景图比视图宽时，按背景图宽度输出
        if (bitmap.width > view.width) {
            width = bitmap.width
            // Example: for a 300x600 view (0.5) and a 750x2000 background (0.375), the view is
            // relatively wider, so height becomes 750*600/300 = 1500. Otherwise height takes the
            // background's height.
            if (view.width.toFloat() / view.height > bitmap.width.toFloat() / bitmap.height) {
                height = (width.toFloat() * height / view.width).toInt()
            } else {
                height = bitmap.height
            }
        }
        //节取高度
        var rectHeight = height * bitmap.width / width
        //起始高度
        var startTop = if (width.toFloat() / height > bitmap.width.toFloat() / bitmap.height
            && !isFullBackground()
        ) {
            (bitmap.height - rectHeight) * 2 / 3
        } else {
            0
        }

        val viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // 创建一个 Canvas 将 Bitmap 绑定到 Canvas
        val canvas = Canvas(viewBitmap)
        // The cropped slice is stretched to cover the whole output bitmap.
        canvas.drawBitmap(
            bitmap,
            Rect(0, startTop, bitmap.width, startTop + rectHeight),
            Rect(0, 0, viewBitmap.width, viewBitmap.height),
            Paint()
        )
        // 直接调用 View 的 draw 方法将容器内容绘制到 Canvas 中
        val childBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val childCanvas = Canvas(childBitmap)
        view.draw(childCanvas)
        canvas.drawBitmap(
            childBitmap,
            Rect(0, 0, childBitmap.width, childBitmap.height),
            Rect(0, 0, viewBitmap.width, viewBitmap.height),
            Paint()
        )
        return viewBitmap
    }

    interface SelectListener {

    }

    companion object {
        /**
         * Sets the height of cardBgLayout and gives it a rounded background cropped to that
         * height. It runs on the posted callback after layout.
         */
        private fun updateCardBackground(view: BaseTradePLShareItemView) {
            val marginPx = view.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10)
            // Example: a 400x700 view with a 10px margin gives 380/690 ≈ 0.55, which is at most
            // 0.65, so the card height becomes cardBgLayout.width/0.65. A card width of 380 gives
            // 584.
            val isWideRatio =
                (view.width - marginPx * 2).toFloat() / (view.height - marginPx) <= 0.65f
            var heightValue = 0
            view.viewBinding.cardBgLayout.layoutParams.apply {
                if (isWideRatio) {
                    height = (view.viewBinding.cardBgLayout.width / 0.65f).toInt()
                } else {
                    // Only this branch fills the view height minus the margin and asks the
                    // subclass to lay out its content.
                    height = view.height - marginPx
                    view.layoutCardContent()
                }
                // Assigning the params back requests a new layout with the changed height.
                view.viewBinding.cardBgLayout.layoutParams = this
                heightValue = height
            }

            val bitmap = BitmapFactory.decodeResource(view.context.resources, view.getBgResId())
            //节取高度
            var rectWidth = bitmap.width
            // Converts the card height into background pixels using the card's current width. For
            // example, 584/380*750 gives 1152.
            var rectHeight = (heightValue * 1f / view.viewBinding.cardBgLayout.width * bitmap.width).toInt()
            // The crop is always as wide as the background; its top is 0 for full backgrounds and
            // otherwise two thirds of the spare height.
            val background = Bitmap.createBitmap(
                bitmap,
                0,
                if (view.isFullBackground()) 0 else (bitmap.height - rectHeight) * 2 / 3,
                rectWidth,
                rectHeight
            )
            // The crop is applied with corners rounded to the dd12 dimension.
            view.viewBinding.cardBgLayout.background =
                RoundImageBuilder.fromBitmap(background)
                    .setCornerRadius(view.context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat())

        }
    }

}
