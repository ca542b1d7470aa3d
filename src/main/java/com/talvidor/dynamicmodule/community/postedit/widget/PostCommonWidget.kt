/*
 * Hosts a single post view inside a binding-based widget. The view is created on the first bind
 * from the view model's view type and reused for every later bind. The widget registers itself as
 * an observer of the activity's lifecycle when it is constructed. It forwards pause and resume to
 * the post view when that view implements Dismissible. Subclasses can hook onBindContent, which
 * runs right after the content view is added to the root.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.dynamicmodule.databinding.LayoutPostRankPostBinding
import com.talvidor.postItem.view.post.ViewTypeRegistry
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.PostChildStyler

open class PostCommonWidget(private val activity: ComponentActivity) :
    BindingWidget<LayoutPostRankPostBinding>(activity), LifecycleObserver {

    /**
     * Stays null when the registry has no view for the type, so the next bindViewModel tries to
     * create it again.
     */
    private var postView: PostChildView? = null
    private var contentView: View? = null
    private var viewModel: PostItemViewModel? = null

    init {
        // Registering during construction means pause and resume reach this widget from the moment
        // it exists.
        activity.lifecycle.addObserver(this)
    }

    // 内容视图添加完成后调用，子类可覆写
    open fun onBindContent() {

    }

    /**
     * A null model is ignored and the previous one is kept. The model is stored before creation is
     * attempted, so getViewModel returns it even when no view could be created. Creation runs only
     * while postView is null. Later calls only call setData, so the first model's view type
     * decides which view every later model is shown in.
     */
    fun bindViewModel(data: PostItemViewModel?) {
        data ?: return
        viewModel = data
        if (postView == null) {
            postView = ViewTypeRegistry.getInstance().createViewHolder(activity, data.viewType) ?: return
            contentView = postView?.createView(activity, 3) ?: return
            binding.root.addView(
                contentView, PostChildStyler.resolveMarginParams(postView, 3)
            )
            onBindContent()
        }
        postView?.setData(data)
    }

    fun getPostView() = postView

    fun getViewModel() = viewModel

    /**
     * Only a post view that implements Dismissible receives these calls. Any other post view is
     * left untouched.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        (postView as? Dismissible)?.onReset()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        (postView as? Dismissible)?.onDismiss()
    }
}
