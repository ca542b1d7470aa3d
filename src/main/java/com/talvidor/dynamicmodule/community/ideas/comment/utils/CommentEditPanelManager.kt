/*
 * Runs the toolbar and bottom panels of a comment-edit dialog, handing user choices to
 * spanListener and editListener and trade-share requests to the trade service. The PanelSwitcher
 * records keyboard visibility in keepPanelOpen and panel visibility in panelActive, and it
 * dismisses the dialog once both are false. Toolbar taps arrive in onClick, and grid buttons
 * inside the panels arrive in onButtonClick. Trade requests answer through the TradeCallback
 * methods, which add images or components through editListener. Lifecycle callbacks from ctx
 * register with EventBus, hide panels on pause, bring the keyboard back on resume and cancel the
 * trade service on destroy.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.utils

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.dialog.InputDialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.request.TradeCallback
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditPanelManager
import com.talvidor.dynamicmodule.community.postedit.view.PostEditButtonAdapter
import com.talvidor.dynamicmodule.community.postedit.view.TextStylePopup
import com.talvidor.dynamicmodule.databinding.FragmentBaseSimpleCommentEditBinding
import com.talvidor.financechats.chart2.ChartType
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.search.GroupSearchActivity
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.postItem.view.post.child.video.FullScreenState
import com.talvidor.postItem.view.post.child.vote.EditVoteDialogFragment
import com.talvidor.views.panelswitcher.PanelSwitcher
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import com.talvidor.views.panelswitcher.view.panel.PanelView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The init block sets click listeners on the binding's views, so a second instance on the same
 * binding replaces this one's handlers.
 */
