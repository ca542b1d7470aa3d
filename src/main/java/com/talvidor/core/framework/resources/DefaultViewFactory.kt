/*
 * Maps inflater tag names to concrete views, so matched tags skip reflective construction and
 * several widgets are swapped for custom subclasses. createView compares the tag against bare
 * framework names, which the inflater passes unchanged when XML omits the package. It also
 * compares against fully qualified class names of library and in-house views, and returns the
 * first match built with the inflating context and attrs. Unmatched names return null, so
 * WBLayoutInflaterFactory moves on to the next registered factory and then to its own fallbacks.
 */
package com.talvidor.core.framework.resources

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.resources.app.AppNestedScrollView
import com.talvidor.core.framework.resources.system.SysTextView

/**
 * WB默认的ViewFactory，用于创建替换原生View的自定制View
 */
internal class DefaultViewFactory : ViewFactory {

    /**
     * Every branch passes the same context and attrs to a two-argument constructor, so the XML
     * attributes reach the new view. Each name appears in one branch only, so the order of
     * branches does not change the result.
     */
    override fun createView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? = when {
        // A bare "TextView" becomes SysTextView. AppCompatTextView and TalvidorTextView tags both
        // become TalvidorTextView.
        name == "TextView" -> SysTextView(context, attrs)
        name == TalvidorTextView::class.java.name || name == AppCompatTextView::class.java.name -> TalvidorTextView(
            context,
            attrs
        )

        // These library views come back as their own class. Matching them here still builds them
        // by a direct constructor call rather than the reflective path in createViewByName, and it
        // keeps the wrapped delegate and AppCompatDelegate from ever seeing these tags.
        name == ConstraintLayout::class.java.name -> ConstraintLayout(context, attrs)
        name == RecyclerView::class.java.name -> RecyclerView(context, attrs)
        // This is a type swap: the tag androidx.core.widget.NestedScrollView produces an
        // AppNestedScrollView, not the class the layout names.
        name == NestedScrollView::class.java.name -> AppNestedScrollView(context, attrs)
        // These are bare-name matches only. A tag written as android.widget.LinearLayout does not
        // equal "LinearLayout", so it falls through to null here.
        name == "LinearLayout" -> LinearLayout(context, attrs)
        name == "RelativeLayout" -> RelativeLayout(context, attrs)
        name == "FrameLayout" -> FrameLayout(context, attrs)
        // A bare ImageView tag becomes an AppCompatImageView. The other bare names in this group
        // keep their framework class.
        name == "ImageView" -> androidx.appcompat.widget.AppCompatImageView(context, attrs)
        name == "View" -> View(context, attrs)
        name == "Space" -> Space(context, attrs)
        name == ViewPager::class.java.name -> ViewPager(context, attrs)
        name == ViewPager2::class.java.name -> ViewPager2(context, attrs)
        // From here down, each branch returns exactly the class it matched, so these entries
        // change only how the view is constructed, not its type.
        name == com.talvidor.core.framework.baseui.views.TalvidorEditTextView::class.java.name -> com.talvidor.core.framework.baseui.views.TalvidorEditTextView(
            context,
            attrs
        )
        name == com.talvidor.core.common.views.IconFontTextView::class.java.name -> com.talvidor.core.common.views.IconFontTextView(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.state.StateTextView::class.java.name -> com.talvidor.core.framework.baseui.views.state.StateTextView(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.state.StateIconFontTextView::class.java.name -> com.talvidor.core.framework.baseui.views.state.StateIconFontTextView(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.state.StateLinearLayout::class.java.name -> com.talvidor.core.framework.baseui.views.state.StateLinearLayout(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.state.StateFrameLayout::class.java.name -> com.talvidor.core.framework.baseui.views.state.StateFrameLayout(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.state.StateRelativeLayout::class.java.name -> com.talvidor.core.framework.baseui.views.state.StateRelativeLayout(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.state.StateConstraintLayout::class.java.name -> com.talvidor.core.framework.baseui.views.state.StateConstraintLayout(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.gradient.GradientTextView::class.java.name -> com.talvidor.core.framework.baseui.views.gradient.GradientTextView(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.gradient.GradientIconFontTextView::class.java.name -> com.talvidor.core.framework.baseui.views.gradient.GradientIconFontTextView(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout::class.java.name -> com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.gradient.GradientRelativeLayout::class.java.name -> com.talvidor.core.framework.baseui.views.gradient.GradientRelativeLayout(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout::class.java.name -> com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout(
            context,
            attrs
        )
        name == com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout::class.java.name -> com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout(
            context,
            attrs
        )
        // This is the last match. Any other name, including bare "Button" or "RadioButton", yields
        // null and is left to the switch in createViewByName.
        name == com.talvidor.core.common.views.tablayout.StocksTabTitleView::class.java.name -> com.talvidor.core.common.views.tablayout.StocksTabTitleView(
            context,
            attrs
        )
        else -> null
    }
}
