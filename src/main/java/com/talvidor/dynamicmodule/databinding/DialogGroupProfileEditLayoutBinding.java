/*
 * Binds the views of dialog_group_profile_edit_layout to typed fields: a ShadowButton, a title
 * text view, a GroupTalvidorEditText and two more text views under a ConstraintLayout root.
 * inflate creates the tree and calls bind. bind resolves all five ids in order and returns a
 * binding only when every one resolves. The first id with no view ends binding with a
 * NullPointerException carrying its resource name. The binding stores the root and the five views
 * and exposes them as final fields.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.group.groupdetail.views.GroupTalvidorEditText;

public final class DialogGroupProfileEditLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view unchanged. bind casts its argument to ConstraintLayout before
   * storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowButton dialogGroupEditBtn;

  @NonNull
  public final TalvidorTextView dialogGroupProfileTitle;

  @NonNull
  public final GroupTalvidorEditText groupProfileEdit;

  @NonNull
  public final TalvidorTextView groupProfileEditNum;

  @NonNull
  public final TalvidorTextView groupProfileEditWaning;

  private DialogGroupProfileEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowButton dialogGroupEditBtn,
      @NonNull TalvidorTextView dialogGroupProfileTitle,
      @NonNull GroupTalvidorEditText groupProfileEdit,
      @NonNull TalvidorTextView groupProfileEditNum,
      @NonNull TalvidorTextView groupProfileEditWaning) {
    this.rootView = rootView;
    this.dialogGroupEditBtn = dialogGroupEditBtn;
    this.dialogGroupProfileTitle = dialogGroupProfileTitle;
    this.groupProfileEdit = groupProfileEdit;
    this.groupProfileEditNum = groupProfileEditNum;
    this.groupProfileEditWaning = groupProfileEditWaning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupProfileEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent to derive layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupProfileEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the inflated ConstraintLayout and not
    // the parent. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_group_profile_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupProfileEditLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, when the edit button, title and edit text
    // resolve but group_profile_edit_num does not, the break leaves id on group_profile_edit_num.
    // The message names that resource, and group_profile_edit_waning is never looked up.
    missingId: {
      id = R.id.dialog_group_edit_btn;
      ShadowButton dialogGroupEditBtn = rootView.findViewById(id);
      if (dialogGroupEditBtn == null) {
        break missingId;
      }

      id = R.id.dialog_group_profile_title;
      TalvidorTextView dialogGroupProfileTitle = rootView.findViewById(id);
      if (dialogGroupProfileTitle == null) {
        break missingId;
      }

      id = R.id.group_profile_edit;
      GroupTalvidorEditText groupProfileEdit = rootView.findViewById(id);
      if (groupProfileEdit == null) {
        break missingId;
      }

      id = R.id.group_profile_edit_num;
      TalvidorTextView groupProfileEditNum = rootView.findViewById(id);
      if (groupProfileEditNum == null) {
        break missingId;
      }

      id = R.id.group_profile_edit_waning;
      TalvidorTextView groupProfileEditWaning = rootView.findViewById(id);
      if (groupProfileEditWaning == null) {
        break missingId;
      }

      return new DialogGroupProfileEditLayoutBinding((ConstraintLayout) rootView,
          dialogGroupEditBtn, dialogGroupProfileTitle, groupProfileEdit, groupProfileEditNum,
          groupProfileEditWaning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
