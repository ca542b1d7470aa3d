/*
 * Binds the views of the fragment_group_detail_layout resource to typed fields so callers reach
 * them without doing their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind then looks up twenty-six required views by ID, one after another. When every
 * lookup succeeds, bind passes the results to the private constructor, which only stores them. The
 * first lookup that returns null ends the search and raises an exception naming that ID, and the
 * finished object holds view references and no other state.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.comment.PostSendView;
import com.talvidor.commonmodule.views.scollable.CornerTopFrameLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.groupdetail.views.GroupTickerView;
import com.talvidor.group.views.MemberAvatarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null once an instance exists.
 */
public final class FragmentGroupDetailLayoutBinding implements ViewBinding {
    /**
     * The layout's top-level view, kept private and exposed through getRoot; bind casts whatever
     * root it is given to RelativeLayout, so a layout whose root has another type fails with a
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoundedImageView groupDetailAvatar;

    @NonNull
    public final AppCompatImageView groupDetailHeaderBgView;

    @NonNull
    public final WbSwipeRefreshLayout groupDetailHeaderRefreshLayout;

    @NonNull
    public final AppCompatImageView groupDetailHeaderShaderView;

    @NonNull
    public final TalvidorTextView groupDetailMemberCount;

    @NonNull
    public final TalvidorTextView groupDetailMemberCountDesc;

    @NonNull
    public final MemberAvatarLayout groupDetailMemberIcon;

    @NonNull
    public final IconFontTextView groupDetailMemberMore;

    @NonNull
    public final TalvidorTextView groupDetailName;

    @NonNull
    public final ViewPager2 groupDetailPostListExplore;

    @NonNull
    public final ExpandableTextView groupDetailProfile;

    @NonNull
    public final MagicIndicator groupDetailTabExplore;

    @NonNull
    public final ConstraintLayout groupHeadBar;

    @NonNull
    public final ConstraintLayout groupHeaderLayout;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View groupHeaderTopShaderView;

    @NonNull
    public final LoadingLayoutV2 groupLoadingLayout;

    @NonNull
    public final GradientConstraintLayout groupTabContainer;

    @NonNull
    public final GroupTickerView groupTickerView;

    /**
     * Holds the ViewStub itself rather than the view it expands into; after ViewStub.inflate() the
     * stub is removed from its parent, so this field then refers to a detached view, and the
     * inflated content is reached through the view that inflate returns.
     */
    @NonNull
    public final ViewStub groupTitleLayout;

    @NonNull
    public final View headerSpaceView;

    @NonNull
    public final LinearLayoutCompat llMemberLayout;

    @NonNull
    public final GradientView magicIndicatorGradientLayout;

    @NonNull
    public final PostSendView postSendView;

    @NonNull
    public final ScrollableLayout scrollableLayout;

    @NonNull
    public final BottomShadowDivView shadowView;

    @NonNull
    public final CornerTopFrameLayout topLayout;

