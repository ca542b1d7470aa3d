/*
 * Binds the view_leg_in_title_tips layout. inflate builds the tree from the layout resource, and
 * bind finds the three required children under a StateConstraintLayout root and wraps them, with
 * the root, in an immutable binding. legInTitleTipsLayout and getRoot() return the same root
 * object. A missing child stops binding with a NullPointerException that names that child's
 * resource, so a partial binding is never returned.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ViewLegInTitleTipsBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView legInTips1;

  @NonNull
  public final TalvidorTextView legInTips2;

  @NonNull
  public final StateTextView legInTitleTipsIcon;

  @NonNull
  public final StateConstraintLayout legInTitleTipsLayout;

  private ViewLegInTitleTipsBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView legInTips1, @NonNull TalvidorTextView legInTips2,
      @NonNull StateTextView legInTitleTipsIcon,
      @NonNull StateConstraintLayout legInTitleTipsLayout) {
    this.rootView = rootView;
    this.legInTips1 = legInTips1;
    this.legInTips2 = legInTips2;
    this.legInTitleTipsIcon = legInTitleTipsIcon;
    this.legInTitleTipsLayout = legInTitleTipsLayout;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLegInTitleTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLegInTitleTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by the addView call below,
    // and only when attachToParent is set.
    View root = inflater.inflate(R.layout.view_leg_in_title_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLegInTitleTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in field order and the first failure wins. If legInTips2 and legInTitleTipsIcon
    // were both absent, id would still hold legInTips2 when the block is left, so only that name
    // is reported.
    missingId: {
      id = R.id.legInTips1;
      TalvidorTextView legInTips1 = rootView.findViewById(id);
      if (legInTips1 == null) {
        break missingId;
      }

      id = R.id.legInTips2;
      TalvidorTextView legInTips2 = rootView.findViewById(id);
      if (legInTips2 == null) {
        break missingId;
      }

      id = R.id.legInTitleTipsIcon;
      StateTextView legInTitleTipsIcon = rootView.findViewById(id);
      if (legInTitleTipsIcon == null) {
        break missingId;
      }

      // The root doubles as this field. The cast fails with ClassCastException when the inflated
      // root is not a StateConstraintLayout.
      StateConstraintLayout legInTitleTipsLayout = (StateConstraintLayout) rootView;

      return new ViewLegInTitleTipsBinding((StateConstraintLayout) rootView, legInTips1, legInTips2,
          legInTitleTipsIcon, legInTitleTipsLayout);
    }
    // id holds the lookup that failed, and getResourceName turns it into the package:type/name
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
