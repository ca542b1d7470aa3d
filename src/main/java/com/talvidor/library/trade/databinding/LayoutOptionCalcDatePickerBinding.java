/*
 * Collects the twelve widgets of the layout_option_calc_date_picker layout into final fields, so
 * callers reach each one without calling findViewById again. inflate adds the layout's views
 * directly into a caller-supplied parent and then binds that parent. The parent, not a view
 * created from the layout, therefore becomes the root. Every path to an instance goes through
 * bind, which checks each required id in a fixed order. It either returns an instance with every
 * field set or throws, so no field is null once an instance exists.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.view.price.SlideSelectPriceLayout;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutOptionCalcDatePickerBinding  implements ViewBinding {
  /**
   * Holds whatever view bind was given. After inflate this is the parent container, so getRoot
   * hands back a view the caller already owned rather than one newly created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView ivAdd;

  @NonNull
  public final IconFontTextView ivPriceSourceSelect;

  @NonNull
  public final IconFontTextView ivReduce;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final ReSizeListenerRelativeLayout resizeLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final SlideSelectPriceLayout slideLayout;

  @NonNull
  public final TalvidorTextView tvCurrency;

  @NonNull
  public final AutoResizeTextView tvHint;

  @NonNull
  public final TalvidorTextView tvLabel;

  @NonNull
  public final TalvidorTextView tvOptionCalcDatePicker;

  @NonNull
  public final TalvidorTextView tvTopLabel;

  private LayoutOptionCalcDatePickerBinding(@NonNull View rootView,
      @NonNull IconFontTextView ivAdd, @NonNull IconFontTextView ivPriceSourceSelect,
      @NonNull IconFontTextView ivReduce, @NonNull LinearLayout leftLayout,
      @NonNull ReSizeListenerRelativeLayout resizeLayout, @NonNull LinearLayout rightLayout,
      @NonNull SlideSelectPriceLayout slideLayout, @NonNull TalvidorTextView tvCurrency,
      @NonNull AutoResizeTextView tvHint, @NonNull TalvidorTextView tvLabel,
      @NonNull TalvidorTextView tvOptionCalcDatePicker, @NonNull TalvidorTextView tvTopLabel) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivPriceSourceSelect = ivPriceSourceSelect;
    this.ivReduce = ivReduce;
    this.leftLayout = leftLayout;
    this.resizeLayout = resizeLayout;
    this.rightLayout = rightLayout;
    this.slideLayout = slideLayout;
    this.tvCurrency = tvCurrency;
    this.tvHint = tvHint;
    this.tvLabel = tvLabel;
    this.tvOptionCalcDatePicker = tvOptionCalcDatePicker;
    this.tvTopLabel = tvTopLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionCalcDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added straight into it and it is then
    // searched as the root. A null here fails at once with a NullPointerException whose message is
    // "parent".
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the new views to parent, so calling inflate twice on the
    // same parent adds a second copy of them.
    inflater.inflate(R.layout.layout_option_calc_date_picker, parent);
    // The parent is bound rather than the inflate result, so the lookups cover the whole
    // container, which findViewById searches together with its descendants.
    return bind(parent);
  }

  @NonNull
  public static LayoutOptionCalcDatePickerBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that its last value survives a break and names the
    // view that was not found.
    int id;
    missingId: {
      // Ids are checked in this order, so when several are absent only the first in this sequence
      // is reported. Each cast throws ClassCastException if a view with the id exists but is of a
      // different type.
      id = R.id.iv_add;
      IconFontTextView ivAdd = (IconFontTextView) rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_price_source_select;
      IconFontTextView ivPriceSourceSelect = (IconFontTextView) rootView.findViewById(id);
      if (ivPriceSourceSelect == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      IconFontTextView ivReduce = (IconFontTextView) rootView.findViewById(id);
      if (ivReduce == null) {
        break missingId;
      }

      id = R.id.left_layout;
      LinearLayout leftLayout = (LinearLayout) rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.resize_layout;
      ReSizeListenerRelativeLayout resizeLayout = (ReSizeListenerRelativeLayout) rootView.findViewById(id);
      if (resizeLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = (LinearLayout) rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.slide_layout;
      SlideSelectPriceLayout slideLayout = (SlideSelectPriceLayout) rootView.findViewById(id);
      if (slideLayout == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TalvidorTextView tvCurrency = (TalvidorTextView) rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AutoResizeTextView tvHint = (AutoResizeTextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TalvidorTextView tvLabel = (TalvidorTextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvOptionCalcDatePicker;
      TalvidorTextView tvOptionCalcDatePicker = (TalvidorTextView) rootView.findViewById(id);
      if (tvOptionCalcDatePicker == null) {
        break missingId;
      }

      id = R.id.tv_top_label;
      TalvidorTextView tvTopLabel = (TalvidorTextView) rootView.findViewById(id);
      if (tvTopLabel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new LayoutOptionCalcDatePickerBinding(rootView, ivAdd, ivPriceSourceSelect, ivReduce,
          leftLayout, resizeLayout, rightLayout, slideLayout, tvCurrency, tvHint, tvLabel,
          tvOptionCalcDatePicker, tvTopLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // iv_add is found but iv_price_source_select is not, id still equals
    // R.id.iv_price_source_select here, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked exception, so binding a layout that lacks one of these ids
    // crashes here rather than later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
