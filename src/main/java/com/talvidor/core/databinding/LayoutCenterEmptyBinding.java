/*
 * Holds the views of a centred empty-state layout under a ConstraintLayout root: two text views,
 * an icon, a guideline and an inner linear container. inflate produces the layout and bind
 * collects the views. bind throws a NullPointerException naming the first absent id, checking the
 * ids in the order the fields are declared.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class LayoutCenterEmptyBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TalvidorTextView emptyText;

  public final TalvidorTextView liteEmptyText;

  /**
   * Refers to the same object as rootView, so getRoot and this field are interchangeable.
   */
  public final ConstraintLayout llEmptyLayout;

  public final Guideline loadGuideLine;

  public final LinearLayoutCompat loadLayout;

  public final AppCompatImageView loadStateIcon;

  private LayoutCenterEmptyBinding(ConstraintLayout rootView,
      TalvidorTextView emptyText, TalvidorTextView liteEmptyText,
      ConstraintLayout llEmptyLayout, Guideline loadGuideLine,
      LinearLayoutCompat loadLayout, AppCompatImageView loadStateIcon) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.liteEmptyText = liteEmptyText;
    this.llEmptyLayout = llEmptyLayout;
    this.loadGuideLine = loadGuideLine;
    this.loadLayout = loadLayout;
    this.loadStateIcon = loadStateIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutCenterEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflated root is added to parent only when attachToParent is true, which then needs a
   * non-null parent; in both cases the root is bound before return.
   */
  public static LayoutCenterEmptyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_center_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCenterEmptyBinding bind(View rootView) {
    int id;
    // Any failed lookup breaks to the error path with id left at that view's resource id.
    missingId: {
      id = R.id.empty_text;
      TalvidorTextView emptyText = (TalvidorTextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.lite_empty_text;
      TalvidorTextView liteEmptyText = (TalvidorTextView) rootView.findViewById(id);
      if (liteEmptyText == null) {
        break missingId;
      }

      // No lookup is made here: this entry is the root itself, so bind can never report it as
      // missing, and id is not changed before it.
      ConstraintLayout llEmptyLayout = (ConstraintLayout) rootView;

      id = R.id.loadGuideLine;
      Guideline loadGuideLine = (Guideline) rootView.findViewById(id);
      if (loadGuideLine == null) {
        break missingId;
      }

      id = R.id.load_layout;
      LinearLayoutCompat loadLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (loadLayout == null) {
        break missingId;
      }

      id = R.id.load_state_icon;
      AppCompatImageView loadStateIcon = (AppCompatImageView) rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llEmptyLayout.
      return new LayoutCenterEmptyBinding((ConstraintLayout) rootView, emptyText, liteEmptyText,
          llEmptyLayout, loadGuideLine, loadLayout, loadStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
