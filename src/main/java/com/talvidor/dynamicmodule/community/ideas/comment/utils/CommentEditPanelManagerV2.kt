/*
 * Runs the toolbar and switchable panels under a comment edit dialog and hands each choice on to
 * the SpanListener and WidgetListener. Taps come in through three routes: onClick for fixed
 * toolbar buttons, onButtonClick for grid panel buttons, and the PanelSwitcher listeners for panel
 * and keyboard changes. The keyboard and panel flags together decide when the dialog dismisses
 * itself. The class watches the host activity's lifecycle and EventBus to hide panels, restore the
 * keyboard and follow full-screen video. Trade share buttons pass this object to TradeService as
 * its TradeCallback, and the callbacks turn results into images or components.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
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
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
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
import com.talvidor.networkapi.logging.JsonUtils as GsonUtils
import com.talvidor.postItem.view.post.child.video.FullScreenState
import com.talvidor.postItem.view.post.child.vote.EditVoteDialogFragment
import com.talvidor.views.panelswitcher.PanelSwitcher
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import com.talvidor.views.panelswitcher.view.panel.PanelView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CommentEditPanelManagerV2(
    val ctx: FragmentActivity,
    val dialog: AppCompatDialogFragment,
    private val viewBinding: FragmentBaseSimpleCommentEditBinding,
    private val spanListener: PostEditPanelManager.SpanListener,
    val callback: PostEditPanelManager.WidgetListener? = null,
    val tradeData: TickerBase? = null,
    private val searchKeySupplier: (() -> String)? = null
) : View.OnClickListener, LifecycleObserver, TradeCallback, PostEditButtonAdapter.OnButtonClickListener {

    // 键盘是否显示
    var isKeyboardVisible = false

    // 面板是否显示
    var isPanelShowing = false

    // 最新操作的按钮
    private var selectedTriggerView: TextView? = null

    // 文字style弹窗
    private var stylePopup: TextStylePopup? = null

    // 是否选择过图片
    private var imageSelected = false

    // 按钮是否禁用
    private var buttonsLocked = false

    /**
     * Subtracted from 9 to form the type passed by trade buttons 7, 8 and 9, so with the initial 0
     * each of them passes 9.
     */
    private var tradeShareTab = 0

    /**
     * Set from FullScreenState events; while true, onResume does not bring the keyboard back.
     */
    private var videoPlaying = false

    /**
     * Label chosen by setShareSource and written as imgPostType on every ImageBean made in
     * onFields; it is empty for button ids outside 7 to 11.
     */
    private var shareSource = ""

    /**
     * May be null; every trade path below checks it before use.
     */
    private val tradeService = getService(TradeService::class.java)?.getTradeRepository()

    /**
     * Built lazily on first access, which is the setEnabled(false) call in init.
     */
    private val panelSwitcher by lazy {
        PanelSwitcher.Builder(ctx.window, viewBinding.root)
            .setAutoShowKeyboard(false)
            .addKeyboardStateListener {
                // Hiding the keyboard while no panel is open, for example with the back key,
                // closes the whole dialog.
                onStateChanged { showing, _ ->
                    isKeyboardVisible = showing
                    if (!isKeyboardVisible && !isPanelShowing) {
                        dialog.dismiss()
                    }
                }
            }
            .addPanelChangeListener {
                // isPanelShowing is set before the null check, so a null panel still counts as
                // shown. Otherwise the old trigger button loses its highlight and the panel's own
                // trigger gains it.
                onPanelSelected { panel ->
                    isPanelShowing = true
                    panel ?: return@onPanelSelected
                    selectedTriggerView?.isSelected = false
                    selectedTriggerView = viewBinding.root.findViewById(panel.bindingTriggerViewId)
                    selectedTriggerView?.isSelected = true
                }
                // Closing a panel while the keyboard is also hidden ends the dialog, just like the
                // keyboard listener above.
                onPanelClosed {
                    isPanelShowing = false
                    if (!isKeyboardVisible) {
                        dialog.dismiss()
                    }
                }
                // A reset only clears the highlight; the showing flags are left to the other
                // callbacks.
                onPanelReset {
                    selectedTriggerView?.isSelected = false
                    selectedTriggerView = null
                }
            }
            .build()
    }

    // 完整按钮面板
    private val associateAdapter =
        PostEditButtonAdapter(PostEditButtonAdapter.getDefaultButtons(), this)

    // 链接弹窗
    private val linkDialog by lazy {
        // Created on the first tap of the link button; the confirmed text goes straight to
        // callback.onLinkAdded.
        InputDialog().apply {
            setOnConfirmListener { text ->
                callback?.onLinkAdded(text)
            }
            // Receives true when the dialog appears and false when it goes; on hide the keyboard
            // is requested again for the comment field.
            visibilityListener = {
                if (it) {
                    setTitleRes(R.string.GGXQ_Comments_HD_1043)
                    setHint("http://")
                    // getItemAt(0) runs outside the try below, so only the text conversion and the
                    // prefill are guarded.
                    val url =
                        (context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.primaryClip?.getItemAt(
                            0
                        )
                    try {
                        // With no clip, toString on null gives "null", which has no "http" and so
                        // is not prefilled.
                        val clipboard = url?.text.toString()
                        if (clipboard.contains("http")) {
                            setInitialText(clipboard)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    showKeyboardDelayed()
                }
            }
        }
    }

    // 晒单按钮面板
    private var tradeShareAdapter: PostEditButtonAdapter?

    init {
        panelSwitcher.setEnabled(false)
        ctx.lifecycle.addObserver(this)
        viewBinding.panelButtonContainer.buttonSelectImg.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonSelectStyle.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonLink.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonVote.setOnClickListener(this)
        setupPanelRecycler(viewBinding.associatePanelView, associateAdapter)
        // Picks the trade share panel: a ticker that canSubmit accepts gets
        // getButtonsForState(true), no ticker with a running service gets
        // getButtonsForState(false), and any other case gets no adapter.
        if (tradeData != null && tradeService?.canSubmit(tradeData) == true) {
            tradeShareAdapter =
                PostEditButtonAdapter(PostEditButtonAdapter.getButtonsForState(true), this)
            setupPanelRecycler(viewBinding.tradeSharePanelView, tradeShareAdapter!!)
        } else if (tradeData == null && tradeService?.isRunning() == true) {
            tradeShareAdapter =
                PostEditButtonAdapter(PostEditButtonAdapter.getButtonsForState(false), this)
            setupPanelRecycler(viewBinding.tradeSharePanelView, tradeShareAdapter!!)
        } else {
            tradeShareAdapter = null
        }
        // The toolbar button shows only when a trade share adapter exists and the post sharing
        // setting is on.
        viewBinding.panelButtonContainer.buttonTradeShare.isVisible =
            (tradeShareAdapter != null && CommentSettingsManager.instance.isPostSharingEnabled())
        // A tap on the edit field reopens the soft keyboard when the dialog still has a context.
        viewBinding.simpleEditComment.setOnClickListener { view ->
            dialog.context?.let {
                InputMethodHelper.showSoftInput(it, view)
            }
        }
        viewBinding.emojiPanelView.mEmojiItemClickListener = com.talvidor.commonmodule.views.adapter.ItemClickListener { _, _, emojiContent ->
            spanListener.onEmojiSelected(emojiContent)
        }
    }

    /**
     * 选择群组
     */
    private fun openGroupSearch() {
        // Returns quietly when the dialog is detached or no FragmentActivity can be found.
        val context = dialog.context ?: return
        val fragmentActivity = context.findFragmentActivity() ?: return
        Intent(fragmentActivity, GroupSearchActivity::class.java).let { intent ->
            intent.putExtra("key_input", searchKeySupplier?.invoke() ?: "")
            fragmentActivity.registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) {
                // Only a RESULT_OK result that carries a GroupBean under "result_key_group"
                // reaches onGroupSelected; any other result is dropped.
                if (it.resultCode == Activity.RESULT_OK) {
                    val group = it.data?.getSerializableExtra("result_key_group") as? GroupBean
                        ?: return@registerActivityResultAnywhere
                    callback?.onGroupSelected(group)
                }
            }?.launch(intent)
        }
    }

    /**
     * 选择投票
     */
    private fun openVoteDialog() {
        EditVoteDialogFragment().apply {
            setOnVoteEditedListener(object : EditVoteDialogFragment.OnVoteEditedListener {
                override fun onVoteEdited(data: VotePostEditData?) {
                    // Builds a type 32 component whose voteVos holds the converted vote, or an
                    // empty list when data is null.
                    val component = PostDetailBean.ComponentBean().apply {
                        type = 32L
                        voteVos = mutableListOf<VotePostServerData>().apply {
                            data?.also {
                                add(data.getVotePostServerData())
                            }
                        }
                    }
                    callback?.onComponentAdded(component)
                    dismiss()
                    showKeyboardDelayed()
                }
            })
            setOnDismissListener {
                showKeyboardDelayed()
            }
            // 显示弹窗前关闭输入面板
            if (panelSwitcher.isShowing) {
                panelSwitcher.hide()
            }
            show(ctx.supportFragmentManager)
        }
    }

    /**
     * Expects a RecyclerView as the panel's first child and gives it a 3-column grid; it does
     * nothing if that child is another view or the dialog has no context.
     */
    private fun setupPanelRecycler(panelView: PanelView, adapter: PostEditButtonAdapter) {
        (panelView.getChildAt(0) as? RecyclerView)?.apply {
            dialog.context?.let { context ->
                layoutManager = GridLayoutManager(context, 3)
                this.adapter = adapter
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        // 页面暂停时关闭面板
        if (panelSwitcher.isShowing) {
            panelSwitcher.hide()
        }
    }

    /**
     * Removes button 12 from the trade share panel; it does nothing when there is no trade share
     * adapter.
     */
    fun removeTradeShareButton() {
        tradeShareAdapter?.removeButton(12)
    }

    /**
     * 移除"关联"
     */
    fun removeAssociateButton() {
        // Id 3 is the button that onButtonClick sends to openGroupSearch.
        associateAdapter.removeButton(3)
    }

    /**
     * Id 1 is the button that onButtonClick sends to spanListener.onTertiaryAction.
     */
    fun setItalicEnabled(enabled: Boolean) {
        associateAdapter.setEnabledState(1, enabled)
    }

    /**
     * Id 2 is the button that onButtonClick sends to spanListener.onSecondaryAction.
     */
    fun setUnderlineEnabled(enabled: Boolean) {
        associateAdapter.setEnabledState(2, enabled)
    }

    /**
     * Id 4 is the button that onButtonClick sends to spanListener.onQuaternaryAction.
     */
    fun setStrikethroughEnabled(enabled: Boolean) {
        associateAdapter.setEnabledState(4, enabled)
    }

    fun setTradeShareButtonEnabled(enabled: Boolean) {
        tradeShareAdapter?.setEnabledState(12, enabled)
    }

    /**
     * 禁用链接、投票、样式按钮
     */
    fun disablePartialButtons() {
        // Unlike keepOnlyEmojiButton, this leaves image, trade share, emoji and associate enabled
        // on the toolbar, and it takes both group entry 3 and trade button 12 out of their panels.
        buttonsLocked = true
        viewBinding.panelButtonContainer.buttonLink.setEnabled(false)
        viewBinding.panelButtonContainer.buttonSelectImg.setEnabled(true)
        viewBinding.panelButtonContainer.buttonVote.setEnabled(false)
        viewBinding.panelButtonContainer.buttonSelectStyle.setEnabled(false)
        viewBinding.panelButtonContainer.buttonTradeShare.setEnabled(true)
        viewBinding.panelButtonContainer.buttonEmoji.setEnabled(true)
        viewBinding.panelButtonContainer.buttonAssociate.setEnabled(true)
        removeAssociateButton()
        removeTradeShareButton()
        setTradeShareButtonEnabled(false)
    }

    /**
     * 仅保留表情按钮可用
     */
    fun keepOnlyEmojiButton() {
        // Only emoji stays usable; group entry 3 is removed, while trade button 12 is disabled but
        // kept.
        buttonsLocked = true
        viewBinding.panelButtonContainer.buttonLink.setEnabled(false)
        viewBinding.panelButtonContainer.buttonSelectImg.setEnabled(false)
        viewBinding.panelButtonContainer.buttonVote.setEnabled(false)
        viewBinding.panelButtonContainer.buttonSelectStyle.setEnabled(false)
        viewBinding.panelButtonContainer.buttonTradeShare.setEnabled(false)
        viewBinding.panelButtonContainer.buttonEmoji.setEnabled(true)
        viewBinding.panelButtonContainer.buttonAssociate.setEnabled(false)
        removeAssociateButton()
        setTradeShareButtonEnabled(false)
    }

    /**
     * Does nothing once an image has been chosen. Otherwise it waits 200 ms, then asks for the
     * soft keyboard on the comment field if the dialog still has a context.
     */
    fun showKeyboardDelayed() {
        if (imageSelected) return
        postAction(200L) {
            dialog.context?.let {
                InputMethodHelper.showSoftInput(it, viewBinding.simpleEditComment)
            }
        }
    }

    override fun onClick(v: View) {
        // After an image has been chosen, the image button asks for an Aztec image instead of
        // opening the picker.
        if (v == viewBinding.panelButtonContainer.buttonSelectImg) {
            if (imageSelected) {
                callback?.onAztecImageRequested()
            } else {
                callback?.onImagePickerRequested()
            }
        } else if (v == viewBinding.panelButtonContainer.buttonSelectStyle) {
            // Toggles the style popup and mirrors its open state in the button's selected flag.
            if (stylePopup?.isShowing == true) {
                stylePopup?.dismiss()
                v.isSelected = false
            } else {
                // Anchored to the toolbar and shifted 116 dp up so the popup opens above the
                // buttons.
                stylePopup?.showAsDropDown(
                    viewBinding.panelButtonContainer.root,
                    0,
                    -DensityUtils.dpToPx(116f)
                )
                v.isSelected = true
            }
        } else if (v == viewBinding.panelButtonContainer.buttonLink) {
            linkDialog.show(ctx.supportFragmentManager)
        } else if (v == viewBinding.panelButtonContainer.buttonVote) {
            openVoteDialog()
        }
    }

    /**
     * 统计Source
     */
    fun setShareSource(buttonId: Int) {
        // Maps trade share ids to report labels, so id 9 reports "Account". Any other id, such as
        // 3, sends no report and clears the previous label.
        shareSource = when (buttonId) {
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

    override fun onButtonClick(buttonId: Int) {
        // Runs before dispatch on every tap, so onFields later tags its images with the most
        // recent trade button, or with "" after a non-trade tap.
        setShareSource(buttonId)
        when (buttonId) {
            0 -> spanListener.onPrimaryAction()
            1 -> spanListener.onTertiaryAction()
            2 -> spanListener.onSecondaryAction()
            3 -> openGroupSearch()
            4 -> spanListener.onQuaternaryAction()
            6 -> callback?.onVideoRequested()
            // Each trade case runs only when both the service and the dialog context exist, and
            // passes this object as the TradeCallback so results come back to the overrides below.
            7 -> ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                service.requestTradeByType(context, 9 - tradeShareTab, null, this)
            }
            8 -> ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                service.requestTrade(context, 9 - tradeShareTab, tradeData, null, this)
            }
            9 -> ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                service.requestInBackground(context, 9 - tradeShareTab, null, this)
            }
            10 -> ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                service.requestWithParams(context, null, this)
            }
            11 -> ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                service.requestWithBeanAndParams(context, tradeData, null, this)
            }
            12 -> ifBothNotNull(tradeService, dialog.context) { (service, context) ->
                service.requestWithBean(context, tradeData, this)
            }
        }
    }

    override fun onComplete() {
        // Reopens the trade share panel after a trade flow finishes, unless it is already the
        // selected trigger.
        if (selectedTriggerView != viewBinding.panelButtonContainer.buttonTradeShare) {
            panelSwitcher.showPanel(R.id.button_trade_share)
        }
    }

    override fun onFields(imagePathList: Map<String, String>) {
        // An empty map is ignored. Otherwise each path value, keys dropped, becomes an ImageBean
        // tagged with shareSource, and the panel is then hidden.
        if (imagePathList.isEmpty()) return
        callback?.onImagesAdded(imagePathList.values.map {
            ImageBean(it).also { imageBean ->
                imageBean.imgPostType = shareSource
            }
        })
        panelSwitcher.hide()
    }

    override fun onChartData(uuid: String, buySellData: ChartType) {
        // Chart results become a type 256 component that holds the uuid and the ChartType
        // serialized to JSON.
        val component = PostDetailBean.ComponentBean().apply {
            type = 256L
            this.uuid = uuid
            snapshotData = GsonUtils.toJson(buySellData)
        }
        callback?.onComponentAdded(component)
    }

    override fun onResponse(response: TickerBase) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // Paired with unregister in onDestroy so onVideoPlayScreenChange gets events only while
        // the activity lives.
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
        // Also calls cancel on the trade repository as the activity is destroyed.
        tradeService?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // On return the keyboard comes back unless full-screen video is playing or the associate
        // or trade share panel was the last one selected, which leaves those panels in place.
        if (!videoPlaying && (selectedTriggerView != viewBinding.panelButtonContainer.buttonAssociate) && selectedTriggerView != viewBinding.panelButtonContainer.buttonTradeShare) {
            showKeyboardDelayed()
        }
    }

    @Subscribe
    fun onVideoPlayScreenChange(event: FullScreenState) {
        // Tracks full-screen video state so that onResume can skip the keyboard.
        videoPlaying = event.isFullScreen()
    }
}
