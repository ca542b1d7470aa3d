/*
 * Binds the dialog_feed_detail_view layout, whose root is a StateLinearLayout, to five required
 * text views. The inflate overloads create the view tree from the layout and hand its root to
 * bind. bind searches for each child by id in a fixed order. It either returns a binding with all
 * five fields set or throws on the first child it cannot find, so code holding a binding can use
 * every field without null checks.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;

public final class DialogFeedDetailViewBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvCollected;

  @NonNull
  public final TalvidorTextView tvDefriend;

  @NonNull
  public final TalvidorTextView tvDelete;

  @NonNull
  public final TalvidorTextView tvReport;

  @NonNull
  public final TalvidorTextView tvShare;

  private DialogFeedDetailViewBinding(@NonNull StateLinearLayout rootView,
      @NonNull TalvidorTextView tvCollected, @NonNull TalvidorTextView tvDefriend,
      @NonNull TalvidorTextView tvDelete, @NonNull TalvidorTextView tvReport,
      @NonNull TalvidorTextView tvShare) {
    this.rootView = rootView;
    this.tvCollected = tvCollected;
    this.tvDefriend = tvDefriend;
    this.tvDelete = tvDelete;
    this.tvReport = tvReport;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params for the root.
    // The root is added by hand when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_feed_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // The five searches run in field order and stop at the first null. id is reassigned before
    // each one, so the message reports that view; for example, with tv_collected, tv_defriend and
    // tv_delete present but tv_report absent, tv_share is never searched and tv_report is named.
    missingId: {
      id = R.id.tv_collected;
      TalvidorTextView tvCollected = rootView.findViewById(id);
      if (tvCollected == null) {
        break missingId;
      }

      id = R.id.tv_defriend;
      TalvidorTextView tvDefriend = rootView.findViewById(id);
      if (tvDefriend == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TalvidorTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TalvidorTextView tvReport = rootView.findViewById(id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TalvidorTextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // The root cast comes only after every child is found, so a missing child is reported before
      // a root of the wrong type raises ClassCastException.
      return new DialogFeedDetailViewBinding((StateLinearLayout) rootView, tvCollected, tvDefriend,
          tvDelete, tvReport, tvShare);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
