/*
 * A bottom-sheet dialog for managing one wefolio. It fills the shared tickerData record from
 * string arguments in onCreate, then offers delete, stop, edit, a share switch and, when trading
 * is open, a row for linking a post. Delete and stop first show a confirm dialog whose listener
 * loads a lazily created net model, and the share switch loads the update model. All three models
 * report to onLoadFinish, which posts a numbered TickerListEvent carrying tickerData on EventBus.
 * The dialog closes after delete and stop but stays open after an update.
 */
package com.talvidor.dynamicmodule.community.wefolio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.kyleduo.switchbutton.SwitchButton
import com.talvidor.commonmodule.comment.postedit.PostEntrance
import com.talvidor.commonmodule.event.TickerListEvent
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.EditWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.UpdateWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkWefolioServerData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.postedit.PostEditActivity
import com.talvidor.dynamicmodule.community.wefolio.listener.WefolioCallback
import com.talvidor.dynamicmodule.community.wefolio.netmodel.DeleteWeFolioNetModel
import com.talvidor.dynamicmodule.community.wefolio.netmodel.ShutDownWeFolioNetModel
import com.talvidor.dynamicmodule.community.wefolio.netmodel.UpdateWeFolioNetModel
import org.greenrobot.eventbus.EventBus

class WefolioManageFragment : BaseBottomV7Dialog(), BaseModel.ModelListener, WefolioCallback {

    private var editMenuLayout: ViewGroup? = null
    private var stopMenuLayout : ViewGroup? = null
    private var deleteMenuLayout : ViewGroup? = null
    private var shareMenuLayout : ViewGroup? = null

    /**
     * Raw "isDown" argument; initViews parses it, and a value of 1 hides the edit, stop and share
     * rows.
     */
    private var downFlag: String? = null
    private var shareSwitch: SwitchButton? = null
    /**
     * Set only in onAttach when the trade service reports trading open; initViews shows the
     * comment row only if this is non-null.
     */
    private var commentLauncher: ActivityResultLauncher<String>? = null

    /**
     * Single mutable record shared by every request, event and the edit dialog, so changes such as
     * isShare or isDown show up in each of them.
     */
    private val tickerData = WefolioTickerListData()

