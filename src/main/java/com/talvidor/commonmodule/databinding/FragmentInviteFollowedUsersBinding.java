/*
 * Binds a layout holding one LMRecyclerView, the followed-user list, under a FrameLayout root.
 * bind finds it by invite_followed_user_list and returns the holder, or throws a
 * NullPointerException naming that ID when it is absent.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.views.LMRecyclerView;

/**
 * Typed handles onto the views of fragment_invite_followed_users; every view is required.
 */
public final class FragmentInviteFollowedUsersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LMRecyclerView, so a view of another class with this ID makes the assignment in bind
   * throw a ClassCastException.
   */
  @NonNull
  public final LMRecyclerView inviteFollowedUserList;

  private FragmentInviteFollowedUsersBinding(@NonNull FrameLayout rootView, @NonNull LMRecyclerView inviteFollowedUserList) {
    this.rootView = rootView;
    this.inviteFollowedUserList = inviteFollowedUserList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFollowedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFollowedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards keeps the return value as this
    // layout's root and not the parent.
    View root = inflater.inflate(R.layout.fragment_invite_followed_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFollowedUsersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.invite_followed_user_list;
      LMRecyclerView inviteFollowedUserList = rootView.findViewById(id);
      if (inviteFollowedUserList == null) {
        break missingId;
      }

      return new FragmentInviteFollowedUsersBinding((FrameLayout) rootView, inviteFollowedUserList);
    }
    // getResourceName runs only on the failure path, so a successful bind does no resource-name
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
