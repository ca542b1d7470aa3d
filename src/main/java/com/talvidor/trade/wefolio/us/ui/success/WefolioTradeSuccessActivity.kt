/*
 * Shows the result screen after a wefolio order is submitted and sends the user on to the order
 * detail, a save page or out of the screen. The three buttons change role depending on whether a
 * tip text was given: with one, the main button closes and the second opens the order detail.
 * Without one, the main button opens the save page, the second asks through
 * SaveWefolioConfirmDialog, and the third opens the detail. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy, and closes itself when a matching save event or a
 * detail jump event arrives.
 */
package com.talvidor.trade.wefolio.us.ui.success

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.text.buildSpannedString
import com.talvidor.commonmodule.comment.event.OrderJumpToWefolioDetailEvent
import com.talvidor.commonmodule.comment.event.OrderWefolioRef
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityWefolioTradeSuccessBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.trade.wefolio.us.helper.setClickWithLog
import com.talvidor.trade.wefolio.us.ui.detail.WefolioOrderDetailActivity
import com.talvidor.wefolio.model.WefolioTickerHolding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WefolioTradeSuccessActivity : TradeBaseActivityV2<ActivityWefolioTradeSuccessBinding, EmptyViewModel>(), SaveWefolioConfirmDialog.Listener {

    companion object {
        private const val TAG = "WefolioLogTag"
        fun launch(
            context: Context,
            accountInfo: AccountInfo,
            wefolioOrderId: String,
            tipText: String?,
            orderItems: List<WefolioTickerHolding>?,
            tabId: String?,
            bizId: String?,
        ) {
            // The nullable list is turned into an ArrayList with toArrayList before all arguments
            // go to the launcher.
            WefolioTradeSuccessActivityLauncher.startActivity(
                context,
                accountInfo,
                wefolioOrderId,
                tipText,
                orderItems.toArrayList(),
                tabId,
                bizId
            )
        }
    }

    override fun getPageName(): String = "Wefolio_order_result"

    /**
     * Every launch field is nullable and read with null handling: checkOrder stops after tracking
     * when accountInfo or wefolioOrderId is missing, while onSave sends empty strings instead.
     */
    var accountInfo: AccountInfo? = null

    var wefolioOrderId: String? = null

    var tipText: String? = null

    var orderItems: ArrayList<WefolioTickerHolding>? = null

    var tabId: String? = null

    var bizId: String? = null
    /**
     * Both null and "" count as no tip, so an empty tip text gives the save layout.
     */
    private val hasTipText: Boolean
        get() = !tipText.isNullOrEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActionBar.visibility = View.GONE
        binding.statusIv.setImageResource(
            choose(
                { R.drawable.wefolio_order_submitied_light },
                { R.drawable.wefolio_order_submitied_dark },
                { R.drawable.wefolio_order_submitied_black },
            )
        )
        // With a tip text the buttons lead to the order; without one they offer saving the wefolio
        if (hasTipText) {
            binding.secondBtn.setText(R.string.Funds_Trd_Prf_US_WF_1011)
            binding.mainBtn.setText(R.string.Coinout_Record_Transfer_1060)
            binding.thirdBtn.visibility = View.GONE
        } else {
            binding.secondBtn.setText(R.string.Coinout_Record_Transfer_1060)
            binding.mainBtn.setText(R.string.Funds_Trd_Prf_US_WF_1004)
            binding.thirdBtn.visibility = View.VISIBLE
            // The third button is shown only in the no-tip layout; its label carries a
            // DrawableSuffixSpan tinted with the fz011 colour attribute.
            binding.thirdBtn.text = buildSpannedString {
                appendSpan(
                    getFormattedString(R.string.Funds_Trd_Prf_US_WF_1011),
                    DrawableSuffixSpan(
                        resolveColor(com.talvidor.resource.R.attr.fz011)
                    )
                )
            }
        }
        // The matching unregister is in onDestroy; both subscriber methods below receive events
        // only between these two calls.
        EventBus.getDefault().register(this)
        TalvidorReportManager.reportPageWithExtra(getPageName(), "exp", null)
    }

    override fun afterContentSet() {
        super.afterContentSet()
        binding.thirdBtn.setClickWithLog {
            checkOrder()
        }
        // Without a tip this reports a finish click and asks through the dialog; with a tip it
        // opens the order detail.
        binding.secondBtn.setClickWithLog {
            if (!hasTipText) {
                trackFinishOrderClick()
                Logger2.d(Companion.TAG, "WefolioTradeSuccessActivity user click done.")
                showSaveDialog()
            } else {
                checkOrder()
            }
        }
        // Without a tip this opens the save page with report type "save_wefolio_icon"; with a tip
        // it reports a finish click and closes.
        binding.mainBtn.setClickWithLog {
            if (!hasTipText) {
                Logger2.d(Companion.TAG, "WefolioTradeSuccessActivity user click save wefolio.")
                onSave("save_wefolio_icon")
            } else {
                trackFinishOrderClick()
                finish()
            }
        }
    }

    /**
     * super is not called, so Back never closes the screen directly; in both layouts it opens the
     * save dialog, and closing then depends on the dialog's callbacks.
     */
    override fun onBackPressed() {
        showSaveDialog()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun showSaveDialog() {
        // A new dialog is made on each call, with this activity as its listener.
        SaveWefolioConfirmDialog().also {
            it.listener = this
        }.show(supportFragmentManager, "SaveWefolioConfirmDialog")
    }

    private fun checkOrder() {
        trackCheckOrderClick()
        Logger2.d(Companion.TAG, "WefolioTradeSuccessActivity user click check order.")
        // The click is tracked before these checks, so it is reported even when no detail page
        // opens.
        val accountInfo = accountInfo ?: return
        val wefolioOrderId = wefolioOrderId ?: return
        WefolioOrderDetailActivity.launch(this, accountInfo, wefolioOrderId, hasTipText)
    }

    /**
     * Called by the dialog listener; closes with the exit transition.
     */
    override fun onDeleteSuccess() {
        finishAfterTransition()
    }

    /**
     * Builds a string map for the community page. "data" is orderItems as JSON, or "" when the
     * list is null. tabId and bizId are added only when non-null, and sharing to community is
     * always "false". For example, with order id "A1" and no account, key_wefolio_order_id is "A1"
     * and key_wefolio_sec_account_id is "". Nothing opens when getService returns null.
     */
    override fun onSave(eventReportType: String) {
        trackClick(eventReportType)
        val map = mutableMapOf(
            "data" to orderItems?.let { JsonUtils.toJson(it) }.orEmpty(),
        )
        tabId?.also {
            map["tabId"] = it
        }
        bizId?.also {
            map["bizId"] = it
        }
        map["key_show_share_to_community"] = "false"
        map["key_wefolio_order_id"] = wefolioOrderId.orEmpty()
        map["key_wefolio_sec_account_id"] = accountInfo?.secAccountId?.toString().orEmpty()
        getService<CommunityUiService>()?.showPage(this, "WefolioTradeSuccessActivity", map)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveWefolioSuccess(event: OrderWefolioRef) {
        // Closes only for this order; TextUtils.equals also counts two null ids as equal. The
        // isFinishing check keeps a closing screen from finishing twice.
        if (TextUtils.equals(event.orderId, wefolioOrderId) && !isFinishing) finishAfterTransition()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderJumpToWefolioDetail(event: OrderJumpToWefolioDetailEvent) {
        // Unlike the save event, any detail jump closes this screen, whatever its order id.
        if (!isFinishing) finishAfterTransition()
    }

    /**
     * Reports a click on the page with content_type "check_order_btn" and the current order id.
     */
    private fun trackCheckOrderClick() {
        TalvidorReportManager.reportPageWithExtra(
            getPageName(),
            "click",
            createReportBuilder().addKeyMap("content_type", "check_order_btn")
                .addKeyMap("order_id", wefolioOrderId)
        )
    }

    private fun trackFinishOrderClick() {
        TalvidorReportManager.reportPageWithExtra(
            getPageName(),
            "click",
            createReportBuilder().addKeyMap("content_type", "finish_order_btn")
                .addKeyMap("order_id", wefolioOrderId)
        )
    }

    /**
     * Unlike the two trackers above, no order id is attached; the content_type is the caller's
     * string, such as "save_wefolio_icon".
     */
    private fun trackClick(eventReportType: String) {
        TalvidorReportManager.reportPageWithExtra(
            getPageName(),
            "click",
            createReportBuilder().addKeyMap("content_type", eventReportType)
        )
    }

    private fun createReportBuilder() = ReportParams.builder()
}
