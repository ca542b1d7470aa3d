/*
 * Holds typed references to the views of the user detail home layout, so a fragment can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate methods
 * or passes an existing root to bind. Both paths end in bind, which finds each required view by ID
 * in a fixed order and fails fast on the first one that is absent. The root view is kept private
 * and exposed through getRoot, and the follow-info section is wrapped in its own nested binding.
 */
package com.talvidor.pad.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout;
import com.talvidor.commonmodule.views.FollowButton;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.ChildScrollableViewPager;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.databinding.LayoutUserFollowInfoViewBinding;
import com.talvidor.pad.dynamicmodule.R;
import com.talvidor.postItem.view.CommunityUserView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentUserDetailHomeV2Binding implements ViewBinding {
  /**
   * The inflated layout root; bind casts it, so the layout's top element must be a
   * TickerInterceptRelativeLayout.
   */
  @NonNull
  private final TickerInterceptRelativeLayout rootView;

  @NonNull
  public final CommunityUserView avatarImage;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final FollowButton btnFollow;

  @NonNull
  public final View divMagicIndicator;

  @NonNull
  public final AppCompatImageView icVIcon;

  @NonNull
  public final IconFontTextView ivHeaderBack;

  @NonNull
  public final IconFontTextView ivHeaderEdit;

  @NonNull
  public final IconFontTextView ivHeaderMore;

  @NonNull
  public final AppCompatImageView ivTopicImage;

  @NonNull
  public final LinearLayout llHeadLayout;

  @NonNull
  public final LinearLayout llUserSign;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final IconFontTextView nickNameWarnIcon;

  /**
   * Same object as rootView, not a child view: bind assigns it from the root cast instead of an ID
   * lookup.
   */
  @NonNull
  public final TickerInterceptRelativeLayout parentView;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final View topView;

  @NonNull
  public final View topViewMargin;

  @NonNull
  public final TalvidorTextView tvHeaderTopicTitle;

  @NonNull
  public final TalvidorTextView tvNickName;

  @NonNull
  public final TalvidorTextView tvUserSign;

  /**
   * Nested binding for the included follow-info layout, built by binding the view found under the
   * userDataLayout ID.
   */
  @NonNull
  public final LayoutUserFollowInfoViewBinding userDataLayout;

  @NonNull
  public final ChildScrollableViewPager viewpager;

  @NonNull
  public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

  /**
   * Only bind calls this, and only after every view has been found, so no field is left null.
   */
  private FragmentUserDetailHomeV2Binding(@NonNull TickerInterceptRelativeLayout rootView,
      @NonNull CommunityUserView avatarImage, @NonNull View bottomLine,
      @NonNull FollowButton btnFollow, @NonNull View divMagicIndicator,
      @NonNull AppCompatImageView icVIcon, @NonNull IconFontTextView ivHeaderBack,
      @NonNull IconFontTextView ivHeaderEdit, @NonNull IconFontTextView ivHeaderMore,
      @NonNull AppCompatImageView ivTopicImage, @NonNull LinearLayout llHeadLayout,
      @NonNull LinearLayout llUserSign, @NonNull MagicIndicator magicIndicator,
      @NonNull IconFontTextView nickNameWarnIcon, @NonNull TickerInterceptRelativeLayout parentView,
      @NonNull ScrollableLayout scrollableLayout, @NonNull ConstraintLayout toolBar,
      @NonNull View topView, @NonNull View topViewMargin, @NonNull TalvidorTextView tvHeaderTopicTitle,
      @NonNull TalvidorTextView tvNickName, @NonNull TalvidorTextView tvUserSign,
      @NonNull LayoutUserFollowInfoViewBinding userDataLayout,
      @NonNull ChildScrollableViewPager viewpager,
      @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.bottomLine = bottomLine;
    this.btnFollow = btnFollow;
    this.divMagicIndicator = divMagicIndicator;
    this.icVIcon = icVIcon;
    this.ivHeaderBack = ivHeaderBack;
    this.ivHeaderEdit = ivHeaderEdit;
    this.ivHeaderMore = ivHeaderMore;
    this.ivTopicImage = ivTopicImage;
    this.llHeadLayout = llHeadLayout;
    this.llUserSign = llUserSign;
    this.magicIndicator = magicIndicator;
    this.nickNameWarnIcon = nickNameWarnIcon;
    this.parentView = parentView;
    this.scrollableLayout = scrollableLayout;
    this.toolBar = toolBar;
    this.topView = topView;
    this.topViewMargin = topViewMargin;
    this.tvHeaderTopicTitle = tvHeaderTopicTitle;
    this.tvNickName = tvNickName;
    this.tvUserSign = tvUserSign;
    this.userDataLayout = userDataLayout;
    this.viewpager = viewpager;
    this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
  }

  /**
   * Returns the narrowed TickerInterceptRelativeLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public TickerInterceptRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes get no container to resolve
    // against and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and the inflater never attaches; attaching is
    // done by hand below, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_user_detail_home_v2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailHomeV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before looking it up, so breaking out of this block leaves id
    // naming exactly the view that was missing; views are checked in declaration order and the
    // first missing one ends the search.
    missingId: {
      id = R.id.avatar_image;
      CommunityUserView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      FollowButton btnFollow = rootView.findViewById(id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.div_magic_indicator;
      View divMagicIndicator = rootView.findViewById(id);
      if (divMagicIndicator == null) {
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

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.nick_name_warn_icon;
      IconFontTextView nickNameWarnIcon = rootView.findViewById(id);
      if (nickNameWarnIcon == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for; a root of another type throws
      // ClassCastException here.
      TickerInterceptRelativeLayout parentView = (TickerInterceptRelativeLayout) rootView;

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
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

      id = R.id.top_view_margin;
      View topViewMargin = rootView.findViewById(id);
      if (topViewMargin == null) {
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
      // Only the presence of the included view is checked here; its inner views are left to
      // LayoutUserFollowInfoViewBinding.bind below.
      View userDataLayout = rootView.findViewById(id);
      if (userDataLayout == null) {
        break missingId;
      }
      // The nested binding is created before viewpager and wbSwipeRefreshLayout are checked, so an
      // error raised inside it comes before any report about those two views.
      LayoutUserFollowInfoViewBinding binduserDataLayout = LayoutUserFollowInfoViewBinding.bind(userDataLayout);

      id = R.id.viewpager;
      ChildScrollableViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // This is the last required view; if it alone is missing, the error names
      // wbSwipeRefreshLayout even though every other lookup succeeded.
      id = R.id.wbSwipeRefreshLayout;
      WbSwipeRefreshLayout wbSwipeRefreshLayout = rootView.findViewById(id);
      if (wbSwipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again for the private rootView
      // field, so rootView and parentView refer to the same view.
      return new FragmentUserDetailHomeV2Binding((TickerInterceptRelativeLayout) rootView,
          avatarImage, bottomLine, btnFollow, divMagicIndicator, icVIcon, ivHeaderBack,
          ivHeaderEdit, ivHeaderMore, ivTopicImage, llHeadLayout, llUserSign, magicIndicator,
          nickNameWarnIcon, parentView, scrollableLayout, toolBar, topView, topViewMargin,
          tvHeaderTopicTitle, tvNickName, tvUserSign, binduserDataLayout, viewpager,
          wbSwipeRefreshLayout);
    }
    // Reached only through a break: id holds the missing view's ID, and getResourceName turns it
    // into a package:id/name string, so a layout without btn_follow fails with a message ending in
    // id/btn_follow.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so a layout edit that drops or renames any required ID
    // shows up at bind time rather than at later use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
