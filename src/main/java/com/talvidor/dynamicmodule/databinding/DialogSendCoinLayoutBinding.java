/*
 * Binds the send-coin dialog layout, R.layout.dialog_send_coin_layout, whose root is a
 * NestedScrollView. It exposes six views found by id: a RecyclerView, a ProgressBar, a
 * GradientConstraintLayout and three TalvidorTextView fields. inflate builds the tree and calls
 * bind. bind checks the ids in a fixed order and either builds the object or throws, naming the
 * first absent id. The fields are final and never reassigned.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class DialogSendCoinLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this as a NestedScrollView, so callers can use its scrolling methods without a
   * cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TalvidorTextView coinConfirmTv;

  @NonNull
  public final GradientConstraintLayout coinConfirmView;

  @NonNull
  public final RecyclerView coinRecyclerView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TalvidorTextView myCoinTv;

  @NonNull
  public final TalvidorTextView tvCoinTitle;

  private DialogSendCoinLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull TalvidorTextView coinConfirmTv,
      @NonNull GradientConstraintLayout coinConfirmView, @NonNull RecyclerView coinRecyclerView,
      @NonNull ProgressBar loadingProgress, @NonNull TalvidorTextView myCoinTv,
      @NonNull TalvidorTextView tvCoinTitle) {
    this.rootView = rootView;
    this.coinConfirmTv = coinConfirmTv;
    this.coinConfirmView = coinConfirmView;
    this.coinRecyclerView = coinRecyclerView;
    this.loadingProgress = loadingProgress;
    this.myCoinTv = myCoinTv;
    this.tvCoinTitle = tvCoinTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendCoinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendCoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_send_coin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendCoinLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids in this layout mix snake_case and camelCase, such as coin_confirm_tv beside
      // tvCoinTitle, while every field name is camelCase. Search the layout by the id used here,
      // not by the field name.
      id = R.id.coin_confirm_tv;
      TalvidorTextView coinConfirmTv = rootView.findViewById(id);
      if (coinConfirmTv == null) {
        break missingId;
      }

      id = R.id.coin_confirm_view;
      GradientConstraintLayout coinConfirmView = rootView.findViewById(id);
      if (coinConfirmView == null) {
        break missingId;
      }

      id = R.id.coin_recycler_view;
      RecyclerView coinRecyclerView = rootView.findViewById(id);
      if (coinRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.my_coin_tv;
      TalvidorTextView myCoinTv = rootView.findViewById(id);
      if (myCoinTv == null) {
        break missingId;
      }

      id = R.id.tvCoinTitle;
      TalvidorTextView tvCoinTitle = rootView.findViewById(id);
      if (tvCoinTitle == null) {
        break missingId;
      }

      // Reached only after all six views are found. The cast requires the root to be a
      // NestedScrollView, or it throws ClassCastException.
      return new DialogSendCoinLayoutBinding((NestedScrollView) rootView, coinConfirmTv,
          coinConfirmView, coinRecyclerView, loadingProgress, myCoinTv, tvCoinTitle);
    }
    // Example: if loading_progress is absent, the three ids before it pass and id is
    // R.id.loading_progress. my_coin_tv and tvCoinTitle are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
