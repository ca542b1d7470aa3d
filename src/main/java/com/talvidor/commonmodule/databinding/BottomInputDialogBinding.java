/*
 * Binds the bottom_input_dialog layout to typed fields for a title text view, a ShadowButton and a
 * TalvidorEditTextView under a ConstraintLayout root. inflate builds the view tree and hands it to
 * bind. bind looks each view up by id and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class BottomInputDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView dialogTitleTv;

  @NonNull
  public final ShadowButton inputDialogButton;

  @NonNull
  public final TalvidorEditTextView inputDialogEt;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private BottomInputDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView dialogTitleTv, @NonNull ShadowButton inputDialogButton,
      @NonNull TalvidorEditTextView inputDialogEt) {
    this.rootView = rootView;
    this.dialogTitleTv = dialogTitleTv;
    this.inputDialogButton = inputDialogButton;
    this.inputDialogEt = inputDialogEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created without parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. When attachToParent is true the root is added by hand, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomInputDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that view's id, which
    // the error message below resolves to a resource name.
    missingId: {
      id = R.id.dialogTitleTv;
      TalvidorTextView dialogTitleTv = rootView.findViewById(id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      id = R.id.inputDialogButton;
      ShadowButton inputDialogButton = rootView.findViewById(id);
      if (inputDialogButton == null) {
        break missingId;
      }

      id = R.id.inputDialogEt;
      TalvidorEditTextView inputDialogEt = rootView.findViewById(id);
      if (inputDialogEt == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BottomInputDialogBinding((ConstraintLayout) rootView, dialogTitleTv,
          inputDialogButton, inputDialogEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
