/*
 * Post child view for a linked wefolio card that shows the creator, the follower count and a
 * profit line. setData takes the first wefolio of the post, fills in the static text and asks
 * WefolioDataStoreViewModel for cached detail. If no detail is cached, the view subscribes itself
 * as a listener, and onLoadFinish reads the detail again without subscribing a second time. The
 * view unsubscribes when it is detached. The scene passed to createView sets the icon background
 * and the padding through PostChildStyler.
 */
package com.talvidor.postItem.view.post.child

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkWefolioServerData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.wefolio.WefolioAnalyzeDetailData
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.wefolio.WefolioDataStoreViewModel
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.networkapi.logging.Logger
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.ticker.chart.ChangeColorizer

class FeedWefolioPostChildView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : LinearLayout(context, attr), BaseModel.ModelListener, PostChildView {
    /**
     * Set by setData; the click handler and the detail matching both use its uuid.
     */
    private var wefolioData: LinkWefolioServerData? = null

    /** 当前使用的卡片场景 */
    private var currentScene: Int? = null
        set(value) {
            // Every change of scene redraws the background; the call in init has no effect while
            // the scene is still null.
            field = value
            updateBackground()
        }

    private val yieldColorHelper = ChangeColorizer(context)
    private val icon: IconFontTextView
    private val createUser: TextView
    private val profit: TextView
    private val followerNum: TextView
    private val iconLayout: ViewGroup

    init {
        View.inflate(context, R.layout.view_feed_wefolio_post, this)
        iconLayout = findViewById(R.id.icon_feed_wefolio_layout)
        icon = findViewById(R.id.icon_feed_wefolio)
        createUser = findViewById(R.id.wefolio_create_user)
        profit = findViewById(R.id.wefolio_profit)
        followerNum = findViewById(R.id.wefolio_follower_num)
        orientation = HORIZONTAL
        setOnClickListener {
            // Navigation only happens when the uuid is not blank.
            wefolioData?.uuid?.takeIf { uuid -> uuid.isNotBlank() }?.let { uuid ->
                val route = ActionCollection.getWefolioDetailAction(uuid)
                RouteRegistry.navigate(this, context, route, "", -1, "", false, "not_add_page")
            }
        }
        updateBackground()
    }

    private fun updateBackground() {
        currentScene?.let { scene ->
            iconLayout.background = DrawableUtils.createRoundDrawable(
                resolveColor(com.talvidor.resource.R.attr.fz013, 0.8f), PostChildStyler.getOuterRadius(scene)
            )
            PostChildStyler.applyPadding(this, scene)
        }
    }

    override fun createView(context: Context, scene: Int): View {
        currentScene = scene
        return this
    }
    private fun loadWefolioData(uuid: String? = null, isFromResult: Boolean = false) {
        // A null uuid returns early and leaves the profit text as it is.
        uuid ?: return
        val wefolioVm = WefolioDataStoreViewModel.obtain(context)
        val data = wefolioVm?.getDetail(uuid)
        if (data != null) {
            updateAnalyzeDetail(listOf(data))
        } else {
            Logger.d("weifolio", "getWefolioAnalyzeDetailData(paramUUid) null  updateOtherWefolioData==>${wefolioData?.uuid}\tisFromResult==>$isFromResult")
            // A call made from a load result does not subscribe again, so a detail that is still
            // missing does not register another subscription.
            if (!isFromResult) {
                WefolioDataStoreViewModel.obtain(context)?.subscribe(uuid, this)
            }
        }
    }

    override fun setData(item: PostItemViewModel?) {
        item ?: return
        val weFolio = item.weFolios?.takeIf { it.isNotEmpty() }?.get(0) ?: return
        wefolioData = weFolio
        // Clearing the text keeps a rebound view from showing the previous wefolio's profit until
        // its detail arrives.
        profit.text = ""
        loadWefolioData(weFolio.uuid)
        // The text is first set without a name, then replaced when the publisher has a non-blank
        // nickname.
        createUser.setText(R.string.SQ_NRCJ_ZH_023)
        weFolio.publisher?.takeIf {!it.nickName.isNullOrBlank()}?.let {
            createUser.text = context.getString(R.string.SQ_NRCJ_ZH_023, it.nickName)
        }
        val detailsContent = weFolio.content
        // Only a count above 1 uses SQ_SY_STR_008; a count of 1 or null uses SQ_SY_STR_034, and a
        // null count is shown as "0".
        val followerTip = if ((detailsContent?.followers?:0) > 1) {
            R.string.SQ_SY_STR_008
        } else {
            R.string.SQ_SY_STR_034
        }
        val followerText = weFolio.content?.followers?.toString()?:"0"
        followerNum.text = context.getString(followerTip,followerText)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WefolioDataStoreViewModel.obtain(context)?.unsubscribe(this)
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // The notification carries no detail, so the cache is read again for the current uuid.
        Logger.d("weifolio", "onLoadFinish==>${wefolioData?.uuid}")
        loadWefolioData(wefolioData?.uuid,true)
    }
    /**
     * 更新回报情况
     */
    private fun updateAnalyzeDetail(dataList: List<WefolioAnalyzeDetailData>?) {
        dataList?:return
        if (dataList.isNotEmpty()) {
            // When the detail belongs to another wefolio, for example after the view was rebound,
            // the detail for the current uuid is loaded again.
            if (dataList[0].wefolioId == wefolioData?.uuid) {
                // The checks run in this order: deleted, then taken down, then not shared; the
                // yield is shown only when none of them apply.
                if (dataList[0].isDelete == 1) {//已删除
                    profit.text = getFormattedString(R.string.SQ_NRCJ_ZH_026)
                } else if (dataList[0].isDown == 1) {//下架
                    profit.text = getFormattedString(R.string.SQ_NRCJ_ZH_025)
                } else if (dataList[0].isShare == 0) {
                    profit.text = getFormattedString(R.string.SQ_NRCJ_ZH_027)
                } else {
                    showYieldText(dataList[0])
                }
            } else {
                loadWefolioData(wefolioData?.uuid)
            }
        } else {
            // An empty list shows the same text as a deleted wefolio.
            profit.text = getFormattedString(R.string.SQ_NRCJ_ZH_026)
        }
    }

    private fun showYieldText(data: WefolioAnalyzeDetailData) {
        val value = NumberUtils.formatPercentText(data.totalYield)
        val text = context.getString(R.string.SQ_SY_STR_031, value, data.positions)
        val builder = SpannableStringBuilder(text)
        // Only the first entry of the colour state returned for the yield is used.
        val colorState = yieldColorHelper.resolveColorState(data.totalYield)
        if (colorState != null && colorState.isNotEmpty()) {
            val color = colorState[0]
            val start = builder.indexOf(value)
            // The span is applied only when the value is found after the first character; a match
            // at index 0 or no match (-1) leaves the text uncoloured.
            if (start > 0) {
                builder.setSpan(ForegroundColorSpan(color), start, start + value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        profit.text = builder
    }

    override fun createLayoutParams(height: Int): MarginLayoutParams? {
        return null
    }

    override fun getLinkTickerId(): Int? {
        return null
    }

    override fun getUploadMap(): Map<String, Any?>? {
        return null
    }

}
