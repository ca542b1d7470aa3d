/*
 * Binds a LinearLayout-rooted layout holding two TalvidorTextView fields and a StateTextView.
 * inflate creates the layout without attaching it, adds it to a parent only on request, and passes
 * the new root to bind. bind finds cardInfoTv, cardTagView and pendingStateTv in that order and
 * stores them with the root in a binding whose fields are final. The first id it cannot find ends
 * bind with a NullPointerException naming it.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ViewDepositLastAccountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView cardInfoTv;

  @NonNull
  public final StateTextView cardTagView;

  @NonNull
  public final TalvidorTextView pendingStateTv;

  private ViewDepositLastAccountViewBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView cardInfoTv, @NonNull StateTextView cardTagView,
      @NonNull TalvidorTextView pendingStateTv) {
    this.rootView = rootView;
    this.cardInfoTv = cardInfoTv;
    this.cardTagView = cardTagView;
    this.pendingStateTv = pendingStateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDepositLastAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDepositLastAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand means a true attachToParent needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.view_deposit_last_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewDepositLastAccountViewBinding.bind(root);
  }

  @NonNull
  public static ViewDepositLastAccountViewBinding bind(@NonNull View rootView) {
    // If cardTagView is missing, id still holds R.id.cardTagView when the block is left,
    // pendingStateTv is never searched, and the message names cardTagView's resource.
    int id;
    missingId: {
      id = R.id.cardInfoTv;
      TalvidorTextView cardInfoTv = rootView.findViewById(id);
      if (cardInfoTv == null) {
        break missingId;
      }

      id = R.id.cardTagView;
      StateTextView cardTagView = rootView.findViewById(id);
      if (cardTagView == null) {
        break missingId;
      }

      id = R.id.pendingStateTv;
      TalvidorTextView pendingStateTv = rootView.findViewById(id);
      if (pendingStateTv == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, so binding any other root type
      // fails here with ClassCastException after the three lookups succeed.
      return new ViewDepositLastAccountViewBinding((LinearLayout) rootView, cardInfoTv, cardTagView,
          pendingStateTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
