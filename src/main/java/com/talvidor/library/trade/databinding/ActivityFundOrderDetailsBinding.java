/*
 * Binds the activity_fund_order_details layout to typed references, so callers reach each child
 * view through a final field instead of looking it up by ID. Either inflate overload creates the
 * tree and hands its root to bind. bind resolves every required ID in a fixed order and, once all
 * are found, passes them to the private constructor. The resulting object only holds references;
 * it keeps no other state and does no view logic. A layout that lacks any listed ID makes bind
 * throw rather than return a partly filled binding.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsHeadView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.view.BottomActionView;

public final class ActivityFundOrderDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; llRoot refers to this same object, so the two
   * fields are interchangeable.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomShadowDivView bottomShadow;

  @NonNull
  public final BottomShadowDivView bottomShadowUs;

  @NonNull
  public final View bottomSplit;

  @NonNull
  public final View bottomSplitUs;

  /**
   * Declared as SubmitButton, whereas the matching buyAnotherUs field is a BottomActionView, so
   * code handling both must use only what the two types have in common.
   */
  @NonNull
  public final SubmitButton buyAnother;

  @NonNull
  public final BottomActionView buyAnotherUs;

  @NonNull
  public final FundOrderDetailsHeadView headerLayout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final IconFontTextView ivRight;

  @NonNull
  public final LinearLayout llActionBarLayout;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llBottomUs;

  /**
   * Not looked up by ID in bind: it is the root view itself cast to RelativeLayout, so it can
   * never be reported missing.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final View titleSpaceView;

  @NonNull
  public final View topView;

  @NonNull
  public final BottomActionView tvCancel;

  @NonNull
  public final BottomActionView tvCancelUs;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private, so instances come only from bind or the inflate overloads that call it; bind has
   * already checked that every argument is non-null.
   */
  private ActivityFundOrderDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomShadowDivView bottomShadow, @NonNull BottomShadowDivView bottomShadowUs,
      @NonNull View bottomSplit, @NonNull View bottomSplitUs, @NonNull SubmitButton buyAnother,
      @NonNull BottomActionView buyAnotherUs, @NonNull FundOrderDetailsHeadView headerLayout,
      @NonNull AppCompatImageView ivBack, @NonNull IconFontTextView ivRight,
      @NonNull LinearLayout llActionBarLayout, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llBottomUs, @NonNull RelativeLayout llRoot,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollview,
      @NonNull WbSwipeRefreshLayout swipeRefresh, @NonNull View titleSpaceView,
      @NonNull View topView, @NonNull BottomActionView tvCancel, @NonNull BottomActionView tvCancelUs,
      @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.bottomShadowUs = bottomShadowUs;
    this.bottomSplit = bottomSplit;
    this.bottomSplitUs = bottomSplitUs;
    this.buyAnother = buyAnother;
    this.buyAnotherUs = buyAnotherUs;
    this.headerLayout = headerLayout;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.llActionBarLayout = llActionBarLayout;
    this.llBottom = llBottom;
    this.llBottomUs = llBottomUs;
    this.llRoot = llRoot;
    this.recyclerView = recyclerView;
    this.scrollview = scrollview;
    this.swipeRefresh = swipeRefresh;
    this.titleSpaceView = titleSpaceView;
    this.topView = topView;
    this.tvCancel = tvCancel;
    this.tvCancelUs = tvCancelUs;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout_ attributes on the root are not turned into layout params and nothing
   * is attached; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityFundOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFundOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attach is
    // false so that attaching happens only through the explicit addView below; bind then runs on
    // the same root either way.
    View root = inflater.inflate(R.layout.activity_fund_order_details, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly and a null parent would throw NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFundOrderDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // not found; the labelled block sends every failed check to the single error path at the end.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so if both bottom_shadow and
      // tv_title are absent only bottom_shadow is reported. Each cast assumes the view with that
      // ID has the declared class; a mismatch throws ClassCastException instead of the
      // missing-view error.
      id = R.id.bottom_shadow;
      BottomShadowDivView bottomShadow = (BottomShadowDivView) rootView.findViewById(id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.bottom_shadow_us;
      BottomShadowDivView bottomShadowUs = (BottomShadowDivView) rootView.findViewById(id);
      if (bottomShadowUs == null) {
        break missingId;
      }

      id = R.id.bottom_split;
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      id = R.id.bottom_split_us;
      View bottomSplitUs = rootView.findViewById(id);
      if (bottomSplitUs == null) {
        break missingId;
      }

      id = R.id.buyAnother;
      SubmitButton buyAnother = (SubmitButton) rootView.findViewById(id);
      if (buyAnother == null) {
        break missingId;
      }

      id = R.id.buyAnother_us;
      BottomActionView buyAnotherUs = (BottomActionView) rootView.findViewById(id);
      if (buyAnotherUs == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FundOrderDetailsHeadView headerLayout = (FundOrderDetailsHeadView) rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = (AppCompatImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      IconFontTextView ivRight = (IconFontTextView) rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_action_bar_layout;
      LinearLayout llActionBarLayout = (LinearLayout) rootView.findViewById(id);
      if (llActionBarLayout == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = (LinearLayout) rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_bottom_us;
      LinearLayout llBottomUs = (LinearLayout) rootView.findViewById(id);
      if (llBottomUs == null) {
        break missingId;
      }

      // llRoot takes the root directly with no lookup; this cast, like the one in the constructor
      // call, throws ClassCastException if bind is given a root that is not a RelativeLayout.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = (NestedScrollView) rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      WbSwipeRefreshLayout swipeRefresh = (WbSwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title_space_view;
      View titleSpaceView = rootView.findViewById(id);
      if (titleSpaceView == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      BottomActionView tvCancel = (BottomActionView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCancel_us;
      BottomActionView tvCancelUs = (BottomActionView) rootView.findViewById(id);
      if (tvCancelUs == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TalvidorTextView tvTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityFundOrderDetailsBinding((RelativeLayout) rootView, bottomShadow,
          bottomShadowUs, bottomSplit, bottomSplitUs, buyAnother, buyAnotherUs, headerLayout, ivBack,
          ivRight, llActionBarLayout, llBottom, llBottomUs, llRoot, recyclerView, scrollview,
          swipeRefresh, titleSpaceView, topView, tvCancel, tvCancelUs, tvTitle);
    }
    // Reached only through a break; id still holds the failing ID, and getResourceName turns it
    // into a package:type/entry string for the message, e.g. the iv_back entry if that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
