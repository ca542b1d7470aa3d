/*
 * Holds the avatar picker's views, each found by ID below whatever root view it is given. inflate
 * builds dialog_user_info_local_avatar_select and passes its root to bind. bind finds each
 * required view and throws, naming the first absent one, or else stores the root and the five
 * views through the private constructor. The root is kept as a plain View, so there is no root
 * cast that could fail.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.drag.NewDragRelativeLayout;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;

/**
 * Binds dialog_user_info_local_avatar_select: the grid of built-in avatars to pick from. The
 * dialog binds the container it inflated the layout into, so the root is any view.
 */
public final class DialogUserInfoLocalAvatarSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NewDragRelativeLayout realContent;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, like topSapce, so bind accepts a view of any class for top_icon and only
   * checks that it exists.
   */
  @NonNull
  public final View topIcon;

  @NonNull
  public final View topSapce;

  @NonNull
  public final ShadowButton tvDone;

  private DialogUserInfoLocalAvatarSelectBinding(@NonNull View rootView,
      @NonNull NewDragRelativeLayout realContent,
      @NonNull RecyclerView recyclerView,
      @NonNull View topIcon,
      @NonNull View topSapce,
      @NonNull ShadowButton tvDone) {
    this.rootView = rootView;
    this.realContent = realContent;
    this.recyclerView = recyclerView;
    this.topIcon = topIcon;
    this.topSapce = topSapce;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInfoLocalAvatarSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInfoLocalAvatarSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_info_local_avatar_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInfoLocalAvatarSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.real_content;
      // The real_content view must be a NewDragRelativeLayout; a view of another class with this
      // ID throws ClassCastException at this assignment.
      NewDragRelativeLayout realContent = rootView.findViewById(id);
      if (realContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_icon;
      View topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.top_sapce;
      View topSapce = rootView.findViewById(id);
      if (topSapce == null) {
        break missingId;
      }

      id = R.id.tv_done;
      ShadowButton tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      // rootView is stored unchanged and never cast. bind therefore works on any container that
      // holds these IDs, including one the layout was added into.
      return new DialogUserInfoLocalAvatarSelectBinding(rootView, realContent, recyclerView, topIcon, topSapce, tvDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the ID's resource name; for example, it ends in id/tv_done
    // when only the done button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
