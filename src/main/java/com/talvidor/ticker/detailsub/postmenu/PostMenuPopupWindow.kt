/*
 * Popup list that renders post menu entries and runs the action for the tapped one. Each row shows
 * a title plus an icon-font glyph or a drawable, depending on which resource is nonzero. A tap
 * goes from onItemClick to handleMenuClick, which switches on the entry's type code and sends each
 * action through TreatyAuthManager's auth-or-login check, doing the real work inside
 * onTreatyAgreed. pointDialogCallback and chartViewModel are optional and read only when the share
 * action runs, so set them before the popup is shown.
 */
package com.talvidor.ticker.detailsub.postmenu

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.talvidor.commonmodule.comment.LoginTreatyCallback
import com.talvidor.commonmodule.comment.TreatyAuthManager
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.record.ScreenRecordController
import com.talvidor.commonmodule.record.live.controller
import com.talvidor.commonmodule.record.post.recorder
import com.talvidor.commonmodule.record.post.showSettingDialog
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ToastHelper
import com.talvidor.financechats.chart.viewmodel.ChartViewModel
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.view.pop.PostPointDialogFragment

class PostMenuPopupWindow(
    context: Context,
    private val itemList: List<PostMenuData>,
    val ticker: TickerKey?,
) : SimpleListPopup<PostMenuData>(context), ItemClickListener<PostMenuData> {
    /**
     * Told true when the point dialog is shown and false when it is dismissed.
     */
    var pointDialogCallback: PostPointDialogFragment.ShowStateListener? = null
    /**
     * Passed to the point dialog together with the ticker; a null value is passed on as it is.
     */
    var chartViewModel: ChartViewModel? = null

    init {
        this.setItems(itemList, -1)
        // 168 dp converted to pixels for the current display density.
        this.setWidth(dpToPx(168))
        this.setItemClickListener(this)
    }

    override fun registerWithModel(): Int {
        return R.layout.item_ticker_create_post_pop_window
    }

    override fun shouldShowDivider(): Boolean {
        return false
    }

    override fun bindItem(holder: CommonViewHolder, index: Int, item: PostMenuData?) {
        // The divider shows on every row but the last: with three entries, positions 0 and 1 show
        // it and position 2 hides it.
        holder.setTextResource(R.id.menu_item_name, item?.menuTitle ?: 0)
            .setVisibility(R.id.item_divider, if (holder.bindingAdapterPosition < itemList.size - 1) View.VISIBLE else View.GONE)
            .setVisibility(R.id.menu_icon, if ((item?.menuIcon ?: 0) == 0) View.GONE else View.VISIBLE)
            .setVisibility(R.id.menu_img, if ((item?.menuImg ?: 0) == 0) View.GONE else View.VISIBLE)
        if (item?.menuIcon == 0) {
            //do nothing
        } else {
            // menuIcon is a string resource applied as text, so the icon comes from a glyph font
            // rather than from a drawable.
            holder.setTextResource(R.id.menu_icon, item?.menuIcon ?: 0)
        }
        if (item?.menuImg == 0) {
            //do nothing
        } else {
            val imageView = holder.findView<ImageView>(R.id.menu_img)
            imageView.setImageResource(item?.menuImg ?: 0)
        }
    }

    fun handleMenuClick(view: View?, position: Int, item: PostMenuData) {
        when (item.type) {
            PostMenuBuilder.MENU_SHARE_TO_POST -> {
                // Sharing opens the point dialog only after the auth-or-login check passes.
                TreatyAuthManager.getInstance()
                    .jumUrlNeedAuthOrLogin(context, "none", object : LoginTreatyCallback() {
                        override fun onTreatyAgreed(jumpUrl: String?) {
                            val dialogFragment = PostPointDialogFragment()
                            val activity = view?.context?.findFragmentActivity()
                            val supportFragmentManager = activity?.supportFragmentManager
                            // The dialog is shown before the chart settings are applied and before
                            // the callback hears it is visible; dismissal later reports false
                            // through the same callback.
                            dialogFragment.show(supportFragmentManager)
                            dialogFragment.applyChartSettings(ticker, chartViewModel)
                            pointDialogCallback?.onShowStateChanged(true)
                            dialogFragment.setOnDismissListener {
                                pointDialogCallback?.onShowStateChanged(false)
                            }
                        }
                    }, true)
            }
            PostMenuBuilder.MENU_START_SCREEN_RECORDER -> {

                // The remaining count is checked before authentication here, so an exhausted count
                // shows the toast with no login prompt; the live branch checks the same count only
                // after authentication.
                if (ScreenRecordController.getRemainingCount(context) > 0) {
                    TreatyAuthManager.getInstance()
                        .jumUrlNeedAuthOrLogin(context, "none", object : LoginTreatyCallback() {
                            override fun onTreatyAgreed(jumpUrl: String?) {
                                context.findFragmentActivity()?.let { activity ->
                                    activity.showSettingDialog()
                                }
                            }
                        }, true)
                } else {
                    ToastHelper.showToast(R.string.SQ_XQY_ZB_023)
                }
            }
            PostMenuBuilder.LIVE_STREAM_START -> {
                TreatyAuthManager.getInstance()
                    .jumUrlNeedAuthOrLogin(context, "none", object : LoginTreatyCallback() {
                        override fun onTreatyAgreed(jumpUrl: String?) {
                            // Live streaming is refused with a toast in three cases: no remaining
                            // count, a live stream already running, or an existing recorder still
                            // recording. Only when none apply does it jump to the service
                            // list.
                            if (ScreenRecordController.getRemainingCount(context) <= 0) {
                                ToastHelper.showToast(R.string.SQ_XQY_ZB_023)
                                return
                            }
                            val liveStop = controller.isStreaming()
                            if (liveStop) {
                                ToastHelper.showToast(R.string.SQ_NRCJ_TBGD_024)
                                return
                            }
                            // recorder comes from the post recording package; a null value means
                            // there is no earlier recorder, so it does not block the jump.
                            val oldRecorder = recorder
                            if (oldRecorder != null && oldRecorder.isRecording2()) {
                                ToastHelper.showToast(R.string.SQ_NRCJ_TBGD_024)
                                return
                            }
                            JumpRouter.jump(context, ActionCollection.serviceList(null, null))
                        }
                    }, true)
            }
        }
    }

    /**
     * Entry point from the list's click listener; the nullable item is cast to PostMenuData before
     * it is dispatched.
     */
    override fun onItemClick(view: View?, position: Int, item: PostMenuData?) {
        val item = item as PostMenuData
        handleMenuClick(view, position, item)
    }
}
