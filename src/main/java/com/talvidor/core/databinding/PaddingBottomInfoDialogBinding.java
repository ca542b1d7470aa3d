/*
 * Holds the title and content text views of the padding-bottom info dialog layout. inflate creates
 * the layout from R.layout.padding_bottom_info_dialog, and bind locates both TalvidorTextViews
 * under the LinearLayout root, failing with a NullPointerException that names the first ID not
 * found.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class PaddingBottomInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView contentView;

  @NonNull
  public final TalvidorTextView titleView;

  private PaddingBottomInfoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView contentView, @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaddingBottomInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaddingBottomInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides LayoutParams here; attachToParent is applied with addView after
    // inflation.
    View root = inflater.inflate(R.layout.padding_bottom_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaddingBottomInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentView is checked before titleView, so if both are missing the error names
      // contentView.
      id = R.id.contentView;
      TalvidorTextView contentView = (TalvidorTextView) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = (TalvidorTextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class throws ClassCastException here.
      return new PaddingBottomInfoDialogBinding((LinearLayout) rootView, contentView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
