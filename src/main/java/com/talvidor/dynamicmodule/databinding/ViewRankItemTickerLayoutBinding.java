/*
 * Binds a ranked ticker row: a LinearLayout root, also exposed as llItemLayout, containing a rank
 * icon, a FrameLayout rank container, and name, number, symbol and two row text views. inflate
 * builds the tree and hands it to bind, which casts the root and looks up the other seven children
 * by id in field order. bind builds the binding only when all are found; otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewRankItemTickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iconRank;

  /**
   * Holds the root view itself, not a looked-up child.
   */
  @NonNull
  public final LinearLayout llItemLayout;

  /**
   * Typed FrameLayout, so the view found under the llRankLayout id must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout llRankLayout;

  @NonNull
  public final TalvidorTextView tvName;

  @NonNull
  public final TalvidorTextView tvNumber;

  @NonNull
  public final TalvidorTextView tvRowOne;

  @NonNull
  public final TalvidorTextView tvRowTwo;

  @NonNull
  public final TalvidorTextView tvSymbol;

  private ViewRankItemTickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iconRank, @NonNull LinearLayout llItemLayout,
      @NonNull FrameLayout llRankLayout, @NonNull TalvidorTextView tvName,
      @NonNull TalvidorTextView tvNumber, @NonNull TalvidorTextView tvRowOne,
      @NonNull TalvidorTextView tvRowTwo, @NonNull TalvidorTextView tvSymbol) {
    this.rootView = rootView;
    this.iconRank = iconRank;
    this.llItemLayout = llItemLayout;
    this.llRankLayout = llRankLayout;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvRowOne = tvRowOne;
    this.tvRowTwo = tvRowTwo;
    this.tvSymbol = tvSymbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRankItemTickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRankItemTickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent only providing layout params. addView attaches on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_rank_item_ticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRankItemTickerLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.iconRank;
      IconFontTextView iconRank = rootView.findViewById(id);
      if (iconRank == null) {
        break missingId;
      }

      // The root is cast only after iconRank is found, so a missing iconRank reports its id before
      // a wrong root type could raise a ClassCastException.
      LinearLayout llItemLayout = (LinearLayout) rootView;

      // Lookups continue in field order. For example, a row missing both tvRowOne and tvSymbol
      // reports tvRowOne, because the chain stops at the first absent view.
      id = R.id.llRankLayout;
      FrameLayout llRankLayout = rootView.findViewById(id);
      if (llRankLayout == null) {
        break missingId;
      }

      id = R.id.tvName;
      TalvidorTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TalvidorTextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvRowOne;
      TalvidorTextView tvRowOne = rootView.findViewById(id);
      if (tvRowOne == null) {
        break missingId;
      }

      id = R.id.tvRowTwo;
      TalvidorTextView tvRowTwo = rootView.findViewById(id);
      if (tvRowTwo == null) {
        break missingId;
      }

      id = R.id.tvSymbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      // rootView is cast a second time here; both it and llItemLayout end up as the same
      // LinearLayout.
      return new ViewRankItemTickerLayoutBinding((LinearLayout) rootView, iconRank, llItemLayout,
          llRankLayout, tvName, tvNumber, tvRowOne, tvRowTwo, tvSymbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
