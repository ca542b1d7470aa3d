/*
 * Binds the ETF corner card layout, which is inflated straight into a caller-supplied parent
 * instead of producing its own root. The single inflate overload requires that parent, inflates
 * the layout into it and binds the parent itself, so getRoot returns the parent. bind looks up
 * five descendants in a fixed order (help icon, tab row, its horizontal scroller, title and
 * ViewPager) and throws a NullPointerException naming the first one absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

import java.util.Objects;

public final class LayoutEtfCornerCardBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind. After inflate, this is the parent ViewGroup rather
   * than a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView etfCornerCardHelpIcon;

  @NonNull
  public final LinearLayout etfCornerCardTabLayout;

  @NonNull
  public final HorizontalScrollView etfCornerCardTabScrollLayout;

  @NonNull
  public final TalvidorTextView etfCornerCardTitle;

  @NonNull
  public final ViewPager vpETFCorner;

  private LayoutEtfCornerCardBinding(@NonNull View rootView,
      @NonNull IconFontTextView etfCornerCardHelpIcon,
      @NonNull LinearLayout etfCornerCardTabLayout,
      @NonNull HorizontalScrollView etfCornerCardTabScrollLayout,
      @NonNull TalvidorTextView etfCornerCardTitle, @NonNull ViewPager vpETFCorner) {
    this.rootView = rootView;
    this.etfCornerCardHelpIcon = etfCornerCardHelpIcon;
    this.etfCornerCardTabLayout = etfCornerCardTabLayout;
    this.etfCornerCardTabScrollLayout = etfCornerCardTabScrollLayout;
    this.etfCornerCardTitle = etfCornerCardTitle;
    this.vpETFCorner = vpETFCorner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEtfCornerCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout's views become its children and the parent itself
    // becomes the root. A null parent throws a NullPointerException with the message "parent"
    // before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null parent attaches the inflated views to it, so they
    // are added as a side effect of this call.
    inflater.inflate(R.layout.layout_etf_corner_card, parent);
    return bind(parent);
  }

  /**
   * findViewById searches rootView and all its descendants and returns the first match. When
   * rootView is a shared parent, the first view in that subtree carrying each id is the one bound.
   */
  @NonNull
  public static LayoutEtfCornerCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etfCornerCardHelpIcon;
      IconFontTextView etfCornerCardHelpIcon = rootView.findViewById(id);
      if (etfCornerCardHelpIcon == null) {
        break missingId;
      }

      id = R.id.etfCornerCardTabLayout;
      LinearLayout etfCornerCardTabLayout = rootView.findViewById(id);
      if (etfCornerCardTabLayout == null) {
        break missingId;
      }

      id = R.id.etfCornerCardTabScrollLayout;
      HorizontalScrollView etfCornerCardTabScrollLayout = rootView.findViewById(id);
      if (etfCornerCardTabScrollLayout == null) {
        break missingId;
      }

      id = R.id.etfCornerCardTitle;
      TalvidorTextView etfCornerCardTitle = rootView.findViewById(id);
      if (etfCornerCardTitle == null) {
        break missingId;
      }

      id = R.id.vpETFCorner;
      ViewPager vpETFCorner = rootView.findViewById(id);
      if (vpETFCorner == null) {
        break missingId;
      }

      return new LayoutEtfCornerCardBinding(rootView, etfCornerCardHelpIcon, etfCornerCardTabLayout,
          etfCornerCardTabScrollLayout, etfCornerCardTitle, vpETFCorner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
