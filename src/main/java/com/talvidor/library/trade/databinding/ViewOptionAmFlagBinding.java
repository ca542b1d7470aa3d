/*
 * The layout's root is its only view, so bind does no id lookups and just casts the given view.
 * Both inflate methods end in bind, and the instance holds nothing but that root.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

/**
 * Binding for view_option_am_flag, the "AM" tag of an option. Its root is the StateTextView
 * itself; it has no child views.
 */
public final class ViewOptionAmFlagBinding implements ViewBinding {
  @NonNull
  private final StateTextView rootView;

  /**
   * Private, so instances come only from bind.
   */
  private ViewOptionAmFlagBinding(@NonNull StateTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StateTextView getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument inflate with no parent, so the root gets no layout params and is not
   * attached.
   */
  @NonNull
  public static ViewOptionAmFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionAmFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root is returned; addView attaches it when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_option_am_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionAmFlagBinding bind(@NonNull View rootView) {
    // Explicit runtime check, because bind has no lookup that would otherwise fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a StateTextView.
    return new ViewOptionAmFlagBinding((StateTextView) rootView);
  }
}
