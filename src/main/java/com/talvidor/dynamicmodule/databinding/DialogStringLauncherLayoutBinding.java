/*
 * Binds dialog_string_launcher_layout, whose root is a StringLauncherView, without any child
 * fields, so the binding holds only the root. inflate attaches the root by hand on request and
 * then hands it to bind.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.res.view.StringLauncherView;

public final class DialogStringLauncherLayoutBinding implements ViewBinding {
  @NonNull
  private final StringLauncherView rootView;

  private DialogStringLauncherLayoutBinding(@NonNull StringLauncherView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StringLauncherView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStringLauncherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStringLauncherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_string_launcher_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStringLauncherLayoutBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so this check is the only guard: a null view throws a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a StringLauncherView.
    return new DialogStringLauncherLayoutBinding((StringLauncherView) rootView);
  }
}
