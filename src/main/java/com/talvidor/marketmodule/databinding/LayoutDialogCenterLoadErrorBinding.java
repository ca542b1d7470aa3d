/*
 * Holds typed references into the load-error dialog layout: a LinearLayout root containing a state
 * icon and a state text. The inflate overloads read the layout and pass its root to bind. bind
 * resolves the two children in order and, on the first missing one, throws a NullPointerException
 * carrying that view's resource name.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class LayoutDialogCenterLoadErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView loadStateIcon;

  @NonNull
  public final TalvidorTextView loadStateTv;

  private LayoutDialogCenterLoadErrorBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView loadStateIcon, @NonNull TalvidorTextView loadStateTv) {
    this.rootView = rootView;
    this.loadStateIcon = loadStateIcon;
    this.loadStateTv = loadStateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCenterLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCenterLoadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false applies the parent's layout parameters without attaching
    // the root. addView then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_center_load_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCenterLoadErrorBinding bind(@NonNull View rootView) {
    // id records the lookup in progress, so a break out of the labelled block leaves the missing
    // view's id for the error message.
    int id;
    missingId: {
      id = R.id.load_state_icon;
      IconFontTextView loadStateIcon = rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      id = R.id.load_state_tv;
      TalvidorTextView loadStateTv = rootView.findViewById(id);
      if (loadStateTv == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root of any other type fails here with a
      // ClassCastException.
      return new LayoutDialogCenterLoadErrorBinding((LinearLayout) rootView, loadStateIcon,
          loadStateTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
