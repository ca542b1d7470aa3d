/*
 * Binds the us_cash_manager_guide layout, which has a close icon, an image and three text views,
 * into a parent view that already exists. inflate adds the layout's views under parent and then
 * binds parent itself, so the binding's root is the caller's container and not a view the layout
 * created. bind then looks up the five required children in order and stops at the first one that
 * is absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class UsCashManagerGuideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView closeView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TalvidorTextView textView1;

  @NonNull
  public final TalvidorTextView textView2;

  @NonNull
  public final TalvidorTextView textView3;

  private UsCashManagerGuideBinding(@NonNull View rootView, @NonNull IconFontTextView closeView,
      @NonNull ImageView icon, @NonNull TalvidorTextView textView1, @NonNull TalvidorTextView textView2,
      @NonNull TalvidorTextView textView3) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.icon = icon;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UsCashManagerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException that names it, because parent both
    // receives the inflated views and becomes the root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why no
    // attachToParent flag is offered and why parent, not the inflated view, is passed to bind.
    inflater.inflate(R.layout.us_cash_manager_guide, parent);
    return bind(parent);
  }

  @NonNull
  public static UsCashManagerGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeView;
      IconFontTextView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textView1;
      TalvidorTextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TalvidorTextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TalvidorTextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      return new UsCashManagerGuideBinding(rootView, closeView, icon, textView1, textView2,
          textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
