/*
 * Wraps the view tree of the activity_user_details_layout resource so callers reach each named
 * child through a typed final field instead of looking it up by ID. A caller either inflates the
 * layout through one of the two inflate methods, which both end in bind, or passes an already
 * inflated tree straight to bind. bind looks up every required child in a fixed order, stops at
 * the first one that is absent and throws naming its ID, and otherwise hands all of them to the
 * private constructor. The root itself doubles as mainBodyView, and the userDataLayout child is
 * wrapped in its own nested binding.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.talvidor.dynamicmodule.community.usercenter.UserOwnerGroupsView;
import com.talvidor.postItem.view.CommunityUserView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityUserDetailsLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot, whose return type
   * narrows the View of the ViewBinding contract to this layout class.
   */
  @NonNull
  private final TickerInterceptRelativeLayout rootView;

  @NonNull
  public final CommunityUserView avatarImage;

  @NonNull
  public final FollowButtonV8 btnFollow;

  @NonNull
  public final View divMagicIndicator;

  @NonNull
  public final ConstraintLayout firstHeadLayout;

  @NonNull
  public final AppCompatImageView icVIcon;

  @NonNull
  public final IconFontTextView ivHeaderBack;

  @NonNull
  public final IconFontTextView ivHeaderEdit;

  @NonNull
  public final IconFontTextView ivHeaderMore;

  @NonNull
  public final CircleImageView ivTopCircleHeader;

  @NonNull
  public final AppCompatImageView ivTopicImage;

  @NonNull
  public final LinearLayout llHeadLayout;

  @NonNull
  public final LinearLayout llUserSign;

  @NonNull
  public final WbSwipeRefreshLayout loadMoreLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final View magicIndicatorDivider;

  @NonNull
  public final GradientFrameLayout magicIndicatorGradientLayout;

  @NonNull
  public final FrameLayout magicIndicatorParent;

  /**
   * Same object as rootView: bind casts the root to this type instead of searching for a child, so
   * this field and getRoot return one and the same view.
   */
  @NonNull
  public final TickerInterceptRelativeLayout mainBodyView;

  @NonNull
  public final IconFontTextView nickNameWarnIcon;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final StateLinearLayout tabContainer;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final View topView;

  @NonNull
  public final TalvidorTextView tvHeaderTopicTitle;

  @NonNull
  public final TalvidorTextView tvNickName;

  @NonNull
  public final TalvidorTextView tvUserSign;

  /**
   * Holds a nested binding built from the child with the userDataLayout ID rather than the raw
   * view, so that included layout is reached through that binding.
   */
  @NonNull
  public final LayoutUserFollowInfoViewBinding userDataLayout;

  @NonNull
  public final UserOwnerGroupsView userGroupLayout;

  @NonNull
  public final FrameLayout userGroupLayoutFather;

  @NonNull
  public final ChildScrollableViewPager viewpager;

  /**
   * Separate from loadMoreLayout although both share a type; each is found under its own ID in
   * bind, so they are two distinct views.
   */
  @NonNull
  public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

  /**
   * Private, so instances come only from bind; it just stores references and checks nothing,
   * relying on bind to have found every view first.
   */
  private ActivityUserDetailsLayoutBinding(@NonNull TickerInterceptRelativeLayout rootView,
      @NonNull CommunityUserView avatarImage, @NonNull FollowButtonV8 btnFollow,
      @NonNull View divMagicIndicator, @NonNull ConstraintLayout firstHeadLayout,
      @NonNull AppCompatImageView icVIcon, @NonNull IconFontTextView ivHeaderBack,
      @NonNull IconFontTextView ivHeaderEdit, @NonNull IconFontTextView ivHeaderMore,
      @NonNull CircleImageView ivTopCircleHeader, @NonNull AppCompatImageView ivTopicImage,
      @NonNull LinearLayout llHeadLayout, @NonNull LinearLayout llUserSign,
      @NonNull WbSwipeRefreshLayout loadMoreLayout, @NonNull MagicIndicator magicIndicator,
      @NonNull View magicIndicatorDivider,
      @NonNull GradientFrameLayout magicIndicatorGradientLayout,
      @NonNull FrameLayout magicIndicatorParent, @NonNull TickerInterceptRelativeLayout mainBodyView,
      @NonNull IconFontTextView nickNameWarnIcon, @NonNull ScrollableLayout scrollableLayout,
      @NonNull StateLinearLayout tabContainer, @NonNull ConstraintLayout toolBar,
      @NonNull View topView, @NonNull TalvidorTextView tvHeaderTopicTitle,
      @NonNull TalvidorTextView tvNickName, @NonNull TalvidorTextView tvUserSign,
      @NonNull LayoutUserFollowInfoViewBinding userDataLayout,
      @NonNull UserOwnerGroupsView userGroupLayout, @NonNull FrameLayout userGroupLayoutFather,
      @NonNull ChildScrollableViewPager viewpager,
      @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.btnFollow = btnFollow;
    this.divMagicIndicator = divMagicIndicator;
    this.firstHeadLayout = firstHeadLayout;
    this.icVIcon = icVIcon;
    this.ivHeaderBack = ivHeaderBack;
    this.ivHeaderEdit = ivHeaderEdit;
    this.ivHeaderMore = ivHeaderMore;
    this.ivTopCircleHeader = ivTopCircleHeader;
    this.ivTopicImage = ivTopicImage;
    this.llHeadLayout = llHeadLayout;
    this.llUserSign = llUserSign;
    this.loadMoreLayout = loadMoreLayout;
    this.magicIndicator = magicIndicator;
    this.magicIndicatorDivider = magicIndicatorDivider;
    this.magicIndicatorGradientLayout = magicIndicatorGradientLayout;
    this.magicIndicatorParent = magicIndicatorParent;
    this.mainBodyView = mainBodyView;
    this.nickNameWarnIcon = nickNameWarnIcon;
    this.scrollableLayout = scrollableLayout;
    this.tabContainer = tabContainer;
    this.toolBar = toolBar;
    this.topView = topView;
    this.tvHeaderTopicTitle = tvHeaderTopicTitle;
    this.tvNickName = tvNickName;
    this.tvUserSign = tvUserSign;
    this.userDataLayout = userDataLayout;
    this.userGroupLayout = userGroupLayout;
    this.userGroupLayoutFather = userGroupLayoutFather;
    this.viewpager = viewpager;
    this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
  }

  /**
   * Returns the view that bind received, which for this layout is also mainBodyView.
   */
  @Override
  @NonNull
  public TickerInterceptRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * parent; use the three-argument form when the parent is known.
   */
  @NonNull
  public static ActivityUserDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root from it, while false
    // keeps the inflater from attaching, so attachment happens only in the next step and only on
    // request.
    View root = inflater.inflate(R.layout.activity_user_details_layout, parent, false);
    // attachToParent true needs a non-null parent; with parent null the addView call throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up each required child of rootView by ID, in the same order as the fields, and builds
   * the binding only when all are found; findViewById searches rootView and all of its
   * descendants. Any lookup returning null ends the search at once, so later IDs are not checked
   * and only the first missing one is reported.
   */
  @NonNull
  public static ActivityUserDetailsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup a single exit: break lands just after the block,
    // where id still holds the ID that was looked up last.
    missingId: {
      // id is set before each lookup so the error after the block can name the missing view; for
      // example, if avatar_image is found but btn_follow is not, id equals R.id.btn_follow when
      // the break happens.
      id = R.id.avatar_image;
      CommunityUserView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      FollowButtonV8 btnFollow = rootView.findViewById(id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.div_magic_indicator;
      View divMagicIndicator = rootView.findViewById(id);
      if (divMagicIndicator == null) {
        break missingId;
      }

      id = R.id.firstHeadLayout;
      ConstraintLayout firstHeadLayout = rootView.findViewById(id);
      if (firstHeadLayout == null) {
        break missingId;
      }

      id = R.id.icVIcon;
      AppCompatImageView icVIcon = rootView.findViewById(id);
      if (icVIcon == null) {
        break missingId;
      }

      id = R.id.iv_header_back;
      IconFontTextView ivHeaderBack = rootView.findViewById(id);
      if (ivHeaderBack == null) {
        break missingId;
      }

      id = R.id.iv_header_edit;
      IconFontTextView ivHeaderEdit = rootView.findViewById(id);
      if (ivHeaderEdit == null) {
        break missingId;
      }

      id = R.id.iv_header_more;
      IconFontTextView ivHeaderMore = rootView.findViewById(id);
      if (ivHeaderMore == null) {
        break missingId;
      }

      id = R.id.iv_top_circle_header;
      CircleImageView ivTopCircleHeader = rootView.findViewById(id);
      if (ivTopCircleHeader == null) {
        break missingId;
      }

      id = R.id.ivTopicImage;
      AppCompatImageView ivTopicImage = rootView.findViewById(id);
      if (ivTopicImage == null) {
        break missingId;
      }

      id = R.id.ll_head_layout;
      LinearLayout llHeadLayout = rootView.findViewById(id);
      if (llHeadLayout == null) {
        break missingId;
      }

      id = R.id.ll_user_sign;
      LinearLayout llUserSign = rootView.findViewById(id);
      if (llUserSign == null) {
        break missingId;
      }

      id = R.id.loadMoreLayout;
      WbSwipeRefreshLayout loadMoreLayout = rootView.findViewById(id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.magicIndicatorDivider;
      View magicIndicatorDivider = rootView.findViewById(id);
      if (magicIndicatorDivider == null) {
        break missingId;
      }

      id = R.id.magicIndicatorGradientLayout;
      GradientFrameLayout magicIndicatorGradientLayout = rootView.findViewById(id);
      if (magicIndicatorGradientLayout == null) {
        break missingId;
      }

      id = R.id.magicIndicatorParent;
      FrameLayout magicIndicatorParent = rootView.findViewById(id);
      if (magicIndicatorParent == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the main body view, so this cast needs rootView
      // to be a TickerInterceptRelativeLayout, and any other root type fails with
      // ClassCastException instead of the missing-ID error.
      TickerInterceptRelativeLayout mainBodyView = (TickerInterceptRelativeLayout) rootView;

      id = R.id.nick_name_warn_icon;
      IconFontTextView nickNameWarnIcon = rootView.findViewById(id);
      if (nickNameWarnIcon == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      StateLinearLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_header_topic_title;
      TalvidorTextView tvHeaderTopicTitle = rootView.findViewById(id);
      if (tvHeaderTopicTitle == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TalvidorTextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_user_sign;
      TalvidorTextView tvUserSign = rootView.findViewById(id);
      if (tvUserSign == null) {
        break missingId;
      }

      id = R.id.userDataLayout;
      View userDataLayout = rootView.findViewById(id);
      if (userDataLayout == null) {
        break missingId;
      }
      // The child is found as a plain View and then handed to
      // LayoutUserFollowInfoViewBinding.bind, so that nested binding is built during this call and
      // stored in place of the raw view.
      LayoutUserFollowInfoViewBinding binduserDataLayout = LayoutUserFollowInfoViewBinding.bind(userDataLayout);

      id = R.id.userGroupLayout;
      UserOwnerGroupsView userGroupLayout = rootView.findViewById(id);
      if (userGroupLayout == null) {
        break missingId;
      }

      id = R.id.userGroupLayoutFather;
      FrameLayout userGroupLayoutFather = rootView.findViewById(id);
      if (userGroupLayoutFather == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ChildScrollableViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.wbSwipeRefreshLayout;
      WbSwipeRefreshLayout wbSwipeRefreshLayout = rootView.findViewById(id);
      if (wbSwipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast again for the
      // rootView parameter, the same object already passed as mainBodyView.
      return new ActivityUserDetailsLayoutBinding((TickerInterceptRelativeLayout) rootView,
          avatarImage, btnFollow, divMagicIndicator, firstHeadLayout, icVIcon, ivHeaderBack,
          ivHeaderEdit, ivHeaderMore, ivTopCircleHeader, ivTopicImage, llHeadLayout, llUserSign,
          loadMoreLayout, magicIndicator, magicIndicatorDivider, magicIndicatorGradientLayout,
          magicIndicatorParent, mainBodyView, nickNameWarnIcon, scrollableLayout, tabContainer,
          toolBar, topView, tvHeaderTopicTitle, tvNickName, tvUserSign, binduserDataLayout,
          userGroupLayout, userGroupLayoutFather, viewpager, wbSwipeRefreshLayout);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name so the message is readable, and it throws
    // Resources.NotFoundException if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract of bind and of every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
