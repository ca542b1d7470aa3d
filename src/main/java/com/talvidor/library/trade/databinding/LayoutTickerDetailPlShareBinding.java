/*
 * Binds R.layout.layout_ticker_detail_pl_share to its LinearLayout root and fifteen required
 * descendants. Callers either inflate the layout, optionally adding it to a parent, or pass an
 * existing tree to bind. bind resolves every id in field order and throws on the first one
 * missing. It constructs the binding only after all fifteen lookups have returned non-null views.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class LayoutTickerDetailPlShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GradientConstraintLayout bgTopLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RoundedImageView ivLogo;

  /**
   * Held as a plain View, so the lookup accepts a view of any class with this id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout logoLayout;

  @NonNull
  public final TalvidorTextView optionName;

  /**
   * optionValue, stockValue and tvValue share this type, while the name views use
   * TalvidorTextView; bind requires the ids to resolve to exactly these classes.
   */
  @NonNull
  public final TalvidorAutoResizeTextView optionValue;

  @NonNull
  public final TalvidorTextView stockName;

  @NonNull
  public final TalvidorAutoResizeTextView stockValue;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TalvidorTextView tvCompany;

  @NonNull
  public final TalvidorTextView tvSymbol;

  @NonNull
  public final TalvidorTextView tvTime;

  @NonNull
  public final TalvidorTextView tvType;

  @NonNull
  public final TalvidorAutoResizeTextView tvValue;

  /**
   * Only bind calls this, after checking each of the fifteen children, so a constructed binding
   * never has a null field.
   */
  private LayoutTickerDetailPlShareBinding(@NonNull LinearLayout rootView,
      @NonNull GradientConstraintLayout bgTopLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull RoundedImageView ivLogo, @NonNull View line, @NonNull FrameLayout logoLayout,
      @NonNull TalvidorTextView optionName, @NonNull TalvidorAutoResizeTextView optionValue,
      @NonNull TalvidorTextView stockName, @NonNull TalvidorAutoResizeTextView stockValue,
      @NonNull LinearLayout topLayout, @NonNull TalvidorTextView tvCompany,
      @NonNull TalvidorTextView tvSymbol, @NonNull TalvidorTextView tvTime,
      @NonNull TalvidorTextView tvType, @NonNull TalvidorAutoResizeTextView tvValue) {
    this.rootView = rootView;
    this.bgTopLayout = bgTopLayout;
    this.bottomLayout = bottomLayout;
    this.ivLogo = ivLogo;
    this.line = line;
    this.logoLayout = logoLayout;
    this.optionName = optionName;
    this.optionValue = optionValue;
    this.stockName = stockName;
    this.stockValue = stockValue;
    this.topLayout = topLayout;
    this.tvCompany = tvCompany;
    this.tvSymbol = tvSymbol;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTickerDetailPlShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTickerDetailPlShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. The optional
    // attach is a direct addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ticker_detail_pl_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTickerDetailPlShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups go through rootView and its descendants in field order, beginning with
      // bg_top_layout.
      id = R.id.bg_top_layout;
      GradientConstraintLayout bgTopLayout = rootView.findViewById(id);
      if (bgTopLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      RoundedImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.line;
      // Because the local is View, any class found under this id passes; only absence ends binding
      // here.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      FrameLayout logoLayout = rootView.findViewById(id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.optionName;
      TalvidorTextView optionName = rootView.findViewById(id);
      if (optionName == null) {
        break missingId;
      }

      id = R.id.optionValue;
      // If the view with this id is not a TalvidorAutoResizeTextView, the assignment throws
      // ClassCastException before the null check.
      TalvidorAutoResizeTextView optionValue = rootView.findViewById(id);
      if (optionValue == null) {
        break missingId;
      }

      id = R.id.stockName;
      TalvidorTextView stockName = rootView.findViewById(id);
      if (stockName == null) {
        break missingId;
      }

      id = R.id.stockValue;
      TalvidorAutoResizeTextView stockValue = rootView.findViewById(id);
      if (stockValue == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TalvidorTextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TalvidorTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TalvidorTextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TalvidorAutoResizeTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a tree whose root is not a LinearLayout fails
      // here with ClassCastException even when every child was found.
      return new LayoutTickerDetailPlShareBinding((LinearLayout) rootView, bgTopLayout,
          bottomLayout, ivLogo, line, logoLayout, optionName, optionValue, stockName, stockValue,
          topLayout, tvCompany, tvSymbol, tvTime, tvType, tvValue);
    }
    // Example: bg_top_layout is found but bottomLayout is not, so id is R.id.bottomLayout and the
    // message names that id; iv_logo and the later views are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
