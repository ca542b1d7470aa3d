/*
 * Binds the dialog_replay_date_pick_v2 layout, whose root is a ConstraintLayout, to four required
 * children: a LinearLayout bottom bar, two SubmitButtons and a ReplayDatePicker. inflate creates
 * the tree and passes its root to bind. bind searches for each child by id in a fixed order. It
 * either returns a binding with all four fields set or throws naming the first child it could not
 * find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.ReplayDatePicker;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;

public final class DialogReplayDatePickV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final SubmitButton cancel;

  @NonNull
  public final ReplayDatePicker datePick;

  @NonNull
  public final SubmitButton sure;

  private DialogReplayDatePickV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull SubmitButton cancel,
      @NonNull ReplayDatePicker datePick, @NonNull SubmitButton sure) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancel = cancel;
    this.datePick = datePick;
    this.sure = sure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplayDatePickV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplayDatePickV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. The root is
    // added by hand when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_replay_date_pick_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplayDatePickV2Binding bind(@NonNull View rootView) {
    int id;
    // The order is bottomLayout, cancel, datePick, sure, and id is reassigned before each search.
    // For example, if only sure is absent, the first three searches succeed and the message names
    // sure.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancel;
      SubmitButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.datePick;
      ReplayDatePicker datePick = rootView.findViewById(id);
      if (datePick == null) {
        break missingId;
      }

      id = R.id.sure;
      SubmitButton sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      // The cast runs only after all four children are found. It throws ClassCastException when
      // the root is not a ConstraintLayout.
      return new DialogReplayDatePickV2Binding((ConstraintLayout) rootView, bottomLayout, cancel,
          datePick, sure);
    }
    // getResourceName turns the remembered id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
