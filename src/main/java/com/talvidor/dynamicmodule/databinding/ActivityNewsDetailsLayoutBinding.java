/*
 * Gives typed access to the views of the activity_news_details_layout tree: a header with avatar,
 * follow button and topic image, a toolbar, a tab indicator with its containers, a scrollable body
 * with a pager, and a swipe-refresh wrapper. inflate builds the tree and passes it to bind, which
 * resolves twenty-four child IDs in a fixed order and returns an instance only when every lookup
 * succeeds. One of those IDs marks an included layout, which bind wraps in its own
 * LayoutNewsFollowInfoViewBinding instead of keeping a raw view. The root is stored twice, as
 * rootView and mainBodyView, so both fields refer to the same object.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.views.FollowButtonV8;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.ChildScrollableViewPager;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.CommunityUserView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityNewsDetailsLayoutBinding implements ViewBinding {
    public final CommunityUserView avatarImage;
    public final FollowButtonV8 btnFollow;
    /**
     * Plain View; any widget type under R.id.div_magic_indicator passes the lookup.
     */
    public final View divMagicIndicator;
    public final ConstraintLayout firstHeadLayout;
    public final AppCompatImageView icVIcon;
    public final IconFontTextView ivHeaderBack;
    public final IconFontTextView ivHeaderMore;
    public final CircleImageView ivTopCircleHeader;
    public final AppCompatImageView ivTopicImage;
    public final LinearLayout llHeadLayout;
    public final LinearLayout llUserSign;
    public final MagicIndicator magicIndicator;
    /**
     * Holds the tab indicator's gradient frame; it and magicIndicatorParent are separate lookups,
     * so each ID must be present on its own.
     */
    public final GradientFrameLayout magicIndicatorGradientLayout;
    public final FrameLayout magicIndicatorParent;
    /**
     * Receives the same root object as rootView in bind, so layout changes made through either
     * field affect one view.
     */
    public final TickerInterceptRelativeLayout mainBodyView;
    /**
     * Returned by getRoot; bind casts the passed view to this type, so the layout's top element
     * must be a TickerInterceptRelativeLayout.
     */
    private final TickerInterceptRelativeLayout rootView;
    public final ScrollableLayout scrollableLayout;
    public final StateLinearLayout tabContainer;
    public final ConstraintLayout toolBar;
    /**
     * Plain View, like divMagicIndicator; the two differ only by the ID each was found under.
     */
    public final View topView;
    public final TalvidorTextView tvHeaderTopicTitle;
    public final TalvidorTextView tvNickName;
    public final TalvidorTextView tvUserSign;
    /**
     * Not a view but a nested binding built from the view under R.id.userDataLayout, giving typed
     * access to that included layout's children.
     */
    public final LayoutNewsFollowInfoViewBinding userDataLayout;
    public final ChildScrollableViewPager viewpager;
    public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

    /**
     * Parameter order must match the field assignments below. Several parameters share a type: two
     * ConstraintLayouts, two IconFontTextViews, two AppCompatImageViews, two LinearLayouts, two
     * Views and three TalvidorTextViews. Swapping two of the same type still compiles but silently
     * binds the wrong views.
     */
    private ActivityNewsDetailsLayoutBinding(TickerInterceptRelativeLayout tickerInterceptRelativeLayout, CommunityUserView communityUserView, FollowButtonV8 followButtonV8, View view, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, IconFontTextView iconFontTextView, IconFontTextView iconFontTextView2, CircleImageView circleImageView, AppCompatImageView appCompatImageView2, LinearLayout linearLayout, LinearLayout linearLayout2, MagicIndicator magicIndicator, GradientFrameLayout gradientFrameLayout, FrameLayout frameLayout, TickerInterceptRelativeLayout tickerInterceptRelativeLayout2, ScrollableLayout scrollableLayout, StateLinearLayout stateLinearLayout, ConstraintLayout constraintLayout2, View view2, TalvidorTextView talvidorTextView, TalvidorTextView talvidorTextView2, TalvidorTextView talvidorTextView3, LayoutNewsFollowInfoViewBinding layoutNewsFollowInfoViewBinding, ChildScrollableViewPager childScrollableViewPager, WbSwipeRefreshLayout wbSwipeRefreshLayout) {
        this.rootView = tickerInterceptRelativeLayout;
        this.avatarImage = communityUserView;
        this.btnFollow = followButtonV8;
        this.divMagicIndicator = view;
        this.firstHeadLayout = constraintLayout;
        this.icVIcon = appCompatImageView;
        this.ivHeaderBack = iconFontTextView;
        this.ivHeaderMore = iconFontTextView2;
        this.ivTopCircleHeader = circleImageView;
        this.ivTopicImage = appCompatImageView2;
        this.llHeadLayout = linearLayout;
        this.llUserSign = linearLayout2;
        this.magicIndicator = magicIndicator;
        this.magicIndicatorGradientLayout = gradientFrameLayout;
        this.magicIndicatorParent = frameLayout;
        this.mainBodyView = tickerInterceptRelativeLayout2;
        this.scrollableLayout = scrollableLayout;
        this.tabContainer = stateLinearLayout;
        this.toolBar = constraintLayout2;
        this.topView = view2;
        this.tvHeaderTopicTitle = talvidorTextView;
        this.tvNickName = talvidorTextView2;
        this.tvUserSign = talvidorTextView3;
        this.userDataLayout = layoutNewsFollowInfoViewBinding;
        this.viewpager = childScrollableViewPager;
        this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public TickerInterceptRelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityNewsDetailsLayoutBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and attach false, the root is returned detached and its layout params
        // do not come from any container.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityNewsDetailsLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attach is false here in both cases, so the returned view is the layout root that bind
        // expects; passing viewGroup only lets the root's layout attributes be resolved against
        // it.
        View inflate = layoutInflater.inflate(R.layout.activity_news_details_layout, viewGroup, false);
        if (z) {
            // Requires a non-null viewGroup whenever z is true, because addView is called on it
            // directly.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityNewsDetailsLayoutBinding bind(View view) {
        // i is reassigned before every lookup, so at the throw it names the first ID in this order
        // that returned null; later IDs are never checked.
        int i = R.id.avatar_image;
        CommunityUserView communityUserView = (CommunityUserView) view.findViewById(i);
        if (communityUserView != null) {
            i = R.id.btn_follow;
            FollowButtonV8 followButtonV8 = (FollowButtonV8) view.findViewById(i);
            if (followButtonV8 != null) {
                i = R.id.div_magic_indicator;
                // Only non-null is checked here; any view type under this ID is accepted.
                View findViewById = view.findViewById(i);
                if (findViewById != null) {
                    i = R.id.firstHeadLayout;
                    ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(i);
                    if (constraintLayout != null) {
                        i = R.id.icVIcon;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
                        if (appCompatImageView != null) {
                            i = R.id.iv_header_back;
                            IconFontTextView iconFontTextView = (IconFontTextView) view.findViewById(i);
                            if (iconFontTextView != null) {
                                i = R.id.iv_header_more;
                                // Both header icons share the type IconFontTextView, so the order
                                // iv_header_back then iv_header_more decides which one lands in
                                // ivHeaderBack and which in ivHeaderMore.
                                IconFontTextView iconFontTextView2 = (IconFontTextView) view.findViewById(i);
                                if (iconFontTextView2 != null) {
                                    i = R.id.iv_top_circle_header;
                                    CircleImageView circleImageView = (CircleImageView) view.findViewById(i);
                                    if (circleImageView != null) {
                                        i = R.id.ivTopicImage;
                                        // Second AppCompatImageView after icVIcon; its place in
                                        // the argument list below must stay right after
                                        // circleImageView.
                                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(i);
                                        if (appCompatImageView2 != null) {
                                            i = R.id.ll_head_layout;
                                            LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
                                            if (linearLayout != null) {
                                                i = R.id.ll_user_sign;
                                                // The two LinearLayouts are told apart only by
                                                // position in the constructor call: linearLayout
                                                // goes to llHeadLayout, linearLayout2 to llUserSign.
                                                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(i);
                                                if (linearLayout2 != null) {
                                                    i = R.id.magicIndicator;
                                                    MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(i);
                                                    if (magicIndicator != null) {
                                                        i = R.id.magicIndicatorGradientLayout;
                                                        GradientFrameLayout gradientFrameLayout = (GradientFrameLayout) view.findViewById(i);
                                                        if (gradientFrameLayout != null) {
                                                            i = R.id.magicIndicatorParent;
                                                            FrameLayout frameLayout = (FrameLayout) view.findViewById(i);
                                                            if (frameLayout != null) {
                                                                // The root is cast in the middle of the chain, after
                                                                // magicIndicatorParent resolves, so with a wrong
                                                                // root type every earlier lookup has already run
                                                                // before ClassCastException is thrown.
                                                                TickerInterceptRelativeLayout tickerInterceptRelativeLayout = (TickerInterceptRelativeLayout) view;
                                                                i = R.id.scrollableLayout;
                                                                ScrollableLayout scrollableLayout = (ScrollableLayout) view.findViewById(i);
                                                                if (scrollableLayout != null) {
                                                                    i = R.id.tabContainer;
                                                                    StateLinearLayout stateLinearLayout = (StateLinearLayout) view.findViewById(i);
                                                                    if (stateLinearLayout != null) {
                                                                        i = R.id.tool_bar;
                                                                        // Second ConstraintLayout after firstHeadLayout; it
                                                                        // binds to toolBar because it is the second
                                                                        // ConstraintLayout argument.
                                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(i);
                                                                        if (constraintLayout2 != null) {
                                                                            i = R.id.top_view;
                                                                            View findViewById2 = view.findViewById(i);
                                                                            if (findViewById2 != null) {
                                                                                i = R.id.tv_header_topic_title;
                                                                                TalvidorTextView talvidorTextView = (TalvidorTextView) view.findViewById(i);
                                                                                if (talvidorTextView != null) {
                                                                                    i = R.id.tv_nick_name;
                                                                                    TalvidorTextView talvidorTextView2 = (TalvidorTextView) view.findViewById(i);
                                                                                    if (talvidorTextView2 != null) {
                                                                                        i = R.id.tv_user_sign;
                                                                                        // The three text views share a type and map by
                                                                                        // position: topic title, then nick name, then user
                                                                                        // sign, matching their lookup order.
                                                                                        TalvidorTextView talvidorTextView3 = (TalvidorTextView) view.findViewById(i);
                                                                                        if (talvidorTextView3 != null) {
                                                                                            i = R.id.userDataLayout;
                                                                                            // Only the included layout's root is checked for
                                                                                            // null here.
                                                                                            View findViewById3 = view.findViewById(i);
                                                                                            if (findViewById3 != null) {
                                                                                                // The nested binding is built before viewpager is
                                                                                                // looked up.
                                                                                                LayoutNewsFollowInfoViewBinding bind = LayoutNewsFollowInfoViewBinding.bind(findViewById3);
                                                                                                i = R.id.viewpager;
                                                                                                ChildScrollableViewPager childScrollableViewPager = (ChildScrollableViewPager) view.findViewById(i);
                                                                                                if (childScrollableViewPager != null) {
                                                                                                    i = R.id.wbSwipeRefreshLayout;
                                                                                                    WbSwipeRefreshLayout wbSwipeRefreshLayout = (WbSwipeRefreshLayout) view.findViewById(i);
                                                                                                    if (wbSwipeRefreshLayout != null) {
                                                                                                        // tickerInterceptRelativeLayout appears twice, as
                                                                                                        // the first argument (rootView) and the sixteenth
                                                                                                        // (mainBodyView).
                                                                                                        return new ActivityNewsDetailsLayoutBinding(tickerInterceptRelativeLayout, communityUserView, followButtonV8, findViewById, constraintLayout, appCompatImageView, iconFontTextView, iconFontTextView2, circleImageView, appCompatImageView2, linearLayout, linearLayout2, magicIndicator, gradientFrameLayout, frameLayout, tickerInterceptRelativeLayout, scrollableLayout, stateLinearLayout, constraintLayout2, findViewById2, talvidorTextView, talvidorTextView2, talvidorTextView3, bind, childScrollableViewPager, wbSwipeRefreshLayout);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; the message gives that ID's
        // package:id/name form from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
