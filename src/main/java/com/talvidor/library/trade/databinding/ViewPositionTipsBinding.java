/*
 * Binds the position tips layout, whose root is a StateLinearLayout holding an info text and a
 * marker. bind finds the two child views by ID and reuses the root itself as positionInfoLayout,
 * so getRoot and that field return the same object. Either missing child makes bind throw, naming
 * that child's resource ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ViewPositionTipsBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final TalvidorAutofitTextView positionInfo;

  /**
   * Same object as rootView: bind assigns it from the root by a cast, not by an ID lookup.
   */
  @NonNull
  public final StateLinearLayout positionInfoLayout;

  @NonNull
  public final StateTextView positionMarker;

  private ViewPositionTipsBinding(@NonNull StateLinearLayout rootView,
      @NonNull TalvidorAutofitTextView positionInfo,
      @NonNull StateLinearLayout positionInfoLayout, @NonNull StateTextView positionMarker) {
    this.rootView = rootView;
    this.positionInfo = positionInfo;
    this.positionInfoLayout = positionInfoLayout;
    this.positionMarker = positionMarker;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPositionTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPositionTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; addView below attaches only on request,
    // and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.view_position_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPositionTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // positionInfo is checked first, so if both children are missing the error message names
      // positionInfo.
      id = R.id.positionInfo;
      TalvidorAutofitTextView positionInfo = rootView.findViewById(id);
      if (positionInfo == null) {
        break missingId;
      }

      // The root view itself is the info layout
      StateLinearLayout positionInfoLayout = (StateLinearLayout) rootView;

      // The root cast just above runs before this lookup, so a root of the wrong type fails with
      // ClassCastException even when positionMarker is present.
      id = R.id.positionMarker;
      StateTextView positionMarker = rootView.findViewById(id);
      if (positionMarker == null) {
        break missingId;
      }

      return new ViewPositionTipsBinding((StateLinearLayout) rootView, positionInfo,
          positionInfoLayout, positionMarker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
