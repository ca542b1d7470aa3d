/*
 * Binds the dialog_post_record_permission_layout view tree, whose root must be a FrameLayout, to
 * an object exposing that root and one text view. inflate builds the tree and passes its root to
 * bind. bind looks the text view up by id and either returns a new binding or throws a
 * NullPointerException naming the missing id.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Typed handles onto the views of dialog_post_record_permission_layout; every view is required.
 */
public final class DialogPostRecordPermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView jumpSystemSettingView;

  private DialogPostRecordPermissionLayoutBinding(@NonNull FrameLayout rootView, @NonNull TalvidorTextView jumpSystemSettingView) {
    this.rootView = rootView;
    this.jumpSystemSettingView = jumpSystemSettingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPostRecordPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostRecordPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root, not parent; the root is added
    // by hand afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_post_record_permission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostRecordPermissionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.jump_system_setting_view;
      TalvidorTextView jumpSystemSettingView = rootView.findViewById(id);
      if (jumpSystemSettingView == null) {
        break missingId;
      }

      return new DialogPostRecordPermissionLayoutBinding((FrameLayout) rootView, jumpSystemSettingView);
    }
    // Reached only after the single lookup misses, so the message always names
    // jump_system_setting_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
