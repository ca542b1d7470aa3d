package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Binds layout_message_operate_pop: the mark-read and clear actions of a message thread.
 */
public final class LayoutMessageOperatePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView clearMsgButton;

  @NonNull
  public final TalvidorTextView markMsgReadButton;

  private LayoutMessageOperatePopBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView clearMsgButton,
      @NonNull TalvidorTextView markMsgReadButton) {
    this.rootView = rootView;
    this.clearMsgButton = clearMsgButton;
    this.markMsgReadButton = markMsgReadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageOperatePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageOperatePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_message_operate_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageOperatePopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear_msg_button;
      TalvidorTextView clearMsgButton = rootView.findViewById(id);
      if (clearMsgButton == null) {
        break missingId;
      }

      id = R.id.mark_msg_read_button;
      TalvidorTextView markMsgReadButton = rootView.findViewById(id);
      if (markMsgReadButton == null) {
        break missingId;
      }

      return new LayoutMessageOperatePopBinding((LinearLayout) rootView, clearMsgButton, markMsgReadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
