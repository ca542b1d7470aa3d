/*
 * Binds the views of dialog_group_category_edit_layout to typed fields: a title text view and a
 * MaxHeightRecyclerView under a ConstraintLayout root. inflate builds the tree and defers to bind.
 * bind looks up both views by id and returns the binding only if both exist; otherwise it throws a
 * NullPointerException with the missing view's resource name.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.utils.MaxHeightRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogGroupCategoryEditLayoutBinding implements ViewBinding {
  /**
   * This field is private and reached only through getRoot, which returns the same view bind was
   * given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView dialogGroupCategoryTitle;

  @NonNull
  public final MaxHeightRecyclerView dialogGroupTypeRecyclerview;

  private DialogGroupCategoryEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView dialogGroupCategoryTitle,
      @NonNull MaxHeightRecyclerView dialogGroupTypeRecyclerview) {
    this.rootView = rootView;
    this.dialogGroupCategoryTitle = dialogGroupCategoryTitle;
    this.dialogGroupTypeRecyclerview = dialogGroupTypeRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupCategoryEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupCategoryEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must be false when parent is null, because true calls addView on parent.
    View root = inflater.inflate(R.layout.dialog_group_category_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupCategoryEditLayoutBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup so the code after the labeled block can name it. For
    // example, if the title is found but the recycler is not, the message uses the resource name
    // of dialog_group_type_recyclerview.
    int id;
    missingId: {
      id = R.id.dialog_group_category_title;
      TalvidorTextView dialogGroupCategoryTitle = rootView.findViewById(id);
      if (dialogGroupCategoryTitle == null) {
        break missingId;
      }

      id = R.id.dialog_group_type_recyclerview;
      MaxHeightRecyclerView dialogGroupTypeRecyclerview = rootView.findViewById(id);
      if (dialogGroupTypeRecyclerview == null) {
        break missingId;
      }

      return new DialogGroupCategoryEditLayoutBinding((ConstraintLayout) rootView,
          dialogGroupCategoryTitle, dialogGroupTypeRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This exception signals that the layout lacks a required view, so a half-filled binding is
    // never built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
