/*
 * Binds the views of dialog_group_type_edit_layout to typed fields: a SubmitButton, a
 * MaxHeightRecyclerView and a title text view under a ConstraintLayout root. inflate builds the
 * tree and passes its root to bind. bind resolves the three ids in order and returns a binding
 * only when all of them resolve. Otherwise it throws a NullPointerException naming the first id
 * without a view.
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
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class DialogGroupTypeEditLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SubmitButton dialogGroupEditTypeBtn;

  @NonNull
  public final MaxHeightRecyclerView dialogGroupEditTypeRecycleView;

  @NonNull
  public final TalvidorTextView dialogGroupTypeTitle;

  private DialogGroupTypeEditLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton dialogGroupEditTypeBtn,
      @NonNull MaxHeightRecyclerView dialogGroupEditTypeRecycleView,
      @NonNull TalvidorTextView dialogGroupTypeTitle) {
    this.rootView = rootView;
    this.dialogGroupEditTypeBtn = dialogGroupEditTypeBtn;
    this.dialogGroupEditTypeRecycleView = dialogGroupEditTypeRecycleView;
    this.dialogGroupTypeTitle = dialogGroupTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupTypeEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static DialogGroupTypeEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflater call so the returned view is the layout root, not
    // parent. This way bind receives the view it casts.
    View root = inflater.inflate(R.layout.dialog_group_type_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupTypeEditLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out with id still set to that lookup's id. For example, if the
    // button and recycler resolve but the title does not, the message names
    // dialog_group_type_title.
    missingId: {
      id = R.id.dialog_group_edit_type_btn;
      SubmitButton dialogGroupEditTypeBtn = rootView.findViewById(id);
      if (dialogGroupEditTypeBtn == null) {
        break missingId;
      }

      id = R.id.dialog_group_edit_type_recycle_view;
      MaxHeightRecyclerView dialogGroupEditTypeRecycleView = rootView.findViewById(id);
      if (dialogGroupEditTypeRecycleView == null) {
        break missingId;
      }

      id = R.id.dialog_group_type_title;
      TalvidorTextView dialogGroupTypeTitle = rootView.findViewById(id);
      if (dialogGroupTypeTitle == null) {
        break missingId;
      }

      return new DialogGroupTypeEditLayoutBinding((ConstraintLayout) rootView,
          dialogGroupEditTypeBtn, dialogGroupEditTypeRecycleView, dialogGroupTypeTitle);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
