/*
 * Gives typed access to the seven views of a shared base layout under a LinearLayout root. The
 * inflate overloads load the layout and hand the root to bind, which resolves every id in a fixed
 * order, from iv_logo to tv_value. Once all are found, it builds the holder through the private
 * constructor. The first id that resolves to null stops the lookups and becomes the subject of a
 * NullPointerException.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class LayoutPlShareBaseBinding implements ViewBinding {
  /**
   * Not public; callers get it through getRoot, typed as LinearLayout because bind casts to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivLogo;

  @NonNull
  public final FrameLayout logoLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TalvidorTextView tvCompany;

  @NonNull
  public final TalvidorTextView tvSymbol;

  @NonNull
  public final TalvidorTextView tvType;

  @NonNull
  public final TalvidorAutoResizeTextView tvValue;

  private LayoutPlShareBaseBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivLogo, @NonNull FrameLayout logoLayout,
      @NonNull LinearLayout topLayout, @NonNull TalvidorTextView tvCompany,
      @NonNull TalvidorTextView tvSymbol, @NonNull TalvidorTextView tvType,
      @NonNull TalvidorAutoResizeTextView tvValue) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.logoLayout = logoLayout;
    this.topLayout = topLayout;
    this.tvCompany = tvCompany;
    this.tvSymbol = tvSymbol;
    this.tvType = tvType;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlShareBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlShareBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching happens below only on request and then needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_pl_share_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlShareBaseBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Ids in the layout use underscores while the fields use camel case, so R.id.tv_company fills
    // tvCompany. If, say, tv_symbol is absent, id holds R.id.tv_symbol at the break, and tv_type
    // and tv_value are never looked up.
    missingId: {
      id = R.id.iv_logo;
      RoundedImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      FrameLayout logoLayout = rootView.findViewById(id);
      if (logoLayout == null) {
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

      return new LayoutPlShareBaseBinding((LinearLayout) rootView, ivLogo, logoLayout, topLayout,
          tvCompany, tvSymbol, tvType, tvValue);
    }
    // getResourceName maps the numeric id to its package:type/entry name, so the message shows the
    // readable id name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
