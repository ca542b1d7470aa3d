/*
 * Binds the order fee details layout, a LinearLayout root holding a details container, a total
 * container, an expand icon and a key and value text pair. inflate creates the tree and hands it
 * to bind. bind resolves the five children by ID and returns a binding only when all are present,
 * otherwise it throws naming the first missing one.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ViewSgOrderFeeDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * feeDetailsLayout and feeTotalLayout are separate views with distinct IDs. Callers can change
   * one, for example its visibility, without touching the other.
   */
  @NonNull
  public final LinearLayout feeDetailsLayout;

  @NonNull
  public final LinearLayout feeTotalLayout;

  @NonNull
  public final IconFontTextView iconExpand;

  @NonNull
  public final TalvidorTextView tvFeeKey;

  @NonNull
  public final TalvidorTextView tvFeeValue;

  /**
   * Private so that every instance comes from bind with all five views already found.
   */
  private ViewSgOrderFeeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout feeDetailsLayout, @NonNull LinearLayout feeTotalLayout,
      @NonNull IconFontTextView iconExpand, @NonNull TalvidorTextView tvFeeKey,
      @NonNull TalvidorTextView tvFeeValue) {
    this.rootView = rootView;
    this.feeDetailsLayout = feeDetailsLayout;
    this.feeTotalLayout = feeTotalLayout;
    this.iconExpand = iconExpand;
    this.tvFeeKey = tvFeeKey;
    this.tvFeeValue = tvFeeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static ViewSgOrderFeeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. It is attached explicitly when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ViewSgOrderFeeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sg_order_fee_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSgOrderFeeDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it still holds the ID that returned null.
    int id;
    missingId: {
      // Lookup order decides which view the error names. If feeTotalLayout and tvFeeValue are both
      // absent, only feeTotalLayout is reported, because the search stops there.
      id = R.id.feeDetailsLayout;
      LinearLayout feeDetailsLayout = rootView.findViewById(id);
      if (feeDetailsLayout == null) {
        break missingId;
      }

      id = R.id.feeTotalLayout;
      LinearLayout feeTotalLayout = rootView.findViewById(id);
      if (feeTotalLayout == null) {
        break missingId;
      }

      id = R.id.iconExpand;
      IconFontTextView iconExpand = rootView.findViewById(id);
      if (iconExpand == null) {
        break missingId;
      }

      id = R.id.tvFeeKey;
      TalvidorTextView tvFeeKey = rootView.findViewById(id);
      if (tvFeeKey == null) {
        break missingId;
      }

      id = R.id.tvFeeValue;
      TalvidorTextView tvFeeValue = rootView.findViewById(id);
      if (tvFeeValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all five lookups succeed.
      return new ViewSgOrderFeeDetailsBinding((LinearLayout) rootView, feeDetailsLayout,
          feeTotalLayout, iconExpand, tvFeeKey, tvFeeValue);
    }
    // Turns the numeric ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
