/*
 * Wraps the activity_sg_statement_history layout in a typed holder of its views. Either inflate
 * method inflates the layout without attaching it, optionally adds it to the given parent, and
 * hands the root to bind. bind looks up six required IDs under that root in a fixed order. It
 * builds the holder only when all six are found; otherwise it throws, naming the first missing ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ActivitySgStatementHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView iconArrow;

  @NonNull
  public final TalvidorTextView titleTv;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TalvidorTextView tvFilterDate;

  private ActivitySgStatementHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull FrameLayout fragmentContainer,
      @NonNull AppCompatImageView iconArrow, @NonNull TalvidorTextView titleTv,
      @NonNull RelativeLayout topLayout, @NonNull TalvidorTextView tvFilterDate) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.fragmentContainer = fragmentContainer;
    this.iconArrow = iconArrow;
    this.titleTv = titleTv;
    this.topLayout = topLayout;
    this.tvFilterDate = tvFilterDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgStatementHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgStatementHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without adding the view. When
    // attachToParent is true the parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_sg_statement_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySgStatementHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this labeled block
    // leaves id naming the view that was not found. Views already found are discarded.
    missingId: {
      id = R.id.back_btn;
      AppCompatImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.icon_arrow;
      AppCompatImageView iconArrow = rootView.findViewById(id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TalvidorTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_filter_date;
      TalvidorTextView tvFilterDate = rootView.findViewById(id);
      if (tvFilterDate == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails here with ClassCastException rather than through the missing-ID path.
      return new ActivitySgStatementHistoryBinding((RelativeLayout) rootView, backBtn,
          fragmentContainer, iconArrow, titleTv, topLayout, tvFilterDate);
    }
    // getResourceName yields the full package:type/entry form, so a missing title_tv reports a
    // name ending in id/title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
