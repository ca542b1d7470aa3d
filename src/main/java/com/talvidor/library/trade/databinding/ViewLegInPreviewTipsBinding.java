/*
 * Binds the view_leg_in_preview_tips layout to typed fields. The inflate overloads build the view
 * tree and hand its root to bind, which looks up the one required child and constructs the
 * binding. The root must be a StateLinearLayout, and it serves both as getRoot() and as
 * legInTipsLayout, so those two references are the same object. A binding exists only once every
 * required view has been found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class ViewLegInPreviewTipsBinding implements ViewBinding {
  @NonNull
  private final StateLinearLayout rootView;

  @NonNull
  public final TalvidorTextView legInTips;

  @NonNull
  public final StateLinearLayout legInTipsLayout;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check there.
   */
  private ViewLegInPreviewTipsBinding(@NonNull StateLinearLayout rootView,
      @NonNull TalvidorTextView legInTips, @NonNull StateLinearLayout legInTipsLayout) {
    this.rootView = rootView;
    this.legInTips = legInTips;
    this.legInTipsLayout = legInTipsLayout;
  }

  @Override
  @NonNull
  public StateLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLegInPreviewTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLegInPreviewTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root that parent's layout params, while false stops the inflater
    // from attaching it. The addView below then attaches the root at most once, and that path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_leg_in_preview_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLegInPreviewTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.legInTips;
      TalvidorTextView legInTips = rootView.findViewById(id);
      if (legInTips == null) {
        break missingId;
      }

      // No lookup is done here: the root view is reused as this field, and the cast throws
      // ClassCastException if the layout's root is some other type.
      StateLinearLayout legInTipsLayout = (StateLinearLayout) rootView;

      return new ViewLegInPreviewTipsBinding((StateLinearLayout) rootView, legInTips,
          legInTipsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
