/*
 * Binds the dialog_pick_time_layout layout, whose root is a LinearLayout, to a DatePicker and a
 * SubmitButton. The root is also exposed as the public dialogBodyLayout field. inflate builds the
 * tree and passes its root to bind. bind finds the two children by id, checking datePick before
 * sure, and either returns a fully set binding or throws on the first child it cannot find.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.datepick.DatePicker;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;

public final class DialogPickTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePicker datePick;

  /**
   * Not found by id: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout dialogBodyLayout;

  @NonNull
  public final SubmitButton sure;

  private DialogPickTimeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DatePicker datePick, @NonNull LinearLayout dialogBodyLayout,
      @NonNull SubmitButton sure) {
    this.rootView = rootView;
    this.datePick = datePick;
    this.dialogBodyLayout = dialogBodyLayout;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params for the root. The root is
    // added by hand when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pick_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickTimeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break reports the first missing child: datePick is
    // checked before sure.
    missingId: {
      id = R.id.datePick;
      DatePicker datePick = rootView.findViewById(id);
      if (datePick == null) {
        break missingId;
      }

      // The root stands in for the dialog body. A root that is not a LinearLayout throws
      // ClassCastException here, after datePick is found but before sure is checked.
      LinearLayout dialogBodyLayout = (LinearLayout) rootView;

      id = R.id.sure;
      SubmitButton sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      return new DialogPickTimeLayoutBinding((LinearLayout) rootView, datePick, dialogBodyLayout,
          sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
