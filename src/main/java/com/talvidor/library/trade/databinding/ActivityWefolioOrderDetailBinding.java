/*
 * Binds the order detail layout, R.layout.activity_wefolio_order_detail, to twenty-seven typed
 * view fields under a RelativeLayout root, so screen code needs no lookups of its own. Either
 * inflate overload builds the tree and passes its root to bind. bind can also be called directly
 * on a tree inflated elsewhere. It finds each view by id in a fixed order and only then calls the
 * private constructor with all of them. Every field is set once and never changes, so a binding
 * stays tied to the one tree it was built from. A tree that lacks any required id yields no
 * binding, only a NullPointerException that names that id.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.AppActionBar;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.view.BottomActionView;

public final class ActivityWefolioOrderDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot; bind casts it to
   * RelativeLayout, so a tree with any other root class cannot be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TalvidorTextView accountTitleTv;

  @NonNull
  public final TalvidorTextView accountTv;

  @NonNull
  public final TalvidorTextView amountTitleTv;

  @NonNull
  public final TalvidorTextView amountTv;

  @NonNull
  public final ImageView basketIv;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final BottomShadowDivView bottomShadow;

  @NonNull
  public final BottomActionView cancelBtn;

  @NonNull
  public final TalvidorTextView createTimeTv;

  @NonNull
  public final TalvidorTextView createTitleTv;

  @NonNull
  public final AppActionBar detailActionBar;

  @NonNull
  public final BottomActionView detailBtn;

  /**
   * Declared as plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View detailDivider;

  @NonNull
  public final IconFontTextView ivStatus;

  @NonNull
  public final TalvidorTextView nameTv;

  @NonNull
  public final TalvidorTextView orderTypeTitleTv;

  @NonNull
  public final TalvidorTextView orderTypeTv;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TalvidorTextView sideTitleTv;

  @NonNull
  public final TalvidorTextView sideTv;

  @NonNull
  public final TalvidorAutoResizeTextView statusTV;

  @NonNull
  public final RecyclerView tickerListRv;

  @NonNull
  public final TalvidorTextView timeInForceTv;

  @NonNull
  public final TalvidorTextView timeTitleTv;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TalvidorTextView titleTv;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself just stores them.
   */
  private ActivityWefolioOrderDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TalvidorTextView accountTitleTv, @NonNull TalvidorTextView accountTv,
      @NonNull TalvidorTextView amountTitleTv, @NonNull TalvidorTextView amountTv,
      @NonNull ImageView basketIv, @NonNull LinearLayout bottomLayout,
      @NonNull BottomShadowDivView bottomShadow, @NonNull BottomActionView cancelBtn,
      @NonNull TalvidorTextView createTimeTv, @NonNull TalvidorTextView createTitleTv,
      @NonNull AppActionBar detailActionBar, @NonNull BottomActionView detailBtn,
      @NonNull View detailDivider, @NonNull IconFontTextView ivStatus,
      @NonNull TalvidorTextView nameTv, @NonNull TalvidorTextView orderTypeTitleTv,
      @NonNull TalvidorTextView orderTypeTv, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull TalvidorTextView sideTitleTv,
      @NonNull TalvidorTextView sideTv, @NonNull TalvidorAutoResizeTextView statusTV,
      @NonNull RecyclerView tickerListRv, @NonNull TalvidorTextView timeInForceTv,
      @NonNull TalvidorTextView timeTitleTv, @NonNull ConstraintLayout titleLayout,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.accountTitleTv = accountTitleTv;
    this.accountTv = accountTv;
    this.amountTitleTv = amountTitleTv;
    this.amountTv = amountTv;
    this.basketIv = basketIv;
    this.bottomLayout = bottomLayout;
    this.bottomShadow = bottomShadow;
    this.cancelBtn = cancelBtn;
    this.createTimeTv = createTimeTv;
    this.createTitleTv = createTitleTv;
    this.detailActionBar = detailActionBar;
    this.detailBtn = detailBtn;
    this.detailDivider = detailDivider;
    this.ivStatus = ivStatus;
    this.nameTv = nameTv;
    this.orderTypeTitleTv = orderTypeTitleTv;
    this.orderTypeTv = orderTypeTv;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.sideTitleTv = sideTitleTv;
    this.sideTv = sideTv;
    this.statusTV = statusTV;
    this.tickerListRv = tickerListRv;
    this.timeInForceTv = timeInForceTv;
    this.timeTitleTv = timeTitleTv;
    this.titleLayout = titleLayout;
    this.titleTv = titleTv;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the root's own class
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build the root's layout parameters from, so
   * the root's own layout attributes are not applied until some later addView gives it parameters.
   */
  @NonNull
  public static ActivityWefolioOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to LayoutInflater only so the root's layout attributes become parameters
   * that fit that parent. Attaching is left to the explicit addView because an inflate call with
   * attach set returns the parent instead of the layout's root, and bind needs the root.
   */
  @NonNull
  public static ActivityWefolioOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wefolio_order_detail, parent, false);
    // addView runs before bind, but bind searches only from the layout root downward, so attaching
    // does not change which views are found.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById matches rootView itself as well as its descendants. Its result is cast to each
   * local's declared type at the assignment, so a view that has the right id but the wrong class
   * fails there with a ClassCastException, not with the NullPointerException below.
   */
  @NonNull
  public static ActivityWefolioOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block gives every failed lookup one shared exit: break skips the return and
    // falls through to the error path, while a complete pass returns from inside the block. Code
    // after the block therefore runs only on failure.
    missingId: {
      id = R.id.accountTitleTv;
      TalvidorTextView accountTitleTv = rootView.findViewById(id);
      if (accountTitleTv == null) {
        break missingId;
      }

      id = R.id.accountTv;
      TalvidorTextView accountTv = rootView.findViewById(id);
      if (accountTv == null) {
        break missingId;
      }

      id = R.id.amountTitleTv;
      TalvidorTextView amountTitleTv = rootView.findViewById(id);
      if (amountTitleTv == null) {
        break missingId;
      }

      id = R.id.amountTv;
      TalvidorTextView amountTv = rootView.findViewById(id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.basketIv;
      ImageView basketIv = rootView.findViewById(id);
      if (basketIv == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The resource id is bottom_shadow while the field is bottomShadow; renaming the id in the
      // layout means changing this constant too.
      id = R.id.bottom_shadow;
      BottomShadowDivView bottomShadow = rootView.findViewById(id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      BottomActionView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.createTimeTv;
      TalvidorTextView createTimeTv = rootView.findViewById(id);
      if (createTimeTv == null) {
        break missingId;
      }

      id = R.id.createTitleTv;
      TalvidorTextView createTitleTv = rootView.findViewById(id);
      if (createTitleTv == null) {
        break missingId;
      }

      id = R.id.detailActionBar;
      AppActionBar detailActionBar = rootView.findViewById(id);
      if (detailActionBar == null) {
        break missingId;
      }

      id = R.id.detailBtn;
      BottomActionView detailBtn = rootView.findViewById(id);
      if (detailBtn == null) {
        break missingId;
      }

      id = R.id.detailDivider;
      View detailDivider = rootView.findViewById(id);
      if (detailDivider == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      IconFontTextView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TalvidorTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.orderTypeTitleTv;
      TalvidorTextView orderTypeTitleTv = rootView.findViewById(id);
      if (orderTypeTitleTv == null) {
        break missingId;
      }

      id = R.id.orderTypeTv;
      TalvidorTextView orderTypeTv = rootView.findViewById(id);
      if (orderTypeTv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sideTitleTv;
      TalvidorTextView sideTitleTv = rootView.findViewById(id);
      if (sideTitleTv == null) {
        break missingId;
      }

      id = R.id.sideTv;
      TalvidorTextView sideTv = rootView.findViewById(id);
      if (sideTv == null) {
        break missingId;
      }

      id = R.id.statusTV;
      TalvidorAutoResizeTextView statusTV = rootView.findViewById(id);
      if (statusTV == null) {
        break missingId;
      }

      id = R.id.tickerListRv;
      RecyclerView tickerListRv = rootView.findViewById(id);
      if (tickerListRv == null) {
        break missingId;
      }

      id = R.id.timeInForceTv;
      TalvidorTextView timeInForceTv = rootView.findViewById(id);
      if (timeInForceTv == null) {
        break missingId;
      }

      id = R.id.timeTitleTv;
      TalvidorTextView timeTitleTv = rootView.findViewById(id);
      if (timeTitleTv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root's cast is checked only here, after every lookup has passed, so a tree that has
      // every id but a root other than RelativeLayout fails with a ClassCastException instead of
      // the missing-view error.
      return new ActivityWefolioOrderDetailBinding((RelativeLayout) rootView, accountTitleTv,
          accountTv, amountTitleTv, amountTv, basketIv, bottomLayout, bottomShadow, cancelBtn,
          createTimeTv, createTitleTv, detailActionBar, detailBtn, detailDivider, ivStatus, nameTv,
          orderTypeTitleTv, orderTypeTv, refreshLayout, scrollView, sideTitleTv, sideTv, statusTV,
          tickerListRv, timeInForceTv, timeTitleTv, titleLayout, titleTv);
    }
    // getResourceName returns the qualified form package:id/entry, so an absent titleTv is
    // reported as something like package:id/titleTv rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; if a tree lacks several views, each run reveals just
    // one of them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
