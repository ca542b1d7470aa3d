/*
 * Adds show-once behaviour, guide registration and lifecycle-driven dismissal to the bubble popup.
 * When configName is not blank, a boolean in the "bubble_config_name" store marks a guide as
 * already shown; unregisterFromModel checks it before either show path continues. Both show paths
 * tie dismissal to ON_PAUSE of the anchor's lifecycle owner and register the popup with
 * GuideManager. showAt shows right away, while showWithOptions only stores the anchor;
 * setFullScreen later writes the shown flag and shows. Outside dismiss listeners are kept aside so
 * the internal listener can first remove the lifecycle observer.
 */
package com.talvidor.core.framework.baseui.bubble

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvidor.popup.ArrowPopupHelper
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.guide.Guide
import com.talvidor.core.framework.guide.GuideManager
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.datastore.putStoreValue
import kotlinx.coroutines.runBlocking

abstract class GuideBubblePopup(context: Context) : AbsBubblePopup(context), Guide {
    private var onDismissCallback: (() -> Unit)? = null
    private var anchorView: View? = null
    private var anchorLocation: Point? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null
    private var configName = ""
    override var lifecycle: Lifecycle? = null
    /**
     * Installed once in init as the real PopupWindow listener; the overridden setOnDismissListener
     * never replaces it.
     */
    private val lifecycleDismissListener = LifecycleDismissListener()


    init {
        super.setOnDismissListener(lifecycleDismissListener)
    }

    companion object

    fun setConfigName(guideId: String): GuideBubblePopup {
        this.configName = guideId
        return this
    }

    abstract fun setArrowDirection(arrowDirection: ArrowPopupHelper.ArrowDirection): GuideBubblePopup

    /**
     * Only assigned here, so intervalHours always reports 1.
     */
    private var priority: Int = 1

    /**
     * The margin chosen follows the current arrow direction, with TOP and null both going to the
     * top margin, so set the direction first.
     */
    fun setMargin(di: Int): GuideBubblePopup {
        when (registerWithModel()) {
            ArrowPopupHelper.ArrowDirection.BOTTOM -> setBottomMargin(di)
            ArrowPopupHelper.ArrowDirection.LEFT -> setLeftMargin(di)
            ArrowPopupHelper.ArrowDirection.RIGHT -> setRightMargin(di)
            else -> setTopMargin(di)
        }
        return this
    }

    inner class LifecycleDismissListener : PopupWindow.OnDismissListener {
        private var owner: LifecycleOwner? = null
        private var observer: LifecycleObserver? = null

        /**
         * Unhooks the pause observer before passing the dismissal on to the stored listener and
         * callback.
         */
        override fun onDismiss() {
            val owner = this.owner
            if (owner != null) {
                val observer = this.observer
                if (observer == null) {
                    return
                }
                owner.lifecycle.removeObserver(observer)
            }
            dismissListener?.onDismiss()
            onDismissCallback?.invoke()
        }

        fun setOwner(owner: LifecycleOwner) {
            this.owner = owner
        }

        fun setObserver(observer: LifecycleObserver) {
            this.observer = observer
        }
    }

    open fun showWithOptions(anchor: View, isDimissOnBaseForm: Boolean = true, isFullScreen: Boolean = false) {
        // Stops when a configured guide has already been shown.
        if (!unregisterFromModel()) return

        observeDismissOnBaseFormChanged(anchor)
        anchorView = anchor
        // 全局addGuideBubblePopup
        GuideManager.instance.addGuide(this, isFullScreen)
        // Dismissal on pause is set up in either case; this flag only adds dismissal on
        // configuration changes of the enclosing SuperBaseActivity.
        if (!isDimissOnBaseForm) {
            // 查找subView是不是在某个Activity里面
            var context = anchor.context
            var superActivity: SuperBaseActivity? = null
            // Walks the ContextWrapper chain until a SuperBaseActivity or a non-wrapper context is
            // reached.
            while (context is ContextWrapper) {
                if (context is SuperBaseActivity) {
                    superActivity = context
                    break
                }
                context = context.baseContext
            }
            if (superActivity != null) {
                superActivity.addConfigurationChangeListener {
                    dismiss()
                }
            }
        }
    }

    /**
     * 直接在某个点展示弹窗
     *
     * @param anchor
     * @param location
     */
    open fun showAt(anchor: View, location: Point) {
        if (!unregisterFromModel()) return

        observeDismissOnBaseFormChanged(anchor)
        GuideManager.instance.addGuide(this)

        this.anchorView = anchor
        this.anchorLocation = location
        // Only the location is passed, so the anchor height and width default to 0 and placement
        // treats the point as the anchor.
        this.showPop(anchor, location)
    }

    /**
     * 如果configName为空，则用户手动控制显示时机, 不限制展示次数
     * 如果configName值不为空，取全局配置, 控制仅展示一次
     */
    fun unregisterFromModel() = if (configName.isNotBlank()) {
        // Blocks the calling thread on the store read. A missing value or a read error both count
        // as not shown, so the bubble may appear.
        val result = runBlocking {
            try {
                getStore("bubble_config_name")
                    .get(configName, Boolean::class.javaObjectType, false, { }) ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        // True means showing is allowed: blank names always pass, named ones pass until their flag
        // becomes true.
        result == false
    } else true

    fun resetShownState() {
        // guideId returns configName, so this clears the flag that setFullScreen writes.
        putStoreValue(guideId, false, "bubble_config_name")
    }

    private fun observeDismissOnBaseFormChanged(v: View) {
        val lifecycleOwner = v.findLifecycleOwner()
        lifecycle = lifecycleOwner?.lifecycle

        if (lifecycleOwner != null) {
            // The observer returned by observeOnEvent is kept so onDismiss can remove it from the
            // owner's lifecycle.
            lifecycleOwner.observeOnEvent(Lifecycle.Event.ON_PAUSE) {
                dismiss()
            }?.let {
                lifecycleDismissListener.setOwner(lifecycleOwner)
                lifecycleDismissListener.setObserver(it)
            }
        }
    }

    override fun setOnDismissListener(onDismissListener2: PopupWindow.OnDismissListener?) {
        // Stored instead of passed to super, so the internal dismiss listener stays installed.
        dismissListener = onDismissListener2
    }

    override val guideId: String
        get() = configName

    override fun setFullScreen(isFullScreen: Boolean) {
        // The shown flag is written before showing, even when no anchor is stored. A stored point
        // uses showPop; otherwise the anchor is measured through showAnchored.
        putStoreValue(configName, true, "bubble_config_name")
        anchorView?.let { anchorView ->
            anchorLocation?.let { anchorLocation ->
                showPop(anchorView, anchorLocation, fullWidth = isFullScreen)
            } ?: showAnchored(anchorView, isFullScreen)
        }
    }

    override val intervalHours: Int
        get() = priority

    override fun setOnDismissListener(onDismiss: () -> Unit) {
        onDismissCallback = onDismiss
    }

    fun showAtAnchor(anchor: View) {
        showWithOptions(anchor)
    }

    /**
     * Handed to GuideManager with an anchor but not showing yet.
     */
    fun isPending(): Boolean = anchorView != null && !isShowing

    /**
     * Drops the stored anchor, point and lifecycle, so a pending guide is not shown later.
     */
    fun release() {
        anchorView = null
        anchorLocation = null
        lifecycle = null
    }
}
