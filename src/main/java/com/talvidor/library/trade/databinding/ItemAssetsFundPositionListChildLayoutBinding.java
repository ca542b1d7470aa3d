/*
 * Binds the item_assets_fund_position_list_child_layout layout. inflate creates the views, bind
 * finds eight children by id in a fixed order, and the private constructor stores them with the
 * root ConstraintLayout. label1 and symbol are plain TalvidorTextView. label2 and label3 are held
 * as TalvidorAutoResizeTextView and scrollLayout as TradeCustomHorizontalScrollView, so the layout
 * must declare those classes under those ids. The first id that cannot be found ends bind with a
 * NullPointerException naming it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.trade.R;

public final class ItemAssetsFundPositionListChildLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView label1;

  @NonNull
  public final TalvidorAutoResizeTextView label2;

  @NonNull
  public final TalvidorAutoResizeTextView label3;

  /**
   * leftLayout and rightLayout are different container classes, LinearLayout and FrameLayout, and
   * bind casts each one to its own type.
   */
  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final TradeCustomHorizontalScrollView scrollLayout;

  /**
   * Kept as plain View, so bind accepts any view class for split_view.
   */
  @NonNull
  public final View splitView;

  @NonNull
  public final TalvidorTextView symbol;

  /**
   * Arguments are positional and must follow the order of bind's call. label2 and label3 share a
   * type, so swapping them would still compile.
   */
  private ItemAssetsFundPositionListChildLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView label1, @NonNull TalvidorAutoResizeTextView label2,
      @NonNull TalvidorAutoResizeTextView label3, @NonNull LinearLayout leftLayout,
      @NonNull FrameLayout rightLayout, @NonNull TradeCustomHorizontalScrollView scrollLayout,
      @NonNull View splitView, @NonNull TalvidorTextView symbol) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.scrollLayout = scrollLayout;
    this.splitView = splitView;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssetsFundPositionListChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ItemAssetsFundPositionListChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root stays the layout's own top view. Passing parent only lets the
    // inflater build layout params from it.
    View root = inflater.inflate(R.layout.item_assets_fund_position_list_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetsFundPositionListChildLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so after a break id names the first missing view, and the views
    // after it are not checked.
    missingId: {
      id = R.id.label1;
      TalvidorTextView label1 = (TalvidorTextView) rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      // label2 and label3 must be TalvidorAutoResizeTextView in the layout, unlike the plain
      // TalvidorTextView of label1, or this cast throws ClassCastException.
      TalvidorAutoResizeTextView label2 = (TalvidorAutoResizeTextView) rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TalvidorAutoResizeTextView label3 = (TalvidorAutoResizeTextView) rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      // These ids use underscores (left_layout, right_layout, scroll_layout, split_view), while
      // the fields are camel case. Renaming one of these ids in the layout needs the matching
      // change here.
      id = R.id.left_layout;
      LinearLayout leftLayout = (LinearLayout) rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      FrameLayout rightLayout = (FrameLayout) rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      TradeCustomHorizontalScrollView scrollLayout = (TradeCustomHorizontalScrollView) rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.split_view;
      View splitView = rootView.findViewById(id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.symbol;
      TalvidorTextView symbol = (TalvidorTextView) rootView.findViewById(id);
      if (symbol == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. The root cast throws ClassCastException
      // if the layout's top view is not a ConstraintLayout.
      return new ItemAssetsFundPositionListChildLayoutBinding((ConstraintLayout) rootView, label1,
          label2, label3, leftLayout, rightLayout, scrollLayout, splitView, symbol);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