    /**
     * Only assigns the views found by bind; the argument order at the single call site in bind
     * must match this parameter order, since several parameters share a type (three
     * TalvidorTextView, two ConstraintLayout, two AppCompatImageView, two View) and a swap would
     * still compile.
     */
    private FragmentGroupDetailLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RoundedImageView groupDetailAvatar, @NonNull AppCompatImageView groupDetailHeaderBgView,
            @NonNull WbSwipeRefreshLayout groupDetailHeaderRefreshLayout,
            @NonNull AppCompatImageView groupDetailHeaderShaderView,
            @NonNull TalvidorTextView groupDetailMemberCount, @NonNull TalvidorTextView groupDetailMemberCountDesc,
            @NonNull MemberAvatarLayout groupDetailMemberIcon,
            @NonNull IconFontTextView groupDetailMemberMore, @NonNull TalvidorTextView groupDetailName,
            @NonNull ViewPager2 groupDetailPostListExplore,
            @NonNull ExpandableTextView groupDetailProfile, @NonNull MagicIndicator groupDetailTabExplore,
            @NonNull ConstraintLayout groupHeadBar, @NonNull ConstraintLayout groupHeaderLayout,
            @NonNull View groupHeaderTopShaderView, @NonNull LoadingLayoutV2 groupLoadingLayout,
            @NonNull GradientConstraintLayout groupTabContainer, @NonNull GroupTickerView groupTickerView,
            @NonNull ViewStub groupTitleLayout, @NonNull View headerSpaceView,
            @NonNull LinearLayoutCompat llMemberLayout, @NonNull GradientView magicIndicatorGradientLayout,
            @NonNull PostSendView postSendView, @NonNull ScrollableLayout scrollableLayout,
            @NonNull BottomShadowDivView shadowView, @NonNull CornerTopFrameLayout topLayout) {
        this.rootView = rootView;
        this.groupDetailAvatar = groupDetailAvatar;
        this.groupDetailHeaderBgView = groupDetailHeaderBgView;
        this.groupDetailHeaderRefreshLayout = groupDetailHeaderRefreshLayout;
        this.groupDetailHeaderShaderView = groupDetailHeaderShaderView;
        this.groupDetailMemberCount = groupDetailMemberCount;
        this.groupDetailMemberCountDesc = groupDetailMemberCountDesc;
        this.groupDetailMemberIcon = groupDetailMemberIcon;
        this.groupDetailMemberMore = groupDetailMemberMore;
        this.groupDetailName = groupDetailName;
        this.groupDetailPostListExplore = groupDetailPostListExplore;
        this.groupDetailProfile = groupDetailProfile;
        this.groupDetailTabExplore = groupDetailTabExplore;
        this.groupHeadBar = groupHeadBar;
        this.groupHeaderLayout = groupHeaderLayout;
        this.groupHeaderTopShaderView = groupHeaderTopShaderView;
        this.groupLoadingLayout = groupLoadingLayout;
        this.groupTabContainer = groupTabContainer;
        this.groupTickerView = groupTickerView;
        this.groupTitleLayout = groupTitleLayout;
        this.headerSpaceView = headerSpaceView;
        this.llMemberLayout = llMemberLayout;
        this.magicIndicatorGradientLayout = magicIndicatorGradientLayout;
        this.postSendView = postSendView;
        this.scrollableLayout = scrollableLayout;
        this.shadowView = shadowView;
        this.topLayout = topLayout;
    }

    /**
     * Returns the root that bind was given, so inflating and then calling getRoot yields the whole
     * inflated tree.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout parameters from a
     * container; the three-argument form is the one to use when a parent is known.
     */
    @NonNull
    public static FragmentGroupDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced for
     * addView.
     */
    @NonNull
    public static FragmentGroupDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater so that the layout root itself is returned; parent,
        // when given, is used only to create matching layout parameters, and attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.fragment_group_detail_layout, parent, false);
        // Adding the root before bind runs means the views are already in the parent's hierarchy
        // even if bind then throws for a missing ID.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupDetailLayoutBinding bind(@NonNull View rootView) {
        // Tracks the ID currently being looked up, so that after a break it still names the view
        // that was not found.
        int id;
        // Each break jumps past the return to the error path below; only a run in which all
        // twenty-six lookups succeed reaches the constructor call.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss, so when several IDs are
            // absent only the earliest one in this sequence is reported.
            id = R.id.group_detail_avatar;
            // findViewById searches the root and its descendants and returns null when no view has
            // the ID; the result is assigned without an explicit cast, so a view of a different
            // class under this ID throws ClassCastException here rather than being treated as
            // missing.
            RoundedImageView groupDetailAvatar = rootView.findViewById(id);
            if (groupDetailAvatar == null) {
                break missingId;
            }

            id = R.id.group_detail_header_bg_view;
            AppCompatImageView groupDetailHeaderBgView = rootView.findViewById(id);
            if (groupDetailHeaderBgView == null) {
                break missingId;
            }

            id = R.id.group_detail_header_refresh_layout;
            WbSwipeRefreshLayout groupDetailHeaderRefreshLayout = rootView.findViewById(id);
            if (groupDetailHeaderRefreshLayout == null) {
                break missingId;
            }

            id = R.id.group_detail_header_shader_view;
            AppCompatImageView groupDetailHeaderShaderView = rootView.findViewById(id);
            if (groupDetailHeaderShaderView == null) {
                break missingId;
            }

            id = R.id.group_detail_member_count;
            TalvidorTextView groupDetailMemberCount = rootView.findViewById(id);
            if (groupDetailMemberCount == null) {
                break missingId;
            }

            id = R.id.group_detail_member_count_desc;
            TalvidorTextView groupDetailMemberCountDesc = rootView.findViewById(id);
            if (groupDetailMemberCountDesc == null) {
                break missingId;
            }

            id = R.id.group_detail_member_icon;
            MemberAvatarLayout groupDetailMemberIcon = rootView.findViewById(id);
            if (groupDetailMemberIcon == null) {
                break missingId;
            }

            id = R.id.group_detail_member_more;
            IconFontTextView groupDetailMemberMore = rootView.findViewById(id);
            if (groupDetailMemberMore == null) {
                break missingId;
            }

            id = R.id.group_detail_name;
            TalvidorTextView groupDetailName = rootView.findViewById(id);
            if (groupDetailName == null) {
                break missingId;
            }

            id = R.id.group_detail_post_list_explore;
            ViewPager2 groupDetailPostListExplore = rootView.findViewById(id);
            if (groupDetailPostListExplore == null) {
                break missingId;
            }

            id = R.id.group_detail_profile;
            ExpandableTextView groupDetailProfile = rootView.findViewById(id);
            if (groupDetailProfile == null) {
                break missingId;
            }

            id = R.id.group_detail_tab_explore;
            MagicIndicator groupDetailTabExplore = rootView.findViewById(id);
            if (groupDetailTabExplore == null) {
                break missingId;
            }

            id = R.id.group_head_bar;
            ConstraintLayout groupHeadBar = rootView.findViewById(id);
            if (groupHeadBar == null) {
                break missingId;
            }

            id = R.id.groupHeaderLayout;
            ConstraintLayout groupHeaderLayout = rootView.findViewById(id);
            if (groupHeaderLayout == null) {
                break missingId;
            }

            id = R.id.group_header_top_shader_view;
            View groupHeaderTopShaderView = rootView.findViewById(id);
            if (groupHeaderTopShaderView == null) {
                break missingId;
            }

            // R.id constants are shared per name across an app's layouts, which is why the same
            // groupLoadingLayout constant also serves the message list binding.
            id = R.id.groupLoadingLayout;
            LoadingLayoutV2 groupLoadingLayout = rootView.findViewById(id);
            if (groupLoadingLayout == null) {
                break missingId;
            }

            id = R.id.groupTabContainer;
            GradientConstraintLayout groupTabContainer = rootView.findViewById(id);
            if (groupTabContainer == null) {
                break missingId;
            }

            id = R.id.groupTickerView;
            GroupTickerView groupTickerView = rootView.findViewById(id);
            if (groupTickerView == null) {
                break missingId;
            }

            // This lookup succeeds only while the stub is still attached to the tree, that is,
            // before ViewStub.inflate() replaces it, unless another view in the tree carries the
            // same ID.
            id = R.id.group_Title_Layout;
            ViewStub groupTitleLayout = rootView.findViewById(id);
            if (groupTitleLayout == null) {
                break missingId;
            }

            id = R.id.header_space_view;
            View headerSpaceView = rootView.findViewById(id);
            if (headerSpaceView == null) {
                break missingId;
            }

            id = R.id.ll_member_layout;
            LinearLayoutCompat llMemberLayout = rootView.findViewById(id);
            if (llMemberLayout == null) {
                break missingId;
            }

            id = R.id.magicIndicatorGradientLayout;
            GradientView magicIndicatorGradientLayout = rootView.findViewById(id);
            if (magicIndicatorGradientLayout == null) {
                break missingId;
            }

            id = R.id.postSendView;
            PostSendView postSendView = rootView.findViewById(id);
            if (postSendView == null) {
                break missingId;
            }

            id = R.id.scrollableLayout;
            ScrollableLayout scrollableLayout = rootView.findViewById(id);
            if (scrollableLayout == null) {
                break missingId;
            }

            id = R.id.shadowView;
            BottomShadowDivView shadowView = rootView.findViewById(id);
            if (shadowView == null) {
                break missingId;
            }

            id = R.id.topLayout;
            CornerTopFrameLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            // Reached only when every local above is non-null, which is what makes the
            // constructor's @NonNull parameters hold.
            return new FragmentGroupDetailLayoutBinding((RelativeLayout) rootView, groupDetailAvatar,
                    groupDetailHeaderBgView, groupDetailHeaderRefreshLayout, groupDetailHeaderShaderView,
                    groupDetailMemberCount, groupDetailMemberCountDesc, groupDetailMemberIcon, groupDetailMemberMore,
                    groupDetailName, groupDetailPostListExplore, groupDetailProfile, groupDetailTabExplore,
                    groupHeadBar, groupHeaderLayout, groupHeaderTopShaderView, groupLoadingLayout, groupTabContainer,
                    groupTickerView, groupTitleLayout, headerSpaceView, llMemberLayout, magicIndicatorGradientLayout,
                    postSendView, scrollableLayout, shadowView, topLayout);
        }
        // id still holds the ID whose lookup failed; getResourceName turns it into the
        // package:type/entry form, so a missing group_detail_name is reported as
        // <package>:id/group_detail_name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a layout that lacks any required view fails during inflate or bind,
        // never later through a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
