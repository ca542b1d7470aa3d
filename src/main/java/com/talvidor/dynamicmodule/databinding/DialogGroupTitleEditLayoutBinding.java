/*
 * Binds the views of dialog_group_title_edit_layout to typed fields: a ShadowButton, a title text
 * view, a warning text view, a GroupTalvidorEditText and one more text view under a
 * ConstraintLayout root. inflate builds the tree and hands the root to bind. bind resolves the
 * five ids in order. It returns a binding holding all of them, or throws a NullPointerException
 * naming the first id without a view.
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

public final class DialogGroupTitleEditLayoutBinding implements ViewBinding {
  /**
   * This root is private and exposed through getRoot. bind's cast requires the layout root to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowButton dialogGroupEditBtn;

  @NonNull
  public final TalvidorTextView dialogGroupTitle;

  @NonNull
  public final TalvidorTextView groupEditWarningInfo;

  @NonNull
  public final GroupTalvidorEditText groupTitleEdit;

  @NonNull
  public final TalvidorTextView groupTitleEditNum;

  private DialogGroupTitleEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowButton dialogGroupEditBtn, @NonNull TalvidorTextView dialogGroupTitle,
      @NonNull TalvidorTextView groupEditWarningInfo, @NonNull GroupTalvidorEditText groupTitleEdit,
      @NonNull TalvidorTextView groupTitleEditNum) {
    this.rootView = rootView;
    this.dialogGroupEditBtn = dialogGroupEditBtn;
    this.dialogGroupTitle = dialogGroupTitle;
    this.groupEditWarningInfo = groupEditWarningInfo;
    this.groupTitleEdit = groupTitleEdit;
    this.groupTitleEditNum = groupTitleEditNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupTitleEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupTitleEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so root stays the layout's root view, which bind
    // needs. When attachToParent is true, addView adds the root to parent before binding.
    View root = inflater.inflate(R.layout.dialog_group_title_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupTitleEditLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order and stop at the first gap. For example, if dialog_group_edit_btn
    // is absent, id keeps that value and the break skips the other four lookups. The message then
    // names dialog_group_edit_btn.
    missingId: {
      id = R.id.dialog_group_edit_btn;
      ShadowButton dialogGroupEditBtn = rootView.findViewById(id);
      if (dialogGroupEditBtn == null) {
        break missingId;
      }

      id = R.id.dialog_group_title;
      TalvidorTextView dialogGroupTitle = rootView.findViewById(id);
      if (dialogGroupTitle == null) {
        break missingId;
      }

      id = R.id.group_edit_warning_info;
      TalvidorTextView groupEditWarningInfo = rootView.findViewById(id);
      if (groupEditWarningInfo == null) {
        break missingId;
      }

      id = R.id.group_title_edit;
      GroupTalvidorEditText groupTitleEdit = rootView.findViewById(id);
      if (groupTitleEdit == null) {
        break missingId;
      }

      id = R.id.group_title_edit_num;
      TalvidorTextView groupTitleEditNum = rootView.findViewById(id);
      if (groupTitleEditNum == null) {
        break missingId;
      }

      return new DialogGroupTitleEditLayoutBinding((ConstraintLayout) rootView, dialogGroupEditBtn,
          dialogGroupTitle, groupEditWarningInfo, groupTitleEdit, groupTitleEditNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
