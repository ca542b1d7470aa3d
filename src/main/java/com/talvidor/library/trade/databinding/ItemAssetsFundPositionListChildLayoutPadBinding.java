/*
 * Binds the item_assets_fund_position_list_child_layout_pad layout with the same eight fields,
 * types and ids as ItemAssetsFundPositionListChildLayoutBinding, so code that reads one can read
 * the same members on the other. The two classes share no common type beyond ViewBinding, though.
 * inflate hands the layout's own root to bind, which finds each child in a fixed order, casts it,
 * and passes it to the private constructor. The first missing id ends bind with a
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

public final class ItemAssetsFundPositionListChildLayoutPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView label1;

  /**
   * As in the other list child binding, label2 and label3 must be TalvidorAutoResizeTextView in
   * this layout, or bind's casts throw ClassCastException.
   */
  @NonNull
  public final TalvidorAutoResizeTextView label2;

  @NonNull
  public final TalvidorAutoResizeTextView label3;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final FrameLayout rightLayout;

  /**
   * bind casts scroll_layout to TradeCustomHorizontalScrollView, so that id must carry that class
   * in this layout too.
   */
  @NonNull
  public final TradeCustomHorizontalScrollView scrollLayout;

  @NonNull
  public final View splitView;

  @NonNull
  public final TalvidorTextView symbol;

  /**
   * Private, so bind is the only way to build an instance. Parameters are positional, and label2
   * and label3 share a type, so swapping them would compile but mix up the fields.
   */
  private ItemAssetsFundPositionListChildLayoutPadBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemAssetsFundPositionListChildLayoutPadBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssetsFundPositionListChildLayoutPadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root is the layout's top view rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.item_assets_fund_position_list_child_layout_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssetsFundPositionListChildLayoutPadBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first id that was not found.
    missingId: {
      id = R.id.label1;
      TalvidorTextView label1 = (TalvidorTextView) rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TalvidorAutoResizeTextView label2 = (TalvidorAutoResizeTextView) rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TalvidorAutoResizeTextView label3 = (TalvidorAutoResizeTextView) rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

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
      // A view with this id but another class fails here with ClassCastException rather than
      // reaching the missing-view exception.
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

      // Runs only when all eight lookups succeeded. rootView is cast to ConstraintLayout only at
      // this point.
      return new ItemAssetsFundPositionListChildLayoutPadBinding((ConstraintLayout) rootView, label1,
          label2, label3, leftLayout, rightLayout, scrollLayout, splitView, symbol);
    }
    // Converts the failing id into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
