/*
 * Holds typed references to the views of the fragment_robot_transfer_detail_layout layout, so
 * callers use fields instead of repeated lookups. inflate builds the view tree and passes it to
 * bind. Callers can also call bind directly on a view that already holds this layout. bind finds
 * each of the nine children by ID once and fails fast if any is absent. getRoot returns the top
 * ConstraintLayout.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class FragmentRobotTransferDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView accountTv;

  @NonNull
  public final ConstraintLayout btnLayout;

  @NonNull
  public final StateTextView cancelDeposit;

  @NonNull
  public final StateTextView cardTagView;

  @NonNull
  public final TalvidorTextView depositAmountTv;

  @NonNull
  public final SubmitButton depositTv;

  @NonNull
  public final TalvidorTextView progressStateTv;

  @NonNull
  public final TalvidorTextView reasonTv;

  @NonNull
  public final WbSwipeRefreshLayout swipeRefresh;

  private FragmentRobotTransferDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView accountTv, @NonNull ConstraintLayout btnLayout,
      @NonNull StateTextView cancelDeposit, @NonNull StateTextView cardTagView,
      @NonNull TalvidorTextView depositAmountTv, @NonNull SubmitButton depositTv,
      @NonNull TalvidorTextView progressStateTv, @NonNull TalvidorTextView reasonTv,
      @NonNull WbSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.accountTv = accountTv;
    this.btnLayout = btnLayout;
    this.cancelDeposit = cancelDeposit;
    this.cardTagView = cardTagView;
    this.depositAmountTv = depositAmountTv;
    this.depositTv = depositTv;
    this.progressStateTv = progressStateTv;
    this.reasonTv = reasonTv;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Use this form when no parent is known: with a null parent the root gets no layout params from
   * a container, and nothing is attached.
   */
  @NonNull
  public static FragmentRobotTransferDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotTransferDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root and not the
    // parent; the parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_robot_transfer_detail_layout, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true,
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotTransferDetailLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so breaking out of this labelled block
    // leaves id naming the first view, in this order, that the tree lacks.
    missingId: {
      id = R.id.accountTv;
      TalvidorTextView accountTv = rootView.findViewById(id);
      if (accountTv == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      ConstraintLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancelDeposit;
      StateTextView cancelDeposit = rootView.findViewById(id);
      if (cancelDeposit == null) {
        break missingId;
      }

      id = R.id.cardTagView;
      StateTextView cardTagView = rootView.findViewById(id);
      if (cardTagView == null) {
        break missingId;
      }

      id = R.id.depositAmountTv;
      TalvidorTextView depositAmountTv = rootView.findViewById(id);
      if (depositAmountTv == null) {
        break missingId;
      }

      id = R.id.depositTv;
      SubmitButton depositTv = rootView.findViewById(id);
      if (depositTv == null) {
        break missingId;
      }

      id = R.id.progressStateTv;
      TalvidorTextView progressStateTv = rootView.findViewById(id);
      if (progressStateTv == null) {
        break missingId;
      }

      id = R.id.reasonTv;
      TalvidorTextView reasonTv = rootView.findViewById(id);
      if (reasonTv == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      WbSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new FragmentRobotTransferDetailLayoutBinding((ConstraintLayout) rootView, accountTv,
          btnLayout, cancelDeposit, cardTagView, depositAmountTv, depositTv, progressStateTv,
          reasonTv, swipeRefresh);
    }
    // Turns the numeric ID into its resource name so the message says which view is absent; for
    // example, if only cardTagView's lookup returned null, its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
