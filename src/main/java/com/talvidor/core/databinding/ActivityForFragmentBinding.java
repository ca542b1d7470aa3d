/*
 * Wraps the inflated activity_for_fragment root as a FrameLayout. inflate builds the view and
 * passes it to bind, which checks it for null and casts it without looking up any child views.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;

/**
 * Binds activity_for_fragment: a bare FrameLayout that hosts a fragment.
 */
public final class ActivityForFragmentBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ActivityForFragmentBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityForFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityForFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so parent only supplies layout
    // parameters; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_for_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root throws NullPointerException naming rootView, and a root that is not a FrameLayout
   * fails the cast below with ClassCastException.
   */
  public static ActivityForFragmentBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityForFragmentBinding((FrameLayout) rootView);
  }
}
