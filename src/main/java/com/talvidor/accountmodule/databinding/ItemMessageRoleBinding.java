package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

/**
 * Binds item_message_role: one message sender with its avatar and name.
 */
public final class ItemMessageRoleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View div;

  @NonNull
  public final RoundedImageView messageRoleAvatar;

  @NonNull
  public final TalvidorTextView messageRoleName;

  private ItemMessageRoleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View div,
      @NonNull RoundedImageView messageRoleAvatar,
      @NonNull TalvidorTextView messageRoleName) {
    this.rootView = rootView;
    this.div = div;
    this.messageRoleAvatar = messageRoleAvatar;
    this.messageRoleName = messageRoleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageRoleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.div;
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.message_role_avatar;
      RoundedImageView messageRoleAvatar = rootView.findViewById(id);
      if (messageRoleAvatar == null) {
        break missingId;
      }

      id = R.id.message_role_name;
      TalvidorTextView messageRoleName = rootView.findViewById(id);
      if (messageRoleName == null) {
        break missingId;
      }

      return new ItemMessageRoleBinding((ConstraintLayout) rootView, div, messageRoleAvatar, messageRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
