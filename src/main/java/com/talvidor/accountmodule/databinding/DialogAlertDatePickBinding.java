/*
 * Binds the dialog_alert_date_pick layout to its date picker, save button and title text. inflate
 * builds the tree and calls bind, which finds the three views by id in order. At the first one
 * absent, bind throws with that id's resource name; otherwise it passes them, with the root, to
 * the private constructor.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.datepick.AlertDatePick;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class DialogAlertDatePickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlertDatePick alertDatePick;

  @NonNull
  public final SubmitButton btnAlertRemarkSave;

  @NonNull
  public final TalvidorTextView tvAlertRemarkTitle;

  private DialogAlertDatePickBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertDatePick alertDatePick, @NonNull SubmitButton btnAlertRemarkSave,
      @NonNull TalvidorTextView tvAlertRemarkTitle) {
    this.rootView = rootView;
    this.alertDatePick = alertDatePick;
    this.btnAlertRemarkSave = btnAlertRemarkSave;
    this.tvAlertRemarkTitle = tvAlertRemarkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertDatePickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertDatePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params. attachToRoot stays false, so the inflated root, not
    // parent, reaches bind. The addView call attaches it when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_alert_date_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertDatePickBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup's value. For example, if the save button is absent,
    // id is R.id.btn_alert_remark_save and the title lookup is skipped.
    missingId: {
      id = R.id.alert_datePick;
      AlertDatePick alertDatePick = rootView.findViewById(id);
      if (alertDatePick == null) {
        break missingId;
      }

      id = R.id.btn_alert_remark_save;
      SubmitButton btnAlertRemarkSave = rootView.findViewById(id);
      if (btnAlertRemarkSave == null) {
        break missingId;
      }

      id = R.id.tv_alert_remark_title;
      TalvidorTextView tvAlertRemarkTitle = rootView.findViewById(id);
      if (tvAlertRemarkTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogAlertDatePickBinding((ConstraintLayout) rootView, alertDatePick,
          btnAlertRemarkSave, tvAlertRemarkTitle);
    }
    // getResourceName turns the integer id into a readable name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
