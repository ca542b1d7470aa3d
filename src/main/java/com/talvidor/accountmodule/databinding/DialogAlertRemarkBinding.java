/*
 * Binds the dialog_alert_remark layout to a save button, an editable input field and three text
 * views. inflate creates the tree from that layout and hands it to bind, which looks up the five
 * views by id in the order of its fields. On the first null, bind leaves the labeled block and
 * throws a NullPointerException naming that id. When all five are found, the private constructor
 * stores them with the root, and getRoot returns that root typed as ConstraintLayout.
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
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class DialogAlertRemarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitButton btnAlertRemarkSave;

  @NonNull
  public final TalvidorEditTextView etDialogInput;

  @NonNull
  public final TalvidorTextView tvAlertRemarkCount;

  @NonNull
  public final TalvidorTextView tvAlertRemarkDes;

  @NonNull
  public final TalvidorTextView tvAlertRemarkTitle;

  /**
   * Private, so every instance comes through bind with all five children already checked non-null.
   */
  private DialogAlertRemarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton btnAlertRemarkSave, @NonNull TalvidorEditTextView etDialogInput,
      @NonNull TalvidorTextView tvAlertRemarkCount, @NonNull TalvidorTextView tvAlertRemarkDes,
      @NonNull TalvidorTextView tvAlertRemarkTitle) {
    this.rootView = rootView;
    this.btnAlertRemarkSave = btnAlertRemarkSave;
    this.etDialogInput = etDialogInput;
    this.tvAlertRemarkCount = tvAlertRemarkCount;
    this.tvAlertRemarkDes = tvAlertRemarkDes;
    this.tvAlertRemarkTitle = tvAlertRemarkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the inflater creates no layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent is, so bind always receives the layout's own
    // root. Attaching happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alert_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertRemarkBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the first view not found.
    // For example, a missing et_dialog_input means the three text-view lookups never run.
    missingId: {
      id = R.id.btn_alert_remark_save;
      SubmitButton btnAlertRemarkSave = rootView.findViewById(id);
      if (btnAlertRemarkSave == null) {
        break missingId;
      }

      id = R.id.et_dialog_input;
      TalvidorEditTextView etDialogInput = rootView.findViewById(id);
      if (etDialogInput == null) {
        break missingId;
      }

      id = R.id.tv_alert_remark_count;
      TalvidorTextView tvAlertRemarkCount = rootView.findViewById(id);
      if (tvAlertRemarkCount == null) {
        break missingId;
      }

      id = R.id.tv_alert_remark_des;
      TalvidorTextView tvAlertRemarkDes = rootView.findViewById(id);
      if (tvAlertRemarkDes == null) {
        break missingId;
      }

      id = R.id.tv_alert_remark_title;
      TalvidorTextView tvAlertRemarkTitle = rootView.findViewById(id);
      if (tvAlertRemarkTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogAlertRemarkBinding((ConstraintLayout) rootView, btnAlertRemarkSave,
          etDialogInput, tvAlertRemarkCount, tvAlertRemarkDes, tvAlertRemarkTitle);
    }
    // getResourceName turns the integer id into its package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
