/*
 * Binds a layout made of two IconFontTextViews and a text view, which is inflated straight into a
 * parent the caller supplies instead of standing as its own root. That parent therefore serves as
 * the binding's root, and bind searches it for the three children in a fixed order, throwing with
 * the name of the first one missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class AssetsAccountRestrictionLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView ivClose;

  @NonNull
  public final TalvidorTextView textView;

  @NonNull
  public final IconFontTextView warnIcon;

  private AssetsAccountRestrictionLayoutBinding(@NonNull View rootView,
      @NonNull IconFontTextView ivClose, @NonNull TalvidorTextView textView,
      @NonNull IconFontTextView warnIcon) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.textView = textView;
    this.warnIcon = warnIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AssetsAccountRestrictionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is added directly into it; this class has no
    // overload that inflates without one.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so bind is then given parent
    // itself, not the inflated view.
    inflater.inflate(R.layout.assets_account_restriction_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AssetsAccountRestrictionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivClose;
      IconFontTextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.textView;
      TalvidorTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The resource id is warn_icon while the field is warnIcon; the lookup has to use the name
      // exactly as the layout declares it.
      id = R.id.warn_icon;
      IconFontTextView warnIcon = rootView.findViewById(id);
      if (warnIcon == null) {
        break missingId;
      }

      return new AssetsAccountRestrictionLayoutBinding(rootView, ivClose, textView, warnIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