    /**
     * The first access creates the model and registers this fragment as its listener. The
     * unRegister calls in onDestroyView also read these lazies, so they create any model not yet
     * used.
     */
    private val deleteModel by lazy {
        DeleteWeFolioNetModel().apply {
            register(this@WefolioManageFragment)
        }
    }
    private val shutDownModel by lazy {
        ShutDownWeFolioNetModel().apply {
            register(this@WefolioManageFragment)
        }
    }
    private val updateModel by lazy {
        UpdateWeFolioNetModel().apply {
            register(this@WefolioManageFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initViews, so the switch state and row visibility read the filled-in
        // arguments.
        loadArguments()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val tradeService: TradeService? = getService(TradeService::class.java)
        // registerForActivityResult has to be called before the fragment reaches STARTED, so it
        // runs here during attach and not in a click handler.
        if (tradeService?.isTradeOpen(false) == true)
            commentLauncher = registerForActivityResult(PostEditResultContract()) { bean ->
                onPostEdited(bean)
            }
    }

    /**
     * A null bean, from a cancel or a missing extra, posts no event, but the dialog is dismissed
     * either way.
     */
    private fun onPostEdited(bean: PostDetailBean?) {
        if (bean != null) {
            // Event code 6 carries the new post inside tickerData.
            TickerListEvent(6).run {
                tickerData.postDetailBean = bean
                tickerList = tickerData
                EventBus.getDefault().post(this)
            }
        }
        dismiss()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_manage_wefolio
    }

    override fun initViews(view: View?) {
        deleteMenuLayout = view?.findViewById(R.id.menu_delete_layout)
        deleteMenuLayout?.setOnClickListener {
            onDeleteClicked(it)
        }

        // The row is hidden by default and only shown and wired up when a launcher was registered.
        view?.findViewById<View>(R.id.menu_comment_layout)?.apply {
            visibility = View.GONE
            commentLauncher?.run {
                visibility = View.VISIBLE
                setOnClickListener { onLinkClicked(this, it) }
            }
        }

        editMenuLayout = view?.findViewById(R.id.menu_edit_layout)
        editMenuLayout?.setOnClickListener {
            onEditClicked(it)
        }
        stopMenuLayout = view?.findViewById(R.id.menu_stop_layout)
        stopMenuLayout?.setOnClickListener {
            onStopClicked(it)
        }
        shareSwitch = view?.findViewById(R.id.wefolio_share_config_switch)
        // Set before the listener is attached, so the initial state does not fire onShareToggled.
        shareSwitch?.setChecked(tickerData.isShare == 1)
        shareSwitch?.setThumbDrawableRes(ThemeUtils.getSwitchThumbRes())
        shareSwitch?.setBackColorRes(ThemeUtils.getSwitchBackColorRes())
        shareSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onShareToggled(buttonView, isChecked)
        }
        shareMenuLayout = view?.findViewById(R.id.menu_share_layout)

        // Null or non-numeric values count as 0. For example, "1" gives down, while "abc" or a
        // missing argument gives not down.
        val down = (downFlag?.toIntOrNull() ?: 0) == 1
        if (down) {
            // The delete row is left as it is here and made visible in the other branch, so delete
            // is offered in both states.
            editMenuLayout?.visibility = View.GONE
            view?.findViewById<View>(R.id.menu_edit_layout_divider)?.visibility = View.GONE
            stopMenuLayout?.visibility = View.GONE
            view?.findViewById<View>(R.id.menu_stop_layout_divider)?.visibility = View.GONE
            shareMenuLayout?.visibility = View.GONE
        } else {
            editMenuLayout?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.menu_edit_layout_divider)?.visibility = View.VISIBLE
            stopMenuLayout?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.menu_stop_layout_divider)?.visibility = View.VISIBLE
            deleteMenuLayout?.visibility = View.VISIBLE
            shareMenuLayout?.visibility = View.VISIBLE
        }
    }

    private fun onDeleteClicked(v: View) {
        // The listener holds this fragment, and confirming starts the delete request.
        DialogHelper.showOptionDialog(activity,"", getFormattedString(R.string.SQ_NRCJ_ZH_021), DeleteConfirmListener(this), true)
    }

    private fun onLinkClicked(
        launcher: ActivityResultLauncher<String>,
        v: View
    ) {
        // Without an id, nothing is launched.
        val wefolioId = tickerData.wefolioId ?: return
        // Wraps the single id in a one-element array and sends it as a JSON string extra through
        // PostEditResultContract.
        launcher.launch(arrayOf(LinkWefolioServerData(wefolioId)).toJson2())
    }

    private fun onEditClicked(v: View) {
        if (context == null)
            return
        activity?.supportFragmentManager?.let {
            // Mode "2" and the same tickerData are passed to the container dialog, and this sheet
            // dismisses itself afterwards.
            WefolioContainerDialogFragmentLauncher.newInstance("2", tickerData).show(it, "WefolioContainerFragment")
        }
        dismiss()
    }

    private fun onStopClicked(v: View) {
        DialogHelper.showOptionDialog(activity,"", getFormattedString(R.string.SQ_NRCJ_ZH_020), ShutDownConfirmListener(this),true)
    }

    private fun onShareToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        val newValue = if (isChecked) 1 else 0
        // Sends a request only on a real change. For example, isShare 1 switched off becomes 0,
        // the update loads, and onLoadFinish posts event 4.
        if (tickerData.isShare != newValue) {
            tickerData.isShare = newValue
            updateModel.postData = UpdateWefolioPostData(tickerData)
            updateModel.load()
        }
    }

    class DeleteConfirmListener(private val fragment: WefolioManageFragment): DialogHelper.ConfirmListener {
        override fun onConfirm() {
            fragment.deleteModel.postData = fragment.tickerData
            fragment.deleteModel.load()
        }

        override fun onCancel() {

        }
    }

    class ShutDownConfirmListener(private val fragment: WefolioManageFragment): DialogHelper.ConfirmListener {
        override fun onConfirm() {
            fragment.shutDownModel.postData = fragment.tickerData
            fragment.shutDownModel.load()
        }

        override fun onCancel() {

        }
    }

    /**
     * Missing arguments leave the fields null, and isShare becomes 0 unless the string parses, so
     * "1" gives 1. The returned object is tickerData itself, which onCreate ignores.
     */
    private fun loadArguments(): EditWefolioPostData {
        tickerData.wefolioId = arguments?.getString("wefolioId")
        tickerData.folioName = arguments?.getString("wefolioName")
        tickerData.folioIdea = arguments?.getString("wefolioSummary")
        val shareArg = arguments?.getString("isShare")
        downFlag = arguments?.getString("isDown")
        tickerData.isShare = shareArg?.toIntOrNull() ?: 0
        return tickerData
    }

    /**
     * The branch is picked by which model instance finished. responseCode, prompt and the paging
     * flags are not read here.
     */
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        when(model) {
            deleteModel -> {
                TickerListEvent(3).run {
                    tickerList = tickerData
                    EventBus.getDefault().post(this)
                }
                dismiss()
            }
            shutDownModel -> {
                TickerListEvent(2).run {
                    // isDown is set before posting, so receivers of event 2 see the wefolio as
                    // stopped.
                    tickerData.isDown = 1
                    tickerList = tickerData
                    EventBus.getDefault().post(this)
                }
                dismiss()
            }
            // Event 4 reports the share change, and the sheet stays open so the switch can be
            // toggled again.
            updateModel -> {
                TickerListEvent(4).run {
                    tickerList = tickerData
                    EventBus.getDefault().post(this)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches this fragment so finished requests no longer call back into a destroyed view.
        deleteModel.unRegister(this)
        shutDownModel.unRegister(this)
        updateModel.unRegister(this)
    }

    /**
     * Event 1 forwards the data received through WefolioCallback and closes the sheet. A null
     * value is ignored.
     */
    override fun setTickerListData(data: WefolioTickerListData?) {
        if (data != null) {
            TickerListEvent(1).run {
                tickerList = data
                EventBus.getDefault().post(this)
            }
            dismiss()
        }
    }

    override fun isBackCallbackEnabled(): Boolean {
        return true
    }

    /**
     * Starts PostEditActivity with the id list JSON and the WeFolio entrance code, and turns its
     * result into an optional post.
     */
    class PostEditResultContract: ActivityResultContract<String, PostDetailBean?>() {
        override fun createIntent(context: Context, input: String): Intent {
            return Intent(context, PostEditActivity::class.java).apply {
                putExtra("key_comment_wefolio_id_list", input)
                putExtra("KEY_TICKER_ENTRANCE", PostEntrance.WeFolio.entrance)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): PostDetailBean? {
            // Returns a bean only for RESULT_OK with the extra present. Anything else gives null,
            // which onPostEdited treats as no post.
            return if(resultCode == Activity.RESULT_OK && intent?.hasExtra("key_postbean_item_key")==true){
                intent.getSerializableExtra("key_postbean_item_key") as PostDetailBean?
            } else null
        }
    }
}
