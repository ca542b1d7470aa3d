/*
 * A title bar that inflates its layout into itself and offers setters for a left icon slot, a
 * first right icon slot and a second right slot that can show an icon, text or a menu label. Each
 * setter stores the ActionItem on its view under one shared tag key and registers the bar as the
 * click listener. onClick reads that tag back and forwards the click to the item, dropping clicks
 * that come within 500 ms of the last accepted one. Setters that return the bar can be chained,
 * and passing null leaves a slot as it was.
 */
package com.talvidor.library.base.views

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.utils.ContextUtils
import com.talvidor.library.trade.databinding.LayoutTradeActionBarBinding
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import java.util.Calendar

/**
 * 通用ActionBar，用来统一展示和行为
 */
class TradeActionBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), View.OnClickListener {
    /**
     * Inflated with attachToParent true, so the layout becomes a child of this FrameLayout; the
     * title is made bold once here.
     */
    val viewBinding: LayoutTradeActionBarBinding = LayoutTradeActionBarBinding.inflate(LayoutInflater.from(context), this, true).also {
        it.title.setBold(true)
    }
    /**
     * Time in ms of the last forwarded click, shared by all slots, so a click on one slot also
     * blocks the others for 500 ms.
     */
    private var lastClickTime: Long = 0

    fun setTitle(title: CharSequence): TradeActionBar {
        viewBinding.title.setText(title)
        return this
    }

    fun setTitleRightImage(res: Int) {
        // Only positive resource ids are shown; zero or a negative value hides the drop-down icon.
        if (res > 0) {
            viewBinding.titleDropDownIcon.setImageResource(res)
            viewBinding.titleDropDownIcon.setVisibility(View.VISIBLE)
        } else {
            viewBinding.titleDropDownIcon.setVisibility(View.GONE)
        }

    }

    fun setTitleClickListener(listener: OnClickListener?) {
        viewBinding.flipTitleLayout.setOnClickListener(listener)
    }

    fun setLeftItem(item: ActionItem?): TradeActionBar {
        if (item != null) {
            viewBinding.l1Iv.setVisibility(View.VISIBLE)
            viewBinding.l1Iv.setOnClickListener(this)
            viewBinding.l1Iv.setTag(tagKey, item)
            // Image source order is a non-null drawable, then a positive iconRes, then the cancel
            // icon for legacy tablets. A DrawableItem with a null drawable falls through to
            // iconRes, and if nothing applies the view is shown with whatever image it already
            // had.
            if (item is DrawableItem && item.drawable != null) {
                viewBinding.l1Iv.setImageDrawable(item.drawable)
            } else if (item.iconRes > 0) {
                viewBinding.l1Iv.setImageResource(item.iconRes)
            } else if (isCancelIconNeeded) {
                viewBinding.l1Iv.setImageResource(R.drawable.ic_vector_nav_cancel)
            }
        }
        return this
    }

    fun setRightItem(item: ActionItem?): TradeActionBar {
        if (item != null) {
            viewBinding.r1Iv.setVisibility(View.VISIBLE)
            viewBinding.r1Iv.setOnClickListener(this)
            viewBinding.r1Iv.setTag(tagKey, item)
            if (item is DrawableItem && item.drawable != null) {
                viewBinding.r1Iv.setImageDrawable(item.drawable)
            } else if (item.iconRes > 0) {
                viewBinding.r1Iv.setImageResource(item.iconRes)
            }
        }
        return this
    }

