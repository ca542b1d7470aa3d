/*
 * Binds the date pick dialog layout rooted at a StateRelativeLayout and gives typed fields for its
 * six children: the SubmitButton, DatePickDialogLayout, LoadingLayoutV2, title text, title row and
 * top icon. Both inflate overloads inflate layout_date_pick_dialog_v2 and pass the root to bind.
 * bind looks up the six children by id and stops at the first one absent. Only a complete set
 * reaches the private constructor, so every field of a returned binding is non-null, as its
 * @NonNull markers state.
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
import com.talvidor.commonmodule.datepick.v2.DatePickDialogLayout;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

@SuppressWarnings("ALL")
public final class LayoutDatePickDialogV2Binding implements ViewBinding {
  /**
   * Typed as StateRelativeLayout. bind casts the given root to this type, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final StateRelativeLayout rootView;

  @NonNull
  public final SubmitButton btnOK;

  @NonNull
  public final DatePickDialogLayout datePickLayout;

  @NonNull
  public final LoadingLayoutV2 dialogLoadingLayout;

  @NonNull
  public final TalvidorTextView dialogTitle;

  @NonNull
  public final LinearLayout titleRowLayout;

  @NonNull
  public final StateTextView topIcon;

  private LayoutDatePickDialogV2Binding(@NonNull StateRelativeLayout rootView,
      @NonNull SubmitButton btnOK, @NonNull DatePickDialogLayout datePickLayout,
      @NonNull LoadingLayoutV2 dialogLoadingLayout, @NonNull TalvidorTextView dialogTitle,
      @NonNull LinearLayout titleRowLayout, @NonNull StateTextView topIcon) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.datePickLayout = datePickLayout;
    this.dialogLoadingLayout = dialogLoadingLayout;
    this.dialogTitle = dialogTitle;
    this.titleRowLayout = titleRowLayout;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public StateRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDatePickDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDatePickDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching is a separate addView step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_date_pick_dialog_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDatePickDialogV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run btnOK, datePickLayout, dialogLoadingLayout, dialogTitle, titleRowLayout,
      // topIcon. With the first three present and both dialogTitle and topIcon absent, the
      // exception names dialogTitle.
      id = R.id.btnOK;
      SubmitButton btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.datePickLayout;
      DatePickDialogLayout datePickLayout = rootView.findViewById(id);
      if (datePickLayout == null) {
        break missingId;
      }

      id = R.id.dialogLoadingLayout;
      LoadingLayoutV2 dialogLoadingLayout = rootView.findViewById(id);
      if (dialogLoadingLayout == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TalvidorTextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.titleRowLayout;
      LinearLayout titleRowLayout = rootView.findViewById(id);
      if (titleRowLayout == null) {
        break missingId;
      }

      id = R.id.topIcon;
      StateTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new LayoutDatePickDialogV2Binding((StateRelativeLayout) rootView, btnOK, datePickLayout,
          dialogLoadingLayout, dialogTitle, titleRowLayout, topIcon);
    }
    // Turns the first missing id into its resource name, so the message names the view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
