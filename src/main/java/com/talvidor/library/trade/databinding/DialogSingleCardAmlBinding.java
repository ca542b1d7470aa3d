/*
 * Binds the dialog_single_card_aml layout to an object holding its ConstraintLayout root and four
 * required child views. Callers use inflate to create the tree, or bind when a view built from
 * this layout already exists. Both paths end in the private constructor only after every id has
 * resolved to a non-null view of the declared class.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class DialogSingleCardAmlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as StateTextView, unlike the TalvidorTextView fields, so the layout must use that class
   * for tvCancel.
   */
  @NonNull
  public final StateTextView tvCancel;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * A SubmitButton despite its tv prefix; the cast in bind checks the view's class, not the field
   * name.
   */
  @NonNull
  public final SubmitButton tvUpload;

  private DialogSingleCardAmlBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateTextView tvCancel, @NonNull TalvidorTextView tvDesc,
      @NonNull TalvidorTextView tvTitle, @NonNull SubmitButton tvUpload) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleCardAmlBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleCardAmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root itself and bind can cast it.
    View root = inflater.inflate(R.layout.dialog_single_card_aml, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleCardAmlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup leaves id at the id just tried, and control jumps past the return to the
    // throw. For example, if only tvUpload is missing, the message names tvUpload.
    missingId: {
      id = R.id.tvCancel;
      StateTextView tvCancel = (StateTextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = (TalvidorTextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      SubmitButton tvUpload = (SubmitButton) rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new DialogSingleCardAmlBinding((ConstraintLayout) rootView, tvCancel, tvDesc, tvTitle,
          tvUpload);
    }
    // getResourceName maps the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
