/*
 * Binds R.layout.layout_dialog_hight_light_range_picker to seven typed child views under a
 * LinearLayout root. Either inflate overload builds the tree and passes its root to bind. bind
 * finds each id in order and builds the holder only if all are present, or else throws with the
 * name of the first missing id. The two SubmitButton fields come from different ids, cancelButton
 * and submitButton.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.common.order.openorder.modify.dialog.WheelView.WheelPicker;
import com.talvidor.library.broker.talvidor.order.daytrade.offset.DayTradeOffsetInput;
import com.talvidor.library.trade.R;

public final class LayoutDialogHightLightRangePickerBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final public fields are filled once by the constructor from bind's lookups, and none can be
   * null in a built instance.
   */
  @NonNull
  public final SubmitButton cancelButton;

  @NonNull
  public final WheelPicker optionPicker;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final TalvidorTextView tvChange;

  @NonNull
  public final TalvidorTextView tvChangeKey;

  @NonNull
  public final TalvidorTextView tvSymbol;

  @NonNull
  public final DayTradeOffsetInput tvWidth;

  /**
   * The argument order in bind must match this signature, because both SubmitButton parameters and
   * the three TalvidorTextView parameters could be swapped without a compile error.
   */
  private LayoutDialogHightLightRangePickerBinding(@NonNull LinearLayout rootView,
      @NonNull SubmitButton cancelButton, @NonNull WheelPicker optionPicker,
      @NonNull SubmitButton submitButton, @NonNull TalvidorTextView tvChange,
      @NonNull TalvidorTextView tvChangeKey, @NonNull TalvidorTextView tvSymbol,
      @NonNull DayTradeOffsetInput tvWidth) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.optionPicker = optionPicker;
    this.submitButton = submitButton;
    this.tvChange = tvChange;
    this.tvChangeKey = tvChangeKey;
    this.tvSymbol = tvSymbol;
    this.tvWidth = tvWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so no parent layout params apply to the root.
   */
  @NonNull
  public static LayoutDialogHightLightRangePickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is then called.
   */
  @NonNull
  public static LayoutDialogHightLightRangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach so that parent only supplies layout params and the optional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.layout_dialog_hight_light_range_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogHightLightRangePickerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break leaves the block with id naming the first lookup that failed, and control reaches
    // the throw.
    missingId: {
      id = R.id.cancelButton;
      SubmitButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.option_picker;
      WheelPicker optionPicker = rootView.findViewById(id);
      if (optionPicker == null) {
        break missingId;
      }

      // The lookup uses R.id.submitButton, which differs from R.id.cancelButton above, so each
      // SubmitButton field gets its own view.
      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TalvidorTextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_change_key;
      TalvidorTextView tvChangeKey = rootView.findViewById(id);
      if (tvChangeKey == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      // The local type casts the result to DayTradeOffsetInput, so a view of another class under
      // this id throws ClassCastException and not the missing-view error.
      id = R.id.tv_width;
      DayTradeOffsetInput tvWidth = rootView.findViewById(id);
      if (tvWidth == null) {
        break missingId;
      }

      // The root cast to LinearLayout is checked only once all seven children were found.
      return new LayoutDialogHightLightRangePickerBinding((LinearLayout) rootView, cancelButton,
          optionPicker, submitButton, tvChange, tvChangeKey, tvSymbol, tvWidth);
    }
    // Turns the failing id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