    fun setSecondRightItem(item: ActionItem?): TradeActionBar {
        if (item != null) {
            // The text view is hidden first so that an icon replaces earlier text; the TextItem or
            // MenuItem2 branches below then swap in the other view.
            viewBinding.r2Tv.setVisibility(View.GONE)
            viewBinding.r2Iv.setVisibility(View.VISIBLE)
            viewBinding.r2Iv.setOnClickListener(this)
            viewBinding.r2Iv.setTag(tagKey, item)
            if (item is DrawableItem && item.drawable != null) {
                viewBinding.r2Iv.setImageDrawable(item.drawable)
            } else if (item.iconRes > 0) {
                viewBinding.r2Iv.setImageResource(item.iconRes)
            } else if (item is TextItem && !CollectionUtils.isEmpty(item.text)) {
                viewBinding.r2Iv.setVisibility(View.GONE)
                viewBinding.r2Tv.setVisibility(View.VISIBLE)
                viewBinding.r2Tv.setOnClickListener(this)
                viewBinding.r2Tv.setTag(tagKey, item)
                viewBinding.r2Tv.setText(item.text)
            } else if (item is MenuItem2) {
                viewBinding.r2Iv.setVisibility(View.GONE)
                viewBinding.r2Tv.setVisibility(View.GONE)
                viewBinding.r2MenuIcon.setVisibility(View.VISIBLE)
                viewBinding.r2MenuIcon.setOnClickListener(this)
                viewBinding.r2MenuIcon.setText(item.menuTextRes)
                viewBinding.r2MenuIcon.setTag(tagKey, item)
            }
        }
        return this
    }

    fun hideSecondRightViews() {
        viewBinding.r2Tv.setVisibility(View.GONE)
        viewBinding.r2Iv.setVisibility(View.GONE)
        viewBinding.r2MenuIcon.setVisibility(View.GONE)
    }

    /**
     * Leaves only the left item and the title: every right-side item is hidden.
     */
    fun reset() {
        viewBinding.r1Iv.setVisibility(View.GONE)
        hideSecondRightViews()
    }

    override fun onClick(v: View?) {
        // Wall-clock time; a click is forwarded only if more than 500 ms have passed. For example,
        // of clicks at 1000, 1400 and 1600 ms, the ones at 1000 and 1600 are forwarded.
        val now: Long = Calendar.getInstance().getTimeInMillis()
        if (now - lastClickTime > 500) {
            lastClickTime = now
            val tag: Any? = v?.getTag(tagKey)
            // Clicked views that carry no ActionItem tag are ignored.
            if (tag is ActionItem) {
                tag.onItemClick(v)
            }
        }
    }

    private val isCancelIconNeeded: Boolean
        /**
         * 是否需要显示关闭的图标
         */
        get(){
            val activity: Activity? = ContextUtils.getActivity(getContext())
            // True only when the host is a BaseActivity, the app is isCnLegacy and the activity
            // reports a tablet; any other context yields false.
            if(activity is BaseActivity){
                return BaseApplication.instance.isCnLegacy && activity.isTablet
            }
            return false
        }

    abstract class ResourceItem(override val iconRes: Int) :
        ActionItem

    /**
     * The default drawableResource of -1 means no icon; in that case only the left slot can fall
     * back to the cancel icon.
     */
    class ClickItem(
        drawableResource: Int = -1,
        private val clickListener: View.OnClickListener?
    ) :
        ResourceItem(drawableResource) {

        override fun onItemClick(view: View?) {
            clickListener?.onClick(view)
        }
    }

    interface ActionCallback {
        fun onFirstAction()
        fun onSecondAction()
    }

    /**
     * Contract for every slot item: an iconRes, drawn as an image only when positive, and the
     * click handler the bar calls.
     */
    interface ActionItem {
        val iconRes: Int

        fun onItemClick(view: View?)
    }

    abstract class DrawableItem : ActionItem {
        abstract val drawable: Drawable?
    }

    abstract class TextItem : ActionItem {
        abstract val text: String?
    }

    abstract class MenuItem2 : ActionItem {
        override val iconRes: Int = -1

        abstract val menuTextRes: Int
    }

    companion object {
        /**
         * One view-tag id used by every slot, so each view holds at most one item.
         */
        private val tagKey: Int = R.id.actionBarTag
    }
}
