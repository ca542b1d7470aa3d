/*
 * An abstract card view for one share-poster type that shows a checkbox title, the user's
 * nickname, a timestamp and a content area that subclasses fill in. Subclasses supply the share
 * type string, which picks the title, the background image and how that image is cropped. bind()
 * stores the data and posts a layout pass that fixes the card's proportions and crops the
 * background to fit. Checkbox changes go through the optional SelectListener, which can veto them.
 * Sharing follows a fixed order: prepareShareLayout hides the card's own elements and adds a logo,
 * saveShareImage renders and writes the poster, and restoreShareLayout fades the hidden elements
 * back in.
 */
package com.talvidor.library.broker.common.tradeshare.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.roundImage.RoundImageBuilder
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.BitmapUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.tradeshare.search.TradeShareUtils
import com.talvidor.library.trade.databinding.ItemTradeShareBaseViewBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.resource.R
import java.util.Date
import kotlin.math.min

abstract class BaseTradeShareItemView : FrameLayout {

    companion object

    protected var tvValue = 0F
    /**
     * Inflated and attached to this view on first access, which happens in the constructor, so
     * every binding view exists before any method runs.
     */
    private val viewBinding: ItemTradeShareBaseViewBinding by lazy {
        ItemTradeShareBaseViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    var ticker: TickerBase? = null
    /**
     * Set only by bind(); reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountInfo: AccountInfo
    /**
     * While true, setRadiusStrokeBackground draws the stroke at alpha 0 whatever alpha it is
     * given, so pager offsets cannot bring the border back during a capture.
     */
    var hideStroke = false
    /**
     * When this is null, canChangeSelect allows every checkbox change.
     */
    var selectListener: SelectListener? = null

    /**
     * Draws the stroke at full alpha and colours the checkbox text from its initial checked state;
     * the listener below repeats this colouring for later changes.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setRadiusStrokeBackground(1f)

        viewBinding.checkBox.setTextColor(
            ThemeUtils.resolveThemeColor(
                context, if (viewBinding.checkBox.isChecked) {
                    R.attr.cg006
                } else {
                    R.attr.zx001
                }
            )
        )
        viewBinding.checkBox.typeface = FontUtils.getSemiBoldTypeface(context)
        // A vetoed change is undone by setting the opposite state. That assignment fires this
        // listener again with the restored value, which consults canChangeSelect once more.
        viewBinding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            val intercept = canChangeSelect(isChecked)
            if (intercept) {
                // 允许更新颜色
                setRadiusStrokeBackground(1f)
                // 根据选中状态更新文字颜色
                viewBinding.checkBox.setTextColor(
                    ThemeUtils.resolveThemeColor(
                        context, if (isChecked) {
                            R.attr.cg006
                        } else {
                            R.attr.zx001
                        }
                    )
                )
            } else {
                viewBinding.checkBox.isChecked = !isChecked
            }
        }
    }


    fun updateStrokeByOffset(offset: Float) {
        // Fades the stroke as the offset moves away from zero: alpha = 1 - |offset|, so -0.25
        // gives 0.75, and any offset at or beyond ±1 gives 0.
        setRadiusStrokeBackground(if (offset <= -1 || offset >= 1) 0f else 1 - kotlin.math.abs(offset))
    }

    private fun setRadiusStrokeBackground(alpha: Float) {
        // A checked card uses the cg006 colour for its border, an unchecked one uses zx004, and
        // the alpha ratio scales that colour.
        val stateAttr = if (viewBinding.checkBox.isChecked) R.attr.cg006 else R.attr.zx004
        viewBinding.realContent.background = DrawableUtils.createStrokeDrawable(
            1f, ThemeUtils.resolveThemeColorAlphaRatio(
                context, stateAttr,
                if (hideStroke) 0f else alpha
            ), floatArrayOf(20f)
        )
    }

    /**
     * Stores the data before getTitle and setupChildLayout run, because subclasses may read ticker
     * and accountInfo there.
     */
    fun bind(accountInfo: AccountInfo, ticker: TickerBase?, selected: Boolean) {
        this.accountInfo = accountInfo
        this.ticker = ticker
        // If this changes the checked state, the change listener fires and selectListener may veto
        // it, so the box can end up in the opposite state from `selected`.
        viewBinding.checkBox.isChecked = selected
        viewBinding.checkBox.text = getTitle()
        setupChildLayout(viewBinding.cardChildLayout)

        val service = ServiceRegistry.getInstance().getService(LoginService::class.java)
        val userInfo = service?.session
        // tvId is updated only when a session with a nickname exists; otherwise it keeps whatever
        // text it had before.
        if (null != userInfo) {
            userInfo.nickname?.let {
                val nickId =
                    context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_002) + ": $it"
                viewBinding.tvId.text = nickId
            }
        }

        viewBinding.tvTime.setMinTextSize(resources.getDimensionPixelSize(R.dimen.dd10).toFloat())
        // The timestamp is the moment of binding and is not refreshed afterwards.
        viewBinding.tvTime.text = context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_033) + ": " + DateUtils2.formatDate(
            Date(), DateUtils2.getDateTimeFormat()
        )
        // Posted because the card's size is known only after a layout pass.
        scheduleLayoutUpdate()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can alter the view's width and height, so the card proportions
        // and the background crop are worked out again.
        scheduleLayoutUpdate()
    }

    protected fun scheduleLayoutUpdate() {
        // Runs after the pending layout, when width and height hold measured values.
        post {
            updateCardLayout()
        }
    }

    open fun onDataChanged() {

    }

    open fun getTitle(): String {
        // Maps each share type to its title string; some types share a string, and an unknown type
        // gives an empty title.
        return when (getShareType()) {
            "DAY_PL_VALUE" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0015)
            "DAY_PL_RATIO" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0014)
            "DAY_PL_POSITION_LIST" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0016)
            "DAY_PL_POSITION_PERCENT" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_006)
            "ACCOUNT_PL_QUARTERLY" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_014)
            "account_pl_position_list" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0016)
            "ticker_position_ratio" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0006)
            "ticker_position_value" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0007)
            "TICKER_PL_MONTH" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_054)
            "ticker_position_day_ratio" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0008)
            "ticker_position_day_value" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0009)
            "account_position_day_ratio" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0014)
            "account_position_day_value" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0015)
            "ACCOUNT_PL_DAY_RATIO" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_001)
            "ACCOUNT_PL_CUSTOM" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_015)
            "ticker_pl_detail_value" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0001)
            "TICKER_PL_CUSTOM" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_015)
            "account_position_ratio" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0012)
            "account_position_value" -> context.resources.getString(com.talvidor.library.trade.R.string.APP_Sharing_Poster_0013)
            "TICKER_PL_DAY" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_008)
            "ACCOUNT_PL_MONTH" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_013)
            "TICKER_PL_QUARTERLY" -> context.resources.getString(com.talvidor.library.trade.R.string.SQ_NRCJ_YKFX_055)
            else -> ""
        }
    }


    fun refresh() {
        onRefreshed()
    }

    open fun onRefreshed() {

    }

    open fun usesTopAlignedBg(): Boolean {
        // Only these four day types crop the background from a point two thirds of the way down;
        // every other type crops from the top edge.
        return when (getShareType()) {
            "DAY_PL_VALUE" -> false
            "DAY_PL_RATIO" -> false
            "TICKER_PL_DAY" -> false
            "ACCOUNT_PL_DAY_RATIO" -> false
            else -> true
        }
    }

    /**
     * 固定长宽比例缩放
     */
    private fun updateCardLayout() {
        // Aims for a card that is 0.65 times as wide as it is tall. r = (width - 2·dd10) / (height
        // - dd10 - checkbox row). For width 1000, dd10 30, height 1800 and a checkbox row of 100,
        // r = 940/1670 ≈ 0.56.
        val wp10 = resources.getDimensionPixelSize(R.dimen.dd10)
        val ctHeight =
            (width.toFloat() - (wp10 * 2)) / (height - wp10 - viewBinding.checkBoxLayout.height)
        // When the space below the checkbox row is 0, the float division yields Infinity, the test
        // is false, and the else branch runs.
        val heightGtRatio = ctHeight <= 0.65f

        val params = viewBinding.cardBgLayout.layoutParams
        // A tall slot gets a card of exactly width/0.65. Part of the spare height, capped at dd30,
        // pads the checkbox row above and below: 254px spare with dd30 = 90px gives 45px each
        // side.
        if (heightGtRatio) {
            params.height = (viewBinding.cardBgLayout.width / 0.65f).toInt()
            val topHeight = height - params.height - viewBinding.checkBoxLayout.height
            if (topHeight > 0) {
                val p = (min(topHeight, context.resources.getDimensionPixelSize(R.dimen.dd30)) / 2)
                viewBinding.checkBoxLayout.setPadding(
                    viewBinding.checkBoxLayout.paddingStart, p, viewBinding.checkBoxLayout.paddingEnd, p
                )
            }
        } else {
            params.height = height - wp10 - viewBinding.checkBoxLayout.height
            adjustCardHeight()
        }
        viewBinding.cardBgLayout.layoutParams = params

        val oriBg = BitmapFactory.decodeResource(context.resources, getBgResId())
        val targetWidth = oriBg.width
        // The crop keeps the full bitmap width and matches the card's aspect. A 940×1446 card over
        // a 1080-wide image gives a crop 1661 high. The crop must fit inside the decoded bitmap,
        // or createBitmap throws.
        val targetHeight = (params.height.toFloat() / viewBinding.cardBgLayout.width * oriBg.width).toInt()
        val topH = if (usesTopAlignedBg()) 0 else (oriBg.height - targetHeight) * 2 / 3
        val bgDraw = Bitmap.createBitmap(oriBg, 0, topH, targetWidth, targetHeight)
        // The cropped image becomes the card background, with corners rounded to dd12.
        viewBinding.cardBgLayout.background = RoundImageBuilder.fromBitmap(bgDraw)
            .setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.dd12).toFloat()) as Drawable
    }

    /**
     * Called on every bind with the content frame; the subclass fills it for the current ticker
     * and account.
     */
    abstract fun setupChildLayout(childLayout: FrameLayout)

    open fun getBgResId(): Int {
        // Any type not listed falls back to the day P/L ratio background.
        return when (getShareType()) {
            "ACCOUNT_PL_DAY_RATIO" -> com.talvidor.library.trade.R.drawable.bg_trade_share_day_pl_ratio
            "ACCOUNT_PL_MONTH" -> com.talvidor.library.trade.R.drawable.bg_trade_share_account_pl_month
            "ACCOUNT_PL_QUARTERLY" -> com.talvidor.library.trade.R.drawable.bg_trade_share_account_pl_month
            "ACCOUNT_PL_CUSTOM" -> com.talvidor.library.trade.R.drawable.bg_trade_share_account_pl_custom
            "DAY_PL_POSITION_PERCENT" -> com.talvidor.library.trade.R.drawable.bg_trade_share_day_pl_position_proportion
            "TICKER_PL_MONTH" -> com.talvidor.library.trade.R.drawable.bg_trade_share_ticker_pl_month
            "TICKER_PL_DAY" -> com.talvidor.library.trade.R.drawable.bg_trade_share_day_pl_value
            "TICKER_PL_QUARTERLY" -> com.talvidor.library.trade.R.drawable.bg_trade_share_ticker_pl_month
            "TICKER_PL_CUSTOM" -> com.talvidor.library.trade.R.drawable.bg_trade_share_ticker_pl_custom
            "DAY_PL_POSITION_LIST" -> com.talvidor.library.trade.R.drawable.bg_account_position_list_share_bg
            "DAY_PL_RATIO" -> com.talvidor.library.trade.R.drawable.bg_trade_share_day_pl_ratio
            "DAY_PL_VALUE" -> com.talvidor.library.trade.R.drawable.bg_trade_share_day_pl_value
            "account_pl_position_list" -> com.talvidor.library.trade.R.drawable.bg_account_position_list_share_bg
            else -> com.talvidor.library.trade.R.drawable.bg_trade_share_day_pl_ratio
        }
    }

    /**
     * 开始进入分享图片界面前的准备工作 -> 1、隐藏原item中的checkbox, id, time等。 2、添加该item中的logo, 在最底部居中展示
     */
    fun prepareShareLayout(childViews: MutableList<View>) {
        // Appends the card's own elements to the caller's list and makes them INVISIBLE rather
        // than GONE, so the layout does not shift before the capture.
        hideStroke = true
        setRadiusStrokeBackground(0f)
        childViews.add(viewBinding.checkBoxLayout)
        childViews.add(viewBinding.tvId)
        childViews.add(viewBinding.tvTime)
        childViews.add(viewBinding.ivLogo)

        childViews.forEach {
            it.visibility = INVISIBLE
        }
        // The logo gets a fixed id so that restoreShareLayout can find it. RelativeLayout params
        // only take effect if cardLayout is a RelativeLayout. Each call adds one logo and each
        // restore removes one, so calls must be paired.
        val logoView = AppCompatImageView(context).apply {
            id = com.talvidor.library.trade.R.id.custom_share_bottom_logo
            setBackgroundResource(com.talvidor.library.trade.R.drawable.icon_trade_share_talvidor_logo)
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(0, 0, 0, dpToPx(16))
        logoView.layoutParams = params
        viewBinding.cardLayout.addView(logoView)
    }

    /**
     * 截图分享结束后恢复到截图前的状态，移除所做的修改
     */
    fun restoreShareLayout(childViews: MutableList<View>) {
        hideStroke = false
        // Appends the same four views again, so every view in the caller's list fades in,
        // including any the caller supplied.
        childViews.add(viewBinding.checkBoxLayout)
        childViews.add(viewBinding.tvId)
        childViews.add(viewBinding.tvTime)
        childViews.add(viewBinding.ivLogo)

        childViews.forEach {
            it.visibility = VISIBLE
            it.alpha = 0f
        }

        // 清除logo
        val logoView = viewBinding.cardLayout.findViewById<AppCompatImageView>(com.talvidor.library.trade.R.id.custom_share_bottom_logo)
        if (logoView != null) {
            viewBinding.cardLayout.removeView(logoView)
        }

        // 恢复
        ObjectAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val v = it.animatedValue as Float
                setRadiusStrokeBackground(v)
                childViews.forEach { v1 ->
                    v1.alpha = v
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                // On cancel, the stroke and views jump to full opacity so nothing is left faded
                // part way.
                override fun onAnimationCancel(animation: Animator) {
                    setRadiusStrokeBackground(1f)
                    childViews.forEach { v ->
                        v.alpha = 1f
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            duration = 200
            start()
        }
    }

    fun hideBottomSplit() {
        // GONE removes the divider's space from the layout, not just its pixels.
        viewBinding.bottomSplit.visibility = View.GONE
    }

    abstract fun getShareType(): String

    /**
     * Returns the absolute path of the written image, or null after logging any Exception. Errors
     * such as OutOfMemoryError are not Exceptions and are not caught here.
     */
    fun saveShareImage(): String? {
        try {
            val bitmap = createShareBitmap(viewBinding.cardLayout, getBgResId())
            if (bitmap != null) {
                val file = TradeShareUtils.createShareImageFile(context, getShareType())
                BitmapUtils.saveBitmapToFile(context, bitmap, file)
                return file.absolutePath
            }
        } catch (e: Exception) {
            Logger2.error("TradeShareItemView", "${getShareType()} -> save bitmap error:${e.localizedMessage}")
        }
        return null
    }

    private fun canChangeSelect(checked: Boolean): Boolean {
        // The listener returns true to allow a change and false to veto it, and it receives the
        // card's title together with the new state.
        return selectListener?.onSelect(getTitle(), checked) ?: true
    }

    open fun createShareBitmap(contentView: View, bgResId: Int): Bitmap {
        if (!contentView.isDrawingCacheEnabled) {
            contentView.isDrawingCacheEnabled = true
        }

        val bgBitmap = BitmapFactory.decodeResource(context.resources, getBgResId())
        // The output starts at the content view's size. A wider background raises the width to the
        // background's width, and the height either takes the background's height or is scaled in
        // proportion.
        var viewWidth = contentView.width
        var viewHeight = contentView.height
        if (bgBitmap.width > contentView.width) {
            viewWidth = bgBitmap.width
            if (contentView.width.toFloat() / contentView.height <= bgBitmap.width.toFloat() / bgBitmap.height) {
                viewHeight = bgBitmap.height
            } else {
                // For content 940×1446 over a 1080×2000 background, 940/1446 ≈ 0.65 exceeds
                // 1080/2000 = 0.54, so the height becomes 1080·1446/940 = 1661.
                viewHeight = (viewWidth.toFloat() * viewHeight / contentView.width).toInt()
            }
        }
        val targetWidth = bgBitmap.width
        val targetHeight = targetWidth * viewHeight / viewWidth
        // Continuing the example, the crop is 1661 high. When the background is not top-aligned,
        // it starts at (2000 - 1661)·2/3 = 226. Integer division truncates both values.
        val topH = if (viewWidth.toFloat() / viewHeight <= bgBitmap.width.toFloat() / bgBitmap.height || usesTopAlignedBg()) 0
        else (bgBitmap.height - targetHeight) * 2 / 3
        val resultBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        // 画背景图
        canvas.drawBitmap(
            bgBitmap, Rect(0, topH, bgBitmap.width, topH + targetHeight),
            Rect(0, 0, resultBitmap.width, resultBitmap.height), Paint()
        )
        // 画View
        var viewBitmap = Bitmap.createBitmap(contentView.width, contentView.height, Bitmap.Config.ARGB_8888)
        val viewCanvas = Canvas(viewBitmap)
        // The content is drawn at its own size, then stretched over the whole result, so content
        // and background share the output's dimensions.
        contentView.draw(viewCanvas)
        // 画内容
        canvas.drawBitmap(
            viewBitmap, Rect(0, 0, viewBitmap.width, viewBitmap.height),
            Rect(0, 0, resultBitmap.width, resultBitmap.height), Paint()
        )
        return resultBitmap
    }

    /**
     * Called only from the branch of updateCardLayout where the card fills the available height,
     * to let subclasses adjust their content to that height.
     */
    abstract fun adjustCardHeight()

    interface SelectListener {
        fun onSelect(title: String, selected: Boolean): Boolean
    }

}
