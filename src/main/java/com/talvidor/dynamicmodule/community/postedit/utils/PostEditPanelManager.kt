/*
 * Runs the tool strip under a post editor's text field. A PanelSwitcher opens panels from trigger
 * buttons and keeps the matching button selected, while the image, style, link and vote buttons
 * act directly through onClick. Each result goes out through the host's WidgetListener or
 * SpanListener. Trade requests report back through the TradeCallback methods, which add images or
 * chart components and may attach a related group automatically. The activity lifecycle drives
 * setup and teardown, and setAztecText switches the class into rich-text mode, which changes how
 * images are picked and stops the keyboard from refocusing.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.model.CommentCategory
import com.talvidor.commonmodule.dialog.InputDialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.vote.VotePostEditData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.VotePostServerData
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.request.TradeCallback
import com.talvidor.commonmodule.trade.request.TradeRequestApi
import com.talvidor.commonmodule.views.actec.AztecText
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.task.TaskExecutor
import com.talvidor.core.ktx.ui.permission.registerActivityResultAnywhere
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.postedit.PostEditActivity
import com.talvidor.dynamicmodule.community.postedit.view.PostEditButtonAdapter
import com.talvidor.dynamicmodule.community.postedit.view.TextStylePopup
import com.talvidor.dynamicmodule.databinding.ActivityPostEditBinding
import com.talvidor.financechats.chart2.ChartType
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.post.viewmodel.PostRelationGroupViewModel
import com.talvidor.group.search.GroupSearchActivity
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.postItem.view.post.child.video.FullScreenState
import com.talvidor.postItem.view.post.child.vote.EditVoteDialogFragment
import com.talvidor.views.panelswitcher.PanelSwitcher
import com.talvidor.views.panelswitcher.interfaces.listener.OnViewClickListener
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import com.talvidor.views.panelswitcher.view.panel.PanelView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * tickerData may be null, and this decides which trade-share buttons are built in init.
 * inputProvider supplies the text that seeds group search. One instance serves as the click,
 * layout, lifecycle, trade and grid-button listener.
 */
class PostEditPanelManager(private val activity: AppCompatActivity,private val viewBinding: ActivityPostEditBinding, private val widgetListener: WidgetListener,private val spanListener: SpanListener,private val tickerData: TickerBase?,private val inputProvider: (() -> String)?) : View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, LifecycleObserver, TradeCallback, PostEditButtonAdapter.OnButtonClickListener {
    private val panelSwitcher: PanelSwitcher
    /**
     * This is the trigger button of the panel now on screen, kept selected, or null when no panel
     * shows. Other methods compare it by identity with buttonAssociate and buttonTradeShare.
     */
    private var currentTextView: TextView? = null
    private var stylePopup: TextStylePopup? = null
    /**
     * setAztecText sets this and nothing resets it. It routes image clicks to the rich-text path
     * and turns scheduleCommentFocus into a no-op.
     */
    private var aztecAttached = false
    /**
     * disableLink sets this and nothing clears it. From then on, updateButtons keeps link and vote
     * disabled whatever enabled says.
     */
    private var linkRestricted = false
    /**
     * updateButtons stores this value, and onButtonClick positions 7 to 9 send it as 9 minus the
     * value.
     */
    private var tradeSharePosition = 0
    /**
     * The EventBus FullScreenState subscription updates this. While it is true, onResume does not
     * reopen the keyboard.
     */
    private var videoPlaying = false
    /**
     * This is null when no TradeService is found. Every use is null-safe, so trade buttons then do
     * nothing.
     */
    private val tradeService: TradeRequestApi?
    private val associatePanelAdapter: PostEditButtonAdapter
    /**
     * This stays null unless init finds trade sharing available, so calls on it are skipped.
     */
    private var tradeSharePanelAdapter: PostEditButtonAdapter? = null
    /**
     * setShareSource sets this label on every grid press. onFields stamps it on each image it
     * receives.
     */
    private var shareSource = ""

