/*
 * Holds typed references to seven child views of the view_option_cart_layout layout. inflate
 * attaches the layout into a parent that must not be null and then binds on that parent, so
 * getRoot returns the parent. bind looks up each id in declaration order. If any view is missing,
 * no binding is built, and a NullPointerException names the first missing id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class ViewOptionCartLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SubmitButton btnNext;

  @NonNull
  public final TalvidorTextView tvAction;

  /**
   * Typed as IconFontTextView, unlike the TalvidorTextView fields around it, so code that assigns
   * or casts it must use that type.
   */
  @NonNull
  public final IconFontTextView tvDelete;

  @NonNull
  public final TalvidorTextView tvPositionAction;

  @NonNull
  public final TalvidorTextView tvPositionSymbol;

  @NonNull
  public final TalvidorTextView tvSymbol;

  @NonNull
  public final TalvidorTextView tvTitle;

  /**
   * Private; only bind constructs instances, after confirming all seven views exist.
   */
  private ViewOptionCartLayoutBinding(@NonNull View rootView, @NonNull SubmitButton btnNext,
      @NonNull TalvidorTextView tvAction, @NonNull IconFontTextView tvDelete,
      @NonNull TalvidorTextView tvPositionAction, @NonNull TalvidorTextView tvPositionSymbol,
      @NonNull TalvidorTextView tvSymbol, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.tvAction = tvAction;
    this.tvDelete = tvDelete;
    this.tvPositionAction = tvPositionAction;
    this.tvPositionSymbol = tvPositionSymbol;
    this.tvSymbol = tvSymbol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionCartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with the message "parent" when parent is null, before any views
    // are inflated.
    Objects.requireNonNull(parent, "parent");
    // A non-null root makes the two-argument inflate attach the new views to parent at once. That
    // is required because bind on the next line searches parent for them.
    inflater.inflate(R.layout.view_option_cart_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOptionCartLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing id still in "id".
    int id;
    // Because id is set before each search, a break leaves it pointing at the missing view. If
    // tvDelete is absent, btnNext and tvAction have been found, and tvPositionAction through
    // tvTitle are never looked up.
    missingId: {
      id = R.id.btnNext;
      SubmitButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TalvidorTextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      IconFontTextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvPositionAction;
      TalvidorTextView tvPositionAction = rootView.findViewById(id);
      if (tvPositionAction == null) {
        break missingId;
      }

      id = R.id.tvPositionSymbol;
      TalvidorTextView tvPositionSymbol = rootView.findViewById(id);
      if (tvPositionSymbol == null) {
        break missingId;
      }

      id = R.id.tvSymbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      // Checked last, so a missing title is reported only after the other six views were found.
      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewOptionCartLayoutBinding(rootView, btnNext, tvAction, tvDelete,
          tvPositionAction, tvPositionSymbol, tvSymbol, tvTitle);
    }
    // Reached only through a break; getResourceName converts the int id into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
