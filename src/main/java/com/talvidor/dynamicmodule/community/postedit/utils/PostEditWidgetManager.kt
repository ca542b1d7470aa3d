/*
 * Keeps one attachment widget slot on the post editor (images, video, FAQ, forwarded post,
 * forwarding chain or component) plus a separate group widget, driven by the panel's
 * WidgetListener callbacks. Each get…Widget helper reuses the current widget when it already has
 * the wanted type. Otherwise it builds a new one, wired to listeners that report back to the
 * activity. replaceWidget swaps the slot's view in the layout, using inputContainer for FAQ
 * widgets and widgetAndRuleContainer for the rest, then refreshes the activity's panel state.
 * autoRelationMap records relation group types whose group the user removed, so automatic
 * relations of those types are not reapplied.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.FaqParam
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.dynamicmodule.community.postedit.PostEditActivity
import com.talvidor.dynamicmodule.community.postedit.widget.BindingWidget
import com.talvidor.dynamicmodule.community.postedit.widget.GroupWidget
import com.talvidor.dynamicmodule.community.postedit.widget.PostCommonWidget
import com.talvidor.dynamicmodule.community.postedit.widget.PostFaqWidget
import com.talvidor.dynamicmodule.community.postedit.widget.PostForwardPostWidget
import com.talvidor.dynamicmodule.community.postedit.widget.ForwardingChainWidget
import com.talvidor.dynamicmodule.community.postedit.widget.PostImageWidget
import com.talvidor.dynamicmodule.community.postedit.widget.PostVideoWidget
import com.talvidor.dynamicmodule.community.postedit.widget.VideoLoadable
import com.talvidor.dynamicmodule.databinding.ActivityPostEditBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.postItem.view.post.ViewTypeRegistry

class PostEditWidgetManager(
    private val activity: PostEditActivity,
    private val viewBinding: ActivityPostEditBinding
) : PostEditPanelManager.WidgetListener {
    var currentWidget: BindingWidget<*>? = null
        private set
    var groupWidget: GroupWidget? = null
        private set

    /**
     * Maps a relation group type to true once the user deletes a group of that type; the shown
     * code never removes entries.
     */
    private val autoRelationMap = mutableMapOf<String, Boolean>()

    /**
     * Removal works only if createRootView returns the view added earlier. The new view goes to
     * index 0 of its own container, and passing null simply empties the slot.
     */
    private fun replaceWidget(widget: BindingWidget<*>?) {
        currentWidget?.let {
            if (it is PostFaqWidget) {
                viewBinding.inputContainer.removeView(it.createRootView())
            } else {
                viewBinding.widgetAndRuleContainer.removeView(it.createRootView())
            }
        }
        currentWidget = widget

        widget?.let {
            if (it is PostFaqWidget) {
                viewBinding.inputContainer.addView(it.createRootView(), 0)
            } else {
                viewBinding.widgetAndRuleContainer.addView(it.createRootView(), 0)
            }
        }

        // The image button is enabled only for an image widget that can take more; any other
        // widget reports a count of 0. For example, 3 images with room left gives
        // updatePanelState(false, true, 3).
        val imageEnabled =
            currentWidget is PostImageWidget && (currentWidget as? PostImageWidget)?.canAddMoreImages() == true
        activity.updatePanelState(widget == null, imageEnabled, (currentWidget as? PostImageWidget)?.imageBeans?.size ?: 0)

        // The FAQ header is refreshed only after the FAQ widget is attached.
        if (widget is PostFaqWidget) {
            activity.updateFaqHeader()
        }
    }

    /**
     * Returns false when no widget is shown.
     */
    val isCurrentWidgetDirty: Boolean
        get() = currentWidget?.isDismissible() == true

    /**
     * A video-loading widget blocks leaving until its load has succeeded; any other widget, or
     * none, allows it.
     */
    fun canLeave(): Boolean {
        return when (currentWidget) {
            is VideoLoadable -> (currentWidget as VideoLoadable).isLoadSucceeded()
            else -> true
        }
    }

    /**
     * Same test as canLeave, but null means there is no video-loading widget to check.
     */
    fun getWidgetCheckState(): Boolean? {
        return when (currentWidget) {
            is VideoLoadable -> (currentWidget as VideoLoadable).isLoadSucceeded()
            else -> null
        }
    }

    /**
     * Only non-empty text reaches restoreImages.
     */
    fun setPostText(text: String?) {
        if (!StringUtils.isEmpty(text)) {
            getImageWidget().restoreImages(text!!)
        }
    }

    /**
     * Null or empty text is ignored; clearTextReq is passed straight to addImage.
     */
    fun appendText(text: String?, clearTextReq: Boolean) {
        text?.let { if (it.isNotEmpty()) getImageWidget().addImage(it, clearTextReq) }
    }

    override fun onImagesAdded(images: List<ImageBean>) {
        addImages(images)
    }

    /**
     * Null or empty lists are dropped, and the login state is read at call time.
     */
    fun addImages(images: List<ImageBean>?) {
        images?.let { list ->
            if (list.isNotEmpty()) {
                getImageWidget().appendImages(list, AccountUtils.isLoggedIn())
            }
        }
    }

    override fun onImagePickerRequested() {
        getImageWidget().openImagePicker()
    }

    override fun onGroupSelected(groupBean: GroupBean) {
        // The group widget and its delete listener are created once. The listener reads the most
        // recently selected group.
        groupWidget ?: run {
            groupWidget = GroupWidget(activity)
            groupWidget?.setListener(object : BindingWidget.DeleteListener {
            override fun onDeleteRequested() {
                // Deleting undoes selection: the group view is removed and the top margin goes
                // from 108dp back to 15dp.
                viewBinding.postEditContainer.removeView(groupWidget?.createRootView())

                viewBinding.inputContainer.let {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = 15.dpToPx()
                    it.layoutParams = layoutParams
                }

                // Remembers the deleted group's type so later auto relations of that type are
                // skipped.
                groupWidget?.group?.relationGroupType?.let {
                    autoRelationMap[it] = true
                }
                groupWidget?.bindGroup(null)
                activity.setPanelVisible(true)
                activity.updateGroupRecommend(true)
            }
        })
        }
        groupWidget?.let {
            it.bindGroup(groupBean)

            viewBinding.inputContainer.let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = 108.dpToPx()
                it.layoutParams = layoutParams
            }

            // The view is added only once; selecting another group rebinds the same view in place.
            if (viewBinding.postEditContainer.indexOfChild(it.createRootView()) == -1) {
                viewBinding.postEditContainer.addView(it.createRootView())
            }
        }
        // Selecting hides both the recommendation and the panel; deletion shows both again.
        activity.updateGroupRecommend(false)
        activity.setPanelVisible(false)
    }

    /**
     * Returns early only when the group is flagged isAutoRelation and its type was deleted before.
     * For example, type X in autoRelationMap with isAutoRelation true is ignored, while the same
     * group with isAutoRelation false is selected. A null relationGroupType never skips.
     */
    override fun onGroupRelationSet(groupBean: GroupBean, notifyDelete: Boolean) {
        val isAutoRelation = groupBean.relationGroupType?.let {
            orElse(autoRelationMap[it], false) && groupBean.isAutoRelation
        }
        if (orElse(isAutoRelation, false)) {
            return
        }
        onGroupSelected(groupBean)
        if (notifyDelete) {
            // The recommend view is given a clone marked as not auto-related.
            val copy = groupBean.clone()
            copy.isAutoRelation = false
            viewBinding.groupRecommendView.selectGroup(copy)
        }
    }

    fun showForwardedComment(data: NewsViewModel2?) {
        data?.let { getForwardingChainWidget().setForwardingData(it) }
    }

    override fun onLinkAdded(newsUrl: String) {
        activity.setTopicDraft(newsUrl)
    }

    /**
     * A newly built image widget is not placed in the slot here. It takes the slot when its
     * listener reports a non-empty list, and an empty list from the current widget clears the
     * slot.
     */
    private fun getImageWidget(): PostImageWidget {
        (currentWidget as? PostImageWidget)?.let { return it }
        val widget = PostImageWidget(activity)
        widget.setListener(object : PostImageWidget.ImageListListener {
            override fun onImageListUpdated(selectedPathList: ArrayList<ImageBean>) {
                if (currentWidget == widget) {
                    if (selectedPathList.isEmpty()) {
                        replaceWidget(null)
                    } else {
                        activity.updatePanelState(false, widget.canAddMoreImages(), selectedPathList.size)
                    }
                } else {
                    replaceWidget(if (selectedPathList.isEmpty()) null else widget)
                }
            }

            override fun onVideoReady() {
                activity.retryPendingSubmit()
            }

            override fun onVideoCleared() {
                activity.dismissProgressDialog()
            }

            override fun onDeleteRequested() {
                replaceWidget(null)
            }
        })
        return widget
    }

    private fun getForwardingChainWidget(): ForwardingChainWidget {
        // Unlike the image widget, a new chain widget enters the slot at once through
        // replaceWidget.
        return currentWidget as? ForwardingChainWidget ?: run {
            ForwardingChainWidget(activity).apply {
                setListener(object : BindingWidget.DeleteListener {
                    override fun onDeleteRequested() {
                        replaceWidget(null)
                        activity.getPresenter()
                    }
                })
                replaceWidget(this)
            }
        }
    }

    private fun getForwardPostWidget(): PostForwardPostWidget {
        // A new forward-post widget takes the slot immediately; no delete listener is set on it
        // here.
        return currentWidget as? PostForwardPostWidget ?: PostForwardPostWidget(activity).apply {
            replaceWidget(this)
        }
    }

    private fun getCommonWidget(): PostCommonWidget {
        // Deleting the component widget empties the slot and restores the follow hint.
        return currentWidget as? PostCommonWidget ?: PostCommonWidget(activity).apply {
            setListener(object : BindingWidget.DeleteListener {
                override fun onDeleteRequested() {
                    replaceWidget(null)
                    activity.setFollowHint()
                }
            })
            replaceWidget(this)
        }
    }

    override fun onComponentAdded(componentBean: PostDetailBean.ComponentBean) {
        // Each component gets a fresh PostItemViewModel(""), filled from the bean by
        // ViewTypeRegistry, and is bound to the reused or new common widget.
        val viewModel = PostItemViewModel("")
        ViewTypeRegistry.getInstance().bindViewModel(viewModel, componentBean)
        getCommonWidget().bindViewModel(viewModel)
        activity.onTakePositionSet(componentBean)
    }

    fun showRelayPost(relayViewModel: PostItemViewModel) {
        getForwardPostWidget().bindRelayViewModel(relayViewModel)
    }

    fun showFaq(faqParam: FaqParam?) {
        // A new FAQ widget is built on every call, so any FAQ view already shown is removed from
        // inputContainer and replaced.
        replaceWidget(PostFaqWidget(activity, faqParam, object : PostFaqWidget.FaqWidgetListener {
            override fun onContentEdited() {
                activity.refreshSendButton()
            }

            override fun onLoadingChanged(loading: Boolean) {
                activity.setPanelEnabled(loading)
            }

            // Once content loads, the chosen answer goes to the activity and the panel is enabled
            // again.
            override fun onContentLoaded(answerUUID: String, index: Int) {
                activity.onFaqAnswerSet(answerUUID, index)
                activity.setPanelEnabled(true)
            }

            override fun onVideoReady() {
                activity.retryPendingSubmit()
            }

            override fun onVideoCleared() {
                activity.dismissProgressDialog()
            }

            override fun onDeleteRequested() {

            }
        }))
    }

    /**
     * The panel's key 6 request: starts an empty FAQ widget.
     */
    override fun onVideoRequested() {
        showFaq(null)
    }

    /**
     * Does nothing unless a FAQ widget is current.
     */
    override fun onAztecImageRequested() {
        (currentWidget as? PostFaqWidget)?.requestImagePermission()
    }

    fun showVideoComponent(componentBean: PostDetailBean.ComponentBean) {
        val viewModel = PostItemViewModel("")
        ViewTypeRegistry.getInstance().bindViewModel(viewModel, componentBean)
        // Only the first video's URL is used; without one, no widget is created and the current
        // widget stays.
        val videoUrl = componentBean.videos?.getOrNull(0)?.url
        if (videoUrl != null) {
            val widget = PostVideoWidget(videoUrl, activity)
            widget.setListener(object : VideoLoadable.VideoLoadListener{
                override fun onVideoReady() {
                    activity.retryPendingSubmit()
                }

                override fun onVideoCleared() {
                    activity.dismissProgressDialog()
                }

                override fun onDeleteRequested() {
                    replaceWidget(null)
                }

            })
            widget.bindViewModel(viewModel)
            replaceWidget(widget)
        }
    }
}
