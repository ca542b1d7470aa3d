/*
 * Gives typed access to the views of the item_group_search_result layout: a ConstraintLayout root
 * holding a RoundedImageView and a TalvidorTextView. Both inflate overloads build the tree and
 * pass its root to bind. bind finds each child by ID and either stores the root and children in
 * final fields or throws a NullPointerException naming the first ID it could not find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView groupAvatarIv;

  @NonNull
  public final TalvidorTextView groupNameTv;

  private ItemGroupSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView groupAvatarIv, @NonNull TalvidorTextView groupNameTv) {
    this.rootView = rootView;
    this.groupAvatarIv = groupAvatarIv;
    this.groupNameTv = groupNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned and handed to bind.
    // The parent still supplies layout params, and addView attaches the root by hand, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_group_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.groupAvatarIv;
      RoundedImageView groupAvatarIv = rootView.findViewById(id);
      if (groupAvatarIv == null) {
        break missingId;
      }

      id = R.id.groupNameTv;
      TalvidorTextView groupNameTv = rootView.findViewById(id);
      if (groupNameTv == null) {
        break missingId;
      }

      return new ItemGroupSearchResultBinding((ConstraintLayout) rootView, groupAvatarIv,
          groupNameTv);
    }
    // id still holds the last ID tried, so the message names the child that was missing, e.g.
    // groupNameTv when only the avatar was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
