/*
 * Holds the views of a centred load-error layout under a ConstraintLayout root: a guideline, an
 * inner container, a state icon, a state text and a retry text. bind looks each one up in declared
 * order and throws a NullPointerException with the resource name of the first that is absent.
 * inflate creates the layout, attaches it if asked and then delegates to bind.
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

public final class LayoutCenterLoadErrorBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline loadGuideLine;

  public final LinearLayoutCompat loadLayout;

  public final AppCompatImageView loadStateIcon;

  public final TalvidorTextView loadStateTv;

  /**
   * Same object as rootView; bind takes it from the root rather than looking it up by id.
   */
  public final ConstraintLayout loadingErrorView;

  public final TalvidorTextView stateRetry;

  private LayoutCenterLoadErrorBinding(ConstraintLayout rootView,
      Guideline loadGuideLine, LinearLayoutCompat loadLayout,
      AppCompatImageView loadStateIcon, TalvidorTextView loadStateTv,
      ConstraintLayout loadingErrorView, TalvidorTextView stateRetry) {
    this.rootView = rootView;
    this.loadGuideLine = loadGuideLine;
    this.loadLayout = loadLayout;
    this.loadStateIcon = loadStateIcon;
    this.loadStateTv = loadStateTv;
    this.loadingErrorView = loadingErrorView;
    this.stateRetry = stateRetry;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutCenterLoadErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting the inflater attach, then adds to parent itself when attachToParent
   * is true, so parent must not be null in that case.
   */
  public static LayoutCenterLoadErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_center_load_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view must exist under rootView with its cast type, and rootView itself must be a
   * ConstraintLayout, or the call ends in an exception.
   */
  public static LayoutCenterLoadErrorBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = R.id.load_state_tv;
      TalvidorTextView loadStateTv = (TalvidorTextView) rootView.findViewById(id);
      if (loadStateTv == null) {
        break missingId;
      }

      // Taken straight from rootView, so this step cannot fail and leaves id at load_state_tv; a
      // break from the next check still reports state_retry, because id is reassigned first.
      ConstraintLayout loadingErrorView = (ConstraintLayout) rootView;

      id = R.id.state_retry;
      TalvidorTextView stateRetry = (TalvidorTextView) rootView.findViewById(id);
      if (stateRetry == null) {
        break missingId;
      }

      return new LayoutCenterLoadErrorBinding((ConstraintLayout) rootView, loadGuideLine,
          loadLayout, loadStateIcon, loadStateTv, loadingErrorView, stateRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