    /**
     * The dialog is built lazily on the first link click, and later clicks reuse it.
     */
    private val linkDialog by lazy {
        InputDialog().apply {
            setOnConfirmListener { content ->
                widgetListener.onLinkAdded(content)
            }
            // The listener gets true when the dialog shows and false when it hides.
            visibilityListener = { showOrHide ->
                if (!showOrHide) {
                    scheduleCommentFocus()
                } else {
                    setTitleRes(R.string.GGXQ_Comments_HD_1043)
                    setHint("http://")
                    // When the dialog shows, the first clipboard item is used as initial text if
                    // it contains "http". The safe cast leaves clipBoard null if the service is
                    // not a ClipboardManager.
                    val clipBoard = this@PostEditPanelManager.activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    clipBoard?.let {
                        val item = clipBoard.primaryClip?.getItemAt(0)
                        // Errors while reading the clip are printed and ignored. The dialog still
                        // shows, with only the hint.
                        try {
                            item?.text.toString().apply {
                                if (this.contains("http")) {
                                    setInitialText(this)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    init {
        // This listener keeps exactly one trigger button selected while a panel shows.
        panelSwitcher = PanelSwitcher.Builder(activity)
                .addPanelChangeListener {
                    // 显示
                    onPanelSelected { panel ->
                        if (panel != null) {
                            currentTextView?.isSelected = false
                            // The button is found by the panel's bindingTriggerViewId inside the
                            // button container. The previous button is deselected first.
                            currentTextView = viewBinding.panelButtonContainer.root.findViewById(panel.bindingTriggerViewId)
                            currentTextView?.isSelected = true
                        }
                    }
                    // 隐藏
                    onPanelReset {
                        // A reset leaves no panel showing, so the selection and the tracked button
                        // are cleared.
                        currentTextView?.isSelected = false
                        currentTextView = null
                    }
                }
                .addViewClickListener(PanelClickTracker())
                .build()

        tradeService = getService(TradeService::class.java)?.tradeRepository

        associatePanelAdapter = PostEditButtonAdapter(PostEditButtonAdapter.getDefaultButtons(), this)

        panelSwitcher.setScrollOutsideEnabled(false)

        // 在onResume时候设置点击的时候弹出输入框
        activity.lifecycle.addObserver(this)

        // Only these four buttons go through onClick below.
        viewBinding.panelButtonContainer.buttonSelectImg.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonSelectStyle.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonLink.setOnClickListener(this)
        viewBinding.panelButtonContainer.buttonVote.setOnClickListener(this)
        bindPanel(viewBinding.associatePanelView, associatePanelAdapter)
        
        // With a ticker, trade share needs canSubmit and uses getButtonsForState(true). Without a
        // ticker, it needs isRunning and uses getButtonsForState(false). Example: a null ticker
        // and a stopped service give no adapter and false.
        val hasTradeShare = if (tickerData != null && tradeService?.canSubmit(tickerData) == true) {
            tradeSharePanelAdapter = PostEditButtonAdapter(PostEditButtonAdapter.getButtonsForState(true), this)
            bindPanel(viewBinding.tradeSharePanelView, tradeSharePanelAdapter!!)
            true
        } else if (tickerData == null && tradeService?.isRunning() == true) {
            tradeSharePanelAdapter = PostEditButtonAdapter(PostEditButtonAdapter.getButtonsForState(false), this)
            bindPanel(viewBinding.tradeSharePanelView, tradeSharePanelAdapter!!)
            true
        } else {
            false
        }
        // The trade-share button shows only when trade sharing is available and the comment
        // settings allow post sharing. Otherwise it is GONE.
        viewBinding.panelButtonContainer.buttonTradeShare.visibility = if (hasTradeShare && CommentSettingsManager.instance.isPostSharingEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Tapping the comment field always asks for the keyboard, even while a panel shows.
        viewBinding.etComment.setOnClickListener { InputMethodHelper.showSoftInput(activity, it) }
        // Emoji taps go straight to SpanListener with the tapped content.
        viewBinding.emojiPanelView.mEmojiItemClickListener = com.talvidor.commonmodule.views.adapter.ItemClickListener { _, _, content -> spanListener.onEmojiSelected(content) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        // Hiding on pause means no panel stays open when the user returns.
        if (panelSwitcher.isPanelShowing) {
            panelSwitcher.hide()
        }
    }

    /**
     * Image and trade-share stay on if either flag is true. Link and vote need enabled and no link
     * restriction. Example: enabled=false, onlyImage=true gives image and trade-share on, link and
     * vote off, and grid button 12 off.
     */
    fun updateButtons(enabled: Boolean, onlyImage: Boolean, sharePosition: Int) {
        tradeSharePosition = sharePosition

        viewBinding.panelButtonContainer.run {
            buttonSelectImg.isEnabled = onlyImage || enabled
            buttonTradeShare.isEnabled = onlyImage || enabled
            buttonLink.isEnabled = enabled && !linkRestricted
            buttonVote.isEnabled = enabled && !linkRestricted

            tradeSharePanelAdapter?.setEnabledState(12, enabled)

            // && binds tighter than ||, so the panel hides when enabled is false and either
            // onlyImage is false or the restriction is on with trade share open. Example:
            // enabled=false, onlyImage=true, no restriction keeps the panel open.
            if (!enabled && (!onlyImage || linkRestricted && currentTextView === buttonTradeShare) && panelSwitcher.isShowing) {
                panelSwitcher.hide()
                currentTextView?.isSelected = false
            }
        }
    }

    /**
     * Grid button 3 also gates loadRelationGroup, through isAssociateEnabled.
     */
    fun setAssociateEnabled(yes: Boolean) {
        associatePanelAdapter.setEnabledState(3, yes)
    }

    fun isAssociateEnabled() : Boolean{
        return associatePanelAdapter.isButtonEnabled(3)
    }

    fun setPanelOneEnabled(yes: Boolean) {
        associatePanelAdapter.setEnabledState(1, yes)
    }

    fun setPanelTwoEnabled(yes: Boolean) {
        associatePanelAdapter.setEnabledState(2, yes)
    }

    fun setPanelFourEnabled(yes: Boolean) {
        associatePanelAdapter.setEnabledState(4, yes)
    }

    /**
     * This does nothing when no trade-share adapter was built.
     */
    fun setTradeShareEnabled(yes: Boolean) {
        tradeSharePanelAdapter?.setEnabledState(12, yes)
    }

    /**
     * Link and vote stay disabled for good here, because updateButtons checks linkRestricted.
     */
    fun disableLink() {
        linkRestricted = true
        viewBinding.panelButtonContainer.buttonLink.isEnabled = false
        viewBinding.panelButtonContainer.buttonVote.isEnabled = false
        viewBinding.panelButtonContainer.buttonTradeShare.isEnabled = true
        setAssociateEnabled(false)
        setTradeShareEnabled(false)
    }

    /**
     * This leaves only associate and emoji enabled. It does not set linkRestricted, so a later
     * updateButtons call can turn buttons back on.
     */
    fun enableToolsOnly() {
        viewBinding.panelButtonContainer.run {
            buttonLink.isEnabled = false
            buttonAssociate.isEnabled = true
            buttonEmoji.isEnabled = true
            buttonSelectImg.isEnabled = false
            buttonSelectStyle.isEnabled = false
            buttonVote.isEnabled = false
            buttonTradeShare.isEnabled = false
        }
    }

    /**
     * 监听图片、样式、链接和投票按钮的点击事件
     */
    override fun onClick(v: View) {
        if (v === viewBinding.panelButtonContainer.buttonSelectImg) {
            // In rich-text mode, image requests take the rich-text path instead of the general
            // picker.
            if (aztecAttached) {
                widgetListener.onAztecImageRequested()
            } else {
                widgetListener.onImagePickerRequested()
            }
            TalvidorReportManager.reportPageWithExtra("community_post_edit", "click",
                ReportParams.from("content_type", "pic_icon")
            )
        } else if (v === viewBinding.panelButtonContainer.buttonSelectStyle) {
            // The style button toggles the popup and mirrors its state in the button's selection.
            // The popup drops 116dp above the button container, the same offset onGlobalLayout
            // uses.
            val popup = stylePopup
            if (popup?.isShowing == true) {
                popup.dismiss()
                v.isSelected = false
            } else {
                popup?.showAsDropDown(viewBinding.panelButtonContainer.root, 0, -DensityUtils.dpToPx(116f))
                v.isSelected = true
            }
        } else if (v === viewBinding.panelButtonContainer.buttonLink) {
            linkDialog.showByClassName(activity.supportFragmentManager)

            TalvidorReportManager.reportPageWithExtra("community_post_edit", "click",
                ReportParams.from("content_type", "link_icon")
            )
        } else if (v === viewBinding.panelButtonContainer.buttonVote) {
            openVoteDialog()

            TalvidorReportManager.reportPageWithExtra("community_post_edit", "click",
                ReportParams.from("content_type", "vote_icon")
            )
        }
    }

    fun setShareSource(position: Int) {
        // Only positions 7 to 11 map to a label. Any other position clears the label and skips the
        // report. Example: 8 gives "Stock".
        shareSource = when (position) {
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

    /**
     * Every press first rewrites shareSource, so a non-trade press clears the label. Position 5
     * and anything above 12 do nothing more.
     */
    override fun onButtonClick(position: Int) {
        setShareSource(position)
        when (position) {
            0 -> {
                spanListener.onPrimaryAction()
            }
            1 -> {
                spanListener.onTertiaryAction()
            }
            2 -> {
                spanListener.onSecondaryAction()
            }
            3 -> {
                openGroupSearch()
            }
            4 -> {
                spanListener.onQuaternaryAction()
            }
            6 -> {
                widgetListener.onVideoRequested()
            }
            7 -> {
                // Example: tradeSharePosition 2 sends 7. Results come back to this object's
                // TradeCallback methods.
                tradeService?.requestTradeByType(activity, (9 - tradeSharePosition), hashMapOf("DAY_PL_RATIO" to ""), this)
            }
            8 -> {
                tradeService?.requestTrade(activity, (9 - tradeSharePosition), tickerData, hashMapOf("TICKER_PL_DAY" to ""), this)
            }
            9 -> {
                tradeService?.requestInBackground(activity, (9 - tradeSharePosition), hashMapOf("ACCOUNT_PL_DAY_RATIO" to ""), this)
            }
            10 -> {
                tradeService?.requestWithParams(activity, null, this)
            }
            11 -> {
                tradeService?.requestWithBeanAndParams(activity, tickerData, null, this)
            }
            12 -> {
                tradeService?.requestWithBean(activity, tickerData, this)
                TalvidorReportManager.reportPageWithExtra("community_post_edit", "click",
                    ReportParams.from("content_type", "tool_icon").addKeyMap("content_value", "tradeRecord")
                )
            }
        }
    }

    private fun openGroupSearch() {
        // The search screen starts with the host's current input, or an empty string when no
        // provider is given.
        val intent = Intent(activity, GroupSearchActivity::class.java)
        intent.putExtra("key_input", inputProvider?.invoke() ?: "")
        // The result is ignored unless it is RESULT_OK and carries a GroupBean under
        // "result_key_group". The launch is skipped if registration returns null.
        activity.registerActivityResultAnywhere(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result.resultCode != Activity.RESULT_OK) return@registerActivityResultAnywhere
            val groupBean = result.data?.getSerializableExtra("result_key_group") as? GroupBean ?: return@registerActivityResultAnywhere
            widgetListener.onGroupSelected(groupBean)
        }?.launch(intent)
    }

    private fun openVoteDialog() {
        val dialogFragment = EditVoteDialogFragment()
        dialogFragment.setOnVoteEditedListener(object : EditVoteDialogFragment.OnVoteEditedListener {
            override fun onVoteEdited(data: VotePostEditData?) {
                // The component gets type 32 and a vote list. The list holds the edited vote, or
                // stays empty when data is null.
                val component = PostDetailBean.ComponentBean()
                component.type=32L
                component.voteVos = mutableListOf<VotePostServerData>().also { list ->
                    if (data != null) {
                        list.add(data.getVotePostServerData())
                    }
                }
                widgetListener.onComponentAdded(component)
                dialogFragment.dismiss()
                // Both saving and dismissing bring the keyboard back through scheduleCommentFocus.
                scheduleCommentFocus()
            }
        })
        dialogFragment.setOnDismissListener {
            scheduleCommentFocus()
        }
        // Any open panel is hidden before the dialog appears.
        if (panelSwitcher.isPanelShowing) {
            panelSwitcher.hide()
        }
        dialogFragment.showDialog(activity.supportFragmentManager)
    }

    /**
     * The panel's first child must be a RecyclerView. Otherwise the panel is silently left without
     * buttons. The grid has three columns.
     */
    private fun bindPanel(panel: PanelView, adapter: PostEditButtonAdapter) {
        (panel.getChildAt(0) as? RecyclerView)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Only the map's values are used, as image paths, and the keys are ignored. An empty map
     * changes nothing and leaves the panel open.
     */
    override fun onFields(imagePathList: Map<String, String>) {
        if(imagePathList.isNotEmpty()){
            val imageList = imagePathList.values.map {
                ImageBean(it).apply {
                    this.imgPostType = shareSource
                }
            }
            widgetListener.onImagesAdded(imageList)
            panelSwitcher.hide()
            loadRelationGroup(CommentCategory.PROFITLOSS_INSIGHTS.type)
        }
    }

    override fun onResponse(bean: TickerBase?) {
        bean?.let {
            // The ticker is passed on only when the host is a PostEditActivity.
            if (activity is PostEditActivity) activity.setTickerBean(it)
        }
    }

    override fun onComplete() {
        // This reopens the trade-share panel after a trade flow, unless it is already the current
        // panel.
        if (currentTextView !== viewBinding.panelButtonContainer.buttonTradeShare) {
            panelSwitcher.showPanel(R.id.button_trade_share)
        }
    }

    override fun onChartData(uuid: String, buySellData: ChartType) {
        // The chart arrives as a component of type 256, holding the uuid and a JSON snapshot of
        // the chart data. It then tries to attach a related group.
        val component = PostDetailBean.ComponentBean()
        component.type=256L
        component.uuid = uuid
        component.snapshotData = JsonUtils.toJson(buySellData)
        widgetListener.onComponentAdded(component)
        loadRelationGroup(CommentCategory.PROFITLOSS_INSIGHTS.type)
    }

    /**
     * 初始化富文本编辑器
     *
     * @param aztecText 渲染富文本的editView
     */
    fun setAztecText(aztecText: AztecText) {
        // Nothing guards repeat calls. Each call adds another global-layout listener and removes
        // buttons 3 and 4 again.
        aztecAttached = true
        stylePopup = TextStylePopup(activity, aztecText)
        associatePanelAdapter.removeButton(3)
        associatePanelAdapter.removeButton(4)
        viewBinding.panelButtonContainer.buttonEmoji.isEnabled = false
        viewBinding.panelButtonContainer.buttonSelectStyle.visibility = View.VISIBLE
        viewBinding.postEditContentContainer.getContentContainer().setEditText(aztecText)
        viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // Each layout pass moves the popup back to its anchor offset. The -1 values leave the
        // popup's width and height unchanged.
        stylePopup?.update(viewBinding.panelButtonContainer.root, 0, -DensityUtils.dpToPx(116f), -1, -1)
    }

    fun setAssociateButtonsEnabled(enabled: Boolean) {
        // Disabling closes the style popup and clears the tracked button. It does not hide the
        // panel itself.
        if (!enabled) {
            val popup = stylePopup
            if (popup?.isShowing == true) {
                popup.dismiss()
            }
            currentTextView?.isSelected = false
            currentTextView = null
        }
        viewBinding.panelButtonContainer.buttonAssociate.isEnabled = enabled
        viewBinding.panelButtonContainer.buttonSelectImg.isEnabled = enabled
        viewBinding.panelButtonContainer.buttonSelectStyle.isEnabled = enabled
    }

    /**
     * 事件绑定
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // The observer is added in init, and a lifecycle replays ON_CREATE to late observers, so
        // this registration still runs.
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        // This undoes onCreate's registration, cancels pending trade work and removes the layout
        // listener that setAztecText added.
        EventBus.getDefault().unregister(this)
        tradeService?.cancel()
        viewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // The keyboard is not reopened during fullscreen video or while the associate or
        // trade-share panel is current.
        if (!videoPlaying && currentTextView !== viewBinding.panelButtonContainer.buttonAssociate && currentTextView !== viewBinding.panelButtonContainer.buttonTradeShare) {
            scheduleCommentFocus()
        }
    }

    @Subscribe
    fun onVideoPlayScreenChange(event: FullScreenState) {
        videoPlaying = event.isFullScreen()
    }

    fun scheduleCommentFocus() {
        if (!aztecAttached) {
            // The 200 ms delay lets the window settle before the keyboard is requested. In
            // rich-text mode nothing happens.
            TaskExecutor.postDelayed({ InputMethodHelper.showSoftInput(activity, viewBinding.etComment) }, 200)
        }
    }

    fun hidePanel() {
        panelSwitcher.hide()
    }

    fun loadRelationGroup(type: String) {
        // The ViewModel is keyed "relation_group" on the activity, so every caller shares one
        // instance.
        val relationGroupViewModel = getViewModel(activity,
            PostRelationGroupViewModel::class.java,
            "relation_group")
        {
            PostRelationGroupViewModel()
        }
        // Groups load only while grid button 3 is enabled. The first relation whose type matches
        // is marked automatic and sent with primary set to true. If nothing matches, nothing
        // happens.
        if(isAssociateEnabled()){
            relationGroupViewModel.loadGroups {
                it.find { relation -> relation?.type == type }?.group?.let { group ->
                    group.relationGroupType = type
                    group.isAutoRelation = true
                    widgetListener.onGroupRelationSet(group, true)
                }
            }
        }
    }

    internal class PanelClickTracker : OnViewClickListener {
        /**
         * This reports a click for the emoji, associate or trade-share trigger. Any other id, or a
         * null view, is ignored.
         */
        override fun onViewClick(triggerView: View?) {
            val triggerViewId = triggerView?.id
            if (triggerViewId == R.id.button_emoji) {
                TalvidorReportManager.reportPageWithExtra("community_post_edit", "click",
                    ReportParams.from("content_type", "look_icon")
                )
            } else if (triggerViewId == R.id.button_associate) {
                TalvidorReportManager.reportPageWithExtra("community_post_edit", "click",
                    ReportParams.from("content_type", "at_icon")
                )
            } else if (triggerViewId == R.id.button_trade_share) {
                TalvidorReportManager.reportPageWithExtra("community_post_edit", "click",
                    ReportParams.from("content_type", "tool_icon")
                )
            }
        }
    }

    /**
     * The host implements these to receive components, groups, links and images, and to open its
     * own pickers.
     */
    interface WidgetListener {
        fun onComponentAdded(component: PostDetailBean.ComponentBean)
        fun onGroupSelected(group: GroupBean)
        fun onGroupRelationSet(group: GroupBean, primary: Boolean)
        fun onLinkAdded(link: String)
        fun onImagesAdded(images: List<ImageBean>)
        fun onImagePickerRequested()
        fun onVideoRequested()
        fun onAztecImageRequested()
    }

    /**
     * Grid positions 0 to 2 and 4 map to the four action methods. Emoji taps arrive as text.
     */
    interface SpanListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
        fun onTertiaryAction()
        fun onQuaternaryAction()
        fun onEmojiSelected(emoji: String)
    }
}
