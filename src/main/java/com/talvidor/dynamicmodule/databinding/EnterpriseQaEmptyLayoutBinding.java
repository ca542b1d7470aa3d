/*
 * Holds typed references to the views of the enterprise_qa_empty_layout layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout without attaching it and then pass
 * the root to bind. bind looks up five child views by id and builds the immutable holder; if any
 * lookup fails, it throws before an instance exists. getRoot returns the same root view that bind
 * received.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.dynamicmodule.R;

public final class EnterpriseQaEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView emptyText;

  /**
   * This is the same object as rootView, because bind assigns the cast root here instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout llEmptyLayout;

  @NonNull
  public final Guideline loadGuideLine;

  @NonNull
  public final LinearLayoutCompat loadLayout;

  @NonNull
  public final AppCompatImageView loadStateIcon;

  @NonNull
  public final GradientTextView stateRetry;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so none
   * of the fields is null.
   */
  private EnterpriseQaEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView emptyText, @NonNull ConstraintLayout llEmptyLayout,
      @NonNull Guideline loadGuideLine, @NonNull LinearLayoutCompat loadLayout,
      @NonNull AppCompatImageView loadStateIcon, @NonNull GradientTextView stateRetry) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.llEmptyLayout = llEmptyLayout;
    this.loadGuideLine = loadGuideLine;
    this.loadLayout = loadLayout;
    this.loadStateIcon = loadStateIcon;
    this.stateRetry = stateRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterpriseQaEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout_* attributes get no parent-derived layout params and
    // the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterpriseQaEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses parent to build layout params; attaching is
    // done separately by addView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.enterprise_qa_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterpriseQaEmptyLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_text;
      // findViewById searches the root and its descendants, so the view may sit at any depth.
      TalvidorTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The root itself is used here, with no lookup. A root that is not a ConstraintLayout fails
      // with ClassCastException at this point, after empty_text has already been found.
      ConstraintLayout llEmptyLayout = (ConstraintLayout) rootView;

      id = R.id.loadGuideLine;
      Guideline loadGuideLine = rootView.findViewById(id);
      if (loadGuideLine == null) {
        break missingId;
      }

      id = R.id.load_layout;
      LinearLayoutCompat loadLayout = rootView.findViewById(id);
      if (loadLayout == null) {
        break missingId;
      }

      id = R.id.load_state_icon;
      AppCompatImageView loadStateIcon = rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      id = R.id.state_retry;
      GradientTextView stateRetry = rootView.findViewById(id);
      if (stateRetry == null) {
        break missingId;
      }

      return new EnterpriseQaEmptyLayoutBinding((ConstraintLayout) rootView, emptyText,
          llEmptyLayout, loadGuideLine, loadLayout, loadStateIcon, stateRetry);
    }
    // id still holds the failing lookup's id. For example, a missing load_layout gives a message
    // ending in ":id/load_layout", because getResourceName returns a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
