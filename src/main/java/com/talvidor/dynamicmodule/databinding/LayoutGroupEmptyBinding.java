/*
 * Binds the group empty-state layout: an empty message, a create-group button, and a loading area
 * made of an icon, an alert text, a guideline and a LinearLayoutCompat container. inflate passes
 * the new tree to bind, which finds each child by ID in a fixed order and throws on the first one
 * missing. The root ConstraintLayout is exposed twice, once through getRoot and once as
 * llEmptyLayout.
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
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.dynamicmodule.R;

public final class LayoutGroupEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView emptyText;

  @NonNull
  public final GradientLinearLayout glCreateGroup;

  /**
   * The root view itself, not a child; bind assigns it without a lookup, so it is always present
   * whenever bind succeeds.
   */
  @NonNull
  public final ConstraintLayout llEmptyLayout;

  @NonNull
  public final TalvidorTextView loadEmptyStateAlert;

  /**
   * A Guideline is a positioning helper for ConstraintLayout and draws nothing; it is kept as a
   * field so its position can be adjusted from code.
   */
  @NonNull
  public final Guideline loadGuideLine;

  @NonNull
  public final LinearLayoutCompat loadLayout;

  @NonNull
  public final AppCompatImageView loadStateIcon;

  private LayoutGroupEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView emptyText, @NonNull GradientLinearLayout glCreateGroup,
      @NonNull ConstraintLayout llEmptyLayout, @NonNull TalvidorTextView loadEmptyStateAlert,
      @NonNull Guideline loadGuideLine, @NonNull LinearLayoutCompat loadLayout,
      @NonNull AppCompatImageView loadStateIcon) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.glCreateGroup = glCreateGroup;
    this.llEmptyLayout = llEmptyLayout;
    this.loadEmptyStateAlert = loadEmptyStateAlert;
    this.loadGuideLine = loadGuideLine;
    this.loadLayout = loadLayout;
    this.loadStateIcon = loadStateIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView; with a non-null parent, the parent
   * only supplies layout params until addView runs.
   */
  @NonNull
  public static LayoutGroupEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_group_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the code after this block, leaving id set to that view's
    // resource.
    missingId: {
      id = R.id.empty_text;
      TalvidorTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.gl_create_group;
      GradientLinearLayout glCreateGroup = rootView.findViewById(id);
      if (glCreateGroup == null) {
        break missingId;
      }

      // Placed between the lookups of gl_create_group and loadEmptyStateAlert; it cannot fail on
      // null, but it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout llEmptyLayout = (ConstraintLayout) rootView;

      id = R.id.loadEmptyStateAlert;
      TalvidorTextView loadEmptyStateAlert = rootView.findViewById(id);
      if (loadEmptyStateAlert == null) {
        break missingId;
      }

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

      // rootView and llEmptyLayout receive the same object, so either field can be used for the
      // whole layout.
      return new LayoutGroupEmptyBinding((ConstraintLayout) rootView, emptyText, glCreateGroup,
          llEmptyLayout, loadEmptyStateAlert, loadGuideLine, loadLayout, loadStateIcon);
    }
    // Builds the error text from the resource name of the first ID that findViewById could not
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