class CommentEditPanelManager(
    val ctx: FragmentActivity,
    val dialog: Dialog,
    private val viewBinding: FragmentBaseSimpleCommentEditBinding,
    private val spanListener: PostEditPanelManager.SpanListener,
    val editListener: PostEditPanelManager.WidgetListener? = null,
    val tradeData: TickerBase? = null,
    private val inputTextProvider: (() -> String?)? = null
) :
    View.OnClickListener, LifecycleObserver, TradeCallback,
    PostEditButtonAdapter.OnButtonClickListener {

    /**
     * True while a panel is selected; the keyboard listener reads it to decide whether hiding the
     * keyboard should close the dialog.
     */
    var panelActive = false
    /**
     * Toolbar button of the currently open panel; onComplete and onResume compare it against
     * specific buttons.
     */
    private var selectedButton: TextView? = null
    private var stylePopup: TextStylePopup? = null
    /**
     * When true, the image button calls onAztecImageRequested instead of the picker, and
     * scheduleKeyboardShow does nothing.
     */
    private var imagesSelected: Boolean = false
    private var panelLocked: Boolean = false
    /**
     * Set from FullScreenState events; while true, onResume returns before touching the keyboard.
     */
    private var videoFullScreen: Boolean = false
    /**
     * Null when no TradeService is available, and every trade path checks it before use.
     */
    private val tradeService = getService(TradeService::class.java)?.tradeRepository
    /**
     * Mirrors whether the soft keyboard is shown; onPanelClosed dismisses the dialog when it is
     * false.
     */
    var keepPanelOpen = false
    /**
     * Label chosen by setShareSourceByType; onFields copies it onto each ImageBean as imgPostType.
     */
    private var shareSource = ""

    /**
     * Lazy, but the first access happens in init, so the switcher and its listeners exist as soon
     * as the manager does.
     */
    private val panelSwitcher by lazy {
        PanelSwitcher.Builder(ctx.window, viewBinding.root)
            .apply { setAnimateOnShow(false) }
            .addKeyboardStateListener {
                onStateChanged { shown, height ->
                    keepPanelOpen = shown
                    // If the keyboard drops while no panel is active, nothing remains on screen,
                    // so the dialog closes.
                    if (!keepPanelOpen && !panelActive) dialog.dismiss()
                }
            }
            .addPanelChangeListener {
                onPanelSelected { panel ->
                    panelActive = true
                    if (panel != null) {
                        selectedButton?.isSelected = false
                        // The panel's bindingTriggerViewId maps it back to its toolbar button; the
                        // old button is deselected first so only one looks selected.
                        selectedButton = viewBinding.root.findViewById(panel.bindingTriggerViewId)
                        selectedButton?.isSelected = true
                    }
                }
                onPanelClosed {
                    panelActive = false
                    if (!keepPanelOpen) dialog.dismiss()
                }
                // A reset clears the selection but leaves panelActive unchanged.
                onPanelReset {
                    selectedButton?.isSelected = false
                    selectedButton = null
                }
            }
            .build()
    }
    /**
     * Buttons are addressed by numeric type: hidePanel removes 3, and the visibility setters
     * toggle 1, 2 and 4.
     */
    private val mediaAdapter =
        PostEditButtonAdapter(PostEditButtonAdapter.getDefaultButtons(), this)
    /**
     * Null unless one of the init branches below creates it; while null the trade-share button is
     * hidden and trade calls are no-ops.
     */
    private var tradeAdapter: PostEditButtonAdapter? = null
    /**
     * One dialog instance is reused for every link tap, so its listeners are attached only once.
     */
    private val inputDialog by lazy {
        val linkDialog = InputDialog()
        linkDialog.setOnConfirmListener {
            editListener?.onLinkAdded(it)
        }
        // On hide the keyboard is brought back; on each show the title, hint and clipboard prefill
        // are applied again.
        linkDialog.visibilityListener = { shown ->
            if (!shown) {
                scheduleKeyboardShow()
            } else {
                linkDialog.setTitleRes(R.string.GGXQ_Comments_HD_1043)
                linkDialog.setHint("http://")
                // prefill with a link from the clipboard
                val clipboard = linkDialog.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val primaryClip = clipboard?.primaryClip
                val item = primaryClip?.getItemAt(0)
                try {
                    // With an empty clipboard, item is null and toString yields "null", which
                    // lacks "http", so nothing is prefilled; any clip containing "http" anywhere
                    // is used whole.
                    val text = item?.text.toString()
                    if (text.contains("http")) {
                        linkDialog.setInitialText(text)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        linkDialog
    }

    /**
     * Runs once: it registers the lifecycle observer, wires the toolbar, fills the associate panel
     * and then decides on the trade panel.
     */
    init {
        panelSwitcher.setAnimateOnShow(false)
        ctx.lifecycle.addObserver(this)

        viewBinding.panelButtonContainer.buttonSelectImg.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonSelectStyle.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonLink.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonVote.setOnClickListener(this)

        fillPanelView(viewBinding.associatePanelView, mediaAdapter)

        // Three cases. A ticker that canSubmit accepts gets the state-true buttons. No ticker
        // while the service is running gets the state-false buttons. Anything else gets no trade
        // panel; for example, a ticker with canSubmit false leaves it empty even if the service is
        // running.
        if (tradeData != null && tradeService?.canSubmit(tradeData) == true) {
            tradeAdapter =
                PostEditButtonAdapter(PostEditButtonAdapter.getButtonsForState(true), this)
            fillPanelView(viewBinding.tradeSharePanelView, tradeAdapter!!)
        } else if (tradeData == null && tradeService?.isRunning == true) {
            tradeAdapter =
                PostEditButtonAdapter(PostEditButtonAdapter.getButtonsForState(false), this)
            fillPanelView(viewBinding.tradeSharePanelView, tradeAdapter!!)
        } else {
            tradeAdapter = null
        }
        // Both an adapter and the sharing setting are required; either one missing hides the
        // button.
        viewBinding.panelButtonContainer.buttonTradeShare.visibility =
            if (tradeAdapter != null && CommentSettingsManager.instance.isPostSharingEnabled()) View.VISIBLE else View.GONE
        viewBinding.simpleEditComment.setOnClickListener { view ->
            dialog.context?.let {
                InputMethodHelper.showSoftInput(it, view)
            }
        }

        viewBinding.emojiPanelView.mEmojiItemClickListener = com.talvidor.commonmodule.views.adapter.ItemClickListener { _, _, emoji ->
            spanListener.onEmojiSelected(emoji)
        }

        shareSource = ""

    }

    /**
     * Expects a RecyclerView as the panel's first child; otherwise, or without a dialog context,
     * it returns and the panel stays empty.
     */
    private fun fillPanelView(view: PanelView, adapter: PostEditButtonAdapter) {
        val container = view.getChildAt(0) as? RecyclerView ?: return
        val context = dialog.context ?: return
        // Panel buttons are laid out three per row.
        val layoutManager = GridLayoutManager(context, 3)
        container.layoutManager = layoutManager
        container.adapter = adapter
    }

    /**
     * Views are matched by identity; only the four buttons registered in init arrive here, and any
     * other view falls through without action.
     */
    override fun onClick(v: View) {
        when (v) {
            viewBinding.panelButtonContainer.buttonSelectImg -> {
                if (imagesSelected) editListener?.onAztecImageRequested() else editListener?.onImagePickerRequested()
            }

            viewBinding.panelButtonContainer.buttonSelectStyle -> {
                // Toggles the style popup and mirrors its state in the button's selected flag; the
                // popup is placed 116dp above the toolbar.
                if (stylePopup?.isShowing == true) {
                    stylePopup?.dismiss()
                    v.isSelected = false
                } else {
                    stylePopup?.showAsDropDown(
                        viewBinding.panelButtonContainer.root, 0, -DensityUtils.dpToPx(116f)
                    );
                    v.isSelected = true
                }
            }

            viewBinding.panelButtonContainer.buttonLink -> {
                val link = inputDialog
                link.show(ctx.supportFragmentManager)
            }

            viewBinding.panelButtonContainer.buttonVote -> {
                showVoteDialog()
            }
        }
    }

    /**
     * Types 7 to 11 map to labels and trigger a report; every other type, including 12, clears the
     * label without reporting. For example, type 8 sets "Stock" and reports it.
     */
    fun setShareSourceByType(type: Int) {
        shareSource = when (type) {
            7 -> "Day"
            8 -> "Stock"
            9 -> "Account"
            10 -> "Positions"
            11 -> "Orders"
            else -> ""
        }
        if (shareSource.isNotEmpty()) {
            TalvidorReportManager.reportPageWithExtra("CreatePostShare", shareSource, null)
        }

    }

    override fun onButtonClick(buttonType: Int) {
        // Runs for every button, so a non-trade tap such as 0 resets shareSource to empty before
        // any later onFields.
        setShareSourceByType(buttonType)
        when (buttonType) {
            0 -> spanListener.onPrimaryAction()
            1 -> spanListener.onTertiaryAction()
            2 -> spanListener.onSecondaryAction()
            3 -> {
                launchGroupSearch()
            }

            4 -> spanListener.onQuaternaryAction()
            6 -> {
                editListener?.onVideoRequested()
            }

            // 7..12 are the trade share buttons
            7 -> {
                // With tradeShareMode at its initial 0, types 7, 8 and 9 pass 9 as the mode; types
                // 10 to 12 pass no mode.
                ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                    service.requestTradeByType(context, 9 - tradeShareMode, null, this)
                }
            }

            8 -> {
                ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                    service.requestTrade(context, 9 - tradeShareMode, tradeData, null, this)
                }
            }

            9 -> {
                ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                    service.requestInBackground(context, 9 - tradeShareMode, null, this)
                }
            }

            10 -> {
                ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                    service.requestWithParams(context, null, this)
                }
            }

            11 -> {
                ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                    service.requestWithBeanAndParams(context, tradeData, null, this)
                }
            }

            12 -> {
                ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                    service.requestWithBean(context, tradeData, this)
                }
            }
        }
    }

    /**
     * Sends the current input text as "key_input", or empty when there is no provider or it
     * returns null. Only a RESULT_OK reply carrying a GroupBean under "result_key_group" reaches
     * editListener. If registration returns null, nothing is launched.
     */
    private fun launchGroupSearch() {
        dialog.context?.let {
            val activity = it.findFragmentActivity() ?: return
            Intent(activity, GroupSearchActivity::class.java).let { intent ->
                intent.putExtra("key_input", inputTextProvider?.invoke() ?: "")
                activity.registerActivityResultAnywhere(
                    ActivityResultContracts.StartActivityForResult()
                ) { activityResult ->
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        val data = activityResult.data
                        data?.getSerializableExtra("result_key_group")?.let {
                            if (it is GroupBean) {
                                editListener?.onGroupSelected(it)
                            }
                        }
                    }
                }?.launch(intent)
            }
        }
    }

    private var tradeShareMode = 0

    /**
     * Removes button type 3, the one that opens group search in onButtonClick.
     */
    fun hidePanel() {
        mediaAdapter.removeButton(3)
    }

    /**
     * Removes trade button type 12 when a trade adapter exists.
     */
    fun resetTradeTab() {
        tradeAdapter?.removeButton(12)
    }

    /**
     * Each setter passes isEnter as the enabled state of one numbered button; the trade setter
     * does nothing while tradeAdapter is null.
     */
    fun setImagePanelVisible(isEnter: Boolean) {
        mediaAdapter.setEnabledState(1, isEnter)
    }

    fun setEmojiPanelVisible(isEnter: Boolean) {
        mediaAdapter.setEnabledState(2, isEnter)
    }

    fun setAssociatePanelVisible(isEnter: Boolean) {
        mediaAdapter.setEnabledState(4, isEnter)
    }

    fun setTradePanelVisible(isEnter: Boolean) {
        tradeAdapter?.setEnabledState(12, isEnter)
    }

    /**
     * Like disableEditing, but it also leaves the image, trade-share and associate buttons enabled
     * and removes trade button 12. Both variants keep emoji enabled, drop group search and disable
     * trade button 12.
     */
    fun enableEditing() {
        panelLocked = true
        viewBinding.panelButtonContainer.buttonLink.isEnabled = false
        viewBinding.panelButtonContainer.buttonSelectImg.isEnabled = true
        viewBinding.panelButtonContainer.buttonVote.isEnabled = false
        viewBinding.panelButtonContainer.buttonSelectStyle.isEnabled = false
        viewBinding.panelButtonContainer.buttonTradeShare.isEnabled = true
        viewBinding.panelButtonContainer.buttonEmoji.isEnabled = true
        viewBinding.panelButtonContainer.buttonAssociate.isEnabled = true
        hidePanel()
        resetTradeTab()
        setTradePanelVisible(false)
    }

    fun disableEditing() {
        panelLocked = true
        viewBinding.panelButtonContainer.buttonLink.isEnabled = false
        viewBinding.panelButtonContainer.buttonSelectImg.isEnabled = false
        viewBinding.panelButtonContainer.buttonVote.isEnabled = false
        viewBinding.panelButtonContainer.buttonSelectStyle.isEnabled = false
        viewBinding.panelButtonContainer.buttonTradeShare.isEnabled = false
        viewBinding.panelButtonContainer.buttonEmoji.isEnabled = true
        viewBinding.panelButtonContainer.buttonAssociate.isEnabled = false
        hidePanel()
        setTradePanelVisible(false)
    }

    /**
     * Waits 200 ms before asking for the keyboard, and checks the dialog context again when the
     * action runs.
     */
    fun scheduleKeyboardShow() {
        // show input keyboard
        if (!imagesSelected) {
            ThreadUtils.postAction(200) {
                dialog.context?.let {
                    InputMethodHelper.showSoftInput(it, viewBinding.simpleEditComment)
                }
            }
        }
    }

    /**
     * Hides any open panel first, then shows the vote editor. Both a finished edit and a dismissal
     * schedule the keyboard.
     */
    private fun showVoteDialog() {
        val editVoteDialog = EditVoteDialogFragment()
        editVoteDialog.setOnVoteEditedListener(object: EditVoteDialogFragment.OnVoteEditedListener{
            override fun onVoteEdited(data: VotePostEditData?) {
                (PostDetailBean.ComponentBean()).let {
                    it.type = 32
                    val mutableListOf = ArrayList<VotePostServerData>()
                    data?.let {
                        mutableListOf.add(it.getVotePostServerData())
                    }
                    it.voteVos = mutableListOf
                    editListener?.onComponentAdded(it)
                }
                editVoteDialog.dismiss()
                scheduleKeyboardShow()
            }
        })
        editVoteDialog.setOnDismissListener {
            scheduleKeyboardShow()
        }
        if (panelSwitcher.isPanelShowing) {
            panelSwitcher.hide()
        }
        editVoteDialog.show(ctx.supportFragmentManager)
    }

    /**
     * An empty map returns early and the panel stays open. Otherwise the keys are dropped, each
     * path becomes an ImageBean tagged with shareSource, and the panel is then hidden.
     */
    override fun onFields(imagePathList: Map<String, String>) {

        if (imagePathList.isEmpty()) {
            return
        }

        editListener?.onImagesAdded(imagePathList.values.map { ImageBean(it).apply { imgPostType = shareSource } })

        panelSwitcher.hide()
    }

    /**
     * Opens the trade-share panel unless it is already the selected one, so a repeat completion
     * does not reopen it.
     */
    override fun onComplete() {
        if (selectedButton != viewBinding.panelButtonContainer.buttonTradeShare) {
            panelSwitcher.showPanel(R.id.button_trade_share)
        }
    }

    /**
     * Adds a component of type 0x100 (256) carrying the uuid and the chart data serialized to
     * JSON.
     */
    override fun onChartData(uuid: String, buySellData: ChartType) {
        editListener?.onComponentAdded(PostDetailBean.ComponentBean().let {
            it.type = 0x100.toLong()
            it.uuid = uuid
            it.snapshotData = JsonUtils.toJson(buySellData)
            it
        })
    }

    override fun onResponse(t: TickerBase?) {

    }

    /**
     * Hiding the panel on pause keeps it from remaining open while the activity is in the
     * background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        if (panelSwitcher.isPanelShowing) {
            panelSwitcher.hide()
        }
    }

    /**
     * Because init calls addObserver, a ctx that is already past CREATED still receives ON_CREATE,
     * so registration happens either way.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        // Unregisters in the same observer that registered, then cancels any outstanding trade
        // request.
        EventBus.getDefault().unregister(this)
        tradeService?.cancel()
    }

    /**
     * Skips everything during full-screen video, and leaves the keyboard down when the associate
     * or trade-share panel was open.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        if (videoFullScreen) {
            return;
        }
        if (selectedButton != viewBinding.panelButtonContainer.buttonAssociate && selectedButton != viewBinding.panelButtonContainer.buttonTradeShare) {
            scheduleKeyboardShow()
        }
    }

    /**
     * Receives FullScreenState through the EventBus registration made in onCreate.
     */
    @Subscribe
    fun onVideoPlayScreenChange(event: FullScreenState) {
        videoFullScreen = event.isFullScreen()
    }
}
