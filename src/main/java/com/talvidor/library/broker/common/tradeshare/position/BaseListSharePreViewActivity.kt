/*
 * Builds a share preview card and, when the submit button is tapped, renders that card to an image
 * file whose path it returns to the caller. It shows the user's avatar, nickname, a title, a
 * subclass-supplied content view and a list, plus a timestamp. The subclass supplies the content
 * view, list adapter, title, cache file name and minimum width-to-height ratio. initListeners
 * assigns the lateinit view fields, so it must run before initObservers and loadData. The share
 * path runs handleShareClick, then captureToFile, which stitches the card with a full-length list
 * bitmap and saves it, then finishes with RESULT_OK.
 */
package com.talvidor.library.broker.common.tradeshare.position

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.widget.shadow.ShadowLayout
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.utils.BitmapUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.broker.common.tradeshare.search.TradeShareUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.views.overscroll.OverScrollRecyclerView
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseListSharePreViewActivity : TradeBaseActivity() {

    lateinit var contentContainer: FrameLayout
    lateinit var mShareCard: ShadowLayout
    lateinit var mHeadShadowLayout: ShadowLayout
    lateinit var mUserHeaderLogo: RoundedImageView
    lateinit var mTvTitle: TextView
    lateinit var mTvNickName: TextView
    lateinit var mFlCenterView: FrameLayout
    lateinit var recyclerView: RecyclerView
    lateinit var mIvMoreInfo: IconFontTextView
    lateinit var mTvId: TextView
    lateinit var mTvTime: TextView
    lateinit var mCaptureView: LinearLayout
    lateinit var mSubmitButton: SubmitButton

    abstract fun createContentView(): View
    abstract fun createAdapter() : SelectableItemAdapter<*>
    abstract fun getShareTitle(): String
    abstract fun getCacheFileName(): String
    abstract fun getMinCardRatio(): Float
    /**
     * Set while a capture is in progress, so repeated taps on the submit button start only one
     * capture. It is cleared only when the capture fails, because success finishes the activity.
     */
    var sharing = false

    private val layoutManagerLazy = lazy { LinearLayoutManager(this) }
    private val adapterLazy = lazy { createAdapter() }

    override fun getLayoutResId(): Int {
        return R.layout.activity_trade_share_list_preview
    }

    override fun getDefaultBarColor(): Int {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008)
    }

    /**
     * Binds every lateinit view field, so no other member may touch those fields before this runs.
     * The logo circle takes its fill colour from the zx007 theme attribute in dark theme and from
     * nc102 otherwise.
     */
    override fun initListeners() {
        contentContainer = findViewById(R.id.fl_content)
        mShareCard = findViewById(R.id.share_card)
        mHeadShadowLayout = findViewById(R.id.head_shadow_layout)
        mUserHeaderLogo = findViewById(R.id.iv_user_logo)
        mTvTitle = findViewById(R.id.tv_title)
        mTvNickName = findViewById(R.id.tv_user_nickname)
        mFlCenterView = findViewById(R.id.fl_center_view)
        // The list inside the over-scroll wrapper is the RecyclerView that gets the adapter and is
        // captured later.
        recyclerView = findViewById<OverScrollRecyclerView>(R.id.recycler_view).overScrollView as RecyclerView
        mIvMoreInfo = findViewById(R.id.iv_more_info)
        mTvId = findViewById(R.id.tv_id)
        mTvTime = findViewById(R.id.tv_time)
        mCaptureView = findViewById(R.id.capture_view)
        mSubmitButton = findViewById(R.id.submit_button)
        if (ThemeUtils.isDarkThemeActive()) {
            findViewById<View>(R.id.fl_logo).background = DrawableUtils.getCircleDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx007))
        } else {
            findViewById<View>(R.id.fl_logo).background = DrawableUtils.getCircleDrawable(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102))
        }
    }

    override fun initObservers() {
        mSubmitButton.setOnClickListener { handleShareClick(this) }
    }

    /**
     * Fills the card and sets up the list. The avatar falls back to the themed default drawable
     * while loading and on error. The card height is adjusted last, after the content view is
     * added.
     */
    override fun loadData() {
        mFlCenterView.addView(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The avatar and ID label stay unset when there is no login service or no session. The
        // nickname label is only written when a nickname exists.
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        loginService?.let {
            val userInfo = it.session
            userInfo?.let {
                val defaultAvatar = ThemeUtils.resolveThemeDrawable(this, com.talvidor.resource.R.attr.ic_person_new)
                ImageLoader.withActivity(this)
                    .load(ImageLoader.resizeUrl(userInfo.headUrl))
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .into(mUserHeaderLogo)
                // This label uses the nickname, or nothing when it is null.
                mTvId.text = "${getString(R.string.SQ_NRCJ_YKFX_002)}: ${userInfo.nickname ?: ""}"
            }
        }
        mTvTime.text = "${getString(R.string.SQ_NRCJ_YKFX_033)}: ${DateUtils2.format(Date(), DateUtils2.getDateTimeFormat())}"
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.session?.nickname?.let {
            mTvNickName.text = it
        }
        mTvTitle.text = getShareTitle()
        recyclerView.layoutManager = layoutManagerLazy.value
        recyclerView.adapter = createAdapter()
        DensityUtils.disableOverScroll(recyclerView)
        // Hides the more-info icon after layout, so it is not visible in the preview.
        hideMoreInfoDelayed()
        mSubmitButton.applyEmptyStyle()
        if (ThemeUtils.isDarkThemeActive()) {
            mShareCard.setLayoutBackground(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx007))
            mHeadShadowLayout.setShadowHidden(true)
        }
        postAdjustShareCardHeight()
    }

    /**
     * Runs after layout so that the measured width and height are known. It only ever shrinks a
     * card that is too tall for the minimum ratio. For example, with a ratio of 0.6, width 600 and
     * height 1200, the card's ratio is 0.5, so the height becomes 600 / 0.6 = 1000. A height of
     * 800 gives 0.75, so the card is left unchanged.
     */
    private fun postAdjustShareCardHeight() {
        mShareCard.post {
            val ratio = getMinCardRatio()
            val width = mShareCard.width.toFloat()
            val cardRatio = width / mShareCard.height.toFloat()
            if (cardRatio < ratio) {
                val layoutParams = mShareCard.layoutParams
                layoutParams.height = (width / ratio).toInt()
                mShareCard.layoutParams = layoutParams
            }
        }
    }

    override fun initData() {

    }

    /**
     * Launches the capture in the activity's lifecycle scope. On success the image path goes back
     * under the key "intent_key_pre_view_result". On an empty path or any exception, it clears the
     * flag, resets the button and logs the error, so the user can try again.
     */
    private fun handleShareClick(activity: BaseListSharePreViewActivity) {

        if (activity.sharing) return
        activity.sharing = true
        activity.lifecycleScope.launch {
            try {
                // 分享时不显示更多选项
                activity.mIvMoreInfo.visibility = View.INVISIBLE
                activity.mSubmitButton.startLoading()
                // Capture and file writing run on the main dispatcher, because views may only be
                // drawn on the UI thread.
                val imagePath = withContext(Dispatchers.Main) {
                    activity.captureToFile()
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    val intent = Intent()
                    intent.putExtra("intent_key_pre_view_result", imagePath)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                } else {
                    activity.sharing = false
                    activity.mSubmitButton.resetLoading()
                    Logger2.error("ListSharePreViewActivity", "${activity.getShareTitle()} -> save bitmap error: imagePath is null")
                }
            } catch (e: Exception) {
                activity.sharing = false
                activity.mSubmitButton.resetLoading()
                Logger2.error("ListSharePreViewActivity", "${activity.getShareTitle()} -> save bitmap error:" + e.localizedMessage)
            }
        }
    }

    /**
     * Builds an image taller than the screen by cutting the card into three bands: above the
     * list's parent, the list, and below the parent. The output height adds the list bitmap's
     * extra length to the card height. For example, take a card height of 1000, a list height of
     * 400 and a list bitmap of 900. The output is 1500 tall. If the parent spans 300 to 700, the
     * top band maps to 0–300, the list to 300–1200 and the bottom band to 1200–1500.
     */
    private fun captureToFile(): String {
        if (!mCaptureView.isDrawingCacheEnabled) {
            mCaptureView.isDrawingCacheEnabled = true
        }
        val paint = Paint()
        // The list bitmap's height can exceed the list's visible height; that excess sets how much
        // taller the result is.
        val recyclerViewBitmap = TradeHelper.captureRecyclerViewBitmap(recyclerView, recyclerView.height)
        val captureRealWidth = mCaptureView.width
        val captureRealHeight = mCaptureView.height + recyclerViewBitmap.height - recyclerView.height
        val captureBitmap = Bitmap.createBitmap(mCaptureView.width, mCaptureView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(captureBitmap)
        mCaptureView.draw(canvas)
        val bitmap = Bitmap.createBitmap(captureRealWidth, captureRealHeight, Bitmap.Config.ARGB_8888)
        val canvasReal = Canvas(bitmap)
        // Fills the whole output with the nc102 theme colour before the bands are drawn, so
        // uncovered areas are not transparent.
        canvasReal.drawColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102))
        // captureRealWidth equals the card width, so this is 1 for any nonzero width. The scaled
        // offsets therefore equal the view coordinates.
        val scaleFactor = captureRealWidth.toFloat() / mCaptureView.width.toFloat()
        val recyclerViewParent = recyclerView.parent
        val recyclerParentViewGroup = recyclerViewParent as ViewGroup
        val recyclerParentPadding = (recyclerParentViewGroup.top * scaleFactor).toInt()
        // This is the output y-coordinate where the bottom band starts. It is the output height
        // minus the card's height below the list's parent.
        val recyclerParentBottomPadding =
            bitmap.height - ((captureBitmap.height - recyclerParentViewGroup.bottom) * scaleFactor).toInt()
        canvasReal.drawBitmap(
            captureBitmap,
            Rect(0, 0, captureBitmap.width, recyclerParentViewGroup.top),
            Rect(0, 0, bitmap.width, recyclerParentPadding),
            paint
        )
        val recyclerLayoutParams = recyclerViewParent.layoutParams
        val recyclerViewLayoutParams = if (recyclerLayoutParams is ViewGroup.MarginLayoutParams) {
            recyclerLayoutParams
        } else null

        // Uses the parent's left margin, or 0 without margin layout params. The same inset is
        // applied on both sides of the list band.
        val recyclerLeftMargin = ((recyclerViewLayoutParams?.leftMargin ?: 0) * scaleFactor).toInt()
        canvasReal.drawBitmap(
            recyclerViewBitmap,
            Rect(0, 0, recyclerViewBitmap.width, recyclerViewBitmap.height),
            Rect(
                recyclerLeftMargin,
                recyclerParentPadding,
                bitmap.width - recyclerLeftMargin,
                recyclerParentBottomPadding
            ),
            paint
        )
        canvasReal.drawBitmap(
            captureBitmap,
            Rect(0, recyclerParentViewGroup.bottom, captureBitmap.width, captureBitmap.height),
            Rect(0, recyclerParentBottomPadding, bitmap.width, bitmap.height),
            paint
        )

        // Writes the stitched bitmap to a share cache file named by the subclass and returns its
        // absolute path.
        val cacheFile = TradeShareUtils.createShareImageFile(this, getCacheFileName())
        BitmapUtils.saveBitmap(this, bitmap, cacheFile)
        return cacheFile.absolutePath
    }

    /**
     * Posting defers the hide until the view has been laid out. During a share the icon is hidden
     * again directly, so it is absent from the captured image.
     */
    private fun hideMoreInfoDelayed() {
        mIvMoreInfo.post {
            mIvMoreInfo.visibility = View.INVISIBLE
        }
    }

    override fun isTablet(): Boolean {
        return false
    }
}
